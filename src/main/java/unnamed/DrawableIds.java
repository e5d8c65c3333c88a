/*
 * Maps each image name to a fixed int id, so callers pick an image by a named constant instead of
 * a raw number. Every field is a public static final int with a literal value, which makes it a
 * compile-time constant: javac copies the number into each class that uses it, so a changed value
 * here has no effect on those classes until they are rebuilt. The class holds no state and no
 * methods, and the constants can also serve as case labels in a switch. Values run upward from
 * 2130837504 with no gaps, following the character-by-character order of the names.
 */
package unnamed;

/**
 * 图片快速引用。
 */
public final class DrawableIds {
	/**
	 * Lowest id in the table. Each later field is exactly one above the field before it, so the
	 * 322 fields cover 2130837504 through 2130837825 with no number used twice. Because value
	 * order matches name order, two names can be ordered by their values: about_logo (2130837507)
	 * is three after about_btu_bg (2130837504).
	 */
	public static final int about_btu_bg = 2130837504;
	public static final int about_facebook = 2130837505;
	public static final int about_google = 2130837506;
	public static final int about_logo = 2130837507;
	public static final int about_maessage = 2130837508;
	public static final int about_twitter = 2130837509;
	/**
	 * accessibility_guide_1 and _2 differ by one (2130837510, 2130837511) because single-digit
	 * suffixes sort in numeric order. This only holds while no suffix of two or more digits shares
	 * the prefix, as the level_ group below shows.
	 */
	public static final int accessibility_guide_1 = 2130837510;
	public static final int accessibility_guide_2 = 2130837511;
	public static final int activity_bottom_bg = 2130837512;
	public static final int activity_top_bg = 2130837513;
	public static final int ad_box_28dp = 2130837514;
	public static final int ad_btn_normal = 2130837515;
	public static final int ad_btn_pressed = 2130837516;
	public static final int ad_btn_selector = 2130837517;
	public static final int ad_go_button = 2130837518;
	public static final int auto_boot_close_btn = 2130837519;
	public static final int auto_boot_close_btn_pressed = 2130837520;
	public static final int auto_kill_des = 2130837521;
	/**
	 * These suffixes are zero-padded, so character order and numeric order agree. For these three
	 * names badge_NN equals 2130837521 + NN, e.g. badge_03 = 2130837521 + 3 = 2130837524.
	 */
	public static final int badge_01 = 2130837522;
	public static final int badge_02 = 2130837523;
	public static final int badge_03 = 2130837524;
	public static final int ball_reverse_rotate_pic = 2130837525;
	public static final int ball_rotate_pic = 2130837526;
	public static final int ball_scale_pic = 2130837527;
	public static final int ball_solid_blue = 2130837528;
	public static final int ball_solid_orange = 2130837529;
	public static final int battery_bg = 2130837530;
	public static final int battery_forestop_overlay_arrow_slice = 2130837531;
	public static final int battery_forestop_overlay_award_slice = 2130837532;
	public static final int battery_forestop_overlay_next_slice = 2130837533;
	public static final int battery_ranking_ignore_button = 2130837534;
	public static final int battery_ranking_stop_button = 2130837535;
	public static final int battery_result_top_light_slice = 2130837536;
	public static final int battery_result_warning_caution_ico = 2130837537;
	public static final int battery_result_warning_done_ico = 2130837538;
	public static final int battery_screensaver_exit_ico = 2130837539;
	public static final int battery_screensaver_feedback_emoji_ico = 2130837540;
	public static final int bg_opt_blue = 2130837541;
	public static final int bg_opt_yellow = 2130837542;
	public static final int bg_result = 2130837543;
	public static final int bottom_btn = 2130837544;
	public static final int bottom_btn_selector = 2130837545;
	public static final int bottom_press_btn = 2130837546;
	public static final int btn_backgroud_nomarl = 2130837547;
	public static final int btn_backgroud_press = 2130837548;
	public static final int btn_screen_saver_cancel = 2130837549;
	public static final int btn_screen_saver_ok = 2130837550;
	public static final int button_blue_selector = 2130837551;
	public static final int button_check_update_selector = 2130837552;
	public static final int button_grey_selector = 2130837553;
	public static final int button_white_selector = 2130837554;
	public static final int card_radius = 2130837555;
	public static final int charge_tip_arrow = 2130837556;
	public static final int charge_tip_bg = 2130837557;
	public static final int circle_progress_bar_background = 2130837558;
	public static final int circular_progress_bar = 2130837559;
	public static final int close_ad = 2130837560;
	public static final int close_btn_selector = 2130837561;
	public static final int dialog_bg = 2130837562;
	public static final int dialog_button_blue = 2130837563;
	public static final int dialog_button_blue_press = 2130837564;
	public static final int dialog_button_gray = 2130837565;
	public static final int dialog_button_gray_press = 2130837566;
	public static final int dialog_radius = 2130837567;
	/**
	 * The three star ids follow alphabetical order: empty (2130837568), full (2130837569), half
	 * (2130837570), not order of fill. Code choosing a star by how full it is must name each
	 * constant rather than add an offset to emptystar; adding 1 for a half star would give
	 * fullstar.
	 */
	public static final int emptystar = 2130837568;
	public static final int fullstar = 2130837569;
	public static final int halfstar = 2130837570;
	public static final int heavy_drain_app_icon = 2130837571;
	public static final int hightlight_1 = 2130837572;
	public static final int hightlight_2 = 2130837573;
	public static final int hightlight_3 = 2130837574;
	public static final int ic_btn_message_new = 2130837575;
	public static final int ic_btn_more = 2130837576;
	/**
	 * ic_launcher (2130837577) and the other ic_ names come before icon (2130837580) because '_'
	 * (95) sorts before 'o' (111), so a shared visual prefix does not keep related names together.
	 */
	public static final int ic_launcher = 2130837577;
	public static final int ic_screensaver_home = 2130837578;
	public static final int ic_screensaver_set = 2130837579;
	public static final int icon = 2130837580;
	public static final int icon_about_cmb = 2130837581;
	public static final int icon_about_facebook = 2130837582;
	public static final int icon_about_plus = 2130837583;
	public static final int icon_close_gray = 2130837584;
	public static final int icon_faq = 2130837585;
	public static final int icon_flash_blue = 2130837586;
	public static final int icon_flash_red = 2130837587;
	public static final int icon_menu_about = 2130837588;
	public static final int icon_menu_feedback = 2130837589;
	public static final int icon_menu_rating = 2130837590;
	public static final int icon_menu_update = 2130837591;
	public static final int icon_power = 2130837592;
	public static final int icon_screensaver_logo = 2130837593;
	public static final int icon_smart_power_saving = 2130837594;
	public static final int icon_smart_power_saving_cmb = 2130837595;
	public static final int icon_smart_power_saving_hand = 2130837596;
	public static final int icon_smart_power_saving_hand_shining = 2130837597;
	public static final int icon_smart_power_saving_tip = 2130837598;
	public static final int icon_temperature = 2130837599;
	public static final int icon_temperature_gray = 2130837600;
	public static final int item_checked = 2130837601;
	public static final int item_unchecked = 2130837602;
	public static final int k_like = 2130837603;
	public static final int k_main_title = 2130837604;
	public static final int k_prompt_tip = 2130837605;
	public static final int k_result_mask_r = 2130837606;
	public static final int k_share = 2130837607;
	/**
	 * level_0 = 2130837608 and level_1 = 2130837609, but level_10 (2130837610) and level_100
	 * (2130837611) come before level_11 (2130837612), because names compare one character at a
	 * time. So level_N equals 2130837608 + N only for N of 0 and 1; level_2 sits at 2130837621,
	 * not 2130837610.
	 */
	public static final int level_0 = 2130837608;
	public static final int level_1 = 2130837609;
	public static final int level_10 = 2130837610;
	public static final int level_100 = 2130837611;
	public static final int level_11 = 2130837612;
	public static final int level_12 = 2130837613;
	public static final int level_13 = 2130837614;
	public static final int level_14 = 2130837615;
	public static final int level_15 = 2130837616;
	public static final int level_16 = 2130837617;
	public static final int level_17 = 2130837618;
	public static final int level_18 = 2130837619;
	public static final int level_19 = 2130837620;
	/**
	 * level_2 follows level_19. Each single digit from 2 to 9 comes after the ten two-digit names
	 * that start with the digit before it, e.g. level_3 = 2130837632 right after level_29.
	 */
	public static final int level_2 = 2130837621;
	public static final int level_20 = 2130837622;
	public static final int level_21 = 2130837623;
	public static final int level_22 = 2130837624;
	public static final int level_23 = 2130837625;
	public static final int level_24 = 2130837626;
	public static final int level_25 = 2130837627;
	public static final int level_26 = 2130837628;
	public static final int level_27 = 2130837629;
	public static final int level_28 = 2130837630;
	public static final int level_29 = 2130837631;
	public static final int level_3 = 2130837632;
	public static final int level_30 = 2130837633;
	public static final int level_31 = 2130837634;
	public static final int level_32 = 2130837635;
	public static final int level_33 = 2130837636;
	public static final int level_34 = 2130837637;
	public static final int level_35 = 2130837638;
	public static final int level_36 = 2130837639;
	public static final int level_37 = 2130837640;
	public static final int level_38 = 2130837641;
	public static final int level_39 = 2130837642;
	public static final int level_4 = 2130837643;
	public static final int level_40 = 2130837644;
	public static final int level_41 = 2130837645;
	public static final int level_42 = 2130837646;
	public static final int level_43 = 2130837647;
	public static final int level_44 = 2130837648;
	public static final int level_45 = 2130837649;
	public static final int level_46 = 2130837650;
	public static final int level_47 = 2130837651;
	public static final int level_48 = 2130837652;
	public static final int level_49 = 2130837653;
	public static final int level_5 = 2130837654;
	public static final int level_50 = 2130837655;
	public static final int level_51 = 2130837656;
	public static final int level_52 = 2130837657;
	public static final int level_53 = 2130837658;
	public static final int level_54 = 2130837659;
	public static final int level_55 = 2130837660;
	public static final int level_56 = 2130837661;
	public static final int level_57 = 2130837662;
	public static final int level_58 = 2130837663;
	public static final int level_59 = 2130837664;
	public static final int level_6 = 2130837665;
	public static final int level_60 = 2130837666;
	public static final int level_61 = 2130837667;
	public static final int level_62 = 2130837668;
	public static final int level_63 = 2130837669;
	public static final int level_64 = 2130837670;
	public static final int level_65 = 2130837671;
	public static final int level_66 = 2130837672;
	public static final int level_67 = 2130837673;
	public static final int level_68 = 2130837674;
	public static final int level_69 = 2130837675;
	public static final int level_7 = 2130837676;
	public static final int level_70 = 2130837677;
	public static final int level_71 = 2130837678;
	public static final int level_72 = 2130837679;
	public static final int level_73 = 2130837680;
	public static final int level_74 = 2130837681;
	public static final int level_75 = 2130837682;
	public static final int level_76 = 2130837683;
	public static final int level_77 = 2130837684;
	public static final int level_78 = 2130837685;
	public static final int level_79 = 2130837686;
	public static final int level_8 = 2130837687;
	public static final int level_80 = 2130837688;
	public static final int level_81 = 2130837689;
	public static final int level_82 = 2130837690;
	public static final int level_83 = 2130837691;
	public static final int level_84 = 2130837692;
	public static final int level_85 = 2130837693;
	public static final int level_86 = 2130837694;
	public static final int level_87 = 2130837695;
	public static final int level_88 = 2130837696;
	public static final int level_89 = 2130837697;
	/**
	 * level_9 = 2130837698 follows level_89, and level_90 to level_99 close the group, so the
	 * largest level id, level_99 = 2130837708, does not belong to the largest suffix 100
	 * (2130837611).
	 */
	public static final int level_9 = 2130837698;
	public static final int level_90 = 2130837699;
	public static final int level_91 = 2130837700;
	public static final int level_92 = 2130837701;
	public static final int level_93 = 2130837702;
	public static final int level_94 = 2130837703;
	public static final int level_95 = 2130837704;
	public static final int level_96 = 2130837705;
	public static final int level_97 = 2130837706;
	public static final int level_98 = 2130837707;
	public static final int level_99 = 2130837708;
	/**
	 * The 101 level_ names (suffixes 0 to 100) fill 2130837608 through 2130837708, and
	 * alphabetical order resumes here at 2130837709. Going from a numeric level to its id needs a
	 * table or a lookup by name rather than arithmetic: 2130837608 + 50 gives 2130837658, which is
	 * level_53.
	 */
	public static final int menu_add_selector = 2130837709;
	public static final int menu_more_selector = 2130837710;
	public static final int more = 2130837711;
	public static final int more_pressed = 2130837712;
	public static final int notification_cancel_btn_selector = 2130837713;
	public static final int notification_delete_clicked_icon = 2130837714;
	public static final int notification_delete_icon = 2130837715;
	public static final int notification_icon_full_battery = 2130837716;
	public static final int notification_icon_low_battery = 2130837717;
	public static final int notification_normal_optimize_icon = 2130837718;
	public static final int notification_optimize_icon = 2130837719;
	public static final int notification_temp_icon = 2130837720;
	public static final int opt_item_bkg = 2130837721;
	public static final int opt_item_bluetooth = 2130837722;
	public static final int opt_item_brightness = 2130837723;
	public static final int opt_item_ok = 2130837724;
	public static final int opt_item_press_bkg = 2130837725;
	public static final int opt_item_selector = 2130837726;
	public static final int opt_item_timeout = 2130837727;
	public static final int opt_more_item_close = 2130837728;
	public static final int opt_more_item_close_btn_selector = 2130837729;
	public static final int opt_more_item_close_press = 2130837730;
	public static final int optimize_manual_heavy_drain_app_icon = 2130837731;
	public static final int pagetwo_icon = 2130837732;
	public static final int pagetwo_promotion_cms_680x340 = 2130837733;
	public static final int popup_kill_apps_bkg = 2130837734;
	public static final int popup_menu_bg = 2130837735;
	public static final int popup_menu_bottom_pressed = 2130837736;
	public static final int popup_menu_bottom_selector = 2130837737;
	public static final int popup_menu_middle_pressed = 2130837738;
	public static final int popup_menu_middle_selector = 2130837739;
	public static final int popup_menu_round_pressed = 2130837740;
	public static final int popup_menu_round_selector = 2130837741;
	public static final int popup_menu_top_pressed = 2130837742;
	public static final int popup_menu_top_selector = 2130837743;
	public static final int privacy_scanning_shield_light_left = 2130837744;
	public static final int rate_us = 2130837745;
	public static final int rating_background = 2130837746;
	public static final int ratingbar_progress = 2130837747;
	public static final int remind_acc_arrow = 2130837748;
	public static final int result_bg_radius = 2130837749;
	public static final int result_bg_radius_blue = 2130837750;
	public static final int result_bg_radius_red = 2130837751;
	public static final int result_reward_check_slice = 2130837752;
	public static final int result_reward_circle_slice = 2130837753;
	public static final int result_reward_light_slice = 2130837754;
	/**
	 * s1, s2 and s3 are not evenly spaced because their highlight variants sort between them: s1 =
	 * 2130837755, s2 = 2130837757, s3 = 2130837761, since s2 has three variants (2130837758 to
	 * 2130837760) where s1 has one.
	 */
	public static final int s1 = 2130837755;
	public static final int s1_hightlight = 2130837756;
	public static final int s2 = 2130837757;
	public static final int s2_hightlight = 2130837758;
	public static final int s2_hightlight_on = 2130837759;
	public static final int s2_hightlight_on_2 = 2130837760;
	public static final int s3 = 2130837761;
	public static final int s3_hightlight = 2130837762;
	/**
	 * A name that extends another sorts right after it, so a base name and its variants sit next
	 * to each other: save_btn, save_btn_pressed and save_btn_selector take 2130837763 to
	 * 2130837765.
	 */
	public static final int save_btn = 2130837763;
	public static final int save_btn_pressed = 2130837764;
	public static final int save_btn_selector = 2130837765;
	public static final int scanning_end_blue = 2130837766;
	public static final int scanning_end_orange = 2130837767;
	public static final int scanning_normal = 2130837768;
	public static final int scanning_normal_phone = 2130837769;
	public static final int screen_saver_card = 2130837770;
	public static final int screensaver_bg = 2130837771;
	public static final int screensaver_card_bg_radius = 2130837772;
	public static final int screensaver_charge_back_left = 2130837773;
	public static final int screensaver_charge_back_right = 2130837774;
	public static final int screensaver_charge_circle = 2130837775;
	public static final int screensaver_charge_continue = 2130837776;
	public static final int screensaver_charge_fast = 2130837777;
	public static final int screensaver_charge_finish = 2130837778;
	public static final int screensaver_charge_front_left = 2130837779;
	public static final int screensaver_charge_front_right = 2130837780;
	public static final int screensaver_handle = 2130837781;
	public static final int security_scanning_shield_browsing_dot = 2130837782;
	public static final int security_scanning_shield_malwares_dot = 2130837783;
	public static final int security_scanning_shield_protection_dot = 2130837784;
	public static final int selector_button_background_color = 2130837785;
	public static final int selector_button_text_color = 2130837786;
	public static final int selector_cards = 2130837787;
	public static final int selector_tips = 2130837788;
	public static final int selector_white_button = 2130837789;
	public static final int setting_arrow = 2130837790;
	public static final int setting_off = 2130837791;
	public static final int setting_on = 2130837792;
	public static final int settings_item_selector = 2130837793;
	public static final int smart_power_saving_background = 2130837794;
	public static final int smart_power_saving_button_background = 2130837795;
	public static final int smart_power_saving_dlg_background = 2130837796;
	public static final int smart_power_saving_dlg_button_background = 2130837797;
	public static final int smart_saving_card = 2130837798;
	public static final int smart_saving_card_open = 2130837799;
	public static final int start_default = 2130837800;
	public static final int start_selected = 2130837801;
	public static final int suffix_newdot = 2130837802;
	public static final int suffix_newdot_orig = 2130837803;
	public static final int system_detail_tip_close = 2130837804;
	public static final int system_detail_tip_down = 2130837805;
	public static final int system_detail_tip_up = 2130837806;
	public static final int systemtip_background = 2130837807;
	public static final int title_back_normal = 2130837808;
	public static final int title_back_pressed = 2130837809;
	public static final int title_back_selector = 2130837810;
	public static final int toast_bkg = 2130837811;
	public static final int top_close_bg = 2130837812;
	public static final int top_close_guide_bg = 2130837813;
	public static final int top_close_guide_finger = 2130837814;
	public static final int top_close_guide_line = 2130837815;
	public static final int top_light = 2130837816;
	public static final int view_disalbe_selector = 2130837817;
	public static final int wallper_hot_icon = 2130837818;
	public static final int white_list_add = 2130837819;
	public static final int white_list_add_pressed = 2130837820;
	public static final int white_list_default_separator_icon = 2130837821;
	public static final int white_list_number_bg = 2130837822;
	public static final int white_list_user_separator_icon = 2130837823;
	public static final int whitellist = 2130837824;
	/**
	 * Highest value in the table. Every number from 2130837504 up to here is taken, so a new field
	 * needs a value not already used, such as 2130837826, to keep one distinct id per name.
	 */
	public static final int whitellist2 = 2130837825;
}
