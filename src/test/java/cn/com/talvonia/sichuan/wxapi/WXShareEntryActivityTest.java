/*
 * Simulates WeChat answering share requests under Robolectric. weChatAnswers builds a response
 * intent through the SDK's MMessageActV2 channel, and WXShareEntryActivity is then created from
 * that intent. installWeChat registers a package carrying the SDK's expected signature in the
 * shadow package manager. Each share call registers a recording WXCallBack, and heard collects
 * what each callback reports, in order.
 */
package cn.com.talvonia.sichuan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * WeChat hands a share's result to the app's .wxapi.WXEntryActivity; WXShareEntryActivity relays it to the
 * WXCallBack of the request that TaxApplication.sendToWeChat sent, and closes; without WeChat the request fails at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class WXShareEntryActivityTest {

    /** WeChat answers a request the way its SDK sends to an app: to <package>.wxapi.WXEntryActivity. */
    public static WXShareEntryActivity weChatAnswers(BaseResp resp, int errCode, String errStr) {
        TaxApplication app = TaxApplication.getInstance();
        // The result fields are set before toBundle, so they are written into the bundle the
        // channel sends.
        resp.errCode = errCode;
        resp.errStr = errStr;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send starts an activity rather than calling the app directly, so the started intent is
        // read back from the shadow application.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent targets the package's .wxapi.WXEntryActivity, not WXShareEntryActivity, so
        // the next line builds WXShareEntryActivity from it explicitly.
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", intent.getComponent().getClassName());
        // Only create is run, so onCreate handles the intent; isFinishing on the returned activity
        // shows whether it closed.
        return Robolectric.buildActivity(WXShareEntryActivity.class, intent).create().get();
    }

    /** WeChat installed: a package com.tencent.mm signed as the SDK expects. */
    public static void installWeChat() throws ReflectiveOperationException {
        // Reads the SDK's private static signature constant by reflection, so the fake package
        // carries exactly the value the SDK compares against. If the field is renamed in the SDK,
        // this throws.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Robolectric resets the package manager between tests, which is why the second test runs
        // with no WeChat installed.
        shadowOf(TaxApplication.getInstance().getPackageManager()).installPackage(weChat);
    }

    /**
     * This is an instance field and JUnit makes a fresh instance per test, so each test starts
     * with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    private void share() {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A plain text message is sent; neither test checks its content.
        req.message = new WXMediaMessage(new WXTextObject("t"));
        TaxApplication.getInstance().sendToWeChat(req, new WXCallBack() {
            @Override
            public void failure(String msg) {
                heard.add("failure " + msg);
            }

            @Override
            public void success() {
                heard.add("success");
            }

            @Override
            public void cancel() {
                heard.add("cancel");
            }
        });
    }

    @Test
    public void eachResultReachesTheCallBackOnceAndTheEntryCloses() throws Exception {
        installWeChat();
        share();
        // Makes three shares in a row, each answered once: success, user cancel, and a send
        // failure with an error text. Each callback fires once, so heard holds exactly three
        // entries in order.
        assertTrue(weChatAnswers(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK, null).isFinishing());
        share();
        weChatAnswers(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL, null);
        share();
        // The error string reaches failure as its message, giving "failure " followed by that
        // text.
        weChatAnswers(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_SENT_FAILED, "发送失败");
        assertEquals(Arrays.asList("success", "cancel", "failure 发送失败"), heard);
    }

    @Test
    public void withoutWeChatTheRequestFailsAtOnce() {
        share();
        // With no WeChat package installed, the failure is reported during sendToWeChat itself,
        // and no answer activity is involved.
        assertEquals(Arrays.asList("failure 未安装微信"), heard);
    }
}
