/*
 * Drives the picker activity under Robolectric, with the FakeMedia provider answering for the
 * device image store. open hands the provider its rows, starts the activity with a pick action and
 * waits for the adapter to fill. The tests then read the adapter, click grid rows through tap, and
 * check the result intent, toasts and visibility. The expected list always starts with the two
 * bundled samples, followed by device paths from the last row first, with paths in dot folders
 * left out.
 */
package com.Nordelor.Mirror.Photo.Editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

    /**
     * The device's image store: one row per path, _ID ascending from 1; a scan (as a capture's
     * file:// output asks for) answers with a content uri.
     */
    public static class FakeMedia extends ContentProvider {
        /**
         * open sets this before the activity starts, and query reads it on every call, so each
         * test gets its own rows.
         */
        String[] paths = {};

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort order and always returns the two columns, with
         * one row per path and _ID i + 1, so rows come out in array order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < paths.length; i++) cursor.addRow(new Object[] {paths[i], i + 1});
            return cursor;
        }
        /**
         * Every call gets the same answer: a content uri for image 1 under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static CustomGalleryActivity open(String action, String... devicePaths) throws InterruptedException {
        // Registers a new provider under the authority media and gives it this test's paths before
        // the activity queries them.
        Robolectric.buildContentProvider(FakeMedia.class).create("media").get().paths = devicePaths;
        CustomGalleryActivity activity = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(action)).setup().get();
        // Loading runs off the main thread, so this polls up to 500 times at 10 ms, about five
        // seconds. It idles the main looper so posted results reach the adapter, and stops as soon
        // as one entry shows.
        for (int i = 0; i < 500 && activity.adapter.getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static CustomGalleryActivity openMultiple() throws InterruptedException {
        String[] device = new String[6];
        // Six device images, p1 to p6, in _ID order.
        for (int i = 0; i < 6; i++) device[i] = "/sdcard/DCIM/p" + (i + 1) + ".jpg";
        return open("mirror.ACTION_MULTIPLE_PICK", device); // shown: sample2, sample1, p6 .. p1
    }

    /** Waits for the image loader, which decodes on its own threads and posts the result. */
    static Drawable loadedImage(ImageView view, int placeholderWidth) throws InterruptedException {
        // Waits until the view has a drawable whose intrinsic width differs from the
        // placeholder's. Passing -1 waits for any drawable with a real width, since -1 is what a
        // drawable without an intrinsic size reports.
        for (int i = 0; i < 500 && (view.getDrawable() == null || view.getDrawable().getIntrinsicWidth() == placeholderWidth); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    private static View tap(CustomGalleryActivity activity, int position) {
        // Builds a fresh row for the position and clicks it, returning the row so the caller can
        // inspect the views the click changed.
        View row = activity.adapter.getView(position, null, activity.gridView);
        activity.gridView.performItemClick(row, position, activity.adapter.getItemId(position));
        return row;
    }

    @Test
    public void singlePickListsReversedWithoutHiddenAndReturnsTheTappedEntry() throws Exception {
        // The third path lies in a dot folder and must not be listed.
        String[] device = {"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/.thumbs/c.jpg"};
        CustomGalleryActivity activity = open("mirror.ACTION_PICK", device);
        // Single pick hides the bottom container.
        assertEquals(View.GONE, activity.findViewById(R.id.llBottomContainer).getVisibility());
        String[] shown = new String[activity.adapter.getCount()];
        for (int i = 0; i < shown.length; i++) shown[i] = activity.adapter.getPhoto(i).path;
        // Bundled samples come first, then device rows from the last, so b comes before a.
        assertArrayEquals(new String[] {"sample2.png", "sample1.png", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg"}, shown);
        assertEquals(View.GONE, activity.noMediaView.getVisibility());
        // Every GalleryLoaderThread must end within five seconds once the list is shown.
        for (Thread loader : Thread.getAllStackTraces().keySet()) {
            if (loader instanceof GalleryLoaderThread) loader.join(5000);
            assertFalse(loader instanceof GalleryLoaderThread && loader.isAlive());
        }
        // Position 1 is sample1.png, a bundled asset, so this checks that assets load as
        // thumbnails too.
        ImageView thumbnail = (ImageView) activity.adapter.getView(1, null, activity.gridView).findViewById(R.id.imgQueue);
        Drawable bundled = loadedImage(thumbnail, activity.getResources().getDrawable(R.drawable.loading).getIntrinsicWidth());
        // 4h = 3w means the thumbnail is 4:3, wider than it is tall.
        assertEquals(4 * bundled.getIntrinsicHeight(), 3 * bundled.getIntrinsicWidth());

        // In single pick one tap ends the activity. It returns the entry's path and an isOnSdCard
        // flag, which is false for an asset.
        tap(activity, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("sample1.png", result.getStringExtra("single_path"));
        assertFalse(result.getBooleanExtra("single_isOnSdCard", true));

        // A second activity checks the device branch: position 3 is a.jpg, the first row.
        activity = open("mirror.ACTION_PICK", device);
        tap(activity, 3);
        assertTrue(activity.isFinishing());
        result = shadowOf(activity).getResultIntent();
        assertEquals("/sdcard/DCIM/a.jpg", result.getStringExtra("single_path"));
        assertTrue(result.getBooleanExtra("single_isOnSdCard", false));
    }

    @Test
    public void withoutActionItFinishesAtOnce() {
        // With no action at all, the picker finishes during setup.
        CustomGalleryActivity activity = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void multiPickTogglesAndRefusesASeventh() throws Exception {
        CustomGalleryActivity activity = openMultiple();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottomContainer).getVisibility());
        // Two samples plus six device images.
        assertEquals(8, activity.adapter.getCount());

        // A tap on position 2 shows its mark and selects it.
        View mark = tap(activity, 2).findViewById(R.id.imgQueueMultiSelected);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertTrue(mark.isSelected());
        // Clicking the same position again, with the mark's parent passed as the row, updates that
        // mark in place and clears both the selection and the count.
        activity.gridView.performItemClick((View) mark.getParent(), 2, 2);
        assertFalse(mark.isSelected());
        assertEquals(0, activity.adapter.getSelectedCount());

        // Taps on 0 to 5 select six entries. The seventh tap is refused: its mark stays unselected
        // and the max_photo_alert toast shows.
        for (int i = 0; i < 6; i++) tap(activity, i);
        mark = tap(activity, 6).findViewById(R.id.imgQueueMultiSelected);
        assertFalse(mark.isSelected());
        assertEquals(6, activity.adapter.getSelectedCount());
        assertEquals(activity.getString(R.string.max_photo_alert), ShadowToast.getTextOfLatestToast());

        // Reloading the items drops every selection, so position 6 can now be chosen and the count
        // restarts at 1.
        activity.adapter.setItems(activity.loadImages());
        assertTrue(tap(activity, 6).findViewById(R.id.imgQueueMultiSelected).isSelected());
        assertEquals(1, activity.adapter.getSelectedCount());
    }

    @Test
    public void nextNeedsASelectionAndReturnsItInDisplayOrder() throws Exception {
        CustomGalleryActivity activity = openMultiple();
        // Next, pressed through MainActivityTest.release with nothing selected, shows
        // min_photo_alert and keeps the picker open.
        MainActivityTest.release(activity.nextButton);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.min_photo_alert), ShadowToast.getTextOfLatestToast());

        // The taps go to 4 and then 1, so the result's order can't be confused with tap order.
        tap(activity, 4);
        tap(activity, 1);
        MainActivityTest.release(activity.nextButton);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Paths come back in grid order, sample1.png at position 1 before p4 at position 4, with
        // the isOnSdCard flags in a parallel array.
        assertArrayEquals(new String[] {"sample1.png", "/sdcard/DCIM/p4.jpg"}, result.getStringArrayExtra("all_path"));
        assertArrayEquals(new boolean[] {false, true}, result.getBooleanArrayExtra("all_bolean"));
    }
}
