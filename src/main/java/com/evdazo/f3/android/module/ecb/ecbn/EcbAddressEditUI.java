/*
 * Address form screen. Setup binds four text fields and the save button. On save, every field must
 * be non-blank after trimming; the trimmed values, plus the user id and phone from
 * PreferencesManager, are then posted as JSON. A reply with message code "1" and data ends the
 * screen with RESULT_OK and the server's address under "data". Any other reply shows its notice
 * and keeps the form open. Requests are tagged with this screen and cancelled in onDestroy.
 */
package com.evdazo.f3.android.module.ecb.ecbn;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evdazo.f3.android.corea.entity.Response;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.ecb.bean.EcbAddressListBean;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.async_http.JsonRequestParams;
import com.evdazo.f3.ec602760.android.R;
import com.squareup.okhttp.Request;

/**
 * 填写收货地址（姓名、电话、城市、详细地址）；保存后把服务器存下的地址放在 "data" 里返回 RESULT_OK。
 */
public class EcbAddressEditUI extends UI {

    /**
     * Protected so EcbAddressListUI can fill these fields after calling this setup.
     */
    protected EditText nameEt;
    protected EditText phoneEt;
    protected EditText cityEt;
    protected EditText addressEt;

    @Override
    public void initUIResource() {
        setContentView(R.layout.module_ecb_address_edit);
        tbSetBarTitleText(getString(R.string.module_ecb_address));
        nameEt = (EditText) findViewById(R.id.et_address_name);
        phoneEt = (EditText) findViewById(R.id.et_address_phone);
        cityEt = (EditText) findViewById(R.id.et_address_city);
        addressEt = (EditText) findViewById(R.id.et_address_detail);
        findViewById(R.id.btn_address_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled here, and every other view goes to the base UI handler.
        if (v.getId() != R.id.btn_address_save) {
            super.onClick(v);
            return;
        }
        // Stops at the first blank field. A form where one or more fields hold only spaces shows
        // the incomplete-address toast once and sends nothing.
        for (EditText field : new EditText[]{nameEt, phoneEt, cityEt, addressEt}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                showToast(getString(R.string.module_ecb_address_incomplete));
                return;
            }
        }
        PreferencesManager manager = new PreferencesManager(this);
        JsonRequestParams params = new JsonRequestParams();
        // A fixed ecid value is sent with every save from this screen.
        params.put("ecid", "602760");
        params.put("userId", manager.getUserNewId());
        params.put("msisdn", manager.getUserNewPhone());
        params.put("userName", nameEt.getText().toString().trim());
        params.put("userMobile", phoneEt.getText().toString().trim());
        params.put("city", cityEt.getText().toString().trim());
        params.put("address", addressEt.getText().toString().trim());
        HttpManager.postAsync(Constants.getEcb.MODULE_ECB_UPDATE_ADDRESS, params.getJsonString(),
                new HttpManager.ResultCallback<Response<EcbAddressListBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A network or server failure only shows a toast. The form keeps its
                        // input, so pressing save again retries.
                        showToast(getString(R.string.msg_error_server));
                    }

                    @Override
                    public void onResponse(Response<EcbAddressListBean> response) {
                        // Only message code "1" with non-null data counts as saved. The address
                        // returned is the one the server sends back, not the text typed in the
                        // form.
                        if ("1".equals(response.getMessageCode()) && response.getData() != null) {
                            setResult(RESULT_OK, new Intent().putExtra("data", response.getData()));
                            finish();
                        } else {
                            showToast(response.getNotice());
                        }
                    }
                }, this);
    }

    @Override
    protected void onDestroy() {
        // Cancels any save still running, so its callback can't toast or call finish on a
        // destroyed screen.
        HttpManager.cancelTag(this);
        super.onDestroy();
    }
}
