/*
 * Shows one square host seat in a voice-room game mic row: an avatar, a mic-state icon, a looping
 * sound-wave animation and a container for prop views. initMicPosition must run first, because it
 * creates the VoiceMicRoleModel that updateView later resets or copies into. Each updateView call
 * toggles the wave animation, picks the mic icon from the mute flag and from data read through the
 * IVoiceMicItemCallback engine, and reloads the avatar. The wave drawable is fetched once at
 * construction and released on detach, and prop views added to the container hide the mic icon.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.game;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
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
 * The layout of mic seat item in voice
 *
 */
public class VoiceGameMicHostItemView extends FrameLayout implements View.OnClickListener, IVoiceMicItemView {
    /**
     * Patch hook checked at the top of most methods; when it supports the given id, the call is
     * handed to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "VoiceGameMicHostItemView";
    private ImageView mIconIv;
    private ImageView mMicIv;
    /**
     * Child views added to or removed from this container decide whether mMicIv is shown (see the
     * callback in initView).
     */
    private PropFrameLayoutContainer mPropContainerView;
    private IVoiceMicItemCallback mIVoiceMicItemCallback;
    /**
     * Stays null until the fetch in initAnim succeeds with an animated image, so every start or
     * stop call null-checks it.
     */
    private AnimatedImageDrawable mSoundWaveDrawable;
    private ImageView mSoundWaveAnimIv;
    /**
     * Single model owned by this view: updateView copies new data into it rather than replacing
     * it, and getRoleModel and onClick hand out this same instance.
     */
    private VoiceMicRoleModel mRoleModel;
    private VoiceMicItemView.OnMicClickListener onMicClickListener;
    private FrameLayout mRootView;

    /**
     * Each constructor inflates the layout before starting the wave fetch, because the fetch
     * callback writes into mSoundWaveAnimIv.
     */
    public VoiceGameMicHostItemView(@NonNull Context context) {
        super(context);
        initView(context);
        initAnim();
    }

