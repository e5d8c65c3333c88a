/*
 * Singleton lifecycle listener that keeps a weak reference to the most recently resumed activity
 * and clears it on pause, so getResumedActivityName can report the foreground activity's class
 * name or an empty string. It also links two screens. A resumed ScanningActivity is held in
 * pendingScanActivity, and when an OptimizeResultsActivity resumes afterwards, the held scanning
 * activity is finished and released. Only the resumed and paused callbacks carry logic.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.alterel.battery.ScanningActivity;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;

import java.lang.ref.WeakReference;

/**
 * This class is used for tracking life cycle of activity, especially the resumed activity.
 *
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	
	/**
	 * Strong reference to the last resumed ScanningActivity. It stays set until an
	 * OptimizeResultsActivity resumes or another ScanningActivity resume replaces it, even if the
	 * scanning activity pauses in between.
	 */
	private Activity pendingScanActivity = null;
	/**
	 * Weak, so this process-wide tracker does not keep an activity in memory. get() returns null
	 * once the activity is collected.
	 */
	private WeakReference resumedActivityRef;
	private long createTime = 0;

    private static ActivityTracker instance;

    /**
     * Synchronized, so concurrent first calls create only one tracker.
     */
    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }
    
	private ActivityTracker(){	
		// Epoch milliseconds at construction, later returned by getCreateTime.
		createTime = System.currentTimeMillis();
	}
	
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }
	
	 private Activity getResumedActivity() {
	        Activity rst = null;
	        Log.v("ActivityLifeCycle", "mResumedActivity = "+resumedActivityRef);
	        if (resumedActivityRef != null) {
	            rst = (Activity) resumedActivityRef.get();
	        }
	        return rst;
	    }
	    private void setResumedActivity(Activity activity) {
	        if (activity == null){
	        	resumedActivityRef = null; 
            }
        	Activity old = getResumedActivity();
	        if (old != null) {
	            Log.w("ActivityLifeCycle", "Replace exist foreground act" + old);
	        }     	
	        resumedActivityRef = new WeakReference(activity);
	    }
	
	/**
	 * Returns the fully qualified class name, for example com.alterel.battery.ScanningActivity. It
	 * returns an empty string when no activity is resumed or the referenced one was collected.
	 */
	public String getResumedActivityName() {
        String ret = "";
        if (resumedActivityRef == null) {
            return ret;
        }
        synchronized (resumedActivityRef) {
            if (resumedActivityRef != null && resumedActivityRef.get()!= null) {
            	ret = ((Activity) resumedActivityRef.get()).getClass().getName();
            }
        }
        
        return ret;
    }
	
	public long getCreateTime(){
		return createTime;
	}
	
	public void onActivityDestroyed(Activity activity) {
       
    }
	
	@Override
    public void onActivityStarted(Activity activity) {
    }
	
    @Override
    public void onActivityResumed(Activity activity) {
    	
        setResumedActivity(activity);
		if(activity instanceof ScanningActivity)
		{
			pendingScanActivity = activity;
		}
		//if resultpage has been opened, then close scanningpage
		boolean bPendingScan = (pendingScanActivity != null);
		// Relies on order: the scanning screen must have resumed before the results screen. A
		// results screen that resumes with nothing pending finishes nothing.
		if(activity instanceof OptimizeResultsActivity && bPendingScan)
		{
			((Activity)pendingScanActivity).finish();
			pendingScanActivity = null;
		}
    }
    
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
    
    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing clears the foreground record, so between one activity's pause and the next one's
        // resume the tracker reports no activity.
        setResumedActivity(null);
    }
    

    @Override
    public void onActivityStopped(Activity activity) {
        
    }
    
}
