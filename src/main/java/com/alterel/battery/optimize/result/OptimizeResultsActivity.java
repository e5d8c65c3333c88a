/*
 * Shows the results page after an optimization run. It counts down the estimated battery time,
 * lists result cards and may offer a gift box and a popup menu. onCreate builds the views, reads
 * the extras "from", "checked" and "extend_time", fills a CardManager with three cards, and
 * registers a receiver for force-stop and uninstall broadcasts. When the window gains focus while
 * the ResultsAnimator is unlocked, it extends and restarts the countdown, rewrites the extend text
 * and posts a delayed refresh. SplashActivity.isFromSplash gates the menu, back-key behaviour and
 * gift box margin, and static accessors let helper classes reach private state.
 */
package com.alterel.battery.optimize.result;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.MainActivity;
import com.alterel.battery.R;
import com.alterel.battery.SplashActivity;
import com.alterel.battery.rating.RatingDialogActivity;
import com.alterel.battery.settings.AboutActivity;
import com.alterel.battery.settings.MainSettingActivity;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;
import com.alterel.battery.view.KTitle;
import com.alterel.battery.view.ui.FastCountdownView;

import unnamed.AdDialog;
import unnamed.AlphaClickListener;
import unnamed.ActionImageClickListener;
import unnamed.BaseBatteryActivity;
import unnamed.BatteryInfo;
import unnamed.BatteryMonitor;
import unnamed.BatteryTimeEstimator;
import unnamed.JoinBetaHelper;
import unnamed.CardManager;
import unnamed.CardSize;
import unnamed.ClickReporter;
import unnamed.ClickTarget;
import unnamed.CommonConfig;
import unnamed.DeviceInfo;
import unnamed.DisplayUtil;
import unnamed.DrainRankCard;
import unnamed.DurationReporter;
import unnamed.EventReporter;
import unnamed.FeedbackHelper;
import unnamed.ForceStopReceiver;
import unnamed.GiftBoxConfig;
import unnamed.HelpUtil;
import unnamed.LogUtil;
import unnamed.MenuKeyListener2;
import unnamed.NetworkUtils;
import unnamed.NotificationHelper3;
import unnamed.OptimizeManager;
import unnamed.PageTarget;
import unnamed.RankLayoutManager;
import unnamed.RemainingTimeCalculator;
import unnamed.ResultsAnimator;
import unnamed.ResultsRefreshRunnable;
import unnamed.ScreenSaverCard;
import unnamed.SmartSavingCard;
import unnamed.StatisticsReporter;
import unnamed.StatsReporter;
import unnamed.TimeEstimatorFacade;

/**
 * The activity is also the click listener for the close button and for every popup menu entry, so
 * onClick dispatches on the clicked view's id.
 */
