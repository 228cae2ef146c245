/*
 * Shows a bottom edit box for changing the community notice, prefilled from the editContent intent
 * extra, and sends the text through CommunitySendRequest. The reply arrives as a
 * CommunityNoticeUpdateResponseEvent on the EventBus. The activity registers in onCreate and
 * unregisters in onDestroy, where it also cancels any pending send. A matching reply with code 0
 * closes the keyboard and the screen, and any other code shows the server's message.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.common.widget.ForbidInputEmojiEditText;
import com.youku.laifeng.fanswall.fansWallShow.util.KeyBoardUtil;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.event.CommunityNoticeUpdateResponseEvent;
import com.youku.laifeng.liblivehouse.message.CommunityMessageClient;
import com.youku.laifeng.liblivehouse.model.CommunitySendRequest;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class TabCommunityEditNoticDialog extends Activity {
    private final String TAG = TabCommunityEditNoticDialog.class.getSimpleName();

    private Button mSendBtn;
    private ForbidInputEmojiEditText mEditText;

    private CommunitySendRequest mCommunitySendRequest;

    private String sendContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tab_communtiy_notice_layout);
        EventBus.getDefault().register(this);

        // The window is full width, content height, undimmed and placed at the bottom, so it
        // appears as a panel over the screen behind it.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.dimAmount = 0.0f;
        p.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(p);
        initView();
        // The keyboard is requested 300 ms later through the edit text's handler, on the UI
        // thread.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.show(TabCommunityEditNoticDialog.this, mEditText);
            }
        }, 300);
    }

    private void initView() {
        String editContent = getIntent().getStringExtra("editContent");
        mEditText = (ForbidInputEmojiEditText)findViewById(R.id.tab_com_public_edit);
        mEditText.setText(editContent);
        // Puts the cursor after the existing text; this needs the editContent extra to be present,
        // since length() is called on it.
        mEditText.setSelection(editContent.length());
        mEditText.requestFocus();

        mSendBtn = (Button)findViewById(R.id.tab_com_public_send);
        mCommunitySendRequest = new CommunitySendRequest();
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendContent = mEditText.getText().toString();
                // Empty text only shows a toast and sends nothing.
                if(TextUtils.isEmpty(sendContent)) {
                    Toast.makeText(TabCommunityEditNoticDialog.this,
                            R.string.tab_community_public_notice_not_empty, Toast.LENGTH_SHORT).show();
                }else {
                    //发送公告
                    WaitingProgressDialog.show(TabCommunityEditNoticDialog.this,"",true,true);
                    // The request's mCommunityNoticeUpdateSid is what onEventMainThread matches
                    // replies against and what onDestroy cancels.
                    mCommunitySendRequest.updateCommunityNotice(sendContent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending send named by the notice update sid before leaving the EventBus.
        CommunityMessageClient.getInstance().cancelSend(mCommunitySendRequest.mCommunityNoticeUpdateSid);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers events to a method with this name on the main thread, so the UI calls here
     * are allowed.
     */
    public void onEventMainThread(CommunityNoticeUpdateResponseEvent noticeInitResponseEvent) {
        MyLog.d(TAG,"onEventMainThread+CommunityNoticeInitResponseEvent");

        // The waiting dialog closes for every event, including timeouts and replies whose sid does
        // not match.
        WaitingProgressDialog.close();
        if (!noticeInitResponseEvent.isTimeOut) {
            try {
                JSONObject jsonObject = new JSONObject(noticeInitResponseEvent.responseArgs);
                JSONObject body = jsonObject.optJSONObject("body");
                String sid = body.optString("_sid");
                // Replies to other requests are ignored; only a body whose _sid equals this
                // dialog's request sid is handled.
                if (sid!=null && sid.equals(mCommunitySendRequest.mCommunityNoticeUpdateSid)) {
                    int cd = body.optInt("cd");
                    if (cd == 0) {
                        KeyBoardUtil.close(TabCommunityEditNoticDialog.this, mEditText);
                        finish();
                    }else {
                        String m = body.optString("m");
                        Toast.makeText(this,m,Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(this,"超时",Toast.LENGTH_SHORT).show();
        }
    }
}
