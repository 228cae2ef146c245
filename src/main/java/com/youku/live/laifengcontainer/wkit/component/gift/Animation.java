/*
 * Hosts a live room's full-screen animation layers as a Weex component: one FrameLayout stacks
 * seven FrameAnimatorView layers above a lottery-result container. After the host view and the big
 * gift controller are built, the component registers with the widget engine for eleven data paths
 * and with the event bus for gift events. onDataChanged routes each path to a play, stop, reset or
 * visibility step. Room info binds the controller to the anchor and creates the snowball helper.
 * The box and smoke layers report back through engine data paths, and destroy undoes the
 * registrations before it releases the controller.
 */
package com.youku.live.laifengcontainer.wkit.component.gift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.animationview.AnimationImageView;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BigGiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.dago.widgetlib.interactive.gift.lottery.MineLotteryViewController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.bean.Pk.AnimModel;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.component.common.utils.StatusBarUtil;
import com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod.BigGiftBean;
import com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod.WebpAnimBean;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkMsg;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.SnowballHelper;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.Map;

/**
 * @Description: 动画组件，主要承载动画效果
 */
public class Animation extends ProxyWXComponent<FrameLayout> implements IDataHandler {

    private static final String TAG = "Animation";

    //每个效果都使用单独的view
    FrameAnimatorView mFrameAnimatorView;
    /**
     * Handed to the controller as the view for non-gift animations; it gets a 4:3 frame just below
     * the top area in initAnimParams.
     */
    FrameAnimatorView mNotGiftAnimatorView;
    /**
     * The two snowball layers each cover half the screen width and are handed together to
     * SnowballHelper.
     */
    FrameAnimatorView mSnowballLeftView;
    FrameAnimatorView mSnowballRightView;
    /**
     * Layer for the PK delay-timer animation; cleared by the DATA_GARBETO_ANIM_DELAYR_STOP path
     * and by reset.
     */
    FrameAnimatorView mDelayTimeView;
    /**
     * Layer for the treasure box animation; its listener reports start and end back through the
     * engine.
     */
    FrameAnimatorView mTreasureBoxView;

    /**
     * Cleared only by the smoke stop path; reset leaves this layer as it is.
     */
    FrameAnimatorView mSmokeBomView;

    /**
     * 是否播放动画
     */
    boolean mIsPlayAnimation;

    //中奖信息的容器
    LinearLayout mRoomLotteryContainer;

    /**
     * Set only when room info arrives as LaifengRoomInfoData; both gift event handlers return
     * early while it is null.
     */
    private LaifengRoomInfoData mGarbetoRoomInfo;

    /**
     * Stays 0 until room info arrives. It filters out big gift messages from this room, and a
     * SnowballHelper is created only when it is nonzero.
     */
    private long mRoomId;

    /**
     * 礼物动画的控制器
     */
    BigGiftEffectControllerExt mBigGiftEffectController;

    /**
     * 中奖信息的控制器
     */
    MineLotteryViewController mMineLotteryViewController;

    /**
     * Null until room info with a nonzero room id arrives, so egg play and stop do nothing before
     * then; each new room info replaces it.
     */
    private SnowballHelper mSnowballHelper;

