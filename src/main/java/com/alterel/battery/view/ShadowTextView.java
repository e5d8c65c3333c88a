/*
 * A TextView that swaps its shadow layer between a normal set and a pressed set each time its
 * pressed state changes, if a styled boolean attribute enables this. The normal shadow comes from
 * the view's own shadow at construction or from setShadow. The pressed shadow comes from the
 * view's styled attributes.
 */
package com.alterel.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.StyleableIds;

/**
 *
 * 带阴影的TextView，可以设置不同的按下前阴影和按下后阴影
 */
public class ShadowTextView extends TextView {

    private float pressedShadowRadius;
    private float pressedShadowDx;
    private float pressedShadowDy;
    private int pressedShadowColor;

    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    private boolean shadowEnabled;

    public ShadowTextView(Context context) {
        this(context, null);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shadow getters exist only from API level 16. Below that, the normal shadow fields
        // stay 0 until setShadow is called.
        if (Build.VERSION.SDK_INT >= 16) {
            this.shadowColor = getShadowColor();
            this.shadowDx = getShadowDx();
            this.shadowDy = getShadowDy();
            this.shadowRadius = getShadowRadius();
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.ShadowTextView, defStyleAttr, 0);
        // Indexes 0 to 4 are the enable flag and the pressed color, dx, dy and radius. When unset,
        // the color is -1 and the rest are 0.
        this.shadowEnabled = ta.getBoolean(0, false);
        this.pressedShadowColor = ta.getColor(1, -1);
        this.pressedShadowDx = ta.getFloat(2, 0.0f);
        this.pressedShadowDy = ta.getFloat(3, 0.0f);
        this.pressedShadowRadius = ta.getFloat(4, 0.0f);
        ta.recycle();
    }

    /**
     * Only stores the values; they are applied the next time setPressed(false) runs.
     */
    public void setShadow(float radius, float dx, float dy, int shadowColor2) {
        this.shadowRadius = radius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowColor = shadowColor2;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // When shadows are disabled, pressing leaves the current shadow unchanged.
        if (this.shadowEnabled) {
            if (pressed) {
                setShadowLayer(this.pressedShadowRadius, this.pressedShadowDx, this.pressedShadowDy, this.pressedShadowColor);
            } else {
                setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
            }
        }
    }
}
