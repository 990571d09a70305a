/*
 * Shop entry screen. On setup it copies the module type it was opened with into a static field.
 * The two buttons then open the cart screen or the order-list screen, and any other click goes to
 * the base UI.
 */
package com.evdazo.f3.android.module.ecb;

import android.content.Intent;
import android.view.View;

import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.ecb.ecbn.ShoppingCardUINew;
import com.evdazo.f3.ec602760.android.R;

/**
 * 商城的入口：记下商城的模块类型，进入购物车或我的订单。
 */
public class HomeUI extends UI {

    /**
     * Static and public, so the value can be read without a reference to this screen. It is 0
     * until the first initUIResource runs and is overwritten by each later one.
     */
    public static int ECB_MODULETYPE = 0;

    @Override
    public void initUIResource() {
        ECB_MODULETYPE = moduleType;
        setContentView(R.layout.module_ecb_home);
        findViewById(R.id.btn_cart).setOnClickListener(this);
        findViewById(R.id.btn_my_orders).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cart:
                startActivity(new Intent(this, ShoppingCardUINew.class));
                break;
            case R.id.btn_my_orders:
                startActivity(new Intent(this, EcbMyOrderList.class));
                break;
            default:
                super.onClick(v);
        }
    }
}
