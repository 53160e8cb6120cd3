/*
 * Stand-in backend (stubs/server): the endpoints of the app's jobs (../shared/JOBS.md §5), each
 * answering from the request and the server's state in the envelope the app's parsers read.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.backend.BackendServer.Req;
import stubs.backend.BackendServer.Session;

import static stubs.backend.BackendServer.both;
import static stubs.backend.BackendServer.data;
import static stubs.backend.BackendServer.envelope;
import static stubs.backend.BackendServer.refuse;
import static stubs.backend.BackendServer.str;
import static stubs.backend.BackendServer.value;

final class Routes {
    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    private final BackendServer s;
    private final Map<String, Handler> exact = new LinkedHashMap<>();

    Routes(BackendServer server) {
        s = server;
        loginWeb();
        accountCenter();
        taxServices();
        legacy8080();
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
        if (p.startsWith("/api/app/msg/get/")) return messages(r, p.substring("/api/app/msg/get/".length()));
        if (p.matches("/login-web/api/(alipay|third/fxapp|wechat)/smrz/(company|person)/login/temp/url/get")) return certUrl(r);
        if (p.matches("/login-web/api/(alipay|third/fxapp|wechat)/smrz/result/query") || p.startsWith("/api/v1.0/")
                || p.contains("/ifaa/") || p.startsWith("/smbsxt/")) return notVerified(r);
        if (p.matches("/login-web/api/common/smrz/(company|person)/login/temp/smrzlx/get")) {
            s.session(r, false);
            return value(s.seed.getAsJsonArray("faceTypes"));
        }
        if (p.matches("/login-web/api/auth/sc/(company|person)/monitor/state/get")) {
            Session ss = s.session(r, false);
            return value(ss.company != null && Boolean.parseBoolean(str(ss.company, "monitor")));
        }
        return null;
    }

    // ================================================================== config platform

    private JsonElement dynamicLayout(Req r) {
        JsonObject tags = r.json.has("tags") ? r.json.getAsJsonObject("tags") : new JsonObject();
        String loginType = tags.has("loginType") ? tags.get("loginType").getAsString() : "unlogin";
        JsonObject layouts = s.seed.getAsJsonObject("layouts");
        JsonArray list = layouts.has(loginType) ? layouts.getAsJsonArray(loginType) : layouts.getAsJsonArray("unlogin");
        String ts = s.seed.get("layoutTimestamp").getAsString() + "-" + (layouts.has(loginType) ? loginType : "unlogin");
        JsonObject d = new JsonObject();
        d.addProperty("tag", BackendServer.GSON.toJson(tags));
        d.add("tags", tags);
        d.addProperty("timestamp", ts);
        boolean update = !ts.equals(str(r.json, "timestamp"));
        d.addProperty("update", update);
        if (update) d.add("dataList", list);
        return data(d);
    }

    private JsonElement versionUpdate(Req r) {
        JsonObject v = s.seed.getAsJsonObject("version");
        int code = r.json.has("versionCode") ? r.json.get("versionCode").getAsInt() : 0;
        JsonObject d = new JsonObject();
        d.addProperty("update", code < v.get("versionCode").getAsInt());
        d.addProperty("force", code < v.get("minVersionCode").getAsInt());
        d.addProperty("downloadUrl", str(v, "downloadUrl"));
        d.addProperty("updateInstructions", str(v, "updateInstructions"));
        d.addProperty("updateVersion", str(v, "versionName"));
        return data(d);
    }

    /** Answers whose "data" the app decrypts (banners, online config, notices) use the key the request came in. */
    private JsonObject encrypted(Req r, Object payload) {
        if (r.aesKey == null) throw refuse("请求数据未加密", "DECRYPT_ERROR");
        JsonObject o = envelope(true, "成功", "");
        o.addProperty("data", Crypto.aesEncrypt(r.aesKey, BackendServer.GSON.toJson(payload)));
        return o;
    }

    private JsonElement banners(Req r) {
        JsonObject b = s.seed.getAsJsonObject("banners");
        JsonObject tags = r.json.has("tags") ? r.json.getAsJsonObject("tags") : new JsonObject();
        List<String> wanted = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : tags.entrySet()) for (String v : e.getValue().getAsString().split("\u00A5")) wanted.add(v);
        JsonArray modules = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("dataList")) {
            JsonObject m = e.getAsJsonObject();
            for (JsonElement t : m.getAsJsonArray("tags"))
                if (wanted.contains(t.getAsString()) || ("ALL".equals(t.getAsString()) && tags.has("ALL$\u00A5"))) {
                    JsonObject copy = m.deepCopy();
                    copy.remove("tags");
                    modules.add(copy);
                    break;
                }
        }
        JsonObject d = new JsonObject();
        String ts = b.get("timestamp").getAsString() + "-" + wanted.hashCode();
        d.addProperty("timestamp", ts);
        d.addProperty("dataList", ts.equals(str(r.json, "timestamp")) ? "" : BackendServer.GSON.toJson(modules));
        return encrypted(r, d);
    }

    private JsonElement onlineConfig(Req r) {
        JsonObject c = s.seed.getAsJsonObject("onlineConfig");
        JsonObject d = new JsonObject();
        d.addProperty("timestamp", str(c, "timestamp"));
        if (!str(c, "timestamp").equals(str(r.json, "timestamp"))) {
            JsonObject items = new JsonObject();
            items.add("records", c.getAsJsonArray("records"));
            d.add("configItemList", items);
        }
        return encrypted(r, d);
    }

    private JsonElement notices(Req r) {
        JsonArray out = new JsonArray();
        String platform = str(r.json, "platform");
        for (JsonElement e : s.seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            int p = n.get("platform").getAsInt();
            if (n.get("enable").getAsInt() == 1 && (p == 0 || String.valueOf(p).equals(platform) || "0".equals(platform))) out.add(n);
        }
        if (out.size() == 0) throw refuse("暂无公告", "NO_NOTICE");
        return encrypted(r, out);
    }

    // ================================================================== login-web

    private void loginWeb() {
        exact.put("/login-web/base/getRsaPublicKeyAndTgc.do", r -> {
            Session ss = s.newSession();
            JsonObject d = new JsonObject();
            d.addProperty("pk", Crypto.publicKey(ss.rsa));
            d.addProperty("dzswj_tgc", ss.tgc);
            return data(d);
        });
        Handler unfocus = this::unfocus;
        for (String p : new String[]{"sc/company/employees/withbyh/get", "sc/company/employees/get", "person/account/info/get", "sc/third/account/info/get"})
            exact.put("/login-web/api/auth/" + p, unfocus);
        exact.put("/login-web/api/auth/company/employees/get", r -> {
            Session ss = s.session(r, false);
            JsonObject c = s.company(Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("nsrsbh")));
            if (c == null) throw refuse("未查询到该纳税人信息", "NSR_NOT_FOUND");
            JsonObject v = new JsonObject();
            v.addProperty("dzswj_tgc", ss.tgc);
            v.add("bsrs", roles(c, false));
            return value(v);
        });
        exact.put("/login-web/api/third/login", this::login);
        exact.put("/login-web/auth/getSsoLoginInfo.do", r -> data(ssoLoginInfo(s.session(r, true))));
        exact.put("/login-web/api/session/login/clear", r -> {
            Session ss = s.session(r, false);
            s.sessions.remove(ss.tgc);
            return envelope(true, "退出成功", "");
        });
        exact.put("/login-web/api/fingerprint/setting", r -> {
            Session ss = s.session(r, true);
            String kqbz = r.s("kqbz"), deviceId = r.s("deviceId");
            if (deviceId == null || !("Y".equals(kqbz) || "N".equals(kqbz))) throw refuse("参数错误", "PARAM_ERROR");
            JsonObject fp = ss.person.has("fingerprint") ? ss.person.getAsJsonObject("fingerprint") : new JsonObject();
            fp.addProperty(deviceId, kqbz);
            ss.person.add("fingerprint", fp);
            return envelope(true, "Y".equals(kqbz) ? "指纹登录已开启" : "指纹登录已关闭", "");
        });
        exact.put("/login-web/api/auth/employee/multiple/company/info/get", r -> {
            Session ss = s.session(r, false);
            JsonObject c = ss.company != null ? ss.company : s.company(ss.attrs.get("nsrsbh"));
            if (c == null) throw refuse("未查询到该纳税人信息", "NSR_NOT_FOUND");
            JsonObject v = new JsonObject();
            v.addProperty("companyName", str(c, "nsrmc"));
            v.add("nsrztList", new JsonArray());
            v.add("zgswjList", new JsonArray());
            v.add("multipleCompanyList", new JsonArray());
            return value(v);
        });
        exact.put("/login-web/base/getXtcs.do", r -> {
            JsonObject p = s.seed.getAsJsonObject("systemParams");
            String code = r.query.get("paramCode");
            if (code == null || !p.has(code)) throw refuse("系统参数不存在", "PARAM_NOT_FOUND");
            return data(p.get(code).getAsString());
        });
        exact.put("/login-web/api/auth/bizuuid/available/verify", r -> {
            String uuid = r.query.get("uuid");
            for (JsonElement e : s.seed.getAsJsonArray("bizUuids")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("uuid").getAsString().equals(uuid)) {
                    s.issuedLoginCodes.add(b);
                    return envelope(true, "二维码有效", "");
                }
            }
            throw refuse("二维码已失效，请刷新后重新扫码", "QRCODE_INVALID");
        });
        exact.put("/login-web/api/mobile/qrcode/login/qrCodeLogin", r -> {
            Session app = s.sessions.get(String.valueOf(r.s("appSessionId")));
            if (app == null || !app.loggedIn() || app.expires < System.currentTimeMillis())
                throw refuse("登录已失效，请重新登录", BackendServer.TOKEN_EXPIRED);
            String exp = r.s("EXPIRE_TIME");
            if (exp != null && exp.matches("\\d+") && Long.parseLong(exp) < System.currentTimeMillis()) throw refuse("二维码已过期，请刷新后重新扫码", "QRCODE_EXPIRED");
            Session pc = s.sessions.get(String.valueOf(r.s("DZSWJ_TGC")));
            if (pc == null) throw refuse("二维码已失效，请刷新后重新扫码", "QRCODE_INVALID");
            pc.person = app.person;
            pc.company = app.company;
            pc.role = app.role;
            pc.loginType = app.loginType;
            return value("扫码登录成功");
        });
        exact.put("/login-web/api/identity/getAppToken", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("appToken", UUID.randomUUID().toString());
            v.addProperty("accessToken", UUID.randomUUID().toString());
            return value(v);
        });
        exact.put("/login-web/api/third/sso/login", r -> {
            s.session(r, false);
            throw refuse("可信身份认证未通过（本地替身：无人脸/活体核验）", "NOT_VERIFIED");
        });
        exact.put("/login-web/api/sms/update/company/password/send", r -> {
            String sjhm = r.query.get("sjhm");
            if (s.person(sjhm) == null && !isFddbrMobile(sjhm)) throw refuse("该手机号未注册", "MOBILE_NOT_FOUND");
            s.issueSms(sjhm, "修改企业密码");
            return envelope(true, "短信已发送", "");
        });
    }

    private boolean isFddbrMobile(String sjhm) {
        for (JsonObject c : s.companies) if (String.valueOf(sjhm).equals(str(c, "fddbrsjhm"))) return true;
        return false;
    }

    /** Field blur on the login screen: who the entered company / user is (SCLoginUnFocusResponseBean). */
    private JsonElement unfocus(Req r) {
        Session ss = s.session(r, false);
        JsonObject v = new JsonObject();
        if (r.path.contains("company")) {
            String nsrsbh = Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("nsrsbh"));
            ss.attrs.put("nsrsbh", nsrsbh);
            JsonObject c = s.company(nsrsbh);
            // 05 registered company, 04 company with no online account yet, 03 no tax registration
            v.addProperty("flag", c == null ? "03" : Boolean.parseBoolean(str(c, "registered")) ? "05" : "04");
            v.addProperty("mobile", c == null ? null : BackendServer.mask(str(c, "fddbrsjhm")));
            v.add("bsrs", c == null ? new JsonArray() : roles(c, true));
            v.addProperty("multiple", false);
            v.addProperty("nsrztDm", c == null ? null : str(c, "nsrztDm"));
        } else {
            String user = Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("username"));
            ss.attrs.put("username", user);
            JsonObject p = s.person(user);
            v.addProperty("flag", p != null ? "02" : "01");
            v.addProperty("mobile", p != null ? BackendServer.mask(str(p, "sjhm")) : null);
            v.add("bsrs", new JsonArray());
            v.add("departmentList", new JsonArray());
            v.addProperty("multiple", false);
        }
        return value(v);
    }

    /** The company's tax agents as SCLoginRoleBean (sc = true) or StandardRoleBean. */
    private JsonArray roles(JsonObject c, boolean sc) {
        JsonArray out = new JsonArray();
        for (JsonObject st : s.staffOf(c)) {
            JsonObject p = s.person(str(st, "sfzjhm"));
            JsonObject id = p != null ? p : s.identity(str(st, "sfzjhm"));
            JsonObject o = new JsonObject();
            o.addProperty("bdgxId", str(st, "bdgxId"));
            o.addProperty("bsrType", str(st, "bsrType"));
            o.addProperty("xm", str(id, "xm"));
            o.addProperty("sfzjhm", str(st, "sfzjhm"));
            o.addProperty("mobile", BackendServer.mask(str(id, "sjhm")));
            o.addProperty("showInfo", str(st, "roleName") + " " + str(id, "xm"));
            o.addProperty("roleName", str(st, "roleName"));
            o.addProperty("sfzjlxDm", "201");
            if (sc) {
                o.addProperty("smrzBz", p != null);
                o.addProperty("byhBz", p != null ? "Y" : "N");
            } else {
                o.addProperty("isPersonRegister", p != null ? "Y" : "N");
                o.addProperty("smrzFlag", p != null ? "Y" : "N");
                o.addProperty("nsrsbh", str(c, "nsrsbh"));
                o.addProperty("shxydm", str(c, "nsrsbh"));
            }
            out.add(o);
        }
        return out;
    }

    /** SMS code of a login: /login-web/api/sms/login/{central/company[/multipal][/withoutregister],central/person[/withoutregister],third[/withoutpassword]}/send */
    private JsonElement loginSms(Req r) {
        Session ss = s.session(r, false);
        String user = Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("username"));
        String pwd = Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("password"));
        String nsrsbh = Crypto.rsaDecrypt(ss.rsa.getPrivate(), r.s("nsrsbh"));
        boolean noPassword = r.path.contains("withoutregister") || r.path.contains("withoutpassword");
        String mobile;
        if (r.path.contains("/company/")) {
            JsonObject c = s.company(nsrsbh);
            if (c == null) throw refuse("未查询到该纳税人信息", "NSR_NOT_FOUND");
            JsonObject st = staff(c, r.s("bdgxId"), user);
            JsonObject p = s.person(str(st, "sfzjhm"));
            if (!noPassword) checkPassword(p, pwd);
            mobile = p != null ? str(p, "sjhm") : str(s.identity(str(st, "sfzjhm")), "sjhm");
        } else {
            JsonObject p = s.person(user);
            if (noPassword) {
                mobile = p != null ? str(p, "sjhm") : r.s("sjhm") != null ? r.s("sjhm") : user;
            } else {
                checkPassword(p, pwd);
                mobile = str(p, "sjhm");
            }
        }
        ss.attrs.put("smsMobile", mobile);
        s.issueSms(mobile, "登录");
        return envelope(true, "验证码已发送至" + BackendServer.mask(mobile), "");
    }

    private JsonObject staff(JsonObject c, String bdgxId, String user) {
        JsonObject byUser = null;
        JsonObject u = s.person(user);
        for (JsonObject st : s.staffOf(c)) {
            if (bdgxId != null && bdgxId.equals(str(st, "bdgxId"))) return st;
            if (user != null && (user.equalsIgnoreCase(str(st, "sfzjhm")) || (u != null && str(u, "sfzjhm").equalsIgnoreCase(str(st, "sfzjhm"))))) byUser = st;
        }
        if (byUser == null) throw refuse("您不是该纳税人的办税人员", "NOT_STAFF");
        return byUser;
    }

    private static void checkPassword(JsonObject p, String pwd) {
        if (p == null || pwd == null || !pwd.equals(str(p, "password"))) throw refuse("用户名或密码错误", "PASSWORD_ERROR");
    }

    /** POST /login-web/api/third/login: password / SMS login (SCLoginRequestBean), pay-tax SMS login, biometric login. */
    private JsonElement login(Req r) {
        JsonObject b = r.json;
        // pay-tax QR (ScanPayTaxInterceptor): the QR carries the web session's TGC; answer its account
        if ("appScanCurrentInfoGet".equals(str(b, "solutionId"))) return data(userCommon(s.session(r, true)));
        Session pre = s.session(r, false);
        if (b.has("sign")) {
            JsonObject rest = b.deepCopy();
            rest.remove("sign");
            Map<String, String> m = new java.util.HashMap<>();
            for (Map.Entry<String, JsonElement> e : rest.entrySet()) m.put(e.getKey(), str(rest, e.getKey()));
            if (!Crypto.md5(BackendServer.GSON.toJson(m) + Crypto.SIGN_SALT).equalsIgnoreCase(b.get("sign").getAsString()))
                throw refuse("请求签名校验失败", "SIGN_ERROR");
        }
        if (b.has("deviceId") && !b.has("username")) throw refuse("生物识别认证未通过（本地替身：设备认证不可用）", "NOT_VERIFIED");
        String user = Crypto.rsaDecrypt(pre.rsa.getPrivate(), str(b, "username"));
        String pwd = Crypto.rsaDecrypt(pre.rsa.getPrivate(), str(b, "password"));
        String nsrsbh = Crypto.rsaDecrypt(pre.rsa.getPrivate(), str(b, "nsrsbh"));
        String sms = str(b, "smsCode");
        JsonObject person;
        JsonObject company = null, role = null;
        if (user == null || user.isEmpty()) {
            // SMS-only login (pay-tax QR): the code sent for this pre-login session decides the account
            String mobile = pre.attrs.get("smsMobile");
            if (sms == null || mobile == null) throw refuse("请输入短信验证码", "SMS_CODE_EMPTY");
            s.checkSms(mobile, sms);
            person = s.person(mobile);
            if (person == null) throw refuse("用户未注册", "USER_NOT_FOUND");
        } else if (nsrsbh != null && !nsrsbh.isEmpty()) {
            company = s.company(nsrsbh);
            if (company == null) throw refuse("未查询到该纳税人信息", "NSR_NOT_FOUND");
            if (!Boolean.parseBoolean(str(company, "registered"))) throw refuse("该企业尚未注册电子税务局账号", "NSR_NOT_REGISTERED");
            role = staff(company, str(b, "bdgxId"), user);
            person = s.person(str(role, "sfzjhm"));
            if (person == null) throw refuse("办税人员尚未注册个人账号", "USER_NOT_FOUND");
            verify(person, pwd, sms);
        } else {
            person = s.person(user);
            if (person == null) throw refuse("用户未注册", "USER_NOT_FOUND");
            verify(person, pwd, sms);
        }
        Session ss = s.newSession();
        ss.person = person;
        ss.company = company;
        ss.role = role;
        ss.loginType = company != null ? "enterprise" : String.valueOf(str(b, "solutionId")).contains("Third") ? "third" : "personal";
        s.sessions.remove(pre.tgc);
        JsonObject account = userCommon(ss);
        if (!b.has("channelAlias")) return data(account);    // NetMethods.requesetLoginFromWeb: HttpAccountParser
        return data(Crypto.aesEncrypt(Crypto.LOGIN_KEY, BackendServer.GSON.toJson(account)));    // ModelLoginImps decrypts
    }

    private void verify(JsonObject person, String pwd, String sms) {
        if ((pwd == null || pwd.isEmpty()) && (sms == null || sms.isEmpty())) throw refuse("请输入密码或短信验证码", "PASSWORD_EMPTY");
        if (pwd != null && !pwd.isEmpty()) checkPassword(person, pwd);
        if (sms != null && !sms.isEmpty()) s.checkSms(str(person, "sjhm"), sms);
    }

    /** UserCommonBean {ssoLoginInfo, dzswj_tgc, loginstate}. */
    JsonObject userCommon(Session ss) {
        JsonObject o = new JsonObject();
        o.add("ssoLoginInfo", ssoLoginInfo(ss));
        o.addProperty("dzswj_tgc", ss.tgc);
        o.addProperty("loginstate", "1");
        return o;
    }

    /** SsoLoginInfo {userType, loginType, userID, userInfo, nsrInfoList, nsrInfo}. */
    JsonObject ssoLoginInfo(Session ss) {
        JsonObject p = ss.person;
        JsonObject info = new JsonObject();
        info.addProperty("id", str(p, "userId"));
        info.addProperty("loginName", str(p, "username"));
        info.addProperty("userName", str(p, "xm"));
        info.addProperty("fullName", str(p, "xm"));
        info.addProperty("identityCardNo", str(p, "sfzjhm"));
        info.addProperty("mobile", str(p, "sjhm"));
        info.addProperty("zjlx", str(p, "sfzjlxDm"));
        info.addProperty("gj", str(p, "gj"));
        info.addProperty("imageUrl", "");
        JsonArray list = new JsonArray();
        JsonObject current = null;
        for (JsonObject c : s.companies)
            for (JsonObject st : s.staffOf(c))
                if (str(st, "sfzjhm").equalsIgnoreCase(str(p, "sfzjhm"))) {
                    JsonObject cb = new JsonObject();
                    cb.addProperty("djxh", str(c, "djxh"));
                    cb.addProperty("gsNsrmc", str(c, "nsrmc"));
                    cb.addProperty("roleId", str(st, "bsrType"));
                    cb.addProperty("roleName", str(st, "roleName"));
                    cb.addProperty("shxyDm", str(c, "nsrsbh"));
                    cb.addProperty("gsSwjgDm", str(c, "swjgDm"));
                    cb.addProperty("nsrsbhGs", str(c, "nsrsbh"));
                    cb.addProperty("zgswjDm", str(c, "zgswjDm"));
                    cb.addProperty("isPerson", false);
                    list.add(cb);
                    if (c == ss.company) current = cb;
                }
        JsonObject o = new JsonObject();
        o.addProperty("userType", ss.company != null ? "01" : Boolean.parseBoolean(str(p, "realname")) ? "02" : "021");
        o.addProperty("loginType", ss.loginType);
        o.addProperty("userID", str(p, "userId"));
        o.add("userInfo", info);
        o.add("nsrInfoList", list);
        o.add("nsrInfo", current);
        return o;
    }

    private JsonElement certUrl(Req r) {
        Session ss = s.session(r, false);
        JsonObject v = new JsonObject();
        String bizNo = "BIZ-" + UUID.randomUUID();
        String type = r.path.contains("alipay") ? "alipay" : r.path.contains("wechat") ? "wechat" : "fxapp";
        v.addProperty("callUrl", "http://127.0.0.1/cert/" + type + "?bizNo=" + bizNo);
        v.addProperty("bizNo", bizNo);
        v.addProperty("type", type);
        v.addProperty("username", ss.attrs.getOrDefault("username", ss.person == null ? null : str(ss.person, "username")));
        return value(v);
    }

    /** Face, liveness, IFAA and identity-SDK checks: a device or outside app is needed, so "not verified". */
    private JsonElement notVerified(Req r) {
        JsonObject o = BackendServer.fail("认证未通过：本地替身不做人脸/活体/设备认证", "NOT_VERIFIED");
        o.addProperty("code", -1);
        o.addProperty("msg", "not verified");
        return o;
    }

    // ================================================================== yhzx-web / ucenter: accounts

    private void accountCenter() {
        exact.put("/yhzx-web/api/xyxx/list", r -> {
            Session ss = s.session(r, false);
            String signer = signer(r, ss);
            JsonArray out = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("agreements")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("sign", s.signed.containsKey(signer + "|" + str(a, "xyDm")));
                out.add(a);
            }
            return both(out);
        });
        exact.put("/yhzx-web/api/xyxx/temp/save", r -> {
            Session ss = s.session(r, false);
            for (JsonElement e : s.seed.getAsJsonArray("agreements")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "xyDm").equals(r.s("xyDm")) && str(a, "xyUuid").equals(r.s("xyUuid"))) {
                    s.signed.put(signer(r, ss) + "|" + str(a, "xyDm"), str(a, "xyUuid"));
                    return envelope(true, "签订成功", "");
                }
            }
            throw refuse("协议不存在或已更新", "AGREEMENT_NOT_FOUND");
        });
        exact.put("/yhzx-web/api/register/register/company", r -> {
            JsonObject c = s.company(r.s("shxydm"));
            if (c == null) throw refuse("未查询到该纳税人的税务登记信息", "NSR_NOT_FOUND");
            if (Boolean.parseBoolean(str(c, "registered"))) throw refuse("该企业已注册", "ALREADY_REGISTERED");
            if (!str(c, "fddbrxm").equals(r.s("fddbrxm")) || !str(c, "fddbrsfzjhm").equalsIgnoreCase(String.valueOf(r.s("fddbrsfzjhm")))
                    || !str(c, "fddbrsjhm").equals(r.s("fddbrsjhm"))) throw refuse("法定代表人信息与登记信息不一致", "FDDBR_MISMATCH");
            c.addProperty("registered", true);
            JsonObject st = new JsonObject();
            st.addProperty("sfzjhm", str(c, "fddbrsfzjhm"));
            st.addProperty("bsrType", "01");
            st.addProperty("bdgxId", "B" + UUID.randomUUID().toString().substring(0, 8));
            st.addProperty("roleName", "法定代表人");
            c.getAsJsonArray("staff").add(st);
            System.out.println("[SMS to " + str(c, "fddbrsjhm") + "] 企业 " + str(c, "nsrmc") + " 注册成功");
            return envelope(true, "注册成功", "");
        });
        exact.put("/yhzx-web/api/sms/registercode/google/send", r -> {
            if (r.s("captcha") == null || r.s("captcha").isEmpty()) throw refuse("请输入图形验证码", "CAPTCHA_EMPTY");
            if (s.person(r.s("sjhm")) != null) throw refuse("该手机号已注册", "MOBILE_REGISTERED");
            s.issueSms(r.s("sjhm"), "注册");
            return envelope(true, "验证码已发送", "");
        });
        exact.put("/yhzx-web/api/smrz/xxsmrz/check", r -> {
            checkIdentity(r.s("xm"), r.s("sfzjhm"));
            if (s.person(r.s("sfzjhm")) != null) throw refuse("该证件号码已注册", "ID_REGISTERED");
            return envelope(true, "身份信息核验通过", "");
        });
        exact.put("/yhzx-web/api/register/register/withsmscode/account", r -> {
            String sjhm = r.s("sjhm"), sfzjhm = r.s("sfzjhm");
            if (s.person(sjhm) != null || s.person(sfzjhm) != null) throw refuse("该用户已注册", "ALREADY_REGISTERED");
            checkIdentity(r.s("xm"), sfzjhm);
            String pwd = Crypto.unb64(r.json.get("password").getAsString());
            checkStrength(pwd);
            s.checkSms(sjhm, r.s("code"));
            JsonObject p = new JsonObject();
            p.addProperty("userId", "P" + (1000 + s.persons.size() + 1));
            p.addProperty("username", sjhm);
            p.addProperty("xm", r.s("xm"));
            p.addProperty("sfzjhm", sfzjhm);
            p.addProperty("sfzjlxDm", r.s("sfzjlxDm") == null ? "201" : r.s("sfzjlxDm"));
            p.addProperty("gj", "156");
            p.addProperty("sjhm", sjhm);
            p.addProperty("password", pwd);
            p.addProperty("realname", false);
            s.persons.add(p);
            return envelope(true, "注册成功", "");
        });
        exact.put("/yhzx-web/api/smrz/yl/smrz", r -> {
            JsonObject id = checkIdentity(r.s("xm"), r.s("sfzjhm"));
            if (!str(id, "yhkh").equals(r.s("yhkh")) || !str(id, "sjhm").equals(r.s("sjhm")))
                throw refuse("银行卡信息核验不一致", "BANKCARD_MISMATCH");
            JsonObject p = s.person(r.s("sfzjhm"));
            if (p != null) p.addProperty("realname", true);
            return envelope(true, "实名认证成功", "");
        });
        exact.put("/yhzx-web/api/password/reset", r -> {
            Session ss = s.session(r, true);
            checkPassword(ss.person, Crypto.unb64(r.s("oP")));
            String np = Crypto.unb64(r.s("nP"));
            checkStrength(np);
            if (r.s("smsCode") != null) s.checkSms(r.s("fddbryddh"), r.s("smsCode"));
            ss.person.addProperty("password", np);
            return envelope(true, "密码修改成功", "");
        });
        exact.put("/yhzx-web/api/sms/update/company/password/send", r -> {
            Session ss = s.session(r, true);
            String sjhm = r.query.get("sjhm");
            if (ss.company == null || !sjhm.equals(str(ss.company, "fddbrsjhm"))) throw refuse("手机号与法定代表人登记手机号不一致", "MOBILE_MISMATCH");
            s.issueSms(sjhm, "修改企业密码");
            return envelope(true, "短信已发送", "");
        });
        exact.put("/yhzx-web/api/password/company/init", r -> {
            JsonObject c = s.company(r.s("shxydm"));
            if (c == null || !str(c, "fddbrxm").equals(r.s("fddbrxm")) || !str(c, "fddbrsfzjhm").equalsIgnoreCase(String.valueOf(r.s("fddbrsfzjhm")))
                    || !str(c, "fddbrsjhm").equals(r.s("fddbrsjhm"))) throw refuse("企业或法定代表人信息不一致", "FDDBR_MISMATCH");
            JsonObject p = s.person(str(c, "fddbrsfzjhm"));
            if (p == null) throw refuse("法定代表人尚未注册个人账号", "USER_NOT_FOUND");
            String pwd = "Cz" + String.format("%06d", new java.util.Random().nextInt(1_000_000));
            p.addProperty("password", pwd);
            System.out.println("[SMS to " + str(p, "sjhm") + "] 重置后的登录密码: " + pwd);
            return envelope(true, "新密码已发送至法定代表人手机", "");
        });
        exact.put("/yhzx-web/api/sms/init/person/password/send", r -> {
            JsonObject p = s.person(r.query.get("sjhm"));
            if (p == null || !str(p, "sfzjhm").equalsIgnoreCase(String.valueOf(r.query.get("sfzjhm")))) throw refuse("手机号码与证件号码不匹配", "USER_MISMATCH");
            s.issueSms(str(p, "sjhm"), "重置密码");
            return envelope(true, "短信已发送", "");
        });
        exact.put("/yhzx-web/api/password/person/init", r -> {
            JsonObject p = s.person(r.s("sjhm"));
            if (p == null || !str(p, "sfzjhm").equalsIgnoreCase(String.valueOf(r.s("sfzjhm")))) throw refuse("手机号码与证件号码不匹配", "USER_MISMATCH");
            String pwd = Crypto.unb64(r.s("password"));
            checkStrength(pwd);
            s.checkSms(str(p, "sjhm"), r.s("smsCode"));
            p.addProperty("password", pwd);
            return envelope(true, "密码重置成功", "");
        });
        exact.put("/yhzx-web/api/sms/xxwhcode/send", r -> {
            s.session(r, true);
            if (s.person(r.s("sjhm")) != null) throw refuse("该手机号已被其他账号使用", "MOBILE_USED");
            s.issueSms(r.s("sjhm"), "修改手机号");
            return envelope(true, "短信已发送", "");
        });
        exact.put("/yhzx-web/api/user/info/mobile/update", r -> {
            Session ss = s.session(r, true);
            if (s.person(r.s("sjhm")) != null) throw refuse("该手机号已被其他账号使用", "MOBILE_USED");
            s.checkSms(r.s("sjhm"), r.s("smsCode"));
            if (str(ss.person, "username").equals(str(ss.person, "sjhm"))) ss.person.addProperty("username", r.s("sjhm"));
            ss.person.addProperty("sjhm", r.s("sjhm"));
            return envelope(true, "手机号修改成功", "");
        });
        // ucenter
        exact.put("/ucenter/api/share/get/sendCodeByCaptchaCheckZG", r -> {
            Session ss = s.session(r, true);
            if (r.query.get("code") == null || r.query.get("code").isEmpty()) throw refuse("请输入图形验证码", "CAPTCHA_EMPTY");
            if (!str(ss.person, "sfzjhm").equalsIgnoreCase(String.valueOf(r.query.get("sfzhm")))) throw refuse("证件号码不一致", "ID_MISMATCH");
            s.issueSms(r.query.get("phone"), "信息维护");
            return envelope(true, "短信已发送", "");
        });
        exact.put("/ucenter/api/checkVerifyCode", r -> {
            String[] c = s.smsCodes.get(String.valueOf(r.query.get("phone")));
            if (c == null || !c[0].equals(r.query.get("code"))) throw refuse("短信验证码错误或已失效", "SMS_CODE_ERROR");
            return envelope(true, "验证通过", "");
        });
        exact.put("/ucenter/api/gs/yhgl/zrrxxwh", r -> {
            Session ss = s.session(r, true);
            if (!str(ss.person, "userId").equals(r.s("accountId"))) throw refuse("账号不一致", "ACCOUNT_MISMATCH");
            String mobile = r.s("mobile");
            if (mobile != null && !mobile.equals(str(ss.person, "sjhm"))) {
                if (s.person(mobile) != null) throw refuse("该手机号已被其他账号使用", "MOBILE_USED");
                s.checkSms(mobile, r.s("code"));
                ss.person.addProperty("sjhm", mobile);
            }
            String name = r.s("username");
            if (name != null && !name.isEmpty() && !name.equals(str(ss.person, "username"))) {
                if (s.person(name) != null) throw refuse("该用户名已被使用", "USERNAME_USED");
                ss.person.addProperty("username", name);
            }
            return envelope(true, "修改成功", "");
        });
        exact.put("/ucenter/api/gs/yhgl/modifyPassword", r -> {
            Session ss = s.session(r, true);
            checkPassword(ss.person, r.s("password"));
            checkStrength(r.s("newPassword"));
            ss.person.addProperty("password", r.s("newPassword"));
            return envelope(true, "密码修改成功", "");
        });
        exact.put("/ucenter/api/gs/yhgl/zmsmrzYwSDK", r -> {
            checkIdentity(r.s("certName"), r.s("certNo"));
            JsonObject v = new JsonObject();
            v.addProperty("bizNo", "ZM-" + UUID.randomUUID());
            return value(v);
        });
        exact.put("/ucenter/api/gs/yhgl/zmYwCallBack", this::notVerified);
    }

    /** Who signs an agreement: the chosen role, the mobile, the logged-in user, else the pre-login session. */
    private static String signer(Req r, Session ss) {
        if (r.s("bdgxId") != null) return "role:" + r.s("bdgxId");
        if (r.s("sjhm") != null) return "mobile:" + r.s("sjhm");
        return ss.loggedIn() ? "user:" + str(ss.person, "userId") : "tgc:" + ss.tgc;
    }

    /** Compares name and ID number with the outside identity records of the seed. */
    private JsonObject checkIdentity(String xm, String sfzjhm) {
        JsonObject id = s.identity(sfzjhm);
        if (id == null || !str(id, "xm").equals(xm)) throw refuse("姓名与证件号码不一致", "IDENTITY_MISMATCH");
        return id;
    }

    private static void checkStrength(String pwd) {
        if (pwd == null || !pwd.matches("(?=.*[0-9])(?=.*[a-zA-Z]).{8,20}")) throw refuse("密码须为8-20位字母与数字组合", "PASSWORD_WEAK");
    }

    // ================================================================== wszx / sbzx / nbdzswj / zmpt

    private void taxServices() {
        exact.put("/wszx-web/api/app/vertifycode", r -> {
            Session ss = s.session(r, true);
            if (r.query.get("GSFP02") == null) throw refuse("二维码内容有误", "QRCODE_INVALID");
            return data(loginCode(ss, r.query.get("GSFP02")));
        });
        exact.put("/sj", r -> {
            Session ss = s.session(r, true);
            String nsrsbh = Crypto.aesEcbHexDecrypt("YOUR_AES_KEY_16B", String.valueOf(r.query.get("nsrsbh")));
            if (nsrsbh == null || ss.company == null || !nsrsbh.equalsIgnoreCase(str(ss.company, "nsrsbh")))
                throw refuse("纳税人识别号与当前登录企业不一致", "NSR_MISMATCH");
            return data(loginCode(ss, r.query.get("ywbs")));
        });
        exact.put("/wszx-web/api/gs/car/queryCarMes", r -> carQuery(r, false));
        exact.put("/wszx-web/api/gs/car/queryCarMesWithAes", r -> carQuery(r, true));
        exact.put("/sbzx-web/api/sb/cgssb/cgsValidateHgzExist", this::carValidate);
        exact.put("/sbzx-web/api/sb/cgssb/optimize/cgsValidateHgzExist", this::carValidate);
        exact.put("/sbzx-web/api/sb/cgssb/uploadCgsFile", this::carUpload);
        exact.put("/sbzx-web/api/sb/cgssb/optimize/uploadCgsFile", this::carUpload);
        exact.put("/wszx-web/api/wssq/getcontent", r -> {
            String sqxh = r.headers.get("sqxh");
            for (JsonElement e : s.seed.getAsJsonArray("documents"))
                if (str(e.getAsJsonObject(), "sqxh").equals(sqxh)) return value(str(e.getAsJsonObject(), "content"));
            throw refuse("未查询到文书内容", "DOC_NOT_FOUND");
        });
        exact.put("/wszx-web/api/dj/Signature/loginNsrValidate", r -> {
            Session ss = s.session(r, true);
            String userType = r.query.get("userType");
            if ("01".equals(userType) && ss.company == null) throw refuse("请以企业身份登录后签名", "NSR_NEEDED");
            checkExpire(r.s("expireTime"));
            return envelope(true, "校验通过", "");
        });
        exact.put("/wszx-web/api/sign/uploadSignature", r -> {
            Session ss = s.session(r, true);
            checkExpire(r.s("expireTime"));
            if (r.files.isEmpty()) throw refuse("请上传签名图片", "FILE_EMPTY");
            return value(store(ss, "signature:" + r.s("ywlx") + ":" + r.s("key"), r));
        });
        exact.put("/wszx-web/api/wttygl/queryNsrWttyqk", r -> {
            Session ss = s.session(r, true);
            JsonArray out = new JsonArray();
            for (JsonElement e : ssoLoginInfo(ss).getAsJsonArray("nsrInfoList")) {
                JsonObject cb = e.getAsJsonObject();
                if (r.query.get("nsrsbh") == null || r.query.get("nsrsbh").equals(str(cb, "nsrsbhGs"))) out.add(cb);
            }
            return value(out);
        });
        exact.put("/nbdzswj-web/api/nsrcx/yybs/queryDtskAll", r -> value(s.seed.getAsJsonArray("taxOffices")));
        exact.put("/nbdzswj-web/api/nsrcx/yybs/queryDtskOne", r -> {
            for (JsonElement e : s.seed.getAsJsonArray("taxOffices"))
                if (str(e.getAsJsonObject(), "id").equals(r.s("id"))) return value(e);
            throw refuse("未查询到该办税服务厅", "OFFICE_NOT_FOUND");
        });
        exact.put("/zmpt-web/api/zmpt/function/listYddAppRdssgn", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement k : s.seed.getAsJsonArray("hotKeys")) {
                JsonObject item = layoutItem(k.getAsString());
                if (item != null) out.add(item);
            }
            return value(out);
        });
        exact.put("/zmpt-web/api/zmpt/dbsx/get/DbTxCount", r -> {
            Session ss = s.session(r, true);
            Map<String, Integer> count = new LinkedHashMap<>();
            for (JsonElement e : s.seed.getAsJsonArray("todos")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "to").equals(str(ss.person, "userId"))) count.merge(str(t, "itemId"), 1, Integer::sum);
            }
            JsonArray out = new JsonArray();
            count.forEach((k, n) -> {
                JsonObject o = new JsonObject();
                o.addProperty("itemId", k);
                o.addProperty("num", String.valueOf(n));
                out.add(o);
            });
            return both(out);
        });
        exact.put("/zmpt/xxtz/tstx", r -> {
            Session ss = s.session(r, true);
            ss.attrs.put("loginNotified", "Y");
            return envelope(true, "成功", "");
        });
        Handler analytics = r -> {
            int n = r.jsonArray != null ? r.jsonArray.size() : r.json.has("list") ? r.json.getAsJsonArray("list").size() : 1;
            System.out.println("[analytics] " + n + " event(s) received");
            return envelope(true, "成功", "");
        };
        exact.put("/general/collect/app/batch", analytics);
        exact.put("/general/batch/collect", analytics);
    }

    private JsonObject loginCode(Session ss, String what) {
        JsonObject d = new JsonObject();
        String code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
        d.addProperty("code", code);
        JsonObject rec = d.deepCopy();
        rec.addProperty("for", what);
        rec.addProperty("user", str(ss.person, "userId"));
        s.issuedLoginCodes.add(rec);
        return d;
    }

    private JsonObject layoutItem(String itemId) {
        for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("layouts").entrySet())
            for (JsonElement l : e.getValue().getAsJsonArray())
                for (JsonElement i : l.getAsJsonObject().getAsJsonArray("items"))
                    if (itemId.equals(str(i.getAsJsonObject(), "itemID"))) return i.getAsJsonObject();
        return null;
    }

    /** expireTime of a QR code (ms or s since the epoch; "0" = none) must not be past. */
    private static void checkExpire(String expireTime) {
        if (expireTime == null || !expireTime.matches("\\d+") || "0".equals(expireTime)) return;
        long t = Long.parseLong(expireTime);
        if (t < 100_000_000_000L) t *= 1000;
        if (t < System.currentTimeMillis()) throw refuse("二维码已过期，请重新扫码", "QRCODE_EXPIRED");
    }

    /** Car certificate QR (ciphertext) → vehicle record; WithAes answers Base64(AES-CBC, AES_KEY_16_BYTES). */
    private JsonElement carQuery(Req r, boolean aes) {
        s.session(r, true);
        checkExpire(r.s("expireTime"));
        String qr = r.s("ciphertext");
        for (JsonElement e : s.seed.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject().deepCopy();
            if (qr != null && qr.contains(str(car, "qr"))) {
                car.remove("qr");
                String mes = BackendServer.GSON.toJson(car);
                return value(aes ? Crypto.aesEncrypt(Crypto.LOGIN_KEY, mes) : mes);
            }
        }
        throw refuse("未查询到合格证信息，请确认二维码", "CAR_NOT_FOUND");
    }

    /** Certificate check: opens a declaration (mxxh) for the logged-in user unless one is already declared. */
    private JsonElement carValidate(Req r) {
        Session ss = s.session(r, true);
        checkExpire(r.s("expireTime"));
        JsonObject mes;
        try {
            mes = JsonParser.parseString(String.valueOf(r.s("mes"))).getAsJsonObject();
        } catch (RuntimeException e) {
            throw refuse("合格证信息有误", "CAR_DATA_ERROR");
        }
        String hgzbh = str(mes, "hgzbh");
        boolean known = false;
        for (JsonElement e : s.seed.getAsJsonArray("cars")) known |= str(e.getAsJsonObject(), "hgzbh").equals(hgzbh);
        if (!known) throw refuse("合格证信息不存在", "CAR_NOT_FOUND");
        for (JsonObject d : s.declarations.values())
            if (str(d, "hgzbh").equals(hgzbh) && !str(d, "user").equals(str(ss.person, "userId"))) throw refuse("该车辆已由他人申报", "CAR_DECLARED");
        String mxxh = "MX" + Math.abs(hgzbh.hashCode()) + str(ss.person, "userId");
        JsonObject d = new JsonObject();
        d.addProperty("mxxh", mxxh);
        d.addProperty("hgzbh", hgzbh);
        d.addProperty("user", str(ss.person, "userId"));
        d.addProperty("carTaxType", r.s("carTaxType"));
        d.add("files", new JsonArray());
        s.declarations.putIfAbsent(mxxh, d);
        return value(mxxh);
    }

    private JsonElement carUpload(Req r) {
        Session ss = s.session(r, true);
        JsonObject d = s.declarations.get(String.valueOf(r.s("mxxh")));
        if (d == null || !str(d, "user").equals(str(ss.person, "userId"))) throw refuse("申报信息不存在", "DECLARATION_NOT_FOUND");
        if (r.files.isEmpty()) throw refuse("请上传文件", "FILE_EMPTY");
        String id = store(ss, "cgs:" + r.s("mxxh") + ":" + r.s("fileCategory"), r);
        d.getAsJsonArray("files").add(r.s("fileCategory") + ":" + id);
        return value(id);
    }

    /** Keeps an uploaded file (name, size, owner) and returns its id. */
    private String store(Session ss, String what, Req r) {
        String id = "F" + UUID.randomUUID().toString().substring(0, 8);
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("what", what);
            u.addProperty("name", f.getKey());
            u.addProperty("size", f.getValue().length);
            u.addProperty("user", ss == null ? null : str(ss.person, "userId"));
            synchronized (s.uploads) {
                s.uploads.add(u);
            }
        }
        return id;
    }

    // ================================================================== old API (NetMethods.PUBLIC_NET_ADDRESS_8080)

    private void legacy8080() {
        exact.put("/api/mobile/userinfo/latest", r -> data(userCommon(s.session(r, true))));
        exact.put("/api/yhgl/get/bindlist", r -> {
            JsonObject d = new JsonObject();
            d.add("bindlist", ssoLoginInfo(s.session(r, true)).getAsJsonArray("nsrInfoList"));
            return data(d);
        });
        exact.put("/api/yhgl/modifyNickName", r -> {
            Session ss = s.session(r, true);
            String nick = r.s("nickName");
            if (nick == null || nick.trim().isEmpty()) throw refuse("昵称不能为空", "PARAM_ERROR");
            ss.person.addProperty("nickName", nick);
            return envelope(true, "修改成功", "");
        });
        exact.put("/api/common/sms/verificateCode", r -> {
            s.issueSms(r.s("mobile"), "业务" + r.s("businessCode"));
            return envelope(true, "短信已发送", "");
        });
        exact.put("/api/common/sms/checkCode", r -> {
            s.checkSms(r.s("mobile"), r.s("code"));
            return envelope(true, "验证通过", "");
        });
        exact.put("/api/mobile/qrcode/uploadFiles", r -> {
            if (r.s("qrCodeInfo") == null || r.s("qrCodeInfo").isEmpty()) throw refuse("二维码信息为空", "QRCODE_INVALID");
            if (r.files.isEmpty()) throw refuse("请选择照片", "FILE_EMPTY");
            return data(store(null, "qrcode:" + r.s("qrCodeInfo"), r));
        });
    }

    private JsonElement messages(Req r, String id) {
        Session ss = s.session(r, true);
        JsonArray list = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            String to = str(m, "to");
            if (("*".equals(to) || to.equals(str(ss.person, "userId"))) && (id.isEmpty() || "all".equals(id) || "0".equals(id) || id.equals(str(m, "id")))) {
                JsonObject c = m.deepCopy();
                c.remove("to");
                list.add(c);
            }
        }
        JsonObject d = new JsonObject();
        d.add("msgList", list);
        return data(d);
    }
}
