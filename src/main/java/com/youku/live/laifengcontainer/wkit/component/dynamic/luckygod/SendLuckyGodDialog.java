/*
 * Bottom-anchored dialog that shows one gift's name, price and icon, the user's coin balance and a
 * round-state label, and hands off to the gift panel when the send button is pressed. Callers must
 * call setDatas before the dialog is first shown, because onCreate runs setData, which looks the
 * gift up from the stored room and gift id. While started, the dialog is registered on the default
 * EventBus, so coin-update, time-update, broadcast and token-invalid events refresh or close it;
 * onStop unregisters it. Each method first checks the static IpChange field and, when that field
 * supports the method's id, forwards its arguments there and skips its own body.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SendLuckyGodDialog extends Dialog {

    /**
     * Null unless set elsewhere; every method tests it with its own id string before running its
     * body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private ImageView imgIv;
    private TextView timerTv;
    private Context mContext;
    private TextView myCoinsTv;
    private ImageView mGiftIconIv;
    private TextView mGiftNameTv;
    private Button mSendBtn;
    /**
     * Both fields are written only by setDatas. Until then the room is null, so no gift is found,
     * and the gift id is 0, which is also what the send button would post.
     */
    private LaifengRoomInfoData.RoomData mRoomEntity;
    private long angelGiftId;

    /**
     * Empty marker event: posting it makes any started dialog re-read the balance from UserInfo.
     */
    public static class UpdateCoinsEvent {

    }

    public SendLuckyGodDialog(Context context) {
        super(context, R.style.LuckyGodDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39510")) {
            ipChange.ipc$dispatch("39510", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before setContentView: Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dialog_send_luckygod);
        setCanceledOnTouchOutside(true);

        // Applied after setContentView so the bottom gravity and full width act on the inflated
        // content's window.
        setDialogWindow();

        initView();
        // Must follow initView, since setData writes into the gift views that initView looks up.
        setData();
    }

    private void setData() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39516")) {
            ipChange.ipc$dispatch("39516", new Object[]{this});
            return;
        }

        // When this is null (no room, or no matching gift), the gift views keep whatever the
        // layout defines.
        GiftInfoBean giftInfoBean = getAngelGiftBean();
        if (null != giftInfoBean) {
            // For example, a gift named X priced at 100 is shown as "X (100星币)".
            mGiftNameTv.setText(giftInfoBean.name + " (" + giftInfoBean.price + "星币)");

            // Without an image service the icon is simply not loaded; the service is fetched again
            // for the call.
            if (ServiceLocator.getService(IImageFacotry.class) != null) {
                ServiceLocator.getService(IImageFacotry.class).displayRect(giftInfoBean.mIcon,
                        mGiftIconIv);
            }
        }


    }

    @Override
    protected void onStart() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39521")) {
            ipChange.ipc$dispatch("39521", new Object[]{this});
            return;
        }

        super.onStart();

        // onStart can run on each show, and registering the same subscriber twice makes EventBus
        // throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39530")) {
            ipChange.ipc$dispatch("39530", new Object[]{this});
            return;
        }

        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39553")) {
            ipChange.ipc$dispatch("39553", new Object[]{this});
            return;
        }

        imgIv = findViewById(R.id.imgIv);
        timerTv = findViewById(R.id.timerTv);
        myCoinsTv = findViewById(R.id.tv_my_coin);
        mGiftIconIv = findViewById(R.id.iv_gift_icon);
        mGiftNameTv = findViewById(R.id.tv_gift_name);
        mSendBtn = findViewById(R.id.btn_send_gift);

        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRect(
                    "https://gw.alicdn.com/tfs/TB1MP1FbXY7gK0jSZKzXXaikpXa-542-366.png", imgIv);
        }

        // Read once at creation; later changes appear only when an UpdateCoinsEvent arrives.
        myCoinsTv.setText("我的星币:" + UserInfo.getInstance().getUserInfo().getCoins());

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39437")) {
                    ipChange.ipc$dispatch("39437", new Object[]{this, view});
                    return;
                }

                // dismiss runs onStop, which unregisters this dialog before the gift-panel event
                // is posted, so this dialog does not receive it.
                SendLuckyGodDialog.this.dismiss();
                // Carries the gift id from setDatas so the panel can open on that gift.
                LiveRoomEvents.OpenGiftPanelEvent event = new LiveRoomEvents.OpenGiftPanelEvent(angelGiftId);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * The onEventMainThread naming makes EventBus deliver this on the main thread, where touching
     * the TextView is allowed.
     */
    public void onEventMainThread(UpdateCoinsEvent event) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39555")) {
            ipChange.ipc$dispatch("39555", new Object[]{this, event});
            return;
        }
        myCoinsTv.setText("我的星币:" + UserInfo.getInstance().getUserInfo().getCoins());
    }

    public void onEventMainThread(LuckyGodView.UpdateTimeEvent event) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39557")) {
            ipChange.ipc$dispatch("39557", new Object[]{this, event});
            return;
        }

        // State 2 shows the countdown and state 1 shows the drawing label. A state-1 time of
        // "00:00" and any other state both show the ended label.
        if (event.state == 2) {
            timerTv.setText("倒计时 " + event.timeStr);
        } else if (event.state == 1) {
            timerTv.setText("开奖中 " + event.timeStr);
            //如果当前是 00:00，就设置为 已结束
            if ("00:00".equals(event.timeStr)) {
                timerTv.setText("已结束");
            }
        } else {
            timerTv.setText("已结束");
        }
    }

    /**
     * Pins the dialog to the bottom edge at full screen width; if the window is null, the default
     * placement stays.
     */
    private void setDialogWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39559")) {
            ipChange.ipc$dispatch("39559", new Object[]{this});
            return;
        }

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Only stores values. onCreate runs once per dialog instance, so a call after the first show
     * changes the id the button posts, not the gift already displayed.
     */
    public void setDatas(LaifengRoomInfoData.RoomData mRoomEntity, long giftId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39574")) {
            ipChange.ipc$dispatch("39574", new Object[]{this, mRoomEntity, giftId});
            return;
        }
        this.mRoomEntity = mRoomEntity;
        this.angelGiftId = giftId;
    }

    private GiftInfoBean getAngelGiftBean() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39605")) {
            return (GiftInfoBean) ipChange.ipc$dispatch("39605", new Object[]{this});
        }

        // With no room there is no show id to look gifts up by.
        if (mRoomEntity == null) {
            return null;
        }

        // Categories for the room's show id; a null list means no gift is found.
        ArrayList<CategoryGiftBean> categoryGiftBeanList =
                ParseGiftDataUtil.getInstance().getCategoryGiftInfoBaseShowId(NumberUtil.valueOf(mRoomEntity.showId));
        if (categoryGiftBeanList != null) {
            for (CategoryGiftBean categoryGiftBean : categoryGiftBeanList) {
                long gId = categoryGiftBean.gid;
                // For a room whose type is 8, every category is skipped, so the method always
                // returns null there.
                if (mRoomEntity.type != 8) {
                    CategoryGiftBean cb =
                            ParseGiftDataUtil.getInstance().getCategoryOne(NumberUtil.valueOf(mRoomEntity.showId), gId);
                    // Scans each category's gifts in list order and returns the first non-null one
                    // whose id equals the stored gift id.
                    for (GiftInfoBean gb : cb.giftInfos) {
                        if (gb != null && gb.id == angelGiftId) {
                            LogUtil.i("lucky", "lucky getAngelGiftBean giftInfoBean= " + gb.toString());
                            return gb;
                        }
                    }
                }
            }
        }

        return null;
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39638")) {
            ipChange.ipc$dispatch("39638", new Object[]{this, event});
            return;
        }

        // The message is rebuilt from the raw response arguments; a play status of false closes
        // the dialog.
        BroadcastMessage bm = new BroadcastMessage(event.responseArgs);
        if (!bm.getPlayStatus()) { // 当前已经结束
            dismiss();
        }
    }

    public void onEventMainThread(LoginEvent.TokenInvalid event) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39645")) {
            ipChange.ipc$dispatch("39645", new Object[]{this, event});
            return;
        }

        // An invalid login token closes the dialog, so no send can be started from it.
        dismiss();
    }

}
