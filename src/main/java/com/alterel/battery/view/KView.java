/*
 * A LinearLayout row that reads title, summary and value texts with their sizes, a checked flag,
 * an index and an icon string from styled XML attributes, then lets a subclass hook pick the
 * layout it inflates into itself. When inflation finishes, the name, value and summary TextViews
 * are looked up by id and filled from those attributes. setEnabled recolours those three views, so
 * it depends on onFinishInflate having run first. Listeners are only stored here, in protected or
 * private fields.
 */
package com.alterel.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.battery.R;

import unnamed.ItemChangeListener;
import unnamed.KViewListener;
import unnamed.StyleableIds;

public class KView extends LinearLayout {
    
    protected boolean checkedFlag;
    private OnClickListener clickListener;
    protected String iconText;
    /**
     * Nothing in this class assigns it, so it stays 0 unless a subclass sets it in initAttributes
     * before the constructor inflates it.
     */
    protected int layoutId;
    protected TextView nameView;
    protected ItemChangeListener primaryListener;
    protected KViewListener secondaryListener;
    protected TextView summaryView;
    /**
     * A size of 0 means the attribute was absent and the layout's own text size is kept.
     */
    private int summaryTextSize;
    protected String summaryText;
    private int titleTextSize;
    protected String titleText;
    protected TextView valueView;
    private int valueTextSize;
    protected String valueText;
    private int valueIndex;
    protected boolean enabledFlag;

    public KView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        clickListener = null;
        primaryListener = null;
        secondaryListener = null;
        titleText = null;
        summaryText = null;
        valueText = null;
        valueIndex = 0;
        enabledFlag = true;
        // Values are read by position in StyleableIds.KPref; an absent string gives null, and
        // absent ints and booleans fall back to the defaults passed.
        TypedArray typedarray = context.obtainStyledAttributes(attributeset,
                StyleableIds.KPref);
        titleText = typedarray.getString(0);
        titleTextSize = typedarray.getInt(1, 0);
        summaryText = typedarray.getString(3);
        summaryTextSize = typedarray.getInt(4, 0);
        valueText = typedarray.getString(5);
        valueTextSize = typedarray.getInt(6, 0);
        checkedFlag = typedarray.getBoolean(7, false);
        valueIndex = typedarray.getInt(9, 0);
        iconText = typedarray.getString(8);
        typedarray.recycle();
        // Runs inside the superclass constructor, so a subclass override sees its own fields
        // before their initializers run, and those initializers can later overwrite what the
        // override assigned.
        initAttributes();
        // Passing this as root attaches the layout's children directly to this row.
        inflate(getContext(), layoutId, this);
    }
    
    protected void initAttributes() {
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    protected void onFinishInflate() {
        
        // A layout without one of these ids yields null here, and the later setText or setEnabled
        // call would throw.
        nameView = (TextView) findViewById(R.id.name);
        if(!TextUtils.isEmpty(titleText)) {
            nameView.setText(titleText);
            // The title size is applied only when a title exists, while the value size below is
            // applied even without value text.
            if(titleTextSize != 0)
                nameView.setTextSize(2, titleTextSize);
        }
        valueView = (TextView) findViewById(R.id.value);
        if(!TextUtils.isEmpty(valueText))
            valueView.setText(valueText);
        if(valueTextSize != 0)
            valueView.setTextSize(2, valueTextSize);
        summaryView = (TextView) findViewById(R.id.summary);
        // With no summary text the view keeps whatever visibility the layout gave it.
        if(!TextUtils.isEmpty(summaryText)) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summaryText);
            if(summaryTextSize != 0)
                summaryView.setTextSize(2, summaryTextSize);
        }
        setGravity(16);
        setFocusable(true);
        setClickable(true);
        setDescendantFocusability(393216);
    }
    
    public final void setPrimaryListener(ItemChangeListener itemchangelistener) {
        primaryListener = itemchangelistener;
    }
    
    public final void setSecondaryListener(KViewListener kvlistener) {
        secondaryListener = kvlistener;
    }

    protected void setChecked2(boolean flag) {
        checkedFlag = flag;
    }
    
    /**
     * Text colours change before the superclass call; enabling uses the black colour resource and
     * disabling uses the fixed colour below, for all three views.
     */
    public void setEnabled(boolean enabled) {
        if(enabled) {
            int i = getResources().getColor(R.color.black);
            nameView.setTextColor(i);
            summaryView.setTextColor(i);
            valueView.setTextColor(i);
        }else {
            nameView.setTextColor(-7829368);
            summaryView.setTextColor(-7829368);
            valueView.setTextColor(-7829368);
        }
        enabledFlag = enabled;
        super.setEnabled(enabled);
    }
    
    public void setOnClickListener(OnClickListener onClickListener) {
        // A copy is kept so subclasses' code in this class can reach the listener, since View does
        // not expose it.
        clickListener = onClickListener;
        super.setOnClickListener(onClickListener);
    }
}
