package com.app.baseframework.web;

import android.view.View;
import android.widget.TextView;

/**
 * Styles a web screen's title bar when it is shown and when the page hides it.
 */
public interface IWebTitleBarDisplayListener {
    void onTitleBarShow(View titleBar, TextView backBtn, TextView closeBtn, TextView titleText);

    void onTitleBarHidden(View titleBar, TextView backBtn, TextView closeBtn, TextView titleText);
}
