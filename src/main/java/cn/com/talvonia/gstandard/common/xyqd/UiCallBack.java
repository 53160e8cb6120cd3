/*
 * Receives loading toggles and failures, each tagged with QUERY_AGREEMENT or SAVE_AGREEMENT for
 * the request that failed.
 */
package cn.com.talvonia.gstandard.common.xyqd;

/**
 * UI相关回调
 */
public interface UiCallBack {
    //查询协议
    int QUERY_AGREEMENT = 1;
    //保存协议
    int SAVE_AGREEMENT = 2;

    void onAgreementLoading(boolean isShow);

    void onAgreementFailure(int type, String msgCode, String msgInfo);
}
