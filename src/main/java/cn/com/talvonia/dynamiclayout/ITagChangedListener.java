/*
 * Single-method callback handing over a DynamicLayoutBean through changed().
 */
package cn.com.talvonia.dynamiclayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

public interface ITagChangedListener {
    void changed(DynamicLayoutBean body);
}
