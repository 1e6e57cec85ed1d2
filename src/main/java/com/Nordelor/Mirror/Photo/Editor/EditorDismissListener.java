/*
 * Dialog button handler that only dismisses its dialog; onClick does not use the stored editor
 * reference.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.content.DialogInterface;

class EditorDismissListener implements DialogInterface.OnClickListener {
	final EditorActivity	editor;

	EditorDismissListener(final EditorActivity editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
	}
}
