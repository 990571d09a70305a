/*
 * Screen that loads the explanation text for the card set named by the card_set_id intent extra
 * and shows it in a single TextView. onCreate starts the request with the activity as tag, and
 * onDestroy cancels by that same tag. The callback shows the server's message as a toast on every
 * response and sets the text only when the response reports success.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import android.os.Bundle;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response4Java;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec602760.android.R;

public class MemberShipCartManualInfoUI extends UI {

    private PreferencesManager mPreferencesManager;
    private TextView mInfoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.framework_usercentre_membership_manual);

        super.onCreate(savedInstanceState);

        mPreferencesManager = new PreferencesManager(this);

        mInfoTv = (TextView) findViewById(R.id.info_tv);
        getManual();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the manual request if it is still pending, using the same tag that getManual
        // passed.
        McNetController.destroyAllTask(this);
    }

    // 获取会员卡设置ID
    private String getCardSetId(){
        // Returns null when the extra is missing. That null is then passed to
        // McNetController.getManual unchanged.
        return getIntent().getStringExtra("card_set_id");
    }

    private void getManual() {
        McNetController.getManual(getCardSetId(), mGetManualCallback, this);
    }

    /**
     * Typed as Response4Java<String>, so getData is the text that goes straight into mInfoTv.
     */
    private HttpManager.ResultCallback<Response4Java<String>> mGetManualCallback = new HttpManager.ResultCallback<Response4Java<String>>() {

        @Override
        public void onError(Request request, Exception e) {
            LogManager.d("UI--->getManual fail: " + e.toString());
            EasyToast.showShort(R.string.msg_error_server);
        }

        @Override
        public void onResponse(Response4Java<String> response) {
            // The toast comes before the success check, so the server message appears for both
            // success and failure.
            EasyToast.showShort(MemberShipCartManualInfoUI.this, response.getMessage());
            if (response.success()) {
                mInfoTv.setText(response.getData());
                LogManager.d("UI--->getManual success.");
            } else {
                LogManager.d("UI--->getManual fail");
            }
        }
    };
}
