/*
 * Fills a pull-to-refresh list of followed rows on top of BasePullRefreshListViewFragment.
 * requestPage builds each query from cursors taken from the adapter's current rows, and
 * parseResponse turns the reply into UserAttentionData rows. EventBus events for replies, likes,
 * sponsorships and deletions run on the main thread and patch rows held by the adapter in place
 * before it redraws them. Like, unfollow and comment requests share one response callback, which
 * sends comment replies to onCommentSent and all others to initFooter. The bus is registered in
 * initViews and unregistered in onDestroyView, which also drops any TimelyRefreshHelper
 * registration.
 */
package com.youku.crazytogether.app.modules.pub_world;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BasePullRefreshListViewFragment;
import com.youku.crazytogether.app.components.utils.BadgeAnimator;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.anti_rubbish.AntiRubbishCallback;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.crazytogether.app.modules.lobby.model.UserAttentionData;
import com.youku.crazytogether.app.modules.lobby.model.UserAttentionLiveData;
import com.youku.crazytogether.app.modules.lobby.recommend.adapter.LobbyAttentionAdapter;
import com.youku.crazytogether.app.modules.lobby.util.TimelyRefreshHelper;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.lobby.components.attention.event.AttentionEvents;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.widget.FansWallSendLayout;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's followed feed. Paging sends a page number plus cursors: fid, anchorIds and the
 * server timestamp. A TimelyRefreshHelper token is paused, resumed or reset from the
 * visibility hint, the lifecycle and the scroll state. The fragment also hosts the inline comment
 * box and its captcha retry.
 */
public class MyAllPublicNumberAttentionFragment extends BasePullRefreshListViewFragment<UserAttentionData> implements AntiRubbishCallback, TimelyRefreshHelper.OnRefreshListener {
    /**
     * Inline comment box: a tag-2 comment event opens it, a successful comment or the close button
     * hides it, and onRubbishCleared makes it send again.
     */
    @Bind(R.id.layoutDymaicAttentationInputComment)
    FansWallSendLayout mDymaicAttentationInputCommentLayout;

    @Bind(R.id.layoutDymaicAttentationFrame)
    FrameLayout mLayoutDymaicAttentationFrame;

    /**
     * The new-posts badge text and its container; showRefreshToast fades them in, and handler
     * message 7 hides the container.
     */
    @Bind(R.id.textAttentionRefreshNumber)
    TextView mTextAttentionRefreshNumber;
    @Bind(R.id.textAttentionRefreshNumberParent)
    LinearLayout mTextAttentionRefreshNumberParent;

    /**
     * Current user snapshot, taken in onActivityCreated and re-read on each live-room state event;
     * updateSponsorCount passes it to the sponsor list sort.
     */
    private BeanUserInfo userInfo;
    LobbyAttentionAdapter attentionAdapter;
    /**
     * The latest like event; the like handler reads its key and request fields right away.
     */
    DynamicEvents.PariseEventBusObj pendingRefreshEvent;
    private AnitRubbishDialog captchaDialog;
    /**
     * Set by onRoleResponse just before the held comment is sent, and copied into the local
     * comment on success.
     */
    private int role;
    /**
     * Text of the comment in flight, kept so that onRoleResponse and onCommentSent can reuse it
     * after a request returns.
     */
    String commentContent;
    /**
     * Set by a tag-2 comment event. It supplies the anchor, bid, type and reply user for
     * sendComment and the row key for insertComment, so it must be set before any comment is sent.
     */
    DynamicDetailCommentEventObj replyTarget;
    /**
     * Adapter list reference, cached on first use by showFooterFailed and read by insertComment
     * and updateSponsorCount.
     */
    private List<UserAttentionData> attentionList;
    /**
     * Starts true so the first load can run; after that it copies each reply's hasNext.
     */
    private boolean hasNextPage = true;
    /**
     * Taken only from page-1 replies: the new-post count shown by the pull toast, and the follow
     * count that picks the empty-state text.
     */
    private int freshCount;
    private int attentionCount;
    /**
     * Server timestamp from the last reply, sent back with the next request; it is 0 until a reply
     * arrives.
     */
    private long pageTimestamp;
    private long lastFeedId = -1;
    /**
     * Set true by scheduleTimeout and false when a pull starts; while it is false, the fid cursor
     * comes from the list.
     */
    private boolean firstPage = true;
    /**
     * Together with resumed and scrollState, this gates the refresher: resets happen only while
     * the fragment is visible and resumed, and a paused refresher is resumed only when the list is
     * idle.
     */
    private boolean visibleToUser;
    private boolean resumed;
    private int scrollState;
    /**
     * 0 means not registered with TimelyRefreshHelper.
     */
    private long visibilityToken = 0;
    /**
     * Created in onActivityCreated, so showRefreshToast depends on that having run.
     */
    BadgeAnimator fadeAnimator;
    /**
     * Dispatches to RefreshNumberHandlerCallback; showRefreshToast queues message 7 on it to hide
     * the badge.
     */
    com.badoo.mobile.util.WeakHandler delayHandler3 = new com.badoo.mobile.util.WeakHandler(new RefreshNumberHandlerCallback(this));
    /**
     * One instance serves like, unfollow and comment requests; AttentionRequestCallback tells them
     * apart by URL.
     */
    private LFHttpClient.ResponseCallback<String> requestCallback = new AttentionRequestCallback(this);

