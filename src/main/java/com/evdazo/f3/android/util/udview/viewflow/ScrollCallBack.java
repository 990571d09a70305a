/*
 * ViewFlow calls this on every move event that reaches its onTouchEvent.
 */
package com.evdazo.f3.android.util.udview.viewflow;

public interface ScrollCallBack {

    void doScollCallBack();
}
