/*
 * Callback that ScreenSaverView calls with each touch it does not drop and each window focus
 * change.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public interface FloatEventListener {

    public void onViewTouch(View view, MotionEvent event);
    public void onViewFocusChanged(View view, boolean hasFocus);

}
