/*
 * Login screen. It checks the phone number locally, asks the server for an SMS captcha through
 * McNetController and HttpManager, then posts phone, captcha and device IMEI through APIClient. On
 * a code of 1, the user id, phone and name go into PreferencesManager, and leave chooses between
 * returning to the caller and opening home. Two intent booleans shape the title bar, and both
 * default to true when absent.
 */
package com.evdazo.f3.android.corea.personalcentre;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evdazo.f3.android.corea.entity.Response4Java;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.personalcentre.mc.McNetController;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec602760.android.R;
import com.squareup.okhttp.Request;

/**
 * 登录：手机号 + 短信验证码。从启动页进入时登录后去首页；从其它界面进入时登录后返回。
 * extra "isCancle" 为 true 时显示取消按钮（文字为 extra "BName"）。
 */
public class LoginUI extends UI {

    private EditText phoneEt;
    private EditText captchaEt;
    /**
     * Read from showbackextra: true finishes back to the caller, while false opens home first and
     * hides the back button.
     */
    private boolean backToCaller;

    public static void goToLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginUI.class);
        // goToLogin sets both flags, so the user can cancel and is returned to the calling screen.
        intent.putExtra("isCancle", true);
        intent.putExtra("showbackextra", true);
        activity.startActivity(intent);
    }

    @Override
    public void initUIResource() {
        setContentView(R.layout.framework_login);
        tbSetBarTitleText(getString(R.string.login_title));
        // Defaults to true, so only a caller that passes false gets the go-home behaviour.
        backToCaller = getIntent().getBooleanExtra("showbackextra", true);
        tbGetButtonLeft().setVisibility(backToCaller ? View.VISIBLE : View.GONE);
        if (getIntent().getBooleanExtra("isCancle", true)) {
            String cancel = getIntent().getStringExtra("BName");
            // A supplied name is trimmed; without one the generic cancel text is used, and
            // tbSetButtonRightText also makes the button visible.
            tbSetButtonRightText(cancel == null ? getString(R.string.global_cancel) : cancel.trim());
            // Only the right button needs a listener here, because BaseFragmentActivity wires the
            // left one in onContentChanged.
            tbGetButtonRight().setOnClickListener(this);
        } else {
            tbGetButtonRight().setVisibility(View.GONE);
        }
        phoneEt = (EditText) findViewById(R.id.et_phone);
        captchaEt = (EditText) findViewById(R.id.et_captcha);
        findViewById(R.id.btn_get_captcha).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_right:
                leave();
                break;
            case R.id.btn_get_captcha:
                getCaptcha();
                break;
            case R.id.btn_login:
                login();
                break;
            default:
                // Any other id, including the left back button, falls through to the base class,
                // which finishes on btn_exit.
                super.onClick(v);
        }
    }

    private void leave() {
        if (!backToCaller) {
            Engine.showAppHome(this);
        }
        finish();
    }

    private void getCaptcha() {
        String phone = phoneEt.getText().toString().trim();
        if (!StringUtil.IsUserNumber(phone)) {
            showToast(getString(R.string.login_phone_invalid));
            return;
        }
        // The server's message is toasted whatever success() says, so a refusal shows the same way
        // as a sent code; only transport or parse errors show the generic server error.
        McNetController.getCaptcha(phone, new HttpManager.ResultCallback<Response4Java<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast(getString(R.string.msg_error_server));
            }

            @Override
            public void onResponse(Response4Java<String> response) {
                showToast(response.getMessage());
            }
        }, this, 1);
    }

    private void login() {
        final String phone = phoneEt.getText().toString().trim();
        String captcha = captchaEt.getText().toString().trim();
        // An empty captcha shows the same invalid-phone message.
        if (!StringUtil.IsUserNumber(phone) || captcha.length() == 0) {
            showToast(getString(R.string.login_phone_invalid));
            return;
        }
        InAutoLogin in = new InAutoLogin();
        in.setECID("602760");
        in.setIMEI(Engine.getIMEI(this));
        in.setMsisdn(phone);
        in.setCaptcha(captcha);
        // Disabled before posting and enabled again in onFinish, so a double tap cannot send two
        // logins.
        findViewById(R.id.btn_login).setEnabled(false);
        APIClient.post("app/app_terminal_login!login.action", in, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
                findViewById(R.id.btn_login).setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                OutAutoLogin out = JSON.parseObject(content, OutAutoLogin.class);
                // Any code other than 1 shows the server message in a dialog and keeps the user on
                // this screen.
                if (out.getCode() != 1) {
                    showMsg(out.getMessage());
                    return;
                }
                PreferencesManager prefManager = new PreferencesManager(LoginUI.this);
                prefManager.setUserNewId(out.getBean().getUserId());
                prefManager.setUserNewPhone(out.getBean().getMsisdn());
                // The name is saved under the id that was just stored, read back from preferences.
                prefManager.saveUserCentreName(prefManager.getUserNewId(), out.getBean().getUserName());
                // A successful login exits the same way cancel does: it finishes, after opening
                // home when not returning to the caller.
                leave();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showMsg(getString(R.string.global_failed_network));
            }
        });
    }
}
