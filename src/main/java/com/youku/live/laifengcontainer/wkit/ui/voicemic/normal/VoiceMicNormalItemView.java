/*
 * Renders one ordinary seat from a VoiceMicRoleModel: nickname, formatted charm, avatar,
 * microphone icon, a sound wave while speaking, and a two-stage headwear animation.
 * initMicPosition must run first, because it creates the seat model that updateView then fills
 * through update or clears through reset. Images arrive asynchronously through Phenix callbacks,
 * which read the view's current fields when they fire, so a late result follows the latest state.
 * The headwear plays an appear animation and, after it completes a loop, a repeat image in a
 * second view. Clicks hand this view and its seat model to the registered listener.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.normal;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.IVoiceMicItemCallback;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.IVoiceMicItemView;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.PropFrameLayoutContainer;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.VoiceMicItemView;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.VoiceMicRole;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.utils.MicUtil;
import com.youku.live.widgets.protocol.IEngineInstance;

/**
 * 普通麦位
 *
 */
public class VoiceMicNormalItemView extends FrameLayout implements View.OnClickListener, IVoiceMicItemView {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "VoiceMicItemView";

    /**
     * The seat model owned by this view, null until initMicPosition. After that, updateView copies
     * data into it rather than replacing it, so getRoleModel and click callbacks see one stable
     * instance.
     */
    private VoiceMicRoleModel mRoleModel;
    private VoiceMicItemView.OnMicClickListener onMicClickListener;
    private TextView mNumberView;
    private TextView mNicknameTv;
    private TextView mCharmTv;
    private ImageView mIconIv;
    private ImageView mMicIv;
    private View mPointLayout;
    private ImageView mSoundWaveAnimIv;
    /**
     * Set only when the sound-wave load succeeds with an animated image; start and stop calls are
     * skipped while it is null.
     */
    private AnimatedImageDrawable mSoundWaveDrawable;
    private ImageView mRepeatIv;
    private ImageView mCapIv;
    private PropFrameLayoutContainer mPropContainerView;
    /**
     * The headwear appear animation shown in mCapIv; resetAnim detaches, stops and clears it.
     */
    private AnimatedImageDrawable mHatAppearDrawable;
    /**
     * The second headwear stage shown in mRepeatIv; it may be a still bitmap or an animation.
     */
    private BitmapDrawable mHatRepeatDrawable;
    /**
     * The URL of the headwear currently requested, empty for none. The appear-load callback
     * compares its own URL against this to drop results for a headwear that has since changed.
     */
    private String mHatAppearUrl = "";
    private String mHatRepeatUrl = "";
    /**
     * Supplies the engine instance used to choose the microphone icon; while it is null, the icon
     * image is left as it was for an unmuted seat.
     */
    private IVoiceMicItemCallback mIVoiceMicItemCallback;

    /**
     * Every constructor inflates the children before starting the sound-wave load, because the
     * load callback writes into mSoundWaveAnimIv.
     */
    public VoiceMicNormalItemView(@NonNull Context context) {
        super(context);
        initView(context);
        initAnim();
    }

