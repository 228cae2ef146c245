package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank;
import com.youku.util.DanmuSettings;

/**
 * A star tapped in the star tab (in no file; written from GiftActivity): the star marked before is let go, this
 * one is marked and takes the gift (kept in the settings), its face shows on the toolbar's star icon and the send
 * button follows.
 */
class StarItemClickListener implements AdapterView.OnItemClickListener {

    private final GiftActivity activity;

    StarItemClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StarsRank.StarEntity star = (StarsRank.StarEntity) parent.getItemAtPosition(position);
        activity.refreshStarTab(activity.selectedStarId);
        activity.selectStarTab(position);
        activity.selectedStarId = position;
        activity.selectedStar = star;
        DanmuSettings.getInstance().setSelectedStarId(String.valueOf(star.anchorId));
        ImageLoader.getInstance().displayImage(star.faceUrl, activity.portraitIcon, LiveBaseApplication.getInstance().getAvatarOptions());
        activity.updateSendButtonState();
    }
}
