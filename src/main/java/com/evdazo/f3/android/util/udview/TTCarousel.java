/*
 * Wraps a carousel layout in a LinearLayout: an image ViewFlow with a circle page indicator and a
 * caption TextView, inside a FrameLayout whose height callers can set from a width and a ratio.
 * setScollCallBack links the flow to a TTListView so that scrolling the flow marks the list's
 * header as scrolling.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdazo.f3.android.util.udview.viewflow.CircleFlowIndicator;
import com.evdazo.f3.android.util.udview.viewflow.ScrollCallBack;
import com.evdazo.f3.android.util.udview.viewflow.ViewFlow;
import com.evdazo.f3.ec602760.android.R;

/**
 * 滚动播放的图片
 */
public class TTCarousel extends LinearLayout {

	private FrameLayout fViewFlow;// 弹动组件
	private ViewFlow mViewFlow;

	private View mContentView;

	public TTCarousel(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		// Inflated without attaching to this view, then added as its single child with addView.
		mContentView = LayoutInflater.from(context).inflate(R.layout.framework_carousel, this, false);
		fViewFlow = (FrameLayout) mContentView.findViewById(R.id.newsviewflow);
		mViewFlow = (ViewFlow) mContentView.findViewById(R.id.viewflow);//轮播图片容器
		
		CircleFlowIndicator indic = (CircleFlowIndicator) mContentView.findViewById(R.id.viewflowindic);//设置页面指示器
		mViewFlow.setFlowIndicator(indic);
		mViewFlow.setText((TextView) mContentView.findViewById(R.id.viewflowtext));// 用于显示指定页面的文本，与页面指示器集成在一起，如新闻标题等
		
		addView(mContentView);
	}
	
	public FrameLayout getFViewFlow() {
		// Looks the view up again and returns the same view held in fViewFlow.
		return (FrameLayout) mContentView.findViewById(R.id.newsviewflow);
	}
	
	public ViewFlow getMViewFlow() {
		return (ViewFlow) mContentView.findViewById(R.id.viewflow);
	}
	/**
	 * Sets the frame height to bodywidth / imagescale by integer division, so 720 and 2 give 360.
	 * An imagescale of 0 throws ArithmeticException, and the cast requires the frame's layout
	 * params to be LinearLayout params.
	 */
	public void setViewFlowSize(int bodywidth,int imagescale){
		LinearLayout.LayoutParams layoutParamsTemp = (LinearLayout.LayoutParams) fViewFlow.getLayoutParams();
		layoutParamsTemp.height = bodywidth/imagescale;
		fViewFlow.setLayoutParams(layoutParamsTemp);
	}
	
	/**
	 * 设置滚动
	 * @param mListView
	 */
	public void setScollCallBack(final TTListView mListView) {
		// Each scroll the flow reports sets the list header's scrolling flag to true; nothing here
		// sets it back.
		mViewFlow.setScollCallBack(new ScrollCallBack() {
			@Override
			public void doScollCallBack() {
				mListView.setHeaderScolling(true);
			}
		});
	}
}
