package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The server's in-memory state and the operations several areas share. Callers hold its lock. */
class Store {
    static final String AES_KEY = "r3ndAtr0Stub#Key", SIGN_KEY = "stub-sign-key-2026";
    static final String PAY_PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAMVxhtGXfTAcgIo8VkNGHaxNERmoKVsmr9zly9xCKHaVv51Gl08nOMdtFTyp31CDmHIeVwLecpr+e4tHOZD6j5CGMUa7b3uP3BPdfk6wOksEn+iAh81FBxALuZqzUC6JUYC+6pYgtn4BtpRo8qwiMks+fuCiUqjEwO0Q8F/9mZtXAgMBAAECgYEAh13iVOhLyCSCbEQZ0F3OEkd0JecJE5lekVBriENDgqoAiU/QhVAauX+sQ78jgAv5BKSQe0MPx/wZr8/RQ/jFW9iABFurnsO1rTgxBWWu/Q3jhlBLEl8rVhbYRBdEZHCWk9zsEXynI8H/SYSQKmszV6tCxcC4ueZlWnChbz+CGsECQQDnAGz0NGV8VZQ8omQr3aFWOc7SHFFmhw1i/AyJdCGNrLCiAKKKvJ1x7ILxXPQUuKXnW0UEphMWf1y8N1+ecNj/AkEA2s9rKEsjqbV8eQJmOn9VZhsNPTD3ffmE+5GTosH7CqsCXiOkXRyJ1tqd1OCireJH+k0xn16JbLdiH9PqyMKlqQJBALi/92PskAo7673+5vzKWiG7RDV5HoVQmB1FlsVMUxWbOv2mYllxdr7JuQRPIot8DnwV3AJWzMdef42s/9WZTYMCQARHvm7hWWc+d5reYyWNzBvdN5sU1CKQuPs608qBROnmgntY8yQnJMMhL6k0Y7pHDOVmkSvu631G8RJyUMtwk1ECQQC7mnmyx+zM0mB4NCmunmtcubmdHq3zoKTeQc7K0kruy/De4BvQ6RkrxRiDZ9TFJo6l3SBjfICTC9Zu9g24MQbc";
    static final SecureRandom RND = new SecureRandom();

    final StubServer srv;
    private long seq = 100000;

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> byPhone = new HashMap<>(), byEmail = new HashMap<>(), pwd = new HashMap<>(), payPwd = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>(), evidences = new HashMap<>();
    final Map<String, Map<String, JsonObject>> contacts = new HashMap<>();
    final Map<String, Set<String>> black = new HashMap<>();
    final Map<String, JsonObject> channels = new LinkedHashMap<>();
    final Map<String, LinkedHashMap<String, JsonObject>> members = new HashMap<>();
    final Map<String, String> privates = new HashMap<>();
    final Map<String, Map<String, JsonObject>> convs = new HashMap<>();
    final Map<String, List<JsonObject>> msgs = new HashMap<>();
    final Map<String, JsonObject> msgById = new HashMap<>();
    final Map<String, Double> wallet = new HashMap<>(), points = new HashMap<>();
    final Map<String, List<JsonObject>> walletSerial = new HashMap<>(), pointSerial = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> phoneBooks = new HashMap<>();
    final Map<String, JsonObject> shopOrders = new LinkedHashMap<>();
    final Map<String, Set<String>> hidden = new HashMap<>();

    /** The customer-service account ("talk.support", id admin-1) that the app's support entries add as a friend. */
    static final String SUPPORT_ID = "admin-1";
    /** Its sign-in (phone, area 86, and password), so that customer service can sign in to the app. */
    static final String SUPPORT_PHONE = "16600000001", SUPPORT_PASSWORD = "support01";

    Store(StubServer srv) {
        this.srv = srv;
        JsonObject support = newUser("Support");
        users.remove(J.s(support, "id"));
        wallet.remove(J.s(support, "id"));
        support.addProperty("id", SUPPORT_ID);
        support.addProperty("username", "talk.support");
        support.addProperty("friendConfirmation", false);
        support.addProperty("mainRole", "ADMIN");
        support.addProperty("phoneCode", "86");
        support.addProperty("phone", SUPPORT_PHONE);
        users.put(SUPPORT_ID, support);
        byPhone.put(phoneKey("86", SUPPORT_PHONE), SUPPORT_ID);
        pwd.put(SUPPORT_ID, SUPPORT_PASSWORD);
    }

