/*
 * Stand-in for the cloud-sign SDK (com.byzk.cloudsignsdk; no registry serves it): ResultVO, a call's answer (flag and data).
 */
package com.byzk.cloudsignsdk.vo;

public class ResultVO {

    private final int flag;
    private final String data;

    public ResultVO(int flag, String data) {
        this.flag = flag;
        this.data = data;
    }

    public int getFlag() {
        return flag;
    }

    public String getData() {
        return data;
    }
}
