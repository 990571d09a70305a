/*
 * Part of the backend stand-in (see StandInServer): the article module (articlea: categories,
 * paged and filtered lists, content, favourites, comments) and the staff pages (ArticleC).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ArticleEndpoints {

    private static final String[] LIST_FIELDS = {"MsgID", "Version", "CategoryID", "MsgType", "Title", "Description",
            "IConFileID", "OrderNum", "Source", "AddTime"};

    private final StandInServer s;
    private final JsonObject a;

    ArticleEndpoints(StandInServer server) {
        this.s = server;
        this.a = server.data.getAsJsonObject("articlea");
    }

    private JsonObject article(String msgId) {
        for (JsonElement e : a.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("MsgID").getAsString().equals(msgId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject listItem(JsonObject article) {
        JsonObject item = new JsonObject();
        for (String field : LIST_FIELDS) {
            item.add(field, article.get(field));
        }
        return item;
    }

    private boolean isFavorite(String msisdn, String msgId) {
        for (JsonElement e : a.getAsJsonArray("favorites")) {
            JsonObject fav = e.getAsJsonObject();
            if (fav.get("Msisdn").getAsString().equals(msisdn) && fav.get("MsgID").getAsString().equals(msgId)) {
                return true;
            }
        }
        return false;
    }

    /** One page of a list, with whether more follow. */
    private static JsonObject page(List<JsonObject> items, int size, int pageIndex, String infoKey, String moreKey) {
        JsonArray info = new JsonArray();
        int from = Math.max(0, (pageIndex - 1) * size);
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            info.add(items.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add(infoKey, info);
        reply.addProperty(moreKey, from + size < items.size());
        return reply;
    }

    void register() {
        s.routes.put("/articlea/GetCatagory", call ->
                StandInServer.object("Result", s.knownEc(call.json().get("ECID").getAsString()), "Info", a.get("categories")).toString());
        s.routes.put("/articlea/GetInfoListByPage", call -> {
            JsonObject in = call.json();
            String category = in.get("CategoryID").getAsString();
            String filter = in.has("Filter") ? in.get("Filter").getAsString() : "";
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : a.getAsJsonArray("articles")) {
                JsonObject article = e.getAsJsonObject();
                if (("0".equals(category) || article.get("CategoryID").getAsString().equals(category))
                        && article.get("Title").getAsString().contains(filter)) {
                    items.add(listItem(article));
                }
            }
            Comparator<JsonObject> byId = Comparator.comparingInt(o -> o.get("MsgID").getAsInt());
            items.sort("Asc".equalsIgnoreCase(in.get("OrderType").getAsString()) ? byId : byId.reversed());
            JsonObject reply = page(items, in.get("Size").getAsInt(), in.get("PageIndex").getAsInt(), "Info", "HasMore");
            reply.addProperty("Result", true);
            return reply.toString();
        });
        s.routes.put("/articlea/GetInfoContent", call -> {
            JsonObject in = call.json();
            JsonObject article = article(in.get("MsgID").getAsString());
            if (article == null) {
                return StandInServer.object("Result", false).toString();
            }
            String msisdn = in.has("Msisdn") ? in.get("Msisdn").getAsString() : "";
            return StandInServer.object("Result", true, "Title", article.get("Title"), "Source", article.get("Source"),
                    "AddTime", article.get("AddTime"), "IsFavorites", isFavorite(msisdn, in.get("MsgID").getAsString()),
                    "Content", article.get("Content"), "WapUrl", "http://wap.membercard.example/articlea/" + article.get("MsgID"),
                    "ShareUrl", "http://wap.membercard.example/share/articlea/" + article.get("MsgID")).toString();
        });
        s.routes.put("/articlea/ManageFavorites", call -> {
            JsonObject in = call.json();
            String msisdn = in.get("Msisdn").getAsString();
            String msgId = in.get("MsgID").getAsString();
            if (article(msgId) == null) {
                return StandInServer.object("Result", false).toString();
            }
            JsonArray favorites = a.getAsJsonArray("favorites");
            for (int i = favorites.size() - 1; i >= 0; i--) {
                JsonObject fav = favorites.get(i).getAsJsonObject();
                if (fav.get("Msisdn").getAsString().equals(msisdn) && fav.get("MsgID").getAsString().equals(msgId)) {
                    favorites.remove(i);
                }
            }
            if ("1".equals(in.get("OpType").getAsString())) {
                favorites.add(StandInServer.object("Msisdn", msisdn, "MsgID", msgId));
            }
            return StandInServer.object("Result", true).toString();
        });
        s.routes.put("/articlea/GetFavorites", call -> {
            String msisdn = call.json().get("Msisdn").getAsString();
            JsonArray info = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("favorites")) {
                if (e.getAsJsonObject().get("Msisdn").getAsString().equals(msisdn)) {
                    info.add(listItem(article(e.getAsJsonObject().get("MsgID").getAsString())));
                }
            }
            return StandInServer.object("Result", true, "Info", info).toString();
        });
        s.routes.put("/articlea/GetComment", call -> {
            JsonObject in = call.json();
            long since = in.get("SinceID").getAsLong();
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : a.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("MsgID").getAsString().equals(in.get("MsgID").getAsString()) && (since <= 0 || c.get("CommentID").getAsLong() < since)) {
                    JsonObject item = c.deepCopy();
                    item.addProperty("AddTime", "/Date(" + c.get("AddTime").getAsLong() + ")/");
                    items.add(item);
                }
            }
            // newest first; from a SinceID on, the ones older than it
            Comparator<JsonObject> byId = Comparator.comparingLong(o -> o.get("CommentID").getAsLong());
            items.sort(since <= 0 && "Asc".equalsIgnoreCase(in.get("OrderType").getAsString()) ? byId : byId.reversed());
            JsonObject reply = page(items, in.get("Size").getAsInt(), 1, "Info", "HasMore");
            reply.addProperty("Result", true);
            return reply.toString();
        });
        s.routes.put("/articlea/AddComment", call -> {
            JsonObject in = call.json();
            String msgId = in.get("MsgID").getAsString();
            String content = in.get("Content").getAsString().trim();
            if (article(msgId) == null || content.isEmpty()) {
                return StandInServer.object("Result", false).toString();
            }
            JsonArray comments = a.getAsJsonArray("comments");
            long nextId = 1;
            int floor = 1;
            for (JsonElement e : comments) {
                nextId = Math.max(nextId, e.getAsJsonObject().get("CommentID").getAsLong() + 1);
                if (e.getAsJsonObject().get("MsgID").getAsString().equals(msgId)) {
                    floor++;
                }
            }
            comments.add(StandInServer.object("CommentID", nextId, "MsgID", Integer.parseInt(msgId),
                    "ParentID", in.has("ParentID") ? in.get("ParentID").getAsString() : "0",
                    "ReplyTitle", in.get("ReplyTitle").getAsString(), "Content", content, "Msisdn", in.get("Msisdn").getAsString(),
                    "Floor", floor, "AddTime", System.currentTimeMillis(), "UserIcon", ""));
            return StandInServer.object("Result", true).toString();
        });
        s.routes.put("/ArticleC/GetMessageList", call -> {
            JsonObject in = call.json();
            List<JsonObject> staff = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("articlec")) {
                staff.add(e.getAsJsonObject());
            }
            return page(staff, in.get("size").getAsInt(), in.get("pageindex").getAsInt(), "info", "hasmore").toString();
        });
    }
}
