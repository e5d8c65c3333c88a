/*
 * A ViewGroup that holds at most one child, pinned to its top-left corner at the child's measured
 * size and sized to that child within the parent's limits. Window-focus changes and every touch
 * event are reported to an optional FloatEventListener before normal handling. setContentView
 * replaces the child by removing all views before adding the new one.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SingleChildLayout extends ViewGroup {
    private FloatEventListener floatListener = null;

    public SingleChildLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    SingleChildLayout(Context context) {
        this(context, null);
    }

    private SingleChildLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (floatListener != null) {
            floatListener.onViewFocusChanged(SingleChildLayout.this, hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            // Any existing child makes this throw, so replacing the child must go through
            // removeAllViews first.
            throw new IllegalStateException("Can't add more than 2 views to a " + getClass().getName());
        }

        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        // resolveSize keeps the child's size unless the spec caps it. A 300px-wide child under
        // AT_MOST 200 gives 200.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if (child != null) {
            w = child.getMeasuredWidth();
            h = child.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions the child on every layout pass.
        View child = getChildAt(0);
        if (child != null) {
            // The child is placed at 0,0 in local coordinates whatever l, t, r and b are.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    public void setOnFloatListener(FloatEventListener listener) {
        floatListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // isTouchConsumed returns false, so the listener sees every event before the children do.
        if(!isTouchConsumed(event)) {
            if (floatListener != null) {
                floatListener.onViewTouch(SingleChildLayout.this, event);
            }
        }
        // Exceptions from the child tree are printed and swallowed, and true is returned every
        // time, so the event is never handed back to the parent.
        try {
            super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    private boolean isTouchConsumed(MotionEvent ev) {
        return false;
    }

    public void setContentView(int layoutResID) {
        // Inflating with no root means the layout's root LayoutParams are not applied, so addView
        // uses default params.
        setContentView(inflate(this.getContext(), layoutResID, null));
    }

    public void setContentView(View view) {
        replaceView(view, null);
    }

    private void replaceView(View newView, ViewGroup.LayoutParams params) {
        if (newView != null) {
            removeAllViews();
            if (params != null) {
                addView(newView, params);
            } else {
                addView(newView);
            }
        }
    }
}
