/*
 * A title bar built from k_title that shows a title text, a back button and an action image, and
 * draws a faint two-pixel line along its top. When the bar is built from XML, the title text and
 * size come from KPref attributes and are applied in onFinishInflate, which also looks up the
 * child views that the getters use. Tapping back reports the tap for the two optimize screens,
 * then finishes the hosting Activity; contexts that are not an Activity are left alone.
 */
package com.alterel.battery.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;

import unnamed.StatisticsReporter;
import unnamed.StyleableIds;

public class KTitle extends LinearLayout implements View.OnClickListener {
    protected String title = null;
    private String subtitle = null;
    private int textSize;
    private Button actionButton;

    private View backButton;
    private ImageView actionView;
    private ShadowTextView nameTv;
    private Paint p;
    private Rect r;

    public KTitle(Context context) {
        super(context);
        // Nothing inflates this view from XML here, so onFinishInflate is called by hand to find
        // the children; title is null, so no text is set.
        inflate(getContext(), R.layout.k_title, this);
        onFinishInflate();
    }

    public KTitle(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Attributes by position: 0 title text, 1 text size in sp, where 0 keeps the layout's
        // size, and 2 subtitle.
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.KPref);
        title = a.getString(0);
        textSize = a.getInt(1, 0);
        subtitle = a.getString(2);
        a.recycle();
        inflate(getContext(), R.layout.k_title, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        p = new Paint();
        // Paint and rect for the top line: white with alpha 45 of 255, 720 by 2 pixels from the
        // top-left corner.
        p.setARGB(45, 255, 255, 255);
        r = new Rect(0, 0, 720, 2);
        // Width fills the parent and height comes from the title_height dimension.
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int) getResources().getDimension(R.dimen.title_height)));

        nameTv = (ShadowTextView) findViewById(R.id.name);
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        actionView = (ImageView) findViewById(R.id.action_img);
        if (!TextUtils.isEmpty(title)) {
            nameTv.setText(title);
            // textSize is applied only together with a non-empty title, and 0 means unset.
            if (textSize != 0) {
                nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // View.draw calls onDraw before drawing the children, so the line lies beneath any child
        // that covers the top edge.
        canvas.drawRect(r, p);
    }

    public Button getActionButton() {
        return actionButton;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getNameTv() {
        return nameTv;
    }

    public ImageView getActionView() {
        return actionView;
    }

    public void setTitle(int resid) {
        ((ShadowTextView) findViewById(R.id.name)).setText(resid);
    }

    public void setTypeface(Typeface tf) {
        ((ShadowTextView) findViewById(R.id.name)).setTypeface(tf);
    }

    /**
     * color is a resource id; the shadow is set both as the platform shadow layer and through
     * ShadowTextView's own setShadow.
     */
    public void setTitleShadow(float shadowRad, float shadowDx, float shadowDy, int color) {
        ShadowTextView tv = ((ShadowTextView) findViewById(R.id.name));
        tv.setShadowLayer(shadowRad, shadowDx, shadowDy, getContext().getResources().getColor(color));
        tv.setShadow(shadowRad, shadowDx, shadowDy, getContext().getResources().getColor(color));
    }


    public void setTitle(String title) {
        ((ShadowTextView) findViewById(R.id.name)).setText(title);
    }

    public void setTitleVisible(int visible) {
        ((ShadowTextView) findViewById(R.id.name)).setVisibility(visible);
    }

    public void setImageViewVisble(int visible) {
        ((ImageView) findViewById(R.id.title_back_inner)).setVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the back button is handled here; the report is sent before the Activity finishes.
        if (id == R.id.title_back) {
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                handleBackPress(activity);
                activity.finish();
            }
        }
    }

    private void handleBackPress(Activity activity) {
        if (activity instanceof OptimizeActivity) {
            // Reports use the application context; other activities are finished without a report.
            StatisticsReporter.reportOptimizePage(activity.getApplicationContext(), (byte) 1);
        } else if (activity instanceof OptimizeResultsActivity) {
            StatisticsReporter.reportOptimizeResultPage(activity.getApplicationContext(), (byte) 1);
        }
    }
}
