/*
 * Shows one seat of a voice room: avatar, nickname, charm count, role label, mic state, and
 * animated speaking and hat effects. initMicPosition must run before updateView, because it
 * creates the role model that updateView later updates or resets. updateView either fills the seat
 * from a model or clears it to a placeholder. Speaking state starts or stops two looping drawables
 * that Phenix fetches at construction. A hat URL starts a chain: an appear animation, then after a
 * loop a repeat image; since loads are asynchronous, each callback compares its URL with
 * mHatAppearUrl or mHatRepeatUrl and drops results that no longer match.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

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
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;

/**
 * The item is its own click listener, registered in initView, so a tap anywhere on the seat
 * reaches onClick.
 */
public class VoiceMicItemView extends FrameLayout implements View.OnClickListener {
    /**
     * Every method first asks AndroidInstantRuntime.support with its own id; when that returns
     * true, the receiver and arguments go to ipc$dispatch on this static field and the local body
     * is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "VoiceMicItemView";
    /**
     * Placeholder image for an empty seat, chosen by initMicPosition; it stays 0 for positions
     * outside 0 to 8 and is passed as-is to setImageResource in updateView's empty branch.
     */
    public int bgRes;
    private ImageView mCapIv;
    private TextView mCharmTv;
    private AnimatedImageDrawable mHatAppearDrawable;
    /**
     * Acts as the current-hat token: an empty string means no hat, and pending hat callbacks
     * compare against it to decide whether their result still applies.
     */
    private String mHatAppearUrl;
    private BitmapDrawable mHatRepeatDrawable;
    private String mHatRepeatUrl;
    private ImageView mIconIv;
    private ImageView mMicAnimIv;
    private AnimatedImageDrawable mMicDrawable;
    private ImageView mMicIv;
    private TextView mNicknameTv;
    private View mPointLayout;
    private ImageView mRepeatIv;
    /**
     * Stays null until initMicPosition runs; updateView calls update or reset on it without a null
     * check.
     */
    private VoiceMicRoleModel mRoleModel;
    private TextView mRoleTv;
    private ImageView mSoundWaveAnimIv;
    private AnimatedImageDrawable mSoundWaveDrawable;
    private ImageView mSoundWaveIv;
    private OnMicClickListener onMicClickListener;

    /**
     * Each constructor sets the hat URLs to empty strings before anything reads them, so the
     * equals call in updateView never runs on a null field.
     */
    public VoiceMicItemView(@NonNull Context context) {
        super(context);
        this.mHatAppearUrl = "";
        this.mHatRepeatUrl = "";
        // initView must come before initAnim, because the load callbacks write into image views
        // that initView looks up.
        initView(context);
        initAnim();
    }

