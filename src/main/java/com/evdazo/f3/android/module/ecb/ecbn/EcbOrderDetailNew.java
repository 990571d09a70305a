/*
 * Shows the order screen in one of two modes, picked by whether the launching Intent carries a
 * cart list under "data". In cart mode it asks the server for order-init data, lets the user pick
 * an address and turn points or balance deduction on or off, and recomputes the payable amount
 * locally. When the order is confirmed it opens the payment sheet. In detail mode it loads an
 * existing order by id (from the "orderid_key" extra or a push payload) and shows server-computed
 * amounts; the bottom button either pays or opens logistics tracking. Loaded beans are kept in
 * fields, and calculateMoney, the submit flow and onActivityResult all read them.
 */
package com.evdazo.f3.android.module.ecb.ecbn;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.personalcentre.mc.McInputPayPwdDialog;
import com.evdazo.f3.android.corea.personalcentre.mc.McNetController;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.ecb.EcbMyOrderList;
import com.evdazo.f3.android.module.ecb.EcbNetController;
import com.evdazo.f3.android.module.ecb.HomeUI;
import com.evdazo.f3.android.module.ecb.ShopBean;
import com.evdazo.f3.android.module.ecb.WebViewUI;
import com.evdazo.f3.android.module.ecb.bean.EcbAddressListBean;
import com.evdazo.f3.android.module.ecb.bean.EcbConfirmOrderBean;
import com.evdazo.f3.android.module.ecb.bean.EcbOrderDetailBean;
import com.evdazo.f3.android.module.ecb.bean.EcbOrderInitBean;
import com.evdazo.f3.android.module.ecb.bean.EcbProductDetailBean;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.ScreenUtils;
import com.evdazo.f3.android.util.async_http.JsonHttpResponseHandler;
import com.evdazo.f3.android.util.async_http.JsonRequestParams;
import com.evdazo.f3.android.util.udview.SquareImageView;
import com.evdazo.f3.android.util.udview.SwitchButton;
import com.evdazo.f3.ec602760.android.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcbOrderDetailNew extends UI implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private PreferencesManager manager = null;
    /**
     * Extra key under which jumpToUpdateAddress passes the currently selected address to the
     * address list screen.
     */
    public static final String ADDRESS_BEAN_KEY = "addressBean_Key";
    /**
     * Cart items passed in under the "data" extra; non-null and non-empty means cart mode, and
     * most branches below test exactly that.
     */
    private ArrayList<ShopBean> mShopBeans;
    private TextView tv_sub_money;
    private Button btn_sub_shop;
    private RelativeLayout addressLayoutView;
    private RelativeLayout noAddress;
    /**
     * Once set to true by the detail callback for status 3, the submit button no longer pays and
     * only opens tracking.
     */
    private boolean mIsViewLogistics = false;//若是查看物流则为true
    /**
     * 以下地址信息(name,phone,address)
     */
    private TextView mNameTv;
    private TextView mPhoneTv;
    private TextView mAddressTv;
    /**
     * Request code shared by the address list and address edit screens; both results are handled
     * the same way in onActivityResult.
     */
    public static final int REQUEST_UPDATE_ADDRESS = 1001;
    /**
     * Request code for the payment web page; its result decides whether the screen closes with
     * RESULT_OK or moves to the order list.
     */
    public static final int REQUEST_HDFQ_RESULT_SUCCESS = 1002;
    /**
     * 商品详情
     */
    private LinearLayout mProductLl;
    private TextView mTotalCount;
    private EditText mRemarkEt;
    /**
     * 订单金额（相加的）
     */
    private TextView mOrderMoneyTv;
    /**
     * 运费
     */
    private TextView mFreightTv;
    private TextView mDiscountTv;
    private View mDiscountView;
    private View mJiFenView;
    /**
     * 积分抵扣开关按钮
     */
    private SwitchButton mJiFenPaySwitchBtn;
    private TextView mJiFenMoneyTv;

    private View mYuEView;
    private TextView mYuEMoneyTv;
    /**
     * 余额抵扣开关按钮
     */
    private SwitchButton mYuEPaySwitchBtn;

    private View mJifenSubView;
    private TextView mJiFenSubTv;

    private View mYuESubView;
    private TextView mYuESubTv;

    private View mDiscountSubView;
    private TextView mDiscountSubTv;
    /**
     * 支付方式
     */
    private EcbPayMethodView mPayMethodView;
    /**
     * 由订单列表和推送传过来的订单id
     */
    private String mOrderId;
    /**
     * 从PUSH中接收到的EcbPushMessage实例对象
     */
    private EcbPushMessage mPushMessage;
    /**
     * 输入支付密码对话框
     */
    private McInputPayPwdDialog mMcInputPayPwdDialog;
    /**
     * Address the user picked on this screen; when set, payOrConfirmOrder uses it instead of the
     * address in the init response.
     */
    private EcbAddressListBean mAddressListBean;
    /**
     * Cart-mode data from the init request; stays null in detail mode, which is why
     * onCheckedChanged does nothing there.
     */
    private EcbOrderInitBean mEcbOrderInitBean;
    /**
     * Existing-order data from the detail request; the product row click reads its product list.
     */
    private EcbOrderDetailBean mEcbOrderDetailBean;
    /**
     * Uses the default shop image for empty or failing URLs and caches thumbnails in memory and on
     * disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.module_ecb_shop_default_img)
            .showImageOnFail(R.drawable.module_ecb_shop_default_img).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * 推送消息中携带的订单信息
     */
    private static class EcbPushMessage {
        /**
         * Gson fills this from the "orderId" key of the push JSON; init copies it into mOrderId.
         */
        private String orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the title bar helpers are called only after
        // both.
        setContentView(R.layout.module_ecb_order_confirm);
        super.onCreate(savedInstanceState);
        manager = new PreferencesManager(this);
        tbSetBarTitleText(getString(R.string.module_ecb_title_orderdetail));
        init();
        tbGetButtonLeft().setOnClickListener(this);
    }

    /**
     * Reads the order source, binds every view, then starts the load; the push extra takes
     * priority over "orderid_key", and a push payload that fails to parse leaves mOrderId null.
     */
    private void init() {
        Intent intent = getIntent();
        //是否从push过来
        if (isFromPushMessage()) {
            initPushMessageDataFromIntent();
            if (mPushMessage != null) {
                mOrderId = mPushMessage.orderId;
            }
        } else if (intent.hasExtra("orderid_key")) {
            mOrderId = intent.getStringExtra("orderid_key");
        }
        mShopBeans = (ArrayList<ShopBean>) intent.getSerializableExtra("data");

        findViewById(R.id.product_rl).setOnClickListener(this);
        mProductLl = (LinearLayout) findViewById(R.id.product_detail_ll);

        mDiscountView = findViewById(R.id.order_mc_rl);
        mJiFenView = findViewById(R.id.pay_ji_fen_Layout);
        mYuEView = findViewById(R.id.pay_yu_e_Layout);
        mJifenSubView = findViewById(R.id.ji_fen_sub_rl);
        mYuESubView = findViewById(R.id.yu_e_sub_rl);
        mDiscountSubView = findViewById(R.id.discount_sub_rl);

        mTotalCount = (TextView) findViewById(R.id.totalCount);
        mDiscountTv = (TextView) findViewById(R.id.order_mc_tv);
        mYuEMoneyTv = (TextView) findViewById(R.id.yu_e_pay_txt);
        mJiFenMoneyTv = (TextView) findViewById(R.id.jifen_Pay_txt);
        mOrderMoneyTv = (TextView) findViewById(R.id.order_money_tv);
        mFreightTv = (TextView) findViewById(R.id.order_freight_tv);
        mJiFenSubTv = (TextView) findViewById(R.id.order_ji_fen_sub_tv);
        mYuESubTv = (TextView) findViewById(R.id.order_yu_e_sub_tv);
        mDiscountSubTv = (TextView) findViewById(R.id.order_discount_sub_tv);
        mRemarkEt = (EditText) findViewById(R.id.order_remark_et);
        mJiFenPaySwitchBtn = (SwitchButton) findViewById(R.id.jifen_pay_switchBtn);
        mYuEPaySwitchBtn = (SwitchButton) findViewById(R.id.yu_e_pay_switchBtn);
        manager = new PreferencesManager(this);
        tv_sub_money = (TextView) findViewById(R.id.tv_sub_money);
        addressLayoutView = (RelativeLayout) findViewById(R.id.addressLayoutView);
        noAddress = (RelativeLayout) findViewById(R.id.noAddress);
        addressLayoutView.setOnClickListener(this);
        noAddress.setOnClickListener(this);
        btn_sub_shop = (Button) findViewById(R.id.btn_sub_shop);

        mNameTv = (TextView) findViewById(R.id.receiverName);
        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
        mAddressTv = (TextView) findViewById(R.id.receiveAddress);

        btn_sub_shop.setOnClickListener(this);
        mJiFenPaySwitchBtn.setOnCheckedChangeListener(this);
        mYuEPaySwitchBtn.setOnCheckedChangeListener(this);
        mPayMethodView = (EcbPayMethodView) findViewById(R.id.pay_method_view);
        //获取订单信息
        getOrderInitInfo();
        //可以更改地址
        if (mShopBeans != null) {
            addressLayoutView.setOnClickListener(this);
        } else {
            addressLayoutView.setBackgroundColor(getResources().getColor(R.color.white));
            addressLayoutView.setClickable(false);
        }
    }

    @Override
    public void finish() {
        // Back, cancel, payment completion and the order-list jump all end in finish(), so a
        // screen opened from a push always returns to the app home as well.
        if (isFromPushMessage()) {
            Engine.showAppHome(this);
        }
        super.finish();
    }

    private boolean isFromPushMessage() {
        return getIntent().getBooleanExtra("is_from_push_message", false);
    }

    private void initPushMessageDataFromIntent() {
        // Expects a JSON string under "push_data"; a parse failure is only printed, so the screen
        // then has no order id and loads nothing.
        String data = getIntent().getStringExtra("push_data");
        if (data != null) {
            try {
                mPushMessage = new Gson().fromJson(data, EcbPushMessage.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------点击事件 start---------------------------------------------//
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                Intent returnIntent = new Intent();
                // Cancel always reports RESULT_CANCELED to the caller with an empty Intent.
                setResult(RESULT_CANCELED, returnIntent);
                finish();
                break;
            case R.id.addressLayoutView:
                jumpToUpdateAddress();
                break;
            case R.id.noAddress:
                jumpToAddAddress();
                break;
            case R.id.product_rl:
                //此处传递的product内容有详情和加入购物车两处
                if (mShopBeans != null) {
                    ArrayList<EcbProductDetailBean> products = new ArrayList<>();
                    for (ShopBean bean : mShopBeans) {
                        products.add(bean.toProductDetailBean());
                    }
                    EcbOrderItemListUI.show(this, products);
                } else {
                    if (mEcbOrderDetailBean != null && mEcbOrderDetailBean.getProInfo() != null) {
                        EcbOrderItemListUI.show(this, (ArrayList<EcbProductDetailBean>) mEcbOrderDetailBean.getProInfo());
                    }
                }
                break;
            case R.id.btn_sub_shop:
                //查看物流
                if (mIsViewLogistics) {
                    viewLogistics();
                    return;
                }
                // The address check reads the text views, which are filled only from the init or
                // detail response or from a picked address.
                if (TextUtils.isEmpty(mAddressTv.getText().toString()) || TextUtils.isEmpty(mNameTv.getText().toString())) {
                    showToast("请先填写收货人地址");
                    return;
                }
                // Balance deduction needs the pay password first, so the dialog's callback makes
                // the submit call; without it the call goes straight through with an empty
                // password.
                if (mYuEPaySwitchBtn.isChecked()) {
                    showPwdDialog();
                } else {
                    payOrConfirmOrder("");
                }
                break;
        }
    }

    private void viewLogistics() {
        // Tracking URL carries ecid, moduletype and orderid as query parameters appended to the
        // base tracking address.
        String mUrl = Constants.getEcb.MODULE_ECB_TRACK + "ecid=602760&moduletype="
                + HomeUI.ECB_MODULETYPE + "&orderid=" + mOrderId;
        Engine.viewUrl(this, mUrl, getString(R.string.view_logistics));
    }

    private boolean canChangeAddress() {
        // Both address jumps stop here, so the "no address" row can still be tapped but does
        // nothing when there are no cart items.
        return mShopBeans != null && !mShopBeans.isEmpty();
    }

    /**
     * 监听back按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume;
        // Back is always consumed: the caller gets RESULT_CANCELED, just as with the title-bar
        // button; other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent returnIntent = new Intent();
            setResult(RESULT_CANCELED, returnIntent);
            finish();
            isConsume = true;
        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }

    // ---------------------------------------------点击事件 end---------------------------------------------//
    private void jumpToUpdateAddress() {
        if (!canChangeAddress()) {
            return;
        }
        Intent i = new Intent(this, EcbAddressListUI.class);
        // mAddressListBean is null until the user has picked an address, so the list first opens
        // without a current selection.
        i.putExtra(ADDRESS_BEAN_KEY, mAddressListBean);
        i.putExtra("selectAddress", true);
        startActivityForResult(i, REQUEST_UPDATE_ADDRESS);
    }

    private void jumpToAddAddress() {
        if (!canChangeAddress()) {
            return;
        }
        Intent i = new Intent(this, EcbAddressEditUI.class);
        i.putExtra("selectAddress", true);
        // Uses the same request code as the list, so a newly added address comes back through the
        // same update path.
        startActivityForResult(i, REQUEST_UPDATE_ADDRESS);
    }

    /**
     * 由购物车和其他页面跳转过来的用这个接口获取页面的信息
     */
    private void getOrderInitInfo() {
        //由订单列表和PUSH跳转过来的页面获取信息直接用订单的id获取
        if (mShopBeans != null && !mShopBeans.isEmpty()) {
            try {
                JSONObject params = new JSONObject();
                //client	设备类型：IOS，android	Y	默认android
                params.put("client", "android");
                params.put("ecid", "602760");
                params.put("moduleType", String.valueOf(moduleType));
                params.put("userId", manager.getUserNewId());
                params.put("msisdn", manager.getUserNewPhone());
                JSONArray info = new JSONArray();
                // Each cart item is sent as productId, count and propertyId; the same array is
                // built again when the order is confirmed.
                for (ShopBean bean : mShopBeans) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("productId", bean.getProductid());
                    jsonObject.put("count", bean.getGoCarNumber());
                    jsonObject.put("propertyId", bean.getPropertyid());
                    info.put(jsonObject);
                }
                params.put("info", info);
                EcbNetController.getOrderInitInfo(params.toString(), mOrderInitCallback, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(mOrderId)) {
            try {
                JSONObject params = new JSONObject();
                //client	设备类型：IOS，android	Y	默认android
                params.put("client", "android");
                params.put("ecid", "602760");
                params.put("moduleType", String.valueOf(moduleType));
                params.put("userId", manager.getUserNewId());
                params.put("msisdn", manager.getUserNewPhone());
                params.put("orderId", mOrderId);
                EcbNetController.getOrderDetail(params.toString(), mOrderDetailCallback, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showPwdDialog() {
        // The dialog is built lazily once and reused; a password entry submits the order before
        // the dialog is dismissed.
        if (mMcInputPayPwdDialog == null) {
            mMcInputPayPwdDialog = new McInputPayPwdDialog(this, new McInputPayPwdDialog.OnInputPwdListener() {
                @Override
                public void onPwd(String pwd) {
                    payOrConfirmOrder(pwd);
                    mMcInputPayPwdDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    mMcInputPayPwdDialog.dismiss();
                }
            });
        }
        mMcInputPayPwdDialog.show();
    }

    /**
     * In cart mode, builds and sends the confirm request; for an existing order it goes straight
     * to the payment sheet for mOrderId, and with no id it does nothing.
     */
    private void payOrConfirmOrder(String pwd) {
        if (mShopBeans != null && !mShopBeans.isEmpty()) {
            try {
                JSONObject params = new JSONObject();
                //client	设备类型：IOS，android	Y	默认android
                params.put("client", "android");
                params.put("ecid", "602760");
                params.put("moduleType", String.valueOf(moduleType));
                params.put("userId", manager.getUserNewId());
                params.put("msisdn", manager.getUserNewPhone());
                // A picked address overrides the one from the init response; city and street are
                // concatenated into one string, as they are on screen.
                if (mAddressListBean != null) {
                    params.put("addressId", String.valueOf(mAddressListBean.getId()));
                    params.put("address", mAddressListBean.getCity() + mAddressListBean.getAddress());
                } else {
                    params.put("addressId", mEcbOrderInitBean.getAddress().getId());
                    params.put("address", mEcbOrderInitBean.getAddress().getCity() + mEcbOrderInitBean.getAddress().getUserAddress());
                }
                //备注
                params.put("description", mRemarkEt.getText().toString());
                //积分是否抵扣
                params.put("payJifen", String.valueOf(mJiFenPaySwitchBtn.isChecked()));
                //余额是否抵扣
                params.put("payYue", String.valueOf(mYuEPaySwitchBtn.isChecked()));

                // Only with balance deduction is the pay password sent, and then only inside this
                // RSA-encoded key string, never as a plain parameter; the key names are used as
                // they stand.
                if (mYuEPaySwitchBtn.isChecked()) {
                    JsonRequestParams keyParam = new JsonRequestParams();
                    keyParam.put("client", "android");
                    keyParam.put("ecid", "602760");
                    keyParam.put("msisdn", manager.getUserNewPhone());
                    keyParam.put("userid", manager.getUserNewId());
                    keyParam.put("pagtypejf", mJiFenPaySwitchBtn.isChecked() ? "1" : "0");
                    keyParam.put("paytypeyue", mYuEPaySwitchBtn.isChecked() ? "1" : "0");
                    keyParam.put("password", pwd);
                    keyParam.put("orderType", "2");
                    String key = McNetController.rsaEncodeByPubKeyBase64(keyParam.getJsonString());
                    params.put("key", key);
                }

                /*-提交订单中的一些商品信息-*/
                JSONArray info = new JSONArray();
                for (ShopBean bean : mShopBeans) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("productId", bean.getProductid());
                    jsonObject.put("count", bean.getGoCarNumber());
                    jsonObject.put("propertyId", bean.getPropertyid());
                    info.put(jsonObject);
                }
                params.put("info", info);
                /*-确认订单-*/
                EcbNetController.confirmOrder(URLEncoder.encode(params.toString(), "UTF-8"), mConfirmOrderCallback, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //由订单列表和PUSH跳转进来
            if (mOrderId != null) {
                payByAliPay(mOrderId);
            }
        }
    }

    /**
     * Asks the server for the freight after an address change, using mOrderId, and on success
     * stores it in the init bean and recomputes the totals.
     */
    private void getLogisticsPrice() {
        JsonRequestParams params = new JsonRequestParams();
        params.put("orderid", mOrderId);
        params.put("ecid", "602760");
        params.put("moduleType", "" + HomeUI.ECB_MODULETYPE);
        LogManager.d("UI--->getLogisticsPrice params:" + Constants.getEcb.MODULE_ECB_LOGISTICS_PRICE + params.toString());
        ResponseJsonClient.get(Constants.getEcb.MODULE_ECB_LOGISTICS_PRICE, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                LogManager.d("UI--->getLogisticsPrice:onStart");
                try {
                    // Without a connection this only shows a toast and skips the loading
                    // indicator; returning from onStart does not stop the request.
                    if (!Engine.hasInternet(EcbOrderDetailNew.this)) {
                        showToast(getString(R.string.loading_server_failure));
                        return;
                    } else {
                        showLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogManager.d("UI--->getLogisticsPrice:onStart catch:" + e.getMessage());
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                LogManager.d("UI--->getLogisticsPrice:onFinish");
                hideLoading();
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                super.onFailure(e, errorResponse);
                LogManager.d("UI--->getLogisticsPrice:onFailure： " + errorResponse.toString());
                showMsg(getString(R.string.msg_error_server));
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                LogManager.d("UI--->getLogisticsPrice onSuccess: " + response.toString());
                try {
                    // A false "result" or a missing bean leaves the old freight and totals
                    // unchanged; a non-numeric totalfreight throws, which is caught and logged.
                    if (response != null && response.getBoolean("result")) {
                        JSONObject info = (JSONObject) response.get("info");
                        String totalfreight = info.getString("totalfreight");
                        if (mEcbOrderInitBean != null && mEcbOrderInitBean.getProInfo() != null) {
                            mEcbOrderInitBean.getProInfo().setFreight(Double.valueOf(totalfreight));

                            calculateMoney();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogManager.d("UI--->getLogisticsPrice onSuccess catch: " + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_UPDATE_ADDRESS:
                if (resultCode == RESULT_OK) {
                    // Expects the chosen EcbAddressListBean under "data"; the views switch to the
                    // address layout and the freight is fetched again, because it may depend on
                    // the new address.
                    mAddressListBean = (EcbAddressListBean) data.getSerializableExtra("data");
                    mAddressTv.setText(mAddressListBean.getCity() + mAddressListBean.getAddress());
                    mNameTv.setText(mAddressListBean.getUserName());
                    mPhoneTv.setText(mAddressListBean.getUserMobile());
                    addressLayoutView.setVisibility(View.VISIBLE);
                    noAddress.setVisibility(View.GONE);
                    getLogisticsPrice();
                }
                break;
            case REQUEST_HDFQ_RESULT_SUCCESS: {
                //支付成功
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (mShopBeans != null && !mShopBeans.isEmpty()) {
                        finishWithOkAndGotoOrderList();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets RESULT_OK before opening the order list and finishing, so the caller sees success even
     * when payment is still pending.
     */
    private void finishWithOkAndGotoOrderList() {
        setResult(RESULT_OK);
        //带着返回参数，在我的订单列表等待支付
        Intent intent = new Intent(EcbOrderDetailNew.this, EcbMyOrderList.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener; in detail mode the init bean is null, so toggling
        // them changes nothing.
        if (mEcbOrderInitBean != null) {
            calculateMoney();
        }
    }

    /**
     * 支付
     *
     * @param orderId
     */
    private void payByAliPay(final String orderId) {
        // The listeners are set again on each call so that they capture the current orderId,
        // whether it comes from the confirm response or from mOrderId.
        mPayMethodView.setOnConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int payMethod = mPayMethodView.getPayMethod();
                // The web payment page opens with request code 1002; cash on delivery posts at
                // once; with no method chosen the sheet stays open with a toast; any other value
                // is ignored.
                if (payMethod == EcbPayMethodView.PAY_METHOD_ALIPAY) {
                    mPayMethodView.hide();
                    String url = Constants.getEcb.MODULE_ECB_ALIPY + "?orderid=" + orderId;
                    Intent webIntent = new Intent(EcbOrderDetailNew.this, WebViewUI.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", "支付宝");
                    webIntent.putExtras(bundle);
                    startActivityForResult(webIntent, REQUEST_HDFQ_RESULT_SUCCESS);
                } else if (payMethod == EcbPayMethodView.PAY_METHOD_CASH_ON_DELIVERY) {
                    getGoodsAndMoney(orderId);
                    mPayMethodView.hide();
                } else if (payMethod == EcbPayMethodView.PAY_METHOD_NO_METHOD) {
                    showToast("请先选择支付方式");
                }
            }
        });
        mPayMethodView.setOnCancelListener(new EcbPayMethodView.OnCancelListener() {
            @Override
            public void onCancel() {
                // Dismissing the sheet after a cart checkout still leaves the screen for the order
                // list; in detail mode it just closes the sheet.
                if (mShopBeans != null && !mShopBeans.isEmpty()) {
                    finishWithOkAndGotoOrderList();
                }
            }
        });
        mPayMethodView.show();
    }

    /**
     * Posts the order as cash on delivery; the server message, if any, is shown as a toast first.
     */
    private void getGoodsAndMoney(String orderId) {
        JsonRequestParams params = new JsonRequestParams();
        params.put("ecid", "602760");
        params.put("moduletype", HomeUI.ECB_MODULETYPE + "");
        params.put("orderid", orderId);
        String url = Constants.getEcb.MODULE_ECB_PAY_ON_DELIVERY;
        HttpManager.postAsync(url, params.getJsonString(), new HttpManager.ResultCallback<Response>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    if (!Engine.hasInternet(EcbOrderDetailNew.this)) {
                        showToast(getString(R.string.loading_server_failure));
                    } else {
                        showLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                showMsg(getString(R.string.msg_error_server));
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        showToast(response.getMessage());
                    }
                    // Code "1" goes to the order list; any other code does the same only in cart
                    // mode, so an existing order stays on screen after a failure.
                    if (response.getMessageCode().equals("1")) {
                        finishWithOkAndGotoOrderList();
                    } else {
                        if (mShopBeans != null && !mShopBeans.isEmpty()) {
                            finishWithOkAndGotoOrderList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.module_ecb_parse_fail));
                }
            }
        });
    }

    /**
     * Recomputes the payable amount from the init bean: product total, minus the VIP discount,
     * plus freight, minus the points deduction, minus the balance, capped at zero.
     */
    private void calculateMoney() {
        double totalMoney = mEcbOrderInitBean.getProInfo().getTotalPrice();
        if (mEcbOrderInitBean.getProInfo() != null) {
            //计算总的商品的金额
            mOrderMoneyTv.setText(getString(R.string.ecb_add_money, mEcbOrderInitBean.getProInfo().getTotalPrice()));
            //计算运费
            mFreightTv.setText(getString(R.string.ecb_add_money, mEcbOrderInitBean.getProInfo().getFreight()));
            //抵扣信息
            if (mEcbOrderInitBean.getProDiscountInfo() != null && mEcbOrderInitBean.getProDiscountInfo().isCanDiscount()) {
                if (mEcbOrderInitBean.getProDiscountInfo().getDiscount() > 0 && mEcbOrderInitBean.getProDiscountInfo().getDiscount() < 1) {
                    mDiscountView.setVisibility(View.VISIBLE);
                    mDiscountSubView.setVisibility(View.VISIBLE);
                    mDiscountTv.setText(Html.fromHtml(String.format("当前折扣为<font color=\"#ffae00\">%s</font>折", mEcbOrderInitBean.getProDiscountInfo().getDiscount() * 10)));
                    mDiscountSubTv.setText(getString(R.string.ecb_sub_money, mEcbOrderInitBean.getProInfo().getVipDiscount()));
                    // The VIP discount comes off before freight is added, so it never reduces the
                    // freight.
                    totalMoney = totalMoney - mEcbOrderInitBean.getProInfo().getVipDiscount();
                } else {
                    mDiscountView.setVisibility(View.GONE);
                    mDiscountSubView.setVisibility(View.GONE);
                }
            } else {
                mDiscountView.setVisibility(View.GONE);
                mDiscountSubView.setVisibility(View.GONE);
            }
            // Example: a price of 100 with a VIP discount of 10 gives 90, and a freight of 8 makes
            // 98.
            totalMoney = totalMoney + mEcbOrderInitBean.getProInfo().getFreight();
            //判断积分抵扣是否可用
            if (mEcbOrderInitBean.getProInfo().isJiFenFlag()) {
                mJiFenView.setVisibility(View.VISIBLE);
                mJifenSubView.setVisibility(View.VISIBLE);

                if (mEcbOrderInitBean.getProDiscountInfo() != null) {
                    mJiFenMoneyTv.setText(getString(R.string.ji_fen_point_and_money,
                            mEcbOrderInitBean.getProDiscountInfo().getPointNum(),
                            mEcbOrderInitBean.getProInfo().getJifenDeduction()));
                }

                // With points turned on, the deduction is subtracted; continuing the example, a
                // deduction of 5 gives 93. Turned off, the row shows 0.
                if (mJiFenPaySwitchBtn.isChecked()) {
                    mJiFenSubTv.setText(getString(R.string.ecb_sub_money, mEcbOrderInitBean.getProInfo().getJifenDeduction()));
                    totalMoney = totalMoney - mEcbOrderInitBean.getProInfo().getJifenDeduction();
                } else {
                    mJiFenSubTv.setText(getString(R.string.ecb_sub_money, 0f));
                }
            } else {
                mJiFenView.setVisibility(View.GONE);
                mJifenSubView.setVisibility(View.GONE);
            }
            // The balance row appears only when the user has a positive balance, and it applies
            // after every other step, so it can also cover the freight.
            if (mEcbOrderInitBean.getProDiscountInfo() != null && mEcbOrderInitBean.getProDiscountInfo().getBalance() > 0) {
                final double balance = mEcbOrderInitBean.getProDiscountInfo().getBalance();
                mYuESubView.setVisibility(View.VISIBLE);
                mYuEView.setVisibility(View.VISIBLE);
                mYuEMoneyTv.setText(getString(R.string.mc_available_money_text, balance));
                if (mYuEPaySwitchBtn.isChecked()) {
                    // The balance used is the smaller of balance and total: with 93 due, a balance
                    // of 50 leaves 43, while a balance of 120 shows 93 used and 0 due, so the
                    // total never goes negative.
                    if (totalMoney >= balance) {
                        mYuESubTv.setText(getString(R.string.ecb_sub_money, balance));
                        totalMoney = totalMoney - balance;
                    } else {
                        mYuESubTv.setText(getString(R.string.ecb_sub_money, totalMoney));
                        totalMoney = 0.0;
                    }
                } else {
                    mYuESubTv.setText(getString(R.string.ecb_sub_money, 0f));
                }
            } else {
                mYuESubView.setVisibility(View.GONE);
                mYuEView.setVisibility(View.GONE);
            }
            // The bottom label always shows the result for the current switch states; it is called
            // again after every toggle and freight update.
            tv_sub_money.setText(getString(R.string.money_text, totalMoney));
        }
    }

    // ---------------------------------------------网络回调部分 start---------------------------------------------//
    private HttpManager.ResultCallback<Response<EcbOrderInitBean>> mOrderInitCallback = new HttpManager.ResultCallback<Response<EcbOrderInitBean>>() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            showLoadingDialog();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Request request, Exception e) {
            showToast(R.string.msg_error_server);
        }

        @Override
        public void onResponse(Response<EcbOrderInitBean> response) {
            // Only code "1" with data counts as success; otherwise the server notice is shown and
            // no fields change.
            if (response.getMessageCode().equals("1") && response.getData() != null) {
                mEcbOrderInitBean = response.getData();
                //显示商品数据
                if (mEcbOrderInitBean.getProInfo() != null) {
                    List<String> imgUrl = mEcbOrderInitBean.getProInfo().getImgUrl();
                    // The "+N" label uses the server's count as it is, and thumbnails are added
                    // for the first three image URLs at most.
                    mTotalCount.setText(String.format("+%s", mEcbOrderInitBean.getProInfo().getCount()));
                    if (imgUrl != null && imgUrl.size() > 0) {
                        for (int i = 0; i < 3 && i < imgUrl.size(); i++) {
                            String item = imgUrl.get(i);
                            SquareImageView imageView1 = new SquareImageView(EcbOrderDetailNew.this);
                            imageView1.setAsHeight(true);
                            imageView1.setRatio(1.0f);
                            if (i < 3) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                params.rightMargin = ScreenUtils.dip2px(EcbOrderDetailNew.this, 8);
                                imageView1.setLayoutParams(params);
                            }
                            // Thumbnails are appended to the row, so each successful response adds
                            // its images after any already there.
                            mProductLl.addView(imageView1);
                            ImageLoader.getInstance().displayImage(item, imageView1, options);
                        }
                    }
                }
                //地址信息
                if (mEcbOrderInitBean.getAddress() != null) {
                    mAddressTv.setText(mEcbOrderInitBean.getAddress().getCity() + mEcbOrderInitBean.getAddress().getUserAddress());
                    mNameTv.setText(mEcbOrderInitBean.getAddress().getUserName());
                    mPhoneTv.setText(mEcbOrderInitBean.getAddress().getUserMobile());
                    addressLayoutView.setVisibility(View.VISIBLE);
                    noAddress.setVisibility(View.GONE);
                }
                //是否支持货到付款
                if (mEcbOrderInitBean.getProInfo().isDeliveryPay()) {
                    mPayMethodView.showCashOnDelivery();
                } else {
                    mPayMethodView.hideCashOnDelivery();
                }
                //金额计算
                calculateMoney();
            } else {
                showToast(response.getNotice());
            }
        }
    };

    private HttpManager.ResultCallback<Response<EcbOrderDetailBean>> mOrderDetailCallback =
            new HttpManager.ResultCallback<Response<EcbOrderDetailBean>>() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            showLoadingDialog();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Request request, Exception e) {
            showToast(R.string.msg_error_server);
        }

        @Override
        public void onResponse(Response<EcbOrderDetailBean> response) {
            //初始化
            if (response.getMessageCode().equals("1") && response.getData() != null) {
                // Detail mode shows fixed server amounts, so the discount, points and balance
                // switch rows are hidden below and only deduction rows with positive values are
                // shown.
                mEcbOrderDetailBean = response.getData();
                List<EcbProductDetailBean> proInfoEntity = mEcbOrderDetailBean.getProInfo();
                int totalCount = 0;
                //显示商品数据
                if (proInfoEntity != null && proInfoEntity.size() > 0) {
                    // Thumbnails are shown for the first three products; the "+N" count adds the
                    // quantities of all of them.
                    for (int i = 0; i < 3 && i < proInfoEntity.size(); i++) {
                        EcbProductDetailBean item = proInfoEntity.get(i);
                        // Example: product counts 2, 1, 1 and 4 show three thumbnails and "+8".
                        totalCount = totalCount + item.getCount();
                        SquareImageView imageView1 = new SquareImageView(EcbOrderDetailNew.this);
                        imageView1.setAsHeight(true);
                        imageView1.setRatio(1.0f);
                        if (i < 3) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.rightMargin = ScreenUtils.dip2px(EcbOrderDetailNew.this, 8);
                            imageView1.setLayoutParams(params);
                        }
                        mProductLl.addView(imageView1);
                        ImageLoader.getInstance().displayImage(item.getImgUrl(), imageView1, options);
                    }
                    for (int i = 3; i < proInfoEntity.size(); i++) {
                        totalCount = totalCount + proInfoEntity.get(i).getCount();
                    }
                    mTotalCount.setText(String.format("+%s", totalCount));
                }
                //地址信息
                if (mEcbOrderDetailBean.getAddress() != null) {
                    // Unlike the init response, only userAddress is shown here, without the city
                    // prefix.
                    mAddressTv.setText(mEcbOrderDetailBean.getAddress().getUserAddress());
                    mNameTv.setText(mEcbOrderDetailBean.getAddress().getUserName());
                    mPhoneTv.setText(mEcbOrderDetailBean.getAddress().getUserMobile());
                    addressLayoutView.setVisibility(View.VISIBLE);
                    noAddress.setVisibility(View.GONE);
                }

                mDiscountView.setVisibility(View.GONE);
                mJiFenView.setVisibility(View.GONE);
                mYuEView.setVisibility(View.GONE);
                // The payable amount is taken from the server's order deduction, not computed with
                // calculateMoney.
                tv_sub_money.setText(getString(R.string.money_text, mEcbOrderDetailBean.getOrderDeduction().getAmount()));
                /*-上方的金额显示-*/
                mOrderMoneyTv.setText(getString(R.string.ecb_add_money, mEcbOrderDetailBean.getOrderDeduction().getOrderMoney()));
                mFreightTv.setText(getString(R.string.ecb_add_money, mEcbOrderDetailBean.getOrderDeduction().getFeright()));

                //-jifen-
                if (mEcbOrderDetailBean.getOrderDeduction().getPointDeduction() > 0) {
                    mJifenSubView.setVisibility(View.VISIBLE);
                    mJiFenSubTv.setText(getString(R.string.ecb_sub_money, mEcbOrderDetailBean.getOrderDeduction().getPointDeduction()));
                } else {
                    mJifenSubView.setVisibility(View.GONE);
                }
                /*-yue-*/
                if (mEcbOrderDetailBean.getOrderDeduction().getBalance() > 0) {
                    mYuESubView.setVisibility(View.VISIBLE);
                    mYuESubTv.setText(getString(R.string.ecb_sub_money, mEcbOrderDetailBean.getOrderDeduction().getBalance()));
                } else {
                    mYuESubView.setVisibility(View.GONE);
                }
                /*-折扣-*/
                if (mEcbOrderDetailBean.getOrderDeduction().getVipDeduction() > 0) {
                    mDiscountSubView.setVisibility(View.VISIBLE);
                    mDiscountSubTv.setText(getString(R.string.ecb_sub_money, mEcbOrderDetailBean.getOrderDeduction().getVipDeduction()));
                } else {
                    mDiscountSubView.setVisibility(View.GONE);
                }
                // Status 0 keeps the button as the pay action, which leads through
                // payOrConfirmOrder to the payment sheet; status 3 turns it into logistics; any
                // other status hides it.
                if (mEcbOrderDetailBean.getOrderDeduction().getStatus() == 0) {
                    btn_sub_shop.setVisibility(View.VISIBLE);
                    //待收货
                } else if (mEcbOrderDetailBean.getOrderDeduction().getStatus() == 3) {
                    btn_sub_shop.setVisibility(View.VISIBLE);
                    mIsViewLogistics = true;
                    btn_sub_shop.setText(R.string.view_logistics);
                } else {
                    btn_sub_shop.setVisibility(View.GONE);
                }
            } else {
                showToast(response.getNotice());
            }
        }
    };

    private HttpManager.ResultCallback<Response<EcbConfirmOrderBean>> mConfirmOrderCallback =
            new HttpManager.ResultCallback<Response<EcbConfirmOrderBean>>() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            showLoadingDialog();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Request request, Exception e) {
            showToast(R.string.msg_error_server);
        }

        @Override
        public void onResponse(Response<EcbConfirmOrderBean> response) {
            // The server notice is shown whatever the outcome; on failure the screen stays as it
            // is so the user can submit again.
            showToast(response.getNotice());
            if (response.getMessageCode().equals("1") && response.getData() != null) {
                // An unfinished order goes to the payment sheet with the new id; a finished one
                // goes straight to the order list.
                if (!response.getData().isFinish()) {
                    payByAliPay(response.getData().getOrderId());
                } else {
                    finishWithOkAndGotoOrderList();
                }
            }
        }
    };
    // ---------------------------------------------网络回调部分 end---------------------------------------------//
}
