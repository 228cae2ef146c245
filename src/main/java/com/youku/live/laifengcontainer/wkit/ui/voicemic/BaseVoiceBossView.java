/*
 * A FrameLayout base for the boss seat in a voice-mic layout. It registers itself as its own click
 * listener and forwards each tap to the mic click listener's onBossClick. It keeps the latest boss
 * data so getBossInfoModelData can read it back, and getBossView returns null at this level.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.wkit.bean.model.BossInfoModelResponse;

public class BaseVoiceBossView extends FrameLayout implements View.OnClickListener {
    /**
     * DATA
     */
    private VoiceMicItemView.OnMicClickListener onMicClickListener;
    /**
     * Holds whatever updateBoss last stored, including null; nothing else in this class writes it.
     */
    private BossInfoModelResponse.BossInfoModelData mBossInfoModelData;

    public BaseVoiceBossView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseVoiceBossView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseVoiceBossView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Every constructor calls this, so a tap anywhere on the view reaches onClick.
        setOnClickListener(this);
    }

    public void setOnMicClickListener(VoiceMicItemView.OnMicClickListener onMicClickListener) {
        this.onMicClickListener = onMicClickListener;
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before a listener is set are dropped.
        if (onMicClickListener != null) {
            onMicClickListener.onBossClick();
        }
    }

    public void updateBoss(BossInfoModelResponse.BossInfoModelData bossInfoModelData) {
        this.mBossInfoModelData = bossInfoModelData;
    }

    public BossInfoModelResponse.BossInfoModelData getBossInfoModelData() {
        return mBossInfoModelData;
    }

    public View getBossView() {
        return null;
    }

}
