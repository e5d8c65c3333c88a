/*
 * Builds per-package CPU and traffic totals from the process monitor's recent records, keeping
 * only packages of currently running processes. getDataMap and getAppList each reload dataMap
 * under one lock. getDataMap also computes each package's share of total CPU time, and getAppList
 * copies the entries into appList sorted by CPU time, largest first. The lookup methods only read
 * whatever the last reload left in these shared collections.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.powerdb.SoftDbProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SoftPowerLoader {

    PackageManager packageManager;
    ContentResolver contentResolver;
    Uri uri;
    private static SoftPowerLoader instance;
    private Object lock = new Object();
    /**
     * Both collections are returned directly, not copied, and each reload clears and refills them.
     */
    ArrayList appList = new ArrayList();
    HashMap dataMap = new HashMap();

    private SoftPowerLoader(Context context){
        this.packageManager = context.getPackageManager();
        this.contentResolver = context.getContentResolver();

        uri= SoftDbProvider.getContentUri();
    }

    public static synchronized SoftPowerLoader getInstance(Context context){
        if(instance == null )
            instance = new SoftPowerLoader(context);

        return instance;
    }

    /**
     * Searches appList from the last getAppList call and returns that entry's cpuPercentage, or
     * -1.0 when the package is absent.
     */
    public double getCpuTimeByPackage(String key){
        synchronized (this.lock){
            Iterator iterator = appList.iterator();
            while(iterator.hasNext()){
                AppPowerUsage appPowerUsage = (AppPowerUsage)iterator.next();
                if(appPowerUsage.packageName.equals(key)){
                    return  appPowerUsage.getCpuPercentage();
                }
            }
            return -1.0d;
        }
    }

    /**
     * Scans dataMap linearly for the key and returns 0 when the package is not present.
     */
    public long getCpuTimeMillis(String key){
        synchronized (this.lock){
            Iterator iterator = dataMap.entrySet().iterator();
            while(iterator.hasNext()){

                Map.Entry entry = (Map.Entry)iterator.next();
                if( ((String)entry.getKey()).equals(key)){
                    return ((AppPowerUsage)entry.getValue()).cpuTime;
                }
            }
            return 0l;
        }
    }
    /**
     * Returns percentage1Hr as computed by the last getDataMap call, or 0 when the package is
     * absent.
     */
    public float getPercentage(String key){
        synchronized (this.lock){
            Iterator iterator = dataMap.entrySet().iterator();
            while(iterator.hasNext()){

                Map.Entry entry = (Map.Entry)iterator.next();
                if( ((String)entry.getKey()).equals(key)){
                    return ((AppPowerUsage)entry.getValue()).percentage1Hr;
                }
            }
            return 0f;
        }
    }
    public ArrayList getAppList(){

        synchronized (this.lock){
            HashSet keepProcesseNames = getKeepPackageNames();
            loadData(keepProcesseNames);
            appList.clear();
            Iterator iterator = dataMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry entry = (Map.Entry)iterator.next();
                appList.add(entry.getValue());
            }
            sortDescending(appList);
            return appList;
        }
    }
    private HashSet getKeepPackageNames() {
        List<ProcessEntry> data =  new ProcessLister().getRunningProcesses(CMBatteryApp.getApp());
        HashSet set = new HashSet();
        for(ProcessEntry p: data) {
            // Every package name of every running process is collected; the set already ignores
            // duplicates.
            if(p.pkgList != null && p.pkgList.length > 0) {
                for(String s: p.pkgList) {
                    if(!set.contains(s)) {
                        set.add(s);
                    }
                }
            }
        }
        return set;
    }
    public HashMap getDataMap(){
        synchronized (this.lock){
            HashSet keepProcessNames = getKeepPackageNames();
            loadData(keepProcessNames);
            computePercentages();
            return dataMap;
        }
    }

    /**
     * Runs in two passes: the first sums CPU time over all entries, the second stores each share
     * as a percentage; e.g. 300 and 100 give a total of 400, so 75 and 25. A total of 0 sets every
     * share to 0 instead of dividing by zero.
     */
    private void computePercentages() {
        if (dataMap != null && dataMap.size() > 0) {
            long totalCpuTime = 0l;
            Iterator iter = dataMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (entry != null && entry.getValue() instanceof AppPowerUsage) {
                    AppPowerUsage usage = (AppPowerUsage) entry.getValue();
                    if (usage != null) {
                        totalCpuTime += usage.cpuTime;
                    }
                }
            }
            iter = dataMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (entry != null && entry.getValue() instanceof AppPowerUsage) {
                    AppPowerUsage usage = (AppPowerUsage) entry.getValue();
                    if (usage != null) {
                        usage.percentage1Hr = totalCpuTime != 0l ? usage.cpuTime * 100.0f / totalCpuTime : 0f;
                    }
                }
            }
        }
    }

    private HashMap loadData(HashSet keepProcessName){

        Cursor cursor = ProcessMonitorDatabase.getInstance().queryRecentProcesses();
        // A null cursor returns null and leaves the previous dataMap contents untouched.
        if(cursor == null){
            Log.d("SoftPowerLoader","cursor is null in getTotalCPUTimeMap!");
            return null;
        }
        // Java monitors are re-entrant, so taking the lock again when called from getAppList or
        // getDataMap does not block.
        synchronized (this.lock) {
            dataMap.clear();
            while ( cursor.moveToNext()) {
                AppPowerUsage item = new AppPowerUsage();
                item.loadFromCursor(cursor);
                // A null set keeps every row; otherwise rows for packages that are not running now
                // are dropped.
                if (keepProcessName == null || keepProcessName.contains(item.packageName)) {
                    AppPowerUsage oldUsage = (AppPowerUsage) dataMap.get(item.packageName);
                    // The first row for a package becomes the stored object; later rows are merged
                    // into it, summing CPU time and traffic while memory and system time keep the
                    // first row's values.
                    if (oldUsage == null) {
                        dataMap.put(item.packageName, item);
                    }else{
                        oldUsage.merge(item);
                    }
                }
            }
            cursor.close();
            return dataMap;
        }

    }

    public void sortDescending(List list){
        // Sorts with the ascending CPU-time comparator and then reverses, so the largest CPU time
        // comes first.
        Collections.sort(list, new CpuTimeComparator(this));
        Collections.reverse(list);
    }
}
