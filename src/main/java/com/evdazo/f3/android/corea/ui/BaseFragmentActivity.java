/*
 * Base activity for the screens. It provides helpers that look up title-bar views by id on each
 * call, dialogs and toasts, a progress dialog built on first use, and a login check that sends
 * users to LoginUI. Helpers that null-check do nothing on layouts without those views.
 * tbSetButtonRightText has no such check and needs btn_top_right in the layout.
 */
package com.evdazo.f3.android.corea.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.util.DialogUtils;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec602760.android.R;

/**
 * 各界面的基类：标题栏（framework_title_bar）的操作、提示、加载状态和登录检查。
 * 标题栏的控件在用到时才查找，界面可以在 super.onCreate 之前或之后设置布局。
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Created by the first showLoadingDialog call and reused after that.
     */
    private ProgressDialog loadingDialog;

    @Override
    public void onContentChanged() {
        // onContentChanged runs after each setContentView, so the back button is wired whenever a
        // layout containing btn_exit is set.
        super.onContentChanged();
        View exit = tbGetButtonLeft();
        if (exit != null) {
            exit.setOnClickListener(this);
        }
    }

    public void tbSetBarTitleText(String title) {
        TextView titleView = (TextView) findViewById(R.id.tv_top_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public View tbGetButtonLeft() {
        return findViewById(R.id.btn_exit);
    }

    public Button tbGetButtonRight() {
        return (Button) findViewById(R.id.btn_top_right);
    }

    public void tbSetButtonRightText(String text) {
        Button right = tbGetButtonRight();
        // Making it visible undoes a GONE set earlier, as LoginUI may do.
        right.setVisibility(View.VISIBLE);
        right.setText(text);
    }

    public void showMsg(String msg) {
        new AlertDialog.Builder(this).setTitle(R.string.Global_AppName).setMessage(msg)
                .setPositiveButton(R.string.global_ok, null).show();
    }

    public void showNetErrorDialog(int msgId) {
        // Not cancelable, so only the OK button closes it.
        new AlertDialog.Builder(this).setTitle(R.string.Global_AppName).setMessage(msgId).setCancelable(false)
                .setPositiveButton(R.string.global_ok, null).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showToast(int msgId) {
        showToast(getString(msgId));
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // 标题栏上的加载圈
    public void showLoading() {
        View loading = findViewById(R.id.pb_top_loading);
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        View loading = findViewById(R.id.pb_top_loading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.getProgressDialog(this, R.string.global_loading, true);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 未登录时转到登录界面
    public boolean isLogin(Activity activity) {
        // An empty or missing stored user id counts as logged out; LoginUI is started from the
        // activity passed in, and the caller gets false so it can stop its action.
        if (TextUtils.isEmpty(new PreferencesManager(activity).getUserNewId())) {
            LoginUI.goToLogin(activity);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only btn_exit is handled here; subclasses handle their own ids and pass the rest to
        // super, as LoginUI does.
        if (v.getId() == R.id.btn_exit) {
            finish();
        }
    }
}
