package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Copies both named values of a scale ValueAnimator onto one view on each frame, so a single
 * animator drives scaleX and scaleY together.
 */
class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final View target;
	final SmartPowerSavingGuide tip;

	ScaleUpdateListener(SmartPowerSavingGuide guide, View view)
	{
		super();
		tip = guide;
		target = view;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The names must match the holders built in createScaleAnimator; otherwise
		// getAnimatedValue returns null and unboxing throws.
		float scaleX = ((Float) animation.getAnimatedValue("scaleX")).floatValue();
		float scaleY = ((Float) animation.getAnimatedValue("scaleY")).floatValue();
		target.setScaleX(scaleX);
		target.setScaleY(scaleY);
	}
}
