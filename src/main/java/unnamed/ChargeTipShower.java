/*
 * Shows a charge-mode tip popup positioned relative to the battery on a screensaver controller.
 * showTip inflates the popup once into the controller's shared pendingView. It cancels messages 5
 * and 6, removes any shown view and places the popup 30dp above batteryTop. Each known mode then
 * sets arrow alignment and text, schedules both messages again and reports an analytics event.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;

final class ChargeTipShower implements ChargeTipCallback {
    /**
     * Owner of all shared state this class mutates: pendingView, its layout params and the message
     * queue.
     */
    final ScreensaverController window;

    ChargeTipShower(ScreensaverController screensaver) {
        window = screensaver;
    }

    @Override
    public final void showTip(int mode) {
        // inflate popup layout once, reuse for subsequent calls
        if (window.pendingView == null) {
            window.pendingView = View.inflate(window.context, R.layout.popup_charge_tips, null);
        }

        TextView tipText = (TextView) window.pendingView.findViewById(R.id.charge_tip_text);
        final LinearLayout arrowLayout = (LinearLayout) window.pendingView.findViewById(R.id.charge_tip_arrow_layout);

        // cancel pending messages
        window.removeMessages(5);
        window.removeMessages(6);

        // Runs for every mode, so an unrecognised mode still ends with the old tip removed and no
        // messages pending.
        window.removePendingView();
        // If batteryTop is 800 and dpToPx(30) returns 60, the popup's y becomes 740.
        window.pendingLayoutParams.y = window.batteryTop - DisplayUtils.dpToPx(30.0F);

        switch (mode) {
            case 1:
                // arrow aligned to left, padding for position
                arrowLayout.setGravity(Gravity.LEFT);
                // Left-anchored arrow offset 100dp from the left edge; modes 2 and 3 anchor right
                // with 63dp and 22dp instead.
                arrowLayout.setPadding(DisplayUtils.dpToPx(100.0F), 0, 0, 0);
                tipText.setText(R.string.screensaver_speed_charge_tip);

                // Message 6 fires after 50ms and message 5 after 5s, both freshly queued since the
                // earlier ones were cancelled above.
                window.sendEmptyMessageDelayed(6, 50L);
                window.sendEmptyMessageDelayed(5, 5000L);

                // report to analytics
                EventReporter.reportEvent(CMBatteryApp.getInstance(), "cl_scrs_changing");
                break;

            case 2:
                arrowLayout.setGravity(Gravity.RIGHT);
                arrowLayout.setPadding(0, 0, DisplayUtils.dpToPx(63.0F), 0);
                tipText.setText(R.string.screensaver_continuous_charge_tip);

                window.sendEmptyMessageDelayed(6, 50L);
                window.sendEmptyMessageDelayed(5, 5000L);

                EventReporter.reportEvent(CMBatteryApp.getInstance(), "cl_scrs_changing");
                break;

            case 3:
                arrowLayout.setGravity(Gravity.RIGHT);
                arrowLayout.setPadding(0, 0, DisplayUtils.dpToPx(22.0F), 0);
                tipText.setText(R.string.screensaver_trickle_charge_tip);

                window.sendEmptyMessageDelayed(6, 50L);
                window.sendEmptyMessageDelayed(5, 5000L);

                EventReporter.reportEvent(CMBatteryApp.getInstance(), "cl_scrs_changing");
                break;

            default:
                break;
        }
    }
}
