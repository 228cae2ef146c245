/*
 * Shows the current user's profile tab: avatar, name, signature, gender icon, and counts for
 * follows, fans, visits, likes and coins, plus rows that open related screens. onCreateView
 * inflates the layout, binds the view fields and makes this fragment the click listener for six
 * rows. lazyLoad then requests user data over HTTP, and the callback parses the JSON into a
 * UserContentBean and writes it into the views. fanAuth from that response is kept for the
 * settings screen, and setMenuVisibility hides the root view while the fragment is not
 * menu-visible.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.AppRouter;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.lobby.model.UserContentBean;
import com.youku.crazytogether.app.modules.user.activity.MyAttentionActivity;
import com.youku.crazytogether.app.modules.user.activity.MyFansActivity;
import com.youku.crazytogether.app.modules.user.activity.MyVisitHistoryActivity;
import com.youku.crazytogether.app.modules.user.activity.UserPageActivity;
import com.youku.crazytogether.app.modules.user.activity.UserSetupActivity;
import com.youku.crazytogether.app.modules.web.activity.WebViewActivity;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

public class UserContentFragment extends LazyFragment implements View.OnClickListener{
    int gender;
    long attentionCount;
    long historyViewCount;
    long fansCount;
    /**
     * Set from the latest successful user-info response and passed to UserSetupActivity when the
     * settings row is clicked. It stays 0 until a response arrives.
     */
    int fanAuth;

    @Bind(R.id.user_gender_imageview)
    ImageView mImageViewGender;

    @Bind(R.id.user_data)
    RelativeLayout mLayoutUserdata;
    @Bind(R.id.my_attention_layout)
    RelativeLayout mLayoutAttention;
    @Bind(R.id.my_fans_layout)
    RelativeLayout mLayoutFans;
    @Bind(R.id.my_browse_layout)
    RelativeLayout mLayoutBrowse;
    @Bind(R.id.my_wallet_layout)
    RelativeLayout mLayoutWallet;
    @Bind(R.id.my_setting_layout)
    RelativeLayout mLayoutSetting;
    @Bind(R.id.my_great_layout)
    RelativeLayout mLayoutGreat;

    @Bind(R.id.my_attention_textview)
    TextView mTextAttention;
    @Bind(R.id.my_fans_textview)
    TextView mTextFans;
    @Bind(R.id.my_browse_textview)
    TextView mTextBrowse;
    @Bind(R.id.my_great_textview)
    TextView mTextGreat;
    @Bind(R.id.my_wallet_textview)
    TextView mTextWallet;

    @Bind(R.id.user_avatar)
    NetworkImageView mImageViewavadar;
    @Bind(R.id.user_name)
    TextView mTextUserName;
    @Bind(R.id.user_autograph)
    TextView mTextAutograph;
    @Bind(R.id.my_great_view)
    View mViewGreat;
    /**
     * Binding has to happen before setClickListeners, because the listeners are attached to the
     * bound fields. attachToRoot is false because the fragment manager adds the returned view to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_user_content, container, false);
        ButterKnife.bind(this, view);
        setClickListeners();
        return view;
    }
    /**
     * Only six rows get a listener. mLayoutGreat is bound but has no listener here, so clicks on
     * it never reach onClick.
     */
    private void setClickListeners() {

        mLayoutUserdata.setOnClickListener(this);
        mLayoutAttention.setOnClickListener(this);
        mLayoutFans.setOnClickListener(this);
        mLayoutBrowse.setOnClickListener(this);
        mLayoutWallet.setOnClickListener(this);
        mLayoutSetting.setOnClickListener(this);
    }
    /**
     * Sends no parameters. The result goes to userInfoCallback, which is created together with the
     * fragment, so every lazyLoad call reuses the same callback.
     */
    private void requestUserInfo() {
        LFHttpClient.getInstance().request(getActivity(),ApiUrls.getInstance().userContentUrl,null,userInfoCallback);
    }
    private LFHttpClient.ResponseCallback<String> userInfoCallback = new LFHttpClient.ResponseCallback<String>() {

        @Override
        public void onRequestSuccess(int code, String response) {
            // fastjson maps the JSON keys in the response onto UserContentBean's properties.
            UserContentBean userContentBean = JSON.parseObject(response,UserContentBean.class);
            updateUserInfo(userContentBean);
        }
    };
    /**
     * The values are read before the try block, so only the view updates and the coin store are
     * inside it. Any exception there is swallowed and skips the remaining updates, leaving those
     * views showing their previous content.
     */
    private void updateUserInfo(UserContentBean userContentBean) {
        long follows = userContentBean.getFollows();
        long fans = userContentBean.getFans();
        long historyView = userContentBean.getHistoryView();
        long like = userContentBean.getLike();
        long coins = userContentBean.getCoins();
        // This is a local variable, so the gender field of the same name is not changed here.
        int gender = userContentBean.getGender();
        String name = userContentBean.getName();
        String signature = userContentBean.getSignature();
        fanAuth = userContentBean.getFanAuth();
        try{
            // An empty face URL leaves the current avatar in place instead of clearing it.
            if(!DensityUtils.isEmpty(userContentBean.getFaceUrl())){
                mImageViewavadar.setImageUrl(userContentBean.getFaceUrl());
            }
            mTextUserName.setText(name);
            // A null or empty signature falls back to the default_autograph string resource.
            if (signature == null||"".equals(signature)) {
                mTextAutograph.setText(getResources().getString(R.string.default_autograph));
            }else{
                mTextAutograph.setText(signature);
            }
            // A value of 0 selects lf_bg_boy and 1 selects lf_bg_girl. Any other value leaves the
            // previous icon showing.
            if(0==gender){
                mImageViewGender.setImageResource(R.drawable.lf_bg_boy);
            }else if(1==gender){
                mImageViewGender.setImageResource(R.drawable.lf_bg_girl);
            }
            mTextAttention.setText(String.valueOf(follows));
            mTextFans.setText(String.valueOf(fans));
            mTextBrowse.setText(String.valueOf(historyView));
            mTextGreat.setText(String.valueOf(like));
            // The count is shown with a unit suffix, so 120 becomes "120星币". It is also stored in
            // UserInfo as the string "120".
            mTextWallet.setText(String.valueOf(coins)+"星币");
            UserInfo.getInstance().updateCoins(coins+"");
        }catch(Exception e){

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Starts a page view that is paired with onPageEnd under the same name in onPause, so
        // MobclickAgent can time each visit to this tab.
        MobclickAgent.onPageStart("home_tab_first_tab_me_view");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("home_tab_first_tab_me_view");
    }

    @Override
    protected void lazyLoad() {
        requestUserInfo();
    }

    @Override
    protected void onFirstLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // All the launches except settings and wallet pass the current user's id through
        // Integer.parseInt. That call throws NumberFormatException if the stored id is not a
        // decimal int.
        switch (v.getId()) {
            case R.id.user_data:
                // Only the profile row checks connectivity first. When offline it shows a toast
                // and returns before launching anything or logging an event.
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    ViewUtils.showToast(getResources().getString(R.string.notice_network_error));
                    return;
                }
                UserPageActivity.launch(getActivity(),Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId()));
                MobclickAgent.onEvent(getActivity(), " ");
                break;
            case R.id.my_setting_layout:
                UserSetupActivity.start(getActivity(), fanAuth);
                MobclickAgent.onEvent(getActivity(), "");
                break;
            case R.id.my_attention_layout:
                MyAttentionActivity.launch(getActivity(),Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId()));
                AppRouter.EventTracker.onEvent("home_tab_me_enter_att");
                break;
            case R.id.my_fans_layout:
                MyFansActivity.start(getActivity(), Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId()));
                AppRouter.EventTracker.onEvent("home_tab_me_enter_fan");
                break;
            case R.id.my_browse_layout:
                MyVisitHistoryActivity.start(getActivity(), Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId()));
                MobclickAgent.onEvent(getActivity(), "");
                break;
            case R.id.my_wallet_layout:
                AppRouter.EventTracker.onEvent("home_tab_me_click_wallet");
                WebViewActivity.launch(getContext(), ApiUrls.getInstance().walletUrl);
                // Replaces the default transition for the WebViewActivity just launched with the
                // right-fade animation pair. It has to come after the launch call to apply to that
                // activity.
                getActivity().overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * The position is stored in the arguments Bundle under "position", so the platform restores it
     * when the fragment is recreated.
     */
    public static UserContentFragment newInstance(int position) {

        UserContentFragment fragment = new UserContentFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
