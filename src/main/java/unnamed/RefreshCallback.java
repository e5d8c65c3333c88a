package unnamed;

/**
 * Called when a list's contents have changed and must be shown again.
 */
public interface RefreshCallback {
    void onRefresh();
}
