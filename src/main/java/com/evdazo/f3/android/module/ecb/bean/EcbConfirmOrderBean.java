/*
 * Read-only holder with no constructor or setters. The order id is null and finish is false until
 * they are filled.
 */
package com.evdazo.f3.android.module.ecb.bean;

/**
 * 确认订单的结果：订单号，以及是否已经付清（不再需要支付）。
 */
public class EcbConfirmOrderBean {

    private String orderId;
    private boolean finish;

    public String getOrderId() {
        return orderId;
    }

    public boolean isFinish() {
        return finish;
    }
}
