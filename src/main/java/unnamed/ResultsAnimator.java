/*
 * Runs the results screen's animations: fading views in, collapsing the top view, shrinking a card
 * and sliding the recycler list into place. Collapsing the top view fires RecyclerRevealListener,
 * which slides the list in; that slide's ViewHeightAdjustListener then wires the close button and
 * fits the list to the window. Each animation keeps a fresh AnimatorSet in a field so cancelAll
 * can stop it. The locked flag blocks new fade, collapse and shrink animations but not slideIn.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alterel.battery.optimize.result.OptimizeResultsActivity;

public class ResultsAnimator {
	final OptimizeResultsActivity activity;
	private boolean locked;
	private float slideDistance;
	private boolean animated;
	private AnimatorSet collapseSet;
	private AnimatorSet shrinkSet;
	private AnimatorSet fadeInSet;
	private AnimatorSet slideInSet;
	final RecyclerView recyclerView;

	/**
	 * Static setter that also returns the value it stored.
	 */
	public static boolean setAnimated(ResultsAnimator animator, boolean animated) {
		animator.animated = animated;
		return animated;
	}

	public ResultsAnimator(OptimizeResultsActivity activity, RecyclerView recyclerView, float slideDistance) {
		this.activity = activity;
		animated = false;
		this.recyclerView = recyclerView;
		this.slideDistance = slideDistance;
		locked = false;
	}

	public int getDelay() {
		// Returns 2500 ms when activity.checked is non-zero and animated is false, otherwise 1000
		// ms.
		return activity.checked != 0 && !animated ? 2500 : 1000;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean getLocked() {
		return locked;
	}

	public void fadeIn(View view) {
		if (locked) return;
		ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		fadeInSet = new AnimatorSet();
		fadeInSet.play(fadeAnimator);
		fadeInSet.setDuration(800);
		fadeInSet.start();
	}

	public void hideView(View topView, View cardView) {
		if (locked) return;
		// Measuring with UNSPECIFIED specs gives the top view's natural height, which later
		// becomes the list's slide target.
		topView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int topViewHeight = topView.getMeasuredHeight();

		// The top view rises from its current offset to half of slideDistance above zero while it
		// fades out and shrinks to zero in both axes.
		ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(topView, "translationY", topView.getTranslationY(), -slideDistance / 2);

		ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(topView, "alpha", 1f, 0f);

		ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(topView, "scaleY", 1f, 0f);

		ObjectAnimator scaleAnimator2 = ObjectAnimator.ofFloat(topView, "scaleX", 1f, 0f);


		collapseSet = new AnimatorSet();
		collapseSet.play(slideAnimator).with(fadeOutAnimator);
		collapseSet.play(fadeOutAnimator).with(scaleAnimator2);
		collapseSet.play(scaleAnimator2).with(scaleAnimator);
		collapseSet.setDuration(500);

		collapseSet.start();
		collapseSet.addListener(new RecyclerRevealListener(this, topViewHeight));
	}

	public void shrink(View cardView) {
		if (locked) return;
		// The card rises by a fifth of slideDistance while it shrinks to 30% and fades out.
		ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(cardView, "translationY", cardView.getTranslationY(), -slideDistance / 5);
		ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(cardView, "scaleY", 1f, 0.3f);
		ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(cardView, "scaleX", 1f, 0.3f);

		ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(cardView, "alpha", 1f, 0f);

		shrinkSet = new AnimatorSet();
		shrinkSet.play(translateAnimator).with(scaleAnimatorX);
		shrinkSet.play(scaleAnimatorX).with(scaleAnimatorY);
		shrinkSet.play(scaleAnimatorY).with(fadeAnimator);
		shrinkSet.setDuration(500);
		shrinkSet.start();
	}

	public void slideIn(View view, int topLimit, boolean hiding) {
		view.getTranslationY();
		ObjectAnimator slideAnimator;
		if (!hiding) {
			// When not hiding, the slide ends below topLimit by the title height divided by
			// 1.5.
			slideAnimator = ObjectAnimator.ofFloat(view, "translationY", slideDistance, topLimit + OptimizeResultsActivity.getTitleHeight(activity) / 1.5f);
		} else {
			// When hiding, the slide ends at roughly three quarters of topLimit because of integer
			// division; for example, 203 gives 203 - 50 = 153.
			slideAnimator = ObjectAnimator.ofFloat(view, "translationY", slideDistance, topLimit - topLimit / 4);
		}
		slideInSet = new AnimatorSet();
		slideInSet.play(slideAnimator);
		slideInSet.setDuration(800);
		slideInSet.start();
		// ViewHeightAdjustListener hides the float view when the slide starts and resizes the list
		// when it ends.
		slideInSet.addListener(new ViewHeightAdjustListener(this, view));
	}


	public void cancelAll() {
		if (fadeInSet != null) {
			// Listeners are removed before end() because end() jumps to the final values and fires
			// onAnimationEnd, which would otherwise start the reveal, slide and resize chain.
			fadeInSet.removeAllListeners();
			fadeInSet.end();
		}
		if (collapseSet != null) {
			collapseSet.removeAllListeners();
			collapseSet.end();
		}
		if (shrinkSet != null) {
			shrinkSet.removeAllListeners();
			shrinkSet.end();
		}
		if (slideInSet != null) {
			slideInSet.removeAllListeners();
			slideInSet.end();
		}

	}
}
