package unnamed;

import android.view.View;

/**
 * Sets a view's opacity, 0 (clear) to 1 (opaque).
 */
public class ViewAlphaHelper {
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
