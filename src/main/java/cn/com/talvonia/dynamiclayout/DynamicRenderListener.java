package cn.com.talvonia.dynamiclayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.view.ViewHolder;

/**
 * Hook that DynamicAdapter calls for each ordinary-mode row after its default binding, passing the
 * row's holder, bean and position.
 */
public interface DynamicRenderListener {
    void convert(ViewHolder holder, DynamicLayoutContentBean bean, int position);
    void setViews(DynamicAdapter dynamicAdapter);
}
