package unnamed;

/**
 * Stand-in for the ad network SDK's listener interface: the callbacks an ad request can end in.
 */
public interface AdEventListener {
    void onAdError(NativeAd ad, AdError error);

    void onAdLoaded(NativeAd ad);

    void onAdClicked(NativeAd ad);
}
