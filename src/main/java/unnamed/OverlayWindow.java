/*
 * Base for views added straight to the WindowManager as standalone windows. The constructor
 * creates an OverlayHandler and loads the inflater, window manager and display metrics.
 * showDelayed posts message 0 so show() runs 500 ms later on the handler's thread, and hide()
 * removes contentView and clears the showing flag. Subclasses override the empty show() to inflate
 * contentView, fill createLayoutParams and add the view.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class OverlayWindow
extends View {
    protected final int layer = 0;
    protected Context context;
    protected WindowManager windowManager = null;
    protected Handler handler;
    protected View contentView;
    protected DisplayMetrics metrics;
    protected LayoutInflater inflater;
    protected boolean showingOnTop = false;

    public OverlayWindow(Context context) {
        super(context);
        this.handler = new OverlayHandler(this);
        this.initResources(context);
    }

    protected void initResources(Context context) {
        this.inflater = LayoutInflater.from(context);
        // "window" is the value of Context.WINDOW_SERVICE.
        this.windowManager = (WindowManager)context.getSystemService("window");
        this.metrics = context.getResources().getDisplayMetrics();
    }

    protected void showDelayed() {
        Message message = Message.obtain();
        message.what = 0;
        this.handler.sendMessageDelayed(message, 500);
    }

    /**
     * removeView throws when contentView is null or not attached. The exception is swallowed, so
     * hide() works in any state and always clears the flag.
     */
    public void hide() {
        try {
            this.windowManager.removeView(this.contentView);
        }
        catch (Exception e) {
            // empty catch block
        }
        this.setShowingOnTop(false);
    }

    protected void show() {
    }

    public boolean isShowingOnTop() {
        return this.showingOnTop;
    }

    /**
     * The subclasses shown set this true only after addView succeeds.
     */
    protected void setShowingOnTop(boolean showingOnTop) {
        this.showingOnTop = showingOnTop;
    }

    protected View inflateLayout(int layoutResId) {
        return this.inflater.inflate(layoutResId, null);
    }

    /**
     * Only type, format and flags are set; callers fill in size, position and gravity.
     */
    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = 2002;
        layoutParams.format = 1;
        layoutParams.flags = 262696;
        return layoutParams;
    }

}
