/*
 * Shows the anchor feature menu: a join-organization row, a sign-gold-anchor row whose label
 * reflects the user's signing status, and a toolbar with a back button. The join row calls a plain
 * HTTP endpoint. Depending on the numeric code in the reply, it opens a returned URL, shows a
 * toast, or offers a dialog that leads to one of two verification pages. The sign row looks up a
 * Weex bundle page and posts an inner-protocol event on the EventBus to have it opened. onResume
 * reloads the gold-anchor status through an mtop request each time the screen comes back to the
 * front.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.helper.NavigationHelper;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

public class AnchorSetupActivity extends Activity {

    /**
     * Same dispatch hook as in the other activity: each method hands its call to ipc$dispatch when
     * AndroidInstantRuntime.support accepts that method's key.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "AnchorSetupActivity";

    /**
     * Opens this screen with the right-fade transition pair. It needs an Activity context because
     * of the cast for overridePendingTransition.
     */
    public static void launch(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22706")) {
            ipChange.ipc$dispatch("22706", new Object[]{context});
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, AnchorSetupActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22707")) {
            ipChange.ipc$dispatch("22707", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, since Android does not allow window
        // features to be requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.lf_activity_anchor_setup);
        initActionBar();
        initView();
    }

    /**
     * Wires up the two rows. The join row keeps whatever visibility the layout gives it and is
     * made visible only for users who are not organization members; its click listener is attached
     * either way.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22709")) {
            ipChange.ipc$dispatch("22709", new Object[]{this});
            return;
        }
        LinearLayout joinOrganization = findViewById(R.id.join_organizationlayout);
        if (AppContext.isOrganizationMember() == false) {
            joinOrganization.setVisibility(View.VISIBLE);
        }
        joinOrganization.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;
            @Override public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22781")) {
                    ipChange.ipc$dispatch("22781", new Object[]{this, v});
                    return;
                }
                // Blocking spinner that stays up until the request completes or fails; both
                // callbacks close it.
                WaitingProgressDialog.show(AnchorSetupActivity.this, "请稍后...", false, true);
                LFHttpClient.getInstance().get(AnchorSetupActivity.this, UrlConfig.getInstance().joinOrganizationUrl, null, new LFHttpClient.RequestListener<String>() {

                    private static transient IpChange $ipChange;

                    @Override public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22663")) {
                            ipChange.ipc$dispatch("22663", new Object[]{this, response});
                            return;
                        }
                        try {
                            // Closed first, so the spinner is dismissed even when the reply then
                            // fails to parse.
                            WaitingProgressDialog.close();
                            JSONObject json = new JSONObject(response.responseData);
                            // message is used twice below: as the URL to open when code is 0, and
                            // as toast text for codes up to 7. It is read before the success
                            // check, so a reply without it throws straight into the catch.
                            final String url = json.getString("message");
                            LogUtil.d(TAG, "reponse isSuccess = " + response.isSuccess() + ",json = " + json.toString());
                            // An unsuccessful response only closes the spinner; the user sees
                            // nothing more.
                            if (response.isSuccess() == true) {
                                // code arrives as a string and is parsed here. Example: "0" opens
                                // message as a page, "5" shows message as a toast if it is not
                                // empty, and "9" opens the verification dialog. Negative codes
                                // also land in the toast branch, because the only upper test is <=
                                // 7.
                                final int code = Integer.parseInt(json.getString("code"));
                                LogUtil.d(TAG, "code = " + code);
                                if (code == 0) {
                                    NavigationHelper.openUrl(AnchorSetupActivity.this, url);
                                } else if (code <= 7) {
                                    if (TextUtils.isEmpty(url) == false) {
                                        ToastUtil.showToast(AnchorSetupActivity.this, url);
                                    }
                                } else {
                                    PegasusAlertDialog.ShowAlertDialog(AnchorSetupActivity.this, "您还没实名认证，无法申请加入?", "去认证", new DialogInterface.OnClickListener() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            IpChange ipChange = $ipChange;
                                            if (AndroidInstantRuntime.support(ipChange, "22752")) {
                                                ipChange.ipc$dispatch("22752", new Object[]{this, dialog, which});
                                                return;
                                            }
                                            dialog.dismiss();
                                            String urls = "";
                                            // Code 8 picks the first verification page, and every
                                            // other code above 7 picks the second. code is final
                                            // so this listener can read it.
                                            if (code == 8) {
                                                urls = "https://m.live.example/identity/phone/m";
                                            } else {
                                                urls = "https://m.live.example/identity/idcard/m";
                                            }
                                            NavigationHelper.openUrl(AnchorSetupActivity.this, urls);
                                        }
                                    }, "取消", new DialogInterface.OnClickListener() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            IpChange ipChange = $ipChange;
                                            if (AndroidInstantRuntime.support(ipChange, "22763")) {
                                                ipChange.ipc$dispatch("22763", new Object[]{this, dialog, which});
                                                return;
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Transport failure: closes the spinner and shows a retry message.
                    @Override public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22669")) {
                            ipChange.ipc$dispatch("22669", new Object[]{this, response});
                            return;
                        }
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(AnchorSetupActivity.this, "加入机构出现异常，请重试");
                    }
                });
            }
        });

        LinearLayout signGoldAnchor = findViewById(R.id.sign_gold_anchor);
        signGoldAnchor.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22647")) {
                    ipChange.ipc$dispatch("22647", new Object[]{this, v});
                    return;
                }
                // The address and the title are both looked up from the same fixed page key.
                String address = WeexBundleManager.getInstance().getBundleUrl("https://market.pages.example/app/live-platform/live-rax-page/pages/signGold");
                String title = WeexBundleManager.getInstance().getPageTitle("https://market.pages.example/app/live-platform/live-rax-page/pages/signGold");
                Map<String, String> data = new HashMap<>();
                // Utils.isNull decides whether the lookup failed. On failure the user gets a
                // toast, the key and the result are both logged, and no event is posted.
                if (Utils.isNull(address)) {
                    ToastUtil.showToast(AnchorSetupActivity.this, "打开页面失败");
                    LogUtil.e(TAG, "ERROR! url= " + "https://market.pages.example/app/live-platform/live-rax-page/pages/signGold");
                    LogUtil.e(TAG, "ERROR! address= " + address);
                    return;
                }
                data.put("url", address);
                data.put("title", title);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(AnchorSetupActivity.this, "lf://weex", data));
            }
        });
    }

    private void initActionBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22711")) {
            ipChange.ipc$dispatch("22711", new Object[]{this});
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
                if (AndroidInstantRuntime.support(ipChange, "22682")) {
                    ipChange.ipc$dispatch("22682", new Object[]{this, view});
                    return;
                }
                AnchorSetupActivity.this.finish();
                AnchorSetupActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22683")) {
                    ipChange.ipc$dispatch("22683", new Object[]{this, view});
                }
            }
        });
        toolbarLayout.setTitleText(18, R.color.lf_color_black, "主播功能");
    }

    /**
     * Because the reload runs here rather than in onCreate, the label refreshes every time the
     * screen returns to the front, including after the sign page closes.
     */
    @Override protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22713")) {
            ipChange.ipc$dispatch("22713", new Object[]{this});
            return;
        }
        super.onResume();
        loadGoldAnchorInfo();
    }

    /**
     * Fetches the gold-anchor status with no parameters and writes it into the sign row's label.
     * The TextView is looked up once and held in a final local so the callback can use it.
     */
    private void loadGoldAnchorInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22715")) {
            ipChange.ipc$dispatch("22715", new Object[]{this});
            return;
        }
        final TextView signGoldAnchorText = findViewById(R.id.sign_gold_anchor_text);
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_GOLD_ANCHOR_INFO, null, true, new IRemoteBaseListener() {

            private static transient IpChange $ipChange;

            @Override public void onSuccess(int pageType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22731")) {
                    ipChange.ipc$dispatch("22731", new Object[]{this, pageType, mtopResponse, baseOutDo, object});
                    return;
                }

                try {
                    // The path is data.goldAnchorInfoDTO. A null response or a missing object
                    // throws into the catch, and the label keeps its previous text.
                    JSONObject data = mtopResponse.getDataJsonObject().getJSONObject("data");
                    JSONObject goldAnchorInfoDTO = data.getJSONObject("goldAnchorInfoDTO");
                    // optInt returns 0 for a missing or non-numeric signingStatus, so only an
                    // explicit 2 gets 0xff333333; any other value, such as 0 or 1, gets
                    // 0xfffc4273.
                    if (goldAnchorInfoDTO.optInt("signingStatus") == 2) {
                        signGoldAnchorText.setTextColor(0xff333333);
                    } else {
                        signGoldAnchorText.setTextColor(0xfffc4273);
                    }
                    // optString returns an empty string when msg is absent, which leaves the label
                    // blank.
                    signGoldAnchorText.setText(goldAnchorInfoDTO.optString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Business and system errors are ignored apart from the hook check, so the label keeps
            // its last text.
            @Override public void onError(int pageType, MtopResponse mtopResponse, Object object) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22734")) {
                    ipChange.ipc$dispatch("22734", new Object[]{this, pageType, mtopResponse, object});
                }
            }

            @Override public void onSystemError(int pageType, MtopResponse mtopResponse, Object object) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22736")) {
                    ipChange.ipc$dispatch("22736", new Object[]{this, pageType, mtopResponse, object});
                }
            }
        });
    }
}
