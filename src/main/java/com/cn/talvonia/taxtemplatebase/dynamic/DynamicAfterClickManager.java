/*
 * Sends a click on a dynamic-layout item through a list of mapping-bean interceptors sorted by
 * priority, and stops at the first interceptor that both fits the item and reports that it handled
 * it. Interceptors are added at runtime, and the list is re-sorted after each add. The field
 * indexNum is shared by both entry points: onAction starts from zero, and nextAction continues
 * from where the previous call stopped. When no interceptor handles the item and isNext is true,
 * the item goes on to DynamicSecondManager.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.common.base.AppBaseApplication;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingBeanInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// 动态布局 后置拦截器
public class DynamicAfterClickManager {

    // 拦截的集合
    private List<IDynamicMappingBeanInterceptor> mInterceptor;

    // 正在执行的下标
    private int indexNum;

    /**
     * 内部类单例
     */
    private DynamicAfterClickManager() {
        indexNum = 0;
        mInterceptor = new ArrayList<IDynamicMappingBeanInterceptor>();
    }

    private static final class DynamicClickManagerHolder {
        /**
         * Created when getInstance first loads the holder class, so class initialization builds
         * exactly one instance, and only when it is first needed.
         */
        private static DynamicAfterClickManager instance = new DynamicAfterClickManager();
    }

    public final static DynamicAfterClickManager getInstance() {
        return DynamicClickManagerHolder.instance;
    }

    // 添加拦截器
    public void addInterceptor(IDynamicMappingBeanInterceptor interceptor) {
        mInterceptor.add(interceptor);
        sort();
    }

    // 对 addInterceptor 中加入的拦截类 按优先级 进行排序
    private void sort() {
        Comparator<IDynamicMappingBeanInterceptor> comparator = new Comparator<IDynamicMappingBeanInterceptor>() {
            public int compare(IDynamicMappingBeanInterceptor s1, IDynamicMappingBeanInterceptor s2) {
                // Sorts by ascending priority, so a lower number runs earlier: for priorities 5
                // and 2 this returns 1, and the interceptor with 2 moves ahead.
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
            // An interceptor whose doAction returns false does not end the loop, so the next
            // fitting interceptor still gets the item.
            if (mInterceptor.get(indexNum).fit(item)){
                if (mInterceptor.get(indexNum).doAction(context, item)){
                    // indexNum is advanced before returning, so it points one past the interceptor
                    // that handled the item, which is where nextAction resumes.
                    indexNum++;
                    return true;
                }
            }
            indexNum++;
        }
        if (isNext){
            return DynamicSecondManager.getInstance().onAction(context, item);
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

        while (indexNum  <  mInterceptor.size()){//如果超出，则表示为结束，直接跳转二级布局弹出
            if (mInterceptor.get(indexNum).fit(item)){
                if (mInterceptor.get(indexNum).doAction(context, item)){
                    indexNum++;
                    return true;
                }
            }
            indexNum++;
        }
        if (isNext){
            return DynamicSecondManager.getInstance().onAction(context, item);
        }
        return  false;
    }




    /**
     * This is separate from the interceptor chain: it passes the application instance and the
     * asset name to DynamicUtil to load local layout data.
     */
    public void onMockNativeInfo(){
        DynamicUtil.initDynamicLocalData(AppBaseApplication.app, "DemoDynamicData.txt");
    }


}
