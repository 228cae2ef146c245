/*
 * An activity shown as a full-width window pinned to the bottom edge, used to edit a community
 * notice. It fills its edit text from the "editContent" extra, shows the keyboard after a short
 * delay and gives the send button a SendClickListener. The reply comes back as a
 * CommunityNoticeInitEvent on EventBus and is matched to this dialog's request by its sid. A zero
 * result code hides the keyboard and closes the activity, and any other code shows the returned
 * message.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.crazytogether.R;
import com.youku.crazytogether.session.ImSession;
import com.youku.crazytogether.livehouse.module.interactive.CommunitySendUpStreamRequestV2;
import com.youku.laifeng.common.widget.ForbidInputEmojiEditText;
import com.youku.laifeng.fanswall.fansWallShow.util.KeyboardUtil;
import com.youku.laifeng.liblivehouse.event.CommunityNoticeInitEvent;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class TabCommunityEditNoticDialog extends Activity {
	private final String mTag = "TabCommunityEditNoticDialog";

    ForbidInputEmojiEditText mEditText;
	private Button mSendButton;
    CommunitySendUpStreamRequestV2 mSendRequest;

    String mSid;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_tab_communtiy_notice_layout);

        // Registered here and unregistered in onDestroy, so replies arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// A zero dim amount leaves the screen behind the window undarkened.
		lp.dimAmount = 0f;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);

        initViews();

        // Waits 300 ms so the keyboard is requested after the window and views are set up.
        mEditText.postDelayed(new ShowKeyboardTask(this), 300);
	}

    private void initViews() {
        Intent intent = getIntent();
        String content = intent.getStringExtra("editContent");
        mEditText = (ForbidInputEmojiEditText) findViewById(R.id.tab_com_public_edit);
        mEditText.setText(content);
        // Puts the cursor after the existing text; the "editContent" extra must be present because
        // its length is read.
        mEditText.setSelection(content.length());
        mEditText.requestFocus();

        mSendButton = (Button) findViewById(R.id.tab_com_public_send);

        // This request's noticeUpdateSid is what incoming replies are matched against and what
        // onDestroy removes from the session.
        mSendRequest = new CommunitySendUpStreamRequestV2();
        mSendButton.setOnClickListener(new SendClickListener(this));
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();

        // Drops this dialog's pending request from the IM session.
        ImSession.getInstance().removeRequest(mSendRequest.noticeUpdateSid);

		EventBus.getDefault().unregister(this);
	}

    public void onEventMainThread(CommunityNoticeInitEvent event) {
        Logger.log(mTag, "onEventMainThread+CommunityNoticeInitResponseEvent");
        // The progress dialog is closed for every reply, whether it timed out or not.
        WaitingProgressDialog.close();

        if (event.timeout) {
            Toast.makeText(this, "超时", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject response = new JSONObject(event.response);
                JSONObject bodyJson = response.optJSONObject("body");

                String msgSid = bodyJson.optString("_sid");
                if (msgSid != null) {
                    // Replies whose _sid differs from this dialog's request are ignored, so a
                    // reply meant for another request cannot close this one.
                    if (!msgSid.equals(mSendRequest.noticeUpdateSid)) {
                        return;
                    }
                }

                int cd = bodyJson.optInt("cd");
                // A cd of 0 counts as success; any other value shows the server's message "m" and
                // keeps the dialog open for another try.
                if (cd == 0) {
                    KeyboardUtil.hideKeyboard(this, mEditText);
                    finish();
                } else {
                    String m = bodyJson.optString("m");
                    Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
