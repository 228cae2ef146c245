/*
 * Each field stores a string resource id, so callers still need getString or a setText(int)
 * overload for the text; concatenated into a String, it shows the number.
 */
package com.youku.laifeng.liblivehouse;

/**
 * The library's strings under the names its code uses.
 */
public final class StringIds {
    public static final int package_num = R.string.package_num;
    public static final int action_button_string_camera = R.string.action_button_string_camera;
    public static final int action_button_string_gallery = R.string.action_button_string_gallery;
    public static final int action_button_string_mood = R.string.action_button_string_mood;
    public static final int fans_wall_replay = R.string.fans_wall_replay;
    public static final int new_install_guide_title_1 = R.string.new_install_guide_title_1;
    public static final int new_install_guide_title_2 = R.string.new_install_guide_title_2;
    /**
     * This is the only renamed entry: the alias drops the lf_ prefix, while lf_net_error below
     * keeps it in both places.
     */
    public static final int str_gift_title_notice_cost_1 = R.string.lf_str_gift_title_notice_cost_1;
    public static final int lf_net_error = R.string.lf_net_error;
    public static final int extension_purchase_guardian = R.string.extension_purchase_guardian;
    public static final int grab_guardian_position = R.string.grab_guardian_position;
}
