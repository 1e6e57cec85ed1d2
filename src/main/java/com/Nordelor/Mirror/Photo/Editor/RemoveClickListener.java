/*
 * Forwards a click to the editor's sticker layer so that its selected sticker is removed. It reads
 * photoSorter from the editor at each click, not when the listener is made.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final EditorActivity activity;

    RemoveClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // photoSorter can still be null here; the tap then does nothing.
        if (activity.photoSorter != null) {
            activity.photoSorter.removeSelected();
        }
    }
}
