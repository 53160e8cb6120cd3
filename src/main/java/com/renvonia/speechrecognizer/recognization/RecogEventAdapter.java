/*
 * Adapts the speech engine's event callback into IRecogListener calls. Each event is logged, its
 * params string is parsed to JSON, and the event name picks one listener method, with any values
 * read from that JSON. Event names that match no branch, and the raw audio arguments, are ignored.
 */
package com.renvonia.speechrecognizer.recognization;

import com.baidu.speech.EventListener;
import com.renvonia.speechrecognizer.util.AudioLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the engine's named events ("asr.ready", "asr.partial", "asr.finish"...) and their JSON
 * parameters into the calls of an {@link IRecogListener}.
 */
public class RecogEventAdapter implements EventListener {

    private static final String TAG = "RecogEventAdapter";

    private final IRecogListener listener;

    public RecogEventAdapter(IRecogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        AudioLogger.info(TAG, name + " " + params);
        // This is never null: missing or unparsable params give an empty object, so every opt
        // lookup below falls back to 0 or an empty string.
        JSONObject json = parse(params);
        if ("asr.ready".equals(name)) {
            listener.onAsrReady();
        } else if ("asr.begin".equals(name)) {
            listener.onAsrBegin();
        } else if ("asr.end".equals(name)) {
            listener.onAsrEnd();
        } else if ("asr.partial".equals(name)) {
            String[] results = strings(json.optJSONArray("results_recognition"));
            // A partial event whose result_type is final_result is passed on as the utterance's
            // final text. Any other type, including a missing one, counts as partial.
            if ("final_result".equals(json.optString("result_type"))) {
                listener.onAsrFinalResult(results);
            } else {
                listener.onAsrPartialResult(results);
            }
        } else if ("asr.volume".equals(name)) {
            listener.onAsrVolume(json.optInt("volume-percent"));
        } else if ("asr.finish".equals(name)) {
            // A missing error field reads as 0, so a finish event with no params is reported as
            // success.
            int error = json.optInt("error");
            if (error != 0) {
                listener.onAsrFinishError(error, json.optInt("sub_error"), json.optString("desc"));
            } else {
                listener.onAsrFinish();
            }
        } else if ("asr.exit".equals(name)) {
            listener.onAsrExit();
        }
    }

    private static JSONObject parse(String params) {
        if (params == null || params.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            AudioLogger.error(TAG, "bad params: " + params);
            return new JSONObject();
        }
    }

    /**
     * A missing array gives an empty one rather than null, so listeners can rely on checking the
     * length.
     */
    private static String[] strings(JSONArray array) {
        if (array == null) {
            return new String[0];
        }
        String[] results = new String[array.length()];
        for (int i = 0; i < results.length; i++) {
            results[i] = array.optString(i);
        }
        return results;
    }
}
