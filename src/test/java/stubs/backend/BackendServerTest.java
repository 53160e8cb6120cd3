package stubs.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in server's rules that the app's login, password-reset and token-expiry jobs rest on, over HTTP on 127.0.0.1. */
public class BackendServerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private JsonObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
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

    /** The login as CtrlLoginImp makes it: RSA key + TGC, fields RSA-encrypted, answer AES-encrypted. */
    private JsonObject login(String user, String password) throws Exception {
        JsonObject key = call("GET", "/login-web/base/getRsaPublicKeyAndTgc.do", null).getAsJsonObject("data");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key.get("pk").getAsString()))));
        JsonObject body = new JsonObject();
        body.addProperty("username", Base64.getEncoder().encodeToString(rsa.doFinal(user.getBytes(StandardCharsets.UTF_8))));
        body.addProperty("password", Base64.getEncoder().encodeToString(rsa.doFinal(password.getBytes(StandardCharsets.UTF_8))));
        body.addProperty("solutionId", "appPersonLogin");
        body.addProperty("channelAlias", "appPlatform");
        return call("POST", "/login-web/api/third/login?SSO_LOGIN_TGC=" + key.get("dzswj_tgc").getAsString(), body.toString());
    }

    private static String tgcOf(JsonObject loginAnswer) {
        String account = Crypto.aesDecrypt("AES_KEY_16_BYTES", loginAnswer.get("data").getAsString());
        return JsonParser.parseString(account).getAsJsonObject().get("dzswj_tgc").getAsString();
    }

    @Test
    public void loginChecksPasswordAndOpensSession() throws Exception {
        JsonObject wrong = login("zhangsan", "wrong-pass1");
        assertFalse(wrong.get("success").getAsBoolean());
        assertEquals("PASSWORD_ERROR", wrong.get("msgCode").getAsString());

        JsonObject ok = login("zhangsan", "Zs123456");
        assertTrue(ok.get("success").getAsBoolean());
        JsonObject info = call("GET", "/login-web/auth/getSsoLoginInfo.do?DZSWJ_TGC=" + tgcOf(ok), null);
        assertEquals("张三", info.getAsJsonObject("data").getAsJsonObject("userInfo").get("fullName").getAsString());
    }

    @Test
    public void passwordResetNeedsTheIssuedSmsCode() throws Exception {
        assertTrue(call("GET", "/yhzx-web/api/sms/init/person/password/send?sjhm=13800000002&sfzjhm=510104198505052345", null)
                .get("success").getAsBoolean());
        String code = server.lastSmsCode("13800000002");
        String pwd = Base64.getEncoder().encodeToString("Newpass123".getBytes(StandardCharsets.UTF_8));
        String body = "{\"sfzjhm\":\"510104198505052345\",\"sjhm\":\"13800000002\",\"password\":\"" + pwd + "\",\"smsCode\":\"%s\"}";

        String badCode = code.equals("000000") ? "111111" : "000000";
        JsonObject refused = call("POST", "/yhzx-web/api/password/person/init", String.format(body, badCode));
        assertEquals("SMS_CODE_ERROR", refused.get("msgCode").getAsString());
        assertTrue(call("POST", "/yhzx-web/api/password/person/init", String.format(body, code)).get("success").getAsBoolean());

        assertFalse(login("lisi", "Ls123456").get("success").getAsBoolean());
        assertTrue(login("lisi", "Newpass123").get("success").getAsBoolean());
    }

    @Test
    public void expiredSessionAnswersTokenExpired() throws Exception {
        String tgc = tgcOf(login("zhangsan", "Zs123456"));
        assertTrue(call("GET", "/zmpt-web/api/zmpt/dbsx/get/DbTxCount?sfbs=" + tgc, null).get("success").getAsBoolean());

        server.setSessionMillis(1);
        call("GET", "/zmpt-web/api/zmpt/dbsx/get/DbTxCount?sfbs=" + tgc, null);   // renews for 1 ms
        Thread.sleep(20);
        JsonObject expired = call("GET", "/zmpt-web/api/zmpt/dbsx/get/DbTxCount?sfbs=" + tgc, null);
        assertEquals("ERROR_TOKEN_EXPIRED", expired.get("msgCode").getAsString());
    }
}
