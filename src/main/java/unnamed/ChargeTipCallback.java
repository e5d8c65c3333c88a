package unnamed;

/**
 * Tap on one stage of the screen saver's charge bar: 1 speed, 2 continuous, 3 trickle.
 */
public interface ChargeTipCallback {
    void showTip(int chargingType);
}
