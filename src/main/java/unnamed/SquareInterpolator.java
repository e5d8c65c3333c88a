package unnamed;

import android.animation.TimeInterpolator;

/**
 * Quadratic ease-in: input 0.5 gives 0.25, so motion starts slow and speeds up.
 */
class SquareInterpolator implements TimeInterpolator {

	final SmartPowerSavingGuide tip;

	SquareInterpolator(SmartPowerSavingGuide guide)
	{
		super();
		tip = guide;
	}
	@Override
	public float getInterpolation(float input) {
		float f = 1F * input;
		return f * f;
	}
}
