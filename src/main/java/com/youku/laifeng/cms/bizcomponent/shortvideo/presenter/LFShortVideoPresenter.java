/*
 * Drives a card whose feed list mixes videos (dataType 16) and images (dataType 1). It reads that
 * data from the model, passes it to the view, loads images with Phenix and sends UT tracking
 * events. init binds the parsed feed data and attaches auto tracking. After that, view callbacks
 * come back through the click, play and show methods. mPlayStartTime is shared by the play-start
 * and play-end handlers, so the end event can carry the play duration.
 */
package com.youku.laifeng.cms.bizcomponent.shortvideo.presenter;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageNewerChannel;
import com.youku.laifeng.baselib.utils.DecimalUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.bizcomponent.shortvideo.manager.NewerTabManager;
import com.youku.laifeng.cms.bizcomponent.shortvideo.bean.ShortVideoFeedData;
import com.youku.laifeng.cms.bizcomponent.shortvideo.contract.LFShortVideoContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.laifeng.smallvideo.model.SmallVideoPlayInfo;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LFShortVideoPresenter<D extends ItemValueHolder> extends AbsPresenter<LFShortVideoContract.Model, LFShortVideoContract.View, D> implements LFShortVideoContract.Presenter<LFShortVideoContract.Model, D> {

    /**
     * -1 means no recorded playback start. It is set when playback starts and reset after the end
     * event is reported.
     */
    private long mPlayStartTime = -1;

    public LFShortVideoPresenter(String name, String nodeType, View view, IService iService, String nodeKey) {
        super(name, nodeType, view, iService, nodeKey);

        LogUtil.d("shortVideo", "-------------- LFShortVideoPresenter : init");
    }


    //初始化presenter，先调用父类的，然后初始化布局
    @Override
    public void init(D data) {

        LogUtil.d("shortVideo", "-------------- LFShortVideoPresenter : init data");

        // The model is read only after the parent init. If it is still null, nothing is bound or
        // tracked.
        super.init(data);

        if (mModel == null) {
            return;
        }

        //设置根据View的渲染结果要做一些数据绑定
        ShortVideoFeedData modelData = mModel.getFeedData();
        mView.showFeedData(modelData);
        LogUtil.d("shortVideo", "-------------- LFShortVideoPresenter : current data = " + mModel.getAnchorName());

        // Auto tracking on the rendered view uses parameters taken from the item data, under the
        // key "all_tracker".
        bindAutoTracker(mView.getRenderView(), TrackerUtils.getTrackerParams(data), "all_tracker");
    }

    @Override
    public void jumpToRoom() {

        if (mService != null && mModel != null) {
            // Does nothing without both a service and a model. Otherwise the model's action is
            // handed to the dispatcher with this node's key.
            ActionDispatcher.dispatch(mService, mModel.getAction(), nodeKey);
        }

    }

    @Override
    public ShortVideoFeedData.Feed getFeed(int index) {

        List<ShortVideoFeedData.Feed> feedList = mModel.getFeedList();
        // Returns null for an empty or absent list and for an index past the end.
        if (feedList == null || feedList.size() == 0) {
            return null;
        }

        if (index >= feedList.size()) {
            return null;
        }

        return feedList.get(index);
    }

    @Override
    public ShortVideoFeedData getShortVideoData() {
        return mModel.getFeedData();
    }

    @Override
    public boolean isLiving() {

        // Live means the model's getFeedCount value, which is extraExtend.liveState, equals 1.
        return mModel.getFeedCount() == 1;
    }

    // ================================ 视频播放数据 ================================= //
    @Override
    public String getVideoUrl(int index) {

        String url = "";

        // The index addresses the whole mixed feed list. The video count only confirms that at
        // least one dataType 16 feed exists; with none, the result is an empty string.
        if (getVideoCount() > 0) {
            url = ((ShortVideoFeedData.Feed) mModel.getFeedList().get(index)).videoUrl;
        }

        return url;
    }

    @Override
    public String getVideoVid(int index) {
        String vid = "";

        if (getVideoCount() > 0) {
            vid = ((ShortVideoFeedData.Feed) mModel.getFeedList().get(index)).vid;
        }

        return vid;
    }

    @Override
    public String getVideoCoverImg(int index) {

        String cover = "";

        if (getVideoCount() > 0) {
            ShortVideoFeedData.Feed feed = (ShortVideoFeedData.Feed) mModel.getFeedList().get(index);
            // A feed without img leaves the cover as an empty string.
            if (feed.img != null) {
                cover = feed.img.url;
            }

        }

        return cover;
    }

    // ================================= 图片展示 ========================================= //
    @Override
    public void loadImage(String url, final ImageView imageView) {
        // No URL means nothing to show, so the view is hidden.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        // Hidden until Phenix delivers a drawable. Only a success listener is registered, so a
        // failed load leaves the view hidden.
        imageView.setVisibility(View.GONE);
        Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                if (drawable != null) {
                    LogUtil.d("shortVideo", "-------------- LFShortVideoView : loadImage >> show cover img title = " + mModel.getAnchorName());
                    imageView.setImageDrawable(drawable);
                    imageView.setVisibility(View.VISIBLE);
                }

                return true;
            }
        }).fetch();
    }

    // ====================================== 播放相关事件 ============================================== //

    @Override
    public void onVideoPlayStart() {
        LogUtil.d("shortVideo", "-------------- LFShortVideoView : loadImage >> hide cover img title = " + mModel.getAnchorName());
        // Records the start time so that the later 12003 event can compute duration; 12002 marks
        // the start.
        mPlayStartTime = System.currentTimeMillis();
        reportShortVideoCardEvent(12002);
    }

    @Override
    public void onVideoPlayEnd() {
        reportShortVideoCardEvent(12003);
    }

    @Override
    public void onShortVideoFeedShow() {
        // Raises an alarm when the current tab differs from the new tab. The show event 2201 is
        // still reported afterwards.
        if (NewerTabManager.getInstance().getCurrentTab() != NewerTabManager.getInstance().getNewTab()) {
            Dsl.getService(ILiveAlarm.class).alarm("garbeto-newer-short-video", "5101", "短视频预启播异常，在新颜频道外开播 ：" +
                    " 当前tab = " + NewerTabManager.getInstance().getCurrentTab() +
                    " 新颜tab = " + NewerTabManager.getInstance().getNewTab());
        }

        reportShortVideoCardEvent(2201);
    }

    /**
     * UT 上报
     * @param eventId
     */
    private void reportShortVideoCardEvent(int eventId) {

        // An end event with no recorded start is dropped.
        if (mPlayStartTime == -1 && eventId == 12003) {
            return;
        }

        UTPageNewerChannel channel = UTPageNewerChannel.getInstance();
        HashMap<String, String> map = new HashMap<>();

        Action action = mModel.getAction();
        // Without report data from the action, no event is sent.
        if (action == null || action.report == null) {
            return;
        }

        map.put("pageName", action.report.pageName);
        map.put("spmAB", action.report.spmAB);
        map.put("spmC", action.report.spmC);
        map.put("spmD", action.report.spmD);

        map.put("scmAB", action.report.scmAB);
        map.put("scmC", action.report.scmC);
        map.put("scmD", action.report.scmD);

        // Page-level values go on the shared channel instance before the event entity is built
        // from it.
        channel.setData(map);
        HashMap<String, String> arg = new HashMap<>();
        // roomid and liveid carry the same getRoomId value. The anchor fields carry yid and ytid
        // as text.
        arg.put("roomid", "" + mModel.getRoomId());
        arg.put("liveid", "" + mModel.getRoomId());
        arg.put("screenid", "" + mModel.getScreenId());
        arg.put("anchorYid", "" + mModel.getRoomTitle());
        arg.put("anchorYtid", "" + mModel.getLiveCoverUrl());

        // Feed fields come from the view's current index. When getFeed returns null, these three
        // keys are left out.
        ShortVideoFeedData.Feed feed = getFeed(mView.getCurrentItemIndex());
        if (feed != null) {
            arg.put("feedId", "" + feed.feedId);
            arg.put("dataId", "" + feed.dataId);
            arg.put("dataType", "" + feed.dataType);
        }

        if (eventId == 12003 || eventId == 12002) {
            // Play events also carry the three spm parts joined by dots, so "a.b", "c" and "d"
            // become "a.b.c.d".
            arg.put("spm-url", action.report.spmAB + "." + action.report.spmC
                    + "." + action.report.spmD);
        }

        UTEntity entity = channel.getNovicCardShowEntity(eventId, arg);
        if (mPlayStartTime != -1 && eventId == 12003) {
            // Elapsed milliseconds are divided by 1000.0: 3456 ms becomes 3.456, which is
            // formatted with 2 decimals. Resetting to -1 makes any further end event stop at the
            // early check.
            entity.arg3 = DecimalUtils.format((System.currentTimeMillis() - mPlayStartTime) / 1000.0, 2);
            mPlayStartTime = -1;
        }
        ServiceLocator.getService(IUTService.class).send(entity);
    }


    @Override
    public void playerClick() {

        UTPageNewerChannel channel = UTPageNewerChannel.getInstance();
        HashMap<String, String> map = new HashMap<>();

        Action action = mModel.getAction();
        if (action == null || action.report == null) {
            return;
        }

        // Click events carry only the page name, spmAB and spmC, not the spmD or scm values.
        map.put("pageName", action.report.pageName);
        map.put("spmAB", action.report.spmAB);
        map.put("spmC", action.report.spmC);

        channel.setData(map);
        HashMap<String, String> arg = new HashMap<>();

        arg.put("hostYtid", LoginController.getInstance().getYtid());
        arg.put("anchorYid", "" + mModel.getRoomTitle());
        arg.put("anchorYtid", "" + mModel.getLiveCoverUrl());

        // Event 2101 is tagged "clicklive" or "clicknolive" according to isLiving.
        String type = isLiving() ? "clicklive" : "clicknolive";
        ServiceLocator.getService(IUTService.class).send(channel.getVideoPlayerClickEntity(2101, type, arg));
    }

    @Override
    public void onSmallPhotoClick(int index) {

        List<ShortVideoFeedData.Feed> feedList = mModel.getFeedList();
        if (feedList == null || feedList.size() == 0) {
            return;
        }

        // Negative or out-of-range indexes are ignored.
        if (index < 0 || index>= feedList.size()) {
            return;
        }


        ShortVideoFeedData.Feed feed = feedList.get(index);
        // A video feed refreshes the view and shows its play info with 0. An image feed only moves
        // the view's current item to it; other types do nothing.
        if (feed.dataType == 16) {
            mView.refreshView();
            SmallVideoPlayInfo info = getVideoPlayInfo(index);
            mView.showVideoPlayInfo(info, 0);
        } else if (feed.dataType == 1) {
            mView.setCurrentItemIndex(index);
        }
    }

    @Override
    public int getVideoCount() {

        List<ShortVideoFeedData.Feed> feedList = mModel.getFeedList();
        if (feedList == null || feedList.size() == 0) {
            return 0;
        }

        int count = 0;
        for (ShortVideoFeedData.Feed feed : feedList) {
            // Only dataType 16 feeds count as videos.
            if (feed.dataType == 16) {
                count++;
            }
        }

        return count;
    }

    @Override
    public List<String> getAllImage() {

        List<String> imageList = new ArrayList<>();

        List<ShortVideoFeedData.Feed> feedList = mModel.getFeedList();
        if (feedList == null || feedList.size() == 0) {
            return imageList;
        }

        for (ShortVideoFeedData.Feed feed : feedList) {
            // Collects URLs only from dataType 1 feeds that have an img, so the result can be
            // empty but is never null.
            if (feed.dataType == 1 && feed.img != null) {
                imageList.add(feed.img.url);
            }

        }

        return imageList;
    }

    @Override
    public int getAllItemCount() {

        List<ShortVideoFeedData.Feed> feedList = mModel.getFeedList();
        if (feedList == null || feedList.size() == 0) {
            return 0;
        }

        return feedList.size();
    }

    @Override
    public SmallVideoPlayInfo getVideoPlayInfo(int index) {

        ShortVideoFeedData.Feed feed = getFeed(index);
        if (feed == null) {
            return null;
        }

        SmallVideoPlayInfo info = new SmallVideoPlayInfo();
        info.playUrl = feed.videoUrl;
        info.vid = feed.vid;
        // extra always exists. It stays empty when there is no extraExtend.
        info.extra = new HashMap<>();

        ShortVideoFeedData feedData = mModel.getFeedData();
        if (feedData == null || feedData.extraExtend == null) {
            return info;
        }

        // Numeric fields are stored as strings through concatenation, so liveId 42 becomes "42".
        info.extra.put("liveId", feedData.extraExtend.liveId + "");
        info.extra.put("anchorName", feedData.extraExtend.anchorName);

        info.extra.put("screenId", feedData.extraExtend.screenId + "");
        info.extra.put("liveState", feedData.extraExtend.liveState + "");


        info.extra.put("yid", feedData.extraExtend.yid + "");
        info.extra.put("ytid", feedData.extraExtend.ytid + "");

        return info;
    }
}
