/*
 * Caches banner layout configurations in shared preferences and builds banner views from them for
 * containers that register by banner ID. A startup call stores a bundled JSON configuration. A
 * later network response is stored the same way and, for each registered ID, compared as JSON with
 * the cached copy, so only changed layouts get a new view. setBannerView shows the cached view or
 * a progress indicator at once, then puts its container's listener in a static map keyed by ID;
 * only containers registered before the response arrives are refreshed by it. Every key starts
 * with bannerKey followed by a segment such as _list, _bannerID_, _tag_ or _timestamp_.
 */
package cn.com.talvonia.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.talvonia.banner.bean.BannerLayoutBean;
import cn.com.talvonia.banner.bean.BannerLayoutContentBean;
import cn.com.talvonia.banner.bean.BannerRequestBean;
import cn.com.talvonia.banner.define.IBannerViewListener;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.customview.CustomProgressView;

import java.util.HashMap;
import java.util.List;

public class BannerUtil {
    /**
     * Prefix shared by every preference key this class writes, e.g. bannerKey_bannerID_home for a
     * banner whose ID is home.
     */
    public final static String bannerKey = "bannerKey";
    /**
     * Tag of the configuration most recently stored, from either the local file or the network
     * response.
     */
    public static String bannerTag;
    private static boolean isLoading;
    private static BannerView bannerView;
    /**
     * Listeners registered by setBannerView, one per banner ID; registering the same ID again
     * replaces the earlier container's listener, and no entry is removed in this class.
     */
    private static HashMap<String, IBannerViewListener> viewListenerMaps = new HashMap<>();

    /**
     * 供应用层使用
     * <p/>
     * 初始化默认本地版本，json字符串为本地文件
     *
     * @param context
     * @param jsonFileName
     */
    public static void initBannerLocalData(Context context, String jsonFileName) {
        // A null parse result returns at once and leaves every cached entry as it was.
        BannerRequestBean requestBean = JsonUtil.getClazzByGson(JsonUtil.getJsonFile(context, jsonFileName), BannerRequestBean.class);
        if (null == requestBean) return;
        bannerTag = requestBean.getTag();
        setDynamicDataByTag(bannerTag, requestBean);
        setTimestamp(bannerTag, requestBean.getTimestamp());
        List<BannerLayoutBean> bannerLayoutBeanList = requestBean.getDataList();//本地文件版本
        /** 将本地版本,所有对象全部存储到sp 方便每个线上布局配置做对比*/
        PreferencesUtil.putString(bannerKey + "_list", "" + JsonUtil.getJsonStringByGson(bannerLayoutBeanList));
        /** 将本地版本，每个线上布局配置 都转换成String进行存储,bannerkey + _  + bannerID  加id值以做标识用,取出时需要根据特定的id去取对应的值*/
        for (BannerLayoutBean bannerLayoutBean : bannerLayoutBeanList) {
            if (bannerLayoutBean.getBannerData() != null) {
                for (BannerLayoutContentBean headLineBean : bannerLayoutBean.getBannerData()) {
                    headLineBean.setBannerID(bannerLayoutBean.getBannerID());
                }
            }
            // One entry per layout, keyed bannerKey_bannerID_<id>; the network comparison and
            // getViewFromDiskByFitId read exactly this key, so the format must stay identical
            // everywhere it is built.
            PreferencesUtil.putString(bannerKey + "_" + "bannerID" + "_" + bannerLayoutBean.getBannerID(), JsonUtil.getJsonStringByGson(bannerLayoutBean));
        }
    }


