/*
 * Bridges calls that arrive through ILfJavaScriptMethod to app features. Its share methods build
 * an LFShare and hand it to the IShare service; other methods open pages, record statistics or
 * show a user card dialog. Most methods log their arguments under TAG before doing anything.
 */
package com.youku.crazytogether.app.diff.service.impl.basewidget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.service.diff.ILfJavaScriptMethod;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.module.room.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.laifeng.usercard.live.landscape.ui.RankListUserCardDialog;

public class ILfJavaScriptMethodImpl implements ILfJavaScriptMethod {

    private static final String TAG = "ILfJavaScriptMethodImpl";

    @Override
    public void promotionShare(Activity activity, String roomId, String title, String sharewords, String imgurl, String jumpurl, String userType, String roomType) {
        MyLog.i(TAG,"promotionShare>>>roomId="+roomId+",title="+title+",sharewords"+sharewords+",imgurl="+imgurl+",jumpurl="+jumpurl+",userType="+userType+",roomType="+roomType);

        // The title serves as both the share title and its content; the room id travels in the
        // extra Bundle under "roomId".
        LFShare shareData = new LFShare();
        shareData.title = title;
        shareData.content = title;
        shareData.coverUrl = imgurl;
        shareData.jumpUrl = jumpurl;
        Bundle bundle = new Bundle();
        bundle.putString("roomId",roomId);
        shareData.extra = bundle;
        // Type 2 is passed to the IShare service. When that service is IShareImpl, type 2 takes
        // its default branch and shows the share panel.
        LaifengService.getService(IShare.class).share(activity, 2,shareData);

    }

    @Override
    public void promotionShareH5(Activity activity, String roomId, String title, String sharewords, String imgurl, String jumpurl, String userType, String roomType) {
        MyLog.i(TAG,"promotionShare>>>roomId="+roomId+",title="+title+",sharewords"+sharewords+",imgurl="+imgurl+",jumpurl="+jumpurl+",userType="+userType+",roomType="+roomType);

        // Builds the same LFShare as promotionShare: the title fills both title and content, and
        // roomId goes into extra.
        LFShare shareData = new LFShare();
        shareData.title = title;
        shareData.content = title;
        shareData.coverUrl = imgurl;
        shareData.jumpUrl = jumpurl;
        Bundle bundle = new Bundle();
        bundle.putString("roomId",roomId);
        shareData.extra = bundle;
        LaifengService.getService(IShare.class).share(activity, 2,shareData);

    }

    @Override
    public void promotionShareSDK(Activity activity, ImageView herdimgreference, String title, String sharewords, String imgurl, String jumpurl) {
    }

    @Override
    public void jumpToBroadcast(Context context) {
    }

    @Override
    public void jumpToShowSquarePage(Context context) {
    }

    @Override
    public void homeV3launchToPublish(Activity activity, int subActivityId, String bizId, int anchorType) {
        MyLog.i(TAG,"homeV3launchToPublish>>>type="+subActivityId+",external="+bizId+",publishType="+anchorType);
        // Forwards all three values unchanged to HomeActivityV3, which opens the home screen in
        // publish mode.
        HomeActivityV3.launchWithPublishType(activity,subActivityId,bizId,anchorType);
    }

    @Override
    public void login(Context context) {
    }

    @Override
    public void HOME_TAB_ME_CLICK_WALLET_CLICK_CHARGE_EVENT() {
        // Records a single statistics event for the charge click from the wallet on the "me" tab.
        LFStatistics.onEvent("home_tab_me_click_wallet_click_charge");
    }

    @Override
    public void launchfeedback(Activity activity, String username) {
        MyLog.i(TAG, "launchfeedback>>>username=" + username);
    }

    @Override
    public void showRankListUserCardDialog(Activity activity, String targetUserId, boolean isRePlay) {
        MyLog.i(TAG, "showRankListUserCardDialog>>>targetUserId=" + targetUserId + ",isRePlay=" + isRePlay);
        // The activity must be a MultiBroadcastActivity, because it supplies both the fragment
        // manager and the current room id for the dialog.
        RankListUserCardDialog.showDialog(((MultiBroadcastActivity) activity).getSupportFragmentManager(), ((MultiBroadcastActivity) activity).getmRoomId(), targetUserId, isRePlay);
    }

    @Override
    public void launchPublicNumberPageActivity(Activity activity, int userId) {
        // The user id is appended to the protocol after a slash, so user 42 gives
        // PUBLIC_NUMBER_PROTOCOL + "/42".
        MyLog.i(TAG, "launchPublicNumberPageActivity>>>userId=" + userId);
        // The public number page stands in no file; it is opened the way the app opens its link.
        AppProtocolManager.jumpActivityByProtocol(activity, LinkConstants.PUBLIC_NUMBER_PROTOCOL + "/" + userId);
    }

    @Override
    public void showRSS(Activity activity) {
    }
}
