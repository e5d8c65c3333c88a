/*
 * A single process-wide View added as a thin overlay window so that its laid-out height can be
 * compared with the display height. attach adds it once and registers OverlayLayoutListener, which
 * keeps viewHeight and fullScreen current. isFullScreen reads the latest result, and detach
 * removes the window so attach can add it again.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class OverlayView extends View {
    boolean fullScreen;
    private static OverlayView instance;
    private WindowManager windowManager;
    private boolean attached;
    int viewHeight;
    static {
        OverlayView.instance = null;
    }

    private OverlayView(Context context) {
        super(context);
        this.fullScreen = false;
        this.windowManager = null;
        this.attached = false;
    }

    public static synchronized OverlayView getInstance(Context context) {
        OverlayView view;
        if(OverlayView.instance == null) {
            view = new OverlayView(context);
            OverlayView.instance = view;
        }

        return OverlayView.instance;
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    /**
     * A call while already attached returns at once. If addView throws, attached stays false so a
     * later call can retry.
     */
    public void attach(WindowManager windowManager) {
        if(this.attached) {
            return;
        }

        try {
            this.windowManager = windowManager;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Type 2006 is TYPE_SYSTEM_OVERLAY, gravity 51 is top-left, flag 8 is
            // FLAG_NOT_FOCUSABLE and format -2 is PixelFormat.TRANSLUCENT. The window is one pixel
            // wide and match-parent tall.
            params.type = 2006;
            params.gravity = 51;
            params.flags = 8;
            params.width = 1;
            params.height = -1;
            params.format = -2;
            windowManager.addView(this, params);
            this.attached = true;
            this.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener(this));
        }
        catch(Exception e) {
            this.attached = false;
        }
    }

    public void detach() {
        try {
            // Exceptions are swallowed, for example when attach never stored a window manager, and
            // attached is reset either way.
            this.windowManager.removeView(this);
        }
        catch(Exception e) {
        }

        this.attached = false;
    }
}
