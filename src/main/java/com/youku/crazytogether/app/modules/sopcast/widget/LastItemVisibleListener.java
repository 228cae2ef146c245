package com.youku.crazytogether.app.modules.sopcast.widget;

import com.youku.laifeng.fanswall.fansWallShow.util.KeyBoardUtil;

/**
 * The community notice editor's delayed start (in no file; written from TabCommunityEditNoticDialogOld, which posts
 * it 300 ms after its views are set): the keyboard opens on the notice's text box.
 */
class LastItemVisibleListener implements Runnable {

    private final TabCommunityEditNoticDialogOld dialog;

    LastItemVisibleListener(TabCommunityEditNoticDialogOld dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        KeyBoardUtil.show(dialog, dialog.contentEdit);
    }
}
