/*
 * OK handler for the gallery button's storage-unavailable alert; it only dismisses that dialog and
 * does not use the stored touch listener.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.content.DialogInterface;

class ExternalStorageDismissListener implements DialogInterface.OnClickListener {
	final GalleryButtonTouchListener	touchListener;

	ExternalStorageDismissListener(final GalleryButtonTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
	}
}
