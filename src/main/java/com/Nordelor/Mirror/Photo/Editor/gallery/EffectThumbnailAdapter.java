package com.Nordelor.Mirror.Photo.Editor.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Nordelor.Mirror.Photo.Editor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class EffectThumbnailAdapter extends BaseAdapter {

    DisplayImageOptions displayOptions;
    ImageLoaderConfiguration loaderConfig;
    ImageLoader imageLoader;
    int mode = 0;
    Context context;

    /**
     * Calls init on the shared ImageLoader singleton; imageLoader is that same shared instance,
     * not one owned by this adapter.
     */
    public EffectThumbnailAdapter(Context c, int curmode) {

        context = c;
        mode = curmode;
        loaderConfig = new ImageLoaderConfiguration.Builder(
                context).build();
        // Memory and disk caching are off, so each thumbnail is decoded again every time its row
        // is drawn.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(false).considerExifParams(true).build();
        ImageLoader.getInstance().init(loaderConfig);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Pin, filter and texture counts come from string resources, which must parse as integers.
        // Mode 3 adds one for no_texture at position 0, so 10 filters and 5 textures give 16 rows.
        // An unmatched mode gives an empty strip.
        if (mode == 2)
            return Integer.valueOf(context.getString(R.string.number_of_pins));
        else if (mode == 0) {
            return 18;
        } else if (mode == 1) {
            return 9;
        } else if (mode == 3) {
            return Integer.valueOf(context.getString(R.string.number_of_filter)) + 1
                    + Integer.valueOf(context.getString(R.string.number_of_texture));
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored; a new row is inflated on every call.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.horizontal_listview_item, null);
        ImageView imgView = (ImageView) v.findViewById(R.id.imageI);
        if (mode == 2) {

            // Names start at 1, so position 0 shows pin1; modeN and resoN below use the same
            // offset.
            int imgResID = context.getResources().getIdentifier(
                    "pin" + String.valueOf(position + 1), "drawable",
                    context.getPackageName());
            if (imgResID > 0)
                imageLoader.displayImage("drawable://" + imgResID,
                                            imgView, displayOptions);
        } else if (mode == 0) {
            int imgResID = context.getResources().getIdentifier(
                    "mode" + String.valueOf(position + 1), "drawable",
                    context.getPackageName());
            if (imgResID > 0)

                imageLoader.displayImage("drawable://" + imgResID,
                                            imgView, displayOptions);

        } else if (mode == 1) {
            int imgResID = context.getResources().getIdentifier(
                    "reso" + String.valueOf(position + 1), "drawable",
                    context.getPackageName());
            if (imgResID > 0)

                imageLoader.displayImage("drawable://" + imgResID,
                                            imgView, displayOptions);

        } else if (mode == 3) {

            int imgResID;
            // Position 0 shows no_texture, and 1..number_of_filter show filterN with N equal to
            // the position. Later positions show textureN with N = position - number_of_filter, so
            // 10 filters make position 12 show texture2.
            if (position > 0) {
                if (position <= Integer
                        .valueOf(context.getString(R.string.number_of_filter))) {
                    imgResID = context.getResources().getIdentifier(
                            "filter" + String.valueOf(position), "drawable",
                            context.getPackageName());
                } else {
                    imgResID = context.getResources().getIdentifier(
                            "texture"
                                    + String.valueOf(position
                                    - Integer
                                    .valueOf(context
                                            .getString(R.string.number_of_filter))),
                            "drawable", context.getPackageName());
                }
            } else {
                imgResID = context.getResources().getIdentifier("no_texture",
                        "drawable", context.getPackageName());
            }
            // getIdentifier returns 0 for an unknown name; the row then stays without an image.
            if (imgResID > 0)

                imageLoader.displayImage("drawable://" + imgResID,
                                            imgView, displayOptions);

        }

        return v;
    }

}
