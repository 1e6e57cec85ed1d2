/*
 * Opens the bottom strip in mode 0 with adapterMode0. It records the main scroll offset and swaps
 * the close-button image. It then hides share and save, shows the strip container, and advances
 * the helper sequence with MainActivity's next value.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.view.View;

import com.Nordelor.Mirror.Photo.Editor.customComponents.HorizontalListView;

class ModeClickListener implements View.OnClickListener {
    final EditorActivity activity;

    ModeClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savedScrollX = activity.scrollView.getScrollX();
        // selectedMode tells ThumbnailItemClickListener how to handle a strip tap; 0 starts a
        // FilterTask with selector 0 and also sets groupIndex from the position.
        activity.selectedMode = 0;
        activity.closeButton.setImageResource(R.drawable.mode_btn);
        activity.bgListView = (HorizontalListView) activity
                .findViewById(R.id.bgListViewH);
        activity.bgListView
                .setAdapter(activity.adapterMode0);
        activity.atMain = false;
        activity.shareButton.setVisibility(View.GONE);
        activity.saveButton.setVisibility(View.GONE);
        activity.bgsContainer
                .setVisibility(View.VISIBLE);
        activity.helper.updateSequence(MainActivity.nextSequence());
    }
}
