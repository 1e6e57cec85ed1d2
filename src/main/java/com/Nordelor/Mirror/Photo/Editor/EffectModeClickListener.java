/*
 * Opens the bottom strip in mode 3. It stores the main scroll offset so the view can be scrolled
 * back later, and puts effect_btn on the close button. It binds adapterMode3 to the strip at
 * bgListViewH, hides share and save, and shows the strip container.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.view.View;

import com.Nordelor.Mirror.Photo.Editor.customComponents.HorizontalListView;

class EffectModeClickListener implements View.OnClickListener {
    final EditorActivity activity;

    EffectModeClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Read before the strip opens, so ScrollRestoreRunnable can scroll back to this offset
        // after the main layout returns.
        activity.savedScrollX = activity.scrollView.getScrollX();
        activity.selectedMode = 3;
        activity.closeButton.setImageResource(R.drawable.effect_btn);
        activity.bgListView = (HorizontalListView) activity
                .findViewById(R.id.bgListViewH);
        activity.bgListView
                .setAdapter(activity.adapterMode3);
        activity.atMain = false;
        activity.shareButton.setVisibility(View.GONE);
        activity.saveButton.setVisibility(View.GONE);
        activity.bgsContainer
                .setVisibility(View.VISIBLE);
    }
}
