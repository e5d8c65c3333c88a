/*
 * A fixed-height row that shows an entry's summary and a checked or unchecked icon, keeping the
 * icon and the entry's checked flag in step. The entry is the only source of selection state:
 * isSelected reads it, and taps on the touch area flip it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.battery.R;

public final class OptimizeItemView extends LinearLayout implements View.OnClickListener {
    private AppEntry item;
    private TextView summaryText;
    private ImageView statusImage;

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Must run before any click, isSelected or setSelected call, since those dereference item,
     * which stays null until bound.
     */
    public final void bind(AppEntry appEntry) {
        this.item = appEntry;
        this.summaryText = (TextView) findViewById(R.id.s_summary);
        this.summaryText.setText(appEntry.getSummary());
    }

    @Override
    public final void onClick(View view) {
        if (isSelected()) {
            this.statusImage.setImageResource(R.drawable.item_unchecked);
            this.item.setChecked(false);
        } else {
            this.statusImage.setImageResource(R.drawable.item_checked);
            this.item.setChecked(true);
        }
    }

    @Override
    public final boolean isSelected() {
        return this.item.isChecked();
    }

    @Override
    public final void setSelected(boolean selected) {
        this.item.setChecked(selected);
        this.statusImage.setImageResource(selected ? R.drawable.item_checked : R.drawable.item_unchecked);
    }

    public OptimizeItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.optimize_item_autoboot4expand, this);
        // Full width (-1 is MATCH_PARENT) and 31 dp tall, converted to pixels for the screen
        // density.
        setLayoutParams(new LayoutParams(-1, DisplayUtils.dpToPx(31.0f)));
        this.statusImage = (ImageView) findViewById(R.id.s_status_img);
        findViewById(R.id.s_hot_touch).setOnClickListener(this);
    }
}
