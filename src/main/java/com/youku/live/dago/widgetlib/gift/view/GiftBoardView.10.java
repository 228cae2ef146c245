package com.youku.live.dago.widgetlib.gift.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.ParseUtils;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.behavior.GiftPanelBehaviorUtil;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftGuideManager;
import com.youku.live.dago.widgetlib.interactive.gift.level.UserLevelnfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.view.CombFloatingView;
import com.youku.live.dago.widgetlib.interactive.gift.view.CombGiftView;
import com.youku.live.dago.widgetlib.interactive.gift.view.CombWaveView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftNumSelectView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftStateLayout;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFPropViewCreator;
import com.youku.live.dago.widgetlib.interactive.gift.view.Particle.ParticleSystem;
import com.youku.live.dago.widgetlib.interactive.gift.view.ParticleSendGiftButton;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.Floating;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.FloatingBuilder;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.effect.CombSendFloatingTransition;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import com.youku.live.dago.widgetlib.interactive.utils.VibrateUtil;
import com.youku.live.dago.widgetlib.util.OrangeUtil;
import com.youku.live.dago.widgetlib.util.ToastUtil;
import com.youku.live.dago.widgetlib.util.UIUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Random;

/**
 * 类介绍：礼物面板容器
 */
public class GiftBoardView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {
    private static transient /* synthetic */ IpChange $ipChange;

    public enum GiftBoardFrom {LIVEROOM, GAME}

    private MultiTargetListView mMultiTargetLayout;
    private boolean mHasStarGift;
    private View mParticlePoint;
    private ParticleSendGiftButton mSendGiftButton;
    private LinearLayout mGiftShowLayout;
    private GiftStateLayout mGiftStateLayout;
    private boolean mShowTargetDetails;
    private LinearLayout mGestureIndicatorContainer;
    private CombWaveView mCombWaveView;
    private Floating mFloating;
    private CombFloatingView mCombFloatingView;
    private View mShotPoint;
    private GiftNumSelectView mGiftNumSelectView;

    private GiftInfoBean mSelectedGiftInfoBean;
    private String mLastSelectedPid;
    private String mTabLastName;
    private BoardCallback boardState;

    /**
     * Read only by UTSendCount, where it is reported as "isNew".
     */
    private int isNewComb = 0;
    private int roomType;
    private String mScreenId;
    private String mRoomId;
    private boolean isOldSend, mIsLandscape;

    private boolean isComboSend;
    private boolean isShowCombo;
    private boolean isFirstSend;
    private Context mContext;
    private GiftGuideManager mGiftGuideManager;

    private LFPropViewCreator mPropViewCreator;

    /**
     * 全部赠送数量
     */
    private long allSendNum;
    /**
     * 全部连击的赠送数量
     */
    private long allCombNum;
    /**
     * 每句的连击占比
     */
    private String combRatio;
    /**
     * 最大连击数
     */
    private long maxCombNum;
    /**
     * Defaults to 0 until setGiftFloatingEndXY is called.
     */
    private int y; //送礼物飞出点
    private String mCurrentGroupId;

    //礼物单击时，执行底部送礼物按钮的点击
    @Override
    public void onCombSend(int ratio) {
        // When a patch registered for this id is present, the call is forwarded to it and the body
        // below is skipped. Every method here follows the same pattern.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34912")) {
            ipChange.ipc$dispatch("34912", new Object[]{this, Integer.valueOf(ratio)});
            return;
        }
        if (mSelectedGiftInfoBean == null) {
            return;
        }

