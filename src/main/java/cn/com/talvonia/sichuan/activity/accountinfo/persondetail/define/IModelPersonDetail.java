/*
 * Model contract whose portrait update the controller's requestUpdatePortrait drives.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.persondetail.define;

public interface IModelPersonDetail {
    void updatePortrait();
}
