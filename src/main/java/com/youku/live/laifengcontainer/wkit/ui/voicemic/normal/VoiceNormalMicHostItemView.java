/*
 * Binds one host seat of a voice-mic room to a VoiceMicRoleModel, showing nickname, charm,
 * circular avatar, a mic icon, a speaking sound wave and a two-stage hat animation. updateView is
 * the main entry: it copies the model into mRoleModel, which initMicPosition must create first,
 * switches the wave through playSpeakingAnim and stopSpeakingAnim, and picks the mic icon from
 * engine data. Hat images load asynchronously through Phenix. playHatAppearAnim puts an appear
 * animation on mCapIv, and that animation's loop listener calls playHatRepeatAnim to fill
 * mRepeatIv. mHatAppearUrl and mHatRepeatUrl hold the hat currently wanted, so every load callback
 * checks them and drops results for a hat that has since changed. resetAnim clears both URLs, and
 * a listener on the prop container hides the mic icon and points while a prop view is present.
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

public class VoiceNormalMicHostItemView extends FrameLayout implements View.OnClickListener, IVoiceMicItemView {
    /**
     * Each method first asks AndroidInstantRuntime.support whether a handler exists for its string
     * key. If one does, the arguments go to ipc$dispatch and the rest of that method's body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "VoiceMicItemView";
    private ImageView mCapIv;
    private TextView mCharmTv;
    private AnimatedImageDrawable mHatAppearDrawable;
    private BitmapDrawable mHatRepeatDrawable;
    /**
     * Holds the hat URLs currently wanted, and an empty string means no hat. The Phenix callbacks
     * compare their own URL against these fields, so a load that finishes after the hat changed or
     * was reset is ignored.
     */
    private String mHatAppearUrl = "";
    private String mHatRepeatUrl = "";
    private IVoiceMicItemCallback mIVoiceMicItemCallback;
    private ImageView mIconIv;
    private ImageView mMicIv;
    private TextView mNicknameTv;
    private View mPointLayout;
    private PropFrameLayoutContainer mPropContainerView;
    private ImageView mRepeatIv;
    /**
     * Stays null until initMicPosition runs, and updateView calls reset or update on it without a
     * null check. initMicPosition must therefore be called before the first updateView.
     */
    private VoiceMicRoleModel mRoleModel;
    private ImageView mSoundWaveAnimIv;
    /**
     * Filled asynchronously by initAnim and null until that load succeeds, which is why
     * playSpeakingAnim and stopSpeakingAnim both allow for null.
     */
    private AnimatedImageDrawable mSoundWaveDrawable;
    private VoiceMicItemView.OnMicClickListener onMicClickListener;

    public VoiceNormalMicHostItemView(@NonNull Context context) {
        super(context);
        // initView runs before initAnim because the load callback started in initAnim writes into
        // mSoundWaveAnimIv, which initView looks up.
        initView(context);
        initAnim();
    }

    public VoiceNormalMicHostItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAnim();
    }

    public VoiceNormalMicHostItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAnim();
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42182")) {
            ipChange.ipc$dispatch("42182", new Object[]{this, context});
            return;
        }
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_voice_mic_normal_item_host, this, true);
        this.mNicknameTv = (TextView) findViewById(R.id.id_tv_nickname);
        this.mCharmTv = (TextView) findViewById(R.id.id_tv_point);
        this.mIconIv = (ImageView) findViewById(R.id.id_iv_icon);
        this.mMicIv = (ImageView) findViewById(R.id.id_iv_mic);
        this.mPointLayout = findViewById(R.id.id_layout_point);
        this.mSoundWaveAnimIv = (ImageView) findViewById(R.id.id_iv_sound_wave);
        this.mRepeatIv = (ImageView) findViewById(R.id.repeatIv);
        this.mCapIv = (ImageView) findViewById(R.id.capIv);
        this.mPropContainerView = (PropFrameLayoutContainer) findViewById(R.id.prop_container);
        // The whole seat is clickable, and onClick passes the click on to onMicClickListener.
        setOnClickListener(this);
        this.mPropContainerView.setCallBack(new PropFrameLayoutContainer.CallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onAddView() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42267")) {
                    ipChange.ipc$dispatch("42267", new Object[]{this});
                    return;
                }
                // When a prop view is added, the mic icon and the charm points are hidden so that
                // the prop has the area to itself.
                if (!(VoiceNormalMicHostItemView.this.mMicIv == null || VoiceNormalMicHostItemView.this.mPointLayout == null)) {
                    VoiceNormalMicHostItemView.this.mMicIv.setVisibility(View.GONE);
                    VoiceNormalMicHostItemView.this.mPointLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRemoveView() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42270")) {
                    ipChange.ipc$dispatch("42270", new Object[]{this});
                } else if (VoiceNormalMicHostItemView.this.mMicIv != null && VoiceNormalMicHostItemView.this.mPointLayout != null && VoiceNormalMicHostItemView.this.mRoleModel != null && VoiceNormalMicHostItemView.this.mRoleModel.anchorId != 0) {
                    VoiceNormalMicHostItemView.this.mMicIv.setVisibility(View.VISIBLE);
                    VoiceNormalMicHostItemView.this.mPointLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42186")) {
            ipChange.ipc$dispatch("42186", new Object[]{this});
            return;
        }
        // Loads the animated sound wave shown while the host is speaking
        Phenix.instance().load("https://image.live-app.example/image/EEE1DF03191E47DF9EE617A9691A3355").succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42127")) {
                    return ((Boolean) ipChange.ipc$dispatch("42127", new Object[]{this, succPhenixEvent})).booleanValue();
                }
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                // A result that is not an AnimatedImageDrawable is ignored and mSoundWaveDrawable
                // stays null, so the speaking methods then only toggle the wave's visibility.
                if (drawable instanceof AnimatedImageDrawable) {
                    VoiceNormalMicHostItemView.this.mSoundWaveDrawable = (AnimatedImageDrawable) drawable;
                    VoiceNormalMicHostItemView.this.mSoundWaveAnimIv.setImageDrawable(VoiceNormalMicHostItemView.this.mSoundWaveDrawable);
                    // The wave follows the seat's current speaking state on arrival.
                    if (VoiceNormalMicHostItemView.this.mRoleModel != null && VoiceNormalMicHostItemView.this.mRoleModel.isSpeaking) {
                        VoiceNormalMicHostItemView.this.playSpeakingAnim();
                    } else {
                        VoiceNormalMicHostItemView.this.stopSpeakingAnim();
                    }
                }
                return false;
            }
        }).fetch();
    }

    @Override
    public void initMicPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42188")) {
            ipChange.ipc$dispatch("42188", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // Creates a new model from the seat position and drops any earlier model state for this
        // view.
        this.mRoleModel = new VoiceMicRoleModel(position);
    }

    @Override
    public void updateView(VoiceMicRoleModel voiceMicRoleModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42191")) {
            ipChange.ipc$dispatch("42191", new Object[]{this, voiceMicRoleModel});
        } else if (voiceMicRoleModel == null || voiceMicRoleModel.role == -1) {
            LogUtil.v(TAG, "updateView: null");
            this.mRoleModel.reset();
            this.mNicknameTv.setText("");
            this.mCharmTv.setText("");
            stopSpeakingAnim();
            this.mMicIv.setVisibility(View.GONE);
            this.mPointLayout.setVisibility(View.GONE);
            this.mSoundWaveAnimIv.setVisibility(View.GONE);
            this.mCapIv.setVisibility(View.GONE);
            this.mRepeatIv.setVisibility(View.GONE);
            this.mIconIv.setImageResource(0);
            resetAnim();
        } else {
            LogUtil.i(TAG, "updateView: " + voiceMicRoleModel.toString());
            // Copies into the existing mRoleModel instead of keeping the argument, so getRoleModel
            // and onClick see the latest state through the same object.
            this.mRoleModel.update(voiceMicRoleModel);
            this.mNicknameTv.setText(voiceMicRoleModel.nickname);
            // Charm goes through ShowNumberUtils.formatCount rather than being shown raw.
            this.mCharmTv.setText(ShowNumberUtils.fixCoinsShow(voiceMicRoleModel.charm));
            if (voiceMicRoleModel.isSpeaking) {
                playSpeakingAnim();
            } else {
                stopSpeakingAnim();
            }
            PropFrameLayoutContainer propFrameLayoutContainer = this.mPropContainerView;
            // The mic icon and points are shown only when no prop view is present. Otherwise they
            // are left as onAddView set them.
            if (propFrameLayoutContainer == null || propFrameLayoutContainer.getChildCount() == 0) {
                this.mPointLayout.setVisibility(View.VISIBLE);
                this.mMicIv.setVisibility(View.VISIBLE);
                if (voiceMicRoleModel.isMute) {
                    this.mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_mute);
                } else {
                    // userId falls back to "-1" when no logged-in user info exists. In that case
                    // the anchorId comparison below matches only when String.valueOf(anchorId) is
                    // "-1".
                    BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
                    String userId = "-1";
                    if (userInfo != null) {
                        userId = userInfo.getId();
                    }
                    // Without a callback or an engine instance, no image is set here, and mMicIv
                    // keeps whatever image an earlier update gave it.
                    if (!(this.mIVoiceMicItemCallback == null || this.mIVoiceMicItemCallback.getIEngineInstance() == null)) {
                        IEngineInstance iEngineInstance = this.mIVoiceMicItemCallback.getIEngineInstance();
                        ActorRoomUserInfo actorRoomUserInfo = (ActorRoomUserInfo) iEngineInstance.getData("DATA_GARBETO_ACTORUSERROOMINFO");
                        int isOnMic = MicUtil.isOnMic(iEngineInstance);
                        // When the current user holds the owner role, the unmuted icon always
                        // shows. Otherwise isOnMic decides: 0 shows no icon, 1 shows the unmuted
                        // icon, and any other value shows it only on the current user's own seat.
                        // For example, with isOnMic 2, user id "123" and anchorId 123, the icon
                        // shows, while with anchorId 456 it is cleared.
                        if (actorRoomUserInfo == null || actorRoomUserInfo.user == null || !VoiceMicRole.isOwner(actorRoomUserInfo.user.roles)) {
                            if (isOnMic == 0) {
                                this.mMicIv.setImageResource(0);
                            } else if (isOnMic == 1) {
                                this.mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                            } else if (userId.equals(String.valueOf(voiceMicRoleModel.anchorId))) {
                                this.mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                            } else {
                                this.mMicIv.setImageResource(0);
                            }
                        } else {
                            this.mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(voiceMicRoleModel.hatUrl)) {
                // The hat restarts only when its URL changed or isAnimPlaying reports nothing
                // running. For example, a repeat update with the same hatUrl while a static repeat
                // image is shown finds isAnimPlaying true and does not reload.
                if (!voiceMicRoleModel.hatUrl.equals(this.mHatAppearUrl) || !isAnimPlaying()) {
                    this.mCapIv.setVisibility(View.VISIBLE);
                    this.mRepeatIv.setVisibility(View.GONE);
                    // The URLs are stored before loading so that the asynchronous callbacks can
                    // tell whether their result is still wanted.
                    this.mHatAppearUrl = voiceMicRoleModel.hatUrl;
                    this.mHatRepeatUrl = voiceMicRoleModel.hatIconUrl;
                    playHatAppearAnim(this.mHatAppearUrl, this.mHatRepeatUrl);
                }
            } else {
                // No hat URL clears both hat views and drops any pending hat loads through the URL
                // reset.
                resetAnim();
            }
            // The avatar is requested again on every non-empty update, even when faceUrl has not
            // changed.
            DagoImageLoader.getInstance().showCircle(getContext(), voiceMicRoleModel.faceUrl, this.mIconIv);
        }
    }

    /**
     * Returns false whenever no appear drawable exists, even if a repeat drawable is set.
     * Otherwise it returns true when the appear animation is playing, when the repeat drawable is
     * a static bitmap, or when an animated repeat drawable is playing. If the appear animation has
     * finished and the repeat image is still loading, the result is false, so updateView restarts
     * the same hat.
     */
    private boolean isAnimPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42192")) {
            return ((Boolean) ipChange.ipc$dispatch("42192", new Object[]{this})).booleanValue();
        } else if (this.mHatAppearDrawable == null) {
            return false;
        } else {
            if (this.mHatAppearDrawable.isPlaying()) {
                return true;
            }
            if (this.mHatRepeatDrawable == null) {
                return false;
            }
            if (this.mHatRepeatDrawable instanceof AnimatedImageDrawable) {
                if (((AnimatedImageDrawable) this.mHatRepeatDrawable).isPlaying()) {
                    return true;
                }
                return false;
            } else {
                return true;
            }
        }
    }

    private void resetAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42195")) {
            ipChange.ipc$dispatch("42195", new Object[]{this});
            return;
        }
        // The URLs are cleared first so that any appear or repeat load already in flight fails its
        // URL check and is discarded.
        this.mHatAppearUrl = "";
        this.mHatRepeatUrl = "";
        if (this.mHatAppearDrawable != null) {
            // Detaching the loop listener stops a finishing appear loop from requesting the repeat
            // hat after the reset.
            this.mHatAppearDrawable.setAnimatedLoopListener(null);
            if (this.mHatAppearDrawable.isPlaying()) {
                this.mHatAppearDrawable.stop();
            }
            this.mHatAppearDrawable = null;
        }
        if (this.mHatRepeatDrawable != null) {
            if (this.mHatRepeatDrawable instanceof AnimatedImageDrawable) {
                AnimatedImageDrawable animatedImageDrawable = (AnimatedImageDrawable) this.mHatRepeatDrawable;
                animatedImageDrawable.setAnimatedLoopListener(null);
                if (animatedImageDrawable.isPlaying()) {
                    animatedImageDrawable.stop();
                }
            }
            this.mHatRepeatDrawable = null;
        }
        this.mCapIv.setVisibility(View.GONE);
        this.mCapIv.setImageDrawable(null);
        this.mRepeatIv.setVisibility(View.GONE);
        this.mRepeatIv.setImageDrawable(null);
    }

    private void playHatAppearAnim(final String appearUrl, final String repeatUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42203")) {
            ipChange.ipc$dispatch("42203", new Object[]{this, appearUrl, repeatUrl});
            return;
        }
        // The parameters are captured as finals so that each callback can compare the URL it
        // loaded against the current field.
        Phenix.instance().load(appearUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42171")) {
                    return ((Boolean) ipChange.ipc$dispatch("42171", new Object[]{this, succPhenixEvent})).booleanValue();
                }
                // A result for a hat that is no longer the current one is dropped without touching
                // any view.
                if (!TextUtils.equals(appearUrl, VoiceNormalMicHostItemView.this.mHatAppearUrl)) {
                    return false;
                }
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    // Drawables from the previous hat are stopped before the fields are replaced,
                    // so the old animations do not keep running off screen.
                    if (VoiceNormalMicHostItemView.this.mHatAppearDrawable != null) {
                        VoiceNormalMicHostItemView.this.mHatAppearDrawable.stop();
                    }
                    if (VoiceNormalMicHostItemView.this.mHatRepeatDrawable != null && VoiceNormalMicHostItemView.this.mHatRepeatDrawable instanceof AnimatedImageDrawable) {
                        ((AnimatedImageDrawable) VoiceNormalMicHostItemView.this.mHatRepeatDrawable).stop();
                    }
                    VoiceNormalMicHostItemView.this.mHatAppearDrawable = (AnimatedImageDrawable) drawable;
                    VoiceNormalMicHostItemView.this.mHatAppearDrawable.setAnimatedLoopListener(new AnimatedLoopListener() {
                        private static transient IpChange $ipChange;

                        // After the first completed loop of the appear animation, switch to the repeating hat
                        @Override
                        public boolean onLoopCompleted(int loopCount, int maxLoopCount) {
                            IpChange ipChange = $ipChange;
                            boolean keepLooping = true;
                            if (AndroidInstantRuntime.support(ipChange, "42162")) {
                                return ((Boolean) ipChange.ipc$dispatch("42162", new Object[]{this, Integer.valueOf(loopCount), Integer.valueOf(maxLoopCount)})).booleanValue();
                            }
                            // When loopCount is 0, the appear animation keeps looping. From the first
                            // completed loop on, the repeat hat is requested once, and false is
                            // returned.
                            if (loopCount > 0) {
                                // The appear URL is checked again because a loop can finish after
                                // updateView or resetAnim has already moved on to another hat.
                                if (TextUtils.equals(appearUrl, VoiceNormalMicHostItemView.this.mHatAppearUrl)) {
                                    VoiceNormalMicHostItemView.this.playHatRepeatAnim(repeatUrl);
                                }
                                keepLooping = false;
                            }
                            return keepLooping;
                        }
                    });
                    // mCapIv was made visible in updateView before this load began. Only an
                    // animated result is put on it, so a static appear image leaves mCapIv
                    // unchanged.
                    VoiceNormalMicHostItemView.this.mCapIv.setImageDrawable(VoiceNormalMicHostItemView.this.mHatAppearDrawable);
                }
                return false;
            }
        }).fetch();
    }

    private void playHatRepeatAnim(final String repeatUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42206")) {
            ipChange.ipc$dispatch("42206", new Object[]{this, repeatUrl});
            return;
        }
        Phenix.instance().load(repeatUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42104")) {
                    return ((Boolean) ipChange.ipc$dispatch("42104", new Object[]{this, succPhenixEvent})).booleanValue();
                }
                // Drops results for a repeat URL that has been replaced or cleared since the
                // request was made.
                if (!TextUtils.equals(repeatUrl, VoiceNormalMicHostItemView.this.mHatRepeatUrl)) {
                    return false;
                }
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                // The drawable is stored whether it is animated or static. isAnimPlaying treats a
                // stored static bitmap as still playing.
                VoiceNormalMicHostItemView.this.mHatRepeatDrawable = drawable;
                if (VoiceNormalMicHostItemView.this.mHatRepeatDrawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) VoiceNormalMicHostItemView.this.mHatRepeatDrawable).setAnimatedLoopListener(new AnimatedLoopListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public boolean onLoopCompleted(int loopCount, int maxLoopCount) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "42145")) {
                                return ((Boolean) ipChange.ipc$dispatch("42145", new Object[]{this, Integer.valueOf(loopCount), Integer.valueOf(maxLoopCount)})).booleanValue();
                            }
                            // On completed loop counts below 2, the appear image on mCapIv is
                            // hidden so that only the repeat hat stays. Returning true keeps the
                            // repeat drawable looping. A static repeat image gets no such
                            // listener, so mCapIv is not hidden through this path.
                            if (loopCount < 2) {
                                VoiceNormalMicHostItemView.this.mCapIv.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });
                }
                // The repeat view is shown as soon as its image arrives, whatever the drawable
                // type.
                VoiceNormalMicHostItemView.this.mRepeatIv.setVisibility(View.VISIBLE);
                VoiceNormalMicHostItemView.this.mRepeatIv.setImageDrawable(VoiceNormalMicHostItemView.this.mHatRepeatDrawable);
                return false;
            }
        }).fetch();
    }

    public void playSpeakingAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42208")) {
            ipChange.ipc$dispatch("42208", new Object[]{this});
            return;
        }
        // Starts the wave only if it has loaded and is not already running, but the view is shown
        // either way. If the drawable arrives later, initAnim's callback starts it based on
        // mRoleModel.isSpeaking.
        if (!(this.mSoundWaveDrawable == null || this.mSoundWaveDrawable.isPlaying())) {
            this.mSoundWaveDrawable.start();
        }
        this.mSoundWaveAnimIv.setVisibility(View.VISIBLE);
    }

    public void stopSpeakingAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42209")) {
            ipChange.ipc$dispatch("42209", new Object[]{this});
            return;
        }
        // Stops the wave only if it is loaded and playing. Hiding the view happens either way.
        if (!(this.mSoundWaveDrawable == null || !this.mSoundWaveDrawable.isPlaying())) {
            this.mSoundWaveDrawable.stop();
        }
        this.mSoundWaveAnimIv.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42212")) {
            ipChange.ipc$dispatch("42212", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Releasing on detach stops the sound wave. The hat drawables and their listeners are not
        // touched here.
        release();
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42213")) {
            ipChange.ipc$dispatch("42213", new Object[]{this});
        } else if (this.mSoundWaveDrawable != null && this.mSoundWaveDrawable.isPlaying()) {
            this.mSoundWaveDrawable.stop();
        }
    }

    @Override
    public VoiceMicRoleModel getRoleModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42215")) {
            return (VoiceMicRoleModel) ipChange.ipc$dispatch("42215", new Object[]{this});
        }
        return this.mRoleModel;
    }

    @Override
    public void setOnMicClickListener(VoiceMicItemView.OnMicClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42217")) {
            ipChange.ipc$dispatch("42217", new Object[]{this, listener});
            return;
        }
        this.onMicClickListener = listener;
    }

    @Override
    public FrameLayout getPropContainerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42218")) {
            return (FrameLayout) ipChange.ipc$dispatch("42218", new Object[]{this});
        }
        // Exposes the prop container to outside code. Adding or removing a child there fires the
        // callback set in initView, which switches the mic icon and points.
        return this.mPropContainerView;
    }

    public VoiceMicItemView.OnMicClickListener getOnMicClickListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42219")) {
            return (VoiceMicItemView.OnMicClickListener) ipChange.ipc$dispatch("42219", new Object[]{this});
        }
        return this.onMicClickListener;
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42221")) {
            ipChange.ipc$dispatch("42221", new Object[]{this, view});
        } else if (this.onMicClickListener != null) {
            // Passes this view together with mRoleModel, which is null if initMicPosition was
            // never called.
            this.onMicClickListener.onClick(this, this.mRoleModel);
        }
    }

    @Override
    public void setIVoiceMicItemCallback(IVoiceMicItemCallback iVoiceMicItemCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42231")) {
            ipChange.ipc$dispatch("42231", new Object[]{this, iVoiceMicItemCallback});
            return;
        }
        // The callback supplies the IEngineInstance that updateView reads to choose the mic icon.
        // Without it, that choice is skipped.
        this.mIVoiceMicItemCallback = iVoiceMicItemCallback;
    }
}
