package unnamed;

/**
 * Told when a RorateCircleView has faded its arc out after a sweep.
 */
public interface CircleAnimationListener {
    void onAnimationEnd();
}
