/*
 * Callback pair reporting whether a storage clearing operation succeeded or failed.
 */
package com.app.baseframework.manager.storagecache.define;

public interface DataClearListener {
    void success();

    void fail();
}
