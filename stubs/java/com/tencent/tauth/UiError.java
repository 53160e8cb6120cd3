/*
 * Stand-in for the QQ open SDK (com.tencent.tauth; no registry serves it): UiError, the error a QQ request is answered with.
 */
package com.tencent.tauth;

public class UiError {

    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
