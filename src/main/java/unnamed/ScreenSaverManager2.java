/*
 * Runs a full-screen charging screen saver in a system overlay window, with a small floating view
 * that opens it, and moves the screen in and out through drags, flings and a handler-driven slide
 * in 25 ms steps. Battery updates arm and disarm the feature. Plugging in registers screen-state,
 * time-tick and alarm listeners and queues an auto-show check; unplugging undoes this. One int of
 * bit flags, changed only through setFlags, records which windows are set and attached, whether
 * the screen is shown, sliding or dragged, and whether a call or a power source is present. show()
 * must build the screen's items before showScreen or hideScreen touch them.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.MainActivity;
import com.alterel.battery.R;
import com.alterel.battery.settings.ElectricizeSettingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Extending Handler makes this object its own message queue, bound to the Looper of the thread
 * that first calls getInstance. Messages 1 and 2 drive the slide steps, 3 runs the plug-in
 * auto-show check, 5 hides the drop-down and 6 shows it. Observer receives screen-state,
 * call-state and time-tick updates.
 */
class ScreenSaverManager2 extends Handler implements View.OnClickListener, Observer, FloatEventListener {
    private static ScreenSaverManager2 instance;
    static final String TAG = ScreenSaverManager2.class.getSimpleName();
    private DrawableView backgroundImage;
    private TextItem appNameText;
    private DrawableView logoImage;
    private DrawableView settingsIcon;
    private TextItem amPmText;
    private TextItem timeText;
    private TextItem dateText;
    BackgroundTextItem notificationText;
    PercentTextView chargeTimeText;
    ChargeAnimView batteryView;
    GradientTextItem slideTipText;
    TextItem titleText;
    WrappedTextView descriptionText;
    BackgroundView enableButton;
    BackgroundView cancelButton;
    BackgroundView panelBackground;
    private String dateFormat;
    int panelHeight;
    /**
     * Title and description tops of the last guide-slide frame, saved when the slide ends.
     */
    int reservedSize;
    int reservedOffset;
    private int panelMargin;
    int animFromY;
    int animToY;
    ScreenSaverView screenView;
    ValueAnimator alphaAnimator;
    ValueAnimator riseAnimator;
    ValueAnimator fallAnimator;
    ValueAnimator batteryMoveAnimator;
    AnimatorSet animatorSet;
    private Paint shadePaint;
    BatteryInfo batteryInfo;
    private PanelCallback panelListener;
    private int descriptionBottom;
    private int titleY;
    private int cancelY;
    private int enableY;
    int enableOffset;
    int cancelOffset;
    int descriptionOffset;
    int titleOffset;
    private int panelTop;
    int panelOffset;
    private int baseY;
    private int screenWidth;
    int screenHeight;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private WindowManager windowManager;
    private KeyguardManager keyguardManager;
    private LayoutInflater inflater;
    SettingsConfig settings;
    private ViewConfiguration viewConfig;
    private VelocityTracker velocityTracker;
    private WindowManager.LayoutParams floatParams;
    private SingleChildLayout floatView;
    WindowManager.LayoutParams dropParams;
    View dropView;
    private WindowManager.LayoutParams fullParams;
    private ScreenSaverView currentScreen;
    /**
     * Pixels the screen moves on each 25 ms slide tick. It is replaced in initialize by dpToPx(80)
     * before any slide can run.
     */
    private int slideStep = 80;
    /**
     * Bit set read and written through setFlags. The low two bits select the mode, and only mode 0
     * has handling. 0x10 means shown, 0x100 dragging, 0x200 sliding toward x 0, 0x400 sliding
     * toward screenWidth, 0x4000 call active and 0x8000 power connected. 0x10000, 0x20000 and
     * 0x40000 mean float view set, float window attached and float view visible; 0x1000000,
     * 0x2000000 and 0x4000000 are the same three for the screen view. The start value 67371008 is
     * 0x4040000, so only the two visible bits are set.
     */
    private int stateFlags = 67371008;
    private int iconMargin = 0;
    private int timeY = 0;
    private int dateY = 0;
    int chargeY = 0;
    private int batteryBottomY = 0;
    int batteryTopY = 0;
    private int slideTipY = 0;
    /**
     * Screen position captured at touch-down and at each show or hide; a drag offset is added to
     * it.
     */
    private Point dragOrigin;
    private Point touchDownPoint;
    private Point lastTouchPoint;
    /**
     * Rightmost raw touch point since the last down. onFling compares the final point with it to
     * tell whether the finger ended moving left.
     */
    private Point maxTouchX;
    /**
     * Current horizontal translation of the screen view. screenWidth means pushed fully off to the
     * right, and 0 means fully shown.
     */
    Point position;
    /**
     * startTime, pauseStart and pausedTotal let reportElapsedTime subtract the time the display
     * was off from how long the screen was shown.
     */
    private long startTime;
    private long elapsedTime;
    private long pauseStart;
    private long pausedTotal;
    private boolean timerRunning;
    int buttonHeight;
    int gap;
    int spacing;
    private int extraSpacing;
    private int shadowSize;
    private ClickListener dragListener;
    private ClickListener dismissListener;
    /**
     * Mirrors settings.isScreensaverShown(). It is refreshed on each show and each battery refresh
     * and selects between the charge layout and the guide layout.
     */
    boolean charging;
    Runnable batteryCheckTask;
    /**
     * Set only when killBackgroundProcesses actually restarts something. Its -1 start value makes
     * getCooldownRemaining strongly negative until then.
     */
    long lastDismissTime;
    private Animator.AnimatorListener fadeInListener;
    private Animator.AnimatorListener fadeOutListener;
    boolean cancelled;
    private long lastFrameTime;
    Handler delayHandler;
    /**
     * One-shot suppressor. canAutoShow reads and clears it on every call, so setting it blocks
     * exactly the next check.
     */
    boolean skipNextCheck;
    private BroadcastReceiver alarmReceiver;
    Runnable autoDismissTask;
    /**
     * Time of the last requestShow that passed its gates; used to throttle the show statistic to
     * one per 500 ms.
     */
    long lastShowTime;
    /**
     * Factor applied to the background bitmap size and to its canvas scale; at 1.0 the bitmap is
     * exactly screen sized.
     */
    private float bitmapScale;
    Context context;
    private SoftPowerLoader softPowerLoader;

    /**
     * Context and the power loader are assigned before initialize runs, because initialize reads
     * this.context for system services. gap and spacing get provisional values here;
     * buildScreenView replaces them with dp-based sizes part way through its layout.
     */
    private ScreenSaverManager2(Context context) {
        this.dragOrigin = new Point();
        this.touchDownPoint = new Point();
        this.lastTouchPoint = new Point();
        this.maxTouchX = new Point();
        this.position = new Point();
        this.startTime = 0L;
        this.elapsedTime = 0L;
        this.pauseStart = 0L;
        this.pausedTotal = 0L;
        this.timerRunning = false;
        this.buttonHeight = 0;
        this.gap = 26;
        this.spacing = 108;
        this.extraSpacing = 160;
        this.shadowSize = 12;
        this.dragListener = new HomeClickListener(this);
        this.dismissListener = new SettingClickListener(this);
        this.charging = false;
        this.batteryCheckTask = new KilledTimeChecker(this);
        this.lastDismissTime = -1L;
        this.fadeInListener = new ScreenSaverIdleAnimListener(this);
        this.fadeOutListener = new ScreenSaverHideListener(this);
        this.cancelled = false;
        this.lastFrameTime = 0L;
        this.delayHandler = new Handler();
        this.skipNextCheck = false;
        this.alarmReceiver = new AlarmReceiver2(this);
        this.autoDismissTask = new ShowAllRunnable(this);
        this.lastShowTime = -1L;
        this.bitmapScale = 1.0f;
        this.context = context;
        this.softPowerLoader = SoftPowerLoader.getInstance(this.context);
        initialize(context);
    }

