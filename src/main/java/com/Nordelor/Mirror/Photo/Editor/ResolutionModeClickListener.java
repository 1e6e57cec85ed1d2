/*
 * Opens the bottom strip in mode 1. It saves the main scroll offset, puts reso_btn on the close
 * button and rebinds the shared bgListViewH list to adapterMode1. It then hides share and save,
 * shows the strip container and advances the helper sequence.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.view.View;

import com.Nordelor.Mirror.Photo.Editor.customComponents.HorizontalListView;

/**
 * Switches the strip to mode 1 with adapterMode1; a tap then starts a FilterTask with selector 1
 * and the tapped position.
 */
class ResolutionModeClickListener implements View.OnClickListener {
    final EditorActivity activity;

    ResolutionModeClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Captured before the strip appears, so returning to the main layout can restore the same
        // horizontal position.
        activity.savedScrollX = activity.scrollView.getScrollX();
        activity.selectedMode = 1;
        activity.closeButton.setImageResource(R.drawable.reso_btn);
        activity.bgListView = (HorizontalListView) activity
                .findViewById(R.id.bgListViewH);
        activity.bgListView
                .setAdapter(activity.adapterMode1);
        // false while a strip mode is open; ModeEnterClickListener sets it back to true.
        activity.atMain = false;
        activity.shareButton.setVisibility(View.GONE);
        activity.saveButton.setVisibility(View.GONE);
        activity.bgsContainer
                .setVisibility(View.VISIBLE);
        activity.helper.updateSequence(MainActivity.nextSequence());
    }
}
