/*
 * Bottom-anchored dialog that shows one gift with its price, the user's coin balance and a draw
 * timer, and hands off to the gift panel when its button is tapped. A caller sets the room and
 * gift id through setRoomAndGift before the dialog is first shown, because onCreate reads them to
 * find the gift's name, price and icon. While started, the dialog is registered on the default
 * EventBus. There it refreshes the balance and timer from events, and it closes itself when a
 * broadcast reports that play has stopped or the login token is invalid. Tapping send closes the
 * dialog and posts the stored gift id for the gift panel to open.
 */
package com.youku.laifeng.lib.gift.luckygod;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.module.room.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SendLuckyGodDialog extends Dialog {

    /**
     * Empty marker event: posting it makes a started dialog reread the coin balance from UserInfo.
     */
    public static class CoinsUpdateEvent {
    }

    private Context mContext;
    /**
     * The gift to look up and to pass on when send is tapped; it stays 0 until setRoomAndGift is
     * called.
     */
    private long angelGiftId;
    private ActorRoomInfo.RoomEntity roomInfo;

    private ImageView imgIv;
    private TextView timerTv;
    private TextView myCoinsTv;

    private ImageView mGiftIconIv;
    private TextView mGiftNameTv;
    private Button mSendBtn;

    public SendLuckyGodDialog(Context context) {
        super(context, R.style.LuckyGodDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dialog_send_luckygod);
        setCanceledOnTouchOutside(true);
        setDialogWindow();
        // initView has to run before setData, which writes into the views that initView looks up.
        initView();
        setData();
    }

    private void setData() {
        GiftInfoBean angelGiftBean = getAngelGiftBean();
        if (angelGiftBean != null) {
            mGiftNameTv.setText(angelGiftBean.name + " ("+ angelGiftBean.price + "星币)");
            ServiceLocator.getService(IImageFacotry.class).displayRect(angelGiftBean.mIcon, mGiftIconIv);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered checks keep a repeated onStart from registering twice and a repeated
        // onStop from unregistering twice, so events arrive only between onStart and onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        imgIv = findViewById(R.id.imgIv);
        timerTv = findViewById(R.id.timerTv);
        myCoinsTv = findViewById(R.id.tv_my_coin);
        mGiftIconIv = findViewById(R.id.iv_gift_icon);
        mGiftNameTv = findViewById(R.id.tv_gift_name);
        mSendBtn = findViewById(R.id.btn_send_gift);
        ServiceLocator.getService(IImageFacotry.class).displayRound("https://gw.alicdn.com/tfs/TB1MP1FbXY7gK0jSZKzXXaikpXa-542-366.png", imgIv);
        myCoinsTv.setText("我的星币:" + UserInfo.getInstance().getUserInfo().getCoins());

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the gift panel is asked to open with the stored
                // gift id.
                dismiss();
                EventBus.getDefault().post(new LiveRoomEvents.OpenGiftPanelEvent(angelGiftId));
            }
        });
    }

    /**
     * The balance is read anew from UserInfo because the event carries no data.
     */
    public void onEventMainThread(CoinsUpdateEvent event) {
        myCoinsTv.setText("我的星币:" + UserInfo.getInstance().getUserInfo().getCoins());
    }

    public void onEventMainThread(LuckyGodView.CountdownEvent event) {
        // State 2 is the countdown and state 1 the drawing. Any other state shows the ended text.
        // In state 1, a time of "00:00" also shows the ended text.
        if (event.state == 2) {
            timerTv.setText("倒计时 " + event.timeStr);
        } else if (event.state == 1) {
            timerTv.setText("开奖中 " + event.timeStr);
            if ("00:00".equals(event.timeStr)) {
                timerTv.setText("已结束");
            }
        } else {
            timerTv.setText("已结束");
        }
    }

    private void setDialogWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // This pins the dialog to the bottom of the screen at full width; the height stays as
            // the layout gives it.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setRoomAndGift(ActorRoomInfo.RoomEntity roomInfo, long angelGiftId) {
        this.roomInfo = roomInfo;
        this.angelGiftId = angelGiftId;
    }

    private GiftInfoBean getAngelGiftBean() {
        if (roomInfo != null) {
            // The categories come from the room's show id; the loops below search each category's
            // gifts and return the first whose id equals angelGiftId, or null if none does.
            ArrayList<CategoryGiftBean> categoryGiftsOne = ParseGiftDataUtil.getInstance().getCategoryGiftInfoBaseShowId(NumberUtil.valueOf(roomInfo.showId));
            if (categoryGiftsOne != null) {
                for (CategoryGiftBean gift : categoryGiftsOne) {
                    long gid = gift.gid;
                    // rooms of type 8 are left out of the lookup
                    if (roomInfo.type != 8) {
                        // For a type 8 room no category is searched, so the method returns null
                        // and setData leaves the name and icon unset.
                        CategoryGiftBean categoryGiftBean = ParseGiftDataUtil.getInstance().getCategoryOne(NumberUtil.valueOf(roomInfo.showId), gid);
                        if (categoryGiftBean != null && categoryGiftBean.giftInfos != null && categoryGiftBean.giftInfos.size() > 0) {
                            for (GiftInfoBean giftInfoBean : categoryGiftBean.giftInfos) {
                                if (giftInfoBean != null
                                        && giftInfoBean.id == angelGiftId) {
                                    LogUtil.i("lucky", "lucky getAngelGiftBean giftInfoBean= " + giftInfoBean.toString());
                                    return giftInfoBean;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent event){
        // A broadcast whose play status is false closes the dialog; a true status leaves it open.
        BroadcastMessage broadcastMessage = new BroadcastMessage(event.responseArgs);
        boolean playStatus = broadcastMessage.getPlayStatus();
        if (!playStatus) {
            this.dismiss();
        }
    }

    public void onEventMainThread(LoginEvent.TokenInvalid event){
        this.dismiss();
    }
}
