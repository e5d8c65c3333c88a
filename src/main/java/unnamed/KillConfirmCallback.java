package unnamed;

import android.app.Activity;
import android.view.View;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.optimize.result.OptimizeMoreActivity;

public class KillConfirmCallback implements ConfirmCallback{
    final OptimizeMoreActivity activity;
	final SoftPkgItem item;
	final View view;
	final Activity hostActivity;

	public KillConfirmCallback(OptimizeMoreActivity activity, SoftPkgItem item, View view, Activity hostActivity){
        this.activity = activity;
		this.item = item;
		this.view = view;
		this.hostActivity = hostActivity;
	}

	@Override
	public void onConfirm(boolean confirmOK) {
		// Only a confirmed choice acts: it stores state 2 for the package, slides the row out and
		// disables the list. onItemDismiss or handler message 2 re-enable it.
		if (confirmOK) {
			WhiteAppsConfig.getInstance(CMBatteryApp.getApp()).setAppState(item.getPackageName(), 2);
			OptimizeMoreActivity.getSlideAnimator(activity).startAnimation(new ListItemAnimation(item.index,
					ListAnimationType.SLIDE_UP_OUT), view);
			OptimizeMoreActivity.getListView(activity).setEnabled(false);

			EventReporter.reportFromActivityExtra(hostActivity,
					"da_opt_whitelist",
					item.getPackageName());
		}
	}

}
