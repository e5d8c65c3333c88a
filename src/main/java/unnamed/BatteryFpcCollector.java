package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.BatteryStats;
import android.os.Debug;
import android.os.Parcel;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.util.SparseArray;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gated by a server switch that is fetched at most once per calendar day and cached in private
 * preferences. When the switch is on, per-uid battery data is uploaded.
 */
public final class BatteryFpcCollector {

    private static final String SWITCH_FLAG_KEY = "com.alterel.battery.fpc.switch_state";
    private static final String SWITCH_CHECKED_KEY = "com.alterel.battery.fpc.switch_checked";
    private static final String DATA_COLLECTED_KEY = "com.alterel.battery.fpc.data_collected";
    private static final String PREFS_NAME = "com.alterel.battery.fpc";

    private Context context;
    private BatteryStatsImpl batteryStats;
    private static BatteryFpcCollector instance = null;

    /**
     * Lazily created singleton. The first caller's context is kept for the process lifetime and
     * later contexts are ignored.
     */
    public synchronized static BatteryFpcCollector getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryFpcCollector(context);
        }
        return instance;
    }

    /**
     * A null context leaves the field null, so the first preference read throws
     * NullPointerException.
     */
    private BatteryFpcCollector(Context context) {
        if (context != null)
            this.context = context;
    }

    public void checkSwitch() {

        long lastCheckedTime = readTimestamp(SWITCH_CHECKED_KEY);
        String mes = "last timestamp: " + lastCheckedTime;

        // A missing timestamp reads as 0 (the epoch), which is another day, so the first run
        // queries the server. A null flag returns early without writing, so the cached switch
        // value is kept.
        if (!isSameDay(new Date(lastCheckedTime), new Date())) {
            // 网络查询开关状态
            String flag = fetchSwitchFlag();
            // 错误返回开关默认关闭
            if (flag == null)
                return;

            //判断是否需要采数据
            if (Integer.parseInt(flag) > 1) {
                // Values above 1 leave the cached switch and timestamp untouched, so the server is
                // asked again on the next call.
                return;
            }

            //写入开关的值
            boolean isSwitchOn = "1".equals(flag);

	        // Only "1" turns the switch on. "0", or any other value not above 1, stores false.
	        mes = "write down for key: " + SWITCH_FLAG_KEY + " flag: " + isSwitchOn;
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putBoolean(SWITCH_FLAG_KEY, isSwitchOn);
	        editor.commit();

            // 写入当前对应开关最后一次的更新时间
            long nowTime = new Date().getTime();
            mes = "write down timestamp for: " + SWITCH_CHECKED_KEY + " timestamp: " + nowTime;
            // Stamped in a separate commit after the flag. Today's stamp stops further server
            // queries until the local date changes.
            editor = getPrefs().edit();
            editor.putLong(SWITCH_CHECKED_KEY, nowTime);
            mes = "ret: " + editor.commit();
        }

        mes = "read flag for key: " + SWITCH_FLAG_KEY;

        // Defaults to false, so nothing is collected before a switch value has been stored.
        boolean isSwitchOn = getPrefs().getBoolean(SWITCH_FLAG_KEY, false);

        //读取开关的值
        mes = "is switch on? " + isSwitchOn;

        if (isSwitchOn) {
            long lastCollectedTime = readTimestamp(DATA_COLLECTED_KEY);
            // collectBatteryStats must return true first, because only then is batteryStats set,
            // and collectDatapoint dereferences it.
            if (!isSameDay(new Date(lastCollectedTime), new Date())) {
                // 执行电量数据上报
                boolean ok = collectBatteryStats();
                if (ok) {
                    collectDatapoint();
                    getPrefs().edit().putLong(DATA_COLLECTED_KEY, new Date().getTime()).commit();
                }
            }
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private long readTimestamp(String key) {
	    String mes = "read timestamp for: " + key;

        return getPrefs().getLong(key, 0);
    }

    private void collectDatapoint() {
        //获取进程列表
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runProcs = am.getRunningAppProcesses();
        List<ActivityManager.RunningServiceInfo> runServices = am.getRunningServices(Integer.MAX_VALUE);

        // elapsedRealtime is in ms and the stats call takes µs, hence * 1000. realtime is in µs,
        // and realtime / 1000 below turns it back into ms.
        long realtime = batteryStats.computeBatteryRealtime(SystemClock.elapsedRealtime() * 1000, 0);

        long mem = readTotalMemory();
        String mes = "total os mem: " + mem;

        SparseArray<? extends BatteryStats.Uid> uidStats = batteryStats.getUidStats();
        int NU = uidStats.size();
        mes = "NU: " + NU;
        for (int iu = 0; iu < NU; iu++) {
            BatteryStats.Uid u = uidStats.valueAt(iu);
            int uid = u.getUid();
            // Skips uids 1 through 10000. Uid 0 and uids above 10000 are reported.
            if (uid <= 10000 && uid != 0)
                continue;

            mes = "uid: " + uid;

            Map<String, ? extends BatteryStats.Uid.Proc> procs = u.getProcessStats();
            String pkgName = findPackageName(runProcs, procs);
            // Uids with no running process are skipped, because the package name comes from the
            // running-process list.
            if (pkgName == null)
                continue;

            mes = "found pkg name: " + pkgName;

            // -1 when the package is not installed.
            int versionCode = getVersionCode(pkgName);
            int pkgVer = versionCode;
            mes = "pkg version code: " + pkgVer;

            // get the match of the pkg (if Services Running)
            long activeTS = activeServiceDuration(runServices, uid);
            mes = "active duration: " + activeTS;

            // assume each process.mem_used ~ process.mem_alloc
            long memReal = processMemory(runProcs, procs);
            mes = "used mem: " + memReal;

            //fgTime cpu的前台时间
            long[] userFgTime = cpuTime(procs);
            long fgTime = userFgTime[0];
            long cpuTime = userFgTime[1];

            mes = "after calc CPU - cpuTime: " + cpuTime + " cpuFgTime: " + fgTime;
            long[] wakelockTime = wakelockTime(u.getWakelockStats(), realtime);
            //java wake lock time
            long wakeLockTime_java = wakelockTime[0];
            //java wake lock count
            long wakeLockCount_java = wakelockTime[1];
            mes = "after calc wakelock time: " + wakeLockTime_java + " amount: " + wakeLockCount_java;
            //独立软件wake up count
            long wakeUp = wakeupCount(u.getPackageStats());
            mes = "after calc wakeup count: " + wakeUp;
            //uid network received & sent bytes
            long[] networkBytes = networkBytes(u);
            long netRxBytes = networkBytes[0];
            long netTxBytes = networkBytes[1];
            mes = "after calc network tcpBytesReceived: " + netRxBytes + " tcpBytesSent: " + netTxBytes;
            //GPS 精简为传感器的使用时间（in milliseconds）
            long gpsTime = sensorTime(u.getSensorStats(), realtime);
            mes = "after calc sensor time: " + gpsTime;

            // Wakelock and sensor times arrive already converted from µs to ms. CPU values carry
            // the factor of 10 applied in cpuTime.
            DatapointJson json = new DatapointJson(
                    pkgName, //gp name
                    pkgVer, //gp version number
                    realtime / 1000, //battery realtime
                    wakeLockTime_java, //java wake lock time
                    wakeLockCount_java, //java wake lock count
                    wakeUp, //wake up counts
                    gpsTime, //gps
                    fgTime, //cpu in foreground
                    cpuTime, //cpu clock
                    netTxBytes, //network tx bytes
                    netRxBytes, //network rx bytes
                    memReal, //stable in current mem usage
                    mem, //mem total
                    activeTS); //service duration

            mes = "JSON: " + json.toJson().toString();
            StatsUploader.upload(context, "fpc_datapoint", json.toJson());
        }
    }

    /**
     * Milliseconds since the earliest activeSince among this uid's running services, or 0 when
     * none match. An activeSince of 0 looks the same as no match.
     */
    private static long activeServiceDuration(List<ActivityManager.RunningServiceInfo> runServices, int uid) {
        long activeTimestamp = 0L;
        for (ActivityManager.RunningServiceInfo service : runServices) {
            String mes = "service.uid: " + service.uid + " uid: " + uid;
            if (service.uid == uid) {
                mes = "service.activeSince: " + service.activeSince + " activeSince: " + activeTimestamp + " elapsed: " + SystemClock.elapsedRealtime();
                if (0L == activeTimestamp || service.activeSince < activeTimestamp)
                    activeTimestamp = service.activeSince;
            }
        }
        return 0L == activeTimestamp ? 0L: SystemClock.elapsedRealtime() - activeTimestamp;
    }

    /**
     * Each sensor's µs total is divided by 1000 before summing, so sub-millisecond remainders are
     * dropped per sensor.
     */
    private static long sensorTime(Map<Integer, ? extends BatteryStats.Uid.Sensor> sensors, long realtime) {
        long total = 0L;
        for (Map.Entry<Integer, ? extends BatteryStats.Uid.Sensor> sensorEntry : sensors.entrySet()) {
            BatteryStats.Uid.Sensor sensor = sensorEntry.getValue();
            total += sensor.getSensorTime().getTotalTimeLocked(realtime, 0) / 1000;
        }
        return total;
    }

    /**
     * Zero or negative results clamp to 0. An Error thrown by TrafficStats leaves any value not
     * yet read at 0.
     */
    private static long[] networkBytes(BatteryStats.Uid u) {
        //recevied bytes
        long rxBytes = 0L;
        //sent bytes
        long txBytes = 0L;
        try {
            rxBytes = TrafficStats.getUidRxBytes(u.getUid());
            if (rxBytes <= 0L) {
                rxBytes = 0L;
            }

            txBytes = TrafficStats.getUidTxBytes(u.getUid());
            if (txBytes <= 0L) {
                txBytes = 0L;
            }
        } catch (Error err) {
            String mes = err.getMessage();
        }
        return new long[]{rxBytes, txBytes};
    }

    /**
     * Sums wakeups over every package in the uid.
     */
    private static long wakeupCount(Map<String, ? extends BatteryStats.Uid.Pkg> packageStats) {
        long total = 0L;
        for (Map.Entry<String, ? extends BatteryStats.Uid.Pkg> packageEntry : packageStats.entrySet()) {
            total += packageEntry.getValue().getWakeups(0);
        }
        return total;
    }

    /**
     * Returns {time in ms, count}. Time is summed in µs and divided once: 1500 µs + 1500 µs gives
     * 3 ms. Null timers are skipped.
     */
    private static long[] wakelockTime(Map<String, ? extends BatteryStats.Uid.Wakelock> wakelocks, long realtime) {
        long total = 0L;
        long count = 0;
        for (Map.Entry<String, ? extends BatteryStats.Uid.Wakelock> wakelockEntry : wakelocks.entrySet()) {
            BatteryStats.Uid.Wakelock wakelock = wakelockEntry.getValue();
            BatteryStats.Timer timer = wakelock.getWakeTime(0);
            if (null != timer) {
                total += timer.getTotalTimeLocked(realtime, 0);
                count += timer.getCountLocked(0);
            }
        }
        return new long[]{total / 1000, count};
    }

    /**
     * Returns {foreground, total}, each scaled by 10. Total is raised to at least foreground: user
     * 30 + system 20 gives 500, foreground 60 gives 600, result {600, 600}.
     */
    private static long[] cpuTime(Map<String, ? extends BatteryStats.Uid.Proc> processes) {
        //total cpu in foreground
        long fgCpuTime = 0L;
        //total cpu
        long cpuTime = 0L;
        for (Map.Entry<String, ? extends BatteryStats.Uid.Proc> processEntry : processes.entrySet()) {
            String mes = "key: " + processEntry.getKey();
            BatteryStats.Uid.Proc process = processEntry.getValue();
            long sysTime = process.getUserTime(0) + process.getSystemTime(0);
            long fgTime = process.getForegroundTime(0) * 10;
            fgCpuTime += fgTime;
            cpuTime += sysTime * 10;
        }
        return new long[]{fgCpuTime, cpuTime > fgCpuTime ? cpuTime : fgCpuTime};
    }

    /**
     * Sums total PSS (kB) of each process in procs matched by name in runProcs. A process that is
     * not running adds 0.
     */
    private long processMemory(List<ActivityManager.RunningAppProcessInfo> runProcs, Map<String, ? extends BatteryStats.Uid.Proc> procs) {
        long mem = 0L;
        if (procs.size() > 0) {
            for (Map.Entry<String, ? extends BatteryStats.Uid.Proc> procEntry : procs.entrySet()) {
                String procKey = procEntry.getKey();
                long memReal = 0L;

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo info : runProcs) {
                    if (procKey.equals(info.processName)) {
                        Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo( new int [] { info.pid });
                        if (memInfo.length > 0) {
                            memReal = memInfo[0].getTotalPss();
                            break;
                        }
                    }
                }
                String mes = "proc key: " + procKey + " real mem: " + memReal;
                mem += memReal;
            }
        }
        return mem;
    }

    /**
     * Package of the first proc key that matches a running process. Map iteration order decides
     * when several match.
     */
    private static String findPackageName(List<ActivityManager.RunningAppProcessInfo> runProcs, Map<String, ? extends BatteryStats.Uid.Proc> procs) {
        String pkgName = null;

        if (procs.size() > 0) {
            for (Map.Entry<String, ? extends BatteryStats.Uid.Proc> procEntry : procs.entrySet()) {
                String procKey = procEntry.getKey();
                String mes = "key proc - " + procKey;
                procKey = matchPackageName(runProcs, procKey);
                if (procKey != null) {
                    pkgName = procKey;
                    mes = "found a package name: " + pkgName;
                    break;
                }
            }
        }

        return pkgName;
    }

    // package name plays as process name is not it by defalut
    // so we SHOULD find that out somehow from the package name list
    private static String matchPackageName(List<ActivityManager.RunningAppProcessInfo> runProcs, String proc) {
        for (ActivityManager.RunningAppProcessInfo appProcess : runProcs) {
            if (proc.equals(appProcess.processName)) {
                String appProcPkgName = appProcess.pkgList[0];
                if (appProcess.pkgList.length > 1) {
                    for (String tempPkgName : appProcess.pkgList) {
                        String mes = "tempPkgName: " + tempPkgName + " proc: " + proc;
                        if (tempPkgName.equals(proc)) { // this process is what we want
                            appProcPkgName = tempPkgName;
                            break ;
                        }
                    }
                }
                return appProcPkgName;
            }
        }
        return null;
    }

    private int getVersionCode(String pkgName) {
        PackageManager pm = context.getPackageManager();
        int ver = -1;
        try {
            PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            ver = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            String mes = e.getMessage();
        }
        return ver;
    }


    /**
     * Succeeds only after at least 5 hours of battery realtime: 5*60*60*1000 = 18,000,000 fits in
     * int, and * 1000L makes 18,000,000,000 µs as a long. On failure the previous batteryStats is
     * kept.
     */
    private boolean collectBatteryStats() {
        String mes;
        try {
            IBatteryStats statsService = IBatteryStats.Stub.asInterface(ServiceManager.getService("batteryinfo"));
            if (null == statsService)
                return false;

            byte[] data = statsService.getStatistics();
            Parcel parcel = Parcel.obtain();
            //将 byte 数组写入 Parcel 中
            parcel.unmarshall(data, 0, data.length);
            //将当前位置重置为 0 ，这样就可以开始读它了
            parcel.setDataPosition(0);
            //解析一个 BatteryStats 对象
            BatteryStatsImpl stats = BatteryStatsImpl.CREATOR.createFromParcel(parcel);
            stats.distributeWorkLocked(0);
            //获取电池使用时间
            long mSecTime = stats.computeBatteryRealtime(SystemClock.elapsedRealtime() * 1000, 0);
            mes = "elapsed: " + mSecTime;
            boolean ok = mSecTime >= 5 * 60 * 60 * 1000 * 1000L;
            mes = "uSecTime elapsed: " + mSecTime / (60 * 60 * 1000 * 1000L) + " 5hours: 5";

            parcel.recycle();
            if (ok) { // the data we want
                this.batteryStats = stats;
            }
            return ok;
        } catch(Exception e) {
            mes = e.getMessage();
        }
        return false;
    }

    /**
     * Returns the "data" string of the JSON reply, or null on any failure. The query carries
     * language, app version and SDK version.
     */
    private String fetchSwitchFlag() {
        HttpURLConnection conn = null;
        InputStream input = null;

        String ret = null;

        String url = "http://updates.example/api/getnewdc.php?pkg=com.example.battery"
                + "&lang=" + LanguageHelper.getLanguage2()
                + "&appver=" + DeviceInfo.getVersionCode(context)
                + "&osver="  + DeviceInfo.getSdkVersion();

        String mes = "switch URL: " + url;

        try {

            URL server = new URL(url);
            conn = (HttpURLConnection) server.openConnection();

            input = conn.getInputStream();
            StringBuffer buffer = new StringBuffer();
            int ch;
            while ((ch = input.read()) != -1) {
                buffer.append((char) ch);
            }
            String response = buffer.toString();
            mes = "response:" + response;

            JSONObject rootJson = new JSONObject(response);

            ret = rootJson.getString("data");
	        mes = "ret: " + ret;

        } catch (MalformedURLException e) {

        } catch (IOException e) {

        } catch (Exception e) {
            // Bad JSON response
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }


    /**
     * Parses only the first line of /proc/meminfo, the MemTotal line, taking its second
     * whitespace-separated field: "MemTotal: 2048000 kB" gives 2048000 (kB). An IOException
     * returns 0.
     */
    private static long readTotalMemory() {
        long mem = 0l;
        // /proc/meminfo读出的内核信息进行解释
        String dir = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 8192);
            String memoryLine = br.readLine();
            mem = Integer.valueOf(memoryLine.split("\\s+")[1]);
            br.close();
        } catch (IOException e) {
            String mes = e.getMessage();
        }
        return mem;
    }
    /**
     * Compares yyyyMMdd strings in the default time zone, so "same day" means the same local
     * calendar date, not within 24 hours.
     */
    private static boolean isSameDay(Date lastChecked, Date now) {
        String msg;
        msg = "last checked date: " + lastChecked.toString() + " today: " + now.toString();
        SimpleDateFormat dt = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return dt.format(lastChecked).equals(dt.format(now));
    }

}
