/*
 * Shows a full-width invitation popup for a PK battle, either a random match or a friend's
 * challenge, with accept and reject buttons and a countdown taken from the request. open first
 * tears down any popup already showing through close, then builds a new one. Both the popup and
 * its timer live in static fields, so only one invitation is on screen at a time. Either button
 * sends the answer on the "battle" socket channel via sendReq and then closes the popup; reject
 * also posts a BattleRefuseEvent, and the countdown closes the popup when it reaches zero.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.BattleReq;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationPanel {
    private static transient IpChange $ipChange;

    private static final String TAG = "InvitationPanel";
    public static final int MODE_LOADING_MATCH = 1;//匹配 title:　‘随机疯斗邀请’
    public static final int MODE_LOADING_FRIEND = 2;//好友 title: 'xxx疯斗邀请'
    /**
     * Shared across all calls; null when no popup has been opened or after close has dismissed it.
     */
    private static PopupWindow mPopupWindow;
    /**
     * Timer of the latest popup; close cancels it but leaves the field set.
     */
    private static CountDownTimer countDownTimer;

    /**
     * type selects the background image, the title and the socket message code; a value other than
     * the two MODE constants keeps the layout's defaults. If battleReq is null, no avatar, title
     * or countdown is set, and the popup stays until a button or close dismisses it.
     */
    public static void open(final View view, final int type, BattleReq battleReq) {
        IpChange change = $ipChange;
        // When a runtime patch is registered under this key, the call goes to it with the same
        // arguments and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "52562")) {
            change.ipc$dispatch("52562", new Object[]{view, type, battleReq});
            return;
        }
        // Inflated with a null parent, so the size comes from the PopupWindow constructor below.
        View contentView = LayoutInflater.from(AppContextUtils.getContext()).inflate(R.layout.lfcontainer_pk_pop_invitation, null);

        final ImageView modeIv = (ImageView) contentView.findViewById(R.id.modeIv);
        final ImageView iconIv = (ImageView) contentView.findViewById(R.id.iconIv);
        final TextView titleTv = (TextView) contentView.findViewById(R.id.titleTv);
        final TextView timeTv = (TextView) contentView.findViewById(R.id.timeTv);
        Button acceptBtn = (Button) contentView.findViewById(R.id.acceptBtn);
        Button rejectBtn = (Button) contentView.findViewById(R.id.rejectBtn);
        // Must run before mPopupWindow is reassigned, or the previous popup and its timer would
        // lose their only reference while still showing.
        close();
        int decorViewHeight = UIUtil.getDecorViewHeight(AppContextUtils.getContext());
        // Height is the decor view height minus 12 dp converted to pixels, leaving a strip
        // uncovered at the top.
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, decorViewHeight - UIUtil.dip2px(12));
        mPopupWindow.setAnimationStyle(R.style.lfcontainer_pop_top_anim_style);
        // The anchor view only supplies the window; the popup is placed at the bottom of that
        // window.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        if (type == MODE_LOADING_MATCH) {
            modeIv.setImageResource(R.drawable.lfcontainer_bg_pop_invitation_match);
        }
        if (type == MODE_LOADING_FRIEND) {
            modeIv.setImageResource(R.drawable.lfcontaniner_bg_pop_invitation_friend);
        }
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "52639")) {
                    innerChange.ipc$dispatch("52639", new Object[]{this, v});
                    return;
                }
                // Response 1 is sent for accept, 2 for reject.
                sendReq(type, 1);
                close();
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "52831")) {
                    innerChange.ipc$dispatch("52831", new Object[]{this, v});
                    return;
                }
                sendReq(type, 2);
                close();
                // Posted after close; accept posts no such event.
                BattleRefuseEvent event = new BattleRefuseEvent();
                EventBus.getDefault().post(event);
            }
        });
        if (battleReq != null) {
            // The avatar loads only when an image service is registered; otherwise iconIv keeps
            // its layout image.
            if (ServiceLocator.getService(IImageFacotry.class) != null) {
                ServiceLocator.getService(IImageFacotry.class).displayRound(battleReq.atu,iconIv);
            }
            if (type == MODE_LOADING_MATCH) {
                titleTv.setText("随机疯斗邀请");
            }
            if (type == MODE_LOADING_FRIEND) {
                titleTv.setText(battleReq.atn + "疯斗邀请");
            }
            // ct is in seconds; for example, ct = 15 shows "15s" and the timer runs 15000 ms,
            // ticking every 1000 ms.
            timeTv.setText((battleReq.ct) + "s");
            countDownTimer = new CountDownTimer((battleReq.ct) * 1000,1000) {
                private static transient IpChange $ipChange;

                @Override
                public void onTick(long millisUntilFinished) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "52732")) {
                        innerChange.ipc$dispatch("52732", new Object[]{this, millisUntilFinished});
                        return;
                    }
                    // Integer division truncates, so 14999 ms remaining shows "14s".
                    timeTv.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "52751")) {
                        innerChange.ipc$dispatch("52751", new Object[]{this});
                        return;
                    }
                    timeTv.setText("0s");
                    // On expiry the popup closes without sending any answer on the socket.
                    close();
                }
            }.start();
        }
    }

    /**
     * Acts only when a popup is set and showing; once it has run, the field is null, so further
     * calls do nothing.
     */
    public static void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52592")) {
            change.ipc$dispatch("52592", new Object[0]);
            return;
        }
        if (mPopupWindow!=null && mPopupWindow.isShowing()) {
            // Exceptions from cancel or dismiss are printed and swallowed; if dismiss throws,
            // mPopupWindow keeps its reference.
            try {
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                mPopupWindow.dismiss();
                mPopupWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds {"_sid", "t", "r"} with the current battle session id and sends it up the "battle"
     * channel. t is 5 for a match invite and 11 for a friend invite, and any other type omits t.
     * response becomes r, so accepting a friend invite sends t = 11, r = 1.
     */
    public static void sendReq(int type, int response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52607")) {
            change.ipc$dispatch("52607", new Object[]{type, response});
            return;
        }

        try {
            JSONObject jsonobj = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid("battle");
            jsonobj.put("_sid", sid);
            if (type == MODE_LOADING_MATCH){
                jsonobj.put("t", 5);
            }else if (type == MODE_LOADING_FRIEND){
                jsonobj.put("t", 11);
            }
            jsonobj.put("r",response);
            SocketIOClient.getInstance().sendUp(sid, "battle", jsonobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the shared static popup on the main thread when a friend-battle response event
     * reaches a registered instance.
     */
    public void onEventMainThread(PkSocketEvents.BattletoFriendResponseEvent  event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52624")) {
            change.ipc$dispatch("52624", new Object[]{this, event});
            return;
        }
        close();
    }

    /**
     * Marker event with no fields, posted when the user rejects an invitation.
     */
    public static class BattleRefuseEvent {
    }
}
