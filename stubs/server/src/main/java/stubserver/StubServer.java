package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in backend: HTTP routes of every area plus STOMP on ws/websocket, on one loopback port.
 * Start with {@code new StubServer().start(port)} (0 = any free port) or from main (port as first argument or -Dserver.port).
 */
public class StubServer {
    /** One route handler; returns the body (JsonElement or any object Gson can write). */
    interface H {
        Object h(Req r) throws Exception;
    }

    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger(MockWebServer.class.getName());
    final Store st = new Store(this);
    final Stomp stomp = new Stomp(this);
    final FileApi files;
    private final SettingApi settings;
    private final UserApi users;
    private final Map<String, H> exact = new HashMap<>();
    private final List<Object[]> templates = new ArrayList<>();
    private MockWebServer web;

    public StubServer() {
        files = new FileApi(this);
        users = new UserApi(this);
        new ContactApi(this);
        new GroupApi(this);
        new MessageApi(this);
        new SessionApi(this);
        new MomentApi(this);
        new RedApi(this);
        new WalletApi(this);
        new ShopApi(this);
        settings = new SettingApi(this);
        new P2PApi(this);
    }

    /** Registers "METHOD /path" where path segments like {id} become path parameters. */
    void add(String spec, H h) {
        if (!spec.contains("{")) {
            exact.put(spec, h);
            return;
        }
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(spec);
        StringBuffer re = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(re, "([^/]+)");
        }
        m.appendTail(re);
        templates.add(new Object[]{Pattern.compile(re.toString()), names, h});
    }

    public void start(int port) throws IOException {
        QUIET.setLevel(java.util.logging.Level.WARNING);
        web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                while (web.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                    // MockWebServer keeps every request; drop the handled ones.
                }
                return handle(request);
            }
        });
        web.start(InetAddress.getLoopbackAddress(), port);
        System.out.println("[stub-server] listening at " + baseUrl());
    }

    /** Base URL ending in "/", e.g. for AppManager.setBaseUrl. */
    public String baseUrl() {
        return web.url("/").toString();
    }

    public void shutdown() throws IOException {
        stomp.shutdown();
        web.shutdown();
    }

    /** The last one-time code made for a phone number (with or without area code) or an email address. */
    public String lastCode(String phoneOrEmail) {
        synchronized (st) {
            if (phoneOrEmail.contains("@")) return st.codes.get(phoneOrEmail.toLowerCase());
            String want = phoneOrEmail.replace("+", "");
            for (Map.Entry<String, String> e : st.codes.entrySet()) {
                String k = e.getKey();
                if (k.equals(want) || k.endsWith("-" + want) || k.replace("-", "").equals(want)) return e.getValue();
            }
            return null;
        }
    }

    /** Marks an outside-paid order (top-up, VIP, shop order) as paid, as the payment gateway's callback would. */
    public boolean markPaid(String orderId) {
        synchronized (st) {
            return WalletApi.paid(st, orderId);
        }
    }

    /** Id of the newest order of userId waiting for an outside payment (top-up, VIP, shop), or null. */
    public String lastOrder(String userId) {
        synchronized (st) {
            String last = null;
            for (JsonObject o : st.orders.values()) if (userId.equals(J.s(o, "userId")) && !J.b(o, "paid")) last = J.s(o, "id");
            return last;
        }
    }

    /** The push client id (Getui) the user's app registered with registerPushy, or null. */
    public String pushToken(String userId) {
        synchronized (st) {
            return settings.pushTokens.get(userId);
        }
    }

    /** Asks the user's app to upload its logs (socket 600), as the admin console does. */
    public void requestLogs(String userId) {
        synchronized (st) {
            stomp.push(userId, 600, J.o("userId", userId), null);
        }
    }

    /** The storage paths of the log archives the user's app reported (addAppLogUploadRecord), oldest first. */
    public List<String> logUploads(String userId) {
        synchronized (st) {
            return new ArrayList<>(users.logUploads.getOrDefault(userId, new ArrayList<>()));
        }
    }

    /** The reports about users (addComplaint: the reporter and the request body), oldest first. */
    public List<JsonObject> userComplaints() {
        synchronized (st) {
            return new ArrayList<>(users.complaints);
        }
    }

    /** Gives a user the ADMIN role (operator screens: bans, VIP grants, certification review, system notices). */
    public void setAdmin(String userId) {
        synchronized (st) {
            st.user(userId).addProperty("mainRole", "ADMIN");
        }
    }

    /** Makes the version check report this as the newest app version. */
    public void setLatestVersion(String version) {
        synchronized (st) {
            settings.latestVersion = version;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 8080);
        new StubServer().start(port);
    }

    private MockResponse handle(RecordedRequest rr) {
        HttpUrl url = rr.getRequestUrl();
        String method = rr.getMethod(), path = url.encodedPath().replaceAll("/+", "/");
        String host = rr.getHeader("Host");
        if (host != null && host.startsWith(FileApi.BUCKET + ".")) path = "/" + FileApi.BUCKET + path;
        try {
            if (path.endsWith("/ws/websocket")) return new MockResponse().withWebSocketUpgrade(stomp.listener());
            if ("GET".equals(method) && (path.startsWith("/h5/") || path.startsWith("/g/"))) return page(path, url);
            if ("POST".equals(method) && path.equals("/language/translate/v2")) return Translate.answer(rr);
            if ("PUT".equals(method) || ("GET".equals(method) || "HEAD".equals(method)) && files.has(path)) {
                return files.object(method, path, rr);
            }
            H h = exact.get(method + " " + path);
            Map<String, String> params = new HashMap<>();
            if (h == null) {
                for (Object[] t : templates) {
                    Matcher m = ((Pattern) t[0]).matcher(method + " " + path);
                    if (!m.matches()) continue;
                    @SuppressWarnings("unchecked") List<String> names = (List<String>) t[1];
                    for (int i = 0; i < names.size(); i++) params.put(names.get(i), URLDecoder.decode(m.group(i + 1).replace("+", "%2B"), "UTF-8"));
                    h = (H) t[2];
                    break;
                }
            }
            if (h == null) return json(404, J.o("code", "#0000404", "error", "no such path: " + method + " " + path));
            Map<String, String> query = new LinkedHashMap<>();
            for (String n : url.queryParameterNames()) query.put(n, url.queryParameter(n));
            Map<String, String> headers = new HashMap<>();
            for (String n : rr.getHeaders().names()) headers.put(n.toLowerCase(), rr.getHeader(n));
            Req r = new Req(method, path, query, body(rr), headers);
            r.params.putAll(params);
            Object out;
            synchronized (st) {
                String auth = rr.getHeader("Authorization");
                r.uid = auth != null && auth.startsWith("Bearer ") ? st.tokens.get(auth.substring(7).trim()) : null;
                if (r.uid == null && !isPublic(path)) throw new Fail("#0000002", "token invalid, please log in again", 203);
                out = h.h(r);
            }
            return json(200, out == null ? new JsonObject() : J.t(out));
        } catch (Fail f) {
            JsonObject e = J.o("code", f.code, "error", f.getMessage());
            if (f.httpCode != 0) e.addProperty("httpCode", f.httpCode);
            return json(200, e);
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, J.o("code", "#0000500", "error", String.valueOf(e)));
        }
    }

    private static boolean isPublic(String path) {
        return path.contains("/public/") || path.startsWith("/shortUrl/") || path.startsWith("/api/user/question/")
                || path.startsWith("/api/shopping/category/") || path.startsWith("/api/shopping/goods/")
                || path.startsWith("/system/admin/getIceServices") || path.startsWith("/files/");
    }

    /** The request body: a {timestamp,data,signature} wrapper is checked and decrypted; plain JSON is taken as is. */
    private static JsonElement body(RecordedRequest rr) {
        String text = rr.getBody().readUtf8().trim();
        if (text.isEmpty()) return JsonNull.INSTANCE;
        JsonElement e;
        try {
            e = J.parse(text);
        } catch (RuntimeException ex) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonObject() && e.getAsJsonObject().has("signature") && e.getAsJsonObject().has("data")) {
            JsonObject w = e.getAsJsonObject();
            String data = J.s(w, "data");
            if (!Store.md5(J.s(w, "timestamp") + data + Store.SIGN_KEY).equalsIgnoreCase(J.s(w, "signature"))) {
                throw new Fail("#0000401", "signature mismatch");
            }
            e = J.parse(Store.aesDecrypt(data));
        }
        return e;
    }

    /** The app's web pages (agreement, policy, document preview, group share, games, activities, shop) as small HTML. */
    private static MockResponse page(String path, HttpUrl url) {
        String title = path.contains("agreement") ? "User Agreement" : path.contains("policy") ? "Privacy Policy"
                : path.startsWith("/g/") ? "Group invitation" : path.contains("/game/") ? "Game" : path.contains("/activity/") ? "Activities"
                : path.contains("/shop/") ? "Shop" : path.contains("/preview") ? "Document preview" : "Page";
        String text = path.contains("policy") ? "This test server keeps your account, contacts and messages in memory only and shares nothing."
                : path.contains("agreement") ? "This is a test server. Use it for trying the app only."
                : path.contains("/preview") ? "<a href=\"" + esc(url.queryParameter("url")) + "\">Open the document</a>"
                : path.startsWith("/g/") ? "Open the app and scan or paste code " + esc(path.substring(3)) + " to join." : "Nothing here yet.";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html;charset=UTF-8").setBody(html);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(new Buffer().writeUtf8(J.GSON.toJson(body)));
    }
}
