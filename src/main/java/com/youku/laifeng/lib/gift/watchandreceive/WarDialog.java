/*
 * Bottom-anchored, full-width dialog for a watch-to-win gift event described by a WarModel. It
 * shows the gift's icons, name and price, the daily draw times, the prize tiers, and the backpack
 * count. While started, it is subscribed to EventBus. Countdown events update the countdown text.
 * Token-invalid and broadcast events can close the dialog. A tap on the send button or the space
 * view always dismisses it; the send button first posts events that clear the entry's red dot and
 * open the knapsack on this gift. show and dismiss report to an optional DialogStateListener.
 */
package com.youku.laifeng.lib.gift.watchandreceive;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

public class WarDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mContainer;
    private TextView mWarTitle;
    private TextView mWarDesc;
    private TextView mWarCountDown;
    private ImageView mWarBigImage;
    private ImageView mWarImage;
    private TextView mWarGiftName;
    private TextView mWarGiftCount;
    private Button mWarSendButton;
    private TextView mWarPrizeTime;
    private TextView mWarPrizeCount;
    private TextView mWarPrizeRule;
    private RelativeLayout mWarSendContainer;
    private View space;
    private WarModel mModel;
    private Gifts.BeanGift mGift;
    private long mGiftId;
    /**
     * Count passed in by the caller; the dialog adds body.num to it for the backpack line.
     */
    private long mGiftCount;
    private DialogStateListener dialogStateListener;

    public WarDialog(@NonNull Context context, WarModel model, long count) {
        super(context, R.style.WarDialogStyle);
        mContext = context;
        mModel = model;
        mGiftCount = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_war_popwindow);
        setCanceledOnTouchOutside(true);
        // Window attributes and views are set up before initData so the text setters have views to
        // write to.
        setDialogWindow();
        initView();
        initData();
    }

    private void initView() {
        mContainer = (RelativeLayout) findViewById(R.id.lf_war_pop_container);
        mWarTitle = (TextView) findViewById(R.id.lf_war_tv_title);
        mWarDesc = (TextView) findViewById(R.id.lf_war_tv_desc);
        mWarCountDown = (TextView) findViewById(R.id.lf_war_tv_count_down);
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
        space.setOnClickListener(this);
        mWarSendButton.setOnClickListener(this);
    }

    /**
     * Every text except the countdown is filled only when the gift id resolves to a known gift.
     * Otherwise the layout's defaults stay, and setPrizeCount, which reads mGift's name, is never
     * reached with a null gift.
     */
    public void initData() {
        mGiftId = mModel.body.giftId;
        mGift = Gifts.getInstance().getGiftById(NumberUtil.valueOf(mGiftId));
        if (mGift != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(mGift.getbIcon(),mWarBigImage);
            ServiceLocator.getService(IImageFacotry.class).displayRound(mGift.getbIcon(),mWarImage);
            mWarDesc.setText("观看就有机会获得" + mGift.getName() +"哦～");
            setPriceTime();
            mWarGiftName.setText(mGift.getName() +  "(" +  mGift.getPrice() + "星币)");
            // For example, mGiftCount 2 and body.num 1 give "背包中剩余3个".
            mWarGiftCount.setText("背包中剩余" + (mGiftCount + mModel.body.num) + "个");
            setPrizeCount();
        }
    }

    /**
     * Joins the prize tiers into one string. Each entry reads "rank：gift name + num * userNum 人".
     * Entry index 1 is followed by a line break. The last entry gets no suffix, except when it is
     * index 1. Every other entry is followed by spaces. With three tiers A, B, C the result is "A
     * B\nC". With a single tier only that entry appears.
     */
    private void setPrizeCount() {
        if (mModel.body != null && mModel.body.awards != null && mModel.body.awards.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mModel.body.awards.size(); i++) {
                WarModel.WarBodyModel.WarAwardsModel model = mModel.body.awards.get(i);
                if (i == 1) {
                    stringBuilder.append(model.awardRank + "：" + mGift.getName() + model.num + "*" + model.userNum + "人" + "\n");
                } else if (i == mModel.body.awards.size() - 1) {
                    stringBuilder.append(model.awardRank + "：" + mGift.getName() + model.num + "*" + model.userNum + "人");
                } else {
                    stringBuilder.append(model.awardRank + "：" + mGift.getName() + model.num + "*" + model.userNum + "人     ");
                }
            }
            mWarPrizeCount.setText(stringBuilder.toString());
        }
    }

    /**
     * Builds a line such as "每天12:00 20:00定时开奖" from timeList ["12:00", "20:00"]; the times are
     * separated by single spaces with none after the last.
     */
    private void setPriceTime() {
        if (mModel.body != null && mModel.body.timeList != null && mModel.body.timeList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("每天");
            for (int i = 0; i < mModel.body.timeList.size(); i++) {
                if (i == mModel.body.timeList.size() - 1) {
                    builder.append(mModel.body.timeList.get(i));
                } else {
                    builder.append(mModel.body.timeList.get(i) + " ");
                }
            }
            builder.append("定时开奖");
            mWarPrizeTime.setText(builder.toString());
        }
    }
    
    /**
     * EventBus calls onEventMainThread methods on the main thread, so the views can be updated
     * directly here.
     */
    public void onEventMainThread(PrepareDrawEvent event) {
        mWarCountDown.setText("准备开奖中...");
    }
    
    public void onEventMainThread(CountDownEvent event) {
        mWarCountDown.setText("倒计时 " + event.timeStr);
    }

    public static class PrepareDrawEvent{
    }

    public static class CountDownEvent{
        String timeStr;

        /**
         * The constructor is package-private, so only code in this package can post a countdown.
         */
        CountDownEvent(String timeStr) {
            this.timeStr = timeStr;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check keeps a second onStart from registering the same subscriber
        // twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in onStop means no countdown or dismiss events reach the dialog while it
        // is not shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setDialogWindow() {
        Window window = this.getWindow();
        if(window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchoring to the bottom with MATCH_PARENT width makes the dialog a full-width sheet
            // at the bottom of the screen.
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void onEventMainThread(LoginEvent.TokenInvalid tokenInvalid) {
        this.dismiss();
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent broadcastEvent) {
        // Closes the dialog when the room broadcast reports that playback has stopped.
        BroadcastMessage message = new BroadcastMessage(broadcastEvent.responseArgs);
        if (!message.getPlayStatus()) this.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Only the send button posts events. A tap on the space view falls through to the dismiss
        // below, so space works as a close area.
        if(view.getId() == mWarSendButton.getId()) {
            EventBus.getDefault().post(new WatchAndReceiveView.RedPointClearEvent());
            EventBus.getDefault().post(new LiveRoomEvents.OpenKnapsackPanelEvent(mGiftId));
        }
        this.dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (null!=dialogStateListener) {
            dialogStateListener.onDialogShow();
            LogUtil.d("WarDialog", "warDialog is showing");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener is told after the dialog has actually been dismissed, including dismissals
        // triggered by events or clicks.
        if (null!=dialogStateListener) {
            dialogStateListener.onDialogDismiss();
            LogUtil.d("WarDialog", "warDialog is dismiss");
        }
    }

    public interface DialogStateListener{
        void onDialogShow();
        void onDialogDismiss();
    }
    public void setDialogStateListener(DialogStateListener dialogStateListener) {
        this.dialogStateListener = dialogStateListener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
