/*
 * Static helpers that collect device and process facts for crash reports: storage and memory
 * figures, open descriptor count, launcher label, package name and a fixed product id. Several
 * probes catch their own failures and return a fallback value instead of throwing, so a crash log
 * can still be built. The crash time and count accessors pass straight through to CrashPrefs, so
 * CrashPrefs.init must have run before they are used.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.io.File;
import java.lang.reflect.Field;

public class DeviceUtils {
	public static String getAndroidId(Context context) {
		String androidId = "";
		try {
			// Any exception leaves the result as "".
			androidId = Settings.Secure.getString(context.getContentResolver(), 
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		return androidId;
	}
	
	/**
	 * Check whether the throwable is fatal which will cause os kill the app.
	 * @param throwable the throwable.
	 * @return true: will be killed; false: not
	 */
	public static boolean isFatalError(Throwable throwable) {
		// Only two cases count: any OutOfMemoryError, or a SecurityException whose message
		// contains both quoted phrases; null and everything else give false.
		boolean ret = false;
		if (throwable != null) {
			if (throwable instanceof OutOfMemoryError) {
				ret = true;
			} else if (throwable instanceof SecurityException) {
				if (throwable.getMessage() != null 
						&& throwable.getMessage().contains("Not allowed to start service Intent")
						&& throwable.getMessage().contains("Service process is bad")) {
					ret = true;
				}
			}
		}
		return ret;
	}
	
	public static String getDataDirName(Context context) {
		return PathUtils.withTrailingSeparator(context.getApplicationInfo().dataDir);
	}
	
	public static StorageInfo getDataStorageInfo() {
		File dataDir = Environment.getDataDirectory();
		return getStorageInfo(dataDir);
	}
	
	/**
	 * Returns null for a null path or when StatFs cannot be built; bytes are blocks times block
	 * size, for example 1000 available blocks of 4096 bytes give 4096000.
	 */
	public static StorageInfo getStorageInfo(File path) {
		StorageInfo storageInfo = null;
		if (path != null) {
			StatFs fs;
			try {
				fs = new StatFs(path.getPath());
			} catch (Exception e) {
				return storageInfo;
			}

			long available_blocks = fs.getAvailableBlocks();
			long total_blocks = fs.getBlockCount();
			long block_size = fs.getBlockSize();

			storageInfo = new StorageInfo();
			storageInfo.totalBytes = total_blocks * block_size;
			storageInfo.availableBytes = available_blocks * block_size;
		}
		return storageInfo;
	}

	public static String getMemoryInfo() {
		Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
		Debug.getMemoryInfo(memInfo);
		// Stays empty when the reflective read fails, leaving the last slash-separated field
		// blank.
		StringBuffer otherStat = new StringBuffer(128);
		// otherStats is read by reflection
		try {
			Field f = null;
			f = memInfo.getClass().getDeclaredField("otherStats");
			f.setAccessible(true);
			int[] otherStats = (int[])f.get(memInfo);
			if (otherStats != null && otherStats.length > 0) {
				for (int i = 0; i < otherStats.length; i++) {
					otherStat.append(otherStats[i]);
					if (i < (otherStats.length - 1)) {
						otherStat.append(',');
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Result reads totalPss/dalvikPss/nativePss/otherPss/maxMemory/otherStats, such as
		// "120/40/30/50/268435456/1,2,3".
		StringBuilder msg = new StringBuilder();
		msg.append(memInfo.getTotalPss());
		msg.append("/");
		msg.append(memInfo.dalvikPss);
		msg.append("/");
		msg.append(memInfo.nativePss);
		msg.append("/");
		msg.append(memInfo.otherPss);
		msg.append("/");
		msg.append(Runtime.getRuntime().maxMemory());
		msg.append("/");
		msg.append(otherStat.toString());
		
		String meminfoStr = msg.toString();
        return meminfoStr;
	}
	
	public static int getOpenFdCount() {
		int fdcount = 0;
        File nativefd = new File("/proc/self/fd");
        try {
        	if (nativefd != null && nativefd.exists() && nativefd.isDirectory()) {
        		// Counts entries in the process's descriptor folder; a null listing throws inside
        		// the try and leaves the count at 0.
        		fdcount = nativefd.listFiles().length;
        	}
        } catch (Exception e) {
        }
        
        return fdcount;
	}

	public static String getLauncherName(Context context) {
		String ret = null;
		if (context != null) {
			PackageManager pubPm = context.getPackageManager();
			if (pubPm != null) {
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.HOME");
                // Resolves the default home activity; the result is null when nothing resolves and
                // "" when the resolved package is "android".
                ResolveInfo elSystemLauncher = pubPm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (elSystemLauncher != null) {
                	ActivityInfo elLauncherInfo = elSystemLauncher.activityInfo;
                	if (elLauncherInfo != null && elLauncherInfo.packageName != null) {
                		CharSequence elLabel = null;
                		if (elLauncherInfo.packageName.equals("android")) {
                			ret = "";
                		} else {
                			elLabel = elLauncherInfo.loadLabel(pubPm);
                			ret = elLabel.toString();
                		}
                	} 
                } 
			}
		}
		return ret;
	}
	
	public static String getPackageName2(Context context) {
		// ComponentName built from a context takes the context's own package name, so the class
		// argument does not change the result.
		ComponentName mComponentName = new ComponentName(context, context.getClass());
		String pkgName = mComponentName.getPackageName();
		return pkgName;
	}

	public static String getProductId() {
		return "41";
	}
	
	public static long getLastCrashTime() {
		return CrashPrefs.getInstance().getLastCrashTime(0);
	}
	
	public static void setLastCrashTime(long time) {
		CrashPrefs.getInstance().setLastCrashTime(time);
	}
	
	public static int getCrashCount() {
		return CrashPrefs.getInstance().getCrashCount(0);
	}
	
	public static void setCrashCount(int count) {
		CrashPrefs.getInstance().setCrashCount(count);
	}

}
