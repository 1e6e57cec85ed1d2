/*
 * Plain holder that the editor fills once per cell. EditorActivityTest checks that each cell
 * view's id matches this id and that the view's width and height match these layout params.
 */
package com.Nordelor.Mirror.Photo.Editor.model;

import android.widget.RelativeLayout;

/**
 * One mirror cell of a layout: its view id, its flip mode and its place in the frame.
 */
public class LayoutCell {
    private int id;
    private int mode;
    private RelativeLayout.LayoutParams layoutParams;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public RelativeLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }
}
