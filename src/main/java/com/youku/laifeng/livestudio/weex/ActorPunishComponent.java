/*
 * Shows a countdown while a PK punishment runs and keeps the RTC engine informed of it. The host
 * view is inflated from a layout that holds the countdown text. Once the host view is initialized,
 * the RTC engine is taken from the widget engine's context when that context is a LiveDataHandler.
 * A PK-end event stores the punishment id and its duration in seconds. When aq is not above bq and
 * the duration is positive, it sends a tracking event, starts the countdown and passes the id and
 * the duration in milliseconds to the engine. A punish-end event sends a removal tracking event,
 * clears the engine's punish info, hides the layout and cancels the animator.
 */
package com.youku.laifeng.livestudio.weex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.rtc.LaifengRtcEngine;
import com.youku.laifeng.livestudio.contract.LiveDataHandler;
import com.youku.laifeng.baseutil.utils.TimeFormatter;
import com.youku.laifeng.livestudio.view.bottomtools.BattlePunishEffectBean;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.BattleParser;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;

/**
 * 主播 - PK 惩罚倒计时
 */

public class ActorPunishComponent extends ProxyWXComponent<View> {
    private static final String TAG = "dg-punish-state";

    /**
     * The last whole second shown. The update listener compares each frame against it, so the text
     * is only rewritten when the second changes.
     */
    private int currentTime = 0;
    /**
     * In seconds; 5 * 60 gives a default of 300, which each PK-end event carrying bpe overwrites.
     */
    private long mPunishDuration = 5 * 60;
    /**
     * Kept from the PK-end event so the removal tracking event can report the same id; null until
     * such an event arrives.
     */
    private String mPunishId;

    /**
     * Stays null when the context is not a LiveDataHandler; punishments then send tracking only
     * and show no countdown.
     */
    private LaifengRtcEngine mGarbetoRtcEngine;

    private ValueAnimator mPunishAnimator;

    private LinearLayout mLivingPunishLayout;
    private TextView mLivingPunishCountdownTextView;

    public ActorPunishComponent(WXSDKInstance wxSDKInstance, WXVContainer wxvContainer, BasicComponentData data) {
        super(wxSDKInstance, wxvContainer, data);
    }

    public ActorPunishComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        MyLog.i(TAG, "initComponentHostView");

        View rootView = View.inflate(getContext(), R.layout.lf_ls_view_punish_state, null);
        mLivingPunishCountdownTextView = (TextView) rootView.findViewById(R.id.living_punish_countdown_text);
        mLivingPunishLayout = (LinearLayout) rootView.findViewById(R.id.living_punish_state_layout);

        return rootView;
    }

    @Override
    protected void onHostViewInitialized(View host) {
        super.onHostViewInitialized(host);
        MyLog.i(TAG, "onHostViewInitialized");

        Context context = WeexHelper.getWidgetEngineInstance(this) != null
                ? WeexHelper.getWidgetEngineInstance(this).getContext() : null;
        if ((context instanceof LiveDataHandler) && mGarbetoRtcEngine == null) {
            mGarbetoRtcEngine = ((LiveDataHandler) context).getRtcEngine();
        }
    }

    @Override
    public void destroy() {
        // Cancels the animator before the base teardown so its listener stops writing to the
        // views.
        endPunishCountdown();
        super.destroy();
        MyLog.i(TAG, "destroy");
    }

    public void onEventMainThread(PkSocketEvents.BattlePkendResponseEvent responseEvent) {
        PkBattle battle = BattleParser.parseBattle4ActorPunish(responseEvent.responseArgs, PkBattle.class);
        // An event without bpe leaves the stored duration and id unchanged.
        if (battle.bpe != null) {
            mPunishDuration = battle.bpe.duration;
            mPunishId = battle.bpe.id;
            // Example: aq 120, bq 300 and duration 180 start a 180-second countdown and give the
            // engine 180000 ms. With aq 300 and bq 120, only the stored id and duration change.
            if (battle.aq <= battle.bq && mPunishDuration > 0) {

                UTEntity entity = new UTEntity();
                entity.eventId = 19999;
                entity.pageName = "page_garbeto_anchorroom";
                entity.spm = "";
                entity.arg1 = "garbeto_pk_punish";
                entity.args = new HashMap<String, String>();
                entity.args.put("status", "add");
                entity.args.put("punishId",mPunishId);
                ServiceLocator.getService(IUTService.class).send(entity);

                // Tracking is sent whether or not an engine exists; the countdown and the engine
                // info need one.
                if (mGarbetoRtcEngine != null) {
                    startPunishCountdown();
                    mGarbetoRtcEngine.setPunishInfo(battle.bpe.id, mPunishDuration * 1000);
                }
            }
        }
    }

    public void onEventMainThread(PkSocketEvents.BattletPunishEndResponseEvent responseEvent) {

        String jsonData = responseEvent.responseArgs;
        LogUtil.i(TAG, "BattletPunishEndResponseEvent: " + jsonData);
        BattlePunishEffectBean bean = JSON.parseObject(jsonData, BattlePunishEffectBean.class);

        if (bean != null) {
            UTEntity entity = new UTEntity();
            entity.eventId = 19999;
            entity.pageName = "page_garbeto_anchorroom";
            entity.arg1 = "garbeto_pk_punish";
            entity.args = new HashMap<String, String>();
            entity.args.put("punishId",mPunishId);
            // A positive giftId reports the punishment as removed manually; otherwise it is
            // reported as a normal removal.
            if (bean.giftId > 0) {
                entity.args.put("status","manualRemove");
            } else {
                entity.args.put("status","remove");
            }
            ServiceLocator.getService(IUTService.class).send(entity);
        }


        // The view is only reset when an engine exists, matching the start path, which only shows
        // the countdown with an engine.
        if (mGarbetoRtcEngine != null) {
            // An empty id with zero duration clears the punish info set in the PK-end handler.
            mGarbetoRtcEngine.setPunishInfo("", 0);
            if (mLivingPunishLayout.getVisibility() == View.VISIBLE) {
                mLivingPunishLayout.setVisibility(View.GONE);
            }
            endPunishCountdown();
        }
    }


    private void startPunishCountdown() {
        // Cancelling first makes a new punishment replace a running countdown rather than run a
        // second animator on the same views.
        endPunishCountdown();
        mLivingPunishLayout.setVisibility(View.VISIBLE);
        // Counts whole seconds from the duration down to 0, linearly over duration*1000 ms, so the
        // value drops about once a second; for example 300 runs to 0 over 300000 ms.
        mPunishAnimator = ValueAnimator.ofInt((int) mPunishDuration, 0);
        mPunishAnimator.setDuration(mPunishDuration * 1000);
        mPunishAnimator.setInterpolator(new LinearInterpolator());
        mPunishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int integer = (int) animation.getAnimatedValue();
                if (currentTime == integer) {
                    return;
                }
                currentTime = integer;
                // At zero the layout is hidden, but the text is still set to the formatted zero
                // below.
                if (currentTime == 0) {
                    mLivingPunishLayout.setVisibility(View.GONE);
                }

                LogUtil.d("alex-pk", "countdow time = " + integer);

                // The formatter takes milliseconds, so the whole seconds are multiplied back by
                // 1000.
                mLivingPunishCountdownTextView.setText(TimeFormatter.formatDuration(integer * 1000));
            }
        });
        mPunishAnimator.start();
    }


    private void endPunishCountdown() {
        // Does nothing before any countdown has started; cancelling only stops updates and leaves
        // the layout's visibility to the caller.
        if (mPunishAnimator != null) {
            mPunishAnimator.cancel();
        }
    }
}
