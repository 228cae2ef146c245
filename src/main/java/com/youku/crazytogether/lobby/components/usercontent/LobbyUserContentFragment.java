/*
 * Shows the signed-in user's own profile page: a header with avatar, avatar frame, name and
 * signature above a pager that holds a single MyHomePageFragment. initData issues one person-info
 * request, and it runs on every resume, on a pull refresh and when a tab click event of type 4
 * arrives. requestCallback parses the reply, stores role and right, and hands the function list
 * and the user bean to the child page; each of its three callbacks ends with finishRefresh. As the
 * sticky layout scrolls, the toolbar and status bar switch between a transparent and a white
 * style, and the choice is recorded in headerDark for the visibility and pause handlers. EventBus
 * registration lasts from onViewCreated to onDestroyView, so both onEventMainThread handlers fire
 * only while the view exists.
 */
package com.youku.crazytogether.lobby.components.usercontent;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.analytics.AnalyticsAgent;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.activity.UserSetupActivity;
import com.youku.crazytogether.lobby.components.usercontent.bean.MineUserInfoBean;
import com.youku.crazytogether.lobby.components.usercontent.image.AvatarImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager.MessageTrack;
import com.youku.laifeng.baselib.event.appframe.AppFrameEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageMy;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.SpmUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardFragment;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.ugc.adapter.FragmentsViewPagerAdapter;
import com.youku.laifeng.ugc.event.FaceUrlChangedEvent;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.widget.StickyNavLayout2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LobbyUserContentFragment extends Fragment implements View.OnClickListener {

    private WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    private StickyNavLayout2 stickyNavLayout;
    private LinearLayout userInfoLayout;
    private ViewPager mViewPager;
    private ImageView headerImage;
    private ImageView headerFrameView;
    private TextView nameText;
    private TextView roomText;
    private TextView userPageText;
    private FrameLayout topViewLayout;
    private ImageView setupButton;
    private ImageView editButton;
    private ImageView shareButton;
    private View toolbarView;
    private MyHomePageFragment homePageFragment;
    private MineUserInfoBean userInfo;

    /**
     * True while the white toolbar style is shown, which means scroll progress is above 0.4.
     * setUserVisibleHint and onPause read it to restore the matching status bar style.
     */
    private boolean headerDark;
    /**
     * Only a pull refresh sets this, so finishRefresh stops the refresh indicator only when one is
     * running. Loads started by resume or by a tab click leave it false.
     */
    private boolean refreshing;

    private StickyNavLayout2.StickStateChangeListener stickStateListener = new StickyNavLayout2.StickStateChangeListener() {
        @Override
        public void onStickStateChanged(boolean stuck) {
        }

        // The toolbar turns opaque once the header has mostly scrolled away
        @Override
        public void onStickProgress(float progress) {
            // With progress 0.5 this selects the white background, the second icon set and a light
            // status bar. Progress of exactly 0.4 still stays transparent because the test is
            // strictly greater.
            if (progress > 0.4) {
                toolbarView.setBackgroundColor(Color.WHITE);
                setupButton.setImageResource(R.drawable.lf_ic_uc_setup2);
                shareButton.setImageResource(R.drawable.lf_ic_uc_share2);
                StatusBarUtils.setLightStatusBar(true, getActivity());
                headerDark = true;
            } else {
                toolbarView.setBackgroundColor(Color.TRANSPARENT);
                setupButton.setImageResource(R.drawable.lf_ic_uc_setup);
                shareButton.setImageResource(R.drawable.lf_ic_uc_share);
                StatusBarUtils.setLightStatusBar(false, getActivity());
                headerDark = false;
            }
        }
    };
    private StickyNavLayout2.StickRefreshListener stickRefreshListener = new StickyNavLayout2.StickRefreshListener() {
        @Override
        public void refresh() {
            // Without a network the refresh is stopped at once and refreshing stays false, so no
            // later reply tries to stop it again.
            if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showToast(getActivity(), "网络连接失败，请稍后重试");
                stickyNavLayout.stopRefresh();
                return;
            }
            // This must be set before initData, so that finishRefresh sees the load as a pull
            // refresh. finishRefresh is reached either from the request callback or from the
            // not-logged-in branch.
            refreshing = true;
            initData();
        }
    };

    private IRemoteBaseListener requestCallback = new IRemoteBaseListener() {

        @Override
        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
            // optInt gives 0 when role, right or checkRank is absent, so a reply without them
            // resets the stored role and right to 0.
            JSONObject jsonObject = mtopResponse.getDataJsonObject();
            int checkRank = jsonObject.optInt("checkRank");
            int role = jsonObject.optInt("role");
            int right = jsonObject.optInt("right");

            // A missing or empty funcs array makes parseFuncs return null, and that null is still
            // passed on to the child page.
            JSONArray array = jsonObject.optJSONArray("funcs");
            ArrayList<FuncsModel> funcs = parseFuncs(array);
            updateFuncs(funcs);
            SaveRoleAndRightUtil.getInstance().setRole(role);
            SaveRoleAndRightUtil.getInstance().setRight(right);

            // If there is no info object, the header keeps showing the previous user and userInfo
            // keeps its last value.
            JSONObject object = jsonObject.optJSONObject("info");
            if (object != null) {
                String info = object.toString();
                // Once this is non-null, openSetup is allowed to launch the setup screen.
                userInfo = FastJsonTools.deserialize(info, MineUserInfoBean.class);
                showUserInfo();
            }

            finishRefresh();
        }

        @Override
        public void onError(int requestType, MtopResponse mtopResponse, Object context) {
            // On failure the header falls back to the nickname and avatar stored in the UserInfo
            // singleton. Any exception from that lookup or from setting the views is swallowed, so
            // finishRefresh still runs.
            ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
            try {
                if (!Utils.isNull(UserInfo.getInstance().getUserInfo().getNickName())) {
                    nameText.setText(UserInfo.getInstance().getUserInfo().getNickName());
                }
                if (!Utils.isNull(UserInfo.getInstance().getUserInfo().getFaceUrl())) {
                    if (headerImage != null) {
                        loadHeaderImage(UserInfo.getInstance().getUserInfo().getFaceUrl());
                    }
                }
            } catch (Exception ignored) {
            }
            finishRefresh();
        }

        @Override
        public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
            // Uses the same fallback to the UserInfo singleton as onError, applied here to
            // system-level failures.
            ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
            try {
                if (!Utils.isNull(UserInfo.getInstance().getUserInfo().getNickName())) {
                    nameText.setText(UserInfo.getInstance().getUserInfo().getNickName());
                }
                if (!Utils.isNull(UserInfo.getInstance().getUserInfo().getFaceUrl())) {
                    if (headerImage != null) {
                        loadHeaderImage(UserInfo.getInstance().getUserInfo().getFaceUrl());
                    }
                }
            } catch (Exception ignored) {
            }
            finishRefresh();
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lf_fragment_lobby_usercontent, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the unregister in onDestroyView, so each view lifetime registers exactly
        // once.
        EventBus.getDefault().register(this);
        initView(view);
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.id_stickynavlayout_viewpager);
        stickyNavLayout = view.findViewById(R.id.sticky_nav_layout);
        userInfoLayout = view.findViewById(R.id.user_info_rl);
        toolbarView = view.findViewById(R.id.id_toolbar);
        headerImage = view.findViewById(R.id.headerIv);
        headerFrameView = view.findViewById(R.id.iv_header_frame);
        nameText = view.findViewById(R.id.nameTv);
        roomText = view.findViewById(R.id.roomTv);
        userPageText = view.findViewById(R.id.userpageTv);
        topViewLayout = view.findViewById(R.id.id_stickynavlayout_topview);

        setupButton = view.findViewById(R.id.setupBtn);
        editButton = view.findViewById(R.id.editBtn);
        shareButton = view.findViewById(R.id.shareBtn);

        stickyNavLayout.setOnStickStateChangeListener(stickStateListener);
        stickyNavLayout.setOnStickRefreshListener(stickRefreshListener);

        // The pager holds exactly one page. homePageFragment is also kept in a field so that
        // request results can be sent to it directly.
        ArrayList<Fragment> mFragments = new ArrayList<>();
        homePageFragment = new MyHomePageFragment();
        mFragments.add(homePageFragment);
        FragmentsViewPagerAdapter mAdapter = new FragmentsViewPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);

        userInfoLayout.setOnClickListener(this);
        setupButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by comparing ids, so each clickable view needs a distinct id in the
        // layout.
        if (v.getId() == userInfoLayout.getId()) {
            openUserCard();
        } else if (v.getId() == headerImage.getId()) {
        } else if (v.getId() == setupButton.getId()) {
            openSetup();
        } else if (v.getId() == editButton.getId()) {
            openPersonalSetting();
        } else if (v.getId() == shareButton.getId()) {
            shareProfile();
        }
    }

    /**
     * Sends a tracking event built with code 2101, then opens the user card for the current user's
     * id from the UserInfo singleton.
     */
    private void openUserCard() {
        HashMap<String, String> map1 = new HashMap<>();
        UTEntity pversonalPageEntity = UTPageMy.getInstance()
                .getMyPersonalpageEntity(2101, map1);
        ServiceLocator.getService(IUTService.class).send(pversonalPageEntity);

        String mUserId = UserInfo.getInstance().getUserInfo().getId();
        ServiceLocator.getService(INewUserCardFragment.class).jumpActivityByProtocol(getContext(), mUserId);
    }

    private void openSetup() {
        MessageTrack.trackSetupClick();
        HashMap<String, String> map1 = new HashMap<>();
        UTEntity myConfigEntity = UTPageMy.getInstance().getMyConfigEntity(2101,
                map1);
        ServiceLocator.getService(IUTService.class).send(myConfigEntity);
        // The setup screen opens only after a successful info reply has filled userInfo. Before
        // that, the click is tracked and nothing else happens.
        if (userInfo != null) {
            UserSetupActivity.launch(getActivity());
        }
    }

    private void openPersonalSetting() {
        // Without a network the user only sees an error toast, and no screen is opened.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.notice_network_error));
            return;
        }
        // Opens the personal setting screen through an app URI scheme and passes the current
        // user's id as an extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://personalsetting"));
        intent.putExtra("intent.user_id_personalpage",
                UserInfo.getInstance().getUserInfo().getId());
        getContext().startActivity(intent);

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Hides the whole root view when the host marks the menu invisible, and shows it again
        // when it becomes visible. If the view does not exist yet, only the flag reaches super.
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs on the main thread when a FaceUrlChangedEvent is posted. It updates the header with
     * round avatar options right away instead of waiting for the next info request.
     */
    public void onEventMainThread(FaceUrlChangedEvent event) {
        ImageLoader.getInstance().displayImage(event.getFaceUrl(), headerImage,
                LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
    }

    private void shareProfile() {
        MessageTrack.trackShareClick();
        HashMap<String, String> map1 = new HashMap<>();
        UTEntity myShareEntity = UTPageMy.getInstance().getMyShareEntity(2101, map1);
        ServiceLocator.getService(IUTService.class).send(myShareEntity);
        // The share text, title and cover come from the UserInfo singleton rather than userInfo,
        // so they do not depend on the info request having succeeded.
        String content =
                "直播不打烊，此处有猛料！这是" + UserInfo.getInstance().getUserInfo().getNickName()
                        + "的个人主页，精彩内容全在这里，加入围观，一起来疯！";

        LFShare share = new LFShare();
        share.title = "「" + UserInfo.getInstance().getUserInfo().getNickName() + "」的来疯名片";
        share.coverUrl = UserInfo.getInstance().getUserInfo().getFaceUrl();
        // The jump link is built from the protocol prefix, a fixed path, the user's id and a
        // trailing segment.
        share.jumpUrl = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + "v.showroom.example/u/" + UserInfo.getInstance()
                .getUserInfo().getId() + "/m";
        share.content = content;
        ServiceLocator.getService(IShare.class).share(getActivity(), 1, share);
    }

    /**
     * Sends no request unless the user is logged in, and then only ends a pending pull refresh.
     * Every reply path of requestCallback ends in
     * finishRefresh, so a pull refresh started here is stopped whichever way the request
     * completes.
     */
    private void initData() {
        if (!ServiceLocator.getService(ILogin.class).isLogin()) {
            finishRefresh();
            return;
        }
        // An empty parameter map is sent, so the request differs only by the logged-in session.
        HashMap<String, String> params = new HashMap<>();
        boolean isBlockMainThread = false;
        LFMtopHttpHelper.getInstance()
                .doRequest(ApiConstants.PERSON_INFO_URL, params, isBlockMainThread,
                        requestCallback);
    }

    private void updateFuncs(ArrayList<FuncsModel> funcs) {
        // Guarded because the child page is created in initView, and data can be requested before
        // or after that.
        if (homePageFragment != null) {
            homePageFragment.setFuncs(funcs);
        }
    }

    /**
     * Returns null for a missing or empty array, and also when any element fails to parse, so a
     * partial list is never returned. For example, a three-element array whose second element is
     * not an object gives null, not one model. Callers therefore cannot tell "no functions" apart
     * from a bad reply.
     */
    private ArrayList<FuncsModel> parseFuncs(JSONArray jsonarrays) {
        ArrayList<FuncsModel> arrayList = null;
        if (jsonarrays != null && jsonarrays.length() > 0) {
            try {
                arrayList = new ArrayList<>();
                for (int i = 0; i < jsonarrays.length(); i++) {
                    FuncsModel model = FastJsonTools
                            .deserialize(jsonarrays.getJSONObject(i).toString(),
                                    FuncsModel.class);
                    arrayList.add(model);
                }
                LogUtil.d("LobbyUserContentFragment", "更新集合不为Null");
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.w("LobbyUserContentFragment", e.toString());
                arrayList = null;
            }
        } else {
            LogUtil.d("LobbyUserContentFragment", "更新集合为Null");
        }
        return arrayList;
    }

    private void showUserInfo() {
        // Returns early when there is no bean or the fragment is not added. getResources further
        // down needs an attached fragment.
        if (userInfo == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        String name = userInfo.getName();
        String signature = userInfo.getSignature();
        // An empty face URL leaves the current avatar in place rather than clearing it.
        if (!Utils.isNull(userInfo.getFaceUrl())) {
            loadHeaderImage(userInfo.getFaceUrl());
        }

        // Unlike the avatar, the frame is cleared when absent, so a frame from an earlier reply
        // does not stay on screen.
        if (TextUtils.isEmpty(userInfo.getUserHeadFrameIcon())) {
            headerFrameView.setImageDrawable(null);
        } else {
            Phenix.instance().load(userInfo.getUserHeadFrameIcon()).into(headerFrameView);
        }

        nameText.setText(name);

        // A null or empty signature is replaced by one of two default texts, chosen by
        // LFBaseWidget.isGarbetoVideo.
        if (signature == null || "".equals(signature)) {
            if (LFBaseWidget.isGarbetoVideo()) {
                roomText.setText(getResources().getString(R.string.default_autograph_lfvideo));
            } else {
                roomText.setText(getResources().getString(R.string.default_autograph));
            }
        } else {
            roomText.setText(signature);
        }

        // Called only after the isAdded check, so the child page receives a bean that has already
        // been shown in the header.
        homePageFragment.bindUserInfo(userInfo);
    }

    private void loadHeaderImage(String faceUrl) {
        // The default avatar drawable is passed in for when the URL cannot be shown.
        AvatarImageLoader.getInstance().displayImage(faceUrl, headerImage, R.drawable.lf_bg_user_pager_avatar_default);
    }

    private void finishRefresh() {
        // Does nothing unless a pull refresh is pending, so regular loads never touch the
        // indicator. Clearing the flag makes a second call harmless.
        if (refreshing) {
            stickyNavLayout.stopRefresh();
            refreshing = false;
        }
    }

    /**
     * Puts the given position into the arguments bundle under the key "position".
     */
    public static LobbyUserContentFragment newInstance(int position) {
        LobbyUserContentFragment fragment = new LobbyUserContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Records whether a visible hint has run onResume, so a later hidden hint calls onPause only
     * after a matching start.
     */
    private boolean hasStarted = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible in a pager, onResume is called directly, which reloads
        // data and starts page tracking. The status bar style that matches headerDark is then
        // reapplied.
        if (isVisibleToUser) {
            hasStarted = true;
            LogUtil.v("LobbyUserContentFragment", "utFragment isVisibleToUser onResume");
            onResume();
            if (getActivity() != null) {
                if (headerDark) {
                    StatusBarUtils.setLightStatusBar(true, getActivity());
                } else {
                    StatusBarUtils.setLightStatusBar(false, getActivity());
                }

            }
        } else {
            // Clearing the flag first ensures that repeated hidden hints pause only once.
            if (hasStarted) {
                hasStarted = false;
                LogUtil.v("LobbyUserContentFragment", "utFragment isVisibleToUser onPause");
                onPause();
            }
        }
    }

    public void onEventMainThread(AppFrameEvent.TabPerformClickEvent event) {
        LogUtil.i("LobbyUserContentFragment",
                "AppFrameEvent.TabPerformClickEvent: " + event.mTabType);
        // Only tab type 4 reloads both this header and the child page and sends the page tracking
        // events.
        if (event.mTabType == 4) {
            initData();
            homePageFragment.initData();
            // Sends the four 2201 events before the child page uploads its own tracking data.
            trackPageUt();
            if (homePageFragment != null) {
                homePageFragment.uploadUT();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds four events with code 2201 that share one empty map, then sends them in order:
     * wallet, share, config and personal page.
     */
    private void trackPageUt() {
        HashMap<String, String> map1 = new HashMap<>();
        UTEntity walletEntity = UTPageMy.getInstance()
                .getMyWalletEntity(2201, map1);
        UTEntity shareEntity = UTPageMy.getInstance()
                .getMyShareEntity(2201, map1);
        UTEntity configEntity = UTPageMy.getInstance()
                .getMyConfigEntity(2201, map1);
        UTEntity personalpageEntity = UTPageMy.getInstance()
                .getMyPersonalpageEntity(2201, map1);
        ServiceLocator.getService(IUTService.class).send(walletEntity);
        ServiceLocator.getService(IUTService.class).send(shareEntity);
        ServiceLocator.getService(IUTService.class).send(configEntity);
        ServiceLocator.getService(IUTService.class).send(personalpageEntity);
    }

    /**
     * Data is requested again on every resume, and each resume also starts a tracking session for
     * page_garbeto_my.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        // Pairs with pageDisAppear in onPause to bracket the tracked page view.
        ServiceLocator.getService(IUTService.class)
                .pageAppear(getActivity(), UTPageMy.getInstance());
        Map<String, String> map = new HashMap<>();
        // In CPS mode both channel keys take the pid. Otherwise they take the data channel, but
        // only when AppContext.getCps returns non-null; when it is null, both keys are left out.
        if (AppContext.isCps) {
            map.put("cpsPid", AppContext.getPid());
            map.put("channelid", AppContext.getPid());
        } else {
            if (AppContext.getCps() != null) {
                map.put("cpsPid", Utils.getDataChannel());
                map.put("channelid", Utils.getDataChannel());
            }
        }
        // The two spm values are added in every case, whatever the channel branch did.
        map.put("spm-url", SpmUtil.getSpmUrl());
        map.put("spm-pre", SpmUtil.getSpmPre());
        AnalyticsAgent.startSessionForUt(getActivity(), "page_garbeto_my",
                "", map);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page view that pageAppear began in onResume.
        ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
        // A light status bar is set in every case except when hasStarted is true and headerDark is
        // false. That includes a pause before any visible hint, when hasStarted is still false.
        if (hasStarted && !headerDark) {
            StatusBarUtils.setLightStatusBar(false, getActivity());
        } else {
            StatusBarUtils.setLightStatusBar(true, getActivity());
        }
    }
}
