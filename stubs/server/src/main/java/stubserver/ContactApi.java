package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Contacts: friend requests (a one-sided contact until the other side adds back), remarks, labels, contact groups, blacklist, phone book. */
class ContactApi {
    private final Store st;
    private final Map<String, Map<String, JsonObject>> groups = new HashMap<>();

    ContactApi(StubServer s) {
        st = s.st;
        s.add("POST /api/chat/contact/addFriend", r -> {
            String target = r.need("userId");
            st.user(target);
            if (target.equals(r.uid)) throw new Fail("#0000400", "cannot add yourself");
            if (st.blocked(target, r.uid)) throw new Fail("#1000407", "this user does not accept your request");
            JsonObject t = st.user(target);
            if (J.i(t, "isCanAddFriends") == 0 && st.contact(target, r.uid) == null) throw new Fail("#1000409", "this user does not accept friend requests");
            boolean back = st.contact(target, r.uid) != null;
            if (back || !J.b(t, "friendConfirmation")) {
                st.befriend(r.uid, target, from(r));
                for (String[] p : new String[][]{{r.uid, target}, {target, r.uid}}) st.contact(p[0], p[1]).addProperty("status", 1);
            } else {
                String cid = st.privateChannel(r.uid, target);
                JsonObject c = J.o("id", st.id(), "sourceUserId", r.uid, "targetUserId", target, "targetUserName", J.s(t, "nickname"),
                        "status", 0, "addedFrom", from(r), "remark", r.s("remark"), "createdAtLong", Store.now(),
                        "updatedAtLong", Store.now(), "privateChannelId", cid);
                st.contacts.computeIfAbsent(r.uid, k -> new LinkedHashMap<>()).put(target, c);
                // type 66 carries {title, subTitle, messageContent}, as the app's structured-text view reads it
                st.sys(cid, r.uid, 66, J.o("title", "Friend request", "subTitle", J.s(st.user(r.uid), "nickname") + " wants to add you",
                        "messageContent", r.s("remark") == null ? "" : r.s("remark")).toString());
            }
            JsonObject mine = st.contact(r.uid, target);
            mine.addProperty("updatedAtLong", Store.now());
            return st.contactView(mine);
        });
        s.add("GET /api/chat/contact/friend-request", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Map<String, JsonObject> m : st.contacts.values()) {
                JsonObject c = m.get(r.uid);
                if (c != null && st.contact(r.uid, J.s(c, "sourceUserId")) == null) l.add(st.contactView(c));
            }
            return J.page(l, r.page(), r.size());
        });
        s.add("GET /api/chat/contact/list-my-contact", r -> J.page(contacts(r.uid, 0), r.page(), r.i("size", 10000)));
        s.add("GET /api/chat/contact/phone/contactSyncList", r -> contacts(r.uid, r.l("startTime")));
        s.add("GET /api/chat/contact/is-friend/{targerUserId}", r -> {
            String target = r.s("targerUserId");
            JsonObject u = st.userView(target, r.uid), c = st.contact(r.uid, target);
            if (c != null) u.add("chatContactDto", dto(st, c, r.uid));
            u.addProperty("isFriend", c != null && J.i(c, "status") == 1);
            return u;
        });
        s.add("GET /api/chat/contact/remove", r -> {
            JsonObject c = find(r.uid, r.s("contactId"), r.s("channelId"));
            String other = J.s(c, "targetUserId");
            st.contacts.get(r.uid).remove(other);
            if (st.contacts.containsKey(other)) st.contacts.get(other).remove(r.uid);
            return J.o();
        });
        s.add("POST /api/chat/contact/update", r -> {
            JsonObject c = find(r.uid, r.s("id"), r.s("channelId"));
            String name = r.s("name");
            boolean revise = name != null && !name.isEmpty();
            c.addProperty("targetUserName", revise ? name : J.s(st.user(J.s(c, "targetUserId")), "nickname"));
            c.addProperty("targetUserNamePinyin", J.s(c, "targetUserName").toLowerCase());
            c.addProperty("reviseFlag", revise);
            c.addProperty("updatedAtLong", Store.now());
            return J.o("name", J.s(c, "targetUserName"), "pinyin", J.s(c, "targetUserNamePinyin"), "id", J.s(c, "id"));
        });
        s.add("POST /api/chat/contact/set-contact-label", r -> {
            JsonObject c = find(r.uid, null, null, r.need("targetUserId"));
            c.addProperty("label", r.s("label"));
            c.addProperty("updatedAtLong", Store.now());
            return J.o();
        });
        s.add("POST /api/chat/contact/phone/store", r -> {
            JsonElement list = r.obj().get("phoneContactList");
            List<JsonObject> book = phoneBook(st, r.uid);
            book.clear();
            if (list != null && list.isJsonArray()) book.addAll(Store.list(list.getAsJsonArray()));
            st.user(r.uid).addProperty("uploadPhone", true);
            return J.o("type", 70, "message", String.valueOf(book.size()), "userId", r.uid);
        });
        s.add("DELETE /api/chat/contact/phone/clearContactNotify/{targetUserId}", r -> {
            JsonObject c = st.contact(r.uid, r.s("targetUserId"));
            if (c != null) c.addProperty("contactNotify", false);
            return J.o();
        });

        s.add("POST /api/chat/contact/group/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : groups(r.uid).values()) {
                JsonObject v = J.copy(g);
                v.addProperty("count", g.getAsJsonArray("members").size());
                l.add(v);
            }
            return J.ok(l);
        });
        s.add("POST /api/chat/contact/group/create", r -> {
            String id = st.id();
            groups(r.uid).put(id, J.o("id", id, "name", r.need("name"), "members", new com.google.gson.JsonArray()));
            return J.ok(J.o("id", id, "name", r.s("name")));
        });
        s.add("POST /api/chat/contact/group/delete", r -> J.ok(J.o("id", J.s(groups(r.uid).remove(group(r).get("id").getAsString()), "id"))));
        s.add("POST /api/chat/contact/group/update", r -> {
            JsonObject g = group(r);
            g.addProperty("name", r.need("name"));
            return J.ok(J.o("id", J.s(g, "id"), "name", r.s("name")));
        });
        s.add("POST /api/chat/contact/group/set-member", r -> {
            JsonObject g = group(r);
            for (String u : r.list("targetUserIds")) if (!g.getAsJsonArray("members").contains(J.t(u))) g.getAsJsonArray("members").add(u);
            return J.ok(J.o("id", J.s(g, "id")));
        });
        s.add("POST /api/chat/contact/group/rev-member", r -> {
            JsonObject g = group(r);
            for (String u : r.list("targetUserIds")) g.getAsJsonArray("members").remove(J.t(u));
            return J.ok(J.o("id", J.s(g, "id")));
        });

        s.add("POST /api/chat/blacklist/addBlacklist", r -> {
            st.user(r.need("targetUserId"));
            st.black.computeIfAbsent(r.uid, k -> new java.util.LinkedHashSet<>()).add(r.s("targetUserId"));
            return J.o();
        });
        s.add("POST /api/chat/blacklist/deleteBlacklist", r -> {
            if (st.black.containsKey(r.uid)) st.black.get(r.uid).remove(r.need("targetUserId"));
            return J.o();
        });
        s.add("GET /api/chat/blacklist/getBlacklist", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String b : st.black.getOrDefault(r.uid, new java.util.HashSet<>())) {
                if (st.users.containsKey(b)) l.add(J.o("blockTimeLong", Store.now(), "user", st.userView(b, r.uid)));
            }
            return J.o("blacklists", l, "count", l.size());
        });
    }

    /** The viewer's contact as the chatContactDto of a user answer (profile pages read remark and channel from it). */
    static JsonObject dto(Store st, JsonObject c, String viewer) {
        return J.o("targetUserName", J.s(c, "targetUserName"), "reviseFlag", J.b(c, "reviseFlag"), "status", J.i(c, "status"),
                "addedFrom", J.i(c, "addedFrom"), "label", J.s(c, "label"), "chatChannelDto", st.channelView(J.s(c, "privateChannelId"), viewer));
    }

    /** addedFrom as its code: the app sends a name (PHONE, QR_CODE...) and reads the codes 31-37 back. */
    private static int from(Req r) {
        String f = "EMAIL".equals(r.s("addedFrom")) ? "USERNAME" : r.s("addedFrom");
        int i = java.util.Arrays.asList("USERNAME", "QR_CODE", "GROUP", "PHONE", "NEARBY", "-", "BC_ID").indexOf(f);
        return i >= 0 ? 31 + i : r.i("addedFrom", 0);
    }

    /** The owner's contacts changed after since, as ContentBean. */
    private List<JsonObject> contacts(String uid, long since) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.contacts.getOrDefault(uid, new HashMap<>()).values()) {
            if (J.l(c, "updatedAtLong") >= since && st.users.containsKey(J.s(c, "targetUserId"))) l.add(st.contactView(c));
        }
        return l;
    }

    private JsonObject find(String uid, String id, String channelId, String... target) {
        for (JsonObject c : st.contacts.getOrDefault(uid, new HashMap<>()).values()) {
            if (id != null && (id.equals(J.s(c, "id")) || id.equals(J.s(c, "targetUserId")))
                    || channelId != null && channelId.equals(J.s(c, "privateChannelId"))
                    || target.length > 0 && target[0].equals(J.s(c, "targetUserId"))) return c;
        }
        throw new Fail("#1000404", "contact not found");
    }

    private Map<String, JsonObject> groups(String uid) {
        return groups.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private JsonObject group(Req r) {
        JsonObject g = groups(r.uid).get(r.need("id"));
        if (g == null) throw new Fail("#1000404", "contact group not found");
        return g;
    }

    /** The phone book a user uploaded. */
    static List<JsonObject> phoneBook(Store st, String uid) {
        return st.phoneBooks.computeIfAbsent(uid, k -> new ArrayList<>());
    }
}
