/*
 * Runs a photo editor that loads one picture from the camera or a picker, lays copies of it into a
 * grid of image cells, and writes the composed view to storage or hands it to sharing apps.
 * onCreate sizes a square grid from the screen width, builds every collage layout into groups, and
 * then launches the capture or pick. onActivityResult decodes the returned image, rotating
 * file-based ones, and startFilter copies it into scaledBitmap before starting a FilterTask.
 * addCellViews creates the cells of the group at groupIndex with their ids and RelativeLayout
 * rules, and a move or offset reported by one cell is replayed on every other cell through
 * findViewById. saveImage snapshots saveLayout to a JPEG, and onActivityResult also handles the
 * share chooser's return and setting the wallpaper from Background.jpg.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Nordelor.Mirror.Photo.Editor.customComponents.HorizontalListView;
import com.Nordelor.Mirror.Photo.Editor.customComponents.ImageCellView;
import com.Nordelor.Mirror.Photo.Editor.customComponents.PhotoSortrView;
import com.Nordelor.Mirror.Photo.Editor.customComponents.SelectionListener;
import com.Nordelor.Mirror.Photo.Editor.customComponents.TouchListener;
import com.Nordelor.Mirror.Photo.Editor.gallery.EffectThumbnailAdapter;
import com.Nordelor.Mirror.Photo.Editor.model.LayoutCell;
import com.Nordelor.Mirror.Photo.Editor.model.LayoutGroup;
import com.Nordelor.Mirror.Photo.Editor.util.ActivityHelper;
import com.Nordelor.Mirror.Photo.Editor.util.BitmapLoader;
import com.Nordelor.Mirror.Photo.Editor.util.BitmapRotator;
import com.Nordelor.Mirror.Photo.Editor.util.FileStore;
import com.Nordelor.Mirror.Photo.Editor.util.ImageFileStore;
import com.Nordelor.Mirror.Photo.Editor.util.MediaScanner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EditorActivity extends Activity implements SelectionListener, TouchListener
{
    ActivityHelper       helper;
    WallpaperManager     wallpaperManager;
    ProgressBar          progressBar;
    DisplayMetrics       metrics;
    /**
     * Three bitmaps shared across methods. sourceBitmap holds the decoded input. scaledBitmap is
     * the copy startFilter makes and the cell methods draw from. saveBitmap holds the saveImage
     * snapshot only until it is written. onDestroy recycles whichever are still set.
     */
    Bitmap               sourceBitmap                      , saveBitmap,     scaledBitmap;


    // UI
    RelativeLayout       mainLayout, mainContainer, saveLayout;

    /**
     * Holds LayoutGroup objects in the order buildLayoutGroups adds them.
     */
    ArrayList<LayoutGroup> groups                         = new ArrayList<LayoutGroup>();

    /**
     * Index into groups that chooses the active layout. Every cell method reads
     * groups.get(groupIndex), so groups must already be built and the index must be in range. It
     * starts at 0, the group with a single full-grid cell.
     */
    int                  groupIndex                       = 0;

    AdView               adView;

    /**
     * Path of the image to decode. It is the picker's single_path extra, or the camera output file
     * chosen in onCreate, which onActivityResult reads back after the capture returns.
     */
    String               imagePath;
    // app state

    public float         offsetX, offsetY;

    
    int                  defaultMode                       = 1;

    int                  selectedMode                      = 0;

    int                  tapCount                  = 0;

    /**
     * Size of the square collage area in pixels. onCreate sets both values to the screen width
     * before buildLayoutGroups runs, because each LayoutParams captures them when it is built.
     * While they are still 0, every cell would be 0 by 0.
     */
    int gridWidth                                           = 0, gridHeight = 0;

    /**
     * When true, pressing back on the main view finishes the activity at once instead of asking
     * through the exit dialog.
     */
    boolean              finishOnBack                      = false;

    // Renders the view into a new bitmap through its drawing cache.
    Bitmap captureView(View view)
    {
        // Focus and pressed highlights are dropped first so they don't appear in the captured
        // pixels.
        view.clearFocus();
        view.setPressed(false);
        // The view's caching flag and cache background colour are saved here and restored after
        // the copy is taken, so the view behaves as before.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int cacheColor = view.getDrawingCacheBackgroundColor();
        // A transparent cache background keeps a fill colour out of the snapshot. If a colour had
        // been set, the existing cache was drawn with it, so it is destroyed and buildDrawingCache
        // renders afresh.
        view.setDrawingCacheBackgroundColor(0);
        if (cacheColor != 0)
            view.destroyDrawingCache();
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        // getDrawingCache yields null when no cache could be built, for example for a view with no
        // width or height, and then null is returned.
        if (cache == null)
            return null;
        // The pixels are copied before destroyDrawingCache below discards the cache, so the
        // returned bitmap does not depend on the cache.
        Bitmap bitmap = Bitmap.createBitmap(cache);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(cacheColor);
        return bitmap;
    }

    /**
     * File URI of getBackgroundFile, which is the same path onActivityResult decodes for request
     * 555.
     */
    final Uri getBackgroundUri()
    {
        return Uri.fromFile(getBackgroundFile());
    }

    /**
     * Builds the path external storage / package name / Background.jpg and creates the folder and
     * an empty file if they are missing. It returns null when external storage is not mounted.
     * createNewFile leaves an existing file untouched, so repeated calls keep its contents.
     */
    private File getBackgroundFile()
    {
        File wallFile = null;
        if (isExternalStorageMounted())
        {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + File.separator;
            File f = new File(path);
            if (!f.exists())
                f.mkdirs();

            wallFile = new File(path, "Background.jpg");

            try
            {
                // An IOException from creating the file is ignored and the File is returned
                // anyway.
                wallFile.createNewFile();
            }
            catch (IOException e)
            {
            }
        }
        return wallFile;
    }

    private boolean isExternalStorageMounted()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Snapshots saveLayout as a JPEG at quality 100 through ImageFileStore and returns the store's
     * file for that name. With share true the name is the fixed .share.jpg, so each share
     * overwrites the previous one. Otherwise the current time in milliseconds names a new file for
     * each save.
     */
    public File saveImage(boolean share)
    {
        // Requests a collection before captureView allocates a bitmap the size of the whole
        // layout.
        System.gc();
        saveBitmap = captureView(saveLayout);

        FileStore fs = new ImageFileStore(this);
        OutputStream out;
        String fname = "";
        try
        {
            if (share)
            {
                fname = ".share.jpg";
            }
            else
            {
                fname = System.currentTimeMillis() + ".jpg";
            }

            out = fs.getOutputStream(fname);

            // The stream is closed in the finally block even if compress or flush throws. Any
            // IOException then reaches the catch clauses below, which only print it.
            try
            {
                saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            finally
            {
                out.close();
            }

            // This runs only after the stream has been closed, so MediaScanner is given a finished
            // file.
            new MediaScanner(this, fs.getFile(fname));

            // The snapshot is recycled as soon as it is on disk. onDestroy only has to free it if
            // an exception skipped this step.
            saveBitmap.recycle();
            saveBitmap = null;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return fs.getFile(fname);
    }

    /**
     * Creates one ImageCellView per cell of the active group, in list order, and adds it to
     * mainLayout. Each view takes its cell's mode, id and LayoutParams. The params' RIGHT_OF and
     * BELOW rules name sibling ids, which RelativeLayout resolves once the views are present.
     * Every cell is given scaledBitmap sized to its own width and height, with true as the last
     * argument.
     */
    public void addCellViews()
    {
        for (int i = 0; i < groups.get(groupIndex).getCells().size(); i++)
        {
            ImageCellView cellView = new ImageCellView(this, this, groups.get(groupIndex).getCells().get(i).getMode());
            // Setting the id lets the sibling rules, and the findViewById lookups in
            // refreshCellImages, onCellMoved and onCellOffsetChanged, find this view.
            cellView.setId(groups.get(groupIndex).getCells().get(i).getId());
            if (groups.get(groupIndex).getCells().get(i).getLayoutParams() != null)
            {
                cellView.setLayoutParams(groups.get(groupIndex).getCells().get(i).getLayoutParams());
            }
            cellView.setImage(scaledBitmap, groups.get(groupIndex).getCells().get(i).getLayoutParams().width, groups.get(groupIndex).getCells().get(i).getLayoutParams().height, true);
            mainLayout.addView(cellView);
        }
    }

    /**
     * Cell touches cause no action at the activity level.
     */
    @Override
    public void onCellTouched(int id)
    {
    }

    /**
     * Pushes the current scaledBitmap into each existing cell view of the active group, passing
     * false where addCellViews passes true. Cells whose view is not found are skipped.
     */
    public void refreshCellImages()
    {
        for (int i = 0; i < groups.get(groupIndex).getCells().size(); i++)
        {
            ImageCellView cellView = (ImageCellView) findViewById(groups.get(groupIndex).getCells().get(i).getId());
            if (cellView != null)
                cellView.setImage(scaledBitmap, groups.get(groupIndex).getCells().get(i).getLayoutParams().width, groups.get(groupIndex).getCells().get(i).getLayoutParams().height, false);
        }
    }



    /**
     * Keeps all cells of the active group moving together. The moving cell reports its position,
     * the position is stored in offsetX and offsetY, and every other cell gets the same x and y
     * through applyMove. The source id is skipped because that view produced the values.
     */
    @Override
    public void onCellMoved(int id, float x, float y)
    {
        offsetX = x;
        offsetY = y;
        for (int i = 0; i < groups.get(groupIndex).getCells().size(); i++)
        {
            if (id != groups.get(groupIndex).getCells().get(i).getId())
            {
                ImageCellView cellView = (ImageCellView) findViewById(groups.get(groupIndex).getCells().get(i).getId());
                if (cellView != null)
                    cellView.applyMove(x, y);
            }
        }
    }

    /**
     * Uses the same fan-out as onCellMoved but forwards through applyOffset. An offset change on
     * one cell is therefore repeated on every other cell of the active group and recorded in
     * offsetX and offsetY.
     */
    @Override
    public void onCellOffsetChanged(int id, float x, float y)
    {
        offsetX = x;
        offsetY = y;
        for (int i = 0; i < groups.get(groupIndex).getCells().size(); i++)
        {
            if (id != groups.get(groupIndex).getCells().get(i).getId())
            {
                ImageCellView cellView = (ImageCellView) findViewById(groups.get(groupIndex).getCells().get(i).getId());

                if (cellView != null)
                    cellView.applyOffset(x, y);
            }
        }
    }

    /**
     * An index of -1 switches removeButton to the remove_btnsel image; any other index shows
     * remove_btn.
     */
    @Override
    public void onCellSelected(int index)
    {
        if (index == -1)
        {
            removeButton.setImageResource(R.drawable.remove_btnsel);
        }
        else
        {
            removeButton.setImageResource(R.drawable.remove_btn);
        }
    }

    /**
     * True while the main view is shown. onBackPressed uses it to choose between the exit path and
     * returning to the main view.
     */
    boolean atMain = true;

    /**
     * Returns the screen to its main state, with the save and share buttons visible and the
     * thumbnail container hidden. The FilterUpdateRunnable is posted to bgListView, so it runs
     * later on the UI thread rather than inside this call.
     */
    public void showMainLayout()
    {
        saveButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        bgsContainer.setVisibility(View.GONE);
        bgListView.post(new FilterUpdateRunnable(this));

    }

    // layout creation
    LayoutCell           currentCell;
    /**
     * Scratch state for buildLayoutGroups, holding the group and the cell being assembled; both
     * are replaced at each step.
     */
    LayoutGroup          currentGroup;
    PhotoSortrView       photoSorter;

    ImageView            saveButton;
    ImageView            shareButton;
    ImageView            closeButton, removeButton, pinsButton, modeButton, resoButton, effectButton;
    HorizontalListView   bgListView;

    /**
     * One EffectThumbnailAdapter per mode 0 to 3, all built in onCreate. bgListView starts with
     * adapterMode2.
     */
    BaseAdapter          adapterMode0, adapterMode1, adapterMode2, adapterMode3;
    RelativeLayout       bgsContainer;
    HorizontalScrollView scrollView;
    /**
     * Counters for group ids and cell ids. They are not reset when buildLayoutGroups clears
     * groups, so a rebuild produces new ids that are still unique. Cell ids begin at 100001 and
     * become Android view ids through addCellViews.
     */
    int                  groupId                           = 0;
    int                  nextCellId                        = 100001;
    int                  spacing = 20;
    int                  savedScrollX;

    // Each group is one collage layout; its cells are placed with RelativeLayout rules.
    public void buildLayoutGroups()
    {
        // Only the list is cleared here; groupId and nextCellId keep counting.
        groups.clear();

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;

        // First group: one cell covering the whole grid with no placement rules. With the counter
        // at its start value, this cell gets id 100001.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(gridWidth, gridHeight);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentGroup.addCell(currentCell);
        currentCell.setLayoutParams(params);

        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;

        // Two side-by-side halves; for example, a width of 1080 gives two cells 540 pixels wide at
        // full height. The first cell takes nextCellId without incrementing it, and the counter
        // moves on only after that id is saved as the anchor.
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        int id = currentCell.getId();

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight);
        // RIGHT_OF the first cell's id puts the second half beside it. The rule refers to an id,
        // so the sibling must carry exactly that value as its view id when it is added.
        params.addRule(RelativeLayout.RIGHT_OF, id);
        nextCellId++;

        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(1);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        groups.add(currentGroup);

        // The next three groups repeat the side-by-side halves, with mode pairs 1/0, 0/4 and 0/0
        // from left to right.
        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(1);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight);
        params.addRule(RelativeLayout.RIGHT_OF, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight);
        params.addRule(RelativeLayout.RIGHT_OF, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        // Mode 4 occurs only here and in the matching top/bottom group. It is passed to
        // ImageCellView unchanged, like the other modes.
        currentCell.setMode(4);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight);
        params.addRule(RelativeLayout.RIGHT_OF, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        // Top/bottom split: full-width cells half the grid height, with the second cell placed
        // BELOW the first. The four groups of this shape use mode pairs 0/0, 0/4, 2/0 and 0/2 from
        // top to bottom.
        params = new RelativeLayout.LayoutParams(gridWidth, gridHeight / 2);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        params = new RelativeLayout.LayoutParams(gridWidth, gridHeight / 2);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(4);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        params = new RelativeLayout.LayoutParams(gridWidth, gridHeight / 2);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(2);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        params = new RelativeLayout.LayoutParams(gridWidth, gridHeight / 2);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(2);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        // A 2x2 grid of quarter cells, added in the order top-left, bottom-left, top-right,
        // bottom-right. id keeps the top-left cell as the anchor for the left column's BELOW rule
        // and the right column's RIGHT_OF rules.
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        params.addRule(RelativeLayout.RIGHT_OF, id);
        // From the third cell on, the counter is bumped twice between cells, so ids skip values.
        // In this group they come out as 100018, 100019, 100021 and 100023. The rules and the
        // findViewById lookups rely only on the ids being unique.
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        // The bottom-right cell needs two rules: BELOW the top-right cell just added, and RIGHT_OF
        // the top-left anchor.
        params.addRule(RelativeLayout.BELOW, currentCell.getId());
        params.addRule(RelativeLayout.RIGHT_OF, id);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        // This group and the next two 2x2 groups give each quadrant a different mode. Here the
        // top-left is 1, bottom-left 3, top-right 0 and bottom-right 2. The next two groups place
        // the same four values in other quadrants.
        currentCell.setMode(1);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(3);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        params.addRule(RelativeLayout.RIGHT_OF, id);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, currentCell.getId());
        params.addRule(RelativeLayout.RIGHT_OF, id);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(2);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(2);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        params.addRule(RelativeLayout.RIGHT_OF, id);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(1);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, currentCell.getId());
        params.addRule(RelativeLayout.RIGHT_OF, id);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(3);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(2);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        params.addRule(RelativeLayout.RIGHT_OF, id);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(3);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, currentCell.getId());
        params.addRule(RelativeLayout.RIGHT_OF, id);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(1);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        // Two columns by three rows, each cell half the width and a third of the height; for
        // example, 540 by 360 on a 1080-pixel grid. Cells are added top-left, middle-left,
        // top-right, middle-right, bottom-left, bottom-right.
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 3);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 3);
        params.addRule(RelativeLayout.BELOW, id);

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 3);
        params.addRule(RelativeLayout.RIGHT_OF, id);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 3);
        params.addRule(RelativeLayout.BELOW, currentCell.getId());
        params.addRule(RelativeLayout.RIGHT_OF, id);
        nextCellId++;
        currentCell = new LayoutCell();

        // m is taken from nextCellId just before setId, so it equals the middle-right cell's id.
        // The bottom-right cell is later placed BELOW it.
        int m = nextCellId;
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 3);
        params.addRule(RelativeLayout.BELOW, currentCell.getId());
        // The bottom-left cell sits BELOW the middle-right cell and at the parent's left edge.
        // This works because every row has the same height, gridHeight / 3, so any one cell of a
        // row marks where that row ends.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 2, gridHeight / 3);
        // The bottom-right cell goes BELOW the middle-right cell m and RIGHT_OF the bottom-left
        // cell just added.
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        groups.add(currentGroup);

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        // Three columns by two rows. The top row chains RIGHT_OF the previous cell, and each
        // bottom cell goes BELOW the top-left anchor id and RIGHT_OF the previous bottom cell.
        // Integer division can leave a strip uncovered; for example, a width of 1000 gives
        // 333-pixel cells totalling 999.
        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 2);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 2);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 2);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, id);
        nextCellId++;
        currentCell = new LayoutCell();

        m = nextCellId;
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, id);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 2);
        params.addRule(RelativeLayout.BELOW, id);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        groups.add(currentGroup);

        // 3 x 3 grid

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        // A 3x3 grid of cells gridWidth / 3 by gridHeight / 3. Rows fill from left to right. Row
        // two is anchored BELOW the top-left cell id, and row three BELOW m, the last cell of row
        // two.
        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 3);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 3);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 3);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 3);
        params.addRule(RelativeLayout.BELOW, id);
        nextCellId++;
        currentCell = new LayoutCell();

        m = nextCellId;
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 3);
        params.addRule(RelativeLayout.BELOW, id);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 3);
        params.addRule(RelativeLayout.BELOW, id);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);

        // m now takes the id of the last cell in row two. Since all rows share one height, this
        // single cell is enough to place every row-three cell below it.
        m = currentCell.getId();
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 3);
        params.addRule(RelativeLayout.BELOW, m);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 3);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 3, gridHeight / 3);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);

        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        groups.add(currentGroup);

        // 4 x 4 grid

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        // A 4x4 grid of cells a quarter of each side; for example, 270 by 270 pixels on a
        // 1080-pixel grid. Row two hangs BELOW the first cell id. Rows three and four hang BELOW
        // m, which is moved to the last cell of the row above before each of those rows.
        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, id);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, id);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, id);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, id);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);

        // m becomes the last cell of row two, the anchor for row three.
        m = currentCell.getId();
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);

        // m advances to the last cell of row three, the anchor for row four.
        m = currentCell.getId();
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);

        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        groups.add(currentGroup);

        // 4 x 4 grid with alternating modes

        currentGroup = new LayoutGroup();
        currentGroup.setId(groupId);
        groupId++;
        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        currentCell = new LayoutCell();

        currentCell.setId(nextCellId);
        // Same 4x4 geometry as the previous group, but the modes run 0,1,0,1 in rows one and three
        // and 2,3,2,3 in rows two and four.
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);
        id = currentCell.getId();
        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());

        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(1);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(1);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, id);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(2);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, id);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(3);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, id);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(2);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, id);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);

        m = currentCell.getId();
        nextCellId++;
        currentCell.setMode(3);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(1);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(0);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);

        m = currentCell.getId();
        nextCellId++;
        currentCell.setMode(1);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(2);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(3);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);
        nextCellId++;
        currentCell.setMode(2);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        params = new RelativeLayout.LayoutParams(gridWidth / 4, gridHeight / 4);
        params.addRule(RelativeLayout.BELOW, m);
        params.addRule(RelativeLayout.RIGHT_OF, currentCell.getId());
        nextCellId++;
        currentCell = new LayoutCell();
        currentCell.setId(nextCellId);

        nextCellId++;
        currentCell.setMode(3);
        currentCell.setLayoutParams(params);
        currentGroup.addCell(currentCell);

        // groups now holds eighteen layouts in a fixed order. groupIndex refers to positions in
        // this list, so reordering these blocks changes which layout an index selects.
        groups.add(currentGroup);

    }

    /**
     * getApplicationInfo throws NameNotFoundException when the named package isn't installed, so
     * reaching the next line means the package is present. If it is missing, the exception is
     * swallowed and false is returned.
     */
    boolean hasFacebook(Context context)
    {
        boolean isActive = false;
        try
        {
            context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            isActive = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return isActive;
    }

    /**
     * Asks the package manager for every activity that accepts an image/jpeg ACTION_SEND. It
     * returns true if any handler's package or activity name, lowercased, contains "twi". The loop
     * keeps going after a match, which only sets the flag again.
     */
    boolean hasTwitter(Context context)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        boolean isActive = false;
        for (ResolveInfo info : resInfo)
        {
            if (!(info.activityInfo.packageName.toLowerCase().contains("twi") || info.activityInfo.name.toLowerCase().contains("twi")))
                continue;

            isActive = true;
        }
        return isActive;
    }

    /**
     * Same installed-package check as hasFacebook, for the package named in the call.
     */
    boolean hasInstagram(Context context)
    {
        boolean isActive = false;
        try
        {
            context.getPackageManager().getApplicationInfo("com.instagram.android", 0);
            isActive = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return isActive;
    }

    /**
     * Starts processing a freshly loaded image. It finishes the activity when nothing was decoded;
     * otherwise it makes scaledBitmap from sourceBitmap, hides the thumbnail container and runs a
     * new FilterTask. A task left from an earlier call is cancelled first, so the earlier task is
     * asked to stop before the new one starts.
     */
    public void startFilter()
    {
        if (sourceBitmap == null)
        {
            finish();
            return;
        }
        // scaledBitmap is rebuilt from sourceBitmap on each call, so the work starts from the
        // decoded source rather than from a previous result.
        scaledBitmap = Bitmap.createBitmap(sourceBitmap);

        bgsContainer.setVisibility(View.INVISIBLE);
        if (filterTask != null) filterTask.cancel(true);
        filterTask = new FilterTask(this);
        filterTask.execute(0, 0);
    }

    /**
     * The most recent FilterTask, kept so that startFilter can cancel it before starting another.
     */
    FilterTask filterTask;

    /**
     * Dispatches on the request code. Code 100 is the share chooser started by shareToApps, and
     * its branch runs whatever the result. REQUEST_PICK and REQUEST_CAMERA load the chosen photo
     * and call startFilter. Code 555 with RESULT_OK sets the wallpaper from Background.jpg. Any
     * other combination, such as a cancelled pick or capture, finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100)
        {
            // The temporary share file is deleted once the chooser returns, and MediaScanner is
            // then given the deleted path. The progress bar is hidden only in this case.
            if (shareFile != null)
            {
                shareFile.delete();
                new MediaScanner(this, shareFile);
                progressBar.setVisibility(View.GONE);
            }
            // This runs on every return from request 100, whether or not shareFile was set.
            helper.updateSequence(MainActivity.nextSequence());
        }
        else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null)
        {
            imagePath = data.getStringExtra("single_path");
            // When single_isOnSdCard is true, the path is decoded as a file and rotated with
            // BitmapRotator. Otherwise decodeContent is used and no rotation is applied.
            if (data.getBooleanExtra("single_isOnSdCard", false))
            {
                // Both size arguments are the screen width, matching the square grid; for example,
                // 1080 and 1080 on a screen 1080 pixels wide.
                sourceBitmap = BitmapLoader.decodeFile(imagePath, metrics.widthPixels, metrics.widthPixels);
                if (sourceBitmap != null)
                {
                    sourceBitmap = BitmapRotator.rotate(imagePath, sourceBitmap);
                }
            }
            else
            {
                sourceBitmap = BitmapLoader.decodeContent(this, imagePath, metrics.widthPixels, metrics.widthPixels);
            }
            // A null decode from either route shows loadImageError and closes the editor, since
            // startFilter would have nothing to work on.
            if (sourceBitmap != null)
                startFilter();
            else
            {
                Toast.makeText(this, getString(R.string.loadImageError), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK)
        {
            // The camera wrote to the file named by cameraFileName, whose path onCreate stored in
            // imagePath, and that same path is decoded and rotated here. fileStore is set in
            // onCreate's camera branch before the capture starts.
            new MediaScanner(this, fileStore.getFile(cameraFileName));

            sourceBitmap = BitmapLoader.decodeFile(imagePath, metrics.widthPixels, metrics.widthPixels);
            sourceBitmap = BitmapRotator.rotate(imagePath, sourceBitmap);

            startFilter();
        }
        else if (requestCode == 555 && resultCode == RESULT_OK)
        {
            // Rebuilds the Background.jpg path that getBackgroundFile uses. When the result
            // carries extras, it decodes that file at the screen width and height and sets it as
            // the wallpaper with a success toast. An IOException from setBitmap is only printed.
            String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + File.separator;
            String bgPath = appDir + "Background.jpg";
            if (data.getExtras() != null)
            {
                Bitmap pic = BitmapLoader.decodeFile(bgPath, metrics.widthPixels, metrics.heightPixels);
                try
                {
                    wallpaperManager.setBitmap(pic);
                    Toast.makeText(this, getString(R.string.wallpaperSuccessfullySet), Toast.LENGTH_SHORT).show();
                    // The decoded bitmap is recycled after setBitmap has used it.
                    if (pic != null)
                    {
                        pic.recycle();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            finish();
        }
    }

    /**
     * Request codes for the picker and the camera. onActivityResult also handles 100 and 555,
     * written there as literals.
     */
    private static int REQUEST_PICK                     = 1;
    private static int REQUEST_CAMERA                   = 0;

    FileStore                  fileStore;
    /**
     * Fixed name of the camera output file in the ImageFileStore, so each capture replaces the
     * previous one.
     */
    String                     cameraFileName                   = ".savecamera.jpg";

    /**
     * Offers only ACTION_SEND image handlers whose package or activity name contains appName.
     * Only the handler names are lowercased, so the argument must already be lowercase to match.
     * The first match is the chooser's main intent and the rest are offered as initial intents.
     * The result comes back as request 100.
     */
    public void shareToApps(String appName, File file, String message)
    {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty())
        {
            for (ResolveInfo info : resInfo)
            {
                // Each matching handler gets its own intent bound with setPackage, so picking it
                // opens that app directly with the text and the image stream attached.
                Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                targetedShareIntent.setType("image/jpeg");
                if (info.activityInfo.packageName.toLowerCase().contains(appName) || info.activityInfo.name.toLowerCase().contains(appName))
                {
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    targetedShareIntent.setPackage(info.activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                }
            }
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]
            {}));
            // Request code 100 routes the return to the share branch of onActivityResult, which
            // deletes shareFile.
            startActivityForResult(chooserIntent, 100);
        }
    }

    /**
     * On the main view, back either finishes at once when finishOnBack is set or shows a yes/no
     * exit dialog. From any other view it sets atMain, restores the main layout, posts
     * ScrollRunnable to scrollView so it runs after the layout change, and calls
     * helper.updateSequence.
     */
    @Override
    public void onBackPressed()
    {

        if (atMain)
        {
            if (finishOnBack)
                finish();
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Both buttons use listeners built on this activity. Because setCancelable is
                // false, the dialog closes only through those buttons.
                builder.setMessage(getString(R.string.exitDialog)).setCancelable(false).setPositiveButton(R.string.yes, new ExitOnDismissListener(this)).setNegativeButton(R.string.no, new EditorDismissListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        else
        {
            atMain = true;
            showMainLayout();
            scrollView.post(new ScrollRunnable(this));
            helper.updateSequence(MainActivity.nextSequence());
        }
    }

    /**
     * Order matters here. Views are looked up after setContentView, the grid size is set before
     * buildLayoutGroups captures it in LayoutParams, and only then is the camera or picker
     * launched, with its result arriving in onActivityResult. An ad is requested only when Google
     * Play services report SUCCESS.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        helper = new ActivityHelper(this);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        wallpaperManager = WallpaperManager.getInstance(this);

        saveLayout = (RelativeLayout) findViewById(R.id.imageForSaveR);
        mainLayout = (RelativeLayout) findViewById(R.id.mainR);
        mainContainer = (RelativeLayout) findViewById(R.id.mainContainerR);
        adView = (AdView) findViewById(R.id.adView);

        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS)
        {
            adView.loadAd(new AdRequest.Builder().build());
        }

        metrics = getResources().getDisplayMetrics();

        // Estimates the diagonal in inches from the pixel sizes over densityDpi. For example, 1080
        // by 1920 at 480 dpi gives about 2203 / 480 = 4.6, which leaves scale at density. 2560 by
        // 1600 at 320 dpi gives about 9.4, which doubles it.
        double screenInches = Math.sqrt((metrics.widthPixels * metrics.widthPixels) + (metrics.heightPixels * metrics.heightPixels)) / metrics.densityDpi;

        scale = metrics.density;

        if (screenInches > 9)
        {
            scale = scale * 2;
        }
        else if (screenInches > 6)
        {
            scale = (float) (scale * 1.5);
        }

        // Both sides come from the screen width, so the collage grid is a square as wide as the
        // screen.
        gridWidth = metrics.widthPixels;
        gridHeight = metrics.widthPixels;

        shareButton = (ImageView) findViewById(R.id.shareI);
        shareButton.setOnClickListener(new ShareClickListener(this));

        saveButton = (ImageView) findViewById(R.id.saveI);
        saveButton.setOnClickListener(new SaveMenuClickListener(this));

        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

        bgsContainer = (RelativeLayout) findViewById(R.id.bgsContainerR);
        bgsContainer.setVisibility(View.VISIBLE);
        adapterMode2 = new EffectThumbnailAdapter(this, 2);

        adapterMode1 = new EffectThumbnailAdapter(this, 1);
        adapterMode0 = new EffectThumbnailAdapter(this, 0);

        adapterMode3 = new EffectThumbnailAdapter(this, 3);

        bgListView = (HorizontalListView) findViewById(R.id.bgListViewH);
        removeButton = (ImageView) findViewById(R.id.removeI);
        removeButton.setOnClickListener(new RemoveClickListener(this));

        effectButton = (ImageView) findViewById(R.id.effectI);
        effectButton.setOnClickListener(new EffectModeClickListener(this));

        pinsButton = (ImageView) findViewById(R.id.pinsI);
        pinsButton.setOnClickListener(new StickerModeClickListener(this));

        modeButton = (ImageView) findViewById(R.id.modeI);
        modeButton.setOnClickListener(new ModeClickListener(this));

        resoButton = (ImageView) findViewById(R.id.resoI);
        resoButton.setOnClickListener(new ResolutionModeClickListener(this));

        closeButton = (ImageView) findViewById(R.id.closeI);
        closeButton.setOnClickListener(new ModeEnterClickListener(this));

        bgListView.setAdapter(adapterMode2);
        bgListView.setOnItemClickListener(new ThumbnailItemClickListener(this));

        photoSorter = (PhotoSortrView) findViewById(R.id.imageI);
        photoSorter.setListener(this);
        // photoSorter starts with an empty image list and is then reset.
        photoSorter.setImages(new ArrayList());
        photoSorter.reset();

        buildLayoutGroups();

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // A true flag under CAMERA_KEY starts a capture into the app's file store. Without it,
            // or without any extras, the picker action mirror.ACTION_PICK is started.
            if (extras.getBoolean(CAMERA_KEY, false))
            {
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                fileStore = new ImageFileStore(this);
                // The output path is saved in imagePath before launching, because onActivityResult
                // decodes from this field rather than from the returned intent.
                imagePath = fileStore.getFile(cameraFileName).getAbsolutePath();
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileStore.getFile(cameraFileName)));
                startActivityForResult(captureIntent, REQUEST_CAMERA);
            }
            else
            {
                Intent photoPickerIntent = new Intent("mirror.ACTION_PICK");
                startActivityForResult(photoPickerIntent, REQUEST_PICK);
            }
        }
        else
        {
            Intent photoPickerIntent = new Intent("mirror.ACTION_PICK");
            startActivityForResult(photoPickerIntent, REQUEST_PICK);
        }
    }

    private static final String CAMERA_KEY = "camera";

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases photoSorter and recycles any bitmap still held, nulling each field so no later
        // code touches a recycled bitmap.
        if (photoSorter != null) photoSorter.release();
        if (saveBitmap != null)
        {
            saveBitmap.recycle();
            saveBitmap = null;
        }
        if (sourceBitmap != null)
        {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (scaledBitmap != null)
        {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
    }

    /**
     * Display density adjusted by screen diagonal in onCreate: doubled above 9 inches, multiplied
     * by 1.5 above 6 inches, otherwise left as it is.
     */
    float         scale;

    /**
     * Temporary file shared through the chooser; when set, it is deleted in the request-100 branch
     * of onActivityResult.
     */
    File          shareFile;
}
