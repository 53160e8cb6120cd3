/*
 * Sends a dynamic-layout item through mapping-bean interceptors sorted by priority before the
 * click stage, and unlike the other managers it does not end the chain when one of them handles
 * the item. Interceptors are added at runtime, and each add re-sorts the list in ascending
 * priority. onAction runs at most one handling interceptor, searching from the start of the list,
 * and nextAction does the same from the shared indexNum. Both then pass the item to
 * DynamicClickManager when isNext is true.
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

/**
 * 动态布局 前置拦截器
 */
public class DynamicBeforeClickManager {

    // 拦截的集合
    private List<IDynamicMappingBeanInterceptor> mInterceptor;

    // 正在执行的下标
    private int indexNum;

    /**
     * 内部类单例
     */
    private DynamicBeforeClickManager() {
        indexNum = 0;
        mInterceptor = new ArrayList<IDynamicMappingBeanInterceptor>();
    }

    private static final class DynamicClickManagerHolder {
        private static DynamicBeforeClickManager instance = new DynamicBeforeClickManager();
    }

    public final static DynamicBeforeClickManager getInstance() {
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
                // Lower priority values come first, and the comparator returns only 1 or -1.
                return s1.priority > s2.priority ? 1 : -1;
            }
        };
        Collections.sort(mInterceptor, comparator);
    }




    /**
     * 按照设定的拦截器 集合进行依次执行
     * @param context
     * @param item
     * @param isNext 为true时 继续交由下一级管理器处理
     * @return
     */
    public boolean onAction(Context context, DynamicLayoutContentBean item, boolean isNext){
        indexNum = 0;
        while (indexNum  <  mInterceptor.size()){
            if (mInterceptor.get(indexNum).fit(item)){
                if (mInterceptor.get(indexNum).doAction(context, item)){
                    indexNum++;
                    // Uses break, not return, so the item still reaches DynamicClickManager when
                    // isNext is true. With isNext true the result is that manager's answer, and
                    // with isNext false it is false, whether or not an interceptor acted.
                    break;
                }
            }
            indexNum++;
        }
        if (isNext){
            return DynamicClickManager.getInstance().onAction(context, item, isNext);
        }
        return  false;
    }
    public boolean onAction(Context context, DynamicLayoutContentBean item){
        return onAction(context, item, false);
    }

    /**
     * 继续向下执行优先级的拦截器
     * @param context
     * @param item
     * @param isNext
     * @return
     */
    public boolean nextAction(Context context, DynamicLayoutContentBean item, boolean isNext){

        // Resumes at indexNum as the last onAction or nextAction left it, so interceptors before
        // that position are not tried again.
        while (indexNum  <  mInterceptor.size()){
            if (mInterceptor.get(indexNum).fit(item)){
                if (mInterceptor.get(indexNum).doAction(context, item)){
                    indexNum++;
                    break;
                }
            }
            indexNum++;
        }
        if (isNext){
            return DynamicClickManager.getInstance().onAction(context, item, isNext);
        }
        return  false;
    }



    /**
     * Loads the same local demo asset as onMockNativeInfo in the other managers.
     */
    public void onMockNativeInfo(){
        DynamicUtil.initDynamicLocalData(AppBaseApplication.app, "DemoDynamicData.txt");
    }




}