    /**
     * Views and controllers aren't made here; they are created later in initComponentHostView.
     */
    public Animation(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public Animation(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Subscribes this component to every path that onDataChanged handles; if no engine is found,
     * nothing is registered and no data ever arrives. The list must stay in step with
     * releaseWithLiveSDK.
     */
    private void initWithLiveSDK() {
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if(widgetEngineInstance != null){
            widgetEngineInstance.addDataHandler("dagoLiveIdProp",this);
            widgetEngineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo",this);
            widgetEngineInstance.addDataHandler("DATA_TMP_PLAY_WEBP_ANIM",this);
            widgetEngineInstance.addDataHandler("DATA_TMP_SHOW_BIG_GIFT",this);
            widgetEngineInstance.addDataHandler("OrientationChange",this);
            widgetEngineInstance.addDataHandler("DATA_LAFENG_PK_ANIM",this);
            widgetEngineInstance.addDataHandler("DATA_GARBETO_ANIM_EGG",this);
            widgetEngineInstance.addDataHandler("DATA_GARBETO_ANIM_DELAYR_STOP",this);
            widgetEngineInstance.addDataHandler("DATA_GARBETO_ANIM_EGG_STOP",this);
            widgetEngineInstance.addDataHandler("DATA_GARBETO_ANIM_SMOKE",this);
            widgetEngineInstance.addDataHandler("DATA_KEY_GARBETO_ROOM_SHOW_COVER",this);
        }
    }

    /**
     * Removes the same eleven paths that initWithLiveSDK added, so the engine stops calling back
     * into a destroyed component.
     */
    private void releaseWithLiveSDK() {
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if(widgetEngineInstance != null){
            widgetEngineInstance.removeDataHandler("dagoLiveIdProp",this);
            widgetEngineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo",this);
            widgetEngineInstance.removeDataHandler("DATA_TMP_PLAY_WEBP_ANIM",this);
            widgetEngineInstance.removeDataHandler("DATA_TMP_SHOW_BIG_GIFT",this);
            widgetEngineInstance.removeDataHandler("OrientationChange",this);
            widgetEngineInstance.removeDataHandler("DATA_LAFENG_PK_ANIM",this);
            widgetEngineInstance.removeDataHandler("DATA_GARBETO_ANIM_EGG",this);
            widgetEngineInstance.removeDataHandler("DATA_GARBETO_ANIM_DELAYR_STOP",this);
            widgetEngineInstance.removeDataHandler("DATA_GARBETO_ANIM_EGG_STOP",this);
            widgetEngineInstance.removeDataHandler("DATA_GARBETO_ANIM_SMOKE",this);
            widgetEngineInstance.removeDataHandler("DATA_KEY_GARBETO_ROOM_SHOW_COVER",this);
        }
    }

    @Override
    public void onDataChanged(String path, Object data, Object event) {
        // Room info can come in two types; only LaifengRoomInfoData is stored in mGarbetoRoomInfo,
        // so with ActorRoomInfo the gift events stay ignored.
        if("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(path)){
            if(data instanceof LaifengRoomInfoData)
                onChangeRoomEnd((LaifengRoomInfoData) data);
            else if(data instanceof ActorRoomInfo)
                initWithRoomInfo((ActorRoomInfo) data);
        }else if("dagoLiveIdProp".equals(path)){
            // A new live id clears running animations and queued messages before the new room's
            // info arrives.
            if(data instanceof String)
                onChangeRoomBegin((String) data);
        }else if("DATA_LAFENG_PK_ANIM".equals(path)){
            if(data instanceof AnimModel)
                playPkAnim((AnimModel)data);
        }else if("DATA_GARBETO_ANIM_EGG".equals(path)){
            if(data instanceof PkMsg)
                playEggAnim((PkMsg)data);
        }else if("DATA_GARBETO_ANIM_DELAYR_STOP".equals(path)){
            stopDelayerAnim();
        }else if("DATA_GARBETO_ANIM_EGG_STOP".equals(path)){
            stopEggAnim();
        }else if("DATA_GARBETO_ANIM_SMOKE".equals(path)){
            // sendSmokeBomAnimEndMsg writes to this same path when smoke playback ends.
            stopSmokeBomAnim();
        }else if("DATA_TMP_PLAY_WEBP_ANIM".equals(path)){
            if(data instanceof WebpAnimBean)
                playWith((WebpAnimBean) data);
        }else if("DATA_TMP_SHOW_BIG_GIFT".equals(path)){
            if(data instanceof BigGiftBean)
                playWith((BigGiftBean) data);
        }else if("OrientationChange".equals(path)){
            if(data instanceof Map)
                onOrientationChanged((Map<String, Object>) data);
        }else if ("DATA_KEY_GARBETO_ROOM_SHOW_COVER".equals(path)) {
            // The string "1" means the cover is shown: the layers are hidden and cleared. Any
            // other value, null included, makes them visible again.
            if(data instanceof String && "1".equals(data)){
                hideAnimView();
                reset();
            }else{
                showAnimView();
            }
        }
    }

    /**
     * The uid isn't used; any room change just clears the current animations.
     */
    private void onChangeRoomBegin(String uid){
        reset();
    }

    /**
     * Stores the info first so the gift event handlers can read the anchor, then binds the
     * controller.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData data){
        mGarbetoRoomInfo = data;
        initWithRoomInfo(data);
    }

    /**
     * Maps the two portrait names to portrait and the three landscape names to landscape; other
     * values, non-strings or a null map leave the screen state unchanged.
     */
    private void onOrientationChanged(Map<String, Object> params){
        if(params != null){
            Object orientation = params.get("orientation");
            if(orientation instanceof String){
                String _orientation = (String) orientation;
                if("portrait".equals(_orientation)){
                    onPortrait();
                }else if("portraitUpsideDown".equals(_orientation)){
                    onPortrait();
                }else if("landscape".equals(_orientation)){
                    onLandscape();
                }else if("landscapeRight".equals(_orientation)){
                    onLandscape();
                }else if("landscapeLeft".equals(_orientation)){
                    onLandscape();
                }
            }
        }
    }

    /**
     * false tells the controller that the screen is portrait.
     */
    private void onPortrait(){
        if(mBigGiftEffectController != null){
            mBigGiftEffectController.setScreenState(false);
        }
    }

    /**
     * true tells the controller that the screen is landscape.
     */
    private void onLandscape(){
        if(mBigGiftEffectController != null){
            mBigGiftEffectController.setScreenState(true);
        }
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        // The setting is read once, when the view is built; later changes don't reach this
        // component.
        mIsPlayAnimation = CommonSettingRecode.getInstance().isPlayAnimation();
        mFrameAnimatorView = new FrameAnimatorView(context);
        mNotGiftAnimatorView = new FrameAnimatorView(context);
        mSnowballLeftView = new FrameAnimatorView(context);
        mSnowballRightView = new FrameAnimatorView(context);
        mDelayTimeView = new FrameAnimatorView(context);
        mTreasureBoxView = new FrameAnimatorView(context);
        mSmokeBomView = new FrameAnimatorView(context);
        mRoomLotteryContainer = new LinearLayout(context);

        // Order of addView sets z-order: the lottery container is at the bottom and the smoke
        // layer on top. mFrameAnimatorView and the container keep FrameLayout's default
        // match-parent params.
        frameLayout.addView(mRoomLotteryContainer);
        frameLayout.addView(mFrameAnimatorView);
        frameLayout.addView(mNotGiftAnimatorView);
        frameLayout.addView(mDelayTimeView);
        frameLayout.addView(mTreasureBoxView);
        frameLayout.addView(mSnowballLeftView);
        frameLayout.addView(mSnowballRightView);
        frameLayout.addView(mSmokeBomView);

        // The main gift layer must be set before init() so the controller has a view to draw on.
        mBigGiftEffectController = new BigGiftEffectControllerExt(getContext());

        mBigGiftEffectController.setmFrameAnimatorView(mFrameAnimatorView);

        if (!mIsPlayAnimation) { //不播放动画时清空待展示的消息
            mBigGiftEffectController.clearShowMessage();
        }

        mBigGiftEffectController.setNotGiftFrameAnimatorView(mNotGiftAnimatorView); //设置非礼物动画的view
        mBigGiftEffectController.setIsAnimation(mIsPlayAnimation);
        mBigGiftEffectController.init();

        mMineLotteryViewController = new MineLotteryViewController(getContext(), mRoomLotteryContainer); //用户中奖

        // Runs after the controller exists because data handlers and events call into it straight
        // away.
        init();
        initAnimParams();

        return frameLayout;
    }

    /**
     * Registers this component as an engine data handler and an event bus subscriber; destroy
     * undoes both.
     */
    private void init(){
        initWithLiveSDK();
        EventBusHelper.register(this);
    }

    /**
     * Builds a GiftMessage from the current user, the event args and the anchor id, and hands it
     * to the lottery view only when its "r" value is above 0. A value that isn't a decimal integer
     * makes Integer.valueOf throw NumberFormatException.
     */
    public void onEvent(final ImDownEvents.SendGiftEvent event) {
        // Without a room or anchor there is no anchor id to build the message with.
        if (mGarbetoRoomInfo == null || mGarbetoRoomInfo.anchor == null) {
            return;
        }
        BeanUserInfo beanUserInfo = UserInfo.getInstance().getUserInfo();
        GiftMessage giftMessage = new GiftMessage(beanUserInfo, event.args, "" + mGarbetoRoomInfo.anchor.id);
        if (Integer.valueOf(giftMessage.getBodyValueByKey("r")) > 0) {//中奖
            if (null != mMineLotteryViewController) {
                mMineLotteryViewController.addGiftMessage(giftMessage);
            }
        }
    }

    /**
     * Same flow as the single gift event, using the multi-send response args.
     */
    public void onEvent(final ImDownEvents.MultiSendGift event) {
        if (mGarbetoRoomInfo == null) {
            return;
        }
        BeanUserInfo beanUserInfo = UserInfo.getInstance().getUserInfo();
        GiftMessage giftMessage = new GiftMessage(beanUserInfo, event.responseArgs, "" + mGarbetoRoomInfo.anchor.id);
        if (Integer.valueOf(giftMessage.getBodyValueByKey("r")) > 0) {//中奖
            if (null != mMineLotteryViewController) {
                mMineLotteryViewController.addGiftMessage(giftMessage);
            }
        }
    }

    /**
     * 收到非本房间的大礼物消息时展示中奖信息
     *
     * @param bigGiftMessage
     */
    public void onEventMainThread(final ImDownEvents.SendBigGiftEvent bigGiftMessage) {
        // Logs each big gift event before it is parsed.
        LogUtil.i(TAG, "<<<<<<<<<SendBigGiftEvent--event args = " + bigGiftMessage.args);
        BigGiftMessage message = new BigGiftMessage(bigGiftMessage.args);
        // The parsed Long is unboxed and compared by value; messages from the current room are
        // skipped. While mRoomId is still 0, every message with a nonzero "rm" goes to the lottery
        // view.
        if (Long.valueOf(message.getBodyValueByKey("rm")) != mRoomId) {
            if (null != mMineLotteryViewController) {
                mMineLotteryViewController.addBigGiftMessage(message);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseWithLiveSDK();
        EventBusHelper.unregister(this);
        reset();
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.release();
            mBigGiftEffectController = null;
        }
    }

    /**
     * Plays a WebP animation on the view carried in the bean, keyed by its gift id.
     */
    private void playWith(WebpAnimBean data){
        if(mBigGiftEffectController != null)
            mBigGiftEffectController.playWebPAnim(data.animView,data.giftId);
    }

    /**
     * Passes gift id, count and first-time flag to the controller's big gift display.
     */
    private void playWith(BigGiftBean data){
        if(mBigGiftEffectController != null)
            mBigGiftEffectController.showBigGift(data.giftId,data.giftCount,data.isFirst);
    }

    /**
     * Returns when the info or its room is missing; the parameter shadows the field of the same
     * name. The snowball helper needs a nonzero room id and both snowball views, and binding needs
     * an anchor id.
     */
    private void initWithRoomInfo(LaifengRoomInfoData mGarbetoRoomInfo){
        if(mGarbetoRoomInfo == null || (mGarbetoRoomInfo != null && mGarbetoRoomInfo.room == null)){
            return;
        }
        mRoomId = mGarbetoRoomInfo.room.id;

        if(mRoomId != 0 && mBigGiftEffectController != null && mSnowballLeftView != null && mSnowballRightView != null){
            mSnowballHelper = new SnowballHelper(mBigGiftEffectController,mRoomId,mSnowballLeftView,mSnowballRightView);
        }

        if(mBigGiftEffectController != null && mGarbetoRoomInfo != null && mGarbetoRoomInfo.anchor != null && mGarbetoRoomInfo.anchor.id != null)
            mBigGiftEffectController.bind(String.valueOf(mGarbetoRoomInfo.anchor.id));
    }

    /**
     * Sets the room id and binds the anchor but creates no SnowballHelper, so egg animations need
     * an earlier LaifengRoomInfoData.
     */
    private void initWithRoomInfo(ActorRoomInfo room){
        mRoomId = room.room.id;
        if(mBigGiftEffectController != null && room != null && room.anchor != null){
            mBigGiftEffectController.bind(String.valueOf(room.anchor.id));
        }
    }

    /**
     * 设置动画的容器-- y轴的距离
     */
    private void initAnimParams() {
        int screenWidth = UIUtil.getScreenWidth(getContext());
        // The animation frame keeps a 4:3 ratio of the screen width.
        int frameHeight = (int) (screenWidth * 3.0f / 4.0f);//放宝箱动画的高度
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());//获取statusBar高度

        int margin = UIUtil.dip2px(95);
        int topbarHeight = statusBarHeight + margin + 0;//上方区域高度

        // Snowball layers are 20 dp taller than the frame and start 20 dp higher, so they extend
        // above it.
        int snowBallHeight = frameHeight + UIUtil.dip2px(20);

        FrameLayout.LayoutParams notGiftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, frameHeight);
        notGiftParams.setMargins(0, topbarHeight, 0, 0);

        FrameLayout.LayoutParams snowballLeftParams = new FrameLayout.LayoutParams(screenWidth/2, snowBallHeight);
        snowballLeftParams.setMargins(0, topbarHeight - UIUtil.dip2px(20), 0, 0);

        FrameLayout.LayoutParams snowballRightParam = new FrameLayout.LayoutParams(screenWidth/2, snowBallHeight);
        // The left margin of half the width places the right snowball layer beside the left one.
        snowballRightParam.setMargins(screenWidth/2, topbarHeight - UIUtil.dip2px(20), 0, 0);

        FrameLayout.LayoutParams treasureParams = new FrameLayout.LayoutParams(UIUtil.dip2px(110),UIUtil.dip2px(110));
        treasureParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The 110 dp box overlaps the frame's bottom edge by 44 dp.
        treasureParams.setMargins(0, topbarHeight + frameHeight - UIUtil.dip2px(44), 0, 0);

        FrameLayout.LayoutParams delayerParams = new FrameLayout.LayoutParams(UIUtil.dip2px(140),UIUtil.dip2px(140));
        delayerParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Centers the 140 dp delayer on the frame's vertical midline: half the frame height minus
        // half of 140 dp.
        delayerParams.setMargins(0, topbarHeight + frameHeight/2 - UIUtil.dip2px(70), 0, 0);

        FrameLayout.LayoutParams eggLeftParams = new FrameLayout.LayoutParams(UIUtil.dip2px(170),UIUtil.dip2px(100));
        eggLeftParams.gravity = Gravity.LEFT;
        eggLeftParams.setMargins(UIUtil.dip2px(6), topbarHeight + frameHeight + UIUtil.dip2px(-10), 0, 0);

        FrameLayout.LayoutParams eggRightParams = new FrameLayout.LayoutParams(UIUtil.dip2px(170),UIUtil.dip2px(100));
        eggRightParams.gravity = Gravity.RIGHT;
        eggRightParams.setMargins(0, topbarHeight + frameHeight + UIUtil.dip2px(-10), UIUtil.dip2px(6), 0);

        FrameLayout.LayoutParams eggLeftParams2 = new FrameLayout.LayoutParams(UIUtil.dip2px(170),UIUtil.dip2px(100));
        eggLeftParams2.gravity = Gravity.LEFT;
        eggLeftParams2.setMargins(UIUtil.dip2px(6), topbarHeight + frameHeight + UIUtil.dip2px(-10) - UIUtil.dip2px(13), 0, 0);

        FrameLayout.LayoutParams eggRightParams2 = new FrameLayout.LayoutParams(UIUtil.dip2px(170),UIUtil.dip2px(100));
        eggRightParams2.gravity = Gravity.RIGHT;
        eggRightParams2.setMargins(0, topbarHeight + frameHeight + UIUtil.dip2px(-10) - UIUtil.dip2px(13), UIUtil.dip2px(6), 0);

        FrameLayout.LayoutParams smokeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UIUtil.dip2px(146));
        // The 146 dp smoke band starts 70 dp above the frame's bottom edge.
        smokeParams.setMargins(0, topbarHeight + frameHeight -UIUtil.dip2px(70), 0, 0);

        // Only these five layers get explicit params; the main gift layer and the lottery
        // container keep their defaults.
        mNotGiftAnimatorView.setLayoutParams(notGiftParams);
        mSnowballLeftView.setLayoutParams(snowballLeftParams);
        mSnowballRightView.setLayoutParams(snowballRightParam);
        mTreasureBoxView.setLayoutParams(treasureParams);
        mDelayTimeView.setLayoutParams(delayerParams);

        mSmokeBomView.setLayoutParams(smokeParams);
    }

