/*
 * onCreate reads the intent's title and orientation, wires the title bar, creates and initializes
 * WebUtil, then runs the subclass's configuratWebSetting; onPostCreate loads the page. Back
 * handling, title changes from the page, the more menu and activity results pass through webUtil
 * or WebEvent's app-wide listeners. Subclasses change the behavior by overriding loadUrl,
 * configuratWebSetting, onBackEvent and onWebGoBackEvent.
 */
package com.app.baseframework.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.choosedialog.ChooseItemDialog;
import com.app.baseframework.web.choosedialog.ChooseManager;
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.choosedialog.define.ChooseItemClickListener;

/**
 * A web page screen over the system WebView. The intent's extras: "url" (the page), "title" (else the page's
 * own title shows), "screenOrientation" ("landscape" / "portrait"), "additionalHttpHeaders" (read by
 * subclasses in loadUrl(WebView, String)). Pages reach the app through the JS bridge (WebUtil).
 */
public class WebActivity extends AppCompatActivity implements IHandleWebContentListener {
    protected WebUtil webUtil;
    protected View titleBar;
    protected TextView backBtn;
    protected TextView closeBtn;
    protected TextView titleText;
    protected TextView moreBtn;
    private View waitingView;
    /**
     * True once a title is fixed by the intent or by onChangeTitleContent; titles from the page
     * are then ignored.
     */
    private boolean fixedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_base);
        Bundle bundle = getIntent().getExtras();
        String title = bundle == null ? null : bundle.getString("title");
        String orientation = bundle == null ? null : bundle.getString("screenOrientation");
        // Any other value, or none, leaves the orientation unchanged.
        if ("landscape".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("portrait".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initTitleBar(title);
        waitingView = findViewById(R.id.web_waiting);

        WebView webView = findViewById(R.id.webView);
        // webUtil must exist before goBack, onActivityResult or the more menu use it.
        webUtil = new WebUtil(this, webView, this);
        webUtil.init();
        // Runs after webUtil.init and hands the subclass the WebView's live settings object.
        configuratWebSetting(webView.getSettings());
    }

    /**
     * The page loads once the screen's onCreate has run, so that what a subclass sets up there (its user agent) applies.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        WebView webView = findViewById(R.id.webView);
        String url = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("url");
        // The one-argument hook runs first, even with no url, so a subclass can set clients or
        // load a page of its own.
        loadUrl(webView);
        // An empty or missing url loads nothing here; a subclass that returns true has loaded it
        // itself.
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
        // An empty title counts as none, so the page's own title will fill the bar.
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
                // Close skips the page history: it finishes the screen unless onBackEvent claims
                // the event.
                if (!onBackEvent()) {
                    finish();
                }
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog();
            }
        });
        // The app-wide listener styles the bar at start the same way as when it is shown again
        // later.
        if (WebEvent.getInstance().getTitleBarDisplayListener() != null) {
            WebEvent.getInstance().getTitleBarDisplayListener().onTitleBarShow(titleBar, backBtn, closeBtn, titleText);
        }
    }

    /**
     * The long-press / "more" menu: the items the page set on webUtil, each run by ChooseManager.
     */
    private void showChooseDialog() {
        ChooseItemDialog dialog = ChooseItemDialog.Companion.newInstance(chooseItemsJson(this, webUtil.getChooseItemBeans()));
        dialog.setItemClickListener(new ChooseItemClickListener() {
            @Override
            public void onClick(ChooseItemBean itemBean) {
                ChooseManager.INSTANCE.doAction(WebActivity.this, itemBean, webUtil);
            }
        });
        dialog.show(getSupportFragmentManager(), "choose");
    }

    /**
     * The menu's items as JSON: the page's, else refresh / open in browser / copy link.
     */
    public static String chooseItemsJson(Context context, List<ChooseItemBean> items) {
        // Null and empty both fall back to the defaults: a page that set no items gets refresh,
        // webBrowser and copyUrl.
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
            items.add(new ChooseItemBean(context.getString(R.string.web_choose_refresh), null, "refresh", null));
            items.add(new ChooseItemBean(context.getString(R.string.web_choose_browser), null, "webBrowser", null));
            items.add(new ChooseItemBean(context.getString(R.string.web_choose_copy), null, "copyUrl", null));
        }
        return JsonUtil.getJsonStringByGson(items);
    }

    /**
     * Hook to set the WebView's client, or to load a page of the screen's own.
     */
    protected void loadUrl(WebView webView) {
    }

    /**
     * Loads url in its own way and returns true, or returns false to have the screen load it.
     */
    protected boolean loadUrl(WebView webView, String url) {
        // The default declines, so onPostCreate calls webView.loadUrl itself.
        return false;
    }

    protected void configuratWebSetting(WebSettings settings) {
    }

    /**
     * Back: the page's history first, then the screen. True from onWebGoBackEvent / onBackEvent keeps the
     * step from happening.
     */
    private void goBack() {
        WebView webView = webUtil.getWebView();
        // With two pages in the history, back steps the WebView back; on the first page it closes
        // the screen.
        if (webView.canGoBack()) {
            if (!onWebGoBackEvent()) {
                webView.goBack();
            }
        } else if (!onBackEvent()) {
            finish();
        }
    }

    /**
     * Subclass hook: returning true keeps the screen open on back or close.
     */
    public boolean onBackEvent() {
        return false;
    }

    /**
     * Subclass hook: returning true stops the WebView's step back through history.
     */
    public boolean onWebGoBackEvent() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the system's default back never runs and goBack decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onChangeTitleBarHidden(boolean hidden) {
        // GONE frees the bar's space in the layout, not just its pixels.
        titleBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        IWebTitleBarDisplayListener listener = WebEvent.getInstance().getTitleBarDisplayListener();
        if (listener != null) {
            if (hidden) {
                listener.onTitleBarHidden(titleBar, backBtn, closeBtn, titleText);
            } else {
                listener.onTitleBarShow(titleBar, backBtn, closeBtn, titleText);
            }
        }
    }

    public void onChangeTitleContent(String title) {
        // A title set by the page sticks: later titles from the page no longer replace it.
        fixedTitle = true;
        titleText.setText(title);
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
        // Returning false lets the chrome client draw its default progress line.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // webUtil sees the result first, then ChooseManager gets it for the menu actions.
        webUtil.onActivityResult(requestCode, resultCode, data);
        ChooseManager.INSTANCE.broadcastActivityResult(requestCode, resultCode, data, webUtil);
    }

    @Override
    protected void onDestroy() {
        // The WebView is fetched before super.onDestroy and destroyed only after it, so it is
        // released last.
        WebView webView = webUtil == null ? null : webUtil.getWebView();
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
