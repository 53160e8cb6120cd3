package com.renvonia.speechrecognizer.recognization.offline;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of the offline engine load ("asr.kws.load"), sent when the recogniser enables
 * offline recognition.
 */
public class OfflineRecogParams {

    public static Map<String, Object> fetchOfflineParams() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("decoder", 2);
        return map;
    }
}
