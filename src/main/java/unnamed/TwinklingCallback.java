package unnamed;

/**
 * Told by TwinkleView when every star of a run has finished twinkling.
 */
public interface TwinklingCallback {
    void onAllTwinklingFinished();
}
