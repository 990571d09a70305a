/*
 * Read-only list of an order's product lines. Callers open it through show, which puts the lines
 * in the "products" extra. Setup formats each line into one text row with the module_ecb_item_row
 * string and shows the rows in a plain ListView.
 */
package com.evdazo.f3.android.module.ecb.ecbn;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.ecb.bean.EcbProductDetailBean;
import com.evdazo.f3.ec602760.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单里的商品清单。
 */
public class EcbOrderItemListUI extends UI {

    public static void show(Activity activity, ArrayList<EcbProductDetailBean> products) {
        activity.startActivity(new Intent(activity, EcbOrderItemListUI.class).putExtra("products", products));
    }

    @Override
    public void initUIResource() {
        setContentView(R.layout.module_ecb_order_items);
        tbSetBarTitleText(getString(R.string.module_ecb_order_items));
        List<String> rows = new ArrayList<String>();
        // Requires the "products" extra set by show, and the unchecked cast matches what show puts
        // in. For example, a line with name X, price 9.9 and count 2 becomes one row built from
        // the format string with those three values.
        for (EcbProductDetailBean product : (List<EcbProductDetailBean>) getIntent().getSerializableExtra("products")) {
            rows.add(getString(R.string.module_ecb_item_row, product.getProductName(), product.getPrice(), product.getCount()));
        }
        ((ListView) findViewById(R.id.lv_items)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
