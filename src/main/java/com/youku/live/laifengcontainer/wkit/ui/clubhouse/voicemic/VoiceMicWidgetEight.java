/*
 * Shows an eight-seat voice mic panel and keeps its seat models current. The constructor inflates
 * the layout, passes the click listener to the group view through reset, then creates a
 * main-thread handler. Callers push full seat arrays through update, then change single fields
 * (hat, charm, speaking state) on the models the group view already holds, each change followed by
 * notifyDataSetChanged on that view. updatePrint places a short imprint label next to the matching
 * seat and hides it again after three seconds. getShowIds reads the same held models back out as
 * id strings.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.voicemic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean.UserImprintInfo;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.BaseVoiceMicWidget;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.IClubHouseMicWidget;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 八个麦位的view
 */

public class VoiceMicWidgetEight extends BaseVoiceMicWidget implements IClubHouseMicWidget {

    /**
     * When the runtime reports a replacement for a method, each guarded method forwards its
     * arguments through this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ClubHouseVoiceMicWidgetEight";
    /**
     * Group view that holds the seat views and the seat model array; every update method reads and
     * changes that array in place.
     */
    private VoiceMicGroupEightView mGroupView;
    private VoiceMicItemView.OnMicClickListener mOnMicClickListener;

    private LinearLayout mPrintLayout;
    private TextView mPrintTv;

    private Handler mHandler;

    public VoiceMicWidgetEight(@NonNull Context context, VoiceMicItemView.OnMicClickListener onMicClickListener) {
        super(context);
        mOnMicClickListener = onMicClickListener;
        // The layout must be inflated before initData, because reset calls into mGroupView, which
        // initView looks up.
        initView(context);
        initData();
        // Created on the main looper so the delayed hide in updatePrint touches views on the UI
        // thread; initView and initData run before it exists and do not use it.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "41535")) {
            $ipChange.ipc$dispatch("41535", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_voice_mic_eight, this, true);
        mGroupView = findViewById(R.id.id_mic_group);
        mPrintLayout = findViewById(R.id.id_spectators_imprint_inner);
        mPrintTv = findViewById(R.id.id_spectators_imprint_tv);
    }

    private void initData() {
        if (AndroidInstantRuntime.support($ipChange, "41538")) {
            $ipChange.ipc$dispatch("41538", new Object[]{this});
            return;
        }
        reset();
    }

