package com.app.baseframework.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.baseframework.web.interfaces.ICallJsCallBack;

/**
 * A web page inside a fragment (e.g. a main tab), over the system WebView with the JS bridge; subclasses load
 * their page in loadUrl(WebView).
 */
public class WebFragment extends Fragment implements IHandleWebContentListener {
    protected WebUtil webUtil;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_base, container, false);
        WebView webView = root.findViewById(R.id.webView);
        webUtil = new WebUtil(requireContext(), this, webView, this);
        webUtil.init();
        loadUrl(webView);
        return root;
    }

    protected void loadUrl(WebView webView) {
    }

    /**
     * Calls the page's registered JS function funName with data; the page's answer reaches callBack.
     */
    public void callJsFun(String funName, String data, ICallJsCallBack callBack) {
        if (webUtil != null) {
            webUtil.callJsFun(funName, data, callBack);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }

    @Override
    public boolean onProgressChange(View view, WebView webView, int progress) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webUtil != null) {
            webUtil.onActivityResult(requestCode, resultCode, data);
        }
    }
}