    /**
     * Routes by animType; unknown types do nothing. The two views carried in the model are used
     * only by the panel type.
     */
    private void playPkAnim(AnimModel data){
        if(data == null){
            return;
        }
        String animType = data.animType;
        String animCode = data.animCode;
        AnimationImageView animView = data.animView;
        ImageView normalView = data.normalView;
        if(animType.equals("DATA_LAIFEN_ANIM_DELAYR")){
            playPkDelayerAnim(animCode);
        }else if(animType.equals("DATA_GARBETO_ANIM_SMOKE")){
            playPkSmokeAnim(animCode);
        }else if(animType.equals("DATA_GARBETO_ANIM_BOX")){
            playPkBoxAnim(animCode);
        }else if(animType.equals("DATA_GARBETO_PK_COMMON_ANIM")){
            playCommonAnim(animCode);
        }else if(animType.equals("DATA_GARBETO_PK_PANEL_ANIM")){
            playPanelAnim(animView,normalView,animCode);
        }
    }

    /**
     * Plays the code on the delay-timer layer, which stays until the delayer stop path or reset
     * clears it.
     */
    private void playPkDelayerAnim(String animCode){
        mBigGiftEffectController.playNotGiftAnim(mDelayTimeView,animCode);
    }

    private void playPkSmokeAnim(String animCode){
        // The listener is set anew on every play, replacing the previous one. The end of the
        // animation is reported under the same "DATA_GARBETO_ANIM_SMOKE" path that stops the
        // smoke.
        mSmokeBomView.setOnFrameAnimViewListener(new FrameAnimatorView.FrameAnimViewListener() {
            @Override
            public void OnStart() {
            }
            @Override
            public void OnEnd() {
                sendSmokeBomAnimEndMsg();
            }
        });
        mBigGiftEffectController.playNotGiftAnim(mSmokeBomView,animCode);
    }

