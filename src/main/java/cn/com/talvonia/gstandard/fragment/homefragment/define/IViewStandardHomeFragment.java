package cn.com.talvonia.gstandard.fragment.homefragment.define;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean;

/**
 * 首页 视图层
 */
public interface IViewStandardHomeFragment extends IViewBase {
    /**
     * 显示功能红点
     */
    void iGetRedPointsSuccess(List<RedPointBean> redPoints);
}
