/*
 * Runs a charging screensaver as system overlay windows: a small knob window at the screen's right
 * edge and a full-screen AnimatedSurfaceView that slides in and out by changing its window x.
 * Battery updates drive it: plugging in sets the reminder bit, subscribes to screen-state and
 * time-tick observables and posts message 3, which may build the screen and show it; unplugging
 * hides it and unsubscribes. All mode bits live in stateFlags and change only through setFlags.
 * This Handler slides the overlay by reposting messages 1 and 2 every 50 ms, touch drags move the
 * overlay directly, and dismissToHome and dismissToLock complete a show and a hide.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;
import com.alterel.battery.core.BatteryData;

import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

/**
 * There is one instance per process, made by getInstance, and it is its own click, touch, focus
 * and Observer target. The no-arg Handler constructor binds to the creating thread's Looper, so
 * the first getInstance call must come from a thread that has one.
 */
class ScreensaverController extends Handler implements View.OnClickListener, TouchListener, Observer {
    private static final String TAG = ScreensaverController.class.getSimpleName();

    private static ScreensaverController instance;
    /**
     * The low two bits select the layout mode for the slide. stateFlags starts with them at 0, and
     * no setFlags call in this class touches them, so the case 0 branches are the ones that run.
     */
    private static final int STATE_MASK_ORIENTATION = 0x3;

    /**
     * Set once a touch has moved past the touch slop; cleared on ACTION_UP or ACTION_CANCEL and by
     * resetFlags.
     */
    private static final int STATE_FLAG_PRESSED            = 0x1 << 8;
    /**
     * Exactly one of these bits marks a running slide. RIGHT_START alone drives message 1 (slide
     * in to x 0) and LEFT_START alone drives message 2 (slide out to screenWidth); clearing both
     * stops either loop at its next step.
     */
    private static final int STATE_FLAG_SWIPE_LEFT_START   = 0x1 << 10;
    private static final int STATE_FLAG_SWIPE_RIGHT_START  = 0x1 << 9;

    /**
     * Set when the overlay has finished sliding in (dismissToHome) and cleared when it has
     * finished sliding out (dismissToLock). show only hides while it is set, and tryShow only
     * shows while it is clear.
     */
    private static final int STATE_FLAG_ANIMATE                = 0x1 << 4;
    /**
     * Set while the call state is not idle; it blocks both shouldShow and the charging toast.
     */
    private static final int STATE_FLAG_CALL_IN_FOREGROUND     = 0x1 << 14;
    /**
     * ADDED_KNOB means knobView holds an attached KnobView; KNOB_ADDED means that view is
     * currently added to the WindowManager.
     */
    private static final int STATE_FLAG_ADDED_KNOB             = 0x1 << 16;
    private static final int STATE_FLAG_KNOB_ADDED             = 0x1 << 17;
    /**
     * Starts set and nothing in this class clears it; it decides whether the knob is made visible
     * on attach and again after a hide.
     */
    private static final int STATE_FLAG_KNOB_VISIBLE           = 0x1 << 18;
    /**
     * Set while the charger is plugged in, as tracked by onBatteryChanged; it also marks that this
     * object is subscribed to the screen-state and time-tick observables.
     */
    private static final int STATE_FLAG_SHOW_REMINDER          = 0x1 << 15;

    /**
     * SHOW_OVERLAY means the overlay window is added and SHOWED_OVERLAY means overlayContainer is
     * assigned. VISIBLE_OVERLAY, set from the start, picks the container's visibility on attach.
     */
    private static final int STATE_FLAG_SHOW_OVERLAY           = 0x1 << 25;
    private static final int STATE_FLAG_SHOWED_OVERLAY         = 0x1 << 24;
    private static final int STATE_FLAG_VISIBLE_OVERLAY        = 0x1 << 26;

    /**
     * Pixels moved per 50 ms animation step; the constructor recomputes it from 60dp.
     */
    private int swipeThreshold = 60;

    private int stateFlags = STATE_FLAG_KNOB_VISIBLE |
            STATE_FLAG_VISIBLE_OVERLAY;

    /**
     * Application context taken from getInstance; the button listeners start their activities from
     * it.
     */
    Context context;
    private WindowManager windowManager;
    private KeyguardManager keyguardManager;
    private SettingsConfig settingsHelper;
    private BatteryData batteryData;

    private LayoutInflater layoutInflater;

    private VelocityTracker velocityTracker;
    private ViewConfiguration viewConfiguration;
    /**
     * The touch slop decides when a press becomes a drag. The fling velocities are in pixels per
     * second and bound the release decision in onTouchEvent.
     */
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private AnimatedSurfaceView overlayContainer;

    /**
     * Screen timeout read just before it is capped on the first completed show; it is restored on
     * hide.
     */
    private int savedScreenTimeout;

    /**
     * Portrait dimensions: the shorter and the longer display side, so these sizes do not depend
     * on the rotation when the object is built.
     */
    private int screenWidth;
    private int screenHeight;

    private WindowManager.LayoutParams knobLayoutParams;
    private WindowManager.LayoutParams overlayLayoutParams;

    /**
     * Layout and view for a drop-down window. Message 6 adds it, and message 5 or any new
     * touch-down removes it; removal does not clear pendingView, so the same view can be added
     * again.
     */
    WindowManager.LayoutParams pendingLayoutParams;
    View pendingView;

    private int margin = 0;
    private KnobView knobView;
    private ScreenImage backgroundView;
    private WaveView waveView;
    private ScreenImage settingButton;
    private ScreenImage homeButton;
    private TextItem timeText;
    private TextItem dateText;
    private String dateFormat;
    private int timeTop = 0;
    private int dateTop = 0;
    private TextItem amPmText;
    private ChargeView batteryText;
    int batteryTop = 0;
    private BatteryBall bottomBar;
    private int bottomBarTop = 0;
    private GradientTextSlide hintText;
    private int hintTop = 0;

    /**
     * Drag state in raw screen coordinates. dragOrigin is the overlay offset when the gesture
     * began, touchDownPoint the down position, maxRightPoint the rightmost point reached,
     * currentPoint the last processed position, and offsetPoint the overlay's window offset (x 0
     * fully shown, x screenWidth fully off screen).
     */
    private Point dragOrigin = new Point();
    private Point touchDownPoint = new Point();
    private Point maxRightPoint = new Point();
    private Point currentPoint = new Point();
    private Point offsetPoint = new Point();

