package com.app.baseframework.web.x5web;

/**
 * The X5 web screen that links open in when the app registers no web class of its own.
 */
public class X5WebNewActivity extends X5WebActivity {
}
