package unnamed;

/**
 * Stand-in for the ad network SDK's error value; callers compare the shared instances with ==.
 */
public class AdError {
    public static final AdError NETWORK_ERROR = new AdError();
    public static final AdError NO_FILL = new AdError();
}
