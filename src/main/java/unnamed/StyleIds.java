/*
 * Integer ids for the app's style resources, one per name, for passing where the Android framework
 * expects a style resource id. The 41 values are distinct and form one unbroken run. The lowest
 * four belong to ActivityAnimationTheme, MyTheme_CustomDialog, activity_main_theme and
 * activity_theme_with_scale_animation, and the rest follow the order listed.
 */
package unnamed;

public final class StyleIds {
    public static final int ActivityAnimationTheme = 2131427328;
    public static final int Animation = 2131427332;
    public static final int BottomBtn = 2131427333;
    public static final int CardView = 2131427334;
    public static final int CardView_Dark = 2131427335;
    public static final int CardView_Light = 2131427336;
    public static final int CustomDialog_no_transparent_no_bg = 2131427337;
    public static final int DismissKeyguardTheme = 2131427338;
    public static final int EditKNameBigColumn = 2131427339;
    public static final int EditKSummaryBigColumn = 2131427340;
    public static final int EditKSwitchBtn = 2131427341;
    public static final int EditKValueBigColumn = 2131427342;
    /**
     * Takes one of the run's lowest four values, so its id sits between ActivityAnimationTheme and
     * Animation even though it is listed among the Popup styles.
     */
    public static final int MyTheme_CustomDialog = 2131427329;
    public static final int PopupButton = 2131427343;
    public static final int PopupButton_Cancel = 2131427344;
    public static final int PopupButton_Cancel_Common = 2131427345;
    public static final int PopupButton_OK = 2131427346;
    public static final int PopupButton_OK_Common = 2131427347;
    public static final int PopupSelectList = 2131427348;
    public static final int PopupWinTitleText = 2131427349;
    public static final int Theme_NoBackground = 2131427350;
    public static final int activity_animation_style = 2131427351;
    /**
     * This and the next constant take the third and fourth lowest values, just below Animation,
     * despite their place in the listing.
     */
    public static final int activity_main_theme = 2131427330;
    public static final int activity_theme_with_scale_animation = 2131427331;
    public static final int card_btn = 2131427352;
    public static final int card_desc = 2131427353;
    public static final int card_title = 2131427354;
    public static final int item_content_new = 2131427355;
    public static final int item_content_new_btn = 2131427356;
    public static final int item_desc = 2131427357;
    public static final int item_title = 2131427358;
    public static final int menu_line = 2131427359;
    public static final int menu_textView = 2131427360;
    public static final int menu_textView_font = 2131427361;
    public static final int menushow = 2131427362;
    public static final int result_ad_btn_green = 2131427363;
    public static final int result_ad_btn_nobg = 2131427364;
    public static final int result_ad_desc = 2131427365;
    public static final int result_ad_second_title = 2131427366;
    public static final int result_ad_title = 2131427367;
    /**
     * Holds the highest value in the run, one past result_ad_title.
     */
    public static final int ss_left_time_area = 2131427368;
}