    @Override
    protected void onEmptyStateChanged(View emptyView, boolean error) {
        super.onEmptyStateChanged(emptyView, error);

        TextView textLoadEmpty = ButterKnife.findById(emptyView, R.id.textLoadEmpty);
        TextView textLoadEmptySummary = ButterKnife.findById(emptyView, R.id.textLoadEmptySummary);
        Button buttonLoadEmpty = ButterKnife.findById(emptyView, R.id.buttonLoadEmpty);
        ImageView imageView = ButterKnife.findById(emptyView, R.id.imageViewEmpty);

        if (error) {
            textLoadEmpty.setText(R.string.text_net_exception);
            textLoadEmptySummary.setText(R.string.text_retry_summary);
            imageView.setBackgroundResource(R.drawable.bg_no_net);
            buttonLoadEmpty.setText(R.string.text_retry);
            buttonLoadEmpty.setOnClickListener(new RetryClickListener(this));
        } else {
            if (attentionCount <= 0) {
                textLoadEmpty.setText(R.string.text_no_attention_title);
                textLoadEmptySummary.setText(R.string.text_no_attention_summary);
                imageView.setBackgroundResource(R.drawable.bg_no_attention);
                buttonLoadEmpty.setText(R.string.text_go_look_live);
                buttonLoadEmpty.setOnClickListener(new NoAttentionClickListener(this));
            } else {
                textLoadEmpty.setText(R.string.text_attention_no_content_title);
                textLoadEmptySummary.setText(R.string.text_attention_no_content_summary);
                imageView.setBackgroundResource(R.drawable.bg_no_content);
                buttonLoadEmpty.setText(R.string.text_go_look_live);
                buttonLoadEmpty.setOnClickListener(new NoContentClickListener(this));
            }
        }
        // Applied after every branch because the same button is reused across all three states.
        ViewUtils.addClickEffect(new View[]{buttonLoadEmpty});
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userInfo = UserInfo.getInstance().getUserInfo();
        fadeAnimator = new BadgeAnimator();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // Registered here and unregistered first thing in onDestroyView, so the handlers, which
        // touch bound views, only run while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Unbinding nulls the bound views. The refresher is then removed and its token zeroed, so
        // the next visibility change registers afresh.
        ButterKnife.unbind(this);
        if (visibilityToken != 0) {
            TimelyRefreshHelper.getInstance().removeRefresher(visibilityToken);
            visibilityToken = 0;
        }
    }

    @Override
    protected void onListViewReady(PullToRefreshListView listView) {
        super.onListViewReady(listView);
    }

    @Override
    public boolean isLoadEnabled() {
        return true;
    }

    @Override
    protected int getRefreshKey() {
        return RefreshTimeUtil.MY_ATTENTION;
    }

