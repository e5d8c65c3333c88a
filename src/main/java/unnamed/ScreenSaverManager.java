/*
 * A singleton Handler that manages two overlay windows through WindowManager: a small panel and a
 * full-screen screen saver drawn as a list of items (background, wave effect, icons, clock, date,
 * battery percent, charge animation, slide tip). Touches on either view drag the screen window
 * horizontally; on release a fling decision slides it in to x 0 or out to screenWidth, animated by
 * messages this Handler posts to itself every 50 ms. One int, stateFlags, holds the attach,
 * visibility, animation, drag-lock, promote, call and auto-show bits, changed only through
 * updateFlags. setBatteryStatus switches auto-show mode on when plugged and off when unplugged,
 * adding or removing the screen-state and time-tick observers. setPanelLayout must run before
 * attachPanel, and showScreen must build the screen view before show can add it.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.MainActivity;
import com.alterel.battery.R;
import com.alterel.battery.settings.ElectricizeSettingActivity;

import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

/**
 * As a Handler made by the no-argument constructor, it binds to the Looper of the thread that
 * first calls getInstance, and every posted animation step runs in handleMessage on that thread.
 */
class ScreenSaverManager extends Handler implements View.OnClickListener, Observer, FloatEventListener {
    private static final String TAG = ScreenSaverManager.class.getSimpleName();

    /**
     * Created lazily by getInstance with the application context and kept for the life of the
     * process.
     */
    private static ScreenSaverManager instance;

    /**
     * Always the application context when built through getInstance, so activity launches from it
     * need FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;

    private WindowManager windowManager;
    private KeyguardManager keyguardManager;
    private VelocityTracker velocityTracker;
    private LayoutInflater inflater;
    private ViewConfiguration viewConfig;

    private SettingsConfig batteryConfig;

    /**
     * Wall-clock millis when show last completed its setup; hide reads it and resets it to 0,
     * which means no display is being timed.
     */
    private long showTime;
    private long displayDuration;

    /**
     * Starts with both visibility preferences on and the two side bits at 0, which is
     * FLAG_PANEL_CLOSE, the only side whose branches do anything.
     */
    private int stateFlags = FLAG_PANEL_VISIBLE | FLAG_SCREEN_VIEW_VISIBLE;
    /**
     * Pixels the screen window moves per animation step; init replaces it with 60dp and keeps 60
     * only if that conversion yields 0.
     */
    private int slideStep = 60;

    /** Set while the screen saver is fully shown. */
    public static final int FLAG_PANEL_PROMOTE = 0x10;

    /** Set while the screen is being dragged. */
    public static final int FLAG_PANEL_LOCK = 0x100;

    /** 后台自动显示幕布的标记 */
    private static final int FLAG_AUTOSHOW_BY_COMMAND = 0x8000;

    /** 是否来电中 */
    private static final int FLAG_FORBIDDEN_BY_CALL = 0x4000;

    /**
     * At most one animation bit is set at a time because each writer passes FLAG_ANIME_MASK,
     * clearing the other direction; handleMessage stops a loop as soon as its bit is gone.
     */
    private static final int FLAG_SHOW_PANEL_ANIME = 0x200;

    private static final int FLAG_HIDE_PANEL_ANIME = 0x400;

    private static final int FLAG_ANIME_MASK = FLAG_SHOW_PANEL_ANIME | FLAG_HIDE_PANEL_ANIME;

    /** Set while a panel view is set. */
    private static final int FLAG_WAITING_TO_ACTIVATE = 0x10000;

    /**
     * Set only once panelView has been added to the window manager by attachPanel, and cleared on
     * removal.
     */
    private static final int FLAG_PANEL_HAS_ATTACHED = 0x20000;
    private static final int FLAG_PANEL_VISIBLE = 0x40000;

    /** Set while a screen view is set. */
    private static final int FLAG_SCREEN_HAS_ATTACHED = 0x1000000;
    /** Set while the screen view is added to the window manager. */
    private static final int FLAG_SCREEN_VISIBLE = 0x2000000;
    /** Whether a newly set screen view starts visible. */
    private static final int FLAG_SCREEN_VIEW_VISIBLE = 0x4000000;

    // Flags Manager
    private synchronized void updateFlags(int value, int mask) {
        // Clears the mask bits and copies in the same bits from value; bits of value outside the
        // mask are ignored. Example: flags 0x40200, value 0x400, mask 0x600 give 0x40400,
        // switching the show animation to the hide animation.
        stateFlags = (stateFlags & ~mask) | (value & mask);
    }

    /**
     * Icon inset from the screen edges, 5dp, computed when the screen is built.
     */
    private int margin = 0;

    /**
     * Top of the clock, 140dp; layoutTexts reuses it, so it is only valid after buildScreenView
     * has run.
     */
    private int topOffset = 0;

    private ScreenSaverView screenView;

    private DrawableView bgImage;

    private WaveView surbillowEffect;

    private ChargeAnimView waveView;

    private TextItem ampmText;

    private TextItem timeText;

    private TextItem dateText;

    private GradientTextItem slideTipText;

    private PercentTextView percentText;

    private DrawableView settingsIcon;

    private DrawableView homeIcon;

    private BatteryInfo batteryStatus;

    private String dateFormat;

    private int screenWidth;

    private int screenHeight;

    /**
     * Vertical positions in pixels measured from the top of the screen window; the lower three are
     * offsets up from screenHeight, so they follow the portrait height chosen in init.
     */
    private int dateTop = 0;

    int batteryTop = 0;

    private int waveTop = 0;

    private int tipTop = 0;

    /**
     * Value of currentPos when the finger went down; dragBy adds finger offsets to it, and
     * activate or deactivate reset it to the settled position.
     */
    private Point dragOrigin = new Point();

    /**
     * Raw screen position of ACTION_DOWN, the reference for the touch-slop test and the drag
     * offset.
     */
    private Point downRaw = new Point();

    /**
     * Rightmost raw point seen since ACTION_DOWN; onFling compares it with lastRaw to tell whether
     * a leftward release came after moving right.
     */
    private Point maxRawX = new Point();

