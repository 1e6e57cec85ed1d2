/*
 * Tests BitmapLoader, which decodes files and bundled assets under a size bound, and
 * BitmapRotator, which applies EXIF orientation. Test files are written to a JUnit TemporaryFolder
 * that is removed after each test.
 */
package com.Nordelor.Mirror.Photo.Editor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a blank 400×200 image at quality 90. try-with-resources closes the stream before the
     * path is returned, so the file is complete when it is decoded.
     */
    private String write(String name, Bitmap.CompressFormat format) throws IOException {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return file.getPath();
    }

    private static void assertSize(String size, Bitmap b) {
        assertEquals(size, b.getWidth() + "x" + b.getHeight());
    }

    // LEGACY graphics decodes garbage to a placeholder bitmap; native decoding rejects it.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void decodeFileHalvesUntilItFitsAndFailsWithNull() throws IOException {
        String png = write("a.png", Bitmap.CompressFormat.PNG);
        // A 400×200 image under a bound of 100 halves to 200×100, which is still too wide, then to
        // 100×50. Under a bound of 1000, it already fits and keeps its size.
        assertSize("100x50", BitmapLoader.decodeFile(png, 100, 100));
        assertSize("400x200", BitmapLoader.decodeFile(write("a.jpg", Bitmap.CompressFormat.JPEG), 1000, 1000));

        File garbage = tmp.newFile("bad.jpg");
        Files.write(garbage.toPath(), "not an image".getBytes());
        // Both bytes that are not an image and a file that does not exist give null rather than an
        // exception.
        assertNull(BitmapLoader.decodeFile(garbage.getPath(), 100, 100));
        assertNull(BitmapLoader.decodeFile(new File(tmp.getRoot(), "missing.png").getPath(), 100, 100));
    }

    @Test
    public void decodeContentReadsBundledAssets() {
        Context context = RuntimeEnvironment.getApplication();
        // 480x360 -> 240x180 still too tall for 200 -> 120x90.
        assertSize("120x90", BitmapLoader.decodeContent(context, "sample1.png", 200, 200));
        // Assumes sample1.png is a 480×360 asset. An asset that does not exist gives null.
        assertNull(BitmapLoader.decodeContent(context, "missing.png", 200, 200));
    }

    @Test
    public void rotateFollowsExifOrientation() throws IOException {
        String jpg = write("r.jpg", Bitmap.CompressFormat.JPEG);
        Bitmap bitmap = BitmapLoader.decodeFile(jpg, 1000, 1000);
        // The freshly written JPEG has no orientation tag, so the same Bitmap object comes back,
        // not a copy.
        assertSame(bitmap, BitmapRotator.rotate(jpg, bitmap));

        ExifInterface exif = new ExifInterface(jpg);
        // Writes a 90° orientation into the file itself. Rotation then turns 400×200 into 200×400,
        // and a null bitmap gives null.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertSize("200x400", BitmapRotator.rotate(jpg, bitmap));
        assertNull(BitmapRotator.rotate(jpg, null));
    }
}
