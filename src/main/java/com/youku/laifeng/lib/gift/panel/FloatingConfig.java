package com.youku.laifeng.lib.gift.panel;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.im.listener.GarbetoChatGiftBoardCallback;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.lib.gift.voicelive.MultiSendGiftModel;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFGiftPanelView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The gift panel popup of the live room: the log tag its views write under and the spm-url they
 * report clicks with. The room's gift plugin and gift panel open it: it shows the shared gift
 * board (gifts and props, count, balance, recharge) at the bottom of the room and sends the chosen
 * gift up the room's IM socket.
 */
public class FloatingConfig extends PopupWindow {

    public static final String TAG = FloatingConfig.class.getSimpleName();

    /** The spm-url of the page the panel is shown on; empty until a page sets it. */
    public static String SPM_URL = "";

    private final Context mContext;
    private final int mRoomType;
    private final String mRoomId;
    private final String mAnchorId;
    private final LFGiftPanelView mPanelView;
    private ArrayList<MultiSendGiftModel> mMultiSendList = new ArrayList<>();

    public FloatingConfig(Context context, int roomType, String showId, String roomId, String anchorId, int anchorGiftNum, String screenId, String guid) {
        super(context);
        mContext = context;
        mRoomType = roomType;
        mRoomId = roomId;
        mAnchorId = anchorId;
        mPanelView = new LFGiftPanelView(context, false);
        mPanelView.setRoomId(roomId);
        mPanelView.setRoomType(roomType);
        mPanelView.setScreenId(screenId);
        mPanelView.setGiftBoardCallback(new GarbetoChatGiftBoardCallback() {
            @Override
            public void onRecharge() {
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, GarbetoProtocol.GARBETO_PROTOCOL_RECHANGE));
            }

            @Override
            public void onSendGift(long count, GiftInfoBean giftInfoBean, List<GiftTargetInfoBean> targetInfoBeans) {
                sendGift(count, giftInfoBean);
            }

            @Override
            public void close(Map<String, Object> params) {
                FloatingConfig.super.dismiss();
            }

            @Override
            public void switchToProp(boolean isGiftFull) {
                mPanelView.changePanelState(true);
            }
        });
        setContentView(mPanelView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new GiftPanelEvents.GiftPanelShowEvent(false));
            }
        });
    }

    public void setScreenId(String screenId) {
        mPanelView.setScreenId(screenId);
    }

    public void show() {
        showGiftBoard(UserInfo.getInstance().isFirstCharge(), 0L, false);
    }

    public void open(boolean isFirstCharge) {
        showGiftBoard(isFirstCharge, 0L, false);
    }

    public void openWithGift(boolean isFirstCharge, long giftId) {
        showGiftBoard(isFirstCharge, giftId, false);
    }

    /** Gift id 0 keeps the board's last selection. */
    public void showGiftBoard(boolean isFirstCharge, long giftId, boolean multiSend) {
        mPanelView.setFirstRecharge(isFirstCharge);
        if (giftId != 0L) {
            mPanelView.setSelectGid(String.valueOf(giftId));
        }
        mPanelView.openMultiSendMode(multiSend);
        mPanelView.refreshGiftInfo();
        mPanelView.changePanelState(false);
        showPanel();
    }

    public void showPropBoard(long propId) {
        if (propId != 0L) {
            mPanelView.setSelectPid(String.valueOf(propId));
        }
        mPanelView.changePanelState(true);
        showPanel();
    }

    private void showPanel() {
        if (isShowing() || !(mContext instanceof Activity)) {
            return;
        }
        showAtLocation(UIUtil.getRootView((Activity) mContext), Gravity.BOTTOM, 0, 0);
        EventBus.getDefault().post(new GiftPanelEvents.GiftPanelShowEvent(true));
    }

    public void setCoins(String coins) {
        mPanelView.updateUserCoins(coins);
    }

    public void refreshCoins() {
        mPanelView.updateUserCoins(UserInfo.getInstance().getUserInfo().getCoins());
    }

    public void setFullscreen(boolean isFullscreen) {
        setClippingEnabled(!isFullscreen);
    }

    /** The mic seats of a voice room that a gift can be sent to. */
    public void setMultiSendList(ArrayList<MultiSendGiftModel> list) {
        mMultiSendList = list;
    }

    public void setMultiCheckedModel(long uid) {
        mPanelView.setSelectTid(String.valueOf(uid));
    }

    /** Call when leaving the room. */
    public void releaseAll() {
        super.dismiss();
        mPanelView.release();
    }

    /** A gift goes up the room's IM socket to the anchor (people rooms, type 8, under their own name). */
    private void sendGift(long count, GiftInfoBean gift) {
        try {
            String name = mRoomType == 8 ? "PeopleLiveSendGift" : "SendGift";
            String sid = SocketIOClient.getInstance().getSid(name);
            JSONObject args = new JSONObject();
            args.put("g", gift.id);
            args.put("q", count);
            args.put("ti", mAnchorId);
            args.put("r", mRoomId);
            args.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, name, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
