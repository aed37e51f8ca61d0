/*
 * Stand-in for the game's backend and the ad servers (lequ material, aiwali ad API): one small HTTP
 * server on 127.0.0.1 at the port of the server_base_url setting. Each answer is computed from the
 * request and the in-memory state (users, tokens, devices, event logs, counts); switches, ad plans,
 * the update and the ad contents come from stubserver.json beside this file, read again whenever it
 * changes (path: -Dstubserver.settings, else stubs/com/lanrorex/stubserver/stubserver.json under the
 * working directory). Backend answers use the {code, message, data} envelope; aiwali uses its own.
 */
package com.lanrorex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {
    /** The app's backend setting (server_base_url), or the URL a test run hands as a system property. */
    public static final String BASE = System.getProperty("server.base.url", "http://127.0.0.1:18930/");
    public static final int PORT = java.net.URI.create(BASE).getPort();
    /** Codes the app handles: login refused (UserModel visitor login) and account already exists (bind). */
    static final int ERR_REFUSED = -20303, ERR_EXISTS = -20607;
    static final String[] AIWALI_EVENTS = {"INSTALL_START", "INSTALL_END", "DOWNLOAD_START", "DOWNLOAD_END",
            "AD_DEEPLINK", "AD_DEEPLINK_CLICK", "AD_DEEPLINK_FAILED", "IMPRESSION", "CLICK", "CLOSE",
            "VIDEO_AD_START", "VIDEO_AD_END", "VIDEO_PAUSE"};

    private static HttpServer server;
    private static final List<User> users = new ArrayList<>();
    private static final Map<String, User> tokens = new HashMap<>();
    private static final Map<String, JsonObject> devices = new HashMap<>();
    private static final List<JsonObject> adLogs = new ArrayList<>();
    private static final Map<String, Integer> counts = new HashMap<>();
    private static final Map<String, String> servedAds = new HashMap<>();
    private static final List<String> hits = new ArrayList<>();
    private static final JsonObject overrides = new JsonObject();
    private static JsonObject settings;
    private static long settingsStamp;

    private StubServer() {
    }

    static final class User {
        int id, type;
        String device = "", openid = "", phone = "", nick = "", avatar = "";
        boolean tourist;
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts the server once; later calls do nothing while it runs. */
    public static synchronized void start() {
        if (server != null && System.getProperties().get("stubserver.instance") == server) {
            return;
        }
        // A copy of this class in another class loader (e.g. another Robolectric sandbox) gives up the port.
        Object other = System.getProperties().get("stubserver.instance");
        if (other instanceof HttpServer) {
            ((HttpServer) other).stop(0);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on " + PORT, e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubServer::serve);
        Thread starter = new Thread(server::start); // the dispatcher thread inherits daemon from its starter
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.getProperties().put("stubserver.instance", server);
    }

    /** Stops the running server, also when a copy of this class in another class loader started it. */
    public static synchronized void stop() {
        Object running = System.getProperties().remove("stubserver.instance");
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        server = null;
    }

    /** Forgets users, tokens, devices, logs, counts, hits and setting overrides. */
    public static synchronized void reset() {
        users.clear();
        tokens.clear();
        devices.clear();
        adLogs.clear();
        counts.clear();
        servedAds.clear();
        hits.clear();
        for (String k : new ArrayList<>(overrides.keySet())) {
            overrides.remove(k);
        }
    }

    /** Every request so far, as "METHOD /path?query", in order. */
    public static synchronized List<String> hits() {
        return new ArrayList<>(hits);
    }

    /** Replaces one top-level setting (JSON text) until reset(). */
    public static synchronized void set(String key, String json) {
        overrides.add(key, JsonParser.parseString(json.replace("{base}", BASE)));
    }

    private static void serve(HttpExchange ex) throws IOException {
        Object[] reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            reply = handle(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
                    new String(body, StandardCharsets.UTF_8), ex.getRemoteAddress().getAddress().getHostAddress());
        } catch (RuntimeException e) {
            reply = new Object[]{500, "text/plain", String.valueOf(e)};
        }
        byte[] out = reply[2] instanceof byte[] ? (byte[]) reply[2] : reply[2].toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (String) reply[1]);
        ex.sendResponseHeaders((Integer) reply[0], out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static synchronized Object[] handle(String method, String path, String query, String body, String ip) {
        hits.add(method + " " + path + (query == null ? "" : "?" + query));
        JsonObject p = params(query, body);
        JsonObject s = settings();
        try {
            if (path.startsWith("/media/") || path.startsWith("/download/") || path.startsWith("/landing/")
                    || path.startsWith("/aiwali/")) {
                System.out.println("[server] hit " + method + " " + path + (query == null ? "" : "?" + query));
                System.out.flush();
            }
            switch (path) {
                case "/user/visitor_login": return ok(visitorLogin(p, s));
                case "/user/third_login": return ok(thirdLogin(p, s));
                case "/user/phone_login": return ok(phoneLogin(p, need(p, "phone"), s));
                case "/user/one_key_login": return ok(phoneLogin(p, carrierPhone(need(p, "login_token")), s));
                case "/user/auto_login": return ok(userJson(caller(p), str(p, "token"), s));
                case "/user/bind_phone": return ok(bindPhone(p, s));
                case "/user/bind_third": return ok(bindThird(p, s));
                case "/user/check_exist": return ok(checkExist(p));
                case "/net/info": return ok(obj("ip", ip));
                case "/app/start": return ok(appStart(p));
                case "/app/cloud_control": return ok(obj("cacheData", s.getAsJsonObject("cloud_control").toString()));
                case "/app/update": return ok(update(p, s));
                case "/device/check": return ok(deviceCheck(p));
                case "/device/activate": return ok(deviceActivate(p));
                case "/ad/video/show": return ok(reward(p, s));
                case "/ad/video/click": return ok(obj("count", count("click:" + who(p))));
                case "/adv_config/index": return ok(advConfig(s));
                case "/log/ad/collect": return ok(adCollect(p));
                case "/advertising/material": return ok(lequMaterial(p, s));
                case "/v1/ads": return json(aiwaliAds(p, s));
                case "/aiwali/click": return json(aiwaliClick(p, s));
                case "/aiwali/track": {
                    JsonObject t = obj("ret", servedAds.containsKey(str(p, "ad")) ? 0 : 1);
                    t.addProperty("count", count("track:" + str(p, "event")));
                    return json(t);
                }
                default: return files(path, p, s);
            }
        } catch (Fail f) {
            JsonObject e = new JsonObject();
            e.addProperty("code", f.code);
            e.addProperty("message", f.getMessage());
            e.add("data", null);
            return json(e);
        }
    }

    // ---- users ----

    private static JsonObject visitorLogin(JsonObject p, JsonObject s) {
        String dev = need(p, "device_id");
        for (User u : users) {
            if (u.tourist && u.device.equals(dev)) {
                return userJson(u, issue(u), s);
            }
        }
        User u = newUser(p, 0);
        u.tourist = true;
        u.nick = "Visitor" + u.id;
        return userJson(u, issue(u), s);
    }

    /** "oauth" is the third-party user (userId, userType, openId, nickName); its userId keys the account. */
    private static JsonObject thirdLogin(JsonObject p, JsonObject s) {
        JsonObject o = oauth(p);
        User u = find(str(o, "userId"), null);
        if (u == null) {
            u = upgradeOrNew(p, num(o, "userType", 2));
            u.openid = str(o, "userId");
        }
        if (!str(o, "nickName").isEmpty()) {
            u.nick = str(o, "nickName");
        }
        return userJson(u, issue(u), s);
    }

    private static JsonObject oauth(JsonObject p) {
        JsonObject o = p.has("oauth") && p.get("oauth").isJsonObject() ? p.getAsJsonObject("oauth") : new JsonObject();
        need(o, "userId");
        return o;
    }

    private static JsonObject phoneLogin(JsonObject p, String phone, JsonObject s) {
        if (!p.has("login_token")) {
            // Only the presence of "code" is checked here; its value is never compared with
            // anything, so any non-empty code logs in as the given phone.
            need(p, "code");
        }
        User u = find(null, phone);
        if (u == null) {
            u = upgradeOrNew(p, 1);
            u.phone = phone;
        }
        return userJson(u, issue(u), s);
    }

    /** The carrier's one-key login turns its token into the phone number; here a stable number per token. */
    private static String carrierPhone(String loginToken) {
        return "1" + String.format("%010d", Math.abs((long) loginToken.hashCode()) % 10000000000L);
    }

    /** A visitor logging in with a phone or open id keeps the visitor's account (an upgrade). */
    private static User upgradeOrNew(JsonObject p, int type) {
        User u = tokens.get(str(p, "token"));
        if (u == null || !u.tourist || !"1".equals(str(p, "is_tourist"))) {
            u = newUser(p, type);
        }
        u.tourist = false;
        u.type = type;
        if (u.nick.isEmpty() || u.nick.startsWith("Visitor")) {
            u.nick = "Player" + u.id;
        }
        return u;
    }

    private static JsonObject bindPhone(JsonObject p, JsonObject s) {
        User u = caller(p);
        String phone = need(p, "phone");
        // As in phone login, any non-empty verification code is accepted here; only a phone
        // already held by a different account is refused.
        need(p, "code");
        User other = find(null, phone);
        if (other != null && other != u) {
            throw new Fail(ERR_EXISTS, "phone already belongs to another account");
        }
        u.phone = phone;
        u.type = u.tourist ? 1 : u.type;
        u.tourist = false;
        return userJson(u, str(p, "token"), s);
    }

    private static JsonObject bindThird(JsonObject p, JsonObject s) {
        User u = caller(p);
        JsonObject o = oauth(p);
        User other = find(str(o, "userId"), null);
        if (other != null && other != u) {
            throw new Fail(ERR_EXISTS, "account already registered");
        }
        u.openid = str(o, "userId");
        u.type = u.tourist ? num(o, "userType", 2) : u.type;
        u.tourist = false;
        if (!str(o, "nickName").isEmpty()) {
            u.nick = str(o, "nickName");
        }
        return userJson(u, str(p, "token"), s);
    }

    private static JsonObject checkExist(JsonObject p) {
        String id = need(p, "account");
        boolean phone = "1".equals(need(p, "type"));
        return obj("is_exists", find(phone ? null : id, phone ? id : null) != null);
    }

    private static User newUser(JsonObject p, int type) {
        User u = new User();
        u.id = 10000 + users.size() + 1;
        u.type = type;
        u.device = str(p, "device_id");
        users.add(u);
        return u;
    }

    private static User find(String openid, String phone) {
        for (User u : users) {
            if ((openid != null && openid.equals(u.openid)) || (phone != null && phone.equals(u.phone))) {
                return u;
            }
        }
        return null;
    }

    private static String issue(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    private static User caller(JsonObject p) {
        User u = tokens.get(need(p, "token"));
        if (u == null) {
            throw new Fail(ERR_REFUSED, "unknown token");
        }
        return u;
    }

    private static JsonObject userJson(User u, String token, JsonObject s) {
        JsonObject i = new JsonObject();
        i.addProperty("id", u.id);
        i.addProperty("uid", String.valueOf(u.id));
        i.addProperty("nick_name", u.nick);
        i.addProperty("avatar", u.avatar);
        i.addProperty("mobile", u.phone);
        i.addProperty("is_tourist", u.tourist ? 1 : 0);
        i.addProperty("is_vip", !u.phone.isEmpty() && s.getAsJsonArray("vip_phones").contains(new JsonPrimitive(u.phone)) ? 1 : 0);
        i.add("platform_infos", u.tourist ? new JsonArray() : arr(obj("user_type", u.type)));
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.add("user", i);
        return d;
    }

    // ---- app ----

    private static JsonObject appStart(JsonObject p) {
        String dev = need(p, "device_id");
        count("start:" + dev + ":" + str(p, "start_way"));
        JsonObject platform = new JsonObject(), pos = new JsonObject();
        String today = LocalDate.now().toString();
        for (JsonObject l : adLogs) {
            if (dev.equals(str(l, "device_id")) && today.equals(str(l, "date")) && "show".equals(str(l, "type"))
                    && "jlsp".equals(str(l, "advtype"))) {
                String plat = str(l, "advplatform"), position = str(l, "position"), tag = str(l, "tagid");
                platform.addProperty(plat, (platform.has(plat) ? platform.get(plat).getAsInt() : 0) + 1);
                if (!pos.has(position)) {
                    pos.add(position, new JsonObject());
                }
                JsonObject tags = pos.getAsJsonObject(position);
                tags.addProperty(tag, (tags.has(tag) ? tags.get(tag).getAsInt() : 0) + 1);
            }
        }
        JsonObject d = new JsonObject();
        d.add("platform", platform);
        d.add("position_tagid_times", pos);
        return d;
    }

    private static JsonObject update(JsonObject p, JsonObject s) {
        int mine;
        try {
            mine = Integer.parseInt(need(p, "version_code"));
        } catch (NumberFormatException e) {
            throw new Fail(ERR_REFUSED, "bad version_code");
        }
        JsonObject u = s.getAsJsonObject("update");
        boolean newer = mine < u.get("version_code").getAsInt();
        JsonObject d = new JsonObject();
        d.addProperty("up_type", newer ? u.get("up_type").getAsInt() : 0);
        d.addProperty("up_version", str(u, "version_name"));
        d.addProperty("desc", str(u, "desc"));
        d.addProperty("down_address", newer ? BASE + "download/app-" + str(u, "version_name") + ".apk" : "");
        return d;
    }

    /** Status 1 normal, 2 problem device (no risk fingerprint "md" sent); new until activated. */
    private static JsonObject deviceCheck(JsonObject p) {
        String dev = need(p, "device_id");
        JsonObject d = devices.computeIfAbsent(dev, k -> obj("activated", false));
        d.addProperty("md", str(p, "md"));
        count("check:" + dev);
        JsonObject r = new JsonObject();
        r.addProperty("check_status", str(p, "md").isEmpty() ? 2 : 1);
        r.addProperty("is_new_device", !d.get("activated").getAsBoolean());
        return r;
    }

    private static JsonObject deviceActivate(JsonObject p) {
        String dev = need(p, "device_id");
        String event = need(p, "event");
        count("event:" + event);
        if ("ACTIVATE_APP".equals(event)) {
            devices.computeIfAbsent(dev, k -> new JsonObject()).addProperty("activated", true);
        }
        return new JsonObject();
    }

    /** callback_flag is set on exactly the n-th reward of this user or device (setting reward_callback_at). */
    private static JsonObject reward(JsonObject p, JsonObject s) {
        int n = count("reward:" + who(p));
        return obj("callback_flag", n == s.get("reward_callback_at").getAsInt());
    }

    private static String who(JsonObject p) {
        User u = tokens.get(str(p, "token"));
        return u != null ? "user" + u.id : "device" + need(p, "device_id");
    }

    // ---- ads ----

    private static JsonObject advConfig(JsonObject s) {
        JsonArray positions = s.getAsJsonArray("adv_position");
        for (JsonElement e : positions) {
            JsonObject pos = e.getAsJsonObject();
            for (JsonElement plan : pos.getAsJsonArray("plan")) {
                if (!plan.getAsJsonObject().has("position")) {
                    plan.getAsJsonObject().addProperty("position", str(pos, "position"));
                }
            }
        }
        JsonObject c = new JsonObject();
        c.add("adv_polling_interval", s.get("adv_polling_interval"));
        c.add("adv_position", positions);
        JsonObject d = new JsonObject();
        d.add("cacheData", c);
        return d;
    }

    private static JsonObject adCollect(JsonObject p) {
        need(p, "type");
        JsonObject l = p.deepCopy();
        l.addProperty("date", LocalDate.now().toString());
        adLogs.add(l);
        return obj("count", count("adlog:" + str(p, "device_id") + ":" + str(p, "type")));
    }

    /** Each request for one lequ slot (adverid) gets the next material of the setting "lequ". */
    private static JsonObject lequMaterial(JsonObject p, JsonObject s) {
        String slot = need(p, "adverid");
        JsonArray all = s.getAsJsonArray("lequ");
        int n = count("lequ:" + slot) - 1;
        JsonObject m = all.get(n % all.size()).getAsJsonObject();
        String id = slot + "-" + n;
        servedAds.put(id, slot);
        JsonObject d = new JsonObject();
        d.addProperty("title", str(m, "title"));
        d.addProperty("content", str(m, "content"));
        d.addProperty("materialid", id);
        d.addProperty("targetType", m.get("target_type").getAsInt());
        d.addProperty("targetUrl", BASE + "landing/lequ/" + id);
        JsonArray urls = new JsonArray();
        urls.add(BASE + "media/lequ/" + id + ".png?w=640&h=100&c=" + str(m, "color"));
        d.add("materialUrl", urls);
        return d;
    }

    private static JsonObject aiwaliAds(JsonObject p, JsonObject s) {
        JsonObject r = new JsonObject();
        r.addProperty("requestId", str(p, "requestId"));
        JsonObject slot = p.has("slot") && p.get("slot").isJsonObject() ? p.getAsJsonObject("slot") : new JsonObject();
        if (str(slot, "id").isEmpty() || str(p, "requestId").isEmpty()) {
            r.addProperty("errorCode", 40001);
            r.addProperty("message", "requestId and slot.id are required");
            return r;
        }
        JsonObject size = slot.has("size") ? slot.getAsJsonObject("size") : obj("width", 720);
        int w = size.has("width") ? size.get("width").getAsInt() : 720, h = size.has("height") ? size.get("height").getAsInt() : 1080;
        JsonObject a = s.getAsJsonObject("aiwali");
        String key = str(slot, "id") + "-" + count("aiwali:" + str(slot, "id"));
        String pkg = str(a, "package_name"), media = BASE + "media/aiwali/" + key, color = str(a, "color");
        servedAds.put(key, pkg);
        JsonObject v = new JsonObject();
        v.addProperty("url", media + ".mp4");
        v.addProperty("duration", a.get("duration").getAsInt());
        v.addProperty("width", w);
        v.addProperty("height", h);
        v.add("imgUrls", arr(media + "-cover.png?w=" + w + "&h=" + h + "&c=" + color));
        v.add("endImgUrls", arr(media + "-end.png?w=" + w + "&h=" + h + "&c=" + color));
        v.addProperty("endTitle", str(a, "title"));
        v.addProperty("endDesc", str(a, "desc"));
        v.addProperty("endIconUrl", media + "-icon.png?w=128&h=128&c=" + color);
        int interaction = a.get("interaction_type").getAsInt(), clickPos = a.get("click_position").getAsInt();
        JsonObject m = new JsonObject();
        m.addProperty("materialType", "VIDEO_FEED");
        m.addProperty("title", str(a, "title"));
        m.addProperty("desc", str(a, "desc"));
        m.addProperty("deepLink", "");
        m.addProperty("packageName", pkg);
        m.addProperty("appName", str(a, "app_name"));
        m.addProperty("appSize", str(a, "app_size"));
        m.addProperty("interactionType", interaction);
        m.addProperty("clickPosition", clickPos);
        m.addProperty("clkUrl", interaction == 1 ? BASE + "landing/aiwali/" + key
                : clickPos == 1 ? BASE + "aiwali/click?ad=" + key + "&x=__DOWN_X__&y=__DOWN_Y__"
                : BASE + "download/" + pkg + ".apk");
        m.add("video", v);
        JsonArray tracking = new JsonArray();
        for (String ev : AIWALI_EVENTS) {
            JsonObject t = obj("event", ev);
            t.add("urls", arr(BASE + "aiwali/track?ad=" + key + "&event=" + ev + "&t=__EVENT_TIME__"));
            tracking.add(t);
        }
        JsonObject ad = new JsonObject();
        ad.add("metaGroup", arr(m));
        ad.add("tracking", tracking);
        JsonObject slotAd = new JsonObject();
        slotAd.addProperty("adKey", key);
        slotAd.addProperty("slotId", str(slot, "id"));
        slotAd.addProperty("type", 0);
        slotAd.add("ads", arr(ad));
        r.addProperty("errorCode", 0);
        r.addProperty("message", "ok");
        r.add("slotAd", slotAd);
        return r;
    }

    private static JsonObject aiwaliClick(JsonObject p, JsonObject s) {
        String pkg = servedAds.get(str(p, "ad"));
        if (pkg == null) {
            return obj("ret", 1);
        }
        JsonObject d = obj("clickid", "clk" + count("aiwali-click"));
        d.addProperty("dstlink", BASE + "download/" + pkg + ".apk");
        JsonObject r = obj("ret", 0);
        r.add("data", d);
        return r;
    }

    /** Media (generated PNG, placeholder video bytes), packages, landing pages and the H5 pages. */
    private static Object[] files(String path, JsonObject p, JsonObject s) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/media/") && name.endsWith(".png")) {
            int w = Math.min(Math.max(num(p, "w", 64), 1), 2048), h = Math.min(Math.max(num(p, "h", 64), 1), 2048);
            return new Object[]{200, "image/png", png(w, h, Integer.parseInt(str(p, "c").isEmpty() ? "9e9e9e" : str(p, "c"), 16))};
        }
        if (path.startsWith("/media/") && name.endsWith(".mp4")) {
            // The body is one text line repeated 32 times, not an MP4 container, though it is
            // labelled video/mp4; an MP4 decoder given this URL gets no playable stream.
            return new Object[]{200, "video/mp4", ("placeholder video " + name + "\n").repeat(32).getBytes(StandardCharsets.UTF_8)};
        }
        if (path.startsWith("/download/") && name.endsWith(".apk")) {
            JsonObject u = s.getAsJsonObject("update");
            boolean self = name.startsWith("app-");
            return new Object[]{200, "application/vnd.android.package-archive", apk(
                    self ? "com.lanrorex.popstar" : name.substring(0, name.length() - 4),
                    self ? u.get("version_code").getAsInt() : 1, self ? name.substring(4, name.length() - 4) : "1.0")};
        }
        if (path.startsWith("/landing/") && servedAds.containsKey(name)) {
            return page("Ad " + name, "Landing page of ad " + name + ".");
        }
        if (path.startsWith("/h5/") && s.getAsJsonObject("pages").has(name.replace(".html", ""))) {
            String title = str(s.getAsJsonObject("pages"), name.replace(".html", ""));
            return page(title, title + (str(p, "lang").isEmpty() ? "" : " (" + str(p, "lang") + ")") + ".");
        }
        return new Object[]{404, "text/plain", "not found: " + path};
    }

    /** A real, empty package (manifest only), made by the aapt that the build uses. */
    private static byte[] apk(String pkg, int versionCode, String versionName) {
        try {
            File dir = Files.createTempDirectory("stub-apk").toFile();
            File manifest = new File(dir, "AndroidManifest.xml"), out = new File(dir, "out.apk");
            Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                    + pkg + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionName
                    + "\"><application/></manifest>").getBytes(StandardCharsets.UTF_8));
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                    "/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath()).inheritIO().start();
            if (aapt.waitFor() != 0) throw new IOException("aapt failed for " + pkg);
            byte[] bytes = Files.readAllBytes(out.toPath());
            out.delete();
            manifest.delete();
            dir.delete();
            return bytes;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private static JsonObject settings() {
        String file = System.getProperty("stubserver.settings", "stubs/com/lanrorex/stubserver/stubserver.json");
        File f = new File(file);
        if (settings == null || f.lastModified() != settingsStamp) {
            try {
                settings = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
                        .replace("{base}", BASE)).getAsJsonObject();
                settingsStamp = f.lastModified();
            } catch (IOException e) {
                throw new IllegalStateException("stub server settings not found: " + f.getAbsolutePath(), e);
            }
        }
        JsonObject s = settings.deepCopy();
        for (Map.Entry<String, JsonElement> e : overrides.entrySet()) {
            s.add(e.getKey(), e.getValue().deepCopy());
        }
        return s;
    }

    private static JsonObject params(String query, String body) {
        JsonObject p = new JsonObject();
        String b = body.trim();
        if (b.startsWith("{")) {
            p = JsonParser.parseString(b).getAsJsonObject();
        } else if (!b.isEmpty()) {
            query = query == null ? b : query + "&" + b;
        }
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    p.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String need(JsonObject p, String key) {
        String v = str(p, key);
        if (v.isEmpty()) {
            throw new Fail(ERR_REFUSED, "missing " + key);
        }
        return v;
    }

    private static int count(String key) {
        return counts.merge(key, 1, Integer::sum);
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    private static JsonArray arr(Object item) {
        JsonArray a = new JsonArray();
        if (item instanceof JsonElement) {
            a.add((JsonElement) item);
        } else {
            a.add(String.valueOf(item));
        }
        return a;
    }

    private static Object[] ok(JsonElement data) {
        JsonObject e = new JsonObject();
        e.addProperty("code", 0);
        e.addProperty("message", "ok");
        e.add("data", data);
        return json(e);
    }

    private static Object[] json(JsonObject o) {
        return new Object[]{200, "application/json; charset=utf-8", o.toString()};
    }

    private static Object[] page(String title, String text) {
        return new Object[]{200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>"};
    }

    /** A solid-colour PNG (RGB, no filter) of the given size. */
    private static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