    private void reset() {
        if (AndroidInstantRuntime.support($ipChange, "41542")) {
            $ipChange.ipc$dispatch("41542", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "reset");
        mGroupView.initMicPosition(mOnMicClickListener);
    }

    @Override
    public void update(VoiceMicRoleModel[] data) {
        if (AndroidInstantRuntime.support($ipChange, "41545")) {
            $ipChange.ipc$dispatch("41545", new Object[]{this, data});
            return;
        }
        LogUtil.i(TAG, "update");
        // A null or empty array leaves the current seats untouched rather than clearing them.
        if (data == null || data.length == 0) {
            return;
        }
        mGroupView.updateView(data);
    }

    @Override
    public void updateHat(List<MicrophoneInfo.HatConfig> hatConfs) {
        if (AndroidInstantRuntime.support($ipChange, "41549")) {
            $ipChange.ipc$dispatch("41549", new Object[]{this, hatConfs});
            return;
        }
        // A null or empty list returns early, so any hats already on seats are kept.
        if (null == hatConfs || hatConfs.isEmpty()) {
            return;
        }
        int len = hatConfs.size();
        // Each config pass walks every seat. The seat with the same anchorId takes the hat, and a
        // seat whose anchorId appears in no config has its hat cleared. Example: configs for
        // anchors 5 and 7, with seats holding 5 and 9, give seat 5 the hat and clear seat 9;
        // anchor 7 matches no seat.
        for (int i = 0; i < len; i++) {
            MicrophoneInfo.HatConfig config = hatConfs.get(i);
            if (mGroupView != null && mGroupView.getDatas() != null) {
                boolean has = false;
                VoiceMicRoleModel[] dataSet = mGroupView.getDatas();
                for (VoiceMicRoleModel data : dataSet) {
                    if (data == null) {
                        continue;
                    }
                    if (data.anchorId == config.anchorId) {
                        has = true;
                        data.hatType = config.hatType;
                        data.hatUrl = config.hatUrl;
                        data.hatIconUrl = config.hatIconUrl;
                    } else if (!hasHatConfig(hatConfs, data.anchorId)) {
                        data.hatType = null;
                        data.hatUrl = null;
                        data.hatIconUrl = null;
                    }
                }
                // The view is refreshed only when this config matched a seat, so clearing alone
                // does not trigger a redraw.
                if (has) {
                    mGroupView.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns true when any config in the list carries this anchorId, found by a linear scan over
     * the whole list.
     */
    private static boolean hasHatConfig(List<MicrophoneInfo.HatConfig> hatConfs, long anchorId) {
        for (MicrophoneInfo.HatConfig c : hatConfs) {
            if (c.anchorId == anchorId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateCharm(MicrophoneInfo.UserCharm charm) {
        if (AndroidInstantRuntime.support($ipChange, "41554")) {
            $ipChange.ipc$dispatch("41554", new Object[]{this, charm});
            return;
        }
        if (mGroupView != null && mGroupView.getDatas() != null) {
            VoiceMicRoleModel[] dataSet = mGroupView.getDatas();
            for (VoiceMicRoleModel data : dataSet) {
                if (null == data) {
                    continue;
                }
                // Every seat with this anchorId gets the new charm and triggers its own refresh.
                if (data.anchorId == charm.anchorId) {
                    data.charm = charm.charm;
                    mGroupView.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void updateVoiceWave(long anchorId, boolean isSpeaking) {
        if (AndroidInstantRuntime.support($ipChange, "41557")) {
            $ipChange.ipc$dispatch("41557", new Object[]{this, anchorId, isSpeaking});
            return;
        }
        if (mGroupView != null && mGroupView.getDatas() != null) {
            for (int i = 0; i < mGroupView.getDatas().length; i++) {
                VoiceMicRoleModel data = mGroupView.getDatas()[i];
                if (null == data) {
                    continue;
                }

                if (data.anchorId == anchorId) {
                    // Refreshes only when the flag actually changes; repeated calls with the same
                    // state cause no redraw.
                    if (data.isSpeaking != isSpeaking) {
                        data.isSpeaking = isSpeaking;
                        mGroupView.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public List<String> getShowIds() {
        if (AndroidInstantRuntime.support($ipChange, "41563")) {
            return (List<String>) $ipChange.ipc$dispatch("41563", new Object[]{this});
        }
        // Returns a new list, which is empty when there is no group view or model array; only
        // positive anchorIds are included, as decimal strings.
        List<String> ids = new ArrayList<>();
        if (mGroupView != null && mGroupView.getDatas() != null) {
            for (VoiceMicRoleModel data : mGroupView.getDatas()) {
                if (null == data) {
                    continue;
                }
                if (data.anchorId > 0) {
                    ids.add(data.anchorId + "");
                }
            }
        }
        return ids;
    }

    @Override
    public void updatePrint(UserImprintInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "41566")) {
            $ipChange.ipc$dispatch("41566", new Object[]{this, info});
            return;
        }
        if (mGroupView == null || mGroupView.getDatas() == null) {
            return;
        }
        // Seats are matched through each child view's tag, not through the model array, so the
        // matched index is the child's position in the group.
        int count = mGroupView.getCount();
        if (count <= 0) {
            return;
        }
        View matched = null;
        int matchedIndex = -1;
        for (int i = 0; i < count; i++) {
            View child = mGroupView.getChildAt(i);
            Object obj = child.getTag();
            if (obj != null && obj instanceof VoiceMicRoleModel) {
                VoiceMicRoleModel role = (VoiceMicRoleModel) obj;
                // A zero or negative anchorId never matches, so an unfilled seat cannot show an
                // imprint even when ytid is zero.
                if (role.anchorId == info.ytid && role.anchorId > 0) {
                    matched = child;
                    matchedIndex = i;
                    break;
                }
            }

        }
        if (matched != null) {
            // 1，找到对应麦位，并更新
            //更新位置
            int[] location = new int[2];
            matched.getLocationOnScreen(location);
            // X is the seat's screen x plus 31 dp.
            mPrintLayout.setTranslationX(location[0] + UIUtil.dip2px(31));
            // Children at index 4 to 7 get a Y of half the group height less 2 dp; for example, a
            // 400 px group where 2 dp is 6 px gives 194 px. Indices 0 to 3 use -2 dp.
            if (matchedIndex > 3) {
                mPrintLayout.setTranslationY(mGroupView.getHeight() / 2 - UIUtil.dip2px(2));
            } else {
                mPrintLayout.setTranslationY(-UIUtil.dip2px(2));
            }
            mPrintTv.setText(info.imprintDoc);

            //展示
            mPrintLayout.setVisibility(View.VISIBLE);
            mPrintTv.setVisibility(View.VISIBLE);

            //3秒后消失
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                private transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "41440")) {
                        $ipChange.ipc$dispatch("41440", new Object[]{this});
                        return;
                    }
                    mPrintLayout.setVisibility(View.GONE);
                    mPrintTv.setVisibility(View.GONE);
                }
            }, 3 * 1000);
        } else {
            // 2，没找到对应麦位，不更新
            mPrintLayout.setVisibility(View.GONE);
            mPrintTv.setVisibility(View.GONE);
        }
    }
}
