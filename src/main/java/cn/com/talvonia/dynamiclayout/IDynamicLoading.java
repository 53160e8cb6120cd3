/*
 * Supplies the single view shown everywhere while dynamic content loads.
 */
package cn.com.talvonia.dynamiclayout;

import android.view.View;

/**
 * 设置loading统一的view
 */
public interface IDynamicLoading {
    View getLoadingView();
}
