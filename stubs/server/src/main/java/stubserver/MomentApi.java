package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Moments: posts with attachments, likes, comments, the owner's notification lists (comments, likes) and unread counts. */
class MomentApi {
    private final Store st;
    private final Map<String, JsonObject> moments = new LinkedHashMap<>(), comments = new LinkedHashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>(), hiddenFor = new HashMap<>();
    private final List<JsonObject> notes = new ArrayList<>();
    private final Map<String, String> profiles = new HashMap<>();
    private final List<JsonObject> complaints = new ArrayList<>();

    MomentApi(StubServer s) {
        st = s.st;
        s.add("POST /api/moment/add", r -> {
            String id = st.id();
            JsonArray att = new JsonArray();
            JsonElement in = r.obj().get("attachmentInfos");
            if (in != null && in.isJsonArray()) {
                for (JsonElement a : in.getAsJsonArray()) {
                    JsonObject o = a.isJsonObject() ? J.copy(a.getAsJsonObject()) : J.o("path", a.getAsString());
                    o.addProperty("id", st.id());
                    o.addProperty("momentId", id);
                    att.add(o);
                }
            }
            moments.put(id, J.o("id", id, "momentId", id, "userId", r.uid, "content", r.s("content"), "type", r.i("type", 1),
                    "location", r.s("location"), "latitude", r.d("latitude"), "longitude", r.d("longitude"), "visible", r.i("visible", 0),
                    "comments", r.s("comments"), "momentAttachmentVoList", att, "createdAtLong", Store.now()));
            return J.o("id", id);
        });
        s.add("POST /api/moment/delete", r -> {
            JsonObject m = moment(r.need("id"), r.uid);
            if (!r.uid.equals(J.s(m, "userId"))) throw new Fail("#0000403", "not your moment");
            moments.remove(J.s(m, "id"));
            return J.o();
        });
        s.add("POST /api/moment/indifferent", r -> {
            hiddenFor.computeIfAbsent(r.uid, k -> new HashSet<>()).add(r.need("id"));
            return J.o();
        });
        s.add("GET /api/moment/query", r -> view(moment(r.need("momentId"), r.uid), r.uid, r.d("latitude"), r.d("longitude")));
        s.add("GET /api/moment/query-moment-list", r -> {
            long before = r.l("beforeId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : moments.values()) {
                if (before > 0 && J.l(m, "id") >= before) continue;
                if (canSee(m, r.uid) && !hiddenFor.getOrDefault(r.uid, new HashSet<>()).contains(J.s(m, "id"))) {
                    l.add(0, view(m, r.uid, r.d("latitude"), r.d("longitude")));
                }
            }
            return J.page(l, before > 0 ? 0 : r.page(), r.size());
        });
        s.add("GET /api/moment/homepage", r -> {
            String who = r.s("userId") == null ? r.uid : r.s("userId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : moments.values()) if (who.equals(J.s(m, "userId")) && canSee(m, r.uid)) l.add(0, view(m, r.uid, 0, 0));
            return J.o("momentSummaryVoPage", J.page(l, r.page(), r.size()), "profiles", profiles.get(who), "userId", who,
                    "user", st.userView(who, r.uid));
        });
        s.add("POST /api/moment/update-homepage", r -> {
            profiles.put(r.uid, r.s("profiles"));
            return J.o();
        });
        s.add("GET /api/moment/query-moment-unread", r -> J.o("commentUnreadCount", unread(r.uid, 1), "thumbUnreadCount", unread(r.uid, 2)));
        s.add("POST /api/moment-thumb/thumb-up", r -> {
            String key = likeKey(r);
            if (likes.computeIfAbsent(key, k -> new HashSet<>()).add(r.uid)) {
                JsonObject m = moment(r.need("momentId"), r.uid);
                String owner = r.i("type", 1) == 2 ? J.s(comment(r.need("commentId")), "userId") : J.s(m, "userId");
                note(owner, 2, r.uid, m, null);
            }
            return J.o("thumbs", likes.get(key).size());
        });
        s.add("POST /api/moment-thumb/cancel", r -> {
            String key = likeKey(r);
            likes.getOrDefault(key, new HashSet<>()).remove(r.uid);
            return J.o("thumbs", likes.getOrDefault(key, new HashSet<>()).size());
        });
        s.add("POST /api/moment-comment/add", r -> {
            JsonObject m = moment(r.need("momentId"), r.uid);
            String id = st.id(), target = r.s("targetUserId");
            JsonObject c = J.o("id", id, "momentId", J.s(m, "id"), "userId", r.uid, "targetUserId", target, "content", r.need("content"),
                    "createdAtLong", String.valueOf(Store.now()));
            comments.put(id, c);
            note(J.s(m, "userId"), 1, r.uid, m, c);
            if (target != null && !target.isEmpty() && !target.equals(J.s(m, "userId"))) note(target, 1, r.uid, m, c);
            return commentView(c, r.uid);
        });
        s.add("POST /api/moment-comment/delete", r -> {
            JsonObject c = comment(r.need("id"));
            JsonObject m = moments.get(J.s(c, "momentId"));
            if (!r.uid.equals(J.s(c, "userId")) && (m == null || !r.uid.equals(J.s(m, "userId")))) throw new Fail("#0000403", "not your comment");
            comments.remove(J.s(c, "id"));
            return J.o();
        });
        s.add("GET /api/moment-comment/query-comment-list", r -> notes(r, 1, true, 0, Long.MAX_VALUE));
        s.add("GET /api/moment-comment/query-comment-list-after-id", r -> notes(r, 1, false, r.l("id") + 1, Long.MAX_VALUE));
        s.add("GET /api/moment-comment/query-comment-list-before-id", r -> notes(r, 1, false, 0, r.l("id") - 1));
        s.add("GET /api/moment-thumb/query-thumb-list", r -> notes(r, 2, true, 0, Long.MAX_VALUE));
        s.add("GET /api/moment-thumb/query-thumb-list-after-id", r -> notes(r, 2, false, r.l("id") + 1, Long.MAX_VALUE));
        s.add("GET /api/moment-thumb/query-thumb-list-before-id", r -> notes(r, 2, false, 0, r.l("id") - 1));
        s.add("GET /api/moment/complaint/getComplaintTypes", r -> UserApi.complaintTypes("moment"));
        s.add("POST /api/moment/complaint/addComplaint", r -> {
            complaints.add(J.o("reporter", r.uid, "body", r.obj(), "createdAtLong", Store.now()));
            return J.o();
        });
    }

    private boolean canSee(JsonObject m, String uid) {
        String owner = J.s(m, "userId");
        if (owner.equals(uid)) return true;
        JsonObject u = st.users.get(owner);
        if (u == null || !J.b(u, "showMoment") || st.blocked(owner, uid)) return false;
        JsonObject c = st.contact(uid, owner);
        return J.i(m, "visible") == 0 || c != null && J.i(c, "status") == 1;
    }

    private JsonObject moment(String id, String uid) {
        JsonObject m = moments.get(id);
        if (m == null || !canSee(m, uid)) throw new Fail("#1000404", "moment not found");
        return m;
    }

    private JsonObject comment(String id) {
        JsonObject c = comments.get(id);
        if (c == null) throw new Fail("#1000404", "comment not found");
        return c;
    }

    private static String likeKey(Req r) {
        return r.i("type", 1) == 2 ? "c" + r.need("commentId") : "m" + r.need("momentId");
    }

    /** MomentDetailBean for uid: likes, own like, comment count and list, distance in metres. */
    private JsonObject view(JsonObject m, String uid, double lat, double lon) {
        JsonObject v = J.copy(m);
        Set<String> l = likes.getOrDefault("m" + J.s(m, "id"), new HashSet<>());
        v.add("user", st.userView(J.s(m, "userId"), uid));
        v.addProperty("thumbs", l.size());
        v.addProperty("thumb", l.contains(uid));
        List<JsonObject> cs = new ArrayList<>();
        for (JsonObject c : comments.values()) if (J.s(m, "id").equals(J.s(c, "momentId"))) cs.add(commentView(c, uid));
        v.addProperty("commentCount", cs.size());
        v.add("momentCommentVoList", J.arr(cs));
        v.addProperty("distance", lat == 0 && lon == 0 ? 0 : (int) UserApi.distance(lat, lon, J.d(m, "latitude"), J.d(m, "longitude")));
        return v;
    }

    private JsonObject commentView(JsonObject c, String uid) {
        JsonObject v = J.copy(c);
        v.add("user", st.userView(J.s(c, "userId"), uid));
        String t = J.s(c, "targetUserId");
        if (t != null && st.users.containsKey(t)) v.add("targetUser", st.userView(t, uid));
        Set<String> l = likes.getOrDefault("c" + J.s(c, "id"), new HashSet<>());
        v.addProperty("thumbs", l.size());
        v.addProperty("thumb", l.contains(uid));
        v.addProperty("commented", uid.equals(J.s(c, "userId")));
        return v;
    }

    /** A comment (kind 1) or like (kind 2) notice for owner, with the 901/902 dot push. */
    private void note(String owner, int kind, String from, JsonObject m, JsonObject c) {
        if (owner == null || owner.equals(from)) return;
        JsonArray att = m.getAsJsonArray("momentAttachmentVoList");
        notes.add(J.o("id", st.id(), "owner", owner, "kind", kind, "momentId", J.s(m, "id"), "userId", from,
                "content", c == null ? null : J.s(c, "content"), "commentId", c == null ? null : J.s(c, "id"),
                "momentContent", J.s(m, "content"), "momentPath", att.size() > 0 ? J.s(att.get(0).getAsJsonObject(), "path") : null,
                "read", false, "createdAtLong", Store.now()));
        st.srv.stomp.push(owner, kind == 1 ? 901 : 902, J.o("momentId", J.s(m, "id"), "userId", from), null);
    }

    private int unread(String uid, int kind) {
        int n = 0;
        for (JsonObject x : notes) if (uid.equals(J.s(x, "owner")) && J.i(x, "kind") == kind && !J.b(x, "read")) n++;
        return n;
    }

    /** RemarkAndLikeContainer with the caller's comment or like notices (newest first); the "new" list marks them read. */
    private JsonObject notes(Req r, int kind, boolean unreadOnly, long from, long to) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : notes) {
            long id = J.l(x, "id");
            if (!r.uid.equals(J.s(x, "owner")) || J.i(x, "kind") != kind || id < from || id > to || unreadOnly && J.b(x, "read")) continue;
            JsonObject v = J.copy(x);
            v.add("user", st.userView(J.s(x, "userId"), r.uid));
            l.add(0, v);
            if (unreadOnly) x.addProperty("read", true);
        }
        JsonObject page = J.page(l, unreadOnly ? 0 : r.page(), unreadOnly ? Math.max(1, l.size()) : r.size());
        return kind == 1 ? J.o("commentSummaryVoPage", page) : J.o("thumbSummaryVoPage", page);
    }
}
