/*
 * Shares an LFShare by choosing a flow from a numeric type. Types 7, 9, 6 and 11 go to the replay,
 * short video, broadcast and short-video room flows; any other type shows the generic share panel.
 * A static timestamp drops repeated requests. shareCallBack handles only type 8, which shares in
 * the background and then calls the caller's finish.
 */
package com.youku.crazytogether.app.diff.service.impl.common;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youku.crazytogether.app.widgets.share.LFShareAPI;
import com.youku.crazytogether.app.widgets.share.SharePanel;
import com.youku.crazytogether.app.widgets.share.SocialShareFollowManager;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.common.IShareCallBack;
import com.youku.laifeng.module.ugc.SVRoom.util.SVRoomReportUtil;

import java.util.HashMap;
import java.util.List;

public class IShareImpl implements IShare {

    /**
     * Shared across all instances and updated only when a share request is accepted.
     */
    private static long lastClickTime;

    /**
     * Requests are accepted at least 2000 ms apart. If one is accepted at t=10000, a call at 11500
     * returns true and keeps 10000. A call at 12000 returns false, because 2000 is not below 2000.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void share(Activity activity, int type, LFShare data) {
        if (data == null)
            return;
        // Logging happens before the double-click check, so dropped requests are still logged.
        MyLog.i("IShare", "title= " + data.title + "\ncontent= " + data.content + "\ncoverUrl= " + data.coverUrl + "\njumpUrl= " + data.jumpUrl + "\nweixin_url= " + data.weixin_url + "\nweibo_url= " + data.weibo_url + "\nother_url= " + data.other_url + "\n");

        if (isFastDoubleClick()) return;

        if (type == 7) {
            shareReplay(activity,data);
        } else if (type == 9) {
            shareSV(activity,data);
        } else if (type == 6) {
            shareBroadcast(activity,data);
        } else if (type == 11){
            shareSvRoom(activity,data);
        } else {
            LFShareAPI.getInstance().makeSharePanel(activity, data).show();
        }

    }

    private void shareSvRoom(final Activity context, final LFShare lfShare) {
        // Reads extra without a null check, so type 11 expects extra to be set. A missing
        // "isReport" reads as false.
        final boolean isReport = lfShare.extra.getBoolean("isReport");
        final String bid = lfShare.extra.getString("bid");

        // The panel is built, set up and shown inside the Runnable passed to UIUtil.post.
        UIUtil.post(new Runnable() {
            @Override
            public void run() {
                LFShareAPI lfShareAPI = LFShareAPI.getInstance().makeSharePanel(context, lfShare);
                // The report button appears only when isReport is true; clicking it reports the
                // bid read from extra.
                if (isReport){
                    lfShareAPI.setReportBtnVisibility(true).setOnReportBtnClick(new SharePanel.OnReportBtnClick() {
                        @Override
                        public void onClick() {
                            new SVRoomReportUtil(context).report(bid);
                        }
                    });
                }
                lfShareAPI.show();
            }
        });
    }

    @Override
    public void shareCallBack(Activity activity, int type, LFShare data, final IShareCallBack iShareCallBack) {

        // Only type 8 is handled. For any other type nothing runs and iShareCallBack is never
        // called.
        switch (type) {
            case 8:

                String inviteBackRoomId = data.extra.getString("roomId");
                String inviteBackRoomType  = data.extra.getString("roomType");
                // Both "map" and "list" must have been stored as serializables of exactly these
                // types, or the casts fail.
                HashMap<String, String> inviteBackMap = (HashMap<String, String>)data.extra.getSerializable("map");
                List<SHARE_MEDIA> inviteBackNeedQueryUserEncodes = (List<SHARE_MEDIA>) data.extra.getSerializable("list");

                SocialShareFollowManager.getInstance().shareInBack(activity,inviteBackRoomId,inviteBackRoomType,data.title,data.content,data.coverUrl,inviteBackMap,inviteBackNeedQueryUserEncodes, new SocialShareFollowManager.SocialShareInBackCallBack() {
                    @Override
                    public void finish() {
                        // Passes the background share's completion on to the caller's callback.
                        iShareCallBack.finish();
                    }
                });
                break;
        }

    }

    private void shareReplay(Activity activity,LFShare data){
        if (data.extra != null && data.extra.containsKey("SHARE_TYPE")) {
            // The stored value is unboxed to an int and passed to singleShare. Without SHARE_TYPE,
            // the panel is shown.
            int shareType = (int) data.extra.get("SHARE_TYPE");
            LFShareAPI.getInstance().singleShare(activity, data, shareType);
        } else {
            LFShareAPI.getInstance().makeSharePanel(activity, data).show();
        }
    }

    private void shareBroadcast(Activity activity,LFShare data){
        // "-1" is used only when extra is null; if extra exists without "roomId", getString
        // returns null instead.
        String roomId = "-1";
        if (data.extra != null) {
            roomId = data.extra.getString("roomId");
        }
        // TextUtils.isEmpty covers both null and "", so either case falls back to weixin_url.
        String jumpUrl = TextUtils.isEmpty(data.jumpUrl) ? data.weixin_url : data.jumpUrl;
        SocialShareFollowManager.getInstance().mulitBroadCastShare(activity, roomId, data.title, data.content, data.coverUrl, jumpUrl);
    }

    private void shareSV(Activity activity,LFShare data){
        // When extra is null, nothing is shared. The URLs and image come from extra, not from the
        // LFShare fields of the same name.
        if (data.extra != null) {
            String shareTitle = data.extra.getString("shareTitle");
            String shareTitle2 = data.extra.getString("shareTopic");
            String shareWeixinUrl = data.extra.getString("weixin_url");
            String shareWeiboUrl = data.extra.getString("weibo_url");
            String shareOtherUrl = data.extra.getString("other_url");
            String shareImageUrl = data.extra.getString("image");
            SocialShareFollowManager.getInstance().shortVideoShare(activity, shareTitle, shareTitle2, shareImageUrl, shareWeixinUrl, shareWeiboUrl, shareOtherUrl);
        }

    }
}
