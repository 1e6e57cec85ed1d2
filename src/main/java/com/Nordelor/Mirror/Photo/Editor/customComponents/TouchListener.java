/*
 * ImageCellView calls the three methods on press, on each drag step and on release, passing its
 * own view id.
 */
package com.Nordelor.Mirror.Photo.Editor.customComponents;

/**
 * Receives touches and pans from an ImageCellView; offsets are in the unflipped bitmap's pixels.
 */
public interface TouchListener {
    void onCellTouched(int id);

    void onCellMoved(int id, float x, float y);

    void onCellOffsetChanged(int id, float x, float y);
}
