/*
 * Spins a view endlessly through its rotation property in one of three modes, each with its own
 * AnimatorSet field. The forward and reverse spins take 10 seconds per turn and the slow spin
 * takes 70 seconds, all at constant speed from the linear interpolator. stopAll ends whichever
 * sets have been started.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * This is the class for the common mechanism to start the spinning animation on the icon.
 * 
 */

public class SpinAnimator {

	/**
	 * Each field holds the set from the latest start call of its mode and stays null until that
	 * mode first starts.
	 */
	private AnimatorSet slowAnimator;
	private AnimatorSet forwardAnimator;
	private AnimatorSet reverseAnimator;

	/**
	 * Start forward-spinning animation
	 */
	public void startForwardSpin(View iconTransition) {

		int duration = 10000;
		LinearInterpolator linear = new LinearInterpolator();

		ObjectAnimator objAnimator = ObjectAnimator.ofFloat(iconTransition,
				"rotation", 0.0f, 360.0f);
		// -1 is ValueAnimator.INFINITE. Each repeat restarts at 0 degrees, which looks seamless
		// because 0 and 360 degrees coincide.
		objAnimator.setRepeatCount(-1);
		objAnimator.setInterpolator(linear);

		this.forwardAnimator = new AnimatorSet();
		forwardAnimator.play(objAnimator);
		// The AnimatorSet duration is applied to its child, so one turn lasts 10000 ms.
		forwardAnimator.setDuration(duration);
		forwardAnimator.start();
	}

	/**
	 * Start reverse-spinning animation
	 * 
	 */
	public void startReverseSpin(View iconTransition) {

		int duration = 10000;

		LinearInterpolator linear = new LinearInterpolator();

		ObjectAnimator objAnimator = ObjectAnimator.ofFloat(iconTransition,
				"rotation", 360.0f, 0.0f);
		objAnimator.setRepeatCount(-1);
		objAnimator.setInterpolator(linear);

		this.reverseAnimator = new AnimatorSet();
		reverseAnimator.play(objAnimator);
		reverseAnimator.setDuration(duration);
		reverseAnimator.start();

	}

	public void startSlowSpin(View iconTransition) {

		// 70000 ms per turn, seven times slower than the other two modes.
		int duration = 70000;
		LinearInterpolator linear = new LinearInterpolator();

		ObjectAnimator objAnimator = ObjectAnimator.ofFloat(iconTransition,
				"rotation", 0.0f, 360.0f);
		objAnimator.setRepeatCount(-1);
		objAnimator.setInterpolator(linear);

		this.slowAnimator = new AnimatorSet();
		slowAnimator.play(objAnimator);
		slowAnimator.setDuration(duration);
		slowAnimator.start();

	}

	/**
	 * Stop the animation immediately
	 */
	public void stopAll() {

		if (this.forwardAnimator != null) {
			// Listeners are removed first, so end does not deliver onAnimationEnd to them.
			this.forwardAnimator.removeAllListeners();
			this.forwardAnimator.end();
		}

		if (this.reverseAnimator != null) {
			this.reverseAnimator.removeAllListeners();
			this.reverseAnimator.end();

		}
		if (this.slowAnimator != null) {
			this.slowAnimator.removeAllListeners();
			this.slowAnimator.end();

		}
	}

}
