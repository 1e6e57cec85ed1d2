/*
 * Acts on release of the gallery's next button. With at least one selected item it returns the
 * paths and on-storage flags as two parallel arrays, sets RESULT_OK and closes the gallery. With
 * none it shows a short toast and stays open.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.Nordelor.Mirror.Photo.Editor.model.PhotoItem;

import java.util.ArrayList;

class NextButtonTouchListener implements View.OnTouchListener {
	final CustomGalleryActivity	activity;

	NextButtonTouchListener(final CustomGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
			// Only the up event acts; every other event is consumed without effect.
			case MotionEvent.ACTION_UP:
				if (activity.adapter.getSelectedCount() > 0) {
					final ArrayList<PhotoItem> list = activity.adapter.getSelectedItems();
					// Index i in both arrays describes the same item, so whoever reads the result
					// must pair them by index.
					final String[] full_images = new String[list.size()];
					final boolean[] isOnSdCard = new boolean[list.size()];
					for (int i = 0; i < full_images.length; i++) {
						full_images[i] = list.get(i).path;
						isOnSdCard[i] = list.get(i).isOnSdCard;
					}
					final Intent data = new Intent().putExtra("all_path", full_images).putExtra("all_bolean", isOnSdCard);
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				} else Toast.makeText(activity, activity.getString(R.string.min_photo_alert), Toast.LENGTH_SHORT).show();
			break;
		}
		return true;
	}
}
