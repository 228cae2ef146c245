/*
 * Runs the countdown and click flow behind the watch-to-earn-gift entry. setData stores the model
 * and stamps the time it arrived. Clicking the entry, after an optional login check, opens a
 * DgLookWithGiftDialog with this controller as its show/dismiss listener. The countdown ticks only
 * while the dialog is open: onDialogShow deducts the time elapsed since the stamp and starts a
 * one-second runnable on mHandler, and onDialogDismiss stops it and stamps again. Each tick posts
 * the formatted remaining time on the default EventBus, plus a state event once five seconds or
 * less remain.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.lookgift;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.RoundToast;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.knapsack.manager.KnapsackManager;
import com.youku.laifeng.lib.gift.watchandreceive.WarModel;

import de.greenrobot.event.EventBus;

public class DgLookWithGiftController implements DgLookWithGiftDialog.OnShowOrDismissListener {
    private static transient IpChange $ipChange;
    private static final String TAG = "DgLookWithGiftController";
    private Context mContext;
    /**
     * Uptime in ms when the countdown was last frozen, either on data arrival or on dialog
     * dismissal. A value of 0 means no stamp is available.
     */
    private long mGetDataTime = 0;
    private long mGiftCount;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the controller. Every removeCallbacksAndMessages(null) here drops all pending ticks at once.
     */
    private Handler mHandler = new Handler();
    private WarModel mModel;
    /**
     * Remaining time in milliseconds, converted from the model's seconds.
     */
    private long mRemindTime;
    // Ticks the countdown once per second until the remaining time runs out
    private Runnable runnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "39542")) {
                $ipChange.ipc$dispatch("39542", new Object[]{this});
                return;
            }
            DgLookWithGiftController.this.updateTime();
            // The tick at or below zero still runs updateTime first. For example, 2500 ms shows
            // 00:00:02, 00:00:01 and 00:00:00, then at -500 ms shows 00:00:00 once more and stops.
            if (DgLookWithGiftController.this.mRemindTime > 0) {
                DgLookWithGiftController.this.mRemindTime -= 1000;
                DgLookWithGiftController.this.mHandler.postDelayed(DgLookWithGiftController.this.runnable, 1000);
            }
        }
    };
    private DgLookWithGiftEntry mWarView;

    public DgLookWithGiftController(Context context, DgLookWithGiftEntry view) {
        this.mContext = context;
        this.mWarView = view;
    }

    public void initController() {
        if (AndroidInstantRuntime.support($ipChange, "39671")) {
            $ipChange.ipc$dispatch("39671", new Object[]{this});
            return;
        }
        this.mWarView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "39568")) {
                    $ipChange.ipc$dispatch("39568", new Object[]{this, v});
                    return;
                }
                // Without a model body there is no gift id, so the click only logs.
                if (DgLookWithGiftController.this.mModel == null || DgLookWithGiftController.this.mModel.body == null) {
                    LogUtil.e(DgLookWithGiftController.TAG, "Model = NULL");
                    return;
                }
                // The login check applies only when the context is an Activity. If the login
                // service asks for login, the dialog is not opened.
                if (DgLookWithGiftController.this.mContext != null && (DgLookWithGiftController.this.mContext instanceof Activity)) {
                    if (ServiceLocator.getService(ILogin.class) != null && ServiceLocator.getService(ILogin.class).needLogin((Activity) DgLookWithGiftController.this.mContext, "需要登录才能领礼物哦")) {
                        return;
                    }
                }
                // The knapsack count is re-read at click time, replacing the value given to
                // setData.
                DgLookWithGiftController.this.mGiftCount = KnapsackManager.getInstance().getGiftCount(DgLookWithGiftController.this.mModel.body.giftId);
                DgLookWithGiftDialog dialog = new DgLookWithGiftDialog(DgLookWithGiftController.this.mContext, DgLookWithGiftController.this.mModel, DgLookWithGiftController.this.mGiftCount);
                // Registering this controller is what starts and stops the countdown as the dialog
                // opens and closes.
                dialog.setOnShowOrDismissListener(DgLookWithGiftController.this);
                dialog.show();
                UTManager.InteractionTrack.reportLiveRewardClick();
                DgLookWithGiftController.this.clickUT();
            }
        });
    }

    public void setData(WarModel model, long giftCount) {
        if (AndroidInstantRuntime.support($ipChange, "39679")) {
            $ipChange.ipc$dispatch("39679", new Object[]{this, model, Long.valueOf(giftCount)});
            return;
        }
        this.mModel = model;
        this.mGiftCount = giftCount;
        // A model without a body keeps the previous remaining time and stamp. For example,
        // remainTime 60 stored at uptime 100000 gives mRemindTime 60000.
        if (model.body != null) {
            this.mRemindTime = model.body.remainTime * 1000L;
            this.mGetDataTime = SystemClock.uptimeMillis();
        }
    }

    public void startNextPrizeTime(long time) {
        if (AndroidInstantRuntime.support($ipChange, "39686")) {
            $ipChange.ipc$dispatch("39686", new Object[]{this, Long.valueOf(time)});
            return;
        }
        // Takes seconds, like remainTime, and starts ticking at once whether or not the dialog is
        // open. Pending ticks are cleared first so only one chain runs.
        this.mRemindTime = 1000 * time;
        // The running chain already counts down, so no timestamp is kept for onDialogShow.
        this.mGetDataTime = 0;
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler.post(this.runnable);
    }

    public void showGoToCheck(WarModel model) {
        if (AndroidInstantRuntime.support($ipChange, "39693")) {
            $ipChange.ipc$dispatch("39693", new Object[]{this, model});
            return;
        }
        // model.body must be non-null here, and giftId is parsed through NumberUtil before the
        // lookup.
        Gifts.BeanGift gift = Gifts.getInstance().getGiftById(NumberUtil.valueOf(model.body.giftId));
        if (gift != null) {
            // The toast appears only when the gift is known. It shows num, the gift name and price
            // times num. The red point below is shown either way.
            RoundToast.showCenterTips(this.mContext, "恭喜您通过观看直播获得" + model.body.num + "个" + gift.getName() + "礼物价值" + gift.getPrice() * model.body.num + "星币", UIUtil.dip2px(-112));
        }
        this.mWarView.showRedPoint();
    }

    private void updateTime() {
        if (AndroidInstantRuntime.support($ipChange, "39699")) {
            $ipChange.ipc$dispatch("39699", new Object[]{this});
            return;
        }
        EventBus.getDefault().post(new DgLookWithGiftDialog.UpdateTimeEvent(secToTime(this.mRemindTime / 1000)));
        // Posted on every tick at or under 5000 ms, not just once.
        if (this.mRemindTime <= 5000) {
            EventBus.getDefault().post(new DgLookWithGiftDialog.UpdateStateEvent());
        }
    }

    // Formats seconds as HH:MM:SS, capped at 99:59:59
    private String secToTime(long time) {
        if (AndroidInstantRuntime.support($ipChange, "39705")) {
            return (String) $ipChange.ipc$dispatch("39705", new Object[]{this, Long.valueOf(time)});
        }
        if (time <= 0) {
            return "00:00:00";
        }
        // For example, 3725 s gives min 62, hence hour 1, minute 2 and second 3725-3600-120 = 5,
        // formatted "01:02:05". 59 s gives min 0 and returns "00:00:59".
        long min = time / 60;
        if (min < 60) {
            return "00:" + unitFormat(min) + ":" + unitFormat(time % 60);
        }
        long hour = min / 60;
        // Any time of 100 hours (360000 s) or more is capped.
        if (hour > 99) {
            return "99:59:59";
        }
        long minute = min % 60;
        long second = time - 3600 * hour - 60 * minute;
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    private String unitFormat(long num) {
        if (AndroidInstantRuntime.support($ipChange, "39709")) {
            return (String) $ipChange.ipc$dispatch("39709", new Object[]{this, Long.valueOf(num)});
        }
        // Pads 0 to 9 to two digits. Larger or negative numbers are printed unchanged.
        if (num < 0 || num >= 10) {
            return "" + num;
        }
        return "0" + Long.toString(num);
    }

    @Override
    public void onDialogShow() {
        if (AndroidInstantRuntime.support($ipChange, "39714")) {
            $ipChange.ipc$dispatch("39714", new Object[]{this});
            return;
        }
        // For example, data stamped at uptime 100000 with 60000 ms left and the dialog opened at
        // 112000 leaves 48000 ms, so the first tick shows 00:00:48.
        long time = SystemClock.uptimeMillis() - this.mGetDataTime;
        // With no stamp, as after startNextPrizeTime, or with no elapsed time, the countdown is
        // not started here and only a state event is posted.
        if (this.mGetDataTime <= 0 || time <= 0) {
            EventBus.getDefault().post(new DgLookWithGiftDialog.UpdateStateEvent());
            return;
        }
        this.mRemindTime -= time;
        this.mHandler.post(this.runnable);
    }

    @Override
    public void onDialogDismiss() {
        if (AndroidInstantRuntime.support($ipChange, "39720")) {
            $ipChange.ipc$dispatch("39720", new Object[]{this});
            return;
        }
        // Stops ticking and stamps the dismissal time, so time spent closed is subtracted on the
        // next onDialogShow.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mGetDataTime = SystemClock.uptimeMillis();
    }

    private void clickUT() {
        if (AndroidInstantRuntime.support($ipChange, "39724")) {
            $ipChange.ipc$dispatch("39724", new Object[]{this});
            return;
        }
        // Requires IUTService to be registered in ServiceLocator, since the result is used without
        // a null check.
        ServiceLocator.getService(IUTService.class).send(UTPageLiveRoom.getInstance().getWatchAndReceiveEntity(2101, new RoomParamsBuilder().setDirection("vplayer").build()));
    }

    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "39729")) {
            $ipChange.ipc$dispatch("39729", new Object[]{this});
            return;
        }
        // Cancels every pending tick but leaves mRemindTime and the stamp as they are.
        this.mHandler.removeCallbacksAndMessages(null);
    }
}