    String id() {
        return String.valueOf(++seq);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---- users ----

    JsonObject user(String uid) {
        JsonObject u = uid == null ? null : users.get(uid);
        if (u == null) throw new Fail("#1000404", "user not found");
        return u;
    }

    /** Phone key independent of which of the two fields holds the area code (the shorter one). */
    static String phoneKey(String a, String b) {
        a = a == null ? "" : a.replace("+", "").trim();
        b = b == null ? "" : b.replace("+", "").trim();
        return a.length() <= b.length() ? a + "-" + b : b + "-" + a;
    }

    JsonObject newUser(String nickname) {
        String id = id();
        JsonObject u = J.o("id", id, "nickname", nickname, "nickName", nickname, "firstName", nickname,
                "lastName", "", "bcId", "u" + id, "qrCode", "qr" + id, "enabled", true, "status", 1, "gender", "0",
                "mainRole", "USER", "findByPhone", true, "findByUsername", true, "findByMoment", true, "findByNearby", true,
                "findByEmail", true, "friendConfirmation", true, "showMoment", true, "showPhone", true,
                "autoImageDownload", 1, "autoVideoDownload", 1, "autoFileDownload", 1, "isAcceptVoiceCalls", 1, "isCanAddFriends", 1,
                "createdAtLong", now());
        users.put(id, u);
        wallet.put(id, 0d);
        return u;
    }

    /** The caller's token, made once per user. */
    String token(String uid) {
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(uid)) return e.getKey();
        byte[] b = new byte[24];
        RND.nextBytes(b);
        String t = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(t, uid);
        return t;
    }

    /** MUserInfo as seen by viewer (friend flag, remark). */
    JsonObject userView(String uid, String viewer) {
        JsonObject u = J.copy(user(uid));
        if (viewer != null && !viewer.equals(uid)) {
            JsonObject c = contact(viewer, uid);
            u.addProperty("isFriend", c != null);
            u.addProperty("contactStatus", c != null ? 1 : 0);
            if (c != null) u.addProperty("remark", J.s(c, "targetUserName"));
            if (!J.b(u, "showPhone")) u.remove("phone");
        } else {
            u.addProperty("authKey", token(uid));
            u.addProperty("passwordSet", pwd.containsKey(uid));
            u.addProperty("paymentPwdSet", payPwd.containsKey(uid));
        }
        return u;
    }

    /** MUserBean after a login or register. */
    JsonObject userBean(String uid) {
        return J.o("user", userView(uid, uid), "hy", vip(uid), "msgRetentionTime", 30, "fileRetentionTime", 30,
                "userRealName", user(uid).get("userRealName"), // the sign-ins read the real name here, beside the user
                "userRemindList", new JsonArray(), "remindSettingNewDto", remind(uid));
    }

    JsonObject vip(String uid) {
        JsonObject u = user(uid);
        long end = J.l(u, "vipEndTime");
        return J.o("id", uid, "userId", uid, "hyType", end > now() ? J.i(u, "vipType") : 0, "endTime", end);
    }

    JsonObject remind(String uid) {
        JsonObject u = user(uid);
        if (!u.has("remindSetting")) u.add("remindSetting", J.o("newMsgRemind", 1, "newMsgSound", "default.caf", "acCallRemind", 1,
                "avCallSound", "defaultCall.caf", "appSurviveMsgRemind", 1, "appSurviveMsgShake", 1, "appSurviveSoundEffect", 1));
        return u.getAsJsonObject("remindSetting");
    }

    /** Checks and consumes a one-time code for key; a wrong code is refused (no httpCode 400: the app would toast the raw body). */
    void checkCode(String key, String code) {
        String want = codes.get(key);
        if (want == null || !want.equals(code)) throw new Fail("#9000030", "verification code is wrong");
    }

    String newCode(String key) {
        String code = String.format("%06d", RND.nextInt(1000000));
        codes.put(key, code);
        System.out.println("[stub-server] one-time code for " + key + ": " + code);
        return code;
    }

    String newEvidence(String key) {
        String ev = "ev" + id() + Integer.toHexString(RND.nextInt());
        evidences.put(ev, key);
        return ev;
    }

    // ---- contacts ----

    JsonObject contact(String owner, String target) {
        Map<String, JsonObject> m = contacts.get(owner);
        return m == null ? null : m.get(target);
    }

