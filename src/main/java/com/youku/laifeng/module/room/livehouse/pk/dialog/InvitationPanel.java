/*
 * Shows one popup at a time that lets the user accept or reject a battle invitation, with a
 * countdown. The static popup and timer fields are shared by open, close and the timer and button
 * callbacks. open first closes any earlier panel and then builds a new one. Accept and reject send
 * a reply through sendReq and then close the panel; reject also posts a BattleRefuseEvent. When
 * the countdown runs out, the panel closes without sending any reply.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.BattleReq;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationPanel {

    public static final int MODE_LOADING_MATCH = 0x01; // 随机匹配
    public static final int MODE_LOADING_FRIEND = 0x02; // 邀请pk

    private static final String TAG = "InvitationPanel";
    private static PopupWindow mPopupWindow;
    private static CountDownTimer countDownTimer;


    public static void open(final View parent, final int type, BattleReq battleReq) {

        Context ctx = LFBaseWidget.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);

        View rootView = inflater.inflate(R.layout.lf_pk_pop_invitation, null);

        final ImageView modeIv = (ImageView) rootView.findViewById(R.id.modeIv);
        ImageView iconIv = (ImageView) rootView.findViewById(R.id.iconIv);
        TextView titleTv = (TextView) rootView.findViewById(R.id.titleTv);
        final TextView timeTv = (TextView) rootView.findViewById(R.id.timeTv);
        Button acceptBtn = (Button) rootView.findViewById(R.id.acceptBtn);
        Button rejectBtn = (Button) rootView.findViewById(R.id.rejectBtn);

        // Dismisses any popup still showing and cancels its timer before mPopupWindow is replaced,
        // so an older panel is not left open with no reference to close it.
        close();
        int screenHeight = UIUtil.getDecorViewHeight(LFBaseWidget.getApplicationContext());
        // The popup is anchored at the bottom, so taking 12dp off the decor view height leaves a
        // 12dp strip uncovered at the top.
        mPopupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, screenHeight-UIUtil.dip2px(12));
        mPopupWindow.setAnimationStyle(R.style.lf_pop_top_anim_style);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // A type other than the two modes keeps the layout's default image and title, and sendReq
        // then sends no "t" key.
        if(type == MODE_LOADING_MATCH) {
            modeIv.setImageResource(R.drawable.lf_bg_pop_invitation_match);
        }

        if(type == MODE_LOADING_FRIEND) {
            modeIv.setImageResource(R.drawable.lf_bg_pop_invitation_friend);
        }

        acceptBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReq(type, 1);
                close();
            }
        });

        rejectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReq(type, 2);
                close();

                EventBus.getDefault().post(new BattleRefuseEvent());
            }
        });

        // Without a request, no avatar, title or countdown is set and the panel stays open until a
        // button or close() dismisses it.
        if(battleReq != null) {
            ImageLoader.getInstance().displayImage(battleReq.atu, iconIv, LFImageLoaderTools.getInstance()
                    .getRoundOptionForAvatarImage());

            if(type == MODE_LOADING_MATCH) {
                titleTv.setText("随机疯斗邀请");
            }
            if(type == MODE_LOADING_FRIEND) {
                titleTv.setText(battleReq.atn+"疯斗邀请");
            }

            timeTv.setText(battleReq.ct+"s");

            // ct is treated as whole seconds. For example, ct = 10 gives 10000 ms with a tick
            // every 1000 ms.
            countDownTimer = new CountDownTimer(battleReq.ct*1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 9500 ms left shows "9s".
                    timeTv.setText(millisUntilFinished/1000+"s");
                }

                @Override
                public void onFinish() {
                    // onTick is not called once time has run out, so without this line the label
                    // would keep its last non-zero value.
                    timeTv.setText("0s");
                    close();
                }

            };
            countDownTimer.start();
        }

    }

    /**
     * Does nothing unless a popup is showing. It cancels the timer before dismissing, and nulls
     * the field so repeated calls are harmless.
     */
    public static void close() {
        if(mPopupWindow != null && mPopupWindow.isShowing()) {
            try{
                if(countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Carries no data. Its only job is to signal over EventBus that the invitation was rejected.
     */
    public static class BattleRefuseEvent {

    }

    /**
     * 回复服务器消息
     */

    public static void sendReq(int type, int r) {
        try {

            JSONObject json = new JSONObject();
            String eventName = "battle";
            // The same sid is written into the payload and passed to sendUp for the "battle"
            // event.
            String sid = SocketIOClient.getInstance().getSid(eventName);
            json.put("_sid", sid);
            if (type == InvitationPanel.MODE_LOADING_MATCH) {
                json.put("t", 5);
            } else if (type == InvitationPanel.MODE_LOADING_FRIEND) {
                json.put("t", 11);
            }
            // 1:accept，2:refused
            json.put("r", r);

            SocketIOClient.getInstance().sendUp(sid, eventName, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only on an instance registered with EventBus. It then closes the shared static popup on
     * the main thread.
     */
    public void onEventMainThread(PkSocketEvents.BattletoFriendResponseEvent event) {
        close();
    }

}
