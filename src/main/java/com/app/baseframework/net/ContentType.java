/*
 * Names the two body formats a request can use, multipart and JSON.
 */
package com.app.baseframework.net;

/**
 * 内容类型
 */
public enum ContentType {

    Multipart, Json
}
