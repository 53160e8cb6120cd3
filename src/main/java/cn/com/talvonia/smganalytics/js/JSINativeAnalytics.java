/*
 * Handles the nativeAnalytics call from web pages by reading a JSON command from the method
 * argument and forwarding it to one of three analytics managers. The channel field picks the
 * manager: "UM" for SMGAnalyticsManagerUM, "SY" for SMGAnalyticsManager17Win and anything else for
 * SMGAnalyticsManager. analyticsDuration and analyticsType choose between one-shot events, timed
 * events and page begin/end calls. Attributes are turned into plain Maps and Lists by toMap and
 * toList first. The returned string is "unsent" once a command with an analyticsId was parsed, and
 * "error" otherwise.
 */
package cn.com.talvonia.smganalytics.js;

import android.content.Context;

import cn.com.talvonia.smganalytics.SMGAnalyticsManager;
import cn.com.talvonia.smganalytics.umeng.SMGAnalyticsManagerUM;
import cn.com.talvonia.smganalytics.renvonia.SMGAnalyticsManager17Win;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSINativeAnalytics extends AbsJSInterceptor {
    private final String PAGE = "page";
    private final String EVENT = "event";
    private final String BEGIN = "begin";
    private final String END = "end";
    /**
     * Channel codes compared with analyticsChannel; any other value, including the empty default,
     * routes to SMGAnalyticsManager.
     */
    private static String SY = "SY";
    private static String UM = "UM";
    /**
     * Source tag passed to the SY and default managers; the UM calls never receive it.
     */
    private final String analyticsSource = "web";

    @Override
    protected String returnType() {
        return "nativeAnalytics";
    }

    @Override
    public String doAction(Context context, String currentURL, String params, String method,
                           SmgNativeToXCallback jsCallback) {
        // Only method is parsed; currentURL, params and jsCallback are not read, and the status
        // string is returned directly.
        return steAnalytics(context, method);
    }

    /**
     * Example:
     * {"analyticsId":"a1","analyticsType":"page","analyticsDuration":"begin","analyticsPageId":"p1"}
     * has no channel, so it becomes SMGAnalyticsManager.onPageStart(context, "a1", "web", "p1")
     * and returns "unsent". A blank method, a missing analyticsId or any JSONException returns
     * "error".
     */
    private String steAnalytics(Context context, String method) {
        String type;
        if (StringUtil.isNotBlank(method)) {
            try {
                JSONObject json = new JSONObject(method);
                if (json.has("analyticsId")) {
                    String id = json.getString("analyticsId");
                    String pageId = "";
                    String analyticsId = "";
                    if (id != null) {
                        analyticsId = json.getString("analyticsId");
                    }
                    // Optional fields default to the event type and to empty strings, so a bare
                    // {"analyticsId":"a1"} sends a one-shot event to the default manager.
                    String analyticsType = EVENT;
                    String analyticsDuration = "";
                    String analyticsChannel = "";
                    if (json.has("analyticsPageId")) {
                        pageId = json.getString("analyticsPageId");
                    }
                    if (json.has("analyticsChannel")) {
                        analyticsChannel = json.getString("analyticsChannel");
                    }
                    if (json.has("analyticsType")) {
                        analyticsType = json.getString("analyticsType");
                    }
                    if (json.has("analyticsDuration")) {
                        analyticsDuration = json.getString("analyticsDuration");
                    }
                    // A blank duration means a one-shot event whatever analyticsType says, so a
                    // page type without a duration still goes out through onEvent.
                    if (StringUtil.isNotBlank(analyticsDuration)) {
                        // With a duration, only the "event" and "page" types send anything; any
                        // other type sends nothing yet still returns "unsent".
                        if (EVENT.equals(analyticsType)) {
                            Map attributesMap = null;
                            // Attributes may be a nested object or a string holding JSON;
                            // getString on an object gives its JSON text, so the emptiness check
                            // covers both. A string that is not valid JSON throws, so nothing is
                            // sent and the result is "error"; a number or array leaves the map
                            // null.
                            if (json.has("attributes") && StringUtil.isNotEmpty(json.getString("attributes"))) {
                                if (json.get("attributes") instanceof JSONObject) {
                                    attributesMap = toMap(json.getJSONObject("attributes"));
                                } else if (json.get("attributes") instanceof String) {
                                    attributesMap = toMap(new JSONObject(json.getString("attributes")));
                                }
                                // Duration values other than "begin" and "end" match no case, so
                                // nothing is sent.
                                switch (analyticsDuration) {
                                    // Start calls carry no attributes, and the UM call takes only
                                    // the id.
                                    case BEGIN:
                                        if (UM.equals(analyticsChannel)) {
                                            SMGAnalyticsManagerUM.INSTANCE.onEventStart(analyticsId);
                                        } else if (SY.equals(analyticsChannel)) {
                                            SMGAnalyticsManager17Win.INSTANCE.onEventStart(analyticsId, analyticsSource);
                                        } else {
                                            SMGAnalyticsManager.INSTANCE.onEventStart(analyticsId, analyticsSource);
                                        }
                                        break;
                                    // Attributes go with the end call, null when the value was not
                                    // an object or a string.
                                    case END:
                                        if (UM.equals(analyticsChannel)) {
                                            SMGAnalyticsManagerUM.INSTANCE.onEventEnd(context, analyticsId, attributesMap);
                                        } else if (SY.equals(analyticsChannel)) {
                                            SMGAnalyticsManager17Win.INSTANCE.onEventEnd(context, analyticsId, attributesMap, analyticsSource);

                                        } else {
                                            SMGAnalyticsManager.INSTANCE.onEventEnd(context, analyticsId, attributesMap, analyticsSource);
                                        }
                                        break;
                                }
                            } else {
                                // Same begin/end routing as above, but the end call gets null
                                // attributes.
                                switch (analyticsDuration) {
                                    case BEGIN:
                                        if (UM.equals(analyticsChannel)) {
                                            SMGAnalyticsManagerUM.INSTANCE.onEventStart(analyticsId);
                                        } else if (SY.equals(analyticsChannel)) {
                                            SMGAnalyticsManager17Win.INSTANCE.onEventStart(analyticsId, analyticsSource);
                                        } else {
                                            SMGAnalyticsManager.INSTANCE.onEventStart(analyticsId, analyticsSource);
                                        }
                                        break;
                                    case END:
                                        if (UM.equals(analyticsChannel)) {
                                            SMGAnalyticsManagerUM.INSTANCE.onEventEnd(context, analyticsId, null);
                                        } else if (SY.equals(analyticsChannel)) {
                                            SMGAnalyticsManager17Win.INSTANCE.onEventEnd(context, analyticsId, null, analyticsSource);
                                        } else {
                                            SMGAnalyticsManager.INSTANCE.onEventEnd(context, analyticsId, null, analyticsSource);
                                        }
                                        break;
                                }
                            }
                        } else if (PAGE.equals(analyticsType)) {
                            // Page calls carry the page id, which is empty when analyticsPageId is
                            // absent; the UM calls get no source tag.
                            switch (analyticsDuration) {
                                case BEGIN:
                                    if (UM.equals(analyticsChannel)) {
                                        SMGAnalyticsManagerUM.INSTANCE.onPageStart(context, analyticsId, pageId);
                                    } else if (SY.equals(analyticsChannel)) {
                                        SMGAnalyticsManager17Win.INSTANCE.onPageStart(context, analyticsId, analyticsSource, pageId);
                                    } else {
                                        SMGAnalyticsManager.INSTANCE.onPageStart(context, analyticsId, analyticsSource, pageId);
                                    }
                                    break;
                                case END:
                                    if (UM.equals(analyticsChannel)) {
                                        SMGAnalyticsManagerUM.INSTANCE.onPageEnd(context, analyticsId, pageId);
                                    } else if (SY.equals(analyticsChannel)) {
                                        SMGAnalyticsManager17Win.INSTANCE.onPageEnd(context, analyticsId, analyticsSource, pageId);
                                    } else {
                                        SMGAnalyticsManager.INSTANCE.onPageEnd(context, analyticsId, analyticsSource, pageId);
                                    }
                                    break;
                            }
                        }
                    } else {
                        // One-shot event: when attributes are present the overloads that take a
                        // map are used, otherwise the id-only ones.
                        Map attributesMap = null;
                        if (json.has("attributes") && StringUtil.isNotEmpty(json.getString("attributes"))) {
                            if (json.get("attributes") instanceof JSONObject) {
                                attributesMap = toMap(json.getJSONObject("attributes"));
                            } else if (json.get("attributes") instanceof String) {
                                attributesMap = toMap(new JSONObject(json.getString("attributes")));
                            }
                            if (UM.equals(analyticsChannel)) {
                                SMGAnalyticsManagerUM.INSTANCE.onEvent(context, analyticsId, attributesMap);
                            } else if (SY.equals(analyticsChannel)) {
                                SMGAnalyticsManager17Win.INSTANCE.onEvent(context, analyticsId, attributesMap, analyticsSource);
                            } else {
                                SMGAnalyticsManager.INSTANCE.onEvent(context, analyticsId, attributesMap, analyticsSource);
                            }

                        } else {
                            if (UM.equals(analyticsChannel)) {
                                SMGAnalyticsManagerUM.INSTANCE.onEvent(context, analyticsId);
                            } else if (SY.equals(analyticsChannel)) {
                                // The SY and default overloads without attributes take the source
                                // tag as their first argument.
                                SMGAnalyticsManager17Win.INSTANCE.onEvent(analyticsSource, context, analyticsId);
                            } else {
                                SMGAnalyticsManager.INSTANCE.onEvent(analyticsSource, context, analyticsId);
                            }
                        }
                    }
                    // "unsent" is returned whenever analyticsId was present and parsing succeeded,
                    // even if no branch sent anything.
                    type = "unsent";
                } else {
                    type = "error";
                }
            } catch (JSONException e) {
                // Any JSON read failure, including malformed attribute text, ends here with
                // "error", and no manager has been called by that point.
                e.printStackTrace();
                type = "error";
            }
        } else {
            type = "error";
        }
        return type;
    }


    /**
     * Recursively copies a JSONObject into a HashMap: JSON null becomes a null value, nested
     * objects and arrays become Maps and Lists, and a key whose read throws is skipped while the
     * rest continue. Example: {"a":1,"b":[{"c":null}]} gives {a=1, b=[{c=null}]}.
     */
    private Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            try {
                String key = (String) keysItr.next();
                Object value = "";
                if (object.isNull(key)) {
                    map.put(key, null);
                } else {
                    value = object.get(key);
                    if (value instanceof JSONArray) {
                        value = toList((JSONArray) value);
                    } else if (value instanceof JSONObject) {
                        value = toMap((JSONObject) value);
                    }
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return map;
    }

    /**
     * Array counterpart of toMap: it keeps element order, turns JSONObject.NULL into null and
     * recurses into nested arrays and objects; an element whose read throws is left out, shifting
     * later ones down.
     */
    private List toList(JSONArray array) {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            try {
                Object value = array.get(i);
                if (JSONObject.NULL.equals(value)) {
                    value = null;
                } else if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                list.add(value);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;
    }


}