    public VoiceMicNormalItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAnim();
    }

    public VoiceMicNormalItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAnim();
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "42247")) {
            $ipChange.ipc$dispatch("42247", new Object[]{this, context});
            return;
        }
        // Inflates into this view itself, so the lookups below find children of the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_voice_mic_normal_item, this, true);
        mNicknameTv = (TextView) findViewById(R.id.id_tv_nickname);
        mCharmTv = (TextView) findViewById(R.id.id_tv_point);
        mIconIv = (ImageView) findViewById(R.id.id_iv_icon);
        mMicIv = (ImageView) findViewById(R.id.id_iv_mic);
        mPointLayout = findViewById(R.id.id_layout_point);
        mSoundWaveAnimIv = (ImageView) findViewById(R.id.id_iv_sound_wave);
        mRepeatIv = (ImageView) findViewById(R.id.repeatIv);
        mCapIv = (ImageView) findViewById(R.id.capIv);
        mPropContainerView = (PropFrameLayoutContainer) findViewById(R.id.prop_container);
        mNumberView = (TextView) findViewById(R.id.number);
        setOnClickListener(this);
        // While the prop container holds a child, the mic icon and charm row are hidden. On
        // removal they are shown again only if the seat has an occupant, meaning anchorId is not
        // 0.
        mPropContainerView.setCallBack(new PropFrameLayoutContainer.CallBack() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onAddView() {
                if (AndroidInstantRuntime.support($ipChange, "42165")) {
                    $ipChange.ipc$dispatch("42165", new Object[]{this});
                } else if (mMicIv != null && mPointLayout != null) {
                    mMicIv.setVisibility(View.GONE);
                    mPointLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRemoveView() {
                if (AndroidInstantRuntime.support($ipChange, "42167")) {
                    $ipChange.ipc$dispatch("42167", new Object[]{this});
                } else if (mMicIv != null && mPointLayout != null && mRoleModel != null && mRoleModel.anchorId != 0) {
                    mMicIv.setVisibility(View.VISIBLE);
                    mPointLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initAnim() {
        if (AndroidInstantRuntime.support($ipChange, "42249")) {
            $ipChange.ipc$dispatch("42249", new Object[]{this});
            return;
        }
        // The sound wave is fetched once per view at construction; until it arrives,
        // playSpeakingAnim and stopSpeakingAnim only toggle visibility.
        Phenix.instance().load("https://images.example/image/EEE1DF03191E47DF9EE617A9691A3355").succListener(new IPhenixListener<SuccPhenixEvent>() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "42121")) {
                    return ((Boolean) $ipChange.ipc$dispatch("42121", new Object[]{this, event})).booleanValue();
                }
                BitmapDrawable drawable = event.getDrawable();
                // Only an animated result is used; a still image leaves mSoundWaveDrawable null.
                if (drawable instanceof AnimatedImageDrawable) {
                    mSoundWaveDrawable = (AnimatedImageDrawable) drawable;
                    mSoundWaveAnimIv.setImageDrawable(mSoundWaveDrawable);
                    // The wave follows the seat's current speaking state on arrival.
                    if (mRoleModel != null && mRoleModel.isSpeaking) {
                        playSpeakingAnim();
                    } else {
                        stopSpeakingAnim();
                    }
                }
                return false;
            }
        }).fetch();
    }

    @Override
    public void initMicPosition(int position) {
        if (AndroidInstantRuntime.support($ipChange, "42255")) {
            $ipChange.ipc$dispatch("42255", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // Replaces any previous seat model, so occupant data set before this call is dropped.
        mRoleModel = new VoiceMicRoleModel(position);
        if (mNumberView != null) {
            mNumberView.setText(String.valueOf(position));
        }
    }

    @Override
    public void updateView(VoiceMicRoleModel model) {
        if (AndroidInstantRuntime.support($ipChange, "42259")) {
            $ipChange.ipc$dispatch("42259", new Object[]{this, model});
        } else if (model != null && model.role != -1) {
            LogUtil.i(TAG, "updateView: " + model.toString());
            // Field values are copied into the owned model, so later changes to the caller's
            // object do not reach this seat.
            mRoleModel.update(model);
            mNumberView.setVisibility(View.VISIBLE);

            // 昵称
            mNicknameTv.setText(model.nickname);

            // 魅力值
            String charmText = ShowNumberUtils.formatNumber(model.charm);
            mCharmTv.setText(charmText);

            // 说话动画
            if (model.isSpeaking) {
                // The speaking flag is read from the incoming model directly, not from mRoleModel.
                playSpeakingAnim();
            } else {
                stopSpeakingAnim();
            }

            // The mic icon and charm row are shown only while no prop occupies the container,
            // matching the container callback that hides them.
            if (mPropContainerView == null || mPropContainerView.getChildCount() == 0) {
                mMicIv.setVisibility(View.VISIBLE);
                mPointLayout.setVisibility(View.VISIBLE);
                //禁麦图标
                if (model.isMute) {
                    mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_mute);
                } else {
                    // Without a logged-in user the id is "-1", which in the own-seat check below
                    // only matches an anchorId of -1.
                    BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
                    String userId = userInfo != null ? userInfo.getId() : "-1";
                    if (mIVoiceMicItemCallback != null && mIVoiceMicItemCallback.getIEngineInstance() != null) {
                        IEngineInstance iEngineInstance = mIVoiceMicItemCallback.getIEngineInstance();
                        ActorRoomUserInfo mActorRoomUserInfo = (ActorRoomUserInfo) iEngineInstance.getData("DATA_GARBETO_ACTORUSERROOMINFO");
                        // The first match wins. If the room user info marks its user as owner, the
                        // mic is shown. Otherwise an isOnMic result of 0 hides the icon and 1
                        // shows it, and any other value shows it only when the seat's anchorId
                        // equals the current user id.
                        int flag = MicUtil.isOnMic(iEngineInstance);
                        if (mActorRoomUserInfo != null && mActorRoomUserInfo.user != null && VoiceMicRole.isOwner(mActorRoomUserInfo.user.roles)) {
                            // 房主显示麦克风图标
                            mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                        } else if (flag == 0) {
                            // Resource id 0 clears the image while the view itself stays visible.
                            mMicIv.setImageResource(0);
                        } else if (flag == 1) {
                            mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                        } else if (userId.equals(String.valueOf(model.anchorId))) {
                            // 自己显示麦克风图标
                            mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                        } else {
                            mMicIv.setImageResource(0);
                        }
                    }
                }
            }

            // 头饰
            if (!TextUtils.isEmpty(model.hatUrl)) {
                // The headwear restarts only when its URL changed or when isAnimPlaying reports
                // nothing running. Repeated updates with the same headwear therefore leave a
                // running animation alone.
                if (!model.hatUrl.equals(mHatAppearUrl) || !isAnimPlaying()) {
                    mCapIv.setVisibility(View.VISIBLE);
                    mRepeatIv.setVisibility(View.GONE);
                    // Recorded before the fetch so the appear-load callback can tell whether its
                    // result is still current.
                    mHatAppearUrl = model.hatUrl;
                    mHatRepeatUrl = model.hatIconUrl;
                    playHatAppearAnim(mHatAppearUrl, mHatRepeatUrl);
                }
            } else {
                resetAnim();
            }

            DagoImageLoader.getInstance().showCircle(getContext(), model.faceUrl, mIconIv);
        } else {
            // Empty seat: the model is reset and every visible element is cleared, including the
            // headwear stages and the avatar.
            LogUtil.v(TAG, "updateView: null");
            mRoleModel.reset();
            mNicknameTv.setText("");
            mCharmTv.setText("");
            stopSpeakingAnim();
            mMicIv.setVisibility(View.GONE);
            mPointLayout.setVisibility(View.GONE);
            mSoundWaveAnimIv.setVisibility(View.GONE);
            mCapIv.setVisibility(View.GONE);
            mRepeatIv.setVisibility(View.GONE);
            mNumberView.setVisibility(View.GONE);
            mIconIv.setImageResource(0);
            resetAnim();
        }

    }

    /**
     * The result is false when there is no appear drawable. It is true while the appear animation
     * plays. Once that has stopped, the result is true if the repeat drawable is a still image or
     * a running animation, and false if it is missing. Example: a finished appear plus a loaded
     * still repeat bitmap gives true.
     */
    private boolean isAnimPlaying() {
        if (AndroidInstantRuntime.support($ipChange, "42265")) {
            return ((Boolean) $ipChange.ipc$dispatch("42265", new Object[]{this})).booleanValue();
        }
        boolean isPlaying = false;
        if (mHatAppearDrawable == null) {
            return false;
        }
        isPlaying = mHatAppearDrawable.isPlaying();
        if (isPlaying) {
            return true;
        }
        if (mHatRepeatDrawable == null) {
            return false;
        }
        isPlaying = true;
        if (mHatRepeatDrawable instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable _repeatDrawable = (AnimatedImageDrawable) mHatRepeatDrawable;
            isPlaying = _repeatDrawable.isPlaying();
        }
        return isPlaying;
    }

    /**
     * Loop listeners are detached before stopping, so no pending loop callback requests the repeat
     * stage after the reset. Clearing the URLs makes any appear load still in flight discard its
     * result.
     */
    private void resetAnim() {
        if (AndroidInstantRuntime.support($ipChange, "42269")) {
            $ipChange.ipc$dispatch("42269", new Object[]{this});
            return;
        }
        mHatAppearUrl = "";
        mHatRepeatUrl = "";
        if (mHatAppearDrawable != null) {
            mHatAppearDrawable.setAnimatedLoopListener(null);
            if (mHatAppearDrawable.isPlaying()) {
                mHatAppearDrawable.stop();
            }
            mHatAppearDrawable = null;
        }
        if (mHatRepeatDrawable != null) {
            if (mHatRepeatDrawable instanceof AnimatedImageDrawable) {
                AnimatedImageDrawable __appearDrawable = (AnimatedImageDrawable) mHatRepeatDrawable;
                __appearDrawable.setAnimatedLoopListener(null);
                if (__appearDrawable.isPlaying()) {
                    __appearDrawable.stop();
                }
            }
            mHatRepeatDrawable = null;
        }
        mCapIv.setVisibility(View.GONE);
        mCapIv.setImageDrawable(null);
        mRepeatIv.setVisibility(View.GONE);
        mRepeatIv.setImageDrawable(null);

    }

    /**
     * Loads the appear stage into mCapIv; the repeat URL is captured for the loop listener to use
     * later.
     */
    private void playHatAppearAnim(final String appearUrl, final String repeatUrl) {
        if (AndroidInstantRuntime.support($ipChange, "42273")) {
            $ipChange.ipc$dispatch("42273", new Object[]{this, appearUrl, repeatUrl});
            return;
        }
        Phenix.instance().load(appearUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "42197")) {
                    return ((Boolean) $ipChange.ipc$dispatch("42197", new Object[]{this, event})).booleanValue();
                }
                // Drops a result whose URL is no longer the requested headwear.
                if (!appearUrl.equals(mHatAppearUrl)) {
                    return false;
                }
                BitmapDrawable bitmapDrawable = event.getDrawable();
                if (bitmapDrawable instanceof AnimatedImageDrawable) {
                    // Stops whichever headwear stage is running before the new appear animation
                    // replaces it.
                    if (mHatAppearDrawable != null) {
                        mHatAppearDrawable.stop();
                    }
                    if (mHatRepeatDrawable != null && mHatRepeatDrawable instanceof AnimatedImageDrawable) {
                        ((AnimatedImageDrawable) mHatRepeatDrawable).stop();
                    }
                    mHatAppearDrawable = (AnimatedImageDrawable) bitmapDrawable;
                    mHatAppearDrawable.setAnimatedLoopListener(new AnimatedLoopListener() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public boolean onLoopCompleted(int loopIndex, int totalLoop) {
                            if (AndroidInstantRuntime.support($ipChange, "42180")) {
                                return ((Boolean) $ipChange.ipc$dispatch("42180", new Object[]{this, Integer.valueOf(loopIndex), Integer.valueOf(totalLoop)})).booleanValue();
                            }
                            // At loopIndex 0 or below nothing else happens; from loop 1 on, the
                            // repeat stage is requested.
                            if (loopIndex <= 0) {
                                return true;
                            }
                            playHatRepeatAnim(repeatUrl);
                            return false;
                        }
                    });
                    // mCapIv was already made visible by updateView, so the animation shows as
                    // soon as it is set.
                    mCapIv.setImageDrawable(mHatAppearDrawable);
                }
                return false;
            }
        }).fetch();
    }

    /**
     * Loads the second headwear stage into mRepeatIv. Any drawable type is accepted, and only an
     * animated one gets a loop listener.
     */
    private void playHatRepeatAnim(String repeatUrl) {
        if (AndroidInstantRuntime.support($ipChange, "42279")) {
            $ipChange.ipc$dispatch("42279", new Object[]{this, repeatUrl});
            return;
        }
        Phenix.instance().load(repeatUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "42140")) {
                    return ((Boolean) $ipChange.ipc$dispatch("42140", new Object[]{this, event})).booleanValue();
                }
                mHatRepeatDrawable = event.getDrawable();
                if (mHatRepeatDrawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) mHatRepeatDrawable).setAnimatedLoopListener(new AnimatedLoopListener() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public boolean onLoopCompleted(int loopIndex, int totalLoop) {
                            if (AndroidInstantRuntime.support($ipChange, "42222")) {
                                return ((Boolean) $ipChange.ipc$dispatch("42222", new Object[]{this, Integer.valueOf(loopIndex), Integer.valueOf(totalLoop)})).booleanValue();
                            }
                            // While loopIndex is below 2, the cap view holding the appear
                            // animation is hidden, so the repeat image shows alone.
                            if (loopIndex < 2) {
                                mCapIv.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });
                }
                mRepeatIv.setVisibility(View.VISIBLE);
                mRepeatIv.setImageDrawable(mHatRepeatDrawable);

                return false;
            }
        }).fetch();
    }

    /**
     * Starting is skipped if the wave already plays; the view is made visible even when the
     * drawable has not loaded yet.
     */
    public void playSpeakingAnim() {

        if (AndroidInstantRuntime.support($ipChange, "42281")) {
            $ipChange.ipc$dispatch("42281", new Object[]{this});
            return;
        }
        if (mSoundWaveDrawable != null && !mSoundWaveDrawable.isPlaying()) {
            mSoundWaveDrawable.start();
        }
        mSoundWaveAnimIv.setVisibility(View.VISIBLE);
    }

    /**
     * Stopping is skipped if the wave is idle; the view is hidden either way.
     */
    public void stopSpeakingAnim() {

        if (AndroidInstantRuntime.support($ipChange, "42283")) {
            $ipChange.ipc$dispatch("42283", new Object[]{this});
            return;
        }
        if (mSoundWaveDrawable != null && mSoundWaveDrawable.isPlaying()) {
            mSoundWaveDrawable.stop();
        }
        mSoundWaveAnimIv.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Picks the drawable back up from the image view when release has cleared the field, so a
        // reattached view can animate again.
        if (mSoundWaveDrawable == null && mSoundWaveAnimIv.getDrawable() instanceof AnimatedImageDrawable) {
            mSoundWaveDrawable = (AnimatedImageDrawable) mSoundWaveAnimIv.getDrawable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "42288")) {
            $ipChange.ipc$dispatch("42288", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Stops the sound wave. The field is cleared only when it was playing, and onAttachedToWindow
     * can restore it from the image view.
     */
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "42293")) {
            $ipChange.ipc$dispatch("42293", new Object[]{this});
            return;
        }
        if (mSoundWaveDrawable != null && mSoundWaveDrawable.isPlaying()) {
            mSoundWaveDrawable.stop();
            mSoundWaveDrawable = null;
        }
    }

    /**
     * Returns the owned model itself, so a caller's changes alter this seat's state.
     */
    @Override
    public VoiceMicRoleModel getRoleModel() {
        if (AndroidInstantRuntime.support($ipChange, "42296")) {
            return (VoiceMicRoleModel) $ipChange.ipc$dispatch("42296", new Object[]{this});
        }

        return mRoleModel;
    }

    @Override
    public void setOnMicClickListener(VoiceMicItemView.OnMicClickListener listener) {

        if (AndroidInstantRuntime.support($ipChange, "42298")) {
            $ipChange.ipc$dispatch("42298", new Object[]{this, listener});
            return;
        }
        onMicClickListener = listener;
    }

    public VoiceMicItemView.OnMicClickListener getOnMicClickListener() {
        if (AndroidInstantRuntime.support($ipChange, "42303")) {
            return (VoiceMicItemView.OnMicClickListener) $ipChange.ipc$dispatch("42303", new Object[]{this});
        }
        return onMicClickListener;
    }

    /**
     * The listener receives mRoleModel as is: with role -1 after a reset, or null if
     * initMicPosition has not run.
     */
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "42308")) {
            $ipChange.ipc$dispatch("42308", new Object[]{this, v});
            return;
        }
        if (onMicClickListener != null) {
            onMicClickListener.onClick(this, mRoleModel);
        }
    }

    /**
     * Adding or removing a child here toggles the mic icon and charm row through the callback set
     * in initView.
     */
    @Override
    public FrameLayout getPropContainerView() {
        if (AndroidInstantRuntime.support($ipChange, "42313")) {
            return (FrameLayout) $ipChange.ipc$dispatch("42313", new Object[]{this});
        }
        return mPropContainerView;
    }

    /**
     * Read by updateView when choosing the icon for an unmuted seat; without it, that icon is not
     * changed.
     */
    @Override
    public void setIVoiceMicItemCallback(IVoiceMicItemCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "42316")) {
            $ipChange.ipc$dispatch("42316", new Object[]{this, callback});
            return;
        }
        mIVoiceMicItemCallback = callback;
    }

}