    /**
     * Raw position of the previous touch event; it is updated at the end of onViewTouch, so inside
     * the switch it still holds the earlier event.
     */
    private Point lastRaw = new Point();

    /**
     * Current x of the screen window: 0 means fully shown and screenWidth means fully off to the
     * right; moveTo keeps x in that range.
     */
    private Point currentPos = new Point();

    private int touchSlop;

    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * The low two bits of stateFlags select a side; FLAG_PANEL_LEFT branches throughout this class
     * are empty.
     */
    private static final int PANEL_SIDE_MASK = 0x3;
    public static final int FLAG_PANEL_CLOSE = 0x0;
    public static final int FLAG_PANEL_LEFT = 0x1;
    private SingleChildLayout panelView;
    /**
     * Click handlers for the home and settings icons, built with this manager;
     * updateKeyguardListeners detaches them while the keyguard is up.
     */
    private ClickListener homeClickListener = new LegacyHomeClickListener(this);
    private ClickListener settingsClickListener = new LegacySettingClickListener(this);
    /**
     * Window parameters are created once in init and then mutated in place by moveTo,
     * setFullscreen and setOrientation before each updateViewLayout.
     */
    private LayoutParams panelParams;
    private LayoutParams screenParams;
    View dropDownView;
    LayoutParams dropDownParams;

    /**
     * Paused while the screen slides in or is dragged, and resumed by deactivateScreensaver once
     * the screen window has been handled.
     */
    private PanelCallback callback;

    private ScreenSaverManager(Context context) {
        this.context = context;
        init(context);
    }

