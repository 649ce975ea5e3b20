/*
 * Copies an asset into the file system and derives a parent directory from a path string.
 * copyAsset creates the target's parent folders, which it finds with getParentPath. It reports
 * success as a boolean and logs any failure instead of throwing it.
 */
package com.zensatia.lib.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCopier {

    // Copies to a ".temp" file first and renames it into place when done.
    public static boolean copyAsset(Context context, String fromPath, String toPath,
        boolean overwrite) {
        boolean success = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {

            File to = new File(toPath);
            // An existing target counts as success without opening the asset.
            if (to.exists() && !overwrite) return true;
            inputStream = context.getAssets().open(fromPath);

            File tempTo = new File(toPath + ".temp");
            // A toPath with no '/' makes getParentPath throw. The general catch below logs that
            // and the method returns false.
            File tofolder = new File(getParentPath(toPath));
            if (!tofolder.exists()) {
                if (!tofolder.exists()) tofolder.mkdirs();
            }
            outputStream = new FileOutputStream(tempTo);

            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            outputStream.flush();
            tempTo.renameTo(to);
            // Only reached when every step above finished without an exception.
            success = true;

        } catch (FileNotFoundException exception) {
            Log.e("FileUtils", exception.getMessage());
        } catch (Exception exception) {
            Log.e("FileUtils", exception.getMessage());
        } finally {

            // Both streams are closed here on every path, including early failures where one is
            // still null.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }



    /**
     * Everything before the last '/': "/data/x/a.db" gives "/data/x". A path without '/' throws
     * StringIndexOutOfBoundsException.
     */
    public static String getParentPath(String path) {
        return path.substring(0, path.lastIndexOf('/'));
    }
}
