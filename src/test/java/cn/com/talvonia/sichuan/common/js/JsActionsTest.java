/*
 * Drives each registered JS action the way the page would: open() starts the web screen, call()
 * posts a JSON request through the page's android interface and returns the last URL the WebView
 * loaded, and answer() builds the expected SMGNativeJS.nativeCallback URL. register() runs before
 * each test so that JSIManager holds the interceptors and WebEvent routes request types to
 * JSIManager.doAction. Actions that start another screen are finished by handing
 * page.onActivityResult the result that screen would return, after which lastLoaded() shows the
 * answer.
 */
package cn.com.talvonia.sichuan.common.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.smgmap.SMGMap;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.IHandleRequestTypeListener;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's JS actions, called from the page side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JsActionsTest extends JsPage {
    /**
     * The actions here as TaxApplication.initWeb registers them (in its order), and the page's request listener of
     * AppBaseApplication.
     */
    @Before
    public void register() {
        JSIManager js = JSIManager.getInstance();
        js.addInterceptor(new JSIDeclareTaxType());
        js.addInterceptor(new JSILocation());
        js.addInterceptor(new JSINativeOpenAlipayCertificationInAPP());
        js.addInterceptor(new JSINativeOpenAlipayCertificationInAPPYW());
        js.addInterceptor(new JSISMGAppScheme());
        js.addInterceptor(new JSISMGTaxUserDataType());
        js.addInterceptor(new JSIScanQRCode());
        js.addInterceptor(new JSITakeIDCard());
        // Without this listener a posted request type reaches no interceptor; a null type is
        // passed on as the empty string, and the answer goes back through an SmgNativeToJsCallback
        // bound to the page's WebUtil.
        WebEvent.getInstance().setHandleRequestTypeListener(new IHandleRequestTypeListener() {
            @Override
            public String handleRequestType(Context context, String requestType, String requestBody, String withSMGRequestBody, WebUtil webUtil) {
                return JSIManager.getInstance().doAction(context, requestType == null ? "" : requestType, requestBody, withSMGRequestBody, new SmgNativeToJsCallback(webUtil));
            }
        });
    }

    @Test
    public void appSchemeIsTheAppsWebScheme() {
        open();
        // An empty error field means success; the data is the JSON object holding appScheme.
        assertEquals(answer("s1", "SMGAppScheme", "{\"appScheme\":\"smgsctax://web\"}", ""), call("s1", "SMGAppScheme", "{}"));
    }

    @Test
    public void alipayCertificationInAppAnswersEmptyWithOrWithoutItsFields() {
        open();
        // A full data object and an empty one both give empty data and error, so the answer does
        // not depend on bizNo or merchantID.
        assertEquals(answer("a1", "NativeOpenAlipayCertificationInApp", "", ""),
                call("a1", "NativeOpenAlipayCertificationInApp", "{\"data\":{\"bizNo\":\"B1\",\"merchantID\":\"M1\"}}"));
        assertEquals(answer("a2", "NativeOpenAlipayCertificationInApp", "", ""),
                call("a2", "NativeOpenAlipayCertificationInApp", "{\"data\":{}}"));
    }

    @Test
    public void alipayCertificationYWThatFailsIsAnsweredWithAnError() {
        open();
        // Unlike the action above, a failure here repeats the type as the data and puts a code of
        // error with an empty msg in the error field.
        assertEquals(answer("y1", "NativeOpenAlipayCertificationInAppYW", "NativeOpenAlipayCertificationInAppYW", "{\"code\":\"error\",\"msg\":\"\"}"),
                call("y1", "NativeOpenAlipayCertificationInAppYW", "{}"));
    }

    @Test
    public void declareTaxTypeKeepsBothTypesOrNoneWhenOneIsMissing() {
        open();
        // With both pageType and taxType present the action answers empty and stores each value in
        // DataUtil.
        assertEquals(answer("d1", "DeclareTaxType", "", ""),
                call("d1", "DeclareTaxType", "{\"data\":{\"pageType\":\"declare\",\"taxType\":\"hadDeclare\"}}"));
        assertEquals("declare", DataUtil.getValue("pageType"));
        assertEquals("hadDeclare", DataUtil.getValue("taxType"));

        // With taxType missing nothing is stored, so pageType keeps the value from the first call
        // instead of becoming other.
        call("d2", "DeclareTaxType", "{\"data\":{\"pageType\":\"other\"}}");
        assertEquals("declare", DataUtil.getValue("pageType"));
    }

    @Test
    public void locateAnswersThatTheMapHasNoFix() {
        // Location permission is granted and SMGMap initialised first so that the locate action
        // reaches the map; under Robolectric the map has no fix and the answer reports a failure.
        shadowOf(BaseApplication.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SMGMap.INSTANCE.init(BaseApplication.app);
        open();
        String answer = call("l1", "locate", "{}");
        // the map's result is the data and its code the error
        assertTrue(answer, answer.startsWith("javascript:SMGNativeJS.nativeCallback('l1','locate','{\"isSuccess\":false,\"errCode\":\"62\""));
        assertTrue(answer, answer.contains("','{\"code\":\"62\""));
    }

    @Test
    public void userDataWithoutIsSecretAnswersEmpty() {
        open();
        // Without isSecret in data the action answers with empty data and error.
        assertEquals(answer("t1", "SMGTaxUserDataType", "", ""), call("t1", "SMGTaxUserDataType", "{\"data\":{}}"));
    }

    @Test
    public void scanQRCodeAnswersTheScannedTextToFxApp() {
        open();
        // scanQRCode starts the scan screen instead of answering, so nothing new is loaded and the
        // last URL is still the page's own.
        assertEquals(URL, call("7", "scanQRCode", "{}"));
        // the scan screen's result (request code 6)
        page.onActivityResult(6, 0x9002, new Intent().putExtra("SCAN_CONTENT", "abc"));
        // This answer uses FXAPP.onSuccess with the callback id unquoted and the scanned text
        // under text, not the nativeCallback form.
        assertEquals("javascript:FXAPP.onSuccess(7,{\"text\":\"abc\"});", lastLoaded());
    }

    @Test
    public void idCardPictureIsAnsweredWithItsPathAndData() throws Exception {
        open();
        // The ID-card action starts its capture screen; the test then writes a 4x4 PNG into the
        // cache directory as the picture that screen returns.
        call("i1", "SMGGetIDCardImage", "{\"hideAlbum\":\"0\"}");
        File picture = new File(BaseApplication.app.getCacheDir(), "idcard.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The page is handed the picture's path under KEY_TAKE_IDCARD_LOCAL_PATH with the request
        // and result codes it waits for.
        page.onActivityResult(22, 36869, new Intent().putExtra("KEY_TAKE_IDCARD_LOCAL_PATH", picture.getPath()));
        String answer = lastLoaded();
        assertTrue(answer, answer.startsWith("javascript:SMGNativeJS.nativeCallback('i1','SMGGetIDCardImage','{\"localUrl\":\"" + picture.getPath() + "\",\"data\":\""));
        // The length check only asks for a non-trivial answer; the encoded picture data itself is
        // not compared.
        assertTrue(answer, answer.length() > 120);
    }
}
