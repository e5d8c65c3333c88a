package unnamed;

/**
 * Told by BatteryServiceClient once the battery service is connected.
 */
public interface UpdateListener {
    void onUpdate();
}
