package unnamed;

/**
 * The menu entries a ClickReporter row names.
 */
public final class ClickTarget {
    public static final byte MENU = 1;
    public static final byte SAVING_IGNORE_LIST = 2;
    public static final byte SETTINGS = 3;
    public static final byte HELP_US_TRANSLATE = 4;
    public static final byte JOIN_BETA_USER = 5;
    public static final byte UPDATE = 6;
    public static final byte RATE = 7;
    public static final byte FEEDBACK = 8;
    public static final byte ABOUT = 9;

    private ClickTarget() {
    }
}
