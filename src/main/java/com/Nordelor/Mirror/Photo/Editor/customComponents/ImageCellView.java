/*
 * Draws a cover-scaled window of a bitmap inside a fixed-size cell and lets a drag slide that
 * window. setImage must come first: it fixes the size that onMeasure reports, computes the scale
 * and the window, and on its first call centres the window. Touches move the offset, which is kept
 * in unflipped bitmap pixels, then redraw and report the offset to the TouchListener. The
 * listener's owner can pass that offset to sibling cells through applyMove and applyOffset. Those
 * two methods only clamp and redraw and never call the listener back, so a drag shared between
 * cells doesn't echo.
 */
package com.Nordelor.Mirror.Photo.Editor.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One mirror cell: shows part of a bitmap scaled to cover the cell, flipped by its mode
 * (0 as is, 1 left-right, 2 top-bottom, 3 both, 4 rotated 180 degrees), and pans with the finger.
 * The offset (x, y) is the top-left of the visible part in the unflipped bitmap's pixels.
 */
public class ImageCellView extends View {
    private final TouchListener listener;
    private final int mode;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private int width, height;
    /**
     * scale maps bitmap pixels to cell pixels. visibleW and visibleH are the window's size in
     * bitmap pixels. lastX and lastY hold the previous touch point, so each move adds only its own
     * step.
     */
    private float scale, visibleW, visibleH, x, y, lastX, lastY;

    public ImageCellView(Context context, TouchListener listener, int mode) {
        super(context);
        this.listener = listener;
        this.mode = mode;
    }

    public void setImage(Bitmap bitmap, int width, int height, boolean first) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        if (bitmap != null) {
            // The larger ratio makes the bitmap cover the whole cell and crops the other axis. A
            // 400x300 bitmap in a 200x200 cell gives max(0.5, 0.667) = 0.667 and a 300x300 window.
            // On the first call this gives x = (400 - 300) / 2 = 50 and y = 0.
            scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            visibleW = width / scale;
            visibleH = height / scale;
            // Later calls keep the current offset and only clamp it to the new window.
            if (first) {
                x = (bitmap.getWidth() - visibleW) / 2;
                y = (bitmap.getHeight() - visibleH) / 2;
            }
            // Because scale covers the cell, the window never exceeds the bitmap. The clamp range
            // therefore starts at 0, and the source rectangle in onDraw stays inside the bitmap.
            clamp();
        }
        // This runs for null too, and onDraw then draws nothing, so a null bitmap blanks the cell.
        invalidate();
    }

    private void clamp() {
        x = Math.max(0, Math.min(x, bitmap.getWidth() - visibleW));
        y = Math.max(0, Math.min(y, bitmap.getHeight() - visibleH));
    }

    private boolean mirrorsX() {
        return mode == 1 || mode == 3 || mode == 4;
    }

    private boolean mirrorsY() {
        return mode == 2 || mode == 3 || mode == 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs: the cell is exactly the size given to setImage, and 0x0
        // before that call.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // Mode 4 rotates 180 degrees about the centre, which draws the same as mode 3's flip on
        // both axes; mirrorsX and mirrorsY treat the two modes alike.
        if (mode == 4) {
            canvas.rotate(180, width / 2f, height / 2f);
        } else if (mode == 1 || mode == 2 || mode == 3) {
            // Mode 1 scales by (-1, 1), mode 2 by (1, -1) and mode 3 by (-1, -1), each about the
            // cell centre. Any other mode draws unflipped.
            canvas.scale(mode == 2 ? 1 : -1, mode == 1 ? 1 : -1, width / 2f, height / 2f);
        }
        // The window is rounded to whole pixels and stretched over the full cell.
        Rect src = new Rect(Math.round(x), Math.round(y),
                Math.round(x + visibleW), Math.round(y + visibleH));
        canvas.drawBitmap(bitmap, src, new RectF(0, 0, width, height), paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // The view id names the cell for the listener, so each cell needs its own id.
                listener.onCellTouched(getId());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                if (bitmap != null) {
                    // In an unflipped cell, dragging right pulls the picture right, so the window
                    // moves left and the step is negated. On a flipped axis the picture is drawn
                    // reversed, so the sign turns. Dividing by scale converts screen pixels to
                    // bitmap pixels: with scale 0.5, a 30-pixel drag left in mode 0 adds 60 to x.
                    x += (mirrorsX() ? dx : -dx) / scale;
                    y += (mirrorsY() ? dy : -dy) / scale;
                    clamp();
                    invalidate();
                }
                // The offset is reported on every step after clamping, so siblings receive an
                // offset that is already in range.
                listener.onCellMoved(getId(), x, y);
                break;
            case MotionEvent.ACTION_UP:
                listener.onCellOffsetChanged(getId(), x, y);
                break;
        }
        // Consuming every event, the press included, keeps the rest of the gesture coming to this
        // cell.
        return true;
    }

    /** Takes the offset of another cell that is being dragged. */
    public void applyMove(float x, float y) {
        // Sets the offset without calling the listener, so a cell that follows another cell's drag
        // doesn't report back.
        this.x = x;
        this.y = y;
        if (bitmap != null) {
            clamp();
        }
        invalidate();
    }

    /** Takes the offset another cell ended its drag at. */
    public void applyOffset(float x, float y) {
        applyMove(x, y);
    }
}
