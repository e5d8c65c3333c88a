/*
 * Represents one running third-party app as an optimize item: its package, uid, CPU time, power
 * share, kill percent and kill reason. The constructor sets status 1 and reads the app's
 * whitelisting, loadAppInfo fills in version, uid, icon and title, and setKillSolution picks the
 * summary. Status drives the behaviour: only 1 can be optimized, a user click in 2 whitelists the
 * app, 3 shows the kill percent and reports the close, and 4 marks an app found stopped.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alterel.battery.R;

import java.util.ArrayList;
import java.util.Collections;

public class SoftPkgItem extends OptimizeItem {

	private String packageName;
	private int uid;
	private boolean whitelisted = false;
	/**
	 * Holds -1 or a value from 10 to 99, as setKillPercent stores it; it is 0 until set.
	 */
	private double killPercent;
	private long cpuTime = 0L;
	private float powerUsage = 0f;
	private SoftDbRecord killSolution;

    @Override
    public int compareTo( Object another) {
    	return compareStatus( (OptimizeItem) another);
	}

    public String getPackageName() {
        return packageName;
    }

	public int getUid() {
		return uid;
	}

    WhiteAppsConfig whitelistHelper;

    public SoftPkgItem( Context context, String pkgName) {
        super( context);
        packageName = pkgName;
        setStatus( 1);

        whitelistHelper = WhiteAppsConfig.getInstance(context);
        whitelisted = AppEntry.isValidPriority(whitelistHelper.getAppState(packageName).state);
	}

    public void loadAppInfo( PackageManager packageManager) {
        try {
            versionName = packageManager.getPackageInfo( packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
        	ApplicationInfo application = packageManager.getApplicationInfo(packageName, 0);
        	// If the package is not found, uid stays 0 and the icon and title keep their previous
        	// values.
        	uid = application.uid;
            mIcon = application.loadIcon( packageManager);
            mTitle = application.loadLabel( packageManager).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
    }

    public String versionName;

    public int index;

    public void setKillPercent( double percent) {
        // For example, 5 or 150 become -1, 100 and 99.5 are capped at 99, and 42 stays 42.
        if( percent < 10 || percent > 100)
            percent = -1;
        else if( percent > 99)
            percent = 99;

        killPercent = percent;
    }

    public void setCpuTime(long cputime){
    	// Non-positive values are ignored, so the default 0 or an earlier value stays;
    	// setPowerUsage follows the same rule.
    	if(cputime > 0){
    		cpuTime = cputime;
    	}
    }

    public long getCpuTime(){
    	return cpuTime;
    }

    public void setPowerUsage(float powerUsage){
    	if(powerUsage > 0){
    		this.powerUsage = powerUsage;
    	}
    }

    public float getPowerUsage(){
    	return this.powerUsage;
    }

    // Picks the summary text from the kill reason and the current status.
    public void setKillSolution( SoftDbRecord solution) {
        killSolution = solution;

        // Reasons 0 to 5 each pick a summary; any other reason keeps the current summary.
        if( killSolution.reason == 0) {
            mSummary = mResources.getString( R.string.opt_normal_soft_summary);
        } else if( killSolution.reason == 1) {
        	mSummary = mResources.getString( R.string.opt_cpu_soft_summary);
        } else if( killSolution.reason == 2) {
            mSummary = mResources.getString( R.string.opt_memory_soft_summary);
        } else if( killSolution.reason == 4) {
            mSummary = mResources.getString( R.string.opt_sensor_soft_summary);
        } else if( killSolution.reason == 5) {
            mSummary = mResources.getString( R.string.opt_wakelock_soft_summary);
        } else if( killSolution.reason == 3) {
            mSummary = mResources.getString( R.string.opt_net_soft_summary);
        }

        // Status then overrides the reason text: 2 shows the running summary and 3 shows the kill
        // percent, but only when the percent is above 0, so a -1 percent keeps the reason text.
        if( mStatus == 2) {
            mSummary = mResources.getString( R.string.opt_soft_running_summary);
        } else if( mStatus == 3 && killPercent > 0) {
        	mSummary = mResources.getString( R.string.opt_soft_percent_kill, killPercent);
        }
    }

    public void setTitleColor(){
        mTitleView.setTextColor(mResources.getColor( R.color.settings_itemcolor_title));
    }

    public void updateKillPercentSummary() {
        if( killPercent > 0) {
            mSummary = mResources.getString( R.string.opt_soft_percent_kill, String.valueOf(killPercent));
        }
    }

	@Override
	protected void updateStatusView( boolean clicked) {
		super.updateStatusView( clicked);

		// Only a user click syncs the user whitelist, using the status read after the base class
		// has run: status 1 removes the package and status 2 adds it.
		if( clicked) {
			if( mStatus == 1) {
				UserWhiteList.getInstance( mContext).removeFromWhiteList( packageName);
			} else if( mStatus == 2) {
				UserWhiteList.getInstance( mContext).addToWhiteList( packageName);
			}
		}
	}

	@Override
	public boolean startOptimize() {
		LogUtil.info("SoftScanner", "optimize ");
		// An item in any status other than 1 is not optimized and reports false.
		return mStatus == 1? super.startOptimize(): false;
	}

	@Override
	public boolean isCancelable() {
		boolean ret = false;
		// Returns true only when no process of the uid is still running; in that case status
		// becomes 4 and message 1 goes to the item's handler.
		if( !CommonUtils.isUidRunning( mContext, uid)) {
			LogUtil.info("SoftScanner", "afterOptimize - stopping " + packageName + " succeeded.");
			ret = true;
			mStatus = 4;
			mHandler.sendEmptyMessage(1);
		} else {
			LogUtil.info("SoftScanner", "afterOptimize - stopping " + packageName + " failed. It's probably restarted by itself.");
		}

		return ret;
	}

	@Override
	protected void onAction() {
		super.onAction();

		// Status is read after the base action, so only an item that the base action leaves at
		// status 3 is reported and gets its detail tip.
		if( mStatus == 3) {
			EventReporter.reportSoftClose( mContext, packageName);

			SystemDetailTipUtils.getInstance( mContext).show( packageName);
		}
	}

	@Override
	public String toString() {
		return mTitle + " pkg:" + packageName + ", status:" + mStatus;
	}

    @Override
    public int compareStatus( OptimizeItem another) {
        int ret = 0;

        if( another instanceof SoftPkgItem) {
            SoftPkgItem item = (SoftPkgItem) another;
            ret = super.compareStatus(another);
            if (ret != 0)
                return ret;

            // When the base status comparison is equal, whitelisted items sort after the others,
            // and then a higher kill percent comes first, so 80 sorts before 30.
            if (whitelisted && !item.whitelisted)
                return 1;
            if (!whitelisted && item.whitelisted)
                return -1;

            ret = compareByKillPercent( item);
        } else {
            ret = super.compareStatus( another);
        }
        return ret;
    }

    private int compareByKillPercent( SoftPkgItem another) {
        int ret = 0;

        if( killPercent > another.killPercent) {
            ret = -1;
        } else if( killPercent < another.killPercent) {
            ret = 1;
        }

        return ret;
    }

	/**
	 * Sorting by CPU time ascending and then reversing puts the largest CPU time first, for
	 * example 500, 300, 100; items the comparator treats as equal end up in reverse of their input
	 * order.
	 */
	public static void sortList( ArrayList list){
		Collections.sort( list, new PowerTimeComparator());
		Collections.reverse(list);
	}
}
