/*
 * Stand-in for the Baidu speech recognition SDK (no registry serves it): EventListener, the receiver of the recogniser's events.
 */
package com.baidu.speech;

public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
