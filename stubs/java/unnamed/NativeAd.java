package unnamed;

/**
 * Stand-in for the ad network SDK's native ad handle (the real SDK cannot be had). The stand-in
 * network never fills, so no instance is ever handed to a listener.
 */
public class NativeAd {
}
