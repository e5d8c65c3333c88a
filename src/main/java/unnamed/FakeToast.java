/*
 * Shows a toast-like message by adding an inflated layout directly to the window manager as a
 * system-level overlay. ToastRemover is posted to the main looper and removes it three seconds
 * later.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alterel.battery.R;

public class FakeToast {
    public static void showToast(final Context context, int messageId) {
        // Resolves the string resource and hands the text to the String overload.
        showToast(context, context.getString(messageId));
    }

    public static void showToast(final Context context, String message) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.fake_toast_layout, null);
        final TextView messageView = (TextView) root.findViewById(R.id.fake_toast_message);
        messageView.setText(message);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // The window takes neither focus nor touches, so input goes to whatever lies beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Centered horizontally at the bottom edge.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        wm.addView(root, params);

        // Removal is posted to the main looper whatever thread called; ToastRemover gets the same
        // view instance that was added.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable r = new ToastRemover(wm, root);
        // Milliseconds before the overlay is removed.
        int duration = 3000;
        handler.postDelayed(r, duration);
    }
}
