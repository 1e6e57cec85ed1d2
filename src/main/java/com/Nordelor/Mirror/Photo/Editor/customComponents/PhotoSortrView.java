/*
 * Keeps stickers as bitmaps centred on points, in a list the caller supplies through setImages.
 * setImages must come before any other call, because reset, addSticker, drawing and touch all read
 * that list. A press hit-tests from the top sticker down, records the hit index as the selection
 * and tells the SelectionListener. Only on a hit does it claim the gesture, so that later moves
 * drag that sticker step by step. Drawing follows list order and adds a stroked frame around the
 * selection. flatten and removeSelected clear the selection; removeSelected and release recycle
 * the bitmaps they touch.
 */
package com.Nordelor.Mirror.Photo.Editor.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * The sticker layer drawn over the mirror cells; stickers can be added, selected, dragged and
 * removed. Presses that miss every sticker are not consumed, so they reach the cells beneath.
 */
public class PhotoSortrView extends View {
    private static class Sticker {
        Bitmap bitmap;
        /**
         * Centre of the sticker in view pixels. Hit tests and drawing extend half the bitmap's
         * size in each direction from it.
         */
        float x, y;
    }

    private SelectionListener listener;
    /**
     * Raw list supplied by the caller and shared with it. Its entries are Sticker objects, hence
     * the casts.
     */
    private List images;
    /**
     * Index into images of the selected sticker, or -1 for none. It must be cleared whenever the
     * list shrinks, as reset and removeSelected do.
     */
    private int selected = -1;
    private float lastX, lastY;
    private final Paint framePaint = new Paint();

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.YELLOW);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setImages(List list) {
        images = list;
    }

    public void reset() {
        images.clear();
        selected = -1;
        invalidate();
    }

    @SuppressWarnings("unchecked")
    public void addSticker(int drawableId, boolean select) {
        Sticker s = new Sticker();
        s.bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        // Centred on the view's current size, so a sticker added before layout lands at (0, 0).
        s.x = getWidth() / 2f;
        s.y = getHeight() / 2f;
        images.add(s);
        if (select) {
            // The new sticker is last in the list, so it is drawn on top and is the first one a
            // press finds.
            selected = images.size() - 1;
            listener.onCellSelected(selected);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float ex = event.getX();
        float ey = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selected = -1;
                // Scans from the end because later stickers are drawn over earlier ones, so the
                // first hit is the sticker the user sees. The test is a box of half the bitmap's
                // size around the centre, edges included, so transparent corners count as hits
                // too.
                for (int i = images.size() - 1; i >= 0; i--) {
                    Sticker s = (Sticker) images.get(i);
                    if (Math.abs(ex - s.x) <= s.bitmap.getWidth() / 2f
                            && Math.abs(ey - s.y) <= s.bitmap.getHeight() / 2f) {
                        selected = i;
                        break;
                    }
                }
                lastX = ex;
                lastY = ey;
                // The listener is told on a miss as well, with -1, so it can show that nothing is
                // selected.
                listener.onCellSelected(selected);
                invalidate();
                // Returning false on a press means this view gets no further events of that
                // gesture, which is how missed presses reach the cells below.
                return selected >= 0;
            case MotionEvent.ACTION_MOVE:
                if (selected >= 0) {
                    Sticker s = (Sticker) images.get(selected);
                    // Moves by the step since the last event rather than to the finger, so the
                    // point that was grabbed stays under the finger.
                    s.x += ex - lastX;
                    s.y += ey - lastY;
                    lastX = ex;
                    lastY = ey;
                    invalidate();
                }
                break;
        }
        // Only press and drag are handled. Any other action keeps the selection and is consumed
        // only while a sticker is selected.
        return selected >= 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < images.size(); i++) {
            Sticker s = (Sticker) images.get(i);
            float left = s.x - s.bitmap.getWidth() / 2f;
            float top = s.y - s.bitmap.getHeight() / 2f;
            canvas.drawBitmap(s.bitmap, left, top, null);
            // The frame is drawn straight after its own sticker, so stickers later in the list can
            // cover it.
            if (i == selected) {
                canvas.drawRect(left, top, left + s.bitmap.getWidth(),
                        top + s.bitmap.getHeight(), framePaint);
            }
        }
    }

    /** Drops the selection so a capture shows the stickers without a frame. */
    public void flatten() {
        selected = -1;
        invalidate();
    }

    /** Removes the selected sticker, if any. */
    public void removeSelected() {
        // The bitmap is recycled once it is out of the list, so nothing may draw it again.
        // Clearing the selection afterwards stops the index from pointing at a shifted entry.
        if (selected >= 0) {
            ((Sticker) images.remove(selected)).bitmap.recycle();
        }
        selected = -1;
        invalidate();
    }

    /** Recycles every sticker bitmap. */
    public void release() {
        if (images == null) {
            return;
        }
        for (Object o : images) {
            ((Sticker) o).bitmap.recycle();
        }
    }
}
