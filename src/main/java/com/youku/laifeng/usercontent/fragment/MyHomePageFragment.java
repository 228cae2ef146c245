/*
 * Shows the signed-in user's own profile page: counts, level badges, fan avatars and a row of
 * entries to other screens. After the layout is inflated, onViewCreated binds every view in
 * initViews, and the host later pushes a MineUserInfoBean into initData to fill them, so initViews
 * must have run before initData. initData also stores the fan permission, identity flag and
 * ability status code that onClick reads afterwards. Clicks either launch an activity, post an
 * in-app protocol event on the default EventBus, or open a confirmation dialog. Flipping the
 * no-disturb slider calls requestSetPrivacy, which posts the new state and then sets the slider to
 * match the server's answer.
 */
package com.youku.laifeng.usercontent.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IUserContentFragment;
import com.youku.laifeng.lib.weex.utils.OrangeServerAPIUtil;
import com.youku.laifeng.ugc.fragment.BaseDynamicFragment;
import com.youku.laifeng.usercontent.R;
import com.youku.laifeng.usercontent.activity.MyAttentionActivity;
import com.youku.laifeng.usercontent.activity.MyFansActivity;
import com.youku.laifeng.usercontent.activity.MyVisitHistoryActivity;
import com.youku.laifeng.usercontent.activity.UserSetupActivity;
import com.youku.laifeng.usercontent.model.MineUserInfoBean;
import com.youku.laifeng.usercontent.utils.ActivityOpenUtils;
import com.youku.laifeng.usercontent.utils.ImageLoderUtils;
import com.youku.crazytogether.app.modules.user.widgets.SlidingButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each clickable row is routed to this fragment's own onClick, which tells the rows apart by view
 * id.
 */
public class MyHomePageFragment extends BaseDynamicFragment implements View.OnClickListener {
    RelativeLayout mLayoutAttention;
    RelativeLayout mLayoutFans;
    RelativeLayout mLayoutBrowse;
    RelativeLayout mLayoutWallet;
    RelativeLayout mLayoutSetting;
    RelativeLayout mLayoutGreat;
    RelativeLayout mLayoutGrade;
    RelativeLayout mLayoutFansCharts;
    RelativeLayout mIsVideoAnchoryLayout;
    RelativeLayout mNodisturbLayout;
    TextView mTextAttention;
    TextView mTextFans;
    TextView mTextBrowse;
    TextView mTextGreat;
    TextView mTextWallet;

    View mViewGreat;

    ImageView mImageViewAlLevel;
    ImageView mImageViewUlLevel;
    ImageView mImageViewFansFirst;
    ImageView mImageViewFansSec;
    ImageView mImageViewFansThd;

    ImageView mIsVideoAnchorImageview;
    TextView mIsVideoAnchorTextview;
    TextView mIsVideoAnchorTextviewStatus;
    View mIsVideoAnchorLine;
    SlidingButton mSlidingButton;

    /**
     * Copied from the bean in initData and handed unchanged to the settings screen; it stays 0 if
     * settings is opened before any data arrives.
     */
    private int fanAuth;//粉丝权限

