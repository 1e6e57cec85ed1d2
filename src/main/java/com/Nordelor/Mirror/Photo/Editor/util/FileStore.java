/*
 * Callers name a file relative to the store. getOutputStream opens it for writing, and getFile
 * gives its File whether or not the file exists.
 */
package com.Nordelor.Mirror.Photo.Editor.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * A folder that named files are written to and found in.
 */
public interface FileStore {
    OutputStream getOutputStream(String name) throws FileNotFoundException;

    File getFile(String name);
}
