package cn.com.talvonia.sichuan;

import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.crypt.AESCrypt;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import stubs.backend.BackendServer;

/** Test helper: logs a seed account in at the backend stand-in the way the login screen does. */
public final class StandInAccounts {

    private StandInAccounts() {
    }

    public static JsonObject call(BackendServer server, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The password login (RSA-encrypted fields, AES-encrypted answer); the session token, or null when refused. */
    public static String login(BackendServer server, String user, String password) throws Exception {
        UserCommonBean account = account(server, user, password);
        return account == null ? null : account.dzswj_tgc;
    }

    /** The account the login answers (as ModelLoginImps reads it), or null when refused. */
    static UserCommonBean account(BackendServer server, String user, String password) throws Exception {
        return account(server, user, password, null);
    }

    /** As above, for the company nsrsbh (a staff member's login) when it is given. */
    static UserCommonBean account(BackendServer server, String user, String password, String nsrsbh) throws Exception {
        JsonObject key = call(server, "/login-web/base/getRsaPublicKeyAndTgc.do", null).getAsJsonObject("data");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key.get("pk").getAsString()))));
        JsonObject body = new JsonObject();
        body.addProperty("username", Base64.getEncoder().encodeToString(rsa.doFinal(user.getBytes(StandardCharsets.UTF_8))));
        body.addProperty("password", Base64.getEncoder().encodeToString(rsa.doFinal(password.getBytes(StandardCharsets.UTF_8))));
        if (nsrsbh != null) body.addProperty("nsrsbh", Base64.getEncoder().encodeToString(rsa.doFinal(nsrsbh.getBytes(StandardCharsets.UTF_8))));
        body.addProperty("solutionId", "appPersonLogin");
        body.addProperty("channelAlias", "appPlatform");
        JsonObject answer = call(server, "/login-web/api/third/login?SSO_LOGIN_TGC=" + key.get("dzswj_tgc").getAsString(), body.toString());
        if (!answer.get("success").getAsBoolean()) return null;
        return JsonUtil.getClazzByGson(AESCrypt.getInstance().decrypt("AES_KEY_16_BYTES", answer.get("data").getAsString()),
                UserCommonBean.class);
    }

    /** Logs in and makes the account the app's current user. */
    public static void loggedInAs(BackendServer server, String user, String password) throws Exception {
        UserManager.getInstance().setLogin(account(server, user, password));
    }

    /** Logs a staff member in for the company and makes it the app's current user and company. */
    public static void loggedInAs(BackendServer server, String user, String password, String nsrsbh) throws Exception {
        UserCommonBean account = account(server, user, password, nsrsbh);
        UserManager.getInstance().setLogin(account);
        UserManager.getInstance().setCurrentCompany(account.getCurrentCompany());
    }
}
