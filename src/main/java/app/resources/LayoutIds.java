/*
 * Binds names to fixed int constants that callers read directly, with no logic or shared state,
 * the same way as the drawable table. Every value lies in 2131427328 to 2131427417, apart from the
 * 2131165xxx drawable numbers and the 2131689xxx/2131690xxx string numbers, so no int appears in
 * two of the three tables.
 */
package app.resources;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
    /**
     * Lowest layout value; it opens a run of 28 consecutive values that ends at 2131427355 on
     * abc_tooltip.
     */
    public final static int abc_action_bar_title_item = 2131427328;
    public final static int abc_action_bar_up_container = 2131427329;
    public final static int abc_action_menu_item_layout = 2131427330;
    public final static int abc_action_menu_layout = 2131427331;
    public final static int abc_action_mode_bar = 2131427332;
    public final static int abc_action_mode_close_item_material = 2131427333;
    public final static int abc_activity_chooser_view = 2131427334;
    public final static int abc_activity_chooser_view_list_item = 2131427335;
    public final static int abc_alert_dialog_button_bar_material = 2131427336;
    public final static int abc_alert_dialog_material = 2131427337;
    public final static int abc_alert_dialog_title_material = 2131427338;
    public final static int abc_cascading_menu_item_layout = 2131427339;
    public final static int abc_dialog_title_material = 2131427340;
    public final static int abc_expanded_menu_layout = 2131427341;
    public final static int abc_list_menu_item_checkbox = 2131427342;
    public final static int abc_list_menu_item_icon = 2131427343;
    public final static int abc_list_menu_item_layout = 2131427344;
    public final static int abc_list_menu_item_radio = 2131427345;
    public final static int abc_popup_menu_header_item_layout = 2131427346;
    public final static int abc_popup_menu_item_layout = 2131427347;
    public final static int abc_screen_content_include = 2131427348;
    public final static int abc_screen_simple = 2131427349;
    public final static int abc_screen_simple_overlay_action_mode = 2131427350;
    public final static int abc_screen_toolbar = 2131427351;
    public final static int abc_search_dropdown_item_icons_2line = 2131427352;
    public final static int abc_search_view = 2131427353;
    public final static int abc_select_dialog_material = 2131427354;
    public final static int abc_tooltip = 2131427355;
    /**
     * Stands alone at 2131427359, four past the run above, with 2131427356 to 2131427358 unnamed
     * here.
     */
    public final static int custom_dialog = 2131427359;
    /**
     * Opens a run of nine consecutive values, 2131427405 through 2131427413, which ends at
     * select_dialog_singlechoice_material.
     */
    public final static int notification_action = 2131427405;
    public final static int notification_action_tombstone = 2131427406;
    public final static int notification_template_custom_big = 2131427407;
    public final static int notification_template_icon_group = 2131427408;
    public final static int notification_template_part_chronometer = 2131427409;
    public final static int notification_template_part_time = 2131427410;
    public final static int select_dialog_item_material = 2131427411;
    public final static int select_dialog_multichoice_material = 2131427412;
    public final static int select_dialog_singlechoice_material = 2131427413;
    /**
     * Highest layout value. 2131427414 to 2131427416 have no name in this class, so these numbers
     * cannot serve as a dense index into the fields.
     */
    public final static int support_simple_spinner_dropdown_item = 2131427417;
}