    @Override
    protected BaseListAdapter<UserAttentionData> createAdapter() {
        // The adapter is kept in a field because the cursors, the row patches and the list view
        // setup all go through it.
        attentionAdapter = new LobbyAttentionAdapter(getActivity(), mLayoutDymaicAttentationFrame, true);
        return attentionAdapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lf_fragment_allpublicnumber_attention;
    }

    @Override
    protected boolean hasMorePages() {
        return hasNextPage;
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }

    @Override
    protected void requestPage(LFHttpClient.ResponseCallback callback) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("pageSize", 30).put("pageNo", pageIndex)
                .put("fid", showFooterLoading()).put("anchorIds", showFooterFinal())
                .put("timestamp", pageTimestamp);
        LFHttpClient.getInstance().getAsync(getActivity(), ApiUrls.getInstance().attentionFeedUrl, builder.build(), callback);
    }

    @Override
    protected void onPullStart() {
        super.onPullStart();
        firstPage = false;
        if (freshCount > 0) {
            showRefreshToast(String.format(getActivity().getString(R.string.text_attention_fresh_number_toast), freshCount));
        }
        EventBus.getDefault().post(new AttentionEvents.AttentionRefreshEvent());
    }

    @Override
    protected void scheduleTimeout() {
        super.scheduleTimeout();
        firstPage = true;
    }

    /**
     * Returns the fid cursor: -1 on the first page, on an empty list, or when every row is live.
     * Otherwise it scans backwards and takes the feed id of the last row whose type is not 14.
     * Example: rows [live, post 501, post 498, live] give 498.
     */
    private long showFooterLoading() {
        long fid = firstPage ? -1 : -1;
        if (!firstPage) {
            List<UserAttentionData> uas = attentionAdapter.getList();
            int count = uas.size();
            if (count > 0) {
                for (int i = count - 1; i >= 0; i--) {
                    UserAttentionData ua = uas.get(i);
                    if (ua.mDataType != 14) {
                        fid = Integer.valueOf(uas.get(i).mFansWallGraphicObject.getFeedId());
                        break;
                    }
                }
            }
        }
        return fid;
    }

    /**
     * Builds the anchorIds cursor from the leading run of live rows (type 14) only; it stops at
     * the first other row and joins the aids of rows flagged showing. Example: [live 7 showing,
     * live 9 not showing, live 12 showing, post, live 20] gives "7,12". An empty list or no
     * showing rows gives an empty string.
     */
    private String showFooterFinal() {
        List<UserAttentionData> uas = attentionAdapter.getList();
        if (uas.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (UserAttentionData ua : uas) {
            if (ua.mDataType != 14) {
                break;
            }

            if (ua.mUserAttentionLiveData.showing) {
                sb.append(ua.mUserAttentionLiveData.aid + ",");
            }
        }

        if (sb.length() == 0) {
            return "";
        }
        // 去掉最后一个','
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @Override
    protected List<UserAttentionData> parseResponse(LFHttpClient.OkHttpResponse<String> result) {
        List<UserAttentionData> uaList = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(result.response);
            JSONObject objResponseData = new JSONObject(result.responseData);
            if (objResponseData != null) {
                // The counts are read only on page 1, so later pages cannot overwrite them.
                if (pageIndex == 1) {
                    freshCount = response.optInt("freshNo");
                    attentionCount = response.optInt("anchroNo");
                    Logger.debug("MyAllPublicNumberAttentionFragment", "mfreshCount = " + freshCount + ",mAttentionCount = " + attentionCount);
                }
                // Read on every page; a missing hasNext reads as false and ends paging, and a
                // missing timestamp reads as 0.
                hasNextPage = response.optBoolean("hasNext");
                pageTimestamp = response.optLong("timestamp");

                // items
                JSONArray objItems = objResponseData.optJSONArray("items");
                for (int i = 0; objItems != null && i < objItems.length(); i++) {
                    JSONArray itemsArray = objItems.getJSONArray(i);
                    if (itemsArray == null) {
                        continue;
                    }
                    int count = itemsArray.length();
                    for (int k = 0; k < count; k++) {
                        try {
                            JSONObject joitem = itemsArray.getJSONObject(k);
                            UserAttentionData ua = new UserAttentionData();
                            int type = joitem.optInt("dataT");
                            if (type == 14) {
                                ua.mUserAttentionLiveData = JsonParser.fromJson(joitem.toString(), UserAttentionLiveData.class);
                                ua.mDataType = type;
                            } else {
                                ua.mFansWallGraphicObject = new FansWallGraphicObject(joitem);
                                if (ua.mFansWallGraphicObject.getType() == 13) {
                                    ua.mDataType = 13;
                                } else if (ua.mFansWallGraphicObject.getType() == 14) {
                                    ua.mDataType = 16;
                                } else if (ua.mFansWallGraphicObject.getType() == 15) {
                                    ua.mDataType = 20;
                                } else if (ua.mFansWallGraphicObject.getType() == 1) {
                                    ua.mDataType = 15;
                                }
                            }
                            uaList.add(ua);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("MyAllPublicNumberAttentionFragment", "size = " + uaList.size());
        return uaList;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // The adapter needs the inner ListView rather than the pull-to-refresh wrapper.
        ListView lv = listView.getRefreshableView();
        attentionAdapter.setListView(lv);

        mDymaicAttentationInputCommentLayout.setBackEnable(true);
        mDymaicAttentationInputCommentLayout.setBackCloseSoftInputLinstener(new CloseSoftInputListener(this));

        mDymaicAttentationInputCommentLayout.setSendCommentListener(new CommentSendListener(this));
    }

    /**
     * Shows the waiting dialog; the shared callback's non-comment branch closes it through
     * initFooter.
     */
    private void cancelAttention(String id) {
        WaitingProgressDialog.show(getActivity(), "", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("aid", id);
        LFHttpClient.getInstance().getAsync(getActivity(), ApiUrls.getInstance().cancelAttentionUrl, builder.build(), requestCallback);
    }

    /**
     * On SUCCESS it hides the box and builds a local comment from the reply's response.data.id,
     * the current user, replyTarget, and the saved text and role, then inserts it into the
     * matching row. CAPTCHA_NEED_TYPEIN opens the captcha dialog instead. Any other code only
     * closes the waiting dialog.
     */
    public void onCommentSent(Message msg) {
        WaitingProgressDialog.close();
        LFHttpClient.OkHttpResponse result = (LFHttpClient.OkHttpResponse) msg.obj;
        if (result.responseCode.equals("SUCCESS")) {
            mDymaicAttentationInputCommentLayout.hide();
            JSONObject json = null;
            try {
                json = new JSONObject(result.responseBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                JSONObject jobj = json.optJSONObject("response").optJSONObject("data");
                String key = replyTarget.key;
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.ID = jobj.optLong("id");
                commentInfo.nn = UserInfo.getInstance().getUserInfo().getNickName();
                commentInfo.uID = UserInfo.getInstance().getUserInfo().getId();
                commentInfo.tuid = replyTarget.userId;
                commentInfo.tnn = replyTarget.nickname;
                commentInfo.role = role;
                commentInfo.setContent(commentContent);
                insertComment(commentInfo, key);
                MobclickAgent.onEvent(getActivity(), "");
            }

        } else if (result.responseCode.equals("CAPTCHA_NEED_TYPEIN")) {
            showRubbishDialog();
        }
    }

    /**
     * Finds the first post row whose unique key equals key, raises its comment count by one, puts
     * the new comment first in its list, and has the adapter redraw that row's comments. Live rows
     * have no post object and are skipped; if nothing matches, nothing changes.
     */
    private void insertComment(CommentInfo commentInfo, String key) {
        List<UserAttentionData> vhData = showFooterFailed();
        int count = vhData.size();
        for (int i = 0; i < count; i++) {
            FansWallGraphicObject ufdo = attentionList.get(i).mFansWallGraphicObject;
            if (ufdo == null) {
                continue;
            }
            if (ufdo.getUniqueKey().equals(key)) {
                List<CommentInfo> list = ufdo.comments;
                ufdo.cn += 1;
                list.add(0, commentInfo);
                attentionAdapter.updateCommentLayout(commentInfo, ufdo);
                break;
            }
        }
    }

    /**
     * Asks the adapter only on the first call; later calls return the cached reference.
     */
    private List<UserAttentionData> showFooterFailed() {
        if (attentionList == null) {
            attentionList = attentionAdapter.getList();
        }
        return attentionList;
    }

    /**
     * The shared callback sends every failed request here, comments or not; it closes the dialog
     * and toasts the server message.
     */
    public void onCommentFailed(Message msg) {
        LFHttpClient.OkHttpResponse result = (LFHttpClient.OkHttpResponse) msg.obj;
        WaitingProgressDialog.close();

        ViewUtils.showToast(result.responseMessage);
    }


    public void onEventMainThread(DynamicDetailCommentEventObj dynamicDetailCommentEventObj) {
        // Only tag-2 events are handled. The box opens with the reply prefix plus the nickname, or
        // with no hint when the nickname is empty.
        if (dynamicDetailCommentEventObj.tag == 2) {
            replyTarget = dynamicDetailCommentEventObj;
            String commentTo = replyTarget.nickname;
            if (!TextUtils.isEmpty(commentTo)) {
                mDymaicAttentationInputCommentLayout.show(getString(R.string.fans_wall_replay) + commentTo);
            } else {
                mDymaicAttentationInputCommentLayout.show(null);
            }
        }
    }

    /**
     * Updates the row locally before posting the like. The adapter gets the incremented count, or
     * 0 when no row has that key.
     */
    public void onEventMainThread(DynamicEvents.PariseEventBusObj event){
        pendingRefreshEvent = event;
        String uniqueID = pendingRefreshEvent.key;
        int newLikeCount = increaseLikeCount(uniqueID);
        attentionAdapter.updateLoveCount(uniqueID, newLikeCount,true);
        submitAttention(pendingRefreshEvent);
    }

    public void onEventMainThread(LiveRoomEvents.LiveRoomStateEvent room_state_event) {
        userInfo = UserInfo.getInstance().getUserInfo();
    }

    private void submitAttention(DynamicEvents.PariseEventBusObj event) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // The reply goes to the shared callback, whose non-comment branch just closes the waiting
        // dialog.
        builder.put("aid", event.anchorId).put("bid", event.bid).put("bid", event.bid).put("type", event.type);
        LFHttpClient.getInstance().postAsync(getActivity(), ApiUrls.getInstance().likeUrl, builder.build(),requestCallback);
    }

    public void onEventMainThread(DynamicEvents.SponsorSucceed sponsorEvent) {
        // The adapter redraws only when some row matched the key.
        FansWallGraphicObject fansWallGraphicObject = updateSponsorCount(sponsorEvent.mUniqueKey, (int) sponsorEvent.count);
        Logger.info("MyAllPublicNumberAttentionFragment", "e SponsorSucceed fansWallGraphicObject =  " + fansWallGraphicObject );
        if (fansWallGraphicObject != null) {
            attentionAdapter.updateSponsorView(fansWallGraphicObject);
        }
    }

    public void onEventMainThread(DynamicEvents.DelFeedBodyEvent event){
        // Deleting a feed item reloads the list.
        refreshOrComplete();
    }

    /**
     * Adds sponsorNum to the first post row with this key and re-sorts its sponsor list with the
     * current user. ufdo is reset to null after each miss, so a full miss returns null. Example:
     * the matching row holds 10 and the event count is 5, so it becomes 15 and that object is
     * returned.
     */
    public FansWallGraphicObject updateSponsorCount(String uniqueID, int sponsorNum) {
        FansWallGraphicObject ufdo = null;
        List<UserAttentionData> vhData = showFooterFailed();
        int count = vhData.size();
        for (int i = 0; i < count; i++) {
            ufdo = attentionList.get(i).mFansWallGraphicObject;
            if (ufdo != null) {
                if (uniqueID.equals(ufdo.getUniqueKey())) {
                    ufdo.sponsorNum += sponsorNum;
                    FanWallShowUtil.insertSortSponsorList(ufdo.sponsorLinks, userInfo, sponsorNum);
                    break;
                }
            }
            ufdo = null;
        }
        return ufdo;
    }

    /**
     * Reached from the handler when a message carries a JSONObject; it stores the role and then
     * sends the held comment text.
     */
    private void onRoleResponse(Message msg) {
        JSONObject obj = (JSONObject) msg.obj;
        role = obj.optInt("role");
        sendComment(commentContent);
    }

    /**
     * Marks the first post row with this key as liked and returns its new like count, or 0 if none
     * matches. Example: ln 41 becomes 42 and 42 is returned.
     */
    public int increaseLikeCount(String uniqueID) {
        List<UserAttentionData> vhData = attentionAdapter.getList();
        int count = vhData.size();
        int liveNum=0;
        for (int i = 0; i < count; i++) {
            FansWallGraphicObject ufdo = vhData.get(i).mFansWallGraphicObject;
            if (ufdo != null && ufdo.getUniqueKey().equals(uniqueID)) {
                ufdo.ln++;
                ufdo.liked = true;
                liveNum = (int) ufdo.ln;
                break;
            }
        }
        return liveNum;
    }

    /**
     * Needs replyTarget to be set. toUser is added only when the target names a user, so a plain
     * comment leaves it out.
     */
    private void sendComment(String content) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("aid", replyTarget.anchorId).put("bid", replyTarget.bid)
                .put("type", replyTarget.type).put("content", content);
        if (!TextUtils.isEmpty(replyTarget.userId)) {
            builder.put("toUser", replyTarget.userId);
        }
        LFHttpClient.getInstance().postAsync(getActivity(), ApiUrls.getInstance().commentUrl, builder.build(),
                requestCallback);
    }

    /**
     * Only closes the waiting dialog; it runs for non-comment replies and when the soft input is
     * closed.
     */
    final void initFooter() {
        WaitingProgressDialog.close();
    }

    private void showRefreshToast(String text) {
        // Message 7 is queued for 1500 + 1000 = 2500 ms later, when the handler hides the badge
        // container.
        mTextAttentionRefreshNumber.setText(text);
        fadeAnimator.show(mTextAttentionRefreshNumberParent, 1500, 0);
        delayHandler3.sendEmptyMessageDelayed(7, 1500 + 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds after super.onCreateView has built the layout; the ViewBinder fills the four @Bind
        // fields.
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser != visibleToUser) {
            if (isVisibleToUser) {
                if (visibilityToken == 0) {
                    visibilityToken = TimelyRefreshHelper.getInstance().addRefresher(this);
                } else {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        TimelyRefreshHelper.getInstance().resumeRefresher(visibilityToken);
                    }
                }
            } else {
                if (visibilityToken != 0) {
                    TimelyRefreshHelper.getInstance().pauseRefresher(visibilityToken);
                }
            }
            visibleToUser = isVisibleToUser;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibleToUser) {
            if (visibilityToken != 0) {
                TimelyRefreshHelper.getInstance().pauseRefresher(visibilityToken);
            }
        }
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            if (visibilityToken != 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                TimelyRefreshHelper.getInstance().resumeRefresher(visibilityToken);
            }

        }
        resumed = true;
    }

    @Override
    public void onRefresh() {
        refreshOrComplete();
    }

    @Override
    public void onPrepare() {
        if (visibilityToken != 0 && visibleToUser && resumed) {
            TimelyRefreshHelper.getInstance().resetRefresher(visibilityToken);
        }
    }

    @Override
    protected void onPageChanged(int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (visibilityToken != 0 && visibleToUser && resumed) {
                    TimelyRefreshHelper.getInstance().pauseRefresher(visibilityToken);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (visibilityToken != 0 && visibleToUser && resumed) {
                    TimelyRefreshHelper.getInstance().resetRefresher(visibilityToken);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (visibilityToken != 0 && visibleToUser && resumed) {
                    TimelyRefreshHelper.getInstance().pauseRefresher(visibilityToken);
                }
                break;
        }
        this.scrollState = scrollState;
    }

    @Override
    public void showRubbishDialog() {
        if (captchaDialog == null) {
            captchaDialog = new AnitRubbishDialog(getContext(), MyAllPublicNumberAttentionFragment.this);
        }

        if (!captchaDialog.isShowing()) {
            captchaDialog.show();
        }
    }

    private void postShowResult() {
        if (captchaDialog != null) {
            if (captchaDialog.isShowing()) {
                captchaDialog.dismiss();
            }
        }
    }

    @Override
    public void onRubbishCleared() {
        postShowResult();
        if (mDymaicAttentationInputCommentLayout != null) {
            mDymaicAttentationInputCommentLayout.sendMsg();
        }
    }

    @Override
    public void verifyFailed() {

    }
    // The page's answer callback, handler and listeners were in no file; written from the calls
    // above, as the lobby's attention feed (another version of this page) has them inline.

    /** A role answer (a JSONObject) sends the held comment; message 7 hides the new-posts badge. */
    private static class RefreshNumberHandlerCallback implements Handler.Callback {
        private final MyAllPublicNumberAttentionFragment fragment;

        RefreshNumberHandlerCallback(MyAllPublicNumberAttentionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj instanceof JSONObject) {
                fragment.onRoleResponse(msg);
            } else if (msg.what == 7 && fragment.mTextAttentionRefreshNumberParent != null) {
                fragment.mTextAttentionRefreshNumberParent.setVisibility(View.GONE);
            }
            return true;
        }
    }

    /** Like, unfollow and comment share it; only the comment's answer is acted on. */
    private static class AttentionRequestCallback extends LFHttpClient.ResponseCallback<String> {
        private final MyAllPublicNumberAttentionFragment fragment;

        AttentionRequestCallback(MyAllPublicNumberAttentionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
            if (ApiUrls.getInstance().commentUrl.equals(response.url)) {
                Message message = Message.obtain();
                message.obj = response;
                fragment.onCommentSent(message);
            } else {
                fragment.initFooter();
            }
        }

        @Override
        public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
            Message message = Message.obtain();
            message.obj = response;
            fragment.onCommentFailed(message);
        }
    }

    /** Reloads the first page (the base's timeout reload). */
    private static class RetryClickListener implements View.OnClickListener {
        private final MyAllPublicNumberAttentionFragment fragment;

        RetryClickListener(MyAllPublicNumberAttentionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.scheduleTimeout();
        }
    }

    /** "Go and watch": the home's recommend tab, or back to the page below when hosted elsewhere. */
    private static class NoAttentionClickListener implements View.OnClickListener {
        final MyAllPublicNumberAttentionFragment fragment;

        NoAttentionClickListener(MyAllPublicNumberAttentionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment.getActivity() instanceof HomeActivityV3) {
                ((HomeActivityV3) fragment.getActivity()).showRecommendTab();
            } else if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
    }

    /**
     * Does the same as the no-follows button; only the empty-state texts differ.
     */
    private static class NoContentClickListener extends NoAttentionClickListener {
        NoContentClickListener(MyAllPublicNumberAttentionFragment fragment) {
            super(fragment);
        }
    }

    private static class CloseSoftInputListener implements com.youku.laifeng.baselib.commonwidget.ugc.widget.EditTextPreIme.CloseListener {
        private final MyAllPublicNumberAttentionFragment fragment;

        CloseSoftInputListener(MyAllPublicNumberAttentionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void close() {
            fragment.initFooter();
        }
    }

    /** The typed comment is kept for the local copy made on success, then sent. */
    private static class CommentSendListener implements FansWallSendLayout.SendCommentListener {
        private final MyAllPublicNumberAttentionFragment fragment;

        CommentSendListener(MyAllPublicNumberAttentionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCloseClicked() {
            fragment.mDymaicAttentationInputCommentLayout.hide();
        }

        @Override
        public void onSendComment(String comment) {
            WaitingProgressDialog.show(fragment.getActivity(), "", true, true);
            fragment.commentContent = comment;
            fragment.sendComment(comment);
        }
    }
}
