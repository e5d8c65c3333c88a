/*
 * Builds a settings row with a title, an optional summary and a value text, all read from XML
 * attributes at construction. The constructor stores those attributes, runs the onInit hook and
 * then inflates the row layout into itself. onFinishInflate looks up the three text views and
 * applies the stored texts and sizes. The value and enabled setters write straight to those views,
 * so they work only after onFinishInflate has run.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.battery.R;

public class PreferenceItemView extends LinearLayout {

    public TextView nameView, summaryView, valueView;

    protected String hint;
    protected String title = null;
    protected String summary = null;
    protected String value = null;
    protected int gravityFlag = 0;
    public boolean checked;

    public int layoutRes;

    private int nameTextSize, summaryTextSize, valueTextSize;
    protected boolean enabled = true;

    public OnKViewChangeListener changeListener = null;
    public OnKViewClickListener clickListener = null;

    private View.OnClickListener internalClickListener = null;

    public void setOnKViewChangeListener(OnKViewChangeListener onKViewChangeListener) {
        changeListener = onKViewChangeListener;
    }

    public void setOnKViewClickListener(OnKViewClickListener onKViewClickListener) {
        clickListener = onKViewClickListener;
    }

    protected void onInit() {
    }

    /**
     * The attribute indexes read are 0 title, 1 title size, 3 summary, 4 summary size, 5 value, 6
     * value size, 7 checked, 8 hint and 9 gravity flag. A missing size reads as 0, which keeps the
     * layout's own size.
     */
    public PreferenceItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        StyleableIds styleableIds = BatteryPolicies.CYCLE_RULE;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet,
                StyleableIds.KPref);
        StyleableIds titleIds = BatteryPolicies.CYCLE_RULE;
        title = obtainStyledAttributes.getString(0);
        StyleableIds nameSizeIds = BatteryPolicies.CYCLE_RULE;
        nameTextSize = obtainStyledAttributes.getInt(1, 0);
        StyleableIds summaryIds = BatteryPolicies.CYCLE_RULE;
        summary = obtainStyledAttributes.getString(3);
        StyleableIds summarySizeIds = BatteryPolicies.CYCLE_RULE;
        summaryTextSize = obtainStyledAttributes.getInt(4, 0);
        StyleableIds valueIds = BatteryPolicies.CYCLE_RULE;
        value = obtainStyledAttributes.getString(5);
        StyleableIds valueSizeIds = BatteryPolicies.CYCLE_RULE;
        valueTextSize = obtainStyledAttributes.getInt(6, 0);
        StyleableIds checkedIds = BatteryPolicies.CYCLE_RULE;
        checked = obtainStyledAttributes.getBoolean(7, false);
        StyleableIds gravityIds = BatteryPolicies.CYCLE_RULE;
        gravityFlag = obtainStyledAttributes.getInt(9, 0);
        StyleableIds hintIds = BatteryPolicies.CYCLE_RULE;
        hint = obtainStyledAttributes.getString(8);
        obtainStyledAttributes.recycle();
        // onInit runs before inflate so that a subclass can set layoutRes there. A subclass field
        // initializer would run only after this constructor returns, which is too late.
        onInit();
        inflate(getContext(), layoutRes, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        ResourceIds nameIds = BatteryPolicies.PLUGGED_RULE;
        this.nameView = (TextView) findViewById(R.id.name);
        if (!TextUtils.isEmpty(title)) {
            nameView.setText(title);
            // The title size is applied only when a title exists, unlike the value size below.
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so all sizes are in scaled pixels.
            if (nameTextSize != 0) {
                nameView.setTextSize(2, (float) nameTextSize);
            }
        }
        ResourceIds valueIds = BatteryPolicies.PLUGGED_RULE;
        this.valueView = (TextView) findViewById(R.id.value);
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(value);
        }
        if (valueTextSize != 0) {
            valueView.setTextSize(2, (float) valueTextSize);
        }
        ResourceIds summaryIds = BatteryPolicies.PLUGGED_RULE;
        this.summaryView = (TextView) findViewById(R.id.summary);
        if (!TextUtils.isEmpty(summary)) {
            // The summary is made visible (0 is View.VISIBLE) only when it has text; otherwise the
            // layout's visibility stays.
            summaryView.setVisibility(0);
            summaryView.setText(summary);
            if (summaryTextSize != 0) {
                summaryView.setTextSize(2, (float) summaryTextSize);
            }
        }
        // Gravity 16 centers the children vertically. The next lines make the row focusable and
        // clickable and block focus on its children, so the row takes focus as one unit.
        setGravity(16);
        setFocusable(true);
        setClickable(true);
        setDescendantFocusability(393216);
    }

    /**
     * Resolves a string resource id and delegates to setValue(String).
     */
    public void setValue(int i) {
        setValue(getContext().getString(i));
    }

    public void setValue(String str) {
        value = str;
        valueView.setText(str);
    }

    /**
     * Only records the flag; no view is updated.
     */
    protected void setChecked2(boolean b) {
        checked = b;
    }

    @Override
    public void setEnabled(boolean b) {
        // Enabled rows use the black color resource for all three texts, and disabled rows a fixed
        // color constant.
        if (b) {
            Resources resources = getResources();
            ColorIds colorIds = BatteryPolicies.SCREEN_RULE;
            int color = resources.getColor(R.color.black);
            nameView.setTextColor(color);
            summaryView.setTextColor(color);
            valueView.setTextColor(color);
        } else {
            nameView.setTextColor(-7829368);
            summaryView.setTextColor(-7829368);
            valueView.setTextColor(-7829368);
        }
        enabled = b;
        super.setEnabled(b);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Keeps its own reference to the listener in addition to registering it with the view.
        internalClickListener = onClickListener;
        super.setOnClickListener(onClickListener);
    }
}
