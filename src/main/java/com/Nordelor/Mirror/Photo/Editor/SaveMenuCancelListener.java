/*
 * Called when the save menu is cancelled without a choice; it only advances the editor's helper
 * sequence and saves nothing.
 */
package com.Nordelor.Mirror.Photo.Editor;

import android.content.DialogInterface;

class SaveMenuCancelListener implements DialogInterface.OnCancelListener {
    final SaveMenuClickListener saveMenu;

    SaveMenuCancelListener(SaveMenuClickListener saveMenu) {
        this.saveMenu = saveMenu;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        saveMenu.activity.helper.updateSequence(MainActivity.nextSequence());
    }
}
