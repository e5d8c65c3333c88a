/*
 * Coordinates scanning and optimizing through a single shared instance. Two scan tasks report back
 * through onScanFinished, which sets bits in mPendingFlags and posts messages that
 * OptimizeManagerHandler turns into status and progress callbacks. getItems merges the scanners'
 * results into mItems, markRestartItems moves app items that run again into mSelected, and
 * startOptimizing runs every item's startOptimize on a background thread. mState guards the flow:
 * scanning and optimizing start only from STATE_IDLE, and reset returns to it and arranges for the
 * lists to be cleared on the next getItems.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alterel.battery.optimize.presenter.RestartProcessScanner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptimizeManager implements ScanTaskListener {
    private static OptimizeManager sInstance = null;
    /**
     * Empty array used only as the monitor for creating the instance.
     */
    private static final byte[] sLock = new byte[0];

    public static final int RESULT_NORMAL = 1;
    public static final int RESULT_FULL = 2;
    public static final int RESULT_FAILED = 3;
    public static final int RESULT_CLEARED = 4;

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISH = 2;

    static final int MSG_UPDATE_STATE = 1;
    static final int MSG_UPDATE_FLASH = 2;

    static final int MSG_FINISH = 3;

    /**
     * Bits set in mPendingFlags by onScanFinished, one per scan task.
     */
    private static final int FLAG_UPDATE_APP = 0x00000001;
    private static final int FLAG_UPDATE_PROCESS = 0x00000002;

    /**
     * Returned by getCounts, so each call overwrites the array an earlier caller received.
     */
    private int[] mCounts = new int[2];
    CompositeScanTask mAppScanner;
    SoftPowerScanTask mProcessScanner;
    ArrayList mItems;

    int mState = STATE_IDLE;
    int mResult = RESULT_NORMAL;
    /**
     * Set by reset. getItems clears mItems and mSelected before refilling, then drops the flag.
     */
    private boolean mNeedClear = false;

    ArrayList mSelected;
    OptimizeCallback mCallback;
    OnStatusChangeListener mStatusListener;
    OnFinishListener mFinishListener;

    RefreshCallback mResultListener;

    private Context mContext;
    private SettingsConfig mPowerHelper;
    Handler mHandler = new OptimizeManagerHandler(this);

    int mPendingFlags = 0;

    private OptimizeManager(Context context) {
        mContext = context;
        Log.d("OptimizeManager", "new optimize manager");
        mPowerHelper = SettingsConfig.getInstance(mContext);
        mItems = new ArrayList();
        mSelected = new ArrayList();

        mAppScanner = new CompositeScanTask(mContext, this);
        mProcessScanner = new SoftPowerScanTask(mContext, this);
    }

    public void setStatusListener(OnStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setCallback(OptimizeCallback callback) {
        mCallback = callback;
    }

    public void setFinishListener(OnFinishListener listener) {
        mFinishListener = listener;
    }

    // True as soon as one item has STATUS_SELECTED
    public boolean allItemsChecked(ArrayList items) {
        // An empty list gives false.
        if (items.size() > 0) {
            Iterator i = items.iterator();
            while (i.hasNext()) {
                OptimizeItem item = (OptimizeItem) i.next();
                if (item.getStatus() == OptimizeItem.STATUS_SELECTED) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public void destroy() {
        Log.d("OptimizeManager", "destroy");
        // Stops both scanner threads and drops the instance, so the next getInstance builds a
        // fresh manager with new scanners.
        mAppScanner.stopThread();
        mProcessScanner.stopThread();
        sInstance = null;
    }

    public int getState() {
        return mState;
    }

    public int[] getCounts() {
        // Index 0 counts SoftPkgItems in mItems and index 1 counts SoftPkgItems in mSelected;
        // other item types count in neither. For example, 4 SoftPkgItems with 2 of them selected
        // gives [4, 2].
        int appcount = 0;
        int processcount = 0;
        Iterator it = mItems.iterator();
        while (it.hasNext()) {
            OptimizeItem item = (OptimizeItem) it.next();
            if (item instanceof SoftPkgItem) {
                appcount++;
            }
        }

        it = mSelected.iterator();
        while (it.hasNext()) {
            OptimizeItem item = (OptimizeItem) it.next();
            if (item instanceof SoftPkgItem) {
                processcount++;
            }
        }
        mCounts[0] = appcount;
        mCounts[1] = processcount;
        return mCounts;
    }

    public int getResult() {
        return mResult;
    }

    public static OptimizeManager getInstance(Context context) {
        // The lock is taken only while no instance exists, and the context of the first caller is
        // kept for the manager's lifetime.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new OptimizeManager(context);
                }
            }
        }
        return sInstance;
    }

    public void reset() {
        // Only flags the lists for clearing; the items stay in place until the next getItems call.
        mNeedClear = true;
        mAppScanner.reset();
        mProcessScanner.reset();

        mState = STATE_IDLE;
    }

    public void stopScanning() {
        // Clears both scan bits so progress starts from nothing, then calls requestScan on both
        // scanners.
        mPendingFlags = 0;
        mAppScanner.requestScan();
        mProcessScanner.requestScan();
    }

    public void startScanning() {
        // Ignored unless idle. Records the optimize time, starts the process scanner's thread, and
        // starts ScanFinishThread, which reports through mResultListener.
        if (mState == STATE_IDLE) {
            mPowerHelper.recordOptTime();
            mProcessScanner.initThread();
            new ScanFinishThread(this).start();
        }
    }

    public void startOptimizing() {
        // Ignored unless idle. OptimizeRunThread itself moves mState to STATE_RUNNING and then to
        // STATE_FINISH.
        if (mState == STATE_IDLE) {
            new OptimizeRunThread(this).start();
        }
    }

    public ArrayList getWhiteList() {
        // Each non-system process adds its first package name, or its process name if it has none.
        // Running service processes and restarted packages are then added only when not already
        // present.
        List<ProcessEntry> procs = CommonUtils.getNonSystemProcesses(mContext);
        ArrayList<String> whiteList = new ArrayList();
        for (ProcessEntry proc : procs) {
            String name = proc.processName;
            if (proc.pkgList != null && proc.pkgList.length > 0) {
                name = proc.pkgList[0];
            }
            whiteList.add(name);
        }
        List<String> services = CommonUtils.getRunningServiceProcesses(mContext);
        if (services  != null) {
            for (String name: services) {
                if (!whiteList.contains(name)) {
                    whiteList.add(name);
                }
            }
        }
        ArrayList<String> restartPackages = RestartProcessScanner.getRestartedPackages();
        if (restartPackages != null) {
            for (String name: restartPackages) {
                if (!whiteList.contains(name)) {
                    LogUtil.info("OptimizeManager", "Add to Restart process: " + name);
                    whiteList.add(name);
                }
            }
        }
        return whiteList;
    }

    /**
     * Selected or done app items whose package is in that list become non-selectable and are added
     * to mSelected once, which is then sorted.
     */
    public void markRestartItems() {
        ArrayList whiteList = getWhiteList();
        for (OptimizeItem item: (ArrayList<OptimizeItem>) mItems) {
            if ((item.getStatus() == OptimizeItem.STATUS_SELECTED
                    || item.getStatus() == OptimizeItem.STATUS_DONE)
                    && item instanceof SoftPkgItem) {
                SoftPkgItem app = (SoftPkgItem) item;
                if (whiteList.contains(app.getPackageName())) {
                    app.setStatus(OptimizeItem.STATUS_NONSELECTABLE);
                    if (!mSelected.contains(app)) {
                        app.updateKillPercentSummary();
                        mSelected.add(app);
                    }
                }
            }
        }
        if (mSelected != null && mSelected.size() > 0) {
            SoftPkgItem.sortList(mSelected);
        }
    }

    public ArrayList getSelectedItems() {
        return mSelected;
    }

    public ArrayList getItems() {
        // Scanner results are read before any clearing, so after a reset one call drops the old
        // items and refills from the current results.
        ArrayList apps = mAppScanner.getResults();
        ArrayList processes = mProcessScanner.getResults();
        if (mNeedClear) {
            mItems.clear();
            mSelected.clear();
            mNeedClear = false;
        }
        // An empty list takes all apps followed by all processes, in scanner order.
        if (mItems.isEmpty() || mNeedClear) {
            mItems.addAll(apps);
            mItems.addAll(processes);
        } else {
            // Otherwise each new app is inserted at its index in the app results. Processes are
            // then checked from index mItems.size() minus the app count onward. For example, with
            // 5 items held, 2 of them apps, and 4 processes, only processes[3] is checked and
            // appended if new.
            int count = apps.size();
            for (int i = 0; i < count; i++) {
                OptimizeItem item = (OptimizeItem) apps.get(i);
                if (!mItems.contains(item)) {
                    mItems.add(i, item);
                }
            }

            count = mItems.size()-count;
            int size = processes.size();
            for (int i = count; i < size; i++) {
                OptimizeItem item = (OptimizeItem) processes.get(i);
                if (!mItems.contains(item)) {
                    mItems.add(item);
                }
            }
        }
        return mItems;
    }

    @Override
    public void onScanFinished(ScanTask task) {
        // Only a finished process scan triggers recomputing the result; an app scan just sets its
        // bit. Every call posts a progress update.
        if (task == mAppScanner) {
            mPendingFlags |= FLAG_UPDATE_APP;
        } else if (task == mProcessScanner) {
            mPendingFlags |= FLAG_UPDATE_PROCESS;
            mHandler.sendEmptyMessage(MSG_UPDATE_STATE);
        }
        mHandler.sendEmptyMessage(MSG_UPDATE_FLASH);
    }

    /**
     * Selected items not yet done. For example, 5 selected with 2 in STATUS_DONE gives 3.
     */
    public int getPendingCount() {
        int finishCount = 0;
        Iterator i = getSelectedItems().iterator();
        while (i.hasNext()) {
            OptimizeItem item = (OptimizeItem) i.next();
            if (item.getStatus() == OptimizeItem.STATUS_DONE) {
                ++finishCount;
            }
        }
        return getSelectedItems().size() -  finishCount;
    }

    /**
     * The item is also dropped from the process scanner results, but not from the app scanner
     * results.
     */
    public void removeItem(OptimizeItem item) {
        mItems.remove(item);
        mSelected.remove(item);
        mProcessScanner.getResults().remove(item);
    }

    public void removeDoneItems() {
        // Both loops run from the end so that removals do not shift entries still to be visited.
        for (int i = mSelected.size() - 1; i >= 0 ; i--) {
            OptimizeItem item = (OptimizeItem) mSelected.get(i);
            if (item.getStatus() == OptimizeItem.STATUS_DONE) {
                mSelected.remove(item);
            }
        }
        for (int i = mItems.size() - 1; i >= 0; i--) {
            OptimizeItem item = (OptimizeItem) mItems.get(i);
            if (item.getStatus() == OptimizeItem.STATUS_DONE) {
                mItems.remove(item);
                // Done SoftPkgItems leave the process scanner results and other done items leave
                // the app scanner results, so getItems does not merge them back.
                if (item instanceof SoftPkgItem) {
                    mProcessScanner.getResults().remove(item);
                } else {
                    mAppScanner.getResults().remove(item);
                }

            }
        }
    }

    /**
     * Replaces the list reference; later getItems calls merge into the list given here.
     */
    public void setItems(ArrayList items) {
        mItems = items;
    }

    public void setSelectedItems(ArrayList selected) {
        mSelected = selected;
    }

    public void setResultListener(RefreshCallback listener) {
        mResultListener = listener;
    }
}
