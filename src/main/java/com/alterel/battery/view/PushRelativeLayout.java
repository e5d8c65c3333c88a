/*
 * Lets the user drag vertically to resize a content view between a minimum and maximum height, but
 * only while the bound ListView or RecyclerView is scrolled to its top. onInterceptTouchEvent
 * decides when to take over a move gesture. onTouchEvent then tracks the finger, and on release
 * animateExpand snaps the view to full or minimum height. Every height change goes through
 * applyHeight, which clamps it, reports progress to the PushController and shrinks the title text
 * as the content grows. A bind method must be called after layout, because it reads current
 * heights; until then the layout never intercepts.
 */
package com.alterel.battery.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AnimatorBuilder;
import unnamed.DisplayUtil;
import unnamed.MotionEventCompat;
import unnamed.NoOpAnimationListener;
import unnamed.PushAnimListener;
import unnamed.PushController;
import unnamed.PushLayoutListener;
import unnamed.RankLayoutManager;

/**
 *
 * 推送栏容器
 */
public class PushRelativeLayout extends RelativeLayout {

    /**
     * Minimum finger travel in pixels, taken from ViewConfiguration, before a vertical move counts
     * as a drag.
     */
    private int touchSlop;
    /**
     * header区域，如果是TextView这在下拉过程中，要更新字号
     */
    private View titleView;
    private View contentView;
    private ListView listView;
    private RecyclerView recyclerView;
    /**
     * Set by the bind methods to the content view's height at bind time; applyHeight never goes
     * below it.
     */
    private int minHeight;
    private int maxHeight;
    /**
     * Set once a move passes the slop test in onInterceptTouchEvent. While it is true,
     * onTouchEvent consumes events. Up or cancel clears it.
     */
    private boolean dragging = false;
    /**
     * Baseline finger Y; together with contentStartHeight, it turns finger movement into a new
     * height.
     */
    private float touchStartY;
    private int contentStartHeight;
    /**
     * Stays false until a bind method runs, so no gesture is intercepted before the heights are
     * known.
     */
    private boolean enabled = false;
    /**
     * 用户手指按下的Y坐标
     */
    private float touchDownY;
    /**
     * 用户手指按下的x坐标
     */
    private float touchDownX;
    /**
     * When set, this replaces PushAnimListener as the listener on every snap animation.
     */
    private NoOpAnimationListener titleAnimator = null;
    

    /**
     * Static entry points like this one and applyLayoutHeight give code outside the class access
     * to the private listener and to applyHeight.
     */
    public static PushController getStatusChangeListener(PushRelativeLayout pushRelativeLayout) {
        return pushRelativeLayout.statusChangeListener;
    }

    private PushController statusChangeListener = null;
    
    public static void applyLayoutHeight(PushRelativeLayout pushRelativeLayout, int layoutHeight) {
        pushRelativeLayout.applyHeight(layoutHeight);
    }

    private boolean titleScaling = false;
    private float titleBaseSize = 0.0f;
    /**
     * Set by setMinHight and used only in the progress denominator; it does not change the clamp
     * range.
     */
    private int minHeightExtra = 0;

    public PushRelativeLayout(Context context) {
        super(context);
        initTouchSlop();
    }

