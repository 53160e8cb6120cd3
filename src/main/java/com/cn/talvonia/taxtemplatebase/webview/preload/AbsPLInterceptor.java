/*
 * Describes one local asset that can stand in for a web resource: a filename, a suffix and an
 * optional encoding. getMIMEType maps the suffix through a fixed table and falls back to
 * "text/plain", and getEncode falls back to "utf-8" when no encoding was given.
 */
package com.cn.talvonia.taxtemplatebase.webview.preload;

import com.app.baseframework.util.StringUtil;

import java.util.HashMap;

public class AbsPLInterceptor {

    private String filename;
    private String suffix;
    private String encode;

    public AbsPLInterceptor(String filename, String suffix, String encode) {
        this.filename = filename;
        this.suffix = suffix;
        this.encode = encode;
    }

    public String getFileName() {
        return filename;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Static and shared by all instances; filled once in the static block and only read
     * afterwards.
     */
    private static HashMap<String, String> MIME = new HashMap<>();

    static {
        MIME.put("css", "text/css");
        MIME.put("scss", "text/css");
        MIME.put("js", "application/x-javascript");
        MIME.put("mp3", "audio/mpeg");
        MIME.put("wav", "audio/x-wav");
        MIME.put("bmp", "image/bmp");
        MIME.put("gif", "image/gif");
        MIME.put("jpg", "image/jpeg");
        MIME.put("html", "text/html");
        MIME.put("htm", "text/html");
        MIME.put("stm", "text/html");
        MIME.put("txt", "text/plain");
        MIME.put("woff", "application/x-font-woff");
        MIME.put("woff2", "application/x-font-woff2");
        MIME.put("ttf", "application/x-font-truetype");
        MIME.put("svg", "image/svg+xml");
        MIME.put("otf", "application/x-font-opentype");
        MIME.put("eot", "application/vnd.ms-fontobject");
    }

    public String getMIMEType() {
        String suffix = getSuffix();
        if (!StringUtil.isEmpty(suffix)) {
            // The lookup is exact and case-sensitive, so "JPG" or a suffix missing from the table,
            // such as "png", returns "text/plain".
            String str = MIME.get(suffix);
            if (!StringUtil.isEmpty(str)) {
                return str;
            }
        }
        return "text/plain";
    }

    public String getEncode() {
        // A null or empty encode gives "utf-8".
        if (StringUtil.isEmpty(encode)) {
            return "utf-8";
        }
        return encode;
    }

}
