/*
 * Each field aliases one R.layout id for inflation. Where the resource carries the lf_ prefix the
 * alias drops it, and the rest keep the resource's own name, so both spellings need checking when
 * a layout is renamed.
 */
package com.youku.laifeng.liblivehouse;

/**
 * The library's layouts under the names its code uses (the app keeps them with the "lf_" prefix).
 */
public final class LayoutIds {
    /**
     * The guide layout and its three numbered item layouts are separate ids, and none is derived
     * from another.
     */
    public static final int fanwalllistviewguidelayout = R.layout.fanwalllistviewguidelayout;
    public static final int fanwalllistviewguidelayout_item1 = R.layout.fanwalllistviewguidelayout_item1;
    public static final int fanwalllistviewguidelayout_item2 = R.layout.fanwalllistviewguidelayout_item2;
    public static final int fanwalllistviewguidelayout_item3 = R.layout.fanwalllistviewguidelayout_item3;
    public static final int sponser_prompt_popup_window_layout = R.layout.sponser_prompt_popup_window_layout;
    public static final int network_dialog = R.layout.lf_network_dialog;
    /**
     * The plain and _land gift tabs are distinct layouts with distinct ids, and each must exist
     * for whichever form a caller inflates.
     */
    public static final int view_tab_gift = R.layout.lf_view_tab_gift;
    public static final int view_tab_gift_land = R.layout.lf_view_tab_gift_land;
    public static final int view_gift_cell = R.layout.lf_view_gift_cell;
    /**
     * The package tab is split the same way, into a default layout and a _horizontal one.
     */
    public static final int package_tab_view_layout = R.layout.lf_package_tab_view_layout;
    public static final int package_tab_view_layout_horizontal = R.layout.lf_package_tab_view_layout_horizontal;
    public static final int view_fan_wall_publish_entrance_menu_three = R.layout.view_fan_wall_publish_entrance_menu_three;
    public static final int view_float_action_button = R.layout.view_float_action_button;
    public static final int fanlist_header_placeholder = R.layout.fanlist_header_placeholder;
    public static final int activity_lock = R.layout.lf_activity_lock;
    public static final int lock_item = R.layout.lf_lock_item;
    public static final int newinstallcustomerguide_layout = R.layout.newinstallcustomerguide_layout;
    public static final int newinstallcustomerguide_gift_layout = R.layout.newinstallcustomerguide_gift_layout;
    public static final int activity_gift = R.layout.lf_activity_gift;
    public static final int view_actorinfo = R.layout.view_actorinfo;
    public static final int view_tab_star_land = R.layout.lf_view_tab_star_land;
}
