/*
 * Declares the one model call that ResetNamePresenter hands a validated reset request to.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetname.define;

public interface IResetNameModel {
  void resetPhoneOrName(String appid, String type);
}
