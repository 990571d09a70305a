/*
 * Part of the backend stand-in (see StandInServer): the shop (EComB: cart, order init, order
 * detail, order submit with points and balance, freight, cash on delivery, my orders, addresses,
 * logistics page) and the member card queries of the user centre. The Alipay page is a billing
 * stand-in: it always answers that the order is unpaid.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.Base64;

class ShopEndpoints {

    private static final String BASE = "/EComB/ashx/";
    private static final String[] STATUS_TEXT = {"待付款", "已付款", "货到付款", "待收货", "已完成"};

    private final StandInServer s;
    private final JsonObject e;

    ShopEndpoints(StandInServer server) {
        this.s = server;
        this.e = server.data.getAsJsonObject("ecb");
    }

    private JsonArray cart(String msisdn) {
        JsonObject carts = e.getAsJsonObject("carts");
        if (!carts.has(msisdn)) {
            carts.add(msisdn, new JsonArray());
        }
        return carts.getAsJsonArray(msisdn);
    }

    private JsonObject product(String productId) {
        for (JsonElement p : e.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("productid").getAsString().equals(productId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject member(String userId) {
        JsonObject members = e.getAsJsonObject("members");
        if (!members.has(userId)) {
            members.add(userId, StandInServer.object("discount", 1, "points", 0, "balance", 0));
        }
        return members.getAsJsonObject(userId);
    }

    private JsonObject find(String array, String field, String value) {
        for (JsonElement item : e.getAsJsonArray(array)) {
            if (item.getAsJsonObject().get(field).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String reply(String code, String notice, JsonElement data) {
        return StandInServer.object("messageCode", code, "message", "", "notice", notice, "data", data).toString();
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    /** The money of an order for these items and this member: goods, freight, VIP discount, points. */
    private JsonObject price(JsonArray info, JsonObject member) {
        double total = 0;
        double freight = 0;
        int count = 0;
        boolean jifen = false;
        JsonArray images = new JsonArray();
        JsonArray items = new JsonArray();
        for (JsonElement line : info) {
            JsonObject product = product(line.getAsJsonObject().get("productId").getAsString());
            int n = line.getAsJsonObject().get("count").getAsInt();
            total += product.get("salesprice").getAsDouble() * n;
            freight += product.get("freight").getAsDouble();
            count += n;
            jifen |= product.get("jifenflag").getAsBoolean();
            images.add(product.get("imgurl"));
            items.add(StandInServer.object("productName", product.get("productname"), "imgUrl", product.get("imgurl"),
                    "price", product.get("salesprice"), "count", n));
        }
        double discount = member.get("discount").getAsDouble();
        double vip = discount > 0 && discount < 1 ? round(total * (1 - discount)) : 0;
        int points = member.get("points").getAsInt();
        double jifenDeduction = jifen ? Math.min(points / 100.0, total - vip) : 0;
        return StandInServer.object("count", count, "imgUrl", images, "totalPrice", round(total), "freight", freight,
                "vipDiscount", vip, "jifenDeduction", round(jifenDeduction), "jiFenFlag", jifen && points > 0,
                "deliveryPay", e.get("cashOnDelivery"), "items", items);
    }

    /**
     * The freight rule of a new order: the products' own freight while it goes to the address that
     * the order init offered, the template's freight (what GetFreightTemplate quotes) once it goes
     * to an address saved after that.
     */
    private JsonElement freight(JsonObject prices, JsonObject member, String addressId) {
        return addressId.equals(member.get("offeredAddressId").getAsString()) ? prices.get("freight") : e.get("freightTemplate");
    }

    private JsonObject address(JsonObject stored) {
        return stored == null ? null : StandInServer.object("id", stored.get("id").getAsString(), "userName", stored.get("userName"),
                "userMobile", stored.get("userMobile"), "city", stored.get("city"), "userAddress", stored.get("address"));
    }

    void register() {
        s.routes.put(BASE + "GetShoppingCar.ashx", call -> {
            JsonArray info = new JsonArray();
            for (JsonElement line : cart(call.query.get("msisdn"))) {
                JsonObject item = product(line.getAsJsonObject().get("productid").getAsString()).deepCopy();
                item.add("gocarnumber", line.getAsJsonObject().get("gocarnumber"));
                info.add(item);
            }
            return StandInServer.object("result", s.knownEc(call.query.get("ecid")), "info", info).toString();
        });
        s.routes.put(BASE + "ShoppingCarDelete.ashx", call -> {
            JsonArray cart = cart(call.query.get("msisdn"));
            String[] products = call.query.get("productid").split(",");
            String[] properties = call.query.get("propertyid").split(",");
            int removed = 0;
            for (int i = 0; i < products.length; i++) {
                for (int j = cart.size() - 1; j >= 0; j--) {
                    JsonObject line = cart.get(j).getAsJsonObject();
                    if (line.get("productid").getAsString().equals(products[i]) && line.get("propertyid").getAsString().equals(properties[i])) {
                        cart.remove(j);
                        removed++;
                    }
                }
            }
            return StandInServer.object("result", removed > 0).toString();
        });
        s.routes.put(BASE + "ShoppingCarSubmit.ashx", call -> {
            JsonObject in = call.json();
            String userId = in.get("userId").getAsString();
            if (userId.isEmpty()) {
                return reply("0", "请先登录", null);
            }
            JsonObject member = member(userId);
            JsonObject proInfo = price(in.getAsJsonArray("info"), member);
            double discount = member.get("discount").getAsDouble();
            JsonObject discountInfo = StandInServer.object("canDiscount", discount < 1, "discount", discount,
                    "pointNum", member.get("points"), "balance", member.get("balance"));
            JsonObject offered = address(find("addresses", "userId", userId));
            member.addProperty("offeredAddressId", offered == null ? "" : offered.get("id").getAsString());
            return reply("1", "", StandInServer.object("proInfo", proInfo, "proDiscountInfo", discountInfo, "address", offered));
        });
        s.routes.put(BASE + "OrderSubmitAndVIP.ashx", call -> {
            JsonObject in = JsonParser.parseString(URLDecoder.decode(call.text(), "UTF-8")).getAsJsonObject();
            String userId = in.get("userId").getAsString();
            if (userId.isEmpty()) {
                return reply("0", "请先登录", null);
            }
            boolean payYue = "true".equals(in.get("payYue").getAsString());
            // The pay password travels RSA-encrypted in "key" (1024-bit blocks); without it no balance is paid.
            if (payYue && (!in.has("key") || Base64.getMimeDecoder().decode(in.get("key").getAsString()).length % 128 != 0)) {
                return reply("0", "支付密码错误", null);
            }
            JsonObject member = member(userId);
            JsonObject prices = price(in.getAsJsonArray("info"), member);
            prices.add("freight", freight(prices, member, in.get("addressId").getAsString()));
            double owed = prices.get("totalPrice").getAsDouble() - prices.get("vipDiscount").getAsDouble() + prices.get("freight").getAsDouble();
            double points = "true".equals(in.get("payJifen").getAsString()) && prices.get("jiFenFlag").getAsBoolean()
                    ? prices.get("jifenDeduction").getAsDouble() : 0;
            owed -= points;
            double balance = payYue ? Math.min(owed, member.get("balance").getAsDouble()) : 0;
            owed = round(owed - balance);
            member.addProperty("points", member.get("points").getAsInt() - (int) Math.round(points * 100));
            member.addProperty("balance", round(member.get("balance").getAsDouble() - balance));
            String orderId = "E" + (1001 + e.getAsJsonArray("orders").size());
            e.getAsJsonArray("orders").add(StandInServer.object("orderid", orderId, "userId", userId, "status", owed == 0 ? 1 : 0,
                    "items", prices.get("items"), "addressId", in.get("addressId").getAsInt(), "orderMoney", prices.get("totalPrice"),
                    "feright", prices.get("freight"), "vipDeduction", prices.get("vipDiscount"), "pointDeduction", points,
                    "balance", balance, "amount", owed));
            return reply("1", "订单已提交", StandInServer.object("orderId", orderId, "finish", owed == 0));
        });
        s.routes.put(BASE + "GetOrder.ashx", call -> {
            JsonObject in = call.json();
            JsonObject order = find("orders", "orderid", in.get("orderId").getAsString());
            if (order == null || !order.get("userId").getAsString().equals(in.get("userId").getAsString())) {
                return reply("0", "订单不存在", null);
            }
            JsonObject deduction = StandInServer.object("amount", order.get("amount"), "orderMoney", order.get("orderMoney"),
                    "feright", order.get("feright"), "pointDeduction", order.get("pointDeduction"), "balance", order.get("balance"),
                    "vipDeduction", order.get("vipDeduction"), "status", order.get("status"));
            return reply("1", "", StandInServer.object("proInfo", order.get("items"),
                    "address", address(find("addresses", "id", order.get("addressId").getAsString())), "orderDeduction", deduction));
        });
        s.routes.put(BASE + "GetFreightTemplate.ashx", call -> {
            JsonObject order = find("orders", "orderid", call.query.get("orderid"));
            JsonElement freight = order == null ? e.get("freightTemplate") : order.get("feright");
            return StandInServer.object("result", true, "info", StandInServer.object("totalfreight", freight.getAsString())).toString();
        });
        s.routes.put(BASE + "OrderPayOnDelivery.ashx", call -> {
            JsonObject order = find("orders", "orderid", call.json().get("orderid").getAsString());
            if (order == null || order.get("status").getAsInt() != 0) {
                return reply("0", "订单不能货到付款", null);
            }
            order.addProperty("status", 2);
            return StandInServer.object("messageCode", "1", "message", "已选择货到付款").toString();
        });
        s.routes.put(BASE + "GetMyOrder.ashx", call -> {
            JsonArray info = new JsonArray();
            for (JsonElement item : e.getAsJsonArray("orders")) {
                JsonObject order = item.getAsJsonObject();
                if (order.get("userId").getAsString().equals(call.query.get("userid"))) {
                    info.add(StandInServer.object("orderid", order.get("orderid"), "amount", order.get("amount"),
                            "status", order.get("status"), "statustext", STATUS_TEXT[order.get("status").getAsInt()]));
                }
            }
            return StandInServer.object("result", true, "info", info).toString();
        });
        s.routes.put(BASE + "AddAddress.ashx", call -> {
            JsonObject in = call.json();
            if (in.get("userId").getAsString().isEmpty()) {
                return reply("0", "请先登录", null);
            }
            JsonObject address = StandInServer.object("id", e.getAsJsonArray("addresses").size() + 1, "userId", in.get("userId"),
                    "userName", in.get("userName"), "userMobile", in.get("userMobile"), "city", in.get("city"), "address", in.get("address"));
            e.getAsJsonArray("addresses").add(address);
            return reply("1", "地址已保存", address);
        });
        s.routes.put(BASE + "AlipayTrade.ashx", call ->
                "<html><body><h3>支付宝</h3><p>订单 " + call.query.get("orderid") + " 未支付</p></body></html>");
        s.routes.put("/EComB/WuLiu.html", call -> {
            JsonObject order = find("orders", "orderid", call.query.get("orderid"));
            return "<html><body><h3>物流信息</h3><p>" + (order == null ? "订单不存在" : "订单 " + call.query.get("orderid") + "："
                    + STATUS_TEXT[order.get("status").getAsInt()]) + "</p></body></html>";
        });
        s.routes.put("/app/mc_card_set!getExplain.action", call -> {
            JsonObject cardSet = findCardSet(call.json().get("cardSetId").getAsString());
            return cardSet == null ? StandInServer.object("code", 0, "message", "会员卡不存在").toString()
                    : StandInServer.object("code", 1, "message", "", "data", cardSet.get("explain")).toString();
        });
        s.routes.put("/app/mc_store!page.action", call -> {
            JsonObject cardSet = findCardSet(call.json().get("cardSetId").getAsString());
            return cardSet == null ? StandInServer.object("code", 0, "message", "会员卡不存在").toString()
                    : StandInServer.object("code", 1, "message", "", "data", StandInServer.object("totalCount", cardSet.get("stores"))).toString();
        });
    }

    private JsonObject findCardSet(String cardSetId) {
        for (JsonElement cardSet : s.data.getAsJsonObject("membercard").getAsJsonArray("cardSets")) {
            if (cardSet.getAsJsonObject().get("cardSetId").getAsString().equals(cardSetId)) {
                return cardSet.getAsJsonObject();
            }
        }
        return null;
    }
}
