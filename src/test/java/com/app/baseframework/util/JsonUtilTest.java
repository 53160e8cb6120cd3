/*
 * Checks JsonUtil's conversions and MD5Util's digest with JUnit. A list of name/value pairs
 * becomes one flat JSON object that keeps list order and value types. One field of a JSON object
 * is read back as text, or as null. JSON text maps onto a class with public fields, either as a
 * list or as a single object.
 */
package com.app.baseframework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.baseframework.bean.NameValuePair;

import org.junit.Test;

import java.util.Arrays;

public class JsonUtilTest {

    @Test
    public void pairListBecomesFlatJsonObjectForThePage() {
        String json = JsonUtil.getJsonStringByList(Arrays.asList(
                new NameValuePair("errmsg", "图片不存在"), new NameValuePair("path", ""), new NameValuePair("n", 3)));
        // The number 3 stays unquoted and the empty path stays an empty string, so each pair keeps
        // its JSON type.
        assertEquals("{\"errmsg\":\"图片不存在\",\"path\":\"\",\"n\":3}", json);
    }

    @Test
    public void parserJsonStringReadsDataFieldAndToleratesBadInput() {
        assertEquals("1", JsonUtil.parserJsonString("{\"data\":\"1\"}", "data"));
        // A nested object comes back as its compact JSON text, not as a parsed value.
        assertEquals("{\"title\":\"办税\"}", JsonUtil.parserJsonString("{\"data\":{\"title\":\"办税\"}}", "data"));
        assertNull(JsonUtil.parserJsonString("{\"other\":1}", "data"));
        // Input that is not JSON gives null, not a thrown exception.
        assertNull(JsonUtil.parserJsonString("not json", "data"));
    }

    public static class Bean {
        public String name;
    }

    @Test
    public void arrayJsonBecomesListOfTheGivenElementClass() {
        java.util.List<Bean> list = JsonUtil.getClazzByGson("[{\"name\":\"a\"},{\"name\":\"b\"}]", Bean.class);
        assertEquals(2, list.size());
        assertEquals("b", list.get(1).name);
        // The leading space must not stop the text from being read as one object rather than as a
        // list.
        Bean one = JsonUtil.getClazzByGson(" {\"name\":\"c\"}", Bean.class);
        assertEquals("c", one.name);
    }

    @Test
    public void md5SignIsLowerHex() {
        // The digest of "abc" as 32 lowercase hex digits, so an uppercase encoding would fail.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5Encoding("abc"));
    }
}