    /**
     * Start and end are pushed to the engine as DATA_GARBETO_BOX_ANIM_START and
     * DATA_GARBETO_BOX_ANIM_END so other widgets can follow the box animation.
     */
    private void playPkBoxAnim(String animCode) {
        mTreasureBoxView.setOnFrameAnimViewListener(new FrameAnimatorView.FrameAnimViewListener() {
            @Override
            public void OnStart() {
                sendBoxAnimStartMsg();
            }

            @Override
            public void OnEnd() {
                sendBoxAnimEndMsg();
            }
        });
        mBigGiftEffectController.playNotGiftAnim(mTreasureBoxView,animCode);
        // Logs each box unlock code that is played.
        LogUtil.i(TAG,"PK通知：宝箱解锁" + animCode);
    }

    /**
     * Eggs are queued through SnowballHelper; nothing happens before a nonzero room id has created
     * it.
     */
    private void playEggAnim(PkMsg data){
        if(mSnowballHelper != null)
            mSnowballHelper.addStinkyEgg(data);
    }

    /**
     * No target view is passed; the controller picks where this animation plays.
     */
    private void playCommonAnim(String animCode){
        mBigGiftEffectController.playNotGiftAnim(animCode);
    }

    /**
     * The two steps run independently: the box state is set whenever normalView exists, and the
     * animation also needs a view and a non-empty code.
     */
    private void playPanelAnim(AnimationImageView animView, ImageView normalView, String animCode){
        if(normalView != null){
            mBigGiftEffectController.setTreasureBoxState(normalView);
        }

        if(animView != null && !TextUtils.isEmpty(animCode)){
            mBigGiftEffectController.playWebPAnim(animView,animCode);
        }
    }

