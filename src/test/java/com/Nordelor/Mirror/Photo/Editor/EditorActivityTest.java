/*
 * Exercises the editor under Robolectric with native graphics, so views draw real pixels that the
 * tests can read back. Most tests start with pick, which answers the editor's opening pick request
 * and waits for its background task. They then press toolbar buttons, tap entries of the bottom
 * strip, and send touches to the cells and the sticker layer. Finally they check fields, pixels,
 * files, dialogs and started intents. assertCellsMatchGroup is the shared check that the frame's
 * children follow the current layout group.
 */
package com.Nordelor.Mirror.Photo.Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.Nordelor.Mirror.Photo.Editor.customComponents.ImageCellView;
import com.Nordelor.Mirror.Photo.Editor.model.LayoutCell;
import com.Nordelor.Mirror.Photo.Editor.model.LayoutGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * NATIVE graphics mode makes Bitmap and Canvas real, which the pixel comparisons need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    private EditorActivity editor;

    @Before
    public void mountStorage() {
        // Storage is mounted before every test so that the editor's files and the tests' own JPEGs
        // can be written.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Opens the editor as the Gallery button does and answers its pick request. */
    private EditorActivity pick(String path, boolean onSdCard) throws Exception {
        // With camera set to false, the editor opens the picker first. The request is checked to
        // be mirror.ACTION_PICK before a result is fed back.
        editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("camera", false)).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("mirror.ACTION_PICK", request.intent.getAction());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("single_path", path).putExtra("single_isOnSdCard", onSdCard));
        // The result starts loading off the main thread, so the test waits for it before checking
        // anything.
        finishTask();
        return editor;
    }

    private void finishTask() throws Exception {
        // Waits up to ten seconds for the background task, if one was started, and then runs
        // whatever it posted to the main looper.
        if (editor.filterTask != null) editor.filterTask.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapStrip(int position) throws Exception {
        // Clicks by position with no row view. The editor's reaction depends on which panel
        // selectedMode says is open.
        editor.bgListView.performItemClick(null, position, position);
        finishTask();
    }

    private LayoutGroup group() {
        // The layout group currently applied to the frame.
        return editor.groups.get(editor.groupIndex);
    }

    private static Bitmap draw(View view) {
        // Draws the view at its laid-out size into a fresh bitmap, so the view must already have
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends a single event whose down time and event time are both now. The same helper sends
        // press, move and release.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private Object imageOf(int drawableId) {
        // Drawables from the same resource share a constant state, so comparing states tells which
        // image a button shows.
        return editor.getResources().getDrawable(drawableId).getConstantState();
    }

    private void assertCellsMatchGroup() {
        // Children must match the group's cells one for one and in order, by id and by laid-out
        // size.
        assertEquals(group().getCells().size(), editor.mainLayout.getChildCount());
        for (int i = 0; i < group().getCells().size(); i++) {
            LayoutCell cell = group().getCells().get(i);
            View view = editor.mainLayout.getChildAt(i);
            assertEquals(cell.getId(), view.getId());
            assertEquals(cell.getLayoutParams().width, view.getWidth());
            assertEquals(cell.getLayoutParams().height, view.getHeight());
        }
    }

    @Test
    public void loadsAPickedFileTurnedByExifOrABundledAsset() throws Exception {
        // A 200x100 JPEG tagged ROTATE_90 should load as 100x200.
        File file = new File(Environment.getExternalStorageDirectory(), "turned.jpg");
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        pick(file.getAbsolutePath(), true);
        assertEquals(100, editor.sourceBitmap.getWidth());
        assertEquals(200, editor.sourceBitmap.getHeight());
        // Loading builds all 18 layout groups and shows the sticker layer.
        assertEquals(18, editor.groups.size());
        assertEquals(View.VISIBLE, editor.photoSorter.getVisibility());
        assertCellsMatchGroup();

        // The same flow with a bundled asset, whose loaded width is expected to be 240.
        pick("sample1.png", false);
        assertEquals(480 / 2, editor.sourceBitmap.getWidth());
        assertCellsMatchGroup();
    }

    @Test
    public void unreadableOrCancelledPickFinishes() throws Exception {
        // A path to a file that doesn't exist makes the editor finish instead of showing an empty
        // frame.
        pick(new File(Environment.getExternalStorageDirectory(), "missing.jpg").getAbsolutePath(), true);
        assertTrue(editor.isFinishing());

        // An editor started with no extras still starts a pick, and cancelling that pick also
        // finishes it.
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cameraAsksForACaptureIntoItsFileAndLoadsIt() throws Exception {
        // FakeMedia is registered under the media store authority before the editor starts.
        Robolectric.setupContentProvider(CustomGalleryActivityTest.FakeMedia.class, MediaStore.AUTHORITY);
        editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("camera", true)).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The capture goes to the editor's own file, named .savecamera.jpg.
        File output = new File(editor.imagePath);
        assertEquals(".savecamera.jpg", output.getName());
        FileOutputStream out = new FileOutputStream(output);
        // The test writes a 300x150 JPEG into that file and answers with no data, so the editor
        // has to read the file itself.
        Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        finishTask();
        assertEquals(300, editor.sourceBitmap.getWidth());
        // The capture file is passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output.getAbsolutePath()));
        assertCellsMatchGroup();
    }

    @Test
    public void layoutTapBuildsThatGroupAndADragMovesEveryCell() throws Exception {
        pick("sample1.png", false);
        // The layout button opens mode 0: the strip is shown, Save is hidden and the close button
        // shows the mode icon.
        editor.modeButton.performClick();
        assertEquals(0, editor.selectedMode);
        assertEquals(View.VISIBLE, editor.bgsContainer.getVisibility());
        assertEquals(View.GONE, editor.saveButton.getVisibility());
        assertEquals(imageOf(R.drawable.mode_btn), editor.closeButton.getDrawable().getConstantState());
        View thumbnail = editor.bgListView.getAdapter().getView(0, null, editor.bgListView);
        // The strip's first thumbnail must load into imageI.
        assertNotNull(CustomGalleryActivityTest.loadedImage((ImageView) thumbnail.findViewById(R.id.imageI), -1));

        // Strip position 20 selects group 2 and position 1 selects group 1, and the frame is
        // rebuilt each time.
        tapStrip(20);
        assertEquals(2, editor.groupIndex);
        tapStrip(1);
        assertEquals(1, editor.groupIndex);
        assertCellsMatchGroup();

        // group 1: the picture as is on the left, mirrored on the right
        View left = editor.mainLayout.getChildAt(0), right = editor.mainLayout.getChildAt(1);
        Bitmap before = draw(right);
        // A 30-pixel drag left on the left cell, ending with a release so the final offset is
        // reported too.
        touch(left, MotionEvent.ACTION_DOWN, 50, 50);
        touch(left, MotionEvent.ACTION_MOVE, 20, 50);
        touch(left, MotionEvent.ACTION_UP, 20, 50);
        Bitmap leftNow = draw(left), rightNow = draw(right);
        // The right cell changed even though only the left one was touched.
        assertFalse(before.sameAs(rightNow));
        int w = leftNow.getWidth();
        // Every seventh column of row 30 in the left cell equals the mirrored column of the right
        // cell, so both cells show the same window, one of them flipped.
        for (int x = 0; x < w; x += 7) {
            assertEquals(leftNow.getPixel(x, 30), rightNow.getPixel(w - 1 - x, 30));
        }
    }

    /**
     * 360dp at xxhdpi is 1080 pixels wide, which is the basis of the expected sizes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void ratioTapSizesTheFrame() throws Exception {
        pick("sample1.png", false);
        // The ratio button opens mode 1.
        editor.resoButton.performClick();
        assertEquals(1, editor.selectedMode);

        // 2:1 without border: the screen's width, half of it high
        tapStrip(4);
        assertEquals(1080, editor.gridWidth);
        assertEquals(540, editor.gridHeight);
        assertCellsMatchGroup();

        // 1:2 with the 20dp border: 1020 wide would be 2040 high, more than the content area, so
        // the height is the content area less the border and the width half of that
        tapStrip(8);
        int height = editor.mainContainer.getHeight() - 60;
        assertEquals(height, editor.gridHeight);
        // height / 2 is integer division, so an odd height rounds the width down.
        assertEquals(height / 2, editor.gridWidth);
        assertCellsMatchGroup();
    }

    @Test
    public void effectTapFiltersTheCellsAndATextureOnlySetsTheLayer() throws Exception {
        pick("sample1.png", false);
        editor.effectButton.performClick();
        // The effect button opens mode 3.
        assertEquals(3, editor.selectedMode);

        // Strip position 4 inverts the picture: each channel of the filtered bitmap is 255 minus
        // the source's channel.
        tapStrip(4);
        int source = editor.sourceBitmap.getPixel(5, 5);
        assertEquals(Color.rgb(255 - Color.red(source), 255 - Color.green(source), 255 - Color.blue(source)),
                editor.scaledBitmap.getPixel(5, 5));
        // The first cell's top-left pixel matches that filtered pixel, so the cells draw the
        // filtered bitmap.
        assertEquals(editor.scaledBitmap.getPixel(5, 5), draw(editor.mainLayout.getChildAt(0)).getPixel(0, 0));

        // Position 21 sets a texture as the sticker layer's background and leaves the filtered
        // bitmap equal to the source again.
        tapStrip(21);
        assertNotNull(editor.photoSorter.getBackground());
        assertTrue(editor.scaledBitmap.sameAs(editor.sourceBitmap));
    }

    @Test
    public void stickerTapAddsOneToSelectDragAndRemove() throws Exception {
        pick("sample1.png", false);
        // The stickers button opens mode 2. Position 0 adds a sticker and selects it, and the
        // remove button then shows remove_btn.
        editor.pinsButton.performClick();
        assertEquals(2, editor.selectedMode);
        tapStrip(0);
        assertEquals(imageOf(R.drawable.remove_btn), editor.removeButton.getDrawable().getConstantState());

        View layer = editor.photoSorter;
        float cx = layer.getWidth() / 2f, cy = layer.getHeight() / 2f;
        // The new sticker sits at the layer's centre, and it is red there.
        assertTrue(Color.red(draw(layer).getPixel((int) cx, (int) cy)) > 150);
        touch(layer, MotionEvent.ACTION_DOWN, cx, cy);
        // Dragging 100 pixels right moves the sticker by the same step. Afterwards the point 40
        // pixels left of the old centre is transparent and the new centre is red.
        touch(layer, MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(layer, MotionEvent.ACTION_UP, cx + 100, cy);
        Bitmap moved = draw(layer);
        assertEquals(0, Color.alpha(moved.getPixel((int) cx - 40, (int) cy)));
        assertTrue(Color.red(moved.getPixel((int) cx + 100, (int) cy)) > 150);

        // A press in the corner misses, clears the selection and switches the remove button to
        // remove_btnsel. A press on the moved sticker then selects it again for removal.
        touch(layer, MotionEvent.ACTION_DOWN, 2, 2);
        assertEquals(imageOf(R.drawable.remove_btnsel), editor.removeButton.getDrawable().getConstantState());
        touch(layer, MotionEvent.ACTION_DOWN, cx + 100, cy);
        editor.removeButton.performClick();
        // After removal nothing is drawn where the sticker was.
        assertEquals(0, Color.alpha(draw(layer).getPixel((int) cx + 100, (int) cy)));
    }

    @Test
    public void saveWritesAScannedJpegAndBackThenLeaves() throws Exception {
        pick("sample1.png", false);
        // Item 0 of the save dialog writes one JPEG, named with digits only, into the package
        // folder on external storage.
        editor.saveButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getPackageName());
        File[] saved = folder.listFiles((dir, name) -> name.matches("\\d+\\.jpg"));
        assertEquals(1, saved.length);
        assertNotNull(android.graphics.BitmapFactory.decodeFile(saved[0].getAbsolutePath()));
        // The saved file is also passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));

        // After a save, Back finishes without asking.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void wallpaperGoesThroughACropAppOrIsSetDirectly() throws Exception {
        pick("sample1.png", false);
        WallpaperManager wallpapers = WallpaperManager.getInstance(editor);
        // With activity checks on, starting an intent that nothing handles fails. The first
        // wallpaper attempt therefore finds no crop activity.
        shadowOf(editor.getApplication()).checkActivities(true);
        editor.saveButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Without a crop activity, item 1 sets the system wallpaper directly, sized to the display
        // metrics.
        Bitmap direct = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(editor.metrics.widthPixels, direct.getWidth());
        assertEquals(editor.metrics.heightPixels, direct.getHeight());

        ComponentName crop = new ComponentName("com.example.crop", "com.example.crop.Crop");
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(crop, filter);
        editor.saveButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Now item 1 starts the crop for a result with request code 555, writing its output to the
        // editor's background uri.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(555, request.requestCode);
        Uri output = request.intent.getParcelableExtra("output");
        assertEquals(editor.getBackgroundUri(), output);
        // The test writes a 50x40 JPEG at the output path and returns done, and the wallpaper then
        // takes that image's width.
        FileOutputStream out = new FileOutputStream(output.getPath());
        Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("done", true));
        assertEquals(50, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void shareSendsTheShareFileToFacebookOnlyWhenInstalled() throws Exception {
        pick("sample1.png", false);
        // With the target package missing, item 0 of the share dialog shows the fb_not_installed
        // message and starts nothing.
        editor.shareButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(editor.getString(R.string.fb_not_installed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        // Installing the package and an ACTION_SEND activity for image/jpeg lets the same item
        // start an activity for a result, with request code 100.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(editor.getPackageManager()).installPackage(facebook);
        ComponentName sender = new ComponentName("com.facebook.katana", "com.facebook.katana.Share");
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(sender);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/jpeg");
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(sender, filter);
        editor.shareButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        // The started intent carries the send intent in EXTRA_INTENT, and its stream is the
        // existing .share.jpg file.
        Intent send = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(".share.jpg", stream.getLastPathSegment());
        assertTrue(new File(stream.getPath()).exists());

        // A cancelled result for request 100 deletes the share file and keeps the editor open.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(new File(stream.getPath()).exists());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backClosesAPanelToTheSavedScrollThenAsksBeforeLeaving() throws Exception {
        pick("sample1.png", false);
        // Opening a panel saves scroll position 40. Scrolling to 0 while the panel is open must
        // not change what is restored.
        editor.scrollView.scrollTo(40, 0);
        editor.effectButton.performClick();
        editor.scrollView.scrollTo(0, 0);
        // Closing the panel brings back Save, hides the strip and restores the scroll once the
        // looper runs.
        editor.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.saveButton.getVisibility());
        assertEquals(View.GONE, editor.bgsContainer.getVisibility());
        assertEquals(40, editor.scrollView.getScrollX());

        editor.modeButton.performClick();
        editor.scrollView.scrollTo(0, 0);
        // Back with a panel open acts like close: the main toolbar returns, Share shows and the
        // scroll is back at 40.
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.atMain);
        assertEquals(View.VISIBLE, editor.shareButton.getVisibility());
        assertEquals(40, editor.scrollView.getScrollX());

        // Back at the main toolbar asks first: the negative button stays in the editor, and the
        // positive one finishes it.
        editor.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }
}
