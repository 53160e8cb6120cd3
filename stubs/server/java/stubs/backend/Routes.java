/*
 * Stand-in backend (stubs/server): the endpoints of the app's jobs, each
 * answering from the request and the server's state in the envelope the app's parsers read.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubs.backend.BackendServer.Req;
import stubs.backend.BackendServer.Session;

import static stubs.backend.BackendServer.GSON;
import static stubs.backend.BackendServer.both;
import static stubs.backend.BackendServer.data;
import static stubs.backend.BackendServer.mask;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.refuse;
import static stubs.backend.BackendServer.str;
import static stubs.backend.BackendServer.value;

final class Routes {
    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    private final BackendServer s;
    private final Map<String, Handler> exact = new HashMap<>();
    private final Random random = new Random();

    Routes(BackendServer server) {
        s = server;
        loginWeb();
        accounts();
        taxServices();
    }

    private void on(String path, Handler h) {
        exact.put(path, h);
    }

    private Session user(Req r) {
        return s.session(r, true);
    }

    private Session pre(Req r) {
        return s.session(r, false);
    }

    private JsonArray seed(String name) {
        return s.seed.getAsJsonArray(name);
    }

    JsonElement route(Req r) throws Exception {
        Handler h = exact.get(r.path);
        if (h != null) return h.handle(r);
        String p = r.path;
        // config platform: {SmgBaseUrl}{/zmpt-web/api or /serviceApi}/api/v1/...
        if (p.endsWith("/api/v1/dynamic/layout/get")) return dynamicLayout(r);
        if (p.endsWith("/api/v1/dynamic/layout/upgrade")) return versionUpdate(r);
        if (p.endsWith("/api/v1/advertis/version/list")) return banners(r);
        if (p.endsWith("/api/v1/config/version/list")) return onlineConfig(r);
        if (p.endsWith("/api/v1/information/get")) return notices(r);
        if (p.startsWith("/login-web/api/sms/login/")) return loginSms(r);
        if (p.startsWith("/api/app/msg/get/")) return messages(r, p.substring(17));
        if (p.matches("/login-web/api/(alipay|third/fxapp|wechat)/smrz/(company|person)/login/temp/url/get")) return certUrl(r);
        if (p.matches("/login-web/api/(alipay|third/fxapp|wechat)/smrz/result/query") || p.contains("/api/v1.0/")
                || p.contains("/ifaa/") || p.startsWith("/smbsxt/")) return notVerified(r);
        if (p.matches("/login-web/api/common/smrz/(company|person)/login/temp/smrzlx/get")) {
            pre(r);
            return value(s.seed.get("faceTypes"));
        }
        if (p.matches("/login-web/api/auth/sc/(company|person)/monitor/state/get")) {
            Session ss = pre(r);
            // true: SMS or face may confirm the login; false: the account is watched and must show its face
            return value(!(ss.company != null && Boolean.parseBoolean(str(ss.company, "monitor"))));
        }
        return null;
    }


    private JsonElement dynamicLayout(Req r) {
        JsonObject tags = r.json.has("tags") ? r.json.getAsJsonObject("tags") : new JsonObject();
        JsonObject layouts = s.seed.getAsJsonObject("layouts");
        String tag = tags.has("loginType") ? tags.get("loginType").getAsString() : "unlogin";
        String named = loginType(tag), type = layouts.has(named) ? named : "unlogin";
        String ts = str(s.seed, "layoutTimestamp") + "-" + tag;
        boolean update = !ts.equals(str(r.json, "timestamp"));
        JsonArray list = layouts.getAsJsonArray(type).deepCopy();
        for (JsonElement l : list)
            for (JsonElement i : l.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                item.addProperty("imageURL", here(r, str(item, "imageURL")));
            }
        return data(obj("tag", GSON.toJson(tags), "tags", tags, "timestamp", ts, "update", update,
                "dataList", update ? list : null));
    }

    /** The seed's name of a tag the app sends: a company's "enterprise_<roleId>" (a role of the seed's companies) is "enterprise". */
    private String loginType(String tag) {
        for (JsonObject c : s.companies)
            for (JsonObject st : s.staffOf(c)) if (tag.equals("enterprise_" + str(st, "bsrType"))) return "enterprise";
        return tag;
    }

    /** A seed address on this server ("/path" → http://host/path), as the app loads it without filling in an address. */
    private static String here(Req r, String path) {
        return path == null || !path.startsWith("/") ? path : "http://" + r.headers.get("host") + path;
    }

    private JsonElement versionUpdate(Req r) {
        JsonObject v = s.seed.getAsJsonObject("version");
        int code = r.json.has("versionCode") ? r.json.get("versionCode").getAsInt() : 0;
        return data(obj("update", code < v.get("versionCode").getAsInt(), "force", code < v.get("minVersionCode").getAsInt(),
                "downloadUrl", here(r, str(v, "downloadUrl")), "updateInstructions", str(v, "updateInstructions"), "updateVersion", str(v, "versionName")));
    }

    /** Answers whose "data" the app decrypts (banners, online config, notices) use the key the request came in. */
    private JsonObject encrypted(Req r, Object payload) {
        if (r.aesKey == null) throw refuse("请求数据未加密", "DECRYPT_ERROR");
        JsonObject o = ok("成功");
        o.addProperty("data", Crypto.aesEncrypt(r.aesKey, GSON.toJson(payload)));
        return o;
    }

    private JsonElement banners(Req r) {
        JsonObject b = s.seed.getAsJsonObject("banners");
        JsonObject tags = r.json.has("tags") ? r.json.getAsJsonObject("tags") : new JsonObject();
        StringBuilder wanted = new StringBuilder("ALL");    // "ALL$¥" = no tag: the modules for everyone
        for (Map.Entry<String, JsonElement> e : tags.entrySet()) if (!e.getKey().startsWith("ALL")) wanted.append('\u00A5').append(loginType(e.getValue().getAsString()));
        JsonArray modules = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("dataList")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            boolean fits = false;
            for (JsonElement t : m.getAsJsonArray("tags")) fits |= ("\u00A5" + wanted + "\u00A5").contains("\u00A5" + t.getAsString() + "\u00A5");
            m.remove("tags");
            for (JsonElement i : m.getAsJsonArray("advertisItems")) {
                JsonObject item = i.getAsJsonObject().getAsJsonObject("advertisItem");
                item.addProperty("iconImageUrl", here(r, str(item, "iconImageUrl")));
            }
            if (fits) modules.add(m);
        }
        String ts = str(b, "timestamp") + "-" + wanted;
        return encrypted(r, obj("timestamp", ts, "dataList", ts.equals(str(r.json, "timestamp")) ? "" : GSON.toJson(modules)));
    }

    private JsonElement onlineConfig(Req r) {
        JsonObject c = s.seed.getAsJsonObject("onlineConfig");
        boolean update = !str(c, "timestamp").equals(str(r.json, "timestamp"));
        return encrypted(r, obj("timestamp", str(c, "timestamp"), "configItemList", update ? obj("records", c.get("records")) : null));
    }

    private JsonElement notices(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("enable").getAsInt() == 1 && n.get("platform").getAsInt() != 2) out.add(n);    // 0 any, 1 Android, 2 iOS
        }
        if (out.size() == 0) throw refuse("暂无公告", "NO_NOTICE");
        return encrypted(r, out);
    }


    private void loginWeb() {
        on("/login-web/base/getRsaPublicKeyAndTgc.do", r -> {
            Session ss = s.newSession();
            return data(obj("pk", Crypto.publicKey(ss.rsa), "dzswj_tgc", ss.tgc));
        });
        for (String p : new String[]{"sc/company/employees/withbyh/get", "sc/company/employees/get", "person/account/info/get", "sc/third/account/info/get"})
            on("/login-web/api/auth/" + p, this::unfocus);
        on("/login-web/api/auth/company/employees/get", r -> {
            Session ss = pre(r);
            JsonObject c = s.company(Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("nsrsbh")));
            if (c == null) throw refuse("未查询到该纳税人信息", "NSR_NOT_FOUND");
            return value(obj("dzswj_tgc", ss.tgc, "bsrs", roles(c)));
        });
        on("/login-web/api/third/login", this::login);
        on("/login-web/auth/getSsoLoginInfo.do", r -> data(ssoLoginInfo(user(r))));
        on("/login-web/api/session/login/clear", r -> {
            s.sessions.remove(pre(r).tgc);
            return ok("退出成功");
        });
        on("/login-web/api/fingerprint/setting", r -> {
            Session ss = user(r);
            String kqbz = r.s("kqbz"), deviceId = r.s("deviceId");
            if (deviceId == null || !("Y".equals(kqbz) || "N".equals(kqbz))) throw refuse("参数错误", "PARAM_ERROR");
            if (!ss.person.has("fingerprint")) ss.person.add("fingerprint", new JsonObject());
            ss.person.getAsJsonObject("fingerprint").addProperty(deviceId, kqbz);
            return ok("Y".equals(kqbz) ? "指纹登录已开启" : "指纹登录已关闭");
        });
        on("/login-web/api/auth/employee/multiple/company/info/get", r -> {
            Session ss = pre(r);
            JsonObject c = ss.company != null ? ss.company : s.company(ss.attrs.get("nsrsbh"));
            if (c == null) throw refuse("未查询到该纳税人信息", "NSR_NOT_FOUND");
            // the company's tax registrations the person may act for (TaxerCompanyBean): here one per company, with the person's role in it
            JsonArray list = new JsonArray();
            String user = ss.attrs.get("username");
            JsonObject me = s.person(user);
            for (JsonObject st : s.staffOf(c))
                if (list.size() == 0 && (me == null || str(st, "sfzjhm").equalsIgnoreCase(str(me, "sfzjhm"))))
                    list.add(obj("nsrzt", "正常", "nsrztDm", str(c, "nsrztDm"), "zgswj", str(c, "zgswjDm"), "zgswjDm", str(c, "zgswjDm"),
                            "kzztdjlx", "单位纳税人", "kzztdjlxDm", "1", "djlx", "单位纳税人税务登记", "kqssdjhm", str(c, "djxh"),
                            "bdgxId", str(st, "bdgxId"), "roleName", str(st, "roleName"), "bsrType", str(st, "bsrType"), "taxerCompanySimpleName", str(c, "nsrmc")));
            return value(obj("companyName", str(c, "nsrmc"), "nsrztList", new JsonArray(), "zgswjList", new JsonArray(), "multipleCompanyList", list));
        });
        on("/login-web/base/getXtcs.do", r -> {
            JsonObject p = s.seed.getAsJsonObject("systemParams");
            String code = r.s("paramCode");
            if (code == null || !p.has(code)) throw refuse("系统参数不存在", "PARAM_NOT_FOUND");
            return data(str(p, code));
        });
        on("/login-web/api/auth/bizuuid/available/verify", r -> {
            for (JsonElement e : seed("bizUuids"))
                if (str(e.getAsJsonObject(), "uuid").equals(r.s("uuid"))) return ok("二维码有效");
            throw refuse("二维码已失效，请刷新后重新扫码", "QRCODE_INVALID");
        });
        on("/login-web/api/mobile/qrcode/login/qrCodeLogin", r -> {    // PC login by scanning (ScanLoginBean)
            String plain = r.text.matches("[0-9a-fA-F]+") ? Crypto.aesCbcHexDecrypt(Crypto.SCAN_LOGIN_KEY, r.text) : null;
            if (plain != null && plain.trim().startsWith("{")) r.json = JsonParser.parseString(plain).getAsJsonObject();
            Session app = s.sessions.get(String.valueOf(r.s("appSessionId")));
            if (app == null || !app.loggedIn() || app.expires < System.currentTimeMillis()) throw refuse("登录已失效，请重新登录", BackendServer.TOKEN_EXPIRED);
            checkExpire(r.s("EXPIRE_TIME"));
            Session pc = s.sessions.get(String.valueOf(r.s("DZSWJ_TGC")));
            if (pc == null) throw refuse("二维码已失效，请刷新后重新扫码", "QRCODE_INVALID");
            pc.person = app.person;
            pc.company = app.company;
            pc.loginType = app.loginType;
            return value("扫码登录成功");
        });
        on("/login-web/api/identity/getAppToken", r -> value(obj("appToken", UUID.randomUUID().toString(), "accessToken", UUID.randomUUID().toString())));
        on("/login-web/api/third/sso/login", r -> {
            pre(r);
            throw refuse("可信身份认证未通过（本地替身：无人脸/活体核验）", "NOT_VERIFIED");
        });
    }

    /** Field blur on the login screen: who the company / user is (SCLoginUnFocusResponseBean). */
    private JsonElement unfocus(Req r) {
        Session ss = pre(r);
        if (r.path.contains("company")) {
            String nsrsbh = Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("nsrsbh"));
            ss.attrs.put("nsrsbh", nsrsbh);
            JsonObject c = s.company(nsrsbh);
            // 05 registered company, 04 company with no online account yet, 03 no tax registration
            String flag = c == null ? "03" : Boolean.parseBoolean(str(c, "registered")) ? "05" : "04";
            return value(obj("flag", flag, "mobile", mask(str(c, "fddbrsjhm")), "bsrs", c == null ? new JsonArray() : roles(c),
                    "multiple", false, "nsrztDm", str(c, "nsrztDm")));
        }
        String user = Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("username"));
        ss.attrs.put("username", user);
        JsonObject p = s.person(user);    // 02 registered, 01 not registered
        if (r.path.contains("third")) {    // a third-party account: 01, its departments to choose from, then the password
            if (p == null || !p.has("departments")) throw refuse("未查询到该第三方账号", "THIRD_NOT_FOUND");
            return value(obj("flag", "01", "mobile", mask(str(p, "sjhm")), "departmentList", p.get("departments"), "multiple", false));
        }
        return value(obj("flag", p != null ? "02" : "01", "mobile", mask(str(p, "sjhm")), "bsrs", new JsonArray(),
                "departmentList", new JsonArray(), "multiple", false));
    }

    /** The company's tax agents, with the fields of SCLoginRoleBean and StandardRoleBean. */
    private JsonArray roles(JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonObject st : s.staffOf(c)) {
            JsonObject p = s.person(str(st, "sfzjhm")), id = p != null ? p : s.identity(str(st, "sfzjhm"));
            String yes = p != null ? "Y" : "N";
            out.add(obj("bdgxId", str(st, "bdgxId"), "bsrType", str(st, "bsrType"), "xm", str(id, "xm"), "sfzjhm", str(st, "sfzjhm"),
                    "mobile", mask(str(id, "sjhm")), "showInfo", str(st, "roleName") + " " + str(id, "xm"), "roleName", str(st, "roleName"),
                    "sfzjlxDm", "201", "smrzBz", p != null, "byhBz", yes, "isPersonRegister", yes, "smrzFlag", yes,
                    "nsrsbh", str(c, "nsrsbh"), "shxydm", str(c, "nsrsbh")));
        }
        return out;
    }

    /** /login-web/api/sms/login/{central/company[/multipal][/withoutregister], central/person[/withoutregister], third[/withoutpassword]}/send */
    private JsonElement loginSms(Req r) {
        Session ss = pre(r);
        String user = Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("username"));
        String pwd = Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("password"));
        boolean noPassword = r.path.contains("withoutregister") || r.path.contains("withoutpassword");
        String mobile;
        if (r.path.contains("/company/")) {
            JsonObject c = s.company(Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("nsrsbh")));
            if (c == null) throw refuse("未查询到该纳税人信息", "NSR_NOT_FOUND");
            JsonObject st = staff(c, r.s("bdgxId"), user);
            JsonObject p = s.person(str(st, "sfzjhm"));
            if (!noPassword) checkPassword(p, pwd);
            mobile = str(p != null ? p : s.identity(str(st, "sfzjhm")), "sjhm");
        } else {
            JsonObject p = s.person(user);
            if (!noPassword) checkPassword(p, pwd);
            mobile = p != null ? str(p, "sjhm") : r.s("sjhm") != null ? r.s("sjhm") : user;
        }
        ss.attrs.put("smsMobile", mobile);
        s.issueSms(mobile, "登录");
        return ok("验证码已发送至" + mask(mobile));
    }

    private JsonObject staff(JsonObject c, String bdgxId, String user) {
        JsonObject u = s.person(user), found = null;
        for (JsonObject st : s.staffOf(c)) {
            if (bdgxId != null && bdgxId.equals(str(st, "bdgxId"))) return st;
            String id = str(st, "sfzjhm");
            if (id.equalsIgnoreCase(user) || (u != null && id.equalsIgnoreCase(str(u, "sfzjhm")))) found = st;
        }
        if (found == null) throw refuse("您不是该纳税人的办税人员", "NOT_STAFF");
        return found;
    }

    private static void checkPassword(JsonObject p, String pwd) {
        if (p == null || pwd == null || !pwd.equals(str(p, "password"))) throw refuse("用户名或密码错误", "PASSWORD_ERROR");
    }

    /** POST /login-web/api/third/login: password / SMS login (SCLoginRequestBean), pay-tax QR, biometric login. */
    private JsonElement login(Req r) throws Exception {
        JsonObject b = r.json;
        // pay-tax QR (ScanPayTaxInterceptor): the QR carries the web session's TGC; answer its account
        if ("appScanCurrentInfoGet".equals(str(b, "solutionId"))) return data(userCommon(user(r)));
        Session pre = pre(r);
        if (b.has("sign")) {    // SCLoginNetMethods: sign = MD5(Gson(HashMap of the other fields) + SALT), with the app's default Gson (HTML-escaped, e.g. '=' of base64)
            Map<String, String> m = new HashMap<>();
            for (String k : b.keySet()) if (!k.equals("sign")) m.put(k, str(b, k));
            if (!Crypto.md5(new com.google.gson.Gson().toJson(m) + Crypto.SIGN_SALT).equalsIgnoreCase(str(b, "sign"))) throw refuse("请求签名校验失败", "SIGN_ERROR");
        }
        if (b.has("deviceId") && !b.has("username")) {    // biometric check after the device's finger matched: the person's fingerprint setting on this device
            JsonObject p = b.has("sfzjhm") ? s.person(Crypto.rsaDecrypt(pre.rsa.getPrivate(), str(b, "sfzjhm"))) : null;
            if (p == null) throw refuse("生物识别认证未通过（本地替身：设备认证不可用）", "NOT_VERIFIED");
            if (!p.has("fingerprint") || !"Y".equals(str(p.getAsJsonObject("fingerprint"), str(b, "deviceId")))) throw refuse("指纹登录已关闭，请使用其他方式登录", "10004");
            pre.attrs.put("fingerprint", str(p, "sfzjhm"));
            return ok("验证通过");
        }
        String user = Crypto.rsaDecrypt(pre.rsa.getPrivate(), str(b, "username"));
        String pwd = Crypto.rsaDecrypt(pre.rsa.getPrivate(), str(b, "password"));
        String nsrsbh = Crypto.rsaDecrypt(pre.rsa.getPrivate(), str(b, "nsrsbh"));
        String sms = str(b, "smsCode");
        JsonObject person, company = null;
        if (user == null || user.isEmpty()) {    // SMS only: the code sent in this pre-login session decides the account
            String mobile = pre.attrs.get("smsMobile");
            if (sms == null || mobile == null) throw refuse("请输入短信验证码", "SMS_CODE_EMPTY");
            s.checkSms(mobile, sms);
            person = s.person(mobile);
            if (person == null) throw refuse("用户未注册", "USER_NOT_FOUND");
        } else {
            if (nsrsbh != null && !nsrsbh.isEmpty()) {
                company = s.company(nsrsbh);
                if (company == null) throw refuse("未查询到该纳税人信息", "NSR_NOT_FOUND");
                if (!Boolean.parseBoolean(str(company, "registered"))) throw refuse("该企业尚未注册电子税务局账号", "NSR_NOT_REGISTERED");
                user = str(staff(company, str(b, "bdgxId"), user), "sfzjhm");
            }
            person = s.person(user);
            if (person == null) throw refuse("用户未注册", "USER_NOT_FOUND");
            boolean finger = String.valueOf(str(b, "solutionId")).endsWith("FPLogin") && str(person, "sfzjhm").equals(pre.attrs.get("fingerprint"));
            if (!finger && (pwd == null || pwd.isEmpty()) && (sms == null || sms.isEmpty())) throw refuse("请输入密码或短信验证码", "PASSWORD_EMPTY");
            if (pwd != null && !pwd.isEmpty()) checkPassword(person, pwd);
            if (sms != null && !sms.isEmpty()) s.checkSms(str(person, "sjhm"), sms);
        }
        if (String.valueOf(str(b, "solutionId")).contains("Third")) {    // a third-party login acts for one of the account's departments
            boolean member = false;
            if (person.has("departments")) for (JsonElement d : person.getAsJsonArray("departments")) member |= str(d.getAsJsonObject(), "bdgxId").equals(str(b, "bdgxId"));
            if (!member) throw refuse("请选择办税人员身份", "DEPARTMENT_ERROR");
        }
        pre.attrs.put("username", str(person, "username"));    // the account this login names: agreements signed in the session are its
        if (String.valueOf(str(b, "solutionId")).endsWith("Verify")) {    // first step: the password is right, the pre-login session goes on to SMS or face
            pre.company = company;
            return ok("验证通过");
        }
        Session ss = s.newSession();
        ss.person = person;
        ss.company = company;
        ss.loginType = company != null ? "enterprise" : String.valueOf(str(b, "solutionId")).contains("Third") ? "third" : "personal";
        s.sessions.remove(pre.tgc);
        JsonObject account = userCommon(ss);
        if (!b.has("channelAlias")) return data(account);    // NetMethods.requesetLoginFromWeb: HttpAccountParser
        return data(Crypto.aesEncrypt(Crypto.LOGIN_KEY, GSON.toJson(account)));    // ModelLoginImps decrypts it
    }

    /** UserCommonBean {ssoLoginInfo, dzswj_tgc, loginstate}. */
    private JsonObject userCommon(Session ss) {
        return obj("ssoLoginInfo", ssoLoginInfo(ss), "dzswj_tgc", ss.tgc, "loginstate", "1");
    }

    /** SsoLoginInfo {userType, loginType, userID, userInfo, nsrInfoList[CompanyBean], nsrInfo}. */
    private JsonObject ssoLoginInfo(Session ss) {
        JsonObject p = ss.person;
        JsonArray list = new JsonArray();
        JsonObject current = null;
        for (JsonObject c : s.companies)
            for (JsonObject st : s.staffOf(c))
                if (str(st, "sfzjhm").equalsIgnoreCase(str(p, "sfzjhm"))) {
                    JsonObject cb = obj("djxh", str(c, "djxh"), "gsNsrmc", str(c, "nsrmc"), "roleId", str(st, "bsrType"), "roleName", str(st, "roleName"),
                            "shxyDm", str(c, "nsrsbh"), "gsSwjgDm", str(c, "swjgDm"), "nsrsbhGs", str(c, "nsrsbh"), "zgswjDm", str(c, "zgswjDm"), "isPerson", false);
                    list.add(cb);
                    if (c == ss.company) current = cb;
                }
        JsonObject info = obj("id", str(p, "userId"), "loginName", str(p, "username"), "userName", str(p, "xm"), "fullName", str(p, "xm"),
                "identityCardNo", str(p, "sfzjhm"), "mobile", str(p, "sjhm"), "zjlx", str(p, "sfzjlxDm"), "gj", str(p, "gj"), "imageUrl", "");
        String userType = ss.company != null ? "01" : Boolean.parseBoolean(str(p, "realname")) ? "02" : "021";
        return obj("userType", userType, "loginType", ss.loginType, "userID", str(p, "userId"), "userInfo", info, "nsrInfoList", list, "nsrInfo", current);
    }

    private JsonElement certUrl(Req r) {
        Session ss = pre(r);
        String bizNo = "BIZ-" + UUID.randomUUID();
        String type = r.path.contains("alipay") ? "alipay" : r.path.contains("wechat") ? "wechat" : "fxapp";
        String user = ss.person != null ? str(ss.person, "username") : ss.attrs.get("username");
        return value(obj("callUrl", "http://127.0.0.1/cert/" + type + "?bizNo=" + bizNo, "bizNo", bizNo, "type", type, "username", user));
    }

    /** Face, liveness, IFAA and identity-SDK checks need a device or an outside app: "not verified". */
    private JsonElement notVerified(Req r) {
        JsonObject o = BackendServer.fail("认证未通过：本地替身不做人脸/活体/设备认证", "NOT_VERIFIED");
        o.addProperty("code", -1);
        o.addProperty("msg", "not verified");
        return o;
    }


    private void accounts() {
        on("/yhzx-web/api/xyxx/list", r -> {
            String signer = signer(r, pre(r));
            JsonArray out = new JsonArray();
            for (JsonElement e : seed("agreements")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("sign", s.signed.containsKey(signer + "|" + str(a, "xyDm")));
                out.add(a);
            }
            return both(out);
        });
        on("/yhzx-web/api/xyxx/temp/save", r -> {
            String signer = signer(r, pre(r));
            for (JsonElement e : seed("agreements")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "xyDm").equals(r.s("xyDm")) && str(a, "xyUuid").equals(r.s("xyUuid"))) {
                    s.signed.put(signer + "|" + str(a, "xyDm"), str(a, "xyUuid"));
                    return ok("签订成功");
                }
            }
            throw refuse("协议不存在或已更新", "AGREEMENT_NOT_FOUND");
        });
        on("/yhzx-web/api/register/register/company", r -> {
            JsonObject c = fddbrCompany(r);
            if (Boolean.parseBoolean(str(c, "registered"))) throw refuse("该企业已注册", "ALREADY_REGISTERED");
            c.addProperty("registered", true);
            c.getAsJsonArray("staff").add(obj("sfzjhm", str(c, "fddbrsfzjhm"), "bsrType", "01", "bdgxId", "B" + UUID.randomUUID().toString().substring(0, 8), "roleName", "法定代表人"));
            System.out.println("[SMS to " + str(c, "fddbrsjhm") + "] 企业 " + str(c, "nsrmc") + " 注册成功");
            return ok("注册成功");
        });
        on("/yhzx-web/api/sms/registercode/google/send", r -> {
            if (r.s("captcha") == null || r.s("captcha").isEmpty()) throw refuse("请输入图形验证码", "CAPTCHA_EMPTY");
            s.checkCaptcha(r.tgc(), r.s("captcha"));
            if (s.person(r.s("sjhm")) != null) throw refuse("该手机号已注册", "MOBILE_REGISTERED");
            s.issueSms(r.s("sjhm"), "注册");
            return ok("验证码已发送");
        });
        on("/yhzx-web/api/smrz/xxsmrz/check", r -> {
            checkIdentity(r.s("xm"), r.s("sfzjhm"));
            if (s.person(r.s("sfzjhm")) != null) throw refuse("该证件号码已注册", "ID_REGISTERED");
            return ok("身份信息核验通过");
        });
        on("/yhzx-web/api/register/register/withsmscode/account", r -> {
            String sjhm = r.s("sjhm"), sfzjhm = r.s("sfzjhm"), pwd = Crypto.unb64(r.s("password"));
            if (s.person(sjhm) != null || s.person(sfzjhm) != null) throw refuse("该用户已注册", "ALREADY_REGISTERED");
            checkIdentity(r.s("xm"), sfzjhm);
            checkStrength(pwd);
            s.checkSms(sjhm, r.s("code"));
            s.persons.add(obj("userId", "P" + (1001 + s.persons.size()), "username", sjhm, "xm", r.s("xm"), "sfzjhm", sfzjhm,
                    "sfzjlxDm", r.s("sfzjlxDm") == null ? "201" : r.s("sfzjlxDm"), "gj", "156", "sjhm", sjhm, "password", pwd, "realname", false));
            return ok("注册成功");
        });
        on("/yhzx-web/api/smrz/yl/smrz", r -> {    // bank-card check against the outside records
            JsonObject id = checkIdentity(r.s("xm"), r.s("sfzjhm"));
            if (!str(id, "yhkh").equals(r.s("yhkh")) || !str(id, "sjhm").equals(r.s("sjhm"))) throw refuse("银行卡信息核验不一致", "BANKCARD_MISMATCH");
            JsonObject p = s.person(r.s("sfzjhm"));
            if (p != null) p.addProperty("realname", true);
            return ok("实名认证成功");
        });
        on("/yhzx-web/api/password/reset", r -> {
            Session ss = user(r);
            checkPassword(ss.person, Crypto.unb64(r.s("oP")));
            String np = Crypto.unb64(r.s("nP"));
            checkStrength(np);
            if (r.s("smsCode") != null) s.checkSms(r.s("fddbryddh"), r.s("smsCode"));
            ss.person.addProperty("password", np);
            return ok("密码修改成功");
        });
        on("/yhzx-web/api/password/company/init", r -> {
            JsonObject p = s.person(str(fddbrCompany(r), "fddbrsfzjhm"));
            if (p == null) throw refuse("法定代表人尚未注册个人账号", "USER_NOT_FOUND");
            String pwd = "Cz" + String.format("%06d", random.nextInt(1_000_000));
            p.addProperty("password", pwd);
            System.out.println("[SMS to " + str(p, "sjhm") + "] 重置后的登录密码: " + pwd);
            return ok("新密码已发送至法定代表人手机");
        });
        on("/yhzx-web/api/sms/init/person/password/send", r -> {
            s.issueSms(str(personOf(r.s("sjhm"), r.s("sfzjhm")), "sjhm"), "重置密码");
            return ok("短信已发送");
        });
        on("/yhzx-web/api/password/person/init", r -> {
            JsonObject p = personOf(r.s("sjhm"), r.s("sfzjhm"));
            String pwd = Crypto.unb64(r.s("password"));
            checkStrength(pwd);
            s.checkSms(str(p, "sjhm"), r.s("smsCode"));
            p.addProperty("password", pwd);
            return ok("密码重置成功");
        });
        on("/yhzx-web/api/sms/xxwhcode/send", r -> {
            user(r);
            if (s.person(r.s("sjhm")) != null) throw refuse("该手机号已被其他账号使用", "MOBILE_USED");
            s.issueSms(r.s("sjhm"), "修改手机号");
            return ok("短信已发送");
        });
        on("/yhzx-web/api/user/info/mobile/update", r -> {
            Session ss = user(r);
            if (s.person(r.s("sjhm")) != null) throw refuse("该手机号已被其他账号使用", "MOBILE_USED");
            s.checkSms(r.s("sjhm"), r.s("smsCode"));
            if (str(ss.person, "username").equals(str(ss.person, "sjhm"))) ss.person.addProperty("username", r.s("sjhm"));
            ss.person.addProperty("sjhm", r.s("sjhm"));
            return ok("手机号修改成功");
        });
        on("/ucenter/api/gs/yhgl/zrrxxwh", r -> {
            Session ss = user(r);
            if (!str(ss.person, "userId").equals(r.s("accountId"))) throw refuse("账号不一致", "ACCOUNT_MISMATCH");
            String mobile = r.s("mobile"), name = r.s("username");
            if (mobile != null && !mobile.equals(str(ss.person, "sjhm"))) {
                if (s.person(mobile) != null) throw refuse("该手机号已被其他账号使用", "MOBILE_USED");
                s.checkSms(mobile, r.s("code"));
                ss.person.addProperty("sjhm", mobile);
            }
            if (name != null && !name.isEmpty() && !name.equals(str(ss.person, "username"))) {
                if (s.person(name) != null) throw refuse("该用户名已被使用", "USERNAME_USED");
                ss.person.addProperty("username", name);
            }
            return ok("修改成功");
        });
        on("/ucenter/api/gs/yhgl/zmsmrzYwSDK", r -> {
            checkIdentity(r.s("certName"), r.s("certNo"));
            return value(obj("bizNo", "ZM-" + UUID.randomUUID()));
        });
        on("/ucenter/api/gs/yhgl/zmYwCallBack", this::notVerified);
        // old API on NetMethods.PUBLIC_NET_ADDRESS_8080 (header token)
        on("/api/mobile/userinfo/latest", r -> data(userCommon(user(r))));
        on("/api/yhgl/get/bindlist", r -> data(obj("bindlist", ssoLoginInfo(user(r)).get("nsrInfoList"))));
        on("/api/common/sms/verificateCode", r -> {
            s.issueSms(r.s("mobile"), "业务" + r.s("businessCode"));
            return ok("短信已发送");
        });
        on("/api/common/sms/checkCode", r -> {
            s.checkSms(r.s("mobile"), r.s("code"));
            return ok("验证通过");
        });
        // UnionPay test order number (TN) that the settings screen's test payment asks for: 21 digits,
        // answered as the bare number (the app reads the whole body as the TN)
        on("/sim/getacptn", r -> new com.google.gson.JsonPrimitive(new java.math.BigInteger(
                new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                        + String.format("%07d", random.nextInt(10_000_000)))));
    }

    /** The company whose legal representative the request names (shxydm, fddbrxm, fddbrsfzjhm, fddbrsjhm). */
    private JsonObject fddbrCompany(Req r) {
        JsonObject c = s.company(r.s("shxydm"));
        if (c == null) throw refuse("未查询到该纳税人的税务登记信息", "NSR_NOT_FOUND");
        if (!str(c, "fddbrxm").equals(r.s("fddbrxm")) || !str(c, "fddbrsfzjhm").equalsIgnoreCase(r.s("fddbrsfzjhm"))
                || !str(c, "fddbrsjhm").equals(r.s("fddbrsjhm"))) throw refuse("法定代表人信息与登记信息不一致", "FDDBR_MISMATCH");
        return c;
    }

    private JsonObject personOf(String sjhm, String sfzjhm) {
        JsonObject p = s.person(sjhm);
        if (p == null || !str(p, "sfzjhm").equalsIgnoreCase(sfzjhm)) throw refuse("手机号码与证件号码不匹配", "USER_MISMATCH");
        return p;
    }

    /** Who signs an agreement: the chosen role, the mobile, the user (logged in, or the account a login names), else the pre-login session. */
    private String signer(Req r, Session ss) {
        if (r.s("bdgxId") != null) return "role:" + r.s("bdgxId");
        if (r.s("sjhm") != null) return "mobile:" + r.s("sjhm");
        JsonObject p = ss.loggedIn() ? ss.person : s.person(ss.attrs.get("username"));
        return p != null ? "user:" + str(p, "userId") : "tgc:" + ss.tgc;
    }

    /** Name and ID number against the outside identity records of the seed. */
    private JsonObject checkIdentity(String xm, String sfzjhm) {
        JsonObject id = s.identity(sfzjhm);
        if (id == null || !str(id, "xm").equals(xm)) throw refuse("姓名与证件号码不一致", "IDENTITY_MISMATCH");
        return id;
    }

    private static void checkStrength(String pwd) {
        if (pwd == null || !pwd.matches("(?=.*[0-9])(?=.*[a-zA-Z]).{8,20}")) throw refuse("密码须为8-20位字母与数字组合", "PASSWORD_WEAK");
    }


    private void taxServices() {
        on("/wszx-web/api/app/vertifycode", r -> {
            user(r);
            if (r.s("GSFP02") == null) throw refuse("二维码内容有误", "QRCODE_INVALID");
            return data(obj("code", String.format("%06d", random.nextInt(1_000_000))));
        });
        on("/sj", r -> {    // invoice-platform login code for the PC's token (no app session): nsrsbh = hex(AES/ECB, YOUR_AES_KEY_16B)
            String nsrsbh = Crypto.aesEcbHexDecrypt("YOUR_AES_KEY_16B", String.valueOf(r.s("nsrsbh")));
            if (nsrsbh == null || s.company(nsrsbh) == null) throw refuse("未查询到该纳税人信息", "NSR_NOT_FOUND");
            if (r.s("token") == null || r.s("token").isEmpty()) throw refuse("二维码内容有误", "QRCODE_INVALID");
            return data(obj("code", String.format("%06d", random.nextInt(1_000_000))));
        });
        on("/wszx-web/api/gs/car/queryCarMes", r -> carQuery(r, false));
        on("/wszx-web/api/gs/car/queryCarMesWithAes", r -> carQuery(r, true));
        on("/sbzx-web/api/sb/cgssb/cgsValidateHgzExist", this::carValidate);
        on("/sbzx-web/api/sb/cgssb/optimize/cgsValidateHgzExist", this::carValidate);
        on("/sbzx-web/api/sb/cgssb/uploadCgsFile", this::carUpload);
        on("/sbzx-web/api/sb/cgssb/optimize/uploadCgsFile", this::carUpload);
        on("/wszx-web/api/wssq/getcontent", r -> {
            for (JsonElement e : seed("documents"))
                if (str(e.getAsJsonObject(), "sqxh").equals(r.headers.get("sqxh"))) return value(GSON.toJson(e));    // ContentBean, as text
            throw refuse("未查询到文书内容", "DOC_NOT_FOUND");
        });
        on("/wszx-web/api/dj/Signature/loginNsrValidate", r -> {
            Session ss = user(r);
            if ("01".equals(r.s("userType")) && ss.company == null) throw refuse("请以企业身份登录后签名", "NSR_NEEDED");
            checkExpire(r.s("expireTime"));
            return ok("校验通过");
        });
        on("/wszx-web/api/sign/uploadSignature", r -> {
            Session ss = s.declarations.containsKey(String.valueOf(r.tgc())) ? null : user(r);
            checkExpire(r.s("expireTime"));
            return value(store(ss, "signature:" + r.s("ywlx") + ":" + r.s("key"), r));
        });
        on("/api/mobile/qrcode/uploadFiles", r -> {
            if (r.s("qrCodeInfo") == null || r.s("qrCodeInfo").isEmpty()) throw refuse("二维码信息为空", "QRCODE_INVALID");
            return data(store(null, "qrcode:" + r.s("qrCodeInfo"), r));
        });
        on("/nbdzswj-web/api/nsrcx/yybs/queryDtskAll", r -> value(s.seed.get("taxOffices")));
        on("/nbdzswj-web/api/nsrcx/yybs/queryDtskOne", r -> {
            for (JsonElement e : seed("taxOffices")) if (str(e.getAsJsonObject(), "id").equals(r.s("id"))) return value(e);
            throw refuse("未查询到该办税服务厅", "OFFICE_NOT_FOUND");
        });
        on("/zmpt-web/api/zmpt/function/listYddAppRdssgn", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement k : seed("hotKeys")) {
                JsonObject item = layoutItem(k.getAsString());
                if (item != null) out.add(item);
            }
            return value(out);
        });
        on("/zmpt-web/api/zmpt/dbsx/get/DbTxCount", r -> {    // red points: the user's to-dos counted per grid item
            String user = str(user(r).person, "userId");
            Map<String, Integer> count = new LinkedHashMap<>();
            for (JsonElement e : seed("todos"))
                if (str(e.getAsJsonObject(), "to").equals(user)) count.merge(str(e.getAsJsonObject(), "itemId"), 1, Integer::sum);
            JsonArray out = new JsonArray();
            count.forEach((k, n) -> out.add(obj("itemId", k, "num", String.valueOf(n))));
            return both(out);
        });
        on("/zmpt-web/api/zmpt/xxtz/tstx", r -> {
            user(r).attrs.put("loginNotified", "Y");
            return ok("成功");
        });
        Handler analytics = r -> {
            System.out.println("[analytics] " + (r.jsonArray != null ? r.jsonArray.size() : 1) + " event(s) received");
            return ok("成功");
        };
        on("/general/collect/app/batch", analytics);
        on("/general/batch/collect", analytics);
    }

    private JsonObject layoutItem(String itemId) {
        for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("layouts").entrySet())
            for (JsonElement l : e.getValue().getAsJsonArray())
                for (JsonElement i : l.getAsJsonObject().getAsJsonArray("items"))
                    if (itemId.equals(str(i.getAsJsonObject(), "itemID"))) return i.getAsJsonObject();
        return null;
    }

    /** The expiry of a QR code (ms or s since the epoch; "0" = none) must not be past. */
    private static void checkExpire(String expireTime) {
        if (expireTime == null || !expireTime.matches("\\d+") || "0".equals(expireTime)) return;
        long t = Long.parseLong(expireTime);
        if ((t < 100_000_000_000L ? t * 1000 : t) < System.currentTimeMillis()) throw refuse("二维码已过期，请重新扫码", "QRCODE_EXPIRED");
    }

    /** Car certificate QR (ciphertext) → the vehicle record; WithAes answers Base64(AES-CBC, AES_KEY_16_BYTES). */
    private JsonElement carQuery(Req r, boolean aes) {
        if (r.tgc() != null && !r.tgc().isEmpty()) user(r);
        checkExpire(r.s("expireTime"));
        String qr = r.s("ciphertext");
        for (JsonElement e : seed("cars")) {
            JsonObject car = e.getAsJsonObject().deepCopy();
            if (qr != null && qr.contains(str(car, "qr"))) {
                car.remove("qr");
                return value(aes ? Crypto.aesEncrypt(Crypto.LOGIN_KEY, GSON.toJson(car)) : GSON.toJson(car));
            }
        }
        throw refuse("未查询到合格证信息，请确认二维码", "CAR_NOT_FOUND");
    }

    /**
     * Certificate check: opens a declaration unless someone else has declared the car. Its token ("tgc") is the
     * caller's session, or a new declaration token when the request names none; the answer also carries the
     * invoice (fphm, fpdm) of the car.
     */
    private JsonElement carValidate(Req r) {
        String tgc = r.tgc() == null ? "" : r.tgc();
        String user = tgc.isEmpty() ? null : str(user(r).person, "userId");
        checkExpire(r.s("expireTime"));
        JsonObject car = null;
        try {
            String hgzbh = str(JsonParser.parseString(String.valueOf(r.s("mes"))).getAsJsonObject(), "hgzbh");
            for (JsonElement e : seed("cars")) if (str(e.getAsJsonObject(), "hgzbh").equals(hgzbh)) car = e.getAsJsonObject();
        } catch (RuntimeException e) {
            throw refuse("合格证信息有误", "CAR_DATA_ERROR");
        }
        if (car == null) throw refuse("合格证信息不存在", "CAR_NOT_FOUND");
        for (Map.Entry<String, JsonObject> d : s.declarations.entrySet())
            if (str(d.getValue(), "hgzbh").equals(str(car, "hgzbh")) && !d.getKey().equals(tgc) && (user == null || !user.equals(str(d.getValue(), "user"))))
                throw refuse("该车辆已由他人申报", "CAR_DECLARED");
        if (tgc.isEmpty()) tgc = "CGS" + UUID.randomUUID().toString().replace("-", "");
        s.declarations.put(tgc, obj("hgzbh", str(car, "hgzbh"), "user", user, "carTaxType", r.s("carTaxType"), "files", new JsonArray()));
        return value(obj("tgc", tgc, "hgzbh", str(car, "hgzbh"), "fphm", str(car, "fphm"), "fpdm", str(car, "fpdm")));
    }

    /** A photo of the declaration the token names; mxxh is the photo's number within its category. */
    private JsonElement carUpload(Req r) {
        JsonObject d = r.tgc() == null ? null : s.declarations.get(r.tgc());
        if (d == null) throw refuse("申报信息不存在，请重新扫描合格证", "DECLARATION_NOT_FOUND");
        String id = store(null, "cgs:" + r.tgc() + ":" + r.s("fileCategory") + ":" + r.s("mxxh"), r);
        d.getAsJsonArray("files").add(r.s("fileCategory") + ":" + r.s("mxxh") + ":" + id);
        return value(id);
    }

    /** Keeps each uploaded file's name, size and owner; returns the upload's id. */
    private String store(Session ss, String what, Req r) {
        if (r.files.isEmpty()) throw refuse("请上传文件", "FILE_EMPTY");
        String id = "F" + UUID.randomUUID().toString().substring(0, 8);
        for (Map.Entry<String, byte[]> f : r.files.entrySet())
            s.uploads.add(obj("id", id, "what", what, "name", f.getKey(), "size", f.getValue().length, "user", ss == null ? null : str(ss.person, "userId")));
        return id;
    }

    private JsonElement messages(Req r, String id) {
        String user = str(user(r).person, "userId");
        JsonArray list = new JsonArray();
        for (JsonElement e : seed("messages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            String to = str(m, "to");
            m.remove("to");
            String tab = m.has("tab") ? str(m, "tab") : "";    // the app's lists ask for "key_tab_name" + their tab
            m.remove("tab");
            m.addProperty("url", here(r, str(m, "url")));
            if (("*".equals(to) || to.equals(user)) && (id.isEmpty() || "all".equals(id) || "0".equals(id) || id.equals(str(m, "id"))
                    || id.equals("key_tab_name" + tab))) list.add(m);
        }
        return data(obj("msgList", list));
    }
}