    public PushRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public PushRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 处理手势事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.enabled) {
            return false;
        }
        // A drag may start only when the bound list shows its first item and that item's top is
        // not above the edge; otherwise the list keeps the gesture. With no list bound, this check
        // is skipped.
        if (this.listView != null) {
            if (this.listView.getFirstVisiblePosition() != 0) {
                return false;
            }
            View view = this.listView.getChildAt(0);
            if (view != null && view.getTop() < 0) {
                return false;
            }
        } else if (this.recyclerView != null) {
            if (((RankLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0) {
                return false;
            }
            View view2 = this.recyclerView.getChildAt(0);
            if (view2 != null && view2.getTop() < 0) {
                return false;
            }
        }
        // Action codes are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel.
        switch (ev.getAction()) {
            case 0:
                // Down records the baselines and the point used for the slop test. Returning false
                // lets the children still receive the down event.
                this.touchStartY = ev.getY();
                this.contentStartHeight = this.contentView.getHeight();
                this.touchDownY = ev.getY();
                this.touchDownX = ev.getX();
                return false;
            case 1:
                this.dragging = false;
                return false;
            case 2:
                if (this.dragging) {
                    return true;
                }
                float currentDownY = ev.getY();
                float currentDownX = ev.getX();
                // Runs on every move before a drag starts: a finger above the down point calls
                // collapse, any other position calls expand.
                if (this.touchDownY > currentDownY) {
                    if (this.statusChangeListener != null) {
                        this.statusChangeListener.collapse();
                    }
                } else if (this.statusChangeListener != null) {
                    this.statusChangeListener.expand();
                }
                // When the content is already at full height and the finger moves up, the gesture
                // is left to the list so it can scroll.
                if (this.contentView.getHeight() == this.maxHeight && currentDownY < this.touchDownY) {
                    this.dragging = false;
                    return false;
                } else if (Math.abs(currentDownY - this.touchDownY) > ((float) this.touchSlop) && Math.abs(currentDownY - this.touchDownY) > Math.abs(currentDownX - this.touchDownX)) {
                    this.dragging = true;
                    return true;
                } else {
                    return false;
                }
            case 3:
                this.dragging = false;
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isScroll = false;
        // Events are consumed only while dragging; otherwise this returns false.
        if (this.dragging) {
            switch (MotionEventCompat.getActionMasked(event)) {
                case 0:
                    this.touchStartY = event.getY();
                    this.contentStartHeight = this.contentView.getHeight();
                    isScroll = true;
                    break;
                case 1:
                case 3:
                    this.dragging = false;
                    // Example with min 200 and max 1100: a third of the range is 300. A height of
                    // 520 gives 320, so it expands; a height of 450 gives 250, so it collapses.
                    if (this.contentView.getHeight() - this.minHeight > (this.maxHeight - this.minHeight) / 3) {
                        isScroll = true;
                    }
                    animateExpand(isScroll);
                    isScroll = true;
                    break;
                case 2:
                    // Moving the finger up grows the view. A start height of 300, start Y 800 and
                    // current Y 650 give 450, which applyHeight then clamps.
                    applyHeight(Math.round((this.contentStartHeight + this.touchStartY) - event.getY()));
                    isScroll = true;
                    break;
                default:
                    isScroll = true;
                    break;
            }
        }
        return isScroll;
    }

    /**
     * Animates from the current height to maxHeight or minHeight over 200 ms with deceleration.
     * PushLayoutListener receives each frame.
     */
    public void animateExpand(boolean isExpand) {
        int endVal;
        if (isExpand) {
            endVal = this.maxHeight;
        } else {
            endVal = this.minHeight;
        }
        AnimatorBuilder animatorSet = AnimatorBuilder.ofInt(new int[]{this.contentView.getHeight(), endVal}).setDuration(200L);
        animatorSet.addUpdateListener(new PushLayoutListener(this));
        // Exactly one end listener is attached: the title animator if one was set, otherwise a new
        // PushAnimListener.
        if (this.titleAnimator != null) {
            animatorSet.addListener(this.titleAnimator);
        } else {
            animatorSet.addListener(new PushAnimListener(this, isExpand));
        }
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    public void setTitleAnimator(NoOpAnimationListener notificationAnimator) {
        this.titleAnimator = notificationAnimator;
    }

    /**
     * 给contentView设置新的高度
     */
    @SuppressLint("NewApi")
    private void applyHeight(int newHight) {
        // Clamps first, so both progress and text size see a height inside [minHeight, maxHeight].
        if (newHight > this.maxHeight) {
            newHight = this.maxHeight;
        }
        if (newHight < this.minHeight) {
            newHight = this.minHeight;
        }
        if (this.statusChangeListener != null) {
            // Example with min 200, max 1100 and extra 100: a height of 600 gives 400/800 = 0.5. A
            // height of 1000 reaches max once the extra is added, so progress is forced to 1.
            float f = ((float) (newHight - this.minHeight)) / ((float) ((this.maxHeight - this.minHeight) - this.minHeightExtra));
            if (this.maxHeight <= this.minHeightExtra + newHight) {
                f = 1.0f;
            }
            this.statusChangeListener.setProgress(f);
        }
        // fraction is 1 at minHeight and 0 at maxHeight. The text size therefore runs from the
        // full base size down to 66% of it; a base of 18 gives 11.88 at full height.
        float fraction = 1.0f - (((float) (newHight - this.minHeight)) / ((float) (this.maxHeight - this.minHeight)));
        if (this.titleScaling && (this.titleView instanceof TextView)) {
            ((TextView) this.titleView).setTextSize(this.titleBaseSize * 0.66f + fraction * (this.titleBaseSize * 0.34f));
        }
        // Writing back the layout params makes the new height take effect on the next layout pass.
        LayoutParams lp = (LayoutParams) this.contentView.getLayoutParams();
        lp.height = newHight;
        this.contentView.setLayoutParams(lp);
    }

    /**
     * 绑定到一个ListView
     */
    public void bindListView(View titleView2, View contentView2, ListView listView2) {
        this.titleView = titleView2;
        if (this.titleView instanceof TextView) {
            this.titleBaseSize = DisplayUtil.pxToDp(((TextView) this.titleView).getTextSize());
        }
        this.contentView = contentView2;
        this.listView = listView2;
        this.recyclerView = null;
        // minHeight is the content view's current height, so this must run after layout. maxHeight
        // leaves 100dp of this layout uncovered.
        this.minHeight = this.contentView.getHeight();
        this.maxHeight = getHeight() - DisplayUtil.dpToPx(100.0f);
        this.enabled = true;
        this.titleScaling = true;
    }

    /**
     * 绑定到一个RecyclerView
     */
    public void bindRecyclerView(View titleView2, View contentView2, RecyclerView recyclerView2) {
        this.titleView = titleView2;
        if (this.titleView instanceof TextView) {
            this.titleBaseSize = DisplayUtil.pxToDp(((TextView) this.titleView).getTextSize());
        }
        this.contentView = contentView2;
        // Clearing the other list field makes only one list drive the top-of-list check.
        this.recyclerView = recyclerView2;
        this.listView = null;
        this.minHeight = this.contentView.getHeight();
        this.maxHeight = getHeight() - DisplayUtil.dpToPx(100.0f);
        this.enabled = true;
        this.titleScaling = true;
    }

    public PushController getOnStatusChangeListener() {
        return this.statusChangeListener;
    }

    public void setOnStatusChangeListener(PushController mListener) {
        this.statusChangeListener = mListener;
    }

    /**
     * Despite the name, this sets only minHeightExtra, which changes the progress value but not
     * the clamp.
     */
    public void setMinHight(int hight) {
        Log.e("PushLayout", "min hight " + hight);
        this.minHeightExtra = hight;
    }
}
