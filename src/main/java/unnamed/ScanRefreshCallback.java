/*
 * When the scan refreshes, sends message 2 to the activity's handler after 300 ms, which queues
 * the list items' exit animations.
 */
package unnamed;

import com.alterel.battery.optimize.OptimizeActivity;

public class ScanRefreshCallback implements RefreshCallback {

	final OptimizeActivity activity;
	
	public ScanRefreshCallback(final OptimizeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		OptimizeActivity.getHandler(activity).sendEmptyMessageDelayed(2, 300L);
	}
}
