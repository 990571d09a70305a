/*
 * Declares two methods, setEmptyViewInternal and setEmptyView, each taking one View.
 */
package com.evdazo.f3.android.module.articlec;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyViewInternal(View emptyView);

	void setEmptyView(View emptyView);
}
