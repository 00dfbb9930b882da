package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Conversations (pin, mute, archive, delete, sync, temporary chats), private chats, destruct timers and group robots (the app's SessionApiService paths). */
class SessionApi {
    private final Store st;
    private final Map<String, JsonObject> robots = new LinkedHashMap<>();

    SessionApi(StubServer s) {
        st = s.st;
        s.add("GET /api/chat/head/list-need-sync", r -> {
            long since = r.l("time");
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : st.convs.getOrDefault(r.uid, new LinkedHashMap<>()).entrySet()) {
                if (!J.b(e.getValue(), "deleted") && J.l(e.getValue(), "updatedAtLong") >= since && st.channels.containsKey(e.getKey())) {
                    l.add(st.convView(r.uid, e.getKey()));
                }
            }
            return J.o("heads", J.page(l, 0, Math.max(1, l.size())));
        });
        s.add("GET /api/chat/head/get/{channelId}", r -> st.convView(r.uid, r.s("channelId")));
        s.add("GET /api/chat/head/setting/{channelId}", r -> {
            JsonObject c = st.conv(r.uid, r.s("channelId"));
            return J.o("channelId", r.s("channelId"), "stickyOnTop", J.b(c, "stickyOnTop"), "muteNotifications", J.b(c, "muteNotifications"));
        });
        s.add("POST /api/chat/head/sticky", r -> {
            JsonObject c = conv(r);
            c.addProperty("stickyOnTop", r.b("stickyOnTop"));
            c.addProperty("stickyOnTopAtLong", r.b("stickyOnTop") ? Store.now() : 0);
            return J.o("channelId", r.s("channelId"), "stickyOnTop", r.b("stickyOnTop"));
        });
        s.add("POST /api/chat/head/mute", r -> {
            conv(r).addProperty("muteNotifications", r.b("muteNotifications"));
            return J.o("s", String.valueOf(r.b("muteNotifications")));
        });
        s.add("POST /api/chat/head/archive", r -> {
            List<String> ids = r.list("channelIds");
            for (String cid : ids) {
                st.conv(r.uid, cid).addProperty("messageArchive", r.b("messageArchive"));
                st.touch(r.uid, cid);
            }
            st.srv.stomp.push(r.uid, 317, J.o("messageArchive", r.b("messageArchive"), "channelIds", ids), null);
            return J.o("channelIds", ids);
        });
        s.add("POST /api/chat/head/delete", r -> {
            String cid = r.need("channelId");
            JsonObject c = conv(r);
            c.addProperty("deleted", true);
            c.addProperty("unreadMessage", 0);
            if (r.b("deleteRecord")) {
                List<JsonObject> l = st.msgs.getOrDefault(cid, new ArrayList<>());
                c.addProperty("clearedTo", l.isEmpty() ? 0 : J.l(l.get(l.size() - 1), "id"));
            }
            st.srv.stomp.push(r.uid, 206, J.o("channelId", cid, "userId", r.uid, "deleteTime", Store.now()), null);
            return J.o("channelId", cid);
        });
        s.add("POST /api/chat/head/temp/delete", r -> {
            for (String cid : r.bodyList()) {
                st.conv(r.uid, cid).addProperty("deleted", true);
                st.touch(r.uid, cid);
            }
            return J.o("count", r.bodyList().size());
        });
        s.add("POST /api/chat/channel/private/create", r -> {
            String target = r.need("targetUserId");
            st.user(target);
            if (st.blocked(target, r.uid)) throw new Fail("#1000407", "this user does not accept your messages");
            String cid = st.privateChannel(r.uid, target);
            st.conv(r.uid, cid).addProperty("deleted", false);
            st.touch(r.uid, cid);
            return st.channelView(cid, r.uid);
        });
        s.add("POST /api/chat/channel/destruct-time", r -> {
            String cid = member(r);
            JsonObject ch = st.channel(cid);
            int t = r.i("destructTime", 0);
            ch.addProperty("destructType", t);
            ch.addProperty("destruct", t > 0);
            for (String m : st.members(cid).keySet()) {
                st.touch(m, cid);
                st.srv.stomp.push(m, 203, J.o("channel", st.channelView(cid, m)), null);
            }
            return st.channelView(cid, r.uid);
        });
        s.add("POST /api/chat/channel/need-click", r -> {
            String cid = member(r);
            st.channel(cid).addProperty("needClick", r.b("needClick"));
            for (String m : st.members(cid).keySet()) st.touch(m, cid);
            return st.channelView(cid, r.uid);
        });

        s.add("POST /api/chat/robot/add", r -> {
            String cid = member(r);
            JsonObject u = st.newUser(r.s("robotName") == null ? "robot" : r.s("robotName"));
            u.addProperty("mainRole", "ROBOT");
            String id = J.s(u, "id");
            JsonObject b = J.o("id", id, "channelId", cid, "robotName", J.s(u, "nickname"), "robotLogo", r.s("robotLogo"), "robotRemark", "",
                    "status", 10, "robotType", r.i("robotType", 1), "createUserId", r.uid, "pushStatus", 1, "needSign", false,
                    "createdAtLong", Store.now(), "updatedAtLong", Store.now());
            keys(b, true, true);
            robots.put(id, b);
            st.addMember(cid, id, r.uid);
            st.sys(cid, r.uid, 63, J.s(u, "nickname") + " was added");
            return b;
        });
        s.add("GET /api/chat/robot/list/{channelId}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : robots.values()) if (r.s("channelId").equals(J.s(b, "channelId"))) l.add(b);
            return J.o("robots", l);
        });
        s.add("GET /api/chat/robot/get/{robotId}", r -> robot(r));
        s.add("POST /api/chat/robot/modify", r -> {
            JsonObject b = robot(r);
            for (String k : new String[]{"robotLogo", "robotName", "robotRemark"}) if (r.has(k)) b.addProperty(k, r.s(k));
            if (r.has("robotName")) st.user(J.s(b, "id")).addProperty("nickname", r.s("robotName"));
            if (r.has("robotLogo")) st.user(J.s(b, "id")).addProperty("photoFileId", r.s("robotLogo"));
            b.addProperty("updatedAtLong", Store.now());
            return J.o("id", J.s(b, "id"));
        });
        s.add("POST /api/chat/robot/push-status/{robotId}", r -> {
            JsonObject b = robot(r);
            b.addProperty("pushStatus", J.i(b, "pushStatus") == 1 ? 0 : 1);
            return J.o("pushStatus", J.i(b, "pushStatus"));
        });
        s.add("POST /api/chat/robot/sign-status/{robotId}", r -> {
            JsonObject b = robot(r);
            b.addProperty("needSign", !J.b(b, "needSign"));
            return J.o("needSign", J.b(b, "needSign"));
        });
        s.add("POST /api/chat/robot/reset-access-key/{robotId}", r -> keys(robot(r), true, false));
        s.add("POST /api/chat/robot/reset-api-key/{robotId}", r -> keys(robot(r), false, true));
        s.add("POST /api/chat/robot/remove/{robotId}", r -> {
            JsonObject b = robot(r);
            String cid = J.s(b, "channelId");
            st.sys(cid, r.uid, 64, J.s(b, "robotName") + " was removed");
            st.removeMember(cid, J.s(b, "id"));
            robots.remove(J.s(b, "id"));
            return J.o();
        });
        s.add("POST /api/robot/public/send", r -> {
            JsonObject b = null;
            for (JsonObject x : robots.values()) if (J.s(x, "accessKey").equals(r.s("access_key"))) b = x;
            if (b == null || J.i(b, "pushStatus") != 1) throw new Fail("#0000403", "robot not found or disabled");
            if (J.b(b, "needSign") && !Store.md5(r.s("timestamp") + J.s(b, "apiKey")).equalsIgnoreCase(r.s("sign"))) {
                throw new Fail("#0000401", "signature mismatch");
            }
            String text = r.s("content") != null ? r.s("content") : r.s("text");
            String cid = J.s(b, "channelId");
            JsonObject m = st.post(cid, J.s(b, "id"), J.o("type", 1, "message", encryptMessage(text, cid), "senderType", 2,
                    "tempKey", "r" + st.id()), null);
            return J.o("chatId", J.s(m, "id"));
        });
    }

    private JsonObject conv(Req r) {
        String cid = r.need("channelId");
        st.channel(cid);
        st.touch(r.uid, cid);
        return st.conv(r.uid, cid);
    }

    private String member(Req r) {
        String cid = r.need("channelId");
        if (!st.isMember(cid, r.uid)) throw new Fail("#1000404", "not a member of this chat");
        return cid;
    }

    private JsonObject robot(Req r) {
        JsonObject b = robots.get(r.need("robotId"));
        if (b == null) throw new Fail("#1000404", "robot not found");
        st.admin(J.s(b, "channelId"), r.uid);
        return b;
    }

    private static JsonObject keys(JsonObject b, boolean access, boolean api) {
        byte[] x = new byte[16];
        if (access) {
            Store.RND.nextBytes(x);
            b.addProperty("accessKey", Store.md5(Arrays.toString(x)));
        }
        if (api) {
            Store.RND.nextBytes(x);
            b.addProperty("apiKey", Store.md5(Arrays.toString(x)));
        }
        return b;
    }

    /** Message text encrypted as the app does (AES/CBC, key SHA-256(channelId)[0..16], IV MD5(channelId)). */
    static String encryptMessage(String text, String key) {
        try {
            byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            byte[] iv = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
            return Base64.getEncoder().encodeToString(c.doFinal(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
