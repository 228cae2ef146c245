/*
 * Bottom-anchored activity for editing a community notice. It fills an emoji-blocking edit box
 * from the editContent extra and gives the send button a NoticeSendClickListener holding this
 * activity. It then waits on EventBus for the response. A response counts only when its body sid
 * equals sendRequest.noticeUpdateSid. Success hides the keyboard and finishes; a failure shows the
 * server text, and a timeout shows a fixed text. onDestroy cancels the update request and
 * unregisters from EventBus.
 */
package com.youku.laifeng.liblivehouse.control.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.common.widget.ForbidInputEmojiEditText;
import com.youku.laifeng.fanswall.fansWallShow.util.KeyboardUtil;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.event.CommunityNoticeInitEvent;
import com.youku.laifeng.liblivehouse.model.CommunitySendRequest;
import com.youku.laifeng.liblivehouse.request.LevelRequestManager;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleHelperBaseActivity;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class TabCommunityEditNoticDialogOld extends giftParticleHelperBaseActivity {
	
	ForbidInputEmojiEditText editText;
	private Button sendButton;
	CommunitySendRequest sendRequest;
	String editContent;
	private final String logTag = "TabCommunityEditNoticDialog";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.view_tab_communtiy_notice_layout);
		// Registered here and unregistered in onDestroy, so events are delivered only while the
		// activity lives.
		EventBus.getDefault().register(this);
		
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// A dimAmount of 0 leaves the screen behind undimmed. The window spans the full width and
		// wraps its height at the bottom.
		layoutParams.dimAmount = 0;
		layoutParams.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(layoutParams);
		
		initViews();
		// EditFocusRunnable is posted 300 ms after onCreate, when the edit box is already attached
		// to a window.
		editText.postDelayed(new EditFocusRunnable(this), 300);
	}
	
	private void initViews(){
		Intent intent = getIntent();
		// The extra must be non-null, because its length sets the cursor: "abc" puts the selection
		// at 3, the end of the text.
		String editContent = intent.getStringExtra("editContent");
		editText = (ForbidInputEmojiEditText)findViewById(IdRes.tab_com_public_edit);
		editText.setText(editContent);
		editText.setSelection(editContent.length());
		editText.requestFocus();
		sendButton = (Button)findViewById(IdRes.tab_com_public_send);
		// Built here, before any click, so onDestroy and the event handler can read
		// noticeUpdateSid. That sid stays null until an update is sent.
		sendRequest = new CommunitySendRequest();
		sendButton.setOnClickListener(new NoticeSendClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the notice-update sid is cancelled here.
		LevelRequestManager.getInstance().cancelRequest(sendRequest.noticeUpdateSid);
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls this on the main thread for each CommunityNoticeInitEvent. The waiting dialog
	 * is closed first on every event, whichever request it answers.
	 */
	public void onEventMainThread(CommunityNoticeInitEvent event){
		Logger.log(logTag, "onEventMainThread+CommunityNoticeInitResponseEvent");
		WaitingProgressDialog.close();
		if (!event.isTimeout) {
			try{
				JSONObject resObj = new JSONObject(event.response);
				JSONObject bodyObj = resObj.optJSONObject("body");
				String sid = bodyObj.optString("_sid");
				// Comparing to this screen's update sid skips responses to other requests that
				// arrive as the same event type.
				if (sid != null && sid.equals(sendRequest.noticeUpdateSid)) {
					int cd = bodyObj.optInt("cd");
					// A cd of 0 hides the keyboard and closes the screen. Any other cd shows the
					// body's m text as a toast; duration 0 is Toast.LENGTH_SHORT.
					if (cd == 0) {
						KeyboardUtil.hideKeyboard(this, editText);
						finish();
					}else {
						Toast.makeText(this, bodyObj.optString("m"), 0).show();;
					}
				}
			}catch(JSONException e){
				// An unparsable response is only printed, and the screen stays open.
				e.printStackTrace();
			}
		}else {
			Toast.makeText(this, "超时", 0).show();
		}
	}
}
