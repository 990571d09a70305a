/*
 * Inflates a list footer holding a content row, a loading spinner and a "more" text, and lets
 * callers show or hide the row and the spinner independently.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdazo.f3.ec602760.android.R;

public class TTListViewFooter extends LinearLayout {

	private View mContentView;
	
	private LinearLayout mLinearLayout;
	private ProgressBar mProgressBar;
	private TextView mMoreTextView;

	public TTListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TTListViewFooter(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Inflated without attaching, then added with addView, so both constructors end with the
		// same single child.
		mContentView = LayoutInflater.from(context).inflate(R.layout.framework_listview_footer, this, false);

		mLinearLayout = (LinearLayout) mContentView.findViewById(R.id.footer_ll_content);
		mProgressBar = (ProgressBar) mContentView.findViewById(R.id.footer_pb_loading);
		mMoreTextView = (TextView) mContentView.findViewById(R.id.footer_tv_more);

		addView(mContentView);
	}
	
	public LinearLayout getMoreLinearLayout() {
		// A fresh lookup of the same view held in mLinearLayout.
		return (LinearLayout) mContentView.findViewById(R.id.footer_ll_content);
	}
	
	public void showMoreLinearLayout() {
		mLinearLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideMoreLinearLayout() {
		// Uses GONE rather than INVISIBLE, so the row collapses and takes no space;
		// hideProgressBar does the same for the spinner.
		mLinearLayout.setVisibility(View.GONE);
	}

	public void showProgressBar(){
		mProgressBar.setVisibility(View.VISIBLE);
	}
	public void hideProgressBar(){
		mProgressBar.setVisibility(View.GONE);
	}
}
