/*
 * Confirms that the user wants to quit a PK. onCreate registers on EventBus and reads the phase
 * ("moment") and the battle data from the arguments, and onViewCreated picks the warning text from
 * them. Confirming sends a battle socket message with type 25, but the sheet stays open until the
 * server's exit response arrives over EventBus. Cancel closes it at once, and onDismiss
 * unregisters.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PkCancelBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private TextView mTvCancel;
    private TextView mTvConFirm;
    private TextView mTvTip;
    private PkBattle pkBattle;
    private int state;

    public static PkCancelBottomSheetDialogFragment newInstance() {
        return new PkCancelBottomSheetDialogFragment();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        // Needs arguments to be set before the sheet is shown; "moment" selects the warning text,
        // and the battle is read as a Parcelable under its class's simple name.
        state = bundle.getInt("moment");
        pkBattle = bundle.getParcelable(PkBattle.class.getSimpleName());
        setStyle(STYLE_NORMAL, R.style.lfcontainer_bottomsheetstyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lfcontainer_layout_cancel_pk, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConFirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvTip = (TextView) view.findViewById(R.id.tv_tip);

        if (state == 4) {
            //惩罚阶段
            if (pkBattle != null) {

                // A tie counts as the losing case: aq 3 and bq 3 show the loser's warning.
                if (pkBattle.aq <= pkBattle.bq) {
                    mTvTip.setText("疯斗失败方主动结束惩罚将受到\"疯斗限制\"惩罚\n确定退出吗？");
                } else {
                    //胜利后发起的取消
                    mTvTip.setText("此时结束疯斗对方将受到\"疯斗限制\"惩罚\n确定退出吗？");
                }
            } else {
                // Without battle data, the punishment phase falls back to the text for the winning
                // side.
                mTvTip.setText("此时结束疯斗对方将受到\"疯斗限制\"惩罚\n确定退出吗？");
            }
        } else {
            //其他阶段
            mTvTip.setText("此时退出疯斗将受到系统惩罚，确定退出？");
        }
        mTvCancel.setOnClickListener(this);
        mTvConFirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            try {
                JSONObject to = new JSONObject();
                // The battle channel's session id is sent twice, once inside the payload and once
                // as the sendUp target.
                String sid = SocketIOClient.getInstance().getSid("battle");
                to.put("_sid",sid);
                to.put("t", 25);
                // The sheet is not dismissed here; it closes when BattletoExitResponseEvent comes
                // back.
                SocketIOClient.getInstance().sendUp(sid, "battle", to);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The server accepted the exit, so the sheet closes itself; state loss is allowed so this
     * still works if the host has saved its state.
     */
    public void onEventMainThread(PkSocketEvents.BattletoExitResponseEvent event) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with the registration in onCreate, so no exit response reaches a dismissed sheet.
        EventBus.getDefault().unregister(this);
    }
}
