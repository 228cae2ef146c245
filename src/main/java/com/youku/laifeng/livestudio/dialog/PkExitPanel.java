/*
 * Asks for confirmation before leaving a running PK battle. The warning text depends on the
 * "moment" argument and, when that is 4, on comparing aq and bq of the PkBattle. Confirming sends
 * the exit through BattleApi in API mode or as a socket message on the "battle" channel, dismisses
 * the sheet and posts PkExitConfirmEvent. The sheet also closes itself when
 * BattletoExitResponseEvent arrives over EventBus, which it joins in onCreate and leaves in
 * onDismiss.
 */
package com.youku.laifeng.livestudio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.network.api.BattleApi;
import com.youku.laifeng.baselib.network.config.RoomStateChecker;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.event.PkExitConfirmEvent;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PkExitPanel extends BottomSheetDialogFragment implements View.OnClickListener{

    private TextView cancelTv;
    private TextView confirmTv;
    private TextView tipTv;
    private String mRoomId;
    private PkBattle pkBattle;
    /**
     * Holds the "moment" argument. Only the value 4 is treated specially, in onViewCreated.
     */
    private int state;

    public static PkExitPanel newInstance(){
        return new PkExitPanel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getArguments();
        // The bundle is dereferenced directly, so the arguments have to be set before the fragment
        // is created. They must include moment, roomId and the PkBattle parcelable under its
        // simple class name.
        state = bundle.getInt("moment");
        mRoomId = bundle.getString("roomId");
        pkBattle = bundle.getParcelable(PkBattle.class.getSimpleName());
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.LF_bottomsheetstyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lf_ls_layout_cancel_pk, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelTv = view.findViewById(R.id.tv_cancel);
        confirmTv = view.findViewById(R.id.tv_confirm);
        tipTv = view.findViewById(R.id.tv_tip);
        if(state == 4){
            if(pkBattle != null){
                // A tie counts as aq not being ahead. With aq 3 and bq 3 the first text is shown,
                // and with aq 4 and bq 3 the second. A missing PkBattle also falls back to the
                // second text.
                if(pkBattle.aq <= pkBattle.bq){
                    tipTv.setText("疯斗失败方主动结束惩罚将受到\"疯斗限制\"惩罚\n确定退出吗？");
                }else{
                    tipTv.setText("此时结束疯斗对方将受到\"疯斗限制\"惩罚\n确定退出吗？");
                }
            }else{
                tipTv.setText("此时结束疯斗对方将受到\"疯斗限制\"惩罚\n确定退出吗？");
            }
        }else{
            tipTv.setText("此时退出疯斗将受到系统惩罚，确定退出？");
        }
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_confirm){
            // In API mode the exit goes through BattleApi with a null second argument. Otherwise a
            // JSON message is built and sent over the socket.
            if(RoomStateChecker.isApiMode()){
                BattleApi.exitBattle(mRoomId,null);
                dismissAllowingStateLoss();
            }else{
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The same sid is used in the payload's _sid field and as the first argument
                    // of sendUp.
                    String sid = SocketIOClient.getInstance().getSid("battle");
                    jsonObject.put("_sid",sid);

                    // 退出请求
                    jsonObject.put("t", 25);
                    SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
                    // On the socket path the dismiss happens only if the JSON is built. After a
                    // JSONException the sheet stays open, but PkExitConfirmEvent is still posted
                    // below.
                    dismissAllowingStateLoss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            EventBus.getDefault().post(new PkExitConfirmEvent());
        }else if(v.getId() == R.id.tv_cancel){
            dismissAllowingStateLoss();
        }
    }

    /**
     * The server's exit reply closes the sheet. dismissAllowingStateLoss lets this happen even
     * after the activity has saved its state.
     */
    public void onEventMainThread(PkSocketEvents.BattletoExitResponseEvent event){
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().unregister(this);
    }
}
