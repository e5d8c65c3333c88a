/*
 * Finds the broadcast-receiving components of installed apps and toggles them with root commands.
 * startScan stores an action list in scanActions and starts an AutobootScanThread, which calls
 * back into findReceivers to build one AppEntry per package and then reports the sorted entries
 * through a ScanCallback. switchComponents later takes one of those entries, builds pm enable or
 * disable commands for its components and, only if the root proxy reports success, writes the new
 * states back into the entry. System apps and packages matching whiteList are left out of every
 * scan.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.battery.rootjar.ChangeComponmentStateWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 *  Scans the broadcast receivers of installed apps and switches their enabled state through root.
 *
 */
public final class AutobootManager {
	Context context;
	/**
	 * Single shared instance; getInstance keeps the context from its first call and ignores the
	 * context passed in later calls.
	 */
	private static AutobootManager instance;
	
	private AutobootScanThread scanThread;
	private PackageManager packageManager = null;
	/**
	 * Actions of the current scan; AutobootScanThread reads them from this field rather than
	 * getting its own copy.
	 */
	ArrayList scanActions;

	private boolean debug = false;
	private String tag = "AutobootUtil";
	
	/**
	 * Prefixes for the root commands; switchComponents compares its chosen prefix with
	 * enablePrefix using TextUtils.equals to tell an enable run from a disable run.
	 */
	private final String enablePrefix = "pm enable ";
	private final String disablePrefix = "pm disable ";
	private final String disableUserPrefix = "pm disable-user ";
	private ArrayList whiteList;
	
	private AutobootManager(Context paramContext) {
		context = paramContext;
		try {
			packageManager = context.getPackageManager();
		} catch (Exception e) {
		}
		
		// Starts with only this app's own package, so its receivers are kept out of every scan
		// result.
		whiteList = new ArrayList();
		// the product itself
		whiteList.add("com.alterel.battery"); 
	}
	
	public static synchronized AutobootManager getInstance(Context context) {
        if (instance == null) {
            instance = new AutobootManager(context);
        }
        return instance;
	}
	
	/**
	 * Starts an asynchronous scan; results arrive through callBack on the new thread, not on the
	 * caller's thread, and enabledOnly tells that thread to report only enabled entries.
	 */
	public final void startScan(ArrayList list, ScanCallback callBack, boolean enabledOnly) {
		
		// A null list means the default set of twelve system broadcasts: boot, unlock, package
		// change, connectivity, Wi-Fi, Bluetooth, call, phone state and power events.
		if (list == null) {
			list = new ArrayList();
			
			list.add("android.intent.action.PACKAGE_CHANGED");
			list.add("android.intent.action.BOOT_COMPLETED");
			list.add("android.intent.action.USER_PRESENT");
			list.add("android.net.conn.CONNECTIVITY_CHANGE");
			list.add("android.net.wifi.WIFI_STATE_CHANGED");
			list.add("android.net.wifi.STATE_CHANGE");
			list.add("android.bluetooth.adapter.action.STATE_CHANGED");
			list.add("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED");
			list.add("android.intent.action.NEW_OUTGOING_CALL");
			list.add("android.intent.action.PHONE_STATE");
			list.add("android.intent.action.ACTION_POWER_CONNECTED");
			list.add("android.intent.action.ACTION_POWER_DISCONNECTED");
		}
		
		// Must be stored before the thread starts, because its run method reads the list from this
		// field.
		scanActions = list;
		scanThread = new AutobootScanThread(this, callBack, enabledOnly);
		scanThread.setName("autobootScanThread");
		scanThread.start();
	}
	
