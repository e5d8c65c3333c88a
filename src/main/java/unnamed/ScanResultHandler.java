/*
 * Turns each kill message posted by SoftPowerScanTask into a SoftPkgItem and appends it to that
 * task's results. A message with no package name, reason or solution is dropped, and a package
 * already in the results is not added twice.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ScanResultHandler extends Handler {
	final SoftPowerScanTask owner;

	ScanResultHandler( SoftPowerScanTask scanTask) {
		owner = scanTask;
	}

	@Override
	public void handleMessage( Message msg) {
		switch( msg.what) {
			case 1:
				handleKillMessage( msg.getData());
				break;
		}
	}

	private void handleKillMessage( Bundle bundle) {
    	String pkgName = bundle.getString( "PKGNAME", "");
    	int reason = bundle.getInt("REASON", -1);
    	int solution = bundle.getInt("SOLUTION", -1);

		if( TextUtils.isEmpty( pkgName) || reason == -1 || solution == -1)
			return;

        // The new item starts with status 1, which it keeps unless the package is whitelisted.
        SoftPkgItem item = new SoftPkgItem( owner.context, pkgName);

        // Check whether this process is "whitelisted". "Whitelisted" processes are still listed
        // but checked off.
        if( SoftPowerScanTask.isWhitelisted( pkgName)) {
            item.setStatus( 2);
        } else {
            LogUtil.info( "SoftScanner", "PKGNAME :" + pkgName + " checked");
        }

        // The kill percent is set even on an item skipped below as a duplicate; setKillPercent
        // turns values outside 10 to 100 into -1.
        item.setKillPercent( owner.softPowerCache.getCpuTimeByPackage(pkgName));

        if( !owner.containsItem(owner.results, item)) {
            item.setType( 1);
            // setKillSolution reads the status set above, so a whitelisted item gets the running
            // summary instead of its reason's text.
            item.setKillSolution( new SoftDbRecord(reason, solution));
            item.loadAppInfo( owner.packageManager);

			long cpu = owner.softPowerCache.getCpuTimeMillis(pkgName);
			item.setCpuTime( cpu);
			item.setPowerUsage( owner.softPowerCache.getPercentage(pkgName));

            owner.results.add( item);
        } else {
            LogUtil.info( "SoftScanner", "contains ===== ");
        }
    }
}
