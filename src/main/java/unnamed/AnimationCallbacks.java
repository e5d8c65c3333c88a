package unnamed;

/**
 * Told of an animation's life: it started, it ended, or it was cancelled.
 */
public interface AnimationCallbacks {
    /** The animation started. */
    void onAttach(ChildContainer animation);

    /** The animation was cancelled (onUpdate still follows, as the animation ends). */
    void onDetach(ChildContainer animation);

    /** The animation ended. */
    void onUpdate(ChildContainer animation);
}
