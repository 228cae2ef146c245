/*
 * Shows a bottom-anchored, full-width dialog for a watch-and-receive gift campaign: the gift's
 * images, name and price, the daily draw times, the award tiers and a live countdown label.
 * onCreate sets up the window, binds the views, then fills them from the WarModel given to the
 * constructor and the gift found in the Gifts catalogue. Between onStart and onStop the dialog is
 * registered on the default EventBus. Countdown and state events rewrite the countdown label,
 * while an invalid login token or a broadcast with a false play status closes the dialog. Every
 * click it handles closes it, and show and dismiss report to an optional listener.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.lookgift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.watchandreceive.WarModel;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

public class DgLookWithGiftDialog extends Dialog implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime reports support for a method's key, each method hands its call
     * and arguments to this object and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    private final static String TAG = "WarDialog";

    private Context mContext;
    private TextView mWarTitle;
    private TextView mWarDesc;
    private TextView mWarCountDown;
    private TextView mWarPrizeTime;
    private TextView mWarPrizeCount;
    private TextView mWarPrizeRule;
    private ImageView mWarBigImage;
    private ImageView mWarImage;
    private TextView mWarGiftName;
    private TextView mWarGiftCount;
    private Button mWarSendButton;
    private RelativeLayout mWarSendContainer;
    private RelativeLayout mContainer;
    /**
     * Copied from the model body in initData; it is used for the catalogue lookup and is also the
     * id carried by the knapsack event when the send button is clicked.
     */
    private long mGiftId;
    private Gifts.BeanGift mGift;
    private OnShowOrDismissListener mListener;
    private long mGiftCount;
    private View space;

    private WarModel mModel;

    public DgLookWithGiftDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.WarDialogStyle);
        mContext = context; 
    }

    /**
     * The model must have a non-null body by the time onCreate runs, because initData reads
     * body.giftId without checking body first.
     */
    public DgLookWithGiftDialog(@NonNull Context context, WarModel model,long giftCount) {
        super(context, R.style.WarDialogStyle);
        mContext = context;
        mModel = model;
        mGiftCount = giftCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "39586")) {
            $ipChange.ipc$dispatch("39586", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_war_popwindow);

        setCanceledOnTouchOutside(true);
        // Window attributes are set after the content is in place, and initView must run before
        // initData because initData writes into the views it binds.
        setDialogWindow();
        initView();
        initData();
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "39592")) {
            $ipChange.ipc$dispatch("39592", new Object[]{this});
            return;
        }
        mContainer = (RelativeLayout) findViewById(R.id.lf_war_pop_container);
        mWarTitle = (TextView) findViewById(R.id.lf_war_tv_title);
        mWarDesc = (TextView) findViewById(R.id.lf_war_tv_desc);
        mWarCountDown = (TextView) findViewById(R.id.lf_war_tv_count_down);

        //奖品相关
        mWarPrizeTime = (TextView) findViewById(R.id.lf_war_tv_time);
        mWarPrizeCount = (TextView) findViewById(R.id.lf_war_tv_count);
        mWarPrizeRule = (TextView) findViewById(R.id.lf_war_tv_rule);

        mWarBigImage = (ImageView) findViewById(R.id.lf_war_iv_gift_big);
        mWarImage = (ImageView) findViewById(R.id.lf_war_iv_gift);
        mWarGiftName = (TextView) findViewById(R.id.lf_war_tv_gift_name);
        mWarGiftCount = (TextView) findViewById(R.id.lf_war_tv_gift_count);
        mWarSendButton = (Button) findViewById(R.id.lf_war_send_bt);
        mWarSendContainer = (RelativeLayout) findViewById(R.id._lf_war_receive);
        space = findViewById(R.id.space);
        // The space view shares the click handler, and since onClick always ends with dismiss,
        // tapping it closes the dialog.
        space.setOnClickListener(this);
        mWarSendButton.setOnClickListener(this);

    }

    public void initData() {
        if (AndroidInstantRuntime.support($ipChange, "39597")) {
            $ipChange.ipc$dispatch("39597", new Object[]{this});
            return;
        }
        mGiftId = mModel.body.giftId;
        // When the id is not in the catalogue, mGift stays null and none of the texts or images
        // are filled, so the layout's defaults remain.
        mGift = Gifts.getInstance().getGiftById(NumberUtil.valueOf(mGiftId));

        if (mGift != null) {
            // The image service is looked up on each use, and the null check skips only the two
            // images; the texts below are still set.
            if (ServiceLocator.getService(IImageFacotry.class) != null) {
                ServiceLocator.getService(IImageFacotry.class).displayRect(mGift.getbIcon(),mWarBigImage);
                ServiceLocator.getService(IImageFacotry.class).displayRect(mGift.getsIcon(),mWarImage);
            }
            mWarDesc.setText("观看就有机会获得" + mGift.getName() + "哦～");
            setPriceTime();
            mWarGiftName.setText(mGift.getName());
            // The price is shown as a plain number followed by the star-coin unit.
            mWarGiftCount.setText(mGift.getPrice() + "星币");
            setPrizeCount();
        }
    }

    private void setPrizeCount() {
        if (AndroidInstantRuntime.support($ipChange, "39602")) {
            $ipChange.ipc$dispatch("39602", new Object[]{this});
            return;
        }
        // A null body or an empty or null awards list leaves the prize count text unchanged.
        if (mModel.body != null && mModel.body.awards != null && mModel.body.awards.size() > 0) {

            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < mModel.body.awards.size(); i++) {
                WarModel.WarBodyModel.WarAwardsModel awardsModel = mModel.body.awards.get(i);
                // The separator depends on position: index 1 ends with a newline, the last entry
                // ends with nothing, and the rest end with spaces. With three awards this gives "A
                // B\nC". With two awards, index 1 is also the last one but takes the newline
                // branch because that branch is tested first.
                if (i == 1) {
                    builder.append(awardsModel.awardRank + "：" + mGift.getName() + awardsModel.num + "*" + awardsModel.userNum + "人\n");
                } else if (i == mModel.body.awards.size() - 1) {
                    builder.append(awardsModel.awardRank + "：" + mGift.getName() + awardsModel.num + "*" + awardsModel.userNum + "人");
                } else {
                    builder.append(awardsModel.awardRank + "：" + mGift.getName() + awardsModel.num + "*" + awardsModel.userNum + "人" + "     ");
                }
            }

            mWarPrizeCount.setText(builder.toString());
        }
    }

    private void setPriceTime() {
        if (AndroidInstantRuntime.support($ipChange, "39621")) {
            $ipChange.ipc$dispatch("39621", new Object[]{this});
            return;
        }
        // Draw times are joined with single spaces between the daily prefix and the draw suffix.
        // For example, ["12:00","20:00"] becomes "每天12:00 20:00定时开奖", and a null or empty list
        // leaves the label untouched.
        if (mModel.body != null && mModel.body.timeList != null && mModel.body.timeList.size() > 0) {

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("每天");
            for (int i = 0; i < mModel.body.timeList.size(); i++) {
                if (i == mModel.body.timeList.size() - 1) {
                    stringBuilder.append(mModel.body.timeList.get(i));
                } else {
                    stringBuilder.append(mModel.body.timeList.get(i) + " ");
                }
            }
            stringBuilder.append("定时开奖");
            mWarPrizeTime.setText(stringBuilder.toString());
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread handlers on the UI thread, so the label can
     * be set directly. This event swaps the countdown for the preparing-draw message.
     */
    public void onEventMainThread(UpdateStateEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "39660")) {
            $ipChange.ipc$dispatch("39660", new Object[]{this, event});
            return;
        }
        mWarCountDown.setText("准备开奖中...");
    }

    /**
     * timeStr is shown exactly as posted, after the countdown prefix, and no formatting is done
     * here.
     */
    public void onEventMainThread(UpdateTimeEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "39664")) {
            $ipChange.ipc$dispatch("39664", new Object[]{this, event});
            return;
        }
        mWarCountDown.setText("倒计时 " + event.timeStr);
    }

    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "39667")) {
            $ipChange.ipc$dispatch("39667", new Object[]{this});
            return;
        }
        super.onStart();
        // The isRegistered check keeps repeated onStart calls from registering twice, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "39670")) {
            $ipChange.ipc$dispatch("39670", new Object[]{this});
            return;
        }
        super.onStop();
        // Unregistering when stopped means no countdown or close events reach the dialog while it
        // is not started.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setDialogWindow() {
        if (AndroidInstantRuntime.support($ipChange, "39675")) {
            $ipChange.ipc$dispatch("39675", new Object[]{this});
            return;
        }
        Window mDialogWindow = getWindow();
        if (mDialogWindow != null) {
            WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
            // Bottom gravity with MATCH_PARENT width makes the dialog a full-width sheet along the
            // bottom edge.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            mDialogWindow.setAttributes(lp);
        }
    }

    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        if (AndroidInstantRuntime.support($ipChange, "39682")) {
            $ipChange.ipc$dispatch("39682", new Object[]{this, event});
            return;
        }
        // The dialog closes as soon as the login token is reported invalid.
        dismiss();
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "39690")) {
            $ipChange.ipc$dispatch("39690", new Object[]{this, event});
            return;
        }
        // The raw broadcast arguments are wrapped so their play status can be read, and a false
        // status, for example when the stream stops, closes the dialog.
        BroadcastMessage broadcastMessage = new BroadcastMessage(event.responseArgs);
        if (!broadcastMessage.getPlayStatus()) {
            dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "39695")) {
            $ipChange.ipc$dispatch("39695", new Object[]{this, v});
            return;
        }
        // Only the send button posts the knapsack event. Any other handled view, such as space,
        // only closes the dialog.
        if (v.getId() == mWarSendButton.getId()) {

            EventBus.getDefault().post(new LiveRoomEvents.OpenKnapsackPanelEvent(mGiftId));
        }

        dismiss();
    }

    @Override
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "39704")) {
            $ipChange.ipc$dispatch("39704", new Object[]{this});
            return;
        }
        // The listener is told after the window is shown, and nothing is logged when no listener
        // is set.
        super.show();
        if (mListener != null) {
            mListener.onDialogShow();
            LogUtil.d(TAG, "warDialog is showing");
        }
    }

    @Override
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "39707")) {
            $ipChange.ipc$dispatch("39707", new Object[]{this});
            return;
        }
        // Because events and clicks also go through dismiss, the listener hears about every close,
        // not just the ones triggered by the user.
        super.dismiss();
        if (mListener != null) {
            mListener.onDialogDismiss();
            LogUtil.d(TAG, "warDialog is dismiss");
        }
    }

    /**
     * 监听弹窗show/dismiss状态
     */
    public interface OnShowOrDismissListener {
        void onDialogShow();

        void onDialogDismiss();

    }

    /**
     * Each call replaces the previous listener, and passing null stops the callbacks.
     */
    public void setOnShowOrDismissListener(OnShowOrDismissListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "39712")) {
            $ipChange.ipc$dispatch("39712", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "39717")) {
            $ipChange.ipc$dispatch("39717", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Carries no data, because the event type alone selects the handler that shows the
     * preparing-draw text.
     */
    public static class UpdateStateEvent {
    }

    public static class UpdateTimeEvent {

        /**
         * Package-private, so the dialog's handler reads it directly.
         */
        String timeStr;

        public UpdateTimeEvent(String timeStr) {
            this.timeStr = timeStr;
        }
    }

}
