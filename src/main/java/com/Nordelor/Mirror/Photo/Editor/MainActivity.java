/*
 * Start screen with a title image plus gallery and camera buttons whose touch listeners open the
 * editor. onCreate hides the three images and wires the listeners. When the window gains focus and
 * real sizes are known, onWindowFocusChanged sizes the title to the screen width, places the
 * button row in the space below it, and shows all three. A static counter, advanced through
 * nextSequence, is shared with the share dialogs, which pass each new value to the helper.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Nordelor.Mirror.Photo.Editor.util.ActivityHelper;

public class MainActivity extends Activity {
	/**
	 * Static, so it is shared by every instance; it starts at 0 and is only ever incremented.
	 */
	public static int	sequence = 0;

	ActivityHelper		helper;
	ImageView			titleView, galleryButton, cameraButton;
	LinearLayout		bottomContainer;
	String				storageState;

	/**
	 * Increments first and returns the new value, so from 0 the first call returns 1.
	 */
	public static int nextSequence() {
		sequence++;
		return sequence;
	}

	/**
	 * Asks the package manager whether the device has the standard camera feature.
	 */
	public static boolean hasCamera(final Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	@Override
	public void onBackPressed() {
		// The helper is told before the default back handling runs.
		helper.onBack();
		super.onBackPressed();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity);
		helper = new ActivityHelper(this);

		// Read once here; GalleryButtonTouchListener checks this saved value on every tap.
		storageState = Environment.getExternalStorageState();
		titleView = (ImageView) findViewById(R.id.titleI);
		// These stay hidden until onWindowFocusChanged has sized and placed them.
		titleView.setVisibility(View.INVISIBLE);
		galleryButton = (ImageView) findViewById(R.id.galeryI);
		galleryButton.setVisibility(View.INVISIBLE);
		cameraButton = (ImageView) findViewById(R.id.cameraI);
		cameraButton.setVisibility(View.INVISIBLE);
		bottomContainer = (LinearLayout) findViewById(R.id.bottomContainerL);
		galleryButton.setOnTouchListener(new GalleryButtonTouchListener(this));
		cameraButton.setOnTouchListener(new CameraButtonTouchListener(this));
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		// Runs on every focus gain, not only the first, so the sizing is redone whenever the
		// window regains focus.
		if (hasFocus) {
			final DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			final float screenWidth = metrics.widthPixels;
			final float screenHeight = metrics.heightPixels;

			titleView.setVisibility(View.VISIBLE);
			galleryButton.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.VISIBLE);
			final int titleWidth = (int) screenWidth;
			// the title image keeps a 720x920 aspect ratio
			final int titleHeight = (int) ((screenWidth / 720f) * 920f);
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(titleWidth, titleHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			titleView.setLayoutParams(params);

			// Centers the button row in the area below the title: half that area minus half the
			// button height. Example: a screen height of 1920, a title of 1380 and a button of 200
			// give 270 - 100 = 170.
			final int space = (int) ((screenHeight - titleHeight) / 2f) - (galleryButton.getHeight() / 2);
			final RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			spaceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			// A zero or negative space sets no margin, so the row sits on the bottom edge.
			if (space > 0) spaceParams.setMargins(0, 0, 0, space);
			bottomContainer.setLayoutParams(spaceParams);
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
