package cn.com.talvonia.sichuan.activity.car_tax.complex.define;

/**
 * Implemented by the scan screen. State 0, 1 or 2 picks the initial, success or failure layout.
 */
public interface IViewScanComplexQR {

    /**
     * 刷新界面
     *
     * @param data  错误提示信息或者json串
     * @param state 成功失败
     * @param extra 成功信息
     */
    void iRefreshView(int state, String data, String extra);
}
