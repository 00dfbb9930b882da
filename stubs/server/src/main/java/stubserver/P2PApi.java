package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 1:1 call sessions of the older REST flow (invite 304, refuse 305, accepted elsewhere 307, voice switch 308) and ICE servers. */
class P2PApi {
    private final Store st;
    private final Map<String, JsonObject> calls = new LinkedHashMap<>();

    P2PApi(StubServer s) {
        st = s.st;
        s.add("GET /system/admin/getIceServices", r -> new ArrayList<>());
        s.add("POST /api/opentok/chat/contract-info", r -> {
            String cid = r.need("channelId");
            if (!st.isMember(cid, r.uid)) throw new Fail("#1000404", "not a member of this chat");
            String sid = "c" + st.id();
            JsonObject call = J.o("sessionId", sid, "channelId", cid, "userId", r.uid, "userName", J.s(st.user(r.uid), "nickname"),
                    "photoFileId", J.s(st.user(r.uid), "photoFileId"), "type", r.s("type") == null ? "AUDIO" : r.s("type"), "accept", false,
                    "createdAtLong", Store.now());
            calls.put(sid, call);
            for (String m : st.members(cid).keySet()) if (!m.equals(r.uid)) st.srv.stomp.push(m, 304, call, null);
            return call;
        });
        s.add("GET /api/opentok/chat/get-mine", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : calls.values()) {
                if (!r.uid.equals(J.s(c, "userId")) && st.isMember(J.s(c, "channelId"), r.uid) && Store.now() - J.l(c, "createdAtLong") < 60000) l.add(c);
            }
            return l;
        });
        s.add("POST /api/opentok/chat/accept-chat", r -> {
            JsonObject c = call(r);
            c.addProperty("accept", true);
            for (String m : st.members(J.s(c, "channelId")).keySet()) st.srv.stomp.push(m, 307, c, null);
            return c;
        });
        s.add("POST /api/opentok/chat/change-chat", r -> {
            JsonObject c = call(r);
            c.addProperty("type", "AUDIO");
            for (String m : st.members(J.s(c, "channelId")).keySet()) if (!m.equals(r.uid)) st.srv.stomp.push(m, 308, c, null);
            return J.o("statusCode", 200);
        });
        s.add("POST /api/opentok/chat/disconnect", r -> {
            JsonObject c = calls.remove(r.need("sessionId"));
            if (c == null) return J.o("statusCode", 404);
            c.addProperty("disconnectType", r.i("disconnectType", 0));
            for (String m : st.members(J.s(c, "channelId")).keySet()) if (!m.equals(r.uid)) st.srv.stomp.push(m, 305, c, null);
            return J.o("statusCode", 200);
        });
    }

    private JsonObject call(Req r) {
        JsonObject c = calls.get(r.need("sessionId"));
        if (c == null || !st.isMember(J.s(c, "channelId"), r.uid)) throw new Fail("#1000404", "call not found");
        return c;
    }
}
