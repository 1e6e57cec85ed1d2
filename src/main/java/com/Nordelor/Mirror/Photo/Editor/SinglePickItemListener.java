/*
 * Grid click handler for single-pick mode. It returns the tapped photo's path and on-storage flag
 * as the activity result and closes the gallery, with no confirm step.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.Nordelor.Mirror.Photo.Editor.model.PhotoItem;

class SinglePickItemListener implements AdapterView.OnItemClickListener {
	final CustomGalleryActivity	activity;

	SinglePickItemListener(final CustomGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
		// The position indexes the adapter's current list, which is in the reversed order built by
		// loadImages.
		final PhotoItem item = activity.adapter.getPhoto(position);
		final Intent data = new Intent().putExtra("single_path", item.path).putExtra("single_isOnSdCard", item.isOnSdCard);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
