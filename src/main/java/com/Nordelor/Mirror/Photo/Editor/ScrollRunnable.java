/*
 * When run, scrolls the editor's scroll view to savedScrollX, with y fixed at 0.
 */
package com.Nordelor.Mirror.Photo.Editor;

class ScrollRunnable implements Runnable {
	final EditorActivity	editor;

	ScrollRunnable(final EditorActivity editor) {
		this.editor= editor;
	}

	@Override
	public void run() {
		editor.scrollView.scrollTo(editor.savedScrollX, 0);
	}
}
