package com.youku.laifeng.liblivehouse;

/**
 * The view ids of the library's layouts under the names its code uses.
 */
public final class IdRes {
    public static final int network_dialog_title = R.id.network_dialog_title;
    public static final int network_dialog_message = R.id.network_dialog_message;
    public static final int network_dialog_btn_cancel = R.id.network_dialog_btn_cancel;
    public static final int network_dialog_btn_confirm = R.id.network_dialog_btn_confirm;
}
