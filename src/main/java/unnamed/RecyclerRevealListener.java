/*
 * Links the results animations: when the top view's collapse ends, it makes the recycler view
 * visible and slides it in, using the collapsed view's measured height as the slide target.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

class RecyclerRevealListener implements Animator.AnimatorListener {
	final ResultsAnimator owner;
	final int height;

	RecyclerRevealListener(ResultsAnimator owner, int height) {
		this.owner = owner;
		this.height = height;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.recyclerView.setVisibility(View.VISIBLE);
		owner.slideIn(owner.recyclerView, height, false);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