    /**
     * Notifies the engine, with a null payload, that the box animation has started; nothing is
     * sent if no engine is found.
     */
    private void sendBoxAnimStartMsg(){
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if(widgetEngineInstance != null){
            widgetEngineInstance.putData("DATA_GARBETO_BOX_ANIM_START",null);
        }
    }

    /**
     * Sends the box end notice with a null payload; nothing is sent without an engine.
     */
    private void sendBoxAnimEndMsg(){
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if(widgetEngineInstance != null){
            widgetEngineInstance.putData("DATA_GARBETO_BOX_ANIM_END",null);
        }
    }

    /**
     * Reports the end of the smoke animation on DATA_GARBETO_ANIM_SMOKE, the path onDataChanged
     * handles as the smoke stop.
     */
    private void sendSmokeBomAnimEndMsg(){
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if(widgetEngineInstance != null){
            widgetEngineInstance.putData("DATA_GARBETO_ANIM_SMOKE",null);
        }
    }

    /**
     * Clears the delay-timer layer; the null check covers calls made before the host view exists.
     */
    private void stopDelayerAnim() {
        if(mDelayTimeView != null)
            mDelayTimeView.clearViews();
    }

    /**
     * Clears queued and showing eggs through the helper, if one exists.
     */
    private void stopEggAnim(){
        if(mSnowballHelper != null)
            mSnowballHelper.clear();
    }

