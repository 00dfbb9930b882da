package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Groups: create, members, invitations with audit, admins, owner, settings, mute, sub-groupings, entry/exit records, games, short URLs. */
class GroupApi {
    private final Store st;
    private final Map<String, JsonObject> batches = new LinkedHashMap<>(), shortUrls = new HashMap<>(), games = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> groupings = new HashMap<>();
    private final List<JsonObject> complaints = new ArrayList<>();

    GroupApi(StubServer s) {
        st = s.st;
        s.add("POST /api/chat/channel/group/create", r -> {
            // the app's create page sends no name: the group is then named after its first members
            String name = r.s("groupName");
            if (name == null || name.isEmpty()) {
                List<String> names = new ArrayList<>();
                names.add(J.s(st.user(r.uid), "nickname"));
                for (String u : r.list("userIds")) if (st.users.containsKey(u) && names.size() < 3) names.add(J.s(st.user(u), "nickname"));
                name = String.join(", ", names);
            }
            JsonObject ch = st.newChannel(2, name, r.uid);
            ch.addProperty("description", r.s("description"));
            ch.addProperty("thumbnailId", r.s("thumbnailId"));
            ch.addProperty("findByGroupNum", true);
            ch.addProperty("isCanAddMemberFriend", 1);
            String cid = J.s(ch, "id");
            st.addMember(cid, r.uid, null);
            for (String u : r.list("userIds")) if (st.users.containsKey(u)) join(cid, u, r.uid, 1);
            st.sys(cid, r.uid, 11, J.s(st.user(r.uid), "nickname") + " created the group");
            return st.channelView(cid, r.uid);
        });
        s.add("GET /api/chat/channel/get", r -> st.channelView(alive(r.need("id")), r.uid));
        s.add("POST /api/chat/public-channel/public/getChannelInfo", r -> st.channelView(r.need("id"), r.uid));
        s.add("GET /api/chat/channel/getByGroupNum/{groupNum}", r -> {
            for (JsonObject c : st.channels.values()) {
                if (r.s("groupNum").equals(J.s(c, "groupNum")) && J.b(c, "findByGroupNum")) return st.channelView(J.s(c, "id"), r.uid);
            }
            throw new Fail("#1000404", "group not found");
        });
        s.add("GET /api/chat/channel/group/list", r -> {
            st.operator(r.uid);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st.channels.values()) if (J.i(c, "type") == 2) l.add(st.channelView(J.s(c, "id"), r.uid));
            return J.ok(l);
        });
        s.add("POST /api/channel/point/searchMyChannel", r -> J.ok(J.o("chatChannelDto", myGroups(r.s("userId") == null ? r.uid : r.s("userId"), r.i("type", 0)))));
        s.add("POST /api/chat/channel/searchMyChannel", r -> J.o("chatChannelDto", myGroups(r.s("userId") == null ? r.uid : r.s("userId"), r.i("type", 0))));
        s.add("POST /api/chat/channel/disbandGroup", r -> {
            String cid = r.need("id");
            owner(cid, r.uid);
            st.sys(cid, r.uid, 62, J.s(st.user(r.uid), "nickname") + " disbanded the group");
            for (String u : new ArrayList<>(st.members(cid).keySet())) st.removeMember(cid, u);
            st.channel(cid).addProperty("status", 0);
            return J.o();
        });
        s.add("POST /api/chat/channel/leave", r -> leave(r.need("channelId"), r.uid));
        s.add("POST /api/chat/channel/delete-leave", r -> {
            String cid = r.need("channelId");
            JsonObject v = st.channelView(cid, r.uid);
            leave(cid, r.uid);
            st.conv(r.uid, cid).addProperty("deleted", true);
            return v;
        });
        s.add("POST /api/chat/channel/participants/remove", r -> {
            String cid = r.need("channelId");
            admin(cid, r.uid);
            JsonArray ops = new JsonArray();
            for (String u : r.list("userIds")) {
                if (!st.isMember(cid, u) || J.b(st.members(cid).get(u), "owner")) continue;
                ops.add(J.o("userId", u, "userName", J.s(st.user(u), "nickname")));
                record(cid, J.o("operationType", 1, "leaveType", 2, "sourceUserId", r.uid, "targetUserId", u));
            }
            JsonObject m = J.o("type", 14, "message", "removed from the group", "operated", ops, "senderType", 1, "tempKey", "s" + st.id());
            st.post(cid, r.uid, m, null);
            for (com.google.gson.JsonElement o : ops) {
                String u = J.s(o.getAsJsonObject(), "userId");
                st.removeMember(cid, u);
                st.srv.stomp.push(u, 204, m, null);
            }
            return J.o();
        });
        s.add("POST /api/chat/channel/inviteApply", r -> {
            String cid = r.need("channelId");
            JsonObject ch = st.channel(cid);
            String inviter = r.s("inviter") == null ? r.uid : r.s("inviter");
            List<String> invitees = r.list("invitee");
            JsonObject p = st.members(cid).get(r.uid);
            boolean boss = p != null && (J.b(p, "owner") || J.b(p, "admin"));
            alive(cid);
            if (r.i("inviteType", 1) == 1 && J.i(ch, "isDisableQRCode") == 1) throw new Fail("#9000512", "joining by QR code is disabled");
            if (J.i(ch, "inviteAudit") == 1 && !boss) {
                String batch = "b" + st.id();
                batches.put(batch, J.o("batchNo", batch, "channelId", cid, "inviter", inviter, "invitee", J.arr(invitees),
                        "inviteDesc", r.s("inviteDesc"), "inviteType", r.i("inviteType", 1), "status", 1, "createdAtLong", Store.now()));
                // The app reads the batch number from the message text, the requesters from operated, and the kind
                // from the style: 29 a member's invitation, 85 a request found by group number, 90 by QR code or link.
                JsonArray ops = new JsonArray();
                for (String u : invitees) ops.add(J.o("userId", u, "userName", J.s(st.user(u), "nickname")));
                int type = r.i("inviteType", 1);
                JsonObject m = J.o("type", 17, "style", type == 0 ? 29 : type == 2 ? 85 : 90, "message", batch, "batchNo", batch,
                        "operators", J.o("userId", inviter, "userName", J.s(st.user(inviter), "nickname"), "user", J.o("id", inviter,
                        "nickname", J.s(st.user(inviter), "nickname"), "photoFileId", J.s(st.user(inviter), "photoFileId"))), "operated", ops,
                        "senderType", 1, "tempKey", "s" + st.id());
                st.post(cid, st.isMember(cid, inviter) ? inviter : J.s(ch, "ownerId"), m, null);
                return J.o("batchNo", batch, "status", 1, "optional", "");
            }
            for (String u : invitees) join(cid, u, inviter, r.i("inviteType", 1));
            return J.o("batchNo", null, "status", 3, "optional", "");
        });
        s.add("POST /api/chat/channel/inviteQuery", r -> {
            JsonObject b = batch(r.need("batchNo"));
            List<JsonObject> inv = new ArrayList<>();
            for (com.google.gson.JsonElement u : b.getAsJsonArray("invitee")) inv.add(st.userView(u.getAsString(), r.uid));
            String inviter = J.s(b, "inviter");
            JsonObject p = st.members(J.s(b, "channelId")).get(inviter);
            List<JsonObject> ps = new ArrayList<>();
            ps.add(p != null ? st.participantView(p) : J.o("userId", inviter, "user", st.userView(inviter, r.uid)));
            return J.o("status", J.i(b, "status"), "inviteDesc", J.s(b, "inviteDesc"), "invitee", inv,
                    "inviter", J.o("channelId", J.s(b, "channelId"), "participants", ps));
        });
        s.add("POST /api/chat/channel/inviteConfirm", r -> decide(r, java.util.Collections.singletonList(r.need("batchNo")), true));
        s.add("POST /api/chat/channel/batchInviteConfirm", r -> decide(r, r.list("batchNos"), true));
        s.add("POST /api/chat/channel/inviteReject", r -> decide(r, r.list("batchNos"), false));

