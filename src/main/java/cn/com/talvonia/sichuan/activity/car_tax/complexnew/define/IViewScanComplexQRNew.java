/*
 * View contract that redraws the screen for a result type code and its text.
 */
package cn.com.talvonia.sichuan.activity.car_tax.complexnew.define;

public interface IViewScanComplexQRNew {
    void iRefreshView(int type,String info);
    void iRefreshView(int type,String data,String tgcValue);
}
