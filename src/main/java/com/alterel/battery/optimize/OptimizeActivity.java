/*
 * Shows the battery-draining items that OptimizeManager found, lets the user check them, and on
 * the action button either ends at once or runs a kill flow before opening OptimizeResultsActivity
 * and finishing. Items come from the manager as a sorted copy (mAllItems), which is mirrored into
 * mDisplayItems and, for the step-by-step accessibility path, into mDeepKillingTargetItems under
 * mLock. In that path nextKillPackage posts message 3 for one checked soft package at a time, and
 * processKillQueue is run again through startAccelerate or onResume until none is left. The static
 * accessors expose fields and helpers to OptimizeHandler and the listener classes, which drive the
 * list, menus and results. onCreate must fill the item list before anything reads it, and the
 * entry and exit animations chain through onAnimationEnd.
 */
package com.alterel.battery.optimize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;
import com.alterel.battery.SplashActivity;
import com.alterel.battery.optimize.presenter.RestartProcessScanner;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;
import com.alterel.battery.rating.RatingDialogActivity;
import com.alterel.battery.settings.AboutActivity;
import com.alterel.battery.settings.MainSettingActivity;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;
import com.alterel.battery.view.KTitle;
import com.alterel.battery.view.PushRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import unnamed.AppEntry;
import unnamed.BackgroundWorker;
import unnamed.SettingsConfig;
import unnamed.BatteryInfo;
import unnamed.BatteryServiceApi;
import unnamed.BatteryTimeEstimator;
import unnamed.BluetoothItem;
import unnamed.ClickReporter;
import unnamed.JoinBetaHelper;
import unnamed.DeviceInfo;
import unnamed.DurationReporter;
import unnamed.ClickTarget;
import unnamed.EventReporter;
import unnamed.FeedbackHelper;
import unnamed.FloatViewManager;
import unnamed.HelpUtil;
import unnamed.ItemPriorityComparator;
import unnamed.ListDecorator;
import unnamed.ListHeightLayoutListener;
import unnamed.LogUtil;
import unnamed.MenuButtonClickListener;
import unnamed.MenuKeyListener;
import unnamed.NotificationHelper3;
import unnamed.BatteryNotifier;
import unnamed.PageTarget;
import unnamed.OnFinishListener;
import unnamed.OnItemStatusListener;
import unnamed.OnStatusChangeListener;
import unnamed.OptimizeAdapter;
import unnamed.OptimizeCallback;
import unnamed.OptimizeHandler;
import unnamed.OptimizeItem;
import unnamed.OptimizeItemClickListener;
import unnamed.OptimizeListListener;
import unnamed.OptimizeManager;
import unnamed.PopupMenuKeyListener;
import unnamed.PopupOpenClickListener;
import unnamed.TimeEstimatorFacade;
import unnamed.BatteryReporter;
import unnamed.RemainingTimeCalculator;
import unnamed.ScanRefreshCallback;
import unnamed.SoftPkgItem;
import unnamed.StatisticsReporter;
import unnamed.TimeHandler;
import unnamed.WhiteAppsConfig;
import unnamed.WhiteListClickListener;
import unnamed.WhiteListDialog;
import unnamed.WhitelistConfirmListener;
import unnamed.BaseBatteryActivity;
import unnamed.BatteryMonitor;

/**
 * Screen controller that is also its own click, animation, finish, scan-callback, status and item
 * listener, so the manager, the items and the animations all call back into this one instance.
 */
