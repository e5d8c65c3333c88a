/*
 * Runs the main screen of a battery app. It shows battery level, temperature and an estimated
 * remaining time, offers a ball that starts a scan when tapped, and opens a popup menu leading to
 * other pages. Battery updates arrive through updateBatteryInfo, and scan results arrive through
 * onStatusChanged. Visual steps are chained through onAnimationEnd, so each finished animation
 * starts the next one. The inputLocked, animLocked and scanStatus fields are shared by touch, key,
 * lifecycle and helper callbacks. onCreate must load the animations and bind the views before any
 * of those callbacks can use them.
 */
package com.alterel.battery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.rating.RatingDialogActivity;
import com.alterel.battery.settings.AboutActivity;
import com.alterel.battery.settings.MainSettingActivity;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;
import com.alterel.battery.view.BillowView;
import com.alterel.battery.view.ScanVerticalView.ScanningView;
import com.alterel.report.DailyAndNewInstallReportReceiver;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ScanController;
import unnamed.ConfigValues;
import unnamed.IconLoader;
import unnamed.LogUtil;
import unnamed.CommonUtils;
import unnamed.PageTarget;
import unnamed.DisplayUtil;
import unnamed.DeviceInfo;
import unnamed.FeedbackHelper;
import unnamed.RemainingTimeCalculator;
import unnamed.ReportPrefs;
import unnamed.ClickTarget;
import unnamed.ClickReporter;
import unnamed.StatisticsReporter;
import unnamed.BatteryReporter;
import unnamed.ViewAlphaHelper;
import unnamed.SpinAnimator;
import unnamed.MainActivityCallback;
import unnamed.ScanProgressListener;
import unnamed.ExitAppTask;
import unnamed.AnimHandler;
import unnamed.ConfigSyncThread;
import unnamed.TimeEstimatorFacade;
import unnamed.BatteryInfo;
import unnamed.BaseWorkerThread;
import unnamed.ReceiverHelper;
import unnamed.NotificationHelper3;
import unnamed.OptimizeManager;
import unnamed.OnStatusChangeListener;
import unnamed.DrainRankCard;
import unnamed.RemoteCloudDatabase;
import unnamed.SoftRequestHelper;
import unnamed.SoftDbConfig;
import unnamed.PanelCallback;
import unnamed.ScreenSaverFacade;
import unnamed.JoinBetaHelper;
import unnamed.CommonConfig;
import unnamed.SettingsConfig;
import unnamed.ActiveReporter;
import unnamed.EventReporter;
import unnamed.BaseBatteryActivity;
import unnamed.HelpUtil;

public class MainActivity extends BaseBatteryActivity implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener, Animation.AnimationListener, OnStatusChangeListener, PanelCallback {

    /**
     * Static flag that is set to true in onCreate and never cleared in this class, so it stays
     * true for the rest of the process once the screen has been created.
     */
    public static boolean sStarted = false;
    public static boolean accessNotified;

    /**
     * Set to false in onCreate and true at the end of onDestroy, and read by other classes through
     * wasDestroyed().
     */
    private static boolean sDestroyed = false;

    /**
     * A single shared task that onDestroy posts to the worker handler and onCreate removes, so
     * reopening the screen within the delay cancels a pending run.
     */
    private static Runnable delayedExitTask = new ExitAppTask();

    /**
     * Set to true by pauseHeartbeat and cleared whenever the heartbeat is meant to run again;
     * helpers read it through isAnimLocked.
     */
    private boolean animLocked;
    /**
     * Set to true in each onCreate so that updateBatteryInfo reports the "sh_main_activity" event
     * once, on the first battery update after creation.
     */
    private boolean firstLaunch = true;
    private View backgroundView;
    private View mainTextLayout;
    private BillowView billowView;
    private View suggestLayout;
    private TextView suggestText;
    private View scaleLayout;
    private View ballLayout;
    private View solidLayout;
    private TextView ballText;
    private ImageView ballImage;
    private View leftRotateView;
    private View rightRotateView;
    private View scanProcessLayout;
    private TextView scanTipsText;
    private TextView batteryNumText;
    private TextView tempNumText;
    private TextView tempPerText;
    /**
     * Set to true when a tap on the ball starts the scan, and cleared in onResume; while it is
     * true, the menu key, the back key, the menu button and ball touches are ignored.
     */
    public boolean inputLocked = false;

    private Animation bgFadeInAnim;
    private Animation bgFadeOutAnim;
    private Animation btnBottomInAnim;
    private Animation btnBottomOutAnim;
    private Animation btnZoomInAnim;
    private Animation btnZoomOutAnim;
    private Animation heartbeatAnim;
    private Animation textFadeOutAnim;
    private Animation billowFadeInAnim;
    private Animation billowFadeOutAnim;

    private SpinAnimator ballAnimator;
    private ScanController scanAnimator;
    private ScanningView scanningView = null;

    private OptimizeManager scanManager;

    private boolean isActive = true;
    private boolean isPaused = false;
    private PopupWindow menuPopup;
    private View popupMenuView;
    private BatteryInfo batteryStatus;

    private float scoreValue;
    private long lastResumeTime;

    /**
     * last scan status
     */
    private int scanStatus;

    /**
     * Holds the plugged value from the latest battery update; onDestroy schedules the exit task
     * only when it is 0.
     */
    private int stateCode = 0;
    private int currentState = 0;
    private TextView suggestSummaryText;
    private int fromSource;
    private RelativeLayout menuLayout;
    private ImageView menuDot;
    /**
     * Handler that receives MSG_START_HEARTBEAT; pauseHeartbeat and resumeHeartbeat remove and
     * send that message.
     */
    private Handler uiHandler = new AnimHandler(this);

