/*
 * Declares thirteen integer identifier constants whose values rise by one per line, from
 * 0x7f090000 to 0x7f09000c.
 */
package unnamed;

public final class BillowIds {
    public static final int billow_extents = 0x7f090000;
    public static final int billow_pitchs = 0x7f090001;
    public static final int billow_blue_begin = 0x7f090002;
    public static final int billow_blue_finish = 0x7f090003;
    public static final int billow_orange_begin = 0x7f090004;
    public static final int billow_orange_finish = 0x7f090005;
    public static final int billow_speeds = 0x7f090006;
    /**
     * screensaver_slide_color sits between the billow and surbillow groups and takes 0x7f090007.
     */
    public static final int screensaver_slide_color = 0x7f090007;
    public static final int surbillow_begin = 0x7f090008;
    public static final int surbillow_extents = 0x7f090009;
    public static final int surbillow_finish = 0x7f09000a;
    public static final int surbillow_pitchs = 0x7f09000b;
    public static final int surbillow_speeds = 0x7f09000c;
}
