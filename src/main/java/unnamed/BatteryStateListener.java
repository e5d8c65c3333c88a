package unnamed;

/**
 * Told by BatteryMonitor of each changed battery state.
 */
public interface BatteryStateListener {
    void onStateChanged(BatteryInfo info);
}
