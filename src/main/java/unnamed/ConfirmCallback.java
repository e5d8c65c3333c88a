package unnamed;

/**
 * Receives the button a dialog was closed with: true for the positive one.
 */
public interface ConfirmCallback {
    void onConfirm(boolean confirmed);
}
