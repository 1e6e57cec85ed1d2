package com.Nordelor.Mirror.Photo.Editor.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.Nordelor.Mirror.Photo.Editor.MainActivity;
import com.Nordelor.Mirror.Photo.Editor.R;
import com.Nordelor.Mirror.Photo.Editor.util.ActivityHelper;
import com.Nordelor.Mirror.Photo.Editor.model.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    ImageLoader imageLoader;
    private ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
    private LayoutInflater inflater;
    private Context context;
    private boolean multiSelect;
    ActivityHelper helper;
    /**
     * Kept in step with the selected flags; toggleSelection adjusts it by one and setItems
     * recounts it from scratch.
     */
    int selectedCount = 0;

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public PhotoItem getPhoto(int position) {
        return items.get(position);
    }

    public GalleryAdapter(Context context, ImageLoader imageLoader) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        helper = new ActivityHelper(context);

        this.imageLoader = imageLoader;
    }

    /**
     * v must be a row built by getView, because its tag is read as a ViewHolder. The helper
     * sequence advances first, then the flag flips. A tap that would make a seventh selection is
     * refused with a toast; with 6 selected, an unselected tap leaves the count at 6 and the flag
     * false.
     */
    public void toggleSelection(View v, int position) {
        helper.updateSequence(MainActivity.nextSequence());
        if (items.get(position).selected) {
            items.get(position).selected = false;
            selectedCount--;
        } else {
            if (selectedCount < 6) {
                items.get(position).selected = true;
                selectedCount++;
            } else {
                Toast.makeText(context,
                               context.getString(R.string.max_photo_alert),
                               Toast.LENGTH_SHORT).show();
            }
        }

        ((ViewHolder) v.getTag()).selectedMark
                .setSelected(items.get(position).selected);
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen. A
     * null argument makes addAll throw; the exception is logged and the list is left empty. The
     * count is then rebuilt from the selected flags.
     */
    public void setItems(ArrayList<PhotoItem> items) {
        try {
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectedCount = getSelectedItems().size();
        this.notifyDataSetChanged();

    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Builds a new list in display order on each call, so callers can change it without affecting
     * the adapter.
     */
    public ArrayList<PhotoItem> getSelectedItems() {
        ArrayList<PhotoItem> selectedItems = new ArrayList<PhotoItem>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated only when none is given for reuse. Its holder goes into the row's tag,
        // so reused rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_gallery_item, null);
            holder = new ViewHolder(this);
            holder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.imgQueue);
            holder.selectedMark = (ImageView) convertView
                    .findViewById(R.id.imgQueueMultiSelected);
            if (multiSelect)
                holder.selectedMark.setVisibility(View.VISIBLE);
            else
                holder.selectedMark.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.thumbnail.setTag(position);

        // If the lookup or the load call throws, the exception is logged and the row is returned
        // without a new image request.
        try {
            if (items.get(position).isOnSdCard) {
                imageLoader
                        .displayImage("file://" + items.get(position).path,
                                       holder.thumbnail,
                                       new FileImageLoadListener(this,
                                                                           holder));
            } else {
                imageLoader
                        .displayImage("assets://"
                                        + items.get(position).path,
                                       holder.thumbnail,
                                       new AssetImageLoadListener(this,
                                                                            holder));
            }
            // Reused rows get their mark updated here from the item's current flag.
            if (multiSelect)
                holder.selectedMark
                        .setSelected(items.get(position).selected);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
