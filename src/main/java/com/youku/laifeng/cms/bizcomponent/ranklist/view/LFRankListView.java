/*
 * Shows a card that rotates through day, week and month anchor rankings, one top-three row of
 * avatars at a time, and opens a full ranking page when tapped. refreshReport stops any running
 * cycle, seeds default data and starts an asynchronous MTOP request for the current area. It then
 * posts refreshRunnable, which calls showNextRank and reposts itself every 4000 ms. Each
 * showNextRank step sets currentType, fades in a new title, copies up to three entries into
 * topThree for RankAdapter and rewrites the tracking params. currentType also picks the query type
 * in the URLs that getJumpUrl and openRankPage build.
 */
package com.youku.laifeng.cms.bizcomponent.ranklist.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.cms.utils.TrackerUtils;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.mtop.MtopAPI;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.LocalCityPanel;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.ranklist.contract.LFRankListContract;
import com.youku.laifeng.cms.bizcomponent.ranklist.model.LFRankModel;
import com.youku.laifeng.cms.views.RankGridView;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class LFRankListView extends AbsView<LFRankListContract.Presenter> implements LFRankListContract.View<LFRankListContract.Presenter>{

    /**
     * Index of the period that showNextRank will show next: 0 is day, 1 is week, 2 is month.
     * Values above 2 wrap back to 0.
     */
    private int currentIndex = 0;
    /**
     * Period now on screen, one of "day", "week" or "month". It feeds getPeriodKey, getJumpUrl and
     * openRankPage.
     */
    private String currentType = "day";
    /**
     * Map handed in by setReportArgs. updateUtParams writes spm, scm, spmD and scmD straight into
     * this same map object.
     */
    private Map<String, String> mUtParams;
    private RelativeLayout containerLayout;

    private TextView titleTv,subTitleTv;
    private View clickView;
    private RankGridView rankGridView;
    private RankAdapter rankAdapter;
    /**
     * Filled by requestRankList. initData resets them to empty lists, so bindRankList gets a
     * non-null list once refreshReport has run.
     */
    private List<LFRankModel> dayList,weekList,monthList;
    /**
     * Slots that RankAdapter draws, one avatar per entry. Null until initData or bindRankList
     * fills it from LFRankModel.getDefList().
     */
    private LFRankModel[] topThree;
    /**
     * Cached by getJumpUrl while it is empty. reset does not clear it.
     */
    private String mGroupId;
    /**
     * Instantiates a new rank list view.
     *
     * @param view the root view. DO NOT use null view here.
     */
    public LFRankListView(View view) {
        super(view);
        containerLayout = (RelativeLayout) view.findViewById(R.id.containerLayout);
        titleTv = (TextView) view.findViewById(R.id.titleTv);
        subTitleTv = (TextView) view.findViewById(R.id.subTitleTv);
        rankGridView = (RankGridView) view.findViewById(R.id.rankingGv);
        rankAdapter = new RankAdapter();
        rankGridView.setAdapter(rankAdapter);
        clickView = view.findViewById(R.id.clickView);
        // Forwards taps to containerLayout, so both views end in openRankPage.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerLayout.performClick();
            }
        });

        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRankPage();
            }
        });

    }

    @Override
    public void refreshReport() {
        // Removing the pending runnable first keeps repeated refreshes from running several cycles
        // at once.
        reset();
        initData();
        requestRankList();
        // The request is asynchronous, so the first step 500 ms later may bind the still-empty
        // lists. The defaults then stay on screen until data arrives.
        getRenderView().postDelayed(refreshRunnable, 500);
    }

    @Override
    public void setReportArgs(Map<String, String> utParams) {
        mUtParams = utParams;
        // Fills the tracking fields at once for the current period, which is "day" right after
        // reset.
        updateUtParams();
    }

    private void requestRankList(){
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The area code is read when the request is sent. getJumpUrl may still hold an older
        // cached value.
        paramsMap.put("groupId", LocalCityPanel.CHECKED_AREA_CODE);
        paramsMap.put("limit", "5");
        LFMtopHttpHelper.getInstance().doRequest(MtopAPI.RANK_LIST, paramsMap, true, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    if(jsonObject == null){
                        return;
                    }
                    // optString gives an empty string for a missing key. A period is therefore
                    // replaced only when the response carries non-empty data for it, and otherwise
                    // keeps its earlier list.
                    String dayListStr = jsonObject.optString("day");
                    if(!TextUtils.isEmpty(dayListStr)){
                        dayList = FastJsonTools.deserializeList(dayListStr, LFRankModel.class);
                    }
                    String weekListStr = jsonObject.optString("week");
                    if(!TextUtils.isEmpty(weekListStr)){
                        weekList = FastJsonTools.deserializeList(weekListStr, LFRankModel.class);
                    }
                    String monthListStr = jsonObject.optString("month");
                    if(!TextUtils.isEmpty(monthListStr)){
                        monthList = FastJsonTools.deserializeList(monthListStr, LFRankModel.class);
                    }
                }
            }

            // A failed request leaves all three lists as they were.
            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {

            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {

            }
        });
    }

    private void initData(){
        topThree = LFRankModel.getDefList();
        weekList = new ArrayList<LFRankModel>();
        monthList = new ArrayList<LFRankModel>();
        dayList = new ArrayList<LFRankModel>();
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            showNextRank();
            // Rescheduling itself keeps the rotation going until reset removes it. After a
            // refresh, day shows at 500 ms, week at 4500 ms, month at 8500 ms and day again at
            // 12500 ms.
            getRenderView().postDelayed(refreshRunnable, 4000);
        }
    };

    public void reset() {
        getRenderView().removeCallbacks(refreshRunnable);
        currentIndex = 0;
        currentType = "day";
    }

    public String getPeriodKey() {
        String key = "daily";
        // Follows currentType, the period on screen, not currentIndex, which points at the next.
        switch (currentType) {
            case "day":
                key = "daily";
                break;
            case "week":
                key = "weekly";
                break;
            case "month":
                key = "monthly";
                break;
        }
        return key;
    }

    private void showNextRank() {
        // Wraps after month. From index 3 this step shows day again, and the increment below makes
        // the index 1.
        if (currentIndex > 2) {
            currentIndex = 0;
        }

        if (currentIndex == 0) {
            currentType = "day";
            String toastText = "主播日榜";
            updateTitle(toastText);
            bindRankList(dayList);
        }

        if (currentIndex == 1) {
            currentType = "week";
            String toastText = "主播周榜";
            updateTitle(toastText);
            bindRankList(weekList);
        }

        if (currentIndex == 2) {
            currentType = "month";
            String toastText = "主播月榜";
            updateTitle(toastText);
            bindRankList(monthList);
        }

        // Runs after currentType changes, so the tracking keys match the period just shown.
        updateUtParams();

        // Incremented after display, so currentIndex always points one period ahead of
        // currentType.
        currentIndex++;
    }

    private void updateUtParams() {
        try {
            if (mUtParams != null) {
                String periodKey = getPeriodKey();
                String spmDSuffix = ".ranking." + periodKey;
                String jumpUrl = getJumpUrl();
                // Example: with spmAB "a.b" on the week step, spm becomes "a.b.ranking.weekly" and
                // spmD becomes "weekly". scm is scmAB, a dot, scmC, a dot, then the jump URL.
                String scmDSuffix = "." + mUtParams.get("scmC") + "." + jumpUrl;
                String sPm = mUtParams.get("spmAB") + spmDSuffix;
                String sCm = mUtParams.get("scmAB") + scmDSuffix;
                mUtParams.put("spm", sPm);
                mUtParams.put("scm", sCm);
                mUtParams.put("spmD", periodKey);
                mUtParams.put("scmD", jumpUrl);
            }
        } catch (Exception e) {
            // An exception here is only printed. The map may be left with some keys updated and
            // others not.
            e.printStackTrace();
        }
    }

    private void updateTitle(final String title) {
        // 渐隐效果
        ViewFadeAnimation titleFadeAnim = new ViewFadeAnimation(titleTv);
        ViewFadeAnimation subTitleFadeAnim = new ViewFadeAnimation(subTitleTv);

        titleTv.startAnimation(titleFadeAnim);
        subTitleTv.startAnimation(subTitleFadeAnim);
        // Both views start their animation, but only the title text changes, 500 ms later.
        titleTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleTv.setText(title);
            }
        }, 500);
    }

    private void bindRankList(List<LFRankModel> rankModels) {
        // A non-empty list replaces all slots. With one or two entries the rest show the
        // defaults. An empty list keeps earlier values. Entries past the third
        // are ignored. rankModels must be non-null, which initData ensures.
        if(!rankModels.isEmpty()){
            topThree = LFRankModel.getDefList();
            if(rankModels.size()==1){
                topThree[0] = rankModels.get(0);
            }else if(rankModels.size()==2){
                topThree[0] = rankModels.get(0);
                topThree[1] = rankModels.get(1);
            }else{
                topThree[0] = rankModels.get(0);
                topThree[1] = rankModels.get(1);
                topThree[2] = rankModels.get(2);
            }
        }
        // The grid animates on every step, even when an empty list kept the old slots.
        ViewFadeAnimation viewFadeAnim = new ViewFadeAnimation(rankGridView);
        rankGridView.startAnimation(viewFadeAnim);
        rankGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed notify makes the adapter re-read topThree 500 ms after the animation
                // starts.
                rankAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    private String getJumpUrl() {
        // The group id is read once and then reused. openRankPage instead reads
        // LocalCityPanel.CHECKED_AREA_CODE on every click.
        if(TextUtils.isEmpty(mGroupId)){
            mGroupId = LocalCityPanel.CHECKED_AREA_CODE;
        }
        String type = currentType;
        String baseUrl = "http://m.showroom.example/weex/cityrank";
        // Example: with mGroupId "g1" and currentType "month", the URL ends in
        // "?groupId=g1&type=month".
        String url = baseUrl + "?groupId=" + mGroupId +"&type=" + type;
        return url;
    }

    private void openRankPage(){
        // With no connection the user gets a toast and no tracking or navigation happens.
        boolean isNetWorkConnected = NetWorkUtil.isNetworkConnected(getRenderView().getContext());
        if (!isNetWorkConnected) {
            ToastUtil.showToast(getRenderView().getContext(), "网络连接失败，请稍后重试");
            return;
        }
        // Sends the tracking map as updateUtParams last left it, which is the period now on
        // screen.
        TrackerUtils.setTrackerTagParam(getRenderView(), mUtParams, "only_click_tracker");
        String groupId = LocalCityPanel.CHECKED_AREA_CODE;
        String type = currentType;
        String baseUrl = "http://m.showroom.example/weex/cityrank";
        String h5Url = baseUrl + "?groupId=" + groupId +"&type=" + type;
        // Both lookups are keyed by the base URL without its query. The area and type are appended
        // afterwards.
        String weexUrl = WeexBundleManager.getInstance().getWeexUrl(baseUrl);
        String weexTitle = WeexBundleManager.getInstance().getWeexTitle(baseUrl);
        Map<String, String> params = new HashMap<>();
        // With no weex URL, the H5 URL opens through the webview protocol. Otherwise the weex URL
        // gets the same groupId and type query, and the H5 URL goes along under the key "h5".
        if(TextUtils.isEmpty(weexUrl)){
            params.put("url", h5Url);
            params.put("isHideTitle", String.valueOf(true));
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getRenderView().getContext(), "lf://webview", params));
        }else{
            params.put("url", weexUrl + "?groupId=" + groupId + "&type=" + type);
            params.put("h5", h5Url);
            params.put("title", weexTitle);
            params.put("isHideTitle", String.valueOf(true));
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getRenderView().getContext(), "lf://weex", params));
        }
    }

    public class RankAdapter extends BaseAdapter {
        private RankAdapter() {}

        @Override
        public int getCount() {
            // Zero rows before initData or bindRankList has set topThree.
            return topThree == null ? 0:topThree.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh 30 dp view is built on each call, so every notify
            // reloads all avatars.
            ImageView imageView = new ImageView(getRenderView().getContext());
            imageView.setBackgroundResource(getHeaderIcon(position));
            imageView.setPadding(UIUtil.dip2px(1),UIUtil.dip2px(1),UIUtil.dip2px(1),UIUtil.dip2px(1));
            ViewGroup.LayoutParams lparams = new AbsListView.LayoutParams(UIUtil.dip2px(30), UIUtil.dip2px(30));
            imageView.setLayoutParams(lparams);
            // A null slot shows only the rank header background, with no avatar loaded.
            if(topThree[position] != null){
                ImageLoader.getInstance().displayImage(topThree[position].faceUrl,imageView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
            }
            return imageView;
        }

        private int getHeaderIcon(int position) {
            switch (position) {
                case 0:
                    return R.drawable.lf_localarea_header1;
                case 1:
                    return R.drawable.lf_localarea_header2;
                case 2:
                    return R.drawable.lf_localarea_header3;
                default:
                    // Resource id 0 clears the background for any position past the third.
                    return 0;
            }
        }
    }
}
