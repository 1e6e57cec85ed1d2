/*
 * When the share dialog is cancelled without a choice, advances the shared sequence and passes the
 * new value to the editor's helper.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener {
	final ShareClickListener	shareListener;

	ShareCancelListener(final ShareClickListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		shareListener.editor.helper.updateSequence(MainActivity.nextSequence());
	}
}
