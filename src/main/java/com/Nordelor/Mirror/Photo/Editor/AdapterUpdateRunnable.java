/*
 * Posted by the gallery loader thread to the activity's handler, it fills the gallery adapter,
 * refreshes the empty view, then quits that thread's looper.
 */
package com.Nordelor.Mirror.Photo.Editor;

class AdapterUpdateRunnable implements Runnable {
	final GalleryLoaderThread	thread;

	AdapterUpdateRunnable(final GalleryLoaderThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.activity.adapter.setItems(thread.activity.loadImages());
		thread.activity.updateEmptyView();
		thread.looper.quit();
	}
}
