/*
 * Lists the optimize items the manager has selected, leaving out those at status 4, and lets the
 * user stop the package items one at a time. In optimizing mode, clicking the action button posts
 * the first status-1 package to the handler and shows the floating view. After that, every
 * onResume while waiting posts the next package, and when none is left the list slides out.
 * onResume also enters optimizing mode whenever the battery service reports its accessibility
 * connection. The public static accessors give helper classes such as the handler, list listener
 * and dialog callback access to the private state.
 */
package com.alterel.battery.optimize.result;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.MainActivity;
import com.alterel.battery.R;
import com.alterel.battery.view.KTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AnimIds;
import unnamed.BaseBatteryActivity;
import unnamed.BatteryInfo;
import unnamed.BatteryPolicies;
import unnamed.BatteryServiceApi;
import unnamed.ColorIds;
import unnamed.DrawableIds;
import unnamed.EventReporter;
import unnamed.FloatViewManager;
import unnamed.ItemClickListener2;
import unnamed.KillConfirmCallback;
import unnamed.LayoutIds;
import unnamed.ListActionListener;
import unnamed.ListAnimationType;
import unnamed.ListDecorator;
import unnamed.ListItemAnimation;
import unnamed.LogUtil;
import unnamed.OnItemStatusListener;
import unnamed.OptimizeAdapter;
import unnamed.OptimizeItem;
import unnamed.OptimizeManager;
import unnamed.OptimizeMoreHandler;
import unnamed.PageTarget;
import unnamed.ResourceIds;
import unnamed.SoftPkgItem;
import unnamed.StringIds;
import unnamed.SystemDetailTip;
import unnamed.WhiteListDialog;

