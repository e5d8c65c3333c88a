/*
 * Scans two settings items, brightness and screen timeout, on the ScanTask background thread.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class CompositeScanTask extends ScanTask {
	private ArrayList scanners;
	private final SettingsConfig settings;

	public CompositeScanTask( Context ctx, ScanTaskListener callback) {
		super( ctx, callback);

		settings = SettingsConfig.getInstance(ctx);

		scanners = new ArrayList();
		scanners.add(new BrightnessItem(ctx));
		scanners.add(new ScreenTimeoutItem(ctx));
	}

	@Override
	public void scan() {
		// Each item is refreshed before its checked flag is read. Only checked priority 1 items
		// join the results, and each joins once, so repeated scans without a reset add no
		// duplicates.
		for( OptimizeItem item : (ArrayList<OptimizeItem>) scanners) {
			item.refresh();
			if( !item.isChecked())
				continue;

			if( item.getPriority() == 1) {
				if( !results.contains( item)) {
					results.add( item);
				}
			} else if( item.getPriority() == 2) {
				// Items of priority 2 are not added to the results.
			}
		}
	}
}
