package com.Nordelor.Mirror.Photo.Editor;

import android.view.View;

import com.Nordelor.Mirror.Photo.Editor.customComponents.HorizontalListView;

/**
 * Switches the thumbnail strip to mode 3 (effects), the value ThumbnailItemClickListener branches
 * on.
 */
class EffectModeClickListener implements View.OnClickListener {
    final EditorActivity activity;

    EffectModeClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Saved before the strip changes so ScrollRestoreRunnable can scroll back to this offset
        // later.
        activity.savedScrollX = activity.scrollView.getScrollX();
        activity.mode = 3;
        activity.modeIcon.setImageResource(R.drawable.effect_btn);
        activity.bgListView = (HorizontalListView) activity
                .findViewById(R.id.bgListViewH);
        activity.bgListView
                .setAdapter(activity.effectAdapter);
        activity.bgListShown = false;
        activity.effectsBar.setVisibility(View.GONE);
        activity.mainBar.setVisibility(View.GONE);
        activity.closeBar
                .setVisibility(View.VISIBLE);
    }
}
