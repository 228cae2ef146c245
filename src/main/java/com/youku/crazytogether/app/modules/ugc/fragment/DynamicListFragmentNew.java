/*
 * Shows an anchor's dynamic feed as a paged list inside a MultiStateView. It also keeps the
 * in-memory list in step with like, comment, sponsor, delete and publish events that arrive at the
 * onEventMainThread handlers. requestDynamicList sends a GET with a cursor and page number, and
 * the shared responseCallback also receives the comment and like POSTs. Event handlers find
 * entries in dynamicList by unique key, change them in place, then tell the adapter to redraw.
 * onCreate must run before initViews, because initViews reads roomInfo and dynamicList, and
 * setLoadingView only reaches the adapter if called before initViews.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.DynamicEvents;
import com.youku.crazytogether.app.events.mood;
import com.youku.crazytogether.app.modules.livehouse.model.RoomInfo;
import com.youku.crazytogether.app.modules.ugc.adapter.RoomDynamicAdapterNew;
import com.youku.crazytogether.app.modules.ugc.logic.DynamicCallback;
import com.youku.crazytogether.app.modules.ugc.model.BaseFansWallInfo;
import com.youku.crazytogether.app.modules.ugc.model.CommentInfo;
import com.youku.crazytogether.app.modules.ugc.model.DynamicDetailCommentEventObj;
import com.youku.crazytogether.app.modules.ugc.model.FansWallGraphicObject;
import com.youku.crazytogether.app.modules.ugc.model.MoodInfo;
import com.youku.crazytogether.app.modules.ugc.utils.AnchorInfoRequest;
import com.youku.crazytogether.app.modules.ugc.utils.GridScrollHelper;
import com.youku.crazytogether.app.modules.ugc.utils.RoleManager;
import com.youku.crazytogether.app.modules.ugc.utils.SponsorUtils;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.widgets.ExpandListView;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.sword.utils.ViewHelper;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicListFragmentNew extends BaseDynamicFragment {

    /**
     * onCreate reads "roomInfo" back from these arguments; this class never reads the int stored
     * under "loadingViewHeight".
     */
    public static DynamicListFragmentNew newInstance(RoomInfo roomInfo, int hasEntranceLoadingView) {
        DynamicListFragmentNew dynamicListFragment = new DynamicListFragmentNew();
        Bundle args = new Bundle();
        args.putParcelable("roomInfo", roomInfo);
        args.putInt("loadingViewHeight", hasEntranceLoadingView);
        dynamicListFragment.setArguments(args);
        return dynamicListFragment;
    }

    ExpandListView listView;

    @Bind(R.id.dynamic_list_multiStateView)
    MultiStateView mDynamicListMultiStateView;
    @Bind(R.id.buttonLoadEmpty)
    Button buttonLoadEmpty;
    /**
     * 如果刚进入页面，要求心情数据为空时加载的空页面要求显示不同内容
     */
    @Bind(R.id.textLoadEmpty)
    TextView mtextLoadEmpty;


    /**
     * Set by the LikeEvent handler immediately before requestCommentAction builds its POST from
     * it.
     */
    private DynamicEvents.LikeEvent pendingCommentEvent;

    private RoomDynamicAdapterNew adapter;
    /**
     * Passed to the adapter in initViews; entries are inserted, removed or changed here, and the
     * adapter is then notified.
     */
    List<BaseFansWallInfo> dynamicList;
    boolean hasPendingReply;
    DynamicDetailCommentEventObj commentEventObj;
    /**
     * pageNo and cursor start at 1 and "-1", and refreshList resets them to those values;
     * onLoadError steps pageNo back when a later page fails.
     */
    int pageNo;
    RoomInfo roomInfo;
    String cursor;
    boolean isRefreshing;
    boolean hasMoreData;
    String replyContent;

    private View footerView;
    ProgressBar footerProgressBar;
    TextView footerText;

    private TextView networkStateTextView;
    private TextView errorDetailTextView;

    /**
     * Set true when a list request is sent and cleared in onLoadError; while it is true, the
     * PublicMoodEvent handler drops the event.
     */
    boolean isLoadingDynamic;

    /**
     * Maps unique keys to entries so isDuplicate can spot repeats; refreshList clears it together
     * with dynamicList.
     */
    public Map<String, BaseFansWallInfo> fansWallInfos;
    /**
     * Handed to the adapter at construction, so it stays null unless setLoadingView runs before
     * initViews.
     */
    private FrameLayout loadingContainer = null;

    DynamicCallback uiLogic;
    /**
     * One callback instance serves the list GET, the comment POST and the like POST.
     */
    private LFHttpClient.ResponseCallback<String> responseCallback = new DynamicResponseCallback(this);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement DynamicCallback; otherwise attaching fails with a
            // ClassCastException naming this fragment's class.
            uiLogic = (DynamicCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getClass().getSimpleName() + "must implement IDynamicActivityUILogic");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created here, before onCreateView, so initViews can pass dynamicList to
        // the adapter; the arguments must contain roomInfo, as newInstance provides.
        dynamicList = new ArrayList<>();
        roomInfo = getArguments().getParcelable("roomInfo");
        fansWallInfos = new HashMap<>();
        EventBus.getDefault().a(this);
        pageNo = 1;
        cursor = "-1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_dynamic_f_list_new, container, false);
        // This fills the three @Bind fields; they are null before this call and again after unbind
        // in onDestroyView.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must follow binding, because it writes to mtextLoadEmpty and buttonLoadEmpty.
        initViews(view);
    }


    public void setLoadingView(FrameLayout loadingType) {
        this.loadingContainer = loadingType;
    }

    private void initViews(View root) {
        //设置空动态的显示的字符
        if (roomInfo.anchor.id == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())){
            // This applies when the logged-in user's id, parsed from a string, equals the anchor
            // id; a non-numeric id makes parseInt throw NumberFormatException.
            mtextLoadEmpty.setText("空空如也，去发个照片动态吧~");
        }
        listView = (ExpandListView) ButterKnife.findById(root, R.id.id_stickynavlayout_innerscrollview);

        // 列表底部footview
        footerView = ViewHelper.inflate(activity, R.layout.found_listview_footer);
        // The footer needs AbsListView layout params because it becomes a list child; its height
        // is 52dp converted to pixels.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(52.0F));
        footerView.setLayoutParams(params);
        footerProgressBar = (ProgressBar) ButterKnife.findById(footerView,
                R.id.found_listview_footer_progressBar);
        footerText = (TextView) ButterKnife.findById(footerView, R.id.found_listview_footer_text);
        footerText.setOnClickListener(new FooterRetryListener(this));
        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        listView.addFooterView(footerView);

        adapter = new RoomDynamicAdapterNew(activity, listView, dynamicList, roomInfo.anchor.faceUrl,
                String.valueOf(roomInfo.anchor.id), String.valueOf(roomInfo.anchor.nickName), "", loadingContainer);

        listView.setAdapter(adapter);
        listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));

        networkStateTextView = (TextView) ButterKnife.findById(root, R.id.lf_tv_networkstate_userdo);
        errorDetailTextView = (TextView) ButterKnife.findById(root, R.id.lf_btn_networkstate_error_detail);
        Button retryButton = (Button) ButterKnife.findById(root, R.id.btn_retry);
        retryButton.setOnClickListener(new RetryClickListener(this));
        buttonLoadEmpty.setOnClickListener(new EmptyClickListener(this));
        ViewUtils.setupButtons(new View[]{retryButton, buttonLoadEmpty});
        listView.setClipChildren(true);
        // Total bottom padding is 200dp, converted as 150dp and 50dp separately, so each part is
        // rounded on its own.
        listView.setPadding(0 ,0, 0, ViewUtils.dip2px(150)+ ViewUtils.dip2px(50));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().d(this);
        // Unbinding nulls the three bound fields through the binder's unbind method.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefreshRequested() {
        refreshList();
    }

    private GridScrollHelper scrollHelper;

    @Override
    public void onFragmentVisible() {
        // listView is null until initViews runs. The scroll helper is created once, lazily, and
        // started on every visibility change.
        if (listView != null) {
            if (scrollHelper == null) {
                scrollHelper = new GridScrollHelper(listView);
            }
            scrollHelper.start();
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (listView != null) {
            listView.setSelection(0);
        }
    }


    public void refreshList() {
        // When offline, this toasts and returns without touching the list or the paging state.
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            AppNotifier.showToast(activity, "");
            return;
        }

        footerProgressBar.setVisibility(View.VISIBLE);
        footerText.setText(getResources().getString(R.string.found_footer_progress));
        footerText.setTextColor(getResources().getColor(R.color.black));

        // The old data is cleared first. refreshAdapter then sees an empty adapter and sets state
        // 2, which the next step overrides with state 3 before page 1 is requested.
        dynamicList.clear();
        fansWallInfos.clear();
        refreshAdapter();

        pageNo = 1;
        cursor = "-1";

        mDynamicListMultiStateView.setViewState(3);
        requestDynamicList(cursor, pageNo);
    }

    /**
     * Only ever switches to state 2 when the adapter is empty; for a non-empty adapter the current
     * view state is left alone.
     */
    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
        if (adapter.isEmpty()) {
            mDynamicListMultiStateView.setViewState(2);
        }
    }

    final void requestDynamicList(String tag, int pageNoId) {
        // The flag is raised before the request goes out, so a PublicMoodEvent arriving during the
        // load is ignored. tag is the cursor.
        isLoadingDynamic = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("", Long.valueOf(roomInfo.anchor.id))
                .put("", tag).put("pageNo", pageNoId);
        LFHttpClient.getInstance().get(activity, ApiUrls.getInstance().dynamicListUrl, builder.build(), responseCallback);
    }

    public void sendComment(String content) {
        // Precondition: commentEventObj must have been stored by a DynamicDetailCommentEventObj
        // event with commentType 3; otherwise it is null here. replyContent keeps the text while
        // the POST is in flight.
        WaitingProgressDialog.show(activity, "", true, true);
        replyContent = content;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("", Long.valueOf(roomInfo.anchor.id))
                .put("", commentEventObj.bid)
                .put("type", commentEventObj.type)
                .put("content", content);
        // toUser is only sent when the event named a target user, which marks the comment as a
        // reply.
        if (!TextUtils.isEmpty(commentEventObj.toUserId)) {
            builder.put("toUser", commentEventObj.toUserId);
        }

        LFHttpClient.getInstance().post(activity, ApiUrls.getInstance().sendCommentUrl, builder.build(), responseCallback);
    }

    private void requestCommentAction() {
        // Any exception, such as a null pendingCommentEvent, is printed and swallowed. The like
        // count the caller already incremented stays as it is.
        try {
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.put("", Long.valueOf(roomInfo.anchor.id))
                    .put("", pendingCommentEvent.bid)
                    .put("type", pendingCommentEvent.type);
            LFHttpClient.getInstance().post(activity, ApiUrls.getInstance().likeUrl, builder.build(),
                    responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has a side effect: the first call for a key records it and returns false, and every later
     * call with that key returns true.
     */
    private boolean isDuplicate(BaseFansWallInfo mood) {
        String uniqueKey = mood.getUniqueKey();
        if (fansWallInfos.containsKey(uniqueKey)) {
            return true;
        }
        fansWallInfos.put(uniqueKey, mood);
        return false;
    }

    private void addComment(CommentInfo comment, String uniqueKey) {
        // Only the first entry with the key is changed, and it must be a FansWallGraphicObject or
        // the cast throws. When no entry matches, nothing happens.
        for (int i = 0; i < dynamicList.size(); i++) {
            BaseFansWallInfo mood = dynamicList.get(i);
            if (mood.getUniqueKey().equals(uniqueKey)) {
                FansWallGraphicObject graphicInfo = (FansWallGraphicObject) mood;
                List<CommentInfo> commentInfoList = graphicInfo.commentInfos;
                int size2 = commentInfoList.size();
                if (size2 > 0) {
                    CommentInfo ci = commentInfoList.get(0);
                    ci.isFirstItem = false;
                }
                // The new comment becomes the head at index 0, so the previous head loses its
                // isFirstItem mark.
                comment.isFirstItem = true;

                graphicInfo.cn++;
                // cn always grows by one, but UI_show_cn is capped at 3: a value of 2 becomes 3,
                // while 3 stays 3.
                int showCount = graphicInfo.UI_show_cn;
                if (showCount < 3) {
                    showCount = showCount + 1;
                    graphicInfo.UI_show_cn = showCount;
                }
                commentInfoList.add(0, comment);
                adapter.updateCommentView(comment, graphicInfo);
                return;
            }
        }
    }

    public void onEventMainThread(DynamicEvents.LikeEvent likeEvent) {
        pendingCommentEvent = likeEvent;
        String uniqueKey = pendingCommentEvent.uniqueKey;
        // The count is raised locally and shown before the like POST is sent. If the key is not in
        // the list, the adapter is given 0.
        int count = incrementLikeCount(uniqueKey);
        adapter.updateLikeCount(uniqueKey, count);
        requestCommentAction();
    }

    public void onEventMainThread(DynamicEvents.AttentionRetryEvent attentionRetryEvent) {
        // A true hasMoreData clears hasPendingReply. Independently, a non-empty key removes that
        // entry from the list.
        hasMoreData = attentionRetryEvent.hasMoreData();
        if (hasMoreData) {
            hasPendingReply = false;
        }
        if (!TextUtils.isEmpty(attentionRetryEvent.getUniqueKey())) {
            removeItem(attentionRetryEvent.getUniqueKey());
        }
    }

    public void onEventMainThread(DynamicEvents.CommentDeleteEvent commentDeleteEvent) {
        removeComment(commentDeleteEvent.getCommentId(), commentDeleteEvent.getUniqueKey());
    }


    // 插入新发布的心情
    public void onEventMainThread(mood.PublicMoodEvent publicEvent) {
        // The new mood is shown right away through a locally built entry, filled from the event
        // and from roomInfo.
        if (!isLoadingDynamic) {
            Logger.debug("DynamicListFragmentNew", "心情发送成功事件EventUGCPublicEvents.PublicMoodUGC_Success_Event");
            String uniqueKey = publicEvent.getUniqueKey();
            // 用临时数据，显示发送成功
            FansWallGraphicObject tempData = new FansWallGraphicObject();
            tempData.setType(4);
            tempData.setUniqueKey(uniqueKey);
            MoodInfo moodInfo = new MoodInfo();
            moodInfo.moodId = Integer.parseInt(publicEvent.getMoodId());
            moodInfo.desc = publicEvent.getDesc();
            tempData.moodInfo = moodInfo;
            tempData.setDataSource(16);
            tempData.setSendSuccess(2);
            tempData.setTime(System.currentTimeMillis());
            tempData.nn = roomInfo.anchor.nickName;
            tempData.role = RoleManager.getInstance().getRole(); // 身份
            tempData.pID = String.valueOf(roomInfo.user.id);
            tempData.al = String.valueOf(roomInfo.anchor.level);
            tempData.aID = String.valueOf(roomInfo.anchor.id);
            tempData.anchorFurl = roomInfo.anchor.faceUrl;
            // The key is split on a literal '*'. For "123*4", bid becomes 123. Any other part
            // count makes parseInt("") throw NumberFormatException.
            String[] strArr = uniqueKey.split("\\" + "*");
            tempData.setBid(Integer.parseInt(strArr.length == 2 ? strArr[0] : ""));

            int tempIndex;
            //添加心情动态
            for (tempIndex = 0; tempIndex < dynamicList.size(); tempIndex++) {
                int type = dynamicList.get(tempIndex).getType();
                if (type != 5 && type != 11 && type != 7 && !isDuplicate(tempData)) {
                    dynamicList.add(tempIndex, tempData);
                    break;
                }
            }
            refreshAdapter();
            // listview定位到哪个位置
            if (uiLogic != null && uiLogic.isTopVisible()) {
                listView.setSelection(tempIndex);
            } else {
                listView.setSelection(0);
            }
        }
    }

    // 粉丝墙图文点赞数递增
    public void onEventMainThread(DynamicEvents.LikeCountEvent likeCountEvent) {
        String uniqueKey = likeCountEvent.getUniqueKey();
        int count = incrementLikeCount(uniqueKey);
        adapter.updateLikeCount(uniqueKey, count);
    }

    // 粉丝墙图文评论数递增
    public void onEventMainThread(DynamicEvents.CommentEvent commentEvent) {
        // Only events whose isSuccess is false reach addComment.
        if (commentEvent.isSuccess()) {
            return;
        }
        String uniqueKey = commentEvent.getUniqueKey();
        addComment(commentEvent.getComment(), uniqueKey);
    }

    // 粉丝墙图文赞赏数递增
    public void onEventMainThread(DynamicEvents.SponsorEvent sponsorEvent) {
        // updateSponsorCount returns null for an unknown key, and that null is passed on to the
        // adapter.
        FansWallGraphicObject graphicInfo = updateSponsorCount(sponsorEvent.uniqueKey, sponsorEvent.count);
        adapter.updateSponsorCount(graphicInfo);
    }

    public void onEventMainThread(DynamicDetailCommentEventObj eventObjEventObj) {
        int commentType = eventObjEventObj.commentType;
        // Only commentType 3 replaces the stored target for sendComment; other types are ignored.
        if (commentType == 3) {
            commentEventObj = eventObjEventObj;
        }
    }

    public void removeItem(String uniqueKey) {
        // Removes only the first match, then refreshAdapter, which may switch to the empty state.
        // The key stays in fansWallInfos.
        for (int i = 0; i < dynamicList.size(); i++) {
            String itemKey = dynamicList.get(i).getUniqueKey();
            if (itemKey.equals(uniqueKey)) {
                dynamicList.remove(i);
                refreshAdapter();
                break;
            }
        }
    }

    public void removeComment(long commentId, String uniqueKey) {
        for (int i = 0; i < dynamicList.size(); i++) {
            BaseFansWallInfo mood = dynamicList.get(i);
            String itemKey = mood.getUniqueKey();
            // Entries with an empty comment list are left untouched. The outer loop keeps scanning
            // later entries until a loaded comment with the id is removed.
            if (itemKey.equals(uniqueKey)) {
                FansWallGraphicObject graphicInfo = (FansWallGraphicObject) mood;
                List<CommentInfo> commentInfoList = graphicInfo.commentInfos;
                int size2 = commentInfoList.size();
                if (size2 > 0) {
                    for (int i2 = 0; i2 < size2; i2++) {
                        // A loaded match lowers both cn and UI_show_cn and removes the comment. If
                        // the id is not among the loaded comments, only the total cn is lowered.
                        if (commentId == commentInfoList.get(i2).ID) {
                            graphicInfo.cn--;
                            graphicInfo.UI_show_cn--;
                            commentInfoList.remove(i2);
                            adapter.updateCommentCount(commentId, uniqueKey, graphicInfo);
                            return;
                        }
                    }
                    graphicInfo.cn--;
                    adapter.updateCommentCount(commentId, uniqueKey, graphicInfo);
                }
            }
        }
    }


    /**
     * Raises ln by one and marks the entry liked, then returns the new value; ln 4 becomes 5.
     * Returns 0 when no entry has the key.
     */
    public int incrementLikeCount(String uniqueKey) {
        for (int i = 0; i < dynamicList.size(); i++) {
            BaseFansWallInfo mood = dynamicList.get(i);
            String itemKey = mood.getUniqueKey();
            if (itemKey.equals(uniqueKey)) {
                FansWallGraphicObject graphicInfo = (FansWallGraphicObject) mood;
                graphicInfo.ln++;
                graphicInfo.liked = true;
                return graphicInfo.ln;
            }
        }
        return 0;
    }

    /**
     * Adds count to spNum and adds the current user to sponsorList with that count. Returns the
     * changed entry, or null when the key is absent.
     */
    public FansWallGraphicObject updateSponsorCount(String uniqueKey, int count) {
        for (int i = 0; i < dynamicList.size(); i++) {
            BaseFansWallInfo mood = dynamicList.get(i);
            String itemKey = mood.getUniqueKey();
            if (itemKey.equals(uniqueKey)) {
                FansWallGraphicObject graphicInfo = (FansWallGraphicObject) mood;
                graphicInfo.spNum += count;
                SponsorUtils.addSponsor(graphicInfo.sponsorList, UserInfo
                        .getInstance().getUserInfo(), count);
                return graphicInfo;
            }
        }
        return null;
    }

    /**
     * 获取主播个人信息
     */
    final void loadAnchorInfo() {
        // The waiting dialog opened in sendComment is closed before the anchor-info request
        // starts.
        WaitingProgressDialog.close();
        AnchorInfoRequest request = new AnchorInfoRequest(activity,
                String.valueOf(roomInfo.anchor.id), new AnchorInfoCallback(this));
        request.execute();

    }

    @Override
    public void onLoadError(int errCode){
        isLoadingDynamic = false;
        // A failure on page 1 switches to error state 1. The error code is only shown for the
        // listed HTTP statuses.
        if (1 == pageNo) {
            mDynamicListMultiStateView.setViewState(1);
            ViewHelper.setupNetworkStateText(activity,networkStateTextView);
            if (errCode == 404 || errCode == 401 || errCode == 403
                    || errCode == 500 || errCode == 501 || errCode == 502
                    || errCode == 503) {

                ViewHelper.setHidden(errorDetailTextView, false);
                errorDetailTextView.setText(String.format(
                        activity.getResources().getString(R.string.error_code), errCode));
            } else {
                ViewHelper.setHidden(errorDetailTextView, true);
            }
        } else {
            // On a later page, pageNo is stepped back, so a failed page 3 leaves it at 2. The
            // loaded rows stay, and the footer shows the failure text in grey.
            pageNo--;
            footerProgressBar.setVisibility(View.GONE);
            footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
            footerText.setTextColor(getResources().getColor(R.color.color_c6c6c6));
        }
    }
}
