/*
 * Builds and shows the two-item save menu. SaveMenuChoiceListener handles the chosen row and
 * SaveMenuCancelListener handles a cancelled dialog; both reach the editor through this listener's
 * activity field.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.app.AlertDialog;
import android.view.View;

class SaveMenuClickListener implements View.OnClickListener {
    final EditorActivity activity;

    SaveMenuClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // show save menu
        AlertDialog.Builder saveMenu = new AlertDialog.Builder(activity);
        // Checked item -1 starts with no row selected, so the first tap is the choice. Row order
        // must match the which values 0 (gallery) and 1 (wallpaper) in SaveMenuChoiceListener.
        saveMenu.setSingleChoiceItems(new CharSequence[]{
                activity.getResources().getString(R.string.saveToGalery),
                activity.getResources().getString(R.string.setAsWp)
        }, -1, new SaveMenuChoiceListener(this));
        AlertDialog dialog = saveMenu.create();
        dialog.setOnCancelListener(new SaveMenuCancelListener(this));
        dialog.show();
    }
}