    /**
     * Read only by the video-anchor row click. Until initData sets it, it is false, so that click
     * shows the verification dialog.
     */
    private boolean identity;//是否已通过身份验证
    /**
     * The starting value is anything but -1, so a verified user would be sent to the skill page,
     * not the application page, until initData stores the real code.
     */
    private int abilityStatusCode = -10;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.lf_fragment_my_user_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields are null until this call, and initData dereferences them, so data must
        // not be pushed in before this point.
        initViews(view);
    }

    /**
     * Looks up every row, text, badge and avatar by id and wires the listeners. Called once per
     * created view, so after the view is recreated the fields point at the new hierarchy.
     */
    private void initViews(View root) {
        mLayoutAttention = (RelativeLayout) root.findViewById(R.id.my_attention_layout);
        mLayoutFans = (RelativeLayout) root.findViewById(R.id.my_fans_layout);
        mLayoutBrowse = (RelativeLayout) root.findViewById(R.id.my_browse_layout);
        mLayoutWallet = (RelativeLayout) root.findViewById(R.id.my_wallet_layout);
        mLayoutSetting = (RelativeLayout) root.findViewById(R.id.my_setting_layout);
        mLayoutGreat = (RelativeLayout) root.findViewById(R.id.my_great_layout);
        mLayoutGrade = (RelativeLayout) root.findViewById(R.id.my_grade_layout);
        mLayoutFansCharts = (RelativeLayout) root.findViewById(R.id.my_fans_charts_layout);

        mTextAttention = (TextView) root.findViewById(R.id.my_attention_textview);
        mTextFans = (TextView) root.findViewById(R.id.my_fans_textview);
        mTextBrowse = (TextView) root.findViewById(R.id.my_browse_textview);
        mTextGreat = (TextView) root.findViewById(R.id.my_great_textview);
        mTextWallet = (TextView) root.findViewById(R.id.my_wallet_textview);
        mViewGreat = (View) root.findViewById(R.id.my_great_view);

        mImageViewAlLevel = (ImageView) root.findViewById(R.id.my_grade_imageview_2);
        mImageViewUlLevel = (ImageView) root.findViewById(R.id.my_grade_imageview_1);

        mImageViewFansFirst = (ImageView) root.findViewById(R.id.my_fans_head_portrait_1);
        mImageViewFansSec = (ImageView) root.findViewById(R.id.my_fans_head_portrait_2);
        mImageViewFansThd = (ImageView) root.findViewById(R.id.my_fans_head_portrait_3);

        mIsVideoAnchoryLayout = (RelativeLayout) root.findViewById(R.id.isVideoAnchory_layout);
        mIsVideoAnchorImageview = (ImageView) root.findViewById(R.id.isVideoAnchor_imageview);
        mIsVideoAnchorTextview = (TextView) root.findViewById(R.id.isVideoAnchor_textview);
        mIsVideoAnchorTextviewStatus = (TextView) root.findViewById(R.id.isVideoAnchor_textview_status);
        mNodisturbLayout = (RelativeLayout) root.findViewById(R.id.nodisturb_layout);
        // This row's click goes through onClick, where the identity flag and ability status code
        // choose among three outcomes.
        mIsVideoAnchoryLayout.setOnClickListener(this);
        mIsVideoAnchorLine = (View) root.findViewById(R.id.isVideoAnchor_line);
        mSlidingButton = (SlidingButton) root.findViewById(R.id.nodisturb_slidingbutton);

        // Every change of the slider, whatever its cause, sends the new state to the server
        // through requestSetPrivacy; the reply then decides the slider's final state.
        mSlidingButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
            @Override
            public void onStatusChanged(SlidingButton slidingButton, boolean CheckState) {
                requestSetPrivacy(CheckState);
            }
        });

        mLayoutAttention.setOnClickListener(this);
        mLayoutFans.setOnClickListener(this);
        mLayoutBrowse.setOnClickListener(this);
        mLayoutWallet.setOnClickListener(this);
        mLayoutSetting.setOnClickListener(this);
        mLayoutGrade.setOnClickListener(this);
        mLayoutFansCharts.setOnClickListener(this);
        // The rank, grade and browse rows, with their separator lines, are made visible only
        // outside the GarbetoVideo build. Otherwise the layout's own visibility applies.
        if(!LFBaseWidget.isGarbetoVideo()){
            mLayoutFansCharts.setVisibility(View.VISIBLE);
            mLayoutGrade.setVisibility(View.VISIBLE);
            mLayoutBrowse.setVisibility(View.VISIBLE);
            root.findViewById(R.id.lf_my_fans_charts_layout_line).setVisibility(View.VISIBLE);
            root.findViewById(R.id.lf_my_grade_layout_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the page from a profile bean and keeps the fields onClick needs. A null bean changes
     * nothing. If the views are not bound yet (mImageViewAlLevel is null), nothing is stored
     * either, except fanAuth, which is set before that check.
     */
    public  void initData(MineUserInfoBean userInfoBean){
        if(userInfoBean != null){
            fanAuth = userInfoBean.getFanAuth();
            long fellows = userInfoBean.getFollows();
            long fans = userInfoBean.getFans();
            long historyView = userInfoBean.getHistoryView();
            long like = userInfoBean.getLike();
            long coins = userInfoBean.getCoins();
            int isIa = userInfoBean.getIsAnchor();

            // mImageViewAlLevel stands in for all views here: once it is bound, initViews has set
            // every other field this block uses.
            if (mImageViewAlLevel != null) {
                // The anchor badge needs three things: the anchor flag equal to 1, a level above
                // 0, and a bitmap that LevelStatic can find for that level. For example, isAnchor
                // 1 and al 5 look up "5" and show it if found. A flag of 0, a level of 0 or a
                // missing bitmap hides the badge with GONE, so it takes no space.
                if (isIa == 1) {
                    int allevel = userInfoBean.getAl();
                    if (allevel > 0) {
                        Bitmap anchorLeveld = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(allevel));
                        if (anchorLeveld != null) {
                            mImageViewAlLevel.setVisibility(View.VISIBLE);
                            mImageViewAlLevel.setImageBitmap(anchorLeveld);
                        } else {
                            mImageViewAlLevel.setVisibility(View.GONE);
                        }
                    } else {
                        mImageViewAlLevel.setVisibility(View.GONE);
                    }
                } else {
                    mImageViewAlLevel.setVisibility(View.GONE);
                }

                // The user-level badge does not depend on the anchor flag; it follows the same
                // rule of a positive level with a bitmap found, otherwise GONE.
                int ullevel = userInfoBean.getUl();
                if (ullevel > 0) {
                    Bitmap userLeveld = LevelStatic.getInstance().getUserLevelById(String.valueOf(ullevel));
                    if (userLeveld != null) {
                        mImageViewUlLevel.setVisibility(View.VISIBLE);
                        mImageViewUlLevel.setImageBitmap(userLeveld);
                    } else {
                        mImageViewUlLevel.setVisibility(View.GONE);
                    }
                } else {
                    mImageViewUlLevel.setVisibility(View.GONE);
                }

                // A slot with no URL is left visible, keeping whatever image the layout gives it.
                // With two URLs, for example, the first two slots load them and the third stays
                // visible as it is.
                List<String> fansList = userInfoBean.getFansFaceUrlList();
                if(fansList == null || fansList.size() == 0){
                    mImageViewFansFirst.setVisibility(View.VISIBLE);
                    mImageViewFansSec.setVisibility(View.VISIBLE);
                    mImageViewFansThd.setVisibility(View.VISIBLE);
                }else if(fansList.size() == 1){
                    setUserFace(fansList.get(0), mImageViewFansFirst);
                    mImageViewFansThd.setVisibility(View.VISIBLE);
                    mImageViewFansSec.setVisibility(View.VISIBLE);
                }else if(fansList.size() == 2){
                    setUserFace(fansList.get(0), mImageViewFansFirst);
                    setUserFace(fansList.get(1), mImageViewFansSec);
                    mImageViewFansThd.setVisibility(View.VISIBLE);
                }else if(fansList.size() == 3){
                    setUserFace(fansList.get(0), mImageViewFansFirst);
                    setUserFace(fansList.get(1), mImageViewFansSec);
                    setUserFace(fansList.get(2), mImageViewFansThd);
                }

                // The counts are shown as plain decimal numbers without grouping; 12345 fans shows
                // as "12345".
                mTextAttention.setText(String.valueOf(fellows));
                mTextFans.setText(String.valueOf(fans));
                mTextBrowse.setText(String.valueOf(historyView));
                mTextGreat.setText(String.valueOf(like));
                // The coin count is followed by a fixed currency suffix, so 30 coins shows as "30"
                // plus that suffix.
                mTextWallet.setText(String.valueOf(coins) + "星币");

                userInfoBean.isVideoAnchor();
                userInfoBean.getAbilityStatusStr();
                // These two values are kept for the video-anchor row in onClick; they are not
                // shown here.
                abilityStatusCode = userInfoBean.getAbilityStatusCode();
                identity = userInfoBean.isIdentity();
                userInfoBean.isCanBeVideoAnchor();
                int notDisturb = userInfoBean.getNotDisturb();
                // Only a value of exactly 1 turns the slider on; 0 or any other value turns it
                // off.
                mSlidingButton.setSlidingButtonStatus((notDisturb == 1) ? true : false);


                // Whatever the bean holds, the video-anchor row, the no-disturb row and the
                // separator above them end up hidden after a populated call.
                mIsVideoAnchoryLayout.setVisibility(View.GONE);
                mNodisturbLayout.setVisibility(View.GONE);
                mIsVideoAnchorLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id; an id that matches none of these branches does nothing.
        int id = v.getId();
        if (id == R.id.my_browse_layout) {
            UTManager.MY.laifengmy_mybrowseclick();
            //点击统计
            LaifengService.getService(IUserContentFragment.class).historyClick();
            // The current user's id is parsed as an int, so an id that is not a number makes
            // Integer.parseInt throw NumberFormatException. The attention and fans branches below
            // rely on the same thing.
            MyVisitHistoryActivity.launch(getActivity(), Integer.parseInt(UserInfo.getInstance().getUserInfo().getId()));

        } else if (id == R.id.my_attention_layout) {
            UTManager.MY.laifengmy_myfollowclick();
            MyAttentionActivity.launch(getActivity(), Integer.parseInt(UserInfo.getInstance().getUserInfo().getId()));
            LaifengService.getService(IUserContentFragment.class).enterAttention();
        } else if (id == R.id.my_fans_layout) {
            UTManager.MY.laifengmy_myfansclick();
            MyFansActivity.launch(getActivity(), Integer.parseInt(UserInfo.getInstance().getUserInfo().getId()));
            LaifengService.getService(IUserContentFragment.class).enterFans();
        } else if (id == R.id.my_setting_layout) {
            UTManager.MY.laifengmy_settingclick();
            // The settings screen gets whatever fanAuth initData last stored.
            UserSetupActivity.launch(getActivity(), fanAuth);
        } else if (id == R.id.my_wallet_layout) {
            UTManager.MY.laifengmy_mywalletclick();
            //点击统计
            LaifengService.getService(IUserContentFragment.class).clickWallet();
            // The wallet opens as a web page at the address RestAPI gives, not as a native screen.
            ActivityOpenUtils.launchWebViewActivity(getActivity(), RestAPI.getInstance().LF_GET_WALLET_HOME_PAGE);
        } else if (id == R.id.my_grade_layout) {
            //点击统计
            LaifengService.getService(IUserContentFragment.class).clickWallet();
            UTManager.MY.laifengmy_myrankclick();
            // The fixed page address is used as a key into the remote config helper. If
            // Utils.isNull reports no configured address, the page opens at the fixed address in
            // the webview. Otherwise it opens through the weex route at the configured address,
            // with the fixed address under "h5Url" and the configured title.
            String mHybridH5PageUrl = "http://m.liveshow.example/h5/user/privilege";
            String testUrl = OrangeServerAPIUtil.getInstance().getOrangeServerAddress(mHybridH5PageUrl);
            String orangeTitle = OrangeServerAPIUtil.getInstance().getOrangeServerTitle(mHybridH5PageUrl);
            Map<String, String> params = new HashMap<String, String>();
            if (Utils.isNull(testUrl)) {
                params.put("url", mHybridH5PageUrl);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://webview", params));
            } else {
                params.put("url", testUrl);
                params.put("h5Url", mHybridH5PageUrl);
                params.put("title", orangeTitle);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://weex", params));
            }
        } else if (id == R.id.my_fans_charts_layout) {
            UTManager.MY.laifengmy_fansclick();
            // This follows the same webview or weex choice as the grade row, but here the user's
            // id is added as an "anchor" query parameter to whichever URL is opened, such as
            // "...?anchor=123" for user 123.
            String mHybridH5PageUrl = "http://m.liveshow.example/m/active/rank";
            String testUrl = OrangeServerAPIUtil.getInstance().getOrangeServerAddress(mHybridH5PageUrl);
            String orangeTitle = OrangeServerAPIUtil.getInstance().getOrangeServerTitle(mHybridH5PageUrl);

            Map<String, String> params = new HashMap<String, String>();
            if (Utils.isNull(testUrl)) {
                params.put("url", mHybridH5PageUrl + "?anchor=" + UserInfo.getInstance().getUserInfo().getId());
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://webview", params));
            } else {
                params.put("url", testUrl + "?anchor=" + UserInfo.getInstance().getUserInfo().getId());
                params.put("h5Url", mHybridH5PageUrl);
                params.put("title", orangeTitle);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://weex", params));
            }
        } else if (id == R.id.isVideoAnchory_layout) {
            // A verified user whose ability status code is -1 is sent to the skill application
            // page; any other code opens the user's skill page. A user who is not verified gets a
            // dialog instead.
            if(identity){
                if(abilityStatusCode ==  -1 ){
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://skillapply"));
                }else{
                    UTManager.MY.page_laifengmy_into_myskill();
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://artistkill"));
                }

            }else {
                // The last callback runs when the user taps the confirm button. It opens the
                // identity verification page in the webview; cancelling only closes the dialog.
                LFDialog mLFDialog = new LFDialog("请先进行身份验证", "需要实名认证才可申请技能哦~", "取消", "确定", getActivity(), R.style.LF_DialogStyle, new LFDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        HashMap<String,String> map = new HashMap<>();
                        map.put("url","http://m.liveshow.example/identity/phone/m?f=list");
                        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://webview", map));
                    }
                });
                // The dialog is built again on every click, so nothing is kept between two clicks.
                mLFDialog.show();
            }
        }
    }

    /**
     * Loads the URL as a rounded image, with the default avatar drawable in the view until the
     * image is ready.
     */
    private void setUserFace(String url,ImageView mImageViewavadar){
        ImageLoderUtils.getInstance().displayRoundImage(url, mImageViewavadar, R.drawable.lf_bg_user_pager_avatar_default);

    }

    /**
     * Sends the no-disturb state the slider now shows: the "online" parameter is 1 when the slider
     * is on and 0 when it is off. A progress dialog is shown while the request runs, and both
     * callbacks close it before doing anything else.
     */
    private void requestSetPrivacy(final boolean checkState) {
        WaitingProgressDialog.show(getActivity(), "设置中...", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("online", checkState ? 1 : 0);

        LFHttpClient.getInstance().post(getActivity(), RestAPI.getInstance().LF_FACETIME_NODISTURB, builder.build(),
                new LFHttpClient.RequestListener<String>() {

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        if(response.isSuccess()){
                            // Only a successful reply keeps the requested state. Turning it on
                            // also shows a warning toast and logs a tracking event, while turning
                            // it off only logs an event.
                            mSlidingButton.setSlidingButtonStatus(checkState);
                            if(checkState){
                                ToastUtil.showToast(getActivity(), "开启后，用户将无法对您发起呼叫，若开启时间过长，平台有权收回您的“小主”身份哦");
                                UTManager.PERSONAL.page_laifengpersonal_onexemptsclick();
                            } else {
                                UTManager.PERSONAL.page_laifengpersonal_offexemptsclick();
                            }
                        }else{
                            // A failed reply puts the slider back to the opposite of the requested
                            // state. The toast shows the server's message, or a fixed failure text
                            // when that message is empty.
                            mSlidingButton.setSlidingButtonStatus(!checkState);
                            ToastUtil.showToast(getActivity(), TextUtils.isEmpty(response.responseMessage) ? "设置失败了" : response.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        WaitingProgressDialog.close();
                        // When the request fails with an exception, the slider is put back the
                        // same way and the fixed failure text is shown, since there is no server
                        // message to show.
                        mSlidingButton.setSlidingButtonStatus(!checkState);
                        ToastUtil.showToast(getActivity(), "设置失败了");
                    }
                }
        );

    }


}
