/*
 * Turns a tap on the bottom strip into an edit, chosen by the selectedMode value that the mode
 * click listeners set. Taps in modes 0, 1 and 3 hide mainLayout and photoSorter behind the
 * progress bar and cancel any FilterTask still held. They then start a new task with a selector
 * (0, 1 or 2) and the tapped position. Every tap advances the helper sequence, including sticker
 * taps and taps in an unmatched mode.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

/**
 * Acts on a strip tap by activity.selectedMode: 2 adds a sticker, 0 and 1 start a FilterTask, 3
 * sets a texture and starts a FilterTask.
 */
class ThumbnailItemClickListener implements AdapterView.OnItemClickListener {
    final EditorActivity activity;

    ThumbnailItemClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        if (activity.selectedMode == 2) {
            // Positions are zero-based but drawable names start at 1, so position 0 maps to pin1.
            // getIdentifier returns 0 for a missing name, and the guard below then skips the
            // sticker.
            int imgResID = activity.getResources().getIdentifier(
                    "pin" + String.valueOf(position + 1), "drawable",
                    activity.getPackageName());
            if (imgResID > 0) {
                activity.photoSorter.addSticker(imgResID,
                                                       true);
            }
        } else if (activity.selectedMode == 0) {
            activity.mainLayout.setVisibility(View.INVISIBLE);
            activity.photoSorter.setVisibility(View.INVISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
            // groups must be non-empty; e.g. 18 layouts and position 20 give index 2.
            activity.groupIndex = position
                    % activity.groups
                    .size();
            activity.mainLayout.removeAllViews();
            // Keeps one task in the field: the previous one is cancelled, with interruption if
            // running, before it is replaced.
            if (activity.filterTask != null) {
                activity.filterTask
                        .cancel(true);
            }
            activity.filterTask = new FilterTask(activity);
            activity.filterTask
                    .execute(0, position);
        } else if (activity.selectedMode == 1) {

            activity.mainLayout.setVisibility(View.INVISIBLE);
            activity.photoSorter.setVisibility(View.INVISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.mainLayout.removeAllViews();
            if (activity.filterTask != null) {
                activity.filterTask
                        .cancel(true);
            }
            activity.filterTask = new FilterTask(activity);
            activity.filterTask
                    .execute(1, position);

        } else if (activity.selectedMode == 3) {

            // Cleared first, so tapping no_texture or a filter removes any texture set by an
            // earlier tap.
            activity.photoSorter.setBackgroundColor(Color.TRANSPARENT);
            activity.mainLayout.setVisibility(View.INVISIBLE);
            activity.photoSorter.setVisibility(View.INVISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
            // In mode 3, position 0 is no_texture and 1..number_of_filter are filters, so only
            // later positions are textures. For example, with number_of_filter 10, position 13
            // gives texture3; position 10 sets no background.
            if (position > Integer.valueOf(activity
                    .getString(R.string.number_of_filter))) {
                int imgResID = activity.getResources().getIdentifier(
                        "texture"
                                + String.valueOf(position
                                - Integer.valueOf(activity
                                .getString(R.string.number_of_filter))),
                        "drawable", activity.getPackageName());
                if (imgResID > 0) {
                    activity.photoSorter.setBackgroundResource(
                            imgResID
                                   );
                }
            }
            if (activity.filterTask != null) {
                activity.filterTask
                        .cancel(true);
            }
            activity.filterTask = new FilterTask(activity);
            activity.filterTask
                    .execute(2, position);

        }
        activity.helper.updateSequence(MainActivity.nextSequence());
    }
}
