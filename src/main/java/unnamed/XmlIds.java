/*
 * Holds integer resource ids for two XML resources, one constant each.
 */
package unnamed;

public final class XmlIds {
    public static final int autokillconfig = 2131034112;
    public static final int system_tip_config = 2131034113;
}
