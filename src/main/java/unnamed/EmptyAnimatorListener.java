/*
 * No-op base listener, so subclasses override only the animation callbacks they need.
 */
package unnamed;

public class EmptyAnimatorListener implements AnimationJobListener {
    @Override
    public void onAnimationStart(AnimationJob animation) {
    }

    @Override
    public void onAnimationEnd(AnimationJob animation) {
    }
}
