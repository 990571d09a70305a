/*
 * Shows the user's shopping cart: it fetches the cart list over HTTP, fills a list adapter with
 * ShopBean rows and shows the total of the selected rows in a footer. The plus, minus and checkbox
 * controls of each row change the bean in place. Every adapter notifyDataSetChanged also calls a
 * state listener, which recomputes the footer total. The top-right button deletes the selected
 * items on the server and, on success, clears the adapter and loads the cart again. The checkout
 * button hands the selected beans to EcbOrderDetailNew, and a RESULT_OK from there makes this
 * activity finish with RESULT_OK as well.
 */
package com.evdazo.f3.android.module.ecb.ecbn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.ecb.HomeUI;
import com.evdazo.f3.android.module.ecb.ShopBean;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.async_http.JsonHttpResponseHandler;
import com.evdazo.f3.android.util.async_http.JsonRequestParams;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.android.util.udview.TTListView;
import com.evdazo.f3.ec602760.android.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//新购物车
public class ShoppingCardUINew extends UI{
    private TTListView mListView = null;// 表示购物车
    private RelativeLayout rlSub;// 表示点击结算
    private TextView tvSubMoney;// 表示结算的金额
    private TextView tvSubDes;// 表示结算金额的描述
    private TextView tvNoContent;// 表示没有数据时展示的View
    private TextView tvTitle;// 表示总价
    private Button btnSub;// 表示结算的按钮
    private Button btnTopRight;// 表示键头头部右边的按钮
    private ShopCardAdapter scAdapter;// 列表适配器
    private PreferencesManager manager = null;
    /**
     * Sum of price times quantity over every loaded row, whether selected or not. It is built up
     * in setDateToList.
     */
    private double values;// 表示金额
    /**
     * Freight of each loaded row, in load order; this class only appends to the list.
     */
    private List<Integer> freight = new ArrayList<Integer>();
    /**
     * Always two decimals and at least one integer digit, e.g. 3.5 gives "3.50" and 0.456 gives
     * "0.46".
     */
    DecimalFormat df = new DecimalFormat("##0.00");
    private String msg;// 用于展示弹出框的值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_ecb_shopping_card);
        // Optional message from the starting intent, shown before the layout is set up.
        msg = getIntent().getStringExtra("msg");
        if (!StringUtil.isNullOrEmpty(msg)) {
            showMsg(msg);
        }
        initLayout();
        // initLayout must run first, because loadData and its callbacks use manager, scAdapter and
        // the views that it assigns.
        loadData();
    }

    private void initLayout() {
        tbSetBarTitleText("购物车");
        manager = new PreferencesManager(ShoppingCardUINew.this);
        tbGetButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlSub = (RelativeLayout) findViewById(R.id.rl_sub);
        tvSubMoney = (TextView) findViewById(R.id.tv_sub_money);
        tvSubDes = (TextView) findViewById(R.id.tv_sub_money_des);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnSub = (Button) findViewById(R.id.btn_sub_shop);
        btnTopRight = tbGetButtonRight();
        btnTopRight.setText(getString(R.string.delete));
        // The activity handles both buttons itself; onClick tells them apart by view id, with the
        // right toolbar button expected to carry btn_top_right.
        btnTopRight.setOnClickListener(this);
        btnSub.setOnClickListener(this);
        mListView = (TTListView) findViewById(R.id.category_lv);
        tvNoContent = (TextView) findViewById(R.id.tv_no_content);
        scAdapter = new ShopCardAdapter(ShoppingCardUINew.this);
        mListView.setAdapter(scAdapter);
        // Runs from the adapter's notifyDataSetChanged, so every change to a quantity or a
        // selection recomputes the footer. Only selected rows count, e.g. 2 × 9.90 plus 1 × 5.00
        // selected gives "￥24.80".
        scAdapter.setOnStateChangedListener(new ShopCardAdapter.OnStateChangedListener() {

            @Override
            public void onStateChanged() {
                double totalMoney = 0.0;
                for (int i = 0; i < scAdapter.getCount(); i++) {
                    ShopBean bean = scAdapter.getItem(i);
                    if (bean.isSelected) {
                        totalMoney += bean.getGoCarNumber()
                                * bean.getSalesprice();
                    }
                }
                tvSubMoney.setText("￥" + df.format(totalMoney));

            }
        });
    }

    /** 加载购物车数据 */
    private void loadData() {
        // The request sends the module identifiers and the user id, with "9999" passed to
        // getUserId as the fallback.
        JsonRequestParams params = new JsonRequestParams();
        params.put("ecid", "602760");
        params.put("moduletype", HomeUI.ECB_MODULETYPE);
        params.put("msisdn", manager.getUserId("9999"));
        ResponseJsonClient.get(Constants.getEcb.MODULE_ECB_CARD_GETCARDLIST,
                params, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // Without network this shows a toast and returns before showLoading and
                        // super.onStart; the return by itself cancels nothing.
                        try {
                            if (!Engine.hasInternet(ShoppingCardUINew.this)) {
                                ShoppingCardUINew.this.showToast(
                                        getString(R.string.loading_server_failure));
                                return;
                            } else {
                                ShoppingCardUINew.this.showLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        LogManager.d("CartDatas===>" + response.toString());
                        ShoppingCardUINew.this.setDateToList(response);
                    }

                    @Override
                    public void onFinish() {
                        // The loading indicator is hidden in onFinish, so it goes away after
                        // success and after failure alike.
                        ShoppingCardUINew.this.hideLoading();
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        super.onFailure(e, errorResponse);
                        // On a failed request the empty-state text replaces the title and the
                        // footer.
                        ShoppingCardUINew.this.hidelayout();
                    }

                });

    }

    /** 设置数据列表 */
    protected void setDateToList(JSONObject response) {
        // A null response leaves the screen unchanged.
        if (response != null) {
            try {
                // The response is read as {"result": boolean, "info": [ ... ]}. A missing key
                // throws and ends in hidelayout through the catch below.
                boolean result = response.getBoolean("result");
                if (result) {
                    tvNoContent.setVisibility(View.GONE);
                    JSONArray info = response.getJSONArray("info");
                    for (int i = 0; i < info.length(); i++) {
                        // Rows are appended to what the adapter holds; deleteShopData clears the
                        // adapter before it calls loadData again.
                        ShopBean bean = new ShopBean(info.getJSONObject(i));

                        LogManager.d("CartDatas===>count:" + bean.getGoCarNumber());
                        scAdapter.add(bean);
                        values = values + bean.getSalesprice() * bean.getGoCarNumber();
                        freight.add(Integer.valueOf(bean.getFreight()));
                    }
                    scAdapter.notifyDataSetChanged();
                    // A successful response with an empty info array shows the empty-state text.
                    if (scAdapter.getCount() == 0) {
                        hidelayout();
                    }
                    // Rounds through the two-decimal format and parses the result back, e.g.
                    // 19.999 becomes "20.00" and then 20.0.
                    values = Double.parseDouble(df.format(values));
                    tvSubMoney.setText("￥" + values);
                    tvTitle.setVisibility(View.VISIBLE);
                    rlSub.setVisibility(View.VISIBLE);
                    // This notify runs the state listener again, so the footer ends up showing the
                    // selected-only total in place of the all-rows value set above.
                    scAdapter.notifyDataSetChanged();

                } else
                    hidelayout();
            } catch (Exception e) {
                e.printStackTrace();
                hidelayout();
            }
        }
    }

    /** 隐藏Layout，用于删除或者加载失败的布局 */
    private void hidelayout() {
        tvNoContent.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);
        rlSub.setVisibility(View.GONE);
        btnTopRight.setVisibility(View.GONE);
    }

    /** 获取商品的Productid */
    private String getProductIds() {
        String ids = "";
        try {
            for (int i = 0; i < scAdapter.getCount(); i++) {
                ShopBean bean = scAdapter.getItem(i);
                if (bean.isSelected) {
                    JSONObject jo = new JSONObject();
                    jo.put("productid", bean.getProductid());
                    ids = ids + bean.getProductid() + ",";
                }
            }
            if (!StringUtil.isNullOrEmpty(ids))
                ids = ids.substring(0, ids.length() - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /** 获取商品的Propertyid */
    private String getPropertyIds() {
        String ids = "";
        try {
            for (int i = 0; i < scAdapter.getCount(); i++) {
                ShopBean bean = scAdapter.getItem(i);
                if (bean.isSelected) {
                    JSONObject jo = new JSONObject();
                    jo.put("productid", bean.getPropertyid());
                    ids = ids + bean.getPropertyid() + ",";
                }
            }
            if (!StringUtil.isNullOrEmpty(ids))
                ids = ids.substring(0, ids.length() - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /** 删除商品数据 */
    private void deleteShopData() {
        String productIds = getProductIds();
        String propertyIds = getPropertyIds();
        // getProductIds returns "" only when no row is selected, so that case shows a prompt
        // instead of sending a request.
        if (StringUtil.isNullOrEmpty(productIds)) {
            showMsg("请选择要删除的商品");
        } else {
            JsonRequestParams params = new JsonRequestParams();
            params.put("ecid", "602760");
            params.put("moduletype", HomeUI.ECB_MODULETYPE);
            params.put("msisdn", manager.getUserId("9999"));
            params.put("productid", productIds);
            params.put("propertyid", propertyIds);
            LogManager.d("UI--->deleteShopData get: " + Constants.getEcb.MODULE_ECB_CARD_DELETE
                    + " " + params.toString());
            // The server receives the two comma lists side by side, in matching order.
            ResponseJsonClient.get(Constants.getEcb.MODULE_ECB_CARD_DELETE, params,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            try {
                                if (!Engine.hasInternet(ShoppingCardUINew.this)) {
                                    ShoppingCardUINew.this.showToast(
                                            getString(R.string.loading_server_failure));
                                    return;
                                } else {
                                    ShoppingCardUINew.this.showLoading();
                                    ShoppingCardUINew.this.showLoadingDialog();
                                }
                            } catch (Exception e) {
                                LogManager.d("UI--->deleteShopData onStart catch: " + e.getMessage());
                                e.printStackTrace();
                            }
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            LogManager.d(
                                    "UI--->deleteShopData onSuccess: " + response.toString());
                            if (response != null) {
                                try {
                                    boolean result = response.getBoolean("result");
                                    // loadData appends rows, so the adapter is cleared first;
                                    // otherwise the remaining items would show twice.
                                    if (result) {
                                        scAdapter.clear();
                                        loadData();
                                    } else {
                                        ShoppingCardUINew.this.showMsg("删除商品失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Both loading indicators are hidden whatever the outcome.
                            ShoppingCardUINew.this.hideLoading();
                            dismissLoadingDialog();
                            super.onFinish();
                        }

                        @Override
                        public void onFailure(Throwable e, JSONObject errorResponse) {
                            super.onFailure(e, errorResponse);
                            LogManager.d("UI--->deleteShopData onFailure: " + errorResponse.toString());
                        }

                    });
        }
    }

    /**
     * Passes resource 0 to ArrayAdapter because getView inflates each row itself. The beans are
     * shared with the activity: the click handlers change them in place, and notifyDataSetChanged
     * both redraws the list and tells the state listener.
     */
    public static class ShopCardAdapter extends ArrayAdapter<ShopBean> {
        private LayoutInflater inflater;
        // 商品数量加一的监听器
        private OnAddClick mOnAddClick = new OnAddClick();
        // 商品数量减一的监听器
        private OnSubClick mOnSubClick = new OnSubClick();
        private OnSelectChanged mOnSelectChanged = new OnSelectChanged();
        private OnStateChangedListener mListener;
        /**
         * The default image stands in for an empty URI or a failed load; images are cached in
         * memory and on disk.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageForEmptyUri(R.drawable.module_ecb_shop_default_img)
                .showImageOnFail(R.drawable.module_ecb_shop_default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        public ShopCardAdapter(Context context) {
            super(context, 0);
            inflater = LayoutInflater.from(context);
        }

        public void setOnStateChangedListener(OnStateChangedListener listener) {
            mListener = listener;
        }

        /**
         * Reuses recycled rows through the ViewHolder, so each view is looked up once. The current
         * bean is tagged onto add, sub and the checkbox at every bind, so the shared click
         * handlers act on the row as it is shown now and not as it was first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopBean bean = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.module_ecb_shopcard_listitem, null);
                holder = new ViewHolder();
                holder.select_cb = (CheckBox) convertView.findViewById(R.id.cb_shopcard);
                holder.tvDes = (TextView) convertView.findViewById(R.id.tv_shop_des);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_shop_price);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.add = (ImageView) convertView.findViewById(R.id.btn_add);
                holder.sub = (ImageView) convertView.findViewById(R.id.btn_sub);
                holder.count_et = (EditText) convertView.findViewById(R.id.et_shop_count);
                holder.btn_jfhg = (TextView) convertView.findViewById(R.id.btn_jfhg);

                holder.add.setOnClickListener(mOnAddClick);
                holder.sub.setOnClickListener(mOnSubClick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Loading is skipped when the image URL is empty.
            if (!StringUtil.isNullOrEmpty(bean.getImgurl())) {
                loadImage(bean.getImgurl(), holder.image);
            }
            holder.tvDes.setText(bean.getProductname());
            holder.tvPrice.setText("￥" + bean.getSalesprice());
            holder.count_et.setText(bean.getGoCarNumber() + "");
            if (bean.isJifenflag())
                holder.btn_jfhg.setVisibility(View.VISIBLE);
            else
                holder.btn_jfhg.setVisibility(View.GONE);
            // The listener is removed before setChecked, so binding a recycled row does not fire
            // OnSelectChanged and change the selection of some other bean.
            holder.select_cb.setOnCheckedChangeListener(null);
            holder.select_cb.setChecked(bean.isSelected);
            holder.select_cb.setOnCheckedChangeListener(mOnSelectChanged);
            holder.add.setTag(bean);
            holder.sub.setTag(bean);
            holder.select_cb.setTag(bean);
            return convertView;
        }

        class ViewHolder {
            CheckBox select_cb;// 该项是否被选上
            TextView tvDes;// 商品的描述
            TextView tvPrice;// 商品的价格
            ImageView image;// 商品的图片
            EditText count_et;// 商品个数
            ImageView add;// 该商品的个数"+"
            ImageView sub;// 该商品的个数"-"
            TextView btn_jfhg;// 该商品是积分换购商品
        }

        /**
         * The stock string is parsed to an int; an empty or unparsable value counts as 0, so
         * adding is refused. For example, with stock "3" a quantity of 2 becomes 3, while a
         * quantity of 3 brings the low-stock toast. Going from 0 to 1 also selects the row.
         */
        class OnAddClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                ShopBean bean = (ShopBean) v.getTag();
                String stock = bean.getStock();
                int stockCount = 0;
                try {
                    if (!StringUtil.isNullOrEmpty(stock))
                        stockCount = Integer.parseInt(stock);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (stockCount > bean.getGoCarNumber()) {
                    bean.setGoCarNumber(bean.getGoCarNumber() + 1);
                    if (bean.getGoCarNumber() == 1) {
                        bean.isSelected = true;
                    }
                    ShopCardAdapter.this.notifyDataSetChanged();
                } else {
                    showToast("该商品库存不足");
                }
            }

        }

        /**
         * The quantity never drops below 0, and reaching 0 deselects the row, so it leaves the
         * total and the checkout.
         */
        class OnSubClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                ShopBean bean = (ShopBean) v.getTag();
                if (bean.getGoCarNumber() > 0) {
                    bean.setGoCarNumber(bean.getGoCarNumber() - 1);
                    if (bean.getGoCarNumber() == 0) {
                        bean.isSelected = false;
                    }
                    ShopCardAdapter.this.notifyDataSetChanged();
                }
            }

        }

        /**
         * Checking or unchecking sets the selection on the bean. Any row left at quantity 0,
         * checked or not, is raised to 1, so a selected row always has at least one item.
         */
        class OnSelectChanged implements CompoundButton.OnCheckedChangeListener {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShopBean bean = (ShopBean) buttonView.getTag();
                bean.isSelected = isChecked;
                if (bean.getGoCarNumber() == 0) {
                    bean.setGoCarNumber(1);
                }
                ShopCardAdapter.this.notifyDataSetChanged();

            }

        }

        /**
         * All change paths pass through here, including ArrayAdapter's add and clear while
         * notify-on-change is on, so the footer total is recomputed after each of them.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onStateChanged();
            }
        }

        /**
         * Relies on the adapter's context being a ShoppingCardUINew; any other context makes this
         * cast fail.
         */
        private void showToast(String msg) {
            ShoppingCardUINew activity = (ShoppingCardUINew) getContext();
            activity.showToast(msg);
        }

        /** 加载图片,使用封装好的UniversalImageLoader */
        private void loadImage(String url, ImageView img) {
            ImageLoader.getInstance().displayImage(url, img, options);
        }

        public interface OnStateChangedListener {
            public void onStateChanged();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_top_right:// 删除商品
                deleteShopData();
                break;
            case R.id.btn_sub_shop:// 结算
                // Only selected rows go to the order screen, as the "data" extra, with "0" as
                // orderid_key. Request code 1002 must match the case in onActivityResult.
                ArrayList<ShopBean> selectedBeans = new ArrayList<ShopBean>();
                for (int i = 0; i < scAdapter.getCount(); i++) {
                    ShopBean bean = scAdapter.getItem(i);
                    if (bean.isSelected) {
                        selectedBeans.add(bean);
                    }
                }
                if (selectedBeans.isEmpty()) {
                    showMsg("请选择要购买的商品");
                } else {
                    Intent orderDetailIntent = new Intent(ShoppingCardUINew.this, EcbOrderDetailNew.class);
                    orderDetailIntent.putExtra("orderid_key", "0");
                    orderDetailIntent.putExtra("data", selectedBeans);
                    startActivityForResult(orderDetailIntent, 1002);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With any other result code or request code, the cart stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:// 表示订单的返回码
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

}
