/*
 * Receives the progress statuses and the final result of an IFAA step.
 */
package com.valmeza.ifaa.biz;

import com.valmeza.ifaa.AuthStatusCode;
import com.valmeza.ifaa.bean.IFAAResult;

public interface IFAACallback {

    void onStatus(AuthStatusCode status);

    void onResult(IFAAResult result);
}
