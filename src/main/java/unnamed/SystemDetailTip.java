/*
 * Shows an overlay tip for one target package, waits for that package's force-stop completion and
 * reports the outcome through ForceStopReport. show(int) resets the timing and state, registers
 * ForceStopReceiver2 and starts a 30-second CountdownTimer; after that, the receiver and
 * ForceStopTimeoutCallback update stopState, and the receiver rewrites the view once the target
 * stops. hide, dismiss and launchActivity each end a showing by unregistering the receiver and
 * removing the view, and each sends a report depending on its path. The overridden show() builds
 * and attaches the view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;

public class SystemDetailTip extends OverlayWindow {
    /**
     * Shared instance from getInstance, built from the first caller's context and holding its
     * application context.
     */
    private static SystemDetailTip instance;
    static final String tag = SystemDetailTip.class.getSimpleName();
    private RelativeLayout mainLayout;
    LinearLayout closeArea;
    ImageView labelIcon;
    TextView tipText;

    /**
     * Holds the other packages from setPackages without the force-stop target; pendingIndex
     * restarts at 0 on each call.
     */
    private String[] pendingPackages = null;
    private int pendingIndex = 0;
    /**
     * Picks what launchActivity opens: 2 opens the results activity and 1 opens the optimize
     * activity. The value is also sent in each report.
     */
    private int launchSource = 2;
    String forceStopPackage = null;
    private long pageStartTime = 0;
    long forceStopTime = 0;
    private long elapsedTime = 0;
    long durationTime = 0;
    /**
     * Value written into reports: it starts at 2, show(int) and a timeout set it to 3, and a
     * matching completion sets it to 1.
     */
    int stopState = 2;
    int extendMinutes = 0;
    boolean extended = false;
    private boolean receiverRegistered = false;
    private BroadcastReceiver forceStopReceiver = new ForceStopReceiver2(this);
    CountdownTimer forceStopTimer;
    /**
     * Base timeout in milliseconds; show(int) doubles it, so the countdown runs 30,000 ms.
     */
    private long timeoutMs = 15_000;
    private IntentFilter intentFilter = null;
    private boolean secondLaunch = false;
    /**
     * Set once launchActivity has sent its report, so dismiss(true) skips a second completed
     * report; show(int) clears it.
     */
    private boolean reported = false;

    static SpannableString createSpan(SystemDetailTip tip, String str, int sizeId, int color, boolean hasStyle) {
        return tip.buildSpan(str, sizeId, color, hasStyle);
    }

    public SystemDetailTip(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    public static synchronized SystemDetailTip getInstance(Context context) {
        if (instance == null) {
            instance = new SystemDetailTip(context);
        }
        return instance;
    }

    public void setPackages(String[] packages, String forceStopPackage) {
        // The array has one slot fewer than packages, so forceStopPackage is expected among them;
        // the others keep their order, for example [a, b, c] with target b gives [a, c].
        pendingPackages = new String[packages.length - 1];
        int i = 0;
        for (String s : packages) {
            if (!s.equals(forceStopPackage)) {
                pendingPackages[i] = s;
                i++;
            }
        }
        pendingIndex = 0;
        this.forceStopPackage = forceStopPackage;
    }

    public void setForceStopApp(String forceStopApp) {
        this.forceStopPackage = forceStopApp;
    }

    public void setAppSecondLaunchFlag(boolean flag) {
        secondLaunch = flag;
    }

    public void show(int launchSource) {
        Message msg = Message.obtain();
        msg.what = 0;
        // If the tip already shows, its view is made visible again; otherwise message 0 goes to
        // the handler after 500 ms.
        if (isShowingOnTop()) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            handler.sendMessageDelayed(msg, 500);
        }
        // The flag stops repeated shows from registering the receiver a second time.
        if (!receiverRegistered) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.alterel.battery.APP_FORCE_STOP_COMPLETED");
            context.registerReceiver(forceStopReceiver, intentFilter);
            receiverRegistered = true;
        }

        this.launchSource = launchSource;
        // Each showing restarts the bookkeeping: the gained minutes, the report flag and both
        // start times are reset, and stopState stays 3 until the target stops.
        extendMinutes = 0;
        reported = false;
        pageStartTime = System.currentTimeMillis();
        forceStopTime = pageStartTime;
        stopState = 3;
        LogUtil.debug(tag, "mPageStayTime:" + pageStartTime + ", mForceStopTime:" + forceStopTime);

        // A timer still running from an earlier showing is kept rather than restarted.
        if (forceStopTimer == null) {
            forceStopTimer = new CountdownTimer("SystemDetailTip_ForceStopTimeoutHandler");
            forceStopTimer.start(timeoutMs * 2, new ForceStopTimeoutCallback(this));
        }
    }

    public void hide(String tips) {
        // Unregistering only while the flag is set avoids the exception that unregisterReceiver
        // throws for a receiver that is not registered.
        if (receiverRegistered) {
            context.unregisterReceiver(forceStopReceiver);
            receiverRegistered = false;
            intentFilter = null;
        }
        // removeView throws when the view is not attached; the exception is ignored, so hide can
        // run more than once.
        try {
            windowManager.removeView(contentView);
        } catch (Exception e) {
        }

        LogUtil.error(tag, "removeSystemDetailTip - task:" + tips);
        // Only a non-null tag sends a report with the current state and cancels the timer.
        if (tips != null) {
            new ForceStopReport(context, (byte) launchSource, forceStopPackage, (byte) stopState, (int) durationTime, (int) elapsedTime);
            forceStopTime = System.currentTimeMillis();
            pageStartTime = System.currentTimeMillis();

            if (forceStopTimer != null) {
                forceStopTimer.cancel();
                forceStopTimer = null;
            }
        }
        setShowingOnTop(false);
    }

    public void dismiss(boolean report) {

        // With report set, elapsedTime covers the span from show(int) to now. A target that never
        // stopped is reported with state 2 and duration 0; a completed stop is reported unless
        // launchActivity already did so.
        if (report) {
            elapsedTime = System.currentTimeMillis() - pageStartTime;
            if (stopState != 1) {
                new ForceStopReport(context, (byte) launchSource, forceStopPackage, (byte) 2,
                        0, (int) elapsedTime);
            } else if (!reported && stopState == 1) {
                new ForceStopReport(context, (byte) launchSource, forceStopPackage, (byte) 1,
                        (int) durationTime, (int) elapsedTime);
            }
            // The package's white item is removed from the rank manager on every reporting
            // dismiss.
            BatteryRankManager.getInstance(context).removeWhiteItem(forceStopPackage);
            forceStopTime = System.currentTimeMillis();
            pageStartTime = System.currentTimeMillis();
        }

        if (receiverRegistered) {
            context.unregisterReceiver(forceStopReceiver);
            receiverRegistered = false;
            intentFilter = null;
        }

        try {
            windowManager.removeView(contentView);
        } catch (Exception e) {
        }

        // Cancelling and clearing the timer lets the next show(int) start a new countdown.
        if (forceStopTimer != null) {
            forceStopTimer.cancel();
            forceStopTimer = null;
        }

        setShowingOnTop(false);
    }

    @Override
    protected void show() {
        // Clears any earlier view before inflating a new one; the completion receiver that
        // show(int) registered stays.
        hide();
        contentView = inflateLayout(R.layout.popup_app_detail);
        mainLayout = (RelativeLayout) contentView.findViewById(R.id.linearlayout_main);
        labelIcon = (ImageView) contentView.findViewById(R.id.label_icon);
        tipText = (TextView) contentView.findViewById(R.id.tv_stop_task_tip);
        closeArea = (LinearLayout) contentView.findViewById(R.id.close_area);
        mainLayout.setVisibility(View.VISIBLE);
        labelIcon.setImageResource(R.drawable.battery_forestop_overlay_arrow_slice);
        // The middle part of the prompt is large, white and bold, and sits between the sub0 and
        // sub2 strings.
        SpannableString spannable = buildSpanFromResource(R.string.popup_guide_sub1, R.dimen.force_stop_text_size_large, Color.WHITE, true);

        // Below API 19, the tip text gets new wrap-content params with a 10 dp top margin.
        if (Build.VERSION.SDK_INT < 19) {
            LinearLayout.LayoutParams tipTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tipTextParam.setMargins(0, DisplayUtil.dpToPx(10.0F), 0, 0);
            tipText.setLayoutParams(tipTextParam);
        }

        tipText.setText(TextUtils.concat(context.getString(R.string.popup_guide_sub0), spannable, context.getString(R.string.popup_guide_sub2)));
        WindowManager.LayoutParams params = createLayoutParams();
        // TYPE_PHONE floats the view above other apps. The flags stop it from taking focus, let
        // touches outside it reach the windows behind, and let it extend past the screen limits.
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // params.height is WRAP_CONTENT, which is -2, so y becomes 2 and the tip sits at the top,
        // centred horizontally.
        if (DeviceInfo.getSdkVersion() >= 15) {
            params.x = 0;
            params.y = -params.height;
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            params.x = 0;
            params.y = -params.height;
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        // Touches that reach the content view itself are consumed by TouchConsumeListener, while
        // the close area still gets its own clicks.
        contentView.setOnTouchListener(new TouchConsumeListener(this));

        closeArea.setOnClickListener(new CloseAreaClickListener(this));
        LogUtil.debug(tag, "showSystemDetailTipInner - Before Add window");
        // An addView failure is swallowed, and the tip is marked as showing only when the add succeeds.
        try {
            windowManager.addView(contentView, params);
            setShowingOnTop(true);
        } catch (Exception e) {
        }
    }

    /**
     * Works like buildSpan but loads the text from a string resource; it returns null for an empty
     * string.
     */
    private SpannableString buildSpanFromResource(int subId, int id, int color, boolean hasStyle) {
        String str = context.getString(subId);
        SpannableString spannable = null;
        if (str != null && !str.isEmpty()) {
            int size = (int) context.getResources().getDimension(id);
            spannable = new SpannableString(str);
            spannable.setSpan(new AbsoluteSizeSpan(size), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (hasStyle) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Applies the dimension as an absolute pixel size truncated to int, plus the colour and
     * optional bold, each across the whole text; null or empty text returns null.
     */
    private SpannableString buildSpan(String str, int sizeId, int color, boolean hasStyle) {
        SpannableString spannable = null;
        if (str != null && !str.isEmpty()) {
            int size = (int) context.getResources().getDimension(sizeId);
            spannable = new SpannableString(str);
            spannable.setSpan(new AbsoluteSizeSpan(size), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (hasStyle) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    final void launchActivity() {
        Intent intent = null;
        // Both launch paths report right away with the current state, mark the report as sent and
        // tear down the overlay with dismiss(false) before starting the activity. Any other
        // launchSource starts nothing.
        if (launchSource == 2) {
            intent = new Intent(context, OptimizeResultsActivity.class);
            // SINGLE_TOP reuses a results activity already on top, and NEW_TASK is needed to start
            // an activity from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            elapsedTime = System.currentTimeMillis() - pageStartTime;
            new ForceStopReport(context, (byte) launchSource, forceStopPackage, (byte) stopState, (int) durationTime, (int)elapsedTime);
            reported = true;
            dismiss(false);
        } else if (launchSource == 1) {
            intent = new Intent(context, OptimizeActivity.class);
            intent.putExtra("from", PageTarget.NF_TO_SYSTEM_OVERLAY_TO_SCAN.getCode());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            elapsedTime = System.currentTimeMillis() - pageStartTime;
            new ForceStopReport(context, (byte) launchSource, forceStopPackage, (byte) stopState, (int) durationTime, (int)elapsedTime);
            reported = true;
            dismiss(false);
        }

        if (intent != null) {
            context.startActivity(intent);
        }

    }

}
