/*
 * The scan starts in the constructor and runs asynchronously with no MIME type and no callback.
 * The object keeps no state and needs no further calls.
 */
package com.Nordelor.Mirror.Photo.Editor.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Has the system media scanner scan a file, so the gallery lists a new file and forgets a deleted
 * one.
 */
public class MediaScanner {

    public MediaScanner(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
    }
}
