/*
 * Handles touches on the main screen's camera button. The pressed image shows while the finger is
 * down and the normal image comes back on release. On release it opens the editor with the camera
 * extra set to true if the device reports a camera; otherwise it shows a non-cancelable alert
 * whose only button dismisses it.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class CameraButtonTouchListener implements View.OnTouchListener {
	final MainActivity	activity;

	CameraButtonTouchListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.cameraButton.setImageResource(R.drawable.camera_btnsel);
			break;
			case MotionEvent.ACTION_UP:
				activity.cameraButton.setImageResource(R.drawable.camera_btn);
				if (MainActivity.hasCamera(activity)) {
					final Intent intent = new Intent(activity, EditorActivity.class);
					intent.putExtra("camera", true);

					activity.startActivity(intent);
				} else {
					final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
					alertDialogBuilder.setMessage(activity.getString(R.string.noCamera)).setCancelable(false)
							.setPositiveButton(R.string.ok, new NoCameraDismissListener(this));
					alertDialogBuilder.create().show();
				}
			break;
		}
		// Returning true consumes every event, so after a press the matching up event is also
		// delivered here.
		return true;
	}
}
