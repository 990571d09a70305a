/*
 * Thin static wrappers that post a JSON text body to one of three shop order endpoints through
 * HttpManager.postAsync. The caller's tag goes along, so pending calls can be dropped with
 * HttpManager.cancelTag. No state is kept, and each reply goes straight to the given callback.
 */
package com.evdazo.f3.android.module.ecb;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.HttpManager;

/**
 * 商城订单的接口：请求体为 JSON 文本，按 tag 可以取消。
 */
public class EcbNetController {

    public static void getOrderInitInfo(String params, HttpManager.ResultCallback callback, Object tag) {
        HttpManager.postAsync(Constants.getEcb.MODULE_ECB_CARD_SUBMIT, params, callback, tag);
    }

    public static void getOrderDetail(String params, HttpManager.ResultCallback callback, Object tag) {
        HttpManager.postAsync(Constants.getEcb.MODULE_ECB_ORDER_GETAMOUNT, params, callback, tag);
    }

    public static void confirmOrder(String params, HttpManager.ResultCallback callback, Object tag) {
        HttpManager.postAsync(Constants.getEcb.MODULE_ECB_ORDER_VIP_PAY, params, callback, tag);
    }
}
