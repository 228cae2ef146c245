/*
 * Lets the user choose which of four groups may start a private chat, and keeps four check boxes
 * in step with a server-side setting. onCreate builds the toolbar and views, then loadChatRange
 * fetches the stored value and selectChatRange ticks the matching box. Tapping a row sets
 * chatRangeType to a value from 1 to 4 and saveChatRange sends it. The boxes change only when the
 * save reply reports success. Every method first offers its call to the $ipChange hook and skips
 * its own body when AndroidInstantRuntime.support accepts the method's key.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class AllowPrivateChatActivity extends Activity implements View.OnClickListener {

    /**
     * Hook checked at the top of every method: when AndroidInstantRuntime.support accepts the
     * given key, the call and its arguments go to ipc$dispatch and the method body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Tappable rows; onClick compares the tapped view's id against their ids to pick a range
     * value.
     */
    private LinearLayout allPeopleLayout;
    private LinearLayout onlyEachAttentionLayout;
    private LinearLayout onlyFansLayout;
    private LinearLayout onlyMyAttentionLayout;

    /**
     * Used only for display: the code sets them through selectChatRange and never reads their
     * checked state.
     */
    private CheckBox allPeopleCheckBox;
    private CheckBox onlyEachAttentionCheckBox;
    private CheckBox onlyFansCheckBox;
    private CheckBox onlyMyAttentionCheckBox;

    /**
     * Last range chosen by a tap, which saveChatRange sends. It starts at -1 and loadChatRange
     * does not set it, because that method's local of the same name shadows it, so it holds a real
     * value only after a row has been tapped.
     */
    private int chatRangeType = -1;
    /**
     * Opens this screen with the right-fade transition pair. The context is cast to Activity for
     * overridePendingTransition, so it must be an Activity.
     */
    public static void launch(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22634")) {
            ipChange.ipc$dispatch("22634", new Object[]{context});
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, AllowPrivateChatActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    /**
     * The views must exist before loadChatRange runs, because its reply calls selectChatRange,
     * which writes to the check boxes bound in initView.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22635")) {
            ipChange.ipc$dispatch("22635", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_private_chat);
        initActionBar();
        initView();
        loadChatRange();
    }

    private void initActionBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22637")) {
            ipChange.ipc$dispatch("22637", new Object[]{this});
            return;
        }
        CommonToolBarLayout toolbarLayout = (CommonToolBarLayout) this.findViewById(R.id.id_toolbar);
        // The left button closes the screen with the left-fade pair, the reverse of launch. The
        // right button does nothing beyond the hook check.
        toolbarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {

            private static transient IpChange $ipChange;
            @Override
            public void leftClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22759")) {
                    ipChange.ipc$dispatch("22759", new Object[]{this, view});
                    return;
                }
                AllowPrivateChatActivity.this.finish();
                AllowPrivateChatActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22760")) {
                    ipChange.ipc$dispatch("22760", new Object[]{this, view});
                }
            }
        });
        toolbarLayout.setTitleText(18, R.color.lf_color_black, "谁可以私聊我");
    }

    /**
     * Binds the four row and box pairs and makes this activity the click handler for the rows; the
     * boxes themselves get no listener here.
     */
    public void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22639")) {
            ipChange.ipc$dispatch("22639", new Object[]{this});
            return;
        }
        allPeopleLayout = findViewById(R.id.ll_all_people);
        allPeopleCheckBox = findViewById(R.id.cb_all_people);
        onlyEachAttentionLayout = findViewById(R.id.ll_only_each_attention);
        onlyEachAttentionCheckBox = findViewById(R.id.cb_only_each_attention);
        onlyFansLayout = findViewById(R.id.ll_only_fans);
        onlyFansCheckBox = findViewById(R.id.cb_only_fans);
        onlyMyAttentionLayout = findViewById(R.id.ll_only_my_attention);
        onlyMyAttentionCheckBox = findViewById(R.id.cb_only_my_attention);

        allPeopleLayout.setOnClickListener(this);
        onlyEachAttentionLayout.setOnClickListener(this);
        onlyFansLayout.setOnClickListener(this);
        onlyMyAttentionLayout.setOnClickListener(this);
    }

    /**
     * Maps the tapped row to a range value (all people 1, each attention 2, fans 3, my attention
     * 4) and saves at once. The boxes are not touched here; they move only after a successful save
     * reply. Example: tapping the fans row sets chatRangeType to 3 and sends chatRangeType=3.
     */
    @Override public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22642")) {
            ipChange.ipc$dispatch("22642", new Object[]{this, v});
            return;
        }
        if (v.getId() == allPeopleLayout.getId()) {
            chatRangeType = 1;
        } else if (v.getId() == onlyEachAttentionLayout.getId()) {
            chatRangeType = 2;
        } else if (v.getId() == onlyFansLayout.getId()) {
            chatRangeType = 3;
        } else if (v.getId() == onlyMyAttentionLayout.getId()) {
            chatRangeType = 4;
        }
        saveChatRange();
    }

    /**
     * Fetches the stored setting with no parameters and applies it to the boxes. The value is read
     * from data.userChatRange.chatRangeType in the reply JSON.
     */
    public void loadChatRange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22646")) {
            ipChange.ipc$dispatch("22646", new Object[]{this});
            return;
        }
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_GET_CHAT_RANGE, null, true, new LFMtopRequestListner() {

            private static transient IpChange $ipChange;

            @Override public void onSuccess(int pageType, MtopResponse response, BaseOutDo baseOutDo, Object object) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22718")) {
                    ipChange.ipc$dispatch("22718", new Object[]{this, pageType, response, baseOutDo, object});
                    return;
                }
                super.onSuccess(pageType, response, baseOutDo, object);
                // A null response skips everything. A missing key along the path or a non-integer
                // value throws into the catch, where the exception is only printed, so no box
                // changes.
                if (response != null) {
                    try {
                        int chatRangeType = response.getDataJsonObject().getJSONObject("data").getJSONObject("userChatRange").getInt("chatRangeType");
                        selectChatRange(chatRangeType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the current chatRangeType as a decimal string under the key chatRangeType, so 2 is
     * sent as "2".
     */
    public void saveChatRange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22652")) {
            ipChange.ipc$dispatch("22652", new Object[]{this});
            return;
        }
        Map<String, String> params = new HashMap<>();
        final int sentRangeType = chatRangeType;
        params.put("chatRangeType", "" + chatRangeType);
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_SET_CHAT_RANGE, params, false, new LFMtopRequestListner() {

            private static transient IpChange $ipChange;

            @Override public void onSuccess(int pageType, MtopResponse response, BaseOutDo baseOutDo, Object object) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22765")) {
                    ipChange.ipc$dispatch("22765", new Object[]{this, pageType, response, baseOutDo, object});
                    return;
                }
                super.onSuccess(pageType, response, baseOutDo, object);

                // A null response skips everything. A missing data, isSucc or msg key throws into
                // the catch, so the boxes stay unchanged and no toast is shown.
                if (response != null) {
                    try {
                        JSONObject data = response.getDataJsonObject().getJSONObject("data");
                        // On success the boxes follow the value that was sent with this request,
                        // not the field as it is when the reply arrives. On failure the server's "msg" text is shown
                        // and the boxes keep their state.
                        if (data.getBoolean("isSucc")) {
                            selectChatRange(sentRangeType);
                        } else {
                            ToastUtil.showCenterToast(AllowPrivateChatActivity.this, data.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * For values 1 to 4, checks exactly one box and clears the other three, which makes the plain
     * check boxes behave like radio buttons. Any other value matches no case and leaves all four
     * boxes untouched. Example: 4 clears the all people, each attention and fans boxes and checks
     * my attention.
     */
    public void selectChatRange(int rangeType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22655")) {
            ipChange.ipc$dispatch("22655", new Object[]{this, rangeType});
            return;
        }
        switch (rangeType) {
            case 1:
                allPeopleCheckBox.setChecked(true);
                onlyEachAttentionCheckBox.setChecked(false);
                onlyFansCheckBox.setChecked(false);
                onlyMyAttentionCheckBox.setChecked(false);
                break;
            case 2:
                allPeopleCheckBox.setChecked(false);
                onlyEachAttentionCheckBox.setChecked(true);
                onlyFansCheckBox.setChecked(false);
                onlyMyAttentionCheckBox.setChecked(false);
                break;
            case 3:
                allPeopleCheckBox.setChecked(false);
                onlyEachAttentionCheckBox.setChecked(false);
                onlyFansCheckBox.setChecked(true);
                onlyMyAttentionCheckBox.setChecked(false);
                break;
            case 4:
                allPeopleCheckBox.setChecked(false);
                onlyEachAttentionCheckBox.setChecked(false);
                onlyFansCheckBox.setChecked(false);
                onlyMyAttentionCheckBox.setChecked(true);
                break;
        }
    }
}
