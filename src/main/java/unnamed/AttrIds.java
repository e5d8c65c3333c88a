/*
 * Declares forty-nine integer identifiers for attribute entries as compile-time constants that are
 * inlined into readers. Each value from 0x7f010000 to 0x7f010030 appears once, and the lines
 * follow value order except that extent comes before pitch even though its value is one higher.
 */
package unnamed;

public final class AttrIds {
    public static final int abstractWheelViewStyle = 0x7f010000;
    public static final int visibleItems = 0x7f010001;
    public static final int isAllVisible = 0x7f010002;
    public static final int itemOffsetPercent = 0x7f010003;
    public static final int itemsPadding = 0x7f010004;
    public static final int selectionDividerDimmedAlpha = 0x7f010005;
    public static final int selectionDividerActiveAlpha = 0x7f010006;
    public static final int selectionDivider = 0x7f010007;
    public static final int itemsDimmedAlpha = 0x7f010008;
    public static final int isCyclic = 0x7f010009;
    public static final int count = 0x7f01000a;
    /**
     * begin_1, finish_1, begin_2 and finish_2 take 0x0b to 0x0e in the low byte, interleaved by
     * index rather than grouped by begin and finish.
     */
    public static final int begin_1 = 0x7f01000b;
    public static final int finish_1 = 0x7f01000c;
    public static final int begin_2 = 0x7f01000d;
    public static final int finish_2 = 0x7f01000e;
    /**
     * Lookups go by value, not line position, so this pair behaves exactly as if pitch were listed
     * first: 0x7f01000f belongs to pitch and 0x7f010010 to extent.
     */
    public static final int extent = 0x7f010010;
    public static final int pitch = 0x7f01000f;
    public static final int speed = 0x7f010011;
    /**
     * The eleven entries from cardBackgroundColor to contentPaddingBottom hold 0x7f010012 through
     * 0x7f01001c with no gaps.
     */
    public static final int cardBackgroundColor = 0x7f010012;
    public static final int cardCornerRadius = 0x7f010013;
    public static final int cardElevation = 0x7f010014;
    public static final int cardMaxElevation = 0x7f010015;
    public static final int cardUseCompatPadding = 0x7f010016;
    public static final int cardPreventCornerOverlap = 0x7f010017;
    public static final int contentPadding = 0x7f010018;
    public static final int contentPaddingLeft = 0x7f010019;
    public static final int contentPaddingRight = 0x7f01001a;
    public static final int contentPaddingTop = 0x7f01001b;
    public static final int contentPaddingBottom = 0x7f01001c;
    public static final int title = 0x7f01001d;
    public static final int title_size = 0x7f01001e;
    public static final int title_btn = 0x7f01001f;
    public static final int summary = 0x7f010020;
    public static final int summary_size = 0x7f010021;
    public static final int content = 0x7f010022;
    public static final int content_size = 0x7f010023;
    public static final int checked = 0x7f010024;
    public static final int prompt = 0x7f010025;
    public static final int choice_mode = 0x7f010026;
    public static final int button1 = 0x7f010027;
    public static final int button2 = 0x7f010028;
    public static final int text_pressed_with_shadow = 0x7f010029;
    public static final int text_pressed_shadowColor = 0x7f01002a;
    public static final int text_pressed_shadowDx = 0x7f01002b;
    public static final int text_pressed_shadowDy = 0x7f01002c;
    public static final int text_pressed_shadowRadius = 0x7f01002d;
    public static final int text_font = 0x7f01002e;
    /**
     * selectionDividerWidth and selectionDividerHeight come last, at 0x7f01002f and 0x7f010030,
     * away from the other selectionDivider entries at 0x7f010005 to 0x7f010007.
     */
    public static final int selectionDividerWidth = 0x7f01002f;
    public static final int selectionDividerHeight = 0x7f010030;
}