    boolean blocked(String by, String who) {
        return black.containsKey(by) && black.get(by).contains(who);
    }

    /** Makes a and b friends (both directions) with a private channel. */
    void befriend(String a, String b, int addedFrom) {
        String cid = privateChannel(a, b);
        for (String[] p : new String[][]{{a, b}, {b, a}}) {
            if (contact(p[0], p[1]) != null) continue;
            JsonObject t = user(p[1]);
            contacts.computeIfAbsent(p[0], k -> new LinkedHashMap<>()).put(p[1], J.o("id", id(), "sourceUserId", p[0],
                    "targetUserId", p[1], "targetUserName", J.s(t, "nickname"), "status", 1, "addedFrom", addedFrom,
                    "createdAtLong", now(), "updatedAtLong", now(), "privateChannelId", cid));
        }
    }

    /** ContentBean of owner's contact with the users and channel filled in. */
    JsonObject contactView(JsonObject c) {
        JsonObject v = J.copy(c);
        v.add("sourceUser", userView(J.s(c, "sourceUserId"), J.s(c, "sourceUserId")));
        v.get("sourceUser").getAsJsonObject().remove("authKey");
        v.add("targetUser", userView(J.s(c, "targetUserId"), J.s(c, "sourceUserId")));
        String cid = J.s(c, "privateChannelId");
        if (cid != null) v.add("privateChannel", channelView(cid, J.s(c, "sourceUserId")));
        return v;
    }

    // ---- channels ----

    JsonObject channel(String cid) {
        JsonObject c = cid == null ? null : channels.get(cid);
        if (c == null) throw new Fail("#1000404", "channel not found");
        return c;
    }

    LinkedHashMap<String, JsonObject> members(String cid) {
        return members.computeIfAbsent(cid, k -> new LinkedHashMap<>());
    }

    boolean isMember(String cid, String uid) {
        return members(cid).containsKey(uid);
    }

    JsonObject newChannel(int type, String name, String owner) {
        String id = id();
        JsonObject c = J.o("id", id, "type", type, "name", name, "ownerId", owner, "createdBy", owner, "status", 10,
                "createdAtLong", String.valueOf(now()), "groupNum", type == 2 ? "g" + id : null);
        channels.put(id, c);
        return c;
    }

    String privateChannel(String a, String b) {
        String key = a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
        String cid = privates.get(key);
        if (cid == null) {
            cid = J.s(newChannel(1, "", a), "id");
            privates.put(key, cid);
            addMember(cid, a, null);
            addMember(cid, b, null);
        }
        return cid;
    }

    /** Refuses unless uid has the ADMIN role (operator screens). */
    void operator(String uid) {
        if (!"ADMIN".equals(J.s(user(uid), "mainRole"))) throw new Fail("#0000403", "not allowed");
    }

    /** Refuses unless uid is the owner or an admin of cid. */
    void admin(String cid, String uid) {
        JsonObject p = members(cid).get(uid);
        if (p == null) throw new Fail("#1000404", "not a member of this group");
        if (!J.b(p, "owner") && !J.b(p, "admin")) throw new Fail("#0000403", "only the group owner or an admin may do this");
    }

    /** Channel and participant status 10 is "active", as the app's local queries select them. */
    JsonObject addMember(String cid, String uid, String inviter) {
        JsonObject p = members(cid).get(uid);
        if (p != null) return p;
        JsonObject ch = channel(cid);
        p = J.o("id", id(), "channelId", cid, "userId", uid, "userName", J.s(user(uid), "nickname"),
                "owner", uid.equals(J.s(ch, "ownerId")), "admin", uid.equals(J.s(ch, "ownerId")), "status", 10, "disableSendMsg", 0,
                "disableReceiveGift", 0, "inviter", inviter, "createdAtLong", now(), "updatedAtLong", now());
        members(cid).put(uid, p);
        conv(uid, cid).addProperty("deleted", false);
        srv.stomp.push(uid, 201, J.o("channelId", cid), null);
        return p;
    }

    void removeMember(String cid, String uid) {
        members(cid).remove(uid);
        srv.stomp.push(uid, 202, J.o("channelId", cid), null);
    }

    JsonObject participantView(JsonObject p) {
        JsonObject v = J.copy(p);
        v.add("user", userView(J.s(p, "userId"), null));
        v.getAsJsonObject("user").remove("authKey");
        return v;
    }

