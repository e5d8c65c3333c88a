/*
 * Abstract settings contract for a crash-reporting component. Subclasses supply identity values,
 * persisted counters and timestamps, upload switches and a context. The concrete helpers here read
 * package, device and launcher details from a passed Context. The version, device-id and launcher
 * helpers catch lookup failures or check for nulls and return a fallback instead of throwing, so
 * callers must expect null or empty results.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public abstract class CrashConfigBase {
	public abstract void resetState();

	public abstract void clearCache();

	public abstract boolean isReady(Context context);

	public abstract void clearLogs();

	public abstract String getTag();

	public abstract int getVersionCode();

	public abstract int getMinVersion();

	public abstract int getDataVersion();

	public abstract int getCrashCount();

	public abstract long getStartTime();

	public abstract long getLastTime();

	public abstract long getLastCheck();

	public abstract String getSavePath();

	public abstract String getFileName();

	public abstract String getAuthToken();

	public abstract String getUploadUrl();

	public abstract String getChannelId();

	public abstract String getSdkVersion();

	public abstract boolean isDebugMode();

	public abstract String getCrashKey();

	public abstract String getExtraInfo();

	public abstract void setStartTime(long startTime);

	public abstract void setLastTime(long lastTime);

	public abstract void setCrashCount(int crashCount);

	public abstract void setLastCheck(long lastCheck);

	public abstract boolean isUploadDisabled();

	public abstract boolean isUploadEnabled();

	public abstract boolean shouldUpload(Context ctx,
			String crashReportDirectory, String result);

	public abstract Context getContext();

	public abstract int readVersionCode(Context ctx);

	/**
	 * Builds "name(code)": a versionName of 2.1 with versionCode 15 gives "2.1(15)". The
	 * ComponentName only serves to get the package name, and any exception during the lookup
	 * leaves the result null.
	 */
	public String getVersionName(Context ctx) {
		String versionName = null;
		ComponentName comp = new ComponentName(ctx, ctx.getClass());
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(
					comp.getPackageName(), 0);
			versionName = pinfo.versionName + "(" + pinfo.versionCode + ")";
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Reads the ANDROID_ID setting through the content resolver. A thrown exception is swallowed
	 * and the initial value is returned unchanged.
	 */
	public String getAndroidId(Context context) {
		String androidId = "";
		try {
			androidId = android.provider.Settings.System.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		return androidId;
	}

	public String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Resolves which activity answers a HOME intent and returns its label. It returns null if the
	 * context, package manager, resolve result, its activity info or its package name is missing,
	 * so a null result does not mean a lookup error.
	 */
	public String getLauncherAppName(Context context) {
		String launcher = null;
		if (context != null) {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				// MATCH_DEFAULT_ONLY limits resolution to activities declaring the default
				// category, the ones a plain HOME launch would pick.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				ResolveInfo resolveInfo = packageManager.resolveActivity(i,
						PackageManager.MATCH_DEFAULT_ONLY);
				if (resolveInfo != null) {
					if (resolveInfo.activityInfo != null) {
						String name = resolveInfo.activityInfo.packageName;
						if (null != name){
							// "android" resolves to the system chooser, not a launcher
							if(name.equals("android")){
								launcher = "";
							}else{
								launcher = resolveInfo.activityInfo
										.loadLabel(packageManager).toString();
							}
						}
					}
				}
			}
		}
		return launcher;

	}
}