    /**
     * Clears the smoke layer, the only place this layer is emptied.
     */
    private void stopSmokeBomAnim(){
        if(mSmokeBomView != null)
            mSmokeBomView.clearViews();
    }

    /**
     * Drops the controller's current frame and queued messages and clears the delayer, box and
     * snowball layers; the smoke layer and the lottery container are untouched. It runs on a room
     * change, when the cover is shown and in destroy.
     */
    private void reset(){
        if(mBigGiftEffectController != null){
            mBigGiftEffectController.removeFrameAnimatorView();
            mBigGiftEffectController.clearShowMessage();
        }
        if(mDelayTimeView != null){
            mDelayTimeView.clearViews();
        }
        if(mTreasureBoxView != null){
            mTreasureBoxView.clearViews();
        }
        if(mSnowballLeftView != null){
            mSnowballLeftView.clearViews();
        }
        if(mSnowballRightView != null){
            mSnowballRightView.clearViews();
        }
    }

    /**
     * GONE hides the host and its space in layout; the cover handler follows it with reset.
     */
    private void hideAnimView(){
        if(getHostView() != null)
            getHostView().setVisibility(View.GONE);
    }

    /**
     * Makes the host visible again for any cover value other than "1".
     */
    private void showAnimView(){
        if(getHostView() != null)
            getHostView().setVisibility(View.VISIBLE);
    }
}
