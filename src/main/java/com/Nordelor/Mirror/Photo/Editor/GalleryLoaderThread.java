package com.Nordelor.Mirror.Photo.Editor;

import android.os.Looper;

class GalleryLoaderThread extends Thread {
	final CustomGalleryActivity	activity;
	Looper looper;

	GalleryLoaderThread(final CustomGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Looper.loop keeps this thread alive until AdapterUpdateRunnable quits its looper.
		Looper.prepare();
		looper = Looper.myLooper();
		// The handler belongs to the UI thread, so loadImages runs there.
		activity.handler.post(new AdapterUpdateRunnable(this));
		Looper.loop();
	}
}
