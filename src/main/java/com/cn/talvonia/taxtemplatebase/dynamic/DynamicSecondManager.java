/*
 * Opens a follow-up screen for a dynamic-layout item that no earlier manager handled. It first
 * looks up the item by itemID in the layout list stored as JSON under the preference key
 * dynamic_layout_list. If the item has second-page data, it opens SecondDynamicLayoutActivity with
 * that data and the settings of the group that holds the item. Otherwise it takes the item's
 * visitPath, or its path when visitPath is empty, and opens a web page in the web activity
 * registered with WebEvent or in TaxX5WebView. In both branches, an extraInfo containing
 * TRANSITION must parse as JSON, or nothing is started.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebEvent;
import com.cn.talvonia.taxtemplatebase.activity.SecondDynamicLayoutActivity;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxX5WebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在动态布局的系列拦截器中找不到该项时 则会进入二级页面
 */
public class DynamicSecondManager {


    /**
     * 内部类单例
     */
    private DynamicSecondManager() {

    }

    private static final class DynamicClickManagerHolder {
        private static DynamicSecondManager instance = new DynamicSecondManager();
    }

    public final static DynamicSecondManager getInstance() {
        return DynamicClickManagerHolder.instance;
    }

    // 获取上一级页面的 List<DynamicLayoutBean> 并打开
    public boolean onAction(Context context, DynamicLayoutContentBean item){
        String dynamicLayoutListString = PreferencesUtil.getString("dynamic_layout_list");
        // A missing saved list, or one that does not parse, returns false before any second-page
        // or web lookup.
        if(dynamicLayoutListString == null) {
            return false;
        }
        List<DynamicLayoutBean> initDataList = (List<DynamicLayoutBean>) JsonUtil.getClazzByGson(dynamicLayoutListString, DynamicLayoutBean.class);
        if(initDataList == null ){
            return false;
        }

        // The secondPageData check is part of the loop condition, so an item with null or empty
        // secondPageData skips the lookup and goes straight to the URL handling.
        for (int i = 0; i < initDataList.size() && null != item.getSecondPageData() && item.getSecondPageData().size() > 0; i++) {

            for (int j = 0; j < initDataList.get(i).getItems().size(); j++) {
                if(((DynamicLayoutContentBean) initDataList.get(i).getItems().get(j)).getItemID().equals(item.getItemID())) {
                    Bundle bundle = new Bundle();
                    // The item's own second-page data and name go into the bundle, but the layout
                    // type and the number per row come from the group that contains the item.
                    bundle.putString("secondGridSecondData", JsonUtil.getJsonStringByGson(item.getSecondPageData()));

                    bundle.putString("secondGridTitle", item.getItemName());

                    bundle.putInt("secondGridLayoutType", initDataList.get(i).getLayoutType());
                    bundle.putString("secondGridNumberInRow", initDataList.get(i).getNumberInRow());

                    if(item.getExtraInfo() != null && item.getExtraInfo().contains("TRANSITION")){
                        // 仅当 extraInfo 为合法 JSON 时才跳转
                        try { new JSONObject(item.getExtraInfo());
                            gotoSecondDynamicLayoutActivity(context, bundle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }else{
                        gotoSecondDynamicLayoutActivity(context, bundle);
                    }
                    return true;
                }
            }

        }

        String url;
        // visitPath takes precedence: with an empty visitPath and a path of "help/index.html", url
        // becomes "help/index.html".
        if (StringUtil.isEmpty(item.getVisitPath())) {
            url = item.getPath();
        } else {
            url = item.getVisitPath();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if(!StringUtil.isBlank(url)) {
            if (url.contains("http")) {
                bundle.putString("url", url);
                bundle.putString("title", item.getItemName());
            } else if (url.contains("htm")) {

                bundle.putString("url", "file:///android_asset/" + url);
                bundle.putString("title", item.getItemName());
            } else {
                return false;
            }


            if (item.getExtraInfo() != null && item.getExtraInfo().contains("TRANSITION")){
                try {
                    new JSONObject(item.getExtraInfo());
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A web activity class registered with WebEvent replaces the default
                    // TaxX5WebView.
                    if (null == WebEvent.getInstance().getWebClass()) {
                        intent.setClass(context, TaxX5WebView.class);
                    } else {
                        intent.setClass(context, WebEvent.getInstance().getWebClass());
                    }
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
            }else{
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (null == WebEvent.getInstance().getWebClass()) {
                    intent.setClass(context, TaxX5WebView.class);
                } else {
                    intent.setClass(context, WebEvent.getInstance().getWebClass());
                }
                context.startActivity(intent);
            }


            // Returns true for any web or html url, even when the TRANSITION check stops the start.
            return true;
        }
        return false;
    }


    /**
     * app 中二级页面 跳转
     * @param context
     * @param bundle
     */
    private void gotoSecondDynamicLayoutActivity(Context context, Bundle bundle){
        // Unlike the web branch, this start casts context to Activity, so a non-Activity context
        // throws ClassCastException. No NEW_TASK flag is added.
        Intent intent = new Intent( context , SecondDynamicLayoutActivity.class);

        intent.putExtras(bundle);
        ((Activity)context).startActivity(intent);

    }


}
