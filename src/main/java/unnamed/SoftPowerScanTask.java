/*
 * Finds running non-system apps and turns them into kill candidates. scan runs on the ScanTask
 * thread. It splits processes into those with cached power data and new ones, sorts the first
 * group, then looks up a kill record for each package and posts it to resultHandler.
 * ScanResultHandler builds the items there, so the results grow on that handler's thread and not
 * inside scan. The class also offers the whitelist check and a restart of packages still waiting
 * to be optimized.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alterel.battery.CMBatteryApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoftPowerScanTask extends ScanTask {
	protected Handler resultHandler;
	final SoftPowerLoader softPowerCache;
	final PackageManager packageManager;

	public SoftPowerScanTask(Context ctx, ScanTaskListener callback) {
		super( ctx, callback);
		// ScanResultHandler is built on the constructing thread and uses that thread's Looper, so
		// that thread must have one.
		resultHandler = new ScanResultHandler(this);
		packageManager = context.getPackageManager();
		softPowerCache = SoftPowerLoader.getInstance( ctx);
	}

	@Override
	public void scan() {
		final HashMap powerMap = softPowerCache.getDataMap();
		List<ProcessEntry> processes = CommonUtils.getNonSystemProcesses( context);
		List<ProcessEntry> newGuys = new ArrayList();
		List<AppPowerUsage> appPowerList = new ArrayList();

		if( processes != null) {
			ProcessEntry pe;
			String pkgName;
			AppPowerUsage usage;
			List<String> deviceAdminPackages = CommonUtils.getDeviceAdminPackages( context);

			int count = processes.size();
			for( int i = 0; i < count; i++) {
				pe = ( ProcessEntry) processes.get(i);

				pkgName = getPackageName( pe);

				// Filter out system apps and the applications which have device administrator privilege
				if( isSystemApp( pkgName) || deviceAdminPackages.contains(pkgName)) {
					continue;
				}

				usage = (AppPowerUsage)powerMap.get( pkgName);

				// Scanned
				if( usage != null) {
					// For the package that CurrentProcessHolder reports as current, the CPU time
					// is cut to a tenth before the list is sorted, so 5000 becomes 500.
					if (CurrentProcessHolder.isCurrent(usage.packageName)) {
						LogUtil.debug("softPowerPKGName:" + usage.packageName);
						usage.cpuTime /= 10L;
						LogUtil.debug("softPowerCPUTime_after:" + usage.cpuTime);
					}
					appPowerList.add( usage);
				} else {
					// Not scanned
					newGuys.add( pe);
				}
			}
			// Packages with power data are posted first in sorted order, then packages without
			// data in process order.
			softPowerCache.sortDescending( appPowerList);

			for( AppPowerUsage appPower : appPowerList){
				addToKillList(appPower.packageName);
			}
			for( ProcessEntry process : newGuys){
				addToKillList(getPackageName(process));
			}
		}
	}

	private String getPackageName( ProcessEntry processEntry) {
		String pkgName = processEntry.processName;
		// A process with several packages is filed under its first package; a process with no
		// package list falls back to its process name.
		if( processEntry.pkgList != null && processEntry.pkgList.length > 0) {
			// Prefer the first package name
			pkgName = processEntry.pkgList[0];
		}

		return pkgName;
	}

	private boolean isSystemApp( String pkgName) {
		boolean isSystem = false;

        // Treat this app itself as a system app
		if(pkgName.equals("com.alterel.battery")){
            isSystem = true;
        }else{
            try {
                PackageInfo pkgInfo = packageManager.getPackageInfo( pkgName, PackageManager.GET_ACTIVITIES);
                isSystem = pkgInfo.applicationInfo != null
                        && (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) ==  ApplicationInfo.FLAG_SYSTEM;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		return isSystem;
	}

	private void addToKillList( String pkgName) {
		String verCode = "";
		try {
			// For an unknown package the version code stays empty, and the signature is still made
			// and looked up.
			verCode = String.valueOf(  packageManager.getPackageInfo(pkgName, 0).versionCode);
		} catch ( PackageManager.NameNotFoundException e) {
			LogUtil.warn( "SoftScanner", "verCode error");
		}
		String signature = Sha1Util.makeSignature( pkgName, verCode);
		SoftDbRecord record = SoftDbManager.getInstance().queryRecord(signature);
		// The record is used without a null check, so queryRecord must return one for every
		// signature.
		sendKillMessage( pkgName, record.reason, record.solution);
	}

	public static boolean isWhitelisted(String packageName){
		// The user whitelist is checked first; otherwise the stored app state decides, in the same
		// way as in SoftPkgItem.
		if (UserWhiteList.getInstance(CMBatteryApp.getInstance().getApplicationContext()).isWhite(packageName)){
			return  true;
		} else {
			WhiteAppsConfig whitelistHelper = WhiteAppsConfig.getInstance(CMBatteryApp.getInstance().getApplicationContext());
			return AppEntry.isValidPriority(whitelistHelper.getAppState(packageName).state);
		}
	}

	final boolean containsItem( ArrayList suspendList, SoftPkgItem target) {
		// Walks the list while holding the lock on the task, and matches items by package name
		// only.
		synchronized( this) {
			if( suspendList.size() > 0) {
				for( OptimizeItem item : (ArrayList<OptimizeItem>) suspendList) {
					if( ( (SoftPkgItem) item).getPackageName().equals( target.getPackageName())) {
						return true;
					}
				}
			}
		}

		return false;
	}

    // Restarts the packages of all app items that are still in status 1
    public void restartActionPackages(ArrayList items) {
    	ArrayList packages = new ArrayList();

        for( OptimizeItem item : (ArrayList<OptimizeItem>) items) {
            if( item.getStatus() == 1 && item instanceof SoftPkgItem)
                packages.add( ( (SoftPkgItem) item).getPackageName());
        }

        AppRestarter.getInstance( context).restartProcesses( context, packages, 4097);
    }

    public void sendKillMessage( String pkgName, int reason, int solution) {
        Message msg = resultHandler.obtainMessage();
        Bundle b = new Bundle();

        b.putString( "PKGNAME", pkgName);
        b.putInt( "REASON", reason);
        b.putInt( "SOLUTION", solution);
        msg.setData(b);
        // Code 1 is the only code ScanResultHandler acts on, and these three keys must match the
        // keys it reads.
        msg.what = 1;

        resultHandler.sendMessage( msg);
    }
}
