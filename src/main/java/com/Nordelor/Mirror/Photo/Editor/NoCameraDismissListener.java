/*
 * OK handler for the camera button's no-camera alert; it only dismisses that dialog and does not
 * use the stored touch listener.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.content.DialogInterface;

class NoCameraDismissListener implements DialogInterface.OnClickListener {
	final CameraButtonTouchListener	touchListener;

	NoCameraDismissListener(final CameraButtonTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
	}
}
