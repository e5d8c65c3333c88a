/*
 * Declares one integer identifier constant, 0x7f0a0000, which is inlined into its readers.
 */
package unnamed;

public final class BoolIds {
    public static final int above_api_16 = 0x7f0a0000;
}