public class OptimizeResultsActivity extends BaseBatteryActivity implements
		View.OnClickListener {

	private KTitle titleBar;
	private View resultBackground;

	/**
	 * Shared OptimizeManager obtained with the application context, so it does not hold this
	 * activity.
	 */
	private OptimizeManager batteryHelper;

	private FastCountdownView countdownView;
	private LinearLayout extendTimeLayout;
	private RelativeLayout resultTimeLayout;
	private TextView extendTimeValue;
	private RelativeLayout resultCheckLayout;
	private ImageView flagView;
	private Button closeButton;
	
	/**
	 * Stays null unless the page was opened from the splash screen, because only initMenu creates
	 * it.
	 */
	private PopupWindow menuWindow;
	/**
	 * Set only when the card list gets the full adapter layout; while false, the first unlocked
	 * focus change marks the animator as animated.
	 */
	private boolean hasCardAdapter = false;
	private View parentView;

	private RecyclerView cardList;
	private CardManager cardManager;

	/**
	 * Set in onResume and read in onPause, so each visible stretch is timed on its own.
	 */
	private long pageStartTime;
	private long pageDuration;

	/**
	 * Page code taken from the "from" extra; PageTarget.NONE's code when the extra is absent.
	 */
	private int fromSource;
	/**
	 * Zero means the extend text shows batteryLevel; any other value shows extendTime with hours
	 * and minutes.
	 */
	public int checked;
	private int extendTime;
	private int titleHeight;
	/**
	 * Holds the time estimate TimeEstimatorFacade gives for the current level, not the raw level
	 * itself.
	 */
	private float batteryLevel;
	private ResultsAnimator cardPresenter;
	private LinearLayout giftBoxLayout;
	private View popupMenuView;
	private ImageView menuDot;
	private ImageView updateDot;
	private ImageView ratingDot;
	private ImageView feedbackDot;
	private ImageView aboutDot;
	/**
	 * Created while the activity is being constructed, so it posts to the main thread; onDestroy
	 * drops everything queued on it.
	 */
	private final Handler refreshHandler = new Handler();

	/**
	 * Static accessors through which the page's listeners, animator and receiver reach its state.
	 */
	public static KTitle getTitleBar(OptimizeResultsActivity activity) {
		return activity.titleBar;
	}

	public static boolean hasCardAdapter(OptimizeResultsActivity activity) {
		return activity.hasCardAdapter;
	}

	public static ResultsAnimator getCardList(OptimizeResultsActivity activity) {
		return activity.cardPresenter;
	}

	public static RelativeLayout getResultTimeLayout(OptimizeResultsActivity activity) {
		return activity.resultTimeLayout;
	}

	public static LinearLayout getExtendTimeLayout(OptimizeResultsActivity activity) {
		return activity.extendTimeLayout;
	}

	public static FastCountdownView getCountdownView(OptimizeResultsActivity activity) {
		return activity.countdownView;
	}

	public static RelativeLayout getResultCheckLayout(OptimizeResultsActivity activity) {
		return activity.resultCheckLayout;
	}

	/**
	 * Lets ResultsRefreshRunnable and similar helpers restart the countdown from outside the
	 * class.
	 */
	public static void refreshBatteryLevel(OptimizeResultsActivity activity) {
		activity.refreshBatteryLevel();
	}

	/**
	 * Called once the results finish loading; it only adjusts the gift box margin.
	 */
	public static void finishLoading(OptimizeResultsActivity activity) {
		activity.adjustGiftBoxMargin();
	}

	public static OptimizeManager getBatteryHelper(OptimizeResultsActivity activity) {
		return activity.batteryHelper;
	}

	public static int getTitleHeight(OptimizeResultsActivity activity) {
		return activity.titleHeight;
	}

	public static int getExtendTime(OptimizeResultsActivity activity) {
		return activity.extendTime;
	}

	/**
	 * Helpers can change extendTime before calling refreshBatteryLevel or updateExtendTextOf, and
	 * both read the new value.
	 */
	public static void setExtendTime(OptimizeResultsActivity activity, int extendTime) {
		activity.extendTime = extendTime;
	}

	public static void updateExtendTextOf(OptimizeResultsActivity activity) {
		activity.updateExtendText();
	}

	/**
	 * The id under which BatteryNotifier posts its drain alerts; a stopped app clears it.
	 */
	public static int getNotificationId(OptimizeResultsActivity activity) {
		return 2;
	}

	public static Button getCloseButton(OptimizeResultsActivity activity) {
		return activity.closeButton;
	}

	/**
	 * Reports the gift box click before its dialog opens.
	 */
	public static void prepareAdDialog(OptimizeResultsActivity activity) {
		activity.showGiftBoxClaimed();
	}

	public static PopupWindow getMenuWindow(OptimizeResultsActivity activity) {
		return activity.menuWindow;
	}

	public static View getParentView(OptimizeResultsActivity activity) {
		return activity.parentView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_power_results);
		
		batteryHelper = OptimizeManager.getInstance(this.getApplicationContext());
		// initViews has to come before initBatteryLevel and handleIntent, because both use views
		// it looks up (countdownView, closeButton, cardList, resultBackground).
		initViews();
		bindClickListeners();
		initBatteryLevel();
		registerReceiver2();
		// handleIntent also creates cardManager, which onResume, onPause and onDestroy use without
		// a null check.
		handleIntent(getIntent());

		// Without this call menuWindow and the dot views stay null, so the menu branches of
		// onClick depend on it.
		if (SplashActivity.isFromSplash) {
			initMenu();
		}
		EventReporter.reportEvent(CMBatteryApp.getApp(), "sh_optresults_activity");
		CommonConfig.getInstance(this).incrementOptimizeCount();
	}
	
	/**
	 * Registered on the application context instead of the activity, so it outlives the page
	 * unless unregisterReceiver2 runs in onDestroy.
	 */
	private void registerReceiver2(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alterel.battery.APP_FORCE_STOP_COMPLETED");
		filter.addAction("com.alterel.battery.APP_UNINSTALL_COMPLETED");
		CMBatteryApp.getApp().registerReceiver(screenReceiver, filter);
	}
	
	private void unregisterReceiver2(){
		if (screenReceiver != null) {
			CMBatteryApp.getApp().unregisterReceiver(screenReceiver);
		}
	}
	
	/**
	 * Created as a field initializer, so it already exists when onCreate calls registerReceiver2.
	 */
	private BroadcastReceiver screenReceiver = new ForceStopReceiver(this);
	
	private void initViews() {
		parentView = findViewById(R.id.parent);
		
		countdownView = (FastCountdownView)findViewById(R.id.time);
		titleBar = (KTitle)findViewById(R.id.k_title);
		titleBar.setTitleShadow(4.0f, 0.0f, 3.0f, R.color.optimize_title_shadow_blue);
		if(SplashActivity.isFromSplash) {
			titleBar.setTitle("  Power Keeper");
			titleBar.setImageViewVisble(View.GONE);
		}
		// Mode 0 is MeasureSpec.UNSPECIFIED, so the title bar reports its natural height before
		// any layout pass has run.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		titleBar.measure(widthSpec, heightSpec);
		// Cached for helpers through getTitleHeight, since getHeight would still be zero during
		// onCreate.
		titleHeight = titleBar.getMeasuredHeight();
		
		Typeface font = Typeface.create("sans-serif", Typeface.NORMAL);
		
		closeButton = (Button)findViewById(R.id.btn_close);
		closeButton.setTypeface(font);
		
		extendTimeLayout = (LinearLayout)findViewById(R.id.extend_time_layout);
		resultTimeLayout = (RelativeLayout)findViewById(R.id.result_time_layout);
		resultCheckLayout = (RelativeLayout)findViewById(R.id.result_check_layout);
		extendTimeValue = (TextView)findViewById(R.id.extend_time_value);
		flagView = (ImageView)findViewById(R.id.iv_flag);
		
		resultBackground = findViewById(R.id.ll_result_bg);
		
		cardList = (RecyclerView)findViewById(R.id.result_card_view);
		cardList.setLayoutManager(new RankLayoutManager(this.getApplicationContext()));
		
		// Passes the screen height to ResultsAnimator with the card list it animates.
		cardPresenter = new ResultsAnimator(this, cardList, DeviceInfo.getScreenHeight(this));
		
		initGiftBox();
	}
	
	private void initGiftBox() {
		giftBoxLayout = (LinearLayout) findViewById(R.id.giftBoxRegion);
		
		boolean s = false;
        // The gift box needs a positive daily limit with today's count below it; for example, with
        // a limit of 3 and 3 dialogs already shown it stays hidden.
        int i = GiftBoxConfig.getMaxDailyShowCount();
        if ((i > 0) && (AdDialog.getDailyShowCount() < i))
            s = true;
        
        // It is also hidden when the remote switch is zero or negative or there is no network;
        // INVISIBLE keeps its layout space.
        if ((GiftBoxConfig.getGiftBoxSwitch() <= 0) || !s || !NetworkUtils.isNetworkConnected(this)) {
        	giftBoxLayout.setVisibility(View.INVISIBLE);
        } else {
        	// A show event is reported only when the box is actually made visible.
        	showGiftBoxRedeem();
        	giftBoxLayout.setOnClickListener(new AlphaClickListener(this, i));
        }
	}
	
	private void showGiftBoxRedeem() {
		// Builds a stats record for the results page, gift box entry and show action; the
		// constructor call alone does the reporting.
		new StatsReporter(this, (byte) StatsReporter.PAGE_RESULTS, (byte) StatsReporter.ACTION_SHOW, (byte) StatsReporter.ENTRY_GIFT_BOX, 0, (byte) 0, (byte) 0);
	}
	
	private void showGiftBoxClaimed() {
		new StatsReporter(this, (byte) StatsReporter.PAGE_RESULTS, (byte) StatsReporter.ACTION_CLICK, (byte) StatsReporter.ENTRY_GIFT_BOX, 0, (byte) 0, (byte) 0);
	}
	
	private void bindClickListeners() {
		closeButton.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, so cardManager must already exist from onCreate.
		cardManager.onPause();
		pageDuration = System.currentTimeMillis() - pageStartTime;
		// Only whole seconds are reported: 2500 ms is sent as 2 and 800 ms is not sent at all.
		if(pageDuration / 1000 > 0){
			new DurationReporter(this.getApplicationContext(), 0, 0, 0, (int)(pageDuration / 1000));
		}
		// Stops running card animations so they do not continue while the page is hidden.
		cardPresenter.cancelAll();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cardManager.onDestroy();
		// A null token removes every pending ResultsRefreshRunnable, so none can fire after the
		// views are gone.
		refreshHandler.removeCallbacksAndMessages(null);
		unregisterReceiver2();
		if (SplashActivity.isFromSplash) {
			// Applies only when opened from the splash screen.
			DrainRankCard.resetCountdown();
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// batteryService comes from the base class and may not be bound yet; when it is bound
			// and reports no accessibility connection, charging is set to true on it.
			if(batteryService != null){
				LogUtil.debug("OptimizeResultsActivity", "mBatteryService:" + batteryService.toString());
				if(!batteryService.isAccessibilityConnected()) {
					batteryService.setCharging(true);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		cardManager.onResume();
		pageStartTime = System.currentTimeMillis();
		// Reported on every resume, including a return from a menu screen.
		StatisticsReporter.reportResultsPage(getApplicationContext(), cardManager, fromSource);
	}
	

	@Override
	public void onClick(View v) {
		// Runs before the id dispatch; it finishes the page only for a click on parentView when
		// not opened from the splash screen.
		reportOtherViewClick(v);
		
		if (v.getId() == R.id.btn_close) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			
			// SDK 19 keeps the default animation; every other version uses the scale-down
			// transition.
			if(DeviceInfo.getSdkVersion() != 19){
				this.overridePendingTransition(R.anim.activity_scale_down_enter, R.anim.activity_scale_down_exit);
			}
			EventReporter.reportEvent(CMBatteryApp.getApp(), "cl_opr_btn");
			StatisticsReporter.reportButtonClick(getApplicationContext(), (byte) 6);
		}else if(v.getId() == R.id.menu_layout){
			// The flag records whether the menu dot was visible at the moment of the click.
			new ClickReporter(getApplicationContext(), ClickTarget.MENU, 
					menuDot.getVisibility() == View.VISIBLE);
			// Anchored to the title's menu view; update refreshes the popup after it is shown.
			menuWindow.showAsDropDown(findViewById(R.id.menu));
			menuWindow.update();
			EventReporter.reportEvent(CMBatteryApp.getApp(), "sh_menu");
			StatisticsReporter.reportButtonClick(getApplicationContext(), (byte) 13);
		} else if (v.getId() == R.id.menu_white_list) {
			startActivity(new Intent(this, WhiteAppListActivity.class));
			if(DeviceInfo.getSdkVersion() != 19){
				this.overridePendingTransition(R.anim.activity_scale_up_enter, R.anim.activity_scale_up_exit);
			}
			
			menuWindow.dismiss();
			new ClickReporter(getApplicationContext(), ClickTarget.SAVING_IGNORE_LIST, false);
		} else if (v.getId() == R.id.menu_settings) {
			startActivity(new Intent(this, MainSettingActivity.class));
			if(DeviceInfo.getSdkVersion() != 19){
				this.overridePendingTransition(R.anim.activity_scale_up_enter, R.anim.activity_scale_up_exit);
			}
			
			menuWindow.dismiss();
			new ClickReporter(getApplicationContext(), ClickTarget.SETTINGS, false);
		} else if (v.getId() == R.id.menu_help_us) {
            Intent helpIntent = HelpUtil.getFeedbackIntent(getApplicationContext());
            // With no feedback intent the help page opens instead; otherwise the intent gets
            // NEW_TASK before it starts.
            if (helpIntent == null)
                HelpUtil.openHelpPage(this.getApplicationContext());
            else {
            	helpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(helpIntent);
            }
            
            menuWindow.dismiss();
            new ClickReporter(getApplicationContext(), ClickTarget.HELP_US_TRANSLATE, false);
		} else if(v.getId() == R.id.menu_join_us){
			JoinBetaHelper.joinBeta(OptimizeResultsActivity.this);
			
			menuWindow.dismiss();
			new ClickReporter(getApplicationContext(), ClickTarget.JOIN_BETA_USER, false);
		} else if(v.getId() == R.id.icon_menu_update_layout){
			final String appPackageName = getPackageName();
			Intent updateIntent;
			 
			// The market scheme opens the store app; if no activity handles it, the
			// ActivityNotFoundException falls back to the web store page for the same package.
			try {
				updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
				startActivity(updateIntent);
			} catch (ActivityNotFoundException anfe) {
				updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
				startActivity(updateIntent);
			}
			
			menuWindow.dismiss();
			new ClickReporter(getApplicationContext(), ClickTarget.UPDATE, 
					updateDot.getVisibility() == View.VISIBLE);
		} else if(v.getId() == R.id.icon_menu_rating_layout){
			Intent intent = new Intent(this, RatingDialogActivity.class);
			startActivity(intent);
			
			menuWindow.dismiss();
			new ClickReporter(getApplicationContext(), ClickTarget.RATE, 
					ratingDot.getVisibility() == View.VISIBLE);
		} else if(v.getId() == R.id.icon_menu_feedback_layout){
			// More than one mail app shows a chooser dialog, exactly one sends the email directly,
			// and none falls back to the beta-join flow.
			int feedbackAppsCount = FeedbackHelper.countMailApps(this.getApplicationContext());
            if (feedbackAppsCount > 1) {
                FeedbackHelper.showFeedbackDialog(this);
            } else if(feedbackAppsCount > 0) {
                FeedbackHelper.sendFeedbackEmail(this.getApplicationContext());
            } else {
            	JoinBetaHelper.joinBeta(OptimizeResultsActivity.this);
            }
            
            menuWindow.dismiss();
            new ClickReporter(getApplicationContext(), ClickTarget.FEEDBACK, 
            		feedbackDot.getVisibility() == View.VISIBLE);
		} else if(v.getId() == R.id.icon_menu_about_layout){
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			menuWindow.dismiss();
			new ClickReporter(getApplicationContext(), ClickTarget.ABOUT, 
					aboutDot.getVisibility() == View.VISIBLE);
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            // Back is always consumed. Unless opened from the splash screen, MainActivity is
            // brought forward with CLEAR_TOP, which removes any activities above an existing
            // instance, before this page finishes.
            case KeyEvent.KEYCODE_BACK:
            	if(!SplashActivity.isFromSplash) {
            		Intent intent = new Intent(this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
            	}
                finish();
                handled = true;
                break;
            default:
            	// Other keys keep the default handling and its result.
            	handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.debug("OptimizeResultsActivity", "onNewIntent");
		if(intent != null){
			// A true "accessibility_enabled" extra makes the app close open system dialogs.
			if (intent.getBooleanExtra("accessibility_enabled", false)) {
				CMBatteryApp.sendCloseSystemDialogs(null);
			}
		}
	}

	@Override
	public void onBindSuccess() {

	}

	@Override
	public void updateBatteryInfo(BatteryInfo batteryInfo) {

	}

	private void initBatteryLevel(){
		// Estimates time from the current battery level; the cast truncates, so an estimate of
		// 123.9 is shown as 123.
		batteryLevel = TimeEstimatorFacade.estimateTime(BatteryMonitor.getBatteryValue(BatteryManager.EXTRA_LEVEL), true);

		countdownView.setTime((int) batteryLevel, 1);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		LogUtil.log(false, "OptimizeResultsActivity", "onWindowFocusChanged!");
		super.onWindowFocusChanged(hasFocus);
		if (!cardPresenter.getLocked()) {
			refreshBatteryLevel();
			updateExtendText();

			// Passes the bound batteryService, which may still be null, to NotificationHelper3 for
			// its delayed work.
			NotificationHelper3.runDelayed(this, batteryService);

			if (!hasCardAdapter) {
				ResultsAnimator.setAnimated(cardPresenter, true);
			}
			
			// Delayed by the animator's current delay so the refresh comes after its animation;
			// onDestroy removes it if still pending.
			refreshHandler.postDelayed(new ResultsRefreshRunnable(this),
					cardPresenter.getDelay());
		}

	}

	private void updateExtendText() {
		if (checked == 0) {
			// The batteryLevel estimate is written with a space separator; a nonzero checked
			// formats extendTime with hours and minutes instead.
			RemainingTimeCalculator res1 = new RemainingTimeCalculator(batteryLevel, 0.5f);
			extendTimeValue.setText(res1.setSeparator(" ").build());
		} else {
			RemainingTimeCalculator res1 = new RemainingTimeCalculator(extendTime, 0.5f);
			extendTimeValue.setText(res1.useDefaultSeparator().showHours().showMinutes().build());
		}
	}

	private void refreshBatteryLevel() {
		BatteryMonitor.getBatteryValue(BatteryManager.EXTRA_LEVEL);
		// Adds extendTime to the estimate through BatteryTimeEstimator, then restarts the
		// countdown from extendTime, so a helper's setExtendTime takes effect here.
		BatteryTimeEstimator.extendTimeBy(this, extendTime);

		countdownView.startCountdown(extendTime, 1000, null, 1);
	}

	private void handleIntent(Intent intent) {
		// fromSource is read from the argument, while checked and extend_time come from
		// getIntent(); these match only because onCreate passes getIntent().
		fromSource = intent.getIntExtra("from", PageTarget.NONE.getCode());
		checked = getIntent().getIntExtra("checked", 0);
		extendTime = getIntent().getIntExtra("extend_time", 0);

		// Runs before the cards are built.
		batteryHelper.markRestartItems();

		cardManager = new CardManager(this.getApplicationContext());
		cardManager.addCard(new DrainRankCard(this.getApplicationContext()));
		cardManager.addCard(new SmartSavingCard(this.getApplicationContext(), this));
		cardManager.addCard(new ScreenSaverCard(this.getApplicationContext()));

		// With no cards only the close button and a background colour are shown; no adapter is
		// set.
		if (!cardManager.hasCards()) {
			closeButton.setVisibility(View.VISIBLE);
			cardList.setBackgroundResource(R.color.result_recycle_bg);
		} else {
			// A single small card keeps a transparent list background and leaves hasCardAdapter
			// false. Any other mix clears the result background, uses the list colour and sets the
			// flag.
			if (cardManager.getCardCount() == 1
					&& cardManager.countCards(CardSize.SMALL_CARD) == 1) {
				cardList.setAdapter(cardManager.getAdapter());
				cardList.setBackgroundColor(0);
			} else {
				cardList.setBackgroundResource(R.color.result_recycle_bg);
				resultBackground.setBackgroundDrawable(null);
				cardList.setAdapter(cardManager.getAdapter());
				hasCardAdapter = true;
			}
		}
		
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	private void reportOtherViewClick(View v) {
		// Acts only when v is parentView, which is never closeButton, so the first test just
		// excludes the close button explicitly.
		if (v != closeButton && v == parentView) {
			StatisticsReporter.reportOtherClick(getApplicationContext(), (byte) 4);
			LogUtil.log(false, "OptimizeResultsActivity",
					"reportViewClicked(), click other view! v:" + v);
			if(!SplashActivity.isFromSplash) {
				finish();
			}
		}
	}

	/**
	 * batteryService comes from the base class. A RemoteException is only logged.
	 */
	public void setRemoteLevel(int level){
		try {
			this.batteryService.setBatteryLevel(level);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns what isAccessibilityConnected reports, despite the method name; false when the
	 * remote call throws. Needs batteryService to be bound.
	 */
	public boolean isRemoteCharging(){
		try {
			return this.batteryService.isAccessibilityConnected();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private void initMenu() {
		final ImageView menuView = titleBar.getActionView();
		menuView.setVisibility(View.VISIBLE);
		menuView.setBackgroundResource(R.drawable.menu_more_selector);
		// The title's action view opens the menu through ActionImageClickListener; the popup
		// entries below all route to onClick.
		menuView.setOnClickListener(new ActionImageClickListener(this));
		
		
		LayoutInflater layoutInflater = getLayoutInflater();
		
		popupMenuView = layoutInflater.inflate(R.layout.popup_menu_main, null);
		// Key events on the popup content go to MenuKeyListener2, for example to close the menu
		// from the keyboard.
		popupMenuView.setOnKeyListener(new MenuKeyListener2(this));
		popupMenuView.findViewById(R.id.menu_white_list).setOnClickListener(this);
		popupMenuView.findViewById(R.id.menu_settings).setOnClickListener(this);
		popupMenuView.findViewById(R.id.menu_help_us).setOnClickListener(this);
		popupMenuView.findViewById(R.id.icon_menu_update_layout).setOnClickListener(this);
		popupMenuView.findViewById(R.id.icon_menu_rating_layout).setOnClickListener(this);
		popupMenuView.findViewById(R.id.icon_menu_feedback_layout).setOnClickListener(this);
		popupMenuView.findViewById(R.id.icon_menu_about_layout).setOnClickListener(this);
		popupMenuView.findViewById(R.id.menu_join_us).setOnClickListener(this);
		
		// The menu dot lives in the activity layout, while the other four dots are looked up
		// inside the inflated popup.
		menuDot = (ImageView)findViewById(R.id.icon_menu_dot);
		updateDot = (ImageView)popupMenuView.findViewById(R.id.icon_menu_update_dot);
		ratingDot = (ImageView)popupMenuView.findViewById(R.id.icon_menu_rating_dot);
		feedbackDot = (ImageView)popupMenuView.findViewById(R.id.icon_menu_feedback_dot);
		aboutDot = (ImageView)popupMenuView.findViewById(R.id.icon_menu_about_dot);
		
		menuWindow = new PopupWindow(this);
		menuWindow.setContentView(popupMenuView);
		menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		menuWindow.setAnimationStyle(R.style.menushow);
		menuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_menu_bg));
		menuWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		menuWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable let a touch outside or the back key dismiss the popup;
		// WRAP_CONTENT sizes it to the inflated layout.
		menuWindow.setFocusable(true);
		menuWindow.setOutsideTouchable(true);
	}

	private void adjustGiftBoxMargin() {
		// Shifts the box only when it is visible and the page came from the splash screen; the
		// cast needs the gift box's parent to be a RelativeLayout.
		if(giftBoxLayout.getVisibility() == View.VISIBLE && SplashActivity.isFromSplash) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftBoxLayout.getLayoutParams();
			// 38 dp becomes pixels for the current density, e.g. 76 px at density 2.0.
			layoutParams.setMargins(0, 0, DisplayUtil.dpToPx(38.0f), 0);
			giftBoxLayout.setLayoutParams(layoutParams);
			giftBoxLayout.invalidate();
		}
	}

}
