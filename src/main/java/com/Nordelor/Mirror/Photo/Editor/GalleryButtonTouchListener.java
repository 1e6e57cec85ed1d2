/*
 * Handles touches on the main screen's gallery button. The pressed image shows while the finger is
 * down. On release, if external storage was mounted, it opens the editor with the camera extra set
 * to false; otherwise it shows an alert that appends the current storage state.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

class GalleryButtonTouchListener implements View.OnTouchListener {
	final MainActivity	activity;

	GalleryButtonTouchListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.galleryButton.setImageResource(R.drawable.gallery_btnsel);
			break;
			case MotionEvent.ACTION_UP:
				activity.galleryButton.setImageResource(R.drawable.gallery_btn);
				// storageState is read once in MainActivity.onCreate, so a change in storage is
				// not seen until that activity is created again.
				if (activity.storageState.equals(Environment.MEDIA_MOUNTED)) {
					final Intent intent = new Intent(activity, EditorActivity.class);
					intent.putExtra("camera", false);
					activity.startActivity(intent);
				} else {
					final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
					alertDialogBuilder.setMessage(activity.getString(R.string.external_storage_message) + activity.storageState).setCancelable(false)
							.setPositiveButton(R.string.ok, new ExternalStorageDismissListener(this));
					alertDialogBuilder.create().show();
				}
			break;
		}
		// Consuming every event keeps the up event coming to this listener.
		return true;
	}
}
