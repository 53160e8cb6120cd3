/*
 * Model contract that sends the old and new password to the server.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.define;

public interface IModelResetPassword {
    void iRequestResetPassword(String oldPwd, String newPwd);
}