    public VoiceGameMicHostItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAnim();
    }

    public VoiceGameMicHostItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAnim();
    }

    /**
     * Inflates the seat layout into this view and makes the whole seat clickable, which routes
     * taps to onClick.
     */
    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41962")) {
            ipChange.ipc$dispatch("41962", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_voice_mic_game_item_host, this, true);

        mIconIv = (ImageView) findViewById(R.id.id_iv_icon);
        mMicIv = (ImageView) findViewById(R.id.id_iv_mic);
        mSoundWaveAnimIv = (ImageView) findViewById(R.id.id_iv_sound_wave);
        setOnClickListener(this);
        mRootView = findViewById(R.id.root);
        mPropContainerView = findViewById(R.id.prop_container);
        // A prop view always hides the mic icon; removing one shows it again only when the model
        // holds a non-zero anchorId, so an empty seat keeps no icon.
        mPropContainerView.setCallBack(new PropFrameLayoutContainer.CallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onAddView() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "41932")) {
                    ipChange2.ipc$dispatch("41932", new Object[]{this});
                } else if (mMicIv != null) {
                    mMicIv.setVisibility(GONE);
                }
            }

            @Override
            public void onRemoveView() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "41933")) {
                    ipChange2.ipc$dispatch("41933", new Object[]{this});
                } else if (mMicIv != null && mRoleModel != null && mRoleModel.anchorId != 0) {
                    mMicIv.setVisibility(VISIBLE);
                }
            }
        });
        // Sizing is deferred with post, so it runs after the inflated root has layout params.
        mRootView.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "42078")) {
                    ipChange2.ipc$dispatch("42078", new Object[]{this});
                    return;
                }
                // The cast assumes the inflated root sits in a LinearLayout; any other params type
                // throws ClassCastException, and null params leave the size unchanged.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
                if (params != null) {
                    int widths = UIUtil.getScreenWidth(VoiceGameMicHostItemView.this.getContext());
                    // Width is 15/105 of the screen minus 2 px, used for both sides; for a 1080 px
                    // screen: 1080 * 15 / 105 = 154.28, truncated to 154, minus 2 gives 152 px.
                    params.width = (int) ((((float) widths) * 15.0f) / 105.0f) - 2;
                    params.height = params.width;
                    mRootView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Fetches the wave image asynchronously; a static image is ignored, so only an animated result
     * is kept and shown.
     */
    private void initAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41966")) {
            ipChange.ipc$dispatch("41966", new Object[]{this});
            return;
        }
        Phenix.instance().load("https://images.example/image/EEE1DF03191E47DF9EE617A9691A3355").succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42061")) {
                    return ((Boolean) ipChange.ipc$dispatch("42061", new Object[]{this, succPhenixEvent})).booleanValue();
                }
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    mSoundWaveDrawable = (AnimatedImageDrawable) drawable;
                    mSoundWaveAnimIv.setImageDrawable(mSoundWaveDrawable);
                    // The loaded sound wave follows the seat's current speaking state.
                    if (mRoleModel != null && mRoleModel.isSpeaking) {
                        playSpeakingAnim();
                    } else {
                        stopSpeakingAnim();
                    }
                }
                // Returning false leaves the success event unconsumed by this listener.
                return false;
            }
        }).fetch();
    }

    /**
     * Must be called before updateView; until then mRoleModel is null and updateView would throw
     * on reset or update.
     */
    @Override
    public void initMicPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41976")) {
            ipChange.ipc$dispatch("41976", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.mRoleModel = new VoiceMicRoleModel(position);
    }

    @Override
    public void updateView(VoiceMicRoleModel voiceMicRoleModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41982")) {
            ipChange.ipc$dispatch("41982", new Object[]{this, voiceMicRoleModel});
        } else if (voiceMicRoleModel == null || voiceMicRoleModel.role == -1) {
            LogUtil.v(TAG, "updateView: null");
            this.mRoleModel.reset();
            stopSpeakingAnim();
            this.mMicIv.setVisibility(GONE);
            this.mSoundWaveAnimIv.setVisibility(GONE);
            this.mIconIv.setImageResource(0);
        } else {
            LogUtil.i(TAG, "updateView: " + voiceMicRoleModel.toString());
            this.mRoleModel.update(voiceMicRoleModel);
            ShowNumberUtils.fixCoinsShow(voiceMicRoleModel.charm);
            if (voiceMicRoleModel.isSpeaking) {
                playSpeakingAnim();
            } else {
                stopSpeakingAnim();
            }
            PropFrameLayoutContainer propFrameLayoutContainer = this.mPropContainerView;
            // The mic icon is only set while the prop container is absent or empty, so a visible
            // prop keeps the icon hidden.
            if (propFrameLayoutContainer == null || propFrameLayoutContainer.getChildCount() == 0) {
                this.mMicIv.setVisibility(VISIBLE);
                if (voiceMicRoleModel.isMute) {
                    this.mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_mute);
                } else {
                    // "-1" is the fallback when no user info is present, and then compares equal
                    // only to an anchorId of -1.
                    String selfId = "-1";
                    BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
                    if (userInfo != null) {
                        selfId = userInfo.getId();
                    }
                    IVoiceMicItemCallback iVoiceMicItemCallback = this.mIVoiceMicItemCallback;
                    // Without a callback or engine, the non-mute branch leaves mMicIv with
                    // whatever image it already had.
                    if (!(iVoiceMicItemCallback == null || iVoiceMicItemCallback.getIEngineInstance() == null)) {
                        IEngineInstance engineInstance = this.mIVoiceMicItemCallback.getIEngineInstance();
                        ActorRoomUserInfo ownerUserInfo = (ActorRoomUserInfo) engineInstance.getData("DATA_GARBETO_ACTORUSERROOMINFO");
                        int isOnMic = MicUtil.isOnMic(engineInstance);
                        // The icon is chosen in order: owner roles in the engine's stored room
                        // user info show the not-mute icon; otherwise MicUtil.isOnMic gives 0 for
                        // no icon and 1 for the icon; any other value shows the icon only for the
                        // seat's own anchor. Example: isOnMic 2, selfId "123", anchorId 123 shows
                        // the not-mute icon.
                        if (ownerUserInfo != null && ownerUserInfo.user != null && VoiceMicRole.isOwner(ownerUserInfo.user.roles)) {
                            this.mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                        } else if (isOnMic == 0) {
                            this.mMicIv.setImageResource(0);
                        } else if (isOnMic == 1) {
                            this.mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                        } else if (selfId.equals(String.valueOf(voiceMicRoleModel.anchorId))) {
                            this.mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                        } else {
                            this.mMicIv.setImageResource(0);
                        }
                    }
                }
            }
            // The avatar is reloaded as a circle on every non-empty update, whatever path the mic
            // icon took.
            DagoImageLoader.getInstance().showCircle(getContext(), voiceMicRoleModel.faceUrl, this.mIconIv);
        }
    }

    /**
     * The wave view is made visible even before the drawable has loaded; the fetch callback in
     * initAnim starts it later if the model is still speaking.
     */
    public void playSpeakingAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41987")) {
            ipChange.ipc$dispatch("41987", new Object[]{this});
            return;
        }
        AnimatedImageDrawable animatedImageDrawable = this.mSoundWaveDrawable;
        // isPlaying guards against restarting an animation that is already running.
        if (animatedImageDrawable != null && !animatedImageDrawable.isPlaying()) {
            this.mSoundWaveDrawable.start();
        }
        this.mSoundWaveAnimIv.setVisibility(VISIBLE);
    }

    /**
     * Stops the animation only if it is running, and always hides the wave view.
     */
    public void stopSpeakingAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41995")) {
            ipChange.ipc$dispatch("41995", new Object[]{this});
            return;
        }
        AnimatedImageDrawable animatedImageDrawable = this.mSoundWaveDrawable;
        if (animatedImageDrawable != null && animatedImageDrawable.isPlaying()) {
            this.mSoundWaveDrawable.stop();
        }
        this.mSoundWaveAnimIv.setVisibility(GONE);
    }

    /**
     * Detaching stops the wave animation through release.
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42007")) {
            ipChange.ipc$dispatch("42007", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Runs without the patch-hook check that most other methods have.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The wave view still holds the loaded drawable, so the reference is taken back from it.
        if (this.mSoundWaveDrawable == null && this.mSoundWaveAnimIv.getDrawable() instanceof AnimatedImageDrawable) {
            this.mSoundWaveDrawable = (AnimatedImageDrawable) this.mSoundWaveAnimIv.getDrawable();
        }
    }

    /**
     * The reference is dropped only when the drawable was playing; a stopped drawable stays
     * referenced, and the image view keeps its drawable either way.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42012")) {
            ipChange.ipc$dispatch("42012", new Object[]{this});
            return;
        }
        AnimatedImageDrawable animatedImageDrawable = this.mSoundWaveDrawable;
        if (animatedImageDrawable != null && animatedImageDrawable.isPlaying()) {
            this.mSoundWaveDrawable.stop();
            this.mSoundWaveDrawable = null;
        }
    }

    /**
     * Returns the live model, so changes made by the caller also change this view's state.
     */
    @Override
    public VoiceMicRoleModel getRoleModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42017")) {
            return (VoiceMicRoleModel) ipChange.ipc$dispatch("42017", new Object[]{this});
        }
        return this.mRoleModel;
    }

    @Override
    public void setOnMicClickListener(VoiceMicItemView.OnMicClickListener onMicClickListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42020")) {
            ipChange.ipc$dispatch("42020", new Object[]{this, onMicClickListener2});
            return;
        }
        this.onMicClickListener = onMicClickListener2;
    }

    public VoiceMicItemView.OnMicClickListener getOnMicClickListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42021")) {
            return (VoiceMicItemView.OnMicClickListener) ipChange.ipc$dispatch("42021", new Object[]{this});
        }
        return this.onMicClickListener;
    }

    /**
     * Hands the listener this view and its live role model; taps do nothing until
     * setOnMicClickListener has been called.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42024")) {
            ipChange.ipc$dispatch("42024", new Object[]{this, v});
        } else if (this.onMicClickListener != null) {
            this.onMicClickListener.onClick(this, this.mRoleModel);
        }
    }

    @Override
    public FrameLayout getPropContainerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42026")) {
            return (FrameLayout) ipChange.ipc$dispatch("42026", new Object[]{this});
        }
        return this.mPropContainerView;
    }

    /**
     * The callback supplies the engine instance that updateView reads for the owner and on-mic
     * checks that choose the mic icon.
     */
    @Override
    public void setIVoiceMicItemCallback(IVoiceMicItemCallback iVoiceMicItemCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42036")) {
            ipChange.ipc$dispatch("42036", new Object[]{this, iVoiceMicItemCallback});
            return;
        }
        this.mIVoiceMicItemCallback = iVoiceMicItemCallback;
    }
}