    /**
     * Told true when the overlay starts sliding in or is dragged, and false after a hide
     * completes.
     */
    private ScreenStateListener stateListener;

    private ActionHandler homeListener = new HomeButtonListener(this);
    private ActionHandler settingListener = new SettingButtonListener(this);

    private ScreensaverController(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        this.keyguardManager = (KeyguardManager) this.context
                .getSystemService(Context.KEYGUARD_SERVICE);

        this.settingsHelper = SettingsConfig.getInstance(context);

        layoutInflater = LayoutInflater.from(this.context);

        viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

        // 60dp in pixels, e.g. 180 at density 3, which crosses a 1080-pixel width in 6 steps. If
        // the conversion yields 0, it falls back to 60.
        this.swipeThreshold = DisplayUtils.dpToPx(60f);
        if (this.swipeThreshold == 0) {
            this.swipeThreshold = 60;
        }

        // On API 14 and above the height comes from DeviceInfo's real display size. If that gives
        // 0, or the API is older, the larger side of the plain display size is used.
        this.screenWidth = Math.min(windowManager.getDefaultDisplay().getWidth(),windowManager.getDefaultDisplay().getHeight());
        if(Build.VERSION.SDK_INT >= 14)
            this.screenHeight = Math.max(DeviceInfo.getRealWidth(windowManager.getDefaultDisplay()),DeviceInfo.getRealHeight(windowManager.getDefaultDisplay()));
        if(screenHeight == 0) {
        	this.screenHeight = Math.max(windowManager.getDefaultDisplay().getWidth(),windowManager.getDefaultDisplay().getHeight());
        }

        // Knob window: a phone-type overlay sized to its content that never takes focus and lets
        // outside touches pass. setPosition sets its x; its y is fixed at 197dp.
        knobLayoutParams = new WindowManager.LayoutParams();
        knobLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        knobLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        knobLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        knobLayoutParams.format = PixelFormat.RGBA_8888;
        knobLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        knobLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        knobLayoutParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 197,
                context.getResources().getDisplayMetrics());

        // Overlay window: screen-sized and laid out without screen limits, so its x can move it
        // partly or fully past the right edge. setTouchable replaces these flags when the overlay
        // is shown or hidden.
        overlayLayoutParams = new WindowManager.LayoutParams();
        overlayLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        overlayLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        overlayLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        overlayLayoutParams.format = PixelFormat.RGBA_8888;
        overlayLayoutParams.width = screenWidth;
        overlayLayoutParams.height = screenHeight;

        // Drop-down window: 300dp wide, centred at the top and never focused. Its animation style
        // is looked up by name in the system resources, and getIdentifier returns 0 when no such
        // style exists.
        pendingLayoutParams = new WindowManager.LayoutParams();
        pendingLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        pendingLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        pendingLayoutParams.width = DisplayUtils.dpToPx(300f);
        pendingLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        pendingLayoutParams.format = PixelFormat.RGBA_8888;
        pendingLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        pendingLayoutParams.windowAnimations = Resources.getSystem().getIdentifier("Animation.DropDownDown", "style", "android");


