/*
 * Stand-in backend (stubs/server): a small local replacement of the app's tax-service servers
 * (config platform, login-web, yhzx-web, ucenter, wszx-web, sbzx-web, nbdzswj-web, zmpt-web), which
 * cannot be had here. It binds 127.0.0.1 only, keeps its state in memory (accounts, sessions, SMS
 * codes, agreements, uploads) seeded from stubs/server/seed.json, and prints each SMS code it issues.
 * Face, liveness and IFAA checks answer "not verified". Start: main(port) or BackendServer.start(0).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class BackendServer implements AutoCloseable {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String TOKEN_EXPIRED = "ERROR_TOKEN_EXPIRED";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Routes routes;
    final JsonObject seed;
    final List<JsonObject> persons = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> companies = new ArrayList<>();
    final List<JsonObject> uploads = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();          // mobile -> {code, expiry millis}
    final Map<String, String> captchas = new ConcurrentHashMap<>();            // DZSWJ_TGC -> picture code
    final Map<String, String> signed = new ConcurrentHashMap<>();              // signer|xyDm -> xyUuid
    final Map<String, JsonObject> declarations = new ConcurrentHashMap<>();    // declaration token (tgc) -> car-tax declaration
    long sessionMillis;

    /** A login session, or before login the pre-login TGC with its RSA key pair. */
    static final class Session {
        final String tgc;
        final KeyPair rsa;
        final Map<String, String> attrs = new HashMap<>();
        long expires;
        JsonObject person, company;
        String loginType;

        Session(String tgc, KeyPair rsa, long expires) {
            this.tgc = tgc;
            this.rsa = rsa;
            this.expires = expires;
        }

        boolean loggedIn() {
            return person != null;
        }
    }

    /** A refused request: answered success=false with this message and code. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String message, String code) {
            super(message);
            this.code = code;
        }
    }

    private BackendServer(int port, JsonObject seed) throws Exception {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("persons")) persons.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("companies")) companies.add(e.getAsJsonObject().deepCopy());
        sessionMillis = seed.get("sessionMinutes").getAsLong() * 60_000L;
        routes = new Routes(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        Thread starter = new Thread(http::start);    // its dispatcher thread inherits daemon: the server ends with the JVM
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with the seed on the class path or stubs/server/seed.json. */
    public static BackendServer start(int port) throws Exception {
        return start(port, null);
    }

    public static BackendServer start(int port, Path seedFile) throws Exception {
        InputStream in = seedFile != null ? null : BackendServer.class.getResourceAsStream("/stubs/backend/seed.json");
        Path p = seedFile != null ? seedFile : Files.exists(Paths.get("stubs/server/seed.json")) ? Paths.get("stubs/server/seed.json") : Paths.get("../stubs/server/seed.json");
        try (Reader r = in != null ? new InputStreamReader(in, StandardCharsets.UTF_8) : Files.newBufferedReader(p)) {
            return new BackendServer(port, JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    /** http://127.0.0.1:port, the base URL the app's settings point at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** How long a session lasts from its last use (the seed's sessionMinutes by default). */
    public void setSessionMillis(long millis) {
        sessionMillis = millis;
    }

    /** The last SMS code sent to a mobile number (what the text message would carry), or null. */
    public String lastSmsCode(String mobile) {
        String[] c = smsCodes.get(mobile);
        return c == null ? null : c[0];
    }

    @Override
    public void close() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** java -cp ... stubs.backend.BackendServer [port, default 18080] [seed.json] */
    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("Backend stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) {
        int status = 200;
        JsonElement out;
        try {
            Req req = new Req(ex);
            if (req.path.equals("/yhzx-web/api/googleCaptcha")) {
                captcha(ex, req.tgc());
                return;
            }
            if (req.path.matches(".*\\.(html?|png|apk)")) {
                file(ex, req.path);
                return;
            }
            out = routes.route(req);
            if (out == null) {
                status = 404;
                out = fail("接口不存在: " + req.path, "NOT_FOUND");
            }
        } catch (Fail f) {
            out = fail(f.getMessage(), f.code);
        } catch (Exception e) {
            out = fail("请求数据有误: " + e, "BAD_REQUEST");
        }
        byte[] b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(status, b.length);
            os.write(b);
        } catch (Exception e) {
            ex.close();
        }
    }

    /** GET /yhzx-web/api/googleCaptcha?DZSWJ_TGC=: a PNG of four digits, kept for that token until checked. */
    private void captcha(HttpExchange ex, String tgc) throws Exception {
        String code = String.format("%04d", RANDOM.nextInt(10_000));
        if (tgc != null) captchas.put(tgc, code);
        System.out.println("[captcha for " + tgc + "] " + code);
        // seven-segment digits drawn with rectangles (no fonts needed): segments a b c d e f g
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] r = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(80, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 80, 32);
        g.setColor(new java.awt.Color(0x1E6FD9));
        for (int i = 0; i < 4; i++)
            for (int k = 0; k < 7; k++)
                if ((seg[code.charAt(i) - '0'] >> k & 1) != 0) g.fillRect(8 + i * 18 + r[k][0], 5 + r[k][1], r[k][2], r[k][3]);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        byte[] b = png.toByteArray();
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, b.length);
            os.write(b);
        }
    }

    /**
     * The web pages the seed's addresses name (a plain page with its address), the banners' images (a small
     * picture), the layout items' icons (a square one) and the update's download (a small file standing for the APK).
     */
    private void file(HttpExchange ex, String path) throws Exception {
        byte[] b;
        String type;
        if (path.endsWith(".png")) {
            boolean icon = path.startsWith("/static/icon/");    // a layout item's icon is square, a banner wide
            int w = icon ? 96 : 360, h = icon ? 96 : 120;
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(0x1E6FD9));
            g.fillRect(0, 0, w, h);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            b = png.toByteArray();
            type = "image/png";
        } else if (path.endsWith(".apk")) {
            b = ("stand-in download " + path + "\n").repeat(64).getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else {
            b = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>" + path
                    + "</h3><p id=\"a\">" + path + "</p><script>document.getElementById('a').textContent = location.href</script></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=UTF-8";
        }
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, b.length);
            os.write(b);
        }
    }

    /** Checks and uses up the picture code shown for this token. */
    void checkCaptcha(String tgc, String code) {
        String c = tgc == null ? null : captchas.remove(tgc);
        if (c == null || !c.equals(code)) throw refuse("图形验证码错误", "CAPTCHA_ERROR");
    }

    /** The picture code last shown for this token (tests read it, as a person reads the picture). */
    public String lastCaptcha(String tgc) {
        return captchas.get(tgc);
    }

    // ------------------------------------------------------------------ answers

    /** The envelope the app's parsers read: {success, msgCode, message, messageCode}. */
    static JsonObject envelope(boolean success, String message, String code) {
        return obj("success", success, "msgCode", code, "message", message, "messageCode", code);
    }

    static JsonObject ok(String message) {
        return envelope(true, message, "");
    }

    static JsonObject fail(String message, String code) {
        return envelope(false, message, code);
    }

    /** Success with the payload under "data" (sichuan and gstandard parsers). */
    static JsonObject data(Object payload) {
        JsonObject o = ok("成功");
        o.add("data", GSON.toJsonTree(payload));
        return o;
    }

    /** Success with the payload under "value" (login-web parsers, raw car-tax and signature answers). */
    static JsonObject value(Object payload) {
        JsonObject o = ok("成功");
        o.add("value", GSON.toJsonTree(payload));
        return o;
    }

    /** The payload under both names, for answers whose parser the app does not hold yet. */
    static JsonObject both(Object payload) {
        JsonObject o = data(payload);
        o.add("value", GSON.toJsonTree(payload));
        return o;
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static Fail refuse(String message, String code) {
        return new Fail(message, code);
    }

    // ------------------------------------------------------------------ state

    Session newSession() {
        String tgc = "TGC-" + Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
        Session s = new Session(tgc, Crypto.rsaKeyPair(), System.currentTimeMillis() + sessionMillis);
        sessions.put(tgc, s);
        return s;
    }

    /** The session the request names (query, header or cookie); expired or unknown: ERROR_TOKEN_EXPIRED. */
    Session session(Req r, boolean mustBeLoggedIn) {
        String tgc = r.tgc();
        Session s = tgc == null ? null : sessions.get(tgc);
        long now = System.currentTimeMillis();
        if (s != null && s.expires < now) sessions.remove(tgc);
        if (s == null || s.expires < now || (mustBeLoggedIn && !s.loggedIn())) throw refuse("登录已失效，请重新登录", TOKEN_EXPIRED);
        s.expires = now + sessionMillis;
        return s;
    }

    void issueSms(String mobile, String purpose) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw refuse("手机号码格式不正确", "MOBILE_ERROR");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + seed.get("smsMinutes").getAsLong() * 60_000L)});
        System.out.println("[SMS to " + mobile + "] " + purpose + " 验证码: " + code);
    }

    /** Checks and uses up the code last sent to the mobile. */
    void checkSms(String mobile, String code) {
        String[] c = mobile == null ? null : smsCodes.get(mobile);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) throw refuse("短信验证码错误或已失效", "SMS_CODE_ERROR");
        smsCodes.remove(mobile);
    }

    /** A registered person by login name, mobile or ID number. */
    JsonObject person(String id) {
        if (id != null && !id.isEmpty())
            synchronized (persons) {
                for (JsonObject p : persons) if (id.equals(str(p, "username")) || id.equals(str(p, "sjhm")) || id.equalsIgnoreCase(str(p, "sfzjhm"))) return p;
            }
        return null;
    }

    JsonObject company(String nsrsbh) {
        for (JsonObject c : companies) if (str(c, "nsrsbh").equalsIgnoreCase(nsrsbh)) return c;
        return null;
    }

    /** The outside identity record (public-security and bank data) with this ID number. */
    JsonObject identity(String sfzjhm) {
        for (JsonElement e : seed.getAsJsonArray("identities")) if (str(e.getAsJsonObject(), "sfzjhm").equalsIgnoreCase(sfzjhm)) return e.getAsJsonObject();
        return null;
    }

    List<JsonObject> staffOf(JsonObject company) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : company.getAsJsonArray("staff")) out.add(e.getAsJsonObject());
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** One request: query, headers, and the body as JSON (plain, AES-decrypted or form) or multipart parts. */
    static final class Req {
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        JsonArray jsonArray;
        String aesKey;    // the app key that decrypted the body
        String text = "";    // the body as text (not multipart)

        Req(HttpExchange ex) throws Exception {
            path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            form(ex.getRequestURI().getRawQuery(), query);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String ct = headers.getOrDefault("content-type", "");
            if (ct.startsWith("multipart/")) {
                multipart(raw, "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
                return;
            }
            String t = new String(raw, StandardCharsets.UTF_8).trim();
            if (t.startsWith("\"")) t = JsonParser.parseString(t).getAsString().trim();    // a body sent as a JSON string
            text = t;
            String[] dec = Crypto.decryptBody(t);
            if (dec != null) {
                aesKey = dec[0];
                t = dec[1].trim();
            }
            if (t.startsWith("{")) json = JsonParser.parseString(t).getAsJsonObject();
            else if (t.startsWith("[")) jsonArray = JsonParser.parseString(t).getAsJsonArray();
            else if (t.contains("=")) {
                Map<String, String> f = new LinkedHashMap<>();
                form(t, f);
                f.forEach(json::addProperty);
            }
        }

        /** A field of the body, else of the query. */
        String s(String k) {
            String v = str(json, k);
            return v != null ? v : query.get(k);
        }

        /** The session token as the app sends it: DZSWJ_TGC / SSO_LOGIN_TGC / sfbs query, token header, DZSWJ_TGC cookie. */
        String tgc() {
            for (String k : new String[]{"DZSWJ_TGC", "SSO_LOGIN_TGC", "sfbs", "token"}) {
                String v = query.get(k);
                if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
            }
            if (headers.get("token") != null) return headers.get("token");
            if (headers.get("dzswj_tgc") != null) return headers.get("dzswj_tgc");
            for (String part : headers.getOrDefault("cookie", "").split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("DZSWJ_TGC")) return kv[1];
            }
            return null;
        }

        private static void form(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        private void multipart(byte[] raw, String boundary) {
            for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep), content = part.substring(sep + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) files.put(name + "/" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), bytes);
                else json.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
