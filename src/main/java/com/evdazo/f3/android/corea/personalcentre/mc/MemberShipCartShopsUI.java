/*
 * Screen that asks for the first page of stores for the id in the member_id intent extra and shows
 * only their total count. It reuses the manual screen's layout and its single TextView. Requests
 * are tagged with the activity and cancelled in onDestroy. Each response shows the server message
 * as a toast, and the count text is set only on success.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response4Java;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.personalcentre.mc.bean.ShopBean;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec602760.android.R;

public class MemberShipCartShopsUI extends UI {

    private PreferencesManager mPreferencesManager;
    private TextView mInfoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.framework_usercentre_membership_manual);

        super.onCreate(savedInstanceState);

        mPreferencesManager = new PreferencesManager(this);

        mInfoTv = (TextView) findViewById(R.id.info_tv);
        getShopsFromServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shops request if it is still pending, matching the tag passed in
        // getShopsFromServer.
        McNetController.destroyAllTask(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the default branch exists, so every click ends with the handling in super.onClick.
        switch (v.getId()) {
            default:
                break;
        }
    }

    private String getMemberId(){
        // Returns null if the extra is absent; the value is passed on as the first argument of
        // getShops.
        return getIntent().getStringExtra("member_id");
    }

    private void getShopsFromServer() {
        // getShops always asks for page 1 with a page size of 10, but the count shown comes from
        // getTotalCount and not from the size of that page.
        McNetController.getShops(getMemberId(), mGetShopsCallback, this);
    }

    private HttpManager.ResultCallback<Response4Java<ShopBean>> mGetShopsCallback = new HttpManager.ResultCallback<Response4Java<ShopBean>>() {
        @Override
        public void onError(Request request, Exception e) {
            LogManager.d("UI--->getShopsFromServer fail: " + e.toString());
            EasyToast.showShort(R.string.msg_error_server);
        }

        @Override
        public void onResponse(Response4Java<ShopBean> response) {
            // Shown before the success check, so the message appears whatever the outcome.
            EasyToast.showShort(MemberShipCartShopsUI.this, response.getMessage());
            if (response.success()) {
                // Only the total count is displayed; the store entries inside ShopBean are not
                // shown on this screen.
                mInfoTv.setText("店铺数量为:" + Integer.toString(response.getData().getTotalCount()));
                LogManager.d("UI--->getShopsFromServer success.");
            } else {
                LogManager.d("UI--->getShopsFromServer fail");
            }
        }
    };
}
