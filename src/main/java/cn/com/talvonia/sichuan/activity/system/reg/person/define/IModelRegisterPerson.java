/*
 * Declares the network operations the personal-registration controller delegates to, plus access
 * to the identifier sent with them.
 */
package cn.com.talvonia.sichuan.activity.system.reg.person.define;

public interface IModelRegisterPerson {
    void iCheckSmrz(String sjhm, String xm, String sfzjhm, String sfzjlxDm);

    void onRequestRegister(String code, String password, String xm, String sfzjhm, String sfzjlxDm, String sjhm);

    void iGetVerification(String phone, String captcha);

    String iGetUUID();
}
