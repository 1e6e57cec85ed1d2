package com.Nordelor.Mirror.Photo.Editor.gallery;

import android.view.View;

import com.Nordelor.Mirror.Photo.Editor.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AssetImageLoadListener extends SimpleImageLoadingListener {
    final GalleryAdapter adapter;
    private final ViewHolder holder;

    AssetImageLoadListener(GalleryAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.thumbnail.setImageResource(R.drawable.no_media);
        super.onLoadingStarted(imageUri, view);
    }
}
