/*
 * Plays a short translate animation on a view, replacing any animation already attached.
 */
package com.evdazo.f3.android.module.articlea;

import android.view.View;
import android.view.animation.TranslateAnimation;

class MoveBg {

	public static void moveBackBg(View view ,int fromX, int toX, int fromY,
			int toY) {
		try {
			// 清除动画
			if (view.getAnimation() != null) {
				view.clearAnimation();
			}
			TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
			anim.setDuration(200);
				// Fill-after keeps the view drawn at its end offset, while its layout position
				// stays unchanged.
				anim.setFillAfter(true);
			view.startAnimation(anim);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void search (View view){}
}
