package com.Nordelor.Mirror.Photo.Editor;

import android.view.View;

class EditorRefreshClickListener implements View.OnClickListener {
    final EditorActivity activity;

    EditorRefreshClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // canvas can still be null here; the tap then does nothing.
        if (activity.photoSorter != null) {
            activity.photoSorter.refresh();
        }
    }
}
