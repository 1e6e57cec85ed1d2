/*
 * Dialog button handler that dismisses its dialog and then finishes the editor activity it was
 * built with.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.content.DialogInterface;

class ExitOnDismissListener implements DialogInterface.OnClickListener {
	final EditorActivity	editor;

	ExitOnDismissListener(final EditorActivity editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
		editor.finish();
	}
}
