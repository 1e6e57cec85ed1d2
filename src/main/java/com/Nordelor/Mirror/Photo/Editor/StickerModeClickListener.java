/*
 * Opens the bottom strip in mode 2 with adapterMode2; ThumbnailItemClickListener turns its taps
 * into stickers on photoSorter. Like the other mode listeners, it saves the scroll offset, swaps
 * the close-button image, hides share and save, shows the strip container and advances the helper
 * sequence.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.view.View;

import com.Nordelor.Mirror.Photo.Editor.customComponents.HorizontalListView;

class StickerModeClickListener implements View.OnClickListener {
    final EditorActivity activity;

    StickerModeClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savedScrollX = activity.scrollView.getScrollX();
        // 2 selects the sticker branch in ThumbnailItemClickListener and the pinN thumbnails in
        // EffectThumbnailAdapter.
        activity.selectedMode = 2;
        activity.closeButton.setImageResource(R.drawable.sticker_btn);
        activity.bgListView = (HorizontalListView) activity
                .findViewById(R.id.bgListViewH);
        activity.bgListView.setAdapter(activity.adapterMode2);
        activity.atMain = false;
        activity.shareButton.setVisibility(View.GONE);
        activity.saveButton.setVisibility(View.GONE);
        activity.bgsContainer.setVisibility(View.VISIBLE);
        activity.helper.updateSequence(MainActivity.nextSequence());
    }
}
