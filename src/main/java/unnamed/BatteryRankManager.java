/*
 * Builds and serves a list of apps ranked by CPU time on a dedicated HandlerThread.
 * requestRankList posts a message carrying a callback. MainHandler, on that thread, reloads
 * appList from SoftPowerLoader, calls updateRankList and then fetchRankList, so the callback runs
 * on the background thread. updateRankList turns the loader's CPU-time map into per-package
 * shares, joins them with the loaded app list for labels, icons and system status, and sorts
 * rankList by descending CPU time. Static helpers classify packages, look up labels and launch
 * NullActivity with a flag extra selecting its mode, and WhiteListEntry records are kept in memory
 * by package name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.view.NullActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatteryRankManager {
    Context context;
    /**
     * Replaced on every computeAppSizes call with SoftPowerLoader's data map; entries with null
     * values are skipped.
     */
    private HashMap appInfoMap;
    private HashMap tempMap = new HashMap();
    /**
     * Per-key CPU time after the current-process adjustment, rebuilt by computeAppSizes and read
     * by buildRankItems.
     */
    private HashMap appSizeMap = new HashMap();
    private boolean started = false;
    private boolean updating = false;
    /**
     * Package-private so MainHandler can replace it with SoftPowerLoader's app list before each
     * updateRankList run; updateRankList does nothing while it is null or empty.
     */
    ArrayList appList = new ArrayList();
    /**
     * Rebuilt in place by updateRankList and handed out directly by getRankList, so holders of
     * that reference see later rebuilds and removals.
     */
    private ArrayList rankList = new ArrayList();
    private HandlerThread rankThread = null;
    private Handler rankHandler = null;
    /**
     * Volatile so the unlocked first check in getInstance never sees a partly constructed manager.
     */
    private static volatile BatteryRankManager sInstance;
    /**
     * Shared buffer, refilled on each getSuggestList call with the status 2 items of rankList.
     */
    private ArrayList suggestList = new ArrayList();
    /**
     * Kept only in memory, with at most one entry per package name as addWhiteItem enforces.
     */
    private ArrayList whiteList = new ArrayList();
    /**
     * Exact package names that isInWhiteList accepts in addition to its pattern rules.
     */
    static HashSet systemWhitelist = new HashSet();

    static {
        systemWhitelist.add("com.asus.as");
        systemWhitelist.add("com.asus.keyboard");
        systemWhitelist.add("com.asus.pen.provider");
        systemWhitelist.add("com.asus.weathertimeservice");
        systemWhitelist.add("com.baidu.map.location");
        systemWhitelist.add("com.google.android.backuptransport");
        systemWhitelist.add("com.google.android.gsf");
        systemWhitelist.add("com.google.android.gsf.login");
        systemWhitelist.add("com.google.android.partnersetup");
        systemWhitelist.add("com.google.android.inputmethod.latin");
        systemWhitelist.add("com.intel.cws.cwsservicemanager");
        systemWhitelist.add("com.intel.security.service");
        systemWhitelist.add("com.lge.android.atservice");
        systemWhitelist.add("com.lge.provider.systemui");
        systemWhitelist.add("com.lge.smartcard.apdu.uicc");
        systemWhitelist.add("com.lge.systemservice");
        systemWhitelist.add("com.policydm");
        systemWhitelist.add("com.qualcomm.atfwd");
        systemWhitelist.add("com.qualcomm.location");
        systemWhitelist.add("com.qualcomm.qcrilmsgtunnel");
        systemWhitelist.add("com.qualcomm.services.location");
        systemWhitelist.add("com.samsung.android.app.gestureservice");
        systemWhitelist.add("com.samsung.android.app.watchmanagerstub");
        systemWhitelist.add("com.samsung.android.MtpApplication");
        systemWhitelist.add("com.samsung.android.provider.filterprovider");
        systemWhitelist.add("com.samsung.android.providers.context");
        systemWhitelist.add("com.sec.android.app.bluetoothtest");
        systemWhitelist.add("com.sec.android.app.keyguard");
        systemWhitelist.add("com.sec.android.app.samsungapps.una2");
        systemWhitelist.add("com.sec.android.Kies");
        systemWhitelist.add("com.sec.android.provider.badge");
        systemWhitelist.add("com.sec.android.provider.logsprovider");
        systemWhitelist.add("com.sec.android.providers.downloads");
        systemWhitelist.add("com.sec.android.providers.security");
        systemWhitelist.add("com.sec.android.sviewcover");
        systemWhitelist.add("com.sec.enterprise.mdm.services.simpin");
        systemWhitelist.add("com.sec.factory");
        systemWhitelist.add("com.sec.msc.nts.android.proxy");
        systemWhitelist.add("com.sec.phone");
        systemWhitelist.add("org.simalliance.openmobileapi.service");
    }

    /**
     * Stores the application context, so the singleton keeps no reference to the context that was
     * passed in, and builds the thread and handler at once.
     */
    public BatteryRankManager(Context context) {
        this.context = context.getApplicationContext();
        initThread();
    }

    /**
     * Creates the thread and handler only when they are missing, so later calls from start() reuse
     * them. The handler is bound to the thread's looper, which exists only after start().
     */
    private void initThread() {
        if (rankThread == null) {
            rankThread = new HandlerThread("BatteryRankManagerHandlerThread");
            rankThread.setPriority(1);
            rankThread.start();
        }
        if (rankHandler == null) {
            rankHandler = new MainHandler(this, rankThread.getLooper());
        }
    }

    /**
     * Double-checked locking: after the first call the context argument is ignored and the
     * existing instance is returned.
     */
    public static BatteryRankManager getInstance(Context context) {
        if (sInstance != null)
            return sInstance;
        synchronized (BatteryRankManager.class) {
            if (sInstance == null) {
                sInstance = new BatteryRankManager(context);
            }
            return sInstance;
        }
    }

    /**
     * Marks the manager started. initThread changes nothing here because the constructor already
     * built the thread and handler.
     */
    public synchronized void start() {
        started = true;
        initThread();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Posts a bare message. MainHandler acts only on 1001, which then refreshes rankList with no
     * callback, and drops any other value. The updating flag is cleared once the message is
     * queued.
     */
    public void sendMessageWhat(int what) {
        if (rankHandler != null) {
            rankHandler.sendEmptyMessage(what);
            if (isUpdating()) {
                this.updating = false;
            }
        }
    }

    /**
     * The callback travels in the message's obj, so MainHandler calls back with the refreshed list
     * on the handler thread. Nothing is sent when the handler is missing.
     */
    public void requestRankList(RankCallback callback) {
        if (rankHandler != null) {
            Message msg = rankHandler.obtainMessage(1001, callback);
            rankHandler.sendMessage(msg);
        }
    }

    public boolean isUpdating() {
        return this.updating;
    }

    /**
     * Rebuilds rankList from SoftPowerLoader data and needs appList loaded first, which
     * MainHandler does. A ConcurrentModificationException from any of the iterations is swallowed,
     * leaving rankList in whatever state it had reached.
     */
    public void updateRankList() {
        try {
            if ((this.appList == null) || (this.appList.size() <= 0))
                return;

            long totalAppSize = computeAppSizes();
            ArrayList tmpRankList = buildRankItems(totalAppSize);
            AppPowerUsage info;
            // An empty share list means the data map had no non-null entries, so items are built
            // straight from appList instead. Packages without a label are skipped.
            if (tmpRankList.size() == 0) {
                for (Iterator iterator = this.appList.iterator(); iterator.hasNext();) {
                    info = (AppPowerUsage) iterator.next();
                    String label = getAppLabel(context.getPackageManager(),
                            info.packageName);
                    if (label == null) {
                        continue;
                    }
                    AppRankItem item = new AppRankItem(info,
                            AppIconLoader.getInstance().getIcon(info.packageName), label,
                            info.packageName);
                    // The killed flag takes isSystemPackage's answer. System or whitelisted
                    // packages then get status 0 and all others status 2, the value getSuggestList
                    // selects.
                    item.setKilled(isSystemPackage(context, info.packageName));
                    item.setSkipped(CommonUtils.isPackageExists(context,
                            info.packageName));
                    item.setAutoKill(false);
                    if (item.isKilled()) {
                        item.setStatus(0);
                    } else {
                        item.setStatus(2);
                    }
                    tmpRankList.add(item);
                }
            } else {
                // Otherwise each loaded app fills in the share item with the same package name.
                // Share items with no matching loaded app keep null appInfo, a null label and
                // status -1. A loaded app whose label lookup fails leaves its item unfilled too.
                for (Iterator iterator = this.appList.iterator(); iterator.hasNext();) {
                    info = (AppPowerUsage) iterator.next();
                    String label = getAppLabel(context.getPackageManager(),
                            info.packageName);
                    for (Iterator itemIterator = tmpRankList.iterator(); itemIterator.hasNext();) {
                        AppRankItem item = (AppRankItem) itemIterator.next();
                        if ((label == null)
                                || (!item.getPackageName().equals(
                                        info.packageName)))
                            continue;
                        item.setLabel(label);
                        item.setIcon(AppIconLoader.getInstance().getIcon(
                                info.packageName));
                        item.setAppInfo(info);
                        item.setKilled(isSystemPackage(context, info.packageName));
                        item.setSkipped(CommonUtils.isPackageExists(
                                context, info.packageName));
                        item.setAutoKill(false);
                        if (item.isKilled()) {
                            item.setStatus(0);
                        } else {
                            item.setStatus(2);
                        }
                    }
                }
            }

            // Cleared and refilled rather than replaced, so references obtained from getRankList
            // stay current.
            this.rankList.clear();
            for (AppRankItem item : (ArrayList<AppRankItem>) tmpRankList) {
                this.rankList.add(item);
            }
            if (this.rankList.size() != 0) {
                // RankComparator puts null appInfo first and then orders by ascending cpuTime, so
                // reversing gives descending cpuTime with unmatched items last. Example: items
                // with cpuTime 200, 500 and one unmatched item end up as 500, 200, unmatched.
                Collections.sort(this.rankList, new RankComparator(this));
                Collections.reverse(this.rankList);
            }
            tmpRankList.clear();
        } catch (ConcurrentModificationException e) {
        }
    }

    /**
     * Converts rankList into ProcessCpuInfo records, leaving out items marked by isSystemPackage
     * and packages that SoftPowerScanTask whitelists. The callback gets null when rankList is
     * empty and a possibly empty list otherwise; the callback itself must not be null.
     */
    public void fetchRankList(RankCallback callback) {
        List<Object> list = null;
        List<ProcessEntry> processList = CommonUtils
                .getNonSystemProcesses(context);
        ArrayList processNames = new ArrayList();
        if (processList != null) {
            for (ProcessEntry entry : processList) {
                processNames.add(entry.processName);
            }
        }

        if ((this.rankList != null) && (this.rankList.size() > 0)) {
            list = new ArrayList<Object>();
            for (AppRankItem item : (ArrayList<AppRankItem>) this.rankList) {
                if (!(item.isKilled())
                        && !(SoftPowerScanTask.isWhitelisted(item
                                .getPackageName()))) {
                    ProcessCpuInfo info = new ProcessCpuInfo();
                    info.packageName = item.getPackageName();
                    info.appName = item.getLabel();
                    info.percent24h = item.getPercent24h();
                    info.percent1h = item.getPercent1h();
                    // running is 1 only when a process name equals the package name exactly, so a
                    // process whose name adds a suffix to the package name does not count.
                    if (processNames.contains(item.getPackageName()))
                        info.running = 1;
                    else
                        info.running = 0;
                    list.add(info);
                }
            }
        }
        callback.onRankList(list);
    }

    /**
     * Removes only the first item with the given package name; an empty list or no match changes
     * nothing.
     */
    public void removeRankItem(String packageName) {
        if ((this.rankList == null) || (this.rankList.size() <= 0))
            return;
        int flag = 0;
        for (AppRankItem item : (ArrayList<AppRankItem>) this.rankList) {
            if (!(item.getPackageName().equals(packageName))) {
                flag += 1;
                continue;
            }
            // Breaking right after the index-based removal stops the for-each iterator before its
            // next step, which would otherwise throw ConcurrentModificationException.
            this.rankList.remove(flag);
            break;
        }
    }

    public ArrayList getRankList() {
        return this.rankList;
    }

    /**
     * Returns null when the package is not found. Any other runtime failure of the given
     * PackageManager triggers one retry through the application context's PackageManager, and a
     * failure there also yields null.
     */
    public static String getAppLabel(PackageManager pm, String pkgName) {
        String label;
        label = null;
        try {
            label = pm
                    .getApplicationLabel(pm.getApplicationInfo(pkgName, 0))
                    .toString();
        } catch (PackageManager.NameNotFoundException e) {
        } catch (RuntimeException e) {
            PackageManager pm1 = CMBatteryApp.getInstance()
                    .getApplicationContext().getPackageManager();
            try {
                label = pm1.getApplicationLabel(
                        pm1.getApplicationInfo(pkgName, 0)).toString();
            } catch (Exception e1) {
            }
        }
        return label;
    }

    /**
     * The flag extra selects NullActivity's mode, and each package name is logged before launch.
     */
    public static void startListActivity(Activity activity, String[] appList) {
        Intent intent = new Intent(activity.getApplicationContext(),
                NullActivity.class);
        intent.putExtra("flag", 4099);
        intent.putExtra("pkgName_list", appList);
        for (String app : appList) {
            LogUtil.info("BatteryRankManager", "app list:" + app);
        }
        activity.startActivity(intent);
    }

    /**
     * Needs an item whose appInfo is set, since the package name is read from it. Items from
     * buildRankItems get appInfo only once updateRankList matches them.
     */
    public static void startKillActivity(Context context, AppRankItem info) {
        Intent intent = new Intent(context, NullActivity.class);
        intent.putExtra("flag", 4098);
        intent.putExtra("pkgName", info.getAppInfo().packageName);
        context.startActivity(intent);
    }

    public static void startKillActivityForPackage(Context context,
            String packageName, boolean newDoc) {
        Intent intent = new Intent(context, NullActivity.class);
        intent.putExtra("flag", 4098);
        intent.putExtra("pkgName", packageName);
        // setFlags replaces any flags already on the intent with this fixed value.
        if (newDoc) {
            intent.setFlags(276824064);
        }
        context.startActivity(intent);
    }

    public static void startActivityNewTask(Context context) {
        Intent intent = new Intent(context, NullActivity.class);
        intent.putExtra("flag", 4100);
        intent.setFlags(805306368);
        context.startActivity(intent);
    }

    /**
     * Returns the sum of the adjusted CPU times. A package that CurrentProcessHolder reports as
     * the current process counts a tenth of its time, by integer division, so 500 becomes 50 and 9
     * becomes 0.
     */
    private long computeAppSizes() {
        this.appSizeMap.clear();
        this.appInfoMap = SoftPowerLoader.getInstance(context).getDataMap();
        long totalSize = 0L;
        for (Iterator iterator = this.appInfoMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            if (mapEntry.getValue() != null) {
                long val = ((AppPowerUsage) mapEntry.getValue()).cpuTime;
                if (CurrentProcessHolder.isCurrentProcess(((AppPowerUsage) mapEntry
                        .getValue()).packageName))
                    val /= 10L;
                this.appSizeMap.put(mapEntry.getKey(), val);
                totalSize += val;
            }
        }
        return totalSize;
    }

    /**
     * Each share is value * 100 / total as a float, or 0 when the total is 0, and a share of 7 or
     * more marks high usage. Example: 30 out of a total of 400 gives 7.5 and high usage, while 20
     * gives 5.
     */
    private ArrayList buildRankItems(long totalSize) {
        synchronized (this) {
            ArrayList rankItems = new ArrayList();
            for (Iterator iterator = this.appSizeMap.entrySet().iterator(); iterator
                    .hasNext();) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                float percent = 0.0F;
                // The map key becomes the item's package name.
                String label = (String) mapEntry.getKey();
                if (totalSize != 0L)
                    percent = ((Long) mapEntry.getValue()).longValue() * 100.0F
                            / totalSize;
                rankItems.add(new AppRankItem(label, percent >= 7.0F,
                        0.0F, percent));
            }
            return rankItems;
        }
    }

    /**
     * Null or empty names are never whitelisted. Otherwise a name matches if it equals one of the
     * two exact names (ignoring case), starts with com.android. without containing the excluded
     * substring, contains the listed substring, or is an exact systemWhitelist entry. The prefix
     * and substring tests are case-sensitive.
     */
    public static boolean isInWhiteList(String pkgName) {
        return ((!(TextUtils.isEmpty(pkgName)))
                && (pkgName.equalsIgnoreCase("android")
                        || pkgName.equalsIgnoreCase("com.google.android.gms")
                        || ((pkgName.startsWith("com.android.")) && (!(pkgName
                                .contains("chrome"))))
                        || (pkgName.contains("miui")) || (systemWhitelist
                            .contains(pkgName))));
    }

    /**
     * Returns false for null. The hard-coded package name and any isInWhiteList match count as
     * system without a lookup. Otherwise the result is whether bit 0x1 of the installed app's
     * flags is set, and any lookup failure, such as a package that is not installed, gives false
     * after the stack trace is printed.
     */
    public static boolean isSystemPackage(Context context, String pkgName) {
        boolean isSystem = false;
        if (pkgName != null) {
            if ((!pkgName.equals("com.alterel.battery"))
                    && (!isInWhiteList(pkgName))) {
                PackageManager pm = context.getPackageManager();
                try {
                    ApplicationInfo appInfo = pm.getPackageInfo(pkgName, 1).applicationInfo;
                    if ((appInfo != null)
                            && ((appInfo.flags & 0x1) == 1))
                        isSystem = true;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                isSystem = true;
            }
        }

        return isSystem;
    }

    /**
     * Keeps the status 2 items, which are labelled non-system apps matched to the loaded app list.
     */
    private void updateSuggestList() {
        this.suggestList.clear();
        for (AppRankItem item : (ArrayList<AppRankItem>) this.rankList) {
            if (item.getStatus() == 2)
                this.suggestList.add(item);
        }
    }

    private ArrayList getSuggestList() {
        updateSuggestList();
        return this.suggestList;
    }

    /**
     * Returns null when there are no suggestions. Otherwise pkgName comes first, followed by every
     * suggested package except pkgName; the array has one spare slot and is trimmed to its filled
     * length. Example: suggestions a, b, c give b, a, c for pkgName b, and x, a, b, c for pkgName
     * x.
     */
    public static String[] getKillPackageList(Context context, String pkgName) {
        String[] killList = null;
        int listSize = BatteryRankManager
                .getInstance(context).getSuggestList().size();
        if (listSize == 0)
            return killList;
        ArrayList list = BatteryRankManager.getInstance(
                context).getSuggestList();
        killList = new String[list.size() + 1];
        killList[0] = pkgName;
        int index = 1;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            AppRankItem item = (AppRankItem) iterator.next();
            if (item.getPackageName().equals(pkgName))
                continue;
            killList[index] = item.getPackageName();
            index += 1;
        }
        return Arrays.copyOf(killList, index);
    }

    /**
     * Sets autoKill on the first item with this package name only; no match changes nothing.
     */
    public void markPackageChecked(String pkgName) {
        if ((this.rankList == null) || (this.rankList.size() <= 0))
            return;
        for (Iterator iterator = this.rankList.iterator(); iterator.hasNext();) {
            AppRankItem item = (AppRankItem) iterator.next();
            if (item.getPackageName().equals(pkgName)) {
                item.setAutoKill(true);
                return;
            }
        }
    }

    /**
     * Adds a disabled entry with zero start and end times unless an entry with this package name
     * already exists.
     */
    public void addWhiteItem(String pkgName) {
        boolean found = false;
        for (Iterator iterator = this.whiteList.iterator(); iterator.hasNext();) {
            WhiteListEntry entry = (WhiteListEntry) iterator.next();
            if (entry.packageName.equals(pkgName)) {
                found = true;
                break;
            }
        }
        if (!found || this.whiteList.isEmpty()) {
            WhiteListEntry item = new WhiteListEntry(this);
            item.packageName = pkgName;
            item.endTime = 0L;
            item.startTime = 0L;
            item.enabled = false;
            this.whiteList.add(item);
        }
    }

    public boolean containsWhiteItem(String pkgName) {
        for (Iterator iterator = this.whiteList.iterator(); iterator.hasNext();)
        {
            WhiteListEntry entry = (WhiteListEntry) iterator.next();
            if (entry.packageName.equals(pkgName))
                return true;
        }
        return false;
    }

    /**
     * Removes the first matching entry by index and shrinks the backing array's capacity. A name
     * that is not present leaves the list unchanged.
     */
    public void removeWhiteItem(String pkgName) {
        int pos = -1;
        int index = 0;
        Iterator iterator = this.whiteList.iterator();
        while (iterator.hasNext()) {
            WhiteListEntry entry = (WhiteListEntry) iterator.next();
            if (entry.packageName.equals(pkgName)) {
                pos = index;
                break;
            }
            index++;
        }
        if (pos >= 0) {
            this.whiteList.remove(pos);
            this.whiteList.trimToSize();
        }
    }
}
