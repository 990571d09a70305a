/*
 * Drives the shop module's screens under Robolectric against a StandInServer, and checks both what
 * the screens show and what the server's JSON data records afterwards. setUp takes a deep copy of
 * the server's "ecb" object, and restore writes each saved key back after every test, so that cart
 * deletions, new orders and balance changes do not carry into the next test for any key that
 * existed at setUp. Most tests enter the cart through openCart. The checkout tests build on
 * newOrder, which logs member u1001 in and submits the chosen cart rows. The last two tests
 * exercise the payment-method sheet and RSAUtils directly, without the server.
 */
package com.evdazo.f3.android.module;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdazo.f3.android.Robo;
import com.evdazo.f3.android.corea.personalcentre.mc.MemberShipCartManualInfoUI;
import com.evdazo.f3.android.corea.personalcentre.mc.MemberShipCartShopsUI;
import com.evdazo.f3.android.module.ecb.EcbMyOrderList;
import com.evdazo.f3.android.module.ecb.HomeUI;
import com.evdazo.f3.android.module.ecb.WebViewUI;
import com.evdazo.f3.android.module.ecb.ecbn.EcbAddressListUI;
import com.evdazo.f3.android.module.ecb.ecbn.EcbOrderDetailNew;
import com.evdazo.f3.android.module.ecb.ecbn.EcbPayMethodView;
import com.evdazo.f3.android.module.ecb.ecbn.ShoppingCardUINew;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.RSAUtils;
import com.evdazo.f3.ec602760.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private Application app;
    /**
     * Fetched from Robo in setUp and again after a test stops the server, so that restore() writes
     * into the instance Robo currently returns.
     */
    private StandInServer server;
    /**
     * Snapshot of the server's "ecb" object taken before each test; deepCopy keeps it independent
     * of the live arrays and objects the test then mutates.
     */
    private JsonObject saved;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Robo.server();
        saved = server.data().getAsJsonObject("ecb").deepCopy();
    }

    @After
    public void restore() {
        // Only keys present in the snapshot are put back, each replacing the live value, because
        // add() on a JsonObject overwrites an existing member of the same name.
        for (Map.Entry<String, JsonElement> entry : saved.entrySet()) {
            server.data().getAsJsonObject("ecb").add(entry.getKey(), entry.getValue());
        }
    }

    private ShoppingCardUINew openCart() {
        // The cart button only records a start request under Robolectric, so the next line takes
        // that recorded intent and launches it by hand.
        Robo.launch(new Intent(app, HomeUI.class).putExtra("module_type", 4)).findViewById(R.id.btn_cart).performClick();
        ShoppingCardUINew cart = Robo.launch(shadowOf(app).getNextStartedActivity());
        // Waits until the three cart rows load or the empty view shows, so the same helper serves
        // the offline case where no rows arrive.
        Robo.waitFor("cart", () -> rows(cart) == 3 || cart.findViewById(R.id.tv_no_content).isShown());
        return cart;
    }

    /**
     * Counts adapter items directly, because these cart assertions compare against exact sizes
     * such as 3 and 2.
     */
    private static int rows(Activity ui) {
        ListView list = (ListView) ui.findViewById(R.id.category_lv);
        return list.getAdapter().getCount();
    }

    /**
     * Builds a fresh row for the position with no recycled view; clicks on its checkbox and
     * add/subtract buttons are what change the cart totals in the tests.
     */
    private static View row(ShoppingCardUINew cart, int position) {
        ListView list = (ListView) cart.findViewById(R.id.category_lv);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Activity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message of the newest AlertDialog and assumes that one has already been shown.
     */
    private String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void cartSelectsCountsWithinStockAndTotals() {
        // Blanks the third product's imgurl to check that a row without an image still binds,
        // since row 2 must still show its name.
        server.data().getAsJsonObject("ecb").getAsJsonArray("products").get(2).getAsJsonObject().addProperty("imgurl", "");
        ShoppingCardUINew cart = openCart();
        assertEquals("雨伞", ((TextView) row(cart, 2).findViewById(R.id.tv_shop_des)).getText().toString());
        // Nothing is ticked on entry, so the subtotal starts at zero.
        assertEquals("￥0.00", text(cart, R.id.tv_sub_money));
        // Ticking row 0 adds one unit at 59.00; the two additions below raise it to 3 × 59.00 =
        // 177.00.
        row(cart, 0).findViewById(R.id.cb_shopcard).performClick();
        assertEquals("￥59.00", text(cart, R.id.tv_sub_money));
        row(cart, 0).findViewById(R.id.btn_add).performClick();
        row(cart, 0).findViewById(R.id.btn_add).performClick();
        assertEquals("￥177.00", text(cart, R.id.tv_sub_money));
        // A fourth unit would exceed the stock, so the count stays at 3 and a toast explains why.
        row(cart, 0).findViewById(R.id.btn_add).performClick();
        assertEquals("该商品库存不足", ShadowToast.getTextOfLatestToast());
        // One subtraction leaves 2 units (118.00), and ticking row 1 adds its 25.00, giving
        // 143.00.
        row(cart, 0).findViewById(R.id.btn_sub).performClick();
        row(cart, 1).findViewById(R.id.cb_shopcard).performClick();
        assertEquals("￥143.00", text(cart, R.id.tv_sub_money));
    }

    @Test
    public void cartDeletesSelectedAndRefusesEmptySelections() {
        ShoppingCardUINew cart = openCart();
        // Delete and checkout are both refused with an alert while nothing is ticked.
        cart.findViewById(R.id.btn_top_right).performClick();
        assertEquals("请选择要删除的商品", lastMessage());
        cart.findViewById(R.id.btn_sub_shop).performClick();
        assertEquals("请选择要购买的商品", lastMessage());
        row(cart, 2).findViewById(R.id.cb_shopcard).performClick();
        // Deleting the ticked third row reloads the list from the server, and the server's cart
        // array under "9999" must shrink to match.
        cart.findViewById(R.id.btn_top_right).performClick();
        Robo.waitFor("reloaded", () -> rows(cart) == 2);
        assertEquals(2, server.data().getAsJsonObject("ecb").getAsJsonObject("carts").getAsJsonArray("9999").size());
        // With the server stopped the cart request fails, and the screen must fall back to its
        // empty view.
        StandInServer.stop();
        try {
            ShoppingCardUINew offline = openCart();
            assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_no_content).getVisibility());
        } finally {
            // Fetched again in finally so that restore() still reaches a server even when the
            // offline assertion fails.
            server = Robo.server();
        }
    }

    /** Logs u1001 in, selects cart rows and checks them out into a new order. */
    private EcbOrderDetailNew newOrder(int... positions) {
        // Stores u1001's id and phone before the cart opens, so the checkout runs for the member
        // whose address and balance the order tests assert.
        PreferencesManager prefs = new PreferencesManager(app);
        prefs.setUserNewId("u1001");
        prefs.setUserNewPhone("13800000001");
        ShoppingCardUINew cart = openCart();
        for (int position : positions) {
            row(cart, position).findViewById(R.id.cb_shopcard).performClick();
        }
        // Submitting starts the order screen for a result; the recorded intent must carry
        // orderid_key "0" and is then launched by hand.
        cart.findViewById(R.id.btn_sub_shop).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals("0", intent.getStringExtra("orderid_key"));
        EcbOrderDetailNew order = Robo.launch(intent);
        // The total text stays empty until the order screen's first load finishes, so its length
        // signals that the screen is ready.
        Robo.waitFor("order init", () -> text(order, R.id.tv_sub_money).length() > 0);
        return order;
    }

    @Test
    public void newOrderTotalsFollowDiscountPointsAndCappedBalance() {
        // Rows 0 and 1 give three items and 80.60 before deductions. Points take off 5.00 (75.60),
        // the balance takes a further 50.00 (25.60), and turning points off again restores 5.00
        // (30.60), so each switch adds or removes its own amount.
        EcbOrderDetailNew order = newOrder(0, 1);
        assertEquals("深圳市南山区科技园1号", text(order, R.id.receiveAddress));
        assertEquals("+3", text(order, R.id.totalCount));
        assertEquals("￥80.60", text(order, R.id.tv_sub_money));
        order.findViewById(R.id.jifen_pay_switchBtn).performClick();
        assertEquals("￥75.60", text(order, R.id.tv_sub_money));
        order.findViewById(R.id.yu_e_pay_switchBtn).performClick();
        assertEquals("￥25.60", text(order, R.id.tv_sub_money));
        order.findViewById(R.id.jifen_pay_switchBtn).performClick();
        assertEquals("￥30.60", text(order, R.id.tv_sub_money));

        // With only row 1 the amount due is 22.50, below the member's balance, so the balance
        // deduction is capped at 22.50 and the total reaches 0.00 rather than going negative.
        EcbOrderDetailNew small = newOrder(1);
        small.findViewById(R.id.yu_e_pay_switchBtn).performClick();
        assertEquals("￥0.00", text(small, R.id.tv_sub_money));
        assertEquals("-￥22.50", text(small, R.id.order_yu_e_sub_tv));
    }

    @Test
    public void balancePaymentAsksPasswordThenUnpaidAlipayLeadsToOrders() {
        // Choosing the balance makes submit ask for a payment password in a dialog before the
        // order is created.
        EcbOrderDetailNew order = newOrder(0);
        order.findViewById(R.id.yu_e_pay_switchBtn).performClick();
        order.findViewById(R.id.btn_sub_shop).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.et_pay_pwd)).setText("123456");
        pwd.findViewById(R.id.btn_pwd_ok).performClick();
        // Once the password is accepted, the order is created on the server and the payment-method
        // sheet is shown for the remainder.
        EcbPayMethodView sheet = (EcbPayMethodView) order.findViewById(R.id.pay_method_view);
        Robo.waitFor("pay sheet", () -> sheet.getVisibility() == View.VISIBLE);
        JsonArray orders = server.data().getAsJsonObject("ecb").getAsJsonArray("orders");
        // The newest order is the last element of the array. It records 50.00 paid from balance,
        // and u1001's balance drops to 0.00.
        JsonObject created = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(50.0, created.get("balance").getAsDouble(), 0.001);
        assertEquals(0.0, server.data().getAsJsonObject("ecb").getAsJsonObject("members").getAsJsonObject("u1001").get("balance").getAsDouble(), 0.001);
        // Confirming with no method ticked is refused with a toast.
        order.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
        ((RadioButton) order.findViewById(R.id.pay_alipay_rb)).setChecked(true);
        order.findViewById(R.id.confirm_btn).performClick();
        // Alipay opens WebViewUI for a result, with a URL ending in the trade page for the created
        // order's id.
        Intent alipay = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(WebViewUI.class.getName(), alipay.getComponent().getClassName());
        assertTrue(alipay.getStringExtra("url").endsWith("AlipayTrade.ashx?orderid=" + created.get("orderid").getAsString()));
        // Cancelling that result sends the user to the order list and closes the order screen.
        shadowOf(order).receiveResult(alipay, Activity.RESULT_CANCELED, null);
        assertEquals(EcbMyOrderList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(order.isFinishing());
    }

    @Test
    public void cashOnDeliveryAndChangedAddressWithFreight() {
        EcbOrderDetailNew order = newOrder(1);
        // Tapping the address block opens EcbAddressListUI for a result; its form is filled and
        // saved, and its result intent is fed back to the order screen.
        order.findViewById(R.id.addressLayoutView).performClick();
        Intent edit = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(EcbAddressListUI.class.getName(), edit.getComponent().getClassName());
        EcbAddressListUI address = Robo.launch(edit);
        ((EditText) address.findViewById(R.id.et_address_name)).setText("李四");
        ((EditText) address.findViewById(R.id.et_address_phone)).setText("13800000002");
        ((EditText) address.findViewById(R.id.et_address_city)).setText("广州市");
        ((EditText) address.findViewById(R.id.et_address_detail)).setText("天河路2号");
        address.findViewById(R.id.btn_address_save).performClick();
        Robo.waitFor("saved", address::isFinishing);
        shadowOf(order).receiveResult(edit, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        // The shown address joins the city and the detail. The new address also brings a freight
        // charge of 8.00, which loads asynchronously.
        assertEquals("广州市天河路2号", text(order, R.id.receiveAddress));
        Robo.waitFor("freight", () -> "+￥8.00".equals(text(order, R.id.order_freight_tv)));
        order.findViewById(R.id.btn_sub_shop).performClick();
        Robo.waitFor("pay sheet", () -> order.findViewById(R.id.pay_method_view).getVisibility() == View.VISIBLE);
        ((RadioButton) order.findViewById(R.id.pay_cash_on_delivery_rb)).setChecked(true);
        order.findViewById(R.id.confirm_btn).performClick();
        Robo.waitFor("order list", order::isFinishing);
        JsonArray orders = server.data().getAsJsonObject("ecb").getAsJsonArray("orders");
        JsonObject created = orders.get(orders.size() - 1).getAsJsonObject();
        // A cash-on-delivery order is stored with status 2 and with an amount that, formatted to
        // two decimals, equals the total shown on screen.
        assertEquals(2, created.get("status").getAsInt());
        assertEquals(text(order, R.id.tv_sub_money), String.format("￥%.2f", created.get("amount").getAsDouble()));
    }

    @Test
    public void existingOrderShowsDeductionsAndLogistics() {
        // Only the user id is set here; u1001's order list holds one order, labelled as awaiting
        // receipt.
        new PreferencesManager(app).setUserNewId("u1001");
        EcbMyOrderList list = Robo.launch(new Intent(app, EcbMyOrderList.class));
        ListView orders = (ListView) list.findViewById(R.id.lv_orders);
        Robo.waitFor("orders", () -> orders.getAdapter().getCount() == 1);
        assertTrue(String.valueOf(orders.getAdapter().getItem(0)).contains("待收货"));
        // Clicking the first order opens its detail with a plain start rather than for a result,
        // so the intent is taken from the application's record.
        orders.performItemClick(null, 0, 0);
        EcbOrderDetailNew order = Robo.launch(shadowOf(app).getNextStartedActivity());
        Robo.waitFor("detail", () -> text(order, R.id.tv_sub_money).length() > 0);
        // A stored order shows its total of 36.50 and a discount of 3.50, and its action button
        // reads view_logistics instead of a submit label.
        assertEquals("￥36.50", text(order, R.id.tv_sub_money));
        assertEquals("-￥3.50", text(order, R.id.order_discount_sub_tv));
        assertEquals(app.getString(R.string.view_logistics), text(order, R.id.btn_sub_shop));
        order.findViewById(R.id.btn_sub_shop).performClick();
        // The logistics page URL carries the ecid, module type 4 and the order id E1001.
        Intent logistics = shadowOf(app).getNextStartedActivity();
        assertTrue(logistics.getStringExtra("url").endsWith("WuLiu.html?ecid=602760&moduletype=4&orderid=E1001"));
    }

    @Test
    public void memberCardExplanationAndShopCount() {
        // The explanation screen loads its text by card_set_id and the shops screen counts shops
        // by member_id; an unknown id gives a toast instead.
        MemberShipCartManualInfoUI manual = Robo.launch(new Intent(app, MemberShipCartManualInfoUI.class).putExtra("card_set_id", "c1"));
        Robo.waitFor("explanation", () -> text(manual, R.id.info_tv).startsWith("持卡消费"));
        MemberShipCartShopsUI shops = Robo.launch(new Intent(app, MemberShipCartShopsUI.class).putExtra("member_id", "c1"));
        Robo.waitFor("shops", () -> "店铺数量为:3".equals(text(shops, R.id.info_tv)));
        Robo.launch(new Intent(app, MemberShipCartShopsUI.class).putExtra("member_id", "nope"));
        Robo.waitFor("refused", () -> "会员卡不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paySheetOffersCashOnDeliveryOnlyWhenAllowed() {
        // Built directly without an activity: no method is chosen at first, and the
        // cash-on-delivery option stays hidden until showCashOnDelivery is called.
        EcbPayMethodView sheet = new EcbPayMethodView(app);
        assertEquals(EcbPayMethodView.PAY_METHOD_NO_METHOD, sheet.getPayMethod());
        assertEquals(View.GONE, sheet.findViewById(R.id.pay_cash_on_delivery_rb).getVisibility());
        sheet.showCashOnDelivery();
        ((RadioButton) sheet.findViewById(R.id.pay_cash_on_delivery_rb)).setChecked(true);
        assertEquals(EcbPayMethodView.PAY_METHOD_CASH_ON_DELIVERY, sheet.getPayMethod());
    }

    @Test
    public void rsaEncryptsLongTextInBlocks() throws Exception {
        // A 1024-bit key gives 128-byte RSA blocks, and PKCS#1 v1.5 padding leaves at most 117
        // plaintext bytes per block.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        StringBuilder text = new StringBuilder();
        // Forty pieces of "密码" plus i come to 10 × 7 + 30 × 8 = 310 UTF-8 bytes, more than one
        // block holds, so RSAUtils has to split the input.
        for (int i = 0; i < 40; i++) {
            text.append("密码").append(i);
        }
        // The public key is passed as Base64 of its X.509 encoding, which is the form getEncoded
        // returns.
        byte[] encrypted = RSAUtils.encryptByPublicKey(text.toString().getBytes("UTF-8"),
                Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
        // Decrypts each 128-byte block on its own and concatenates the results, which works only
        // when the ciphertext is a whole number of such blocks in order.
        for (int offset = 0; offset < encrypted.length; offset += 128) {
            plain.write(cipher.doFinal(encrypted, offset, 128));
        }
        assertEquals(text.toString(), plain.toString("UTF-8"));
    }
}
