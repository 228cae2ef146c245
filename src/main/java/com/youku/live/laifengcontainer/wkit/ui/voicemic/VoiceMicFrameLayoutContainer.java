/*
 * Hosts a panel of mic seat views (a manager seat, eight numbered seats and a boss seat) and
 * switches it between two transition scenes. Each scene switch replaces the seat views, so
 * refreshInitView finds them again. It first snapshots the seat models and boss data from the old
 * views. It then rebuilds mMicViews in the fixed order manager, then seats 1 to 8, and restores
 * that data. The update methods route data to seats either by array index or by matching anchorId,
 * and each changed seat redraws through updateView.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.bean.model.BossInfoModelResponse;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;
import com.youku.live.widgets.protocol.IEngineInstance;

import java.util.ArrayList;
import java.util.List;

public class VoiceMicFrameLayoutContainer extends BaseVoiceMicWidget {
    /**
     * Most methods here start by asking AndroidInstantRuntime whether their key is supported; if
     * so, the call goes to $ipChange.ipc$dispatch with the receiver and arguments, and the local
     * body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "VoiceNormalMicContainer";

    /**
     * Both scenes are bound to this root, and entering either one replaces all of its children.
     */
    private FrameLayout mSceneRoot;
    private Scene mNormalScene;
    private Scene mGameScene;

    /**
     * One transition serves both directions; its listener callbacks do nothing beyond the dispatch
     * check.
     */
    private Transition mTransition;
    private IVoiceMicItemView mManagerView;
    private ImageView mMiddleBgView;
    private IVoiceMicItemView mMicPosition1;
    private IVoiceMicItemView mMicPosition2;
    private IVoiceMicItemView mMicPosition3;
    private IVoiceMicItemView mMicPosition4;
    private IVoiceMicItemView mMicPosition5;
    private IVoiceMicItemView mMicPosition6;
    private IVoiceMicItemView mMicPosition7;
    private IVoiceMicItemView mMicPosition8;
    private BaseVoiceBossView mBaseVoiceBossView;
    private FrameLayout mGameContainerView;
    /**
     * Fixed order: index 0 is the manager view and indices 1 to 8 are positions 1 to 8. The list
     * index also serves as the mic position and as the index into model arrays, and the list is
     * rebuilt on every refreshInitView.
     */
    private List<IVoiceMicItemView> mMicViews = new ArrayList<>();

    /**
     * Starts true, so changeMode(true) does nothing before any switch, and the first real
     * transition goes into the game scene.
     */
    private boolean mIsNormalMode = true;

    private VoiceMicItemView.OnMicClickListener mOnMicClickListener;

    private IEngineInstance mEngineInstance;

    public VoiceMicFrameLayoutContainer(@NonNull Context context, VoiceMicItemView.OnMicClickListener onMicClickListener) {
        super(context);
        mOnMicClickListener = onMicClickListener;
        init(context);
    }

    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "42109")) {
            $ipChange.ipc$dispatch("42109", new Object[]{this, context});
            return;
        }
        initView(context);
        initMicData();
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "42110")) {
            $ipChange.ipc$dispatch("42110", new Object[]{this, context});
            return;
        }

        // Attaching to this container lets this.findViewById reach the scene root and the first
        // set of seat views used by refreshInitView.
        LayoutInflater.from(context).inflate(R.layout.lf_container_voice_mic_framelayout, this, true);

        mSceneRoot = (FrameLayout) findViewById(R.id.scene_root);
        // mMicViews is still empty here, so the snapshot is an empty array and update returns at
        // once; the views are only bound and reset.
        refreshInitView();

        mTransition = TransitionInflater.from(context).inflateTransition(R.transition.lfcontainer_transition_voice_mic_framelayout);
        mTransition.addListener(new android.transition.Transition.TransitionListener() {
            @Override
            public void onTransitionStart(android.transition.Transition transition) {
                if (AndroidInstantRuntime.support($ipChange, "41974")) {
                    $ipChange.ipc$dispatch("41974", new Object[]{this, transition});
                }
            }

            @Override
            public void onTransitionEnd(android.transition.Transition transition) {
                if (AndroidInstantRuntime.support($ipChange, "41979")) {
                    $ipChange.ipc$dispatch("41979", new Object[]{this, transition});
                }
            }

            @Override
            public void onTransitionCancel(android.transition.Transition transition) {
                if (AndroidInstantRuntime.support($ipChange, "41988")) {
                    $ipChange.ipc$dispatch("41988", new Object[]{this, transition});
                }
            }

            @Override
            public void onTransitionPause(android.transition.Transition transition) {
                if (AndroidInstantRuntime.support($ipChange, "42033")) {
                    $ipChange.ipc$dispatch("42033", new Object[]{this, transition});
                }
            }

            @Override
            public void onTransitionResume(android.transition.Transition transition) {
                if (AndroidInstantRuntime.support($ipChange, "42035")) {
                    $ipChange.ipc$dispatch("42035", new Object[]{this, transition});
                }
            }
        });

        // A scene's layout is only inflated when the scene is entered, so the content inflated
        // above stays until the first changeMode switch.
        mNormalScene = Scene.getSceneForLayout(mSceneRoot, R.layout.lfcontainer_view_normal_voice_mic, context);
        mGameScene = Scene.getSceneForLayout(mSceneRoot, R.layout.lfcontainer_view_game_voice_mic, context);
    }

    public void changeMode(boolean isNormalMode) {
        if (AndroidInstantRuntime.support($ipChange, "42114")) {
            $ipChange.ipc$dispatch("42114", new Object[]{this, isNormalMode});
            return;
        }
        // Nothing happens if the scenes were not built or the mode is unchanged, so repeated calls
        // cause no transition and no refresh.
        if (mGameScene != null && mNormalScene != null) {
            if (mIsNormalMode == isNormalMode) {
                return;
            }
            mIsNormalMode = isNormalMode;
            if (mIsNormalMode) {
                // go removes the root's current children and inflates the target layout, so every
                // seat field now refers to detached views.
                TransitionManager.go(mNormalScene, mTransition);
            } else {
                TransitionManager.go(mGameScene, mTransition);
            }
            // This must run after go: it reads data from the old detached views before pointing
            // the fields at the newly inflated ones.
            refreshInitView();
        }
    }

    @Override
    public void update(VoiceMicRoleModel[] voiceMicRoleModels) {
        if (AndroidInstantRuntime.support($ipChange, "42116")) {
            $ipChange.ipc$dispatch("42116", new Object[]{this, voiceMicRoleModels});
            return;
        }
        LogUtil.i(TAG, "update");
        if (voiceMicRoleModels == null || voiceMicRoleModels.length == 0) {
            return;
        }
        for (int index = 0; index < mMicViews.size(); index++) {
            IVoiceMicItemView view = mMicViews.get(index);
            if (voiceMicRoleModels.length > index) {
                view.updateView(voiceMicRoleModels[index]);

            }

        }

    }

    /**
     * Gives each seat its list index as its mic position (manager 0, seats 1 to 8) and resets it
     * with a null model. Null entries, from ids that findViewById did not find, are skipped.
     */
    private void initMicData() {
        if (AndroidInstantRuntime.support($ipChange, "42118")) {
            $ipChange.ipc$dispatch("42118", new Object[]{this});
            return;
        }
        for (int i = 0; i < mMicViews.size(); i++) {
            IVoiceMicItemView view = mMicViews.get(i);
            if(view != null) {
                view.initMicPosition(i);
                view.updateView(null);
            }
        }
    }

    @Override
    public void updateCharm(MicrophoneInfo.UserCharm userCharm) {
        if (AndroidInstantRuntime.support($ipChange, "42120")) {
            $ipChange.ipc$dispatch("42120", new Object[]{this, userCharm});
            return;
        }
        for (int i = 0; i < mMicViews.size(); i++) {
            IVoiceMicItemView view = mMicViews.get(i);
            if (view != null) {
                VoiceMicRoleModel model = view.getRoleModel();
                if (model != null && model.anchorId == userCharm.anchorId) {
                    model.charm = userCharm.charm;
                    view.updateView(model);
                }
            }
        }
    }

    @Override
    public void updateHat(List<MicrophoneInfo.HatConfig> hatConfigs) {
        if (AndroidInstantRuntime.support($ipChange, "42123")) {
            $ipChange.ipc$dispatch("42123", new Object[]{this, hatConfigs});
            return;
        }
        if (hatConfigs == null || hatConfigs.isEmpty()) {
            return;
        }
        for (IVoiceMicItemView view : mMicViews) {
            VoiceMicRoleModel model = view.getRoleModel();
            if (model != null) {
                MicrophoneInfo.HatConfig match = null;
                // There is no break, so if several configs share an anchorId, the last one in the
                // list wins.
                for (int j = 0, size = hatConfigs.size(); j < size; j++) {
                    MicrophoneInfo.HatConfig config = hatConfigs.get(j);
                    if (config != null && model.anchorId == config.anchorId) {
                        match = config;
                    }
                }
                if (match != null) {
                    model.hatType = match.hatType;
                    model.hatUrl = match.hatUrl;
                    model.hatIconUrl = match.hatIconUrl;
                } else {
                    // A seat with no matching config loses its hat, so the list acts as the
                    // complete current set of hats.
                    model.hatType = null;
                    model.hatUrl = null;
                    model.hatIconUrl = null;
                }
                view.updateView(model);
            }

        }
    }

    @Override
    public void updateVoiceWave(long anchorId, boolean isSpeaking) {
        if (AndroidInstantRuntime.support($ipChange, "42126")) {
            $ipChange.ipc$dispatch("42126", new Object[]{this, anchorId, isSpeaking});
            return;
        }

        for (int i = 0; i < mMicViews.size(); i++) {
            IVoiceMicItemView view = mMicViews.get(i);
            if (view != null) {
                VoiceMicRoleModel model = view.getRoleModel();
                if (model != null && model.anchorId == anchorId && model.isSpeaking != isSpeaking) {
                    model.isSpeaking = isSpeaking;
                    view.updateView(model);
                    return;
                }
            }
        }

    }

    @Override
    public VoiceMicRoleModel[] getVoiceMicRoleData() {
        if (AndroidInstantRuntime.support($ipChange, "42130")) {
            return (VoiceMicRoleModel[]) $ipChange.ipc$dispatch("42130", new Object[]{this});
        }
        if (mMicViews == null) {
            return new VoiceMicRoleModel[0];
        }
        List<VoiceMicRoleModel> models = new ArrayList<>(mMicViews.size());
        VoiceMicRoleModel[] disArray = new VoiceMicRoleModel[mMicViews.size()];
        for (int i = 0; i < mMicViews.size(); i++) {
            models.add(mMicViews.get(i).getRoleModel());
        }
        // Because the array passed in is already the right size, toArray fills that same array and
        // returns it.
        return models.toArray(disArray);
    }

    @Override
    public void updateBoss(BossInfoModelResponse.BossInfoModelData data) {
        if (AndroidInstantRuntime.support($ipChange, "42133")) {
            $ipChange.ipc$dispatch("42133", new Object[]{this, data});
            return;
        }
        super.updateBoss(data);
        if (mBaseVoiceBossView != null && data != null) {
            mBaseVoiceBossView.updateBoss(data);
        }
    }

    @Override
    public FrameLayout getGameContainerView() {
        if (AndroidInstantRuntime.support($ipChange, "42135")) {
            return (FrameLayout) $ipChange.ipc$dispatch("42135", new Object[]{this});
        }
        return mGameContainerView;
    }

    @Override
    public FrameLayout getPropContainerView(long anchorId) {
        if (AndroidInstantRuntime.support($ipChange, "42137")) {
            return (FrameLayout) $ipChange.ipc$dispatch("42137", new Object[]{this, anchorId});
        }
        if (mMicViews != null) {
            for (IVoiceMicItemView view : mMicViews) {
                VoiceMicRoleModel model = view.getRoleModel();
                if (model != null
                        && model.anchorId == anchorId) {
                    return view.getPropContainerView();
                }
            }
        }
        return null;
    }

    /**
     * Finds every view again after the root's content changes and carries state across. The order
     * matters: seat models and boss data are read from the old views before mMicViews is cleared
     * and the fields are reassigned. Only then does initMicData reset the seats and
     * update(tempModels) refill them.
     */
    private void refreshInitView() {
        if (AndroidInstantRuntime.support($ipChange, "42141")) {
            $ipChange.ipc$dispatch("42141", new Object[]{this});
            return;
        }
        final VoiceMicRoleModel[] tempModels = getVoiceMicRoleData();
        BossInfoModelResponse.BossInfoModelData bossInfoModelData = null;
        if (mBaseVoiceBossView != null) {
            // On the first run the field is still null, so null boss data is carried forward.
            bossInfoModelData = mBaseVoiceBossView.getBossInfoModelData();
        }

        mMicViews.clear();
        mManagerView = (IVoiceMicItemView) findViewById(R.id.id_mic_manager);
        mMiddleBgView = (ImageView) findViewById(R.id.voice_mic_middle_bg);
        mMicPosition1 = (IVoiceMicItemView) findViewById(R.id.voice_mic_position_1);
        mMicPosition2 = (IVoiceMicItemView) findViewById(R.id.voice_mic_position_2);
        mMicPosition3 = (IVoiceMicItemView) findViewById(R.id.voice_mic_position_3);
        mMicPosition4 = (IVoiceMicItemView) findViewById(R.id.voice_mic_position_4);
        mMicPosition5 = (IVoiceMicItemView) findViewById(R.id.voice_mic_position_5);
        mMicPosition6 = (IVoiceMicItemView) findViewById(R.id.voice_mic_position_6);
        mMicPosition7 = (IVoiceMicItemView) findViewById(R.id.voice_mic_position_7);
        mMicPosition8 = (IVoiceMicItemView) findViewById(R.id.voice_mic_position_8);

        mBaseVoiceBossView = (BaseVoiceBossView) findViewById(R.id.id_mic_boss);
        // The boss view is used here without a null check, so every layout shown must contain
        // id_mic_boss. It receives the outer listener directly, while the seats get a wrapper.
        mBaseVoiceBossView.setOnMicClickListener(mOnMicClickListener);

        // This add order fixes index 0 as the manager and 1 to 8 as the positions; update,
        // initMicData and getVoiceMicRoleData all depend on it.
        mMicViews.add(mManagerView);
        mMicViews.add(mMicPosition1);
        mMicViews.add(mMicPosition2);
        mMicViews.add(mMicPosition3);
        mMicViews.add(mMicPosition4);
        mMicViews.add(mMicPosition5);
        mMicViews.add(mMicPosition6);
        mMicViews.add(mMicPosition7);
        mMicViews.add(mMicPosition8);

        mGameContainerView = (FrameLayout) findViewById(R.id.game_container);

        for (IVoiceMicItemView view : mMicViews) {

            if (view != null) {
                // Each seat gets a new wrapper that forwards seat clicks to the outer listener.
                // Its onBossClick does nothing, so boss clicks reach the outer listener only
                // through the boss view.
                view.setOnMicClickListener(new VoiceMicItemView.OnMicClickListener() {
                    @Override
                    public void onClick(View view, VoiceMicRoleModel voiceMicRoleModel) {
                        if (AndroidInstantRuntime.support($ipChange, "41938")) {
                            $ipChange.ipc$dispatch("41938", new Object[]{this, view, voiceMicRoleModel});
                            return;
                        }
                        mOnMicClickListener.onClick(view, voiceMicRoleModel);
                    }

                    @Override
                    public void onBossClick() {
                        if (AndroidInstantRuntime.support($ipChange, "41942")) {
                            $ipChange.ipc$dispatch("41942", new Object[]{this});
                            return;
                        }
                    }
                });

                // All seats share one callback, so they all see the same engine instance.
                view.setIVoiceMicItemCallback(mIVoiceMicItemCallback);

            }
        }

        initMicData();

        // Models from the previous views go back into the new seats by index, after initMicData
        // has cleared them.
        update(tempModels);

        mBaseVoiceBossView.updateBoss(bossInfoModelData);
        if(mMiddleBgView != null) {
            // Loads a fixed remote background image into the middle view through Phenix; this is
            // skipped when the current layout has no such view.
            Phenix.instance().load("https://gw.alicdn.com/imgextra/i1/O1CN01xGwwrB1KLMzcaCERj_!!6000000001147-49-tps-567-837.webp").into(mMiddleBgView);
        }
    }

    /**
     * Returns mEngineInstance at call time, so seats see an engine set through setEngineInstance
     * after they were bound. As a field initializer it is created right after super(context)
     * returns, before init runs, so refreshInitView never hands seats a null callback.
     */
    private IVoiceMicItemCallback mIVoiceMicItemCallback = new IVoiceMicItemCallback() {
        @Override
        public IEngineInstance getIEngineInstance() {
            if (AndroidInstantRuntime.support($ipChange, "42092")) {
                return (IEngineInstance) $ipChange.ipc$dispatch("42092", new Object[]{this});
            }
            return mEngineInstance;
        }
    };

    /**
     * Only stores the engine, which seats obtain through mIVoiceMicItemCallback; no view is
     * refreshed here.
     */
    public void setEngineInstance(IEngineInstance engineInstance) {
        if (AndroidInstantRuntime.support($ipChange, "42143")) {
            $ipChange.ipc$dispatch("42143", new Object[]{this, engineInstance});
            return;
        }
        mEngineInstance = engineInstance;
    }

    @Override
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "42146")) {
            $ipChange.ipc$dispatch("42146", new Object[]{this});
            return;
        }
        super.release();
    }

    /**
     * Returns the view that the boss view's getBossView gives, or null when no boss view is held.
     */
    public View getBaseVoiceBossView() {
        if (AndroidInstantRuntime.support($ipChange, "42148")) {
            return (View) $ipChange.ipc$dispatch("42148", new Object[]{this});
        }
        if (mBaseVoiceBossView != null) {
            return mBaseVoiceBossView.getBossView();
        }
        return null;
    }
}
