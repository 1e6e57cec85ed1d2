/*
 * Holds a gallery row's thumbnail and selection-mark views; GalleryAdapter stores it in the row's
 * tag.
 */
package com.Nordelor.Mirror.Photo.Editor.gallery;

import android.widget.ImageView;

public class ViewHolder {
    ImageView thumbnail;
    ImageView selectedMark;
    final GalleryAdapter adapter;

    public ViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
