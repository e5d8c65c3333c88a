package unnamed;

/**
 * Told when the charging screen saver covers the main screen (true) or leaves it (false), so the
 * main screen pauses its own animations meanwhile.
 */
public interface PanelCallback {
    void setPaused(boolean paused);
}
