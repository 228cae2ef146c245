/*
 * Shows the signed-in user's privacy settings as three switches, along with entries to the
 * blacklist, the permission detail page and the privacy policy. On creation the switches are
 * filled from two sources. An mtop privacy query supplies the hide-location and hide-online flags.
 * When logged in, a plain HTTP user-info request supplies the fan-auth flag. Toggling a switch
 * first shows the new state, then sends it. Fan-auth goes out as a GET with flag 1 or 0 and is
 * reverted if the request fails. The two hide switches go out as a one-entry JSON array through an
 * mtop update call.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.bean.MineUserInfoBean;
import com.youku.crazytogether.lobby.components.usercontent.widgets.SlidingButton;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySetupActivity extends Activity {

    /**
     * Mirrors the fan-auth flag: on when the user-info response reports fanAuth 1. The update
     * result also sets it, confirming the new state or reverting it.
     */
    private SlidingButton privacySwitch;
    /**
     * Mirrors isHideLocation from the privacy query; 1 means on, anything else off.
     */
    private SlidingButton hideLocationSwitch;
    /**
     * Mirrors isHideOnlineStatus from the privacy query; 1 means on, anything else off.
     */
    private SlidingButton hideOnlineSwitch;

    /**
     * @param context 来源Activity的上下文
     */
    public static void launch(Context context) {
        // The context is cast to Activity below to set the slide-in transition, so callers must
        // pass an Activity; any other Context type throws ClassCastException.
        Intent intent = new Intent();
        intent.setClass(context, PrivacySetupActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in,
                R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws at this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_privacy_setup);
        initActionBar();
        // initView must run before the two loads, because their callbacks write to the switch
        // fields it assigns.
        initView();
        loadPrivacySettings();
        loadFanAuthStatus();
    }

    private void initView() {
        privacySwitch = (SlidingButton) findViewById(R.id.id_slid_btn_privacy);
        privacySwitch.setOnChangedListener(privacySwitchListener);

        hideLocationSwitch = (SlidingButton) findViewById(R.id.id_hide_location_btn);
        hideLocationSwitch.setOnChangedListener(hideLocationListener);
        hideOnlineSwitch = (SlidingButton) findViewById(R.id.id_hide_online_btn);
        hideOnlineSwitch.setOnChangedListener(hideOnlineListener);

        LinearLayout blackListLayout = (LinearLayout) findViewById(R.id.blacklist_layout);
        blackListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlackListActivity.launch(PrivacySetupActivity.this);
            }
        });
        LinearLayout permissionLayout = (LinearLayout) findViewById(R.id.permission_layout);
        permissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDetailActivity.launch(PrivacySetupActivity.this);
            }
        });
        TextView goPrivacyTV = (TextView) findViewById(R.id.id_go_garbeto_privacy_tv);
        goPrivacyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("url", "https://terms.example/legal-agreement/privacy-policy.html");
                params.put("title", "星秀隐私政策");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(PrivacySetupActivity.this, "lf://webview", params));
            }
        });
    }


    private void initActionBar() {
        CommonToolBarLayout toolBarLayout = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        toolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                finish();
                // Called right after finish so the exit uses the left-fade pair, matching the
                // right-fade pair used when launch opened the screen.
                overridePendingTransition(R.anim.lf_activity_left_fade_in,
                        R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {

            }
        });
        toolBarLayout.setTitleText(18, R.color.lf_color_black, "隐私设置");
    }

    /**
     * 开启隐私
     */
    private SlidingButton.OnSlidingChangeListener privacySwitchListener = new SlidingButton.OnSlidingChangeListener() {
        @Override
        public void onCheckedChanged(SlidingButton slidingButton, boolean checked) {
            // The switch moves at once so the tap feels immediate. updateFanAuth then confirms it
            // on success or flips it back when the request fails or throws.
            slidingButton.setSlidingButtonStatus(checked);
            updateFanAuth(checked);
        }
    };

    /**
     * 隐藏位置
     */
    private SlidingButton.OnSlidingChangeListener hideLocationListener = new SlidingButton.OnSlidingChangeListener() {
        @Override
        public void onCheckedChanged(SlidingButton slidingButton, boolean checked) {
            slidingButton.setSlidingButtonStatus(checked);
            // The update endpoint takes a JSON array of propName/propValue entries, and one entry
            // is sent per toggle; e.g. turning hide-location on sends
            // [{"propName":"isHideLocation","propValue":1}].
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                if (checked) {
                    jsonObject.putOpt("propName", "isHideLocation");
                    jsonObject.putOpt("propValue", 1);
                } else {
                    jsonObject.putOpt("propName", "isHideLocation");
                    jsonObject.putOpt("propValue", 0);
                }
                jsonArray.put(jsonObject);
            } catch (Exception e) {
            }
            // No rollback happens for this switch: it keeps the user's state whatever the update
            // call returns.
            updatePrivacySettings(jsonArray.toString());
        }
    };

    /**
     * 隐藏在线状态
     */
    private SlidingButton.OnSlidingChangeListener hideOnlineListener = new SlidingButton.OnSlidingChangeListener() {
        @Override
        public void onCheckedChanged(SlidingButton slidingButton, boolean checked) {
            slidingButton.setSlidingButtonStatus(checked);
            // Same one-entry array as the location switch; e.g. turning it off sends
            // [{"propName":"isHideOnlineStatus","propValue":0}].
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                if (checked) {
                    jsonObject.putOpt("propName", "isHideOnlineStatus");
                    jsonObject.putOpt("propValue", 1);
                } else {
                    jsonObject.putOpt("propName", "isHideOnlineStatus");
                    jsonObject.putOpt("propValue", 0);
                }
                jsonArray.put(jsonObject);
            } catch (Exception e) {
            }
            updatePrivacySettings(jsonArray.toString());
        }
    };

    /**
     * 更新粉丝权限设置
     */
    private void updateFanAuth(final boolean enabled) {
        // The waiting dialog is closed in both onCompleted and onException, so every outcome of
        // the request dismisses it.
        WaitingProgressDialog.show(this, "设置中...", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // flag is 1 to enable fan-auth and 0 to disable it. The user id comes from the UserInfo
        // singleton, so a user record must already be loaded when a switch is toggled.
        builder.add("flag", enabled ? 1 : 0);
        builder.add("userId", UserInfo.getInstance().getUserInfo().getId());
        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().updateFanAuthUrl, builder.build(),
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        // On success the switch is set to the requested state, otherwise back to
                        // the opposite. Either way the toast shows the server's responseMessage
                        // when non-empty, or else a default success or failure text.
                        if (response.isSuccess()) {
                            privacySwitch.setSlidingButtonStatus(enabled);
                            ToastUtil.showToast(PrivacySetupActivity.this,
                                    TextUtils.isEmpty(response.responseMessage) ? "设置成功"
                                            : response.responseMessage);
                        } else {
                            privacySwitch.setSlidingButtonStatus(!enabled);
                            ToastUtil.showToast(PrivacySetupActivity.this,
                                    TextUtils.isEmpty(response.responseMessage) ? "设置失败了"
                                            : response.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        privacySwitch.setSlidingButtonStatus(!enabled);
                        ToastUtil.showToast(PrivacySetupActivity.this, "设置失败了");
                    }
                });
    }

    private void loadPrivacySettings() {
        // The query sends no parameters. Its data object carries the isHideLocation and
        // isHideOnlineStatus flags read below.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.base.user.privacy.get", null, true, new IRemoteBaseListener() {

            @Override
            public void onSuccess(final int retCode, final MtopResponse mtopResponse,
                                  final BaseOutDo baseOutDo, final Object reserved) {
                try {
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    // optInt yields 0 for a missing or non-numeric key, so an absent flag shows
                    // the switch as off.
                    if (jsonObject.optInt("isHideLocation") == 1) {
                        hideLocationSwitch.setSlidingButtonStatus(true);
                    } else {
                        hideLocationSwitch.setSlidingButtonStatus(false);
                    }
                    if (jsonObject.optInt("isHideOnlineStatus") == 1) {
                        hideOnlineSwitch.setSlidingButtonStatus(true);
                    } else {
                        hideOnlineSwitch.setSlidingButtonStatus(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored here, so the hide switches keep whatever state the layout gave
            // them.
            @Override
            public void onError(final int retCode, final MtopResponse mtopResponse, final Object reserved) {
            }

            @Override
            public void onSystemError(final int retCode, final MtopResponse mtopResponse,
                                      final Object reserved) {
            }
        });

    }

    private void loadFanAuthStatus() {
        // Guests skip the user-info request, so privacySwitch keeps its layout default.
        if (!ServiceLocator.getService(ILogin.class).isLogin()) {
            return;
        }
        // The result goes to the shared mRequestListener field, which checks the response URL
        // before parsing.
        LFHttpClient.getInstance()
                .get(this, UrlConfig.getInstance().userInfoUrl, null, mRequestListener);
    }

    private LFHttpClient.RequestListener<String> mRequestListener
            = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // Only userInfoUrl responses are parsed. The expected shape is
            // {"response":{"code":"SUCCESS","data":{"info":{...}}}}.
            if (response.url.equals(UrlConfig.getInstance().userInfoUrl)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    // get throws JSONException when "response" is absent; the catch below absorbs
                    // it and the switch stays unchanged.
                    JSONObject response_jsonObject = (JSONObject) jsonObject.get("response");
                    if ((response_jsonObject != null) && response_jsonObject.getString("code")
                            .equals("SUCCESS")) {
                        JSONObject data_jsonObject = response_jsonObject.optJSONObject("data");
                        JSONObject info_jsonObject = data_jsonObject.optJSONObject("info");
                        if (info_jsonObject != null) {
                            // The info object is re-serialised to a string and mapped onto
                            // MineUserInfoBean to read its fanAuth field.
                            MineUserInfoBean mineUserInfoBean = FastJsonTools
                                    .deserialize(info_jsonObject.toString(),
                                            MineUserInfoBean.class);
                            // fanAuth 1 turns the privacy switch on; any other value turns it off.
                            if (mineUserInfoBean.getFanAuth() == 1) {
                                privacySwitch.setSlidingButtonStatus(true);
                            } else {
                                privacySwitch.setSlidingButtonStatus(false);
                            }
                        }
                    }
                } catch (JSONException e) {

                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
        }
    };

    private void updatePrivacySettings(String jsonString) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The whole JSON array built by a hide-switch listener travels as the single userPrivacy
        // string parameter.
        paramsMap.put("userPrivacy", jsonString);
        LFMtopHttpHelper.getInstance()
                .doRequest("mtop.youku.laifeng.base.user.privacy.update", paramsMap, true, new IRemoteBaseListener() {

                    @Override
                    public void onSuccess(final int retCode, final MtopResponse mtopResponse,
                                          final BaseOutDo baseOutDo, final Object reserved) {
                        try {
                            JSONObject wrapper = mtopResponse.getDataJsonObject();
                            wrapper = wrapper.getJSONObject("data")
                                    .getJSONObject("goldAnchorInfoDTO");
                            wrapper.optInt("signingStatus");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(final int retCode, final MtopResponse mtopResponse,
                                        final Object reserved) {
                    }

                    @Override
                    public void onSystemError(final int retCode, final MtopResponse mtopResponse,
                                              final Object reserved) {
                    }
                });
    }
}
