/*
 * OK handler for the alert shown when sharing to Twitter finds the app missing; it only dismisses
 * that dialog.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.content.DialogInterface;

class TwitterDismissListener implements DialogInterface.OnClickListener {
	final ShareChoiceListener	choiceListener;

	TwitterDismissListener(final ShareChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
	}
}
