/*
 * Small file helpers that report failure as false or null instead of throwing. They cover an
 * existence check that only counts regular files, delete, a whole-file read, and a write that
 * creates missing parent directories first.
 */
package com.zenletra.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    /** Null when the file is missing or unreadable. */
    public static byte[] readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // A single read may return fewer bytes than asked, so it loops until the buffer is
            // full. If the stream ends early, the rest of the buffer stays zero and is still
            // returned.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        // mkdirs is only tried when the parent is missing. A bare file name has a null parent and
        // skips this step.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
