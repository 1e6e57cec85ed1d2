package com.Nordelor.Mirror.Photo.Editor;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Handles a tap in the save menu. Both branches flatten the canvas, save, mark the editor saved
 * (unless the wallpaper could not be applied) and dismiss the dialog.
 */
class SaveMenuChoiceListener implements DialogInterface.OnClickListener {
    final SaveMenuClickListener saveMenu;

    SaveMenuChoiceListener(SaveMenuClickListener saveMenu) {
        this.saveMenu = saveMenu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // save image to galery
                saveMenu.activity.photoSorter.flatten();
                saveMenu.activity.progressBar.setVisibility(View.VISIBLE);
                saveMenu.activity.saveImage(false);
                saveMenu.activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(saveMenu.activity, saveMenu.activity.getString(R.string.messageSaved), Toast.LENGTH_SHORT).show();
                saveMenu.activity.finishOnBack = true;
                saveMenu.activity.helper.updateSequence(MainActivity.nextSequence());
                break;
            case 1:
                // set as wallpaper
                saveMenu.activity.photoSorter.flatten();
                saveMenu.activity.progressBar.setVisibility(View.VISIBLE);
                System.gc();
                boolean applied = true;
                try {
                    File saved = saveMenu.activity.saveImage(false);
                    // Hands the saved file to an external crop activity, which writes the cropped
                    // JPEG to getBackgroundUri().
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.fromFile(saved), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("outputX", 1100);
                    intent.putExtra("outputY", 1100);
                    // Equal aspectX and aspectY ask for a square crop box, and outputX/outputY
                    // size the result at 1100 by 1100 pixels.
                    intent.putExtra("aspectX", 1100);
                    intent.putExtra("aspectY", 1100);
                    intent
                            .putExtra("output",
                                      saveMenu.activity.getBackgroundUri());

                    intent.putExtra("outputFormat",
                                    Bitmap.CompressFormat.JPEG.toString());
                    // The result comes back to the activity's onActivityResult with request code
                    // 555.
                    saveMenu.activity.startActivityForResult(intent, 555);
                } catch (ActivityNotFoundException err) {
                    // no crop activity: scale the image to the screen and apply it directly
                    saveMenu.activity.saveBitmap = saveMenu.activity.captureView(saveMenu.activity.saveLayout);
                    // setBitmap declares IOException. The captured full-size bitmap is recycled
                    // afterwards whether or not that call succeeds.
                    try {
                        saveMenu.activity.wallpaperManager.setBitmap(Bitmap.createScaledBitmap(
                                saveMenu.activity.saveBitmap,
                                saveMenu.activity.metrics.widthPixels,
                                saveMenu.activity.metrics.heightPixels, false));
                    } catch (IOException e) {
                        e.printStackTrace();
                        applied = false;
                    }
                    if (saveMenu.activity.saveBitmap != null) {
                        saveMenu.activity.saveBitmap.recycle();
                        saveMenu.activity.saveBitmap = null;
                    }
                }
                // Reached after either the crop launch or the fallback; success is reported unless
                // the fallback failed to apply the wallpaper.
                saveMenu.activity.progressBar.setVisibility(View.GONE);
                if (applied) {
                    Toast.makeText(saveMenu.activity, saveMenu.activity.getString(R.string.messageSaved), Toast.LENGTH_SHORT).show();
                    saveMenu.activity.finishOnBack = true;
                }
                saveMenu.activity.helper.updateSequence(MainActivity.nextSequence());
                break;
        }
        dialog.dismiss();
    }
}
