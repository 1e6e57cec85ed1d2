/*
 * selected marks an entry chosen in multi-pick. isOnSdCard starts as true, so an entry counts as a
 * device file unless set otherwise.
 */
package com.Nordelor.Mirror.Photo.Editor.model;

/**
 * One picker entry: a device image path, or a bundled image named by its path in assets/ when
 * isOnSdCard is false.
 */
public class PhotoItem {
    public String path;
    public boolean isOnSdCard = true;
    public boolean selected;
}
