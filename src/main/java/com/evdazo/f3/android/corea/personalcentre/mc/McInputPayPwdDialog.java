/*
 * Pay-password dialog that builds its own layout in the constructor and reports to one listener;
 * it never dismisses itself, so the listener decides when to close it.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evdazo.f3.ec602760.android.R;

/**
 * 输入支付密码的对话框：确定时把密码交给 onPwd，取消时调 onCancel。
 */
public class McInputPayPwdDialog extends Dialog implements View.OnClickListener {

    public interface OnInputPwdListener {
        void onPwd(String pwd);

        void onCancel();
    }

    private final OnInputPwdListener listener;
    private final EditText pwdEt;

    public McInputPayPwdDialog(Activity activity, OnInputPwdListener listener) {
        super(activity, R.style.MaterialDialogStyle);
        this.listener = listener;
        setContentView(R.layout.mc_input_pay_pwd_dialog);
        pwdEt = (EditText) findViewById(R.id.et_pay_pwd);
        findViewById(R.id.btn_pwd_ok).setOnClickListener(this);
        findViewById(R.id.btn_pwd_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel calls onCancel even when text has been typed, and leaves the field unchanged.
        if (v.getId() == R.id.btn_pwd_cancel) {
            listener.onCancel();
        } else if (pwdEt.getText().length() > 0) {
            listener.onPwd(pwdEt.getText().toString());
            // Cleared after delivery, so the dialog starts empty if it is shown again.
            pwdEt.setText("");
        }
    }
}