    public VoiceMicItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mHatAppearUrl = "";
        this.mHatRepeatUrl = "";
        initView(context);
        initAnim();
    }

    public VoiceMicItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mHatAppearUrl = "";
        this.mHatRepeatUrl = "";
        initView(context);
        initAnim();
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "42004")) {
            $ipChange.ipc$dispatch("42004", new Object[]{this, context});
            return;
        }
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_voice_mic_item, this, true);
        this.mNicknameTv = (TextView) findViewById(R.id.id_tv_nickname);
        this.mRoleTv = (TextView) findViewById(R.id.id_tv_role);
        this.mCharmTv = (TextView) findViewById(R.id.id_tv_point);
        this.mIconIv = (ImageView) findViewById(R.id.id_iv_icon);
        this.mMicIv = (ImageView) findViewById(R.id.id_iv_mic);
        this.mMicAnimIv = (ImageView) findViewById(R.id.id_iv_mic_anim);
        this.mPointLayout = findViewById(R.id.id_layout_point);
        this.mSoundWaveIv = (ImageView) findViewById(R.id.id_iv_sound_wave_bg);
        this.mSoundWaveAnimIv = (ImageView) findViewById(R.id.id_iv_sound_wave);
        this.mRepeatIv = (ImageView) findViewById(R.id.repeatIv);
        this.mCapIv = (ImageView) findViewById(R.id.capIv);
        setOnClickListener(this);
    }

    private void initAnim() {
        if (AndroidInstantRuntime.support($ipChange, "42015")) {
            $ipChange.ipc$dispatch("42015", new Object[]{this});
            return;
        }
        // The sound-wave image is fetched once per view; only an animated result is kept, so after
        // a static result mSoundWaveDrawable stays null and playSpeakingAnim and stopSpeakingAnim
        // skip it.
        Phenix.instance().load("https://images.example/voice/sound_wave.png").succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "42170")) {
                    return ((Boolean) $ipChange.ipc$dispatch("42170", new Object[]{this, event})).booleanValue();
                }
                BitmapDrawable drawable = event.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    VoiceMicItemView.this.mSoundWaveDrawable = (AnimatedImageDrawable) drawable;
                    VoiceMicItemView.this.mSoundWaveAnimIv.setImageDrawable(VoiceMicItemView.this.mSoundWaveDrawable);
                    // The new drawable is put into the idle, hidden state; a speaking update that
                    // arrived before the load finished is not replayed, so the wave shows only
                    // after the next updateView with isSpeaking set.
                    VoiceMicItemView.this.stopSpeakingAnim();
                }
                return false;
            }
        }).fetch();
        Phenix.instance().load("https://images.example/voice/mic.png").succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "42190")) {
                    return ((Boolean) $ipChange.ipc$dispatch("42190", new Object[]{this, event})).booleanValue();
                }
                BitmapDrawable drawable = event.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    VoiceMicItemView.this.mMicDrawable = (AnimatedImageDrawable) drawable;
                    VoiceMicItemView.this.mMicAnimIv.setImageDrawable(VoiceMicItemView.this.mMicDrawable);
                    // Same reset as for the sound wave: the mic drawable stays stopped and hidden
                    // until a later speaking update.
                    VoiceMicItemView.this.stopSpeakingAnim();
                }
                return false;
            }
        }).fetch();
    }

    /**
     * Position 0 gets the manager icon and background, positions 1 to 4 the left background, 5 to
     * 8 the right background; any other value still replaces the role model but leaves bgRes and
     * the background image unchanged.
     */
    public void initMicPosition(int position) {
        if (AndroidInstantRuntime.support($ipChange, "42019")) {
            $ipChange.ipc$dispatch("42019", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.mRoleModel = new VoiceMicRoleModel(position);
        switch (position) {
            case 0:
                this.bgRes = R.drawable.lfcontainer_icon_voice_manager;
                this.mSoundWaveIv.setImageResource(R.drawable.lfcontainer_bg_voice_manager);
                break;
            case 1:
                this.bgRes = R.drawable.lfcontainer_icon_voice_mic_1;
                this.mSoundWaveIv.setImageResource(R.drawable.lfcontainer_bg_voice_left);
                break;
            case 2:
                this.bgRes = R.drawable.lfcontainer_icon_voice_mic_2;
                this.mSoundWaveIv.setImageResource(R.drawable.lfcontainer_bg_voice_left);
                break;
            case 3:
                this.bgRes = R.drawable.lfcontainer_icon_voice_mic_3;
                this.mSoundWaveIv.setImageResource(R.drawable.lfcontainer_bg_voice_left);
                break;
            case 4:
                this.bgRes = R.drawable.lfcontainer_icon_voice_mic_4;
                this.mSoundWaveIv.setImageResource(R.drawable.lfcontainer_bg_voice_left);
                break;
            case 5:
                this.bgRes = R.drawable.lfcontainer_icon_voice_mic_5;
                this.mSoundWaveIv.setImageResource(R.drawable.lfcontainer_bg_voice_right);
                break;
            case 6:
                this.bgRes = R.drawable.lfcontainer_icon_voice_mic_6;
                this.mSoundWaveIv.setImageResource(R.drawable.lfcontainer_bg_voice_right);
                break;
            case 7:
                this.bgRes = R.drawable.lfcontainer_icon_voice_mic_7;
                this.mSoundWaveIv.setImageResource(R.drawable.lfcontainer_bg_voice_right);
                break;
            case 8:
                this.bgRes = R.drawable.lfcontainer_icon_voice_mic_8;
                this.mSoundWaveIv.setImageResource(R.drawable.lfcontainer_bg_voice_right);
                break;
            default:
                break;
        }
    }

    /**
     * A null model or one whose role is -1 clears the seat; anything else fills it. Example: a
     * model with role 256, isMute true and an empty hatUrl shows the fixed host label, the mic-off
     * icon, hides the background wave and clears any hat.
     */
    public void updateView(VoiceMicRoleModel model) {
        if (AndroidInstantRuntime.support($ipChange, "42023")) {
            $ipChange.ipc$dispatch("42023", new Object[]{this, model});
            return;
        }
        if (model != null && model.role != -1) {
            LogUtil.i(TAG, "updateView: " + model.toString());
            // The stored model is updated in place, so anyone holding the object from getRoleModel
            // sees the new values.
            this.mRoleModel.update(model);
            this.mSoundWaveIv.setVisibility(View.VISIBLE);
            this.mPointLayout.setVisibility(View.VISIBLE);
            this.mRoleTv.setVisibility(View.VISIBLE);
            this.mMicIv.setVisibility(View.VISIBLE);
            this.mNicknameTv.setText(model.nickname);
            String charm = ShowNumberUtils.fixCoinsShow(model.charm);
            this.mCharmTv.setText(charm);
            // Role 256 gets a fixed label; every other role shows the seat's position number as
            // text.
            if (model.role == 256) {
                this.mRoleTv.setText("主持");
            } else {
                this.mRoleTv.setText(String.valueOf(model.position));
            }
            // Speaking runs before the mute check and the two touch different views: the mute
            // branch hides only the static wave background, so a muted seat flagged as speaking
            // still shows the animated wave.
            if (model.isSpeaking) {
                playSpeakingAnim();
            } else {
                stopSpeakingAnim();
            }
            if (model.isMute) {
                this.mMicIv.setImageResource(R.drawable.lfcontainer_icon_voice_mic_off);
                this.mSoundWaveIv.setVisibility(View.GONE);
            } else {
                this.mMicIv.setImageResource(R.drawable.lfcontainer_icon_voice_mic_on);
                this.mSoundWaveIv.setVisibility(View.VISIBLE);
            }
            // A non-empty hat restarts only when its URL differs from the current one or nothing
            // is playing. Example: two updates with hat A while its appear animation runs trigger
            // one load; once A's repeat stage shows a static bitmap, isAnimPlaying stays true and
            // later updates with A do nothing.
            if (TextUtils.isEmpty(model.hatUrl)) {
                resetAnim();
            } else if (!model.hatUrl.equals(this.mHatAppearUrl) || !isAnimPlaying()) {
                // The cap view is made visible before the load finishes and keeps its previous
                // drawable until the appear callback replaces it.
                this.mCapIv.setVisibility(View.VISIBLE);
                this.mRepeatIv.setVisibility(View.GONE);
                this.mHatAppearUrl = model.hatUrl;
                this.mHatRepeatUrl = model.hatIconUrl;
                playHatAppearAnim(this.mHatAppearUrl, this.mHatRepeatUrl);
            }
            // The avatar is loaded on every filled update, even when the face URL has not changed.
            DagoImageLoader.getInstance().showCircle(getContext(), model.faceUrl, this.mIconIv);
            return;
        }
        // Empty seat: clear the texts, hide the indicators and show the seat placeholder
        LogUtil.v(TAG, "updateView: null");
        // Resetting the stored model rather than replacing it keeps the instance held by click
        // listeners and getRoleModel callers.
        this.mRoleModel.reset();
        this.mNicknameTv.setText("");
        this.mCharmTv.setText("");
        this.mRoleTv.setText("");
        stopSpeakingAnim();
        this.mRoleTv.setVisibility(View.GONE);
        this.mMicIv.setVisibility(View.GONE);
        this.mMicAnimIv.setVisibility(View.GONE);
        this.mPointLayout.setVisibility(View.GONE);
        this.mSoundWaveAnimIv.setVisibility(View.GONE);
        this.mSoundWaveIv.setVisibility(View.GONE);
        this.mCapIv.setVisibility(View.GONE);
        this.mRepeatIv.setVisibility(View.GONE);
        // With bgRes still 0, because initMicPosition got an out-of-range position, the icon is
        // set from resource id 0.
        this.mIconIv.setImageResource(this.bgRes);
        resetAnim();
    }

    /**
     * Reports whether a hat is still on screen or animating: true while the appear drawable plays;
     * otherwise false with no repeat image, the repeat drawable's own playing state when it is
     * animated, and true for a static repeat bitmap.
     */
    private boolean isAnimPlaying() {
        if (AndroidInstantRuntime.support($ipChange, "42028")) {
            return ((Boolean) $ipChange.ipc$dispatch("42028", new Object[]{this})).booleanValue();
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
                return ((AnimatedImageDrawable) this.mHatRepeatDrawable).isPlaying();
            }
            return true;
        }
    }

    /**
     * Clearing both URLs first makes any hat load still in flight drop its result, because the
     * appear callback no longer matches and the repeat callback sees an empty appear URL.
     */
    private void resetAnim() {
        if (AndroidInstantRuntime.support($ipChange, "42031")) {
            $ipChange.ipc$dispatch("42031", new Object[]{this});
            return;
        }
        this.mHatAppearUrl = "";
        this.mHatRepeatUrl = "";
        if (this.mHatAppearDrawable != null) {
            // The loop listener is detached before stopping, so the discarded drawable can no
            // longer start a repeat load into this view.
            this.mHatAppearDrawable.setAnimatedLoopListener(null);
            if (this.mHatAppearDrawable.isPlaying()) {
                this.mHatAppearDrawable.stop();
            }
            this.mHatAppearDrawable = null;
        }
        if (this.mHatRepeatDrawable != null) {
            if (this.mHatRepeatDrawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) this.mHatRepeatDrawable).setAnimatedLoopListener(null);
                if (((AnimatedImageDrawable) this.mHatRepeatDrawable).isPlaying()) {
                    ((AnimatedImageDrawable) this.mHatRepeatDrawable).stop();
                }
            }
            this.mHatRepeatDrawable = null;
        }
        this.mCapIv.setVisibility(View.GONE);
        this.mCapIv.setImageDrawable(null);
        this.mRepeatIv.setVisibility(View.GONE);
        this.mRepeatIv.setImageDrawable(null);
    }

    /**
     * Both URLs are captured by the callback; a result arriving after mHatAppearUrl changed, for
     * example after resetAnim or a different hat, is ignored.
     */
    private void playHatAppearAnim(String appearUrl, String hatIconUrl) {
        if (AndroidInstantRuntime.support($ipChange, "42058")) {
            $ipChange.ipc$dispatch("42058", new Object[]{this, appearUrl, hatIconUrl});
            return;
        }
        Phenix.instance().load(appearUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "42138")) {
                    return ((Boolean) $ipChange.ipc$dispatch("42138", new Object[]{this, event})).booleanValue();
                }
                if (!TextUtils.equals(appearUrl, VoiceMicItemView.this.mHatAppearUrl)) {
                    return false;
                }
                BitmapDrawable drawable = event.getDrawable();
                // A non-animated appear result is ignored entirely: no image is set on the cap and
                // the repeat stage never starts.
                if (drawable instanceof AnimatedImageDrawable) {
                    // Old appear and repeat animations are stopped before the field is replaced,
                    // so a previous hat cannot keep running alongside the new one.
                    if (VoiceMicItemView.this.mHatAppearDrawable != null) {
                        VoiceMicItemView.this.mHatAppearDrawable.stop();
                    }
                    if (VoiceMicItemView.this.mHatRepeatDrawable != null && (VoiceMicItemView.this.mHatRepeatDrawable instanceof AnimatedImageDrawable)) {
                        ((AnimatedImageDrawable) VoiceMicItemView.this.mHatRepeatDrawable).stop();
                    }
                    VoiceMicItemView.this.mHatAppearDrawable = (AnimatedImageDrawable) drawable;
                    // The first loop callback, with loopIndex 0, only returns true; from loopIndex
                    // 1 on, each callback fetches the repeat image and returns false.
                    VoiceMicItemView.this.mHatAppearDrawable.setAnimatedLoopListener(new AnimatedLoopListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public boolean onLoopCompleted(int loopIndex, int nextLoopCount) {
                            if (AndroidInstantRuntime.support($ipChange, "42160")) {
                                return ((Boolean) $ipChange.ipc$dispatch("42160", new Object[]{this, Integer.valueOf(loopIndex), Integer.valueOf(nextLoopCount)})).booleanValue();
                            } else if (loopIndex <= 0) {
                                return true;
                            } else {
                                VoiceMicItemView.this.playHatRepeatAnim(hatIconUrl);
                                return false;
                            }
                        }
                    });
                    VoiceMicItemView.this.mCapIv.setImageDrawable(VoiceMicItemView.this.mHatAppearDrawable);
                }
                return false;
            }
        }).fetch();
    }

    /**
     * Any decoded result is kept, static or animated; only animated ones get a loop listener.
     */
    private void playHatRepeatAnim(String url) {
        if (AndroidInstantRuntime.support($ipChange, "42059")) {
            $ipChange.ipc$dispatch("42059", new Object[]{this, url});
            return;
        }
        Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "42113")) {
                    return ((Boolean) $ipChange.ipc$dispatch("42113", new Object[]{this, event})).booleanValue();
                }
                // Dropped when the hat was cleared meanwhile or a newer hat replaced the repeat
                // URL, so a late load cannot show an old hat.
                if (TextUtils.isEmpty(VoiceMicItemView.this.mHatAppearUrl) || !TextUtils.equals(url, VoiceMicItemView.this.mHatRepeatUrl)) {
                    return false;
                }
                BitmapDrawable drawable = event.getDrawable();
                VoiceMicItemView.this.mHatRepeatDrawable = drawable;
                if (VoiceMicItemView.this.mHatRepeatDrawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) VoiceMicItemView.this.mHatRepeatDrawable).setAnimatedLoopListener(new AnimatedLoopListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public boolean onLoopCompleted(int loopIndex, int nextLoopCount) {
                            if (AndroidInstantRuntime.support($ipChange, "42175")) {
                                return ((Boolean) $ipChange.ipc$dispatch("42175", new Object[]{this, Integer.valueOf(loopIndex), Integer.valueOf(nextLoopCount)})).booleanValue();
                            }
                            // During the repeat image's loops 0 and 1 the cap view with the appear
                            // animation is hidden; later loops leave visibility alone.
                            if (loopIndex < 2) {
                                VoiceMicItemView.this.mCapIv.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });
                }
                // This runs for static and animated results alike, so a static hat icon stays
                // shown until resetAnim or a new hat clears it.
                VoiceMicItemView.this.mRepeatIv.setVisibility(View.VISIBLE);
                VoiceMicItemView.this.mRepeatIv.setImageDrawable(VoiceMicItemView.this.mHatRepeatDrawable);
                return false;
            }
        }).fetch();
    }

    /**
     * Drawables start only if loaded and not already running, so repeated speaking updates do not
     * restart them; the views are shown even before the drawables arrive.
     */
    public void playSpeakingAnim() {
        if (AndroidInstantRuntime.support($ipChange, "42063")) {
            $ipChange.ipc$dispatch("42063", new Object[]{this});
            return;
        }
        if (!(this.mSoundWaveDrawable == null || this.mSoundWaveDrawable.isPlaying())) {
            this.mSoundWaveDrawable.start();
        }
        if (!(this.mMicDrawable == null || this.mMicDrawable.isPlaying())) {
            this.mMicDrawable.start();
        }
        this.mMicAnimIv.setVisibility(View.VISIBLE);
        this.mSoundWaveAnimIv.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of playSpeakingAnim: a stop is issued only to a loaded drawable that is running, and
     * the two animation views are hidden either way.
     */
    public void stopSpeakingAnim() {
        if (AndroidInstantRuntime.support($ipChange, "42065")) {
            $ipChange.ipc$dispatch("42065", new Object[]{this});
            return;
        }
        if (!(this.mSoundWaveDrawable == null || !this.mSoundWaveDrawable.isPlaying())) {
            this.mSoundWaveDrawable.stop();
        }
        if (!(this.mMicDrawable == null || !this.mMicDrawable.isPlaying())) {
            this.mMicDrawable.stop();
        }
        this.mMicAnimIv.setVisibility(View.GONE);
        this.mSoundWaveAnimIv.setVisibility(View.GONE);
    }

    /**
     * Needed after a detach, because release drops a drawable field only when that drawable was
     * playing, while its image view keeps the drawable.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The views still hold the loaded drawables, so the references are taken back from them.
        if (this.mSoundWaveDrawable == null && this.mSoundWaveAnimIv.getDrawable() instanceof AnimatedImageDrawable) {
            this.mSoundWaveDrawable = (AnimatedImageDrawable) this.mSoundWaveAnimIv.getDrawable();
        }
        if (this.mMicDrawable == null && this.mMicAnimIv.getDrawable() instanceof AnimatedImageDrawable) {
            this.mMicDrawable = (AnimatedImageDrawable) this.mMicAnimIv.getDrawable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "42068")) {
            $ipChange.ipc$dispatch("42068", new Object[]{this});
            return;
        }
        // Detaching stops the speaking animations but leaves hat drawables and their loop
        // listeners in place.
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Only drawables that are currently playing are stopped and dropped; an idle drawable keeps
     * its reference.
     */
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "42069")) {
            $ipChange.ipc$dispatch("42069", new Object[]{this});
            return;
        }
        if (this.mSoundWaveDrawable != null && this.mSoundWaveDrawable.isPlaying()) {
            this.mSoundWaveDrawable.stop();
            this.mSoundWaveDrawable = null;
        }
        if (this.mMicDrawable != null && this.mMicDrawable.isPlaying()) {
            this.mMicDrawable.stop();
            this.mMicDrawable = null;
        }
    }

    /**
     * Returns the stored instance, not a copy, so its contents change with later updateView calls;
     * it is null before initMicPosition.
     */
    public VoiceMicRoleModel getRoleModel() {
        if (AndroidInstantRuntime.support($ipChange, "42074")) {
            return (VoiceMicRoleModel) $ipChange.ipc$dispatch("42074", new Object[]{this});
        }
        return this.mRoleModel;
    }

    public void setOnMicClickListener(OnMicClickListener onMicClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "42076")) {
            $ipChange.ipc$dispatch("42076", new Object[]{this, onMicClickListener});
            return;
        }
        this.onMicClickListener = onMicClickListener;
    }

    public OnMicClickListener getOnMicClickListener() {
        if (AndroidInstantRuntime.support($ipChange, "42090")) {
            return (OnMicClickListener) $ipChange.ipc$dispatch("42090", new Object[]{this});
        }
        return this.onMicClickListener;
    }

    /**
     * The listener receives this view and the live role model; with no listener set, a tap does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "42096")) {
            $ipChange.ipc$dispatch("42096", new Object[]{this, v});
        } else if (this.onMicClickListener != null) {
            this.onMicClickListener.onClick(this, this.mRoleModel);
        }
    }

    /**
     * onClick is invoked by this view on taps; onBossClick is never called from this class.
     */
    public interface OnMicClickListener {
        void onBossClick();

        void onClick(View view, VoiceMicRoleModel voiceMicRoleModel);
    }
}