    /**
     * Synchronized so that concurrent first calls still build a single instance. The application
     * context is kept, so the singleton holds no Activity.
     */
    public static synchronized ScreenSaverManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenSaverManager2(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Screen size is taken in portrait terms whatever the current rotation: the shorter display
     * side is the width and the longer real side is the height. For example, a 1920x1080 landscape
     * display gives width 1080 and height 1920. If the real-size query yields 0, the plain display
     * size is used for the height. This method also prepares three window layout-param sets: a
     * wrap-content float window 197 dp from the top, a full-screen window, and a 300 dp drop-down
     * centered at the top.
     */
    public void initialize(Context context) {
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        this.keyguardManager = (KeyguardManager) this.context.getSystemService("keyguard");
        this.settings = SettingsConfig.getInstance(context);
        this.charging = this.settings.isScreensaverShown();
        this.inflater = LayoutInflater.from(this.context);
        this.viewConfig = ViewConfiguration.get(context);
        this.touchSlop = this.viewConfig.getScaledTouchSlop();
        this.minFlingVelocity = this.viewConfig.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = this.viewConfig.getScaledMaximumFlingVelocity();
        this.slideStep = DisplayUtil.dpToPx(80.0f);
        this.screenWidth = Math.min(this.windowManager.getDefaultDisplay().getWidth(), this.windowManager.getDefaultDisplay().getHeight());
        this.screenHeight = Math.max(DeviceInfo.getRealHeight(this.windowManager.getDefaultDisplay()), DeviceInfo.getRealWidth(this.windowManager.getDefaultDisplay()));
        if (this.screenHeight == 0) {
            this.screenHeight = Math.max(this.windowManager.getDefaultDisplay().getWidth(), this.windowManager.getDefaultDisplay().getHeight());
        }
        this.floatParams = new WindowManager.LayoutParams();
        // 2002 and 2010 are the platform overlay window types TYPE_PHONE and TYPE_SYSTEM_ERROR.
        // Gravity 51 is TOP|LEFT, so x and y in the params are absolute offsets from the top-left
        // corner.
        this.floatParams.type = 2002;
        this.floatParams.flags = 808;
        this.floatParams.gravity = 51;
        this.floatParams.format = 1;
        this.floatParams.width = -2;
        this.floatParams.height = -2;
        this.floatParams.y = (int) TypedValue.applyDimension(1, 197.0f, context.getResources().getDisplayMetrics());
        this.fullParams = new WindowManager.LayoutParams();
        this.fullParams.type = 2010;
        // The full window starts with flags 792. setFocusable switches between this value and 768;
        // the 24 between them is FLAG_NOT_FOCUSABLE plus FLAG_NOT_TOUCHABLE, so the hidden screen
        // neither takes focus nor receives touches.
        this.fullParams.flags = 792;
        this.fullParams.gravity = 51;
        this.fullParams.format = 1;
        this.fullParams.width = this.screenWidth;
        this.fullParams.height = this.screenHeight;
        this.fullParams.x = 0;
        this.fullParams.y = 0;
        this.dropParams = new WindowManager.LayoutParams();
        this.dropParams.type = 2010;
        this.dropParams.flags = 40;
        this.dropParams.width = DisplayUtil.dpToPx(300.0f);
        this.dropParams.height = -2;
        this.dropParams.format = 1;
        this.dropParams.gravity = 49;
        // Looks up the system drop-down window animation by name. If the style does not exist,
        // getIdentifier returns 0 and no window animation is used.
        this.dropParams.windowAnimations = Resources.getSystem().getIdentifier("Animation.DropDownDown", "style", "android");
        // Call-state observation lasts for the object's whole life. Screen-state and time-tick
        // observers are added only while power is connected.
        CallStateObservable.getInstance(this.context).addObserver(this);
    }

    /**
     * Clears the masked bits, then copies in the masked bits of flagVal; bits outside the mask are
     * kept. For example, from 0x4040000, setFlags(512, 1536) clears 0x600 and sets 0x200, giving
     * 0x4040200. Synchronized so that read-modify-write updates from different threads do not lose
     * bits.
     */
    private synchronized void setFlags(int flagVal, int mask) {
        this.stateFlags = (this.stateFlags & (mask ^ (-1))) | (flagVal & mask);
    }

    /**
     * Returns false without touching state when the inflated root is not a SingleChildLayout.
     */
    public boolean inflateFloatView(int resourceId) {
        View v = this.inflater.inflate(resourceId, null);
        if (v instanceof SingleChildLayout) {
            return attachFloatView((SingleChildLayout) v);
        }
        return false;
    }

    /**
     * Registers a new float view but does not add it to the window; addFloatView does that. If a
     * previous float view is still attached, it is removed first and the attached bit is cleared.
     * The view is measured with AT_MOST screen bounds so it can report its wrap-content size
     * before layout. Passing null forgets the view and clears the set bit.
     */
    private boolean attachFloatView(SingleChildLayout v) {
        boolean success = false;
        if ((this.stateFlags & 0x10000) == 65536 && (this.stateFlags & 0x20000) == 131072) {
            try {
                this.windowManager.removeView(this.floatView);
                setFlags(0, 131072);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (v != null) {
            this.floatView = v;
            this.floatView.measure(View.MeasureSpec.makeMeasureSpec(this.screenWidth, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(this.screenHeight, Integer.MIN_VALUE));
            this.floatView.setOnClickListener(this);
            this.floatView.setOnFloatListener(this);
            if ((this.stateFlags & 0x40000) == 262144) {
                this.floatView.setVisibility(0);
            } else {
                this.floatView.setVisibility(4);
            }
            setFlags(65536, 65536);
            success = true;
        } else {
            this.floatView = null;
            setFlags(0, 65536);
        }
        return success;
    }

    /**
     * Does nothing until buildScreenView has created the background item. A null drawable
     * regenerates the wallpaper-based background. The wallpaper manager's cached wallpaper is
     * dropped afterward, since the image has been copied into a bitmap.
     */
    public void setBackground(Drawable bg) {
        if (this.backgroundImage != null) {
            if (bg == null) {
                bg = createBackground(this.context);
            }
            this.backgroundImage.setImageDrawable(bg);
            WallpaperManager.getInstance(this.context).forgetLoadedWallpaper();
        }
    }

    /**
     * Builds the view tree and animators at most once while a screen view is current, so repeated
     * calls return false and keep the existing layout. It registers the view but does not add a
     * window; showScreen or a drag adds it.
     */
    public boolean show() {
        if (this.currentScreen != null) {
            return false;
        }
        this.screenView = buildScreenView();
        createAnimators();
        return attachScreenView(this.screenView);
    }

    /**
     * Builds every drawable item of the screen and lays each one out in absolute pixels, in
     * portrait terms. Items are drawn in the order they are added, so the background goes first.
     * With isScreensaverShown true (charge mode), the guide panel, title, description and both
     * buttons are parked below the bottom edge. Otherwise they are stacked above the bottom edge.
     * The panel-relative offsets computed at the end depend on those final positions.
     */
    private ScreenSaverView buildScreenView() {
        ScreenSaverView v = new ScreenSaverView(this.context);
        this.backgroundImage = new DrawableView(this.context, v);
        this.backgroundImage.setImageDrawable(createBackground(this.context));
        WallpaperManager.getInstance(this.context).forgetLoadedWallpaper();
        this.backgroundImage.setForceSize(true);
        this.backgroundImage.measure(this.screenWidth, this.screenHeight);
        this.backgroundImage.layout(0, 0, 0, 0);
        v.addItem(this.backgroundImage);
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        this.iconMargin = (int) TypedValue.applyDimension(1, 14.0f, metrics);
        this.logoImage = new DrawableView(this.context, v);
        this.logoImage.setImageResource(R.drawable.icon_screensaver_logo);
        this.logoImage.measure(this.screenWidth, this.screenHeight);
        // TypedValue unit 1 is dip. The logo sits 14 dp from the left and 20 dp from the top, and
        // the app name is placed just right of the logo's measured width.
        this.logoImage.layout(DisplayUtil.dpToPx(14.0f), DisplayUtil.dpToPx(20.0f), 0, 0);
        v.addItem(this.logoImage);
        Typeface lightTf = Typeface.create("sans-serif-light", 0);
        Typeface regularTf = Typeface.create("sans-serif", 0);
        Typeface mediumTf = Typeface.create("sans-serif-medium", 0);
        this.appNameText = new TextItem(this.context, v);
        this.appNameText.setTextResource(R.string.app_name);
        this.appNameText.setTextColor(-1);
        this.appNameText.setTextSize(16.0f);
        this.appNameText.measure(this.screenWidth, this.screenHeight);
        this.appNameText.layout(this.logoImage.getWidth() + DisplayUtil.dpToPx(14.0f), DisplayUtil.dpToPx(20.0f), 0, 0);
        this.appNameText.setTypeface(mediumTf);
        v.addItem(this.appNameText);
        this.settingsIcon = new DrawableView(this.context, v);
        this.settingsIcon.setImageResource(R.drawable.ic_screensaver_set);
        this.settingsIcon.measure(this.screenWidth, this.screenHeight);
        // Right-aligned: the icon's left edge is screenWidth minus its width minus the 14 dp
        // margin, so its right edge keeps that margin.
        this.settingsIcon.layout(this.screenWidth - this.settingsIcon.getWidth() - this.iconMargin, this.iconMargin, 0, 0);
        this.settingsIcon.setItemClickListener(this.dismissListener);
        this.logoImage.setItemClickListener(this.dragListener);
        this.settingsIcon.setVisibility(0);
        v.addItem(this.settingsIcon);
        this.timeY = (int) TypedValue.applyDimension(1, 140.0f, metrics);
        int timePadding = (int) TypedValue.applyDimension(1, 8.0f, metrics);
        Typeface batteryLevelTf = Typeface.createFromAsset(this.context.getAssets(), "duepuntozero_extralight.ttf");
        boolean hour24 = DateFormat.is24HourFormat(this.context);
        this.amPmText = new TextItem(this.context, v);
        this.amPmText.setText("AM");
        this.amPmText.setTextColor(-1);
        this.amPmText.setTextSize(15.0f);
        this.amPmText.measure(this.screenWidth, this.screenHeight);
        this.timeText = new TextItem(this.context, v);
        // Placeholder texts give the items a size to measure for the first layout; updateClock
        // below replaces them with the real time and date.
        this.timeText.setText("20:47");
        this.timeText.setTextSize(93.0f);
        this.timeText.setTextColor(-1);
        this.timeText.setTypeface(batteryLevelTf);
        this.timeText.measure(this.screenWidth, this.screenHeight);
        this.notificationText = new BackgroundTextItem(this.context, v);
        this.notificationText.setTextSize(18.0f);
        this.notificationText.setTextResource(R.string.screensaver_enable_notification);
        this.notificationText.setTypeface(regularTf);
        this.notificationText.measure(this.screenWidth, this.screenHeight);
        // Laid out 200 px above the top edge so the banner starts off-screen; cancelAnimations
        // later resets its base Y to 0.
        this.notificationText.layout(0, -200, this.screenWidth, 0);
        this.notificationText.setBackgroundHeight(66);
        this.notificationText.setTextOffsetY(16);
        this.notificationText.setVisibility(0);
        // In 24-hour mode the time's right edge sits 8 dp from the screen edge. In 12-hour mode
        // the AM/PM label takes that spot, and the time shifts left by the label's width. The
        // label's top is set so the two baselines line up: timeY + time baseline - label baseline.
        if (hour24) {
            this.timeText.layout(this.screenWidth - this.timeText.getTextWidth() - timePadding, this.timeY, 0, 0);
            this.timeText.setAlign(Paint.Align.RIGHT);
            this.amPmText.setVisibility(0);
        } else {
            this.amPmText.layout(this.screenWidth - this.amPmText.getTextWidth() - timePadding, (this.timeY + this.timeText.getBaseline()) - this.amPmText.getBaseline(), 0, 0);
            this.amPmText.setAlign(Paint.Align.LEFT);
            this.amPmText.setVisibility(1);
            this.timeText.layout(((this.screenWidth - this.timeText.getTextWidth()) - this.amPmText.getTextWidth()) - timePadding, this.timeY, 0, 0);
            this.timeText.setAlign(Paint.Align.RIGHT);
        }
        v.addItem(this.amPmText);
        v.addItem(this.timeText);
        v.addItem(this.notificationText);
        this.dateFormat = this.context.getString(R.string.screensaver_date_format);
        // The date is placed 10 dp under the bottom of the time text and left-aligned with the
        // time's left edge, so it follows the time's width.
        this.dateY = ((int) TypedValue.applyDimension(1, 10.0f, metrics)) + (this.timeY + this.timeText.getTextHeight());
        this.dateText = new TextItem(this.context, v);
        this.dateText.setText("February 28, Tue");
        this.dateText.setTextSize(18.0f);
        this.dateText.setTextColor(-1707265);
        this.dateText.measure(this.screenWidth, this.screenHeight);
        this.dateText.layout(this.timeText.getLeft(), this.dateY, 0, 0);
        this.dateText.setAlign(Paint.Align.LEFT);
        updateClock();
        v.addItem(this.dateText);
        // Two resting heights for the battery animation: 355 dp and 105 dp above the bottom. For
        // example, with a 1920 px height and density 3, the top position is 855 and the bottom
        // position is 1605. Charge mode starts at the lower one; batteryMoveAnimator interpolates
        // from the top to the bottom.
        this.batteryTopY = this.screenHeight - ((int) TypedValue.applyDimension(1, 355.0f, metrics));
        this.batteryBottomY = this.screenHeight - ((int) TypedValue.applyDimension(1, 105.0f, metrics));
        this.batteryView = new ChargeAnimView(this.context, v);
        this.batteryView.measure(this.screenWidth, this.screenHeight);
        if (!this.settings.isScreensaverShown()) {
            this.batteryView.layout(0, this.batteryTopY, 0, 0);
        } else {
            this.batteryView.layout(0, this.batteryBottomY, 0, 0);
        }
        this.batteryView.setChargeListener(new ChargeTipListener(this));
        v.addItem(this.batteryView);
        this.chargeY = this.screenHeight - ((int) TypedValue.applyDimension(1, 160.0f, metrics));
        // The battery view's left edge becomes the shared left inset for the charge text, buttons,
        // title and description; their right edge mirrors it at screenWidth minus that value.
        int batteryX = this.batteryView.getLeft();
        Typeface.createFromAsset(this.context.getAssets(), "Dosis-Book.ttf");
        this.chargeTimeText = new PercentTextView(this.context, v);
        this.chargeTimeText.setValue(100);
        this.chargeTimeText.setTypeface(lightTf);
        this.chargeTimeText.setNumberColor(-1);
        this.chargeTimeText.setNumberSize(55);
        this.chargeTimeText.setPercentSign("%");
        this.chargeTimeText.setLabelColor(-1);
        this.chargeTimeText.setLabelSize(15.0f);
        this.chargeTimeText.setTypeface(regularTf);
        this.chargeTimeText.setLabel("Charging left time");
        this.chargeTimeText.measure(this.screenWidth, this.screenHeight);
        this.chargeTimeText.layout(batteryX, this.chargeY, 0, 0);
        this.chargeTimeText.setAlign(Paint.Align.LEFT);
        v.addItem(this.chargeTimeText);
        this.slideTipY = this.screenHeight - ((int) TypedValue.applyDimension(1, 30.0f, metrics));
        this.slideTipText = new GradientTextItem(this.context, v);
        this.slideTipText.setTextResource(R.string.screensaver_slide_tip);
        this.slideTipText.setTypeface(regularTf);
        this.slideTipText.setTextSize(18.0f);
        this.slideTipText.measure(this.screenWidth, this.screenHeight);
        this.slideTipText.layout(0, this.slideTipY, 0, 0);
        this.slideTipText.setAlign(Paint.Align.CENTER);
        v.addItem(this.slideTipText);
        boolean chargeMode = this.settings.isScreensaverShown();
        this.panelBackground = new BackgroundView(this.context, v);
        this.panelTop = this.screenHeight - ((int) TypedValue.applyDimension(1, 270.0f, metrics));
        // panelOffset is the distance from the battery's upper resting Y down to the panel top:
        // 355 dp minus 270 dp, or 85 dp.
        this.panelOffset = this.panelTop - this.batteryTopY;
        if (chargeMode) {
            // gap still holds its value from before this method here (26 on a first build); it
            // becomes 10 dp a few steps below, and only relayout uses the dp value for this
            // position.
            this.baseY = this.screenHeight + this.gap;
        } else {
            this.baseY = this.panelTop;
        }
        this.panelHeight = (int) TypedValue.applyDimension(1, 230.0f, metrics);
        this.panelMargin = (int) TypedValue.applyDimension(1, 20.0f, metrics);
        this.panelBackground.layout(this.panelMargin, this.baseY, this.screenWidth - this.panelMargin, this.baseY + this.panelHeight);
        this.panelBackground.setColor(436207615);
        v.addItem(this.panelBackground);
        this.buttonHeight = (int) TypedValue.applyDimension(1, 40.0f, metrics);
        this.enableButton = new BackgroundView(this.context, v);
        this.enableButton.setTextResource(R.string.guide_enable);
        this.enableButton.setTextSize(15.0f);
        this.enableButton.setBold(true);
        this.enableButton.setTypeface(mediumTf);
        this.enableButton.measure(this.screenWidth, this.screenHeight);
        this.gap = (int) TypedValue.applyDimension(1, 10.0f, metrics);
        this.spacing = (int) TypedValue.applyDimension(1, 40.0f, metrics);
        this.extraSpacing = (int) TypedValue.applyDimension(1, 120.0f, metrics);
        if (chargeMode) {
            this.enableY = this.screenHeight + this.gap;
        } else {
            // Guide layout from the bottom: a 40 dp margin, then two rows of 20 dp spacing plus a
            // 40 dp button. That puts the enable button at screenHeight minus 160 dp. For example,
            // 1920 - 480 = 1440 px at density 3.
            this.enableY = (this.screenHeight - ((int) TypedValue.applyDimension(1, 40.0f, metrics))) - ((((int) TypedValue.applyDimension(1, 20.0f, metrics)) + this.buttonHeight) * 2);
        }
        this.enableButton.layout(batteryX, this.enableY, this.screenWidth - batteryX, this.enableY + this.buttonHeight);
        this.enableButton.setAlign(Paint.Align.CENTER);
        this.enableButton.setTextColor(-2368549);
        this.enableButton.setColor(-16547367);
        this.enableButton.setItemClickListener(new StartAnimationClickListener(this));
        v.addItem(this.enableButton);
        this.cancelButton = new BackgroundView(this.context, v);
        this.cancelButton.setTextResource(R.string.btn_cancel);
        this.cancelButton.setTextSize(15.0f);
        this.cancelButton.setBold(true);
        this.cancelButton.setTypeface(mediumTf);
        this.cancelButton.measure(this.screenWidth, this.screenHeight);
        if (chargeMode) {
            this.cancelY = this.screenHeight + this.gap;
        } else {
            // The cancel button sits one row lower than enable, at screenHeight minus 100 dp (1620
            // px in the same example), which leaves a 20 dp gap between the two buttons.
            this.cancelY = ((this.screenHeight - ((int) TypedValue.applyDimension(1, 40.0f, metrics))) - ((int) TypedValue.applyDimension(1, 20.0f, metrics))) - this.buttonHeight;
        }
        this.cancelButton.layout(batteryX, this.cancelY, this.screenWidth - batteryX, this.cancelY + this.buttonHeight);
        this.cancelButton.setAlign(Paint.Align.CENTER);
        this.cancelButton.setColor(14408667);
        this.cancelButton.setTextColor(-1);
        this.cancelButton.setItemClickListener(new ResetClickListener(this));
        v.addItem(this.cancelButton);
        this.shadowSize = (int) TypedValue.applyDimension(1, 4.0f, metrics);
        if (chargeMode) {
            // In charge mode the description's bottom is pushed 500 px past the screen so the
            // wrapped text is laid out entirely off-screen.
            this.descriptionBottom = this.screenHeight + 500;
        } else {
            // In guide mode the description ends 10 dp above the enable button, and the title is
            // placed 10 dp above the description's bottom, less its own text height.
            this.descriptionBottom = this.enableY - ((int) TypedValue.applyDimension(1, 10.0f, metrics));
        }
        this.descriptionText = new WrappedTextView(this.context, v);
        this.descriptionText.setTextRes(R.string.screensaver_description);
        this.descriptionText.setTextSizeSp(15.0f);
        this.descriptionText.setTypeface(regularTf);
        this.descriptionText.setTextColor(-1543503873);
        this.descriptionText.setAlign(Paint.Align.CENTER);
        this.descriptionText.measure(this.screenWidth, this.screenHeight);
        this.descriptionText.layout(batteryX, 0, this.screenWidth - batteryX, this.descriptionBottom);
        v.addItem(this.descriptionText);
        this.titleText = new TextItem(this.context, v);
        this.titleText.setTextResource(R.string.screensaver_title);
        this.titleText.setTextSize(21.0f);
        this.titleText.setTypeface(regularTf);
        this.titleText.setTextColor(-1);
        this.titleText.measure(this.screenWidth, this.screenHeight);
        if (chargeMode) {
            this.titleY = this.screenHeight + this.gap;
        } else {
            this.titleY = (this.descriptionText.getBottom() - ((int) TypedValue.applyDimension(1, 10.0f, metrics))) - this.titleText.getTextHeight();
        }
        this.titleText.layout(batteryX, this.titleY, this.screenWidth - batteryX, 0);
        this.titleText.setAlign(Paint.Align.CENTER);
        v.addItem(this.titleText);
        // Each offset is an item's bottom relative to the panel top. They are recomputed after
        // every layout, so consumers always see offsets for the current mode.
        this.titleOffset = this.titleText.getBottom() - this.panelTop;
        this.descriptionOffset = this.descriptionText.getBottom() - this.panelTop;
        this.enableOffset = this.enableButton.getBottom() - this.panelTop;
        this.cancelOffset = this.cancelButton.getBottom() - this.panelTop;
        return v;
    }

    /**
     * Repeats buildScreenView's guide and charge positions for already built items, using the dp
     * gap. The battery moves to the bottom Y in charge mode and the top Y otherwise, which is the
     * reverse of the panel items, which go off-screen in charge mode. The items must exist, so
     * this is valid only after show().
     */
    private void relayout(boolean chargeMode) {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        if (chargeMode) {
            this.enableY = this.screenHeight + this.gap;
        } else {
            this.enableY = (this.screenHeight - ((int) TypedValue.applyDimension(1, 40.0f, metrics))) - ((((int) TypedValue.applyDimension(1, 20.0f, metrics)) + this.buttonHeight) * 2);
        }
        this.enableButton.layout(this.batteryView.getLeft(), this.enableY, this.screenWidth - this.batteryView.getLeft(), this.enableY + this.buttonHeight);
        if (chargeMode) {
            this.cancelY = this.screenHeight + this.gap;
        } else {
            this.cancelY = ((this.screenHeight - ((int) TypedValue.applyDimension(1, 40.0f, metrics))) - ((int) TypedValue.applyDimension(1, 20.0f, metrics))) - this.buttonHeight;
        }
        this.cancelButton.layout(this.batteryView.getLeft(), this.cancelY, this.screenWidth - this.batteryView.getLeft(), this.cancelY + this.buttonHeight);
        if (chargeMode) {
            this.descriptionBottom = this.screenHeight + 500;
        } else {
            this.descriptionBottom = this.enableY - ((int) TypedValue.applyDimension(1, 10.0f, metrics));
        }
        this.descriptionText.layout(this.batteryView.getLeft(), 0, this.screenWidth - this.batteryView.getLeft(), this.descriptionBottom);
        if (chargeMode) {
            this.titleY = this.screenHeight + this.gap;
        } else {
            this.titleY = (this.descriptionText.getBottom() - ((int) TypedValue.applyDimension(1, 10.0f, metrics))) - this.titleText.getTextHeight();
        }
        this.titleText.layout(this.batteryView.getLeft(), this.titleY, this.screenWidth - this.batteryView.getLeft(), 0);
        if (chargeMode) {
            this.baseY = this.screenHeight + this.gap;
        } else {
            this.baseY = this.panelTop;
        }
        this.panelBackground.layout(this.panelMargin, this.baseY, this.screenWidth - this.panelMargin, this.baseY + this.panelHeight);
        if (chargeMode) {
            this.batteryView.layout(0, this.batteryBottomY, 0, 0);
        } else {
            this.batteryView.layout(0, this.batteryTopY, 0, 0);
        }
        this.titleOffset = this.titleText.getBottom() - this.panelTop;
        this.descriptionOffset = this.descriptionText.getBottom() - this.panelTop;
        this.enableOffset = this.enableButton.getBottom() - this.panelTop;
        this.cancelOffset = this.cancelButton.getBottom() - this.panelTop;
    }

    /**
     * Removes the drop-down window immediately. A removal that fails, such as for a window that
     * was never added, is only logged.
     */
    final void hideDropDown() {
        if (this.dropView != null) {
            try {
                this.windowManager.removeViewImmediate(this.dropView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the drop-down window with the top-centered 300 dp params; an add that fails is logged
     * and ignored.
     */
    private void showDropDown() {
        if (this.dropView != null) {
            try {
                this.windowManager.addView(this.dropView, this.dropParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the screen view and sizes it to exactly the portrait screen. If a previous screen
     * is still attached, it is removed first, so two full-screen windows are never left behind.
     * The view starts translated by screenWidth, fully off to the right, which matches position.x
     * at rest. Adding it to the window is left to later calls.
     */
    private boolean attachScreenView(ScreenSaverView v) {
        boolean success = false;
        if ((this.stateFlags & 0x1000000) == 16777216 && (this.stateFlags & 0x2000000) == 33554432) {
            try {
                this.windowManager.removeView(this.screenView);
                setFlags(0, 33554432);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (v != null) {
            this.currentScreen = v;
            this.currentScreen.measure(View.MeasureSpec.makeMeasureSpec(this.screenWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(this.screenHeight, 1073741824));
            this.currentScreen.setOnFloatListener(this);
            if ((this.stateFlags & 0x4000000) == 67108864) {
                this.currentScreen.setVisibility(0);
            } else {
                this.currentScreen.setVisibility(4);
            }
            setFlags(16777216, 16777216);
            this.screenView.setTranslationX(this.screenWidth);
            success = true;
        } else {
            this.currentScreen = null;
            setFlags(0, 16777216);
        }
        return success;
    }

    /**
     * Re-measures after the label or value changes so the text keeps its left edge aligned with
     * the battery view.
     */
    private void layoutChargeInfo() {
        if (this.chargeTimeText != null) {
            int layoutLeft = this.batteryView != null ? this.batteryView.getLeft() : 0;
            this.chargeTimeText.measure(this.screenWidth, this.screenHeight);
            this.chargeTimeText.layout(layoutLeft, this.chargeY, 0, 0);
            this.chargeTimeText.setAlign(Paint.Align.LEFT);
        }
    }

    /**
     * Reloads each string resource into the views that exist; every step is guarded, so it is
     * harmless before show() has built anything. Items whose size depends on their text are
     * re-measured or laid out again. Reloading the date format also re-renders the clock.
     */
    public void refreshTexts() {
        if (this.slideTipText != null) {
            this.slideTipText.setTextResource(R.string.screensaver_slide_tip);
            this.slideTipText.setTextSize(18.0f);
            this.slideTipText.measure(this.screenWidth, this.screenHeight);
            this.slideTipText.layout(0, this.slideTipY, 0, 0);
            this.slideTipText.setAlign(Paint.Align.CENTER);
        }
        if (this.dateText != null) {
            this.dateFormat = this.context.getString(R.string.screensaver_date_format);
            updateClock();
        }
        if (this.chargeTimeText != null) {
            refreshBatteryViews(this.batteryInfo);
        }
        if (this.titleText != null) {
            this.titleText.setTextResource(R.string.screensaver_title);
        }
        if (this.descriptionText != null) {
            this.descriptionText.setTextRes(R.string.screensaver_description);
            if (this.batteryView != null) {
                int batteryViewWidth2 = this.batteryView.getLeft();
                this.descriptionText.layout(batteryViewWidth2, 0, this.screenWidth - batteryViewWidth2, this.descriptionBottom);
            }
        }
        if (this.enableButton != null) {
            this.enableButton.setTextResource(R.string.guide_enable);
        }
        if (this.cancelButton != null) {
            this.cancelButton.setTextResource(R.string.btn_cancel);
        }
        if (this.notificationText != null) {
            this.notificationText.setTextResource(R.string.screensaver_enable_notification);
        }
    }

    /**
     * Re-applies the clock layout after the text or the 12/24-hour setting changes. It uses the
     * same placement rules as buildScreenView, so a wider time string moves the date's left edge
     * with it.
     */
    public void updateTimeViews() {
        if (this.timeText != null && this.amPmText != null && this.dateText != null) {
            int padding = DisplayUtil.dpToPx(8.0f);
            boolean is24H = DateFormat.is24HourFormat(this.context);
            this.timeText.measure(this.screenWidth, this.screenHeight);
            if (!is24H) {
                this.amPmText.measure(this.screenWidth, this.screenHeight);
            }
            if (!is24H) {
                this.amPmText.layout(this.screenWidth - this.amPmText.getTextWidth() - padding, (this.timeY + this.timeText.getBaseline()) - this.amPmText.getBaseline(), 0, 0);
                this.amPmText.setAlign(Paint.Align.LEFT);
                this.amPmText.setVisibility(1);
                this.timeText.layout(((this.screenWidth - this.timeText.getTextWidth()) - this.amPmText.getTextWidth()) - padding, this.timeY, 0, 0);
                this.timeText.setAlign(Paint.Align.RIGHT);
            } else {
                this.timeText.layout(this.screenWidth - this.timeText.getTextWidth() - padding, this.timeY, 0, 0);
                this.timeText.setAlign(Paint.Align.RIGHT);
                this.amPmText.setVisibility(0);
            }
            this.dateY = DisplayUtil.dpToPx(10.0f) + (this.timeY + this.timeText.getTextHeight());
            this.dateText.measure(this.screenWidth, this.screenHeight);
            this.dateText.layout(this.timeText.getLeft(), this.dateY, 0, 0);
            this.dateText.setAlign(Paint.Align.LEFT);
        }
    }

    /**
     * A drag keeps the screen where it was at touch-down plus the finger offset. For example, with
     * dragOrigin x at 1080 and the finger 400 px left of its down point, the target x is 680.
     */
    private void dragBy(int offsetX, int offsetY) {
        moveTo(this.dragOrigin.x + offsetX, this.dragOrigin.y + offsetY);
    }

    /**
     * A coordinate of -1 means keep the current one. Only mode 0 clamps x to 0..screenWidth. The
     * new x is applied as the screen's translation only while its window is attached, and any move
     * stops the screen's animation.
     */
    private void moveTo(int targetX, int targetY) {
        if (targetX == -1) {
            targetX = this.position.x;
        }
        if (targetY == -1) {
            targetY = this.position.y;
        }
        this.position.set(targetX, targetY);
        switch (this.stateFlags & 3) {
            case 0:
                this.position.x = Math.max(this.position.x, 0);
                this.position.x = Math.min(this.position.x, this.screenWidth);
                if (this.floatParams.x == 0) {
                    // The float window's x is set once, while it is still 0, to hug the right
                    // edge. It uses the laid-out width, or the measured width before layout. For
                    // example, screenWidth 1080 with a 200 px float view gives x 880.
                    this.floatParams.x = this.screenWidth - (this.floatView != null ? this.floatView.getWidth() != 0 ? this.floatView.getWidth() : this.floatView.getMeasuredWidth() : 0);
                    break;
                }
                break;
        }
        if ((this.stateFlags & 0x20000) == 131072) {
        }
        if ((this.stateFlags & 0x2000000) == 33554432) {
            this.screenView.setTranslationX(this.position.x);
            if (this.currentScreen != null) {
                this.currentScreen.stopAnimation();
            }
        }
    }

    /**
     * The panel and button backgrounds are hidden while the screen moves and restored by
     * showScreenSaver. The window is added here if needed; if that add failed, the method stops,
     * because the layout updates below need an attached view. Animated entry sets the 0x200 bit,
     * clears 0x400 and starts the message-1 loop; if 0x200 is already set, the running loop is
     * left alone. Without animation the screen jumps to x 0 and finishes at once.
     */
    private void showScreen(boolean animate) {
        this.panelBackground.setBackgroundVisible(false);
        this.enableButton.setBackgroundVisible(false);
        this.cancelButton.setBackgroundVisible(false);
        if ((this.stateFlags & 0x2000000) != 33554432 && this.screenView != null) {
            try {
                this.windowManager.addView(this.screenView, this.fullParams);
                setFlags(33554432, 33554432);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((this.stateFlags & 0x2000000) != 33554432) {
            return;
        }
        setFocusable(true);
        refreshBatteryViews(this.batteryInfo);
        onNoop();
        if (animate) {
            if (this.currentScreen != null) {
                this.currentScreen.stopAnimation();
            }
            if (this.panelListener != null) {
                this.panelListener.setPaused(true);
            }
            if ((this.stateFlags & 0x200) != 512) {
                setFlags(512, 1536);
                sendEmptyMessage(1);
                this.lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
                return;
            }
            return;
        }
        switch (this.stateFlags & 3) {
            case 0:
                moveTo(0, -1);
                break;
            case 1:
                moveTo(this.screenWidth, -1);
                break;
        }
        showScreenSaver();
    }

    /**
     * Visual effects are reset first through cancelAnimations. Animated exit sets 0x400, clears
     * 0x200 and starts the message-2 loop, which also stops a slide-in that is under way. Without
     * animation the screen jumps to screenWidth and finishHide runs at once.
     */
    private void hideScreen(boolean animate) {
        cancelAnimations();
        this.panelBackground.setBackgroundVisible(false);
        this.enableButton.setBackgroundVisible(false);
        this.cancelButton.setBackgroundVisible(false);
        if (animate) {
            if (this.currentScreen != null) {
                this.currentScreen.stopAnimation();
            }
            if ((this.stateFlags & 0x400) != 1024) {
                setFlags(1024, 1536);
                sendEmptyMessage(2);
                return;
            }
            return;
        }
        switch (this.stateFlags & 3) {
            case 0:
                moveTo(this.screenWidth, -1);
                break;
            case 1:
                moveTo(0, -1);
                break;
        }
        finishHide();
    }

    /**
     * Handles mode 0 only. Velocity is in px per second. A rightward fling always hides. A
     * leftward fling shows only if a drag is in progress and the finger ended left of the
     * gesture's rightmost point; otherwise it hides. Without a fling: while shown, it hides unless
     * dragged into the left eighth; while not shown, it shows.
     */
    private void onFling(float velocityX, float velocityY) {
        switch (this.stateFlags & 3) {
            case 0:
                boolean dismiss = false;
                if (Math.abs(velocityX) > this.minFlingVelocity) {
                    if (velocityX >= 0.0f) {
                        hideScreen(true);
                    } else if (this.lastTouchPoint.x < this.maxTouchX.x) {
                        if ((this.stateFlags & 0x100) == 256) {
                            showScreen(true);
                            dismiss = true;
                        }
                    } else {
                        hideScreen(true);
                    }
                } else if ((this.stateFlags & 0x10) == 16) {
                    if (this.position.x < this.screenWidth / 8) {
                        if ((this.stateFlags & 0x100) == 256) {
                            showScreen(true);
                        }
                    } else {
                        hideScreen(true);
                    }
                } else {
                    showScreen(true);
                    dismiss = true;
                }
                // dismiss is true only when showScreen ran on the leftward-fling or not-shown
                // path. A drag released inside the left eighth shows the screen without reporting;
                // the statistic code depends on the charge-mode setting.
                if (dismiss) {
                    if (this.settings.isScreensaverShown()) {
                        StatisticsReporter.report(this.context, (byte) 20);
                        break;
                    } else {
                        StatisticsReporter.report(this.context, (byte) 22);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Clears the sliding, shown and dragging bits without running any hide steps, then parks the
     * screen off to the right with y 0. No window is removed and no timer is reported.
     */
    public void resetPosition() {
        setFlags(0, 1536);
        setFlags(0, 16);
        setFlags(0, 256);
        switch (this.stateFlags & 3) {
            case 0:
                moveTo(this.screenWidth, 0);
                return;
            default:
                return;
        }
    }

    /**
     * Clears the drag bit after requesting an animated hide; requestHide also hides while a drag
     * is in progress.
     */
    public void dismissFromTimer() {
        requestHide(true, true);
        setFlags(0, 256);
    }

    /**
     * Adds the float window only when a float view is registered and not yet attached. The
     * attached bit is set after the try block.
     */
    public void addFloatView() {
        if ((this.stateFlags & 0x10000) == 65536 && (this.stateFlags & 0x20000) != 131072) {
            try {
                this.windowManager.addView(this.floatView, this.floatParams);
                this.settings.isScreensaverShown();
            } catch (Exception msg) {
                LogUtil.error(TAG, msg.getMessage());
            }
            setFlags(131072, 131072);
        }
    }

    /**
     * The attached bit is cleared whether or not removeView succeeded.
     */
    public void removeFloatView() {
        if ((this.stateFlags & 0x20000) == 131072) {
            try {
                this.windowManager.removeView(this.floatView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setFlags(0, 131072);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v == this.floatView) {
            show();
            refreshBatteryViews(this.batteryInfo);
            showScreen(true);
        }
    }

    @Override // unnamed.FloatEventListener
    public void onViewFocusChanged(View v, boolean hasFocus) {
        if (v != this.floatView && !hasFocus) {
            requestHide(false, false);
        }
    }

    public boolean isDragging() {
        return (this.stateFlags & 0x100) == 256;
    }

    @Override // unnamed.FloatEventListener
    public void onViewTouch(View v, MotionEvent event) {
        ensureVelocityTracker();
        this.velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case 0:
                // dragOrigin is the screen position at touch-down, and maxTouchX starts at the
                // down point so the rightmost tracking begins there.
                this.dragOrigin.set(this.position.x, this.position.y);
                this.touchDownPoint.set((int) event.getRawX(), (int) event.getRawY());
                this.maxTouchX.set((int) event.getRawX(), (int) event.getRawY());
                hideDropDown();
                break;
            case 1:
                // Units of 1000 ms, so velocities are pixels per second, capped at
                // maxFlingVelocity.
                this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                onFling(this.velocityTracker.getXVelocity(), this.velocityTracker.getYVelocity());
                releaseVelocityTracker();
                setFlags(0, 256);
                break;
            case 2:
                if ((this.stateFlags & 0x100) != 256) {
                    if (Math.abs(this.touchDownPoint.x - this.lastTouchPoint.x) > this.touchSlop || Math.abs(this.touchDownPoint.y - this.lastTouchPoint.y) > this.touchSlop) {
                        setFlags(256, 256);
                        if ((this.stateFlags & 0x2000000) != 33554432 && this.screenView != null) {
                            try {
                                this.windowManager.addView(this.screenView, this.fullParams);
                                setFlags(33554432, 33554432);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if ((this.stateFlags & 0x20000) == 131072) {
                            this.floatView.setVisibility(4);
                        }
                    }
                }
                // Repeated events at the same raw point cause no move. The panel callback is
                // paused for as long as the screen is being dragged.
                if ((this.stateFlags & 0x100) == 256 && !this.lastTouchPoint.equals((int) event.getRawX(), (int) event.getRawY())) {
                    if (this.panelListener != null) {
                        this.panelListener.setPaused(true);
                    }
                    dragBy(this.lastTouchPoint.x - this.touchDownPoint.x, this.lastTouchPoint.y - this.touchDownPoint.y);
                    break;
                }
                break;
            case 3:
                // A cancelled gesture never runs onFling; the screen is hidden without animation.
                releaseVelocityTracker();
                setFlags(0, 256);
                hideScreen(false);
                break;
        }
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        this.lastTouchPoint.set(x, y);
        // Keeps the rightmost point of the gesture. onFling treats a final x below it as the
        // finger having come back leftward.
        if (x > this.maxTouchX.x) {
            this.maxTouchX.set(x, y);
        }
    }

    /**
     * The tracker is created lazily on the first touch event and recycled at UP or CANCEL, so each
     * gesture starts with fresh velocity data.
     */
    private void ensureVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Reports shown time in whole seconds, with time spent screen-off removed. For example, 90 s
     * shown with 30 s paused reports 60. Anything under one second is dropped. The counters are
     * reset either way, but startTime is kept until the next show.
     */
    private void reportElapsedTime() {
        if (!this.timerRunning) {
            return;
        }
        this.elapsedTime = System.currentTimeMillis() - this.startTime;
        this.elapsedTime -= this.pausedTotal;
        if (this.elapsedTime / 1000 > 0) {
            new DurationReporter(this.context, (int) (this.elapsedTime / 1000), 0, 0, 0);
        }
        this.pausedTotal = 0L;
        this.pauseStart = 0L;
        this.timerRunning = false;
    }

    /**
     * Runs when the screen reaches x 0. The timer starts only if it is not already running, so a
     * re-show during a session keeps the original start. It also sets the shown bit, clears both
     * slide bits, forces portrait and restores the backgrounds. The background battery check is
     * posted on every show. In charge mode the slide tip and the charge number become fully
     * opaque.
     */
    private void showScreenSaver() {
        // A live wallpaper cannot be copied into a bitmap, so the bundled background is used
        // instead.
        if (WallpaperManager.getInstance(this.context).getWallpaperInfo() != null) {
            setBackground(this.context.getResources().getDrawable(R.drawable.screensaver_bg));
        }
        this.currentScreen.startAnimation();
        if (!this.timerRunning) {
            this.startTime = System.currentTimeMillis();
            this.timerRunning = true;
        }
        this.charging = this.settings.isScreensaverShown();
        setFlags(0, 1536);
        setFlags(16, 16);
        this.dragOrigin.set(this.position.x, this.position.y);
        setScreenOrientation(true);
        this.panelBackground.setBackgroundVisible(true);
        this.enableButton.setBackgroundVisible(true);
        this.cancelButton.setBackgroundVisible(true);
        EventReporter.reportAction(CMBatteryApp.getApp(), "sh_screensaver");
        BackgroundWorker.getInstance().post(this.batteryCheckTask);
        if (this.charging) {
            showBillow(1);
            if (this.slideTipText != null) {
                this.slideTipText.setAlpha(255);
            }
            if (this.chargeTimeText != null) {
                this.chargeTimeText.setNumberAlpha(255);
            }
        }
    }

    /**
     * Milliseconds left in a one-hour window since the last process cleanup. For example, a
     * cleanup 10 minutes ago leaves 3,000,000. Before any cleanup, lastDismissTime is -1, so the
     * result is far below zero.
     */
    final long getCooldownRemaining() {
        long delta = System.currentTimeMillis() - this.lastDismissTime;
        return 3600000 - delta;
    }

    /**
     * A process is chosen when it is not whitelisted, is not this app's own package and is not a
     * device admin. It must also have a power-usage entry, and that entry's package name is what
     * gets added. The cooldown stamp is updated and the restart and toast happen only when at
     * least one package is chosen. A null process list does nothing.
     */
    final void killBackgroundProcesses() {
        List<ProcessEntry> processList = CommonUtils.getNonSystemProcesses(this.context.getApplicationContext());
        HashMap<String, AppPowerUsage> costMap = this.softPowerLoader.getDataMap();
        ArrayList<String> killList = new ArrayList<>();
        List<String> admins = CommonUtils.getDeviceAdminPackages(this.context);
        if (processList != null) {
            for (ProcessEntry item : processList) {
                Log.v(TAG, "killProcessWhichNotInWhiteList item = " + item.processName);
                if (!SoftPowerScanTask.isWhitelisted(item.processName) && !item.processName.equals("com.alterel.battery") && !admins.contains(item.processName)) {
                    Log.v(TAG, "killProcessWhichNotInWhiteList item = " + item.processName + "; in kill list");
                    AppPowerUsage usage = costMap.get(item.processName);
                    if (usage != null) {
                        Log.v(TAG, "killProcessWhichNotInWhiteList item = " + usage.packageName + "; have power cost info");
                        killList.add(usage.packageName);
                    }
                }
            }
            if (killList.size() > 0) {
                this.lastDismissTime = System.currentTimeMillis();
                AppRestarter.getInstance(this.context).doRestart(this.context, killList, 4097);
                FakeToast.showToast(this.context, "Volt Keeper\u5df2\u7d93\u70ba\u60a8\u6e05\u9664\u80cc\u666f\u8017\u96fb\u61c9\u7528");
            }
        }
    }

    /**
     * Rebuilt on every battery refresh, so each show starts with fresh animators. Alpha runs 0 to
     * 255 linearly in 500 ms. The rise and fall run between 0 and 50 sp (unit 2) over 1500 ms
     * each, with deceleration. The battery moves from the upper to the lower resting Y in 800 ms.
     * The battery-move animator uses the two Y values current at the time of the call.
     */
    private void createAnimators() {
        this.alphaAnimator = ValueAnimator.ofFloat(0.0f, 255.0f);
        this.alphaAnimator.setInterpolator(new LinearInterpolator());
        this.alphaAnimator.addUpdateListener(new ChargeProgressUpdater(this));
        this.alphaAnimator.setDuration(500L);
        this.alphaAnimator.addListener(this.fadeInListener);
        float step = TypedValue.applyDimension(2, 50.0f, this.context.getResources().getDisplayMetrics());
        this.riseAnimator = ValueAnimator.ofFloat(0.0f, step);
        this.riseAnimator.setInterpolator(new DecelerateInterpolator());
        this.riseAnimator.addUpdateListener(new TitleProgressUpdater(this));
        this.riseAnimator.setDuration(1500L);
        this.fallAnimator = ValueAnimator.ofFloat(step, 0.0f);
        this.fallAnimator.setInterpolator(new DecelerateInterpolator());
        this.fallAnimator.addUpdateListener(new SubtitleProgressUpdater(this));
        this.fallAnimator.setDuration(1500L);
        this.fallAnimator.addListener(this.fadeOutListener);
        this.batteryMoveAnimator = ValueAnimator.ofInt(this.batteryTopY, this.batteryBottomY);
        this.batteryMoveAnimator.setInterpolator(new DecelerateInterpolator());
        this.batteryMoveAnimator.addUpdateListener(new ScreenSaverAnimationUpdater(this));
        this.batteryMoveAnimator.addListener(new ScreenSaverShowListener(this));
        this.batteryMoveAnimator.setDuration(800L);
    }

    /**
     * Returns the screen to its resting look before stopping motion: settings icon value 0, slide
     * tip and charge number transparent, banner base at 0. cancelled is set before the animators
     * are cancelled, so it is already true when their cancel callbacks run. This requires a built
     * screen view.
     */
    final void cancelAnimations() {
        setAnimating(false);
        this.cancelled = true;
        this.screenView.setFrameInterval(80L);
        showBillow(0);
        if (this.slideTipText != null) {
            this.slideTipText.setAlpha(0);
        }
        if (this.chargeTimeText != null) {
            this.chargeTimeText.setNumberAlpha(0);
        }
        if (this.notificationText != null) {
            this.notificationText.setBaseY(0);
        }
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        if (this.alphaAnimator != null) {
            this.alphaAnimator.cancel();
        }
        if (this.riseAnimator != null) {
            this.riseAnimator.cancel();
        }
        if (this.fallAnimator != null) {
            this.fallAnimator.cancel();
        }
    }

    /**
     * Runs when the screen reaches screenWidth, or directly on a hide without animation. The float
     * view reappears if its visible bit is set. The screen window is detached only when no float
     * window is attached. Otherwise it stays, off-screen, not focusable and not touchable.
     * Orientation is released only in that detach case, because updateViewLayout must run before
     * the view is removed.
     */
    private void finishHide() {
        reportElapsedTime();
        setFlags(0, 1536);
        setFlags(0, 16);
        this.dragOrigin.set(this.position.x, this.position.y);
        hideDropDown();
        if ((this.stateFlags & 0x40000) == 262144 && this.floatView != null) {
            this.floatView.setVisibility(0);
        }
        if ((this.stateFlags & 0x2000000) == 33554432) {
            this.currentScreen.stopAnimation();
            setFocusable(false);
            if ((this.stateFlags & 0x20000) != 131072) {
                setScreenOrientation(false);
                try {
                    this.windowManager.removeView(this.currentScreen);
                    setFlags(0, 33554432);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.panelListener != null) {
                this.panelListener.setPaused(false);
            }
        }
    }

    private void setScreenOrientation(boolean landscape) {
        // screenOrientation 1 is SCREEN_ORIENTATION_PORTRAIT and -1 is
        // SCREEN_ORIENTATION_UNSPECIFIED. updateViewLayout requires the screen window to be
        // attached.
        this.fullParams.screenOrientation = landscape ? 1 : -1;
        this.windowManager.updateViewLayout(this.screenView, this.fullParams);
    }

    private void setFocusable(boolean focusable) {
        if (focusable) {
            // 768 keeps only the layout flags, so the shown screen can take focus and touches; 792
            // adds back the not-focusable and not-touchable bits.
            this.fullParams.flags = 768;
        } else {
            this.fullParams.flags = 792;
        }
        this.windowManager.updateViewLayout(this.screenView, this.fullParams);
    }

    private void stepSlideOut() {
        switch (this.stateFlags & 3) {
            case 0:
                long elapsed = AnimationUtils.currentAnimationTimeMillis() - this.lastFrameTime;
                // Moves left by slideStep, stopping at 0. For example, with a step of 160 and a
                // width of 1080, x goes 920, 760, and on down to 40, then 0: seven ticks. Reaching
                // 0 finishes the show.
                int x = Math.max(0, this.position.x - this.slideStep);
                this.lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
                moveTo(x, this.position.y);
                if (x == 0) {
                    showScreenSaver();
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void stepSlideIn() {
        switch (this.stateFlags & 3) {
            case 0:
                // Moves right by slideStep, capped at screenWidth. Reaching screenWidth runs
                // finishHide, which clears the slide bits and so ends the loop.
                int x = Math.min(this.screenWidth, this.position.x + this.slideStep);
                moveTo(x, this.position.y);
                if (x == this.screenWidth) {
                    finishHide();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The loop repeats only while 0x200 is set and 0x400 is clear. When a hide
                // switches the bits, the pending message-1 tick sees the change and stops. Each
                // tick reschedules itself 25 ms later.
                if ((this.stateFlags & 0x600) == 512) {
                    stepSlideOut();
                    sendEmptyMessageDelayed(1, 25L);
                    return;
                }
                return;
            case 2:
                if ((this.stateFlags & 0x600) == 1024) {
                    stepSlideIn();
                    sendEmptyMessageDelayed(2, 25L);
                    return;
                }
                return;
            case 3:
                // Queued when power is connected. The full screen is shown when the auto-show
                // conditions hold. Otherwise, if the charging-reminder conditions hold, a charging
                // toast is shown.
                if (canAutoShow()) {
                    requestShow(true, true);
                    return;
                } else if (canShowWhileCharging()) {
                    reportBatteryStatus(this.batteryInfo);
                    return;
                } else {
                    return;
                }
            case 4:
            default:
                return;
            case 5:
                hideDropDown();
                return;
            case 6:
                if (this.position.x == 0) {
                    showDropDown();
                    return;
                }
                return;
        }
    }

    /**
     * skipNextCheck is read and cleared before anything else is evaluated, so it is consumed even
     * when an earlier condition fails. The screen shows only when all of these hold: power
     * connected, no active call, screen saver or guide enabled, display on and this app a system
     * app. In addition, either the keyguard or the launcher must be in front, the display must not
     * be in landscape, the screen saver must be active, and no full-screen overlay may be up while
     * unlocked.
     */
    private boolean canAutoShow() {
        boolean tmp = this.skipNextCheck;
        this.skipNextCheck = false;
        return (this.stateFlags & 0x8000) == 32768 && (this.stateFlags & 0x4000) == 0 && (this.settings.isScreensaverShown() || this.settings.isScreensaverGuideShown()) && DeviceInfo.isScreenOn2(this.context) && RomUtils.isSystemApp(this.context) && (this.keyguardManager.inKeyguardRestrictedInputMode() || CommonUtils.isLauncherForeground(this.context)) && !isForegroundBusy() && CommonUtils.isScreenSaverActive() && !tmp && !isScreenSaverBlocked();
    }

    private boolean isScreenSaverBlocked() {
        return !CommonUtils.isKeyguardLocked(this.context) && OverlayView.getInstance(this.context).isFullScreen();
    }

    /**
     * The toast path needs power, no call, the reminder setting, a display that is on and in
     * portrait, no keyguard and this app not in front. It is therefore a fallback for when the
     * full screen is not allowed.
     */
    private boolean canShowWhileCharging() {
        return (this.stateFlags & 0x8000) == 32768 && (this.stateFlags & 0x4000) == 0 && this.settings.isStateRemind() && DeviceInfo.isScreenOn2(this.context) && !isForegroundBusy() && !this.keyguardManager.inKeyguardRestrictedInputMode() && !CommonUtils.isTopPackage(this.context, "com.alterel.battery");
    }

    private boolean isForegroundBusy() {
        return DeviceInfo.isLandscape(this.context);
    }

    /**
     * A null update is ignored. Unplugging is handled only when the plugged bit is set: it
     * schedules autoDismissTask after 15 s and removes the listeners added at plug-in. The bit
     * guard matters, because unregisterReceiver throws when the receiver is not registered. Any
     * plugged update cancels a pending auto-dismiss. On a new plug-in, message 3 is queued before
     * the plugged bit is set; it is handled after this method returns, when the bit that
     * canAutoShow requires is set. The views refresh only while the screen is shown.
     */
    public void onBatteryChanged(BatteryInfo battery) {
        if (battery != null) {
            this.batteryInfo = battery;
            if (battery.plugged == 0) {
                if ((this.stateFlags & 0x8000) != 0) {
                    this.delayHandler.postDelayed(this.autoDismissTask, 15000L);
                    sendEmptyMessage(4);
                    setFlags(0, 32768);
                    CommonUtils.setScreenState(this.context, false);
                    ScreenStateObservable.getInstance(this.context).deleteObserver(this);
                    TimeTickObservable.getInstance(this.context).deleteObserver(this);
                    this.context.unregisterReceiver(this.alarmReceiver);
                    return;
                }
                return;
            }
            this.delayHandler.removeCallbacks(this.autoDismissTask);
            if ((this.stateFlags & 0x8000) != 32768) {
                sendEmptyMessageDelayed(3, 0L);
                setFlags(32768, 32768);
                CommonUtils.setScreenState(this.context, true);
                ScreenStateObservable.getInstance(this.context).addObserver(this);
                TimeTickObservable.getInstance(this.context).addObserver(this);
                registerAlarmReceiver(this.context);
            }
            if ((this.stateFlags & 0x10) == 16) {
                refreshBatteryViews(battery);
            }
        }
    }

    /**
     * Listens for alarm-alert broadcasts from several clock apps, plus the system's close-dialogs
     * broadcast. Registered only on plug-in, and unregistered on unplug.
     */
    private void registerAlarmReceiver(Context context) {
        IntentFilter filter = new IntentFilter("com.android.deskclock.ALARM_ALERT");
        filter.addAction("com.android.alarmclock.ALARM_ALERT");
        filter.addAction("com.lge.clock.alarmclock.ALARM_ALERT");
        filter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT");
        filter.addAction("com.sonyericsson.alarm.ALARM_ALERT");
        filter.addAction("com.htc.android.worldclock.ALARM_ALERT");
        filter.addAction("com.htc.worldclock.ALARM_ALERT");
        filter.addAction("com.htc.android.worldclock.intent.action.ALARM_ALERT");
        filter.addAction("com.lenovomobile.deskclock.ALARM_ALERT");
        filter.addAction("com.lenovo.deskclock.ALARM_ALERT");
        filter.addAction("com.cn.google.AlertClock.ALARM_ALERT");
        filter.addAction("com.oppo.alarmclock.alarmclock.ALARM_ALERT");
        filter.addAction("com.zdworks.android.zdclock.ACTION_ALARM_ALERT");
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        context.registerReceiver(this.alarmReceiver, filter);
    }

    /**
     * A null battery, before the first update, leaves everything unchanged. Each call rebuilds the
     * animators and re-runs relayout for the current mode. An estimatedMinutes above 0 shows the
     * time-left label; otherwise the done label is shown.
     */
    private void refreshBatteryViews(BatteryInfo battery) {
        if (battery != null) {
            createAnimators();
            this.charging = this.settings.isScreensaverShown();
            relayout(this.charging);
            if (this.chargeTimeText != null) {
                this.chargeTimeText.setValue(battery.level);
                if (battery.estimatedMinutes > 0) {
                    String text = this.context.getString(R.string.screensaver_charge_left_time);
                    this.chargeTimeText.setLabel(text + " " + new RemainingTimeCalculator(battery.estimatedMinutes, 0.4f).calculate().format().toString());
                } else {
                    this.chargeTimeText.setLabel(this.context.getString(R.string.screensaver_charge_left_time_done));
                }
                // The new label changes the text's measured width, so the charge text is
                // re-measured and its left edge realigned with the battery view.
                layoutChargeInfo();
            }
            if (this.batteryView != null) {
                this.batteryView.setState(battery);
            }
        }
    }

    private void onNoop() {
    }

    /**
     * Passes the value straight through to the settings icon's visibility; it is called with 1
     * when a charging show finishes and with 0 on cancel.
     */
    void showBillow(int visible) {
        if (this.settingsIcon != null) {
            this.settingsIcon.setVisibility(visible);
        }
    }

    @Override // java.util.Observer
    public void update(Observable o, Object arg) {
        if (o instanceof ScreenStateObservable) {
            if (this.startTime != 0 && this.timerRunning) {
                if (((Boolean) arg).booleanValue()) {
                    if (this.pauseStart != 0) {
                        this.pausedTotal += System.currentTimeMillis() - this.pauseStart;
                    }
                } else {
                    this.pauseStart = System.currentTimeMillis();
                }
            }
            if (((Boolean) arg).booleanValue()) {
                CommonUtils.setKeyguardState(this.context, false);
                requestShow(false, true);
                if ((this.stateFlags & 0x10) == 16 && this.currentScreen != null) {
                    this.currentScreen.startAnimation();
                    return;
                }
                return;
            }
            if (!SettingsConfig.getInstance(this.context).isScreensaverShown()) {
                requestHide(true, false);
            }
            if (this.currentScreen != null) {
                this.currentScreen.stopAnimation();
            }
        } else if (o instanceof CallStateObservable) {
            if (((Integer) arg).intValue() != 0) {
                setFlags(16384, 16384);
                requestHide(false, false);
            } else {
                setFlags(0, 16384);
            }
        } else if (o instanceof TimeTickObservable) {
            updateClock();
        }
    }

    public void requestShow(boolean checkStateFirst, boolean animate) {
        // Refuses while the screen is shown or sliding in. For a non-system app it also refuses
        // while this app is in front. A true checkStateFirst bypasses canAutoShow; a false one
        // requires it to pass. The show statistic is throttled to one report per 500 ms. For
        // example, calls 300 ms apart report only the first, since lastShowTime moves on every
        // accepted call.
        if ((this.stateFlags & 0x10) != 16 && (this.stateFlags & 0x600) != 512 && (RomUtils.isSystemApp(this.context) || !CommonUtils.isTopPackage(this.context, "com.alterel.battery"))) {
            if (checkStateFirst || canAutoShow()) {
                show();
                showScreen(animate);
                long timeNow = System.currentTimeMillis();
                if (timeNow - this.lastShowTime > 500 || this.lastShowTime == -1) {
                    if (this.settings.isScreensaverShown()) {
                        StatisticsReporter.report(this.context, (byte) 19);
                    } else {
                        StatisticsReporter.report(this.context, (byte) 21);
                    }
                }
                this.lastShowTime = timeNow;
                new ClickReporter(this.context, (byte) 3, (byte) 0, (byte) 0);
            }
        }
    }

    public void requestHide(boolean checkStateFirst, boolean animate) {
        // Hides when the screen is shown or a drag is in progress; otherwise the request does
        // nothing.
        if ((this.stateFlags & 0x10) != 0 || isDragging()) {
            hideScreen(animate);
        }
    }

    final void openMainActivity() {
        Intent i = new Intent(this.context, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application context
        // held here. The screen is then hidden at once.
        i.addFlags(268435456);
        this.context.startActivity(i);
        requestHide(true, false);
    }

    final void openSettingsActivity() {
        Intent i = new Intent(this.context, ElectricizeSettingActivity.class);
        // 335544320 is FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_CLEAR_TOP. HideAllRunnable is
        // posted 50 ms after the activity is started.
        i.addFlags(335544320);
        this.context.startActivity(i);
        new Handler().postDelayed(new HideAllRunnable(this), 50L);
    }

    /**
     * Formats the current time as H:mm or h:mm according to the system's 24-hour setting. Calendar
     * field 9 is AM_PM, where 0 means AM. The date uses the localized pattern resource. Each item
     * is null-checked, so this can run before the views exist, and the layout is then redone
     * because text widths change.
     */
    private void updateClock() {
        Calendar c = Calendar.getInstance();
        boolean is24H = DateFormat.is24HourFormat(this.context);
        if (is24H) {
            if (this.timeText != null) {
                String time = DateUtil.formatDate(c.getTimeInMillis(), "H:mm");
                this.timeText.setText(time);
            }
        } else {
            if (this.timeText != null) {
                String time2 = DateUtil.formatDate(c.getTimeInMillis(), "h:mm");
                this.timeText.setText(time2);
            }
            if (this.amPmText != null) {
                if (c.get(9) == 0) {
                    this.amPmText.setText("AM");
                } else {
                    this.amPmText.setText("PM");
                }
            }
        }
        if (this.dateText != null) {
            String date = DateUtil.formatDate(c.getTimeInMillis(), this.dateFormat);
            this.dateText.setText(date);
        }
        updateTimeViews();
    }

    public void reportBatteryStatus(BatteryInfo battery) {
        // Requires a non-null battery; it is called only from message 3, after onBatteryChanged
        // has stored one.
        ChargingToast.showChargingToast(this.context, 600, battery.state, battery.estimatedMinutes, battery.level);
    }

    public void setListener(PanelCallback li) {
        this.panelListener = li;
    }

    final void setAnimating(boolean animating) {
        this.screenView.setAnimPlaying(animating);
    }

    /**
     * A live wallpaper uses the bundled background; otherwise the static wallpaper is used, with
     * the bundled one as a fallback when reading it fails. A drawable with no bounds is sized to
     * cover the portrait screen. It keeps its intrinsic size if that already covers both sides;
     * otherwise it is scaled to match the screen on one side, keeping its aspect ratio. The result
     * is drawn from the top-left corner into a screen-sized bitmap, and a shade is painted over
     * the whole bitmap.
     */
    private Drawable createBackground(Context context) {
        boolean useDefault;
        if (this.shadePaint == null) {
            this.shadePaint = new Paint();
            this.shadePaint.setColor(855638016);
        }
        Drawable d;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager.getWallpaperInfo() != null) {
            d = null;
            useDefault = true;
        } else {
            try {
                d = wallpaperManager.getDrawable();
                useDefault = false;
            } catch (Exception e) {
                LogUtil.error(TAG, e.getMessage());
                d = null;
                useDefault = true;
            }
        }
        if (useDefault) {
            d = this.context.getResources().getDrawable(R.drawable.screensaver_bg);
        }
        if (d.getBounds().height() <= 0) {
            int bgWidth = d.getIntrinsicWidth();
            int bgHeight = d.getIntrinsicHeight();
            Log.d(TAG, "bgWidth " + bgWidth + " SCREEN_WIDTH " + this.screenWidth + " bgHeight " + bgHeight + " SCREEN_HEIGHT " + this.screenHeight);
            if (bgWidth >= this.screenWidth && bgHeight >= this.screenHeight) {
                d.setBounds(0, 0, bgWidth, bgHeight);
            } else {
                // Wider-than-screen images are fitted to the screen height, and narrower ones to
                // the width. For example, 2000x1000 on a 1080x1920 screen gives bounds 3840x1920,
                // while 720x1280 gives 1080x1920.
                float bgAspect = (float) bgWidth / bgHeight;
                if (bgAspect > (float) this.screenWidth / this.screenHeight) {
                    d.setBounds(0, 0, (int) (bgAspect * this.screenHeight), this.screenHeight);
                } else {
                    d.setBounds(0, 0, this.screenWidth, (int) (this.screenWidth / bgAspect));
                }
            }
        }
        Rect bounds = d.getBounds();
        Bitmap b = Bitmap.createBitmap((int) (this.screenWidth * this.bitmapScale), (int) (this.screenHeight * this.bitmapScale), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        int saveCount = c.save();
        // A drawable narrower than the screen is stretched to exactly the screen size. Otherwise
        // it is drawn at bitmapScale, so anything beyond the screen's right or bottom edge is
        // cropped.
        if (this.screenWidth > bounds.width()) {
            d.setBounds(0, 0, this.screenWidth, this.screenHeight);
            d.draw(c);
        } else {
            c.scale(this.bitmapScale, this.bitmapScale);
            c.translate(0.0f, 0.0f);
            d.draw(c);
        }
        c.restoreToCount(saveCount);
        c.drawRect(0.0f, 0.0f, this.screenWidth, this.screenHeight, this.shadePaint);
        return new BitmapDrawable(context.getResources(), b);
    }
}
