/*
 * Edits a community notice in a bottom-docked activity: the text passed in the intent's
 * editContent extra is shown for editing, and the send button posts it as a notice update through
 * a CommunitySendUpStreamRequestV2. The answer arrives later as a
 * CommunityNoticeUpdateResponseEvent on the default EventBus, which the activity joins in onCreate
 * and leaves in onDestroy. A matching success response closes the keyboard and finishes the
 * activity. A failure shows the server's message and keeps the editor open.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.CommunitySendUpStreamRequestV2;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.KeyBoardUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class TabCommunityEditNoticDialog extends Activity {
    private final String TAG = "TabCommunityEditNoticDialog";
    private ForbidInputEmojiEditText mEditText;
    private Button mSendBtn;
    private String sendContent;

    private CommunitySendUpStreamRequestV2 mCommunitySendRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_view_tab_communtiy_notice_layout);
        EventBus.getDefault().register(this);

        // Sizes the window as a full-width strip at the bottom, only as tall as its content, with
        // the dim amount set to zero so the screen behind it is not darkened.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.dimAmount = 0f;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        initView();
    }

    private void initView() {
        String editContent = getIntent().getStringExtra("editContent");
        mEditText = (ForbidInputEmojiEditText) findViewById(R.id.tab_com_public_edit);
        mEditText.setText(editContent);

        // Puts the cursor after the pre-filled text so that typing continues it.
        mEditText.setSelection(editContent.length());

        mEditText.requestFocus();

        // The keyboard is opened 300 ms later through the edit text's message queue rather than
        // immediately during onCreate.
        mEditText.postDelayed(new Runnable() {
            public void run() {

                KeyBoardUtil.show(TabCommunityEditNoticDialog.this, mEditText);
            }
        }, 300);

        mSendBtn = (Button) findViewById(R.id.tab_com_public_send);
        mCommunitySendRequest = new CommunitySendUpStreamRequestV2();

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendContent = mEditText.getText().toString();

                if( TextUtils.isEmpty(sendContent)) {
                    ToastUtil.showToast(TabCommunityEditNoticDialog.this,getString(R.string.tab_community_public_notice_not_empty));
                } else {
                    // The waiting dialog stays up until the response handler closes it, whether
                    // the result is success, failure or timeout.
                    WaitingProgressDialog.show(TabCommunityEditNoticDialog.this, "",true,true);
                    mCommunitySendRequest.updateCommunityNotice(sendContent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any send still pending under the update request's sid before the activity leaves
        // the EventBus.
        SocketIOClient.getInstance().cancelSend(mCommunitySendRequest.mCommunityNoticeUpdateSid);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ImUpDownEvents.CommunityNoticeUpdateResponseEvent noticeInitResponseEvent) {

        MyLog.d(TAG, "onEventMainThread+CommunityNoticeInitResponseEvent");
        WaitingProgressDialog.close();
        if (noticeInitResponseEvent.isTimeOut) {
           ToastUtil.showToast(this, "超时");
        } else {
            try {
                JSONObject body = new JSONObject(noticeInitResponseEvent.responseArgs).optJSONObject("body");
                String sid = body.optString("_sid");
                // Responses to other requests are ignored: only one whose body _sid equals the sid
                // of this activity's own update request is acted on.
                if(sid != null && sid.equals(mCommunitySendRequest.mCommunityNoticeUpdateSid)) {

                    int cd = body.optInt("cd");

                    // A cd of 0 means the update succeeded. Any other code shows the body's m text
                    // as a toast.
                    if (cd == 0) {
                        KeyBoardUtil.close(this, mEditText);
                        finish();
                    } else {
                        String m = body.optString("m");
                        ToastUtil.showToast(this,m);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
