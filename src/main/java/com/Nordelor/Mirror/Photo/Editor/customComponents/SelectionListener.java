/*
 * PhotoSortrView calls this on every press and when a sticker added with select set becomes
 * selected.
 */
package com.Nordelor.Mirror.Photo.Editor.customComponents;

/**
 * Told which sticker of a PhotoSortrView is selected; -1 means none.
 */
public interface SelectionListener {
    void onCellSelected(int index);
}
