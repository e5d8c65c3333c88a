package unnamed;

/**
 * Cloud settings of the results page's gift box: its switch and how often a day its dialog may
 * show. Both default to 0, which keeps the gift box hidden.
 */
public class GiftBoxConfig {
    public static int getGiftBoxSwitch() {
        return ConfigValues.getInt(2, "present_limit", "present_switch", 0);
    }

    public static int getMaxDailyShowCount() {
        return ConfigValues.getInt(2, "present_limit", "present_show_limit", 0);
    }
}
