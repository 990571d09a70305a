/*
 * Adds only the constructor that layout inflation calls. Toggling and the checked state come from
 * CompoundButton.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点一下在开和关之间切换，开关状态由背景的 state_checked 颜色区分。
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
