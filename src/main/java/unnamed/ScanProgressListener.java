/*
 * Relays scan callbacks to MainActivity. Each progress value goes straight to the scanning view.
 * On finish, the tips text is hidden and the flow either starts optimizing in place or opens the
 * results activity with the "from" source attached.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alterel.battery.MainActivity;
import com.alterel.battery.R;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;

public class ScanProgressListener implements ScanCallback {
	
	final MainActivity activity;
	
	/**
	 * @param activity the MainActivity
	 */
	public ScanProgressListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(float progress) {
		MainActivity.getScanningView(activity).setPercent(progress);
	}

	@Override
	public void onScanFinished() {
		LogUtil.log("mScanningView Finish!");
		MainActivity.getScanTipsText(activity).setVisibility(View.GONE);
		
		
		// Statuses 3 and 4 open the results screen directly
		if (MainActivity.getScanStatus(activity) != 3
				&& MainActivity.getScanStatus(activity) != 4
				&& !MainActivity.isScanListEmpty(activity)) {
			// Reached only when the status is neither 3 nor 4 and the scan list has entries; for
			// example, status 2 with items starts optimizing here.
			MainActivity.startOptimize(activity);
		} else {
			// An empty scan list also lands here, whatever the status.
			Intent intent = new Intent(activity, OptimizeResultsActivity.class);
			intent.putExtra(
					"from",
					MainActivity.getFromSource(activity));
			activity.startActivity(intent);
			int sdk_version = DeviceInfo.getSdkVersion();
			// The scale-down transition is applied on every SDK level except 19, which keeps the
			// default activity transition.
			if (sdk_version != 19) {
				activity.overridePendingTransition(R.anim.activity_scale_down_enter,
						R.anim.activity_scale_down_exit);
			}
		}
	}

}
