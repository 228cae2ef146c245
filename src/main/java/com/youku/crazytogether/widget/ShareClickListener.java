package com.youku.crazytogether.widget;

import android.view.View;

import com.youku.crazytogether.app.widgets.share.LFShareDialog;
import com.youku.laifeng.lib.diff.bean.LFShare;

import org.json.JSONObject;

/**
 * The share button of a timeline row (in no file; written from its call): the app's share panel with the row's room,
 * its theme (or the anchor's name), face and link.
 */
class ShareClickListener implements View.OnClickListener {

    private final TimeLineActor actor;
    private final JSONObject row;

    ShareClickListener(TimeLineActor actor, JSONObject row) {
        this.actor = actor;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        LFShare share = new LFShare();
        share.content = row.optString("theme").isEmpty() ? row.optString("nickName") : row.optString("theme");
        share.coverUrl = row.optString("faceUrl");
        share.jumpUrl = row.optString("link");
        LFShareDialog dialog = new LFShareDialog(actor.context);
        dialog.setShareInfo(share);
        dialog.show();
    }
}
