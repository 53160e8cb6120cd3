/*
 * Configures Glide at startup: if the optional HTTP client class is on the classpath, network
 * image fetches use its OkHttp client; otherwise Glide keeps its default loader. Every request
 * defaults to RGB_565 decoding, and view targets keep their request under a dedicated tag id.
 */
package com.talvonia.imageloader.glide;

import android.content.Context;

import com.app.baseframework.okhttp.SmgHttpClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.talvonia.imageloader.R;

import java.io.InputStream;

import okhttp3.Call;

public class CustomGlideModule implements GlideModule {

    /**
     * Set once by the static block before any instance exists, then read by registerComponents.
     */
    private static boolean hasDepSmgHttp;

    // The SmgHttpClient dependency is optional; detect whether it is on the classpath.
    static {
        try {
            Class.forName("com.app.baseframework.okhttp.SmgHttpClient");
            hasDepSmgHttp = true;
        } catch (ClassNotFoundException e) {
            hasDepSmgHttp = false;
        }
    }

    private Call.Factory buildUnSafeOkHttpClient() {
        return SmgHttpClient.getInstance().getOkHttpClient();
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Without this guard, buildUnSafeOkHttpClient would reference the absent class and fail at
        // runtime.
        if (!hasDepSmgHttp) {
            return;
        }
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(buildUnSafeOkHttpClient()));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        try {
            ViewTarget.setTagId(R.id.image_loader_request_id);
        } catch (Exception e) {
            // The tag id can only be set once; ignore failures here.
        }
        // RGB_565 takes two bytes per pixel instead of four, halving bitmap memory but dropping
        // alpha.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }
}
