package unnamed;

/**
 * Tap on an item drawn by the screen saver's surface (ScreenItem).
 */
public interface ClickListener {
    void onClick(ScreenItem item);
}
