/*
 * Runs layout or filter work for the editor off the UI thread, then updates the editor's views on
 * the UI thread. The task takes two integers, a mode and an index. Mode 1 maps the index to a grid
 * aspect ratio and spacing, sizes the grid to fit the screen width and the container height, and
 * rebuilds the layout groups. Mode 2 writes a filtered copy of sourceBitmap into scaledBitmap.
 * onPostExecute passes the mode to applyResult, which refreshes the cell images or adds cell views
 * and then reveals the layout.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import java.util.Arrays;

import cn.Ragnarok.a;
import com.Nordelor.Mirror.Photo.Editor.util.ImageFilters;

class FilterTask extends AsyncTask {
	final EditorActivity	editor;

	FilterTask(final EditorActivity editor) {
		this.editor = editor;
	}

	/**
	 * A result of 2 means only the bitmap changed, so the existing cells get new images; any other
	 * value adds cell views. Either way the layout and sorter become visible and the progress bar
	 * is hidden.
	 */
	protected void applyResult(final Integer result) {
		if (result == 2) editor.refreshCellImages();
		else editor.addCellViews();

		editor.mainLayout.setVisibility(View.VISIBLE);
		editor.photoSorter.setVisibility(View.VISIBLE);
		editor.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	protected Object doInBackground(final Object... args) {
		// The varargs arrive as Object[]; copying them into an Integer[] gives process typed
		// values, and an element that is not an Integer makes the copy throw ArrayStoreException.
		return process(Arrays.copyOf(args, args.length, Integer[].class));
	}

	// data[0] == 1 resizes the frame to an aspect ratio, data[0] == 2 applies a filter
	protected Integer process(final Integer... data) {
		int x = 3, y = 1;
		// Only two-element input does any work; other lengths skip straight to returning data[0].
		if (data.length == 2) if (data[0] == 1) {
			if (isCancelled()) return 0;

			// x:y is width to height. Cases 0 to 4 are square or landscape ratios with no spacing;
			// cases 5 to 8 are portrait ratios with 20 units of spacing.
			switch (data[1]) {
				case 0:
					x = 1;
					y = 1;
					editor.spacing = 0;
					break;
				case 1:
					x = 4;
					y = 3;
					editor.spacing = 0;
					break;
				case 2:
					x = 3;
					y = 2;
					editor.spacing = 0;
					break;
				case 3:
					x = 5;
					y = 3;
					editor.spacing = 0;
					break;
				case 4:
					x = 2;
					y = 1;
					editor.spacing = 0;
					break;

				case 5:
					x = 3;
					y = 4;
					editor.spacing = 20;
					break;
				case 6:
					x = 2;
					y = 3;
					editor.spacing = 20;
					break;
				case 7:
					x = 3;
					y = 5;
					editor.spacing = 20;
					break;
				case 8:
					x = 1;
					y = 2;
					editor.spacing = 20;
					break;
				default:
					x = 0;
					y = 0;
					break;
			}

			// Spacing is multiplied by editor.scale, and adding 0.5 before truncating rounds it to
			// whole pixels. Example: spacing 20, scale 2.0 and a width of 1080 give 1080 - 40 =
			// 1040.
			editor.gridWidth = editor.metrics.widthPixels - (int) (editor.spacing * editor.scale + 0.5f);
			// Height follows the ratio with integer division. Example: 1040 wide at 3:4 gives 1040
			// * 4 / 3 = 1386.
			editor.gridHeight = editor.gridWidth * y / x;

			// A height taller than the container minus spacing is capped there, and the width is
			// recomputed from the ratio so the grid fits both bounds. Example: a container of 1200
			// with 40 spacing caps the height at 1160 and sets the width to 1160 * 3 / 4 = 870.
			if (editor.gridHeight > editor.mainContainer.getHeight() - (int) (editor.spacing * editor.scale + 0.5f)) {
				editor.gridHeight = editor.mainContainer.getHeight() - (int) (editor.spacing * editor.scale + 0.5f);
				editor.gridWidth = editor.gridHeight * x / y;
			}
			// Cancellation is checked both before and after buildLayoutGroups.
			if (isCancelled()) return 0;
			editor.buildLayoutGroups();
			if (isCancelled()) return 0;
		} else if (data[0] == 2) if (data[1] <= Integer.valueOf(editor.getString(R.string.number_of_filter))) {
			switch (data[1]) {
				case 0:
					// Every case derives scaledBitmap from sourceBitmap, never from the previous
					// scaledBitmap, so choosing a filter replaces the last one instead of stacking
					// on it.
					editor.scaledBitmap = Bitmap.createBitmap(editor.sourceBitmap);
				break;
				case 1:
					editor.scaledBitmap = ImageFilters.grayscale(editor.sourceBitmap);
				break;
				case 2:
					editor.scaledBitmap = ImageFilters.contrast(editor.sourceBitmap, 80.0);
				break;
				case 3:
					editor.scaledBitmap = a
							.a(editor.sourceBitmap,
									17);
				break;
				case 4:
					editor.scaledBitmap = ImageFilters.invert(editor.sourceBitmap);
				break;
				case 5:
					editor.scaledBitmap = ImageFilters.emboss(editor.sourceBitmap);
				break;
				case 6:
					editor.scaledBitmap = ImageFilters.colorFilter(editor.sourceBitmap, 0.5, 0.5, 0.5);
				break;
				case 7:
					editor.scaledBitmap = ImageFilters.gamma(editor.sourceBitmap, 0.6, 0.6, 0.6);
				break;
				case 8:
					editor.scaledBitmap = ImageFilters.decreaseColorDepth(editor.sourceBitmap, 5);
				break;
				case 9:
					editor.scaledBitmap = ImageFilters.shade(editor.sourceBitmap, editor.getResources().getColor(
							R.color.Beige));
				break;
				case 10:
					editor.scaledBitmap = ImageFilters.shade(editor.sourceBitmap, editor.getResources().getColor(
							R.color.Bisque));
				break;
				case 11:
					editor.scaledBitmap = ImageFilters.shade(editor.sourceBitmap, editor.getResources()
							.getColor(R.color.DarkSeaGreen));
				break;
				case 12:
					editor.scaledBitmap = ImageFilters.shade(editor.sourceBitmap, editor.getResources().getColor(
							R.color.BurlyWood));
				break;
				case 13:
					editor.scaledBitmap = ImageFilters.shade(editor.sourceBitmap, editor.getResources().getColor(
							R.color.DarkKhaki));
				break;
				case 14:
					editor.scaledBitmap = ImageFilters.boost(editor.sourceBitmap, 2, 0.5f);
				break;
				case 15:
					editor.scaledBitmap = ImageFilters.brightness(editor.sourceBitmap, 50);
				break;
				case 16:
					editor.scaledBitmap = ImageFilters.boost(editor.sourceBitmap, 3, 6.7f);
				break;
				case 17:
					editor.scaledBitmap = ImageFilters.sepiaToning(editor.sourceBitmap, 1, 100.0, 80.0, 200.0);
				break;
				case 18:
					editor.scaledBitmap = ImageFilters.engrave(editor.sourceBitmap);
				break;
				case 19:
					editor.scaledBitmap = ImageFilters.highlight(editor.sourceBitmap);
				break;
				case 20:
					editor.scaledBitmap = a.a(editor.sourceBitmap, 7);
				break;
				default:
					editor.scaledBitmap = Bitmap.createBitmap(editor.sourceBitmap);
			}
		} else editor.scaledBitmap = Bitmap.createBitmap(editor.sourceBitmap);

		// Returns the mode, not a status, so applyResult can choose between refreshing images and
		// adding cells.
		return data[0];
	}

	@Override
	protected void onPostExecute(final Object result) {
		// The result is the Integer mode returned by process.
		applyResult((Integer) result);
	}
}
