/*
 * Handles the click stage of the dynamic-layout chain with a list of click-event interceptors kept
 * in ascending priority. The list starts with three built-in interceptors and can take more
 * through addInterceptor. Each interceptor is matched against the item's extraInfo string, and the
 * first one that fits and reports the item handled ends the chain with true. Otherwise, when
 * isNext is true, the item goes on to DynamicMappingManager. indexNum is shared: onAction starts
 * from zero, and nextAction resumes after the last interceptor that acted.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseApplication;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl.DynamicBrowser;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl.DynamicNavBarHidden;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl.DynamicPrompt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// 动态布局拦截器 点击事件管理，该类可以自由修改添加拦截器优先级
public class DynamicClickManager {

    // 拦截的集合
    private List<IDynamicInterceptor> mInterceptor;
    // 正在执行的下标
    private int indexNum;

    /**
     * 内部类单例
     */
    private DynamicClickManager() {
        indexNum = 0;
        mInterceptor = new ArrayList<IDynamicInterceptor>();

        // 按优先级升序执行 数字小的先执行
        mInterceptor.add(new DynamicPrompt(1));
        // After sorting, the prompt interceptor (1) runs first, then the browser, then the nav-bar
        // interceptor (Integer.MAX_VALUE - 2), because the browser's priority lies between the
        // other two.
        mInterceptor.add(new DynamicBrowser(1073741836));
        mInterceptor.add(new DynamicNavBarHidden(Integer.MAX_VALUE - 2));


        // 对加入的拦截类 进行排序
        sort();
    }

    private static final class DynamicClickManagerHolder {
        private static DynamicClickManager instance = new DynamicClickManager();
    }

    public final static DynamicClickManager getInstance() {
        return DynamicClickManagerHolder.instance;
    }

    // 添加拦截器
    public void addInterceptor(IDynamicInterceptor interceptor) {
        mInterceptor.add(interceptor);
        // Re-sorting on every add places a new interceptor by its priority among the built-in
        // ones, not at the end of the list.
        sort();
    }

    // 对 addInterceptor 中加入的拦截类 按优先级 进行排序
    private void sort() {
        Comparator<IDynamicInterceptor> comparator = new Comparator<IDynamicInterceptor>() {
            public int compare(IDynamicInterceptor s1, IDynamicInterceptor s2) {
                return s1.priority > s2.priority ? 1 : -1;
            }
        };
        Collections.sort(mInterceptor, comparator);
    }

    public boolean onAction(Context context, DynamicLayoutContentBean item){
        return onAction(context, item, false);
    }

    /**
     * 按照设定的拦截器 集合进行依次执行
     * @param context
     * @param item
     * @param isNext 为true时 拦截器均未处理则交由下一级管理器继续处理
     * @return
     */
    public boolean onAction(Context context, DynamicLayoutContentBean item, boolean isNext){
        indexNum = 0;
        while (indexNum  <  mInterceptor.size()){
            // An item with empty extraInfo matches no interceptor: the loop just walks past all of
            // them and then falls through to the next manager, or returns false.
            if (!StringUtil.isEmpty(item.getExtraInfo())){
                if (mInterceptor.get(indexNum).fit(item.getExtraInfo())){
                    if (mInterceptor.get(indexNum).doAction(context, item)){
                        indexNum++;
                        // Stopping here leaves indexNum one past this interceptor for a later
                        // nextAction.
                        return true;
                    }
                }
            }
            indexNum++;
        }
        if (isNext){
            return DynamicMappingManager.getInstance().onAction(context, item, isNext);
        }
        return  false;
    }

    /**
     * 继续向下执行优先级的拦截器
     * @param context
     * @param item
     * @param isNext
     * @return
     */
    public boolean nextAction(Context context, DynamicLayoutContentBean item, boolean isNext){

        while (indexNum  <  mInterceptor.size()){
            // The same empty-extraInfo guard as onAction applies, so such an item only advances
            // indexNum to the end of the list.
            if (!StringUtil.isEmpty(item.getExtraInfo())) {
                if (mInterceptor.get(indexNum).fit(item.getExtraInfo())) {
                    if (mInterceptor.get(indexNum).doAction(context, item)) {
                        indexNum++;
                        return true;
                    }
                }
            }
            indexNum++;
        }
        if (isNext){
            return DynamicMappingManager.getInstance().onAction(context, item, isNext);
        }
        return  false;
    }




    public void onMockNativeInfo(){
        DynamicUtil.initDynamicLocalData(AppBaseApplication.app, "DemoDynamicData.txt");
    }


}
