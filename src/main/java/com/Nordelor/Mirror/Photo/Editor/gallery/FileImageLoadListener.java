package com.Nordelor.Mirror.Photo.Editor.gallery;

import android.view.View;

import com.Nordelor.Mirror.Photo.Editor.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class FileImageLoadListener extends SimpleImageLoadingListener {
    final GalleryAdapter adapter;
    private final ViewHolder holder;

    FileImageLoadListener(GalleryAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Puts the no_media drawable into this row's thumbnail, then passes the call on to the
     * superclass.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.thumbnail.setImageResource(R.drawable.no_media);
        super.onLoadingStarted(imageUri, view);
    }
}
