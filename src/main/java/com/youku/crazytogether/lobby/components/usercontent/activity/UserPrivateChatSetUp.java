/*
 * Message-management screen with three parts. A notification switch is bound directly to
 * AttentionManager's stored setting. A row opens the allow-private-chat page. A text shows the
 * current chat-range description fetched by an mtop request. loadChatRange runs in onCreate and
 * again in every onResume, so the description is re-fetched whenever the screen returns to the
 * front, such as after coming back from the allow-private-chat page.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.widgets.SlidingButton;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.attention.AttentionManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class UserPrivateChatSetUp extends Activity {
    /**
     * Shows the server's chatRangeDesc text unchanged; it is assigned in initView before any load
     * result can arrive.
     */
    private TextView allowedChatText;

    public static void launch(Context context) {
        // As in PrivacySetupActivity, the context is cast to Activity for the transition, so
        // callers must pass an Activity.
        Intent intent = new Intent();
        intent.setClass(context, UserPrivateChatSetUp.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_private_chat_set_up);
        initActionBar();
        initView();
        loadChatRange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching here picks up changes made on AllowPrivateChatActivity. On a first launch,
        // onCreate and onResume both issue the request.
        loadChatRange();
    }

    private void initActionBar() {
        CommonToolBarLayout toolBarLayout = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        toolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in,
                        R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {

            }
        });
        toolBarLayout.setTitleText(18, R.color.lf_color_black, "消息管理");
    }

    public void initView() {
        allowedChatText = (TextView) findViewById(R.id.tv_alowed_private_chat);
        SlidingButton slidingButton = (SlidingButton) findViewById(R.id.btn_notification);
        slidingButton.setOnChangedListener(new SlidingButton.OnSlidingChangeListener() {
            @Override
            public void onCheckedChanged(SlidingButton slidingButton, boolean checked) {
                slidingButton.setSlidingButtonStatus(checked);
                // The new state is written straight to AttentionManager; no server call is made
                // for this switch.
                AttentionManager.getInstance().setNotificationEnabled(checked);
            }
        });
        // The initial position is read from AttentionManager so the switch matches the stored
        // setting each time the screen is created.
        slidingButton.setSlidingButtonStatus(AttentionManager.getInstance().isNotificationEnabled());
        findViewById(R.id.allow_private_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllowPrivateChatActivity.launch(UserPrivateChatSetUp.this);
            }
        });
    }

    public void loadChatRange() {
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_GET_CHAT_RANGE, null, true, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int retCode, MtopResponse response, BaseOutDo baseOutDo, Object reserved) {
                // The base listener's onSuccess runs before the response is read.
                super.onSuccess(retCode, response, baseOutDo, reserved);
                if (response != null) {
                    try {
                        JSONObject wrapper = response.getDataJsonObject();

                        // The path is data.userChatRange.chatRangeDesc. If any level is missing, a
                        // JSONException is thrown and caught below, leaving the text unchanged.
                        final String message = wrapper.getJSONObject("data")
                                .getJSONObject("userChatRange")
                                .getString("chatRangeDesc");
                        allowedChatText.setText(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }
}
