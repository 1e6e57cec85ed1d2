/*
 * Each updateSequence call overwrites the stored number, so only the most recent value is kept.
 * Construction and onBack change no state here.
 */
package com.Nordelor.Mirror.Photo.Editor.util;

import android.content.Context;

/**
 * The hook the screens notify after each user action and on Back; it keeps the latest sequence
 * number it was told.
 */
public class ActivityHelper {
    int sequence;

    public ActivityHelper(Context context) {
    }

    public void updateSequence(int sequence) {
        this.sequence = sequence;
    }

    public void onBack() {
    }
}
