/*
 * Every field copies one R.drawable id when the class loads, so a renamed drawable needs only its
 * line here changed. Several aliases drop or change the resource's name, so the alias is not
 * always the file's name.
 */
package com.youku.laifeng.liblivehouse;

/**
 * The library's drawables under the names its code uses.
 */
public final class DrawableIds {
    public static final int fan_wall_gridview_bg = R.drawable.fan_wall_gridview_bg;
    public static final int default_gift = R.drawable.default_gift;
    /**
     * The normal and pressed cell borders come from gift_border and gift_border_focused;
     * background_selected_gift below uses another pressed drawable.
     */
    public static final int background_gift_item_normal = R.drawable.gift_border;
    public static final int background_gift_item_pressed = R.drawable.gift_border_focused;
    /**
     * The alias differs from its resource, lf_lucky_gift_icon, so searching the resources by this
     * name finds nothing.
     */
    public static final int gift_tag_luck = R.drawable.lf_lucky_gift_icon;
    public static final int gift_tag_week = R.drawable.lf_gift_tag_week;
    public static final int ic_fanwall_float_button_camera = R.drawable.ic_fanwall_float_button_camera;
    public static final int ic_fanwall_float_button_gallery = R.drawable.ic_fanwall_float_button_gallery;
    public static final int ic_fanwall_float_button_mood = R.drawable.ic_fanwall_float_button_mood;
    public static final int fan_wall_line = R.drawable.fan_wall_line;
    public static final int fans_wall_activity_love = R.drawable.fans_wall_activity_love;
    public static final int fans_wall_activity_love_flower = R.drawable.fans_wall_activity_love_flower;
    /**
     * Spring and fool each pair an icon with a _bg drawable, while love pairs with love_flower
     * instead.
     */
    public static final int fans_wall_activity_spring = R.drawable.fans_wall_activity_spring;
    public static final int fans_wall_activity_spring_bg = R.drawable.fans_wall_activity_spring_bg;
    public static final int fans_wall_activity_fool = R.drawable.fans_wall_activity_fool;
    public static final int fans_wall_activity_fool_bg = R.drawable.fans_wall_activity_fool_bg;
    public static final int fans_wall_sign_btn_dis_enable = R.drawable.fans_wall_sign_btn_dis_enable;
    public static final int background_fans_wall_comment_item_bg = R.drawable.background_fans_wall_comment_item_bg;
    public static final int fans_comment_trigon = R.drawable.fans_comment_trigon;
    public static final int fanswall_comment_total_one = R.drawable.fanswall_comment_total_one;
    public static final int vote_item_divider_background = R.drawable.vote_item_divider_background;
    public static final int guidance_surprise_btn_refresh = R.drawable.guidance_surprise_btn_refresh;
    public static final int guidance_surprise_btn_back = R.drawable.guidance_surprise_btn_back;
    /**
     * From here the aliases mix: some drop their resource's lf_ prefix, and others, such as
     * lf_send_gift_bg_enable, keep it.
     */
    public static final int multi_gift_toolbar_icon_selected = R.drawable.lf_multi_gift_toolbar_icon_selected;
    public static final int lf_send_gift_bg_disable = R.drawable.lf_send_gift_bg_disable;
    public static final int lf_send_gift_bg_enable = R.drawable.lf_send_gift_bg_enable;
    /**
     * This is not the drawable of background_gift_item_pressed, which maps to gift_border_focused.
     */
    public static final int background_selected_gift = R.drawable.lf_background_gift_item_pressed;
    public static final int background_gift_number_edittext_pressed = R.drawable.lf_gift_number_edit_pressed;
    public static final int background_gift_number_edittext_normal = R.drawable.lf_gift_number_edit_normal;
    public static final int toolbar_portrait_none = R.drawable.lf_toolbar_portrait_none;
    /**
     * This has the same id as default_gift above, and changing either line lets the two differ.
     */
    public static final int toolbar_gift_none = R.drawable.default_gift;
    public static final int lf_crazymodulebackground = R.drawable.lf_crazymodulebackground;
    public static final int lf_roundface_background_male = R.drawable.lf_roundface_background_male;
    public static final int lf_roundface_background_female = R.drawable.lf_roundface_background_female;
}
