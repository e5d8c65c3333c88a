/*
 * Singleton overlay showing the accessibility_tip_right layout. show() hides any earlier view,
 * inflates a new one 100 dp wide with wrap-content height, attaches touch and click listeners and
 * adds it to the window manager. Its click area hands off to SmartPowerSavingGuide. The
 * synchronized getInstance builds the instance from the first context passed and ignores later
 * ones.
 */
package unnamed;

import android.content.Context;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alterel.battery.R;

public class RightTipWindow
extends OverlayWindow {
    private LinearLayout clickArea;
    private static final String TAG = TipWindow.class.getSimpleName();
    private static RightTipWindow instance = null;

    public static synchronized RightTipWindow getInstance(Context ctx) {
        if (instance == null) {
            instance = new RightTipWindow(ctx);
        }
        return instance;
    }

    public RightTipWindow(Context context) {
        super(context);
        // The listeners read this application context to reach SmartPowerSavingGuide.
        this.context = context.getApplicationContext();
    }

    @Override
    protected void show() {
        // Removing the old view first keeps repeated show() calls from stacking windows.
        this.hide();
        this.contentView =
        this.inflateLayout(R.layout.accessibility_tip_right);
        this.clickArea =
	        (LinearLayout)this.contentView.findViewById(R.id.click_area);
        WindowManager.LayoutParams params =
        this.createLayoutParams();
        params.width = DisplayUtil.dpToPx(100.0f);
        // -2 is WRAP_CONTENT.
        params.height = -2;
        if (DeviceInfo.getSdkVersion() >= 15) {
            params.x = 0;
            params.y = 0;
            params.gravity = 21;
        } else {
            params.x = 0;
            // Only this branch sets y from the height: -(-2) gives 2.
            params.y = - params.height;
            params.gravity = 21;
        }
        this.contentView.setOnTouchListener(new RightTipTouchListener(this));
        this.clickArea.setOnClickListener(new RightTipClickListener(this));
        // The window is marked as showing only once addView succeeds.
        try {
            this.windowManager.addView(this.contentView, params);
            this.setShowingOnTop(true);
        }
        catch (Exception e) {
            // empty catch block
        }
    }
}
