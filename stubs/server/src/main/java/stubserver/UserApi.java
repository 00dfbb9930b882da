package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Accounts: one-time codes, login/register, profile, privacy switches, security questions, VIP, QR codes, nearby. */
class UserApi {
    static final String[][] QUESTIONS = {{"1", "Your first school?"}, {"2", "Your favourite food?"}, {"3", "Your best friend's name?"},
            {"4", "The city you were born in?"}, {"5", "Your first pet's name?"}};
    static final Object[][] VIP_GOODS = {{"vip30", "VIP 30 days", 30, 30.0, 1}, {"vip90", "VIP 90 days", 90, 80.0, 1}, {"vip365", "VIP 365 days", 365, 298.0, 2},
            {"vip3", "VIP V3 365 days", 365, 598.0, 3}};

    private final Store st;
    private final Map<String, List<JsonObject>> questions = new HashMap<>();
    final Map<String, JsonObject> qr = new HashMap<>();
    private final Map<String, JsonObject> locations = new HashMap<>(), webLogins = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    final Map<String, List<String>> logUploads = new HashMap<>();
    final List<JsonObject> complaints = new ArrayList<>();

    UserApi(StubServer s) {
        st = s.st;
        s.add("POST /api/user/phone/public/checkExist", r -> {
            String uid = st.byPhone.get(Store.phoneKey(r.s("phone"), r.s("phoneCode")));
            return J.o("exist", uid != null, "firstLogin", uid != null && !st.pwd.containsKey(uid));
        });
        // The login screen reads "0000000" as "this number has an account": a sent code answers without one.
        s.add("POST /api/user/phone/public/send-token", r -> {
            st.newCode(Store.phoneKey(r.s("phone"), r.s("phoneCode")));
            return J.o();
        });
        s.add("POST /api/user/phone/public/send-otp", r -> {
            String key = Store.phoneKey(r.s("phone"), r.s("phoneCode"));
            if (!st.byPhone.containsKey(key)) return J.o("code", "#1000404");
            st.newCode(key);
            return J.o("code", "0000000");
        });
        s.add("POST /api/user/phone/public/check-code", r -> {
            String key = Store.phoneKey(r.s("phone"), r.s("phoneCode"));
            st.checkCode(key, r.s("validationToken"));
            return J.o("evidence", st.newEvidence(key), "otpType", r.s("otpType"));
        });
        s.add("POST /api/user/phone/public/login", r -> {
            String key = Store.phoneKey(r.s("phone"), r.s("phoneCode"));
            String uid = st.byPhone.get(key);
            if (uid == null) throw new Fail("#1000404", "this phone number is not registered");
            if (!key.equals(st.evidences.remove(r.s("validationToken")))) st.checkCode(key, r.s("validationToken"));
            st.codes.remove(key);
            return login(r, uid);
        });
        s.add("POST /api/user/phone/public/loginByPassword", r -> {
            String uid = st.byPhone.get(Store.phoneKey(r.s("phone"), r.s("phoneCode")));
            if (uid == null) throw new Fail("#1000404", "this phone number is not registered");
            if (r.s("password") == null || !r.s("password").equals(st.pwd.get(uid))) throw new Fail("#9000510", "wrong password");
            return login(r, uid);
        });
        s.add("POST /api/user/phone/public/register", r -> {
            String key = evidence(r);
            if (st.byPhone.containsKey(key)) throw new Fail("#3000413", "this phone number is already registered");
            String nick = r.s("nickName") == null || r.s("nickName").isEmpty() ? "user" + key.substring(key.length() - 4) : r.s("nickName");
            JsonObject u = st.newUser(nick);
            String uid = J.s(u, "id");
            st.byPhone.put(key, uid);
            String[] p = key.split("-", 2);
            u.addProperty("phoneCode", p[0]);
            u.addProperty("phone", p[1]);
            u.addProperty("phoneSet", true);
            u.addProperty("country", r.s("country"));
            u.addProperty("gender", gender(r));
            u.addProperty("photoFileId", r.s("photoFileId"));
            if (r.s("passWord") != null && !r.s("passWord").isEmpty()) st.pwd.put(uid, r.s("passWord"));
            JsonElement q = r.obj().get("userQuestion");
            if (q != null && q.isJsonPrimitive() && q.getAsString().trim().startsWith("[")) q = J.parse(q.getAsString());
            if (q != null && q.isJsonArray()) setQuestions(uid, q);
            return login(r, uid);
        });
        s.add("POST /api/user/phone/public/reset-userPassword", r -> {
            String uid = resetPassword(r);
            return login(r, uid);
        });
        s.add("POST /api/user/phone/public/reset-password", r -> {
            resetPassword(r);
            return J.o();
        });
        s.add("POST /api/user/phone/loginStat", r -> stat(r, "lastLogin"));
        s.add("POST /api/user/phone/registerStat", r -> stat(r, "register"));
        s.add("POST /api/user/phone/bindPhone", r -> bindPhone(r.uid, evidence(r)));
        s.add("POST /api/user/phone/change", r -> {
            String key = Store.phoneKey(r.s("phone"), r.s("phoneCode"));
            st.checkCode(key, r.s("validationToken"));
            return bindPhone(r.uid, key);
        });

        // type: 1 login, 2 register, 3 bind, 4 change (the code screen resends with 1 when registering too)
        s.add("POST /api/user-email/public/sendEmail", r -> {
            String email = r.need("email").toLowerCase();
            if (r.i("type", 1) >= 3 && st.byEmail.containsKey(email)) throw new Fail("#3000413", "this email is already in use");
            st.newCode(email);
            return J.o();
        });
        s.add("POST /api/user-email/public/checkExist", r -> {
            String uid = st.byEmail.get(r.need("email").toLowerCase());
            return J.o("exist", uid != null, "passwordSet", uid != null && st.pwd.containsKey(uid));
        });
        s.add("POST /api/user-email/public/checkValidationToken", r -> {
            String email = r.need("email").toLowerCase();
            st.checkCode(email, r.s("validationToken"));
            st.codes.remove(email);
            return J.o("evidence", st.newEvidence(email));
        });
        s.add("POST /api/user-email/public/loginByPwd", r -> {
            String uid = st.byEmail.get(r.need("email").toLowerCase());
            if (uid == null) throw new Fail("#1000404", "this email is not registered");
            if (r.s("password") == null || !r.s("password").equals(st.pwd.get(uid))) throw new Fail("#9000510", "wrong password");
            return login(r, uid);
        });
        s.add("POST /api/user-email/public/login", r -> {
            String email = r.need("email").toLowerCase();
            String uid = st.byEmail.get(email);
            if (uid == null) throw new Fail("#1000404", "this email is not registered");
            if (!email.equals(st.evidences.remove(r.s("evidence")))) st.checkCode(email, r.s("validationToken"));
            st.codes.remove(email);
            return login(r, uid);
        });
        s.add("POST /api/user-email/public/register", r -> {
            String email = r.need("email").toLowerCase();
            if (st.byEmail.containsKey(email)) throw new Fail("#3000413", "this email is already registered");
            if (!email.equals(st.evidences.remove(r.s("evidence")))) st.checkCode(email, r.s("validationToken"));
            JsonObject u = st.newUser(r.s("nickName") == null ? email.split("@")[0] : r.s("nickName"));
            String uid = J.s(u, "id");
            st.byEmail.put(email, uid);
            u.addProperty("email", email);
            u.addProperty("gender", gender(r));
            u.addProperty("photoFileId", r.s("photoFileId"));
            if (r.s("password") != null) st.pwd.put(uid, r.s("password"));
            return J.o("email", email, "user", st.userView(uid, uid));
        });
        s.add("POST /api/user-email/bindEmail", r -> email(r, r.uid));
        s.add("POST /api/user-email/changeEmail", r -> email(r, r.uid));

        s.add("GET /api/user/user/get", r -> st.userBean(r.uid));
        s.add("POST /api/user/user/check-token", r -> J.o("valid", true, "userId", r.uid));
        s.add("GET /api/user/user/get-by-id/{id}", r -> {
            JsonObject u = st.userView(r.s("id"), r.uid), c = st.contact(r.uid, r.s("id"));
            if (c != null) u.add("chatContactDto", ContactApi.dto(st, c, r.uid));
            return u;
        });
        s.add("POST /api/user/user/change", r -> set(r.uid, "firstName", r.s("firstName"), "lastName", r.s("lastName")));
        s.add("POST /api/user/user/submit-info", r -> set(r.uid, "firstName", r.s("firstName")));
        s.add("POST /api/user/user/change-gender", r -> set(r.uid, "gender", gender(r)));
        s.add("POST /api/user/user/change-photo", r -> set(r.uid, "photoFileId", r.s("newPhotoId")));
        s.add("POST /api/user/user/editNickName", r -> set(r.uid, "nickname", r.need("nickName"), "nickName", r.s("nickName")));
        s.add("POST /api/user/user/change-bcid", r -> {
            String bcId = r.need("userName");
            for (JsonObject u : st.users.values()) {
                if (bcId.equalsIgnoreCase(J.s(u, "bcId")) && !J.s(u, "id").equals(r.uid)) throw new Fail("#9000020", "this ID is taken");
            }
            return set(r.uid, "bcId", bcId, "username", bcId); // the app shows username as the custom ID
        });
        s.add("POST /api/user/user/change-password", r -> {
            String old = st.pwd.get(r.uid);
            if (old != null && !old.equals(r.s("oldPassword"))) throw new Fail("#9000510", "old password is wrong");
            st.pwd.put(r.uid, r.need("newPassword"));
            return J.o();
        });
        s.add("POST /api/user/user/setPassword", r -> {
            st.pwd.put(r.uid, r.need("password"));
            return J.o();
        });
        s.add("POST /api/user/user/change-phone-mute", r -> flags(r, "phoneMute", "phoneMute"));
        s.add("POST /api/user/user/change-serach", r -> {
            JsonObject u = st.user(r.uid);
            for (String k : new String[]{"findByNearby", "findByEmail", "findByMoment", "findByPhone", "findByUsername",
                    "friendConfirmation", "recommendContacts"}) {
                if (r.has(k)) u.addProperty(k, r.b(k));
            }
            return J.o("userId", r.uid);
        });
        s.add("POST /api/user/user/showPhoneState", r -> flags(r, "showPhone", "showPhone"));
        s.add("POST /api/user/user/showEmailState", r -> flags(r, "showEmail", "showEmail"));
        s.add("POST /api/user/user/emailHidden", r -> flags(r, "emailHidden", "emailHidden"));
        s.add("POST /api/user/user/showMomentState", r -> flags(r, "showMoment", "showMoment"));
        s.add("POST /api/user/user/inputState", r -> flags(r, "showInputState", "showInputState"));
        for (String k : new String[]{"setUserAcceptVoiceCalls:isAcceptVoiceCalls", "setUserCanAddFriends:isCanAddFriends",
                "setUserPrivateChatCannotTakeScreenshots:isPrivateChatCannotTakeScreenshots",
                "setScreenContentProtection:screenContentProtection", "setOpenPointTransferNotice:openPointTransferNotice"}) {
            String[] p = k.split(":");
            s.add("POST /api/user/user/" + p[0], r -> {
                // the app sends {status} as query parameters for most of these, and the body for screen protection
                JsonObject b = r.obj();
                if (b.entrySet().isEmpty() && r.query.isEmpty()) throw new Fail("#0000400", "value is required");
                String v = r.query.isEmpty() ? b.entrySet().iterator().next().getValue().getAsString() : r.query.values().iterator().next();
                st.user(r.uid).addProperty(p[1], "true".equals(v) || "1".equals(v) ? 1 : 0);
                return J.o();
            });
        }
        for (String k : new String[]{"File", "Image", "Video"}) {
            s.add("POST /api/user/user/setAuto" + k + "Download", r -> {
                st.user(r.uid).addProperty("auto" + k + "Download", r.i("autoDownloadType", 1));
                return J.o();
            });
        }
        s.add("POST /api/user/user/pc-online-status", r -> pcStatus(r.uid));
        s.add("POST /api/user/user/pc-offline", r -> pc(r.uid, false));
        s.add("POST /api/user/user/setUserRealName", r -> {
            JsonObject rn = J.o("realName", r.need("realName"), "idType", r.i("idType", 1), "idNumber", r.need("idNumber"), "status", 1);
            st.user(r.uid).add("userRealName", rn);
            return J.ok(rn);
        });
        s.add("POST /api/user/user/modifySecurityCode", r -> {
            if (st.pwd.containsKey(r.uid) && !st.pwd.get(r.uid).equals(r.s("passWord"))) throw new Fail("#9000510", "wrong password");
            st.user(r.uid).addProperty("securityCode", r.need("securityCode"));
            return J.o();
        });
        s.add("POST /api/user/user/setPaymentPwd", r -> {
            JsonElement q = r.obj().get("questionList");
            if (q != null && q.isJsonArray()) checkAnswers(r.uid, q.getAsJsonArray());
            else if (r.s("evidence") == null || st.evidences.remove(r.s("evidence")) == null) throw new Fail("#9000030", "verification expired", 400);
            return payPwd(r);
        });
        s.add("POST /api/user/user/setFirstUserPaymentPwd", r -> {
            if (st.payPwd.containsKey(r.uid)) throw new Fail("#9000031", "payment password already set");
            JsonElement q = r.obj().get("questionList");
            if (q != null && q.isJsonArray()) checkAnswers(r.uid, q.getAsJsonArray());
            return payPwd(r);
        });
        s.add("POST /api/user/user/bind-alipay-account", r -> {
            set(r.uid, "bindAlipay", true, "alipayUserName", r.s("alipayUserName"), "alipayUserMobile", r.s("alipayUserMobile"));
            return J.o();
        });
        s.add("GET /api/user/user/get-alipay-account-auth-sign", r -> J.ok("apiname=com.alipay.account.auth&app_id=stub&target_id=" + r.uid
                + "&sign=" + Store.md5(r.uid + Store.SIGN_KEY)));
        s.add("POST /system/admin/delete-talk-account", r -> {
            String ev = r.need("evidence");
            if (!ev.equals(st.pwd.get(r.uid)) && st.evidences.remove(ev) == null) {
                throw new Fail("#9000510", "wrong password");
            }
            deleteUser(r.uid);
            return J.o();
        });
        s.add("POST /api/user/user/list-by-keyword", r -> {
            String kw = r.need("keyword").replace("+", "").toLowerCase();
            JsonObject out = J.o();
            for (JsonObject u : st.users.values()) {
                String id = J.s(u, "id");
                if (id.equals(r.uid)) continue;
                if (kw.equalsIgnoreCase(J.s(u, "bcId")) && J.b(u, "findByUsername")) out.add("bcIdUser", st.userView(id, r.uid));
                String phone = J.s(u, "phone");
                if (phone != null && (kw.equals(phone) || kw.equals(J.s(u, "phoneCode") + phone)) && J.b(u, "findByPhone")) {
                    out.add("phoneUser", st.userView(id, r.uid));
                }
                if (kw.equalsIgnoreCase(J.s(u, "email")) && J.b(u, "findByEmail")) out.add("emailUser", st.userView(id, r.uid));
            }
            return out;
        });
        s.add("GET /api/user/user/search", r -> {
            st.operator(r.uid);
            String kw = r.s("search") == null ? "" : r.s("search").toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : st.users.values()) {
                if ((J.s(u, "id") + " " + J.s(u, "nickname") + " " + J.s(u, "bcId") + " " + J.s(u, "phone")).toLowerCase().contains(kw)) {
                    found.add(st.userView(J.s(u, "id"), r.uid));
                }
            }
            return J.o("users", J.page(found, r.page(), r.i("size", 1000)));
        });
        s.add("POST /api/user/user/prohibitUser", r -> enable(r, false));
        s.add("POST /api/user/user/unProhibitUser", r -> enable(r, true));
        s.add("POST /api/user/user/sendInviteEmail", r -> J.o("sent", r.bodyList().size()));
        s.add("POST /api/user/user/addAppLogUploadRecord", r -> {
            logUploads.computeIfAbsent(r.uid, k -> new ArrayList<>()).add(r.need("logPath"));
            return J.o("logPath", r.s("logPath"));
        });
        s.add("GET /api/user/user/startUpDevice", r -> J.o());

