/*
 * Single-method callback whose untyped result the receiver must cast itself.
 */
package com.evdazo.f3.android.corea.listener;

public interface CallBack {

    void doCallBack(Object result);
}
