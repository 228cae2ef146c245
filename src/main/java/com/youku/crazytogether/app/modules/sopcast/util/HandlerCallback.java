package com.youku.crazytogether.app.modules.sopcast.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.liblivehouse.model.ChannelOperateItemBean;
import com.youku.laifeng.liblivehouse.utils.ChannelManagmentRoleAndRightUtil;

import java.util.ArrayList;

/**
 * The management requests' answers on the main thread (in no file; written from ChannelManagementUtil): the
 * waiting dialog closes; the target user's role answer turns the menu to the operations that the user's own rights
 * allow (kick: lift the kick and the timed kicks; mute: the timed mutes and lift the mute; admins: appoint and
 * remove; kick from every room), any other answer shows its message.
 */
class HandlerCallback extends Handler {

    private final ChannelManagementUtil util;

    HandlerCallback(ChannelManagementUtil util) {
        super(Looper.getMainLooper());
        this.util = util;
    }

    @Override
    public void handleMessage(Message msg) {
        WaitingProgressDialog.close();
        LFHttpClient.OkHttpResponse<String> response = (LFHttpClient.OkHttpResponse<String>) msg.obj;
        if (msg.what == 0 && response.url != null && response.url.startsWith(ApiUrls.getInstance().roleUrl)) {
            ArrayList<ChannelOperateItemBean> menu = new ArrayList<>();
            for (int choice : operations(util.rights)) {
                menu.add(new ChannelOperateItemBean(choice, ""));
            }
            util.adapter.clearAndAddAll(menu);
        } else {
            AppNotifier.showToast(util.context, response.responseMessage);
        }
    }

    /** The menu choices that the rights allow, in the menu's order. */
    static int[] operations(int rights) {
        ChannelManagmentRoleAndRightUtil roles = ChannelManagmentRoleAndRightUtil.getInstance();
        int[] all = new int[7];
        int n = 0;
        if (roles.haveRight(rights, ChannelManagmentRoleAndRightUtil.right_kickout)) {
            all[n++] = 4;
            all[n++] = 7;
        }
        if (roles.haveRight(rights, ChannelManagmentRoleAndRightUtil.right_disable_sendmsg)) {
            all[n++] = 5;
            all[n++] = 6;
        }
        if (roles.haveRight(rights, ChannelManagmentRoleAndRightUtil.right_managment_admin)) {
            all[n++] = 9;
            all[n++] = 8;
        }
        if (roles.haveRight(rights, ChannelManagmentRoleAndRightUtil.right_kickout_global)) {
            all[n++] = 10;
        }
        int[] allowed = new int[n];
        System.arraycopy(all, 0, allowed, 0, n);
        return allowed;
    }
}