    /** ChannelBean as seen by uid: counts, the caller's participant, a private chat's peer as name/thumbnail. */
    JsonObject channelView(String cid, String uid) {
        JsonObject c = J.copy(channel(cid));
        c.addProperty("participantCount", members(cid).size());
        c.addProperty("count", members(cid).size());
        JsonObject p = members(cid).get(uid);
        if (p != null) {
            c.add("participant", participantView(p));
            c.addProperty("admin", J.b(p, "admin") || J.b(p, "owner"));
        }
        if (J.i(c, "type") == 1 && uid != null) {
            for (String m : members(cid).keySet()) {
                if (m.equals(uid)) continue;
                JsonObject peer = userView(m, uid);
                c.addProperty("name", J.s(peer, "nickname"));
                c.addProperty("thumbnailId", J.s(peer, "photoFileId"));
                c.add("user", peer);
            }
        }
        return c;
    }

    // ---- conversations ----

    JsonObject conv(String uid, String cid) {
        return convs.computeIfAbsent(uid, k -> new LinkedHashMap<>()).computeIfAbsent(cid, k -> J.o("channelId", cid,
                "stickyOnTop", false, "muteNotifications", false, "messageArchive", false, "unreadMessage", 0,
                "deleted", true, "updatedAtLong", now(), "createdAtLong", now()));
    }

    /** BCConversation for uid (no key: the app then uses the channel id as message key). */
    JsonObject convView(String uid, String cid) {
        JsonObject s = conv(uid, cid), ch = channelView(cid, uid);
        JsonObject v = J.o("channelId", cid, "userId", uid, "channel", ch, "type", J.i(ch, "type"), "title", J.s(ch, "name"),
                "status", 1, "stickyOnTop", J.b(s, "stickyOnTop"), "stickyOnTopAtLong", J.l(s, "stickyOnTopAtLong"),
                "muteNotifications", J.b(s, "muteNotifications"), "messageArchive", J.b(s, "messageArchive"),
                "unreadMessage", J.i(s, "unreadMessage"), "lastReadChatId", J.s(s, "lastReadChatId"),
                "createdAtLong", J.l(s, "createdAtLong"), "updatedAtLong", J.l(s, "updatedAtLong"),
                "lastUpdateTime", String.valueOf(J.l(s, "updatedAtLong")));
        List<JsonObject> list = msgs.get(cid);
        if (list != null && !list.isEmpty()) {
            JsonObject last = list.get(list.size() - 1);
            v.addProperty("chatId", J.l(last, "id"));
            v.addProperty("message", J.s(last, "message"));
            v.addProperty("messageType", J.i(last, "type"));
            v.addProperty("sendAtLong", J.l(last, "createdAtLong"));
            v.addProperty("sendAt", String.valueOf(J.l(last, "createdAtLong")));
        }
        if (J.i(ch, "type") == 1) {
            for (String m : members(cid).keySet()) {
                if (m.equals(uid)) continue;
                v.addProperty("targetUserId", m);
                v.add("publicUser", userView(m, uid));
                v.addProperty("imageId", J.s(user(m), "photoFileId"));
            }
        }
        return v;
    }

    void touch(String uid, String cid) {
        conv(uid, cid).addProperty("updatedAtLong", now());
    }

    // ---- messages ----

    /** Seconds of each destruct type (the index), as the app's ChannelBean.getDestructTime names them; 0 (as for -1 and unknown types) is off. */
    static final int[] DESTRUCT_SECONDS = {0, 5, 10, 30, 60, 300, 1800, 3600, 21600, 43200, 86400, 604800, 259200, 20, 600, 1200};