        // Call state is observed for the object's whole life; screen and time events are observed
        // only while charging.
        CallStateObservable.getInstance(this.context).addObserver(this);
    }

    /**
     * Creates the single instance lazily under the class lock and keeps only the application
     * context, so later calls with any context get the same object.
     */
    public static synchronized ScreensaverController getInstance(
            Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new ScreensaverController(appContext);
        }

        return instance;
    }

    /**
     * Replaces only the bits inside mask with the matching bits of value. Example: with bit 10
     * set, setFlags(1 << 9, (1 << 9) | (1 << 10)) clears bit 10, sets bit 9 and leaves every other
     * bit as it was.
     */
    private synchronized void setFlags(int value, int mask) {
        stateFlags = (stateFlags & ~mask) | (value & mask);
    }

    /**
     * Returns false and attaches nothing if the layout's root is not a KnobView. A knob that is
     * attached still has to be put on screen with addKnob.
     */
    public final boolean inflateKnob() {
        View view = layoutInflater.inflate(R.layout.screensaver_knob, null);
        if (view instanceof KnobView) {
            return attachKnob((KnobView) view);
        }

        return false;
    }

    /**
     * Swaps in a new knob. A knob currently added to the WindowManager is removed first; if that
     * removal throws, KNOB_ADDED stays set. The new knob is measured against the screen bounds so
     * setPosition can use its measured width before any layout pass. Passing null detaches the
     * knob and clears ADDED_KNOB.
     */
    private boolean attachKnob(KnobView knob) {
        boolean res = false;

        if (((stateFlags & STATE_FLAG_ADDED_KNOB) == STATE_FLAG_ADDED_KNOB)
                && ((stateFlags & STATE_FLAG_KNOB_ADDED) == STATE_FLAG_KNOB_ADDED)) {
            try {
                windowManager.removeView(knobView);
                setFlags(0, STATE_FLAG_KNOB_ADDED);
            } catch (Exception e) {}
        }

        if (knob != null) {
            knobView = knob;
            knobView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
            knobView.setOnClickListener(this);

            knobView.setTouchListener(this);

            if (((stateFlags & STATE_FLAG_KNOB_VISIBLE) == STATE_FLAG_KNOB_VISIBLE)) {
                knobView.setVisibility(View.VISIBLE);
            } else {
                knobView.setVisibility(View.INVISIBLE);
            }

            setFlags(STATE_FLAG_ADDED_KNOB, STATE_FLAG_ADDED_KNOB);
            res = true;
        } else {
            knobView = null;
            setFlags(0, STATE_FLAG_ADDED_KNOB);
        }

        return res;
    }

    /**
     * Builds the overlay only once: while overlayContainer is set, this returns false and changes
     * nothing. Every item gets onLayout with the portrait screen size before place, so its own
     * width and height are known when a position is computed from them.
     */
    public final boolean buildScreen() {
        boolean res = false;

        if (overlayContainer == null) {
            AnimatedSurfaceView surfaceView = new AnimatedSurfaceView(context);
            backgroundView = new ScreenImage(context, surfaceView);
            backgroundView.setImageResource(R.drawable.screensaver_bg);

            backgroundView.fullScreen = true;

            backgroundView.onLayout(screenWidth, screenHeight);
            backgroundView.place(0, 0);
            surfaceView.addItem(backgroundView);

            waveView = new WaveView(context, surfaceView);
            Resources resources = context.getResources();
            // Per-wave arrays of start and end colours, lengths, heights and speeds go to the
            // WaveView unchanged. The level starts at 0.5 until battery data replaces it.
            int[] colorBegins = resources.getIntArray(R.array.surbillow_begin);
            int[] colorFinishs = resources.getIntArray(R.array.surbillow_finish);
            int[] lengths = resources.getIntArray(R.array.surbillow_extents);
            int[] heights = resources.getIntArray(R.array.surbillow_pitchs);
            int[] velocitys = resources.getIntArray(R.array.surbillow_speeds);
            waveView.setColors(colorBegins, colorFinishs);
            waveView.setLengths(lengths);
            waveView.setHeights(heights);
            waveView.setSpeeds(velocitys);
            waveView.onLayout(screenWidth, screenHeight);
            waveView.setLevel(0.5f);
            surfaceView.addItem(waveView);

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // A 5dp inset is used for both corner buttons: settings at the top left and home at
            // the top right. Example: at density 3, a 96-pixel home icon goes at x 1080 - 96 - 15
            // = 969.
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                    displayMetrics);

            settingButton = new ScreenImage(context, surfaceView);
            settingButton.setImageResource(R.drawable.ic_screensaver_set);
            settingButton.onLayout(screenWidth, screenHeight);
            settingButton
                    .place(margin, margin);
            settingButton.clickListener = settingListener;
            surfaceView.addItem(settingButton);

            homeButton = new ScreenImage(context, surfaceView);
            homeButton.setImageResource(R.drawable.ic_screensaver_home);
            homeButton.onLayout(screenWidth, screenHeight);
            homeButton.place(screenWidth
                            - homeButton.getWidth() - margin,
                    margin);
            homeButton.clickListener = homeListener;
            surfaceView.addItem(homeButton);

            // The clock block's top is 140dp down, and its right edge sits 8dp in from the screen
            // edge.
            timeTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140,
                    displayMetrics);
            int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    displayMetrics);
            Typeface num_font = Typeface.createFromAsset(context.getAssets(), "duepuntozero_extralight.ttf");
            // The 24-hour setting is read once here for the first layout; updateTime reads it
            // again on every call.
            boolean is24H = DateFormat.is24HourFormat(context);

            amPmText = new TextItem(context, surfaceView);
            amPmText.setText("AM");
            amPmText.setTextColor(Color.WHITE);
            amPmText.setTextSize(15f);
            amPmText.onLayout(screenWidth, screenHeight);

            timeText = new TextItem(context, surfaceView);
            // updateTime below overwrites this text with the current time and redoes the
            // placement, so this text only sizes the item for the first pass.
            timeText.setText("20:47");
            timeText.setTextSize(93f);
            timeText.setTextColor(Color.WHITE);
            timeText.setTypeface(num_font);
            timeText.onLayout(screenWidth, screenHeight);

            // In 24-hour mode the time is right-aligned at the margin, and the AM/PM item gets
            // visibility 0 and is not placed.
            if (is24H) {
                timeText.place(
                        screenWidth - timeText.getWidth()
                                - rightMargin, timeTop);
                timeText.setAlign(Paint.Align.RIGHT);
                amPmText.setVisibility(0);
            } else {
                // In 12-hour mode AM/PM sits at the right margin with its bottom level with the
                // time's bottom (top = timeTop + time height - AM/PM height), and the time goes
                // just left of it. Example: width 1080, margin 24, AM/PM 60 wide and time 400 wide
                // put AM/PM at x 996 and the time at x 596.
                amPmText.place(
                        screenWidth - amPmText.getWidth()
                                - rightMargin, timeTop + timeText.getHeight() - amPmText.getHeight());
                amPmText.setAlign(Paint.Align.LEFT);
                amPmText.setVisibility(1);
                timeText.place(screenWidth - timeText.getWidth() - amPmText.getWidth()
                        - rightMargin, timeTop);
                timeText.setAlign(Paint.Align.RIGHT);
            }
            surfaceView.addItem(amPmText);
            surfaceView.addItem(timeText);

            dateFormat = context.getString(R.string.screensaver_date_format);
            // The date goes 10dp below the time's bounds height and shares the time's left edge.
            dateTop = timeTop + timeText.getBoundsHeight()
                    + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    displayMetrics);
            dateText = new TextItem(context, surfaceView);
            dateText.setText("February 28, Tue");
            dateText.setTextSize(18f);
            dateText.setTextColor(0xffe5f2ff);
            dateText.onLayout(screenWidth, screenHeight);
            dateText.place(timeText.getLeft(), dateTop);
            dateText.setAlign(Paint.Align.LEFT);

            // Fills in the current time and date, then repeats the clock and date placement with
            // the real text sizes.
            updateTime();
            surfaceView.addItem(dateText);

            // Bottom area, measured up from the screen's bottom: the battery ball at 105dp, the
            // percentage and label text at 160dp sharing the ball's left edge, and the hint at
            // 30dp. At density 3 on a 1920-pixel height these are y 1605, 1440 and 1830.
            bottomBarTop = screenHeight
                    - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105,
                    displayMetrics);
            bottomBar = new BatteryBall(context, surfaceView);
            bottomBar.onLayout(screenWidth, screenHeight);
            bottomBar.place(0, bottomBarTop);
            bottomBar.setTipShower(new ChargeTipShower(this));
            surfaceView.addItem(bottomBar);

            batteryTop = screenHeight
                    - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160,
                    displayMetrics);
            int batteryLeft = bottomBar.getLeft();
            Typeface num_font_light = Typeface.createFromAsset(context.getAssets(), "Dosis-Book.ttf");
            batteryText = new ChargeView(context, surfaceView);
            // Starts at 100 with a fixed label; updateBatteryViews replaces both from BatteryData.
            batteryText.setPercent(100);
            batteryText.setTypeface(num_font_light);
            batteryText.initValueStyle();
            batteryText.initValueColor();
            batteryText.unit = "%";
            batteryText.initLabelStyle();
            batteryText.initLabelColor();
            batteryText.label = "Charging left time";
            batteryText.onLayout(screenWidth, screenHeight);
            batteryText.place(batteryLeft, batteryTop);
            batteryText.setAlign(Paint.Align.LEFT);
            surfaceView.addItem(batteryText);


            hintTop = screenHeight
                    - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    displayMetrics);
            hintText = new GradientTextSlide(context, surfaceView);
            hintText.reloadText();
            hintText.setTextSize(15f);
            hintText.onLayout(screenWidth, screenHeight);
            hintText.place(0, hintTop);
            hintText.setAlign(Paint.Align.CENTER);
            surfaceView.addItem(hintText);

            // Attaching only records the container and sets its visibility. showScreensaver or a
            // drag adds the window later.
            res = attachOverlay(surfaceView);
        }

        return res;
    }


    /**
     * Removes the drop-down window at once. Exceptions, such as removing a view that is not
     * attached, are ignored, so this can be called whether or not the window is showing.
     */
    final void removePendingView() {

        if (pendingView != null) {
            try {
                windowManager.removeViewImmediate(pendingView);
            } catch (Exception e) {}
        }
    }


    /**
     * Mirrors attachKnob for the overlay. A container already added as a window is removed first.
     * The new one is measured at exactly the portrait screen size and reports focus changes to
     * onFocusChanged.
     */
    private boolean attachOverlay(AnimatedSurfaceView container) {
        boolean res = false;

        if (((stateFlags & STATE_FLAG_SHOWED_OVERLAY) == STATE_FLAG_SHOWED_OVERLAY)
                && ((stateFlags & STATE_FLAG_SHOW_OVERLAY) == STATE_FLAG_SHOW_OVERLAY)) {
            try {
                windowManager.removeView(overlayContainer);
                setFlags(0, STATE_FLAG_SHOW_OVERLAY);
            } catch (Exception e) {}
        }

        if (container != null) {
            overlayContainer = container;
            overlayContainer.measure(
                    View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY));
            overlayContainer.setFocusListener(this);

            if ((stateFlags & STATE_FLAG_VISIBLE_OVERLAY) == STATE_FLAG_VISIBLE_OVERLAY) {
                overlayContainer.setVisibility(View.VISIBLE);
            } else {
                overlayContainer.setVisibility(View.INVISIBLE);
            }

            setFlags(STATE_FLAG_SHOWED_OVERLAY, STATE_FLAG_SHOWED_OVERLAY);
            res = true;
        } else {
            overlayContainer = null;
            setFlags(0, STATE_FLAG_SHOWED_OVERLAY);
        }

        return res;
    }


    /**
     * Reloads the hint text, the date format and the battery label and places them again; each
     * part is skipped if buildScreen has not created it yet. The battery part reuses the last
     * BatteryData and does nothing if none has arrived.
     */
    public final void refreshLayout() {
        if (hintText != null) {
            hintText.reloadText();
            hintText.setTextSize(15f);
            hintText.onLayout(screenWidth, screenHeight);
            hintText.place(0, hintTop);
            hintText.setAlign(Paint.Align.CENTER);
        }

        if (dateText != null) {
            dateFormat = context.getString(R.string.screensaver_date_format);
            updateTime();
        }

        if (batteryText != null) {
            updateBatteryViews(batteryData);
        }

    }

    /**
     * -1 for either coordinate keeps the current offset value. In mode 0, x is clamped to
     * 0..screenWidth and becomes the overlay window's x, while the window's y is forced to 0. The
     * knob sits at the right edge, using its measured width until it has been laid out. Example:
     * from offset (300, 0), setPosition(-20, -1) gives (0, 0).
     */
    private void setPosition(int x, int y) {
        int xPos = offsetPoint.x;
        int yPos = offsetPoint.y;
        if (x != -1) {
            xPos = x;
        }
        if (y != -1) {
            yPos = y;
        }

        offsetPoint.set(xPos, yPos);

        switch (stateFlags & STATE_MASK_ORIENTATION) {
            case 0:
                offsetPoint.x = Math.max(offsetPoint.x, 0);
                offsetPoint.x = Math.min(offsetPoint.x, screenWidth);
                knobLayoutParams.x = screenWidth
                        - (knobView != null ? (knobView
                        .getWidth() != 0 ? knobView.getWidth() : knobView
                        .getMeasuredWidth()) : 0);

                overlayLayoutParams.x = offsetPoint.x;
                overlayLayoutParams.y = 0;
                break;
            default:
                break;
        }

        // Only windows that are actually added are updated; updateViewLayout fails for a view that
        // is not attached.
        if ((stateFlags & STATE_FLAG_KNOB_ADDED) == STATE_FLAG_KNOB_ADDED) {
            windowManager.updateViewLayout(knobView, knobLayoutParams);
        }

        if ((stateFlags & STATE_FLAG_SHOW_OVERLAY) == STATE_FLAG_SHOW_OVERLAY) {
            windowManager.updateViewLayout(overlayContainer, overlayLayoutParams);
        }
    }

    /**
     * Adds the overlay window if needed, makes it touchable and focusable, and refreshes it with
     * the latest battery data. overlayContainer must already exist from buildScreen, because
     * rendering is started on it without a check.
     */
    private void showScreensaver(boolean smooth) {
        if ((stateFlags & STATE_FLAG_SHOW_OVERLAY) != STATE_FLAG_SHOW_OVERLAY) {
            if (overlayContainer != null) {
                try {
                    windowManager.addView(overlayContainer, overlayLayoutParams);
                    setFlags(STATE_FLAG_SHOW_OVERLAY,
                            STATE_FLAG_SHOW_OVERLAY);
                } catch (Exception e) {}
            }
        }

        setTouchable(true);
        updateBatteryViews(batteryData);

        if (settingButton != null && homeButton != null) {
            // While the keyguard restricts input, both corner buttons get visibility 0 and lose
            // their click listeners, so a tap cannot open an activity. Otherwise both are
            // restored.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                settingButton.setVisibility(0);
                homeButton.setVisibility(0);
                settingButton.clickListener = null;
                homeButton.clickListener = null;
            } else {
                settingButton.setVisibility(1);
                homeButton.setVisibility(1);
                settingButton.clickListener = settingListener;
                homeButton.clickListener = homeListener;
            }
        }
        overlayContainer.startRendering();
        // Smooth: mark only RIGHT_START and post message 1, which moves the overlay left by
        // swipeThreshold every 50 ms until x reaches 0. Otherwise: jump to the end position and
        // complete the show at once.
        if (smooth) {
            if (stateListener != null) {
                stateListener.onStateChanged(true);
            }
            setFlags(STATE_FLAG_SWIPE_RIGHT_START,
                    STATE_FLAG_SWIPE_LEFT_START
                            | STATE_FLAG_SWIPE_RIGHT_START);
            sendEmptyMessage(1);
        } else {
            switch (stateFlags & STATE_MASK_ORIENTATION) {
                case 0:
                    setPosition(0, -1);
                    break;
                case 1:
                    setPosition(screenWidth, -1);
                    break;
                default:
                    break;
            }

            dismissToHome();
        }
    }

    /**
     * Hides the overlay, mirroring showScreensaver. Smooth marks only LEFT_START and posts message
     * 2 to slide right to screenWidth; otherwise the overlay jumps off screen and dismissToLock
     * completes the hide. Setting LEFT_START also stops a slide-in in progress, because message 1
     * needs RIGHT_START alone.
     */
    private void animateSlide(boolean smooth) {
        if (smooth) {
            setFlags(STATE_FLAG_SWIPE_LEFT_START,
                    STATE_FLAG_SWIPE_LEFT_START
                            | STATE_FLAG_SWIPE_RIGHT_START);
            sendEmptyMessage(2);
        } else {
            switch (stateFlags & STATE_MASK_ORIENTATION) {
                case 0:
                    setPosition(screenWidth, -1);
                    break;
                case 1:
                    setPosition(0, -1);
                    break;
                default:
                    break;
            }

            dismissToLock();
        }
    }

    /**
     * Clears the slide, shown and pressed bits and parks the overlay at x screenWidth, y 0.
     * Windows, rendering and the saved timeout stay as they are.
     */
    public final void resetFlags() {
        setFlags(0, STATE_FLAG_SWIPE_LEFT_START
                | STATE_FLAG_SWIPE_RIGHT_START);
        setFlags(0, STATE_FLAG_ANIMATE);
        setFlags(0, STATE_FLAG_PRESSED);

        switch (stateFlags & STATE_MASK_ORIENTATION) {
            case 0:
                setPosition(screenWidth, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the knob window only when a knob is attached and not yet added. If addView throws,
     * KNOB_ADDED stays clear, so a later call tries again.
     */
    public final void addKnob() {
        if (((stateFlags & STATE_FLAG_ADDED_KNOB) == STATE_FLAG_ADDED_KNOB)
                && ((stateFlags & STATE_FLAG_KNOB_ADDED) != STATE_FLAG_KNOB_ADDED)) {
            try {
                windowManager.addView(knobView, knobLayoutParams);
                setFlags(STATE_FLAG_KNOB_ADDED, STATE_FLAG_KNOB_ADDED);
            } catch (Exception e) {}
        }
    }

    /**
     * KNOB_ADDED is cleared even when the removal throws.
     */
    public final void removeKnob() {
        if ((stateFlags & STATE_FLAG_KNOB_ADDED) == STATE_FLAG_KNOB_ADDED) {
            try {
                windowManager.removeView(knobView);
            } catch (Exception e) {}
        }

        setFlags(0, STATE_FLAG_KNOB_ADDED);
    }

    /**
     * A tap on the knob refreshes the battery views and slides the overlay in.
     */
    @Override
    public void onClick(View v) {
        if (v == knobView) {
            updateBatteryViews(batteryData);
            boolean anim = true;
            showScreensaver(anim);
        }
    }

    /**
     * When the overlay (any view other than the knob) loses focus, it is hidden at once without
     * animation; show does nothing unless the overlay is fully shown.
     */
    @Override
    public final void onFocusChanged(View v, boolean hasFocus) {
        if (v != knobView) {
            if (!hasFocus) {
                show(false);
            }
        }
    }

    /**
     * Drives dragging the overlay by finger; all points are raw screen coordinates. currentPoint
     * and maxRightPoint are updated only after the switch, so while an event is handled
     * currentPoint still holds the previous event's position.
     */
    @Override
    public final void onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture starts from wherever the overlay is now, e.g. x screenWidth when
                // hidden. Any drop-down window is removed.
                dragOrigin.set(offsetPoint.x, offsetPoint.y);
                touchDownPoint.set((int) event.getRawX(), (int) event.getRawY());
                maxRightPoint.set((int) event.getRawX(), (int) event.getRawY());

                removePendingView();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // A press becomes a drag once the last recorded point is more than touchSlop from
                // the down point on either axis. The overlay window is then added if needed, and
                // the knob is hidden during the drag.
                if (((stateFlags & STATE_FLAG_PRESSED) != STATE_FLAG_PRESSED)
                        && ((Math.abs(touchDownPoint.x - currentPoint.x) > touchSlop) || (Math
                        .abs(touchDownPoint.y - currentPoint.y) > touchSlop))) {
                    setFlags(STATE_FLAG_PRESSED, STATE_FLAG_PRESSED);

                    if ((stateFlags & STATE_FLAG_SHOW_OVERLAY) != STATE_FLAG_SHOW_OVERLAY) {
                        if (overlayContainer != null) {
                            try {
                                windowManager.addView(overlayContainer, overlayLayoutParams);
                                setFlags(STATE_FLAG_SHOW_OVERLAY,
                                        STATE_FLAG_SHOW_OVERLAY);
                            } catch (Exception e) {}
                        }
                    }

                    if ((stateFlags & STATE_FLAG_KNOB_ADDED) == STATE_FLAG_KNOB_ADDED) {
                        knobView.setVisibility(View.INVISIBLE);
                    }
                }

                if (((stateFlags & STATE_FLAG_PRESSED) == STATE_FLAG_PRESSED)) {
                    // Moves only when the finger moved: offset = dragOrigin + (previous point -
                    // down point). Example: down at x 1000 with the overlay hidden at 1080 and
                    // previous point 700 gives x 780, which setPosition then clamps.
                    if (!currentPoint.equals((int) event.getRawX(), (int) event.getRawY())) {
                        if (stateListener != null) {
                            stateListener.onStateChanged(true);
                        }

                        overlayContainer.startRendering();

                        int offsetX = currentPoint.x - touchDownPoint.x;
                        int offsetY = currentPoint.y - touchDownPoint.y;
                        setPosition(offsetX + dragOrigin.x, offsetY + dragOrigin.y);
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Velocity is in pixels per second, as minFlingVelocity from ViewConfiguration is.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();

                // On release in mode 0, a fling faster than minFlingVelocity hides the overlay if
                // it goes right, or if it goes left while the last recorded point is at or right
                // of the rightmost point reached; any other left fling shows it. A slow release
                // hides the overlay only when it was already fully shown and has been dragged at
                // least one eighth of the width, e.g. x >= 135 for width 1080. Every other slow
                // release slides it back in.
                switch (stateFlags & STATE_MASK_ORIENTATION) {
                    case 0:
                        if (Math.abs(xVelocity) > minFlingVelocity) {
                            if (xVelocity >= 0) {
                                animateSlide(true);
                            } else if (currentPoint.x >= maxRightPoint.x) {
                                animateSlide(true);
                            } else {
                                boolean anim = true;
                                showScreensaver(anim);
                            }
                        } else {
                            boolean anim;
                            if (((stateFlags & STATE_FLAG_ANIMATE) == STATE_FLAG_ANIMATE)
                                    && (offsetPoint.x >= (screenWidth / 8))) {
                                anim = true;
                                animateSlide(anim);
                            } else {
                                anim = true;
                                showScreensaver(anim);
                            }
                        }
                        break;
                    default:
                        break;
                }

                // The tracker is recycled after each release, so the next gesture obtains a fresh
                // one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                setFlags(0, STATE_FLAG_PRESSED);

                break;
            }
        }

        int posX = (int) event.getRawX();
        int posY = (int) event.getRawY();
        currentPoint.set(posX, posY);

        if (posX > maxRightPoint.x) {
            maxRightPoint.set(posX, posY);
        }
    }

    /**
     * Completes a show. It stops any slide, marks the overlay fully shown and makes the current
     * offset the origin for the next drag. The screen timeout is saved and capped only on the
     * first completion, because a second save would read back the already capped value and lose
     * the original. The overlay is then locked to portrait, which needs its window to be added,
     * and the show is reported.
     */
    private void dismissToHome() {
        boolean wasShown = (stateFlags & STATE_FLAG_ANIMATE) == STATE_FLAG_ANIMATE;
        setFlags(0, STATE_FLAG_SWIPE_LEFT_START
                | STATE_FLAG_SWIPE_RIGHT_START);
        setFlags(STATE_FLAG_ANIMATE, STATE_FLAG_ANIMATE);
        dragOrigin.set(offsetPoint.x, offsetPoint.y);

        if (!wasShown) {
            saveScreenTimeout(true);
        }
        setOrientationLock(true);

        StatsUploader.reportShow
                (CMBatteryApp.getInstance(), "sh_screensaver");
    }

    /**
     * Completes a hide: it stops any slide, clears the shown mark, removes the drop-down window,
     * restores the screen timeout and shows the knob again (knobView must be non-null while
     * KNOB_VISIBLE is set). If the overlay window is added, rendering stops and the overlay stops
     * taking touches. It is removed, and its portrait lock released, only when no knob window is
     * added; otherwise it stays added off screen, and a later show or drag skips addView.
     */
    private void dismissToLock() {
        setFlags(0, STATE_FLAG_SWIPE_LEFT_START
                | STATE_FLAG_SWIPE_RIGHT_START);
        setFlags(0, STATE_FLAG_ANIMATE);
        dragOrigin.set(offsetPoint.x, offsetPoint.y);

        removePendingView();
        saveScreenTimeout(false);

        if ((stateFlags & STATE_FLAG_KNOB_VISIBLE) == STATE_FLAG_KNOB_VISIBLE) {
            knobView.setVisibility(View.VISIBLE);
        }

        if ((stateFlags & STATE_FLAG_SHOW_OVERLAY) == STATE_FLAG_SHOW_OVERLAY) {
            overlayContainer.stopRendering();

            setTouchable(false);
            if ((stateFlags & STATE_FLAG_KNOB_ADDED) != STATE_FLAG_KNOB_ADDED) {
                setOrientationLock(false);

                try {
                    windowManager.removeView(overlayContainer);
                    setFlags(0, STATE_FLAG_SHOW_OVERLAY);
                } catch (Exception e) {}
            }

            if (stateListener != null) {
                stateListener.onStateChanged(false);
            }
        }
    }

    /**
     * Caps the level at 30000 while the overlay is shown, and on hide restores the saved level
     * only if it was above the cap. Example: a saved 60000 is lowered to 30000 and later set back
     * to 60000; a saved 15000 is never changed.
     */
    private void saveScreenTimeout(boolean save) {
        if (save) {
            savedScreenTimeout = ScreenTimeoutController.getInstance(context).getLevel();
            if (savedScreenTimeout > 30000) {
                ScreenTimeoutController.getInstance(context).setLevel(30000);
            }
        } else if (savedScreenTimeout > 30000) {
            ScreenTimeoutController.getInstance(context).setLevel(savedScreenTimeout);
        }
    }

    /**
     * Pins the overlay window to portrait while it is fully shown and releases the pin on hide;
     * the overlay window must already be added.
     */
    private void setOrientationLock(boolean lock) {
        overlayLayoutParams.screenOrientation = lock ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        windowManager.updateViewLayout(overlayContainer, overlayLayoutParams);
    }

    /**
     * Touchable: without NOT_TOUCH_MODAL and NOT_FOCUSABLE, the overlay takes every touch and can
     * take focus, which is how a loss of focus reaches onFocusChanged. Not touchable: touches
     * outside it pass through, and it never takes focus.
     */
    private void setTouchable(boolean touchable) {
        if (touchable) {
            overlayLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            overlayLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        windowManager.updateViewLayout(overlayContainer, overlayLayoutParams);
    }

    /**
     * Message 1 is a slide-in step and 2 a slide-out step. 3 is the check posted when charging
     * starts, 5 removes the drop-down window and 6 adds it.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // One slide-in step; it runs only while RIGHT_START is the only slide bit.
                // Example: width 1080 and a step of 180 go 1080, 900, ... 0 in six steps about 50
                // ms apart. At 0, dismissToHome clears the bits, so the step already posted finds
                // them cleared and stops.
                int MASK_NOT_ANIM = STATE_FLAG_SWIPE_LEFT_START | STATE_FLAG_SWIPE_RIGHT_START;
                if ((stateFlags & MASK_NOT_ANIM) == STATE_FLAG_SWIPE_RIGHT_START) {
                    switch (stateFlags & STATE_MASK_ORIENTATION) {
                        case 0: {
                            int offsetX = Math.max(0, offsetPoint.x - swipeThreshold);
                            setPosition(offsetX, offsetPoint.y);
                            if (offsetX == 0) {
                                dismissToHome();
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    sendEmptyMessageDelayed(1, 50);
                }
                break;
            }

            case 2: {
                int MASK_NOT_ANIM = STATE_FLAG_SWIPE_LEFT_START | STATE_FLAG_SWIPE_RIGHT_START;
                // Mirror of message 1: moves right by swipeThreshold until x reaches screenWidth,
                // then dismissToLock ends the loop the same way.
                if ((stateFlags & MASK_NOT_ANIM) == STATE_FLAG_SWIPE_LEFT_START) {
                    switch (stateFlags & STATE_MASK_ORIENTATION) {
                        case 0: {
                            int offsetX = Math.min(screenWidth, offsetPoint.x
                                    + swipeThreshold);
                            setPosition(offsetX, offsetPoint.y);
                            if (offsetX == screenWidth) {
                                dismissToLock();
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    sendEmptyMessageDelayed(2, 50);
                }
                break;
            }

            case 3: {
                // When shouldShow passes, the screensaver is shown with animation; tryShow is
                // forced past shouldShow but still needs the overlay not fully shown and the app
                // persistent or not on top. Otherwise, if the charging-reminder setting is on and
                // the charging, call, screen-on, blocking and keyguard checks pass, a charging
                // toast is shown unless the app's own package is on top. If those checks fail, no
                // toast is shown. onBatteryChanged sets batteryData before it posts this message.
                if (shouldShow()) {
                    boolean show = true;
                    boolean anim = true;
                    tryShow(show, anim);
                } else {
                    boolean bTopPackageValid;
                    if (((stateFlags & STATE_FLAG_SHOW_REMINDER) == STATE_FLAG_SHOW_REMINDER)
                            && ((stateFlags & STATE_FLAG_CALL_IN_FOREGROUND) == 0)
                            && settingsHelper.isStateRemindEnabled()
                            && DeviceInfo.isScreenOn2(context) && !isBlocked()
                            && !keyguardManager.inKeyguardRestrictedInputMode()) {
                        bTopPackageValid = ProcessUtils.isTopPackage(context,
                                "com.alterel.battery");
                    } else {
                        bTopPackageValid = true;
                    }
                    if (!bTopPackageValid) {
                        BatteryData data = batteryData;
                        ChargingToast.showChargingToast(context, data.status, data.leftTime, data.level);
                    }

                }
                break;
            }

            case 5: {
                removePendingView();
                break;
            }

            case 6: {
                // The drop-down window is added only while the overlay is fully slid in at x 0.
                if (offsetPoint.x == 0 && pendingView != null) {
                    try {
                        windowManager.addView(pendingView, pendingLayoutParams);
                    } catch (Exception e) {}

                }

                break;
            }

        }
    }

    /**
     * True only while charging, with no active call, with the screensaver enabled in settings,
     * with the screen on and with RomUtils reporting the app persistent. The keyguard must also be
     * active or the home screen in front, and nothing may be blocking.
     */
    private boolean shouldShow() {
        return ((stateFlags & STATE_FLAG_SHOW_REMINDER) == STATE_FLAG_SHOW_REMINDER) &&
                ((stateFlags & STATE_FLAG_CALL_IN_FOREGROUND) == 0) &&
                settingsHelper.isScreensaverEnabled() &&
                DeviceInfo.isScreenOn2(context) &&
                RomUtils.isAppPersistent(context) &&
                (keyguardManager.inKeyguardRestrictedInputMode() || ProcessUtils
                        .isHomeForeground(context)) &&
                !isBlocked();
    }

    /**
     * Blocked in landscape or while OverlayView's isFullScreen is true.
     */
    private boolean isBlocked() {
        return DeviceInfo.isLandscape(context)
                || OverlayView.getInstance(context).isFullScreen();
    }

    /**
     * Null data is ignored. Unplugged (plugged == 0): a shown overlay slides out, and on the first
     * unplugged event after charging the reminder bit is cleared and the screen and time observers
     * are dropped. Plugged: the first such event sets the bit, subscribes and posts the show
     * check; later plugged events only refresh the views, and only while the overlay is fully
     * shown.
     */
    public final void onBatteryChanged(BatteryData batteryData) {
        BatteryData data = batteryData;
        if (data != null) {
            this.batteryData = data;
            if (data.plugged == 0) {
                show(true);
                if ((stateFlags & STATE_FLAG_SHOW_REMINDER) != 0) {
                    sendEmptyMessage(4);
                    setFlags(0, STATE_FLAG_SHOW_REMINDER);
                    ScreenStateObservable.getInstance(context).deleteObserver(this);
                    TimeTickObservable.getInstance(context).deleteObserver(this);
                }
            } else {
                if ((stateFlags & STATE_FLAG_SHOW_REMINDER)
                        != STATE_FLAG_SHOW_REMINDER) {
                    sendEmptyMessageDelayed(3, 0);
                    setFlags(STATE_FLAG_SHOW_REMINDER, STATE_FLAG_SHOW_REMINDER);
                    ScreenStateObservable.getInstance(context).addObserver(this);
                    TimeTickObservable.getInstance(context).addObserver(this);
                }

                if (!((stateFlags & STATE_FLAG_ANIMATE) != STATE_FLAG_ANIMATE)) {
                    updateBatteryViews(data);
                }
            }
        }
    }

    /**
     * Pushes battery data into the wave (level / 100, e.g. 42 gives 0.42), the percentage text,
     * its label and the battery ball. For the label, a leftTime above 60 is split into whole hours
     * and a remainder (135 gives 2 and 15); 1 to 60 uses the single-value string; 0 or less uses
     * the done string. The text is laid out again because the label's width changes.
     */
    private void updateBatteryViews(BatteryData batteryData) {
        BatteryData data = batteryData;
        if (data != null) {
            if (waveView != null) {
                float percent = data.level / 100f;
                waveView.setLevel(percent);
            }

            if (batteryText != null) {
                batteryText.setPercent(data.level);
                String leftTime;

                if (data.leftTime > 60) {
                    leftTime = context.getString(
                            R.string.screensaver_charge_left_time_hm, data.leftTime / 60,
                            data.leftTime % 60);
                } else if (data.leftTime > 0) {
                    leftTime = context.getString(
                            R.string.screensaver_charge_left_time_m, data.leftTime);
                } else {
                    leftTime = context
                            .getString(R.string.screensaver_charge_left_time_done);
                }
                batteryText.label = leftTime;
                if (batteryText != null) {
                    int batteryLeft = bottomBar != null ? bottomBar.getLeft() : 0;
                    batteryText.onLayout(screenWidth, screenHeight);
                    batteryText.place(batteryLeft, batteryTop);
                    batteryText.setAlign(Paint.Align.LEFT);
                }
            }

            if (bottomBar != null) {
                bottomBar.setBatteryData(data);
            }
        }
    }

    /**
     * Screen state: true calls tryShow without force or animation, so shouldShow decides, and
     * false hides at once. Call state: any non-idle state sets the call bit and hides, and idle
     * clears the bit. A time tick refreshes the clock.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ScreenStateObservable) {
            if ((Boolean) arg) {
                boolean show = false;
                boolean animate = false;
                tryShow(show, animate);
            } else {
                show(false);
            }
        } else if (o instanceof CallStateObservable) {
            int state = ((Integer) arg).intValue();
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                setFlags(STATE_FLAG_CALL_IN_FOREGROUND,
                        STATE_FLAG_CALL_IN_FOREGROUND);
                show(false);
            } else {
                setFlags(0, STATE_FLAG_CALL_IN_FOREGROUND);
            }
        } else if (o instanceof TimeTickObservable) {
            updateTime();
        }
    }

    /**
     * Builds the screen if needed and shows it, but only when the overlay is not already fully
     * shown and the app is persistent or its own package is not on top. bForce then skips
     * shouldShow.
     */
    private void tryShow(boolean bForce, boolean anim) {
        if ((stateFlags & STATE_FLAG_ANIMATE) != STATE_FLAG_ANIMATE
                && (RomUtils.isAppPersistent(context) || !ProcessUtils
                .isTopPackage(context, "com.alterel.battery"))) {
            if (bForce || shouldShow()) {
                buildScreen();
                showScreensaver(anim);
            }
        }
    }

    /**
     * Only hides: if the overlay is fully shown, it slides out when anim is true, or jumps out and
     * completes the hide at once.
     */
    public final void show(boolean anim) {
        if ((stateFlags & STATE_FLAG_ANIMATE) != 0) {
            animateSlide(anim);
        }
    }

    /**
     * Sets the clock from a single Calendar read: H:mm in 24-hour mode, otherwise h:mm plus AM/PM
     * (Calendar.AM_PM 0 is AM), and the date from the resource pattern. It then repeats
     * buildScreen's placement with the new text sizes, only once all three text items exist.
     */
    private void updateTime() {
        Calendar calendar = Calendar.getInstance();

        if (DateFormat.is24HourFormat(context)) {
            if (timeText != null) {
                String time = DateUtils.formatDate(calendar.getTimeInMillis(), "H:mm");
                timeText.setText(time);
            }
        } else {
            if (timeText != null) {
                String time = DateUtils.formatDate(calendar.getTimeInMillis(), "h:mm");
                timeText.setText(time);
            }
            if (amPmText != null) {
                if (calendar.get(Calendar.AM_PM) == 0) {
                    amPmText.setText("AM");
                } else {
                    amPmText.setText("PM");
                }
            }
        }

        if (dateText != null) {
            String date = DateUtils.formatDate(calendar.getTimeInMillis(), dateFormat);
            dateText.setText(date);
        }

        if ((timeText != null) && (amPmText != null) && (dateText != null)) {
            int rightMargin = DisplayUtils.dpToPx(8f);
            final boolean is24H = DateFormat.is24HourFormat(context);

            timeText.onLayout(screenWidth, screenHeight);
            if (!is24H) {
                amPmText.onLayout(screenWidth, screenHeight);
            }

            if (is24H) {
                timeText.place(
                        screenWidth - timeText.getWidth()
                                - rightMargin, timeTop);
                timeText.setAlign(Paint.Align.RIGHT);
                amPmText.setVisibility(0);
            } else {
                amPmText.place(
                        screenWidth - amPmText.getWidth()
                                - rightMargin, timeTop + timeText.getHeight() - amPmText.getHeight());
                amPmText.setAlign(Paint.Align.LEFT);
                amPmText.setVisibility(1);
                timeText.place(screenWidth - timeText.getWidth() - amPmText.getWidth()
                        - rightMargin, timeTop);
                timeText.setAlign(Paint.Align.RIGHT);
            }
            dateTop = timeTop + timeText.getBoundsHeight()
                    + DisplayUtils.dpToPx(10f);
            dateText.onLayout(screenWidth, screenHeight);
            dateText.place(timeText.getLeft(), dateTop);
            dateText.setAlign(Paint.Align.LEFT);
        }
    }


    /**
     * Replaces any earlier listener; with null, no state changes are reported.
     */
    public final void setStateListener(ScreenStateListener listener) {
        this.stateListener = listener;
    }

}
