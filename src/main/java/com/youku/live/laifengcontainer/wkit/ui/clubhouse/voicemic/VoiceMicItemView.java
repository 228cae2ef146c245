/*
 * Renders one seat of a voice-chat mic row. A caller first calls initMicPosition to create the
 * seat's role model and choose the wave background side, then pushes VoiceMicRoleModel snapshots
 * through updateView. Each update either clears the seat (null or role -1) or shows the nickname,
 * seat number, host badge, mute icon, real-person badge and a circular avatar. Sound-wave and mic
 * animations are fetched asynchronously through Phenix at construction and are started or stopped
 * by playSpeakingAnim and stopSpeakingAnim. Clicks go to an optional OnMicClickListener along with
 * the current role model.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.voicemic;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;

public class VoiceMicItemView extends FrameLayout implements View.OnClickListener {


    private static final String TAG = "ClubHouseVoiceMicItemView";

    private TextView mNicknameTv;
    private TextView mRoleTv;
    private TextView mHostTv;
    private ImageView mIconIv;
    private ImageView mMicIv;
    private ImageView mMicAnimIv;
    private ImageView mSoundWaveIv;
    private ImageView mSoundWaveAnimIv;

    //headwear
    private ImageView mRepeatIv;
    private ImageView mRealIv;
    private ImageView mCapIv;
    /**
     * One-shot headwear intro animation shown on mCapIv; when a loop completes, its listener loads
     * the repeat image.
     */
    private AnimatedImageDrawable mHatAppearDrawable;
    private String mHatAppearUrl = "";
    /**
     * Follow-up headwear image shown on mRepeatIv. It may be static or animated, so it is typed as
     * BitmapDrawable and checked with instanceof wherever animation calls are needed.
     */
    private BitmapDrawable mHatRepeatDrawable;
    private String mHatRepeatUrl = "";

    private AnimatedImageDrawable mSoundWaveDrawable;
    private AnimatedImageDrawable mMicDrawable;
    /**
     * Created in initMicPosition. updateView calls reset or update on it, so initMicPosition must
     * run before the first updateView.
     */
    private VoiceMicRoleModel mRoleModel;
    /**
     * Placeholder avatar resource set in initMicPosition and shown on an empty seat.
     */
    public int bgRes;

    /**
     * Each constructor inflates the layout before starting the fetches, because the fetch
     * callbacks write into mSoundWaveAnimIv and mMicAnimIv.
     */
    public VoiceMicItemView(@NonNull Context context) {
        super(context);
        initView(context);
        initAnim();
    }

    public VoiceMicItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAnim();
    }

    public VoiceMicItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAnim();
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the inflated children become children of this view, so
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_clubhouse_voice_mic_item, this, true);
        mNicknameTv = findViewById(R.id.id_tv_nickname);
        mRoleTv = findViewById(R.id.id_tv_role);
        mHostTv = findViewById(R.id.id_host_icon);
        mIconIv = findViewById(R.id.id_iv_icon);
        mMicIv = findViewById(R.id.id_iv_mic);
        mMicAnimIv = findViewById(R.id.id_iv_mic_anim);
        mSoundWaveIv = (ImageView) findViewById(R.id.id_iv_sound_wave_bg);
        mSoundWaveAnimIv = (ImageView) findViewById(R.id.id_iv_sound_wave);

        // headwear
        mRepeatIv = findViewById(R.id.repeatIv);
        mRealIv = findViewById(R.id.id_real_icon);
        mCapIv = findViewById(R.id.capIv);
        // The whole item is the click target; onClick forwards the tap to the mic listener.
        setOnClickListener(this);
    }

    /**
     * Both fetches complete later. Until then, playSpeakingAnim has nothing to start and only
     * toggles the visibility of the animation views.
     */
    private void initAnim() {
        Phenix.instance().load("https://cdn.example/tfs/TB1kfJgxxv1gK0jSZFFXXb0sXXa-198-198.png").succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                BitmapDrawable drawable = event.getDrawable();
                // Only animated results are kept; a static image leaves mSoundWaveDrawable null
                // and the wave view empty.
                if (drawable instanceof AnimatedImageDrawable) {
                    mSoundWaveDrawable = (AnimatedImageDrawable) drawable;
                    mSoundWaveAnimIv.setImageDrawable(mSoundWaveDrawable);
                    // Leaves the new drawable stopped and both animation views hidden; a later
                    // updateView with isSpeaking set starts it.
                    stopSpeakingAnim();
                }
                return false;
            }
        }).fetch();

        Phenix.instance().load("https://cdn.example/tfs/TB1CP04xND1gK0jSZFKXXcJrVXa-48-48.png").succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                BitmapDrawable drawable = event.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    mMicDrawable = (AnimatedImageDrawable) drawable;
                    mMicAnimIv.setImageDrawable(mMicDrawable);
                    stopSpeakingAnim();
                }
                return false;
            }
        }).fetch();
    }

    /**
     * Positions up to 3 get the left wave background and higher ones the right; for example,
     * position 3 uses left and position 4 uses right.
     */
    public void initMicPosition(int position) {
        mRoleModel = new VoiceMicRoleModel(position);
        bgRes = R.drawable.lfcontainer_icon_club_mic;
        if (position <= 3) {
            mSoundWaveIv.setImageResource(R.drawable.lfcontainer_bg_voice_left);
        } else {
            mSoundWaveIv.setImageResource(R.drawable.lfcontainer_bg_voice_right);
        }
    }

    public void updateView(VoiceMicRoleModel model) {
        // A role of -1 marks an empty seat and is treated like null: the model is reset, texts are
        // cleared, every overlay is hidden and only the placeholder avatar remains.
        if (null == model || model.role == -1) {
            LogUtil.v(TAG, "updateView: null");
            mRoleModel.reset();
            mNicknameTv.setText("");
            mRoleTv.setText("");
            stopSpeakingAnim();
            mRoleTv.setVisibility(GONE);
            mHostTv.setVisibility(GONE);
            mMicIv.setVisibility(GONE);
            mMicAnimIv.setVisibility(GONE);
            mSoundWaveAnimIv.setVisibility(GONE);
            mSoundWaveIv.setVisibility(GONE);
            mCapIv.setVisibility(GONE);
            mRepeatIv.setVisibility(GONE);
            mRealIv.setVisibility(GONE);
            mIconIv.setImageResource(bgRes);
            // Also drops any headwear drawables, so an emptied seat shows no hat.
            resetAnim();
            return;
        }

        LogUtil.i(TAG, "updateView: " + model.toString());
        mRoleModel.update(model);
        // These views are made visible first, then refined below: the host badge and wave
        // background may be hidden again depending on role and mute.
        mSoundWaveIv.setVisibility(VISIBLE);
        mRoleTv.setVisibility(VISIBLE);
        mHostTv.setVisibility(VISIBLE);
        mMicIv.setVisibility(VISIBLE);
        mNicknameTv.setText(model.nickname);
        // Role 256 marks the host. Only then is the host label shown with its text; otherwise it
        // is hidden, overriding the VISIBLE set above.
        if (model.role == 256) {
            mHostTv.setVisibility(VISIBLE);
            mHostTv.setText("房主");
        } else {
            mHostTv.setVisibility(GONE);
        }
        // Seat numbers are shown one-based, so position 0 displays "1".
        mRoleTv.setText(String.valueOf(model.position + 1));
        if (model.isSpeaking) {
            playSpeakingAnim();
        } else {
            stopSpeakingAnim();
        }
        // Mute only swaps the mic icon and hides the static wave background; the speaking
        // animation views are driven solely by isSpeaking above.
        if (model.isMute) {
            mMicIv.setImageResource(R.drawable.lfcontainer_icon_voice_mic_off);
            mSoundWaveIv.setVisibility(GONE);
        } else {
            mMicIv.setImageResource(R.drawable.lfcontainer_icon_voice_mic_on);
            mSoundWaveIv.setVisibility(VISIBLE);
        }

        // headwear update view
        resetAnim();
        // Headwear was cleared just above on every update. The real-person badge appears for any
        // positive realPerson value.
        if (model.realPerson > 0) {
            mRealIv.setVisibility(VISIBLE);
        } else {
            mRealIv.setVisibility(GONE);
        }

        // Loads the avatar asynchronously as a circle, replacing the placeholder.
        DagoImageLoader.getInstance().showCircle(getContext(), model.faceUrl, mIconIv);
    }

    /**
     * Returns false whenever no appear drawable exists, even if a repeat drawable is set.
     * Otherwise it returns true if the appear animation is running, or if the repeat drawable is a
     * running animation or any non-animated image.
     */
    private boolean isAnimPlaying() {
        if (mHatAppearDrawable == null) {
            return false;
        }
        if (mHatAppearDrawable.isPlaying()) {
            return true;
        }
        if (mHatRepeatDrawable == null) {
            return false;
        }
        if (mHatRepeatDrawable instanceof AnimatedImageDrawable) {
            if (((AnimatedImageDrawable) mHatRepeatDrawable).isPlaying()) {
                return true;
            }
        } else {// iv 如果有图层设置进去，就判定为有动画（假）
            return true;
        }
        return false;
    }

    /**
     * Clears both URLs, detaches loop listeners before stopping so the drawables no longer call
     * back into playHatRepeatAnim or hide mCapIv, then empties and hides both image views.
     */
    private void resetAnim() {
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
                AnimatedImageDrawable drawable = (AnimatedImageDrawable) mHatRepeatDrawable;
                drawable.setAnimatedLoopListener(null);
                if (drawable.isPlaying()) {
                    drawable.stop();
                }
            }
            mHatRepeatDrawable = null;
        }
        mCapIv.setVisibility(GONE);
        mCapIv.setImageDrawable(null);
        mRepeatIv.setVisibility(GONE);
        mRepeatIv.setImageDrawable(null);
    }

    /**
     * Ignores non-animated results. For an animated one, it stops whichever hat drawables are
     * current, installs the new animation on mCapIv and chains to playHatRepeatAnim(hatIconUrl)
     * from its loop listener.
     */
    private void playHatAppearAnim(String hatAppearUrl, final String hatIconUrl) {
        Phenix.instance().load(hatAppearUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    if (mHatAppearDrawable != null) {
                        mHatAppearDrawable.stop();
                    }
                    if (mHatRepeatDrawable != null && mHatRepeatDrawable instanceof AnimatedImageDrawable) {
                        ((AnimatedImageDrawable) mHatRepeatDrawable).stop();
                    }
                    mHatAppearDrawable = (AnimatedImageDrawable) drawable;
                    mHatAppearDrawable.setAnimatedLoopListener(new AnimatedLoopListener() {
                        @Override
                        public boolean onLoopCompleted(int loopCount, int maxLoopCount) {
                            // A loopCount of 0 or less returns true and does nothing. From the
                            // first completed loop on, each completion loads the repeat image
                            // again and returns false.
                            if (loopCount <= 0) {
                                return true;
                            }
                            playHatRepeatAnim(hatIconUrl);
                            return false;
                        }
                    });
                    mCapIv.setImageDrawable(mHatAppearDrawable);
                }
                return false;
            }
        }).fetch();
    }

    /**
     * Accepts any drawable type, static or animated, and always makes mRepeatIv visible with it.
     */
    private void playHatRepeatAnim(String hatIconUrl) {
        Phenix.instance().load(hatIconUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                mHatRepeatDrawable = drawable;
                if (mHatRepeatDrawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) mHatRepeatDrawable).setAnimatedLoopListener(new AnimatedLoopListener() {
                        @Override
                        public boolean onLoopCompleted(int loopCount, int maxLoopCount) {
                            // While loopCount is below 2 (for example, count 1 after the first
                            // loop), this hides the cap view that holds the intro animation; the
                            // listener always returns true.
                            if (loopCount < 2) {
                                mCapIv.setVisibility(GONE);
                            }
                            return true;
                        }
                    });
                }
                mRepeatIv.setVisibility(VISIBLE);
                mRepeatIv.setImageDrawable(mHatRepeatDrawable);
                return false;
            }
        }).fetch();
    }

    /**
     * Starts each drawable only if it has loaded and is not already running, so repeated speaking
     * updates do not restart it. The views are shown even before the drawables have loaded.
     */
    public void playSpeakingAnim() {
        if (null != mSoundWaveDrawable && !mSoundWaveDrawable.isPlaying()) {
            mSoundWaveDrawable.start();
        }
        if (null != mMicDrawable && !mMicDrawable.isPlaying()) {
            mMicDrawable.start();
        }
        mMicAnimIv.setVisibility(VISIBLE);
        mSoundWaveAnimIv.setVisibility(VISIBLE);
    }

    /**
     * The null checks let this run before the fetches complete; the animation views are hidden
     * either way.
     */
    public void stopSpeakingAnim() {
        if (null != mSoundWaveDrawable && mSoundWaveDrawable.isPlaying()) {
            mSoundWaveDrawable.stop();
        }
        if (null != mMicDrawable && mMicDrawable.isPlaying()) {
            mMicDrawable.stop();
        }
        mMicAnimIv.setVisibility(GONE);
        mSoundWaveAnimIv.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The views still hold the loaded drawables, so the references are taken back from them.
        if (mSoundWaveDrawable == null && mSoundWaveAnimIv.getDrawable() instanceof AnimatedImageDrawable) {
            mSoundWaveDrawable = (AnimatedImageDrawable) mSoundWaveAnimIv.getDrawable();
        }
        if (mMicDrawable == null && mMicAnimIv.getDrawable() instanceof AnimatedImageDrawable) {
            mMicDrawable = (AnimatedImageDrawable) mMicAnimIv.getDrawable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops running speaking animations; on reattach, onAttachedToWindow takes the
        // references back from the image views.
        release();
    }

    public void release() {
        // A drawable is stopped and its reference cleared only while it is playing; a stopped
        // drawable keeps its reference.
        if (null != mSoundWaveDrawable && mSoundWaveDrawable.isPlaying()) {
            mSoundWaveDrawable.stop();
            mSoundWaveDrawable = null;
        }
        if (null != mMicDrawable && mMicDrawable.isPlaying()) {
            mMicDrawable.stop();
            mMicDrawable = null;
        }
    }

    public VoiceMicRoleModel getRoleModel() {
        return mRoleModel;
    }

    /**
     * Optional; while it is null, clicks are ignored.
     */
    private OnMicClickListener onMicClickListener;

    public void setOnMicClickListener(OnMicClickListener onMicClickListener) {
        this.onMicClickListener = onMicClickListener;
    }

    public OnMicClickListener getOnMicClickListener() {
        return onMicClickListener;
    }

    @Override
    public void onClick(View v) {
        // Passes this view and the role model object that updateView updates in place, so the
        // listener sees the latest seat state.
        if (null != onMicClickListener) onMicClickListener.onClick(this, mRoleModel);
    }

    /**
     * Callback for seat taps; it receives the tapped item view and its role model.
     */
    public interface OnMicClickListener {
        void onClick(View view, VoiceMicRoleModel model);
    }

}
