/*
 * A bottom-anchored, full-width dialog with share and private-chat entries; a tap passes the
 * entry's view tag to an optional external listener and then closes the dialog. Showing it
 * attaches page-view tracking parameters, caches the spm-url and sends two exposure entities, and
 * dismissing removes those parameters again. Between init() and release() it listens on the
 * default EventBus: a point-visibility event toggles the chat marker and re-posts a bottom-bar
 * event, while an invalid token or a broadcast whose play status is false closes the dialog.
 */
package com.youku.laifeng.module.roomwidgets.showlive.bottombar;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class MoreDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout mShareBt,privateChatBt;
    private String mRoomId,mScreenId,mAnchorId;
    private ImageView mChatPoint;
    /**
     * Static, so it is shared by every instance and overwritten on each show(); other code reading
     * it sees the spm-url of the most recently shown dialog.
     */
    public static String SPM_URL;
    private Context mContext;
    private String mDirection;

    /**
     * The window feature has to be requested before setContentView, and the window attributes and
     * view lookups need the content in place, so these steps must stay in this order.
     */
    public MoreDialog(@NonNull Context context, String roomid, String screenId, String anchor, String direction) {
        super(context, R.style.MoreDialogStyle);
        mContext = context;
        mRoomId = roomid;
        mScreenId = screenId;
        mAnchorId = anchor;
        mDirection = direction;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_more_dialog);
        setCanceledOnTouchOutside(true);
        setDialogWindow();
        initView();
    }

    /**
     * Each entry is null-checked, so a layout without it simply offers fewer items; the string
     * tags set here are the values the listener receives in onMoreItemClick.
     */
    private void initView() {
        mShareBt = (RelativeLayout) findViewById(R.id.share);
        privateChatBt = (RelativeLayout) findViewById(R.id.privateChat);
        if (mShareBt != null) {
            mShareBt.setTag("share");
            mShareBt.setOnClickListener(this);
        }
        if(privateChatBt != null){
            privateChatBt.setTag("privatechat");
            privateChatBt.setOnClickListener(this);

        }
        // May be null if the layout lacks the marker; the point-visibility handler checks for that
        // before touching it.
        mChatPoint = (ImageView) findViewById(R.id.chatPoint);
    }
    public static class  PointVisibilityEvent {
        public   boolean  needShow;
        public   PointVisibilityEvent(boolean is){
            this.needShow = is;
        }
    }
    @Override
    public void show() {
        // The current click parameters are stored as page-view parameters keyed by this dialog,
        // and the spm-url is read back from them so both exposure entities below carry the same
        // value.
        Map<String, String> currentPageParam = ServiceLocator.getService(IUTService.class).getClickParams();
        ServiceLocator.getService(IUTService.class).addPvParams(this, currentPageParam);
        SPM_URL = ServiceLocator.getService(IUTService.class).peekPvParams(this).get("spm-url");

        // The room id fills both the live id and the room id; the "" + concatenation turns each id
        // into a string, so a null id becomes the text "null".
        UTEntity shareClickEntity = UTPageLiveRoom.getInstance().getShareIconEntity(2201, new RoomParamsBuilder()
                .setDirection(mDirection)
                .setLiveid("" + mRoomId)
                .setRoomid("" + mRoomId)
                .setScreenid("" + mScreenId)
                .setUid(mAnchorId)
                .setSpm_url(SPM_URL)
                .setScm("")
                .build());
        UTEntity privateChatEntity = UTPageLiveRoom.getInstance().getPrivateChatIconEntity(2201,new RoomParamsBuilder()
                .setDirection(mDirection)
                .setLiveid(""+mRoomId)
                .setRoomid(""+mRoomId)
                .setScreenid(""+mScreenId)
                .setUid(mAnchorId)
                .setSpm_url(SPM_URL)
                .setScm("")
                .build());
        // Both exposure entities are sent on every show() call, before the dialog actually
        // appears.
        ServiceLocator.getService(IUTService.class).send(shareClickEntity);
        ServiceLocator.getService(IUTService.class).send(privateChatEntity);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // The listener is optional, and the dialog is dismissed after the callback either way.
        if (null != moreItemListener) {
            moreItemListener.onMoreItemClick((String) v.getTag(), v);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Undoes the addPvParams from show(); the event handlers below also go through here, so
        // tracking is cleaned up however the dialog closes.
        ServiceLocator.getService(IUTService.class).removePvParams(this);
        super.dismiss();
    }

    /**
     * Pins the dialog to the bottom of the screen at full width; the null check covers a dialog
     * without a window.
     */
    private void setDialogWindow() {
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Event handlers only run after this; the isRegistered guard makes repeated calls harmless,
     * and release() is its counterpart.
     */
    public void init() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // 按钮点击提供外部监听器
    public interface OnMoreItemClickListener {
        void onMoreItemClick(String tag, View view);
    }

    private OnMoreItemClickListener moreItemListener;

    public void setOnMoreItemClickListener(OnMoreItemClickListener moreItemListener) {
        this.moreItemListener = moreItemListener;
    }

    public void setDirection(String d){
        this.mDirection  = d;
    }

    /**
     * The onEventMainThread name is how this EventBus version delivers the event on the main
     * thread.
     */
    public void onEventMainThread(PointVisibilityEvent event){
        if(mChatPoint != null) {
            if (event.needShow) {
               mChatPoint.setVisibility(View.VISIBLE);
                addPoint();
            } else {
                mChatPoint.setVisibility(View.GONE);
                clearPoint();
            }
        }
    }

    /**
     * The visibility check passes right after the caller has made the marker visible, so an event
     * object of BottomBarLayout's nested type is posted for the bottom bar to react.
     */
    private void addPoint() {
        if (mChatPoint.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new BottomBarLayout.BottomBarClickListener());
        }
    }
    /**
     * Mirror of addPoint: once the marker is gone, a MorePopupHideEvent is posted.
     */
    private void clearPoint() {
        if (mChatPoint.getVisibility() == View.GONE) {
            EventBus.getDefault().post(new BottomBarLayout.MorePopupHideEvent());
        }
    }

    /**
     * An invalid login token closes the dialog.
     */
    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        dismiss();
    }

    // 从服务器推送获取最新广播消息
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        // 判断直播状态
        BroadcastMessage broadcastMessage = new BroadcastMessage(event.responseArgs);
        // The broadcast payload is wrapped in a BroadcastMessage; a false play status means the
        // stream is not live, and the dialog closes.
        boolean isOnline=broadcastMessage.getPlayStatus();
        if(!isOnline){
            dismiss();
        }
    }

}
