/*
 * Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay.unify; no registry serves it): UnifyPayRequest, a payment order for one channel ("01" WeChat, "02" Alipay, "03" UnionPay).
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public String payChannel;
    public String payData;
}