@SuppressLint("ResourceAsColor")
public class OptimizeActivity extends BaseBatteryActivity implements
		View.OnClickListener, Animation.AnimationListener, OnFinishListener, OptimizeCallback,
		OnStatusChangeListener,OnItemStatusListener {

	private KTitle mTitleBar;
	private Button mActionButton;
	private ListView mListView = null;
	private View mContainerContent;

	private PopupWindow mPopupWindow;
	private View mPopMenu;
	private ImageView mMenuDot;
	private ImageView mUpdateDot;
	private ImageView mRatingDot;
	private ImageView mFeedbackDot;
	private ImageView mAboutDot;
	private TextView	mTitle;
    private RelativeLayout mTitlebarLayout;
    private PushRelativeLayout mContentLayout;
	private static final String TAG = "OptimizeActivity";
	
	private static final int MENU_PRESSED = 82;
	/**
	 * Title value last queued to mExtendHandler; animateExtendTime steps it one unit at a time
	 * towards the estimator's target.
	 */
	private int mExtendTime = 0;
	private int mLastDrainCount = 0;
	/**
	 * Checked-item count taken when the action button is pressed, passed to the results screen as
	 * "checked".
	 */
	private int mCheckedCount;
	/**
	 * The time gained that the title showed for the checked items when the button was pressed.
	 */
	private int mCheckedExtendTime;

    private Animation mInAnim;
    private Animation mAlphaInAnim;
    private Animation mBtnInAnim;

    private Animation mOutAnim;
    private Animation mBtnOutAnim;

	private long mPageStartTime;
	private long mPageDuration;
	/**
	 * Created on the first animateExtendTime call around mTitle; each message's what field carries
	 * the value to show.
	 */
	private Handler mExtendHandler = null;

	/**
	 * Sorted copy of the manager's items, replaced by a new list on every refreshItems call;
	 * getOnekeyItems returns it.
	 */
	private ArrayList mAllItems = null;
	private ArrayList mOnekeyItems;
	/**
	 * Kept equal in content to mAllItems after every refresh or removal, and handed out through
	 * getSelectedItems.
	 */
	private ArrayList mDisplayItems;

	private OptimizeManager mScanManager;

	/**
	 * PageTarget code read from the "from" extra; it chooses the startup path in onCreate and is
	 * forwarded to the results screen.
	 */
	private int mFrom;
	
	private OptimizeAdapter mAdapter;
	private ListDecorator mListDecorator;
	
	/**
	 * Both flags are recomputed from scratch by refreshButtonState; mHasChecked is true when at
	 * least one item has status 1.
	 */
	private boolean mHasChecked;
	private boolean mHasSoftChecked;
	/**
	 * Queue for the accessibility kill path; it is read and changed only inside synchronized
	 * (mLock) blocks in this class.
	 */
	private ArrayList mDeepKillingTargetItems = new ArrayList();
	/**
	 * Guards mDeepKillingTargetItems, because the scan callbacks, the button and the kill loop all
	 * rebuild or read it.
	 */
	private Object mLock = new Object();
	
	/**
	 * Set by onBindSuccess from the service; until then isSmartPowerSavingOn reports false
	 * whatever the setting says.
	 */
	private boolean mIsAccok = false;
	/**
	 * True while a queued kill run is in progress; onResume then continues the run, and
	 * processKillQueue clears it when the queue empties or stalls.
	 */
	private boolean mAutokillStart = false;

	/**
	 * Package returned by the last nextKillPackage call, or an empty string, used to spot repeated
	 * requests.
	 */
	private String mPreviousPackage;
	/**
	 * Counts how many times in a row the same package came back from nextKillPackage; reset to 0
	 * on a new package.
	 */
	private int mSamePkgKillTimes;

	/**
	 * Receives message 3 (kill one package) and message 5 (sent on the main and notification
	 * entries and after status changes).
	 */
	private Handler mHandler = new OptimizeHandler(this);

	/**
	 * Rows queued for the exit animation (message 2); the ListDecorator empties it.
	 */
	private ArrayList mAnimationList = new ArrayList();
	/**
	 * Written through setContentHeight by the layout listener; this class only stores it.
	 */
	private int mContentHeight;
	private int mItemCount;
	private int mResultCount;

	/*
	 * Accessors for the handler and listeners of this screen.
	 */

	public static Handler getHandler(OptimizeActivity activity) {
		return activity.mHandler;
	}

	public static OptimizeManager getOptimizeManager(OptimizeActivity activity) {
		return activity.mScanManager;
	}

	public static OptimizeAdapter getAdapter(OptimizeActivity activity) {
		return activity.mAdapter;
	}

	public static ListView getListView(OptimizeActivity activity) {
		return activity.mListView;
	}

	/**
	 * Returns the current mAllItems; a list fetched earlier is not updated when refreshItems swaps
	 * in a new one.
	 */
	public static ArrayList getItemList(OptimizeActivity activity) {
		return activity.getOnekeyItems();
	}

	/**
	 * Returns the mirror list itself, so later clear/addAll calls in this class show up in it.
	 */
	public static ArrayList getSelectedItems(OptimizeActivity activity) {
		return activity.mDisplayItems;
	}

	public static TextView getTitleView(OptimizeActivity activity) {
		return activity.mTitle;
	}

	public static TextView getDescView(OptimizeActivity activity) {
		return activity.mDes;
	}

	public static RelativeLayout getHeaderLayout(OptimizeActivity activity) {
		return activity.mTitlebarLayout;
	}

	public static Button getRstButton(OptimizeActivity activity) {
		return activity.mActionButton;
	}

	public static int getFrom(OptimizeActivity activity) {
		return activity.mFrom;
	}

	public static PopupWindow getPopupMenu(OptimizeActivity activity) {
		return activity.mPopupWindow;
	}

	public static View getMenuView(OptimizeActivity activity) {
		return activity.mPopMenu;
	}

	public static PushRelativeLayout getContentView(OptimizeActivity activity) {
		return activity.mContentLayout;
	}

	public static View getListContainer(OptimizeActivity activity) {
		return activity.mContainerContent;
	}

	public static ListDecorator getListAnimator(OptimizeActivity activity) {
		return activity.mListDecorator;
	}

	public static ArrayList getAnimationList(OptimizeActivity activity) {
		return activity.mAnimationList;
	}

	/**
	 * batteryService comes from the base activity and can still be null before the bind finishes,
	 * as onBindSuccess checks.
	 */
	public static BatteryServiceApi getResultInfo(OptimizeActivity activity) {
		return activity.batteryService;
	}

	public static boolean isFromRstSmartCard(OptimizeActivity activity) {
		return activity.isRestartScan();
	}

	public static boolean isAccEnabled(OptimizeActivity activity) {
		return activity.isSmartPowerSavingOn();
	}

	/**
	 * Both this and getCleanTips count only deep-kill targets whose status is 1.
	 */
	public static boolean hasAccTargets(OptimizeActivity activity) {
		return activity.countDeepKillItems() > 0;
	}

	public static int getCleanTips(OptimizeActivity activity) {
		return activity.countDeepKillItems();
	}

	public static boolean isAccelerating(OptimizeActivity activity) {
		return activity.mAutokillStart;
	}

	public static void setAccelerating(OptimizeActivity activity, boolean accelerating) {
		activity.mAutokillStart = accelerating;
	}

	/**
	 * Runs one more step of the queued kill loop; with the queue empty it opens the results and
	 * finishes this screen.
	 */
	public static void startAccelerate(OptimizeActivity activity) {
		activity.processKillQueue();
	}

	public static int getRemainingCount(OptimizeActivity activity) {
		return activity.countCheckedItems();
	}

	public static int getContentHeight(OptimizeActivity activity) {
		return activity.mContentHeight;
	}

	public static void setContentHeight(OptimizeActivity activity, int height) {
		activity.mContentHeight = height;
	}

	public static void setItemCount(OptimizeActivity activity, int count) {
		activity.mItemCount = count;
	}

	public static void setResultCount(OptimizeActivity activity, int count) {
		activity.mResultCount = count;
	}

	/**
	 * Keeps the counts of the last run: the items found and the items still checked.
	 */
	public static void saveResult(OptimizeActivity activity) {
		// apply() writes the two counts in the background and returns at once, so the values are
		// queued before the screen moves on.
		activity.getSharedPreferences("optimize_result", Context.MODE_PRIVATE).edit()
				.putInt("item_count", activity.mItemCount)
				.putInt("result_count", activity.mResultCount)
				.apply();
	}

	/**
	 * A package counts as stopped when it is neither running nor back after a stop.
	 */
	public static boolean isPackageStopped(OptimizeActivity activity, String packageName) {
		// Returns true exactly when the package name is missing from the manager's white list.
		return !activity.mScanManager.getWhiteList().contains(packageName);
	}

	public static void showResults(OptimizeActivity activity) {
		activity.openResults();
	}

	/**
	 * With nothing left to show, the results screen opens.
	 */
	public static void onNoItems(OptimizeActivity activity) {
		activity.openResults();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only mFrom changes here; getIntent() still returns the launching intent, which
		// reportNotifyClick reads.
		mFrom = intent.getIntExtra("from", PageTarget.NONE.getCode());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optimize_layout);
		// The manager must exist before the background check below reads its state and before
		// refreshItems reads its items.
		mScanManager = OptimizeManager.getInstance(this.getApplicationContext());
		mScanManager.setCallback(this);			
		mScanManager.setFinishListener(this);		
		CMBatteryApp.sendCloseSystemDialogs(null);
		
		mFrom = getIntent().getIntExtra("from", PageTarget.NONE.getCode());
		
		// On SDK versions above 18 the root background follows the manager state: orange for state
		// 2, blue for any other.
		if (DeviceInfo.getSdkVersion() > 18) {
			if (mScanManager.getState() == 2) {
				findViewById(R.id.opt_layout).setBackgroundResource(R.color.main_orange);
			} else {
				findViewById(R.id.opt_layout).setBackgroundResource(R.color.main_blue);
			}
		}
		
        mOnekeyItems = new ArrayList();
		mDisplayItems = new ArrayList();
		
        mTitle = (TextView) findViewById(R.id.opt_scale_title);
        Typeface fontTypeFace = Typeface.create("sans-serif", Typeface.NORMAL);
		
		mListView = (ListView) findViewById(R.id.opt_list);
		mListView.setOnItemClickListener(new OptimizeItemClickListener(this));
		mTitlebarLayout = (RelativeLayout) findViewById(R.id.title_layout);
		mTitleBar = (KTitle) findViewById(R.id.k_title);
		mTitleBar.setTitleShadow(4.0f, 0.0f, 2.0f, R.color.optimize_title_shadow);
		// Comes from splash: the full menu whose rows call this class's onClick; otherwise a menu
		// with only a white-list row and its own listener.
		if (SplashActivity.isFromSplash) {
			initMainPopupMenu();
		} else {
			initOptimizePopupMenu();
		}

		
        mActionButton = (Button) findViewById(R.id.opt_btn);
        mActionButton.setTypeface(fontTypeFace);
        mActionButton.setOnClickListener(this);
	
	    mContentLayout = (PushRelativeLayout) findViewById(R.id.content_container);
		mContainerContent = (View) findViewById(R.id.opt_list_container);
		mContentLayout.getViewTreeObserver().addOnPreDrawListener(new ListHeightLayoutListener(this));
		
        // Must run before any getOnekeyItems call, since mAllItems is null until refreshItems
        // assigns it.
        refreshItems();
        LogUtil.debug(TAG, "mOnekeyItems size: " + getOnekeyItems().size() + " in onCreate()");
        
		checkBluetoothShown();
		
		// Fills the mirror list, then attaches this activity as the item listener so that checking
		// or unchecking an item calls onItemChanged.
		mDisplayItems.clear();
		mDisplayItems.addAll(getOnekeyItems());
		attachItemListeners();
		// mActionButton and mTitle are already bound at this point, which refreshButtonState and
		// animateExtendTime both need.
		refreshButtonState();
		int size = 0;
        if (mScanManager.getItems() != null) {
            size = mScanManager.getItems().size();
        }
		updateTitle(size);
		
        // mDes has to be bound before updateRemainingTime, which writes into it.
        mDes = (TextView) findViewById(R.id.opt_scale_title_des);
        updateRemainingTime();
        NotificationHelper3.runDelayed(getApplicationContext(), batteryService);
		if (mFrom == PageTarget.MAIN.getCode() || mFrom == PageTarget.NF_TO_MAIN.getCode()) {
			// sendEmptyMessage only queues the message, so it is handled after onCreate returns,
			// by which time mAdapter below exists.
			mHandler.sendEmptyMessage(5);
		}else if (mFrom == PageTarget.NF_TO_SCAN.getCode() ||  mFrom == PageTarget.NF_TO_SYSTEM_OVERLAY_TO_SCAN.getCode() 
				    || mFrom == PageTarget.RST_SMART_CARD_TO_SCAN.getCode() ) {
			mTitlebarLayout.setBackgroundResource(R.drawable.bg_opt_blue);
			// Entries from the notification or the restart card register for status changes, then
			// reset and stop the manager; onStatusChanged then prunes and refreshes the list.
			mScanManager.setStatusListener(this);
			mScanManager.reset();
			mScanManager.stopScanning();
			this.sendBroadcast(new Intent("com.alterel.battery.ACTION_CLOSE_NOTIFICATION_SUBVIEW"));
		} 
		if (mFrom == PageTarget.NF_TO_SCAN.getCode()) {
			reportNotifyClick();
		}
		
		// The adapter starts on the sorted list, but it is attached to mListView only when mInAnim
		// ends, so rows fade in after the container slides in.
		mAdapter = new OptimizeAdapter(getOnekeyItems(), 0);
		mListDecorator = new ListDecorator(mAdapter, new OptimizeListListener(this, null));	
		mListDecorator.bindListView(mListView);		

		mInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.optimize_listview_translate_in);
		mAlphaInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.optimize_listview_item_fade_in);
		mBtnInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.optimize_btn_translate_in);
		mOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.optimize_listview_translate_out);
		mBtnOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.optimize_btn_translate_out);
		// Only mInAnim and mBtnOutAnim get a listener here; mAlphaInAnim reaches onAnimationEnd
		// through the layout-animation listener, and mOutAnim gets one just before it starts.
		mInAnim.setAnimationListener(this);
		mBtnOutAnim.setAnimationListener(this);
		
		// Starts the entry chain: mInAnim end, then the row fade, then the button slides in and
		// the push layout is bound.
		mContainerContent.startAnimation(mInAnim);
		EventReporter.reportEvent(CMBatteryApp.getApp(), "sh_opt_activity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any failure here is swallowed, including a service that never bound, so tearing down
			// the screen does not throw.
			batteryService.setAutoKillEnabled(false);
		} catch (Exception e) {
		}
		FloatViewManager.getInstance(this.getApplicationContext()).hide();
		// Clears the links set in onCreate so the manager no longer calls into this finished
		// activity.
		mScanManager.setCallback(null);
		mScanManager.setFinishListener(null);
	}
	
	/**
	 * Takes the first soft item in the queue as the one just handled, sets queued soft items with
	 * status 3 back to 1, posts a background message with that item's uid after 2000 ms, and drops
	 * it from the queue.
	 */
	private void killNextSoftItem() {
		OptimizeItem temp = null;
		synchronized (mLock) {
			for (int i = 0; i < mDeepKillingTargetItems.size(); i++) {
				if (mDeepKillingTargetItems.get(i) instanceof SoftPkgItem) {
					if (temp == null) {
						temp = (OptimizeItem) mDeepKillingTargetItems.get(i);
					}
					if (((OptimizeItem) mDeepKillingTargetItems.get(i)).getStatus() == 3) {
						((OptimizeItem) mDeepKillingTargetItems.get(i)).setStatus(1);
					} else if (((OptimizeItem) mDeepKillingTargetItems.get(i)).getStatus() == 1) {
						((OptimizeItem) mDeepKillingTargetItems.get(i)).isCancelable();
					}
				}
			}
			BackgroundWorker.getInstance().sendMessage(1,
					((SoftPkgItem) temp).getUid(), 2000L);
			mDeepKillingTargetItems.remove(temp);
		}
		mAdapter.notifyDataSetChanged();
		refreshButtonState();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page time starts here and is measured in reportPageDuration when the action button is
		// pressed.
		mPageStartTime = System.currentTimeMillis();
		StatisticsReporter.report(getApplicationContext(), (byte) 3);
		mAdapter.notifyDataSetChanged();
		LogUtil.debug(TAG, "mAutoKillStart = " + mAutokillStart);
		// When a kill run was in progress on return, the soft item just handled is dropped and the
		// next package is requested.
		if (mAutokillStart) {
			killNextSoftItem();
			processKillQueue();
		}
	}
	
	@Override
	public void onBindSuccess () {
		LogUtil.debug(TAG, " bindSuccess ");
		try {
			if (batteryService != null) {
				// The accessibility flag is read once per bind; a RemoteException leaves the
				// previous value.
				mIsAccok = batteryService.isAccessibilityConnected();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private boolean isRestartScan(){
		return mFrom == PageTarget.RST_SMART_CARD_TO_SCAN.getCode();
	}
	
	private boolean isSmartPowerSavingOn() {
		
		// Both the smart-saving setting and a connected accessibility service are needed; either
		// one alone gives false.
		if(SettingsConfig.getInstance(this).isSmartPowerSaving()&& mIsAccok){
			return true; 
		}
		return false;
	}

	/**
	 * Counts items with status 1 across the whole sorted list; for example statuses 1, 2, 1 give
	 * 2.
	 */
	private int countCheckedItems() {
		int doneItems = 0;
		
		for (Iterator i = getOnekeyItems().iterator(); i.hasNext();) {
			OptimizeItem tmp = (OptimizeItem) i.next();
			if (tmp.getStatus() == 1) {
				doneItems++;
			}
		}
		
		return doneItems;
	}
	
	private int countDeepKillItems() {
		int count = 0;
		// The count is taken under the lock so it cannot interleave with a rebuild of the queue in
		// onScanProgressUpdate or onClick.
		synchronized (mLock) {
			for (Iterator j = mDeepKillingTargetItems.iterator(); j.hasNext();) {
				OptimizeItem tmpSoft = (OptimizeItem)j.next();
				if (tmpSoft.getStatus() == 1) {
					count++;
				}
			}
			return count;
		}

	}
	
	/**
	 * Sends a kill request for the first checked soft item.
	 *
	 * @return the package name sent, or an empty string if none is left
	 */
	private String nextKillPackage() {
		String tmpPackage = "";
		synchronized (mLock)
		{
			LogUtil.debug(TAG, "the size of mDeepKillingTargetItems: " + mDeepKillingTargetItems.size());
			
			// Scans the queue in order and skips items that are not soft packages, so a queue
			// filled with every item from onScanProgressUpdate still yields only packages.
			for (Iterator i = mDeepKillingTargetItems.iterator(); i.hasNext();) {
			 	OptimizeItem item = (OptimizeItem) i.next();
				if (!(item instanceof SoftPkgItem)) {
					continue;
				}
				LogUtil.debug(TAG, "checking item " + ((SoftPkgItem)item).getPackageName() + ", status: " + item.getStatus());
				if (item.getStatus() == 1) {
					// Message 3 carries the package name in obj; only the first checked soft item
					// is sent, and the method returns right after.
					Message message = Message.obtain(mHandler, 3);	
					tmpPackage = ((SoftPkgItem)item).getPackageName();
					message.obj = tmpPackage;
					LogUtil.debug(TAG, "sending KILL_PKG for package " + tmpPackage);
					mHandler.sendMessage(message);
					return tmpPackage;
				}
			}
			// An empty string tells processKillQueue that nothing checked is left to kill.
			return "";
		}
	}
	
	private void processKillQueue() {
		// One step of the queued kill loop: it either ends the run and opens the results, or posts
		// the next package and updates the floating tip.
		String nextKillPkgName = nextKillPackage();
		if (TextUtils.isEmpty(nextKillPkgName)) {
			mActionButton.setEnabled(false);
			mListView.setEnabled(false);
			openResults();
			mAutokillStart = false;
		} else {
			// Trace with package A returned four times running: the counter goes 0, 1, 2, 3, so
			// the stop branch is taken on the fourth request, after message 3 for it has already
			// been posted.
			if (nextKillPkgName.equals(mPreviousPackage)) {
				mSamePkgKillTimes++;
			} else {
				mSamePkgKillTimes = 0;
			}
			// give up after the same package was requested more than twice in a row
			if (mSamePkgKillTimes > 2) {
				// On a stall the overlay is hidden and the list and button become usable again, so
				// the user can change the selection and press again.
				FloatViewManager.getInstance(getApplicationContext()).hide();
				mActionButton.setEnabled(true);
				mListView.setEnabled(true);
				mAutokillStart = false;
			} else {
				// The floating view shows how many checked targets remain in the queue.
				FloatViewManager.getInstance(getApplicationContext()).setCleanTips(countDeepKillItems());
			}
		}
		// Stored even when empty, so a later run starts counting repeats afresh.
		mPreviousPackage = nextKillPkgName;
	}

	private void initOptimizePopupMenu() {
		ImageView view = mTitleBar.getActionView();
        view.setVisibility(View.VISIBLE);
        view.setBackgroundResource(R.drawable.menu_more_selector);
        // The optimize variant leaves mMenuDot and the other dot views unset; only
        // initMainPopupMenu assigns them.
        view.setOnClickListener(new PopupOpenClickListener(this));

        LayoutInflater mLayoutInflater = getLayoutInflater();
        mPopMenu = mLayoutInflater.inflate(R.layout.popup_menu_optimize, null);
        mPopMenu.setOnKeyListener(new PopupMenuKeyListener(this));
        mPopMenu.findViewById(R.id.menu_white_list).setOnClickListener(new WhiteListClickListener(this));

		mPopupWindow = new PopupWindow(this);
		mPopupWindow.setContentView(mPopMenu);
		mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopupWindow.setAnimationStyle(R.style.menushow);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popup_menu_bg));
		mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
	}

	private void initMainPopupMenu() {
		ImageView view = mTitleBar.getActionView();
        view.setVisibility(View.VISIBLE);
        view.setBackgroundResource(R.drawable.menu_more_selector);
        // Every menu row here routes to onClick, which tells the rows apart by view id.
        view.setOnClickListener(new MenuButtonClickListener(this));

		LayoutInflater mLayoutInflater = getLayoutInflater();
		mPopMenu = mLayoutInflater.inflate(R.layout.popup_menu_main, null);
		mPopMenu.setOnKeyListener(new MenuKeyListener(this));
		mPopMenu.findViewById(R.id.menu_white_list).setOnClickListener(this);
		mPopMenu.findViewById(R.id.menu_settings).setOnClickListener(this);
		mPopMenu.findViewById(R.id.menu_help_us).setOnClickListener(this);
		mPopMenu.findViewById(R.id.icon_menu_update_layout).setOnClickListener(this);
		mPopMenu.findViewById(R.id.icon_menu_rating_layout).setOnClickListener(this);
		mPopMenu.findViewById(R.id.icon_menu_feedback_layout).setOnClickListener(this);
		mPopMenu.findViewById(R.id.icon_menu_about_layout).setOnClickListener(this);
		mPopMenu.findViewById(R.id.menu_join_us).setOnClickListener(this);
		
		// mMenuDot is looked up in the activity layout, while the other dots come from the
		// inflated popup.
		mMenuDot = (ImageView) findViewById(R.id.icon_menu_dot);
		mUpdateDot = (ImageView) mPopMenu.findViewById(R.id.icon_menu_update_dot);
		mRatingDot = (ImageView) mPopMenu.findViewById(R.id.icon_menu_rating_dot);
		mFeedbackDot = (ImageView) mPopMenu.findViewById(R.id.icon_menu_feedback_dot);
		mAboutDot = (ImageView) mPopMenu.findViewById(R.id.icon_menu_about_dot);
		
		mPopupWindow = new PopupWindow(this);
		mPopupWindow.setContentView(mPopMenu);
		mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopupWindow.setAnimationStyle(R.style.menushow);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_menu_bg));
		mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 82 is KeyEvent.KEYCODE_MENU; the event is consumed after the popup opens under the
		// action image.
		switch (keyCode) {
		case MENU_PRESSED:
			mPopupWindow.showAsDropDown(findViewById(R.id.action_img));
			mPopupWindow.update();
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void checkBluetoothShown() {
		// Statistic 11 is sent once for each Bluetooth item in the list, not once per screen.
		for (Iterator i = getOnekeyItems().iterator(); i.hasNext();) {
			OptimizeItem tmp = (OptimizeItem) i.next();
			if (tmp instanceof BluetoothItem) {
				StatisticsReporter.report(getApplicationContext(), (byte) 11);
			}
		}
	}

	private void reportBluetoothClick(OptimizeItem item) {
		if (item != null && item instanceof BluetoothItem) {
			StatisticsReporter.report(getApplicationContext(), (byte) 12);
		}
	}

	private void reportOneKeyItems() {
		
		Context appcontext = getApplicationContext();
		// Only soft package items are reported: status 2 as 0 and status 1 as 1; items with other
		// statuses send nothing.
		for (int i = (getOnekeyItems().size() - 1); i >= 0; i--) {
			OptimizeItem tmp = (OptimizeItem) getOnekeyItems().get(i);
			if (tmp instanceof SoftPkgItem) {
				SoftPkgItem pkg = (SoftPkgItem) tmp;
				if (tmp.getStatus() == 2) {
					EventReporter.reportOneKey(appcontext, pkg.getPackageName(), 0);
				} else if (tmp.getStatus() == 1) {
					EventReporter.reportOneKey(appcontext, pkg.getPackageName(), 1);
				}
			} 
		}
		
	}

	private void removeFinishedItems() {
		// Walking from the end keeps the indices of unvisited items valid while status-2 items are
		// removed.
		for (int i = (getOnekeyItems().size() - 1); i >= 0; i--) {
			OptimizeItem tmp = (OptimizeItem) getOnekeyItems().get(i);
			if (tmp.getStatus() == 2) {
				LogUtil.debug(TAG, "removing mOnekeyItems item " + i);
				getOnekeyItems().remove(tmp);
			}
		}
		mDisplayItems.clear();
		mDisplayItems.addAll(getOnekeyItems());
		// The adapter gets the pruned list and is attached again so the list view rebuilds its
		// rows from it.
		mAdapter.setItems(getOnekeyItems());
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onScanProgressUpdate(boolean finished) {
		// Rebuilds every derived list from the manager's current items; the finished flag is not
		// read.
		refreshItems();
		LogUtil.debug(TAG, "size of mOnekeyItems : " + getOnekeyItems().size() + " in onScanProgressUpdate()");
		mDisplayItems.clear();
		mDisplayItems.addAll(getOnekeyItems());
		// The queue is replaced with every item, soft or not; nextKillPackage filters the soft
		// ones later.
		synchronized (mLock) {
			mDeepKillingTargetItems.clear();
			mDeepKillingTargetItems.addAll(getOnekeyItems());
		}
		// The list is a fresh copy that may hold newly found items, so the listener is attached
		// again before the button state is recomputed.
		attachItemListeners();
		refreshButtonState();
		mAdapter.setItems(getOnekeyItems());
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Makes this activity the listener of each item in the current list, so status changes arrive
	 * at onItemChanged.
	 */
	public void attachItemListeners() {
		for (Iterator i = getOnekeyItems().iterator(); i.hasNext();) {
			OptimizeItem tmp = (OptimizeItem) i.next();
			tmp.setItemListener(this);
		}
	}

	private void reportPageDuration() {
		// Only whole seconds are reported, so a visit shorter than one second sends nothing.
		mPageDuration = System.currentTimeMillis() - mPageStartTime;
		if ((mPageDuration / 1000) > 0) {
			new DurationReporter(this.getApplicationContext(), 0, 0, (int)(mPageDuration / 1000), 0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.opt_btn) {
			reportPageDuration();
			StatisticsReporter.report(getApplicationContext(), (byte) 4);
			reportOneKeyItems();
			LogUtil.debug(TAG, "mHasSoftChecked:" + mHasSoftChecked + ", isSmartPowerSavingEnabled(): " + isSmartPowerSavingOn() + ", mIsAccok:" + mIsAccok + ", mHasChecked:" + mHasChecked);
			// Taken before the kill flow changes the items, so the results screen sees the
			// selection as it was when the button was pressed.
			mCheckedCount = countCheckedItems();
			mCheckedExtendTime = mExtendTime;
			// With nothing checked the screen goes straight to onFinish, with no kill flow.
			if (mHasChecked == false) {
				onFinish();
			} else {
				LogUtil.debug(TAG, "mHasSoftChecked:" + mHasSoftChecked);
				// In smart mode the queue is rebuilt with exactly the items whose status is 1 when
				// the button is pressed.
				if (isSmartPowerSavingOn()) {
					synchronized (mLock) {
						mDeepKillingTargetItems.clear();
						Iterator iter = getOnekeyItems().iterator();
						while (iter.hasNext()) {
							OptimizeItem item = (OptimizeItem)iter.next();
							if (item.getStatus() == 1) {
								mDeepKillingTargetItems.add(item);
							}
						}
					}
				}
				// After the flow starts the list and button are disabled and hidden, so the
				// selection cannot change mid-run.
				startKillFlow();
				mListView.setEnabled(false);
				mActionButton.setEnabled(false);
				mActionButton.setTextColor(R.color.btn_disable);
				mActionButton.clearAnimation();
				mActionButton.setVisibility(View.GONE);
	
                // Watches the manager's full item list, not just the checked items.
                RestartProcessScanner.startRestartMonitor(mScanManager.getItems());
			}

		} else if (v.getId() == R.id.menu_layout) {
			new ClickReporter(this.getApplicationContext(), ClickTarget.MENU, mMenuDot.getVisibility() == View.VISIBLE);
			mPopupWindow.showAsDropDown(findViewById(R.id.menu));
			mPopupWindow.update();
			EventReporter.reportEvent(CMBatteryApp.getApp(), "sh_menu");
			StatisticsReporter.report(getApplicationContext(), (byte) 13);
			
		} else if (v.getId() == R.id.menu_white_list) {
			Intent intent = new Intent(this, WhiteAppListActivity.class);
			startActivity(intent);
			// On SDK 19 the scale-up transition is skipped and the default one is used.
			if (DeviceInfo.getSdkVersion() != 19) {
				overridePendingTransition(R.anim.activity_scale_up_enter, R.anim.activity_scale_up_exit);
			}
			mPopupWindow.dismiss();
			new ClickReporter(this.getApplicationContext(), ClickTarget.SAVING_IGNORE_LIST, false);
		} else if (v.getId() == R.id.menu_settings) {
			Intent intent = new Intent(this, MainSettingActivity.class);
			startActivity(intent);
			if (DeviceInfo.getSdkVersion() != 19) {
				overridePendingTransition(R.anim.activity_scale_up_enter, R.anim.activity_scale_up_exit);
			}
			mPopupWindow.dismiss();
			new ClickReporter(this.getApplicationContext(), ClickTarget.SETTINGS, false);
		} else if (v.getId() == R.id.menu_help_us) {

			// Without a help intent, HelpUtil opens the help page.
			Intent intent = HelpUtil.getFeedbackIntent(getApplicationContext());
			if (intent == null) {
				HelpUtil.openHelpPage(getApplicationContext());
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			mPopupWindow.dismiss();
			new ClickReporter(this.getApplicationContext(), ClickTarget.HELP_US_TRANSLATE, false);
		} else if (v.getId() == R.id.menu_join_us) {
			JoinBetaHelper.joinBeta(this);
			mPopupWindow.dismiss();
			new ClickReporter(this.getApplicationContext(), ClickTarget.JOIN_BETA_USER, false);
		} else if (v.getId() == R.id.icon_menu_update_layout) {
			final String packageName = getPackageName();
			final String typeField = "market://details?id=";
			// Tries the store app's market link first, then falls back to the web page of the same
			// package when no activity handles it.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(typeField + packageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			}
			mPopupWindow.dismiss();
			new ClickReporter(this.getApplicationContext(), ClickTarget.UPDATE, mUpdateDot.getVisibility() == View.VISIBLE);
		} else if (v.getId() == R.id.icon_menu_rating_layout) {
			Intent intent = new Intent(this, RatingDialogActivity.class);
			startActivity(intent);
			mPopupWindow.dismiss();
			new ClickReporter(this.getApplicationContext(), ClickTarget.RATE, mRatingDot.getVisibility() == View.VISIBLE);
		} else if (v.getId() == R.id.icon_menu_feedback_layout) {
			// Several mail apps: a chooser dialog; exactly one: an email is sent through it; none:
			// the beta join flow is used instead.
			int mailClientNum = FeedbackHelper.countMailApps(this.getApplicationContext());
			if (mailClientNum > 1) {
				FeedbackHelper.showFeedbackDialog(this);
			} else if (mailClientNum > 0) {
				FeedbackHelper.sendFeedbackEmail(this.getApplicationContext());
			} else {
				JoinBetaHelper.joinBeta(this);
			}
			mPopupWindow.dismiss();
			new ClickReporter(this.getApplicationContext(), ClickTarget.FEEDBACK, mFeedbackDot.getVisibility() == View.VISIBLE);
		} else if (v.getId() == R.id.icon_menu_about_layout) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			mPopupWindow.dismiss();
			new ClickReporter(this.getApplicationContext(), ClickTarget.ABOUT, mAboutDot.getVisibility() == View.VISIBLE);
		}
	}

	private void startKillFlow() {
		// Status-2 items are removed and the result listener is set before scanning starts, so the
		// scan reports into a pruned list.
		removeFinishedItems();			
		mScanManager.setResultListener(new ScanRefreshCallback(this));
		mScanManager.startScanning();
	}

	@Override
	public void onFinish() {
		// with smart power saving on, the remaining checked items are killed first
		if (!isSmartPowerSavingOn() || countDeepKillItems() <= 0) {
			// For example: smart mode off gives the results at once; smart mode on with two queued
			// items at status 1 waits for the kill loop to empty.
			openResults();
		}
	}
	
	private void openResults() {
		Intent intent = new Intent(this, OptimizeResultsActivity.class);
		// The results screen gets the source, and the checked count and the extend time taken on
		// the button press (an accessibility run changes the items before it ends).
		intent.putExtra("from", mFrom);
		intent.putExtra("checked", mCheckedCount);
		intent.putExtra("extend_time", mCheckedExtendTime);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_scale_down_enter, R.anim.activity_scale_down_exit);
		
		LogUtil.debug(TAG, "finish OptimizeActivity in onOnekeyDone()");
		// finish() follows startActivity, so back from the results does not return to this screen.
		this.finish();
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Each branch starts the next stage, so the order is fixed: slide in, row fade, button in;
		// on back, button out, then list out, then close.
		if (animation == mInAnim) {
			mListView.setAdapter(mAdapter);
			// A delay of 0.4 starts each row's fade 40% of the fade duration after the previous
			// row.
			LayoutAnimationController lac = new LayoutAnimationController(
					mAlphaInAnim, 0.4f);
			mListView.setLayoutAnimation(lac);
			mListView.startLayoutAnimation();
			mListView.setLayoutAnimationListener(this);
		} else if (animation == mAlphaInAnim) {
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.startAnimation(mBtnInAnim);
			bindPushLayout();
		} else if (animation == mBtnOutAnim) {
			mOutAnim.setAnimationListener(this);
			mListView.startAnimation(mOutAnim);
		} else if (animation == mOutAnim) {
			// The exit chain ends here with the default back handling, because this class's own
			// onBackPressed only starts the animation.
			super.onBackPressed();
		}
	}
	
    public void bindPushLayout() {
        // Called once the rows and button are shown, so the push layout works with a filled list.
        mContentLayout.bindListView(mTitle, mContainerContent, mListView);
    }

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * change button state.
	 * 
	 */
	private boolean refreshButtonState() {
		// The loop stops as soon as both a checked item and a checked soft item have been seen,
		// since neither flag can change after that.
		mHasChecked = false;
		mHasSoftChecked = false;
		for (Iterator i = getOnekeyItems().iterator(); i.hasNext();) {
			OptimizeItem tmp = (OptimizeItem) i.next();
			boolean checked = tmp.getStatus() == 1 ? true : false;
			mHasChecked = mHasChecked || checked;
			if (checked && tmp instanceof SoftPkgItem) {
				mHasSoftChecked=true;
			}
			if (mHasChecked && mHasSoftChecked) {
				break;
			}
		}
		int checkedItems = countCheckedItems();
		animateExtendTime(checkedItems);
		mActionButton.setBackgroundResource(R.drawable.bottom_btn_selector);
		mActionButton.setText(R.string.buttom_extend_time);

		// The button stays visible but is made unclickable with gray text when nothing has status
		// 1.
		if (checkedItems == 0) {
			mActionButton.setClickable(false);
			mActionButton.setTextColor(getApplicationContext().getResources().getColor(R.color.settings_itemcolor_gray_title));
		} else {
			mActionButton.setClickable(true);
			mActionButton.setTextColor(getApplicationContext().getResources().getColor(R.color.settings_itemcolor_title));
		}
		return mHasChecked;
	}
	
	private TextView mDes;
	private void updateRemainingTime() {
		// The text is the title string followed by a space and the formatted estimate computed
		// from the current battery level.
		float temp = TimeEstimatorFacade.estimateTime(BatteryMonitor.getBatteryValue("level"), true);
		RemainingTimeCalculator tmp = new RemainingTimeCalculator(temp, 0.4F);
		String text = getString(R.string.result_remain_time_title) + tmp.appendText(" ").formatTime().toText();
		mDes.setText(text);
	}

	private synchronized void animateExtendTime(int checkedItems) {
		boolean needDelay = false;
		long delayTime = 0;

		// The first call makes the handler and uses no delay, so the starting value appears at
		// once; later calls are spaced 15 ms per step.
		if (null == mExtendHandler) {
			mExtendHandler = new TimeHandler(mTitle);
			needDelay = true;
		}
		LogUtil.debugWithFlag(false, TAG, "updateExtentTime, isFirstTimeEnter = " + needDelay);
		int targetExtendTime = BatteryTimeEstimator.calcTotalDuration(mScanManager.getItems(), BatteryMonitor.getBatteryValue("level"));

		if (needDelay) {
			delayTime = 0L;
		} else {
			delayTime = 15L;
		}

		// step the displayed time one unit per message towards the target
		int count = 0;
		// Example: shown 10, target 13, delay 15: messages 11, 12 and 13 are posted at 15, 30 and
		// 45 ms, leaving mExtendTime at 13.
		if (mExtendTime < targetExtendTime) {
			while (mExtendTime < targetExtendTime) {
				count++;
				mExtendTime++;
				mExtendHandler.sendEmptyMessageDelayed(mExtendTime, count * delayTime);
			}

		} else if (mExtendTime > targetExtendTime) {
			while (mExtendTime > targetExtendTime) {
				count++;
				mExtendTime--;
				mExtendHandler.sendEmptyMessageDelayed(mExtendTime, count * delayTime);
			}
		} else {
			// When the values already match, the same value is posted once so the title is redrawn
			// anyway.
			mExtendHandler.sendEmptyMessageDelayed(mExtendTime, delayTime);
		}
	}

	private void updateTitle(int size) {
		// The count is prefixed with two spaces and followed by the drain-item string.
		mTitleBar.setTitle("  " + size + this.getString(R.string.result_drain_item));
		mTitleBar.setVisibility(View.VISIBLE);
		mTitleBar.setImageViewVisble(View.GONE);
	}
	
	private boolean checkRevivable() {
		// Keeps the soft targets whose package is in the manager's white list and sets them back
		// to status 1, drops the other soft targets, and leaves non-soft items in the queue; the
		// return value tells whether any was kept.
		ArrayList revivableList = mScanManager.getWhiteList();
		boolean found = false;		
		for (Iterator i = revivableList.iterator(); i.hasNext();) {			
		    Log.d(TAG, "revivable list item: " + (String)i.next());
		}
		synchronized (mLock) {
			// Removals are gathered first and applied after the walk, because removing from the
			// list while its iterator runs would throw ConcurrentModificationException.
			ArrayList itemsToRemove = new ArrayList();
			for (Iterator j = mDeepKillingTargetItems.iterator(); j.hasNext();) {
				OptimizeItem tmpSoft = (OptimizeItem)j.next();
				if (tmpSoft instanceof SoftPkgItem) {
					if (revivableList.contains(((SoftPkgItem)tmpSoft).getPackageName())) {
						found = true;				
						LogUtil.debug(TAG, "keep RunningSoftItem of package " + ((SoftPkgItem)tmpSoft).getPackageName() + " in mDeepKillingTargetItems");
						tmpSoft.setStatus(1);
					} else {
						LogUtil.debug(TAG, "record package " + ((SoftPkgItem)tmpSoft).getPackageName() + " as ready to be removed in mDeepKillingTargetItems");
						itemsToRemove.add(tmpSoft);
					}
				}
			}
			for (Iterator it = itemsToRemove.iterator(); it.hasNext();) {
				OptimizeItem item = (OptimizeItem)it.next();
				mDeepKillingTargetItems.remove(item);
			}
			LogUtil.debug(TAG, "the size of mDeepKillingTargetItems: " + mDeepKillingTargetItems.size());
		}
		// The button state is recomputed because statuses may have been set back to 1 above.
		refreshButtonState();
		return found;
	}

	@Override
	public void onItemChanged(OptimizeItem item) {
		// Called for each item status change; a Bluetooth item also sends statistic 12.
		reportBluetoothClick(item);
		refreshButtonState();
	}
	
	private boolean isInWhiteList(String pkgName) {
		// Looks up the stored state for the package and accepts it when AppEntry counts that state
		// as a valid priority.
		return AppEntry.isValidPriority(WhiteAppsConfig.getInstance(getApplication()).getAppState(pkgName).state);
	}

    WhiteListDialog         whiteListDialog;
	public void showWhiteListDialog(final Activity ctx, final SoftPkgItem item,
			final View view) {
		// The dialog is built once with the first activity passed in; later calls only rebind the
		// listener and the item, and show it if it is hidden.
		if (whiteListDialog == null) {
            whiteListDialog = new WhiteListDialog(ctx);
        }
		whiteListDialog.setListener(new WhitelistConfirmListener(this, item, ctx));
		whiteListDialog.bindData(item);

		if (!whiteListDialog.isShowing()) {
            whiteListDialog.show();
        }
	}

	@Override
	public void onBackPressed() {
		// A visible button means the screen is idle, so back runs the exit animations; otherwise
		// the screen finishes at once.
		if (mActionButton.getVisibility() == View.VISIBLE) {
			mActionButton.startAnimation(mBtnOutAnim);
			mActionButton.setVisibility(View.GONE);
		} else {
			LogUtil.debug(TAG, "finish OptimizeActivity in onBackPressed()");
			this.finish();
		}
	}

	@Override
	public void updateBatteryInfo(BatteryInfo status) {
	}

	@Override
	public void onStatusChanged(int progress) {
		// Prunes status-2 items, refreshes the button, and posts message 5; the progress value is
		// not used.
		removeFinishedItems();
		refreshButtonState();
		mHandler.sendEmptyMessage(5);
	}

	public static ArrayList sortItems(ArrayList items) {
		// ArrayList.clone is shallow, so the sorted result shares item objects with the manager
		// while its order stays untouched.
		ArrayList sortItems = (ArrayList) items.clone();
		StringBuilder oldBuilder = new StringBuilder();
		StringBuilder newBuilder = new StringBuilder();
		for (Iterator i = sortItems.iterator(); i.hasNext();) {
			OptimizeItem tmp = (OptimizeItem) i.next();
			oldBuilder.append(tmp.getTitle()).append(",");
			int state = tmp.getStatus();
			if (state == 1) {
				newBuilder.append(tmp.getTitle()).append(",");
			}
		}
		// Only this sort decides the result order; the title strings built around it are not
		// returned.
		Collections.sort(sortItems, new ItemPriorityComparator());
		StringBuilder sortBuidler = new StringBuilder();
		for (Iterator i = sortItems.iterator(); i.hasNext();) {
			OptimizeItem tmp = (OptimizeItem) i.next();
			sortBuidler.append(tmp.getTitle()).append(",");
		}
		return sortItems;
	}

	private void refreshItems() {
		// Each call replaces mAllItems with a new list, which is why callers resync mDisplayItems
		// and the adapter afterwards.
		mAllItems = sortItems(mScanManager.getItems());
	}

	private ArrayList getOnekeyItems() {
		return mAllItems;
	}
	
	private void reportNotifyClick() {
		Context ctx = this.getApplicationContext();
		CMBatteryApp.sendCloseSystemDialogs(null);
		// The extra defaults to true, giving 1; an explicit false gives 2, which also cancels all
		// battery notifications.
		int clickFlag = this.getIntent().getBooleanExtra("click_from_merge_notification", true) ? 1 : 2;
		if (clickFlag == 2) {
			BatteryNotifier.cancelAll(ctx);
		}
		int clickArea = this.getIntent().getIntExtra("click_area", 2);
		int scen = this.getIntent().getIntExtra("scenario", 1);
		// Type is 5 when the status-bar setting is on and 1 otherwise; click area and scenario
		// default to 2 and 1.
		int type = SettingsConfig.getInstance(ctx).isStatusbarEnabled() ? 5 : 1;
		new BatteryReporter(ctx, (byte) 1,
			(byte) type, (byte) clickFlag, (byte) scen,
			(byte) 3, (byte) clickArea);
		new ClickReporter(getApplicationContext(), (byte) 8, (byte)0, (byte)0);
	}
}
