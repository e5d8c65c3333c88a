/*
 * Holds seventy-three integer identifiers for colour entries as compile-time constants, so every
 * reader gets the value inlined when it is compiled. The values run from 0x7f0c0000 to 0x7f0c0048
 * with no gaps or repeats, rising by one per line. The lines are in name order up to
 * whitelist_tip_text, and the final entry breaks that order while still taking the next value.
 */
package unnamed;

public final class ColorIds {
    /**
     * about_bg holds the base value, and each entry's offset from it equals its zero-based line
     * position; for example, black at 0x7f0c000b is the twelfth line.
     */
    public static final int about_bg = 0x7f0c0000;
    public static final int about_line = 0x7f0c0001;
    public static final int about_reserved = 0x7f0c0002;
    public static final int about_text = 0x7f0c0003;
    public static final int ad_button_template_color = 0x7f0c0004;
    public static final int ad_button_template_color_press = 0x7f0c0005;
    public static final int add_white_list_text_color = 0x7f0c0006;
    public static final int added_white_list_text_color = 0x7f0c0007;
    public static final int backgroud = 0x7f0c0008;
    public static final int bg_blue = 0x7f0c0009;
    public static final int bg_optimze = 0x7f0c000a;
    public static final int black = 0x7f0c000b;
    public static final int blue = 0x7f0c000c;
    public static final int btn_disable = 0x7f0c000d;
    public static final int btn_text = 0x7f0c000e;
    public static final int button_pressed_bg = 0x7f0c000f;
    public static final int card_desc = 0x7f0c0010;
    public static final int card_divider = 0x7f0c0011;
    public static final int card_title = 0x7f0c0012;
    public static final int cardview_dark_background = 0x7f0c0013;
    public static final int cardview_light_background = 0x7f0c0014;
    public static final int cardview_shadow_end_color = 0x7f0c0015;
    public static final int cardview_shadow_start_color = 0x7f0c0016;
    /**
     * The seven cm_battery_rank_card_item_ entries occupy 0x7f0c0017 to 0x7f0c001d, followed by
     * the two cm_common_card_item_ entries, so each prefix group stays contiguous.
     */
    public static final int cm_battery_rank_card_item_button_background = 0x7f0c0017;
    public static final int cm_battery_rank_card_item_button_pressed_text = 0x7f0c0018;
    public static final int cm_battery_rank_card_item_button_text = 0x7f0c0019;
    public static final int cm_battery_rank_card_item_progress_bar = 0x7f0c001a;
    public static final int cm_battery_rank_card_item_progress_bar_background = 0x7f0c001b;
    public static final int cm_battery_rank_card_item_text = 0x7f0c001c;
    public static final int cm_battery_rank_card_item_usage_text = 0x7f0c001d;
    public static final int cm_common_card_item_background = 0x7f0c001e;
    public static final int cm_common_card_item_pressed_background = 0x7f0c001f;
    public static final int force_stop_extend_time_text_color = 0x7f0c0020;
    public static final int grey = 0x7f0c0021;
    public static final int item_opti_app_clean_list_color = 0x7f0c0022;
    /**
     * item_pressed sorts ahead of its three longer-named siblings because, in name order, a name
     * comes before any longer name that begins with it.
     */
    public static final int item_pressed = 0x7f0c0023;
    public static final int item_pressed_center_color = 0x7f0c0024;
    public static final int item_pressed_end_color = 0x7f0c0025;
    public static final int item_pressed_start_color = 0x7f0c0026;
    public static final int line = 0x7f0c0027;
    public static final int main_blue = 0x7f0c0028;
    public static final int main_grey = 0x7f0c0029;
    public static final int main_orange = 0x7f0c002a;
    public static final int mainball = 0x7f0c002b;
    public static final int menu_textView_press_color = 0x7f0c002c;
    public static final int menu_textView_text_color = 0x7f0c002d;
    public static final int nt_blue = 0x7f0c002e;
    public static final int nt_gray = 0x7f0c002f;
    public static final int nt_red = 0x7f0c0030;
    public static final int nt_split_line = 0x7f0c0031;
    public static final int opt_bkg = 0x7f0c0032;
    public static final int opt_default_font_color = 0x7f0c0033;
    public static final int optimize_title_shadow = 0x7f0c0034;
    public static final int optimize_title_shadow_blue = 0x7f0c0035;
    public static final int popup_menu_line = 0x7f0c0036;
    public static final int result_bg = 0x7f0c0037;
    public static final int result_bg_red = 0x7f0c0038;
    public static final int result_bottom_color = 0x7f0c0039;
    public static final int result_bottom_line = 0x7f0c003a;
    public static final int result_bottom_text_color = 0x7f0c003b;
    public static final int result_recycle_bg = 0x7f0c003c;
    public static final int settings_bg = 0x7f0c003d;
    public static final int settings_itemcolor_gray_title = 0x7f0c003e;
    public static final int settings_itemcolor_summary = 0x7f0c003f;
    public static final int settings_itemcolor_title = 0x7f0c0040;
    public static final int title_Shadow = 0x7f0c0041;
    public static final int transparent = 0x7f0c0042;
    public static final int white = 0x7f0c0043;
    /**
     * The numbers in white_alpha_15 and white_alpha_40 appear only in the names; their values are
     * simply the next two in the run.
     */
    public static final int white_alpha_15 = 0x7f0c0044;
    public static final int white_alpha_40 = 0x7f0c0045;
    public static final int whitelist_tip_background = 0x7f0c0046;
    public static final int whitelist_tip_text = 0x7f0c0047;
    /**
     * Its name would sort between result_recycle_bg and settings_bg, yet its value 0x7f0c0048 is
     * one above whitelist_tip_text; moving the line changes nothing, but giving it the sorted
     * value would mean shifting the eleven values that follow.
     */
    public static final int selector_roundrect_btn_color = 0x7f0c0048;
}
