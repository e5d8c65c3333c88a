/*
 * Holds the app's layout resource ids as int constants under the same names as the generated
 * R.layout fields, so other code can reach each layout through this class; every field is set once
 * when the class initializes and no other state exists.
 */
package unnamed;

import com.alterel.battery.R;

/**
 * Only static constants are declared, so no instance is needed to read any value.
 */
public final class LayoutIds {
    /**
     * Each line copies the R.layout entry of identical name; if a layout resource is renamed or
     * deleted, the matching line no longer compiles, which keeps this list tied to the actual
     * resource files.
     */
    public static final int accessibility_guide_tip = R.layout.accessibility_guide_tip;
    public static final int accessibility_tip = R.layout.accessibility_tip;
    public static final int accessibility_tip_right = R.layout.accessibility_tip_right;
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_access_guide = R.layout.activity_access_guide;
    public static final int activity_alpha_ad = R.layout.activity_alpha_ad;
    public static final int activity_battery_rank_list = R.layout.activity_battery_rank_list;
    /**
     * These are layout ids, not view ids; because both kinds are plain int, passing one of these
     * where a view id from ResourceIds is expected, or the reverse, compiles but fails or finds
     * nothing at run time.
     */
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_main_setting = R.layout.activity_main_setting;
    public static final int activity_optimize_layout = R.layout.activity_optimize_layout;
    public static final int activity_optimize_more = R.layout.activity_optimize_more;
    public static final int activity_power_results = R.layout.activity_power_results;
    public static final int activity_privacy_policy = R.layout.activity_privacy_policy;
    public static final int activity_rating = R.layout.activity_rating;
    public static final int activity_scanning = R.layout.activity_scanning;
    public static final int activity_setting_elec = R.layout.activity_setting_elec;
    public static final int activity_test = R.layout.activity_test;
    public static final int activity_whiteapplist_list = R.layout.activity_whiteapplist_list;
    public static final int battery_rank_card_item = R.layout.battery_rank_card_item;
    public static final int charging_toast_layout = R.layout.charging_toast_layout;
    public static final int fake_toast_layout = R.layout.fake_toast_layout;
    /**
     * Resource ids are assigned when resources are compiled and can differ between builds, so
     * these values should be read at run time and not stored in preferences or files for later
     * comparison.
     */
    public static final int item = R.layout.item;
    public static final int k_activity_spinner = R.layout.k_activity_spinner;
    public static final int k_dialog_activity = R.layout.k_dialog_activity;
    public static final int k_switch_button = R.layout.k_switch_button;
    /**
     * Shares its name with the view id k_title in ResourceIds, but that one is an R.id resource;
     * the resource type is encoded in each id, so the two values always differ and cannot be
     * swapped.
     */
    public static final int k_title = R.layout.k_title;
    public static final int layout_fast_count_down = R.layout.layout_fast_count_down;
    public static final int main = R.layout.main;
    public static final int new_notificattion_packed_layout = R.layout.new_notificattion_packed_layout;
    public static final int notification_drain_multiple_app = R.layout.notification_drain_multiple_app;
    public static final int notification_heavydrain_app = R.layout.notification_heavydrain_app;
    public static final int notification_power_reminder = R.layout.notification_power_reminder;
    public static final int notification_status = R.layout.notification_status;
    public static final int optimize_drain_rank_item = R.layout.optimize_drain_rank_item;
    public static final int optimize_item = R.layout.optimize_item;
    public static final int optimize_screen_saver_card = R.layout.optimize_screen_saver_card;
    public static final int optimize_smart_saving_card = R.layout.optimize_smart_saving_card;
    public static final int popup_app_detail = R.layout.popup_app_detail;
    public static final int popup_charge_tips = R.layout.popup_charge_tips;
    public static final int popup_dialog = R.layout.popup_dialog;
    public static final int popup_dialog_multichoice = R.layout.popup_dialog_multichoice;
    public static final int popup_dialog_singlechoice = R.layout.popup_dialog_singlechoice;
    public static final int popup_kill_apps = R.layout.popup_kill_apps;
    public static final int popup_menu_main = R.layout.popup_menu_main;
    public static final int popup_menu_optimize = R.layout.popup_menu_optimize;
    public static final int preference_list_bg_lines = R.layout.preference_list_bg_lines;
    public static final int progressbar_layout = R.layout.progressbar_layout;
    public static final int result_aditem_template = R.layout.result_aditem_template;
    public static final int screensaver_close_dialog = R.layout.screensaver_close_dialog;
    public static final int screensaver_feedback_dialog = R.layout.screensaver_feedback_dialog;
    public static final int screensaver_knob = R.layout.screensaver_knob;
    public static final int share_content = R.layout.share_content;
    public static final int share_list_item = R.layout.share_list_item;
    public static final int smart_power_saving_dialog = R.layout.smart_power_saving_dialog;
    public static final int supertoast = R.layout.supertoast;
    public static final int top_app_close = R.layout.top_app_close;
    public static final int top_app_close_guide = R.layout.top_app_close_guide;
    public static final int top_app_close_guide_min = R.layout.top_app_close_guide_min;
    public static final int white_list_popup_dialog = R.layout.white_list_popup_dialog;
    public static final int whiteapplist_item = R.layout.whiteapplist_item;
    public static final int whiteapplist_separator = R.layout.whiteapplist_separator;
}
