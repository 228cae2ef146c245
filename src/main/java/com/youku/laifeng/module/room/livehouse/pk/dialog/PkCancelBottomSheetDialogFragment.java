/*
 * Confirmation bottom sheet shown before leaving a PK battle. onCreate reads "moment", "roomId"
 * and a Parcelable PkBattle from the arguments, and onViewCreated uses them to pick a warning
 * text. On confirm it exits through BattleApi in API mode, or otherwise sends an up message on the
 * socket's "battle" channel. Cancel, confirm, or a BattletoExitResponseEvent dismisses it, and
 * dismissing unregisters it from EventBus.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.common.api.BattleApi;
import com.youku.laifeng.baselib.common.check.RoomStateChecker;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PkCancelBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private TextView cancelTv;
    private TextView confirmTv;
    private TextView tipTv;
    /**
     * Taken from the "moment" argument; only the value 4 gets its own warning texts.
     */
    private int state;
    private String mRoomId;
    private PkBattle pkBattle;

    /**
     * No arguments are set here, but onCreate reads them without a null check, so callers must
     * call setArguments before showing the dialog.
     */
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
        state = bundle.getInt("moment");
        mRoomId = bundle.getString("roomId");
        pkBattle = bundle.getParcelable(PkBattle.class.getSimpleName());
        setStyle(DialogFragment.STYLE_NORMAL, R.style.lf_bottomsheetstyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lf_layout_cancel_pk, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        confirmTv = (TextView) view.findViewById(R.id.tv_confirm);
        tipTv = (TextView) view.findViewById(R.id.tv_tip);

        // With state 4, the first text is used when aq exceeds bq or when pkBattle is missing.
        // Otherwise the second is used; for example aq = 3 and bq = 5, or equal values, give the
        // second text.
        if (state == 4) {
            if (pkBattle != null) {
                if (pkBattle.aq > pkBattle.bq) {
                    tipTv.setText("此时结束疯斗对方将受到\"疯斗限制\"惩罚\n确定退出吗？");
                } else {
                    tipTv.setText("疯斗失败方主动结束惩罚将受到\"疯斗限制\"惩罚\n确定退出吗？");
                }
            } else {
                tipTv.setText("此时结束疯斗对方将受到\"疯斗限制\"惩罚\n确定退出吗？");
            }
        } else {
            tipTv.setText("此时退出疯斗将受到系统惩罚，确定退出？");
        }
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            //确定
            if (RoomStateChecker.isApiMode()) {
                BattleApi.exitBattle(mRoomId, null);
                dismissAllowingStateLoss();
            } else {
                try {
                    JSONObject object = new JSONObject();
                    // The same "battle" sid is both written into the payload as "_sid" and passed
                    // to sendUp. If building the JSON throws, the dialog stays open.
                    String sid = SocketIOClient.getInstance().getSid("battle");
                    object.put("_sid", sid);
                    object.put("t", 25);
                    SocketIOClient.getInstance().sendUp(sid, "battle", object);
                    dismissAllowingStateLoss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else if (v.getId() == R.id.tv_cancel) {
            //取消
            dismissAllowingStateLoss();
        }
    }

    /**
     * The exit response also closes the dialog. dismissAllowingStateLoss lets this succeed even if
     * the fragment's state has already been saved.
     */
    public void onEventMainThread(PkSocketEvents.BattletoExitResponseEvent response) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // No isRegistered check is made here, so this relies on the registration done in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
