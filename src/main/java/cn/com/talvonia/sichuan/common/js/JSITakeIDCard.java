/*
 * Lets a web page request a photographed ID card image. takeIDCard reads resultType, tips and
 * hideAlbum from params, builds the camera route URI and launches it with request code 22, storing
 * callbackId and type for the reply. When the camera activity returns with its ID card result code
 * and extras, onActivityResult loads the saved image, Base64-encodes it and sends its local path
 * and data back through webUtil.callback.
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.camera.idcard.CameraIDCardActivity;
import cn.com.talvonia.sichuan.common.net.security.Base64;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.bean.NameValuePair;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JSITakeIDCard extends AbsJSInterceptor {

    String resultType = "sendToWeb";
    String callbackId;
    String type;
    private int REQUEST_CODE_ID_CARD = 22;

    @Override
    public String doAction(Context context, String callbackId, String type, String params, SmgNativeToXCallback webUtil) {
        return takeIDCard(context, callbackId, type, params);
    }

    @Override
    protected String returnType() {
        return "SMGGetIDCardImage";
    }

    private String takeIDCard(Context context, String callbackId, String type, String params) {

        this.callbackId = callbackId;
        this.type = type;
        String tips = "";
        // Defaults to "1" when params omits hideAlbum; it is written into every route query.
        String hideAlbum = "1";

        // Parsing and launching share one try block, so malformed params JSON skips the camera
        // launch entirely and the page never gets a reply.
        try {
            if (!TextUtils.isEmpty(params)) {

                JSONObject jsonObject = new JSONObject(params);
                //返回数据处理方式
                if (jsonObject.has("resultType")) {
                    resultType = jsonObject.getString("resultType");
                }

                if (jsonObject.has("tips")) {
                    tips = jsonObject.getString("tips");
                }
                //风格控制数据
                if (jsonObject.has("style")) {
                    jsonObject.getString("style");
                }

                if (jsonObject.has("showFlashlight")) {
                    jsonObject.getString("showFlashlight");
                }

                if (jsonObject.has("hideAlbum")) {
                    hideAlbum = jsonObject.getString("hideAlbum");
                }
            }

            SMGRouterBox.Companion.getInstance().onAction(context, "SMGDynamicRouter", "smgsctax://smglocal/camera/idcard" + "?hideAlbum=" + hideAlbum
                + (StringUtil.isEmpty(tips) ? "" : "&tips=" + Uri.encode(tips)), REQUEST_CODE_ID_CARD, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "unsent";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback webUtil) {
        super.onActivityResult(requestCode, resultCode, data, webUtil);

        // Requires the camera's RESULT_CODE_ID_CARD and extras; anything else leaves the page
        // unanswered.
        if (requestCode == REQUEST_CODE_ID_CARD
            && resultCode == CameraIDCardActivity.RESULT_CODE_ID_CARD && null != data && null != data.getExtras()) {

            String path = data.getExtras().getString("KEY_TAKE_IDCARD_LOCAL_PATH");
            String base64Bitmap;
            Bitmap bitmap = BitmapUtil.getBitmap(BaseApplication.app, path);
            // If the file at path cannot be decoded, no compression or encoding is attempted and
            // data is sent as an empty string, while localUrl still carries the path.
            if (bitmap != null) {
                bitmap = BitmapUtil.compressFactory(bitmap, 100);
            }
            if (bitmap != null) {
                base64Bitmap = new String(Base64.encode(BitmapUtil.convertBitmap2Bytes(bitmap)));
            } else {
                base64Bitmap = "";
            }
            // The reply is JSON built from this list with keys localUrl and data, sent under the
            // callbackId and type saved by takeIDCard.
            List<NameValuePair> list = new ArrayList<>();
            list.add(new NameValuePair("localUrl", path));
            list.add(new NameValuePair("data", base64Bitmap));
            if (webUtil != null) {
                webUtil.callback(callbackId, type, JsonUtil.getJsonStringByList(list));
            }
        }

    }
}
