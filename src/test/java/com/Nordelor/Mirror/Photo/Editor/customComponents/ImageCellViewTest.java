/*
 * Tests ImageCellView by building a square cell in a given mode and then either drawing it or
 * dragging a finger across it. Drawing a four-colour image shows which quarter lands where in each
 * mode. Dragging records every listener callback as a string in the shared calls list, which
 * drag() clears, so one string comparison checks both the order and the values of the calls.
 */
package com.Nordelor.Mirror.Photo.Editor.customComponents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ImageCellViewTest {
    /**
     * Opaque ARGB red, blue, green and yellow.
     */
    private static final int R = 0xFFFF0000, B = 0xFF0000FF, G = 0xFF00FF00, Y = 0xFFFFFF00;
    private final List<String> calls = new ArrayList<>();
    /**
     * The float arguments print as, for example, "20.0", which is the form the expected strings
     * use.
     */
    private final TouchListener recorder = new TouchListener() {
        public void onCellTouched(int id) {
            calls.add("touched " + id);
        }

        public void onCellMoved(int id, float x, float y) {
            calls.add("moved " + id + " " + x + " " + y);
        }

        public void onCellOffsetChanged(int id, float x, float y) {
            calls.add("offset " + id + " " + x + " " + y);
        }
    };

    /**
     * Measures with EXACTLY and lays out at the origin, so the view is size by size before it is
     * drawn or touched. The id 7 appears in every recorded call.
     */
    private View cell(int mode, Bitmap image, int size) {
        ImageCellView view = new ImageCellView(RuntimeEnvironment.getApplication(), recorder, mode);
        view.setId(7);
        view.setImage(image, size, size, true);
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, size, size);
        return view;
    }

    // Colours drawn at the centres of the cell's quarters: top-left, top-right, bottom-left, bottom-right.
    private int[] quarters(int mode) {
        // A 4×4 image made of 2×2 blocks. When it is scaled to 40×40, each block is 20×20, so the
        // sample points at 10 and 30 fall in block centres.
        Bitmap image = Bitmap.createBitmap(new int[] {R, R, B, B, R, R, B, B, G, G, Y, Y, G, G, Y, Y},
                4, 4, Bitmap.Config.ARGB_8888);
        Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        cell(mode, image, 40).draw(new Canvas(out));
        return new int[] {out.getPixel(10, 10), out.getPixel(30, 10), out.getPixel(10, 30), out.getPixel(30, 30)};
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void modesFlipTheDrawnImage() {
        // Mode 0 draws as is, 1 mirrors left to right, 2 mirrors top to bottom, 3 does both, and 4
        // draws the same as 3.
        assertArrayEquals(new int[] {R, B, G, Y}, quarters(0));
        assertArrayEquals(new int[] {B, R, Y, G}, quarters(1));
        assertArrayEquals(new int[] {G, Y, R, B}, quarters(2));
        assertArrayEquals(new int[] {Y, G, B, R}, quarters(3));
        assertArrayEquals(new int[] {Y, G, B, R}, quarters(4));
    }

    private String drag(int mode) {
        calls.clear();
        // A 100x50 image covering a 100x100 cell: scale 2, 50x50 visible, starting centred at x = 25.
        View view = cell(mode, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 100);
        int down = MotionEvent.ACTION_DOWN, move = MotionEvent.ACTION_MOVE, up = MotionEvent.ACTION_UP;
        int[][] events = {{down, 50}, {move, 60}, {move, 260}, {up, 260}};
        for (int[] e : events) {
            // The arguments are downTime, eventTime, action, x, y and meta. Since y is x / 5, the
            // finger also moves vertically (10, 12, 52, 52), but with no vertical room the y
            // offset stays 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], e[1] / 5, 0));
        }
        return calls.toString();
    }

    /**
     * Trace for mode 0: the offset starts at 25 image px. +10 finger px is +5 image px, applied
     * against the finger, giving 20. The next +200 px gives −80, which clamps to 0. On UP, the
     * final offset is reported.
     */
    @Test
    public void dragPansAgainstTheFingerUnlessMirroredAndClamps() {
        // Finger x 50, 60, 260: 10 px is 5 image px, 200 more hits the edge; y has no room.
        assertEquals("[touched 7, moved 7 20.0 0.0, moved 7 0.0 0.0, offset 7 0.0 0.0]", drag(0));
        // When mirrored, the pan follows the finger: 25 + 5 = 30, then 30 + 100 = 130, which
        // clamps to 50 (image width 100 minus the 50 visible).
        assertEquals("[touched 7, moved 7 30.0 0.0, moved 7 50.0 0.0, offset 7 50.0 0.0]", drag(1));
    }
}