	/**
	 * Flips the enabled state of the entry's components through root.
	 * Returns the updated entry, or null when the switch failed.
	 */
	public final AppEntry switchComponents(AppEntry entry) {
		if (null == entry) {
			return null;
		}
		HashMap receivers = entry.getReceivers();
		HashMap activities = entry.getActivities();
	
		// The entry's overall state decides the direction: an enabled entry gets its matching
		// components disabled, a disabled entry gets them enabled.
		Boolean enabled = entry.isEnabled();
		String command;
		if (enabled) {
			command = disablePrefix;
		} else {
			command = enablePrefix;
		}
		ArrayList needChangedActivities = new ArrayList();
		ArrayList needChangedReceivers = new ArrayList();
		
		ArrayList commandList = new ArrayList();

		if(receivers != null) {
			Object[] keys = receivers.keySet().toArray();
			int length = keys.length;
			String componmentName;
			Boolean componmentEnabled;
			for (int i = 0; i < length; i++) {
				componmentName = String.valueOf(keys[i]);
				componmentEnabled = (Boolean)receivers.get(componmentName);
				// Only components whose state equals the entry's state are switched. Example:
				// entry enabled, receivers {A=true, B=false}: only A gets a command with the
				// disable prefix and state false, and B is left alone.
				if (componmentEnabled == enabled) {
					String escapedName = escapeDollar(componmentName); // escape $ "$" to "\$" 
					if (TextUtils.equals(command, enablePrefix)) { // if we need enable, we firstly disable as user
						commandList.add(buildWrapper(disableUserPrefix, entry.getPackageName(),  escapedName, true));
					}
					// The state handed to the wrapper is the opposite of the entry's, the same
					// value written back into the map after success.
					commandList.add(buildWrapper(command, entry.getPackageName(),  escapedName, !enabled)); // switch the componments enabled state
					needChangedReceivers.add(componmentName);
				}
			}
		}
		
		// Activity commands are appended after all receiver commands, chosen by the same matching
		// rule.
		if(activities != null) {
			Object[] keys = activities.keySet().toArray();
			int length = keys.length;
			String componmentName;
			Boolean componmentEnabled;
			for (int i = 0; i < length; i++) {
				componmentName = String.valueOf(keys[i]);
				componmentEnabled = (Boolean)activities.get(componmentName);
				if (componmentEnabled == enabled) {
					String escapedName = escapeDollar(componmentName); // escape $ "$" to "\$"
					if (TextUtils.equals(command, enablePrefix)) { // if we need enable, we firstly disable as user
						commandList.add(buildWrapper(disableUserPrefix, entry.getPackageName(),  escapedName, true));
					}
					commandList.add(buildWrapper(command, entry.getPackageName(),  escapedName, !enabled)); // switch the componments enabled state
					needChangedActivities.add(componmentName);
				}
			}
		}
		
		
		// All commands go to the root proxy in one call; a thrown exception counts the same as a
		// false result.
		ICommonManager proxy = RootManager.register(context);
		boolean success = false;
		try {
			success = proxy.disableComponents(commandList);
        } catch (Exception e) {
        	if (debug) {
	        	int log = Log.e(tag, " root enable componment ", e);
	        	Logger.error("setNormalExitTime fails " + log);
        	}
        }
		
		// On failure the method returns null and leaves the entry and its maps unchanged.
		if (success == false) {
			entry = null;
		} else {
			// Only names collected in the two needChanged lists are updated, so the maps match the
			// commands that ran; in the example above A becomes false and the entry becomes
			// disabled.
			entry.setEnabled(!enabled);
			String componmentName;
			for (int i = 0, length = needChangedActivities.size(); i < length; i++) {
				componmentName = (String)needChangedActivities.get(i);
				activities.put(componmentName, !enabled);
			}
			entry.setActivities(activities);
			for (int i = 0, length = needChangedReceivers.size(); i < length; i++) {
				componmentName = (String)needChangedReceivers.get(i);
				receivers.put(componmentName, !enabled);
			}
			entry.setReceivers(receivers);
		}
		return entry;
	}
	
	
	/**
	 * Builds a map from package name to AppEntry for every app with a receiver for any of the
	 * given actions. It returns an empty map when the action list or the package manager is null,
	 * and an action whose query fails or returns null is skipped.
	 */
	public final HashMap findReceivers(List scanActions) {
		HashMap receiverMap = new HashMap();
		
        if (scanActions == null || packageManager == null) {
        	return receiverMap;
        }
        
        int actionSize = scanActions.size();
        if (actionSize > 0) {
			String action;
			Intent intent;
	        List<ResolveInfo> infos;
	        ActivityInfo activityInfo;
	        AppEntry entry;
	        String packageName;
	        String label;
	        ApplicationInfo applicationInfo;
	        ComponentName componmentName;
	        int componmentState;
	        boolean enabled;
	        
        	for(int k = 0; k < actionSize; k++) {
		        action = (String)scanActions.get(k);
		        // build intent
		        intent = new Intent(action);
		        if (action.contains("PACKAGE_CHANGED")) {
		        	System.out.println();
		        }
		        // Receivers whose filters declare the package scheme only match an intent that
		        // carries such data, so a bare package: URI is attached for this action.
		        if (TextUtils.equals(action, "android.intent.action.PACKAGE_CHANGED")) {
		        	intent.setData(Uri.parse("package:"));
		        }
		        
		        // query receivers that match intent(action)
		        try {
		        	// GET_DISABLED_COMPONENTS keeps disabled receivers in the result, so
		        	// components switched off earlier still appear and can be enabled again.
		        	infos = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
		        	if (infos == null) {
		        		continue;
		        	}
		        } catch (Exception e) {
		        	continue;
		        }
		
	        	int infoSize = infos.size();
	        	if (infoSize > 0) {
		        	for (int i = 0; i < infoSize; i++) { 
	    				activityInfo = ((ResolveInfo)infos.get(i)).activityInfo;
	    				
	    				if (null == activityInfo) {
	    					continue;
	    				}
	    				packageName = activityInfo.packageName;
	    				if (TextUtils.isEmpty(packageName)){
	    					continue;
	    				}
	    				
	    				if (isWhiteListed(packageName)) {
	    					continue;
	    				}
	    				// The entry is reused across actions and components, so an app matched
	    				// under several actions yields one AppEntry. Its label falls back to the
	    				// package name when loading fails or there is no ApplicationInfo.
	    				entry = (AppEntry)receiverMap.get(packageName);
	    					
	    				if (null == entry) {
	    					entry = new AppEntry();
	    					
	    					applicationInfo = activityInfo.applicationInfo;
	    					if (applicationInfo != null) {
	    						try {
	    							label = applicationInfo.loadLabel(packageManager).toString();
		    					} catch (Exception e) {
		    						label = packageName;
		    					}
	    						entry.setLabel(label);
	    					} else {
	        					entry.setLabel(packageName);
	        				}
	    					entry.setPackageName(packageName);
	    				}
	    				
	    				componmentName = new ComponentName(activityInfo.packageName, activityInfo.name);
	    				// ENABLED and DEFAULT both count as enabled; any other setting, such as
	    				// DISABLED or DISABLED_USER, counts as disabled.
	    				componmentState = packageManager.getComponentEnabledSetting(componmentName);
	    				if (componmentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
	    						|| componmentState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
	    					enabled = true;
	    				} else {
	    					enabled = false;
	    				}
	    				// PACKAGE_CHANGED matches are stored with addReceiver and matches for
	    				// every other action with addActivity; switchComponents reads these two
	    				// maps separately.
	    				if(TextUtils.equals(action, "android.intent.action.PACKAGE_CHANGED")) {
		    				entry.addReceiver(activityInfo.name, action, Boolean.valueOf(enabled));
	    				} else {
	    					entry.addActivity(activityInfo.name, action, Boolean.valueOf(enabled));
	    				}
	    				receiverMap.put(packageName, entry);
		        	}
	        	}
        	}
		}

		return receiverMap;
	}
	
