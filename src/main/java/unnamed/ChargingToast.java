/*
 * Builds and shows a custom toast that describes the charging stage and highlights the remaining
 * time. It then reports an "sh_charging_toast" event carrying the foreground package and the
 * battery percent.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.battery.CMBatteryApp;

import java.util.HashMap;

public class ChargingToast {

    /**
     * electric_charging selects the stage and time_left is a minute count, split into hours and
     * minutes using the time_h and time_m strings.
     */
    public static void showChargingToast(Context context, int duration, int electric_charging,
                                         int time_left, int battery_percent) {
        int mDuration = duration;
        Toast toast = new Toast(context);
        String tips = null;
        String timeText = null;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater service nothing is shown or reported.
        if (layoutInflater != null) {
            toast.setDuration(mDuration);
            View contentView = layoutInflater.inflate(LayoutIds.charging_toast_layout, null);
            TextView tipsView = (TextView) contentView.findViewById(ResourceIds.toast_tips);
            String hour = context.getResources().getString(StringIds.time_h);
            String m = context.getResources().getString(StringIds.time_m);

            if (electric_charging == 1) {
                tips = context.getString(StringIds.charging_toast_general_content);
                // For example, 135 gives "2" + hour + "15" + m. Anything under 60, such as 45,
                // uses minutes only.
                if (time_left / 60 != 0) {
                    timeText = time_left / 60 + hour + time_left % 60 + m;
                } else {
                    timeText = time_left + m;
                }
            } else if (electric_charging == 2) {
                tips = context.getString(StringIds.charging_toast_general_content);
                if (time_left / 60 != 0) {
                    timeText = time_left / 60 + hour + time_left % 60 + m;
                } else {
                    timeText = time_left + m;
                }
            } else if (electric_charging == 3) {
                tips = context.getString(StringIds.charging_toast_general_content);
                // Stage 3 always gives plain minutes, so 90 becomes 90 + m.
                timeText = time_left + m;
            } else if (electric_charging == 4) {
                // Stage 4 returns before any toast is shown or any event is sent.
                return;
            }

            // For a stage outside 1 to 4, tips stays null and the layout's own text is kept, but
            // the toast still shows and the event is still reported.
            if (tips != null && timeText != null) {
                // The font tag makes Html.fromHtml render the time in a highlight colour after the
                // tip text.
                String highLightTime = "<font color=\"#0f83de\">" + timeText + "</font>";
                String toastContent = tips + " " + highLightTime;
                tipsView.setText(Html.fromHtml(toastContent));
            }
            toast.setView(contentView);
            toast.show();

            HashMap<String, String> mHashMap = new HashMap<String, String>();
            mHashMap.put("pkg", CommonUtils.getForegroundPackage(CMBatteryApp.getApp()));
            mHashMap.put("percent", String.valueOf(battery_percent));
            EventReporter.reportWithAction(CMBatteryApp.getApp(), "sh_charging_toast", mHashMap);
        }
    }
}
