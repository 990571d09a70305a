/*
 * Shows a panel that lets the user pick a payment method from a radio group, and slides its
 * content in and out. A click on the frame itself dismisses the panel and then tells the cancel
 * listener, while the confirm button forwards to a listener set by the caller. The
 * cash-on-delivery option starts hidden. It is toggled through a flag that
 * switchCashOnDeliveryViewState applies to the view. getPayMethod turns the checked radio id into
 * an index of PAY_METHOD_IDs, which the PAY_METHOD_* constants name.
 */
package com.evdazo.f3.android.module.ecb.ecbn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.evdazo.f3.ec602760.android.R;

public class EcbPayMethodView extends FrameLayout implements View.OnClickListener {

    /**
     * These values are indexes into PAY_METHOD_IDs, so their order must match that array; -1
     * stands for no checked button.
     */
    public static final int PAY_METHOD_NO_METHOD = -1;
    public static final int PAY_METHOD_ALIPAY = 0;
    public static final int PAY_METHOD_CASH_ON_DELIVERY = 1;

    private View mContentView;
    private View mConfirmBtn;
    private OnClickListener mOnConfirmClick;
    private RadioGroup mRadioGroup;

    // 是否显示货到付款的支付方式
    private boolean mIsShowCashOnDeliveryView = false;
    private View mPayByCashOnDeliveryView;

    private OnCancelListener mOnCancelListener;

    /**
     * The array order defines the pay-method codes: index 0 is the first radio button and index 1
     * the cash-on-delivery one. A new method needs its id here and a constant with the matching
     * index.
     */
    private int[] PAY_METHOD_IDs = { R.id.pay_alipay_rb, R.id.pay_cash_on_delivery_rb };

    public EcbPayMethodView(Context context) {
        this(context, null);
    }

    public EcbPayMethodView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this view as the root attaches the inflated layout to this frame, so
        // findViewById on this view and on layout reach the same children.
        View layout = inflater.inflate(R.layout.module_ecb_order_pay_dialog, this);
        // Clicks that reach the frame itself act as a dismiss: the slide-out plays and then the
        // cancel listener, if one is set, is called.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel();
                }
            }
        });

        mConfirmBtn = layout.findViewById(R.id.confirm_btn);
        mContentView = findViewById(R.id.content_rl);
        // Kept so its visibility can follow mIsShowCashOnDeliveryView.
        mPayByCashOnDeliveryView = findViewById(R.id.pay_cash_on_delivery_rb);
        mRadioGroup = (RadioGroup) findViewById(R.id.pay_method_rg);
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                    }
                });

        // 设置货到付款状态
        switchCashOnDeliveryViewState();
    }

    /**
     * The only place that maps the flag to visibility; showCashOnDelivery and hideCashOnDelivery
     * set the flag first and then call this. GONE, rather than INVISIBLE, also removes the
     * option's space from the group.
     */
    private void switchCashOnDeliveryViewState() {
        if (mIsShowCashOnDeliveryView) {
            mPayByCashOnDeliveryView.setVisibility(View.VISIBLE);
        } else {
            mPayByCashOnDeliveryView.setVisibility(View.GONE);
        }
    }

    public void showCashOnDelivery() {
        mIsShowCashOnDeliveryView = true;
        switchCashOnDeliveryViewState();
    }

    public void hideCashOnDelivery() {
        mIsShowCashOnDeliveryView = false;
        switchCashOnDeliveryViewState();
    }

    /**
     * Returns the checked button's index in PAY_METHOD_IDs. When nothing is checked,
     * getCheckedRadioButtonId gives -1, which matches no entry, so the result is
     * PAY_METHOD_NO_METHOD.
     */
    public int getPayMethod() {
        int checkId = mRadioGroup.getCheckedRadioButtonId();
        int payMethod = PAY_METHOD_NO_METHOD;
        for (int i = 0; i < PAY_METHOD_IDs.length; i++) {
            if (PAY_METHOD_IDs[i] == checkId) {
                payMethod = i;
                break;
            }
        }
        return payMethod;
    }

    /**
     * Never registered in this class; clicks on the frame go to the anonymous listener set in the
     * constructor.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The listener is attached straight to the confirm button, so a later call replaces an earlier
     * one.
     */
    public void setOnConfirmClick(OnClickListener onConfirmClick) {
        mOnConfirmClick = onConfirmClick;
        mConfirmBtn.setOnClickListener(mOnConfirmClick);
    }

    /**
     * The frame is made visible before the animation starts, so the slide-in of the content can be
     * drawn.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        mContentView.startAnimation(createTranslationInAnimation());
    }

    /**
     * The frame becomes GONE only in onAnimationEnd, so the slide-out stays visible for its full
     * 300 ms.
     */
    public void hide() {
        Animation animation = createTranslationOutAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.startAnimation(animation);
    }

    private Animation createTranslationInAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        // RELATIVE_TO_SELF values are fractions of the content's own size: Y moves from 1 to 0.
        // For example, content 400 px tall starts 400 px below its place and slides up into it.
        TranslateAnimation an = new TranslateAnimation(type, 0, type,
                0, type, 1, type, 0);
        an.setDuration(300);
        return an;
    }

    private Animation createTranslationOutAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation an = new TranslateAnimation(type, 0, type,
                0, type, 0, type, 1);
        an.setDuration(300);
        an.setFillAfter(true);
        return an;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    /**
     * Called only when the frame itself is clicked; a direct call to hide() does not trigger it.
     */
    public interface OnCancelListener {
        public void onCancel();
    }
}
