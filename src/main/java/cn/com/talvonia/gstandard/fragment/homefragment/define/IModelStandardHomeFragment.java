package cn.com.talvonia.gstandard.fragment.homefragment.define;

/**
 * 首页 数据层
 */
public interface IModelStandardHomeFragment {
    /**
     * 请求功能红点
     */
    void iGetRedPoints();
}
