/*
 * Shows the charging-stage drop-down tip for a ScreenSaverManager. It inflates the popup once,
 * always places it 30 dp above batteryTop, and sets arrow side, padding and text for stage 1, 2 or
 * 3. It then queues owner messages 6 and 5 and reports a click event.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;

class LegacyChargeTipListener implements ChargeTipCallback {
    final ScreenSaverManager owner;

    LegacyChargeTipListener(ScreenSaverManager screenSaverManager) {
        owner = screenSaverManager;
    }

    @Override
    public void showTip(int chargingType) {
        // The inflated view is cached on the owner and reused by later calls.
        if (owner.dropDownView == null) {
            owner.dropDownView =  View.inflate(owner.context,
                    LayoutIds.popup_charge_tips, null);
        }

        TextView mMsgTextView = (TextView) owner.
                dropDownView.findViewById(ResourceIds.charge_tip_text);
        LinearLayout mLinearLayout = (LinearLayout) owner.
                dropDownView.findViewById(ResourceIds.charge_tip_arrow_layout);
        // Clearing pending messages 5 and 6 and hiding the current drop-down first means a fresh
        // tip restarts both timers.
        owner.removeMessages(5);
        owner.removeMessages(6);
        owner.hideDropDown();
        owner.dropDownParams.y = owner.batteryTop
                - DisplayUtil.dpToPx(30.0F);
        // Stage 1 puts the arrow on the left with 22 dp padding, stage 2 on the right with 104 dp
        // and stage 3 on the right with 22 dp. Other values leave the drop-down hidden and queue
        // nothing.
        switch (chargingType) {
            case 1:
                mLinearLayout.setGravity(Gravity.LEFT);
                mLinearLayout.setPadding(DisplayUtil.dpToPx(22.0F), 0, 0, 0);
                mMsgTextView
                        .setText(StringIds.screensaver_speed_charge_tip);
                // Message 6 is queued after 50 ms and message 5 after 5000 ms on the owner's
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
