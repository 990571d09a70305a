/*
 * Part of the backend stand-in (see StandInServer): the user centre's share points and the module
 * server's push message service (PushB).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

class SharePushEndpoints {

    private static final String[] POINT_FIELDS = {"6:shareWeiXinPointNum", "7:shareWeiXinFriendsPointNum",
            "5:shareWeiBoPointNum", "8:shareQqPointNum"};

    private final StandInServer s;

    SharePushEndpoints(StandInServer server) {
        this.s = server;
    }

    /** Whether the user has had points for this share type today (one award a type a day). */
    private boolean awardedToday(String userId, int type) {
        for (JsonElement e : s.array("points")) {
            JsonObject award = e.getAsJsonObject();
            if (award.get("userId").getAsString().equals(userId) && award.get("type").getAsInt() == type
                    && award.get("date").getAsString().equals(LocalDate.now().toString())) {
                return true;
            }
        }
        return false;
    }

    void register() {
        s.routes.put("/app/point!getPoint.action", call -> {
            String userId = call.json().has("userId") ? call.json().get("userId").getAsString() : "";
            if (userId.isEmpty()) {
                return StandInServer.object("code", 0, "message", "未登录").toString();
            }
            JsonObject bean = new JsonObject();
            for (String field : POINT_FIELDS) {
                int type = Integer.parseInt(field.split(":")[0]);
                int points = awardedToday(userId, type) ? 0 : s.data.getAsJsonObject("pointRules").get(String.valueOf(type)).getAsInt();
                bean.addProperty(field.split(":")[1], String.valueOf(points));
            }
            return StandInServer.object("code", 1, "bean", bean).toString();
        });
        s.routes.put("/app/point!updatePoint.action", call -> {
            JsonObject in = call.json();
            String userId = in.has("userId") ? in.get("userId").getAsString() : "";
            int type = in.get("pointType").getAsInt();
            JsonElement rule = s.data.getAsJsonObject("pointRules").get(String.valueOf(type));
            if (userId.isEmpty() || rule == null || awardedToday(userId, type)) {
                return StandInServer.object("code", 0, "message", "没有可得的积分").toString();
            }
            s.array("points").add(StandInServer.object("userId", userId, "type", type, "points", rule.getAsInt(),
                    "date", LocalDate.now().toString()));
            return StandInServer.object("code", 1, "message", "获得" + rule.getAsInt() + "积分").toString();
        });
        s.routes.put("/PushB/GetECParams", call -> {
            if (!s.knownEc(call.json().get("ecid").getAsString())) {
                return StandInServer.object("baiduapikey", "").toString();
            }
            String key = s.ec.getAsJsonObject("accounts").get("baidu").getAsString().split("\\|")[0];
            return StandInServer.object("baiduapikey", s.desEncrypt(key)).toString();
        });
        s.routes.put("/PushB/SyncPushNotification", call -> {
            Map<String, String> in = call.xml();
            boolean ok = s.knownEc(in.get("ECECCID")) && !in.get("baidu_channelid").isEmpty();
            if (ok) {
                s.array("pushBindings").add(StandInServer.object("msisdn", in.get("LoginMsisdn"),
                        "channelId", in.get("baidu_channelid"), "userId", in.get("baidu_userid"), "imsi", in.get("Imsi")));
            }
            return StandInServer.xml(ok, null);
        });
        s.routes.put("/PushB/SearchNMSPushs", call -> {
            Map<String, String> in = call.xml();
            long since = Long.parseLong(in.get("SinceID"));
            StringBuilder msgs = new StringBuilder();
            for (JsonElement e : s.array("pushMessages")) {
                JsonObject msg = e.getAsJsonObject();
                if (Long.parseLong(msg.get("MsgID").getAsString()) > since) {
                    msgs.append("<Msg><MsgID>").append(msg.get("MsgID").getAsString()).append("</MsgID><FromUser>")
                            .append(msg.get("FromUser").getAsString()).append("</FromUser></Msg>");
                }
            }
            return StandInServer.xml(s.knownEc(in.get("ECID")), null).replace("</Response>", msgs + "</Response>");
        });
        s.routes.put("/PushB/ReceiveNMSContent", call -> {
            Map<String, String> in = call.xml();
            for (JsonElement e : s.array("pushMessages")) {
                if (e.getAsJsonObject().get("MsgID").getAsString().equals(in.get("MsgID"))) {
                    Map<String, String> out = new LinkedHashMap<>();
                    out.put("Content", e.getAsJsonObject().get("Content").getAsString());
                    return StandInServer.xml(true, out);
                }
            }
            return StandInServer.xml(false, null);
        });
    }
}
