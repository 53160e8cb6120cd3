/*
 * Controller contract for the home page's red-dot markers: one request call plus its success and
 * failure callbacks.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.define;

import java.util.List;

import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean;

/**
 * 首页 控制层
 */
public interface ICtrlStandardHomeFragment {
    /**
     * 加载功能红点（已登录时）
     */
    void iGetRedPoints();

    void iGetRedPointsSuccess(List<RedPointBean> redPoints);

    void iGetRedPointsFailure(String message);
}
