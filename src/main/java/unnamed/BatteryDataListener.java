/*
 * Receives battery info that clients pass on after filtering out nulls.
 */
package unnamed;

public abstract interface BatteryDataListener {
    void onBatteryInfo(BatteryInfo info);
}
