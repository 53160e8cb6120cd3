/*
 * Builds one tagged menu view, adds it to parent and returns it, or null.
 */
package com.cn.talvonia.taxtemplatebase.common.title.define;

import android.view.View;
import android.view.ViewGroup;

public interface IAddTitleMenu {
    View doAddView(ViewGroup parent,String tag);
}
