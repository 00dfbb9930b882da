package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** App settings: version check, push tokens, feedback, remind settings, system notifications, health. */
class SettingApi {
    /** The newest app version; null = whatever version asks is the newest. */
    String latestVersion;
    private final Store st;
    final Map<String, String> pushTokens = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int customerServiceNumber = 1;
    private String notifyChannel;

    SettingApi(StubServer s) {
        st = s.st;
        s.add("POST /api/version/public/getVersion", r -> {
            String v = r.s("versionNo") == null ? "0" : r.s("versionNo");
            String latest = latestVersion == null || compare(latestVersion, v) < 0 ? v : latestVersion;
            boolean newer = compare(latest, v) > 0;
            return J.o("sysType", "android", "versionNo", latest, "hasUpdate", newer, "forceUpdate", false, "showEntrance", true,
                    "updateContent", newer ? "A newer version is available" : "", "androidDownloadUrl", s.baseUrl() + "download/app.apk",
                    "customerServiceNumber", customerServiceNumber);
        });
        s.add("POST /api/version/public/set-customer-service-number", r -> {
            customerServiceNumber = r.i("number", customerServiceNumber);
            return J.o("number", customerServiceNumber);
        });
        s.add("GET /system/admin/public/health", r -> J.o("status", "UP"));
        s.add("POST /api/chat/pushy/register", r -> {
            pushTokens.put(r.uid, r.need("deviceToken"));
            return J.o("deviceToken", r.s("deviceToken"));
        });
        s.add("POST /api/chat/pushy/logout", r -> {
            pushTokens.remove(r.uid);
            return J.o();
        });
        s.add("POST /api/userfeedback/getFeedbackTypeList", r -> {
            String parent = r.s("parentLevel") == null || r.s("parentLevel").isEmpty() ? "0" : r.s("parentLevel");
            List<JsonObject> l = new ArrayList<>();
            String[] names = "0".equals(parent) ? new String[]{"Bug", "Suggestion", "Account", "Payment"} : new String[]{"Detail A", "Detail B"};
            for (int i = 0; i < names.length; i++) {
                boolean top = "0".equals(parent); // a top-level type is named by feedbackFirst alone
                l.add(J.o("id", parent + "-" + (i + 1), "feedbackContent", top ? "" : names[i], "feedbackFirst", top ? names[i] : parent, "feedbackParentLevel", parent,
                        "feedbackPrefix", names[i].substring(0, 1), "status", 1));
            }
            return l;
        });
        s.add("POST /api/userfeedback/feedback", r -> {
            JsonObject f = J.copy(r.obj());
            f.addProperty("userId", r.uid);
            f.addProperty("createdAtLong", Store.now());
            feedback.add(f);
            return J.o("id", st.id());
        });
        s.add("POST /api/userRemindSettingNew/updateUserRemindSetting", r -> {
            JsonObject rs = st.remind(r.uid);
            for (String k : new ArrayList<>(rs.keySet())) if (r.has(k)) rs.add(k, k.endsWith("Sound") ? J.t(r.s(k)) : J.t(r.i(k, 1)));
            return rs;
        });
        s.add("POST /api/userRemindSettingNew/resetSettings", r -> {
            st.user(r.uid).remove("remindSetting");
            return st.remind(r.uid);
        });
        s.add("POST /api/notify/public/sendNotify", r -> {
            String data = r.need("data");
            if (!Store.md5(data + Store.SIGN_KEY).equalsIgnoreCase(r.s("sign"))) throw new Fail("#0000401", "signature mismatch");
            JsonObject req = J.parse(Store.aesDecrypt(data)).getAsJsonObject();
            st.operator(r.uid);
            if (notifyChannel == null) {
                notifyChannel = J.s(st.newChannel(5, "System", r.uid), "id");
            }
            for (String u : st.users.keySet()) st.addMember(notifyChannel, u, null);
            String text = J.s(req, "message") != null ? J.s(req, "message") : J.s(req, "content");
            st.sys(notifyChannel, r.uid, 66, text == null ? req.toString() : text);
            return st.channelView(notifyChannel, r.uid);
        });
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
