/*
 * Resolves every name against one folder, named after the app package, at the root of external
 * storage. The folder is created in the constructor, and getFile only builds a path without
 * touching the disk.
 */
package com.Nordelor.Mirror.Photo.Editor.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's own folder on external storage, made when missing: saved pictures, the share file and
 * the camera's capture file live there.
 */
public class ImageFileStore implements FileStore {
    private final File folder;

    public ImageFileStore(Context context) {
        folder = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        // mkdirs does nothing when the folder already exists, so constructing several stores is
        // harmless.
        folder.mkdirs();
    }

    @Override
    public OutputStream getOutputStream(String name) throws FileNotFoundException {
        // Creates or truncates the file. The caller owns the stream and must close it.
        return new FileOutputStream(getFile(name));
    }

    @Override
    public File getFile(String name) {
        return new File(folder, name);
    }
}
