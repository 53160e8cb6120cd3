package com.app.baseframework.web;

/**
 * The web screen that links open in when the app registers no web class of its own (WebEvent.getWebClass()).
 */
public class WebNewActivity extends WebActivity {
}