        //屏蔽游戏中涂鸦礼物
        if (mSelectedGiftInfoBean.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI) && isGameMode()) {
            ToastUtil.showCenter(mContext, "游戏模式下暂时不支持~");
            return;
        }

        //综艺送星星功能
        if (mSelectedGiftInfoBean.girdViewType == 1) {
            MyLog.i("devlog-star", "//送星星 ");
            sendStar();
            return;
        }

        MyLog.i("devlog-star", "GiftInfoBean send ");
        //判断是否可以连击，isComboSend-送礼的连击状态
        if (checkCost() == false) {
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            isComboSend = true;
            if (isOldSend) {
                mSendGiftButton.oldStartShowProgress();
            } else {
                //连击开始，触发礼物飘窗进行展示效果
                if (mCombFloatingView != null) {
                    mCombFloatingView.startFloatingAnim(ratio);
                }
                if (getHandler() != null) {
                    // getHandler is null while the view is detached. The ring, particles and icon
                    // flight are then skipped, but vibration, counting and tracking still run.
                    // When posted, they run 100 ms after the floating animation starts.
                    getHandler().postDelayed(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35311")) {
                                ipChange.ipc$dispatch("35311", new Object[]{this});
                                return;
                            }
                            //连击开始，触发指环特效以及粒子效果展示
                            if (mCombWaveView != null) {
                                mCombWaveView.start();
                            }
                            startBomShot();
                            //连击开始，触发礼物从看着移动到送礼按钮上
                            startGiftIconFloating();
                            if (mCombWaveView != null) {
                                mCombWaveView.stop();
                            }
                        }
                    }, 100);
                }
                VibrateUtil.vSimple(mContext, 50);
            }
            // Counted only on the affordable path; the totals are reported and reset by
            // UTSendCount.
            calculateSendNum(ratio);
            //送礼物时的埋点
            GiftUTUtils.comboClickMultiTarget(mCurrentGroupId, mSelectedGiftInfoBean, mMultiTargetLayout.getTargetInfos());
        }
        // sendGift runs on every path that reaches here, including when checkCost returned true.
        // Only the combo effects, vibration, counting and tracking above depend on the cost check.
        sendGift();
    }

    /**
     * 判断是否可以连击
     */
    @Override
    public boolean checkCost() {
        // Returns true when the gift can NOT be afforded or nothing is selected, and false when it
        // can. It also toggles the send button, so mSendGiftButton must be non-null. Callers run
        // the combo effects only on false.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34918")) {
            return ((Boolean) ipChange.ipc$dispatch("34918", new Object[]{this})).booleanValue();
        }
        boolean isOver = false;
        if (mSelectedGiftInfoBean != null && mGiftStateLayout != null) {
            long myCoins = mGiftStateLayout.getCoins();//获取当前账户的优币数量
            // Total price is the unit price parsed from the bean's coins string times the selected
            // count. For example, coins "10" with count 5 costs 50; with 40 coins on hand this
            // returns true.
            long cost = ParseUtils.parse2Long(mSelectedGiftInfoBean.coins) * mGiftStateLayout.getTvNum();//获取单个礼物数量的优币数量
            if (cost > myCoins) {
                showDialogCharge();
                mSendGiftButton.setSendVisibility(false);
                isOver = true;
            } else {
                mSendGiftButton.setSendVisibility(true);
            }
        } else {
            mSendGiftButton.setSendVisibility(false);
            isOver = true;
        }
        return isOver;
    }

    //当礼物连击结束时，执行的动作
    @Override
    public void onRenew() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34920")) {
            ipChange.ipc$dispatch("34920", new Object[]{this});
            return;
        }
        // With no selected gift or no state layout, this returns before resetting isShowCombo and
        // isFirstSend or removing the floating view.
        if (mSelectedGiftInfoBean != null && mGiftStateLayout != null) {
            mGiftStateLayout.setSendBtnVisible(true);
        } else {
            return;
        }
        isShowCombo = false;
        isFirstSend = true;
        removeFloatingView();
    }
    /**
     * 获取连击计时器
     */
    public int getCountdownNum() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34923")) {
            return ((Integer) ipChange.ipc$dispatch("34923", new Object[]{this})).intValue();
        } else if (mSendGiftButton != null) {
            return mSendGiftButton.getCountdownNum();
        } else {
            // 100 is returned when there is no send button.
            return 100;
        }
    }
    /**
     * 设置连击指环的样式，初始化动画控件
     */
    private void setWaveViewStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34929")) {
            ipChange.ipc$dispatch("34929", new Object[]{this});
            return;
        }
        if (mCombWaveView != null) {
            // The ring grows from 37 dp to 54 dp with a 3 dp stroke and a 450 ms duration.
            mCombWaveView.setColor(Color.parseColor("#66860dab"));
            mCombWaveView.setStyle(Paint.Style.STROKE);
            mCombWaveView.setInitialRadius(UIUtil.dip2px(37));
            mCombWaveView.setMaxRadius(UIUtil.dip2px(54));
            mCombWaveView.setInterpolator(new AccelerateInterpolator(1f));
            mCombWaveView.setPaintWidth(UIUtil.dip2px(3));
            mCombWaveView.setDuration(450);
            mCombWaveView.setSpeed(150);
        }
    }
    /**
     * 点击连击礼物按钮时，通过粒子进行连击效果展示
     */
    private void startBomShot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34931")) {
            ipChange.ipc$dispatch("34931", new Object[]{this});
            return;
        }
        // spawnCount is passed as the width argument, so each icon is scaled to 50x50 dp and each
        // system gets 500 ms.
        int spawnCount = 50;
        ParticleSystem system01 = createBomShot(R.drawable.dago_pgc_combsend_heart, spawnCount, 50, 500);
        ParticleSystem system02 = createBomShot(R.drawable.dago_pgc_combsend_laugh, spawnCount, 50, 500);
        ParticleSystem system03 = createBomShot(R.drawable.dago_pgc_combsend_like, spawnCount, 50, 500);
        if (system01 != null) {
            system01.oneShot(mParticlePoint, 2);
        }
        if (system02 != null) {
            system02.oneShot(mParticlePoint, 2);
        }
        if (system03 != null) {
            system03.oneShot(mParticlePoint, 2);
        }
    }

    /**
     * 生成粒子效果
     */
    private ParticleSystem createBomShot(int res, int wDp, int hDp, int ms) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34934")) {
            return (ParticleSystem) ipChange.ipc$dispatch("34934", new Object[]{this, Integer.valueOf(res), Integer.valueOf(wDp), Integer.valueOf(hDp), Integer.valueOf(ms)});
        }
        ParticleSystem system = new ParticleSystem(this, 2, UIUtil.zoomImage(res, UIUtil.dip2px(wDp), UIUtil.dip2px(hDp)), ms);
        system.setScaleRange(0.4f, 0.7f);
        system.setSpeedModuleAndAngleRange(0.7f, 1.0f, -100, -150);
        system.setRotationSpeedRange(90, 180);
        system.setAcceleration(0.003f, 80);
        // Each system gets its own random fade value from getRandomAlpha.
        system.setFadeOut(getRandomAlpha(), 400, new AccelerateInterpolator());
        return system;
    }

    private float getRandomAlpha() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34940")) {
            return ((Float) ipChange.ipc$dispatch("34940", new Object[]{this})).floatValue();
        }
        Random random = new Random();
        // nextFloat is in [0, 1), so the result lies in [0.4, 0.8); for example, 0.5 gives 0.6. A
        // new Random is created on every call.
        return (random.nextFloat() * 0.4f) + 0.4f;
    }

    /**
     * 开始礼物飘窗
     */
    private void startGiftIconFloating() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34941")) {
            ipChange.ipc$dispatch("34941", new Object[]{this});
        } else if (mSelectedGiftInfoBean == null) {
        } else {
            CombGiftView form = new CombGiftView(mContext);
            form.setData(mSelectedGiftInfoBean);
            // mFloating and mShotPoint are used without null checks. The flight's y comes from
            // setGiftFloatingEndXY and is 0 until that is called.
            mFloating.startFloating(new FloatingBuilder()
                    .anchorView(mShotPoint)
                    .targetView(form)
                    .floatingTransition(new CombSendFloatingTransition(mContext, y,
                            UIUtil.getScreenWidth(mContext),
                            UIUtil.getFullActivityHeight(mContext), mIsLandscape))
                    .build());
        }
    }

    /**
     * 按配置设置连击动画效果的新旧版本
     */
    private void setOrangeSendType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34943")) {
            ipChange.ipc$dispatch("34943", new Object[]{this});
            return;
        }
        // The config flag on means the new style, so isOldSend is its inverse. The same flag is
        // pushed to the state layout, send button and number selector so they stay consistent.
        isOldSend = !OrangeUtil.isOpenNewCombSend();
        if (mGiftStateLayout != null) {
            // The cast requires mGiftStateLayout's layout params to be set and to be
            // RelativeLayout.LayoutParams; otherwise this throws.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGiftStateLayout.getLayoutParams();
            params.height = UIUtil.dip2px(50);
            mGiftStateLayout.setLayoutParams(params);
            mGiftStateLayout.setChildLayoutParams(isOldSend);
        }
        if (mSendGiftButton != null) {
            mSendGiftButton.isOldSend(isOldSend);
        }
        if (mGiftNumSelectView != null) {
            mGiftNumSelectView.setChildLayoutParams(isOldSend);
        }
    }

    /**
     * 将飘窗View 加号贴到容器中
     */
    private void setFloatingViewParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34946")) {
            ipChange.ipc$dispatch("34946", new Object[]{this});
        } else if (mContext instanceof Activity) {
            // -1 is MATCH_PARENT for both width and height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            mCombFloatingView.setLayoutParams(params);
            mCombFloatingView.bringToFront();
            // addView throws if mCombFloatingView already has a parent, so this must run once per
            // view instance. Nothing is added when the context is not an Activity.
            addView(mCombFloatingView);
        }
    }

    /**
     * 统计连击次数的
     */
    private void calculateSendNum(int ratio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34950")) {
            ipChange.ipc$dispatch("34950", new Object[]{this, Integer.valueOf(ratio)});
            return;
        }
        allSendNum++;
        // ratio 1 counts as a plain send, 2 adds two combo sends, and any other value (including 0
        // and 3 or more) adds one. For example, ratios 1, 2, 3 give send 3, combo 3, ratio "1.00",
        // max 3.
        if (1 == ratio) {
        } else if (2 == ratio) {
            allCombNum += 2;
        } else {
            allCombNum++;
        }
        if (ratio >= maxCombNum) {
            maxCombNum = ratio;
        }
        // allSendNum was just incremented, so this is never zero here. The "#0.00" pattern uses
        // the default locale's symbols, so the separator may be a comma.
        if (0 != allSendNum) {
            combRatio = new DecimalFormat("#0.00").format(allCombNum / (double) allSendNum);
        }
    }

    /**
     * 统计连击次数
     */
    private void UTSendCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34952")) {
            ipChange.ipc$dispatch("34952", new Object[]{this});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("send_count", allSendNum + "");
        params.put("combo_count", allCombNum + "");
        // combRatio is null until the first calculateSendNum, and "0" after a reset.
        params.put("combo_proportion", combRatio);
        params.put("max_combo", maxCombNum + "");
        params.put("isNew", isNewComb + "");
        //UT点
        GiftUTUtils.allSendCount(params);
        // Counters restart from zero, so each report covers only the sends since the previous one.
        allSendNum = 0;
        allCombNum = 0;
        combRatio = "0";
        maxCombNum = 0;
    }

    /**
     * 移除飘窗
     */
    public void removeFloatingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34953")) {
            ipChange.ipc$dispatch("34953", new Object[]{this});
            return;
        }
        if (mCombFloatingView != null) {
            mCombFloatingView.removeSelf();
        }
    }

    /**
     * 删除当前包裹礼物面板的礼物listitem
     */
    public void deletePropItem(String pid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34955")) {
            ipChange.ipc$dispatch("34955", new Object[]{this, pid});
        } else if (!TextUtils.isEmpty(pid) && mPropViewCreator != null) {
            mPropViewCreator.deleteItem(pid);
        }
    }

    /**
     * 道具面板item充新赋值
     */
    public void updatePropItem(GiftPropBean propBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34956")) {
            ipChange.ipc$dispatch("34956", new Object[]{this, propBean});
        } else if (propBean == null || TextUtils.isEmpty(propBean.id) || mPropViewCreator == null) {
        } else {
            mPropViewCreator.updateItem(propBean);
        }
    }

    /**
     * 加载现在的优币图标
     */
    public void setCoinIcon(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34958")) {
            ipChange.ipc$dispatch("34958", new Object[]{this, url});
        } else {
            // mGiftStateLayout is not null-checked here.
            mGiftStateLayout.setCoinIcon(url);
        }
    }

    /**
     * 当前房间是否支持星星
     */
    public void setHasStarGift(boolean hasStarGift) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34959")) {
            ipChange.ipc$dispatch("34959", new Object[]{this, Boolean.valueOf(hasStarGift)});
            return;
        }
        mHasStarGift = hasStarGift;
    }

    /**
     * 设置直播间Id
     */
    public void setRoomId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34960")) {
            ipChange.ipc$dispatch("34960", new Object[]{this, id});
            return;
        }
        mRoomId = id;
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setRoomId(id);
        }
        GiftPanelBehaviorUtil.setRoomId(id);
    }

    /**
     * 设置ScreenId
     */
    public void setScreenId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34961")) {
            ipChange.ipc$dispatch("34961", new Object[]{this, id});
            return;
        }
        mScreenId = id;
        GiftPanelBehaviorUtil.setScreenId(id);
    }

    public void setRoomType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34963")) {
            ipChange.ipc$dispatch("34963", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        roomType = type;
    }

    /**
     * 设置当前的礼物分类选项卡的名称
     */
    public void setPackTabName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34965")) {
            ipChange.ipc$dispatch("34965", new Object[]{this, name});
            return;
        }
        MyLog.i("devlog-gift", "window set setPackTabName =  " + name);
        // An empty or null name keeps the previous tab name.
        if (!TextUtils.isEmpty(name)) {
            mTabLastName = name;
        }
    }

    /**
     * 设置选择的礼物pid
     */
    public void setSelectPid(String pid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34966")) {
            ipChange.ipc$dispatch("34966", new Object[]{this, pid});
            return;
        }
        MyLog.i("devlog-gift", "window set Pid =  " + pid);
        // Null is stored as is and replaces the previous pid.
        mLastSelectedPid = pid;
    }

    /**
     * 设置礼物迫降的点
     */
    public void setGiftFloatingEndXY(int y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34967")) {
            ipChange.ipc$dispatch("34967", new Object[]{this, Integer.valueOf(y)});
            return;
        }
        // Only y is kept; it becomes the y passed to CombSendFloatingTransition on the next icon
        // flight.
        this.y = y;
        MyLog.i("GiftPoint= ", " y= " + y);
    }

    public void setMultipleText(String multipleText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34969")) {
            ipChange.ipc$dispatch("34969", new Object[]{this, multipleText});
        } else if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setMultipleText(multipleText);
        }
    }

    public void setOnGestureGiftDetectedListener(BoardCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34970")) {
            ipChange.ipc$dispatch("34970", new Object[]{this, callback});
            return;
        }
        this.boardState = callback;
    }

    /**
     * 设置是否显示送礼物的对象
     */
    public void setShowTargetDetails(boolean showTargetDetails) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34973")) {
            ipChange.ipc$dispatch("34973", new Object[]{this, Boolean.valueOf(showTargetDetails)});
            return;
        }
        mShowTargetDetails = showTargetDetails;
        if (mMultiTargetLayout != null) {
            // The flag is inverted before it is passed to changeView.
            mMultiTargetLayout.changeView(!showTargetDetails);
        }
    }

    /**
     * 设置指示器是否可见
     */
    public void setIndicatorVisibility(int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34980")) {
            ipChange.ipc$dispatch("34980", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }

        mGestureIndicatorContainer.setVisibility(visibility);
        // Alpha is 1 only for VISIBLE; INVISIBLE and GONE both set it to 0.
        // mGestureIndicatorContainer must be non-null.
        mGestureIndicatorContainer.setAlpha(visibility == View.VISIBLE ? 1f : 0f);

    }

    /**
     * 更新用户等级信息
     */
    public void updateUserLevelInfo(UserLevelnfoModel infoModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34984")) {
            ipChange.ipc$dispatch("34984", new Object[]{this, infoModel});
            return;
        }
        // mGiftGuideManager is not null-checked here.
        mGiftGuideManager.updateLevelView(infoModel);
    }

    /**
     * 获取礼物板块的高度
     */
    public int getGiftBoardHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34987")) {
            return ((Integer) ipChange.ipc$dispatch("34987", new Object[]{this})).intValue();
        }
        // Measured heights are 0 before the first measure pass, and both layouts must be non-null.
        return mGiftShowLayout.getMeasuredHeight() + mGiftStateLayout.getMeasuredHeight();
    }

    public interface BoardCallback {
    }

    private void showDialogCharge() {
        IpChange ipChange = $ipChange;
        // Apart from the patch hook this does nothing, so checkCost shows no charge dialog.
        if (AndroidInstantRuntime.support(ipChange, "34900")) {
            ipChange.ipc$dispatch("34900", new Object[]{this});
        }
    }

    @Override
    public void onTouchDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34915")) {
            ipChange.ipc$dispatch("34915", new Object[]{this});
        }
    }

}