	/**
	 * Returns true for system apps first. Otherwise it returns true for any package that equals a
	 * whiteList name ignoring case, or that contains one as a case-sensitive substring, so names
	 * that merely extend a white-listed package are skipped too. An empty name is never
	 * white-listed.
	 */
	private boolean isWhiteListed(String packageName) {
		boolean result = false;
		
		if (TextUtils.isEmpty(packageName)) {
			result = false;
		} else if (ProcessUtils.isSystemApp(context, packageName)){
			result = true;
		} else {
			if (whiteList == null || whiteList.size() == 0) {
				result = false;
			} else {
				String pkgName;
				for(Iterator it = whiteList.iterator(); it.hasNext();) {
					pkgName = (String)it.next();
					if (packageName.equalsIgnoreCase(pkgName) ||packageName.contains(pkgName)) {
						return true;
					}
				}
			}
			
		}
		
		return result;
	}

	
	/**
	 * Packs one command into the wrapper the root proxy takes. bool is true for the preliminary
	 * disable-user step and the entry's opposite state for the main command.
	 */
	private static ChangeComponmentStateWrapper buildWrapper(String command, String packageName, String componment, boolean bool) {
		ChangeComponmentStateWrapper componmentStateWrapper = new ChangeComponmentStateWrapper();
		componmentStateWrapper.command = command;
		componmentStateWrapper.packageName = packageName;
		componmentStateWrapper.component = componment;
		componmentStateWrapper.state = bool;
		return componmentStateWrapper;
	}
	
	/**
	 * Puts a backslash before each dollar sign, so the nested class name Outer$Inner becomes
	 * Outer\$Inner; null or empty input yields an empty string.
	 */
	private static String escapeDollar(String value) {
		String escapedString = "";
		if (!TextUtils.isEmpty(value)) {
			if (value.contains("$")) {
				escapedString = value.replace("$", "\\$");
			} else {
				escapedString = value;
			}
		} 
		return escapedString;
	}
	
}
