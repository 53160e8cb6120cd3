/*
 * Shows a web page in an X5WebView under a title bar and wires up that bar's back, close and more
 * buttons. onCreate reads the "title" and "screenOrientation" extras and builds the title bar. It
 * then hands the view, the progress line and this screen (as the content listener) to an
 * X5WebUtil, and calls configuratWebSetting with the view's settings. onPostCreate runs the
 * loadUrl hooks and then loads the "url" extra. The back key and the back button share goBack,
 * which tries web history first and closes the screen only when neither history nor onBackEvent
 * takes the step. The onChange… methods and onShowWaitingView apply changes to the title bar,
 * title, more button and waiting view, and the bar's styling comes from the listener held in
 * X5WebEvent.
 */
package com.app.baseframework.web.x5web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.web.IWebTitleBarDisplayListener;
import com.app.baseframework.web.R;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.choosedialog.ChooseItemDialog;
import com.app.baseframework.web.choosedialog.ChooseManager;
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.choosedialog.define.ChooseItemClickListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * A web page screen over the X5 WebView, with the extras and title bar of WebActivity.
 */
public class X5WebActivity extends AppCompatActivity implements IHandleX5WebContentListener {
    protected X5WebUtil webUtil;
    protected View titleBar;
    protected TextView backBtn;
    protected TextView closeBtn;
    protected TextView titleText;
    protected TextView moreBtn;
    private View waitingView;
    /**
     * True once a title has come from the "title" extra or from onChangeTitleContent; while it is
     * true, page titles passed to onReceivedTitle are ignored.
     */
    private boolean fixedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5web_base);
        Bundle bundle = getIntent().getExtras();
        String title = bundle == null ? null : bundle.getString("title");
        String orientation = bundle == null ? null : bundle.getString("screenOrientation");
        // Any other value, or no extra, leaves the orientation unchanged.
        if ("landscape".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("portrait".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initTitleBar(title);
        waitingView = findViewById(R.id.web_waiting);

        X5WebView webView = findViewById(R.id.x5WebView);
        // init runs before configuratWebSetting, so anything a subclass sets in that hook is
        // applied after X5WebUtil's own setup.
        webUtil = new X5WebUtil(this, null, (LineProgressView) findViewById(R.id.lineProgressView), webView, this);
        webUtil.init();
        configuratWebSetting(webView.getSettings());
    }

    /**
     * The page loads once the screen's onCreate has run, so that what a subclass sets up there (its user agent) applies.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        X5WebView webView = findViewById(R.id.x5WebView);
        String url = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("url");
        // The one-argument hook always runs, even with no url extra. The url is then offered to
        // the two-argument hook and is loaded here only if that hook returns false. Example: with
        // an empty url extra, only loadUrl(webView) runs.
        loadUrl(webView);
        if (!TextUtils.isEmpty(url) && !loadUrl(webView, url)) {
            webView.loadUrl(url);
        }
    }

    private void initTitleBar(String title) {
        titleBar = findViewById(R.id.web_title_bar);
        backBtn = findViewById(R.id.web_back);
        closeBtn = findViewById(R.id.web_close);
        titleText = findViewById(R.id.web_title);
        moreBtn = findViewById(R.id.web_more);
        // A null or empty title extra leaves fixedTitle false, so the page's own title fills the
        // bar.
        fixedTitle = !TextUtils.isEmpty(title);
        titleText.setText(title);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button skips web history: it only asks onBackEvent, and finishes
                // unless that returns true.
                if (!onBackEvent()) {
                    finish();
                }
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog from webUtil's current item list, turned into JSON
                // by WebActivity.chooseItemsJson. A picked item goes to ChooseManager together
                // with webUtil, so the action can work on this page.
                ChooseItemDialog dialog = ChooseItemDialog.Companion.newInstance(WebActivity.chooseItemsJson(X5WebActivity.this, webUtil.getChooseItemBeans()));
                dialog.setItemClickListener(new ChooseItemClickListener() {
                    @Override
                    public void onClick(ChooseItemBean itemBean) {
                        ChooseManager.INSTANCE.doAction(X5WebActivity.this, itemBean, webUtil);
                    }
                });
                dialog.show(getSupportFragmentManager(), "choose");
            }
        });
        // If a global title bar listener is set, it styles the bar once at creation, with the same
        // call that onChangeTitleBarHidden(false) makes later.
        if (X5WebEvent.getInstance().getTitleBarDisplayListener() != null) {
            X5WebEvent.getInstance().getTitleBarDisplayListener().onTitleBarShow(titleBar, backBtn, closeBtn, titleText);
        }
    }

    /**
     * Hook to set the X5 WebView's client, or to load a page of the screen's own.
     */
    public void loadUrl(X5WebView webView) {
    }

    /**
     * Loads url in its own way and returns true, or returns false to have the screen load it.
     */
    public boolean loadUrl(WebView webView, String url) {
        return false;
    }

    /**
     * Hook called once from onCreate with the X5WebView's settings, after X5WebUtil.init; it does
     * nothing here.
     */
    public void configuratWebSetting(WebSettings settings) {
    }

    /**
     * Order: web history first (onWebGoBackEvent may take the step in place of webView.goBack),
     * then onBackEvent, then finish. Example: on the first page canGoBack is false, so when both
     * hooks return false the screen closes.
     */
    private void goBack() {
        WebView webView = webUtil.getWebView();
        if (webView.canGoBack()) {
            if (!onWebGoBackEvent()) {
                webView.goBack();
            }
        } else if (!onBackEvent()) {
            finish();
        }
    }

    /**
     * Returning true keeps the screen open for the close button, and for the back button or back
     * key when there is no web history left.
     */
    public boolean onBackEvent() {
        return false;
    }

    /**
     * Returning true replaces webView.goBack() for a step that the web history could take.
     */
    public boolean onWebGoBackEvent() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the system's own back handling never runs for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * GONE takes the bar out of the layout. The global listener, if set, is told which of the two
     * states the bar entered.
     */
    public void onChangeTitleBarHidden(boolean hidden) {
        titleBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        IWebTitleBarDisplayListener listener = X5WebEvent.getInstance().getTitleBarDisplayListener();
        if (listener != null) {
            if (hidden) {
                listener.onTitleBarHidden(titleBar, backBtn, closeBtn, titleText);
            } else {
                listener.onTitleBarShow(titleBar, backBtn, closeBtn, titleText);
            }
        }
    }

    public void onChangeTitleContent(String title) {
        // Setting the title from code pins it: later titles reported by the page no longer replace
        // it.
        fixedTitle = true;
        titleText.setText(title);
    }

    public void onChangeMoreHeaderShow(boolean show) {
        moreBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onShowWaitingView(boolean show) {
        waitingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (!fixedTitle) {
            titleText.setText(title);
        }
    }

    @Override
    public boolean onProgressChange(View view, WebView webView, int progress) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to webUtil after the superclass has seen it.
        webUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // webUtil is null-checked because onDestroy can run for a screen whose onCreate never
        // reached its creation; the view is fetched before super.onDestroy and destroyed after it.
        WebView webView = webUtil == null ? null : webUtil.getWebView();
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
