/*
 * A vertical LinearLayout holding a hidden header of spinner, state line and last-updated line
 * above a content view that the subclass creates. Touch handling has two stages.
 * onInterceptTouchEvent records the down position and claims the gesture once a move goes the
 * right way while the content is ready. onTouchEvent then shows the header, swaps the pull and
 * release labels by distance, and on a long enough release calls setRefreshing and onPulled. The
 * header then stays until onRefreshComplete, and no new pull can start while refreshing is set.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdazo.f3.ec602760.android.R;

/**
 * 下拉刷新：内容视图在顶部时向下拉过一段距离再松开，显示刷新头并通知 OnRefreshListener。
 * 子类可以同样支持在底部上拉（onPulled 的 mode 2）。
 */
public abstract class PullToRefreshBaseNew<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** onPulled modes: pulled down at the top, pulled up at the bottom. */
    public static final int MODE_PULL_DOWN = 1;
    public static final int MODE_PULL_UP = 2;

    /**
     * In dp. onTouchEvent scales it by density, so at density 2 a pull must travel more than 120
     * pixels.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private final LinearLayout header;
    private final TextView stateText;
    private final TextView updatedText;
    private final T refreshableView;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private float downY;
    /**
     * 0 while no pull is active, otherwise MODE_PULL_DOWN or MODE_PULL_UP. It is reset on every
     * down, release and cancel.
     */
    private int pullMode;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    /**
     * The header is added before the content so it sits above it. createRefreshableView runs
     * inside this constructor, before any subclass field initialisers have run.
     */
    public PullToRefreshBaseNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullLabel = context.getString(R.string.pull_to_refresh_pull);
        releaseLabel = context.getString(R.string.pull_to_refresh_release);
        refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing);
        header = new LinearLayout(context);
        header.setOrientation(VERTICAL);
        header.setGravity(Gravity.CENTER);
        header.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        stateText = new TextView(context);
        updatedText = new TextView(context);
        header.addView(stateText);
        header.addView(updatedText);
        // Hidden until a pull starts or setRefreshing is called.
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content shows its top, so that a pull down means refresh. */
    protected abstract boolean isReadyForPull();

    /** Whether the content shows its end, so that a pull up means more; none by default. */
    protected boolean isReadyForPullUp() {
        return false;
    }

    /** Called when a pull is released far enough; a pull down tells the OnRefreshListener. */
    protected void onPulled(int mode) {
        // MODE_PULL_UP does nothing here, so a subclass must override onPulled to act on it.
        if (mode == MODE_PULL_DOWN && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        updatedText.setText(label);
    }

    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    /**
     * Shows the header with the refreshing label and blocks new pulls. It does not call the
     * listener.
     */
    public void setRefreshing() {
        refreshing = true;
        stateText.setText(refreshingLabel);
        header.setVisibility(VISIBLE);
    }

    /**
     * Clears the block on pulls. A pull that ends short of the threshold hides the header without
     * needing this.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each down starts a new judgement, so a gesture is measured only against its own start
        // point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullMode = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && pullMode == 0 && !refreshing) {
            if (ev.getY() > downY && isReadyForPull()) {
                pullMode = MODE_PULL_DOWN;
            } else if (ev.getY() < downY && isReadyForPullUp()) {
                pullMode = MODE_PULL_UP;
            }
        }
        // Returning true takes the rest of the gesture from the content view, which receives
        // ACTION_CANCEL. Later events go to onTouchEvent.
        return pullMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no active pull the event is left unhandled here.
        if (pullMode == 0) {
            return false;
        }
        // Distance counts in either direction from the down point. At density 2, a finger 130
        // pixels from downY is far enough and one 100 pixels away is not.
        boolean farEnough = Math.abs(ev.getY() - downY) > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                // The label flips between the pull and release texts as the finger crosses the
                // threshold either way.
                stateText.setText(farEnough ? releaseLabel : pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                // pullMode is copied and cleared before onPulled, so the callback runs with the
                // gesture already ended.
                int mode = pullMode;
                pullMode = 0;
                if (farEnough) {
                    // setRefreshing runs first, so the header keeps the refreshing label until
                    // onRefreshComplete is called.
                    setRefreshing();
                    onPulled(mode);
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pullMode = 0;
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
