package com.Nordelor.Mirror.Photo.Editor;

/**
 * Resets the editor's thumbnail strip to its first entry, index 0.
 */
class FilterUpdateRunnable implements Runnable {
	final EditorActivity	editor;

	FilterUpdateRunnable(final EditorActivity editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		editor.bgListView.setSelection(0);
	}
}
