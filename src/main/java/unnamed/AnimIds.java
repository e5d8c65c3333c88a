/*
 * Declares thirty-nine integer identifiers for animation entries as compile-time constants, which
 * are inlined into every class that reads them. Names appear in sorted order and values rise by
 * one per line from 0x7f040000 to 0x7f040026, so the low byte of each value equals the line's
 * zero-based position.
 */
package unnamed;

public final class AnimIds {
    public static final int accessibility_guide_fade_in = 0x7f040000;
    public static final int accessibility_guide_fade_out = 0x7f040001;
    public static final int accessibility_guide_translate_in = 0x7f040002;
    public static final int accessibility_guide_translate_out = 0x7f040003;
    public static final int activity_close_enter = 0x7f040004;
    public static final int activity_close_exit = 0x7f040005;
    public static final int activity_open_enter = 0x7f040006;
    public static final int activity_open_exit = 0x7f040007;
    public static final int activity_scale_down_enter = 0x7f040008;
    public static final int activity_scale_down_exit = 0x7f040009;
    public static final int activity_scale_up_enter = 0x7f04000a;
    public static final int activity_scale_up_exit = 0x7f04000b;
    public static final int billow_fade_in = 0x7f04000c;
    public static final int billow_fade_out = 0x7f04000d;
    public static final int close_top_finger_anim = 0x7f04000e;
    public static final int fade_in = 0x7f04000f;
    public static final int intl_menu_in = 0x7f040010;
    public static final int intl_menu_out = 0x7f040011;
    public static final int main_bg_fade_in = 0x7f040012;
    public static final int main_bg_fade_out = 0x7f040013;
    public static final int main_btn_bottom_in = 0x7f040014;
    public static final int main_btn_bottom_out = 0x7f040015;
    public static final int main_btn_zoom_in = 0x7f040016;
    public static final int main_btn_zoom_out = 0x7f040017;
    /**
     * main_heartbeat is at position 24, hence 0x7f040018.
     */
    public static final int main_heartbeat = 0x7f040018;
    public static final int main_text_fade_out = 0x7f040019;
    public static final int opt_more_tip_main_fade_in = 0x7f04001a;
    public static final int opt_more_tip_main_fade_out = 0x7f04001b;
    public static final int opt_more_tip_translate_in = 0x7f04001c;
    public static final int opt_more_tip_translate_out = 0x7f04001d;
    public static final int optimize_btn_translate_in = 0x7f04001e;
    public static final int optimize_btn_translate_out = 0x7f04001f;
    public static final int optimize_listview_item_fade_in = 0x7f040020;
    /**
     * optimize_listview_layout_anim sorts between item_fade_in and translate_in because 'l' comes
     * after 'i' and before 't', which gives it 0x7f040021.
     */
    public static final int optimize_listview_layout_anim = 0x7f040021;
    public static final int optimize_listview_translate_in = 0x7f040022;
    public static final int optimize_listview_translate_out = 0x7f040023;
    public static final int root_tips_fade_in = 0x7f040024;
    public static final int root_tips_fade_out = 0x7f040025;
    /**
     * Inserting a new name at its sorted position shifts every later value by one, and any class
     * compiled against the old values keeps using them until it is recompiled.
     */
    public static final int scan_process_fade_in = 0x7f040026;
}
