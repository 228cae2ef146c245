package com.youku.laifeng.liblivehouse;

/**
 * The view ids of the library's layouts under the names its code uses.
 */
public final class IdRes {
    public static final int network_dialog_title = R.id.network_dialog_title;
    public static final int network_dialog_message = R.id.network_dialog_message;
    public static final int network_dialog_btn_cancel = R.id.network_dialog_btn_cancel;
    public static final int network_dialog_btn_confirm = R.id.network_dialog_btn_confirm;
    public static final int gift_grid_container = R.id.gift_grid_container;
    public static final int land_gift_grid_container = R.id.land_gift_grid_container;
    public static final int gift_cell_img = R.id.gift_cell_img;
    public static final int gift_label = R.id.gift_label;
    public static final int gift_cell_star_count = R.id.gift_cell_star_count;
    public static final int package_gd = R.id.package_gd;
    public static final int no_package_layout = R.id.no_package_layout;
    public static final int land_package_grid_container = R.id.land_package_grid_container;
    public static final int land_no_package_layout = R.id.land_no_package_layout;
    public static final int package_imageview_layout = R.id.package_imageview_layout;
    public static final int package_num_tv = R.id.package_num_tv;
    public static final int gift_tab_container_1 = R.id.gift_tab_container_1;
    public static final int gift_tab_container_2 = R.id.gift_tab_container_2;
    public static final int gift_tab_container_3 = R.id.gift_tab_container_3;
    public static final int entrance_menu_cover = R.id.entrance_menu_cover;
    public static final int entrance_menu_compose = R.id.entrance_menu_compose;
    public static final int entrance_menu_mood = R.id.entrance_menu_mood;
    public static final int entrance_menu_camera = R.id.entrance_menu_camera;
    public static final int entrance_menu_gallery = R.id.entrance_menu_gallery;
    public static final int button_text_label = R.id.button_text_label;
    public static final int button_image_view = R.id.button_image_view;
    public static final int image = R.id.image;
    public static final int line = R.id.line;
    public static final int textView_old = R.id.textView_old;
    public static final int textView_bir = R.id.textView_bir;
    public static final int textView_city = R.id.textView_city;
    public static final int imageView_theme_icon_id = R.id.imageView_theme_icon_id;
    public static final int imageView_theme_line_id = R.id.imageView_theme_line_id;
    public static final int textView_toast_id = R.id.textView_toast_id;
    public static final int header_image_id = R.id.header_image_id;
    public static final int header_covert_image_id = R.id.header_covert_image_id;
    public static final int user_imge_id = R.id.user_imge_id;
    public static final int imageView_quan_id = R.id.imageView_quan_id;
    public static final int loadingView_id = R.id.loadingView_id;
    public static final int user_level_id = R.id.user_level_id;
    public static final int user_name_id = R.id.user_name_id;
    public static final int user_att_count_id = R.id.user_att_count_id;
    public static final int user_guard_count_id = R.id.user_guard_count_id;
    public static final int user_time_id = R.id.user_time_id;
    public static final int user_enter_id = R.id.user_enter_id;
    public static final int img_lockactivity_poster = R.id.img_lockactivity_poster;
    public static final int lf_tv_lockactivity_anchornick = R.id.lf_tv_lockactivity_anchornick;
    public static final int shimmer_tv = R.id.shimmer_tv;
    public static final int lf_tv_lockactivity_hourminute = R.id.lf_tv_lockactivity_hourminute;
    public static final int lf_tv_lockactivity_day = R.id.lf_tv_lockactivity_day;
    public static final int change = R.id.change;
    public static final int like = R.id.like;
    public static final int close = R.id.close;
    public static final int text = R.id.text;
    public static final int actor_image_id = R.id.actor_image_id;
    public static final int login = R.id.login;
}
