package com.youku.crazytogether.app.modules.sopcast.util;

import android.view.View;

import com.youku.laifeng.liblivehouse.adapter.ChannelOperateAdapter;

/**
 * A tap on a row of the chat line's management menu (in no file; written from ChannelManagementUtil, whose menu
 * adapter reports the row's choice): the choice is carried out.
 */
class MenuItemListener implements ChannelOperateAdapter.onClickCallBack {

    private final ChannelManagementUtil util;

    MenuItemListener(ChannelManagementUtil util) {
        this.util = util;
    }

    @Override
    public void onClick(View v, int flag) {
        util.handleMenuChoice(flag);
    }
}
