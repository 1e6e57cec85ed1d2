/*
 * Grid click handler for multi-pick mode; each tap toggles the selection at that position in the
 * gallery adapter, and NextButtonTouchListener later reads those selections.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.view.View;
import android.widget.AdapterView;

class MultiPickItemListener implements AdapterView.OnItemClickListener {
	final CustomGalleryActivity activity;

	MultiPickItemListener(final CustomGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
		activity.adapter.toggleSelection(v, position);
	}
}
