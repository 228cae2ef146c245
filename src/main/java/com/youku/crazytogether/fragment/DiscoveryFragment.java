/*
 * Shows a discovery screen as a pull-to-refresh list built from server data, with a flipper that
 * switches between a waiting view, the list and a failure view. Each load first requests the
 * mission configuration with the saved sign and updates MissionConfig from the answer; only then
 * does it request the discovery data. Every HTTP answer passes through one listener that posts
 * messages to a weak handler, which calls the UI methods on the main thread. The list items live
 * in mList, which the adapter shares, so later EventBus events for sign-in, login, chapters and
 * achievements edit those items in place and ask the adapter to redraw the affected parts.
 */
package com.youku.crazytogether.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.adapter.DiscoveryAdapter;
import com.youku.crazytogether.app.modules.lobby.model.BaseRecoveryBean;
import com.youku.crazytogether.app.modules.lobby.model.Chapter;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryBean;
import com.youku.crazytogether.app.modules.lobby.model.PromotionAdBean;
import com.youku.crazytogether.app.modules.lobby.model.PromotionAds;
import com.youku.crazytogether.app.modules.lobby.model.RegistrationBean;
import com.youku.crazytogether.app.modules.lobby.model.TaskAchBean;
import com.youku.crazytogether.app.modules.lobby.model.WeekGiftCharts;
import com.youku.crazytogether.app.modules.lobby.model.WeekGiftChartsBean;
import com.youku.crazytogether.app.modules.lobby.event.SignInDataUpdateEvent;
import com.youku.crazytogether.app.modules.lobby.event.SignInSuccessEvent;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.storagedata.PushRefreshRecode;
import com.youku.crazytogether.app.modules.lobby.event.AchievementEvent;
import com.youku.crazytogether.app.modules.lobby.event.MissionEvent;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.sword.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "DiscoveryFragment";
    /**
     * Root of the inflated layout; the view stubs and the title bar are looked up from it.
     */
    private View mView;
    /**
     * Created only when the success stub is first inflated, so it stays null until the first
     * successful load.
     */
    private PullToRefreshListView mAttentListView;
    private Activity mCurrentActy;
    private DiscoveryAdapter mDiscoveryAdapter;
    /**
     * Roots of the two lazily inflated view stubs; null means that stub has not been inflated yet,
     * and each is inflated at most once.
     */
    private View mFaildedViews, mSuccessViews;
    /**
     * Message codes understood by WeakHandler: loaded list, failed load, sign-in info to store,
     * and start of the discovery request.
     */
    private static final int GET_DATA_SUCCESS = 1;
    private static final int GET_DATA_FAILED = 2;
    private static final int MSG_GET_SIGN_INFO_SUCCESS = 3;
    private static final int UPDATE_DISCOVERY_LIST = 4;
    /**
     * Created in onActivityCreated; the request listener posts every result through it, so network
     * callbacks reach the UI on the handler's thread.
     */
    private WeakHandler mWeakHandler;
    /**
     * Child 0 is shown while a reload is pending, child 1 holds the list and child 2 the failure
     * view.
     */
    private ViewFlipper mViewFilpper;
    private LayoutInflater mInflater;
    /**
     * Same list instance the adapter was built with; it is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged sees the new items.
     */
    private List<BaseRecoveryBean> mList;

    /**
     * Keeps the position in the arguments bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static DiscoveryFragment newInstance(int position) {
        DiscoveryFragment f = new DiscoveryFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    /**
     * Hides the whole root view while the fragment's menu is not visible, and shows it again when
     * it is.
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The activity is kept for the network check, login lookup, preferences and the adapter, all
     * of which use it after attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCurrentActy = activity;
    }

    /**
     * Registration here pairs with unregistering in onDestroy; EventBus then calls the
     * onEventMainThread methods below on the main thread.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWeakHandler = new WeakHandler(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is not attached here and the framework adds it
        // to the container.
        mView = inflater.inflate(R.layout.layout_fragment_discovery, null);
        mViewFilpper = (ViewFlipper) mView.findViewById(R.id.viewflipper_broadcase_wait);
        mInflater = inflater;
        initTitleBar();
        // Arms the one-time load that showData performs the first time the fragment becomes
        // visible after this view is created.
        isInit = true;
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Starts the first load when the page becomes visible to the user, but only once a view exists
     * to show it in.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getView() != null) {
                showData();
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        MyLog.d(TAG, "onViewStateRestored");
    }

    /**
     * Covers the case where the fragment was already marked visible before it resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            showData();
        }
    }

    private void initTitleBar() {
        ImageView homeLogo = (ImageView) mView.findViewById(R.id.home_logo);
        homeLogo.setVisibility(View.VISIBLE);
        TextView mActionTitle = (TextView) mView.findViewById(R.id.title);
        mActionTitle.setVisibility(View.VISIBLE);
        mActionTitle.setText(getResources().getString(R.string.home_tab_discovery));
    }

    /**
     * True from view creation until the first load starts; it keeps repeated visibility changes
     * and resumes from reloading.
     */
    private boolean isInit;



    /**
     * Only the first call after onCreateView starts a request; later calls do nothing until the
     * view is created again.
     */
    private void showData() {
        if (isInit) {
            isInit = false;
            updateAchSetData();
        }
    }

    private void initListView() {
        mAttentListView = (PullToRefreshListView) mSuccessViews.findViewById(R.id.dynamic_attentation_lv);
        mAttentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The label shows the last time the discovery list was refreshed, as stored under the
        // DISCOVERY key.
        mAttentListView.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.DISCOVERY));
        mAttentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                boolean isNetUseable = NetWorkUtil.isNetworkConnected(mCurrentActy);
                // Without a network the spinner is stopped after 1000 ms rather than at once, so
                // the pull gesture finishes before the header collapses.
                if (!isNetUseable) {
                    ErrorContants.showerror(mCurrentActy,"网络连接失败，请稍后重试");
                    mAttentListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mAttentListView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // The host must be a HomeActivityV3, because the cast fails for any other
                    // activity; it is asked to fetch sign-in info before the list is reloaded.
                    if (mCurrentActy != null) {
                        HomeActivityV3 homeActivity = ((HomeActivityV3) mCurrentActy);
                        homeActivity.requestSignInInfo();
                    }
                    updateAchSetData();
                }
            }

        });
        // Pauses image loading while the list is scrolled or flung, so rows do not decode images
        // during fast scrolling.
        mAttentListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mAttentListView.setPullToRefreshOverScrollEnabled(false);
        mList = new ArrayList<BaseRecoveryBean>();
        // The adapter receives mList itself, so showSuccessUI only has to change that list and
        // call notifyDataSetChanged.
        mDiscoveryAdapter = new DiscoveryAdapter(mCurrentActy, mList, mAttentListView.getRefreshableView());
        mAttentListView.setAdapter(mDiscoveryAdapter);
    }

    /**
     * Rebuilds mList in a fixed order: the ad section, the gift chart section, the task section,
     * then the registration item, which is always last. For example, no ads and three chart
     * entries, one with an empty gift name, give three items: a chart of two entries, a task item,
     * and a registration item.
     */
    private void showSuccessUI(DiscoveryBean bean) {
        // The list and its adapter exist only after this first inflation, so the code below may
        // assume mList and mAttentListView are set.
        if (mSuccessViews == null) {
            ViewStub listViewStub = (ViewStub) mView.findViewById(R.id.listview_viewStub);
            mSuccessViews = listViewStub.inflate();
            initListView();

        }
        mList.clear();
        List<PromotionAds> ads = bean.ads;
        if(ads != null && ads.size() > 0){
            PromotionAdBean promotionAdBean = new PromotionAdBean(ads);
            mList.add(promotionAdBean);
        }
        List<WeekGiftCharts> gStar = bean.gStar;
        if(gStar != null && gStar.size() > 0){
            // Entries with an empty gift name are removed from bean.gStar itself, and the chart
            // item is added only if some entries remain.
            Iterator<WeekGiftCharts> iterator = gStar.iterator();
            while (iterator.hasNext()){
                WeekGiftCharts weekGiftCharts = iterator.next();
                if(TextUtils.isEmpty(weekGiftCharts.getGiftName())){
                    iterator.remove();
                }
            }
            if(gStar.size() > 0){
                WeekGiftChartsBean weekGiftChartsBean = new WeekGiftChartsBean(gStar);
                mList.add(weekGiftChartsBean);
            }
        }

        // Server chapters are used only for a logged-in user who has some; otherwise a default
        // chapter from the local mission configuration takes their place.
        if (LoginDBInfo.getInstance(mCurrentActy).isLogin()){
            List<Chapter> secs = bean.secs;
            if(secs != null && secs.size() > 0){
                TaskAchBean taskAchBean = new TaskAchBean(secs);
                mList.add(taskAchBean);
            }else {
                makeDefaultChapter(bean);
            }
        }else {
            makeDefaultChapter(bean);
        }
        boolean checkedIn = bean.checkedIn;
        RegistrationBean registrationBean = new RegistrationBean(checkedIn);
        mList.add(registrationBean);

        // Ends a running pull, stores the new refresh time and shows it in the label before the
        // rows are redrawn.
        mAttentListView.onRefreshComplete();
        PushRefreshRecode.getInstance().updatePushTime(PushRefreshRecode.DISCOVERY);
        mAttentListView.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.DISCOVERY));
        mDiscoveryAdapter.notifyDataSetChanged();
        if (mViewFilpper.getDisplayedChild() != 1) {
            mViewFilpper.setDisplayedChild(1);
        }
    }

    /**
     * Builds a single chapter for the default id from MissionConfig, with no finished
     * achievements. If the configuration has no mission for that id, or the mission has no
     * achievements, nothing is added and the list has no task section.
     */
    private void makeDefaultChapter(DiscoveryBean bean) {
        int defaultSec = bean.defaultSec;
        MissionConfig.BeanMission beanMission = MissionConfig.getInstance().getMissionById(defaultSec);
        if(beanMission != null){
            TaskAchBean taskAchBean = new TaskAchBean();
            taskAchBean.defaultSec = defaultSec;
            List<MissionConfig.BeanAchievement> achs = beanMission.getAchs();
            if(achs != null && achs.size() > 0 ){
                Chapter chapter = new Chapter();
                chapter.finished = false;
                chapter.sid = defaultSec;
                chapter.fnum = 0;
                chapter.addAchievements(achs);
                taskAchBean.addChapter(chapter);
                mList.add(taskAchBean);
            }
        }
    }

    /**
     * Stops a running pull, inflates the failure view on first use, wires its retry button to this
     * fragment, and flips to child 2.
     */
    private void showFailedUI(int errorCode) {
        if (mAttentListView != null && mAttentListView.isRefreshing()) {
            mAttentListView.onRefreshComplete();
        }
        if (mFaildedViews == null) {
            ViewStub failedVs = (ViewStub) mView.findViewById(R.id.failed_viewStub);
            mFaildedViews = failedVs.inflate();
            // This call looks up its text view from mView, so it needs the failure stub to be
            // inflated first, as it is just above.
            showErrorUserDo();
            Button button = (Button) mFaildedViews.findViewById(R.id.btn_retry);
            button.setOnClickListener(this);
        }
        TextView errorDetail = (TextView) mFaildedViews.findViewById(R.id.lf_btn_networkstate_error_detail);
        // The detail line is hidden by default and shown only for the listed HTTP status codes; a
        // failure posted with arg1 left at 0, as onCompleted does, keeps it hidden, while 503
        // shows the code.
        if(errorDetail != null) {
            errorDetail.setVisibility(View.GONE);
            if(errorCode == 404 || errorCode == 401 || errorCode == 403 ||
                    errorCode == 500 || errorCode == 501 || errorCode == 502 || errorCode == 503) {
                errorDetail.setVisibility(View.VISIBLE);
                errorDetail.setText("错误" + errorCode);
            }
        }
        if (mViewFilpper.getDisplayedChild() != 2) {
            mViewFilpper.setDisplayedChild(2);
        }
    }

    public void scrollToTop() {
        if (mAttentListView != null) {
            // Scrolls up by the largest possible distance over 300 ms, then, after those 300 ms,
            // jumps to row 0 in case the smooth scroll stopped short of the top.
            mAttentListView.getRefreshableView().smoothScrollBy(-Integer.MAX_VALUE, 300);
            mWeakHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mAttentListView.getRefreshableView().setSelection(0);
                }
            }, 300);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Flips back to the waiting child before restarting the full two-request load.
                if (mViewFilpper.getDisplayedChild() != 0) {
                    mViewFilpper.setDisplayedChild(0);
                }
                updateAchSetData();
                break;
            default:
                break;
        }
    }

    /**
     * Static, and holding the fragment only weakly, so queued messages do not keep a destroyed
     * fragment in memory; a message that arrives after the fragment is collected is dropped.
     */
    private static class WeakHandler extends Handler {
        WeakReference<DiscoveryFragment> weakReference;

        public WeakHandler(DiscoveryFragment fragment) {
            weakReference = new WeakReference<DiscoveryFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiscoveryFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case GET_DATA_SUCCESS:
                        DiscoveryBean discoveryBean = (DiscoveryBean) msg.obj;
                        fragment.showSuccessUI(discoveryBean);
                        break;
                    case GET_DATA_FAILED:
                        fragment.showFailedUI(msg.arg1);
                        break;
                    case MSG_GET_SIGN_INFO_SUCCESS:
                        fragment.updateSingInData(msg);
                        break;
                    case UPDATE_DISCOVERY_LIST:
                        fragment.updateDiscoveryData();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Expects an object with a response whose code is SUCCESS. If data.checked is true it stores
     * an empty string under sign_in_info_data in the sign_in_info preferences; otherwise it stores
     * the text of the infos array there. Malformed JSON is printed and ignored.
     */
    private void updateSingInData(Message msg) {
        String jsonString = (String) msg.obj;
        if (StringUtils.isNotEmpty(jsonString)) {
            try {
                JSONObject responseJsonObject = new JSONObject(jsonString).optJSONObject("response");
                if (responseJsonObject != null && responseJsonObject.optString("code").equals("SUCCESS")) {
                    JSONObject dataJsonObject = responseJsonObject.optJSONObject("data");
                    if (dataJsonObject.optBoolean("checked")) {
                        SharedPreferences sharedPreferences = mCurrentActy.getSharedPreferences("sign_in_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("sign_in_info_data", "");
                        editor.apply();
                    } else {
                        JSONArray checkInfoArray = dataJsonObject.optJSONArray("infos");
                        SharedPreferences sharedPreferences = mCurrentActy.getSharedPreferences("sign_in_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("sign_in_info_data", checkInfoArray.toString());
                        editor.apply();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Issued only after the mission configuration request has finished, so the default chapter and
     * chapter events can look up missions in MissionConfig.
     */
    private void updateDiscoveryData() {
        LFHttpClient.getInstance().getAsync(getActivity(), RestAPI.getInstance().LF_DISCOVERY_GET, null, mRequestListener);
    }

    private void updateAchSetData() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // Sends the sign saved from the last configuration, so the server can answer that nothing
        // changed.
        builder.add("sign", MissionConfig.getInstance().getSavedSign());
        LFHttpClient.getInstance().getAsync(getActivity(),RestAPI.getInstance().LF_MISSION_CONFIG,builder.build(),mRequestListener);
    }

    /**
     * Routes each answer by the URL it was sent to; both the configuration request and the
     * discovery request share this one listener.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            MyLog.d(TAG,response.responseMessage);
            Message message = mWeakHandler.obtainMessage();
            // On success the response data is turned into a DiscoveryBean for showSuccessUI; any
            // other result posts a failure with arg1 left at 0.
            if (response.url.equals(RestAPI.getInstance().LF_DISCOVERY_GET)) {
                if (response.isSuccess()) {
                    message.what = GET_DATA_SUCCESS;
                    DiscoveryBean discoveryBean = FastJsonTools.deserialize(response.responseData, DiscoveryBean.class);
                    message.obj = discoveryBean;
                }else {
                    message.what = GET_DATA_FAILED;
                }
                mWeakHandler.sendMessage(message);
            } else if (response.url.equals(RestAPI.getInstance().LF_MISSION_CHECK_SIGN_IN_INFO)) {
                message.what = MSG_GET_SIGN_INFO_SUCCESS;
                // The raw response body is passed on, and updateSingInData parses it on the
                // handler's thread.
                message.obj = response.responseBody;
                mWeakHandler.sendMessage(message);
            }else if (response.url.equals(RestAPI.getInstance().LF_MISSION_CONFIG)){
                // A successful answer stores the new configuration; a C304 answer and any other
                // answer both keep the current one. In every case the discovery list is requested
                // next.
                if(response.isSuccess()){
                    MissionConfig.getInstance().updateMissionConfigSuccess(response);
                }else if(response.isEaqual("C304")){
                    //未更新
                    MissionConfig.getInstance().notUpdateMissionConfigSuccess();
                }else {
                    MissionConfig.getInstance().notUpdateMissionConfigSuccess();
                }
                mWeakHandler.sendEmptyMessage(UPDATE_DISCOVERY_LIST);
                mWeakHandler.sendMessage(message);
            }
        }
        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            MyLog.d(TAG,error.responseMessage);
            // Only the discovery request shows the failure view, and the error code travels in
            // arg1 for the detail line.
            if (error.url.equals(RestAPI.getInstance().LF_DISCOVERY_GET)) {
                Message message = mWeakHandler.obtainMessage();
                message.what = GET_DATA_FAILED;
                message.arg1 = error.code;
                mWeakHandler.sendMessage(message);
            }else if (error.url.equals(RestAPI.getInstance().LF_MISSION_CONFIG)) {
                //更新失败直接加载列表
                MissionConfig.getInstance().notUpdateMissionConfigSuccess();
                Message message = mWeakHandler.obtainMessage();
                message.what = UPDATE_DISCOVERY_LIST;
                mWeakHandler.sendMessage(message);
            }

        }
    };

    /**
     * The adapter is null until the list has been inflated, so the event is ignored before the
     * first successful load.
     */
    public void onEventMainThread(SignInDataUpdateEvent event) {
        if (event.isChecked()) {
            if (mDiscoveryAdapter != null) {
                mDiscoveryAdapter.closeSignInDialog();
            }
        }else {
            if (mDiscoveryAdapter != null) {
                mDiscoveryAdapter.updateSignInDialog();
            }
        }
    }

    /**
     * A login or logout changes which chapters apply, so the screen returns to the waiting child
     * and repeats the whole load.
     */
    public void onEventMainThread(LoginEvent.Login_Change_Event login_change_event) {
        if (mViewFilpper.getDisplayedChild() != 0) {
            mViewFilpper.setDisplayedChild(0);
        }
        updateAchSetData();
    }

    public void onEventMainThread(LoginEvent.Logout_Change_Event logout_change_event) {
        if (mViewFilpper.getDisplayedChild() != 0) {
            mViewFilpper.setDisplayedChild(0);
        }
        updateAchSetData();
    }

    /**
     * Adds the announced mission as a new, unfinished chapter to the task item and to its view.
     * The method returns after the first chapter it adds; if the mission is unknown or has no
     * achievements, nothing changes.
     */
    public void onEventMainThread(MissionEvent misEnt) {
        MyLog.d(TAG, "篇章事件:篇章ID" + misEnt.getMissionId());
        int chapterId = misEnt.getMissionId();
        // mList and the adapter are created together, so a non-null mList also means the adapter
        // exists.
        if (mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            BaseRecoveryBean reBean = mList.get(i);
            if(reBean instanceof TaskAchBean){
                TaskAchBean taskAchBean = (TaskAchBean) reBean;
                MissionConfig.BeanMission beanMission = MissionConfig.getInstance().getMissionById(chapterId);
                if (beanMission != null){
                    List<MissionConfig.BeanAchievement> beanAchievements = beanMission.getAchs();
                    if(beanAchievements != null && beanAchievements.size() > 0){
                        Chapter chapter = new Chapter();
                        chapter.finished = false;
                        chapter.sid = chapterId;
                        chapter.fnum = 0;
                        chapter.name = beanMission.getN();
                        chapter.addAchievements(beanAchievements);
                        taskAchBean.addChapter(chapter);
                        mDiscoveryAdapter.addChapterViewById(chapter,taskAchBean.waitReceivedNum);
                        return;
                    }
                }
            }

        }
    }

    /**
     * Applies an achievement status change to the task item: its chapter's view is updated, status
     * 2 refreshes the waiting section, and status 3 also removes the achievement from waiting and
     * checks whether its chapter is finished. Only the first task item is handled, because of the
     * break at the end.
     */
    public void onEventMainThread(AchievementEvent achEnt) {
        MyLog.d(TAG, "成就事件:成就ID" + achEnt.getAchievementId() + "成就状态" + achEnt.getStatus());
        int achievementId = achEnt.getAchievementId();
        int achStatus = achEnt.getStatus();
        if (mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            BaseRecoveryBean reBean = mList.get(i);
            if(reBean instanceof TaskAchBean){
                TaskAchBean taskAchBean = (TaskAchBean) reBean;
                //进度设置，找到设置进度的成就所属的篇章
                int chapterId = taskAchBean.updateAchInChapter(achievementId,achStatus);
                mDiscoveryAdapter.updateAchViewStatus(chapterId, achievementId, achStatus);
                if(achStatus == 2){
                    mDiscoveryAdapter.updateWaitGetAchLayout(taskAchBean.waitReceivedNum, taskAchBean.alreadyCompletedWaitAchs);
                }else if(achStatus == 3){
                    boolean isComplete = taskAchBean.checkChapterStatus(chapterId);
                    achGetSuccess(achievementId);
                    if(isComplete){
                        // A finished chapter is removed from view only while other chapters remain
                        // and the chapter is still in the list; once all chapters are finished,
                        // the adapter shows its completed state instead.
                        if(!taskAchBean.allChapterIsFinished()){
                            List<Chapter> chapters = taskAchBean.chapters;
                            for(int j = 0;j < chapters.size();j++){
                                Chapter chapter = chapters.get(j);
                                if(chapter.getSid() == chapterId){
                                    //更新篇章列表
                                    mDiscoveryAdapter.dimissChapterViewById(chapterId,taskAchBean.waitReceivedNum);
                                    return;
                                }
                            }
                        }else {
                            mDiscoveryAdapter.allChaptersCompleted();

                        }
                    }
                }
                break;
            }

        }
    }

    /**
     * Removes the achievement from the task item's waiting set and redraws the waiting section
     * only when something was actually removed.
     */
    private void achGetSuccess(int achmentId) {
        int achId = achmentId;
        for (int i = 0; i < mList.size(); i++) {
            BaseRecoveryBean reBean = mList.get(i);
            if(reBean instanceof TaskAchBean){
                TaskAchBean taskAchBean = (TaskAchBean) reBean;
                boolean isSuccess = taskAchBean.reduceWaitReceivedAch(achId);
                if(isSuccess){
                    mDiscoveryAdapter.updateWaitGetAchLayout(taskAchBean.waitReceivedNum,taskAchBean.alreadyCompletedWaitAchs);
                }
                break;
            }

        }
    }

    /**
     * Marks the registration item as checked in, so that a later rebind shows the right state, and
     * lets the adapter update its view.
     */
    public void onEventMainThread(SignInSuccessEvent signInSuccessEvent) {
        if (mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            BaseRecoveryBean reBean = mList.get(i);
            if(reBean instanceof RegistrationBean){
                RegistrationBean registrationBean = (RegistrationBean) reBean;
                registrationBean.checkedIn = true;
                mDiscoveryAdapter.registrationSuccess();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending results and delayed runnables, so that no handler message touches the
        // views after destruction.
        mWeakHandler.removeCallbacksAndMessages(null);
        mInflater = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Html.fromHtml turns the link into a URLSpan. Each URLSpan is replaced by a MyURLSpan over
     * the same range, so a tap runs this fragment's click code instead of opening the link target
     * as a URL.
     */
    private void showErrorUserDo() {
        TextView layact_rpt_help = (TextView) mView.findViewById(R.id.lf_tv_networkstate_userdo);
        layact_rpt_help.setText(Html.fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" " +
                "style=\"color:#0badb1; text-decoration:none;\">123456789</a> 询问"));

        // LinkMovementMethod is what makes the spans in the text view respond to taps.
        layact_rpt_help.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = layact_rpt_help.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) layact_rpt_help.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(
                    text);
            // Removes the original URLSpans from the copy so that only the MyURLSpans put back
            // below are left.
            style.clearSpans();//should clear old spans

            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            layact_rpt_help.setText(style);
        }
    }


    // Copies the support group number to the clipboard when the "qq" link is tapped
    private class MyURLSpan extends ClickableSpan {

        /**
         * The link target taken from the HTML, such as "qq"; it decides what a tap does.
         */
        String mUrl;

        public MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            // A link with any other target does nothing when tapped.
            if (mUrl.equals("qq")) {

                clipboardManager.setText("123456789");
                Toast.makeText(getActivity(), "已复制到剪贴板中", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
