/*
 * Robolectric tests that launch MainActivity with window focus and check the start screen. The
 * first test renders the screen to a PNG, then checks that the title and both buttons are visible
 * and that the title is sized from the display width. The other two tests tap a button and expect
 * EditorActivity to start only when the button's precondition holds (mounted external storage for
 * the gallery, a camera feature for the camera); otherwise they expect an alert whose text names
 * the failed condition. Every launch goes through start(), and every tap goes through release().
 */
package com.Nordelor.Mirror.Photo.Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start, resume and visible, and
     * windowFocusChanged(true) then delivers focus. The tests read visibility and layout only
     * after both steps.
     */
    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /**
     * Simulates a tap at (1,1) in the view's own coordinates: a DOWN followed by an UP with the
     * same timestamps and no meta state. Sending both events reproduces a full press-and-release,
     * which is what the view's click handling responds to.
     */
    static void release(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Also the README's start command: draws the focused start screen into target/main-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void focusShowsTitleSizedByWidthAndBothButtons() throws Exception {
        MainActivity activity = start();
        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode on this test lets draw() write real pixels into the bitmap, which
        // is sized to the decor view.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory; if the target folder does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Start screen drawn to " + png.getAbsolutePath());

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(View.VISIBLE, activity.titleView.getVisibility());
        assertEquals(View.VISIBLE, activity.galleryButton.getVisibility());
        assertEquals(View.VISIBLE, activity.cameraButton.getVisibility());
        assertEquals(width, activity.titleView.getLayoutParams().width);
        // Float division followed by truncation: a width of 320 gives 320 / 720 × 920 = 408.9,
        // which becomes 408.
        assertEquals((int) (width / 720f * 920f), activity.titleView.getLayoutParams().height);
    }

    @Test
    public void galleryOpensTheEditorOnlyWithMountedStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = start();
        release(activity.galleryButton);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        // The default is true, so the test fails unless the gallery path sets camera=false
        // explicitly.
        assertFalse(started.getBooleanExtra("camera", true));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // A fresh activity is built after the storage state changes, so the second tap runs under
        // the unmounted state.
        activity = start();
        release(activity.galleryButton);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The expected message is the string resource followed directly by the state value, with
        // no separator.
        assertEquals(activity.getString(R.string.external_storage_message) + Environment.MEDIA_UNMOUNTED,
                shadowOf(alert).getMessage().toString());
    }

    @Test
    public void cameraOpensTheEditorOnlyWithACamera() {
        MainActivity activity = start();
        // The same activity is reused while the feature is switched on and off between taps, so
        // the camera check must run at tap time.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        release(activity.cameraButton);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("camera", false));

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        release(activity.cameraButton);
        // getNextStartedActivity removes the intent it returns, and the first intent was already
        // taken above, so null here means the second tap started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.noCamera),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
