/*
 * Keeps one process-wide battery monitor that listens for the system battery broadcast and the
 * app's charging-time update broadcast. Each battery intent becomes a BatteryInfo snapshot, feeds
 * level history and a ChargingTimeTracker, and is pushed to registered listeners only when it
 * differs from the cached currentState. Construction registers the receiver and at once handles
 * the sticky battery intent, so currentState is usually set before the first addListener call. The
 * static helpers read the sticky intent directly and leave the monitor's state alone.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.alterel.battery.CMBatteryApp;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BatteryMonitor {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built monitor.
     */
    private static volatile BatteryMonitor instance;
    private Context context;
    BatteryInfo currentState;
    private ChargingTimeTracker timeEstimator;
    private List listeners = new LinkedList();
    private BroadcastReceiver receiver = new BatteryReceiver(this);

    /**
     * 单例复杂处理
     */
    public static BatteryMonitor getInstance(Context pContext) {
    	// The outer check keeps the common path free of locking; the inner check stops two threads
    	// that both saw null from each building a monitor and registering a second receiver. Only
    	// the first caller's Context is kept.
    	if (instance == null) {
    		synchronized (BatteryMonitor.class) {
    			if (instance == null) {
    				instance = new BatteryMonitor(pContext);
    			}
    		}
    	}
    	return instance;
    }

    private BatteryMonitor(Context pContext) {
        context = pContext;
        this.timeEstimator = new ChargingTimeTracker(context);
        registerReceiver3();
    }
    
    @Override
    protected void finalize() {
    	unregisterReceiver();
    }

    private void registerReceiver3() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        filter.addAction("com.alterel.battery.CHARGING_TIME_UPDATE");
        // For a sticky broadcast such as BATTERY_CHANGED, registerReceiver returns the last intent
        // sent. It is handled at once so a snapshot exists without waiting for the next change;
        // null means no sticky intent was available.
        Intent intent = context.registerReceiver(receiver, filter);
        if (intent != null) {
            handleBatteryIntent(intent);
        }
    }

    private void unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // exceptions are swallowed here.
            context.unregisterReceiver(receiver);

        } catch (Exception e) {
        }

    }

    /**
     * A listener that is already in the list is not added again. Either way it is called once
     * straight away with currentState, which is null if no battery intent has been handled yet.
     */
    public void addListener(BatteryStateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }

        }
        listener.onStateChanged(currentState);
    }

    void notifyListeners(BatteryInfo info) {
        // The list lock is held for the whole pass, so addListener from another thread waits until
        // every listener has been called.
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    return;
                }
                BatteryStateListener listener = (BatteryStateListener) iterator.next();
                listener.onStateChanged(info);
            }
        }
    }

    /**
     * scale is never read. level passes through unchanged except that a status of 5 reports 100.
     * For example, level 97 with status 5 gives 100, while level 97 with status 2 gives 97.
     */
    private int normalizeLevel(int level, int scale, int status) {
        if (level == 100) {
            return 100;
        }

        if (status == 5 && level != 100) {
            return 100;
        }

        return level;
    }

    /**
     * Below 80 gives 1 and 80 to 99 gives 2. At 100 the result is 3, unless there is no previous
     * snapshot or its state was 4, in which case it stays 4. plugged is never read. For example,
     * 100 after a snapshot in state 2 gives 3.
     */
    private int classifyLevel(int currLevel, int plugged) {
        int state = 4;
        if (currLevel < 80) {
            state = 1;
        } else if (currLevel < 100) {
            state = 2;
        } else if (currentState == null || currentState.state == 4) {            
        } else {
            state = 3;
        }
        return state;
    }

    /**
     * The order matters because classifyLevel and the unplug check read currentState before it is
     * replaced. The raw level, not the normalized one, goes to the level history and to the
     * available-time estimate, which is stored as a float setting.
     */
    void handleBatteryIntent(Intent intent) {
    	BatteryInfo info = new BatteryInfo();
        info.status = intent.getIntExtra("status", 1);
        int rawLevel = intent.getIntExtra("level", 0);
        info.level = normalizeLevel(rawLevel, intent.getIntExtra("scale", 100), info.status);
        info.temperature = intent.getIntExtra("temperature", 25);
        info.plugged = intent.getIntExtra("plugged", 0);
        info.state = this.classifyLevel(info.level, info.plugged);      
        TimeEstimatorFacade.recordLevel(rawLevel, info.plugged);
        PowerHelper.setFloat("com.alterel.battery.Availabletime", TimeEstimatorFacade.estimateTime(rawLevel, false));
        if (info.status == BatteryManager.BATTERY_STATUS_CHARGING) {
        	timeEstimator.onBatteryUpdate(info.level, info.plugged, false);
        	// Reaching 100 while charging, outside state 4, starts the ten-minute tick chain.
        	if (info.level == 100 && info.state != 4) {
        		timeEstimator.startTicking();
        	}
        } else if (info.status == BatteryManager.BATTERY_STATUS_FULL) {
        	// Passing true for complete makes the tracker record the final step and close its
        	// session.
        	timeEstimator.onBatteryUpdate(info.level, info.plugged, true);
        	if(info.state != 4) {
        		timeEstimator.startTicking();
        	}
        } else if (info.plugged == 0 && currentState != null && currentState.plugged != 0) {
        	timeEstimator.stopTicking();
        }

        info.estimatedMinutes = timeEstimator.getEstimatedMinutes();
        // A non-positive estimate forces state 4, whatever the level bucket was.
        if (info.estimatedMinutes <= 0) {
            info.state = 4;
        }
        if (!info.isSameAs(currentState)) {
            notifyListeners(info);
            currentState = info;
        }
    }
    
    /**
     * Passing a null receiver only fetches the sticky battery intent and registers nothing. It
     * goes through the application object, so static callers need no monitor.
     */
    private static Intent queryBatteryIntent() {
    	IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
    	return CMBatteryApp.getApp().registerReceiver(null, filter);
    }
    
    /**
     * The key "level" returns the level, or -1 if it is absent. The key "plugged" returns the
     * plugged value, or 0 if absent. Any other key returns 0.
     */
    public static int getBatteryValue(String key) {
    	int i = 0;
    	Intent intent = queryBatteryIntent();
    	if ("level".equals(key)) {
    		i = intent.getIntExtra("level", -1);
        } else if ("plugged".equals(key)) {
        	i = intent.getIntExtra("plugged", 0);
        }
    	return i;
    }

    /**
     * Builds a fresh snapshot from the sticky intent instead of returning currentState. It does
     * not update currentState, notify listeners or feed the tracker; only the estimate comes from
     * the tracker's last value.
     */
    public BatteryInfo getCurrentState() {
        BatteryInfo info = new BatteryInfo();
        Intent intent = queryBatteryIntent();
        info.status = intent.getIntExtra("status", 1);
        int level = intent.getIntExtra("level", 0);
        info.level = normalizeLevel(level, intent.getIntExtra("scale", 100), info.status);
        info.temperature = intent.getIntExtra("temperature", 25);
        info.plugged = intent.getIntExtra("plugged", 0);
        info.state = classifyLevel(info.level, info.plugged);
        info.estimatedMinutes = this.timeEstimator.getEstimatedMinutes();
        return info;
    }
}