    /**
     * 供应用层使用
     * <p/>
     * 获取接口版本更新（服务端）
     *
     * @param context
     * @param request
     */
    public static void checkViewUpdate(final Context context, NetRequest request) {
        // The listener is attached before doRequestAsyn below, and every view refresh after the
        // request happens inside these callbacks.
        request.setINetResultListener(new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse netResponse, String busiCode) {
                isLoading = false;
                BannerRequestBean requestBean = null;
                if (netResponse.getResult() != null) {
                    requestBean = JsonUtil.getClazzByGson(netResponse.getResult().toString(), BannerRequestBean.class);
                }
                // A null result or failed parse ends the callback without touching the cache or
                // any registered view.
                if (null == requestBean) return;
                // The whole response and its timestamp are cached under its tag before any
                // comparison, as on the local-file path.
                bannerTag = requestBean.getTag();
                setDynamicDataByTag(bannerTag, requestBean);
                setTimestamp(bannerTag, requestBean.getTimestamp());
                List<BannerLayoutBean> bannerLayoutBeanList = requestBean.getDataList();
                PreferencesUtil.putString(bannerKey + "_list", "" + JsonUtil.getJsonStringByGson(bannerLayoutBeanList));
                /** 遍历注册view集合 然后找到接口返回数据，对比是否需要更新view*/
                for (String bannerID : viewListenerMaps.keySet()) {
                    // Only a layout in the response whose ID equals the registered ID triggers a
                    // callback; a registered ID absent from the response gets no call at all.
                    IBannerViewListener listener = viewListenerMaps.get(bannerID);
                    for (BannerLayoutBean bannerLayoutBean : bannerLayoutBeanList) {
                        if (bannerID.equals(bannerLayoutBean.getBannerID())) {
                            // Items are stamped with the layout ID exactly as when the cached
                            // entry was written; otherwise the JSON strings would differ for
                            // unchanged data and every banner would be rebuilt.
                            if (bannerLayoutBean.getBannerData() != null) {
                                for (BannerLayoutContentBean headLineBean : bannerLayoutBean.getBannerData()) {
                                    headLineBean.setBannerID(bannerLayoutBean.getBannerID());
                                }
                            }
                            String json = JsonUtil.getJsonStringByGson(bannerLayoutBean);
                            // If, say, only one item's image URL changed, the strings differ and a
                            // fresh BannerView goes to the listener; identical strings pass null,
                            // which the setBannerView listener ignores.
                            if (!json.equals(PreferencesUtil.getString(bannerKey + "_" + "bannerID" + "_" + bannerID))) {
                                /**需要更新*/
                                listener.getViewByRequest(getViewByData(context, bannerLayoutBean));
                            } else {
                                /**不需要更新*/
                                listener.getViewByRequest(null);
                            }
                        }
                    }
                }
                /** 最后转换json进行存储*/
                for (BannerLayoutBean bannerLayoutBean : bannerLayoutBeanList) {
                    // The new per-ID entries are written only after the comparison loop, so the
                    // old cached strings remain the baseline for it; writing them first would make
                    // every layout look unchanged.
                    if (bannerLayoutBean.getBannerData() != null) {
                        for (BannerLayoutContentBean headLineBean : bannerLayoutBean.getBannerData()) {
                            headLineBean.setBannerID(bannerLayoutBean.getBannerID());
                        }
                    }
                    PreferencesUtil.putString(bannerKey + "_" + "bannerID" + "_" + bannerLayoutBean.getBannerID(), JsonUtil.getJsonStringByGson(bannerLayoutBean));
                }
            }

            @Override
            public void iResultFailure(NetException netException, String busiCode) {

            }

            @Override
            public void iResultStart(String busiCode) {
                // When the request starts, each registered listener gets null, which the
                // setBannerView listener treats as no change, so the cached or loading view stays
                // up.
                isLoading = false;
                isLoading = false;
                for (String bannerID : viewListenerMaps.keySet()) {
                    viewListenerMaps.get(bannerID).getViewByRequest(null);
                }
            }
        });
        // The request runs asynchronously, so the callbacks above may fire after this method
        // returns.
        request.doRequestAsyn();
        isLoading = true;
    }


    /**
     * 设置view
     * <p/>
     * 设置view 检查当前是否数据更新，如果更新，刷新，如果没更新，直接读取缓存，返回
     *
     * @param context
     * @param bannerID
     * @param container
     */
    public static void setBannerView(final Context context, String bannerID, final ViewGroup container) {
        // Bound to this call's container; getViewByRequest delegates to getViewFromDisk, so
        // network and cached views are shown the same way.
        IBannerViewListener viewListener = new IBannerViewListener() {
            @Override
            public void getViewByRequest(View view) {
                getViewFromDisk(view);
            }

            @Override
            public void getViewFromDisk(View view) {
                /** 这里第一次加载时候，先会显示缓存的View，之后会再次通过接口刷新*/
                if (view != null) {
                    clearProgressView(container);
                    container.removeAllViews();
                    container.addView(view);
                }
            }

            @Override
            public void showProgressView() {
                container.removeAllViews();
                /** 添加正在加载提示 框架不管这里用什么loading，用户可自定义*/
                if (BannerEvent.getInstance().getBannerLoading() != null) {
                    setLoadingView(container, BannerEvent.getInstance().getBannerLoading().getLoadingView());
                } else {
                    CustomProgressView customProgressView = new CustomProgressView(context);
                    setLoadingView(container, customProgressView);
                }
            }
        };
        /** 第一次进行创建布局时，首先检查本地缓存，然后显示本地缓存的view或者显示正在加载中*/
        View view = getViewFromDiskByFitId(context, bannerID);
        // A missing or blank cached entry yields null and a loading indicator; a cached layout is
        // built and shown immediately.
        if (null == view) {
            viewListener.showProgressView();
        } else {
            viewListener.getViewFromDisk(view);
        }
        /** 最后注册bannerID和布局控制器，进行回调，用来检查是否需要刷新布局view*/
        viewListenerMaps.put(bannerID, viewListener);
    }


    /**
     * 设置正在加载view
     *
     * @param container
     * @param view
     */
    private static void setLoadingView(ViewGroup container, View view) {
        // Inside a RelativeLayout the loader is centred; any other container gets plain
        // wrap-content params and places it by its own rules.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams paramsLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsLoading.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(view, paramsLoading);
        } else {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    /**
     * 清空正在加载view
     *
     * @param container
     */
    public static void clearProgressView(ViewGroup container) {
        // Only CustomProgressView children are stopped, and none is removed here; removal is left
        // to the caller, which clears the container right after.
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof CustomProgressView) {
                    /** 如果正在加载提示是动画，需要停止*/
                    ((CustomProgressView) container.getChildAt(i)).stop();
                }
            }
        }
    }


    /**
     * 从 Preferences 中获取id对应的view，没有则返回 null
     *
     * @param context
     * @param bannerID
     * @return
     */
    public static View getViewFromDiskByFitId(Context context, String bannerID) {
        // Reads the per-ID entry written by initBannerLocalData or by a network refresh.
        String json = PreferencesUtil.getString(bannerKey + "_" + "bannerID" + "_" + bannerID);
        // A blank entry returns null, which setBannerView turns into a loading indicator.
        if (StringUtil.isBlank(json)) return null;
        /**如果id对应的布局存在,取id对应的布局,否则为 null*/
        return getViewByData(context, JsonUtil.getClazzByGson(json, BannerLayoutBean.class));
    }

    /**
     * Each call builds a new BannerView, so callers get a fresh instance even for identical data.
     */
    public static View getViewByData(Context context, BannerLayoutBean bannerLayoutBean) {
        return new BannerView(context, bannerLayoutBean);
    }

    /**
     * 进行更新数据
     *
     * @param tag
     * @param requestBean
     */
    public static void setDynamicDataByTag(String tag, BannerRequestBean requestBean) {
        // Stores the whole parsed configuration as JSON under bannerKey_tag_<tag>;
        // getDynamicDataByTag reads it back as a raw string, passing an empty default.
        PreferencesUtil.putString(bannerKey + "_" + "tag" + "_" + tag, JsonUtil.getJsonStringByGson(requestBean));
    }

    /**
     * 获取缓存数据
     *
     * @param tag
     * @return
     */
    public static String getDynamicDataByTag(String tag) {
        return PreferencesUtil.getString(bannerKey + "_" + "tag" + "_" + tag, "");
    }

    /**
     * 设置时间戳，每次数据更新完毕后自动设置
     *
     * @param tag
     * @param timestamp
     */
    public static void setTimestamp(String tag, String timestamp) {
        // Stored under bannerKey_timestamp_<tag>; getTimestamp reads it back, passing an empty
        // string as the default.
        PreferencesUtil.putString(bannerKey + "_" + "timestamp" + "_" + tag, timestamp);
    }

    /**
     * 获取时间戳
     *
     * @param tag
     * @return
     */
    public static String getTimestamp(String tag) {
        return PreferencesUtil.getString(bannerKey + "_" + "timestamp" + "_" + tag, "");
    }
}