@Deprecated
public class OptimizeMoreActivity extends BaseBatteryActivity implements View.OnClickListener,
		OnItemStatusListener
{
	private TextView drainTitle;
	private TextView drainSummary;
	private Button actionButton;
	private KTitle titleBar;
	private View backButton;
	private View nameView;
	private View guideLayout;

	private View tipPopupView;
	private View tipPopupMain;
	private Button cancelButton;
	private Button saveButton;
	private PopupWindow menuPopup;

	private final int stateIdle = 0;
    private final int stateRunning = 1;
    private final int stateDone = 2;
    private final int stateStopping = 3;
	private Animation fadeInAnimation, fadeOutAnimation;

	private ListView listView = null;
	private OptimizeAdapter listAdapter;
	private ListDecorator slideAnimator;
	private OptimizeManager optimizeManager;
	/**
	 * The list the screen works on. onCreate copies its item objects into originalItems, and
	 * onResume later points items at originalItems itself.
	 */
	private ArrayList items;
	private ArrayList originalItems;

	/**
	 * Set by helpers through setPendingItem. onResume reports it once and then clears it.
	 */
	private OptimizeItem pendingItem;
	private ArrayList slideOutItems;
	/**
	 * Holds the package name that onResume dispatched last, or "" when nothing was left to
	 * dispatch.
	 */
	private String lastProcessName;
	/**
	 * Counts consecutive resumes that dispatched the same package again. A value above 2 hides the
	 * floating view, and the next resume falls back to showGoBackState.
	 */
	private int unchangedCount = 0;
	/**
	 * Pending count taken in onCreate. The cancel button compares it with the current count.
	 */
	private int optimizeStep;

	/**
	 * True only between showGoBackState2 and showGoBackState. It decides whether the action button
	 * starts dispatching or leaves for the results page.
	 */
	private boolean isOptimizing = false;
	/**
	 * Set when the first package is dispatched. It makes every following onResume dispatch the
	 * next package.
	 */
	private boolean isWaitingResult = false;
	private boolean hasActiveItem;

	private Handler handler = new OptimizeMoreHandler(this);
	private String extraText = "";

	public static OptimizeItem setPendingItem(OptimizeMoreActivity activity, OptimizeItem item)
	{
		activity.pendingItem = item;
		return item;
	}

	public static BatteryServiceApi getController(OptimizeMoreActivity activity)
	{
		return activity.batteryService;
	}

	public static Handler getHandler(OptimizeMoreActivity activity)
	{
		return activity.handler;
	}

	public static ArrayList getOriginalItems(OptimizeMoreActivity activity)
	{
		return activity.originalItems;
	}

	public static OptimizeManager getManager(OptimizeMoreActivity activity)
	{
		return activity.optimizeManager;
	}

	public static Button getActionButton(OptimizeMoreActivity activity)
	{
		return activity.actionButton;
	}

	public static ListView getListView(OptimizeMoreActivity activity)
	{
		return activity.listView;
	}

	public static void goToResults(OptimizeMoreActivity activity)
	{
		activity.goToResultsPage();
	}

	public static ArrayList getItems(OptimizeMoreActivity activity)
	{
		return activity.items;
	}

	public static ListDecorator getSlideAnimator(OptimizeMoreActivity activity)
	{
		return activity.slideAnimator;
	}

	public static OptimizeAdapter getListAdapter(OptimizeMoreActivity activity)
	{
		return activity.listAdapter;
	}

	/**
	 * Returns true when any item, of any type, has status 1.
	 */
	public static boolean callRefreshActionButton(OptimizeMoreActivity activity)
	{
		return activity.updateActionButton();
	}

	@Override
	public void onBindSuccess()
	{
		LogUtil.debug("OptimizeMoreActivity", " bindSuccess ");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutIds layoutIds = BatteryPolicies.HEALTH_RULE;
		setContentView(R.layout.activity_optimize_more);
		// Init variables
		this.slideOutItems = new ArrayList();
		this.originalItems = new ArrayList();
		this.items = new ArrayList();

		// Init view resources
		ResourceIds resourceIds = BatteryPolicies.PLUGGED_RULE;
		this.titleBar = (KTitle) findViewById(R.id.k_title);
		ColorIds colorIds = BatteryPolicies.SCREEN_RULE;
		this.titleBar.setTitleShadow(4, 0, 3, R.color.optimize_title_shadow_blue);
		this.backButton = this.titleBar.getBackButton();
		this.backButton.setOnClickListener(this);
		this.nameView = this.titleBar.getNameTv();
		this.nameView.setOnClickListener(this);
		
		ResourceIds resourceIds1 = BatteryPolicies.PLUGGED_RULE;
		this.drainTitle = (TextView) findViewById(R.id.drain_title);
		
		ResourceIds resourceIds2 = BatteryPolicies.PLUGGED_RULE;
		this.drainSummary = (TextView) findViewById(R.id.drain_summary);
		Typeface tf = Typeface.create("sans-serif",
				android.graphics.Typeface.NORMAL);
		this.drainTitle.setTypeface(tf);

		// Init root state guide layout
		ResourceIds resourceIds3 = BatteryPolicies.PLUGGED_RULE;
		guideLayout = findViewById(R.id.guide_ll);

		optimizeManager = OptimizeManager.getInstance(getApplicationContext());

		ResourceIds resourceIds4 = BatteryPolicies.PLUGGED_RULE;
		this.listView = (ListView) findViewById(R.id.opt_list);
		this.listView.setOnItemClickListener(new ItemClickListener2(this));
		
		ResourceIds resourceIds5 = BatteryPolicies.PLUGGED_RULE;
		this.actionButton = (Button) findViewById(R.id.opt_btn);
		this.actionButton.setTypeface(tf);
		this.actionButton.setOnClickListener(this);

		// Do build items
		this.items = buildItemList();
		// originalItems receives the same item objects in a separate list, so a status change on
		// one item shows through both lists.
		this.originalItems.addAll(this.items);
		// Every package item in the starting list is reported once as a start event.
		Iterator localIterator = this.items.iterator();
		while (localIterator.hasNext())
		{
			 OptimizeItem localOptimizeItem = (OptimizeItem) localIterator.next();
			 if (localOptimizeItem instanceof SoftPkgItem)
					EventReporter.reportSoftStart(getApplicationContext(),
							((SoftPkgItem) localOptimizeItem).getPackageName());
		}

		// Init adapter
		this.listAdapter = new OptimizeAdapter(this.items, 1);
		// The decorator wraps the adapter and plays the slide-out animations that prepareSlideOut
		// starts.
		this.slideAnimator = new ListDecorator(this.listAdapter,
				new ListActionListener(this, null));
		this.slideAnimator.bindListView(this.listView);
		this.listView.setAdapter(this.listAdapter);

		ResourceIds resourceIds6 = BatteryPolicies.PLUGGED_RULE;
		this.tipPopupView = findViewById(R.id.tip_prompt_popup);
		
		ResourceIds resourceIds7 = BatteryPolicies.PLUGGED_RULE;
		this.tipPopupMain = findViewById(R.id.tip_prompt_popup_main);
		
		ResourceIds resourceIds8 = BatteryPolicies.PLUGGED_RULE;
		this.cancelButton = (Button) findViewById(R.id.btn_cancel);
		
		ResourceIds resourceIds9 = BatteryPolicies.PLUGGED_RULE;
		this.saveButton = (Button) findViewById(R.id.btn_save);
		this.cancelButton.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);

		// This snapshot lets the cancel button tell whether the manager's pending count changed
		// while the screen was open.
		optimizeStep = optimizeManager.getPendingCount();

		// Init animations
		loadAnimations();
		
		EventReporter.reportEvent(CMBatteryApp.getApp(), "sh_optmore_activity");
		
		HashMap optMap = new HashMap();
		int[] count = optimizeManager.getCounts();
		optMap.put("s_opt", "" + count[0]);
		optMap.put("s_more", "" + count[1]);

		// Reported only when both counts are nonzero: counts {3, 0} produce no event.
		if (!(count[0] == 0 || count[1] == 0)) {
			EventReporter.reportWithAction(CMBatteryApp.getApp(), "da_opt_counts", optMap);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (menuPopup != null){
				ResourceIds resourceIds = BatteryPolicies.PLUGGED_RULE;
				menuPopup.showAsDropDown(
						findViewById(R.id.action_img));
				menuPopup.update();
			}
			// The menu key is always consumed, even when there is no popup to show, so it never
			// reaches the default handling.
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	private void loadAnimations() {
		AnimIds animIds = BatteryPolicies.LEVEL_RULE;
		this.fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.root_tips_fade_in);
		AnimIds animIds1 = BatteryPolicies.LEVEL_RULE;
		this.fadeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.root_tips_fade_out);
	}

	@Override
	public void onClick(View paramView) {
		if (paramView == actionButton) {
			// When not in optimizing mode, or when no item has status 1, the button just leaves
			// for the results page.
			if (!isOptimizing || countActiveItems() == 0) {
				goToResultsPage();
				return;
			} else {
				// Once this is set, each return to this activity through onResume dispatches the
				// next package.
				isWaitingResult = true;
				
				// Start optimize
				String pkg = dispatchNextPackage();
				FloatViewManager floatViewManager = FloatViewManager.getInstance(getApplicationContext());
				floatViewManager.show();
				// countActiveItems counts items of any type at status 1, while dispatchNextPackage
				// picks only package items.
				floatViewManager.setCleanTips(countActiveItems());
			}
		} else if (paramView == saveButton) {
			toggleTipPopup();
		} else if (paramView == cancelButton) {
			// Both branches open the results page with from=MORE. With an unchanged pending count
			// it finishes first and then starts; otherwise goToResultsPage starts first and then
			// finishes.
			if (OptimizeMoreActivity.this.optimizeStep == OptimizeMoreActivity.this.optimizeManager
					.getPendingCount()) {
				finish();
				Intent localIntent = new Intent(OptimizeMoreActivity.this,
						OptimizeResultsActivity.class);
				localIntent.putExtra("from", PageTarget.MORE.getCode());
				startActivity(localIntent);
			} else {
				goToResultsPage();
			}
		}else if (paramView == this.backButton || paramView == this.nameView)  {
			Intent localIntent = new Intent(OptimizeMoreActivity.this,
					OptimizeResultsActivity.class);
			localIntent.putExtra("from", PageTarget.MORE.getCode());
			startActivity(localIntent);
			finish();
		}
	}

	@Override
	public void finish() {
		// Every finish, including those from onClick and goToResultsPage, plays the scale-down
		// transition. overridePendingTransition has to follow the finish call to apply to it.
		super.finish();
		AnimIds animIds = BatteryPolicies.LEVEL_RULE;
		AnimIds animIds1 = BatteryPolicies.LEVEL_RULE;
		overridePendingTransition(R.anim.activity_scale_down_enter, R.anim.activity_scale_down_exit);
	}

	private void toggleTipPopup() {
		// Only GONE counts as hidden, so the popup opens from GONE and closes from any other
		// visibility.
		if (this.tipPopupView.getVisibility() == View.GONE) {

			AnimIds animIds = BatteryPolicies.LEVEL_RULE;
			Animation fadeIn = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.opt_more_tip_main_fade_in);
			AnimIds animIds1 = BatteryPolicies.LEVEL_RULE;
			Animation translateIn = AnimationUtils.loadAnimation(
					getApplicationContext(),
					R.anim.opt_more_tip_translate_in);
			tipPopupView.startAnimation(fadeIn);
			tipPopupMain.startAnimation(translateIn);
			tipPopupMain.setVisibility(View.VISIBLE);
			tipPopupView.setVisibility(View.VISIBLE);
			// A clickable overlay takes the taps that land on it while the tip is shown.
			tipPopupView.setClickable(true);

		} else {

			AnimIds animIds = BatteryPolicies.LEVEL_RULE;
			Animation fadeOut = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.opt_more_tip_main_fade_out);
			AnimIds animIds1 = BatteryPolicies.LEVEL_RULE;
			Animation translateOut = AnimationUtils.loadAnimation(
					getApplicationContext(),
					R.anim.opt_more_tip_translate_out);
			tipPopupMain.startAnimation(translateOut);
			tipPopupView.startAnimation(fadeOut);
			tipPopupView.setClickable(false);
			tipPopupView.setVisibility(View.GONE);
			tipPopupMain.setVisibility(View.GONE);
		}
	}

	private void goToResultsPage() {
		Intent intent = new Intent(this, OptimizeResultsActivity.class);
		intent.putExtra("from", PageTarget.MORE.getCode());
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Any exception, including one from a null batteryService, is ignored so that the floating
		// view is still hidden.
		try {
			this.batteryService.setAutoKillEnabled(false);
		} catch (Exception localRemoteException) {
		}
		FloatViewManager.getInstance(getApplicationContext()).hide();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		SystemDetailTip.getInstance(getApplicationContext()).hide("OptimizeMoreActivity_onResume");
		
		// The hand-started kill is reported once here; clearing the item below keeps later resumes
		// from reporting it again.
		if ((this.pendingItem != null)
				&& ((this.pendingItem instanceof SoftPkgItem))) {
			boolean cancelable = this.pendingItem.isCancelable();
			EventReporter.reportBooleanExtra(CMBatteryApp.getApp(), "cl_optmore_byhand",
					Boolean.valueOf(cancelable),
					((SoftPkgItem) this.pendingItem).getPackageName());

			EventReporter.reportSoftKill(getApplicationContext(),
					((SoftPkgItem) this.pendingItem).getPackageName());
		}
		this.pendingItem = null;
		
		boolean bConnected = false;
		try {
			// batteryService is null while not bound, and bConnected then stays false.
			if (this.batteryService != null) {
				bConnected = this.batteryService.isAccessibilityConnected();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		LogUtil.debug("OptimizeMoreActivity", " auto service:  "
				+ bConnected);
		// Clearing sStarted limits the event to one report each time MainActivity sets the flag.
		if (bConnected && MainActivity.sStarted) {
			EventReporter.reportEvent(this, "su_accessilibity");
			MainActivity.sStarted = false;
		}

		// Connected: items now points at originalItems, package items at status 3 return to 1, and
		// optimizing mode turns on.
		if (bConnected) {
			items = originalItems;
			showGoBackState2();

            //设置副标题
            StringIds stringIds = BatteryPolicies.STATUS_RULE;
            drainSummary.setText(R.string.opt_draining_root_more_opt_desc);
            //设置按钮文字
            StringIds stringIds1 = BatteryPolicies.STATUS_RULE;
            actionButton.setText(R.string.opt_close_all_btn_root);
			actionButton.setEnabled(true);
			listView.setEnabled(true);
		}

		// After the same package came back three times, this resume drops to showGoBackState. That
		// call clears isWaitingResult, so the dispatch below is skipped.
		if (unchangedCount <= 2) {
			updateActionButton();
		} else {
			showGoBackState();
		}

		if (isWaitingResult) {
			String pkg = dispatchNextPackage();
			// An empty name means no package item at status 1 is left. Waiting ends, the controls
			// are disabled and the list slides out.
			if (TextUtils.isEmpty(pkg)) {
				isWaitingResult = false;
				FloatViewManager.getInstance(getApplicationContext()).hide();
				actionButton.setEnabled(false);
				listView.setEnabled(false);
				prepareSlideOut();
			} else {
				// dispatchNextPackage does not change any status, so an item still at status 1 is
				// returned again. Dispatching "a" four times in a row gives counts 1, 2 and 3, and
				// at 3 the floating view is hidden.
				if (pkg.equals(lastProcessName)) {
					unchangedCount++;
				} else {
					unchangedCount = 0;
				}

				if (unchangedCount > 2) {
					FloatViewManager.getInstance(getApplicationContext()).hide();
				} else {
					FloatViewManager.getInstance(getApplicationContext()).setCleanTips(countActiveItems());
				}
			}
			lastProcessName = pkg;
		}
	}
	
	// Call from onResume only.
	private void showGoBackState() 
    { 
        isWaitingResult = false;
        isOptimizing = false;
        unchangedCount = 0;
        StringIds stringIds = BatteryPolicies.STATUS_RULE;
        actionButton.setText(R.string.btn_go_back);
        // Reset the status of package items still waiting to be stopped
        Iterator i = items.iterator();
        while (i.hasNext()) {
        	OptimizeItem item = (OptimizeItem)i.next();
        	if (item.getStatus() == 1 
        			&& item instanceof SoftPkgItem) {
        		item.setStatus(3);
        	}
        }
        listAdapter.notifyDataSetChanged();
    }

	/**
	 * Keeps the manager's selected items in their order and drops those at status 4. The loop
	 * returns once the iterator runs out, and an empty selection gives an empty list.
	 */
	public ArrayList buildItemList() {
		ArrayList localArrayList = new ArrayList();
		Iterator localIterator = optimizeManager.getSelectedItems().iterator();
		while (true) {
			if (!localIterator.hasNext())
				return localArrayList;
			OptimizeItem localOptimizeItem = (OptimizeItem) localIterator.next();
			if (localOptimizeItem.getStatus() != 4)
				localArrayList.add(localOptimizeItem);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
        // This only updates what getIntent returns; the item list and views are not rebuilt.
        setIntent(intent);
    }
    
    /**
     * Adds one animation per item, keyed by its position: statuses [4, 1, 2] give a left slide at
     * 0 and up slides at 1 and 2. The animation starts only when the list is non-empty.
     */
    private void prepareSlideOut() {
		int index = 0;
		Iterator it = items.iterator();
		while (it.hasNext()) {
			OptimizeItem item = (OptimizeItem) it.next();
			if (item.getStatus() == 4) {
				slideOutItems.add(new ListItemAnimation(index,
						ListAnimationType.SLIDE_LEFT_OUT));
			} else {
				slideOutItems.add(new ListItemAnimation(index,
						ListAnimationType.SLIDE_UP_OUT));
			}
			index++;
		}

		if (slideOutItems.size() > 0 && items.size() > 0) {
			slideAnimator.startAnimation(slideOutItems);
		}
	}
    
    /**
     * Picks the first package item at status 1 in list order. It posts a what=1 message carrying
     * the package name to the handler and returns that name, or "" when there is none.
     */
    private String dispatchNextPackage() {
        Iterator i = items.iterator();
        String pkg = "";
        while (i.hasNext()) {
            OptimizeItem item = (OptimizeItem)i.next();
            if (item.getStatus() == 1 
                    && item instanceof SoftPkgItem) {
            	Message msg = Message.obtain(handler, 1);
            	pkg = ((SoftPkgItem)item).getPackageName();
            	msg.obj = pkg;
                handler.sendMessage(msg);
                return pkg;
            }
        }
        return pkg;
    }
    
    private int countActiveItems() {
		int cnt = 0;
		Iterator it = items.iterator();
		while (it.hasNext()) {
			OptimizeItem item = (OptimizeItem) it.next();
			if (item.getStatus() == 1) {
				cnt++;
			}
		}
		return cnt;
	}
    
 	/**
 	 * Package items at status 3 go back to 1, optimizing mode turns on, and every item gets this
 	 * activity as its listener before the button is refreshed.
 	 */
 	private void showGoBackState2() {
 		Iterator i = items.iterator();
 		while (i.hasNext()) {
 			OptimizeItem item = (OptimizeItem)i.next();
 			if (item instanceof SoftPkgItem) {
 				if (item.getStatus() == 3) {
 					item.setStatus(1);
 				} else if (item.getStatus() == 1) {
 					item.isCancelable();
 				}
 			}
 		}
 		isOptimizing = true;
 		listAdapter.notifyDataSetChanged();
 		// isOptimizing was just set to true, so the listeners are attached on every call.
 		if (isOptimizing) {
 			attachListeners();
 		}
 		updateActionButton();
 	}
 	
 	public void attachListeners() {
 		Iterator i = items.iterator();
 		while (i.hasNext()) {
 			OptimizeItem item = (OptimizeItem)i.next();
 			// Each item then reports its changes to onItemChanged, which keeps the action button's
 			// text current.
 			item.setItemListener(this);
 		}
 	}
 	
 	/**
	 * 
	 * @return - if we have a item to optimize
	 */
	private boolean updateActionButton() {
		// Scans every item, of any type. A single item at status 1 is enough to choose the
		// close-all text.
		hasActiveItem = false;
		Iterator it = items.iterator();
		while (it.hasNext()) {
			OptimizeItem item = (OptimizeItem) it.next();
			if (item.getStatus() == 1) {
				hasActiveItem = true;
			}
			if (item.getStatus() == 4) {
			}
		}
		// Both branches set the same background; only the text differs.
		if (!hasActiveItem) {
			DrawableIds drawableIds = BatteryPolicies.VOLTAGE_RULE;
			actionButton.setBackgroundResource(R.drawable.bottom_btn_selector);
			StringIds stringIds = BatteryPolicies.STATUS_RULE;
			actionButton.setText(R.string.btn_back);
		} else {
			DrawableIds drawableIds = BatteryPolicies.VOLTAGE_RULE;
			actionButton.setBackgroundResource(R.drawable.bottom_btn_selector);
			StringIds stringIds = BatteryPolicies.STATUS_RULE;
			actionButton.setText(R.string.opt_close_all_btn_root);
		}
		return hasActiveItem;
	}
	
	@Override
	public void onBackPressed() {
		Intent localIntent = new Intent(OptimizeMoreActivity.this,
				OptimizeResultsActivity.class);
		localIntent.putExtra("from", PageTarget.MORE.getCode());
		startActivity(localIntent);
		finish();
		super.onBackPressed();
	}
	
	WhiteListDialog actionPopup;
	public void showItemMenu(Activity paramContext, SoftPkgItem paramSoftPkgItem,
			View paramView) {
		// One dialog is created on first use and kept, along with the context from that first
		// call. Its listener and data are rebound each time, and it is shown only when not already
		// showing.
		if (actionPopup == null)
			actionPopup = new WhiteListDialog(paramContext);
		
		actionPopup.setListener(new KillConfirmCallback(this, paramSoftPkgItem,
				paramView, paramContext));
		actionPopup.bindData(paramSoftPkgItem);
		if (!actionPopup.isShowing())
			actionPopup.show();
	}

	@Override
	public void onItemChanged(OptimizeItem item) {
		// Each status change on an attached item refreshes the action button.
		updateActionButton();
	}
	
	@Override
	public void updateBatteryInfo(BatteryInfo batteryInfo) {
		
	}
}
