/*
 * Shows a read-only profile page for one user, whose id arrives as the long extra "userId" through
 * launch(). onCreate binds the views, sets up the action bar and avatar click, and then requests
 * the user-info URL with that id as "aid". The shared request listener parses the reply's
 * response.data.anchor object and fills each text view, and it saves the two avatar URLs that a
 * later avatar tap opens in the image pager. Every method first offers its call to the static
 * $ipChange hook and runs its own body only when the hook does not take it.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baselib.utils.DateUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.ugc.activity.FanWallImagePagerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataUneditableActivity extends Activity implements View.OnClickListener {
    /**
     * Hook consulted at the top of each method; when AndroidInstantRuntime.support reports that it
     * handles the given key, the call is forwarded through ipc$dispatch and the method's own body
     * is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * The extra key must match the one onCreate reads back; a caller without a user id gets 0 on
     * the receiving side.
     */
    public static void launch(Context context, long userId) {
        Intent intent = new Intent(context, UserDataUneditableActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    TUrlImageView avatarView;
    TextView uidView, nicknameView, genderView, birthdayView, cityView, noticeView, signatureView, phoneView, firstPlayTimeView;
    RelativeLayout avatarLayout;

    /**
     * Sent as the "aid" parameter; it stays 0 when the intent carries no extras.
     */
    private long userId;
    /**
     * Both avatar URLs stay null until a successful reply fills them, so a tap before then finds
     * neither and does nothing.
     */
    private String avatarUrl;
    private String avatarLargeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15615")) {
            change.ipc$dispatch("15615", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_user_data_uneditable);
        avatarLayout = findViewById(R.id.user_avatar_layout);
        avatarView = findViewById(R.id.user_avatar);
        uidView = findViewById(R.id.user_uid);
        nicknameView = findViewById(R.id.user_nickname);
        genderView = findViewById(R.id.user_gender);
        birthdayView = findViewById(R.id.user_birthday);
        cityView = findViewById(R.id.user_city);
        noticeView = findViewById(R.id.user_notice);
        signatureView = findViewById(R.id.user_signature);
        phoneView = findViewById(R.id.user_phone);
        firstPlayTimeView = findViewById(R.id.user_firstPlayTime);
        // getLong with default 0 also covers extras that exist but lack the "userId" key.
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getLong("userId", 0);
        } else {
            userId = 0;
        }

        // Views must be bound first, because the request's listener writes into them when the
        // reply arrives.
        InitActionBar();
        initView();
        initData();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15618")) {
            change.ipc$dispatch("15618", new Object[]{this});
            return;
        }
        avatarLayout.setOnClickListener(this);
    }

    private void initData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15621")) {
            change.ipc$dispatch("15621", new Object[]{this});
            return;
        }
        // The single query parameter is the user id, e.g. userId 1234 is sent as aid=1234.
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("aid", userId);
        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().userInfoUrl, paramsBuilder.build(), mRequestListener);
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15623")) {
            change.ipc$dispatch("15623", new Object[]{this, v});
            return;
        }
        // The 600-size URL is preferred; the small one is used only when the large one is empty,
        // and with neither the tap is ignored.
        if (v.getId() == R.id.user_avatar_layout) {
            ArrayList<String> imgUrls = new ArrayList<>();
            if (!Utils.isNull(avatarLargeUrl)) {
                imgUrls.add(avatarLargeUrl);
                // The same one-item list is passed as both URL lists.
                FanWallImagePagerActivity.startWithFlag(this, imgUrls, imgUrls, true);
                return;
            }
            if (!Utils.isNull(avatarUrl)) {
                imgUrls.add(avatarUrl);
                FanWallImagePagerActivity.startWithFlag(this, imgUrls, imgUrls, true);
                return;
            }
        }
    }

    private void InitActionBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15628")) {
            change.ipc$dispatch("15628", new Object[]{this});
            return;
        }
        // The back button and title live inside the included action bar layout, so they are looked
        // up through it rather than the activity.
        FrameLayout mActionBarLayout = (FrameLayout) findViewById(R.id.lf_actionbar_myattention);
        ImageView mBackImg = mActionBarLayout.findViewById(R.id.back);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "15455")) {
                    change.ipc$dispatch("15455", new Object[]{this, v});
                    return;
                }
                // Finishing with a left fade pairs this screen's exit with its own transition
                // instead of the default.
                UserDataUneditableActivity.this.finish();
                UserDataUneditableActivity.this.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }
        });
        TextView mTitle = (TextView) mActionBarLayout.findViewById(R.id.title);
        mTitle.setText("个人资料");
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15631")) {
            change.ipc$dispatch("15631", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15632")) {
            change.ipc$dispatch("15632", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15635")) {
            change.ipc$dispatch("15635", new Object[]{this});
            return;
        }
        super.onResume();
    }

    /**
     * Shared by any request made with this activity; every callback filters on the user-info URL
     * before acting.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15575")) {
                change.ipc$dispatch("15575", new Object[]{this, response});
                return;
            }
            if (response.url.equals(UrlConfig.getInstance().userInfoUrl)) {
                JSONObject mResponseObject;
                try {
                    // The payload is nested as {"response": {"code": ..., "data": {"anchor":
                    // {...}}}}, and only code "SUCCESS" proceeds.
                    mResponseObject = (JSONObject) new JSONObject(response.responseBody).get("response");
                    if (mResponseObject != null && mResponseObject.getString("code").equals("SUCCESS")) {
                        // optJSONObject returns null for a missing "anchor", which skips all
                        // filling without an error.
                        JSONObject info = mResponseObject.optJSONObject("data").optJSONObject("anchor");
                        if (info != null) {
                            avatarUrl = info.getString("faceUrl");
                            avatarLargeUrl = info.getString("faceUrl600");
                            // The small avatar is shown even when a large one exists; the large
                            // one is used only for the pager.
                            if (!Utils.isNull(avatarUrl)) {
                                avatarView.setImageUrl(avatarUrl);
                            }

                            int anchorId = info.getInt("anchorId");
                            uidView.setText(anchorId + "");

                            String nickName = info.getString("nickName");
                            nicknameView.setText(nickName);

                            // Only 0 gives the first label; any other value, including unexpected
                            // ones, gives the second.
                            int gender_text = info.getInt("gender");
                            String gender;
                            if (gender_text == 0) {
                                gender = "男";
                            } else {
                                gender = "女";
                            }
                            genderView.setText(gender);


                            String birthday = info.getString("birthday");
                            if (!Utils.isNull(birthday)) {
                                // The birthday arrives as a string of epoch milliseconds, e.g. "0"
                                // formats as 1970-01-01 in a UTC zone, but it may show the
                                // previous day in zones behind UTC.
                                birthdayView.setText(DateUtils.format(new java.util.Date(Long.parseLong(birthday)), "yyyy-MM-dd"));
                            } else {
                                birthdayView.setText("暂无生日");
                            }


                            String city;
                            int cityCode = info.getInt("city");
                            // Non-positive codes show a dash; positive ones are looked up by value
                            // in the city table.
                            if (cityCode > 0) {
                                city = CityDataToolBox.findCityByValue(cityCode);
                                cityView.setText(city);
                            } else {
                                city = "-";
                                cityView.setText(city);
                            }

                            // A nextShow of 0 means no scheduled show and displays the unset label
                            // instead of the formatted epoch time.
                            long nextPlayDate = info.getLong("nextShow");
                            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String date = myFmt.format(nextPlayDate);
                            if (nextPlayDate == 0) {
                                noticeView.setText("未设置");
                            } else {
                                noticeView.setText(date);
                            }

                            String signature = info.getString("signature");
                            if (!Utils.isNull(signature)) {
                                signatureView.setText(signature);
                            } else {
                                signatureView.setText("欢迎来看我的直播");
                            }

                            // Only the first three and last four digits of the phone number are shown
                            String phone = info.getString("phone");
                            // Masking example: "13812345678" becomes "138****5678"; any length
                            // other than 11 is treated as unbound.
                            if (!Utils.isNull(phone) && phone.length() == 11) {
                                phoneView.setText(phone.substring(0, 3) + "****" + phone.substring(7));
                            } else {
                                phoneView.setText("未绑定");
                            }

                            // An empty first-play string shows the not-yet-streamed label.
                            String firstPlayTimeStr = info.getString("firstPlayTimeStr");
                            if(!Utils.isNull(firstPlayTimeStr)){
                                firstPlayTimeView.setText(firstPlayTimeStr);
                            }else {
                                firstPlayTimeView.setText("还未开播过哦");
                            }
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(UserDataUneditableActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15597")) {
                change.ipc$dispatch("15597", new Object[]{this, response});
                return;
            }
            // Network failures for the user-info request only raise a toast; the views keep their
            // layout defaults.
            if (response.url.equals(UrlConfig.getInstance().userInfoUrl)) {
                ToastUtil.showToast(UserDataUneditableActivity.this, getResources().getString(R.string.notice_network_error));
            }
        }
    };
}
