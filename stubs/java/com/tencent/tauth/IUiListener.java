/*
 * Stand-in for the QQ open SDK (com.tencent.tauth; no registry serves it): IUiListener, the receiver of a QQ request's answer.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
