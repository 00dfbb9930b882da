package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Message history, read/received state, recall, edit, delete, clear, collections and system notifications. */
class MessageApi {
    private final Store st;
    private final Map<String, JsonObject> collects = new LinkedHashMap<>();

    MessageApi(StubServer s) {
        st = s.st;
        s.add("GET /api/chat/chat/list-by-channel", r -> chats(visible(r, 0, Long.MAX_VALUE), true, r));
        s.add("GET /api/chat/chat/list-by-channel-after-id", r -> chats(visible(r, r.l("id") + 1, Long.MAX_VALUE), false, r));
        s.add("GET /api/chat/chat/list-by-channel-before-id", r -> chats(visible(r, 0, r.l("id") - 1), true, r));
        s.add("GET /api/notify/latestNotifyList", r -> {
            long id = r.l("messageId");
            boolean after = "after".equalsIgnoreCase(r.s("afterOrBefore")) || "1".equals(r.s("afterOrBefore"));
            if (id == 0) return chats(visible(r, 0, Long.MAX_VALUE), true, r);
            return chats(after ? visible(r, id + 1, Long.MAX_VALUE) : visible(r, 0, id - 1), !after, r);
        });
        s.add("POST /api/chat/chat/history/search", r -> {
            String text = r.s("message") == null ? "" : r.s("message");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : visible(r, 0, Long.MAX_VALUE)) if (String.valueOf(J.s(m, "message")).contains(text)) l.add(m);
            Collections.reverse(l);
            return J.page(l, r.page(), r.i("size", 100));
        });
        s.add("POST /api/chat/chat/read-before-id", r -> read(r));
        s.add("POST /api/notify/readNotifyMessage", r -> read(r));
        s.add("POST /api/chat/chat/received-ack", r -> {
            JsonObject m = msg(r.need("chatId"));
            if (!r.uid.equals(J.s(m, "userId"))) {
                m.addProperty("msgReceived", true);
                st.srv.stomp.push(J.s(m, "userId"), 331, J.o("chatId", J.s(m, "id"), "channelId", J.s(m, "channelId"), "userId", r.uid), null);
            }
            return J.o();
        });
        s.add("POST /api/chat/chat/clicked", r -> {
            JsonObject m = msg(r.need("chatId"));
            m.addProperty("clicked", true);
            st.update(m);
            return J.o();
        });
        s.add("GET /api/chat/chat/recall/{id}", r -> {
            JsonObject m = msg(r.s("id"));
            if (!r.uid.equals(J.s(m, "userId"))) throw new Fail("#0000403", "only the sender may recall a message");
            m.addProperty("status", 0);
            st.update(m);
            return J.o("code", "OK");
        });
        s.add("POST /api/chat/chat/edit", r -> {
            JsonObject m = msg(r.need("id"));
            if (!r.uid.equals(J.s(m, "userId"))) throw new Fail("#0000403", "only the sender may edit a message");
            m.addProperty("message", r.s("message"));
            m.addProperty("edited", true);
            st.update(m);
            return m;
        });
        s.add("GET /api/chat/chat/recalled-and-edited", r -> {
            String cid = r.need("channelId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st.msgs.getOrDefault(cid, new ArrayList<>())) {
                if (J.l(m, "id") > r.l("chatId") && (J.i(m, "status") == 0 || J.b(m, "edited"))) l.add(m);
            }
            return J.o("channelId", cid, "data", l, "lastUpdateTime", String.valueOf(J.l(st.conv(r.uid, cid), "updatedAtLong")));
        });
        s.add("GET /api/notify/recallNotifyList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st.msgById.values()) {
                if (J.i(m, "status") == 0 && J.l(m, "id") > r.l("messageId") && st.isMember(J.s(m, "channelId"), r.uid)) l.add(m);
            }
            return J.o("data", l);
        });
        s.add("POST /api/chat/chat/delete", r -> {
            String cid = r.need("channelId");
            List<String> ids = r.list("chatIds");
            boolean both = r.i("type", 1) == 2;
            for (String id : ids) {
                JsonObject m = msg(id);
                if (both) {
                    if (!r.uid.equals(J.s(m, "userId"))) throw new Fail("#0000403", "only the sender may delete for everyone");
                    m.addProperty("status", 2);
                    st.update(m);
                } else {
                    hidden(r.uid).add(id);
                }
            }
            return J.o("code", "OK");
        });
        s.add("POST /api/chat/head/clear-message", r -> {
            String cid = r.need("channelId");
            List<JsonObject> l = st.msgs.getOrDefault(cid, new ArrayList<>());
            long last = l.isEmpty() ? 0 : J.l(l.get(l.size() - 1), "id");
            JsonObject c = st.conv(r.uid, cid);
            c.addProperty("clearedTo", last);
            c.addProperty("unreadMessage", 0);
            st.touch(r.uid, cid);
            st.srv.stomp.push(r.uid, 208, J.o("channelId", cid, "chatId", String.valueOf(last)), null);
            return J.o("channelId", cid, "lastUpdateTime", String.valueOf(J.l(c, "updatedAtLong")));
        });

        s.add("POST /api/chat/collect/add", r -> {
            String cid = r.need("channelId");
            JsonArray details = new JsonArray();
            for (String id : r.list("chatIds")) details.add(J.copy(msg(id)));
            if (details.size() == 0) throw new Fail("#7000002", "nothing to collect");
            JsonObject first = details.get(0).getAsJsonObject();
            JsonObject u = st.user(r.uid);
            JsonObject c = J.o("id", st.id(), "userId", r.uid, "channelId", cid, "nickname", J.s(u, "nickname"),
                    "photoBackground", J.s(u, "photoFileId"), "sourceName", r.s("sourceName"), "sourceRemark", r.s("sourceRemark"),
                    "type", details.size() > 1 ? 0 : J.i(first, "type"), "status", 1, "collectDetail", J.GSON.toJson(details),
                    "collectDetails", details, "createdAtLong", Store.now(), "updatedAtLong", Store.now());
            collects.put(J.s(c, "id"), c);
            return c;
        });
        s.add("GET /api/chat/collect/getById", r -> collect(r.need("collectId"), r.uid));
        s.add("GET /api/chat/collect/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : collects.values()) if (r.uid.equals(J.s(c, "userId"))) l.add(0, c);
            return J.o("chatCollects", J.page(l, r.page(), r.size()));
        });
        s.add("POST /api/chat/collect/delete", r -> {
            for (String id : r.list("ids")) collect(id, r.uid);
            for (String id : r.list("ids")) collects.remove(id);
            return J.o();
        });
    }

    private JsonObject msg(String id) {
        JsonObject m = id == null ? null : st.msgById.get(id);
        if (m == null) throw new Fail("#1000404", "message not found");
        return m;
    }

    private Set<String> hidden(String uid) {
        return st.hidden.computeIfAbsent(uid, k -> new HashSet<>());
    }

    /** The caller's messages of the channel with from <= id <= to, oldest first, minus deleted, hidden and cleared ones. */
    private List<JsonObject> visible(Req r, long from, long to) {
        String cid = r.need("channelId");
        if (!st.isMember(cid, r.uid) && st.msgs.getOrDefault(cid, new ArrayList<>()).stream().noneMatch(m -> r.uid.equals(J.s(m, "userId")))) {
            throw new Fail("#1000404", "not a member of this chat");
        }
        long cleared = J.l(st.conv(r.uid, cid), "clearedTo");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : st.msgs.getOrDefault(cid, new ArrayList<>())) {
            long id = J.l(m, "id");
            if (id >= from && id <= to && id > cleared && J.i(m, "status") != 2 && !hidden(r.uid).contains(J.s(m, "id"))) l.add(m);
        }
        return l;
    }

    /** ChatMessageList {chats: Page}; newestFirst pages from the newest end. */
    private static JsonObject chats(List<JsonObject> l, boolean newestFirst, Req r) {
        if (newestFirst) Collections.reverse(l);
        return J.o("chats", J.page(l, r.page(), r.size()));
    }

    private JsonObject read(Req r) {
        String cid = r.need("channelId");
        long chatId = r.l("chatId"), time = r.has("readTime") ? r.l("readTime") : Store.now();
        Map<String, JsonArray> bySender = markRead(st, r.uid, cid, chatId, time);
        for (Map.Entry<String, JsonArray> e : bySender.entrySet()) st.srv.stomp.push(e.getKey(), 313, e.getValue(), null);
        return J.o();
    }

    /** Marks uid's messages from others up to chatId read; returns the newly read ids per sender. */
    static Map<String, JsonArray> markRead(Store st, String uid, String cid, long chatId, long time) {
        Map<String, JsonArray> bySender = new LinkedHashMap<>();
        int unread = 0;
        for (JsonObject m : st.msgs.getOrDefault(cid, new ArrayList<>())) {
            if (uid.equals(J.s(m, "userId"))) continue;
            if (J.l(m, "id") <= chatId) {
                if (!J.b(m, "read")) {
                    m.addProperty("read", true);
                    m.addProperty("readTime", time);
                    m.addProperty("msgReadTime", time);
                    bySender.computeIfAbsent(J.s(m, "userId"), k -> new JsonArray()).add(J.o("chatId", J.s(m, "id"), "channelId", cid, "userId", uid));
                }
            } else {
                unread++;
            }
        }
        JsonObject c = st.conv(uid, cid);
        c.addProperty("unreadMessage", unread);
        if (chatId > J.l(c, "lastReadChatId")) c.addProperty("lastReadChatId", String.valueOf(chatId));
        c.addProperty("updatedAtLong", Store.now());
        return bySender;
    }

    private JsonObject collect(String id, String uid) {
        JsonObject c = collects.get(id);
        if (c == null || !uid.equals(J.s(c, "userId"))) throw new Fail("#1000404", "collection not found");
        return c;
    }
}
