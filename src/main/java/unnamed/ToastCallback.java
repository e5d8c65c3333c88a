package unnamed;

/**
 * Held by a SuperToast; ToastQueue looks it up when the toast leaves the screen.
 */
public interface ToastCallback {
}
