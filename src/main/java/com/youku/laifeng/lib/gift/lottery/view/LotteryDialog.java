/*
 * Hosts a caller-supplied lottery result view inside a translucent, untitled dialog.
 * setLotteryView must be called before the dialog builds its view, or it closes itself at once.
 * For third-party pushed messages, tapping the content area closes the dialog and posts an event
 * that jumps to the room set by setRoomId.
 */
package com.youku.laifeng.lib.gift.lottery.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.giftshowwidget.R;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;

import de.greenrobot.event.EventBus;

/**
 * 抽奖结果弹层
 */

public class LotteryDialog extends DialogFragment implements View.OnClickListener {
    View lotteryView;
    ViewGroup mContainer;
    View root;
    int roomId;
    boolean thirdView = false;
    // 标示它是否是走推送的消息
    boolean pushMsg =false;

    /**
     * Translucent theme with no title lets the hosted view float over the screen behind it.
     */
    public LotteryDialog() {
        super();
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    public void setLotteryView(View view) {
        this.lotteryView = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, because the fragment attaches the returned
        // root itself.
        root = inflater.inflate(R.layout.lf_lottery_dialog, container, false);
        mContainer = (ViewGroup) root.findViewById(R.id.lottery_container);
        // With no view supplied there is nothing to show, so the dialog closes straight away but
        // still returns its empty root.
        if (lotteryView == null) {
            dismissAllowingStateLoss();
        } else {
            mContainer.addView(lotteryView);
            // Third-party views drop the layout's own background so only the supplied view stays
            // visible.
            if (thirdView) {
                root.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
        mContainer.setOnClickListener(this);

        return root;
    }

    public void setThirdViewBackground() {
        thirdView = true;
    }

    public void setPushMsg(){
        pushMsg = true;
    }
    public void setRoomId(int roomId){
        this.roomId = roomId;
    }
    /**
     * A click acts only when both setThirdViewBackground and setPushMsg were called; otherwise it
     * is ignored.
     */
    @Override
    public void onClick(View view) {
        if(thirdView){
            if(pushMsg){  // 来自推送
                if(isVisible()){
                    dismissAllowingStateLoss();
                }
                // The event is posted even when the dialog was not visible. The room id is
                // appended to the protocol string and is 0 when setRoomId was never called.
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER+roomId));
            }
        }
    }
}
