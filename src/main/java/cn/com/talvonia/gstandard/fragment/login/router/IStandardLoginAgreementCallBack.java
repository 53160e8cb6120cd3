/*
 * Callback pair reporting whether the user accepted or declined the agreement.
 */
package cn.com.talvonia.gstandard.fragment.login.router;

public interface IStandardLoginAgreementCallBack {

    // 同意协议
    public void agree();

    // 不同意协议
    public void disAgree();
}
