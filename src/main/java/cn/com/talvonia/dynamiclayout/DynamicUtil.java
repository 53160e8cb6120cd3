/*
 * Keeps server-delivered dynamic layout definitions in preferences and binds them to container
 * views. Each layout is stored by its data id, and each request bean by its tag string.
 * requestDynamicData builds a request and checkViewUpdate sends it. The success callback stores
 * the response per tag, empties entries for data ids no longer delivered, and pushes changed
 * layouts to listeners registered by setDynamicView. changeTag switches the current tag, replays
 * the layouts stored for it and can trigger a refresh. onDynamicClickEvent routes a tapped item by
 * its path, and all state sits in static fields shared by every caller.
 */
package cn.com.talvonia.dynamiclayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicRequestBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean;
import cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.app.baseframework.util.crypt.AESCrypt;
import com.app.baseframework.view.customview.CustomProgressView;
import com.app.baseframework.web.WebNewActivity;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicUtil {

    /**
     * Preferences key for the JSON of the current layout list. Per-layout entries use this key
     * plus "_" plus the data id, so the id "home" is stored under "dynamic_layout_list_home".
     */
    public static final String LayoutKey = "dynamic_layout_list";
    /**
     * Preferences key for the current tag JSON. With "_" and a tag string appended, it holds the
     * whole request bean last received for that tag.
     */
    public static final String LayoutTagKey = "dynamic_layout_list_tag";
    public static final String RedPointKey = "red_point_list";
    /**
     * Set once a request is dispatched and cleared in its success or failure callback.
     * handleDynamicView registers its listener only while this is true.
     */
    private static boolean isLoading = false;
    /**
     * View listeners keyed by data id, filled by setDynamicView and handleDynamicView. The shown
     * code only adds or replaces entries, and each response walks all of them.
     */
    private static HashMap<String, IDynamicViewListener> viewListenerMaps = new HashMap<>();
    /**
     * Tag-change listeners keyed by data id. changeTag hands each one the layout stored for the
     * new tag.
     */
    private static HashMap<String, ITagChangedListener> tagListenerMaps = new HashMap<>();
    /**
     * Map form of the current tag, parsed from the tag JSON or taken from the response.
     * onParserTags turns it into the key under which the request timestamp is stored.
     */
    public static HashMap<String, Object> tags;
    /**
     * The current tag as a JSON string. getCurrentTags and getCurrentTagsMap prefer it over the
     * stored copy when it is not blank.
     */
    public static String tag;
    /**
     * The last clicked view, kept together with its content bean so repeatPreClick can replay the
     * click.
     */
    public static View curClickView;
    private static DynamicLayoutContentBean curClickContentBean;
    /**
     * Holds the view most recently built by any getViewByData overload and is overwritten on every
     * call.
     */
    public static DynamicView dynamicView;
    public static long MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Seeds the cache from a JSON file read through JsonUtil.getJsonFile so views can render
     * before the first response. It writes the same per-tag, timestamp, list and per-id entries as
     * the success path. It returns without writing anything when the file does not parse to a
     * bean.
     */
    public static void initDynamicLocalData(Context context, String fileName) {
        DynamicRequestBean bean = (DynamicRequestBean) JsonUtil.getClazzByGson(JsonUtil.getJsonFile(context, fileName), DynamicRequestBean.class);
        if (bean == null) {
            return;
        }
        tag = bean.getTag();
        // The tag string is itself JSON, so it is parsed a second time into the tags map.
        tags = (HashMap) JsonUtil.getClazzByGson(bean.getTag(), HashMap.class);
        setCurrentTags(bean.getTag());
        setDynamicDataByTag(tag, bean);
        // Here the timestamp is stored with the raw tag string as its key.
        setTimestamp(tag, bean.getTimestamp());

        List<DynamicLayoutBean> list = bean.getDataList();

        // The bundled file is expected to carry a data list, because it is both serialised here
        // and iterated below.
        PreferencesUtil.putString(DynamicUtil.LayoutKey, String.valueOf(JsonUtil.getJsonStringByGson(list)));
        for (DynamicLayoutBean d : list) {
            setDynamicLayoutBean(d);
        }
    }

    /**
     * Builds a POST request with an encrypted body and a parse listener that unwraps the response
     * envelope, then sends it through checkViewUpdate. headerTag supplies both the tags object and
     * the key used to look up the last timestamp.
     */
    public static void requestDynamicData(NetRequestType netRequestType, String appid, String version, HashMap<String, Object> headerTag) {
        NetRequest netRequest = NetRequest.obtain();

        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag("");
        netRequest.setBaseUrl(getBaseUrl(netRequestType));
        netRequest.setMethodUrl(DynamicConstantValue.INSTANCE.getRequestMethodUrl());
        netRequest.setBody(getRequestBody(appid, version, headerTag));
        netRequest.setParseListener(new IParseListener() {
            @Override
            public String parseData(String result) {
                try {
                    // The envelope is read as {"success": bool, "data": {...}}. Only the text of
                    // the data object is returned; when success is false or the JSON is malformed
                    // the result is null.
                    JSONObject response = new JSONObject(result);
                    boolean data = response.getBoolean("success");
                    if (data) {
                        return response.getJSONObject("data").toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        });

        checkViewUpdate(netRequest);
    }

    public static String getBaseUrl(NetRequestType netRequestType) {
        // Any value other than release, including null, selects the debug base URL.
        if (netRequestType == NetRequestType.release) {
            return DynamicConstantValue.INSTANCE.getRequestReleaseBaseUrl();
        }
        return DynamicConstantValue.INSTANCE.getRequestDebugBaseUrl();
    }

    /**
     * The JSON holds appid, version, the tags and the timestamp stored for those tags. AESCrypt
     * encrypts the whole string, and any line breaks in the output are removed. Any exception here
     * yields an empty body.
     */
    private static String getRequestBody(String appid, String version, HashMap<String, Object> headerTag) {
        JSONObject object = new JSONObject();
        try {
            object.put("appid", appid);
            object.put("version", version);
            object.put("tags", new JSONObject(headerTag));
            // For the tags {"uid":"7"} the lookup key is "uid-7-". On the first request nothing is
            // stored under it, so an empty timestamp is sent.
            object.put("timestamp", getTimestamp(onParserTags(headerTag)));
            String encrypt = AESCrypt.getInstance().encrypt("AES_KEY_16_BYTES", object.toString());
            return encrypt.replaceAll("[\r\n]", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void checkViewUpdate(NetRequest netRequest) {
        checkViewUpdate(netRequest, null);
    }

    /**
     * Wraps the caller's listener so the cache and the registered views are updated before the
     * caller hears of the result. The request is then sent asynchronously.
     */
    public static void checkViewUpdate(NetRequest netRequest, INetResultListener iNetResultListener) {
        netRequest.setINetResultListener(new INetResultListener() {
            @Override
            public void iResultStart(String string) {
                if (iNetResultListener != null) {
                    iNetResultListener.iResultStart(string);
                }
            }

            @Override
            public void iResultSuccess(NetResponse netResponse, String string) {
                // Cleared first, so handleDynamicView calls made from now on stop registering
                // listeners.
                isLoading = false;

                DynamicRequestBean bean = null;

                // A null result leaves bean null, and the early return below then only notifies
                // the caller.
                if (netResponse.getResult() != null) {
                    bean = (DynamicRequestBean) JsonUtil.getClazzByGson(netResponse.getResult().toString(), DynamicRequestBean.class);
                }

                if (bean != null) {
                    // The tag fields are updated even when the response carries no data list.
                    tag = bean.getTag();
                    tags = bean.getTags();
                    setCurrentTags(bean.getTag());
                }

                // not updated: the layouts this tag last got, as another tag's may be showing (after a logout or login)
                DynamicRequestBean stored = bean != null && bean.getDataList() == null ? getDynamicDataByTag(tag) : null;
                if (stored != null) {
                    bean = stored;
                }
                // With neither fresh nor stored layouts there is nothing to apply. The caller
                // receives the callback's own string argument here rather than the tag.
                if (bean == null || bean.getDataList() == null) {
                    if (iNetResultListener != null) {
                        iNetResultListener.iResultSuccess(netResponse, string);
                    }
                    return;
                }

                // The bean and its timestamp are stored under the callback's string argument and
                // under the tag. The timestamp also goes under the onParserTags key, which
                // getRequestBody reads on the next request; for example, tags {"uid":"7"} store it
                // under "uid-7-".
                setDynamicDataByTag(string, bean);
                setTimestamp(string, bean.getTimestamp());
                setDynamicDataByTag(tag, bean);
                setTimestamp(tag, bean.getTimestamp());
                setTimestamp(onParserTags(tags), bean.getTimestamp());

                List<DynamicLayoutBean> list = bean.getDataList();

                // clear cached layouts whose data id is no longer delivered
                List<DynamicLayoutBean> last = getCurrentDynamicDataList();
                // Each id in the old list that is absent from the new one has its per-id entry
                // emptied. getViewFromDiskByFitId then finds it blank and returns null.
                if (last != null) {
                    for (DynamicLayoutBean d : last) {
                        boolean flag = false;
                        for (DynamicLayoutBean dynamicLayoutBean : list) {
                            if (d.getDataID().equals(dynamicLayoutBean.getDataID())) {
                                flag = true;
                            }
                        }
                        if (!flag) {
                            PreferencesUtil.putString(LayoutKey + "_" + d.getDataID(), "");
                        }
                    }
                }
                // The new list replaces the stored one only after the comparison above, because
                // that comparison needs the old copy.
                setCurrentDynamicDataList(list);

                // For each registered id that is delivered, its JSON is compared with the per-id
                // entry, which still holds the previous layout. If they differ the view is
                // rebuilt, and if they match setView(null) leaves it as it is. An id that is not
                // delivered has its entry emptied and its view cleared.
                for (String dataID : viewListenerMaps.keySet()) {
                    IDynamicViewListener dynamicViewListener = viewListenerMaps.get(dataID);
                    // Both flags are set in the same branch, so they always hold the same value.
                    boolean flag = false;
                    boolean flag2 = false;
                    for (DynamicLayoutBean dynamicLayoutBean : list) {
                        if (dataID.equals(dynamicLayoutBean.getDataID())) {
                            flag = true;
                            flag2 = true;
                            if (!JsonUtil.getJsonStringByGson(dynamicLayoutBean).equals(PreferencesUtil.getString(LayoutKey + "_" + dataID))) {
                                dynamicViewListener.setView(dynamicLayoutBean);
                            } else {
                                dynamicViewListener.setView(null);
                            }
                        }
                    }
                    if (!flag2) {
                        PreferencesUtil.putString(LayoutKey + "_" + dataID, "");

                    }
                    if (!flag) {
                        dynamicViewListener.clearView();
                    }
                }

                // Per-id entries are refreshed only after the listener loop. Writing them earlier
                // would make every comparison above equal, so no view would update.
                for (DynamicLayoutBean d : list) {
                    setDynamicLayoutBean(d);
                }

                if (iNetResultListener != null) {
                    // This path passes the tag to the caller, unlike the early return above.
                    iNetResultListener.iResultSuccess(netResponse, tag);
                }
            }

            @Override
            public void iResultFailure(NetException e, String string) {
                // On failure each registered listener gets setView(null). For listeners made by
                // setDynamicView this does nothing, so the views keep their cached layout.
                isLoading = false;

                for (String dataID : viewListenerMaps.keySet()) {
                    IDynamicViewListener dynamicViewListener = viewListenerMaps.get(dataID);
                    dynamicViewListener.setView(null);
                }

                if (iNetResultListener != null) {
                    iNetResultListener.iResultFailure(e, string);
                }
            }
        });
        netRequest.doRequestAsyn();
        isLoading = true;
    }

    /**
     * All the shorter overloads chain to the seven-argument form. The defaults are no render
     * listener, isResetHeight false, no tab info and an image resource of 0.
     */
    public static void setDynamicView(final Context context, final String dataId, final ViewGroup container) {
        setDynamicView(context, dataId, container, null, false);
    }

    public static void setDynamicView(final Context context, final String dataId, final ViewGroup container, final DynamicRenderListener dynamicRenderListener) {
        setDynamicView(context, dataId, container, dynamicRenderListener, false);
    }

    public static void setDynamicView(final Context context, final String dataId, final ViewGroup container, boolean isResetHeight) {
        setDynamicView(context, dataId, container, null, isResetHeight);
    }

    public static void setDynamicView(final Context context, final String dataId, final ViewGroup container, DynamicTabLayoutInfoBean tabLayoutInfoBean) {
        setDynamicView(context, dataId, container, null, false, tabLayoutInfoBean);
    }

    public static void setDynamicView(final Context context, final String dataId, final ViewGroup container, boolean isResetHeight, DynamicTabLayoutInfoBean tabLayoutInfoBean) {
        setDynamicView(context, dataId, container, null, isResetHeight, tabLayoutInfoBean);
    }

    public static void setDynamicView(final Context context, final String dataId, final ViewGroup container, final DynamicRenderListener dynamicRenderListener, boolean isResetHeight) {
        setDynamicView(context, dataId, container, dynamicRenderListener, isResetHeight, null);
    }

    public static void setDynamicView(final Context context, final String dataId, final ViewGroup container, final DynamicRenderListener dynamicRenderListener, boolean isResetHeight, DynamicTabLayoutInfoBean tabLayoutInfoBean) {
        setDynamicView(context,dataId,container,dynamicRenderListener,isResetHeight,tabLayoutInfoBean,0);
    }

    /**
     * Registers a view listener and a tag listener for dataId and renders the cached layout at
     * once if one exists. Later responses and tag changes re-render through these listeners. A
     * second call with the same id replaces both listeners, so only the latest container is
     * updated.
     */
    public static void setDynamicView(final Context context, final String dataId, final ViewGroup container, final DynamicRenderListener dynamicRenderListener, final boolean isResetHeight, final DynamicTabLayoutInfoBean tabLayoutInfoBean, final int imageLoadingResid) {
        final IDynamicViewListener dynamicViewListener = new IDynamicViewListener() {
            @Override
            public void setView(DynamicLayoutBean dynamicData) {
                // A null layout means keep what is shown, so nothing is touched.
                if (dynamicData != null) {
                    clearProgressView(container);
                    // isResetHeight is passed in the position the other overloads name isHz.
                    DynamicView view = (DynamicView) getViewByData(context, dynamicData, isResetHeight, tabLayoutInfoBean, imageLoadingResid);
                    // The old content, including any loading view, is removed first, so the
                    // container ends up holding one DynamicView.
                    container.removeAllViews();
                    container.addView(view);
                    // The render listener gets the adapter to adjust it, and notifyDataSetChanged
                    // then redraws with those changes.
                    if (dynamicRenderListener != null) {
                        view.getAdapter().setDynamicRenderListener(dynamicRenderListener);
                        dynamicRenderListener.setViews(view.getAdapter());
                        view.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void clearView() {
                clearProgressView(container);
                container.removeAllViews();

                // The top margin is zeroed only for LinearLayout params. setLayoutParams reapplies
                // the params so the change takes effect; other param types are set back unchanged.
                ViewGroup.LayoutParams l = container.getLayoutParams();
                if (l instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) l).topMargin = 0;
                }
                container.setLayoutParams(l);
            }

            @Override
            public void showProgressView() {
                // Uses the loading view supplied through DynamicEvent if there is one, otherwise a
                // new CustomProgressView. changeTag shows it when nothing is stored for the new
                // tag.
                container.removeAllViews();
                if (DynamicEvent.getInstance().getiDynamicLoading() != null) {
                    setLoadingView(container, DynamicEvent.getInstance().getiDynamicLoading().getLoadingView());
                } else {
                    CustomProgressView progressView = new CustomProgressView(context);
                    setLoadingView(container, progressView);
                }

            }

        };

        ITagChangedListener iTagChangedListener = new ITagChangedListener() {
            @Override
            public void changed(DynamicLayoutBean dynamicData) {
                dynamicViewListener.setView(dynamicData);
                setDynamicLayoutBean(dynamicData);
            }
        };

        tagListenerMaps.put(dataId, iTagChangedListener);

        DynamicLayoutBean dynamicLayoutBean = getDynamicLayoutByDataId(dataId);

        if (dynamicLayoutBean != null) {
            dynamicViewListener.setView(dynamicLayoutBean);
        }

        // Registered after the initial render. A later response is compared against the per-id
        // entry before the view is rebuilt.
        viewListenerMaps.put(dataId, dynamicViewListener);

        // This only stops CustomProgressView children; no views are removed here.
        clearProgressView(container);
    }

    private static void setLoadingView(ViewGroup container, View progressView) {
        // A RelativeLayout container centres the loading view. Any other container adds it with
        // plain wrap_content params at its default position.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(progressView, layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(progressView, layoutParams);
        }
    }

    public static void clearProgressView(ViewGroup container) {
        // Only CustomProgressView children have their animation stopped. A loading view supplied
        // through DynamicEvent is left running, and removing children is left to the callers'
        // removeAllViews.
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof CustomProgressView) {
                    ((CustomProgressView) container.getChildAt(i)).stop();
                }
            }
        }
    }

    /**
     * Gives the listener the cached layout at once, which is null when nothing is cached. The
     * listener is registered for the response only while a request is in flight.
     */
    public static void handleDynamicView(final String dataId, final IDynamicViewListener iDynamicViewListener) {
        iDynamicViewListener.setView(getDynamicLayoutByDataId(dataId));
        if (isLoading) {
            viewListenerMaps.put(dataId, iDynamicViewListener);
        }
    }

    public static View getViewFromDiskByFitId(Context context, String fitId) {
        // A blank entry, either never stored or emptied after its id stopped being delivered,
        // returns null.
        String content = PreferencesUtil.getString(LayoutKey + "_" + fitId);
        if (StringUtil.isBlank(content)) {
            return null;
        }
        DynamicLayoutBean bean = (DynamicLayoutBean) JsonUtil.getClazzByGson(content, DynamicLayoutBean.class);
        return getViewByData(context, bean);
    }

    public static View getViewFromDiskByFitId(Context context, String fitId, boolean isHz) {
        String content = PreferencesUtil.getString(LayoutKey + "_" + fitId);
        if (StringUtil.isBlank(content)) {
            return null;
        }
        DynamicLayoutBean bean = (DynamicLayoutBean) JsonUtil.getClazzByGson(content, DynamicLayoutBean.class);
        return getViewByData(context, bean, isHz);
    }

    /**
     * Every getViewByData overload stores the view it builds in the static dynamicView before
     * returning it.
     */
    public static View getViewByData(Context context, DynamicLayoutBean bean) {
        dynamicView = new DynamicView(context, bean);
        return dynamicView;
    }

    public static View getViewByData(Context context, DynamicLayoutBean bean, boolean isHz) {

        dynamicView = new DynamicView(context, bean, isHz);
        return dynamicView;
    }

    public static View getViewByData(Context context, DynamicLayoutBean bean, boolean isHz, DynamicTabLayoutInfoBean tabLayoutInfoBean) {
         dynamicView = new DynamicView(context, bean, isHz, tabLayoutInfoBean);
        return dynamicView;
    }

    public static View getViewByData(Context context, DynamicLayoutBean bean, boolean isHz, DynamicTabLayoutInfoBean tabLayoutInfoBean,int imageLoadingResid) {
        dynamicView = new DynamicView(context, bean, isHz, tabLayoutInfoBean,imageLoadingResid);
        return dynamicView;
    }

    /**
     * Assigns resouseArr[i] to item i as its image resource. The array needs at least as many
     * entries as there are items, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static View getViewByData(Context context, DynamicLayoutBean bean, int[] resouseArr) {
        for (int i = 0; i < bean.getItems().size(); i++) {
            bean.getItems().get(i).setImageResId(resouseArr[i]);
        }

        dynamicView = new DynamicView(context, bean);
        return dynamicView;
    }

    public static View getViewByData(Context context, DynamicLayoutBean bean, int[] resouseArr, boolean isHz) {
        for (int i = 0; i < bean.getItems().size(); i++) {
            bean.getItems().get(i).setImageResId(resouseArr[i]);
        }

        dynamicView = new DynamicView(context, bean, isHz);
        return dynamicView;
    }

    /**
     * Unlike the rest of the class this is an instance method. It writes the list and each per-id
     * entry under the same keys the success path uses.
     */
    public void saveLayoutDataToDisk(List<DynamicLayoutBean> layoutBeans) {
        PreferencesUtil.putString(LayoutKey, JsonUtil.getJsonStringByGson(layoutBeans));
        for (DynamicLayoutBean bean : layoutBeans) {
            PreferencesUtil.putString(LayoutKey + "_" + bean.getDataID(), JsonUtil.getJsonStringByGson(bean));
        }
    }

    /**
     * fitId is used as the preferences key with no prefix, so it shares the key space with every
     * other entry.
     */
    public static void setTimestamp(String fitId, String timestamp) {
        PreferencesUtil.putString(fitId, timestamp);
    }

    public static String getTimestamp(String fitId) {
        // Returns an empty string when nothing is stored, and getRequestBody then sends that empty
        // value.
        return PreferencesUtil.getString(fitId, "");
    }

    public static void setCurrentTags(String tag) {
        PreferencesUtil.putString(LayoutTagKey, tag);
    }

    /**
     * Falls back from the in-memory tag to the stored tag, and then to an empty string.
     */
    public static String getCurrentTags() {
        if (StringUtil.isNotBlank(tag)) {
            return tag;
        }
        return PreferencesUtil.getString(LayoutTagKey, "");
    }

    /**
     * Uses the same fallback as getCurrentTags and parses the result into a map.
     */
    public static HashMap<String, Object> getCurrentTagsMap() {
        if (StringUtil.isNotBlank(tag)) {
            return (HashMap) JsonUtil.getClazzByGson(tag, HashMap.class);
        }
        return (HashMap) JsonUtil.getClazzByGson(PreferencesUtil.getString(LayoutTagKey, ""), HashMap.class);
    }

    /**
     * Despite its name, the parameter holds the layout list that is stored under LayoutKey.
     */
    public static void setCurrentDynamicDataList(List<DynamicLayoutBean> tag) {
        PreferencesUtil.putString(LayoutKey, String.valueOf(JsonUtil.getJsonStringByGson(tag)));
    }

    public static List<DynamicLayoutBean> getCurrentDynamicDataList() {
        return (List<DynamicLayoutBean>) JsonUtil.getClazzByGson(PreferencesUtil.getString(LayoutKey), DynamicLayoutBean.class);
    }

    public static void setDynamicDataByTag(String tag, DynamicRequestBean dynamicRequestBean) {
        // For the tag {"uid":"7"} the key is "dynamic_layout_list_tag_{"uid":"7"}".
        PreferencesUtil.putString(LayoutTagKey + "_" + tag, JsonUtil.getJsonStringByGson(dynamicRequestBean));
    }

    public static DynamicRequestBean getDynamicDataByTag(String tag) {
        return (DynamicRequestBean) JsonUtil.getClazzByGson(PreferencesUtil.getString(LayoutTagKey + "_" + tag, ""), DynamicRequestBean.class);
    }

    public static void setDynamicLayoutBean(DynamicLayoutBean dynamicLayoutBean) {
        PreferencesUtil.putString(LayoutKey + "_" + dynamicLayoutBean.getDataID(), JsonUtil.getJsonStringByGson(dynamicLayoutBean));
    }

    public static DynamicLayoutBean getDynamicLayoutByDataId(String dataId) {
        return (DynamicLayoutBean) JsonUtil.getClazzByGson(PreferencesUtil.getString(LayoutKey + "_" + dataId), DynamicLayoutBean.class);
    }

    public static void changeTag(Context context, String tag) {
        changeTag(context, tag, null);
    }

    /**
     * Updates the in-memory and stored tag. If a bean is stored for the new tag, each of its
     * layouts goes to the tag listener for its id, or straight to its per-id entry when there is
     * none, and its list becomes current. If no bean is stored, every registered view shows a
     * loading view. A request, when given, is then sent through checkViewUpdate.
     */
    public static void changeTag(Context context, String tag, NetRequest netRequest) {
        DynamicUtil.tag = tag;
        DynamicUtil.tags = (HashMap) JsonUtil.getClazzByGson(DynamicUtil.tag, HashMap.class);
        setCurrentTags(tag);

        DynamicRequestBean dynamicRequestBean = getDynamicDataByTag(tag);
        if (dynamicRequestBean != null) {
            List<DynamicLayoutBean> list = dynamicRequestBean.getDataList();
            for (DynamicLayoutBean d : list) {
                if (tagListenerMaps.get(d.getDataID()) != null) {
                    tagListenerMaps.get(d.getDataID()).changed(d);
                } else {
                    PreferencesUtil.putString(LayoutKey + "_" + d.getDataID(), JsonUtil.getJsonStringByGson(d));
                }
            }
            setCurrentDynamicDataList(dynamicRequestBean.getDataList());
        } else {
            for (String dataID : viewListenerMaps.keySet()) {
                IDynamicViewListener dynamicViewListener = viewListenerMaps.get(dataID);
                dynamicViewListener.showProgressView();
            }
        }
        if (netRequest != null) {
            checkViewUpdate(netRequest);
        }
    }

    /**
     * Every listener in DynamicEvent's map is notified first and cannot stop the navigation. The
     * click is remembered before the single click listener runs, and that listener can consume the
     * click by returning true.
     */
    public static void onDynamicClickEvent(Context context, View view, DynamicLayoutContentBean bean) {

        HashMap<String, IDynamicClickListener> dynamicClickListener = DynamicEvent.getInstance().getiDynamicClickListeners();
        for (String key : dynamicClickListener.keySet()) {
            dynamicClickListener.get(key).onClick(view, bean);
        }

        curClickView = view;
        curClickContentBean = bean;

        if (DynamicEvent.getInstance().getDynamicClickListener() != null && DynamicEvent.getInstance().getDynamicClickListener().onClick(view, bean)) {
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        String path = "";
        // A non-empty visit path takes precedence over path. A blank result ends the handling with
        // no navigation.
        if (StringUtil.isEmpty(bean.getVisitPath())) {
            path = bean.getPath();
        } else {
            path = bean.getVisitPath();
        }

        if (StringUtil.isBlank(path)) {
            return;
        }

        if (path.contains("http")) {
            bundle.putString("url", path);
            bundle.putString("title", bean.getItemName());
            // The animated route casts the context to Activity. The plain route adds
            // FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start it.
            if (DynamicEvent.getInstance().isStartAnim()) {
                TransitionHandler.obtain().startActivity((Activity) context, view, bundle, WebNewActivity.class);
            } else {
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, WebNewActivity.class);
                context.startActivity(intent);
            }
        } else if (path.contains("htm")) {
            bundle.putString("url", "file:///android_asset/" + path);
            bundle.putString("title", bean.getItemName());

            if (DynamicEvent.getInstance().isStartAnim()) {
                TransitionHandler.obtain().startActivity((Activity) context, view, bundle, WebNewActivity.class);
            } else {
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, WebNewActivity.class);
                context.startActivity(intent);
            }
        } else if (path.contains(DynamicConstantValue.INSTANCE.getMoreItemPath())) { //更多功能
            // The edit page receives the data id and is started for a result with request code
            // 102, which requires an Activity context.
            bundle.putString("DYNAMIC_KEY_DATAID", bean.getDataID());
            intent.putExtras(bundle);
            intent.setClass(context, DynamicPageEditActivity.class);
            ((Activity) context).startActivityForResult(intent,102);
        } else {
            // Any other path is treated as a fully qualified activity class name unless the native
            // mapping listener handles it and returns true. A class that cannot be loaded, or any
            // other exception, is printed and the click does nothing.
            boolean hasBeForClick = false;
            try {
                if (DynamicEvent.getInstance().getDynamicNativeMappingListener() != null) {
                    hasBeForClick = DynamicEvent.getInstance().getDynamicNativeMappingListener().startActivity(context, bean);
                }
                if (!hasBeForClick) {
                    if (DynamicEvent.getInstance().isStartAnim()) {
                        // The bundle is still empty on this route.
                        TransitionHandler.obtain().startActivity((Activity) context, view, bundle, Class.forName(path));
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, Class.forName(path));
                        context.startActivity(intent);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replays the last click using the stored view's own context, and does nothing if no click has
     * been recorded.
     */
    public static void repeatPreClick() {
        if (curClickView != null && curClickContentBean != null) {
            onDynamicClickEvent(curClickView.getContext(), curClickView, curClickContentBean);
        }
    }

    /**
     * Writes each entry as key, dash, value, dash. A value that is neither a JsonPrimitive nor a
     * String contributes only the dashes. The order follows HashMap iteration, so {"uid":"7"}
     * gives "uid-7-", and a null or empty map gives "".
     */
    public static String onParserTags(HashMap<String, Object> tags) {
        final StringBuilder tagValue = new StringBuilder();
        if (tags != null && tags.size() > 0) {
            for (Map.Entry<String, Object> entry : tags.entrySet()) {

                tagValue.append(entry.getKey());
                tagValue.append("-");
                if (entry.getValue() instanceof JsonPrimitive) {
                    tagValue.append(((JsonPrimitive) entry.getValue()).getAsString());
                } else if (entry.getValue() instanceof String) {
                    tagValue.append(((String) entry.getValue()));
                }
                tagValue.append("-");
            }
        }

        return tagValue.toString();
    }

    /**
     * Returns the first direct child that is a DynamicView without searching deeper. It returns
     * null for a null container or when there is no such child.
     */
    public static DynamicView getDynamicView(ViewGroup container) {
        if (container == null) {
            return null;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof DynamicView) {
                return (DynamicView) container.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Chooses the base URL in getBaseUrl, where only release selects the release URL.
     */
    public enum NetRequestType {
        debug, release
    }

}
