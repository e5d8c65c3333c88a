/*
 * Shows the drop-down tip for the current charging stage when the owner's position.x is 0. It
 * inflates the popup once, places it relative to the battery top or the charge figure depending on
 * whether the screen saver has been shown, and chooses arrow side, padding and text for stage 1, 2
 * or 3. It then queues owner messages 6 and 5 and reports a click event.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;

class ChargeTipListener implements ChargeTipCallback {
    final ScreenSaverManager2 owner;

    ChargeTipListener(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void showTip(int chargingType) {
        // Any other x position leaves the popup, pending messages and drop-down untouched.
        if (owner.position.x == 0) {
            // The popup view is inflated only once and kept on the owner for later calls.
            if (owner.dropView == null) {
                owner.dropView = View.inflate(owner.context,
                        LayoutIds.popup_charge_tips, null);
            }

            TextView mMsgTextView = (TextView) owner.
                    dropView.findViewById(ResourceIds.charge_tip_text);
            LinearLayout mLinearLayout = (LinearLayout) owner.
                    dropView.findViewById(ResourceIds.charge_tip_arrow_layout);
            // Messages 5 and 6 left from an earlier tip are removed and the drop-down is hidden
            // first, so a new tip restarts both timers instead of stacking them.
            owner.removeMessages(5);
            owner.removeMessages(6);
            owner.hideDropDown();
            // Before the screen saver has been shown, y sits 85 dp above batteryTopY; after that
            // it sits 30 dp above chargeY.
            if (!owner.settings.isScreensaverShown()) {
                owner.dropParams.y = owner.batteryTopY
                        - DisplayUtil.dpToPx(85.0F);
            } else {
                owner.dropParams.y = owner.chargeY
                        - DisplayUtil.dpToPx(30.0F);
            }
            // Stage 1 puts the arrow on the left with 22 dp padding, stage 2 on the right with 104
            // dp and stage 3 on the right with 22 dp. Any other value leaves the drop-down hidden
            // and nothing queued.
            switch (chargingType) {
                case 1:
                    mLinearLayout.setGravity(Gravity.LEFT);
                    mLinearLayout.setPadding(DisplayUtil.dpToPx(22.0F), 0, 0, 0);
                    mMsgTextView
                            .setText(StringIds.screensaver_speed_charge_tip);
                    // Message 6 is queued 50 ms out and message 5 five seconds out on the owner's
                    // message queue.
                    owner.sendEmptyMessageDelayed(6, 50);
                    owner.sendEmptyMessageDelayed(5, 5 * 1000);
                    EventReporter.reportEvent(CMBatteryApp.getApp(), "cl_scrs_changing");
                    break;
                case 2:
                    mLinearLayout.setGravity(Gravity.RIGHT);
                    mLinearLayout.setPadding(0, 0, DisplayUtil.dpToPx(104.0F), 0);
                    mMsgTextView
                            .setText(StringIds.screensaver_continuous_charge_tip);
                    owner.sendEmptyMessageDelayed(6, 50);
                    owner.sendEmptyMessageDelayed(5, 5 * 1000);
                    EventReporter.reportEvent(CMBatteryApp.getApp(), "cl_scrs_changing");
                    break;
                case 3:
                    mLinearLayout.setGravity(Gravity.RIGHT);
                    mLinearLayout.setPadding(0, 0, DisplayUtil.dpToPx(22.0F), 0);
                    mMsgTextView
                            .setText(StringIds.screensaver_trickle_charge_tip);
                    owner.sendEmptyMessageDelayed(6, 50);
                    owner.sendEmptyMessageDelayed(5, 5 * 1000);
                    EventReporter.reportEvent(CMBatteryApp.getApp(), "cl_scrs_changing");
                    break;
                default:
                    break;
            }
        }
    }
}
