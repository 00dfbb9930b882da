package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Red packets (paid from group points), group point accounts (give, recycle, transfer, serials), wallet transfers and the group gift settings. */
class RedApi {
    static final long EXPIRE_MS = 24 * 3600 * 1000L;
    static final int NOT_RECEIVED = 1, RECEIVED = 2, REFUNDED = 3, NOT_EXCLUSIVE = 4;
    private final Store st;
    private final Map<String, JsonObject> reds = new LinkedHashMap<>();

    RedApi(StubServer s) {
        st = s.st;
        s.add("POST /api/channel/red-packet/sendRedPacket", r -> send(r, r.need("channelId"), r.need("channelId"), r.i("redType", 0),
                r.i("totalPacket", 1), r.s("exclusiveUserId")));
        s.add("POST /api/channel/red-packet/privateSendRedPacket", r -> send(r, r.need("channelId"), r.need("privateChannelId"), 2, 1, r.s("exclusiveUserId")));
        s.add("POST /api/channel/red-packet/redPacketTransfer", r -> send(r, r.need("channelId"), r.need("privateChannelId"), 3, 1, r.s("exclusiveUserId")));
        s.add("POST /api/channel/red-packet/grabRedPacket", r -> J.ok(grab(r.need("redPacket"), r.uid)));
        s.add("POST /api/channel/red-packet/receivePrivateSendRedPacket", r -> J.ok(grab(r.need("redPacket"), r.uid)));
        s.add("GET /api/channel/red-packet/getRedPacketActive/{redPacket}", r -> J.ok(status(red(r.s("redPacket")), r.uid)));
        s.add("GET /api/channel/red-packet/getRedPacketDetail/{redPacket}", r -> {
            JsonObject red = red(r.s("redPacket"));
            List<JsonObject> list = new ArrayList<>();
            double best = 0;
            for (com.google.gson.JsonElement g : red.getAsJsonArray("grabs")) best = Math.max(best, J.d(g.getAsJsonObject(), "money"));
            for (com.google.gson.JsonElement g : red.getAsJsonArray("grabs")) {
                JsonObject o = g.getAsJsonObject(), u = st.user(J.s(o, "userId"));
                list.add(J.o("userId", J.s(o, "userId"), "nickname", J.s(u, "nickname"), "photoFileId", J.s(u, "photoFileId"),
                        "money", J.d(o, "money"), "receive_at", J.l(o, "at"), "is_best", red.getAsJsonArray("grabs").size() > 1 && J.d(o, "money") == best ? 1 : 0));
            }
            JsonObject from = st.user(J.s(red, "sourceUserId"));
            return J.ok(J.o("list", list, "fromInfo", J.o("userId", J.s(from, "id"), "nickname", J.s(from, "nickname"),
                    "photoFileId", J.s(from, "photoFileId")), "redInfo", gift(red, r.uid)));
        });
        s.add("GET /api/channel/red-packet/getChannelAllUnclaimedRedPack/{channelId}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject red : reds.values()) {
                if (r.s("channelId").equals(J.s(red, "channelId")) && status(red, r.uid) == NOT_RECEIVED) {
                    JsonObject g = gift(red, r.uid), u = st.user(J.s(red, "sourceUserId"));
                    g.addProperty("userId", J.s(u, "id"));
                    g.addProperty("nickname", J.s(u, "nickname"));
                    g.addProperty("photoFileId", J.s(u, "photoFileId"));
                    l.add(g);
                }
            }
            return J.ok(l);
        });

        s.add("POST /api/user/point/account/getAccount", r -> J.ok(account(r.need("channelId"), r.uid)));
        s.add("POST /api/user/point/account/getAccountList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String u : st.members(r.need("channelId")).keySet()) l.add(account(r.s("channelId"), u));
            return J.ok(l);
        });
        s.add("GET /api/channel/point/get-total/{channelId}", r -> {
            double total = 0;
            for (String u : st.members(r.s("channelId")).keySet()) total += st.points.getOrDefault(r.s("channelId") + "|" + u, 0d);
            return J.o("data", Store.round(total));
        });
        s.add("POST /api/user/point/account/getSerialList", r -> serials(r, r.uid));
        s.add("POST /api/user/point/account/getAccountSerialList", r -> {
            if (!r.uid.equals(r.s("userId"))) st.admin(r.need("channelId"), r.uid);
            return serials(r, r.s("userId") == null ? r.uid : r.s("userId"));
        });
        s.add("POST /api/channel/point/give-point", r -> {
            String cid = r.need("channelId");
            st.admin(cid, r.uid);
            st.checkPay(r.uid, r.s("payPwd"));
            double amount = r.d("giveAmount");
            for (String u : r.list("receiveUserIds")) {
                if (!st.isMember(cid, u)) throw new Fail("#1000404", "not a member of this group");
                st.movePoints(cid, null, u, amount, 1, "given by " + J.s(st.user(r.uid), "nickname"));
            }
            return J.o("channelId", cid);
        });
        s.add("POST /api/channel/point/group-leader-recycling-point", r -> {
            String cid = r.need("channelId");
            st.admin(cid, r.uid);
            st.checkPay(r.uid, r.s("paymentPwd"));
            st.movePoints(cid, r.need("fromUserId"), null, r.d("amount"), 2, "recycled by " + J.s(st.user(r.uid), "nickname"));
            return J.o("channelId", cid);
        });
        s.add("POST /api/channel/point/transfer-point", r -> {
            String cid = r.need("channelId"), to = r.need("toUserId");
            if (!st.isMember(cid, r.uid) || !st.isMember(cid, to)) throw new Fail("#1000404", "not a member of this group");
            st.checkPay(r.uid, r.s("paymentPwd"));
            st.movePoints(cid, r.uid, to, r.d("amount"), 3, r.s("remark"));
            return J.o("channelId", cid);
        });
        s.add("POST /api/user/tran-account/transfer", r -> {
            String to = r.need("toUserId"), cid = r.need("channelId");
            st.user(to);
            if (!st.isMember(cid, r.uid) || !st.isMember(cid, to)) throw new Fail("#1000404", "not a member of this chat");
            st.checkPay(r.uid, r.s("paymentPwd"));
            double amount = r.d("amount");
            st.moveMoney(r.uid, to, amount, 3, r.s("remark"));
            JsonObject m = st.sys(cid, r.uid, 94, J.GSON.toJson(J.o("id", st.id(), "amount", amount, "remark", r.s("remark"),
                    "sourceUserId", r.uid, "targetUserId", to)));
            return J.ok(J.o("chatId", J.s(m, "id")));
        });

        s.add("POST /api/chat/channel/group/setMaxPoint", r -> { // customer service presets any group
            st.operator(r.uid);
            st.channel(r.need("channelId")).addProperty("pointMax", r.d("maxPoint"));
            return J.ok(null);
        });
        for (String k : new String[]{"IsPushRandomGift", "IsAdminGetExclusiveGift", "MaxGiftMoney", "IsShowGiftPrice", "IsMsgChangeColor",
                "IsBanGift", "IsDisableQRCode", "GetGiftLimitTime", "GetGiftLimitNumber"}) {
            String field = Character.toLowerCase(k.charAt(0)) + k.substring(1);
            s.add("POST /api/chat/channel/group/set" + k, r -> groupSetting(r, field, field.equals("maxGiftMoney") ? r.d("value") : r.i("value", 0)));
        }
    }

    private JsonObject groupSetting(Req r, String field, Object value) {
        String cid = r.need("channelId");
        st.admin(cid, r.uid);
        st.channel(cid).add(field, J.t(value));
        return J.ok(J.o(field, value));
    }

    /** Pays a packet from the sender's points in group pointCid and shows it (type 90) in channel showIn. */
    private JsonObject send(Req r, String pointCid, String showIn, int type, int count, String exclusive) {
        JsonObject ch = st.channel(pointCid);
        if (!st.isMember(pointCid, r.uid) || !st.isMember(showIn, r.uid)) throw new Fail("#1000404", "not a member of this chat");
        if (J.i(ch, "isBanGift") == 1) throw new Fail("#9000070", "red packets are disabled in this group");
        double total = r.d("totalAmount");
        if (count < 1 || total < 0.01 * count) throw new Fail("#0000400", "amount too small for the number of packets");
        if (J.d(ch, "maxGiftMoney") > 0 && total > J.d(ch, "maxGiftMoney")) throw new Fail("#9000071", "amount above the group limit");
        if (exclusive != null && !exclusive.isEmpty() && !st.isMember(pointCid, exclusive)) throw new Fail("#1000404", "receiver is not a member");
        st.checkPay(r.uid, r.s("paymentPwd"));
        String id = "r" + st.id();
        st.movePoints(pointCid, r.uid, null, total, 4, "red packet " + id);
        JsonObject red = J.o("redPacket", id, "channelId", pointCid, "showIn", showIn, "sourceUserId", r.uid, "redType", type,
                "blessing", r.s("blessing"), "totalAmount", total, "totalPacket", count, "left", total, "leftCount", count,
                "exclusiveUserId", exclusive, "grabs", new JsonArray(), "createdAt", Store.now(), "expireTime", Store.now() + EXPIRE_MS);
        reds.put(id, red);
        JsonObject m = st.sys(showIn, r.uid, 90, J.GSON.toJson(gift(red, null)));
        red.addProperty("msgId", J.l(m, "id"));
        return J.o("redPacket", id, "chatId", J.s(m, "id"));
    }

    private JsonObject red(String id) {
        JsonObject red = reds.get(id);
        if (red == null) throw new Fail("#1000404", "red packet not found");
        if (J.l(red, "expireTime") < Store.now() && J.i(red, "leftCount") > 0) {
            st.movePoints(J.s(red, "channelId"), null, J.s(red, "sourceUserId"), J.d(red, "left"), 5, "red packet refund " + id);
            red.addProperty("leftCount", 0);
            red.addProperty("left", 0);
            red.addProperty("refunded", true);
        }
        return red;
    }

    private int status(JsonObject red, String uid) {
        for (com.google.gson.JsonElement g : red.getAsJsonArray("grabs")) if (uid.equals(J.s(g.getAsJsonObject(), "userId"))) return RECEIVED;
        String ex = J.s(red, "exclusiveUserId");
        if (ex != null && !ex.isEmpty() && !ex.equals(uid)) return NOT_EXCLUSIVE;
        if (J.i(red, "leftCount") == 0) return REFUNDED;
        return NOT_RECEIVED;
    }

    /** Takes a share for uid; returns the caller's resulting status. */
    private int grab(String id, String uid) {
        JsonObject red = red(id);
        String cid = J.s(red, "channelId");
        if (!st.isMember(J.s(red, "showIn"), uid)) throw new Fail("#1000404", "not a member of this chat");
        int status = status(red, uid);
        if (status != NOT_RECEIVED) return status;
        JsonObject p = st.members(cid).get(uid);
        if (p != null && J.i(p, "disableReceiveGift") == 1) throw new Fail("#9000072", "you may not receive red packets in this group");
        if (J.i(st.channel(cid), "isBanGift") == 1) throw new Fail("#9000070", "red packets are disabled in this group");
        int leftCount = J.i(red, "leftCount");
        double left = J.d(red, "left"), money;
        if (leftCount == 1) money = left;
        else if (J.i(red, "redType") == 0) money = Store.round(0.01 + Store.RND.nextDouble() * (left / leftCount * 2 - 0.01)); // 0 = RedType.RANDOM; 1 (ordinary) splits evenly
        else money = Store.round(J.d(red, "totalAmount") / J.i(red, "totalPacket"));
        money = Math.min(Math.max(money, 0.01), Store.round(left - 0.01 * (leftCount - 1)));
        red.addProperty("left", Store.round(left - money));
        red.addProperty("leftCount", leftCount - 1);
        red.getAsJsonArray("grabs").add(J.o("userId", uid, "money", money, "at", Store.now()));
        st.movePoints(cid, null, uid, money, 6, "red packet " + id);
        JsonObject g = gift(red, uid);
        g.addProperty("receiveUserId", uid);
        g.addProperty("receiveUserNickName", J.s(st.user(uid), "nickname"));
        st.sys(J.s(red, "showIn"), uid, 91, J.GSON.toJson(g));
        return RECEIVED;
    }

    /** GiftBean of a packet; isActive as seen by uid (null = as sent). */
    private JsonObject gift(JsonObject red, String uid) {
        JsonObject from = st.user(J.s(red, "sourceUserId"));
        String ex = J.s(red, "exclusiveUserId");
        JsonObject g = J.o("redPacket", J.s(red, "redPacket"), "blessing", J.s(red, "blessing"), "redType", J.i(red, "redType"),
                "totalAmount", J.d(red, "totalAmount"), "totalPacket", J.i(red, "totalPacket"), "backAmount", J.b(red, "refunded") ? J.d(red, "left") : 0,
                "channelId", J.s(red, "channelId"), "msgId", J.l(red, "msgId"), "sourceUserId", J.s(from, "id"),
                "sourceUserNickName", J.s(from, "nickname"), "targetUserId", ex, "targetUserNickName", ex == null || !st.users.containsKey(ex) ? null : J.s(st.user(ex), "nickname"),
                "isActive", uid == null ? (ex == null || ex.isEmpty() ? NOT_RECEIVED : NOT_EXCLUSIVE) : status(red, uid),
                "createdAt", J.l(red, "createdAt"), "updatedAt", Store.now(), "expireTime", J.l(red, "expireTime"),
                "isBanGift", J.i(st.channel(J.s(red, "channelId")), "isBanGift"));
        return g;
    }

    private JsonObject account(String cid, String uid) {
        st.channel(cid);
        return J.o("userId", uid, "channelId", cid, "balance", st.points.getOrDefault(cid + "|" + uid, 0d));
    }

    /** CommonResult<{list: Page}> of point serials of uid in the channel, filtered by source and time. */
    private JsonObject serials(Req r, String uid) {
        List<JsonObject> l = new ArrayList<>();
        long from = r.l("startTime"), to = r.has("endTime") && r.l("endTime") > 0 ? r.l("endTime") : Long.MAX_VALUE;
        for (JsonObject x : st.pointSerial.getOrDefault(r.need("channelId") + "|" + uid, new ArrayList<>())) {
            long at = J.l(x, "createdAtLong");
            if (at >= from && at <= to && (!r.has("source") || r.i("source", 0) == 0 || r.i("source", 0) == J.i(x, "source"))) l.add(x);
        }
        return J.ok(J.o("list", J.page(l, r.page(), r.size())));
    }
}
