/*
 * Shows a full-width dialog at the bottom of the screen that offers the viewer one gift in a fixed
 * quantity, built from a FirstBloodBean and the logged-in user's profile. The caller constructs
 * it, then calls setRoomInfo and setFirstBloodBean, then shows it. onCreate then lays out the
 * window, looks up the views, sends an exposure tracking event and fills the views. The send
 * button checks the network and then the coin balance. It then posts a GiftSendEvent for another
 * subscriber to carry out, logs a click event and dismisses. The dialog listens on EventBus only
 * between onStart and onStop, and closes itself when playback stops or the login token becomes
 * invalid.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.FirstBloodBean;
import com.youku.laifeng.module.room.livehouse.widget.gift.StrokeTextView;
import com.youku.laifeng.module.room.livehouse.viewer.show.ShowViewerFragment;

import de.greenrobot.event.EventBus;

public class FirstBloodDialog extends Dialog {
    private Context mContext;
    private String mRoomId;
    private String mScreenId;
    private String mSpm;
    private String mGuid;
    private ImageView imgIv;
    private TextView myCoinsTv;
    private ImageView mUserIconIv;
    private TextView mUserNameTv;
    private FirstBloodBean firstBloodBean;
    private Button mSendBtn;
    private StrokeTextView giftNumView;

    private TextView mGiftNum;
    private TextView mGiftName;
    private TextView mGiftPrice;
    private GiftInfoBean mLuckyGiftBean;

    public FirstBloodDialog(@NonNull Context context) {
        super(context, R.style.LFFirstBloodDialogStyle);
        this.mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置点击外面能否退出
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.lf_dialog_firstblood);

        // initView must run before setData, because setData writes into the views that initView
        // looks up.
        setDialogWindow();
        initView();
        setData();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the dialog is shown after an onStop, so the guard keeps the
        // same subscriber from being registered twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setDialogWindow() {
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 设置位置
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Call this before the dialog is first shown, because initView reads these fields in onCreate
     * for the exposure event, and the send click reads them for its own event.
     */
    public void setRoomInfo(String roomId, String screenId, String spm, String guid){
        mRoomId = roomId;
        mScreenId = screenId;
        mSpm = spm;
        mGuid = guid;
    }

    private void initView() {
        imgIv= (ImageView) findViewById(R.id.imgIv);
        myCoinsTv = (TextView) findViewById(R.id.tv_my_coin);
        mUserIconIv = (ImageView) findViewById(R.id.iv_user_icon);
        mUserNameTv = (TextView) findViewById(R.id.tv_user_name);
        mSendBtn = (Button) findViewById(R.id.btn_send_gift);
        giftNumView = (StrokeTextView)findViewById(R.id.gift_num_iv);

        mGiftNum = (TextView) findViewById(R.id.gift_num);
        mGiftName = (TextView) findViewById(R.id.gift_name);
        mGiftPrice = (TextView) findViewById(R.id.gift_price);

        // The exposure event 2201 is sent once per onCreate, not once per show.
        UTEntity etData = UTPageLiveRoom.getInstance().getCrazyKill2Entity(2201, ShowViewerFragment.getFinalUTArgs(mRoomId, mScreenId, "kill2", mGuid));
        ServiceLocator.getService(IUTService.class).send(etData);
    }

    private void setData(){
        // Without a bean, or with giftId 0, the views keep their layout defaults and the send
        // button gets no click listener, so tapping it does nothing.
        if(firstBloodBean == null || firstBloodBean.giftId == 0){
            return;
        }
        // The gift is looked up by the string form of its id, so giftId 123 is looked up as "123".
        // A null result means the gift is not in the parsed gift data and takes the same early
        // return.
        mLuckyGiftBean = ParseGiftDataUtil.getInstance().getGiftInfoById(""+firstBloodBean.giftId);
        if(mLuckyGiftBean == null){
            return;
        }
        LogUtil.i("FirstBloodDialog", "LuckyGiftBean= " + mLuckyGiftBean.toString());
        if(mLuckyGiftBean!=null){
            com.youku.laifeng.baselib.support.image.ImageLoader.displayImage(mLuckyGiftBean.bIcon, imgIv, LFImageLoaderTools.getInstance().getRectOption());
        }
        String userIcon = UserInfo.getInstance().getUserInfo().getFaceUrl();
        ImageLoader.getInstance().displayImage(userIcon,mUserIconIv, LFImageLoaderTools.getInstance().getRoundOptionForWatcher());
        String coins = UserInfo.getInstance().getUserInfo().getCoins();
        myCoinsTv.setText("余额: " + coins + "星币");
        String nickName = UserInfo.getInstance().getUserInfo().getNickName();
        mUserNameTv.setText(nickName);
        String giftNum = "赠送" + firstBloodBean.giftNum + "个";
        mGiftNum.setText(giftNum);
        String giftName = mLuckyGiftBean.name;
        mGiftName.setText(giftName);
        // For a price of 10 and giftNum 5 the label reads "总价：50星币". checkCost compares the same
        // product against the balance.
        String price = "总价：" + (mLuckyGiftBean.price * firstBloodBean.giftNum) + "星币";
        mGiftPrice.setText(String.valueOf(price));

        String num = firstBloodBean.giftNum + "";
        SpannableString ss = new SpannableString(num +"\u00a0");
        giftNumView.setText(ss);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks return true when sending must stop. The network is checked first, so
                // an offline user sees only the network toast and never the recharge prompt.
                if(checkNet()){
                    return;
                }
                if(checkCost()){
                    return;
                }
                EventBus.getDefault().post(new GiftPanelEvents.GiftSendEvent(firstBloodBean.giftId, mLuckyGiftBean.price, firstBloodBean.giftNum));
                UTEntity etData = UTPageLiveRoom.getInstance().getCrazyKill2Entity(2101, ShowViewerFragment.getFinalUTArgs(mRoomId, mScreenId, "kill2", mGuid));
                ServiceLocator.getService(IUTService.class).send(etData);
                dismiss();
            }
        });
    }

    /**
     * Returns true after showing a toast when no connection is available.
     */
    private boolean checkNet() {
        if (!(NetWorkUtil.isNetworkConnected(mContext))) {
            ToastUtil.showToast(mContext, "网络连接失败，请稍后重试");
            return true;
        }
        return false;
    }

    /**
     * Returns true and asks for the quick-recharge panel when the total cost exceeds the balance.
     * For example, a cost of 50 against a balance string of "30" is blocked, while a cost equal to
     * the balance passes.
     */
    private boolean checkCost(){
        String coins = UserInfo.getInstance().getUserInfo().getCoins();
        if (mLuckyGiftBean.price * firstBloodBean.giftNum > Long.parseLong(coins)) {
            EventBus.getDefault().post(new LiveRoomEvents.ShowQuickRechargeEvent());
            return true;
        }
        return false;
    }

    /**
     * Must be set before the dialog is first shown, because setData reads it only during onCreate.
     */
    public void setFirstBloodBean(FirstBloodBean bean){
        firstBloodBean = bean;
    }

    /**
     * Closes the dialog as soon as a room broadcast reports that playback is no longer running.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event){
        BroadcastMessage broadcastMessage = new BroadcastMessage(event.responseArgs);
        if (!broadcastMessage.getPlayStatus()) {
            dismiss();
        }
    }

    public void onEventMainThread(LoginEvent.TokenInvalid event){
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in onStop pairs with the registration in onStart, so broadcast and login
        // events reach the dialog only while it is visible.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
