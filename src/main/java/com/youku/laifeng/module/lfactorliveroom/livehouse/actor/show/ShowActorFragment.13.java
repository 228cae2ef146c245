package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.log.LiveLog;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.EnterMessage;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.event.StartLiveEvents;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.gift.ActorGiftManager;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.gift.ActorLiveGiftBean;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkMsg;
import com.youku.laifeng.module.room.livehouse.pk.utils.Msg;
import com.youku.laifeng.module.room.livehouse.pk.utils.MsgHelper;
import com.youku.laifeng.module.room.livehouse.pk.view.PkBroadCastView;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.live.animation.AnimationError;
import com.youku.live.animation.IAnimationCallback;
import com.youku.live.dago.widgetlib.protocol.YKLAnimationViewProtocol;
import com.youku.live.dago.widgetlib.wedome.adapter.animation.YKLAnimationViewAdapter;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Anchor-side show room fragment. It queues gift animations and entrance effects, shows PK
 * messages and reflects the network state.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter> implements BottomBarListener, SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, WatcherView.WatcherNumChangeListener, WatcherView.WatcherViewListener {

    private RelativeLayout mShowGiftLayout;
    private String mRoomId;

    //集合礼物动画的Item
    protected ArrayList<YKLAnimationViewProtocol.AnimationItem> mGiftAnimationItems = new ArrayList<>();

    private YKLAnimationViewAdapter animationAdapter;

    private MsgHelper msgHelper;
    private boolean isPk = false;
    private ActorRoomInfo roomInfo;
    private PkBroadCastView pkBroadCastView;

    private FrameLayout animRootView;
    private boolean isAnimationPlaying;


    private boolean isRunning = false;
    private boolean isEffectPlaying = false;
    private boolean mIsBigEffect;

    private com.ss.ugc.android.alpha_player.a.c mPlayerController;
    private Queue<SenderInfo> mQueue;

    private int enterEffectNum = 0;

    private ImageView avatarImage;
    private TextView livingNetStateText;

    public void addPkMessage(PkMsg pkMsg) {
        if (pkBroadCastView != null && pkMsg != null) {
            Msg msg = new Msg();
            String name;
            // Falls back to userName when name is empty.
            if (TextUtils.isEmpty(pkMsg.name)) {
                name = pkMsg.userName;
            } else {
                name = pkMsg.name;
            }
            msg.setSpanMessage(msgHelper.getSpan(name, pkMsg.anchorName, pkMsg.t));
            msg.setType(pkMsg.t);
            msg.setPK(isPk);
            msg.setClick(false);
            msg.setSpanMsg(true);
            // roomInfo and msgHelper must already be set; only pkBroadCastView and pkMsg are
            // checked here.
            msg.setRoomId(roomInfo.room.id);
            msgHelper.addMsg(msg);
        }
    }

    private BeanUserInfo mUserInfo;

    private void refreshLayoutForPk() {
        adjustGiftLayoutMargins(isPk(buildMicInfoList(roomInfo)));
    }

    private FrameLayout pkContainer;

    /**
     * PK mode moves the PK container down 30dp and lifts the gift layout to a 105dp bottom margin.
     * Otherwise both return to 0 and 20dp. Nothing changes when pkContainer is null.
     */
    private void adjustGiftLayoutMargins(boolean isPk) {
        if (pkContainer != null) {
            if (isPk) {
                RelativeLayout.LayoutParams layoutParams_pk = (RelativeLayout.LayoutParams) pkContainer.getLayoutParams();
                layoutParams_pk.setMargins(0, UIUtil.dip2px(30), 0, 0);
                pkContainer.setLayoutParams(layoutParams_pk);

                RelativeLayout.LayoutParams layoutParams_gift = (RelativeLayout.LayoutParams) mShowGiftLayout.getLayoutParams();
                layoutParams_gift.setMargins(0, 0, 0, UIUtil.dip2px(105));
                mShowGiftLayout.setLayoutParams(layoutParams_gift);
            } else {
                RelativeLayout.LayoutParams layoutParams_pk = (RelativeLayout.LayoutParams) pkContainer.getLayoutParams();
                layoutParams_pk.setMargins(0, 0, 0, UIUtil.dip2px(0));
                pkContainer.setLayoutParams(layoutParams_pk);

                RelativeLayout.LayoutParams layoutParams_gift = (RelativeLayout.LayoutParams) mShowGiftLayout.getLayoutParams();
                layoutParams_gift.setMargins(0, 0, 0, UIUtil.dip2px(20));
                mShowGiftLayout.setLayoutParams(layoutParams_gift);
            }
            LogUtil.i("luojia adjust intoRoom");
            LogUtil.i("luojia adjust gift");
        }
    }

    /**
     * Following the EventBus naming convention, this runs on the main thread, so it can update the
     * views directly.
     */
    public void onEventMainThread(StartLiveEvents.NetStateEvent event) {
        setNetworkState(event.state);
    }

    // 网络状态：1 无网络，2 差，3 一般，其他 良好
    public void setNetworkState(int state) {
        switch (state) {
            // 4 is shown as good, the same as the default branch.
            case 4:
                avatarImage.setImageResource(R.drawable.lf_icon_living_net_fast);
                livingNetStateText.setText("良好");
                break;

            case 3:
                avatarImage.setImageResource(R.drawable.lf_icon_living_net_normal);
                livingNetStateText.setText("一般");
                break;

            case 2:
                avatarImage.setImageResource(R.drawable.lf_icon_living_net_bad);
                livingNetStateText.setText("网络差");
                break;

            case 1:
                avatarImage.setImageResource(R.drawable.lf_icon_living_net_none);
                livingNetStateText.setText("无网络");
                break;

            default:
                avatarImage.setImageResource(R.drawable.lf_icon_living_net_fast);
                livingNetStateText.setText("良好");
                break;
        }

    }

    public void onEvent(ImDownEvents.SendGiftEvent event) {
        LogUtil.i("ShowActorFragment", "SendGiftEvent[]>>>> event args = " + event.args);
        // While the sop-cast info is showing, the gift is neither animated nor posted.
        if (isSopCastInfoShowing()) {
            return;
        }

        GiftMessage gitMessage = new GiftMessage(mUserInfo, event.args, ""
                + roomInfo.anchor.id);

        String priceStr = gitMessage.getBodyValueByKey("i");
        long giftOid = Long.parseLong(gitMessage.getBodyValueByKey("ti"));

        String giftId = gitMessage.getBodyValueByKey("g");
        String giftCount = gitMessage.getBodyValueByKey("q");

        ActorLiveGiftBean giftData = ActorGiftManager.getInstance().getGift(giftId);

        YKLAnimationViewProtocol.AnimationItem animItem = new YKLAnimationViewProtocol.AnimationItem();
        com.alibaba.fastjson.JSONObject giftShowConfig = JSON.parseObject(giftData.showConfig);
        if (giftShowConfig != null) {
            String format = giftShowConfig.getString("format");
            String resId = giftShowConfig.getString("resId");
            // The key holding the resource depends on the format: "mp4gift" reads "verMp4File" and
            // plays unzipped, while every other format reads "url" and is treated as a zip.
            String verMp4FileKey = "mp4gift".equals(format) ? "verMp4File" : "url";
            String verMp4File = giftShowConfig.getString(verMp4FileKey);

            animItem.giftType = YKLAnimationViewProtocol.GiftType.toGiftType(format);
            animItem.data = verMp4File;
            animItem.autoPlay = "0";
            animItem.id = giftId;
            animItem.isZip = !"mp4gift".equals(format);
            HashMap<String, String> properties = new HashMap<>();
            properties.put("comboNum", "" + giftCount);
            properties.put("loop", "1");
            animItem.properties = properties;


            // While an animation is playing, new gifts wait in mGiftAnimationItems, capped at 100;
            // any gift arriving when the list is full gets no animation. When nothing is playing,
            // the gift goes straight to the adapter.
            if (isAnimationPlaying) {
                if (mGiftAnimationItems.size() < 100) {
                    mGiftAnimationItems.add(animItem);
                }
            } else {
                if (animationAdapter != null) {
                    animationAdapter.play(animItem);
                }
            }
        }
        // The gift is posted to the message list even when it has no show config and therefore no
        // animation.
        postGiftMessage(event);
    }

    private void loadAnimationData() {
        INetClient netClient = Dsl.getService(INetClient.class);
        Map<String, String> params = new HashMap<>();
        params.put("sceneId", mRoomId);
        params.put("loginApp", "5001");
        INetRequest request = netClient.createRequestWithMTop("mtop.youku.live.platform.gift.config.get",
                "2.0", params, false, false);

        if (request != null) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    // A failed response or a missing "data" or "giftList" leaves ActorGiftManager
                    // unchanged; nothing is retried.
                    if (response.isSuccess()) {
                        com.alibaba.fastjson.JSONObject resultObject = JSON.parseObject(response.getSource());
                        if (resultObject != null) {
                            com.alibaba.fastjson.JSONObject dataObject = resultObject.getJSONObject("data");
                            if (dataObject != null) {
                                List<ActorLiveGiftBean> mGiftList = JSON.parseArray(dataObject.getString("giftList"), ActorLiveGiftBean.class);
                                if (mGiftList != null) {
                                    // Gifts are keyed by id. Entries that are null or have an
                                    // empty id are skipped, and a duplicate id keeps the last
                                    // entry in the list.
                                    Map<String, ActorLiveGiftBean> maps = new HashMap<>(mGiftList.size());
                                    for (int i = 0; i < mGiftList.size(); i++) {
                                        ActorLiveGiftBean actorLiveGiftBean = mGiftList.get(i);
                                        if (actorLiveGiftBean != null && !TextUtils.isEmpty(actorLiveGiftBean.id)) {
                                            maps.put(actorLiveGiftBean.id, actorLiveGiftBean);
                                        }
                                    }
                                    ActorGiftManager.getInstance().addGifts(maps);
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    private void initAnimationView(View contentView) {
        // mQueue is created only here, so addTask and takeTask need initAnimationView to have run
        // first.
        mQueue = new LinkedList<>();
        int maxSize = UIUtil.getScreenWidth(AppContext.getContext());
        animRootView = (FrameLayout) contentView.findViewById(R.id.anim_root_view);
        // A non-clickable root lets touches fall through to the views underneath unless a child
        // consumes them.
        animRootView.setClickable(false);

        animationAdapter = new YKLAnimationViewAdapter(contentView.getContext());
        // 750 x 1333 is the same 9:16 ratio as the view box below (750 * 16 / 9 ≈ 1333).
        animationAdapter.setSize(750, 1333);
        animRootView.addView(animationAdapter.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        RelativeLayout.LayoutParams animRootLayout = (RelativeLayout.LayoutParams) animRootView.getLayoutParams();
        animRootLayout.width = maxSize;
        // Integer math multiplies before dividing to give a 9:16 box. For example, a 1080 px width
        // gives 1080 * 16 / 9 = 1920 px height.
        animRootLayout.height = maxSize * 16 / 9;
        // The box is pinned to the bottom, so on screens taller than 16:9 the area above it is not
        // covered by gift animations.
        animRootLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        animRootView.setLayoutParams(animRootLayout);

        animationAdapter.setAnimationCallback(new IAnimationCallback() {
            @Override
            public void onAnimationStart() {
                LiveLog.log("ShowActorFragment", "送礼动画开始");
                isAnimationPlaying = true;
            }

            @Override
            public void onAnimationEnd() {
                LiveLog.log("ShowActorFragment", "送礼动画结束");
                isAnimationPlaying = false;
                playNextGiftAnimation();
            }

            @Override
            public void onAnimationCancel() {
                LiveLog.log("ShowActorFragment", "送礼动画退出");
                isAnimationPlaying = false;
                playNextGiftAnimation();
            }

            @Override
            public void onAnimationError(AnimationError animationError) {
                LiveLog.log("ShowActorFragment", "送礼动画错误");
                isAnimationPlaying = false;
                playNextGiftAnimation();
            }
        });
    }

    /**
     * Takes the oldest queued gift first. It is called from every terminal callback (end, cancel,
     * error), so one failing animation does not stall the rest of the list.
     */
    private void playNextGiftAnimation() {
        if (mGiftAnimationItems != null && mGiftAnimationItems.size() > 0 && !isAnimationPlaying) {
            final YKLAnimationViewProtocol.AnimationItem item = mGiftAnimationItems.get(0);
            mGiftAnimationItems.remove(item);
            LiveLog.log("ShowActorFragment", "礼物队列：" + mGiftAnimationItems.size() + " 要播放的礼物： " + item.toString());
            if (animationAdapter != null) {
                // Each queued gift starts 300 ms after the previous animation ends, cancels or
                // fails, so consecutive gifts are not played back to back.
                animRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveLog.log("ShowActorFragment", "礼物队列post播放开始：" + item.toString());
                        animationAdapter.play(item);
                    }
                }, 300);
            }
        }
    }

    private void initPlayer() {
        // The controller is created only once; later calls keep the existing instance.
        if (mPlayerController == null) {
            mPlayerController = new com.ss.ugc.android.alpha_player.a.c(getContext(),
                    getActivity(), AlphaVideoViewType.GL_TEXTURE_VIEW, new com.ss.ugc.android.alpha_player.player.b());
            mPlayerController.a(mPlayerAction);
        }
    }


    /**
     * Ends the current entrance effect and immediately tries the next queued sender.
     */
    public void onEnd() {
        isRunning = false;
        takeTask();
    }

    public void onEventMainThread(ImDownEvents.EnterMessageEvent eventArgs) {
        LogUtil.i("ShowActorFragment", "<<<<<<<<<EnterMessage = " + eventArgs.args);
        processEnterMsg(eventArgs.args);
    }

    public void processEnterMsg(String json) {
        LogUtil.e("ShowActorFragment", "<<<<<<<<<EnterMessage ：json = " + json);

        // An empty or null payload is ignored before any parsing.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        EnterMessage enterMessage = new EnterMessage(json);

        int guardId = getGuardId(json);
        int userLevel = NumberUtil.parse2Int(enterMessage.getBodyValueByKey("l"));
        int nobleLevel = NumberUtil.parse2Int(enterMessage.getBodyValueByKey("nl"));

        LogUtil.e("ShowActorFragment", "<<<<<<<<<EnterMessage ：level = " + userLevel + "，guardId = " + guardId);

        // Only senders with user level 10 or higher, a guard id other than -1, or a noble level
        // above 0 get an entrance effect. Other entries are ignored here.
        if (userLevel >= 10 || guardId != -1 || nobleLevel > 0) {

            String uid = enterMessage.getBodyValueByKey("i");
            String name = enterMessage.getBodyValueByKey("n");
            String face = enterMessage.getBodyValueByKey("f");
            String effectID = enterMessage.getBodyValueByKey("ei");

            SenderInfo senderInfo = new SenderInfo();
            senderInfo.userName = getSpanString(guardId, userLevel, name);
            senderInfo.name = name;
            senderInfo.faceUrl = face;
            senderInfo.effectID = effectID;
            senderInfo.uid = uid;
            addTask(senderInfo);
        }
    }

    public void addTask(SenderInfo senderInfo) {
        LogUtil.d("ShowActorFragment", "addTask");
        mQueue.offer(senderInfo);

        if (!TextUtils.isEmpty(senderInfo.effectID)) {
            // enterEffectNum counts queued senders that have an effect id. It goes up here and
            // down in takeTask when such a sender is polled, so it stays equal to the
            // effect-bearing entries still in mQueue.
            enterEffectNum++;
        }
        takeTask();
    }

    public void takeTask() {
        LogUtil.d("ShowActorFragment", "start takeTask");
        // Only one entrance effect runs at a time. isRunning is cleared by onEnd or by an early
        // exit in playEffect, and the next queued sender is taken only after that.
        if (!isRunning && !isEffectPlaying && !mQueue.isEmpty()) {
            LogUtil.d("ShowActorFragment", "takeTask");
            SenderInfo poll = mQueue.poll();

            if (!TextUtils.isEmpty(poll.effectID)) {
                enterEffectNum--;
            }

            playEffect(poll);
        }
    }

    private SenderInfo currentShow;
    private Gifts.BeanShowResources mCurShowResource;

    /**
     * isRunning is set before any check, and every path that does not start playback resets it to
     * false.
     */
    public void playEffect(SenderInfo senderInfo) {
        isRunning = true;
        mIsBigEffect = true;
        currentShow = senderInfo;

        Gifts.BeanShowResources showResource = Gifts.getInstance().getShowResource(
                senderInfo.effectID);
        mCurShowResource = showResource;

        // A resource without both a back URL and an MP4 URL cannot play, so this sender is
        // dropped.
        if (showResource == null || TextUtils.isEmpty(showResource.getBackUrl())
                || TextUtils.isEmpty(showResource.getMp4Url())) {
            isRunning = false;
            return;
        }

        if (canPlayEffect(senderInfo)) {
            if (mIsBigEffect) {
                LogUtil.d("ShowActorFragment", "start mp4 anim");
                mIsBigEffect = true;
                playByUrl(showResource.getMp4Url());
            } else {
                isRunning = false;
            }
        } else {
            isRunning = false;
        }
    }

    /**
     * userName holds the styled span built by getSpanString, while name is the plain name from the
     * message.
     */
    public static class SenderInfo{
        public String faceUrl;
        public String name;
        public CharSequence userName;
        public String effectID;
        public String uid;
    }
}
