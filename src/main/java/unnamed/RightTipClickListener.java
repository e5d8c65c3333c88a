/*
 * On a tap, if SmartPowerSavingGuide is not on top, calls its showDelayed, startFadingAnimation
 * and playDismissAnimation(true), then hides this right tip window. Otherwise the tap does
 * nothing.
 */
package unnamed;

import android.view.View;

class RightTipClickListener
implements View.OnClickListener {
    final RightTipWindow window;

    RightTipClickListener(RightTipWindow tipWindow) {
        this.window = tipWindow;
    }

    @Override
    public void onClick(View view) {
        if (!SmartPowerSavingGuide.getInstance(this.window.context).isShowingOnTop()) {
            SmartPowerSavingGuide.getInstance(this.window.context).showDelayed();
            SmartPowerSavingGuide.getInstance(this.window.context).startFadingAnimation();
            SmartPowerSavingGuide.getInstance(this.window.context).playDismissAnimation(true);
            this.window.hide();
        }
    }
}