        s.add("GET /api/chat/participant/list-by-channel", r -> participants(r.need("channelId"), false));
        s.add("POST /api/chat/participant/batchGetParticipant", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String cid : r.list("channelIds")) if (st.channels.containsKey(cid)) l.add(participants(cid, false));
            return l;
        });
        s.add("POST /api/chat/channel/getDisableSendMsgList", r -> participants(r.need("id"), true));
        s.add("GET /api/chat/participant/queryParticipant", r -> {
            JsonObject p = st.members(r.need("channelId")).get(r.need("targetUserId"));
            if (p == null) throw new Fail("#1000404", "not a member");
            return st.participantView(p);
        });
        s.add("POST /api/chat/participant/edit-username", r -> {
            participant(r.need("channelId"), r.uid).addProperty("userName", r.s("username"));
            return J.o();
        });
        s.add("POST /api/chat/participant/modifyGroupNameNotes", r -> {
            st.conv(r.uid, r.need("channelId")).addProperty("groupNameNotes", r.s("groupNameNotes"));
            participant(r.s("channelId"), r.uid).addProperty("groupNameNotes", r.s("groupNameNotes"));
            return J.o();
        });
        s.add("POST /api/chat/participant/setSaveAddressBook", r -> {
            JsonObject p = participant(r.need("id"), r.uid);
            p.addProperty("saveAddressBook", J.b(p, "saveAddressBook") ? 0 : 1);
            return J.o("saveAddressBook", J.i(p, "saveAddressBook"));
        });
        s.add("POST /api/chat/participant/setParticipantDisableReceiveGift", r -> {
            String cid = r.need("channelId");
            admin(cid, r.uid);
            participant(cid, r.need("participantId")) // the app sends the member's user id here; userId is the admin
                    .addProperty("disableReceiveGift", r.i("disableReceiveGift", 0));
            return J.ok(null);
        });
        s.add("POST /api/chat/channel/disableSendMsgSetting", r -> {
            String cid = r.need("id");
            admin(cid, r.uid);
            int v = r.i("disableSendMsg", 0);
            if (r.i("type", 0) == 0) st.channel(cid).addProperty("disableSendMsg", v);
            else for (String u : r.list("userIds")) participant(cid, u).addProperty("disableSendMsg", v);
            st.sys(cid, r.uid, 60, v == 1 ? "mute on" : "mute off");
            return J.o();
        });
        s.add("POST /api/chat/groupAdmin/addAdmin", r -> admins(r, true));
        s.add("POST /api/chat/groupAdmin/removeAdmin", r -> admins(r, false));
        s.add("POST /api/chat/channel/transfer-ownership", r -> {
            String cid = r.need("channelId"), to = r.need("newOwnerId");
            owner(cid, r.uid);
            participant(cid, to).addProperty("owner", true);
            participant(cid, to).addProperty("admin", true);
            participant(cid, r.uid).addProperty("owner", false);
            participant(cid, r.uid).addProperty("admin", false);
            st.channel(cid).addProperty("ownerId", to);
            st.sys(cid, r.uid, 12, "group owner is now " + J.s(st.user(to), "nickname"));
            return J.o();
        });
        s.add("POST /api/chat/channel/editChannelName", r -> edit(r, "name", r.need("name")));
        s.add("POST /api/chat/channel/editChannelDescription", r -> edit(r, "description", r.s("description")));
        s.add("POST /api/chat/channel/editChannelThumbnail", r -> edit(r, "thumbnailId", r.s("thumbnailId")));
        s.add("POST /api/chat/channel/hidePersonalInfo", r -> hideSwitch(r, "hidePersonalInfo", r.i("hidePersonalInfo", 0), 610));
        s.add("POST /api/chat/channel/group/setHidePersonalNickname", r -> hideSwitch(r, "hidePersonalNickname", r.i("value", 0), 611));
        s.add("POST /api/chat/channel/group/setChatChannelCanScreenshot", r -> J.ok(setting(r, "channelId", "isEnableScreenshot", r.i("value", 0))));
        s.add("POST /api/chat/channel/group/setChatChannelCanAddMemberFriend", r -> J.ok(setting(r, "channelId", "isCanAddMemberFriend", r.i("value", 0))));
        s.add("POST /api/chat/channel/setChatChannelStatus", r -> { // customer service freezes (19) or thaws (10) any group
            st.operator(r.uid);
            st.channel(r.need("id")).addProperty("status", r.i("status", 10));
            return J.ok(null);
        });
        s.add("POST /api/chat/channel/setFindByGroupNum", r -> setting(r, "id", "findByGroupNum", !J.b(st.channel(r.need("id")), "findByGroupNum")));
        s.add("POST /api/chat/channel/setInviteAudit", r -> setting(r, "id", "inviteAudit", J.i(st.channel(r.need("id")), "inviteAudit") == 1 ? 0 : 1));
        s.add("POST /api/chat/channel/getInviteAudit", r -> J.o("inviteAudit", J.i(st.channel(r.need("id")), "inviteAudit")));
        s.add("POST /api/chat/channel/group/setChatChannelCertificationStatus", r -> {
            st.operator(r.uid);
            st.channel(r.need("channelId")).addProperty("certificationStatus", r.i("value", 0));
            return J.o();
        });
        s.add("POST /api/chat/channel/group/applyForChatChannelCertification", r -> {
            JsonObject ch = st.channel(r.need("channelId"));
            owner(r.s("channelId"), r.uid);
            ch.addProperty("certificationStatus", 1);
            ch.add("certificationInformation", J.o("accessoryFiles", r.s("accessoryFile"), "updatedAt", Store.now()));
            return J.ok(null);
        });
        s.add("GET /api/chat/channel/group/getChatChannelListByCertificationStatus-1", r -> {
            st.operator(r.uid);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st.channels.values()) if (J.i(c, "certificationStatus") == 1) l.add(J.copy(c));
            return J.ok(l);
        });
        s.add("POST /api/chat/channel/group/getGroupMemberEntryExitRecords", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : records.getOrDefault(r.need("channelId"), new ArrayList<>())) {
                if (!r.has("operationType") || r.i("operationType", 0) == J.i(x, "operationType")) l.add(x);
            }
            return J.ok(l);
        });
        s.add("POST /api/chat/channel/group/getLastOneGroupMemberEntryExitRecord", r -> {
            JsonObject last = null;
            for (JsonObject x : records.getOrDefault(r.need("channelId"), new ArrayList<>())) {
                if (r.i("operationType", 0) == J.i(x, "operationType") && r.need("userId").equals(J.s(x, "targetUserId"))) last = x;
            }
            return J.ok(last);
        });

        s.add("POST /api/chat/channel-secondary-grouping/create", r -> {
            String cid = r.need("channelId"), id = st.id();
            admin(cid, r.uid);
            groupings(cid).put(id, J.o("id", id, "channelId", cid, "name", r.need("name"), "remark", r.s("remark"), "members", new JsonArray()));
            return J.ok(J.o("id", id));
        });
        s.add("POST /api/chat/channel-secondary-grouping/list", r -> {
            String cid = r.need("channelId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : groupings(cid).values()) {
                JsonArray ms = new JsonArray();
                double total = 0;
                for (com.google.gson.JsonElement m : g.getAsJsonArray("members")) {
                    String u = J.s(m.getAsJsonObject(), "userId");
                    if (!st.isMember(cid, u)) continue;
                    JsonObject v = st.participantView(st.members(cid).get(u));
                    v.addProperty("leader", J.b(m.getAsJsonObject(), "leader"));
                    double pts = st.points.getOrDefault(cid + "|" + u, 0d);
                    v.addProperty("point", pts);
                    total += pts;
                    ms.add(v);
                }
                l.add(J.o("id", J.s(g, "id"), "name", J.s(g, "name"), "remark", J.s(g, "remark"), "pointTotal", total, "memberList", ms));
            }
            return J.ok(l);
        });
        s.add("POST /api/chat/channel-secondary-grouping/modify", r -> {
            grouping(r.need("id")).addProperty("name", r.need("name"));
            return J.ok(null);
        });
        s.add("POST /api/chat/channel-secondary-grouping/del", r -> {
            JsonObject g = grouping(r.need("id"));
            groupings(J.s(g, "channelId")).remove(J.s(g, "id"));
            return J.ok(null);
        });
        s.add("POST /api/chat/channel-secondary-grouping/member-add", r -> {
            JsonObject g = grouping(r.need("groupingId"));
            for (String u : r.list("userIds")) {
                boolean has = false;
                for (com.google.gson.JsonElement m : g.getAsJsonArray("members")) has |= u.equals(J.s(m.getAsJsonObject(), "userId"));
                if (!has) g.getAsJsonArray("members").add(J.o("userId", u, "leader", false));
            }
            return J.ok(null);
        });
        s.add("POST /api/chat/channel-secondary-grouping/member-del", r -> {
            JsonObject g = grouping(r.need("groupingId"));
            List<String> gone = r.list("userIds");
            JsonArray keep = new JsonArray();
            for (com.google.gson.JsonElement m : g.getAsJsonArray("members")) if (!gone.contains(J.s(m.getAsJsonObject(), "userId"))) keep.add(m);
            g.add("members", keep);
            return J.ok(null);
        });
        s.add("POST /api/chat/channel-secondary-grouping/member-list", r -> J.ok(grouping(r.need("groupingId")).getAsJsonArray("members")));
        s.add("POST /api/chat/channel-secondary-grouping/member-set-leader", r -> {
            for (com.google.gson.JsonElement m : grouping(r.need("groupingId")).getAsJsonArray("members")) {
                JsonObject o = m.getAsJsonObject();
                if (r.need("userId").equals(J.s(o, "userId"))) o.addProperty("leader", r.b("leader"));
                else if (r.b("leader")) o.addProperty("leader", false);
            }
            return J.ok(null);
        });

        s.add("GET /api/group/complaint/getComplaintTypes", r -> UserApi.complaintTypes("group"));
        s.add("POST /api/group/complaint/addComplaint", r -> {
            complaints.add(J.o("reporter", r.uid, "body", r.obj(), "createdAtLong", Store.now()));
            return J.o();
        });
        s.add("GET /shortUrl/short", r -> {
            String url = r.need("url");
            for (JsonObject u : shortUrls.values()) if (url.equals(J.s(u, "lurl"))) return u;
            String code = Long.toString(Long.parseLong(st.id()), 36);
            JsonObject u = J.o("surl", s.baseUrl() + "s/" + code, "lurl", url);
            shortUrls.put(J.s(u, "surl"), u);
            return u;
        });
        s.add("GET /shortUrl/long", r -> {
            JsonObject u = shortUrls.get(r.need("surl"));
            if (u == null) throw new Fail("#1000404", "short url not found");
            return u;
        });
        // The app posts the game message (type 80) itself with the id answered here.
        s.add("POST /api/chat/group-games/create", r -> {
            String cid = r.need("id"), gid = st.id();
            participant(cid, r.uid);
            games.put(gid, J.o("id", gid, "channelId", cid, "type", r.i("type", 2), "description", r.s("description"),
                    "durationTime", r.i("durationTime", 300), "createdBy", r.uid, "createdAtLong", Store.now(), "details", new JsonArray()));
            return J.o("id", gid);
        });
        s.add("POST /api/chat/group-games/join", r -> {
            JsonObject g = game(r);
            participant(J.s(g, "channelId"), r.uid);
            for (com.google.gson.JsonElement d : g.getAsJsonArray("details")) {
                if (r.uid.equals(J.s(d.getAsJsonObject(), "userId"))) return J.o("gameResult", J.s(d.getAsJsonObject(), "gameResult"));
            }
            if (Store.now() > J.l(g, "createdAtLong") + J.l(g, "durationTime") * 1000) throw new Fail("#1000409", "the game is over");
            int type = J.i(g, "type");
            String result = type == 1 ? String.valueOf(1 + Store.RND.nextInt(3)) : type == 3 ? String.valueOf(1 + Store.RND.nextInt(2))
                    : (1 + Store.RND.nextInt(6)) + "," + (1 + Store.RND.nextInt(6)) + "," + (1 + Store.RND.nextInt(6));
            g.getAsJsonArray("details").add(J.o("userId", r.uid, "gameResult", result, "createdAtLong", Store.now()));
            return J.o("gameResult", result);
        });
        s.add("POST /api/chat/group-games/getJoinDetail", r -> game(r));
    }

    /** Adds u to group cid (invited by inviter) with its system message and record. */
    void join(String cid, String u, String inviter, int inviteType) {
        if (st.isMember(cid, u)) return;
        st.addMember(cid, u, inviter);
        record(cid, J.o("operationType", 0, "inviteType", inviteType, "sourceUserId", inviter, "targetUserId", u));
        JsonArray ops = new JsonArray();
        ops.add(J.o("userId", u, "userName", J.s(st.user(u), "nickname")));
        st.post(cid, st.isMember(cid, inviter) ? inviter : u, J.o("type", inviteType == 2 ? 18 : 13, "message",
                J.s(st.user(u), "nickname") + " joined the group", "operated", ops, "senderType", 1, "tempKey", "s" + st.id()), null);
    }

    /** cid, refused with #9000511 when the group was disbanded. */
    String alive(String cid) {
        if (J.i(st.channel(cid), "status") == 0 && J.i(st.channel(cid), "type") == 2) throw new Fail("#9000511", "this group has been disbanded");
        return cid;
    }

    private JsonObject leave(String cid, String uid) {
        participant(cid, uid);
        st.sys(cid, uid, 15, J.s(st.user(uid), "nickname") + " left the group");
        record(cid, J.o("operationType", 1, "leaveType", 1, "sourceUserId", uid, "targetUserId", uid));
        st.removeMember(cid, uid);
        if (uid.equals(J.s(st.channel(cid), "ownerId")) && !st.members(cid).isEmpty()) {
            String next = st.members(cid).keySet().iterator().next();
            st.members(cid).get(next).addProperty("owner", true);
            st.members(cid).get(next).addProperty("admin", true);
            st.channel(cid).addProperty("ownerId", next);
        }
        return J.o();
    }

    private JsonObject decide(Req r, List<String> batchNos, boolean yes) {
        String cid = r.need("channelId");
        admin(cid, r.uid);
        for (String no : batchNos) {
            JsonObject b = batch(no);
            if (J.i(b, "status") != 1) continue;
            b.addProperty("status", yes ? 2 : 4);
            if (yes) for (com.google.gson.JsonElement u : b.getAsJsonArray("invitee")) join(cid, u.getAsString(), J.s(b, "inviter"), J.i(b, "inviteType"));
        }
        return J.o();
    }

    private JsonObject batch(String no) {
        JsonObject b = batches.get(no);
        if (b == null) throw new Fail("#1000404", "invitation not found");
        return b;
    }

    private void record(String cid, JsonObject x) {
        x.addProperty("id", st.id());
        x.addProperty("channelId", cid);
        x.addProperty("createdAt", Store.now());
        records.computeIfAbsent(cid, k -> new ArrayList<>()).add(x);
    }

    private JsonObject participants(String cid, boolean mutedOnly) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : st.members(cid).values()) if (!mutedOnly || J.i(p, "disableSendMsg") == 1) l.add(st.participantView(p));
        return J.o("channelId", cid, "participants", l);
    }

    JsonObject participant(String cid, String uid) {
        JsonObject p = uid == null ? null : st.members(cid).get(uid);
        if (p == null) throw new Fail("#1000404", "not a member of this group");
        return p;
    }

    void admin(String cid, String uid) {
        JsonObject p = participant(cid, uid);
        if (!J.b(p, "owner") && !J.b(p, "admin")) throw new Fail("#0000403", "only the group owner or an admin may do this");
    }

    private void owner(String cid, String uid) {
        if (!J.b(participant(cid, uid), "owner")) throw new Fail("#0000403", "only the group owner may do this");
    }

    private JsonObject admins(Req r, boolean on) {
        String cid = r.need("id");
        owner(cid, r.uid);
        for (String u : r.list("userIds")) participant(cid, u).addProperty("admin", on);
        st.sys(cid, r.uid, 12, on ? "admins added" : "admins removed");
        return J.o();
    }

    private JsonObject edit(Req r, String field, String value) {
        String cid = r.need("channelId");
        admin(cid, r.uid);
        st.channel(cid).addProperty(field, value);
        st.sys(cid, r.uid, 12, field + " changed");
        return st.channelView(cid, r.uid);
    }

    /** A member-info (610) or member-name (611) switch, pushed to the members as a message whose text is the new 0|1. */
    private JsonObject hideSwitch(Req r, String field, int value, int type) {
        JsonObject out = setting(r, "channelId", field, value);
        for (String m : st.members(r.s("channelId")).keySet()) st.srv.stomp.push(m, type, J.o("channelId", r.s("channelId"), "message", String.valueOf(value)), null);
        return out;
    }

    private JsonObject setting(Req r, String idKey, String field, Object value) {
        String cid = r.need(idKey);
        admin(cid, r.uid);
        st.channel(cid).add(field, J.t(value));
        return J.o(field, value);
    }

    private List<JsonObject> myGroups(String uid, int type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.channels.values()) {
            String cid = J.s(c, "id");
            JsonObject p = st.members(cid).get(uid);
            if (J.i(c, "type") == 2 && p != null && (type != 1 || J.b(p, "owner"))) l.add(st.channelView(cid, uid));
        }
        return l;
    }

    private Map<String, JsonObject> groupings(String cid) {
        return groupings.computeIfAbsent(cid, k -> new LinkedHashMap<>());
    }

    private JsonObject grouping(String id) {
        for (Map<String, JsonObject> m : groupings.values()) if (m.containsKey(id)) return m.get(id);
        throw new Fail("#1000404", "grouping not found");
    }

    private JsonObject game(Req r) {
        JsonObject g = games.get(r.need("gameId"));
        if (g == null) throw new Fail("#1000404", "game not found");
        return g;
    }
}
