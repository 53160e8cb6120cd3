/*
 * Builds File objects, creating missing parent directories and empty files on demand, and deletes
 * or writes files. Results of mkdirs and createNewFile, and of each delete in delete(), are not
 * passed back, so a returned File may not exist and callers learn of that only when they open it.
 */
package com.app.baseframework.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类.
 */
public class FileUtil {

    private FileUtil() {
    }

    public static File getFile(String path) {
        return new File(path);
    }

    /**
     * 目录下的文件,目录不存在时先创建目录.
     */
    public static File getFile(String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 应用外部存储中type类型目录(如Environment.DIRECTORY_PICTURES)下的文件.
     */
    public static File getFile(Context context, String type, String fileName) {
        File dir = context.getExternalFilesDir(type);
        // getExternalFilesDir returns null when external storage is unavailable; the type
        // subfolder under internal files is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        return getFile(dir.getAbsolutePath(), fileName);
    }

    /**
     * 确保文件存在(必要时创建上级目录和空文件)并返回它.
     */
    public static File getFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                // Existing files are left untouched, not truncated.
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean isFileExist(String path) {
        return !StringUtil.isBlank(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        if (StringUtil.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        // Directories are never deleted here; a directory path returns false.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录下被filter选中的文件.
     */
    public static void delete(String dirPath, FilenameFilter filter) {
        File[] files = new File(dirPath).listFiles(filter);
        // listFiles returns null when dirPath does not exist or is not a directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are skipped, so deletion is not recursive.
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * 把输入流写到文件(覆盖),写完关闭输入流.
     */
    public static void writeFile(String path, InputStream in) throws IOException {
        OutputStream out;
        try {
            out = new FileOutputStream(getFile(new File(path)));
        } catch (IOException e) {
            // The caller hands the input stream over, so it is closed here too when the output
            // file cannot be opened.
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
