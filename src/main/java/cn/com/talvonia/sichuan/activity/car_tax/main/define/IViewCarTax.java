package cn.com.talvonia.sichuan.activity.car_tax.main.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * 车购税主页的View层接口
 */
public interface IViewCarTax extends IViewBase {


}
