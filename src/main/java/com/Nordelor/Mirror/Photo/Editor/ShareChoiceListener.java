/*
 * Acts on the item picked in the share dialog, where the position names Facebook, Twitter or
 * Instagram. If the chosen app is installed it shows progress, saves the image and passes the
 * saved file to shareToApps with a short target key. If the app is missing it shows an alert and
 * marks the choice as nothing shared. The share dialog is dismissed in every case, and when
 * nothing was shared the helper gets the next sequence number, as ShareCancelListener does on
 * cancel.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class ShareChoiceListener implements DialogInterface.OnClickListener {
	final ShareClickListener	shareListener;

	ShareChoiceListener(final ShareClickListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int item) {
		// the helper is only notified when nothing gets shared
		boolean dismiss = false;
		// Positions match the items array built in ShareClickListener: 0 is Facebook, 1 is Twitter
		// and 2 is Instagram.
		switch (item) {
			case 0:
				if (shareListener.editor.hasFacebook(shareListener.editor)) {
					shareListener.editor.progressBar.setVisibility(View.VISIBLE);
					// The image is saved before sharing because the saved file is what shareToApps
					// receives; it is also kept in shareFile on the editor.
					shareListener.editor.shareFile = shareListener.editor.saveImage(true);
					shareListener.editor.shareToApps("facebook", shareListener.editor.shareFile," ");
				} else {
					final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(shareListener.editor);
					alertDialogBuilder.setMessage(shareListener.editor.getString(R.string.fb_not_installed)).setCancelable(false)
							.setPositiveButton(R.string.ok, new FacebookDismissListener(this));
					alertDialogBuilder.create().show();
					dismiss = true;
				}
			break;
			case 1:
				if (shareListener.editor.hasTwitter(shareListener.editor)) {
					shareListener.editor.progressBar.setVisibility(View.VISIBLE);
					shareListener.editor.shareFile = shareListener.editor.saveImage(true);
					shareListener.editor.shareToApps("twi", shareListener.editor.shareFile," ");
				} else {
					final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(shareListener.editor);
					alertDialogBuilder.setMessage(shareListener.editor.getString(R.string.twitter_not_installed)).setCancelable(false)
							.setPositiveButton(R.string.ok, new TwitterDismissListener(this));
					alertDialogBuilder.create().show();
					dismiss = true;
				}
			break;
			case 2:
				if (shareListener.editor.hasInstagram(shareListener.editor)) {
					shareListener.editor.progressBar.setVisibility(View.VISIBLE);
					shareListener.editor.shareFile = shareListener.editor.saveImage(true);
					shareListener.editor.shareToApps("insta", shareListener.editor.shareFile," ");
				} else {
					final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(shareListener.editor);
					alertDialogBuilder.setMessage(shareListener.editor.getString(R.string.instagram_not_installed)).setCancelable(false)
							.setPositiveButton(R.string.ok, new InstagramDismissListener(this));
					alertDialogBuilder.create().show();
					dismiss = true;
				}
			break;
			// Any other position shares nothing and only triggers the helper update.
			default:
				dismiss = true;
			break;
		}
		// Reached on every path, so the list closes even while a not-installed alert opens on top.
		dialogInterface.dismiss();
		if (dismiss) {
			shareListener.editor.helper.updateSequence(MainActivity.nextSequence());
		}
	}
}
