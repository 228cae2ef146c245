/*
 * Renders one seat of a voice-mic game panel as a square tile with an avatar, a seat label, a
 * mic-state icon, a sound-wave animation and a container for props. A parent calls
 * initMicPosition, attaches a callback and click listener, then pushes VoiceMicRoleModel snapshots
 * into updateView, which copies them into the seat's own model and redraws. The animated sound
 * wave is fetched asynchronously with Phenix at construction, and again on attach if it is
 * missing. The speaking state starts or stops it, and detaching stops it. Adding props hides the
 * mic icon and removing them can restore it.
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
import android.widget.TextView;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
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

public class VoiceMicGameItemView extends FrameLayout implements View.OnClickListener, IVoiceMicItemView {

    private static final String TAG = "VoiceMicItemView";

    private TextView                       mNicknameTv;
    private ImageView                      mIconIv;
    private ImageView                      mMicIv;
    private ImageView                      mSoundWaveAnimIv;
    private PropFrameLayoutContainer mPropContainerView;
    /**
     * The seat's own model, created by initMicPosition and then updated in place by updateView. It
     * is null until initMicPosition runs.
     */
    private VoiceMicRoleModel              mRoleModel;
    private VoiceMicItemView.OnMicClickListener onMicClickListener;
    private IVoiceMicItemCallback mIVoiceMicItemCallback;
    private FrameLayout mRootView;
    /**
     * Set only when the fetched image is an AnimatedImageDrawable, so it stays null if the load
     * fails or yields a static bitmap.
     */
    private AnimatedImageDrawable mSoundWaveDrawable;

    public VoiceMicGameItemView(@NonNull Context context) {
        super(context);
        initView(context);
        // initView must come before initAnim because the load listener writes into
        // mSoundWaveAnimIv.
        initAnim();
    }

    public VoiceMicGameItemView(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAnim();
    }

    public VoiceMicGameItemView(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAnim();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_voice_mic_game_item, this,
                true);
        mNicknameTv = (TextView) findViewById(R.id.id_tv_nickname);
        mIconIv = (ImageView) findViewById(R.id.id_iv_icon);
        mMicIv = (ImageView) findViewById(R.id.id_iv_mic);
        mSoundWaveAnimIv = (ImageView) findViewById(R.id.id_iv_sound_wave);
        mPropContainerView = (PropFrameLayoutContainer) findViewById(R.id.prop_container);
        // Props and the mic icon share the tile, so adding a prop hides the icon.
        mPropContainerView.setCallBack(new PropFrameLayoutContainer.CallBack() {
            @Override
            public void onAddView() {
                if (mMicIv != null) {
                    mMicIv.setVisibility(GONE);
                }
            }

            @Override
            public void onRemoveView() {
                // The icon comes back only for a seat whose model holds a nonzero anchorId, so an
                // empty seat stays without it.
                if (mMicIv != null && mRoleModel != null && mRoleModel.anchorId != 0) {
                    mMicIv.setVisibility(VISIBLE);
                }
            }
        });
        setOnClickListener(this);
        mRootView =  (FrameLayout) findViewById(R.id.root);
        // Posted so that it runs after layout params exist. The tile is made square at roughly one
        // seventh of the screen width minus 2px: for a 1080px screen, 15*1080/105 = 154.28,
        // truncated to 154, minus 2 gives 152px each side.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams variableParams = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
                if (variableParams != null) {
                    variableParams.width = (int) (15.f * UIUtil.getScreenWidth(getContext()) / 105) - 2;
                    variableParams.height = variableParams.width;
                    mRootView.setLayoutParams(variableParams);
                }
            }
        });
    }

    private void initAnim() {
        // The fetch completes asynchronously, so the seat may already hold a speaking state by the
        // time the drawable arrives.
        Phenix.instance().load("https://images.example/image/EEE1DF03191E47DF9EE617A9691A3355").succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                BitmapDrawable drawable = event.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    mSoundWaveDrawable = (AnimatedImageDrawable) drawable;
                    mSoundWaveAnimIv.setImageDrawable(mSoundWaveDrawable);
                    // A freshly loaded animation follows the seat's current speaking state.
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
        {
            // Replaces any earlier model, so state from previous updates is dropped. This must run
            // before updateView, because both branches of updateView dereference mRoleModel.
            mRoleModel = new VoiceMicRoleModel(position);
            mNicknameTv.setText(position + "号麦");
        }
    }

    @Override
    public void updateView(VoiceMicRoleModel newRoleModel) {
        // A null model or role -1 clears the seat: the model is reset, the animation and icons are
        // hidden, and the avatar is blanked. The faceUrl load below is skipped.
        if (newRoleModel == null || newRoleModel.role == -1) {
            LogUtil.v(TAG, "updateView: null");
            mRoleModel.reset();
            stopSpeakingAnim();
            mMicIv.setVisibility(GONE);
            mSoundWaveAnimIv.setVisibility(GONE);
            mIconIv.setImageResource(0);
            return;
        }
        LogUtil.i(TAG, "updateView: " + newRoleModel.toString());

        // Copies into the existing model rather than keeping newRoleModel, so getRoleModel and
        // click events keep returning the same instance.
        mRoleModel.update(newRoleModel);

        if (newRoleModel.isSpeaking) {
            playSpeakingAnim();
        }else {
            stopSpeakingAnim();
        }
        // The mic icon is redrawn only when no prop occupies the container, which matches the
        // hiding in onAddView.
        if (mPropContainerView == null || mPropContainerView.getChildCount() == 0) {
            mMicIv.setVisibility(VISIBLE);
            if (newRoleModel.isMute) {
                mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_mute);
            } else {
                BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
                String userId = "-1";
                if (userInfo != null) {
                    userId = userInfo.getId();
                }

                // Without a callback or engine instance, a non-muted seat keeps whatever icon it
                // had before.
                if (mIVoiceMicItemCallback != null && mIVoiceMicItemCallback.getIEngineInstance() != null) {
                    IEngineInstance iEngineInstance = mIVoiceMicItemCallback.getIEngineInstance();
                    ActorRoomUserInfo actorRoomUserInfo = (ActorRoomUserInfo) iEngineInstance.getData("DATA_GARBETO_ACTORUSERROOMINFO");
                    int isOnMic = MicUtil.isOnMic(iEngineInstance);
                    // When the room owner is viewing, every non-muted seat shows the not-mute
                    // icon, whatever the isOnMic result.
                    if (actorRoomUserInfo != null && actorRoomUserInfo.user != null && VoiceMicRole.isOwner(actorRoomUserInfo.user.roles)) {
                        mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                    } else {
                        // isOnMic 0 blanks the icon and 1 shows not-mute. Any other value shows
                        // not-mute only on the viewer's own seat.
                        if (isOnMic == 0) {
                            mMicIv.setImageResource(0);
                        } else if (isOnMic == 1) {
                            mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                        } else {
                            // The viewer id is a String and anchorId is numeric, so they are
                            // compared as text: for example, user "123" matches anchorId 123. When
                            // there is no logged-in user, "-1" is used.
                            if (userId.equals(String.valueOf(newRoleModel.anchorId))) {
                                mMicIv.setImageResource(R.drawable.lfcontainer_voice_mic_not_mute);
                            } else {
                                mMicIv.setImageResource(0);
                            }
                        }

                    }
                }
            }
        }

        // Runs on every non-cleared update, even when the mic icon was skipped because of props.
        DagoImageLoader.getInstance().showCircle(getContext(), newRoleModel.faceUrl, mIconIv);
    }

    public void playSpeakingAnim() {
        if (mSoundWaveDrawable != null && !mSoundWaveDrawable.isPlaying()) {
            mSoundWaveDrawable.start();
        }
        // The view becomes visible even when the drawable has not loaded yet. The load listener
        // starts the animation later if the seat is still speaking.
        mSoundWaveAnimIv.setVisibility(VISIBLE);
    }

    public void stopSpeakingAnim() {
        if (mSoundWaveDrawable != null && mSoundWaveDrawable.isPlaying()) {
            mSoundWaveDrawable.stop();
        }
        mSoundWaveAnimIv.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only when no drawable is held, for example when the first fetch failed or
        // release dropped it on detach.
        if (mSoundWaveDrawable == null) {
            initAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation when the tile leaves the window. onAttachedToWindow can fetch it
        // again.
        release();
    }

    /**
     * 回收工作：若声波动画正在播放则停止并释放，该view被移除时调用
     */
    public void release() {
        // The reference is cleared only when the animation was playing. A stopped drawable is kept
        // and reused on the next attach.
        if (mSoundWaveDrawable != null && mSoundWaveDrawable.isPlaying()) {
            mSoundWaveDrawable.stop();
            mSoundWaveDrawable = null;
        }
    }

    @Override
    public VoiceMicRoleModel getRoleModel() {
        return mRoleModel;
    }

    @Override
    public void setOnMicClickListener(VoiceMicItemView.OnMicClickListener onMicClickListener) {
        this.onMicClickListener = onMicClickListener;
    }

    public VoiceMicItemView.OnMicClickListener getOnMicClickListener() {
        return onMicClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onMicClickListener != null) {
            // Passes the tile itself and its live model, so the listener sees the seat's current
            // state.
            onMicClickListener.onClick(this, mRoleModel);
        }
    }

    @Override
    public FrameLayout getPropContainerView() {
        return mPropContainerView;
    }

    @Override
    public void setIVoiceMicItemCallback(IVoiceMicItemCallback iVoiceMicItemCallback) {
        mIVoiceMicItemCallback = iVoiceMicItemCallback;
    }
}
