package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** STOMP 1.2 over the WebSocket at ws/websocket: chat sends, receipts, acks, VoIP relay and pushes. */
class Stomp {
    private final StubServer srv;
    private final Map<String, List<Conn>> online = new ConcurrentHashMap<>();
    private final Map<String, LinkedHashMap<String, JsonObject>> unacked = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    private final ScheduledExecutorService beat = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-stomp-heartbeat");
        t.setDaemon(true);
        return t;
    });
    private long frameSeq;

    static class Conn {
        WebSocket ws;
        String uid;
        final Map<String, String> subs = new ConcurrentHashMap<>();
    }

    Stomp(StubServer srv) {
        this.srv = srv;
        beat.scheduleAtFixedRate(() -> {
            for (List<Conn> l : online.values()) for (Conn c : l) c.ws.send("\n");
        }, 10, 10, TimeUnit.SECONDS);
    }

    void shutdown() {
        beat.shutdownNow();
        for (List<Conn> l : online.values()) for (Conn c : l) c.ws.close(1001, "server stopped");
        online.clear();
    }

    boolean isOnline(String uid) {
        List<Conn> l = online.get(uid);
        return l != null && !l.isEmpty();
    }

    WebSocketListener listener() {
        Conn c = new Conn();
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                c.ws = ws;
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                try {
                    frame(c, text);
                } catch (RuntimeException e) {
                    System.out.println("[stub-server] bad STOMP frame ignored: " + e);
                }
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                drop(c);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                drop(c);
            }
        };
    }

    private void drop(Conn c) {
        if (c.uid != null && online.containsKey(c.uid) && online.get(c.uid).remove(c) && !isOnline(c.uid)) {
            lastSeen.put(c.uid, Store.now());
            synchronized (srv.st) {
                presence(c.uid, null);
            }
        }
    }

    /** Tells uid's private-chat peers that uid is on/offline (103); to (when set) gets all peers' states (108). */
    private void presence(String uid, Conn to) {
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonObject> e : srv.st.channels.entrySet()) {
            if (J.i(e.getValue(), "type") != 1 || !srv.st.isMember(e.getKey(), uid)) continue;
            for (String peer : srv.st.members(e.getKey()).keySet()) {
                if (peer.equals(uid)) continue;
                all.add(J.o("channelId", e.getKey(), "userId", peer, "online", isOnline(peer), "lastOnlineTime", lastSeen.getOrDefault(peer, 0L)));
                push(peer, 103, J.o("channelId", e.getKey(), "userId", uid, "online", isOnline(uid), "lastOnlineTime", lastSeen.getOrDefault(uid, Store.now())), null);
            }
        }
        if (to != null) send(to, 108, all, null, null);
    }

    private void frame(Conn c, String text) {
        int start = 0;
        while (start < text.length() && (text.charAt(start) == '\n' || text.charAt(start) == '\r')) start++;
        if (start == text.length()) return;
        int end = text.indexOf('\0', start);
        String f = text.substring(start, end < 0 ? text.length() : end);
        int split = f.indexOf("\n\n");
        String head = split < 0 ? f : f.substring(0, split), body = split < 0 ? "" : f.substring(split + 2);
        String[] lines = head.split("\r?\n");
        String cmd = lines[0].trim();
        boolean esc = !cmd.equals("CONNECT") && !cmd.equals("STOMP");
        Map<String, String> h = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0 && !h.containsKey(lines[i].substring(0, colon))) {
                h.put(esc ? unescape(lines[i].substring(0, colon)) : lines[i].substring(0, colon),
                        esc ? unescape(lines[i].substring(colon + 1)) : lines[i].substring(colon + 1));
            }
        }
        switch (cmd) {
            case "CONNECT":
            case "STOMP":
                String uid = null;
                try {
                    String auth = h.get("Authorization");
                    JsonObject o = J.parse(new String(Base64.getMimeDecoder().decode(auth), StandardCharsets.UTF_8)).getAsJsonObject();
                    synchronized (srv.st) {
                        uid = srv.st.tokens.get(J.s(o, "posId"));
                    }
                } catch (RuntimeException ignored) {
                }
                if (uid == null) {
                    c.ws.send(compile("ERROR", new String[]{"message", "unauthorized"}, "token invalid"));
                    c.ws.close(1008, "unauthorized");
                    return;
                }
                c.uid = uid;
                online.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(c);
                c.ws.send(compileRaw("CONNECTED", "version:1.2\nheart-beat:10000,10000\nuser-name:" + uid + "\n"));
                break;
            case "SUBSCRIBE":
                c.subs.put(h.get("destination"), h.get("id"));
                if (c.uid != null && ("/user/" + c.uid).equals(h.get("destination"))) {
                    List<String> topics = new ArrayList<>();
                    synchronized (srv.st) {
                        for (Map.Entry<String, java.util.LinkedHashMap<String, JsonObject>> e : srv.st.members.entrySet()) {
                            if (e.getValue().containsKey(c.uid)) topics.add("/channel/" + e.getKey());
                        }
                    }
                    send(c, 205, J.arr(topics), null, null);
                    synchronized (srv.st) {
                        presence(c.uid, c);
                    }
                    LinkedHashMap<String, JsonObject> pending = unacked.get(c.uid);
                    if (pending != null) {
                        synchronized (pending) {
                            for (JsonObject b : pending.values()) send(c, b, null);
                        }
                    }
                }
                break;
            case "UNSUBSCRIBE":
                c.subs.values().remove(h.get("id"));
                break;
            case "SEND":
                if (c.uid == null) return;
                synchronized (srv.st) {
                    onSend(c, h.get("destination"), h.get("receipt-id"), body);
                }
                break;
            case "DISCONNECT":
                if (h.get("receipt") != null) c.ws.send(compile("RECEIPT", new String[]{"receipt-id", h.get("receipt")}, ""));
                c.ws.close(1000, null);
                drop(c);
                break;
            default:
                break;
        }
    }

    private void onSend(Conn c, String dest, String receipt, String body) {
        Store st = srv.st;
        String uid = c.uid;
        if (dest == null) return;
        switch (dest) {
            case "/message/send": {
                JsonObject m = J.parse(body).getAsJsonObject();
                try {
                    int style = J.i(m, "style");
                    if (style == 8 || style == 9) edit(c, sendable(st, uid, m), receipt);
                    else st.post(J.s(m, "channelId"), uid, sendable(st, uid, m), receipt);
                } catch (Fail f) {
                    m.addProperty("status", 999);
                    send(c, J.o("type", 306, "data", m, "jobId", null, "status", 500, "message", f.getMessage()), receipt);
                }
                break;
            }
            case "/message/inputting": {
                JsonObject o = J.parse(body).getAsJsonObject();
                String cid = J.s(o, "channelId");
                o.addProperty("userId", uid);
                o.addProperty("type", J.i(o, "status"));
                for (String mem : st.members(cid).keySet()) if (!mem.equals(uid)) push(mem, 105, o, null);
                break;
            }
            case "/message/received": {
                JsonObject o = J.parse(body).getAsJsonObject();
                JsonObject m = st.msgById.get(J.s(o, "chatId"));
                if (m != null && !uid.equals(J.s(m, "userId"))) {
                    m.addProperty("msgReceived", true);
                    push(J.s(m, "userId"), 331, J.o("chatId", J.s(m, "id"), "channelId", J.s(m, "channelId"), "userId", uid), null);
                }
                break;
            }
            case "/message/read": {
                JsonElement e = J.parse(body);
                JsonArray items = e.isJsonArray() ? e.getAsJsonArray() : J.arr(java.util.Collections.singletonList(e));
                Map<String, JsonArray> bySender = new LinkedHashMap<>();
                for (JsonElement x : items) {
                    JsonObject o = x.getAsJsonObject();
                    JsonObject m = st.msgById.get(J.s(o, "chatId"));
                    if (m == null) continue;
                    MessageApi.markRead(st, uid, J.s(m, "channelId"), J.l(m, "id"), Store.now());
                    if (!uid.equals(J.s(m, "userId"))) {
                        bySender.computeIfAbsent(J.s(m, "userId"), k -> new JsonArray())
                                .add(J.o("chatId", J.s(m, "id"), "channelId", J.s(m, "channelId"), "userId", uid));
                    }
                }
                for (Map.Entry<String, JsonArray> b : bySender.entrySet()) push(b.getKey(), 313, b.getValue(), null);
                break;
            }
            case "/message/callback": {
                LinkedHashMap<String, JsonObject> pending = unacked.get(uid);
                if (pending != null) {
                    synchronized (pending) {
                        pending.remove(body.trim());
                    }
                }
                break;
            }
            default:
                if (dest.startsWith("/message/")) voip(c, dest, receipt, body);
        }
    }

    /** An edit (style 8, 9 for a reply) changes the sender's earlier message of the same tempKey: members get the change (314), the sender its echo. */
    private void edit(Conn c, JsonObject e, String receipt) {
        JsonObject m = null;
        for (JsonObject x : srv.st.msgs.getOrDefault(J.s(e, "channelId"), new ArrayList<>())) {
            if (c.uid.equals(J.s(x, "userId")) && J.s(e, "tempKey").equals(J.s(x, "tempKey"))) m = x;
        }
        if (m == null) throw new Fail("#1000404", "no such message");
        for (String k : new String[]{"type", "style", "message", "addedMessage", "aitInfo", "fileSize", "fileWidth", "fileHeight", "localMediaId"}) {
            if (e.has(k)) m.add(k, e.get(k));
        }
        m.addProperty("edited", true);
        m.addProperty("updatedAtLong", Store.now());
        for (String mem : srv.st.members(J.s(m, "channelId")).keySet()) push(mem, 314, J.arr(java.util.Collections.singletonList(m)), null);
        send(c, 301, m, null, receipt);
    }

    /** Keeps what the client may set on a message; the server sets the rest. */
    private static JsonObject sendable(Store st, String uid, JsonObject m) {
        String cid = J.s(m, "channelId");
        JsonObject ch = st.channel(cid);
        if (J.i(ch, "type") == 1) {
            for (String mem : st.members(cid).keySet()) {
                if (!mem.equals(uid) && st.blocked(mem, uid)) throw new Fail("#1000407", "you are blocked");
            }
        }
        if (J.i(ch, "type") == 2) {
            JsonObject p = st.members(cid).get(uid);
            boolean boss = p != null && (J.b(p, "owner") || J.b(p, "admin"));
            if (!boss && (J.i(ch, "disableSendMsg") == 1 || p != null && J.i(p, "disableSendMsg") == 1)) {
                throw new Fail("#1000408", "muted in this group");
            }
        }
        m.remove("id");
        m.remove("status");
        return m;
    }

    private static final int[] VOIP_TYPES = {701, 703, 705, 707, 709, 711};

    /** Relays a call packet to the channel's other members, syncs the sender's other devices and acks with 700. */
    private void voip(Conn c, String dest, String receipt, String body) {
        JsonObject p = J.parse(body).getAsJsonObject();
        int type = J.i(p, "type");
        if (receipt != null) send(c, J.o("type", 700, "data", p, "jobId", null, "status", 200, "message", "OK"), receipt);
        boolean relay = false;
        for (int t : VOIP_TYPES) relay |= t == type;
        if (!relay) return;
        String cid = J.s(p, "channelId");
        boolean ringing = false;
        for (String mem : srv.st.members.containsKey(cid) ? srv.st.members(cid).keySet() : new java.util.HashSet<String>()) {
            if (mem.equals(c.uid)) continue;
            ringing |= isOnline(mem);
            push(mem, type, p, null);
        }
        for (Conn other : online.getOrDefault(c.uid, new ArrayList<>())) {
            if (other != c) send(other, type + 1, p, null, null);
        }
        if (type == 701 && ringing) send(c, 701, p, null, null);
    }

    /** Pushes a ChatSocketBean to every connection of uid; all but live signals (presence, typing, calls) carry a job id and are kept until acked. */
    void push(String uid, int type, JsonElement data, String receipt) {
        boolean ackable = receipt == null && type != 205 && type != 103 && type != 105 && (type < 700 || type >= 800);
        String jobId = ackable ? "job" + nextSeq() : null;
        JsonObject bean = J.o("type", type, "data", data, "jobId", jobId, "status", 200, "message", "");
        if (ackable) {
            LinkedHashMap<String, JsonObject> pending = unacked.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            synchronized (pending) {
                pending.put(jobId, bean);
            }
        }
        for (Conn c : online.getOrDefault(uid, new ArrayList<>())) send(c, bean, receipt);
    }

    private void send(Conn c, int type, JsonElement data, String jobId, String receipt) {
        send(c, J.o("type", type, "data", data, "jobId", jobId, "status", 200, "message", ""), receipt);
    }

    private void send(Conn c, JsonObject bean, String receipt) {
        String dest = "/user/" + c.uid;
        List<String> h = new ArrayList<>();
        h.add("destination");
        h.add(dest);
        if (c.subs.containsKey(dest)) {
            h.add("subscription");
            h.add(c.subs.get(dest));
        }
        h.add("message-id");
        h.add("m" + nextSeq());
        h.add("content-type");
        h.add("application/json;charset=UTF-8");
        if (receipt != null) {
            h.add("receipt-id");
            h.add(receipt);
        }
        c.ws.send(compile("MESSAGE", h.toArray(new String[0]), J.GSON.toJson(bean)));
    }

    private synchronized long nextSeq() {
        return ++frameSeq;
    }

    private static String compile(String cmd, String[] headers, String body) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < headers.length; i += 2) sb.append(escape(headers[i])).append(':').append(escape(headers[i + 1])).append('\n');
        return cmd + "\n" + sb + "\n" + body + "\0";
    }

    private static String compileRaw(String cmd, String headers) {
        return cmd + "\n" + headers + "\n\0";
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String s) {
        return s.replace("\\n", "\n").replace("\\r", "\r").replace("\\c", ":").replace("\\\\", "\\");
    }
}
