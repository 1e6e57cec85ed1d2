/*
 * Shows the device's external images plus a fixed list of bundled image paths in a grid, and
 * returns the user's choice to the caller as the activity result. onCreate reads the intent action
 * first; without one the activity finishes, otherwise it sets up the image loader and then the
 * views, where the action selects single or multi pick. A loader thread posts to the shared
 * handler, whose runnable fills the adapter through loadImages and then calls updateEmptyView. The
 * pick listeners and the next button build the result intent and finish the activity.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.Nordelor.Mirror.Photo.Editor.gallery.GalleryAdapter;
import com.Nordelor.Mirror.Photo.Editor.model.PhotoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends Activity {

	ImageView noMediaView;
	GridView gridView;
	Handler handler;
	GalleryAdapter adapter;
	ImageView nextButton;

	String action;
	AdView adView;

	private ImageLoader imageLoader;

	/**
	 * Configures the image loader singleton to show a placeholder while loading, cache on disk,
	 * scale exactly to the target view and decode as RGB_565, which uses two bytes per pixel. Any
	 * exception is swallowed, so imageLoader keeps whatever value it had reached.
	 */
	private void initImageLoader() {
		try {
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getBaseContext()).defaultDisplayImageOptions(defaultOptions);

			ImageLoaderConfiguration config = builder.build();

			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);

		} catch (Exception e) {
			// image loader setup failures are ignored
		}
	}

	/**
	 * Must run after initImageLoader, because the adapter and the scroll listener both take
	 * imageLoader, and after action is set, because action picks the click listener.
	 */
	private void initViews() {
		handler = new Handler();
		gridView = (GridView) findViewById(R.id.gridGallery);
		gridView.setFastScrollEnabled(true);
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
		// The two true flags pause image loading while the grid scrolls and while it flings.
		PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
		gridView.setOnScrollListener(listener);
		// whether multi_select or single is decided by the action sent to this
		// activity
		if (action.equalsIgnoreCase("mirror.ACTION_MULTIPLE_PICK")) {
			findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
			gridView.setOnItemClickListener(multiPickListener);
			adapter.setMultiSelect(true);
		} else if (action.equalsIgnoreCase("mirror.ACTION_PICK")) {
			findViewById(R.id.llBottomContainer).setVisibility(View.GONE);
			gridView.setOnItemClickListener(singlePickListener);
			adapter.setMultiSelect(false);
		}
		gridView.setAdapter(adapter);
		noMediaView = (ImageView) findViewById(R.id.imgNoMedia);
		nextButton = (ImageView) findViewById(R.id.nextI);
		nextButton.setOnTouchListener(new NextButtonTouchListener(this));
		// Started last, so that handler, adapter and noMediaView all exist when the posted
		// runnable uses them.
		new GalleryLoaderThread(this).start();
	}

	/**
	 * Called after the adapter is filled; the no-media image shows only while the adapter has no
	 * items.
	 */
	final void updateEmptyView() {
		if (adapter.isEmpty()) {
			noMediaView.setVisibility(View.VISIBLE);
		} else {
			noMediaView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Gathers media store rows ordered by _ID, then appends the customImages resource entries,
	 * then reverses the whole list. Example: store IDs 3, 5, 9 and entries a, b give 3, 5, 9, a,
	 * b, returned as b, a, 9, 5, 3.
	 */
	final ArrayList<PhotoItem> loadImages() {
		final ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
		try {
			final String[] columns = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
			String orderBy = MediaStore.Images.Media._ID;
			// managedQuery lets the activity manage the cursor's lifecycle, so it is not closed
			// here.
			Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
			if (imagecursor != null && imagecursor.getCount() > 0) {
				while (imagecursor.moveToNext()) {
					PhotoItem item = new PhotoItem();
					item.path = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
					// skip rows without a path and files inside hidden folders
					if (item.path != null && !item.path.contains("/.")) items.add(item);
				}
			}
			String[] customImages = getResources().getStringArray(R.array.customImages);
			for (int i = 0; i < customImages.length; i++) {
				final PhotoItem photoItem = new PhotoItem();
				photoItem.path = customImages[i];
				// Resource entries are flagged as not on external storage, and this flag travels
				// with the path in the result extras.
				photoItem.isOnSdCard = false;
				items.add(photoItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.reverse(items);
		return items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_gallery);

		adView = (AdView) findViewById(R.id.adView);

		// Ads load only when Google Play services report success; otherwise the ad view gets no
		// request.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
			adView.loadAd(new AdRequest.Builder().build());
		}

		action = getIntent().getAction();
		// Without an action there is no pick mode, so the activity closes before any loader or
		// view setup.
		if (action == null) {
			finish();
			return;
		}
		initImageLoader();
		initViews();
	}

	/**
	 * Field initializers run during construction, before onCreate, so both listeners already exist
	 * when initViews assigns one.
	 */
	AdapterView.OnItemClickListener multiPickListener = new MultiPickItemListener(this);

	AdapterView.OnItemClickListener singlePickListener = new SinglePickItemListener(this);
}
