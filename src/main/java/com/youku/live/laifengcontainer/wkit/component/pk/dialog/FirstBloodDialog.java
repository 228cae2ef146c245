/*
 * Shows a bottom sheet that lets the viewer send a preset gift in a preset count with one tap,
 * then posts the send as an event. Callers pass the gift data through getFirstBloodInfo and the
 * tracking ids through setRoomInfo before the first show, because onCreate reads them in initView
 * and setData. setData looks the gift up by id, fills in the viewer's avatar, name and balance and
 * the gift's name, count and total price, then wires the send button. Between onStart and onStop
 * the dialog listens on the default EventBus and closes itself when play stops or the login token
 * becomes invalid.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents.GiftSendEvent;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.common.utils.UtUtil;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.FirstBloodBean;
import com.youku.live.laifengcontainer.wkit.ui.gift.StrokeTextView;
import com.youku.live.recharge.util.RechargeUtil;

import de.greenrobot.event.EventBus;

public class FirstBloodDialog extends Dialog {

    /**
     * Static hook checked at the top of each method in this class. When
     * AndroidInstantRuntime.support accepts it for that method's key, the call and its arguments
     * go to ipc$dispatch and the body below is skipped. For checkNet and checkCost, the dispatch
     * result becomes the return value.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "FirstBloodDialog";
    private Context mContext;
    private ImageView imgIv;
    private TextView myCoinsTv;
    private ImageView mUserIconIv;
    private TextView mUserNameTv;
    private Button mSendBtn;
    private StrokeTextView mGiftNumIv;
    private TextView mGiftNum;
    private TextView mGiftName;
    private TextView mGiftPrice;
    /**
     * Set only by getFirstBloodInfo. If it is null or its giftId is 0, setData stops early, so the
     * views keep their layout defaults and the send button gets no click listener.
     */
    private FirstBloodBean mFirstBloodBean;
    /**
     * Gift catalog entry resolved from mFirstBloodBean.giftId in setData. Its price times the
     * bean's giftNum gives both the shown total and the amount checked against the balance.
     */
    private GiftInfoBean mLuckyGiftBean;

    // 用于传参
    private String mScreenId;
    /**
     * These ids feed UtUtil.getFinalUTArgs for both tracking sends. initView reads them during
     * onCreate, so they only reach the open event if setRoomInfo ran before the dialog was first
     * shown.
     */
    private String mRoomId;
    private String mAnchorId;//主播Id
    private String mSpm;
    private String mGuid;//ut参数

    public FirstBloodDialog(@NonNull Context context) {
        super(context, R.style.LFContainerFirstBloodDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40354")) {
            ipChange.ipc$dispatch("40354", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android rejects window
        // feature requests made after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.lfcontainer_dialog_firstblood);
        setDialogWindow();
        // initView must run before setData, because setData writes into the views that initView
        // looks up.
        initView();
        setData();
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40355")) {
            ipChange.ipc$dispatch("40355", new Object[]{this});
            return;
        }
        super.onStart();
        // The guard avoids registering twice when onStart runs again after an earlier stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setDialogWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40356")) {
            ipChange.ipc$dispatch("40356", new Object[]{this});
            return;
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchors the dialog to the bottom of the screen at full width, so it appears as a
            // bottom sheet.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setRoomInfo(String roomId, String screenId, String spm, String guid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40357")) {
            ipChange.ipc$dispatch("40357", new Object[]{this, roomId, screenId, spm, guid});
            return;
        }
        // This overload has no anchor id, so it passes an empty string for it.
        setRoomInfo(roomId, screenId, "", spm, guid);
    }

    public void setRoomInfo(String roomId, String screenId, String anchorId, String spm, String guid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40358")) {
            ipChange.ipc$dispatch("40358", new Object[]{this, roomId, screenId, anchorId, spm, guid});
            return;
        }
        mRoomId = roomId;
        mScreenId = screenId;
        mAnchorId = anchorId;
        mSpm = spm;
        mGuid = guid;
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40359")) {
            ipChange.ipc$dispatch("40359", new Object[]{this});
            return;
        }
        imgIv = (ImageView) findViewById(R.id.imgIv);
        myCoinsTv = (TextView) findViewById(R.id.tv_my_coin);
        mUserIconIv = (ImageView) findViewById(R.id.iv_user_icon);
        mUserNameTv = (TextView) findViewById(R.id.tv_user_name);
        mSendBtn = (Button) findViewById(R.id.btn_send_gift);
        mGiftNumIv = (StrokeTextView) findViewById(R.id.gift_num_iv);
        mGiftNum = (TextView) findViewById(R.id.gift_num);
        mGiftName = (TextView) findViewById(R.id.gift_name);
        mGiftPrice = (TextView) findViewById(R.id.gift_price);


        // Sends tracking entity 2201 once per dialog creation, because initView runs only from
        // onCreate.
        UTEntity pkLotteryTapClick2 = UTPageLiveRoom.getInstance().getCrazyKill2Entity(2201, UtUtil.getFinalUTArgs(mRoomId, mScreenId, mAnchorId, mGuid));
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(pkLotteryTapClick2);
        }
    }

    private void setData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40360")) {
            ipChange.ipc$dispatch("40360", new Object[]{this});
            return;
        }
        // A missing bean or a zero gift id ends setup here, before the click listener is attached.
        if (mFirstBloodBean == null || mFirstBloodBean.giftId == 0) return;
        // The numeric gift id is turned into a string for the catalog lookup; a null result also
        // ends setup.
        mLuckyGiftBean = ParseGiftDataUtil.getInstance().getGiftInfoById(mFirstBloodBean.giftId + "");
        if (mLuckyGiftBean == null) return;
        LogUtil.i(TAG, "LuckyGiftBean= " + mLuckyGiftBean.toString());
        if (mLuckyGiftBean != null) {
            String bIcon = mLuckyGiftBean.bIcon;
            if (ServiceLocator.getService(IImageFacotry.class) != null) {
                ServiceLocator.getService(IImageFacotry.class).displayRect(bIcon, imgIv);
            }
        }

        String faceUrl = UserInfo.getInstance().getUserInfo().getFaceUrl();
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(faceUrl, mUserIconIv);
        }
        String coins = UserInfo.getInstance().getUserInfo().getCoins();
        // For example, a balance of "120" shows as "余额: 120星币".
        String myCoinsStr = "余额: " + coins + "星币";
        myCoinsTv.setText(myCoinsStr);

        String nickName = UserInfo.getInstance().getUserInfo().getNickName();
        mUserNameTv.setText(nickName);
        String giftNumStr = "赠送" + mFirstBloodBean.giftNum + "个";
        mGiftNum.setText(giftNumStr);
        String giftNameStr = mLuckyGiftBean.name;
        mGiftName.setText(giftNameStr);
        // Multiplication binds before string concatenation, so a price of 10 and a count of 3 give
        // "总价：30星币" rather than joined digits.
        String giftPriceStr = "总价：" + mLuckyGiftBean.price * mFirstBloodBean.giftNum + "星币";
        mGiftPrice.setText(String.valueOf(giftPriceStr));

        String giftNumAnim = "" + mFirstBloodBean.giftNum;
        String welcome = giftNumAnim + "\u00A0"; // 末尾补一个不换行空格 \u00A0
        SpannableString giftNumSpan = new SpannableString(welcome);
        mGiftNumIv.setText(giftNumSpan);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40335")) {
                    ipChange.ipc$dispatch("40335", new Object[]{this, v});
                    return;
                }
                // checkNet returns true when there is no connection; it has already shown a toast,
                // so the click does nothing more.
                if (checkNet()) {
                    return;
                }
                // checkCost returns true when the balance is too low; it has already opened the
                // recharge screen, so no gift is sent.
                if (checkCost()) {
                    return;
                }
                // The dialog does not send the gift itself. It posts a GiftSendEvent with the gift
                // id, unit price and count on the default bus.
                EventBus.getDefault().post(new GiftSendEvent(mFirstBloodBean.giftId, mLuckyGiftBean.price, mFirstBloodBean.giftNum));

                // Tracking entity 2101 records the send with the same room arguments as the open
                // event.
                UTEntity sendCrazyKill2Entity = UTPageLiveRoom.getInstance().getCrazyKill2Entity(2101, UtUtil.getFinalUTArgs(mRoomId, mScreenId, mAnchorId, mGuid));
                if (ServiceLocator.getService(IUTService.class) != null) {
                    ServiceLocator.getService(IUTService.class).send(sendCrazyKill2Entity);
                }
                // Dismissing leads to onStop, which unregisters the dialog from EventBus.
                dismiss();
            }
        });

    }

    /**
     * Returns true to block the send. True means no network; a toast has already been shown.
     */
    private boolean checkNet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40362")) {
            return (boolean) ipChange.ipc$dispatch("40362", new Object[]{this});
        }
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, "网络连接失败，请稍后重试");
            return true;
        }
        return false;
    }

    private boolean checkCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40363")) {
            return (boolean) ipChange.ipc$dispatch("40363", new Object[]{this});
        }
        boolean isLowBalance = false;
        String coinsStr = UserInfo.getInstance().getUserInfo().getCoins();
        // For example, a price of 100 and a count of 5 give 500. Against a balance string "300"
        // this opens recharge and returns true. A balance equal to the cost passes.
        long sendCoins = mLuckyGiftBean.price * mFirstBloodBean.giftNum;
        if (sendCoins > Long.parseLong(coinsStr)) {
            //余额不足
            RechargeUtil.openRecharge(mContext);
            isLowBalance = true;
        }

        return isLowBalance;
    }

    /**
     * Stores the bean that setData reads. It must be called before the first show, because setData
     * runs only from onCreate.
     */
    public void getFirstBloodInfo(FirstBloodBean bloodBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40364")) {
            ipChange.ipc$dispatch("40364", new Object[]{this, bloodBean});
            return;
        }
        mFirstBloodBean = bloodBean;
    }

    /************************************************************************************************/
    /******************************************   event *********************************************/
    /************************************************************************************************/


    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40367")) {
            ipChange.ipc$dispatch("40367", new Object[]{this, event});
            return;
        }
        // Parses the broadcast's response args. A false play status closes the dialog; any other
        // status leaves it open.
        BroadcastMessage msg = new BroadcastMessage(event.responseArgs);
        boolean playStatus = msg.getPlayStatus();
        if (!playStatus) {
            this.dismiss();
        }
    }

    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40369")) {
            ipChange.ipc$dispatch("40369", new Object[]{this, event});
            return;
        }
        // An invalid login token closes the dialog whatever it is showing.
        this.dismiss();
    }

    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40371")) {
            ipChange.ipc$dispatch("40371", new Object[]{this});
            return;
        }
        super.onStop();
        // Mirrors the registration in onStart, so events stop arriving once the dialog is no
        // longer visible.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
