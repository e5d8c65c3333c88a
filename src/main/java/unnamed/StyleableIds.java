/*
 * Groups attribute ids for custom views into one int array per view, with index constants giving
 * each attribute's position in that view's array. Each index constant named View_attr is a
 * position in the array named View. Each group's indices cover 0 through length minus 1 exactly
 * once, so every index lands on an entry. The arrays are built once in the static initializer, and
 * their entries run as one unbroken ascending sequence across all eight arrays.
 */
package unnamed;

public final class StyleableIds {
    /**
     * Declared out of index order: AbstractWheelView_visibleItems is 0 and
     * AbstractWheelView_isCyclic is 8, the last slot of the nine-entry array.
     */
    public static final int AbstractWheelView_isAllVisible = 1;
    public static final int AbstractWheelView_isCyclic = 8;
    public static final int AbstractWheelView_itemOffsetPercent = 2;
    public static final int AbstractWheelView_itemsDimmedAlpha = 7;
    public static final int AbstractWheelView_itemsPadding = 3;
    public static final int AbstractWheelView_selectionDivider = 6;
    public static final int AbstractWheelView_selectionDividerActiveAlpha = 5;
    public static final int AbstractWheelView_selectionDividerDimmedAlpha = 4;
    public static final int AbstractWheelView_visibleItems = 0;
    public static final int BillowView_begin_1 = 1;
    public static final int BillowView_begin_2 = 3;
    public static final int BillowView_count = 0;
    public static final int BillowView_extent = 6;
    public static final int BillowView_finish_1 = 2;
    public static final int BillowView_finish_2 = 4;
    public static final int BillowView_pitch = 5;
    public static final int BillowView_speed = 7;
    public static final int CardView_cardBackgroundColor = 0;
    public static final int CardView_cardCornerRadius = 1;
    public static final int CardView_cardElevation = 2;
    public static final int CardView_cardMaxElevation = 3;
    public static final int CardView_cardPreventCornerOverlap = 5;
    public static final int CardView_cardUseCompatPadding = 4;
    public static final int CardView_contentPadding = 6;
    /**
     * Padding indices run Left 7, Right 8, Top 9, Bottom 10, so Bottom takes the last CardView
     * slot.
     */
    public static final int CardView_contentPaddingBottom = 10;
    public static final int CardView_contentPaddingLeft = 7;
    public static final int CardView_contentPaddingRight = 8;
    public static final int CardView_contentPaddingTop = 9;
    /**
     * For example, KPref_title = 0 addresses KPref[0] = 2130771997, while KPref_button2 = 11
     * addresses the last entry, KPref[11] = 2130772008.
     */
    public static final int KPref_button1 = 10;
    public static final int KPref_button2 = 11;
    public static final int KPref_checked = 7;
    public static final int KPref_choice_mode = 9;
    public static final int KPref_content = 5;
    public static final int KPref_content_size = 6;
    public static final int KPref_prompt = 8;
    public static final int KPref_summary = 3;
    public static final int KPref_summary_size = 4;
    public static final int KPref_title = 0;
    public static final int KPref_title_btn = 2;
    public static final int KPref_title_size = 1;
    public static final int ShadowTextView_text_pressed_shadowColor = 1;
    public static final int ShadowTextView_text_pressed_shadowDx = 2;
    public static final int ShadowTextView_text_pressed_shadowDy = 3;
    public static final int ShadowTextView_text_pressed_shadowRadius = 4;
    public static final int ShadowTextView_text_pressed_with_shadow = 0;
    /**
     * Groups with a single attribute have just one index, 0, matching their one-element arrays.
     */
    public static final int TypefacedTextView_text_font = 0;
    public static final int WheelHorizontalView_selectionDividerWidth = 0;
    public static final int WheelVerticalView_selectionDividerHeight = 0;
    /**
     * These are final fields with no initializer here, so Java requires the static block below to
     * assign each one exactly once.
     */
    public static final int[] AbstractWheelView;
    public static final int[] BillowView;
    public static final int[] CardView;
    public static final int[] KPref;
    public static final int[] ShadowTextView;
    public static final int[] TypefacedTextView;
    public static final int[] WheelHorizontalView;
    public static final int[] WheelVerticalView;

    static {
        // Entry order fixes meaning: reordering an array without updating its index constants
        // would pair indices with the wrong attribute ids.
        AbstractWheelView = new int[]{
                2130771969, 
                2130771970, 
                2130771971, 
                2130771972, 
                2130771973, 
                2130771974, 
                2130771975, 
                2130771976, 
                2130771977};
        BillowView = new int[]{
                2130771978, 
                2130771979, 
                2130771980, 
                2130771981, 
                2130771982, 
                2130771983, 
                2130771984, 
                2130771985};
        CardView = new int[]{
                2130771986, 
                2130771987, 
                2130771988, 
                2130771989, 
                2130771990, 
                2130771991, 
                2130771992, 
                2130771993, 
                2130771994, 
                2130771995, 
                2130771996};
        // Twelve entries, matching KPref indices 0 through 11.
        KPref = new int[]{
                2130771997, 
                2130771998, 
                2130771999, 
                2130772000, 
                2130772001, 
                2130772002, 
                2130772003, 
                2130772004, 
                2130772005, 
                2130772006, 
                2130772007, 
                2130772008};
        ShadowTextView = new int[]{
                2130772009, 
                2130772010, 
                2130772011, 
                2130772012, 
                2130772013};
        // The last three arrays hold 2130772014, 2130772015 and 2130772016, closing the ascending
        // run.
        TypefacedTextView = new int[]{
                2130772014};
        WheelHorizontalView = new int[]{
                2130772015};
        WheelVerticalView = new int[]{
                2130772016};
    }
}
