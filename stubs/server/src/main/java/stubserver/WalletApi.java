package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Wallet: balance, serials, bank cards, withdrawals, and orders paid from outside (unpaid until markPaid). */
class WalletApi {
    private final Store st;
    private final Map<String, Map<String, JsonObject>> cards = new LinkedHashMap<>();

    WalletApi(StubServer s) {
        st = s.st;
        s.add("GET /api/user/tran-account/get-my-account", r -> J.ok(J.o("id", r.uid, "userId", r.uid, "accountBalance", st.wallet.getOrDefault(r.uid, 0d))));
        s.add("GET /api/user/tran-account/get-my-account-serial-list", r -> {
            List<JsonObject> l = new ArrayList<>();
            long from = r.l("startTime"), to = r.l("endTime") > 0 ? r.l("endTime") : Long.MAX_VALUE;
            for (JsonObject x : st.walletSerial.getOrDefault(r.uid, new ArrayList<>())) {
                if (J.l(x, "createdAtLong") >= from && J.l(x, "createdAtLong") <= to) l.add(x);
            }
            return J.ok(J.o("list", J.page(l, r.page(), r.size())));
        });
        s.add("GET /api/user/tran-account/recharge", r -> {
            double amount = r.d("amount");
            if (amount <= 0) throw new Fail("#0000400", "amount must be positive");
            JsonObject o = outsideOrder(st, r.uid, amount, r.i("paymentMethod", 1), "recharge");
            o.addProperty("toUserId", r.s("toUserId") == null || r.s("toUserId").isEmpty() ? r.uid : r.s("toUserId"));
            o.addProperty("refId", r.s("refId"));
            return J.ok(payString(o));
        });
        s.add("POST /api/user/tran-account/get-recharge-order-info-pay-status", r -> {
            int paid = 0;
            for (JsonObject o : st.orders.values()) if (r.need("refId").equals(J.s(o, "refId")) && J.b(o, "paid")) paid = 1;
            return J.ok(paid);
        });
        s.add("POST /api/user/tran-account/fund-trans-uni-transfer", r -> {
            if (!J.b(st.user(r.uid), "bindAlipay") && r.i("paymentMethod", 1) == 1) throw new Fail("#9000080", "bind an Alipay account first");
            st.checkPay(r.uid, r.s("paymentPwd"));
            st.moveMoney(r.uid, null, r.d("amount"), 4, "withdrawal " + (r.s("identifier") == null ? "" : r.s("identifier")));
            return J.o("balance", st.wallet.get(r.uid));
        });
        s.add("POST /api/user/tran-account/bank-card/add", r -> {
            String id = st.id();
            cards(r.uid).put(id, J.o("id", id, "userId", r.uid, "accountCode", r.need("accountCode"), "accountName", r.s("accountName"),
                    "bankName", r.s("bankName")));
            return J.ok(id);
        });
        s.add("GET /api/user/tran-account/bank-card/list", r -> J.ok(new ArrayList<>(cards(r.uid).values())));
        s.add("GET /api/user/tran-account/bank-card/get/{id}", r -> J.ok(card(r, r.s("id"))));
        s.add("POST /api/user/tran-account/bank-card/modify", r -> {
            JsonObject c = card(r, r.need("id"));
            for (String k : new String[]{"accountCode", "accountName", "bankName"}) if (r.has(k)) c.addProperty(k, r.s(k));
            return J.ok(J.s(c, "id"));
        });
        s.add("POST /api/user/tran-account/bank-card/remove/{id}", r -> J.ok(J.s(cards(r.uid).remove(J.s(card(r, r.s("id")), "id")), "id")));
    }

    private Map<String, JsonObject> cards(String uid) {
        return cards.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private JsonObject card(Req r, String id) {
        JsonObject c = cards(r.uid).get(id);
        if (c == null) throw new Fail("#1000404", "bank card not found");
        return c;
    }

    /** An order to be paid by Alipay (1) or WeChat Pay (2); it stays unpaid until markPaid. */
    static JsonObject outsideOrder(Store st, String uid, double amount, int method, String kind) {
        String id = "o" + st.id();
        JsonObject o = J.o("id", id, "userId", uid, "amount", amount, "paymentMethod", method, "kind", kind, "paid", false,
                "createdAtLong", Store.now());
        st.orders.put(id, o);
        return o;
    }

    /** The string the app hands to the payment app: Alipay order info, or WeChat Pay parameters as JSON. */
    static String payString(JsonObject o) {
        String id = J.s(o, "id");
        if (J.i(o, "paymentMethod") == 2) {
            String ts = String.valueOf(Store.now() / 1000);
            return J.GSON.toJson(J.o("appid", "stub", "partnerid", "stub", "prepayid", id, "noncestr", Store.md5(id + ts).substring(0, 16),
                    "timestamp", ts, "packageValue", "Sign=WXPay", "sign", Store.md5(id + ts + Store.SIGN_KEY)));
        }
        return "out_trade_no=" + id + "&total_amount=" + J.d(o, "amount") + "&subject=" + J.s(o, "kind") + "&sign=" + Store.md5(id + Store.SIGN_KEY);
    }

    /** Marks an order paid and applies it (top-up, VIP, shop order). False when unknown or already paid. */
    static boolean paid(Store st, String orderId) {
        JsonObject o = st.orders.get(orderId);
        for (JsonObject x : st.orders.values()) if (o == null && orderId.equals(J.s(x, "shopOrder")) && !J.b(x, "paid")) o = x;
        if (o == null || J.b(o, "paid")) return false;
        o.addProperty("paid", true);
        o.addProperty("payTime", Store.now());
        switch (J.s(o, "kind")) {
            case "recharge":
                st.moveMoney(null, J.s(o, "toUserId"), J.d(o, "amount"), 1, "top-up " + orderId);
                break;
            case "vip":
                Object[] g = UserApi.goods(J.s(o, "goods"));
                UserApi.grantVip(st, J.s(o, "vipUser"), (Integer) g[2], g);
                break;
            case "shop":
                ShopApi.settle(st.shopOrders.get(J.s(o, "shopOrder")), J.i(o, "paymentMethod"));
                break;
            default:
                break;
        }
        return true;
    }
}
