/*
 * An IFileLoader for a local path; the caller must close the returned stream.
 */
package com.app.baseframework.manager.imageloader.imp;

import com.app.baseframework.manager.imageloader.define.IFileLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 从本地文件读取;文件不存在时返回null.
 */
public class DefaultFileLoader implements IFileLoader {

    @Override
    public InputStream getResult(String filePath) {
        // A missing, unreadable or directory path is logged and gives null, so callers must check
        // for null.
        try {
            return new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
