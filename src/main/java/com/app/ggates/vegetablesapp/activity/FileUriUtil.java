/*
 * Turns a file-system path string into a file-scheme Uri.
 */
package com.app.ggates.vegetablesapp.activity;

import android.net.Uri;

import java.io.File;

public class FileUriUtil {
    public static Uri getUriFromPath(String path) {
        return Uri.fromFile(new File(path));
    }
}
