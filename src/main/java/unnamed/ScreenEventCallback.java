package unnamed;

/**
 * Told by BatteryServiceClient when the screen goes on or off.
 */
public interface ScreenEventCallback {
    void onScreenEventChanged(boolean isScreenOn);
}
