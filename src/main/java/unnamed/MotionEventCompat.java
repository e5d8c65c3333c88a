package unnamed;

import android.view.MotionEvent;

/**
 * The masked action of a touch event (pointer index bits removed).
 */
public class MotionEventCompat {
    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }
}
