/*
 * Downloads the image to destPathFolder/unicode, then decodes that file at the requested size
 * through ImageStorageManager. getImageFromUrl opens an HTTP or HTTPS connection and follows
 * redirects by hand, tracking a visited set. It hands a 200 body to readStream, which writes it to
 * the file. Any exception on the way makes getExternalBitmap return null.
 */
package com.app.baseframework.manager.imgcache.thread;

import android.graphics.Bitmap;

import com.app.baseframework.manager.ImageStorageManager;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.bean.SizeRect;
import com.app.baseframework.okhttp.ssl.SSLSocketClient;
import com.app.baseframework.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class ImgCachDownloadAsyncTask extends AbsIMGLoadAsyncTask {


    public ImgCachDownloadAsyncTask(DesBPInfoBean bp) {
        super(bp);
    }

    @Override
    Bitmap getExternalBitmap(DesBPInfoBean bp, SizeRect rect) {
        try {
            String fileSaveLocation = bp.destPathFolder + File.separator + bp.unicode;
            getImageFromUrl(bp.path, fileSaveLocation);
            return ImageStorageManager.getInstance().getImage4SDCard(fileSaveLocation, rect);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Copies in 1024-byte chunks. The done flag lets finally delete a partly written file on
     * failure, and the input stream is closed either way. A null stream writes nothing.
     */
    private static byte[] readStream(InputStream inStream, String fileSaveLocation) throws Exception {
        if (inStream != null) {
            FileOutputStream outStream = null;
            boolean done = false;
            try {
                outStream = new FileOutputStream(fileSaveLocation);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                // Nulled after a clean close so finally does not close it a second time.
                outStream = null;
                done = true;
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception ignored) {
                    }
                }
                if (!done) {
                    new File(fileSaveLocation).delete();
                }
                inStream.close();
            }
            return null;
        }
        return null;
    }


    private byte[] getImageFromUrl(String path, String fileSaveLocation) throws Exception {
        return getImageFromUrl(path, fileSaveLocation, new HashSet<String>());
    }

    /**
     * Redirects are disabled on the connection, so each non-200 reply is checked for a location
     * header, which is followed recursively. For example, A redirecting to B and B back to A stops
     * at the second A because A is already in visited, and no file is written.
     */
    private byte[] getImageFromUrl(String path, String fileSaveLocation, Set<String> visited) throws Exception {
        byte[] data = null;
        if (!StringUtil.isBlank(path)) {
            visited.add(path);
            URL url = new URL(path);
            if (path.startsWith("http://")) {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                    conn.setConnectTimeout(10000);
                    conn.setRequestMethod("GET");
                    conn.setInstanceFollowRedirects(false);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inStream = conn.getInputStream();
                        data = readStream(inStream, fileSaveLocation);
                    } else {
                        String location = conn.getHeaderField("location");
                        if (StringUtil.isNotBlank(location) && !visited.contains(location)) {
                            data = getImageFromUrl(location, fileSaveLocation, visited);
                        }
                    }
                } finally {
                    // Runs only after any recursive redirect call returns, so the outer connection
                    // stays open while the redirect is fetched.
                    conn.disconnect();
                }
            } else if (path.startsWith("https://")) {
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                try {
                    // The socket factory and hostname verifier come from SSLSocketClient instead
                    // of the connection's defaults.
                    conn.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
                    conn.setHostnameVerifier(SSLSocketClient.getHostnameVerifier());
                    conn.setConnectTimeout(10000);
                    conn.setRequestMethod("GET");
                    conn.setInstanceFollowRedirects(false);
                    if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                        InputStream inStream = conn.getInputStream();
                        data = readStream(inStream, fileSaveLocation);
                    } else {
                        String location = conn.getHeaderField("location");
                        if (StringUtil.isNotBlank(location) && !visited.contains(location)) {
                            data = getImageFromUrl(location, fileSaveLocation, visited);
                        }
                    }
                } finally {
                    conn.disconnect();
                }
            }
        }
        return data;
    }

}
