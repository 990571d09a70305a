/*
 * Part of the backend stand-in (see StandInServer): the picture module (pica: categories, paged
 * lists, item details, like and share counts).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PictureEndpoints {

    private static final String[] LIST_FIELDS = {"msgid", "title", "imgurl", "favoritecount", "addtime", "imgwidth", "imgheight"};

    private final StandInServer s;
    private final JsonObject p;

    PictureEndpoints(StandInServer server) {
        this.s = server;
        this.p = server.data.getAsJsonObject("pica");
    }

    private JsonObject item(int msgId) {
        for (JsonElement e : p.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("msgid").getAsInt() == msgId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    void register() {
        s.routes.put("/pica/GetCategory", call ->
                StandInServer.object("result", s.knownEc(call.json().get("ECID").getAsString()), "info", p.get("categories")).toString());
        s.routes.put("/pica/GetList", call -> {
            JsonObject in = call.json();
            int size = in.get("size").getAsInt();
            int from = (in.get("pageindex").getAsInt() - 1) * size;
            JsonArray info = new JsonArray();
            int matching = 0;
            for (JsonElement e : p.getAsJsonArray("items")) {
                if (e.getAsJsonObject().get("categoryid").getAsInt() == in.get("categoryid").getAsInt()) {
                    if (matching >= from && matching < from + size) {
                        JsonObject row = new JsonObject();
                        for (String field : LIST_FIELDS) {
                            row.add(field, e.getAsJsonObject().get(field));
                        }
                        info.add(row);
                    }
                    matching++;
                }
            }
            return StandInServer.object("result", "true", "notice", "", "hasmore", from + size < matching, "info", info).toString();
        });
        s.routes.put("/pica/GetDetailList", call -> {
            JsonObject item = item(call.json().get("msgid").getAsInt());
            return item == null ? StandInServer.object("result", "false", "notice", "图集不存在").toString()
                    : StandInServer.object("result", "true", "notice", "", "info", item).toString();
        });
        s.routes.put("/pica/AddCount", call -> {
            JsonObject in = call.json();
            JsonObject item = item(in.get("msgid").getAsInt());
            String field = "like".equals(in.get("type").getAsString()) ? "likecount" : "sharecount";
            if (item == null) {
                return StandInServer.object("result", "false", "notice", "图集不存在").toString();
            }
            item.addProperty(field, item.get(field).getAsInt() + 1);
            return StandInServer.object("result", "true", "notice", "", "likecount", item.get("likecount"),
                    "sharecount", item.get("sharecount")).toString();
        });
    }
}
