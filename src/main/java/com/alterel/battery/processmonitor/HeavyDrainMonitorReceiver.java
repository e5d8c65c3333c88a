package com.alterel.battery.processmonitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import java.util.List;

import unnamed.BatteryInfo;
import unnamed.BatteryServiceClient;
import unnamed.BatteryRankManager;
import unnamed.CommonConfig;
import unnamed.HeavyDrainDataListener;
import unnamed.HeavyDrainHandler;
import unnamed.HeavyDrainUpdateListener;
import unnamed.LogUtil;
import unnamed.MonitorReceiverAdapter;
import unnamed.BatteryServiceApi;
import unnamed.ProcessCpuInfo;

/**
 * This receiver class receives the periodical heavy drain monitor alarm, requests the
 * process ranking list from the battery rank manager and schedules the next alarm.
 */
public class HeavyDrainMonitorReceiver extends BroadcastReceiver {
    private static boolean debug = false;
    private BatteryServiceClient monitor = null;
    private Context context;
    private Handler handler = new HeavyDrainHandler(this);
    public BatteryServiceApi drainCounter;
    public BatteryInfo usageListener;


    public HeavyDrainMonitorReceiver(){
    }

    public static Context getContext(HeavyDrainMonitorReceiver receiver) {
        return receiver.context;
    }

    public static ProcessCpuInfo getHeavyProcess(HeavyDrainMonitorReceiver receiver, List rankList) {
        return receiver.findHeavyProcess(rankList);
    }

    public static BatteryServiceClient setMonitor(HeavyDrainMonitorReceiver receiver,
                                                  BatteryServiceClient monitor) {
        receiver.monitor = monitor;
        return monitor;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static int getFlaggedCount(HeavyDrainMonitorReceiver receiver, List rankList) {
        return receiver.countFlaggedProcesses(rankList);
    }

    public static BatteryServiceClient getMonitor(HeavyDrainMonitorReceiver receiver) {
        return receiver.monitor;
    }

    public static Handler getHandler(HeavyDrainMonitorReceiver receiver) {
        return receiver.handler;
    }

    /**
     * Resets the daily scan counter when a day has passed, binds the monitor client and,
     * for the monitor alarm action, requests the process ranking list. The next alarm is
     * always scheduled.
     *
     * @param context Receiver context
     * @param intent Pending event intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CommonConfig.getInstance(context).getHeavyDrainScanTime() == 0 ||
                System.currentTimeMillis() - CommonConfig.getInstance(context)
                .getHeavyDrainScanTime() > 24 * 60 * 60 * 1000) {
            CommonConfig.getInstance(context).setHeavyDrainScanTime(System.currentTimeMillis());
            CommonConfig.getInstance(context).setHeavyDrainScanCount(1);
        }
        this.context = context;
        initMonitor(context);

        if (intent != null &&
            intent.getAction().equals("com.alterel.battery.ACTION_HEAVYDRAIN_PROCESS_MONITOR_ALARM")) {
            initMonitor(context);
            HeavyDrainDataListener usageListener = new HeavyDrainDataListener(this);
            if(!BatteryRankManager.getInstance(context.getApplicationContext()).isStarted()){
                BatteryRankManager.getInstance(context.getApplicationContext()).start();
            }
            BatteryRankManager.getInstance(context.getApplicationContext()).requestRankList(usageListener);
        }
        scheduleAlarm(context);
    }

    /**
     * Initiate battery remote monitor client and register listeners.
     *
     * @param context Context for control battery remote monitor service
     */
    public void initMonitor(Context context) {
        if (monitor == null) {
            monitor = new BatteryServiceClient(new HeavyDrainUpdateListener(this));
            monitor.setDataListener(new MonitorReceiverAdapter(this));
            monitor.bind(context);
        }
    }

    /**
     * Restarts the monitor alarm.
     *
     * @param context Context for issuing alarms
     */
    public static void startMonitor(Context context) {
        cancelAlarm(context); // cancel alarm first, then reset it.
        scheduleAlarm(context);
        LogUtil.d(debug, HeavyDrainMonitorReceiver.class.getSimpleName(), "Start Monitor");
    }

    /**
     * Cancel all pending alarms of matching actions for this receiver class.
     *
     * @param context Context for issuing alarms
     */
    private static void cancelAlarm(Context context) {
        Intent it = new Intent(context, HeavyDrainMonitorReceiver.class);
        it.setAction("com.alterel.battery.ACTION_HEAVYDRAIN_PROCESS_MONITOR_ALARM");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, it, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * Schedule the next alarm for this receiver class, 30 minutes from now.
     *
     * @param context Context for issuing alarms
     */
    private static void scheduleAlarm(Context context) {
        Intent it = new Intent(context, HeavyDrainMonitorReceiver.class);
        it.setAction("com.alterel.battery.ACTION_HEAVYDRAIN_PROCESS_MONITOR_ALARM");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, it, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() +
                1800000L, pi);
        LogUtil.d(debug, HeavyDrainMonitorReceiver.class.getSimpleName(), "Send Monitor Broadcast");
    }

    /**
     * Find out any new out-of-control process info from the process ranking list.
     * Out-of-control process is selected based on CPU usage and on the scan count
     * stored when it was last reported.
     *
     * @param rankList Process ranking list
     * @return New found out-of-control process
     */
    private ProcessCpuInfo findHeavyProcess(List rankList) {
        if (rankList != null) {
            final float baseAlarmUsage = debug ? 0.0f : 7.5f;
            for (Object aRankList : rankList) {
                ProcessCpuInfo cpuInfo = (ProcessCpuInfo) aRankList;
                LogUtil.d(debug, HeavyDrainMonitorReceiver.class.getSimpleName(), (cpuInfo).packageName
                        + " cpu usage:" + cpuInfo.percent1h);
                if (cpuInfo.percent1h > baseAlarmUsage) {
                    int countNum = CommonConfig.getInstance(context).getHeavyDrainScanCount();
                    int currentCount = CommonConfig.getInstance(context).getInt(cpuInfo.packageName);
                    if (currentCount == 0 || countNum != 1) {
                        if (countNum - currentCount <= 2) {
                            continue;
                        }
                    }
                    CommonConfig.getInstance(context).setInt(cpuInfo.packageName, countNum);
                    return cpuInfo;
                } else {
                    break;
                }
            }
        }
        return null;
    }
    private int countFlaggedProcesses(List rankList){
        int countNum =0;
        if(rankList != null){
            for (Object aRankList : rankList) {
               ProcessCpuInfo cpuInfo = (ProcessCpuInfo) aRankList;
               if(cpuInfo.running == 1){
                   countNum++;
               }
            }
        }
        return countNum;
    }
}
