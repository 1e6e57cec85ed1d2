/*
 * Share button handler that flattens the photo sorter first and then shows a single-choice list of
 * three share targets with nothing preselected. ShareChoiceListener handles a pick and
 * ShareCancelListener handles a cancel.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.app.AlertDialog;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final EditorActivity	editor;

	ShareClickListener(final EditorActivity editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(final View view) {
		editor.photoSorter.flatten();
		final CharSequence[] items = { "Facebook", "Twitter", "Instagram" };
		final AlertDialog.Builder builder = new AlertDialog.Builder(editor);
		builder.setSingleChoiceItems(items, -1, new ShareChoiceListener(this));
		final AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(new ShareCancelListener(this));
		dialog.show();
	}
}
