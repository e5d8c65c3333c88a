/*
 * Exposes the app's view ids as int constants that copy the generated R.id fields of the same
 * names, giving other code one class to read them from; each field is assigned once at class
 * initialization and nothing else is stored.
 */
package unnamed;

import com.alterel.battery.R;

/**
 * Only static int constants are declared, so values are read without creating an instance.
 */
public final class ResourceIds {
    /**
     * Each R.id value has one number per name, no matter how many layouts declare that id, so a
     * lookup such as findViewById must be made on the view whose inflated layout holds it, or it
     * returns null.
     */
    public static final int about_license = R.id.about_license;
    public static final int about_logo = R.id.about_logo;
    public static final int about_policy = R.id.about_policy;
    public static final int about_reserved = R.id.about_reserved;
    public static final int about_slash = R.id.about_slash;
    public static final int about_version = R.id.about_version;
    public static final int action_img = R.id.action_img;
    public static final int ad_btn = R.id.ad_btn;
    public static final int ad_btn_text = R.id.ad_btn_text;
    public static final int ad_icon = R.id.ad_icon;
    public static final int ad_sec_title = R.id.ad_sec_title;
    public static final int ad_title = R.id.ad_title;
    public static final int add_white_tv = R.id.add_white_tv;
    public static final int app_icon1 = R.id.app_icon1;
    public static final int arrow = R.id.arrow;
    public static final int background = R.id.background;
    public static final int ball = R.id.ball;
    public static final int ball_layout = R.id.ball_layout;
    public static final int ball_left_rotate = R.id.ball_left_rotate;
    public static final int ball_right_rotate = R.id.ball_right_rotate;
    public static final int ball_scale = R.id.ball_scale;
    public static final int ball_scale_layout = R.id.ball_scale_layout;
    public static final int ball_solid_layout = R.id.ball_solid_layout;
    public static final int ball_tv = R.id.ball_tv;
    public static final int battery_level_indicator = R.id.battery_level_indicator;
    public static final int battery_rank_content_container = R.id.battery_rank_content_container;
    public static final int battery_rank_layout = R.id.battery_rank_layout;
    public static final int battery_rank_list_container = R.id.battery_rank_list_container;
    public static final int battery_rank_scale_title = R.id.battery_rank_scale_title;
    public static final int battery_rank_scale_title_des = R.id.battery_rank_scale_title_des;
    public static final int battery_rank_title_layout = R.id.battery_rank_title_layout;
    public static final int battery_status = R.id.battery_status;
    public static final int bg = R.id.bg;
    public static final int billow = R.id.billow;
    public static final int body_layout = R.id.body_layout;
    public static final int bottom_ll = R.id.bottom_ll;
    public static final int btn = R.id.btn;
    /**
     * Names keep the exact case of the id in the layout XML; Java field names are case-sensitive,
     * so btnLayout here and a btn_layout id would be two unrelated fields.
     */
    public static final int btnLayout = R.id.btnLayout;
    public static final int btn_action = R.id.btn_action;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_close_container = R.id.btn_close_container;
    public static final int btn_container = R.id.btn_container;
    public static final int btn_container2 = R.id.btn_container2;
    public static final int btn_disturb = R.id.btn_disturb;
    public static final int btn_impact_locker = R.id.btn_impact_locker;
    public static final int btn_left = R.id.btn_left;
    public static final int btn_no = R.id.btn_no;
    public static final int btn_no_effect = R.id.btn_no_effect;
    public static final int btn_right = R.id.btn_right;
    public static final int btn_save = R.id.btn_save;
    public static final int btn_send = R.id.btn_send;
    public static final int btn_send_mail = R.id.btn_send_mail;
    public static final int btn_setting = R.id.btn_setting;
    public static final int btn_try_it = R.id.btn_try_it;
    public static final int btn_unlike = R.id.btn_unlike;
    public static final int btns = R.id.btns;
    public static final int button = R.id.button;
    /**
     * The button1 to button10 entries are ordered as strings, which puts button10 right after
     * button1; R.id values are not guaranteed to be consecutive, so each button has to be named
     * directly rather than reached by adding an offset to button1.
     */
    public static final int button1 = R.id.button1;
    public static final int button10 = R.id.button10;
    public static final int button2 = R.id.button2;
    public static final int button3 = R.id.button3;
    public static final int button4 = R.id.button4;
    public static final int button5 = R.id.button5;
    public static final int button6 = R.id.button6;
    public static final int button7 = R.id.button7;
    public static final int button8 = R.id.button8;
    public static final int button9 = R.id.button9;
    public static final int button_layout = R.id.button_layout;
    public static final int charge_line = R.id.charge_line;
    public static final int charge_tip_arrow_layout = R.id.charge_tip_arrow_layout;
    public static final int charge_tip_text = R.id.charge_tip_text;
    public static final int click_area = R.id.click_area;
    public static final int click_other = R.id.click_other;
    public static final int close_area = R.id.close_area;
    public static final int close_guide_battery_img = R.id.close_guide_battery_img;
    public static final int close_guide_battery_text = R.id.close_guide_battery_text;
    public static final int close_guide_cancel_text = R.id.close_guide_cancel_text;
    public static final int close_guide_finger_img = R.id.close_guide_finger_img;
    public static final int close_guide_line_img = R.id.close_guide_line_img;
    public static final int close_guide_ok_text = R.id.close_guide_ok_text;
    public static final int close_guide_tip1_text = R.id.close_guide_tip1_text;
    public static final int close_guide_tip2_text = R.id.close_guide_tip2_text;
    public static final int close_icon = R.id.close_icon;
    public static final int close_layout = R.id.close_layout;
    public static final int close_lyt = R.id.close_lyt;
    public static final int close_tv = R.id.close_tv;
    public static final int cm_title = R.id.cm_title;
    public static final int cmb_attery = R.id.cmb_attery;
    public static final int content_area = R.id.content_area;
    public static final int content_background = R.id.content_background;
    public static final int content_container = R.id.content_container;
    public static final int content_imageview = R.id.content_imageview;
    public static final int content_switch_enabler = R.id.content_switch_enabler;
    public static final int count = R.id.count;
    public static final int count_down_layout = R.id.count_down_layout;
    public static final int des = R.id.des;
    public static final int desc = R.id.desc;
    public static final int detail_info = R.id.detail_info;
    public static final int divider = R.id.divider;
    public static final int dla_feature_image = R.id.dla_feature_image;
    public static final int dlg_smart_power_saving_icon = R.id.dlg_smart_power_saving_icon;
    /**
     * The btn, icon, layout and name families each come with suffixes 0, 1 and 2, twelve ids in
     * all; code handling slot n must pick the matching id from every family by name, since one
     * value cannot be derived from another.
     */
    public static final int drain_app_btn0 = R.id.drain_app_btn0;
    public static final int drain_app_btn1 = R.id.drain_app_btn1;
    public static final int drain_app_btn2 = R.id.drain_app_btn2;
    public static final int drain_app_icon0 = R.id.drain_app_icon0;
    public static final int drain_app_icon1 = R.id.drain_app_icon1;
    public static final int drain_app_icon2 = R.id.drain_app_icon2;
    public static final int drain_app_layout0 = R.id.drain_app_layout0;
    public static final int drain_app_layout1 = R.id.drain_app_layout1;
    public static final int drain_app_layout2 = R.id.drain_app_layout2;
    public static final int drain_app_name0 = R.id.drain_app_name0;
    public static final int drain_app_name1 = R.id.drain_app_name1;
    public static final int drain_app_name2 = R.id.drain_app_name2;
    public static final int drain_rank_bg = R.id.drain_rank_bg;
    public static final int drain_summary = R.id.drain_summary;
    public static final int drain_title = R.id.drain_title;
    public static final int exitButton = R.id.exitButton;
    public static final int exitButtonRegion = R.id.exitButtonRegion;
    public static final int extend_time_layout = R.id.extend_time_layout;
    public static final int extend_time_title = R.id.extend_time_title;
    public static final int extend_time_value = R.id.extend_time_value;
    public static final int fake_toast_message = R.id.fake_toast_message;
    public static final int footer_button = R.id.footer_button;
    public static final int giftBox = R.id.giftBox;
    public static final int giftBoxRegion = R.id.giftBoxRegion;
    public static final int guide_btn = R.id.guide_btn;
    public static final int guide_des = R.id.guide_des;
    public static final int guide_label = R.id.guide_label;
    public static final int guide_ll = R.id.guide_ll;
    public static final int guide_text_1 = R.id.guide_text_1;
    public static final int guide_text_2 = R.id.guide_text_2;
    public static final int hand_icon = R.id.hand_icon;
    public static final int header_bar = R.id.header_bar;
    public static final int hide_h = R.id.hide_h;
    public static final int hide_left_hour = R.id.hide_left_hour;
    public static final int hide_left_hour_low = R.id.hide_left_hour_low;
    public static final int horizontal_seg_line = R.id.horizontal_seg_line;
    public static final int hour = R.id.hour;
    public static final int icon = R.id.icon;
    public static final int icon_area = R.id.icon_area;
    public static final int icon_img = R.id.icon_img;
    public static final int icon_layout = R.id.icon_layout;
    /**
     * The about, feedback, rating and update entries each have a base id plus _dot and _layout
     * variants, twelve ids, while icon_menu_dot stands alone without a base; each of the thirteen
     * is a distinct id with no numeric relation to the others.
     */
    public static final int icon_menu_about = R.id.icon_menu_about;
    public static final int icon_menu_about_dot = R.id.icon_menu_about_dot;
    public static final int icon_menu_about_layout = R.id.icon_menu_about_layout;
    public static final int icon_menu_dot = R.id.icon_menu_dot;
    public static final int icon_menu_feedback = R.id.icon_menu_feedback;
    public static final int icon_menu_feedback_dot = R.id.icon_menu_feedback_dot;
    public static final int icon_menu_feedback_layout = R.id.icon_menu_feedback_layout;
    public static final int icon_menu_rating = R.id.icon_menu_rating;
    public static final int icon_menu_rating_dot = R.id.icon_menu_rating_dot;
    public static final int icon_menu_rating_layout = R.id.icon_menu_rating_layout;
    public static final int icon_menu_update = R.id.icon_menu_update;
    public static final int icon_menu_update_dot = R.id.icon_menu_update_dot;
    public static final int icon_menu_update_layout = R.id.icon_menu_update_layout;
    public static final int image = R.id.image;
    public static final int img_icon = R.id.img_icon;
    public static final int img_seg = R.id.img_seg;
    public static final int info_area = R.id.info_area;
    public static final int info_icon = R.id.info_icon;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_flag = R.id.iv_flag;
    public static final int join_us = R.id.join_us;
    /**
     * Same name as the layout constant k_title in LayoutIds, but this is an R.id value with a
     * different resource type, so the two numbers differ and neither can stand in for the other.
     */
    public static final int k_title = R.id.k_title;
    public static final int kill_app_info = R.id.kill_app_info;
    public static final int label = R.id.label;
    public static final int label_icon = R.id.label_icon;
    public static final int layout = R.id.layout;
    public static final int left_hour_minute = R.id.left_hour_minute;
    public static final int left_minute = R.id.left_minute;
    public static final int left_minute_low = R.id.left_minute_low;
    public static final int level = R.id.level;
    public static final int level_area = R.id.level_area;
    public static final int linearlayout_main = R.id.linearlayout_main;
    public static final int linearlayout_title = R.id.linearlayout_title;
    public static final int ll_facebook = R.id.ll_facebook;
    public static final int ll_google = R.id.ll_google;
    public static final int ll_result_bg = R.id.ll_result_bg;
    public static final int log_text = R.id.log_text;
    public static final int loglist = R.id.loglist;
    public static final int lyt_battery = R.id.lyt_battery;
    public static final int lyt_middle_line = R.id.lyt_middle_line;
    public static final int lyt_suggest = R.id.lyt_suggest;
    public static final int lyt_temp = R.id.lyt_temp;
    public static final int lyt_title = R.id.lyt_title;
    public static final int main_content = R.id.main_content;
    public static final int main_text_layout = R.id.main_text_layout;
    public static final int main_tile_time_layout = R.id.main_tile_time_layout;
    public static final int main_window = R.id.main_window;
    public static final int menu = R.id.menu;
    public static final int menu_feedback_line = R.id.menu_feedback_line;
    public static final int menu_help_us = R.id.menu_help_us;
    public static final int menu_join_us = R.id.menu_join_us;
    public static final int menu_layout = R.id.menu_layout;
    public static final int menu_settings = R.id.menu_settings;
    public static final int menu_white_list = R.id.menu_white_list;
    public static final int message = R.id.message;
    public static final int message_detail = R.id.message_detail;
    public static final int message_textview = R.id.message_textview;
    public static final int message_tv = R.id.message_tv;
    public static final int min = R.id.min;
    public static final int minute = R.id.minute;
    public static final int name = R.id.name;
    public static final int nativeAdBackground = R.id.nativeAdBackground;
    public static final int nativeAdBody = R.id.nativeAdBody;
    public static final int nativeAdCallToAction = R.id.nativeAdCallToAction;
    public static final int nativeAdContainer = R.id.nativeAdContainer;
    public static final int nativeAdImage = R.id.nativeAdImage;
    public static final int nativeAdRatingNumber = R.id.nativeAdRatingNumber;
    public static final int nativeAdTitle = R.id.nativeAdTitle;
    public static final int nodata = R.id.nodata;
    public static final int notification_close_button = R.id.notification_close_button;
    public static final int notification_optimize_button = R.id.notification_optimize_button;
    public static final int opt_action = R.id.opt_action;
    public static final int opt_action_btn = R.id.opt_action_btn;
    public static final int opt_btn = R.id.opt_btn;
    public static final int opt_layout = R.id.opt_layout;
    public static final int opt_list = R.id.opt_list;
    public static final int opt_list_container = R.id.opt_list_container;
    public static final int opt_more_main = R.id.opt_more_main;
    public static final int opt_scale_title = R.id.opt_scale_title;
    public static final int opt_scale_title_des = R.id.opt_scale_title_des;
    public static final int out_side_card = R.id.out_side_card;
    public static final int rating_page = R.id.rating_page;
    public static final int rating_title = R.id.rating_title;
    public static final int rating_bar = R.id.rating_bar;
    public static final int rating_button = R.id.rating_button;
    public static final int rating_close = R.id.rating_close;
    public static final int parent = R.id.parent;
    public static final int policy = R.id.policy;
    public static final int power_reminder_msg = R.id.power_reminder_msg;
    public static final int power_reminder_title = R.id.power_reminder_title;
    public static final int prefix = R.id.prefix;
    public static final int process_bar = R.id.process_bar;
    public static final int process_battery_usage = R.id.process_battery_usage;
    public static final int process_button = R.id.process_button;
    public static final int process_icon = R.id.process_icon;
    public static final int process_info = R.id.process_info;
    public static final int process_name = R.id.process_name;
    public static final int process_status = R.id.process_status;
    public static final int process_usage = R.id.process_usage;
    public static final int ratingInfo = R.id.ratingInfo;
    public static final int recycler_view = R.id.recycler_view;
    public static final int relativeLayout = R.id.relativeLayout;
    public static final int remaining_time_layout = R.id.remaining_time_layout;
    public static final int remian_time = R.id.remian_time;
    public static final int result_battery_available_time = R.id.result_battery_available_time;
    public static final int result_card_view = R.id.result_card_view;
    public static final int result_check_layout = R.id.result_check_layout;
    public static final int result_time_layout = R.id.result_time_layout;
    public static final int rg_group = R.id.rg_group;
    public static final int right_group = R.id.right_group;
    public static final int root_battery = R.id.root_battery;
    public static final int root_layout = R.id.root_layout;
    public static final int root_view = R.id.root_view;
    public static final int rotate_layout = R.id.rotate_layout;
    public static final int scan_process_lyt = R.id.scan_process_lyt;
    public static final int scan_sys_tips = R.id.scan_sys_tips;
    public static final int scanning_view = R.id.scanning_view;
    public static final int scrollView1 = R.id.scrollView1;
    public static final int setting_complete_ringtone = R.id.setting_complete_ringtone;
    public static final int setting_container = R.id.setting_container;
    public static final int setting_electricize = R.id.setting_electricize;
    public static final int setting_screensaver = R.id.setting_screensaver;
    public static final int setting_state_remind = R.id.setting_state_remind;
    public static final int setting_temperature = R.id.setting_temperature;
    public static final int share_content_view = R.id.share_content_view;
    public static final int smart_power_saving = R.id.smart_power_saving;
    public static final int software_load_waiting_layout = R.id.software_load_waiting_layout;
    public static final int space = R.id.space;
    /**
     * The star1 to star5 entries are five separate ids; as with the numbered buttons, they can't
     * be reached by adding to star1, so each must be listed by name.
     */
    public static final int star1 = R.id.star1;
    public static final int star2 = R.id.star2;
    public static final int star3 = R.id.star3;
    public static final int star4 = R.id.star4;
    public static final int star5 = R.id.star5;
    public static final int status_bar = R.id.status_bar;
    public static final int status_bar_view = R.id.status_bar_view;
    public static final int status_img = R.id.status_img;
    public static final int sub_title = R.id.sub_title;
    public static final int sub_title2 = R.id.sub_title2;
    public static final int summary = R.id.summary;
    public static final int temperature = R.id.temperature;
    public static final int temperature_DegreeC = R.id.temperature_DegreeC;
    public static final int temperature_DegreeF = R.id.temperature_DegreeF;
    public static final int temperature_unit = R.id.temperature_unit;
    public static final int temperature_unit_group = R.id.temperature_unit_group;
    public static final int temperature_unit_title = R.id.temperature_unit_title;
    public static final int templayout = R.id.templayout;
    public static final int test = R.id.test;
    public static final int time = R.id.time;
    public static final int time_container = R.id.time_container;
    public static final int time_status = R.id.time_status;
    public static final int timerAreaBkg = R.id.timerAreaBkg;
    public static final int timerIV = R.id.timerIV;
    public static final int timerTV = R.id.timerTV;
    public static final int tip_prompt = R.id.tip_prompt;
    public static final int tip_prompt_popup = R.id.tip_prompt_popup;
    public static final int tip_prompt_popup_main = R.id.tip_prompt_popup_main;
    public static final int tip_summ = R.id.tip_summ;
    public static final int tip_title = R.id.tip_title;
    public static final int tips_tv = R.id.tips_tv;
    public static final int title = R.id.title;
    public static final int title_back = R.id.title_back;
    public static final int title_back_inner = R.id.title_back_inner;
    public static final int title_big = R.id.title_big;
    public static final int title_default_text = R.id.title_default_text;
    public static final int title_icon = R.id.title_icon;
    public static final int title_layout = R.id.title_layout;
    public static final int title_text = R.id.title_text;
    public static final int toast_tips = R.id.toast_tips;
    public static final int top_app_auto_kill = R.id.top_app_auto_kill;
    public static final int top_saving_tool_line = R.id.top_saving_tool_line;
    public static final int trun_on = R.id.trun_on;
    public static final int tv_battery_num = R.id.tv_battery_num;
    public static final int tv_battery_per = R.id.tv_battery_per;
    public static final int tv_empty = R.id.tv_empty;
    public static final int tv_hour = R.id.tv_hour;
    public static final int tv_last_scan_time = R.id.tv_last_scan_time;
    public static final int tv_minute = R.id.tv_minute;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_num = R.id.tv_num;
    public static final int tv_stop_task_tip = R.id.tv_stop_task_tip;
    public static final int tv_suggest = R.id.tv_suggest;
    public static final int tv_suggest_summary = R.id.tv_suggest_summary;
    public static final int tv_temp_num = R.id.tv_temp_num;
    public static final int tv_temp_per = R.id.tv_temp_per;
    public static final int tv_tips = R.id.tv_tips;
    public static final int value = R.id.value;
    public static final int view_cc20 = R.id.view_cc20;
    public static final int view_container1 = R.id.view_container1;
    public static final int webview = R.id.webview;
    public static final int week_and_date = R.id.week_and_date;
    public static final int white_app_list = R.id.white_app_list;
    /**
     * Ids come from the resource compiler and may change whenever resources are rebuilt, so code
     * should compare against these constants at run time and not persist the numbers across
     * installs.
     */
    public static final int white_list_layout = R.id.white_list_layout;
}
