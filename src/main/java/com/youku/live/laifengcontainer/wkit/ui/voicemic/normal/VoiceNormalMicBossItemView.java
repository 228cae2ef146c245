/*
 * Shows one boss entry in the normal audience room: init inflates a layout into this view and
 * caches its nickname text, avatar image and profile area. updateBoss then fills those views from
 * a boss data model, and getBossView hands the profile area to callers. init has to run before
 * updateBoss can show anything, because updateBoss stops early while the cached views are still
 * null.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.normal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.bean.model.BossInfoModelResponse;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.BaseVoiceBossView;

/**
 * 正常情况下的观众房间战神view
 */

public class VoiceNormalMicBossItemView extends BaseVoiceBossView {

    private TextView mNicknameTv;
    private ImageView mIconIv;
    private View mProfileAreaView;

    public VoiceNormalMicBossItemView(@NonNull Context context) {
        super(context);
    }

    public VoiceNormalMicBossItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceNormalMicBossItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void init(Context context) {
        super.init(context);
        // Attaching to this view makes the layout's children its own children, which the
        // findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_voice_mic_normal_item_boss, this, true);
        mNicknameTv = (TextView) findViewById(R.id.id_tv_nickname);
        mIconIv = (ImageView) findViewById(R.id.id_iv_icon);
        mProfileAreaView = findViewById(R.id.profile_area);
    }


    @Override
    public void updateBoss(BossInfoModelResponse.BossInfoModelData data) {
        super.updateBoss(data);
        // If init has not yet cached the views, nothing is drawn, though super.updateBoss has
        // already run with the data.
        if (mIconIv == null || mNicknameTv == null) {
            return;
        }
        if (data != null) {
            if (!TextUtils.isEmpty(data.faceUrl)) {
                DagoImageLoader.getInstance().showCircle(getContext(), data.faceUrl, mIconIv);
            } else {
                // Resource id 0 clears the image, so an earlier avatar does not stay on screen
                // when the new data has no face URL.
                mIconIv.setImageResource(0);
            }

            if (!TextUtils.isEmpty(data.nickName)) {
                mNicknameTv.setText(data.nickName);
            } else {
                // Setting empty text rather than skipping the call keeps an earlier nickname from
                // lingering.
                mNicknameTv.setText("");
            }
        } else {
            // With no data at all, both views are cleared the same way as for empty fields.
            mIconIv.setImageResource(0);
            mNicknameTv.setText("");
        }
    }


    @Override
    public View getBossView() {
        // This is null until init has run.
        return mProfileAreaView;
    }
}