    private int moveY = 0;
    private int downY = 0;
    private int downX = 0;
    /**
     * Compared in ACTION_UP against dp conversions of thresholdLevel and maxTouchLevel; this class
     * never assigns it, so it keeps its default of 0.
     */
    private int touchLevel;
    private int maxTouchLevel = 60;
    private int fallbackCount = 10;

    private boolean touchActive;
    private int thresholdLevel = 5;

    /**
     * Inset applied on every side of the ball image to form the touch rectangle; a touch must fall
     * at least 40dp inside the ball's edges to count.
     */
    private int touchSlop = DisplayUtil.dpToPx(40.0F);

    // Accessors used by the helper classes bound to this activity
    public static ScanController getScanAnimator(MainActivity activity) {
        // Returns null until startScan has run for the first time, because scanAnimator is only
        // created there.
        return activity.scanAnimator;
    }

    public static ScanningView getScanningView(MainActivity activity) {
        return activity.scanningView;
    }

    public static TextView getScanTipsText(MainActivity activity) {
        return activity.scanTipsText;
    }

    /**
     * Returns -1 after onCreate and before the first status change, and otherwise the last status
     * accepted by onStatusChanged.
     */
    public static int getScanStatus(MainActivity activity) {
        return activity.scanStatus;
    }

    public static boolean wasDestroyed() {
        return sDestroyed;
    }

    /**
     * Delegates to isListEmpty, which reads the shared OptimizeManager singleton rather than this
     * activity's field.
     */
    public static boolean isScanListEmpty(MainActivity activity) {
        return activity.isListEmpty();
    }

    public static int getFromSource(MainActivity activity) {
        return activity.fromSource;
    }

    public static void startOptimize(MainActivity activity) {
        activity.launchOptimize();
    }

    public static boolean isAnimLocked(MainActivity activity) {
        return activity.animLocked;
    }

    public static Animation getHeartbeatAnim(MainActivity activity) {
        return activity.heartbeatAnim;
    }

    public static View getBallLayout(MainActivity activity) {
        return activity.ballLayout;
    }

    public static View getScaleLayout(MainActivity activity) {
        return activity.scaleLayout;
    }

    private void launchOptimize() {
        /* Entry of optimize page */
        Intent intent = new Intent(this, OptimizeActivity.class);
        // Passes the last scan status and the entry source on, so the optimize page knows what the
        // scan found and where the user came from.
        intent.putExtra("scan_status", scanStatus);
        intent.putExtra("from", this.fromSource);
        startActivity(intent);
    }

    @Override
    public void onBindSuccess() {
    }

