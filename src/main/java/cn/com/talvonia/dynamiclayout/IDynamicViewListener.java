/*
 * View callbacks to show a dynamic layout, clear it, or show progress.
 */
package cn.com.talvonia.dynamiclayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

public interface IDynamicViewListener {
    /**
     * 更新
     */
    void setView(DynamicLayoutBean body);

    void clearView();

    void showProgressView();
}
