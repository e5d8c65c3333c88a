/*
 * Builds a custom toast view that is added directly to the window manager instead of going through
 * the platform Toast. Callers set messageView text and duration after construction. show then
 * builds window parameters and hands the toast to ToastQueue, which adds, times and removes the
 * view one toast at a time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.battery.R;

public final class SuperToast {
    private ToastAnimation animation = ToastAnimation.FADE;
    ToastCallback callback;
    private Context context;
    /**
     * Milliseconds on screen; ToastQueue removes the view duration + 500 ms after adding it, so
     * the default 2000 gives 2500.
     */
    public int duration = 2000;
    private int gravity = 17;
    private int offsetX = 0;
    private int offsetY = 0;
    WindowManager.LayoutParams params;
    private LinearLayout rootLayout;
    View view;
    public TextView messageView;
    WindowManager windowManager;

    public SuperToast(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("SuperToast - You cannot use a null context.");
        }
        this.context = context;
        this.view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.supertoast, null);
        this.windowManager = (WindowManager) this.view.getContext().getApplicationContext().getSystemService("window");
        this.rootLayout = (LinearLayout) this.view.findViewById(R.id.root_layout);
        this.messageView = (TextView) this.view.findViewById(R.id.message_textview);
    }

    public final void show() {
        int animationStyle;
        this.params = new WindowManager.LayoutParams();
        this.params.height = -2;
        this.params.width = -2;
        // 152 combines FLAG_NOT_FOCUSABLE, FLAG_NOT_TOUCHABLE and FLAG_KEEP_SCREEN_ON, so the
        // toast never takes input; -3 is PixelFormat.TRANSLUCENT.
        this.params.flags = 152;
        this.params.format = -3;
        WindowManager.LayoutParams layoutParams = this.params;
        if (this.animation == ToastAnimation.FLYIN) {
            animationStyle = android.R.style.Animation_Translucent;
        } else {
            // FADE, the default, falls through to the platform toast animation.
            animationStyle = this.animation == ToastAnimation.SCALE ? android.R.style.Animation_Dialog : this.animation == ToastAnimation.POPUP ? android.R.style.Animation_InputMethod : android.R.style.Animation_Toast;
        }
        layoutParams.windowAnimations = animationStyle;
        // 2005 is TYPE_TOAST; gravity 17 is CENTER, with zero offsets unless changed.
        this.params.type = 2005;
        this.params.gravity = this.gravity;
        this.params.x = this.offsetX;
        this.params.y = this.offsetY;
        ToastQueue.getInstance().enqueue(this);
    }

    public final boolean isShowing() {
        return (this.view == null || !this.view.isShown()) ? false : true;
    }
}
