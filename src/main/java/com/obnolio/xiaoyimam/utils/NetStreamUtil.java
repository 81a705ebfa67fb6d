package com.obnolio.xiaoyimam.utils;

import com.obnolio.xiaoyimam.base.application.ApplicationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies bundled data files out of a stream into the app's own directories.
 */
public class NetStreamUtil {

    /**
     * Writes the stream to the app's databases directory (beside the files directory) as dbName.
     */
    public static void importData(InputStream in, String dbName) throws IOException {
        File dir = new File(ApplicationManager.getContext().getFilesDir().getParentFile(), "databases");
        copy(in, new File(dir, dbName));
    }

    /**
     * Writes the stream to the app's files directory as name.
     */
    public static void importTempleData(InputStream in, String name) throws IOException {
        copy(in, new File(ApplicationManager.getContext().getFilesDir(), name));
    }

    private static void copy(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }
}
