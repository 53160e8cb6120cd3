/*
 * View contract for filling the person-detail fields from a user bean and for showing a new
 * portrait from an image URL.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.persondetail.define;

import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewPersonDetail extends IViewBase {
    void initPersonDetail(UserCommonBean userCommonBean);

    void changDetailPotrait(String imageUrl);
}
