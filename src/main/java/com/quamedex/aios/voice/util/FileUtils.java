package com.quamedex.aios.voice.util;

import com.quamedex.aios.voice.AdapterApplication;

import java.io.File;

/**
 * Files of the app.
 */
public class FileUtils {

    /**
     * The file for a name: an absolute path as it is, a relative one under the app's files
     * directory. Its parent directories are made; the file itself is made by the first write.
     */
    public static File createFile(String fileName) {
        File file = new File(fileName);
        if (!file.isAbsolute()) {
            file = new File(AdapterApplication.getContext().getFilesDir(), fileName);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }
}
