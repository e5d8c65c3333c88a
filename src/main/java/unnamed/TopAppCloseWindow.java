/*
 * Shows a floating overlay that offers to close the app in front, either as a guide plus a small
 * companion view or as a plain close prompt placed near the bottom. Each view is inflated once and
 * reused; showing, hiding and animation run as numbered messages on TipAnimHandler, which the
 * click listeners also send. A close request is either a broadcast to HandleCommandReceiver, when
 * the battery module reports its accessibility service connected, or a start of NullActivity with
 * the package name. The single instance keeps the first context given to getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;
import com.alterel.battery.receiver.HandleCommandReceiver;
import com.alterel.battery.view.NullActivity;

import java.util.HashMap;

public class TopAppCloseWindow
{
    private TopAppCloseWindow(final Context context)
    {
        mContext = context;
        initLayoutParams();
    }

    public static synchronized TopAppCloseWindow getInstance(final Context context)
    {
        if (instance == null)
            instance = new TopAppCloseWindow(context);
        return instance;
    }

    private void initLayoutParams()
    {
        mPackageManager = mContext.getPackageManager();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutInflater = LayoutInflater.from(mContext);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = 2002; // TYPE_SYSTEM_ALERT
        // 32 is FLAG_NOT_TOUCH_MODAL and 8 is FLAG_NOT_FOCUSABLE, so touches outside the overlay
        // reach the app below and it never takes key focus.
        mLayoutParams.flags = 32 | 8;
        mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full screen width, height of the content.
        mLayoutParams.width = -1;
        mLayoutParams.height = -2;
        mLayoutParams.y = 0;
        mLayoutParams.x = 0;
    }

    /**
     * mSceenOffTime is in currentTimeMillis milliseconds. Example: screen off 1500 ms ago is not
     * over 2000, so message 1 is delayed 1200 ms and needHide lets hide cancel it before it shows.
     */
    public void show(final String pkgName, final long mSceenOffTime)
    {
        topPackage = pkgName;
        if (mIsGuideShown)
        {
            mLayoutParams.y = 0;
            inflateGuideView();
            mIconView.setImageDrawable(getAppIcon(pkgName));
            inflateMinView();
            mMinIconView.setImageDrawable(getAppIcon(topPackage));
            handler.sendEmptyMessage(3);
            handler.sendEmptyMessageDelayed(5, 500L);
            handler.sendEmptyMessageDelayed(6, 1000L);
            EventReporter.reportEvent(mContext, "top_app_guide_show");
        }
        else
        {
            // With top gravity, y is measured from the top, so the prompt starts 150 dp above the
            // bottom of the screen.
            mLayoutParams.y = DisplayUtil.getScreenHeight(mContext) - DisplayUtil.dpToPx(150.0F);
            inflateCloseView();
            mIconView.setImageDrawable(getAppIcon(pkgName));
            mMessageView.setText(R.string.close_top_app_message);
            mCloseBtn.setText(R.string.close_top_app_btn);
            if (System.currentTimeMillis() - mSceenOffTime > 2000L)
                handler.sendEmptyMessage(1);
            else
            {
                handler.sendEmptyMessageDelayed(1, 1200L);
                needHide = true;
            }
            EventReporter.reportEvent(mContext, "top_app_show");
        }
    }

    /**
     * Only acts after a delayed show: drops pending show and hide messages, then sends hide at
     * once.
     */
    public void hide(final String pkgName)
    {
        if (needHide)
        {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
    }

    private void inflateCloseView()
    {
        // Inflated on first use only; later calls keep the existing views and listeners.
        if (mCloseView == null)
        {
            mCloseView = mLayoutInflater.inflate(R.layout.top_app_close, null);
            mIconView = (ImageView) mCloseView.findViewById(R.id.icon_img);
            mMessageView = (TextView) mCloseView.findViewById(R.id.message_tv);
            mCloseLayout = mCloseView.findViewById(R.id.close_lyt);
            mCloseLayout.setOnClickListener(new CloseClickListener(this));
            mCloseBtn = (TextView) mCloseView.findViewById(R.id.close_tv);
        }
    }

    private void inflateGuideView()
    {
        if (mGuideView == null)
        {
            mGuideView = mLayoutInflater.inflate(R.layout.top_app_close_guide, null);
            mIconView = (ImageView) mGuideView.findViewById(R.id.icon_img);
            mMessageView = (TextView) mGuideView.findViewById(R.id.message_tv);
            mCloseLayout = mGuideView.findViewById(R.id.close_lyt);
            mGuideOkTv = (TextView) mGuideView.findViewById(R.id.close_guide_ok_text);
            mGuideCancelTv = (TextView) mGuideView.findViewById(R.id.close_guide_cancel_text);
            mGuideLineView = mGuideView.findViewById(R.id.close_guide_line_img);
            mGuideFingerView = mGuideView.findViewById(R.id.close_guide_finger_img);
            setUnderlinedText(mGuideOkTv, R.string.close_top_app_guide_ok);
            setUnderlinedText(mGuideCancelTv, R.string.close_top_app_guide_cancel);

            mCloseLayout.setOnClickListener(new GuideCloseClickListener(this));
            mGuideOkTv.setOnClickListener(new GuideOkClickListener(this));
            mGuideCancelTv.setOnClickListener(new GuideCancelClickListener(this));
        }
    }

    private void inflateMinView()
    {
        if (mMinView == null)
        {
            mMinView = mLayoutInflater.inflate(R.layout.top_app_close_guide_min, null);
            mMinIconView = (ImageView) mMinView.findViewById(R.id.icon_img);
            mMinMessageView = (TextView) mMinView.findViewById(R.id.message_tv);
            mMinCloseLayout = mMinView.findViewById(R.id.close_lyt);
            mMinFingerView = mMinView.findViewById(R.id.close_guide_finger_img);
            mMinCloseLayout.setOnClickListener(new MinCloseClickListener(this));
        }
    }

    /**
     * Returns null for a package that is not installed, which leaves the icon view empty.
     */
    private Drawable getAppIcon(final String pkgName)
    {
        Drawable drawable = null;
        try
        {
            drawable = mPackageManager.getApplicationIcon(pkgName);
        }
        catch (final PackageManager.NameNotFoundException e)
        {
        }
        return drawable;
    }

    /**
     * Any exception from WindowManager, such as adding a view that is already attached, is
     * swallowed, so callers get no failure signal.
     */
    void addViewSafely(final View view)
    {
        if (view != null)
        {
            try
            {
                mWindowManager.addView(view, mLayoutParams);
            }
            catch (final Exception e)
            {
            }
        }
    }

    void removeViewSafely(final View view)
    {
        if (view != null)
        {
            try
            {
                mWindowManager.removeView(view);
            }
            catch (final Exception e)
            {
            }
        }
    }

    /**
     * Mode 1 broadcasts ACTION_ACC_CLOSE and queues message 16 after five seconds; mode 2 starts
     * NullActivity with flag 4097, needing NEW_TASK since the context is not an activity. Other
     * modes do nothing.
     */
    void sendAction(final String pkgName, final int mode)
    {
        if (mode == 1)
        {
            handler.sendEmptyMessageDelayed(16, 5000L);
            final Intent accIntent = new Intent(mContext, HandleCommandReceiver.class);
            accIntent.putExtra("pkgName", pkgName);
            accIntent.setAction("com.alterel.battery.ACTION_ACC_CLOSE");
            mContext.sendBroadcast(accIntent);
        }
        else if (mode == 2)
        {
            final Intent intent = new Intent(mContext, NullActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("flag", 4097);
            intent.putExtra("pkgName", pkgName);
            mContext.startActivity(intent);
        }
    }

    // 1 when the accessibility service is connected, 2 otherwise
    final int currentStateCode()
    {
        return isRemoteEnabled() ? 1 : 2;
    }

    /**
     * False when the battery module is absent or the remote call throws.
     */
    private boolean isRemoteEnabled()
    {
        boolean ret = false;
        final BatteryServiceApi sRemote = CMBatteryApp.getBatteryModule();
        if (sRemote != null)
        {
            try
            {
                ret = sRemote.isAccessibilityConnected();
            }
            catch (final RemoteException e)
            {
            }
        }
        return ret;
    }

    /**
     * Does nothing when the battery module is absent; a remote failure is only printed.
     */
    void setRemoteEnabled(final boolean enable)
    {
        final BatteryServiceApi sRemote = CMBatteryApp.getBatteryModule();
        if (sRemote != null)
        {
            try
            {
                sRemote.setAutoKillEnabled(enable);
            }
            catch (final RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts message 2 with the app's uid to BackgroundWorker after three seconds; an unknown
     * package skips that, but the event with pkg and mode is still reported.
     */
    final void reportTopAppClose(final Context context, final String pckName, final int mode)
    {
        final PackageManager packageManager = context.getPackageManager();
        try
        {
            final int uid = packageManager.getApplicationInfo(pckName, 0).uid;
            BackgroundWorker.getInstance().sendMessage(2, Integer.valueOf(uid), 3000L);
        }
        catch (final PackageManager.NameNotFoundException e)
        {
        }

        final HashMap<String, String> map = new HashMap<>();
        map.put("pkg", pckName);
        map.put("type", String.valueOf(mode));
        EventReporter.reportWithAction(context, "top_app_close", map);
    }

    private void setUnderlinedText(final TextView textView, final int msg)
    {
        final String text = mContext.getString(msg);
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        // The underline covers the whole string, from 0 to its length.
        builder.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    private static TopAppCloseWindow instance;
    Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Set by show and read by the click listeners as the package to close.
     */
    String topPackage;

    // GUI
    private PackageManager mPackageManager;
    private LayoutInflater mLayoutInflater;

    private ImageView mIconView;
    private TextView mMessageView;
    private View mCloseLayout;
    private TextView mCloseBtn;

    private TextView mGuideOkTv;
    private TextView mGuideCancelTv;
    /**
     * False makes show use the plain close prompt rather than the guide.
     */
    private boolean mIsGuideShown = false;

    View mGuideLineView;
    View mGuideFingerView;

    private ImageView mMinIconView;
    private TextView mMinMessageView;
    private View mMinCloseLayout;
    View mMinFingerView;

    View mCloseView;
    View mGuideView;
    View mMinView;

    /**
     * Set when show delays the prompt, so hide can cancel it.
     */
    boolean needHide = false;
    /**
     * Receives the numbered show, hide and animation messages and acts on this window.
     */
    Handler handler = new TipAnimHandler(this);
}
