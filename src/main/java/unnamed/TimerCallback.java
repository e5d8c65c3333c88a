package unnamed;

/**
 * Told by CountdownTimer whether its time ran out or it was cancelled first.
 */
interface TimerCallback {
    void onTimeout();

    void onCancel();
}
