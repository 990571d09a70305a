/*
 * Shows the user's orders and fetches them again from the server on every onResume. Each row is
 * one formatted text line. orderIds holds the matching order ids in the same order, so a tapped
 * position leads to its id, which is passed to EcbOrderDetailNew.
 */
package com.evdazo.f3.android.module.ecb;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.ecb.ecbn.EcbOrderDetailNew;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.async_http.JsonHttpResponseHandler;
import com.evdazo.f3.android.util.async_http.JsonRequestParams;
import com.evdazo.f3.ec602760.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：点一个订单查看详情（可支付或查看物流）。
 */
public class EcbMyOrderList extends UI implements AdapterView.OnItemClickListener {

    /**
     * Parallel to the adapter's rows: both are cleared and filled together in onSuccess, so index
     * i in each refers to the same order.
     */
    private final List<String> orderIds = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public void initUIResource() {
        setContentView(R.layout.module_ecb_order_list);
        tbSetBarTitleText(getString(R.string.module_ecb_my_orders));
        // Starts empty; rows only arrive from the request made in onResume.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.lv_orders);
        // The no-content view shows whenever the adapter has no rows, including before the first
        // reply arrives.
        list.setEmptyView(findViewById(R.id.tv_no_content));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes back to the foreground, so the list is fetched again
        // after visiting an order.
        super.onResume();
        JsonRequestParams params = new JsonRequestParams();
        params.put("ecid", "602760");
        params.put("moduletype", HomeUI.ECB_MODULETYPE);
        params.put("userid", new PreferencesManager(this).getUserNewId());
        ResponseJsonClient.get(Constants.getEcb.MODULE_ECB_ORDER_GETORDERLIST, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // optJSONArray gives null when info is absent or is not an array; the loop guard
                // then adds nothing and the list stays empty.
                JSONArray info = response.optJSONArray("info");
                // Both lists are cleared first, so a reload replaces the rows instead of adding to
                // them.
                orderIds.clear();
                adapter.clear();
                for (int i = 0; info != null && i < info.length(); i++) {
                    JSONObject order = info.optJSONObject(i);
                    orderIds.add(order.optString("orderid"));
                    // The row text is a formatted string resource filled with the order id, the
                    // amount as a double and the status text; a missing amount becomes NaN through
                    // optDouble.
                    adapter.add(getString(R.string.module_ecb_order_row, order.optString("orderid"),
                            order.optDouble("amount"), order.optString("statustext")));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failure only shows a toast and keeps whatever rows were loaded before.
                showToast(getString(R.string.msg_error_server));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the id by row position in orderIds and passes it under orderid_key.
        startActivity(new Intent(this, EcbOrderDetailNew.class).putExtra("orderid_key", orderIds.get(position)));
    }
}
