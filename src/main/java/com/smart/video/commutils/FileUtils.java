package com.smart.video.commutils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.smart.video.v1.global.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app: saved videos go to the app's own movies folder on external storage (the
 * app's files folder when there is no external storage).
 */
public class FileUtils {

    /**
     * @param withFileName false: the download folder; true: the file a video of this title is saved to
     */
    public static String getDownloadPath(String title, boolean withFileName) {
        Context context = Global.getGlobalContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        dir.mkdirs();
        return withFileName ? new File(dir, getFileName(title)).getPath() : dir.getPath();
    }

    /** A video's file name from its title. */
    public static String getFileName(String title) {
        return (TextUtils.isEmpty(title) ? "video" : title.replaceAll("[\\\\/:*?\"<>|]", "_")) + ".mp4";
    }

    /** Copies a file over any file at the target; true when done. */
    public static boolean copyFile(String from, String to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }
}
