/*
 * Returns from a strip mode to the main layout and advances the helper sequence. A
 * ScrollRestoreRunnable is posted to the scroll view so that savedScrollX is applied on a later
 * pass of the UI queue.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.view.View;

class ModeEnterClickListener implements View.OnClickListener {
    final EditorActivity activity;

    ModeEnterClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.atMain = true;
        activity.showMainLayout();
        activity.scrollView.post(new ScrollRestoreRunnable(this));
        activity.helper.updateSequence(MainActivity.nextSequence());
    }
}
