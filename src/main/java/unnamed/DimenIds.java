/*
 * Declares integer identifiers for dimension entries as compile-time constants, which are inlined
 * into every class that reads them. Each value from 0x7f070000 to 0x7f070044 is used once. The
 * lines from about_about_logo to title_textsize are in name order with values rising by one. The
 * later lines are grouped by prefix and mostly still rise, except for the four nt_ entries, whose
 * values fall.
 */
package unnamed;

public final class DimenIds {
    /**
     * Through title_textsize, each entry's offset from about_about_logo equals its zero-based line
     * position; for example, item_margin is the thirty-second line and ends in 0x1f.
     */
    public static final int about_about_logo = 0x7f070000;
    public static final int about_bottom_margin_bottom = 0x7f070001;
    public static final int about_bottom_margin_top = 0x7f070002;
    public static final int about_item_font = 0x7f070003;
    public static final int about_item_icon = 0x7f070004;
    public static final int about_item_margin = 0x7f070005;
    public static final int about_layout_margin_bottom = 0x7f070006;
    public static final int about_layout_margin_top = 0x7f070007;
    public static final int about_reserved_font = 0x7f070008;
    public static final int about_text_margin = 0x7f070009;
    public static final int about_version_font = 0x7f07000a;
    public static final int battery_rank_app_info_progress_width = 0x7f07000b;
    public static final int battery_rank_app_info_usage_width = 0x7f07000c;
    public static final int battery_rank_app_info_width = 0x7f07000d;
    public static final int battery_rank_process_icon_height = 0x7f07000e;
    public static final int battery_rank_process_icon_width = 0x7f07000f;
    public static final int close_app_layout_width = 0x7f070010;
    public static final int close_guide_cancel_text_margin_top = 0x7f070011;
    public static final int close_guide_tip1_text_margin_top = 0x7f070012;
    public static final int close_guide_tip2_text_margin_top = 0x7f070013;
    public static final int dialog_title_height = 0x7f070014;
    public static final int extrasmall_fontsize = 0x7f070015;
    public static final int force_stop_arrow_icon_height = 0x7f070016;
    public static final int force_stop_arrow_icon_margin_right = 0x7f070017;
    public static final int force_stop_arrow_icon_margin_top = 0x7f070018;
    public static final int force_stop_arrow_icon_width = 0x7f070019;
    public static final int force_stop_overlay_common_margin = 0x7f07001a;
    public static final int force_stop_overlay_icon_height = 0x7f07001b;
    public static final int force_stop_overlay_icon_margin_left = 0x7f07001c;
    public static final int force_stop_overlay_icon_width = 0x7f07001d;
    public static final int index_button_padding = 0x7f07001e;
    public static final int item_margin = 0x7f07001f;
    public static final int main_suggest_top = 0x7f070020;
    public static final int normal_fontsize = 0x7f070021;
    public static final int opt_deep_ll_margin_bottom = 0x7f070022;
    public static final int opt_ll_result_bg_height = 0x7f070023;
    public static final int popup_dialog_width = 0x7f070024;
    public static final int screensaver_card_height = 0x7f070025;
    public static final int settings_item_high = 0x7f070026;
    public static final int settings_item_padding_inside = 0x7f070027;
    public static final int small_fontsize = 0x7f070028;
    public static final int title_height = 0x7f070029;
    public static final int title_textsize = 0x7f07002a;
    /**
     * From here the values continue at 0x7f07002b, one past title_textsize, and no longer follow
     * name order.
     */
    public static final int force_stop_text_size_large = 0x7f07002b;
    public static final int force_stop_text_size_normal = 0x7f07002c;
    public static final int btn_radius = 0x7f07002d;
    public static final int cardview_compat_inset_shadow = 0x7f07002e;
    public static final int cardview_default_elevation = 0x7f07002f;
    public static final int cardview_default_radius = 0x7f070030;
    public static final int cm_battery_rank_card_item_button_radius = 0x7f070031;
    /**
     * These four lines run from 0x7f070035 down to 0x7f070032. The first name contains a
     * full-width low line (U+FF3F) instead of '_'; Java accepts that as an identifier character,
     * so nt_icon_height spelled with an ASCII underscore names nothing here.
     */
    public static final int nt_icon＿height = 0x7f070035;
    public static final int nt_icon_width = 0x7f070034;
    public static final int nt_click_button_width = 0x7f070033;
    public static final int nt_click_button_text_size = 0x7f070032;
    /**
     * opt_middle_title_new resumes ascending order at 0x7f070036, directly above the highest value
     * in the nt_ block.
     */
    public static final int opt_middle_title_new = 0x7f070036;
    public static final int settings_item_divider_padding_inside = 0x7f070037;
    public static final int smart_power_saving_dlg_translate_x = 0x7f070038;
    /**
     * The twelve smart_power_saving_step_ entries come in three sets of four (sx, sy, tx, then ty)
     * for step_1, step_2 and step_start; for example, step_2_tx is 0x7f07003f, the third value of
     * the second set.
     */
    public static final int smart_power_saving_step_1_sx = 0x7f070039;
    public static final int smart_power_saving_step_1_sy = 0x7f07003a;
    public static final int smart_power_saving_step_1_tx = 0x7f07003b;
    public static final int smart_power_saving_step_1_ty = 0x7f07003c;
    public static final int smart_power_saving_step_2_sx = 0x7f07003d;
    public static final int smart_power_saving_step_2_sy = 0x7f07003e;
    public static final int smart_power_saving_step_2_tx = 0x7f07003f;
    public static final int smart_power_saving_step_2_ty = 0x7f070040;
    public static final int smart_power_saving_step_start_sx = 0x7f070041;
    public static final int smart_power_saving_step_start_sy = 0x7f070042;
    public static final int smart_power_saving_step_start_tx = 0x7f070043;
    /**
     * 0x7f070044 is the highest value, so the next new entry would take 0x7f070045 to keep the run
     * unbroken.
     */
    public static final int smart_power_saving_step_start_ty = 0x7f070044;
}
