package com.garbeto.weexliveroom.widget;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garbeto.weexLiveroomInterface.LiveRoomEngine;
import com.garbeto.weexLiveroomInterface.SocketHandler;
import com.garbeto.weexcomponents.R;
import com.garbeto.weexliveroom.activity.LiveRoomActivity;

/**
 * The Weex live room's chat input: what the user types is sent to the room's channel through the host's socket
 * handler and shown in the room's chat at once.
 */
public class InputDialog extends Dialog implements View.OnClickListener {

    private final LiveRoomActivity mActivity;
    private final String mChannel;
    private final EditText mInput;

    public InputDialog(LiveRoomActivity activity, String hint, String channel) {
        super(activity);
        mActivity = activity;
        mChannel = channel;
        setContentView(R.layout.dialog_live_room_input);
        mInput = (EditText) findViewById(R.id.live_room_input);
        mInput.setHint(hint);
        findViewById(R.id.live_room_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SocketHandler socketHandler = LiveRoomEngine.getInstance().getSocketHandler();
        if (socketHandler != null) {
            socketHandler.sendMsg(LiveRoomActivity.BIZ_CODE, mChannel, text);
        }
        mActivity.sendLocalChatMsg(text);
        mInput.setText("");
        dismiss();
    }
}
