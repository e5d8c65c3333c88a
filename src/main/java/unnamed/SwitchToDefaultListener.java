package unnamed;

import android.view.animation.Animation;

import com.alterel.battery.view.BillowView;

/**
 * At the end of the wave's fade-out, sets the default colours and fades the wave back in.
 */
public class SwitchToDefaultListener implements Animation.AnimationListener {
    final BillowView view;

    public SwitchToDefaultListener(BillowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setColors(view.defaultStartColors, view.defaultEndColors);
        view.startAnimation(BillowView.getFadeInAnimation(view));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