        s.add("GET /api/user/user/public/code-status/{code}", r -> webLogin(r.s("code")));
        s.add("POST /api/user/user/scan-code", r -> scan(r, 1));
        s.add("POST /api/user/user/qrLogin", r -> scan(r, 2));
        s.add("GET /api/merchant/promoter/get", r -> {
            JsonObject u = st.user(r.uid);
            return J.o("status", J.i(u, "promoter"), "url", J.i(u, "promoter") == 1 ? s.baseUrl() + "h5/promoter?u=" + r.uid : "");
        });
        s.add("POST /api/merchant/promoter/scan-code", r -> scan(r, 1));
        s.add("POST /api/merchant/promoter/qrLogin", r -> scan(r, 2));

        s.add("POST /api/user/question/reg/questions", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String[] q : QUESTIONS) l.add(J.o("code", q[0], "title", q[1]));
            return l;
        });
        s.add("POST /api/user/question/user/questions", r -> {
            String uid = r.uid != null ? r.uid : st.byPhone.get(Store.phoneKey(r.s("phone"), r.s("phoneCode")));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : questions.getOrDefault(uid, new ArrayList<>())) l.add(J.o("code", J.s(q, "code"), "title", J.s(q, "title")));
            return l;
        });
        s.add("POST /api/user/question/add", r -> {
            String uid = r.uid != null ? r.uid : st.byPhone.get(Store.phoneKey(r.s("phone"), r.s("phoneCode")));
            setQuestions(uid, r.obj().get("questionList"));
            return J.o();
        });
        s.add("POST /api/user/question/verify", r -> {
            String uid = st.byPhone.get(Store.phoneKey(r.s("phone"), r.s("phoneCode")));
            for (JsonObject q : questions.getOrDefault(uid, new ArrayList<>())) {
                if (J.s(q, "code").equals(r.s("questionCode"))) return J.s(q, "answer").equals(r.s("questionAnswer"));
            }
            return false;
        });
        s.add("POST /api/user/remind/setting", r -> {
            st.user(r.uid).addProperty("remind" + r.s("remindType"), r.b("status"));
            return J.o("remindType", r.i("remindType", 0), "status", r.b("status"));
        });
        s.add("POST /api/user/font/sizeSetting", r -> {
            st.user(r.uid).addProperty("fontSize", r.s("fontSize"));
            return J.o("fontSize", r.s("fontSize"));
        });

        s.add("GET /api/user/hy/classify", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Object[] g : VIP_GOODS) {
                l.add(J.o("id", g[0], "goods_id", g[0], "goods_name", g[1], "days", g[2], "price", g[3], "originalPrice", (Double) g[3] * 1.2, "hyType", g[4]));
            }
            return J.ok(l);
        });
        s.add("GET /api/user/hy/get/{userId}", r -> st.vip(r.s("userId")));
        s.add("POST /api/user/hy/buy", r -> {
            st.operator(r.uid);
            grantVip(st, r.need("userId"), r.i("days", 0), goods(r.s("classificationKey")));
            return J.o();
        });
        s.add("POST /api/user/hy/purchase2", r -> {
            Object[] g = goods(r.s("classificationKey"));
            double price = (Double) g[3];
            int method = r.i("paymentMethod", 3);
            String to = r.s("userId") == null || r.s("userId").isEmpty() ? r.uid : r.s("userId");
            if (method == 3) {
                st.checkPay(r.uid, r.s("paymentPwd"));
                st.moveMoney(r.uid, null, price, 5, "VIP " + g[1]);
                grantVip(st, to, (Integer) g[2], g);
                return J.ok(J.o("orderAlipayStr", null));
            }
            JsonObject order = WalletApi.outsideOrder(st, r.uid, price, method, "vip");
            order.addProperty("vipUser", to);
            order.addProperty("goods", (String) g[0]);
            return J.ok(J.o("orderAlipayStr", WalletApi.payString(order)));
        });

        s.add("POST /api/user/complaint/getComplaintTypes", r -> complaintTypes("user"));
        s.add("POST /api/user/complaint/addComplaint", r -> {
            complaints.add(J.o("reporter", r.uid, "body", r.obj(), "createdAtLong", Store.now()));
            return J.o();
        });
        s.add("GET /api/user/location/remove", r -> {
            locations.remove(r.uid);
            return J.o();
        });
        s.add("POST /api/user/location/save", r -> {
            locations.put(r.uid, J.o("latitude", r.d("latitude"), "longitude", r.d("longitude"), "updatedAtLong", Store.now()));
            return J.o();
        });
        s.add("GET /api/user/location/search", r -> {
            double lat = r.d("latitude"), lon = r.d("longitude");
            List<JsonObject> near = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : locations.entrySet()) {
                JsonObject u = st.users.get(e.getKey());
                if (u == null || e.getKey().equals(r.uid) || !J.b(u, "findByNearby")) continue;
                if (r.s("gender") != null && !r.s("gender").isEmpty() && !r.s("gender").equals(J.s(u, "gender"))) continue;
                double dist = distance(lat, lon, J.d(e.getValue(), "latitude"), J.d(e.getValue(), "longitude"));
                JsonObject v = st.userView(e.getKey(), r.uid);
                v.addProperty("distance", Math.round(dist));
                v.addProperty("userId", e.getKey());
                v.add("user", st.userView(e.getKey(), r.uid));
                near.add(v);
            }
            near.sort((a, b) -> Long.compare(J.l(a, "distance"), J.l(b, "distance")));
            return J.page(near, 0, r.i("size", 50));
        });

        s.add("POST /api/qr-code/user/{qrType}", r -> qrCode(r.s("qrType"), "user", r.uid));
        s.add("POST /api/qr-code/channel", r -> qrCode("GROUP", "channel", r.need("channelId")));
        s.add("GET /api/qr-code/info/{qrId}", r -> {
            JsonObject q = qr.get(r.s("qrId"));
            if (q == null) throw new Fail("#1000404", "QR code not found");
            JsonObject out = J.o("qrType", J.s(q, "qrType"));
            if ("user".equals(J.s(q, "kind"))) out.add("user", st.userView(J.s(q, "target"), r.uid));
            else out.add("channel", st.channelView(J.s(q, "target"), r.uid));
            return out;
        });

        s.add("GET /api/promote-activity/query-activity-entrance-icon", r -> J.o("id", null));
        s.add("GET /api/promote-activity/query-return-list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : ContactApi.phoneBook(st, r.uid)) {
                String key = Store.phoneKey(J.s(c, "phoneCode"), J.s(c, "phone"));
                l.add(J.o("name", J.s(c, "name"), "phoneNumber", J.s(c, "phone"), "registered", st.byPhone.containsKey(key) || st.byPhone.containsValue(J.s(c, "phone")), "checked", false));
            }
            return l;
        });
        s.add("POST /api/user-point-task/get-return-point", r -> J.o("recallUserId", r.s("recallUserId"), "point", 0));
    }

    private JsonObject login(Req r, String uid) {
        JsonObject u = st.user(uid);
        if (!J.b(u, "enabled")) throw new Fail("#9000050", "this account is banned");
        // signed in on another device: the device signed in before is told to sign out (101)
        String device = r.headers.get("talk-device-id"), before = device == null ? null : devices.put(uid, device);
        if (before != null && !before.equals(device)) st.srv.stomp.push(uid, 101, J.o("userId", uid), null);
        return st.userBean(uid);
    }

    /** The phone key an evidence (from check-code) was issued for; refused when unknown. */
    private String evidence(Req r) {
        String key = st.evidences.remove(r.s("evidence"));
        if (key == null) throw new Fail("#9000030", "verification expired, request a new code", 400);
        return key;
    }

    private String resetPassword(Req r) {
        String key = Store.phoneKey(r.s("phone"), r.s("phoneCode"));
        String uid = st.byPhone.get(key);
        if (uid == null) throw new Fail("#1000404", "this phone number is not registered");
        if (!key.equals(st.evidences.remove(r.s("evidence")))) throw new Fail("#9000030", "verification expired", 400);
        st.pwd.put(uid, r.need("newPassword"));
        return uid;
    }

    private JsonObject bindPhone(String uid, String key) {
        String other = st.byPhone.get(key);
        if (other != null && !other.equals(uid)) throw new Fail("#3000413", "this phone number is already bound");
        st.byPhone.values().remove(uid);
        st.byPhone.put(key, uid);
        String[] p = key.split("-", 2);
        set(uid, "phoneCode", p[0], "phone", p[1], "phoneSet", true);
        return J.o();
    }

    private JsonObject email(Req r, String uid) {
        String email = r.need("email").toLowerCase();
        if (!email.equals(st.evidences.remove(r.s("evidence")))) st.checkCode(email, r.has("validationToken") ? r.s("validationToken") : r.s("evidence"));
        st.codes.remove(email);
        String other = st.byEmail.get(email);
        if (other != null && !other.equals(uid)) throw new Fail("#3000413", "this email is already bound");
        st.byEmail.values().remove(uid);
        st.byEmail.put(email, uid);
        st.user(uid).addProperty("email", email);
        return J.o();
    }

    /** The app sends MALE/FEMALE but shows "M" as male and any other value as female. */
    private static String gender(Req r) {
        String g = r.s("gender");
        return "MALE".equals(g) ? "M" : "FEMALE".equals(g) ? "F" : g;
    }

    private JsonObject stat(Req r, String what) {
        st.user(r.uid).add(what, J.o("deviceModel", r.headers.get("devicemodel"), "deviceBrand", r.headers.get("devicebrand"),
                "country", r.headers.get("country"), "at", Store.now()));
        return J.o();
    }

    private JsonObject set(String uid, Object... kv) {
        JsonObject u = st.user(uid);
        for (int i = 0; i < kv.length; i += 2) u.add((String) kv[i], J.t(kv[i + 1]));
        return st.userView(uid, uid);
    }

    private JsonObject flags(Req r, String key, String field) {
        st.user(r.uid).addProperty(field, r.b(key));
        return J.o();
    }

    private JsonObject payPwd(Req r) {
        String plain = Store.rsaDecrypt(r.need("paymentPwd"));
        if (plain == null) throw new Fail("#0000400", "payment password cannot be read");
        st.payPwd.put(r.uid, plain);
        return J.o();
    }

    private void setQuestions(String uid, JsonElement list) {
        if (uid == null || list == null || !list.isJsonArray()) throw new Fail("#0000400", "questionList is required");
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject q = e.getAsJsonObject();
            String title = J.s(q, "title");
            for (String[] k : QUESTIONS) if (k[0].equals(J.s(q, "code"))) title = k[1];
            l.add(J.o("code", J.s(q, "code"), "title", title, "answer", J.s(q, "answer")));
        }
        questions.put(uid, l);
        st.user(uid).addProperty("questionSet", true);
    }

    private void checkAnswers(String uid, JsonArray given) {
        for (JsonElement e : given) {
            JsonObject g = e.getAsJsonObject();
            boolean ok = false;
            for (JsonObject q : questions.getOrDefault(uid, new ArrayList<>())) {
                ok |= J.s(q, "code").equals(J.s(g, "code")) && J.s(q, "answer").equals(J.s(g, "answer"));
            }
            if (!ok) throw new Fail("#9000032", "security answer is wrong");
        }
    }

    private JsonObject enable(Req r, boolean on) {
        st.operator(r.uid);
        String uid = r.need("userId");
        st.user(uid).addProperty("enabled", on);
        if (!on) {
            st.tokens.values().removeIf(uid::equals);
            st.srv.stomp.push(uid, 101, J.o("userId", uid), null);
        }
        return J.o();
    }

    private void deleteUser(String uid) {
        st.users.remove(uid);
        st.byPhone.values().remove(uid);
        st.byEmail.values().remove(uid);
        st.tokens.values().removeIf(uid::equals);
        for (Map<String, JsonObject> m : st.contacts.values()) m.remove(uid);
        st.contacts.remove(uid);
        for (String cid : new ArrayList<>(st.members.keySet())) st.members(cid).remove(uid);
    }

    private JsonObject webLogin(String code) {
        return webLogins.computeIfAbsent(code, k -> J.o("code", k, "status", 0, "createdAtLong", Store.now()));
    }

    /** Web login by QR: scan marks the code scanned (1), confirm (2) hands the web side this user's token. */
    private JsonObject scan(Req r, int status) {
        JsonObject w = webLogin(r.need("code"));
        if (status == 2 && J.i(w, "status") < 1) throw new Fail("#9000060", "scan the code first");
        w.addProperty("status", status);
        w.addProperty("userId", r.uid);
        if (status == 2) w.addProperty("token", st.token(r.uid));
        if (status == 2) pc(r.uid, true);
        return J.o("status", status);
    }

    /** The user's desktop session as PcOnlineBean / PCOnlineStatusResponse read it. */
    private JsonObject pcStatus(String uid) {
        JsonObject u = st.user(uid);
        return J.o("pcOnline", J.b(u, "pcOnline"), "pcOs", "", "phoneMute", J.b(u, "phoneMute"));
    }

    /** A desktop signs in (QR login confirmed) or out: the phone is told on its socket (107). */
    private JsonObject pc(String uid, boolean online) {
        st.user(uid).addProperty("pcOnline", online);
        st.srv.stomp.push(uid, 107, pcStatus(uid), null);
        return J.o();
    }

    private JsonObject qrCode(String type, String kind, String target) {
        for (JsonObject q : qr.values()) {
            if (target.equals(J.s(q, "target")) && kind.equals(J.s(q, "kind"))) return J.o("qrType", type, "qrCodeId", J.s(q, "id"));
        }
        String id = "q" + st.id() + "-type:" + type;
        qr.put(id, J.o("id", id, "qrType", type, "kind", kind, "target", target));
        return J.o("qrType", type, "qrCodeId", id);
    }

    static Object[] goods(String key) {
        for (Object[] g : VIP_GOODS) if (g[0].equals(key)) return g;
        throw new Fail("#0000400", "unknown VIP goods " + key);
    }

    static void grantVip(Store st, String uid, int days, Object[] g) {
        JsonObject u = st.user(uid);
        long from = Math.max(Store.now(), J.l(u, "vipEndTime"));
        u.addProperty("vipEndTime", from + days * 86400000L);
        u.addProperty("vipType", (Integer) g[4]);
        u.add("hy", st.vip(uid));
    }

    static List<JsonObject> complaintTypes(String what) {
        List<JsonObject> l = new ArrayList<>();
        String[] types = {"Spam", "Fraud", "Harassment", "Illegal content", "Other"};
        for (int i = 0; i < types.length; i++) {
            JsonArray sub = new JsonArray();
            sub.add(J.o("subType", i * 10 + 1, "subTypeDesc", types[i] + " (" + what + ")"));
            l.add(J.o("type", i + 1, "desc", types[i], "subTypes", sub));
        }
        return l;
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
