package com.evdazo.f3.android.module.pica;

import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

/**
 * params: CallBack, HomeUI, request JSON, module type; the result is whether new categories were saved.
 */
public class GetCategoryFromServerTask extends BaseTask<Boolean> {

    @Override
    public Boolean doWork(Object... params) throws Exception {
        // params[0], the CallBack, is not read here. The other three must come in this order and
        // type, or the cast throws.
        return CatagoryManager.getCategoryFromServer((HomeUI) params[1], (JSONObject) params[2], (Integer) params[3]);
    }
}
