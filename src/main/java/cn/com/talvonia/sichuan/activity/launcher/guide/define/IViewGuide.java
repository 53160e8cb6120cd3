/*
 * View contract the guide controller uses to move on to the main page.
 */
package cn.com.talvonia.sichuan.activity.launcher.guide.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewGuide extends IViewBase {
    
    void openMainPage();
    
}
