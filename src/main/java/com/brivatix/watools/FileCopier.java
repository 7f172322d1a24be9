package com.brivatix.watools;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves files into the WhMedia folder at the external storage root, which the Saved tab lists.
 */
public class FileCopier {

    /**
     * name keeps its leading slash, e.g. "/c.jpg", and an existing file of that name is replaced.
     */
    public static void copyFile(String source, String name) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "WhMedia");
        folder.mkdirs();
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(folder.getPath() + name)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
    }
}