    /**
     * Synchronized so only one instance is created; the context passed on later calls is ignored.
     */
    public static synchronized ScreenSaverManager getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new ScreenSaverManager(appContext);
        }
        return instance;
    }

    /**
     * Reads this.context for system services and the given context for the rest; through the
     * constructor both are the application context.
     */
    public void init(Context context) {
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);
        batteryConfig = SettingsConfig.getInstance(context);
        inflater = LayoutInflater.from(this.context);
        viewConfig = ViewConfiguration.get(context);
        touchSlop = viewConfig.getScaledTouchSlop();
        minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
        slideStep = DisplayUtil.dpToPx(60);
        if (slideStep == 0) {
            slideStep = 60;
        }

        // Width takes the shorter display side and height the longer, so a 1920x1080 landscape
        // display still gives 1080 wide and 1920 high, a portrait layout.
        screenWidth = Math.min(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
        // The real size includes system bars, so the full-screen window can cover them; if it
        // yields 0 the plain display size is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            screenHeight = Math.max(DeviceInfo.getRealWidth(windowManager.getDefaultDisplay()), DeviceInfo.getRealHeight(windowManager.getDefaultDisplay()));
        }
        if (screenHeight == 0) {
            screenHeight = Math.max(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
        }

        // The panel is a small floating window, not focusable and non-modal, so touches outside it
        // pass to the windows behind; it starts 197dp from the top.
        panelParams = new LayoutParams();
        panelParams.type = LayoutParams.TYPE_PHONE;
        panelParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL // 非模态，可以与其他窗口交互
                | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | LayoutParams.FLAG_NOT_FOCUSABLE;
        panelParams.gravity = Gravity.LEFT | Gravity.TOP;
        panelParams.format = PixelFormat.RGBA_8888;
        panelParams.width = LayoutParams.WRAP_CONTENT;
        panelParams.height = LayoutParams.WRAP_CONTENT;
        panelParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 197, context.getResources().getDisplayMetrics());

        // The screen window spans the whole portrait display and has no FLAG_NOT_FOCUSABLE, so it
        // can take focus; setFullscreen later swaps these flags.
        screenParams = new LayoutParams();
        screenParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
        screenParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL // 非模态，可以与其他窗口交互
                | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        screenParams.gravity = Gravity.LEFT | Gravity.TOP;
        screenParams.format = PixelFormat.RGBA_8888;
        screenParams.width = screenWidth;
        screenParams.height = screenHeight;

        // A 300dp-wide window centred at the top, shown only by MSG_OPEN_DROPDOWN when the screen
        // is fully in.
        dropDownParams = new LayoutParams();
        dropDownParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
        dropDownParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL; // 非模态，可以与其他窗口交互
        dropDownParams.width = DisplayUtil.dpToPx(300);
        dropDownParams.height = LayoutParams.WRAP_CONTENT;
        dropDownParams.format = PixelFormat.RGBA_8888;
        dropDownParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Looks up the platform drop-down animation style by name; getIdentifier returns 0 if it
        // does not exist, which leaves the window without an animation.
        int animId = Resources.getSystem().getIdentifier("Animation.DropDownDown", "style", "android");
        dropDownParams.windowAnimations = animId;

        // The call-state observer is added once here and never removed, so calls are tracked even
        // outside auto-show mode.
        CallStateObservable.getInstance(this.context).addObserver(this);
    }

    /**
     * Returns false and leaves the current panel untouched when the inflated root is not a
     * SingleChildLayout.
     */
    public boolean setPanelLayout(int resId) {
        View panel = inflater.inflate(resId, null);
        boolean ret = false;
        if (panel instanceof SingleChildLayout)
            ret = setPanel((SingleChildLayout) panel);
        return ret;
    }

    /**
     * A previously added panel is removed first, so the new one can be added later by attachPanel;
     * passing null clears the panel and its waiting bit.
     */
    private boolean setPanel(SingleChildLayout panel) {
        boolean ret = false;
        if ((stateFlags & FLAG_WAITING_TO_ACTIVATE) == FLAG_WAITING_TO_ACTIVATE
                && (stateFlags & FLAG_PANEL_HAS_ATTACHED) == FLAG_PANEL_HAS_ATTACHED) {
            try {
                windowManager.removeView(panelView);
                updateFlags(0, FLAG_PANEL_HAS_ATTACHED);
            } catch (Exception ex) {
            }
        }
        if (panel != null) {
            panelView = panel;
            // Measured up front so moveTo can use the measured width before the panel has been
            // laid out in a window.
            panelView.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
            ((SingleChildLayout) panelView).setOnClickListener(this);
            ((SingleChildLayout) panelView).setOnFloatListener(this);

            // FLAG_PANEL_VISIBLE is a preference only; the view is not added here, attachPanel
            // does that.
            if ((stateFlags & FLAG_PANEL_VISIBLE) == FLAG_PANEL_VISIBLE)
                panelView.setVisibility(View.VISIBLE);
            else panelView.setVisibility(View.INVISIBLE);
            updateFlags(FLAG_WAITING_TO_ACTIVATE, FLAG_WAITING_TO_ACTIVATE);
            ret = true;
        } else {
            panelView = null;
            updateFlags(0, FLAG_WAITING_TO_ACTIVATE);
        }
        return ret;
    }

    /**
     * Builds the screen view only once; while a screen view exists it returns false and the
     * existing view is reused.
     */
    public boolean showScreen() {
        return screenView != null ? false : setScreen(buildScreenView());
    }

    /**
     * Each item is measured against the full screen and placed with layout(left, top, 0, 0); later
     * items depend on earlier sizes, so the order of steps here matters.
     */
    private ScreenSaverView buildScreenView() {
        ScreenSaverView screen = new ScreenSaverView(context);

        bgImage = new DrawableView(context, screen);
        bgImage.setImageResource(R.drawable.screensaver_bg);
        bgImage.setForceSize(true);
        // Forced size with measure at full screen lets the background fill the whole window from
        // the origin.
        bgImage.measure(screenWidth, screenHeight);
        bgImage.layout(0, 0, 0, 0);
        screen.addItem(bgImage);

        initSurbillow(screen);
        screen.addItem(surbillowEffect);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        settingsIcon = new DrawableView(context, screen);
        settingsIcon.setImageResource(R.drawable.ic_screensaver_set);
        settingsIcon.measure(screenWidth, screenHeight);
        settingsIcon.layout(margin, margin, 0, 0);
        settingsIcon.setItemClickListener(settingsClickListener);
        screen.addItem(settingsIcon);

        homeIcon = new DrawableView(context, screen);
        homeIcon.setImageResource(R.drawable.ic_screensaver_home);
        homeIcon.measure(screenWidth, screenHeight);
        // Places the home icon flush with the right edge minus the margin, mirroring the settings
        // icon on the left.
        homeIcon.layout(screenWidth - homeIcon.getWidth() - margin, margin, 0, 0);
        homeIcon.setItemClickListener(homeClickListener);
        screen.addItem(homeIcon);

        topOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, dm);
        int timeMarginR = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);

        Typeface neue = Typeface.createFromAsset(context.getAssets(), "duepuntozero_extralight.ttf");
        boolean is24Hour = DateFormat.is24HourFormat(context);

        ampmText = new TextItem(context, screen);
        ampmText.setText("AM");
        ampmText.setTextColor(0xffffffff);
        ampmText.setTextSize(15);
        ampmText.measure(screenWidth, screenHeight);

        timeText = new TextItem(context, screen);
        // Sample text sizes the clock before updateTime sets the real time, and layoutTexts
        // measures again afterwards.
        timeText.setText("20:47");
        timeText.setTextSize(93);
        timeText.setTextColor(0xffffffff);
        timeText.setTypeface(neue);
        timeText.measure(screenWidth, screenHeight);

        if (!is24Hour) {
            // Offsetting by the difference of baselines puts both texts on one baseline; for
            // example topOffset 420, time baseline 250 and AM/PM baseline 40 place the AM/PM top
            // at 630.
            ampmText.layout(screenWidth - ampmText.getWidth() - timeMarginR, topOffset + timeText.getBaseline() - ampmText.getBaseline(), 0, 0);
            ampmText.setAlign(Paint.Align.LEFT);
            ampmText.setVisibility(1);
            // In 12-hour mode the clock sits to the left of the AM/PM text, leaving timeMarginR
            // between AM/PM and the right edge.
            timeText.layout(screenWidth - timeText.getWidth() - ampmText.getWidth() - timeMarginR, topOffset, 0, 0);
            timeText.setAlign(Paint.Align.RIGHT);
        } else {
            timeText.layout(screenWidth - timeText.getWidth() - timeMarginR, topOffset, 0, 0);
            timeText.setAlign(Paint.Align.RIGHT);
            ampmText.setVisibility(0);
        }

        screen.addItem(ampmText);
        screen.addItem(timeText);

        dateFormat = context.getString(R.string.screensaver_date_format);
        // The date starts 10dp below the bottom of the clock and shares its left edge.
        dateTop = topOffset + timeText.getHeight() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        dateText = new TextItem(context, screen);
        dateText.setText("February 28, Tue");
        dateText.setTextSize(18);
        dateText.setTextColor(0xffe5f2ff);
        dateText.measure(screenWidth, screenHeight);
        dateText.layout(timeText.getLeft(), dateTop, 0, 0);
        dateText.setAlign(Paint.Align.LEFT);
        // Called before the date is added; it fills in the real time and date and, through
        // layoutTexts, measures them again.
        updateTime();
        screen.addItem(dateText);

        // The charge animation starts 105dp above the bottom; the battery text above it uses its
        // left edge.
        waveTop = screenHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105, dm);
        waveView = new ChargeAnimView(context, screen);
        waveView.measure(screenWidth, screenHeight);
        waveView.layout(0, waveTop, 0, 0);
        waveView.setChargeListener(new LegacyChargeTipListener(this));
        screen.addItem(waveView);

        batteryTop = screenHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, dm);
        int batteryLeft = waveView.getLeft();
        Typeface myriad = Typeface.createFromAsset(context.getAssets(), "Dosis-Book.ttf");
        percentText = new PercentTextView(context, screen);
        percentText.setValue(100);
        percentText.setTypeface(myriad);
        percentText.setNumberColor(0xffffffff);
        percentText.setNumberSize(45);
        percentText.setPercentSign("%");
        percentText.setLabelColor(0xffffffff);
        percentText.setLabelSize(14);
        percentText.setNumberAlpha(0xff);
        percentText.setLabel("Charging left time");
        percentText.measure(screenWidth, screenHeight);
        percentText.layout(batteryLeft, batteryTop, 0, 0);
        percentText.setAlign(Paint.Align.LEFT);
        screen.addItem(percentText);

        // The slide tip sits 30dp above the bottom, centred across the screen width.
        tipTop = screenHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        slideTipText = new GradientTextItem(context, screen);
        slideTipText.setTextResource(R.string.screensaver_slide_tip);
        slideTipText.setTextSize(15);
        slideTipText.setAlpha(0xff);
        slideTipText.measure(screenWidth, screenHeight);
        slideTipText.layout(0, tipTop, 0, 0);
        slideTipText.setAlign(Paint.Align.CENTER);
        screen.addItem(slideTipText);

        return screen;
    }

    /**
     * The wave colours, amplitudes, lengths and speeds come from integer array resources; progress
     * starts at 0.5 and is later set to the battery level by updateBatteryViews.
     */
    private void initSurbillow(ScreenSaverView screen) {
        surbillowEffect = new WaveView(context, screen, 2);

        Resources res = context.getResources();
        int[] beginColors = res.getIntArray(R.array.surbillow_begin);
        int[] finishColors = res.getIntArray(R.array.surbillow_finish);
        int[] extents = res.getIntArray(R.array.surbillow_extents);
        int[] pitchs = res.getIntArray(R.array.surbillow_pitchs);
        int[] speeds = res.getIntArray(R.array.surbillow_speeds);

        surbillowEffect.setColors(beginColors, finishColors);
        surbillowEffect.setAmplitudes(extents);
        surbillowEffect.setWaveLengths(pitchs);
        surbillowEffect.setSpeeds(speeds);
        surbillowEffect.measure(screenWidth, screenHeight);
        surbillowEffect.setProgress(0.5f);
    }

    /**
     * HAS_ATTACHED here marks that a screen view is set, and VISIBLE that it is added; an old view
     * is removed only if it was added.
     */
    private boolean setScreen(ScreenSaverView screen) {
        boolean ret = false;
        if ((stateFlags & FLAG_SCREEN_HAS_ATTACHED) == FLAG_SCREEN_HAS_ATTACHED
                && (stateFlags & FLAG_SCREEN_VISIBLE) == FLAG_SCREEN_VISIBLE) {
            try {
                windowManager.removeView(screenView);
                updateFlags(0, FLAG_SCREEN_VISIBLE);
            } catch (Exception ex) {
            }
        }
        if (screen != null) {
            screenView = screen;
            // Measured exactly at full size so the window content matches screenParams width and
            // height.
            screenView.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY));
            ((ScreenSaverView) screenView).setOnFloatListener(this);

            if ((stateFlags & FLAG_SCREEN_VIEW_VISIBLE) == FLAG_SCREEN_VIEW_VISIBLE)
                screenView.setVisibility(View.VISIBLE);
            else screenView.setVisibility(View.INVISIBLE);
            updateFlags(FLAG_SCREEN_HAS_ATTACHED, FLAG_SCREEN_HAS_ATTACHED);
            ret = true;
        } else {
            screenView = null;
            updateFlags(0, FLAG_SCREEN_HAS_ATTACHED);
        }
        return ret;
    }

    /**
     * Measures again after the label changes, since the text width depends on it, and keeps the
     * text aligned with the left edge of the charge animation.
     */
    private void updateChargeText() {
        if (percentText != null) {
            int batteryLeft = waveView != null ? waveView.getLeft() : 0;
            percentText.measure(screenWidth, screenHeight);
            percentText.layout(batteryLeft, batteryTop, 0, 0);
            percentText.setAlign(Paint.Align.LEFT);
        }
    }

    /**
     * Re-reads the slide tip and date-format strings and reapplies the cached battery status, so
     * the texts follow the current resources.
     */
    public void refreshViews() {
        if (slideTipText != null) {
            slideTipText.setTextResource(R.string.screensaver_slide_tip);
            slideTipText.setTextSize(15);
            slideTipText.measure(screenWidth, screenHeight);
            slideTipText.layout(0, tipTop, 0, 0);
            slideTipText.setAlign(Paint.Align.CENTER);
        }
        if (dateText != null) {
            dateFormat = context.getString(R.string.screensaver_date_format);
            updateTime();
        }
        if (percentText != null) {
            updateBatteryViews(batteryStatus);
        }
    }

    /**
     * Widths change with each new time string, so the clock is measured and right-aligned again
     * and the date is moved to the clock's new left edge.
     */
    public void layoutTexts() {
        if (timeText != null && ampmText != null && dateText != null) {
            int timeMarginR = DisplayUtil.dpToPx(8);
            boolean is24Hour = DateFormat.is24HourFormat(context);
            timeText.measure(screenWidth, screenHeight);
            if (!is24Hour) {
                ampmText.measure(screenWidth, screenHeight);
            }

            if (!is24Hour) {
                ampmText.layout(screenWidth - ampmText.getWidth() - timeMarginR, topOffset + timeText.getBaseline() - ampmText.getBaseline(), 0, 0);
                ampmText.setAlign(Paint.Align.LEFT);
                ampmText.setVisibility(1);
                timeText.layout(screenWidth - timeText.getWidth() - ampmText.getWidth() - timeMarginR, topOffset, 0, 0);
                timeText.setAlign(Paint.Align.RIGHT);
            } else {
                timeText.layout(screenWidth - timeText.getWidth() - timeMarginR, topOffset, 0, 0);
                timeText.setAlign(Paint.Align.RIGHT);
                ampmText.setVisibility(0);
            }

            dateTop = topOffset + timeText.getHeight() + DisplayUtil.dpToPx(10);
            dateText.measure(screenWidth, screenHeight);
            dateText.layout(timeText.getLeft(), dateTop, 0, 0);
            dateText.setAlign(Paint.Align.LEFT);
        }
    }

    /**
     * Offsets are relative to the position at ACTION_DOWN, not to the last position, so rounding
     * does not add up across moves.
     */
    private void dragBy(int dx, int dy) {
        moveTo(dragOrigin.x + dx, dragOrigin.y + dy);
    }

    /**
     * Passing -1 keeps that coordinate. For the closed side x is clamped to 0..screenWidth, the
     * panel stays pinned to the right edge, and the screen window's y is always 0; for example x
     * -50 becomes 0.
     */
    private void moveTo(int x, int y) {
        x = x == -1 ? currentPos.x : x;
        y = y == -1 ? currentPos.y : y;
        currentPos.set(x, y);

        switch (stateFlags & PANEL_SIDE_MASK) {
            case FLAG_PANEL_CLOSE:
                currentPos.x = Math.max(currentPos.x, 0);
                currentPos.x = Math.min(currentPos.x, screenWidth);
                panelParams.x = screenWidth - (panelView != null ? panelView.getWidth() != 0 ? panelView.getWidth() : panelView.getMeasuredWidth() : 0);
                screenParams.x = currentPos.x;
                screenParams.y = 0;
                break;
            case FLAG_PANEL_LEFT:
                break;
        }

        // updateViewLayout throws for a view that is not added, so each window is updated only
        // when its added bit is set.
        if ((stateFlags & FLAG_PANEL_HAS_ATTACHED) == FLAG_PANEL_HAS_ATTACHED) {
            windowManager.updateViewLayout(panelView, panelParams);
        }
        if ((stateFlags & FLAG_SCREEN_VISIBLE) == FLAG_SCREEN_VISIBLE) {
            windowManager.updateViewLayout(screenView, screenParams);
        }
    }

    /**
     * Adds the screen window if needed and returns early if that failed. Animated shows step left
     * via MSG_SHOW_ANIMATE; otherwise the window jumps into place and activates at once.
     */
    private void show(boolean animate) {
        if ((stateFlags & FLAG_SCREEN_VISIBLE) != FLAG_SCREEN_VISIBLE && screenView != null) {
            try {
                windowManager.addView(screenView, screenParams);
                updateFlags(FLAG_SCREEN_VISIBLE, FLAG_SCREEN_VISIBLE);
            } catch (Exception ex) {
            }
        }
        // Also covers a null screenView, since then nothing was added and the flag stays clear.
        if ((stateFlags & FLAG_SCREEN_VISIBLE) != FLAG_SCREEN_VISIBLE) {
            return;
        }

        // Going full-screen makes the window focusable and touch-modal before the battery,
        // keyguard and animation state are refreshed for display.
        setFullscreen(true);
        updateBatteryViews(batteryStatus);
        updateKeyguardListeners();
        screenView.startAnimation();
        showTime = System.currentTimeMillis();

        if (animate) {
            if (callback != null) callback.setPaused(true);
            updateFlags(FLAG_SHOW_PANEL_ANIME, FLAG_ANIME_MASK);
            sendEmptyMessage(1);
        } else {
            switch (stateFlags & PANEL_SIDE_MASK) {
                case FLAG_PANEL_CLOSE:
                    moveTo(0, -1);
                    break;
                case FLAG_PANEL_LEFT:
                    moveTo(screenWidth, -1);
                    break;
            }
            activateScreensaver();
        }
    }

    /**
     * Reports the time shown in whole seconds, only if at least 1 second: 2500 ms reports 2 and
     * 800 ms reports nothing. Then it slides out via MSG_HIDE_ANIMATE or jumps out at once.
     */
    private void hide(boolean animate) {
        if (showTime != 0) {
            displayDuration = System.currentTimeMillis() - showTime;
            showTime = 0;
            if (displayDuration / 1000 > 0) {
                new DurationReporter(context, (int) (displayDuration / 1000), 0, 0, 0);
            }
        }

        if (animate) {
            updateFlags(FLAG_HIDE_PANEL_ANIME, FLAG_ANIME_MASK);
            sendEmptyMessage(2);
        } else {
            switch (stateFlags & PANEL_SIDE_MASK) {
                case FLAG_PANEL_CLOSE:
                    moveTo(screenWidth, -1);
                    break;
                case FLAG_PANEL_LEFT:
                    moveTo(0, -1);
                    break;
            }
            deactivateScreensaver();
        }
    }

    /**
     * A fast rightward release hides. A fast leftward release shows only if the previous point is
     * left of the rightmost point reached. A slow release re-shows a promoted screen only within
     * the first eighth, so with width 1080, x 100 shows and x 200 hides; an unpromoted screen
     * always shows.
     */
    private void onFling(float velocityX, float velocityY) {
        switch (stateFlags & PANEL_SIDE_MASK) {
            case FLAG_PANEL_CLOSE:
                if (Math.abs(velocityX) > minFlingVelocity) {
                    if (velocityX >= 0) {
                        hide(true);
                    } else {
                        if (lastRaw.x < maxRawX.x) {
                            show(true);
                        } else hide(true);
                    }
                } else {
                    if ((stateFlags & FLAG_PANEL_PROMOTE) == FLAG_PANEL_PROMOTE) {
                        if (currentPos.x < screenWidth / 8) show(true);
                        else hide(true);
                    } else show(true);
                }
                break;
            case FLAG_PANEL_LEFT:
                break;
        }
    }

    /**
     * Clears animation, promote and drag bits and parks the screen window at x screenWidth, y 0
     * without removing it.
     */
    public void reset() {
        updateFlags(0, FLAG_ANIME_MASK);
        updateFlags(0, FLAG_PANEL_PROMOTE);
        updateFlags(0, FLAG_PANEL_LOCK);
        switch (stateFlags & PANEL_SIDE_MASK) {
            case FLAG_PANEL_CLOSE:
                moveTo(screenWidth, 0);
                break;
            case FLAG_PANEL_LEFT:
                break;
        }
    }

    /**
     * Animated hide, then the drag lock is cleared so later tryHide calls are not blocked by a
     * stale drag.
     */
    public void dismiss() {
        tryHide(true, true);
        updateFlags(0, FLAG_PANEL_LOCK);
    }

    /**
     * Adds the panel only if setPanel accepted one and it is not already added; failures are
     * swallowed and leave the flag clear.
     */
    public void attachPanel() {
        if ((stateFlags & FLAG_WAITING_TO_ACTIVATE) == FLAG_WAITING_TO_ACTIVATE
                && (stateFlags & FLAG_PANEL_HAS_ATTACHED) != FLAG_PANEL_HAS_ATTACHED) {
            try {
                windowManager.addView(panelView, panelParams);
                updateFlags(FLAG_PANEL_HAS_ATTACHED, FLAG_PANEL_HAS_ATTACHED);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The attached bit is cleared even if removal threw, so the flag never outlives a failed
     * removal.
     */
    public void detachPanel() {
        if ((stateFlags & FLAG_PANEL_HAS_ATTACHED) == FLAG_PANEL_HAS_ATTACHED) {
            try {
                windowManager.removeView(panelView);
            } catch (Exception ex) {
            }
        }
        updateFlags(0, FLAG_PANEL_HAS_ATTACHED);
    }

    @Override
    public void onClick(View v) {
        // A tap on the panel builds the screen if needed, refreshes battery data, then slides the
        // screen in.
        if (v == panelView) {
            showScreen();
            updateBatteryViews(batteryStatus);
            show(true);
        }
    }

    @Override
    public void onViewFocusChanged(View v, boolean hasFocus) {
        // Losing focus on any view other than the panel hides the screen without animation.
        if (v != panelView && !hasFocus) {
            tryHide(false, false);
        }
    }

    public boolean isDragging() {
        return (stateFlags & FLAG_PANEL_LOCK) == FLAG_PANEL_LOCK;
    }

    /**
     * ACTION_DOWN fixes the drag references, MOVE starts and follows a drag once past touch slop,
     * and UP or CANCEL turns the tracked velocity into a show or hide decision.
     */
    @Override
    public void onViewTouch(View v, MotionEvent event) {
        obtainVelocityTracker();
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragOrigin.set(currentPos.x, currentPos.y);
                downRaw.set((int) event.getRawX(), (int) event.getRawY());
                maxRawX.set((int) event.getRawX(), (int) event.getRawY());
                hideDropDown();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is computed in pixels per second and capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                onFling(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                releaseVelocityTracker();
                updateFlags(0, FLAG_PANEL_LOCK);
                break;

            case MotionEvent.ACTION_MOVE:
                // The slop test uses lastRaw, the previous event, so the drag engages on the event
                // after the finger has passed the slop distance.
                if ((stateFlags & FLAG_PANEL_LOCK) != FLAG_PANEL_LOCK
                        && (Math.abs(downRaw.x - lastRaw.x) > touchSlop
                        || Math.abs(downRaw.y - lastRaw.y) > touchSlop)) {

                    updateFlags(FLAG_PANEL_LOCK, FLAG_PANEL_LOCK);
                    // On the first drag event the screen window is built and added, and the panel
                    // is hidden so only the sliding screen is seen.
                    showScreen();

                    if ((stateFlags & FLAG_SCREEN_VISIBLE) != FLAG_SCREEN_VISIBLE && screenView != null) {
                        try {
                            windowManager.addView(screenView, screenParams);
                            updateFlags(FLAG_SCREEN_VISIBLE, FLAG_SCREEN_VISIBLE);
                        } catch (Exception ex) {
                        }
                    }

                    if ((stateFlags & FLAG_PANEL_HAS_ATTACHED) == FLAG_PANEL_HAS_ATTACHED) {
                        panelView.setVisibility(View.INVISIBLE);
                    }
                }
                // Moves only when the pointer changed position, and uses the previous event's
                // offset, so the window trails the finger by one event.
                if ((stateFlags & FLAG_PANEL_LOCK) == FLAG_PANEL_LOCK
                        && !lastRaw.equals((int) event.getRawX(), (int) event.getRawY())) {
                    if (callback != null) callback.setPaused(true);
                    screenView.startAnimation();
                    dragBy(lastRaw.x - downRaw.x, lastRaw.y - downRaw.y);
                }
        }
        // Runs for every action, including DOWN, so lastRaw starts at the down point for the first
        // MOVE.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        lastRaw.set(rawX, rawY);
        if (rawX > maxRawX.x) maxRawX.set(rawX, rawY);
    }

    /**
     * One tracker lives from the first event to UP or CANCEL, where it is recycled and set to
     * null.
     */
    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Called when the screen settles at x 0: animation stops, the promote bit marks it fully
     * shown, and the window is locked to portrait.
     */
    private void activateScreensaver() {
        updateFlags(0, FLAG_ANIME_MASK);
        updateFlags(FLAG_PANEL_PROMOTE, FLAG_PANEL_PROMOTE);
        dragOrigin.set(currentPos.x, currentPos.y);

        setOrientation(true);
        EventReporter.reportAction(CMBatteryApp.getApp(), "sh_screensaver");
    }

    private void deactivateScreensaver() {
        updateFlags(0, FLAG_ANIME_MASK);
        // FLAG_PANEL_CLOSE is 0, so this clears the promote bit.
        updateFlags(FLAG_PANEL_CLOSE, FLAG_PANEL_PROMOTE);
        dragOrigin.set(currentPos.x, currentPos.y);
        hideDropDown();

        if ((stateFlags & FLAG_PANEL_VISIBLE) == FLAG_PANEL_VISIBLE) if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
        }
        if ((stateFlags & FLAG_SCREEN_VISIBLE) == FLAG_SCREEN_VISIBLE) {
            screenView.stopAnimation();
            setFullscreen(false);
            // While the panel is still added, the screen window stays added but parked off to the
            // right; otherwise it is removed and its orientation lock released first.
            if ((stateFlags & FLAG_PANEL_HAS_ATTACHED) != FLAG_PANEL_HAS_ATTACHED) {
                setOrientation(false);
                try {
                    windowManager.removeView(screenView);
                    updateFlags(0, FLAG_SCREEN_VISIBLE);
                } catch (Exception ex) {
                }
            }
            if (callback != null) callback.setPaused(false);
        }
    }

    /**
     * updateViewLayout requires screenView to be added to the window manager at call time.
     */
    private void setOrientation(boolean portrait) {
        screenParams.screenOrientation = portrait ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        windowManager.updateViewLayout(screenView, screenParams);
    }

    /**
     * Full-screen drops FLAG_NOT_TOUCH_MODAL and FLAG_NOT_FOCUSABLE, so the window takes focus and
     * all touches; the other branch makes it non-modal and unfocusable again.
     */
    private void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            screenParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            screenParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL // 非模态，可以与其他窗口交互
                    | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        windowManager.updateViewLayout(screenView, screenParams);
    }

    /**
     * Each step moves left by slideStep down to 0; with width 1080 and step 180 it reaches 0 after
     * 6 steps, about 300 ms, then activates.
     */
    private void stepLeft() {
        switch (stateFlags & PANEL_SIDE_MASK) {
            case FLAG_PANEL_CLOSE:
                int newX = Math.max(0, currentPos.x - slideStep);
                moveTo(newX, currentPos.y);
                if (newX == 0) activateScreensaver();
                break;
            case FLAG_PANEL_LEFT:
                break;
        }
    }

    /**
     * Each step moves right up to screenWidth, where deactivation clears the animation bit and
     * ends the loop.
     */
    private void stepRight() {
        switch (stateFlags & PANEL_SIDE_MASK) {
            case FLAG_PANEL_CLOSE:
                int newX = Math.min(screenWidth, currentPos.x + slideStep);
                moveTo(newX, currentPos.y);
                if (newX == screenWidth) deactivateScreensaver();
                break;
            case FLAG_PANEL_LEFT:
                break;
        }
    }

    public final static int MSG_SHOW_ANIMATE = 1;
    public final static int MSG_HIDE_ANIMATE = 2;
    public final static int MSG_HIDE = 3;
    public final static int MSG_CLOSE_DROPDOWN = 5;
    public final static int MSG_OPEN_DROPDOWN = 6;

    /**
     * Each animation message repeats itself every 50 ms only while its own animation bit is set,
     * so clearing the bits elsewhere stops the loop at its next run.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_ANIMATE:
                if ((stateFlags & FLAG_ANIME_MASK) == FLAG_SHOW_PANEL_ANIME) {
                    stepLeft();
                    sendEmptyMessageDelayed(MSG_SHOW_ANIMATE, 50);
                }
                break;
            case MSG_HIDE_ANIMATE:
                if ((stateFlags & FLAG_ANIME_MASK) == FLAG_HIDE_PANEL_ANIME) {
                    stepRight();
                    sendEmptyMessageDelayed(MSG_HIDE_ANIMATE, 50);
                }
                break;
            case MSG_HIDE:
                // Shows the screen, forced and animated, when every auto-show condition holds;
                // otherwise it may only show the charging toast.
                if (shouldAutoShow()) {
                    tryShow(true, true);
                } else if (shouldShowHome()) {
                    reportBatteryStatus(batteryStatus);
                }
                break;
            case MSG_CLOSE_DROPDOWN:
                hideDropDown();
                break;
            case MSG_OPEN_DROPDOWN:
                // The drop-down opens only while the screen is fully in at x 0.
                if (currentPos.x == 0) showDropDown();
                break;
        }
    }

    /**
     * All conditions must hold: auto-show mode on, no call, setting enabled, screen on, system
     * app, and either keyguard or launcher in front, not landscape, and the screen-saver check
     * true.
     */
    private boolean shouldAutoShow() {
        return (stateFlags & FLAG_AUTOSHOW_BY_COMMAND) == FLAG_AUTOSHOW_BY_COMMAND
                && (stateFlags & FLAG_FORBIDDEN_BY_CALL) == 0
                && batteryConfig.isScreensaverShown()
                && DeviceInfo.isScreenOn2(context)
                && RomUtils.isSystemApp(context)
                && (keyguardManager.inKeyguardRestrictedInputMode()
                || CommonUtils.isLauncherForeground(context))
                && !isScreenBusy()
                && CommonUtils.isScreenSaverActive();
    }

    /**
     * Needs the state-reminder setting on, an unlocked device not in landscape, and this app's
     * package not on top.
     */
    private boolean shouldShowHome() {
        return (stateFlags & FLAG_AUTOSHOW_BY_COMMAND) == FLAG_AUTOSHOW_BY_COMMAND
                && (stateFlags & FLAG_FORBIDDEN_BY_CALL) == 0
                && batteryConfig.isStateRemind()
                && DeviceInfo.isScreenOn2(context)
                && !isScreenBusy()
                && !keyguardManager.inKeyguardRestrictedInputMode()
                && !CommonUtils.isTopPackage(context, "com.alterel.battery");
    }

    private boolean isScreenBusy() {
        return DeviceInfo.isLandscape(context);
    }

    /**
     * A null status is ignored; otherwise it is cached, so later show and refreshViews calls use
     * the latest reading.
     */
    public void setBatteryStatus(BatteryInfo status) {
        if (status != null) {
            batteryStatus = status;
            // Unplugged (plugged 0) ends auto-show mode: the screen hides, and the screen and
            // time-tick observers are removed. The flag check makes each transition register or
            // unregister only once.
            if (status.plugged == 0) {
                tryHide(true, true);
                if ((stateFlags & FLAG_AUTOSHOW_BY_COMMAND) != 0) {
                    sendEmptyMessage(4);
                    updateFlags(0, FLAG_AUTOSHOW_BY_COMMAND);
                    CommonUtils.setScreenState(context, false);
                    ScreenStateObservable.getInstance(context).deleteObserver(this);
                    TimeTickObservable.getInstance(context).deleteObserver(this);
                }
            } else {
                // On the first plugged status, auto-show mode starts: MSG_HIDE is posted at once
                // to run the auto-show check, and the screen and time-tick observers are added
                // once.
                if ((stateFlags & FLAG_AUTOSHOW_BY_COMMAND) != FLAG_AUTOSHOW_BY_COMMAND) {
                    sendEmptyMessageDelayed(MSG_HIDE, 0);
                    updateFlags(FLAG_AUTOSHOW_BY_COMMAND, FLAG_AUTOSHOW_BY_COMMAND);
                    CommonUtils.setScreenState(context, true);
                    ScreenStateObservable.getInstance(context).addObserver(this);
                    TimeTickObservable.getInstance(context).addObserver(this);
                }
                // Views are refreshed here only while the screen is fully shown; show refreshes
                // them itself otherwise.
                if ((stateFlags & FLAG_PANEL_PROMOTE) == FLAG_PANEL_PROMOTE) {
                    updateBatteryViews(status);
                }
            }
        }
    }

    /**
     * Level 75 sets wave progress 0.75. More than 60 estimated minutes gives hours and minutes, so
     * 135 gives 2 and 15; 1 to 60 gives minutes only; 0 or less gives the done text.
     */
    private void updateBatteryViews(BatteryInfo status) {
        if (status != null) {
            if (surbillowEffect != null) {
                float ratio = status.level / 100.0f;
                surbillowEffect.setProgress(ratio);
            }
            if (percentText != null) {
                percentText.setValue(status.level);
                String leftText;
                if (status.estimatedMinutes > 60) {
                    leftText = context.getString(R.string.screensaver_charge_left_time_hm,
                            status.estimatedMinutes / 60, status.estimatedMinutes % 60);
                } else if (status.estimatedMinutes > 0) {
                    leftText = context.getString(R.string.screensaver_charge_left_time_m,
                            status.estimatedMinutes);
                } else {
                    leftText = context.getString(R.string.screensaver_charge_left_time_done);
                }
                percentText.setLabel(leftText);
                updateChargeText();
            }
            if (waveView != null) waveView.setState(status);
        }
    }

    /**
     * With the keyguard up both icons get null listeners, so taps cannot start activities over the
     * lock screen.
     */
    private void updateKeyguardListeners() {
        if (settingsIcon != null && homeIcon != null) {
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                settingsIcon.setVisibility(0);
                homeIcon.setVisibility(0);
                settingsIcon.setItemClickListener(null);
                homeIcon.setItemClickListener(null);
            } else {
                settingsIcon.setVisibility(1);
                homeIcon.setVisibility(1);
                settingsIcon.setItemClickListener(settingsClickListener);
                homeIcon.setItemClickListener(homeClickListener);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Screen on tries a non-forced, non-animated show, so shouldAutoShow still decides; screen
        // off hides at once.
        if (observable instanceof ScreenStateObservable) {
            boolean screenOn = (Boolean) data;
            if (screenOn) {
                tryShow(false, false);
            } else {
                tryHide(true, false);
            }
        } else if (observable instanceof CallStateObservable) {
            int state = (Integer) data;
            // Any non-idle call state sets the call bit, which blocks auto-show, and hides the
            // screen; idle clears the bit.
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                updateFlags(FLAG_FORBIDDEN_BY_CALL, FLAG_FORBIDDEN_BY_CALL);
                tryHide(false, false);
            } else {
                updateFlags(0, FLAG_FORBIDDEN_BY_CALL);
            }
        } else if (observable instanceof TimeTickObservable) {
            updateTime();
        }
    }

    /**
     * Acts only when not already fully shown. It needs a system app or this app not on top, and
     * force skips the shouldAutoShow check.
     */
    public void tryShow(boolean force, boolean animate) {
        if ((stateFlags & FLAG_PANEL_PROMOTE) != FLAG_PANEL_PROMOTE) {
            new ClickReporter(context, (byte) 3, (byte) 0, (byte) 0);
            if (RomUtils.isSystemApp(context) || !CommonUtils.isTopPackage(context, "com.alterel.battery")) {
                if (force || shouldAutoShow()) {
                    showScreen();
                    show(animate);
                }
            }
        }
    }

    /**
     * Hides when the screen is fully shown or when no drag is in progress; a drag in progress
     * before promotion blocks the hide.
     */
    public void tryHide(boolean force, boolean animate) {
        if ((stateFlags & FLAG_PANEL_PROMOTE) != 0
                || !isDragging()) hide(animate);
    }

    /**
     * NEW_TASK is needed because the context is not an activity; the screen then hides at once so
     * the launched activity is visible.
     */
    final void launchMainActivity() {
        Intent launcher = new Intent(context, MainActivity.class);
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcher);
        tryHide(true, false);
    }

    final void launchSettingsActivity() {
        Intent launcher = new Intent(context, ElectricizeSettingActivity.class);
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcher);
        tryHide(true, false);
    }

    /**
     * Does nothing when dropDownView is null; add and remove failures are swallowed, so calling
     * hide when nothing is shown is harmless.
     */
    private void showDropDown() {
        if (dropDownView != null) {
            try {
                windowManager.addView(dropDownView, dropDownParams);
            } catch (Exception ex) {
            }
        }
    }

    final void hideDropDown() {
        if (dropDownView != null) {
            try {
                windowManager.removeViewImmediate(dropDownView);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 24-hour mode uses "H:mm"; otherwise "h:mm" plus AM or PM from the calendar, so 20:47 shows
     * "8:47" with "PM". Positions are recomputed after, since text widths change.
     */
    private void updateTime() {
        Calendar calendar = Calendar.getInstance();
        boolean is24Hour = DateFormat.is24HourFormat(context);
        if (is24Hour) {
            if (timeText != null) {
                String dateText = DateUtil.formatDate(calendar.getTimeInMillis(), "H:mm");
                timeText.setText(dateText);
            }
        } else {
            if (timeText != null) {
                String dateText = DateUtil.formatDate(calendar.getTimeInMillis(), "h:mm");
                timeText.setText(dateText);
            }
            if (ampmText != null) {
                if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                    ampmText.setText("AM");
                } else {
                    ampmText.setText("PM");
                }
            }
        }
        if (dateText != null) {
            String dateString = DateUtil.formatDate(calendar.getTimeInMillis(), dateFormat);
            dateText.setText(dateString);
        }
        layoutTexts();
    }

    /**
     * Dereferences status directly, so it must be non-null.
     */
    public void reportBatteryStatus(BatteryInfo status) {
        ChargingToast.showChargingToast(context, 600, status.state, status.estimatedMinutes, status.level);
    }

    public void setCallback(PanelCallback panelCallback) {
        this.callback = panelCallback;
    }
}
