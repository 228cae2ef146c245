/*
 * A boss seat view for voice mic games. Its init calls the base init, inflates its own layout,
 * looks up the icon, root and profile area, and queues a resize that turns the root into a square
 * sized from screen width. updateBoss lets the base class handle the model first, then shows the
 * boss face as a circle or clears the icon. getBossView exposes only the profile area, not the
 * whole view.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.game;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.bean.model.BossInfoModelResponse;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.BaseVoiceBossView;

public class VoiceGameMicBossItemView extends BaseVoiceBossView {
    private static transient IpChange $ipChange;
    private ImageView mIconIv;
    private View mProfileAreaView;
    private FrameLayout mRootView;

    public VoiceGameMicBossItemView(@NonNull Context context) {
        super(context);
    }

    public VoiceGameMicBossItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceGameMicBossItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41977")) {
            ipChange.ipc$dispatch("41977", new Object[]{this, context});
            return;
        }
        // The base init runs before this layout is inflated and the child views are looked up.
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_voice_mic_game_item_boss, this, true);
        this.mIconIv = (ImageView) findViewById(R.id.id_iv_icon);
        this.mRootView = (FrameLayout) findViewById(R.id.root);
        this.mProfileAreaView = findViewById(R.id.profile_area);
        // Posting defers the resize until the root has been attached and given layout params; the
        // cast below needs the root's parent to be a LinearLayout.
        this.mRootView.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41999")) {
                    ipChange.ipc$dispatch("41999", new Object[]{this});
                    return;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) VoiceGameMicBossItemView.this.mRootView.getLayoutParams();
                if (layoutParams != null) {
                    // Width and height both use screen width divided by 7 (15/105), truncated,
                    // minus 2 px: a 1080 px screen gives 154.28, then 154, then 152 px for each
                    // side.
                    layoutParams.width = ((int) (UIUtil.getScreenWidth(VoiceGameMicBossItemView.this.getContext()) * 15.0f / 105.0f)) - 2;
                    layoutParams.height = ((int) (UIUtil.getScreenWidth(VoiceGameMicBossItemView.this.getContext()) * 15.0f / 105.0f)) - 2;
                    VoiceGameMicBossItemView.this.mRootView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void updateBoss(BossInfoModelResponse.BossInfoModelData bossInfoModelData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41981")) {
            ipChange.ipc$dispatch("41981", new Object[]{this, bossInfoModelData});
            return;
        }
        super.updateBoss(bossInfoModelData);
        // super.updateBoss has already run by this point, so the base class sees the model even
        // when the icon was never looked up.
        if (this.mIconIv == null) {
            return;
        }
        if (bossInfoModelData == null || TextUtils.isEmpty(bossInfoModelData.faceUrl)) {
            // Resource 0 clears the icon when there is no model or no face address, so the
            // previous boss's face does not linger.
            this.mIconIv.setImageResource(0);
            return;
        }
        DagoImageLoader.getInstance().showCircle(getContext(), bossInfoModelData.faceUrl, this.mIconIv);
    }

    @Override
    public View getBossView() {
        IpChange ipChange = $ipChange;
        // Returns the profile area found in init, so it is null until init has run.
        return AndroidInstantRuntime.support(ipChange, "41983") ? (View) ipChange.ipc$dispatch("41983", new Object[]{this}) : this.mProfileAreaView;
    }
}
