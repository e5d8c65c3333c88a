/*
 * Handles message 10000 for AccessibilityKillService by querying its remote killer: while the
 * screen is on and the app is on top, the value from getBatteryLevel picks an activity to open, 1
 * for MainSettingActivity and 2 for OptimizeResultsActivity, flagged with accessibility_enabled.
 * It then calls setAccessibilityKill(false) whatever the screen state, unless a remote call fails
 * first, which is only logged. Other message codes are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;
import com.alterel.battery.service.AccessibilityKillService;
import com.alterel.battery.settings.MainSettingActivity;

public class KillServiceHandler extends Handler {

	final AccessibilityKillService service;

	public KillServiceHandler(AccessibilityKillService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 10000:
				// Only this first lookup is null-checked; each later call fetches the killer
				// again.
				if (AccessibilityKillService.getRemoteKiller(service) != null) {
					try {
						if (AccessibilityKillService.getRemoteKiller(service).isScreenOn()) {
							int from = AccessibilityKillService.getRemoteKiller(service).getBatteryLevel();
							LogUtil.d(AccessibilityKillService.TAG, "from:" + from);
							if (CMBatteryApp.isAppOnTop(AccessibilityKillService.getAppContext(service))) {
								Intent starter = null;
								if (from == 1) {
									starter = new Intent(CMBatteryApp.getApp(), MainSettingActivity.class);
								} else if (from == 2) {
									starter = new Intent(CMBatteryApp.getApp(), OptimizeResultsActivity.class);
								}
								if (starter != null) {
									// NEW_TASK is needed to start an activity from a service
									// context.
									starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									starter.putExtra("accessibility_enabled", true);
									service.startActivity(starter);
								}
							}
						}
						AccessibilityKillService.getRemoteKiller(service).setAccessibilityKill(false);
					} catch (RemoteException e) {
						LogUtil.e(AccessibilityKillService.TAG, "cannot communicate with battery service!");
					}
				}
				break;
			default:
				break;
		}
	}
}
