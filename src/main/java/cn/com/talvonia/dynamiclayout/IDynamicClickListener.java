package cn.com.talvonia.dynamiclayout;

import android.view.View;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * 动态布局点击事件
 */
public interface IDynamicClickListener {
    /**
     * 动态布局点击事件
     * @param v 点击的view
     * @param dynamicLayoutContentBean 需要跳转的链接bean
     * @return true:已消费;false:未消费
     */
    boolean onClick(View v, DynamicLayoutContentBean dynamicLayoutContentBean);
}
