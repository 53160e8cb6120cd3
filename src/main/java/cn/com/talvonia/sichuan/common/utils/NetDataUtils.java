/*
 * Builds JSON request bodies for a grid submission and for account registration, and turns a
 * Bitmap into an in-memory JPEG stream.
 */
package cn.com.talvonia.sichuan.common.utils;

import android.graphics.Bitmap;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.sichuan.common.user.bean.RegisterBean;

import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class NetDataUtils {

    /**
     * The body holds tags.loginType, the app version, a fixed appid and the DynamicUtil timestamp
     * for that loginType, with "0" sent when it is empty.
     */
    public static String getRequestGRIDSubmit(String loginType) {
        JSONObject obj = new JSONObject();
        try {
            JSONObject tags = new JSONObject();
            tags.put("loginType", loginType);
            obj.put("tags", tags);
            obj.put("version", ApkUtil.getVersionName());
            obj.put("appid", "QYYDD");
            obj.put("timestamp", StringUtil.isEmpty(DynamicUtil.getTimestamp(loginType)) ? "0" : DynamicUtil.getTimestamp(loginType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static InputStream bitmap2IS(Bitmap sbm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 with no size limit; the JPEG bytes are copied into the returned stream.
        sbm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * 注册请求
     */
    public static String getRequestRegisterAccount(RegisterBean registerBean) {
        JSONObject obj = new JSONObject();
        try {
            // org.json drops a key when put with a null value, so null fields of registerBean are
            // left out of the body.
            obj.put("username", registerBean.username);
            obj.put("mobile", registerBean.mobile);
            obj.put("email", registerBean.email);
            obj.put("password", registerBean.password);
            obj.put("xm", registerBean.xm);
            obj.put("sfzhm", registerBean.sfzhm);
            obj.put("sex", registerBean.sex);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike getRequestGRIDSubmit this returns null on failure, so callers must handle
            // null.
            return null;
        }
        return obj.toString();
    }
}
