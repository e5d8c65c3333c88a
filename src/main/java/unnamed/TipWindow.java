/*
 * Overlay tip showing the accessibility_tip layout at full width and wrap-content height. show()
 * hides any earlier view, inflates a fresh one and titles it "<app name> - <smart power saving
 * label>". It attaches a touch listener and an info-area click listener that hands off to
 * SmartPowerSavingGuide, then adds the view to the window manager. Before API 21 the title gets a
 * 10 dp top margin.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.battery.R;

public class TipWindow extends OverlayWindow {
    private static final String TAG = TipWindow.class.getSimpleName();
    private View statusBarView;
    private TextView titleText;
    private ImageView infoIcon;
	private LinearLayout infoArea;

    protected TipWindow() {
        super(null);
    }


    @Override
    protected void show() {
        this.hide();
        this.contentView =
        this.inflateLayout(R.layout.accessibility_tip);
        this.statusBarView =
	        this.contentView.findViewById(R.id.status_bar_view);
        this.titleText =
	        (TextView)this.contentView.findViewById(R.id.tv_stop_task_tip);
        this.infoIcon =
	        (ImageView)this.contentView.findViewById(R.id.info_icon);
        this.infoArea =
	        (LinearLayout)this.contentView.findViewById(R.id.info_area);
        if (Build.VERSION.SDK_INT < 21) {
            // The new wrap-content params replace those from the layout XML, so only this margin
            // applies.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
            textParams.setMargins(0, DisplayUtil.dpToPx(10.0f), 0, 0);
            this.titleText.setLayoutParams(textParams);
        }
        // TextUtils.concat keeps any styling spans in the two strings.
        this.titleText.setText(TextUtils.concat(this.context.getString(R.string.app_name), " - ", this.context.getString(R.string.setting_smart_power_saving)));
        WindowManager.LayoutParams params = this.createLayoutParams();
        params.width = -1;
        params.height = -2;
        // Both branches set the same values; y is -(-2), which gives 2.
        if (DeviceInfo.getSdkVersion() >= 15) {
            params.x = 0;
            params.y = -params.height;
            params.gravity = 49;
        } else {
            params.x = 0;
            params.y = - params.height;
            params.gravity = 49;
        }
        this.contentView.setOnTouchListener(new TipTouchListener(this));
        this.infoArea.setOnClickListener(new TipClickListener(this));
        // The tip is marked as showing only once addView succeeds.
        try {
            this.windowManager.addView(this.contentView, params);
            this.setShowingOnTop(true);
        }
        catch (Exception e) {
            // On failure showingOnTop stays false, so isShowingOnTop keeps reporting the tip as
            // not shown.
            Log.w(TAG, "Could not add tip window", e);
        }
    }

}
