/*
 * Shows an editor for a community notice as a full-width window pinned to the bottom of the
 * screen, prefilled from the "editContent" intent extra. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, so notice-update replies reach onEventMainThread only
 * while it is alive. A reply counts only when its body "_sid" equals the session id held by
 * sendRequest. Then a "cd" of 0 closes the keyboard and finishes the activity, and any other value
 * shows the body's "m" text as a toast.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ForbidInputEmojiEditText;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.fanswall.fansWallShow.util.KeyBoardUtil;
import com.youku.laifeng.lib.gift.redpacket.activity.giftParticleHelperBaseActivity;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原公共主页编辑私信界面（公告）
 * 
 */
public class TabCommunityEditNoticDialogOld extends giftParticleHelperBaseActivity
{
	private final String logTag = "TabCommunityEditNoticDialog";

	// 发送按钮
	private Button sendButton;

	ForbidInputEmojiEditText contentEdit;

	CommunitySendUpStreamRequestV2 sendRequest;

	String sessionId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_tab_communtiy_notice_layout);
		// This registration pairs with the unregister in onDestroy; without it the reply handler
		// below never runs.
		de.greenrobot.event.EventBus.getDefault().register(this);

		// Together these settings make the window a strip at the bottom of the screen that does
		// not darken what lies behind it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.dimAmount = 0f; // 设置背景透明度
		lp.gravity = Gravity.BOTTOM; // 设置底部栏显示
		getWindow().setAttributes(lp);

		initViews();
		
		// The task runs on the edit view's queue 300 ms later, after initViews has filled and
		// focused the field.
		contentEdit.postDelayed(new LastItemVisibleListener(this), 300);
	}

	/**
	 * 初始化输入框和发送按钮
	 */
	private void initViews()
	{
		String content = getIntent().getStringExtra("editContent");

		contentEdit = (ForbidInputEmojiEditText) findViewById(R.id.tab_com_public_edit);
		contentEdit.setText(content);
		// Puts the cursor after the prefilled text; the extra must be present, since a null
		// content fails on length().
		contentEdit.setSelection(content.length());
		contentEdit.requestFocus();

		sendButton = (Button) findViewById(R.id.tab_com_public_send);
		sendRequest = new CommunitySendUpStreamRequestV2();
		sendButton.setOnClickListener(new RetryClickListener(this));

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels any outstanding send by the request's session id before the subscription is
		// dropped.
		SocketIOClient.getInstance().cancelSend(sendRequest.mCommunityNoticeUpdateSid);
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

    public void onEventMainThread(ImUpDownEvents.CommunityNoticeUpdateResponseEvent event)
    {
        Logger.debug(logTag, "onEventMainThread+CommunityNoticeInitResponseEvent");
        // The waiting dialog is closed for every reply, including timeouts and replies that belong
        // to other sessions.
        WaitingProgressDialog.close();

        if (! event.isTimeOut)
        {
            try
            {
                JSONObject response = new JSONObject(event.responseArgs);
                JSONObject body = response.optJSONObject("body");
                String sessionId = body.optString("_sid");

                // A reply carrying any other _sid leaves the editor open and shows nothing.
                if (sessionId != null && sessionId.equals(sendRequest.mCommunityNoticeUpdateSid))
                {

                	if(body.optInt("cd") == 0)
                	{

						KeyBoardUtil.close(this, contentEdit);
						finish();
					}
					else
					{
						Toast.makeText(this, body.optString("m"), Toast.LENGTH_SHORT).show();
					}
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
        	Toast.makeText(this, "超时" , Toast.LENGTH_SHORT).show();
        }
    }

}
