/*
 * Submits a form of advice values to the central interface server on a background thread while a
 * progress dialog is shown. onPreExecute shows the dialog, and doInBackground posts the
 * ContentValues and captures the ResultDesc node through a parseXML override. onPostExecute then
 * chooses a toast from the outcome, closes the activity on success and dismisses the dialog on
 * every path.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evdazo.f3.android.util.DialogUtils;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.ec602760.android.R;

import org.w3c.dom.Document;

public class AdiviceSettingTask extends AsyncTask<Object, Response, Object> {
    private ProgressDialog loadingDialog;
    private ContentValues cv;
    private Activity context;
    /**
     * Written by the parser on the background thread and read later in onPostExecute. It stays
     * null unless a successful response carried it.
     */
    private String resultDesc;
    public AdiviceSettingTask(Activity context, ContentValues cv) {
        this.context = context;
        this.cv = cv;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.getProgressDialog(context, "发送中...请稍等", true);
        }
        loadingDialog.show();
    }

    @Override
    protected Response doInBackground(Object... params) {
        // The override runs the default parsing first and keeps ResultDesc only if that parse
        // reports success. Parse errors are logged, and the base result is still returned.
        Response response = new Response() {
            @Override
            public Response parseXML(Document document) {
                Response res = super.parseXML(document);

                try {
                    if (res.isResult()) {
                        resultDesc = getNodeByTagName(document, "ResultDesc");
                    }
                } catch (Exception e) {
                    LogManager.logEx(e);
                    LogManager.e(getClass(), e.toString());
                }
                return res;
            }
        };

        // If the request throws, the original anonymous Response is returned rather than null.
        try {
            response = response.execute(Constants.getCentralInterfaceServer(context)
                    + Constants.INTERFACE_SSUBMITADVICETOECECC, cv);
        } catch (Exception e) {
            LogManager.logEx(e);
            LogManager.e(getClass(), e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object result) {
        Response response = (Response) result;
        LogManager.d(getClass(), result.toString());
        // Success needs both a successful result and a captured ResultDesc. A successful result
        // without ResultDesc shows the retry message and leaves the activity open.
        if (response.isResult()) {
            LogManager.d(getClass(), resultDesc);
            if (resultDesc != null) {
                Toast.makeText(context, "提交成功，感谢您的参与！", Toast.LENGTH_SHORT).show();
                context.finish();
            } else {
                Toast.makeText(context, "提交失败...请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getResources().getText(R.string.msg_error_server), Toast.LENGTH_SHORT).show();
        }
        loadingDialog.dismiss();
    }
}
