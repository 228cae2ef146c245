/*
 * Groups event marker classes for the picture publishing flow; they carry no data.
 */
package com.youku.laifeng.ugcpub.event;

public class PicPublicEvents {
    /**
     * 显示无手机绑定提示窗
     */
    public static class ShowNoPhoneDialogEvent{

    }
}
