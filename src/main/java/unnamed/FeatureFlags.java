/*
 * Holds one static flag, initialised to true, read through isEnabled.
 */
package unnamed;

public final class FeatureFlags {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
