package cn.com.talvonia.dynamiclayout;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * 计费产品的原生跳转
 */
public interface IDynamicNativeMappingListener {
    /**
     * 计费产品的原生跳转
     * @param v context
     */
    boolean startActivity(Context v, DynamicLayoutContentBean itemBean);
}
