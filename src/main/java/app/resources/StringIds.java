/*
 * Names int constants for text entries that callers read directly; unlike the other two tables,
 * declaration order here does not follow numeric order.
 */
package app.resources;

public final class StringIds {

    /**
     * The 27 fields from here through abc_activity_chooser_view_see_all cover each value from
     * 2131689771 to 2131689797 exactly once, but in shuffled order. This one is 2131689774, while
     * abc_action_bar_home_description, declared further down, holds the lowest value, 2131689771.
     */
    public static final int abc_action_mode_done = 2131689774;
    public static final int abc_searchview_description_clear = 2131689790;
    public static final int abc_searchview_description_search = 2131689792;
    /**
     * Query is 2131689791, between clear at 2131689790 and search at 2131689792, even though it is
     * declared after search, so neighbours in the file are not neighbours in value.
     */
    public static final int abc_searchview_description_query = 2131689791;
    public static final int abc_searchview_description_voice = 2131689794;
    public static final int abc_searchview_description_submit = 2131689793;
    public static final int abc_activitychooserview_choose_application = 2131689776;
    public static final int abc_shareactionprovider_share_with_application = 2131689796;
    public static final int abc_capital_off = 2131689777;
    public static final int abc_capital_on = 2131689778;
    public static final int abc_prepend_shortcut_label = 2131689788;
    public static final int abc_menu_sym_shortcut_label = 2131689787;
    public static final int abc_menu_function_shortcut_label = 2131689783;
    public static final int abc_menu_meta_shortcut_label = 2131689784;
    public static final int abc_menu_ctrl_shortcut_label = 2131689780;
    public static final int abc_menu_enter_shortcut_label = 2131689782;
    public static final int abc_menu_delete_shortcut_label = 2131689781;
    public static final int abc_menu_shift_shortcut_label = 2131689785;
    public static final int abc_menu_alt_shortcut_label = 2131689779;
    public static final int abc_menu_space_shortcut_label = 2131689786;
    public static final int abc_search_hint = 2131689789;
    public static final int abc_toolbar_collapse_description = 2131689797;
    public static final int abc_action_menu_overflow_description = 2131689773;
    public static final int abc_action_bar_up_description = 2131689772;
    public static final int abc_action_bar_home_description = 2131689771;
    public static final int abc_shareactionprovider_share_with = 2131689795;
    public static final int abc_activity_chooser_view_see_all = 2131689775;
    /**
     * The last two values, 2131690537 and 2131690542, lie well above that block and five apart,
     * with nothing between them named here.
     */
    public static final int search_menu_title = 2131690537;
    public static final int status_bar_notification_info_overflow = 2131690542;
}
