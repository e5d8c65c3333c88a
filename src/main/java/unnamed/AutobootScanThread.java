/*
 * Runs one receiver scan off the caller's thread and reports the result through a ScanCallback. It
 * asks its AutobootManager for the package-to-entry map, using the shared scanActions field. It
 * drops packages whose WhiteAppsConfig state is white and splits the rest into enabled and
 * disabled lists, each sorted by AppEntry.COMPARATOR. All callbacks run on this thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

final class AutobootScanThread extends Thread {

	final AutobootManager owner;
	private ArrayList enabledItems;
	private ArrayList disabledItems;
	private ScanCallback callback;
	private boolean enabledOnly;
	
	public AutobootScanThread(AutobootManager paramAutobootManager, ScanCallback scanCallback, boolean enabledOnly) {
		owner = paramAutobootManager;
		callback = scanCallback;
		this.enabledOnly = enabledOnly;
	}
	
	public final void run() {
		// Without actions or a callback, the thread ends without calling anything.
		if (owner.scanActions == null || callback == null) {
			return;
		}
		HashMap receivers = owner.findReceivers(owner.scanActions);
		Object[] item  =  receivers.keySet().toArray();
		int count;
		AppEntry entry;
		
		if((count = item.length)  > 0) {
			enabledItems = new ArrayList();
			disabledItems = new ArrayList();
			WhiteAppsConfig whiteAppsConfig = WhiteAppsConfig.getInstance(owner.context);
			for(int i = 0; i < count; i++) {
				entry = (AppEntry) receivers.get(String.valueOf(item[i]));
				int appState = whiteAppsConfig.getAppState(String.valueOf(item[i])).state;
				if (AppItem.isWhiteState(appState)) {
					continue;
				}
				if (entry.isEnabled()) {
					enabledItems.add(entry);
				} else {
					disabledItems.add(entry);
				}
			}

			if(enabledItems.size() > 1) {
				Collections.sort(enabledItems, AppEntry.COMPARATOR);
			}
			
			if (enabledOnly) {
				if (enabledItems.size() == 0) {
					callback.onScanEmpty();
				} else {
					callback.onScanResult(enabledItems);
				}
			} else {
		        
				// Disabled entries are appended after the enabled ones, so enabled [A, C] and
				// disabled [B] give [A, C, B]. The combined list is reported even when it is empty
				// because every package had a white state.
				if(disabledItems.size() > 1) {
					Collections.sort(disabledItems, AppEntry.COMPARATOR);
				} 
				if((count = disabledItems.size()) > 0) {
					for(int i = 0; i < count; i++) {
						enabledItems.add(disabledItems.get(i));
					}
				}
				
				callback.onScanResult(enabledItems);
			}
			
		} else {
			callback.onScanEmpty();
		}
	}
	
}
