package unnamed;

/**
 * How a list row leaves: sliding out to the left, or sliding up while fading.
 */
public enum ListAnimationType {
    SLIDE_LEFT_OUT,
    SLIDE_UP_OUT
}