    /** Stores a message from sender in cid and pushes it (301) to every member; receipt goes to the sender. */
    JsonObject post(String cid, String sender, JsonObject m, String receipt) {
        if (!isMember(cid, sender)) throw new Fail("#1000404", "not a member of this chat");
        JsonObject u = user(sender);
        long t = now();
        m.addProperty("id", id());
        m.addProperty("channelId", cid);
        m.addProperty("userId", sender);
        m.addProperty("userName", J.s(u, "nickname"));
        m.addProperty("status", 10);
        m.addProperty("createdAtLong", t);
        m.addProperty("updatedAtLong", t);
        if (!m.has("style")) m.addProperty("style", 1);
        m.add("user", J.o("id", sender, "nickname", J.s(u, "nickname"), "photoFileId", J.s(u, "photoFileId")));
        JsonObject ch = channel(cid);
        int type = J.i(ch, "destructType"), secs = type > 0 && type < DESTRUCT_SECONDS.length ? DESTRUCT_SECONDS[type] : 0;
        if (J.b(ch, "destruct") && secs > 0) {
            m.addProperty("destruct", true);
            m.addProperty("destructSeconds", secs);
        }
        msgs.computeIfAbsent(cid, k -> new ArrayList<>()).add(m);
        msgById.put(J.s(m, "id"), m);
        for (String mem : new ArrayList<>(members(cid).keySet())) {
            JsonObject s = conv(mem, cid);
            s.addProperty("deleted", false);
            s.addProperty("updatedAtLong", t);
            if (!mem.equals(sender)) {
                if (blocked(mem, sender)) continue;
                s.addProperty("unreadMessage", J.i(s, "unreadMessage") + 1);
            }
            srv.stomp.push(mem, 301, m, mem.equals(sender) ? receipt : null);
        }
        return m;
    }

    /** A server-made message (red packets, group events) shown in the channel as if sent by sender. */
    JsonObject sys(String cid, String sender, int type, String text) {
        return post(cid, sender, J.o("type", type, "message", text, "senderType", 1, "tempKey", "s" + id()), null);
    }

    /** Pushes a changed message (302) to every member. */
    void update(JsonObject m) {
        m.addProperty("updatedAtLong", now());
        for (String mem : members(J.s(m, "channelId")).keySet()) srv.stomp.push(mem, 302, m, null);
    }

    // ---- money ----

    /** Checks the payment password against the stored md5(md5) value: RSA-encrypted (wallet) or bare md5(md5) (the app's point payments). */
    void checkPay(String uid, String given) {
        String want = payPwd.get(uid), plain = given == null ? null : rsaDecrypt(given);
        if (want == null) throw new Fail("#1000405", "payment password not set");
        if (given == null || !want.equalsIgnoreCase(plain != null ? plain : given)) throw new Fail("#1000406", "payment password wrong");
    }

    /** Moves amount between wallets (from null = money entering from outside), with a serial line each side. */
    void moveMoney(String from, String to, double amount, int kind, String remark) {
        if (amount <= 0) throw new Fail("#0000400", "amount must be positive");
        if (from != null) {
            if (wallet.getOrDefault(from, 0d) < amount - 1e-9) throw new Fail("#9000040", "balance not enough");
            wallet.put(from, round(wallet.getOrDefault(from, 0d) - amount));
            serial(walletSerial, from, -amount, kind, remark, wallet.get(from));
        }
        if (to != null) {
            wallet.put(to, round(wallet.getOrDefault(to, 0d) + amount));
            serial(walletSerial, to, amount, kind, remark, wallet.get(to));
        }
    }

    /** Moves group points in channel cid (from null = issued by the owner). */
    void movePoints(String cid, String from, String to, double amount, int source, String remark) {
        if (amount <= 0) throw new Fail("#0000400", "amount must be positive");
        if (from != null) {
            double have = points.getOrDefault(cid + "|" + from, 0d);
            if (have < amount - 1e-9) throw new Fail("#9000040", "points not enough");
            points.put(cid + "|" + from, round(have - amount));
            serial(pointSerial, cid + "|" + from, -amount, source, remark, points.get(cid + "|" + from));
        }
        if (to != null) {
            points.put(cid + "|" + to, round(points.getOrDefault(cid + "|" + to, 0d) + amount));
            serial(pointSerial, cid + "|" + to, amount, source, remark, points.get(cid + "|" + to));
        }
    }

    private void serial(Map<String, List<JsonObject>> book, String key, double amount, int kind, String remark, double balance) {
        book.computeIfAbsent(key, k -> new ArrayList<>()).add(0, J.o("id", id(), "amount", amount, "type", kind, "source", kind,
                "remark", remark, "balance", balance, "createdAtLong", now(), "createdAt", now(),
                "summary", remark, "tranAmount", amount, "tranBalance", balance, "tranTime", now()));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- crypto ----

    static String aesDecrypt(String b64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail("#0000400", "body cannot be decrypted");
        }
    }

    static String rsaDecrypt(String b64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PAY_PRIVATE_KEY))));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String s) {
        return md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static Set<String> set() {
        return new HashSet<>();
    }
}
