package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** Shop (catalog, cart, addresses, orders, payment, refunds) and the sticker gallery (emoji packages). */
class ShopApi {
    private final Store st;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>(), goods = new LinkedHashMap<>(), packages = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> carts = new HashMap<>(), addresses = new HashMap<>();
    private final Map<String, Set<String>> mine = new HashMap<>();
    private final Map<String, Long> seenPackages = new HashMap<>();

    ShopApi(StubServer s) {
        st = s.st;
        String[][] cats = {{"Food", "Snack box:12.5", "Tea set:39.9"}, {"Digital", "Earphones:99", "Phone case:19.9"}, {"Home", "Mug:15", "Lamp:59"}};
        for (String[] c : cats) {
            String cid = st.id();
            categories.put(cid, J.o("id", cid, "categoryName", c[0]));
            for (int i = 1; i < c.length; i++) {
                String[] g = c[i].split(":");
                String gid = st.id();
                goods.put(gid, J.o("id", gid, "shopId", "shop1", "svrTypeId", cid, "title", g[0], "summary", g[0] + " from the stub shop",
                        "actualPrice", Double.parseDouble(g[1]), "monthSales", 0, "goodsPicList", new JsonArray(), "video", null));
            }
        }
        String[] names = {"Cats", "Dogs", "Faces"};
        for (int n = 0; n < names.length; n++) {
            String id = st.id(), dir = "emoji/" + id + "/";
            JsonArray details = new JsonArray();
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(zip)) {
                for (int i = 1; i <= 8; i++) {
                    details.add(J.o("id", id + "-" + i, "stickerId", id, "uuid", id + "-" + i, "origPic", dir + i + ".png",
                            "thumbnail", dir + i + "_s.png", "createdAtLong", Store.now()));
                    sticker(s.files, z, dir, i + ".png", n * 80 + i * 20, 120);
                    sticker(s.files, z, dir, i + "_s.png", n * 80 + i * 20, 48);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            s.files.put(dir + "cover.png", png(n * 80, 96), "image/png");
            s.files.put("emoji/" + id + ".zip", zip.toByteArray(), "application/zip");
            packages.put(id, J.o("id", id, "EmojiPackageId", id, "name", names[n], "coverPic", dir + "cover.png", "picZip", "emoji/" + id + ".zip",
                    "quantity", 8, "details", details, "downCount", 0, "status", 10, "createdAtLong", Store.now(), "updatedAtLong", Store.now()));
        }

        s.add("GET /api/shopping/category/list", r -> J.shop(new ArrayList<>(categories.values())));
        s.add("GET /api/shopping/goods/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : goods.values()) if (!r.has("svrTypeId") || r.s("svrTypeId").isEmpty() || r.s("svrTypeId").equals(J.s(g, "svrTypeId"))) l.add(g);
            return J.shop(J.o("list", J.page(l, r.page(), r.size())));
        });
        s.add("GET /api/shopping/goods/get/{goodsId}", r -> J.shop(goods(r.s("goodsId"))));
        s.add("GET /api/shopping/car/query", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : cart(r.uid).values()) {
                JsonObject v = J.copy(c);
                v.add("goods", goods(J.s(c, "goodsId")));
                l.add(v);
            }
            return J.shop(l);
        });
        s.add("POST /api/shopping/car/add", r -> {
            goods(r.need("goodsId"));
            for (JsonObject c : cart(r.uid).values()) {
                if (r.s("goodsId").equals(J.s(c, "goodsId"))) {
                    c.addProperty("quantity", J.i(c, "quantity") + r.i("quantity", 1));
                    return J.o("id", J.s(c, "id"));
                }
            }
            String id = st.id();
            cart(r.uid).put(id, J.o("id", id, "goodsId", r.s("goodsId"), "shopId", r.s("shopId"), "quantity", r.i("quantity", 1), "selected", r.b("checked")));
            return J.o("id", id);
        });
        s.add("POST /api/shopping/car/remove/{carId}", r -> {
            cart(r.uid).remove(r.s("carId"));
            return J.o();
        });
        s.add("POST /api/shopping/car/clear", r -> {
            cart(r.uid).clear();
            return J.o();
        });
        s.add("GET /api/shopping/address/query", r -> J.shop(new ArrayList<>(addr(r.uid).values())));
        s.add("POST /api/shopping/address/add", r -> {
            String id = st.id();
            addr(r.uid).put(id, address(r, J.o("id", id, "userId", r.uid)));
            return J.o("id", id);
        });
        s.add("POST /api/shopping/address/modify", r -> {
            address(r, address(r.uid, r.need("id")));
            return J.o("id", r.s("id"));
        });
        s.add("POST /api/shopping/address/remove/{id}", r -> removeAddress(r));
        s.add("GET /api/shopping/address/remove/{id}", r -> removeAddress(r));

        s.add("POST /api/shopping/order-info/submit", r -> {
            JsonObject g = goods(r.need("goodsId"));
            int qty = r.i("buyQuantity", 1);
            if (qty < 1) throw new Fail("#0000400", "quantity must be positive");
            String id = st.id();
            JsonArray items = new JsonArray();
            items.add(J.o("goods", g, "goodsId", J.s(g, "id"), "quantity", qty, "price", J.d(g, "actualPrice")));
            st.shopOrders.put(id, J.o("id", id, "userId", r.uid, "orderItemList", items, "totalAmount", Store.round(J.d(g, "actualPrice") * qty),
                    "deliveryAddress", address(r.uid, r.need("addressId")), "remark", r.s("remark"), "payStatus", 0, "tradeStatus", 0,
                    "refundStatus", 0, "createdAt", Store.now()));
            return J.ok(id);
        });
        s.add("GET /api/shopping/order-info/query", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st.shopOrders.values()) if (r.uid.equals(J.s(o, "userId")) && !J.b(o, "removed")) l.add(0, o);
            return J.shop(J.o("list", J.page(l, r.page(), r.size())));
        });
        s.add("GET /api/shopping/order-info/detail/{id}", r -> J.shop(order(r.uid, r.s("id"))));
        s.add("GET /api/shopping/order-info/remove/{id}", r -> {
            order(r.uid, r.s("id")).addProperty("removed", true);
            return J.o();
        });
        s.add("POST /api/shopping/order-info/balancePayment", r -> {
            JsonObject o = order(r.uid, r.need("orderId"));
            if (J.i(o, "payStatus") == 1) throw new Fail("#9000090", "order already paid");
            st.checkPay(r.uid, r.s("paymentPwd"));
            st.moveMoney(r.uid, null, J.d(o, "totalAmount"), 5, "shop order " + J.s(o, "id"));
            settle(o, 3);
            return J.ok(J.o("orderId", J.s(o, "id")));
        });
        s.add("GET /api/shopping/order-info/getOrderPayStr/{id}", r -> {
            JsonObject o = order(r.uid, r.s("id"));
            if (J.i(o, "payStatus") == 1) throw new Fail("#9000090", "order already paid");
            JsonObject pay = WalletApi.outsideOrder(st, r.uid, J.d(o, "totalAmount"), r.i("paymentMethod", 1), "shop");
            pay.addProperty("shopOrder", J.s(o, "id"));
            return J.ok(WalletApi.payString(pay));
        });
        s.add("POST /api/shopping/order-info/applyRefund", r -> {
            JsonObject o = order(r.uid, r.need("orderId"));
            if (J.i(o, "payStatus") != 1) throw new Fail("#9000091", "order is not paid");
            o.addProperty("refundStatus", 1);
            o.add("refund", J.o("id", st.id(), "refundMethod", r.i("refundMethod", 0), "accountCode", r.s("accountCode"),
                    "accountName", r.s("accountName"), "bankName", r.s("bankName"), "remark", r.s("remark"), "createdAt", Store.now()));
            return J.ok(J.s(o.getAsJsonObject("refund"), "id"));
        });
        s.add("GET /api/shopping/order-info/refundList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st.shopOrders.values()) {
                if (!r.uid.equals(J.s(o, "userId")) || J.i(o, "refundStatus") == 0) continue;
                // RefundInfoBean: the refund as applied for; 0 = applied (nothing here pays it out)
                JsonObject f = o.getAsJsonObject("refund");
                l.add(0, J.o("orderId", J.s(o, "id"), "refundAmount", J.s(o, "totalAmount"), "refundStatus", 0, "accountCode", J.s(f, "accountCode"),
                        "accountName", J.s(f, "accountName"), "remark", J.s(f, "remark")));
            }
            return J.ok(J.o("list", J.page(l, r.page(), r.size())));
        });

        s.add("POST /api/sticker-gallery/get", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : packages.values()) l.add(pack(p, r.uid));
            return l;
        });
        s.add("POST /api/sticker-gallery/getDetail", r -> pack(pkg(r.need("id")), r.uid));
        s.add("POST /api/sticker-gallery/getMine", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : mine(r.uid)) if (packages.containsKey(id)) l.add(pack(packages.get(id), r.uid));
            seenPackages.put(r.uid, Store.now());
            return l;
        });
        s.add("POST /api/sticker-gallery/add", r -> {
            JsonObject p = pkg(r.need("id"));
            if (mine(r.uid).add(r.s("id"))) p.addProperty("downCount", J.i(p, "downCount") + 1);
            st.srv.stomp.push(r.uid, 1100, J.o("stickerId", r.s("id")), null);
            return J.o("id", r.s("id"));
        });
        s.add("POST /api/sticker-gallery/remove", r -> {
            mine(r.uid).remove(pkg(r.need("id")).get("id").getAsString());
            st.srv.stomp.push(r.uid, 1101, J.o("stickerId", r.s("id")), null);
            return J.o("id", r.s("id"));
        });
        s.add("POST /api/sticker-gallery/isNewest", r -> {
            long seen = seenPackages.getOrDefault(r.uid, 0L);
            boolean fresh = false;
            for (JsonObject p : packages.values()) fresh |= J.l(p, "updatedAtLong") > seen;
            return J.o("isNewest", !fresh, "hasNew", fresh);
        });
    }

    /** Marks a shop order paid by the given method. */
    static void settle(JsonObject o, int method) {
        if (o == null) return;
        o.addProperty("payStatus", 1);
        o.addProperty("tradeStatus", 1);
        o.addProperty("paymentMethod", method);
        o.addProperty("payTime", Store.now());
    }

    private JsonObject goods(String id) {
        JsonObject g = goods.get(id);
        if (g == null) throw new Fail("#1000404", "goods not found");
        return g;
    }

    private Map<String, JsonObject> cart(String uid) {
        return carts.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private Map<String, JsonObject> addr(String uid) {
        return addresses.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private JsonObject address(String uid, String id) {
        JsonObject a = addr(uid).get(id);
        if (a == null) throw new Fail("#1000404", "address not found");
        return a;
    }

    private JsonObject address(Req r, JsonObject a) {
        for (String k : new String[]{"recipientName", "contactNumber", "address", "state", "city", "county", "postalCode"}) if (r.has(k)) a.addProperty(k, r.s(k));
        a.addProperty("isDefaultAddress", r.i("isDefaultAddress", 0));
        return a;
    }

    private JsonObject removeAddress(Req r) {
        address(r.uid, r.s("id"));
        addr(r.uid).remove(r.s("id"));
        return J.o();
    }

    private JsonObject order(String uid, String id) {
        JsonObject o = st.shopOrders.get(id);
        if (o == null || !uid.equals(J.s(o, "userId"))) throw new Fail("#1000404", "order not found");
        return o;
    }

    /** One sticker image, stored as files/dir+name and zipped under name (the client unpacks by the URL's last segment). */
    private static void sticker(FileApi files, ZipOutputStream z, String dir, String name, int hue, int size) throws IOException {
        byte[] png = png(hue, size);
        files.put(dir + name, png, "image/png");
        z.putNextEntry(new ZipEntry(name));
        z.write(png);
        z.closeEntry();
    }

    private static byte[] png(int hue, int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(hue / 360f, 0.6f, 0.9f));
        g.fillOval(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private Set<String> mine(String uid) {
        return mine.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private JsonObject pkg(String id) {
        JsonObject p = packages.get(id);
        if (p == null) throw new Fail("#1000404", "sticker package not found");
        return p;
    }

    private JsonObject pack(JsonObject p, String uid) {
        JsonObject v = J.copy(p);
        boolean has = mine(uid).contains(J.s(p, "id"));
        v.addProperty("collectionId", has ? J.s(p, "id") : null);
        v.addProperty("isNew", !has && J.l(p, "updatedAtLong") > seenPackages.getOrDefault(uid, 0L));
        v.addProperty("userId", uid);
        return v;
    }
}