    @Override
    public void updateBatteryInfo(BatteryInfo status) {
        // A null status is ignored entirely, so the previous batteryStatus, the texts and
        // currentState all stay as they were.
        if (status != null) {
            this.batteryStatus = status;
            int batteryStateCode = this.batteryStatus.plugged;
            // Unplugged (0) removes the screen saver's knob. Plugged in adds it and hands the
            // screen saver the new battery info.
            if (batteryStateCode == 0) {
                ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).startAnimations();
            } else {
                ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).clearViews();
                ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).setListener(batteryStatus);
            }

            /**
             * Notify to render view
             */
            if (this.billowView != null) {
                // Turns the percent into a 0 to 1 fraction for the billow depth; for example,
                // level 57 gives 0.57.
                this.billowView.setDeep(this.batteryStatus.level / 100f);
            }

            // The text views exist only after initViews has run, so this check skips the text
            // update when a callback arrives before they are bound.
            if (batteryNumText != null && tempNumText != null) {
                batteryNumText.setText(String.valueOf(status.level));
                // The temperature is divided by 10 using integer division before formatting, so a
                // raw value of 325 becomes 32. The formatter returns a two-element array: the
                // number, and the text for tempPerText.
                String temp[] = SettingsConfig.getInstance(this).formatTemperature(status.temperature / 10);
                tempNumText.setText(temp[0]);
                tempPerText.setText(temp[1]);
            }
            updateScoreText(status.level);

            // Pushes the current user status, the power state flag (true only when it equals 1)
            // and the notify flag set by SplashActivity to the battery service and module on every
            // update.
            NotificationHelper3.runDelayed(getApplicationContext(), batteryService);
            int stateCode = ConfigValues.getUserStatus();
            NotificationHelper3.invokeWithInt(getApplicationContext(), batteryService, stateCode);
            boolean isFull = ConfigValues.getPowerState() == 1;
            NotificationHelper3.applyFlag(getApplicationContext(), batteryService, isFull);
            NotificationHelper3.applyOtherFlag(getApplicationContext(), CMBatteryApp.getBatteryModule(), SplashActivity.sNotifyFlag);
            // Recorded here so that onDestroy can decide whether to schedule the exit task based
            // on the last known plug state.
            currentState = batteryStateCode;
            if (firstLaunch) {
                // Reports true for any status other than 0. The firstLaunch flag is cleared
                // afterwards, so this happens only once per creation.
                EventReporter.reportBooleanAction(getApplicationContext(), "sh_main_activity", batteryStatus.status == 0 ? false : true);
                firstLaunch = false;
            }
        }
    }

    private void updateScoreText(int percent) {
        // Turns the battery percent into an estimate through TimeEstimatorFacade, then formats
        // that estimate with a factor of 0.4 for the summary line.
        this.scoreValue = TimeEstimatorFacade.estimateTime(percent, true);
        RemainingTimeCalculator rtc = new RemainingTimeCalculator(scoreValue, 0.4F);
        suggestSummaryText.setText(rtc.format());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the static lifecycle flags, because they outlive any single instance of the
        // activity.
        MainActivity.sDestroyed = false;
        MainActivity.sStarted = true;

        // cancel the pending exit task
        CMBatteryApp.workerHandler.removeCallbacks(delayedExitTask);
        // Called with null before any view exists; reportNotifyEntry makes the same call again
        // when the screen is opened from a notification.
        CMBatteryApp.sendCloseSystemDialogs(null);
        this.isActive = true;
        this.firstLaunch = true;
        // Starts at -1 so that the first status delivered to onStatusChanged always differs from
        // it and gets applied.
        this.scanStatus = -1;
        this.scanManager = OptimizeManager.getInstance(getApplicationContext());
        // The layout must be set before initViews, whose findViewById calls would otherwise return
        // null, and loadAnimations must run before onResume uses the animations.
        setContentView(R.layout.activity_main);
        loadAnimations();
        initViews();
        checkDailyPrompt();
        new BaseWorkerThread(getApplicationContext()).start();

        ActiveReporter.getInstance(getApplicationContext()).report();
        receiverHelper = new ReceiverHelper(this);
        receiverHelper.register();

        StatisticsReporter.report(getApplicationContext(), (byte) 1);

        // record user type, record new install
        recordUserType();
        LogUtil.log("GetVersionName:" + ConfigValues.getVersionName(this));
        LogUtil.log("GetCloudValue:" + ConfigValues.getCloudValue());
        LogUtil.log("WhiteList:" + ConfigValues.getWhiteList());

        this.startBackgroundTask();
        // Defaults to the MAIN page code when the intent carries no "from" extra. onNewIntent
        // repeats this logic for intents delivered to an existing instance.
        this.fromSource = getIntent().getIntExtra("from", PageTarget.MAIN.getCode());

        if (this.fromSource == PageTarget.NF_TO_MAIN.getCode()) {
            reportNotifyEntry();
            ConfigValues.refreshConfig(getApplicationContext());
            // Refreshes the config before reading it, so the notify flag reflects the latest
            // values when the screen is opened from a notification.
            SplashActivity.sNotifyFlag = (ConfigValues.getNotifyFlag() == 1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Always schedules the daily report. The remaining work, including the stored time update,
     * runs at most once per calendar day as judged by the local date format.
     */
    protected void reportDaily() {
        DailyAndNewInstallReportReceiver.scheduleDailyReport(this);
        ClickReporter cr1 = null;
        if (ReportPrefs.getInstance(getApplicationContext()).isStatusbarNotifyEnabled()) {
            // When status-bar notifications are enabled, the second byte is 3 if the merge state
            // is set and 1 otherwise; when notifications are disabled, it is 2.
            int des = ReportPrefs.getInstance(getApplicationContext()).isMergeState() ? 3 : 1;
            cr1 = new ClickReporter(getApplicationContext(), (byte) 4, (byte) des, (byte) 0);
        } else {
            cr1 = new ClickReporter(getApplicationContext(), (byte) 4, (byte) 2, (byte) 0);
        }

        long time1 = ReportPrefs.getInstance(getApplicationContext()).getMainLastReportTime();
        String dateString1;
        dateString1 = DateFormat.getDateInstance().format(new Date(time1));
        boolean force = false;
        // A stored time of -1 means no report has been recorded yet, so the date comparison is
        // bypassed once.
        if (time1 == -1) {
            Log.d("MainActivity", "didn't setup last report time, force report once");
            force = true;
        }
        long time2 = System.currentTimeMillis();
        String dateString2 = DateFormat.getDateInstance().format(new Date(time2));

        // Dates are compared as formatted strings rather than by elapsed time. A last report at
        // 23:59 followed by a resume at 00:01 counts as a new day, while two resumes twelve hours
        // apart on the same date do not.
        if ((force || !dateString2.equals(dateString1))) {
            // Stores the current time before building the reporter, so later resumes on the same
            // date skip this block.
            ReportPrefs.getInstance(getApplicationContext()).setMainLastReportTime(System.currentTimeMillis());
            ClickReporter cr2 = null;
            if (ReportPrefs.getInstance(getApplicationContext()).isStatusbarNotifyEnabled()) {
                int des = ReportPrefs.getInstance(getApplicationContext()).isMergeState() ? 3 : 1;
                cr2 = new ClickReporter(getApplicationContext(), (byte) 2, (byte) des, (byte) 0);
            } else {
                cr2 = new ClickReporter(getApplicationContext(), (byte) 2, (byte) 2, (byte) 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportDaily();
        LogUtil.log("Cloud init!!");
        ConfigValues.refreshConfig(getApplicationContext());
        ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).setCallback(this);
        scanManager.setStatusListener(this);
        // Any scan left running from a previous visit is stopped, and the scan views are hidden,
        // so the screen always resumes in its idle ball state.
        scanManager.stopScanning();
        scanProcessLayout.setVisibility(View.GONE);
        scanTipsText.setVisibility(View.GONE);
        scanningView.setVisibility(View.GONE);
        // Clears the lock set when the ball was tapped, so that after returning from a scan the
        // ball, keys and menu respond again.
        inputLocked = false;
        showMoreIcon = IconLoader.shouldShowMoreIcon(getApplicationContext());
        menuLayout.setVisibility(View.VISIBLE);
        // The hasMenuIcon field is not assigned anywhere in this class, so this branch depends on
        // it being set elsewhere.
        if (showMoreIcon && hasMenuIcon) {
            menuIcon.setImageResource(R.drawable.ic_btn_more);
        }

        mainTextLayout.clearAnimation();
        // Registers for the end of the bottom-in animation; its handler in onAnimationEnd makes
        // the ball visible and clears animLocked.
        btnBottomInAnim.setAnimationListener(this);
        startBallAnimation(btnBottomInAnim);
        ballAnimator.startForwardSpin(rightRotateView);
        ballAnimator.startReverseSpin(leftRotateView);
        ballAnimator.startSlowSpin(scaleLayout);
        // The isActive flag is true only on the first resume after onCreate, because onPause
        // clears it. Both branches show the ball and queue the heartbeat one second later. Only
        // later resumes reset the ball text alpha, remove completed items and fade the billow back
        // in.
        if (this.isActive) {
            this.setBallVisibility(true);
            this.animLocked = false;
            this.uiHandler.sendEmptyMessageDelayed(MSG_START_HEARTBEAT, 1000);
        } else {
            this.setBallVisibility(true);
            this.animLocked = false;
            this.uiHandler.sendEmptyMessageDelayed(MSG_START_HEARTBEAT, 1000);
            ViewAlphaHelper.setAlpha(ballText, 1f);
            this.heartbeatAnim.setAnimationListener(this);
            this.scanManager.removeDoneItems();
            showBillow();
        }

        int result = scanManager.getResult();
        // A result of 2 selects the billow's secondary look without animating, matching the orange
        // state that onStatusChanged uses for status 2. Any other result uses the default look.
        if (result == 2) {
            billowView.switchToSecondary(false);
        } else {
            billowView.switchToDefault(false);
        }

        lastResumeTime = System.currentTimeMillis();
        // Runs last, after the screen state is restored, because it may start another activity on
        // top.
        checkRatingPrompt();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that reportNotifyEntry, which reads the "scenario" extra
        // through getIntent, sees the new intent rather than the one that created the activity.
        setIntent(intent);
        this.fromSource = intent.getIntExtra("from", PageTarget.MAIN.getCode());
        if (this.fromSource == PageTarget.NF_TO_MAIN.getCode()) {
            reportNotifyEntry();
            ConfigValues.refreshConfig(getApplicationContext());
            SplashActivity.sNotifyFlag = (ConfigValues.getNotifyFlag() == 1);
        }
    }

    /**
     * Loads the animations that are always needed. The two billow animations are loaded lazily by
     * showBillow and hideBillow.
     */
    private void loadAnimations() {
        bgFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.main_bg_fade_in);
        bgFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.main_bg_fade_out);
        btnBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.main_btn_bottom_in);
        btnBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.main_btn_bottom_out);
        btnZoomInAnim = AnimationUtils.loadAnimation(this, R.anim.main_btn_zoom_in);
        btnZoomOutAnim = AnimationUtils.loadAnimation(this, R.anim.main_btn_zoom_out);
        heartbeatAnim = AnimationUtils.loadAnimation(this, R.anim.main_heartbeat);
        textFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.main_text_fade_out);
    }

    private ImageView menuIcon;
    private boolean hasMenuIcon;
    private boolean showMoreIcon;

    private void initViews() {
        LayoutInflater layoutInflater = getLayoutInflater();
        backgroundView = findViewById(R.id.background);
        mainTextLayout = findViewById(R.id.main_text_layout);
        billowView = (BillowView) findViewById(R.id.billow);
        suggestLayout = findViewById(R.id.lyt_suggest);
        suggestText = (TextView) findViewById(R.id.tv_suggest);
        scaleLayout = findViewById(R.id.ball_scale_layout);
        ballLayout = findViewById(R.id.ball_layout);
        solidLayout = findViewById(R.id.ball_solid_layout);
        leftRotateView = findViewById(R.id.ball_left_rotate);
        rightRotateView = findViewById(R.id.ball_right_rotate);
        ballImage = (ImageView) findViewById(R.id.ball);
        // Only the ball image takes touches, which is where the scan gesture in onTouch comes
        // from.
        ballImage.setOnTouchListener(this);
        ballText = (TextView) findViewById(R.id.ball_tv);
        scanProcessLayout = findViewById(R.id.scan_process_lyt);
        scanTipsText = (TextView) findViewById(R.id.scan_sys_tips);
        batteryNumText = (TextView) findViewById(R.id.tv_battery_num);
        tempNumText = (TextView) findViewById(R.id.tv_temp_num);
        tempPerText = (TextView) findViewById(R.id.tv_temp_per);
        suggestSummaryText = (TextView) findViewById(R.id.tv_suggest_summary);
        scanningView = (ScanningView) findViewById(R.id.scanning_view);

        menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
        menuLayout.setOnClickListener(this);

        menuIcon = (ImageView) findViewById(R.id.menu);

        /* Init popup menu */
        popupMenuView = layoutInflater.inflate(R.layout.popup_menu_main, null);
        // Key events reach this listener through the popup content view, which lets onKey close
        // the popup with the menu key.
        popupMenuView.setOnKeyListener(this);
        popupMenuView.findViewById(R.id.menu_white_list).setOnClickListener(this);
        popupMenuView.findViewById(R.id.menu_settings).setOnClickListener(this);
        popupMenuView.findViewById(R.id.menu_help_us).setOnClickListener(this);
        popupMenuView.findViewById(R.id.icon_menu_update_layout).setOnClickListener(this);
        popupMenuView.findViewById(R.id.icon_menu_rating_layout).setOnClickListener(this);
        popupMenuView.findViewById(R.id.icon_menu_feedback_layout).setOnClickListener(this);
        popupMenuView.findViewById(R.id.icon_menu_about_layout).setOnClickListener(this);
        menuDot = (ImageView) findViewById(R.id.icon_menu_dot);
        this.updateDot = (ImageView) popupMenuView.findViewById(R.id.icon_menu_update_dot);
        this.ratingDot = (ImageView) popupMenuView.findViewById(R.id.icon_menu_rating_dot);
        this.feedbackDot = (ImageView) popupMenuView.findViewById(R.id.icon_menu_feedback_dot);
        this.aboutDot = (ImageView) popupMenuView.findViewById(R.id.icon_menu_about_dot);
        popupMenuView.findViewById(R.id.menu_join_us).setOnClickListener(this);

        menuPopup = new PopupWindow(this);
        menuPopup.setContentView(popupMenuView);
        menuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuPopup.setAnimationStyle(R.style.menushow);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_menu_bg));
        menuPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        menuPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key events, and with outside-touchable set it is dismissed by
        // a tap outside it.
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        showMoreIcon = IconLoader.shouldShowMoreIcon(getApplicationContext());
        if (!showMoreIcon) {
            // Declares a local variable that shadows the menuIcon field, so this lookup does not
            // set the field assigned a few lines above.
            ImageView menuIcon = (ImageView) findViewById(R.id.menu);
            menuIcon.setImageResource(R.drawable.ic_btn_more);
        }
        ballAnimator = new SpinAnimator();
    }

    public void startScan(int status) {
        // Builds a new ScanController and listener on every call, replacing the previous ones.
        // Callers must therefore call startScan before the getScanAnimator accessor returns a
        // usable controller.
        scanningView.setPreAnimFinishCallBack(new MainActivityCallback(this));
        scanningView.start(status);
        scanAnimator = new ScanController(scanningView);
        scanAnimator.setListener(new ScanProgressListener(this));
    }

    @Override
    protected void onPause() {
        // Detaches this activity from the screen saver facade before anything else, so no panel
        // callback reaches a paused screen.
        ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).setCallback(null);
        billowView.animating = false;
        billowView.setVisibility(View.INVISIBLE);
        // Cleared here so the next onResume takes the branch that also restores the billow and
        // removes completed items.
        isActive = false;
        pauseHeartbeat();
        ballText.clearAnimation();
        setBallVisibility(false);
        if (this.menuPopup.isShowing()) {
            this.menuPopup.dismiss();
        }
        ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).startAnimations();

        super.onPause();
        final SettingsConfig config = SettingsConfig.getInstance(getApplicationContext());
        // Runs once per install: the first pause marks the screensaver as promoted, and also marks
        // the guide as shown when shouldShowCard returns true.
        if (!config.isScreensaverPromoted()) {
            boolean isVip = CommonUtils.shouldShowCard(getApplicationContext());
            if (isVip) {
                config.setScreensaverGuideShown(true);
            }
            config.setScreensaverPromoted(true);
        }
        ballAnimator.stopAll();
        // Stops a scan that is still visible when the user leaves. scanAnimator is not null here
        // because the scanning view only becomes visible after startScan has created it.
        if (this.scanningView.getVisibility() == View.VISIBLE) {
            this.scanningView.setVisibility(View.GONE);
            this.scanningView.clearAnimation();
            this.scanAnimator.stop();
        }
        ActiveReporter.getInstance(getApplicationContext()).stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            // When the window loses focus while the screen saver is animating, the facade is asked
            // to release its views.
            if (ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).isAnimating()) {
                ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).releaseViews();
            }
        }
    }

    @Override
    protected void onDestroy() {
        receiverHelper.unregister();
        ActiveReporter.getInstance(getApplicationContext()).report();
        DrainRankCard.resetCountdown();
        super.onDestroy();
        scanManager.destroy();
        MainActivity.sDestroyed = true;

        // Schedules the exit task 100 ms later only if the last battery update reported unplugged
        // (0). An onCreate arriving in between removes the task.
        if (currentState == 0) {
            CMBatteryApp.workerHandler.postDelayed(delayedExitTask, 100);
        }

        // Both checks are needed because the scanning view may fail to bind, and scanAnimator
        // exists only after a scan has started.
        if (scanningView != null && scanAnimator != null) {
            scanAnimator.stop();
            scanningView.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Returning false while input is locked lets the menu and back keys fall through
                // unhandled during a scan, instead of opening the menu or closing the screen.
                if (!this.inputLocked) {
                    menuPopup.showAsDropDown(findViewById(R.id.menu));
                    menuPopup.update();
                    EventReporter.reportEvent(CMBatteryApp.getApp(), "sh_menu");
                } else {
                    return false;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (!this.inputLocked) {
                    finish();
                } else {
                    return false;
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Reached only for the handled menu and back cases; any other key goes to the superclass.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_layout) {
            // Reports whether the menu's notification dot was showing at the time of the click;
            // the click is reported even while input is locked.
            new ClickReporter(getApplicationContext(), ClickTarget.MENU, this.menuDot.getVisibility() == View.VISIBLE ? true : false);
            if (!this.inputLocked) {
                menuPopup.showAsDropDown(findViewById(R.id.menu));
                menuPopup.update();
                EventReporter.reportEvent(CMBatteryApp.getApp(), "sh_menu");
                StatisticsReporter.report(getApplicationContext(), (byte) 13);
            }
        } else if (id == R.id.menu_white_list) {
            startActivity(new Intent(this, WhiteAppListActivity.class));
            // The scale-up transition is applied on every SDK version except KitKat, where the
            // system default is used.
            if (DeviceInfo.getSdkVersion() != android.os.Build.VERSION_CODES.KITKAT) {
                overridePendingTransition(R.anim.activity_scale_up_enter, R.anim.activity_scale_up_exit);
            }
            menuPopup.dismiss();
            new ClickReporter(getApplicationContext(), ClickTarget.SAVING_IGNORE_LIST, false);
        } else if (id == R.id.menu_settings) {
            startActivity(new Intent(this, MainSettingActivity.class));
            if (DeviceInfo.getSdkVersion() != android.os.Build.VERSION_CODES.KITKAT) {
                overridePendingTransition(R.anim.activity_scale_up_enter, R.anim.activity_scale_up_exit);
            }
            menuPopup.dismiss();
            new ClickReporter(getApplicationContext(), ClickTarget.SETTINGS, false);
        } else if (id == R.id.menu_help_us) {
            Intent feedbackIntent = HelpUtil.getFeedbackIntent(getApplicationContext());
            // Opens the help page when no feedback intent is available. Otherwise it starts the
            // feedback intent with NEW_TASK, because the intent is built from the application
            // context.
            if (feedbackIntent == null) {
                HelpUtil.openHelpPage(getApplicationContext());
            } else {
                feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(feedbackIntent);
            }
            menuPopup.dismiss();
            new ClickReporter(getApplicationContext(), ClickTarget.HELP_US_TRANSLATE, false);
        } else if (id == R.id.menu_join_us) {
            JoinBetaHelper.joinBeta(this);
            menuPopup.dismiss();
            new ClickReporter(getApplicationContext(), ClickTarget.JOIN_BETA_USER, false);
        } else if (id == R.id.icon_menu_update_layout) {
            String packageName = getPackageName();
            try {
                // Tries the store app's market URI first. If no activity handles it, the same
                // package page is opened through the web URL.
                Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                startActivity(updateIntent);
            } catch (ActivityNotFoundException anfe) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                startActivity(webIntent);
            }
            menuPopup.dismiss();
            new ClickReporter(getApplicationContext(), ClickTarget.UPDATE, this.updateDot.getVisibility() == View.VISIBLE ? true : false);
        } else if (id == R.id.icon_menu_rating_layout) {
            startActivity(new Intent(this, RatingDialogActivity.class));
            menuPopup.dismiss();
            new ClickReporter(getApplicationContext(), ClickTarget.RATE, this.ratingDot.getVisibility() == View.VISIBLE ? true : false);
        } else if (id == R.id.icon_menu_feedback_layout) {
            int mailAppCount = FeedbackHelper.countMailApps(getApplicationContext());
            // Chooses by the number of mail apps: more than one shows a chooser dialog, exactly
            // one sends the email directly, and none falls back to the beta-join flow.
            if (mailAppCount > 1) {
                FeedbackHelper.showFeedbackDialog(this);
            } else if (mailAppCount > 0) {
                FeedbackHelper.sendFeedbackEmail(getApplicationContext());
            } else {
                JoinBetaHelper.joinBeta(this);
            }
            menuPopup.dismiss();
            new ClickReporter(getApplicationContext(), ClickTarget.FEEDBACK, this.feedbackDot.getVisibility() == View.VISIBLE ? true : false);
        } else if (id == R.id.icon_menu_about_layout) {
            startActivity(new Intent(this, AboutActivity.class));
            menuPopup.dismiss();
            new ClickReporter(getApplicationContext(), ClickTarget.ABOUT, this.aboutDot.getVisibility() == View.VISIBLE ? true : false);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Handles only a menu-key press on the popup content, so that a second press closes an
        // open popup; any other key returns false and is not consumed.
        if (v.equals(this.popupMenuView) && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The ball's bounds shrunk by touchSlop on each side. For example, a ball from 100 to 300
        // px with a 40 px slop accepts 140 to 260 px on each axis.
        Rect connectorContainer = new Rect(this.ballImage.getLeft() + touchSlop, this.ballImage.getTop() + touchSlop, this.ballImage.getRight() - touchSlop, this.ballImage.getBottom() - touchSlop);
        int id = v.getId();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press inside the inner area pauses the heartbeat, shrinks the ball with the
                // zoom-out animation and records the start point. It also sets touchActive, which
                // the later move and up events require.
                if (connectorContainer.contains(x, y)) {
                    if (!this.inputLocked) {
                        this.pauseHeartbeat();
                        this.startBallAnimation(btnZoomOutAnim);
                        this.downX = x;
                        this.downY = y;
                        this.moveY = y;
                        this.touchActive = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (connectorContainer.contains(x, y)) {
                    if (!this.inputLocked) {
                        if  (touchActive) {
                            this.pauseHeartbeat();
                            // Updates moveY only when the vertical distance from the press is at
                            // least the horizontal distance, so sideways drags do not move it.
                            if (Math.abs(this.downY-y) >= Math.abs(this.downX-x)) {
                                this.moveY = y;
                            }
                        } else {
                            // A move inside the area with no active press restarts the heartbeat
                            // immediately.
                            this.resumeHeartbeat();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.touchActive && !this.inputLocked) {
                    // Starts the scan when the finger lifts inside the inner area with touchLevel
                    // under 5dp, or when touchLevel equals exactly 60dp. It then locks input,
                    // fades out the main text and hides the billow, and the end of the text fade
                    // starts the scan in onAnimationEnd.
                    if ((connectorContainer.contains(x, y) && touchLevel < DisplayUtil.dpToPx(thresholdLevel)) || touchLevel == DisplayUtil.dpToPx(maxTouchLevel)) {
                        this.inputLocked = true;
                        this.textFadeOutAnim.setAnimationListener(this);
                        this.mainTextLayout.startAnimation(textFadeOutAnim);
                        ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).startAnimations();
                        hideBillow();
                        CommonConfig.getInstance(this).setLastScanTime(System.currentTimeMillis());
                        StatisticsReporter.report(getApplicationContext(), (byte) 2);
                    } else {
                        // Otherwise the ball zooms back in, the heartbeat is queued for two
                        // seconds later, and the press is cleared, so the next gesture must begin
                        // with a new ACTION_DOWN.
                        this.startBallAnimation(this.btnZoomInAnim);
                        this.animLocked = false;
                        this.uiHandler.sendEmptyMessageDelayed(MSG_START_HEARTBEAT, 2000);
                        this.downY = 0;
                        this.touchActive = false;
                    }
                }
                break;
        }
        // Returns false so the touch event is never consumed by this listener.
        return false;
    }

    @Override
    public void onStatusChanged(int status) {
        // Repeated deliveries of the same status are ignored, so each transition's animation and
        // text change runs once.
        if (this.scanStatus != status) {
            // Status 2 does not change the colors here; it fades out the background and ball, and
            // onAnimationEnd switches them to orange and fades them back in. Statuses 3 and 4 and
            // any other value set the blue colors at once, with different suggestion texts.
            if (status == 2) {
                bgFadeOutAnim.setAnimationListener(this);
                billowView.switchToSecondary(true);
                this.backgroundView.startAnimation(bgFadeOutAnim);
                this.ballImage.startAnimation(bgFadeOutAnim);
                this.suggestText.setText(buildSuggestText(5, true));
            } else if (status == 4) {
                this.suggestText.setText(R.string.sgt_good);
                this.backgroundView.setBackgroundResource(R.color.main_blue);
                this.ballImage.setBackgroundResource(R.drawable.ball_solid_blue);
                billowView.switchToDefault(false);
            } else if (status == 3) {
                this.suggestText.setText(R.string.sgt_need_deep_opt);
                this.backgroundView.setBackgroundResource(R.color.main_blue);
                this.ballImage.setBackgroundResource(R.drawable.ball_solid_blue);
                billowView.switchToDefault(false);
            } else {
                this.suggestText.setText(R.string.sgt_default);
                this.backgroundView.setBackgroundResource(R.color.main_blue);
                this.ballImage.setBackgroundResource(R.drawable.ball_solid_blue);
                billowView.switchToDefault(false);
            }
            this.scanStatus = status;
        }
    }

    /**
     * Rounds the item count down to a multiple of count, with "1+" as the floor. With count 5 and
     * needcount true: 12 items give "10+", 10 items give "10+", and 3 items, or a null list, give
     * "1+". With needcount false, any count of 5 or more gives "5+".
     */
    private String buildSuggestText(int count, boolean needcount) {
        String text = "";
        int items = 0;
        if (this.scanManager.getItems() != null) {
            items = this.scanManager.getItems().size();
        }
        if (items >= count) {
            if (!needcount) {
                text = String.valueOf(count) + "+" + getString(R.string.sgt_need_opt_withoutcount);
            } else {
                if (items % count == 0) {
                    text = items + "+" + getString(R.string.sgt_need_opt_withoutcount);
                } else {
                    int _count = items - (items % count);
                    text = _count + "+" + getString(R.string.sgt_need_opt_withoutcount);
                }
            }
        } else {
            text = "1+" + getString(R.string.sgt_need_opt_withoutcount);
        }
        return text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears the listener before dispatching. These Animation objects are reused and each
        // start site sets the listener again, so a stale listener cannot fire on a later run.
        animation.setAnimationListener(null);
        // Second half of the status-2 transition: with both views faded out, their colors are
        // switched to orange, the suggestion layout is shown and both views fade back in.
        if (animation.equals(bgFadeOutAnim)) {
            this.suggestLayout.setVisibility(View.VISIBLE);
            this.backgroundView.setBackgroundResource(R.color.main_orange);
            this.ballImage.setBackgroundResource(R.drawable.ball_solid_orange);
            bgFadeInAnim.setAnimationListener(this);
            this.backgroundView.startAnimation(bgFadeInAnim);
            this.ballImage.startAnimation(bgFadeInAnim);
        } else if (animation.equals(bgFadeInAnim)) {
            btnBottomInAnim.setAnimationListener(this);
        } else if (animation.equals(btnBottomInAnim)) {
            this.setBallVisibility(true);
            this.animLocked = false;
        } else if (animation.equals(btnBottomOutAnim)) {
        } else if (animation.equals(billowFadeOutAnim)) {
        } else if (animation.equals(textFadeOutAnim)) {
            // The text fade-out started by the ball tap ends here and triggers the scan. The ball
            // is hidden and the menu button removed, and the scanning view, process layout and
            // tips are shown.
            this.startScan(this.scanStatus);
            this.setBallVisibility(false);
            this.scanningView.setVisibility(View.VISIBLE);
            this.menuLayout.setVisibility(View.GONE);
            this.scanningView.startScanAnim();
            this.scanProcessLayout.setVisibility(View.VISIBLE);
            this.scanTipsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private boolean isListEmpty() {
        // Returns true only for a list of size zero; the list is taken from the OptimizeManager
        // singleton.
        return OptimizeManager.getInstance((Context) this).getItems().size() == 0;
    }

    public void checkDailyPrompt() {
        Calendar calendar = Calendar.getInstance();
        // Compares only the day of the year, so the same date in different years counts as the
        // same day.
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int localDay = SoftDbConfig.getInstance(CMBatteryApp.getApp()).getDownloadTime();
        int localCount = SoftDbConfig.getInstance(CMBatteryApp.getApp()).getDownloadCount();
        // The remote database and the soft list are requested only when the stored day-of-year
        // differs from today and Wi-Fi is connected.
        if ((localDay != day) && DeviceInfo.isWifiConnected(CMBatteryApp.getApp())) {
            RemoteCloudDatabase.requestRemoteDb(this);
            new SoftRequestHelper(this).checkUpdate();
        }
    }

    @Override
    public void setPaused(boolean paused) {
        // Only a change in the paused state triggers work, so repeated calls with the same value
        // do not cancel or restart the heartbeat.
        if (this.isPaused != paused) {
            this.isPaused = paused;
            if (paused) {
                this.pauseHeartbeat();
            } else {
                this.resumeHeartbeat();
            }
        }
    }

    /**
     * What this code triggers is decided by AnimHandler, which receives it through uiHandler.
     */
    private final static int MSG_START_HEARTBEAT = 8;

    private void pauseHeartbeat() {
        // Removes any queued start message before cancelling, so a delayed start sent earlier by
        // onResume or onTouch cannot restart the heartbeat after the pause.
        this.uiHandler.removeMessages(MSG_START_HEARTBEAT);
        this.animLocked = true;
        this.heartbeatAnim.cancel();
    }

    private void resumeHeartbeat() {
        this.animLocked = false;
        // Sends with no delay, unlike the one- and two-second delays used in onResume and onTouch.
        this.uiHandler.sendEmptyMessage(MSG_START_HEARTBEAT);
    }

    private void showBillow() {
        // Loaded on first use and then reused on every later call.
        if (billowFadeInAnim == null) {
            billowFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.billow_fade_in);
        }
        billowView.animating = true;
        billowView.setVisibility(View.VISIBLE);
        billowView.startAnimation(billowFadeInAnim);
    }

    private void hideBillow() {
        // The view is made invisible before the fade-out starts, and the listener is set so
        // onAnimationEnd receives its end; that branch does nothing.
        billowView.animating = false;
        billowView.setVisibility(View.INVISIBLE);
        if (billowFadeOutAnim == null) {
            billowFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.billow_fade_out);
        }
        billowFadeOutAnim.setAnimationListener(this);
        billowView.startAnimation(billowFadeOutAnim);
    }

    private void recordUserType() {
        // The first run marks the install and records user type 0 with the current version code. A
        // later run records type 1, with the new version code, only when isUserTypeOutdated
        // returns true.
        if (!CommonConfig.getInstance(getApplicationContext()).wasInstalled()) {
            // mark as installed
            CommonConfig.getInstance(getApplicationContext()).markInstalled();

            // mark as new user
            CommonConfig.getInstance(getApplicationContext()).setUserType(0);
            int versionCode = DeviceInfo.getAppVersionCode(getApplicationContext());
            CommonConfig.getInstance(getApplicationContext()).setUserTypeVersion(versionCode);

            LogUtil.logWithTag("MainActivity", "New user");
        } else if (CommonConfig.getInstance(getApplicationContext()).isUserTypeOutdated()) {
            // mark as old user
            CommonConfig.getInstance(getApplicationContext()).setUserType(1);
            int versionCode = DeviceInfo.getAppVersionCode(getApplicationContext());
            CommonConfig.getInstance(getApplicationContext()).setUserTypeVersion(versionCode);
            LogUtil.logWithTag("MainActivity", "Old user");
        }
    }

    private ReceiverHelper receiverHelper;

    private void startBackgroundTask() {
        new ConfigSyncThread(this).start();
    }

    private void reportNotifyEntry() {
        CMBatteryApp.sendCloseSystemDialogs(null);
        Intent closeIntent = new Intent("com.alterel.battery.ACTION_CLOSE_NOTIFICATION_SUBVIEW");
        sendBroadcast(closeIntent);
        EventReporter.reportEvent(CMBatteryApp.getApp(), "sh_main_from_nf");
        // Encodes notifications as 1 when enabled and 2 when disabled. The "scenario" extra
        // defaults to 1 and is cast to a byte together with the other fixed codes.
        int state = ReportPrefs.getInstance(getApplicationContext()).isStatusbarNotifyEnabled() ? 1 : 2;
        int time_mode = getIntent().getIntExtra("scenario", 1);
        new BatteryReporter(getApplicationContext(), (byte) 1, (byte) 5, (byte) state, (byte) time_mode, (byte) 2, (byte) 3);
        new ClickReporter(getApplicationContext(), (byte) 8, (byte) 0, (byte) 0);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the ball's layout space is kept and the surrounding
     * views do not shift when it is hidden.
     */
    public void setBallVisibility(boolean isVisible) {
        if (isVisible) {
            this.ballLayout.setVisibility(View.VISIBLE);
            this.solidLayout.setVisibility(View.VISIBLE);
            this.scaleLayout.setVisibility(View.VISIBLE);
            this.rightRotateView.setVisibility(View.VISIBLE);
            this.leftRotateView.setVisibility(View.VISIBLE);
        } else {
            this.ballLayout.setVisibility(View.INVISIBLE);
            this.solidLayout.setVisibility(View.INVISIBLE);
            this.scaleLayout.setVisibility(View.INVISIBLE);
            this.rightRotateView.setVisibility(View.INVISIBLE);
            this.leftRotateView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the same Animation instance on all five ball layers, so they share one timeline and
     * move together.
     */
    public void startBallAnimation(Animation ballAnim) {
        this.ballLayout.startAnimation(ballAnim);
        this.solidLayout.startAnimation(ballAnim);
        this.scaleLayout.startAnimation(ballAnim);
        this.rightRotateView.startAnimation(ballAnim);
        this.leftRotateView.startAnimation(ballAnim);
    }

    private ImageView updateDot;
    private ImageView ratingDot;
    private ImageView feedbackDot;
    private ImageView aboutDot;

    private void checkRatingPrompt() {
        // The prompt is considered only while rating is enabled in the config and the rating page
        // has not yet been shown.
        if (ConfigValues.isRatingEnabled() && !CommonConfig.getInstance(this).isBatteryRatingShown()) {
            boolean aptFlag = false;
            int optCount = CommonConfig.getInstance(this).getOptimizeCount();
            int oldPage = CommonConfig.getInstance(this).getAutoShowRatingPage();
            // The prompt shows at the second optimization, and after that every interval
            // optimizations. With interval 3 it shows at counts 2, 5, 8, 11 and so on; count 4
            // fails the check because 2 is less than 3. Storing optCount as the auto-show page
            // stops repeated resumes from showing it twice for the same count.
            if (optCount >= 2 && oldPage != optCount) {
                int interval = ConfigValues.getRatingInterval();
                if (((optCount - 2) >= interval) && ((optCount - 2) % interval == 0)) {
                    aptFlag = true;
                }
                if (optCount == 2 || aptFlag) {
                    CommonConfig.getInstance(this).setAutoShowRatingPage(optCount);
                    startActivity(new Intent(this, RatingDialogActivity.class));
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            }
        }
    }
}
