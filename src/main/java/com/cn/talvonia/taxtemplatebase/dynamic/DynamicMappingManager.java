/*
 * Routes a dynamic-layout item by its path. Interceptors stay in the order they were registered,
 * and each is asked whether it fits item.getPath(). The first one that fits runs, and the chain
 * ends with true whatever its doAction does. When none fits and isNext is true, the item goes on
 * to DynamicAfterClickManager. indexNum is shared between onAction, which starts at zero, and
 * nextAction, which resumes where the last call stopped.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 拦截 Manager , 遍历容器中的拦截器执行拦截
 *
 * 备注：该类中 指向 指定的interceptor,所有该类为中转站，注意修改
 */
public class DynamicMappingManager  {

    // 拦截器集合
    List<IDynamicMappingInterceptor> mInterceptor;
    private int indexNum;

    private DynamicMappingManager() {
        indexNum = 0;
        mInterceptor = new ArrayList<IDynamicMappingInterceptor>();
    }

    public static DynamicMappingManager getInstance() {
        return DynamicMappingManagerHolder.instance;
    }


    // 添加拦截器 按加入顺序执行
    public void addInterceptor(IDynamicMappingInterceptor interceptor) {
        // No re-sort follows the add, unlike addInterceptor in the other managers.
        mInterceptor.add(interceptor);
    }


    // 按优先级 进行排序
    private void sort() {
        Comparator<IDynamicMappingInterceptor> comparator = new Comparator<IDynamicMappingInterceptor>() {
            public int compare(IDynamicMappingInterceptor s1, IDynamicMappingInterceptor s2) {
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
     * @param isNext 为true时 拦截器均未匹配则交由下一级管理器继续处理
     * @return
     */
    public boolean onAction(Context context, DynamicLayoutContentBean item, boolean isNext){
        indexNum = 0;
        while (indexNum  <  mInterceptor.size()){
            if (mInterceptor.get(indexNum).fit(item.getPath())){
                // The doAction result is ignored: fitting the path is enough to stop the chain and
                // return true.
                mInterceptor.get(indexNum).doAction(context, item);
                indexNum++;
                return true;
            }
            indexNum++;
        }
        if (isNext){
            return DynamicAfterClickManager.getInstance().onAction(context, item, isNext);
        }
        return  false;
    }

    public boolean nextAction(Context context, DynamicLayoutContentBean item, boolean isNext){

        while (indexNum  <  mInterceptor.size()){
            if (mInterceptor.get(indexNum).fit(item.getPath())){
                mInterceptor.get(indexNum).doAction(context, item);
                indexNum++;
                return true;
            }
            indexNum++;
        }
        if (isNext){
            // Reached only when no interceptor from indexNum onward fits the path.
            return DynamicAfterClickManager.getInstance().onAction(context, item, isNext);
        }
        return  false;
    }


    // 单例
    private static class DynamicMappingManagerHolder {// 懒汉式单例模式：在内部类被加载和初始化时，才创建instance实例对象
        private static final DynamicMappingManager instance = new DynamicMappingManager();
    }

}
