/*
 * Comment list tab of the short-video room, built on SVRoomInteractBaseFragment. onCreate reads
 * the room item, business id and starting comment count from the hosting SVRoomActivity.
 * requestData pages through the feed comment list API with the last seen comment id as cursor, and
 * parseResponse turns each page into CommentInfo objects, dropping ids already shown. Sending is
 * delegated to the activity, and EventBus handlers keep the adapter, the running count and the
 * bottom input bar in step, posting CommentCountEvent after every count change. Every method first
 * offers its call to ipc$dispatch when AndroidInstantRuntime.support accepts its id.
 */
package com.youku.laifeng.module.ugc.SVRoom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.module.ugc.SVRoom.R;
import com.youku.laifeng.module.ugc.SVRoom.activity.SVRoomActivity;
import com.youku.laifeng.module.ugc.SVRoom.adapter.InteractCommentAdapter;
import com.youku.laifeng.module.ugc.SVRoom.util.SVRoomUtil;
import com.youku.laifeng.module.ugc.SVRoom.event.SVRoomEvents;
import com.youku.laifeng.pulltorefresh.Mode;
import com.youku.laifeng.ugc.util.UgcCommonUtil;
import com.youku.laifeng.ugc.detailHead.model.DynamicsItemModel;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SVRoomInteractCommentFragment extends SVRoomInteractBaseFragment<CommentInfo> {
    private static transient IpChange $ipChange;
    private InteractCommentAdapter commentAdapter;
    /**
     * Running total for the title: parsed from the room item in onCreate, then raised on each
     * successful add and lowered on each delete.
     */
    private long commentCount;
    private DynamicsItemModel dynamicsItem;
    private long mBusinessId;
    private String mCurSendCommentContent;
    /**
     * Paging cursor sent as lastId; it stays -1 until a page is parsed, so the first request sends
     * "-1", and after that it holds the id of the last item of the latest page.
     */
    private long lastCommentId = -1;
    /**
     * Ids already handed to the adapter, which parseResponse uses to skip repeats across pages;
     * cleared when data is replaced or a network-error empty state is shown.
     */
    private Map<Long, CommentInfo> commentMap = new HashMap();
    /**
     * Starts true so the first page can be requested; afterwards mirrors the hasNext flag of the
     * latest response.
     */
    private boolean hasNext = true;
    /**
     * Set in onAttach and never reset; while it is false getTitle returns the fixed zero-count
     * title.
     */
    private boolean attached = false;
    private LinearLayout bottomContainer;
    private boolean sending = false;

    public static SVRoomInteractCommentFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27280")) {
            return (SVRoomInteractCommentFragment) ipChange.ipc$dispatch("27280", new Object[0]);
        }
        return new SVRoomInteractCommentFragment();
    }

    @Override
    protected List<CommentInfo> parseResponse(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27265")) {
            return (List) ipChange.ipc$dispatch("27265", new Object[]{this, mtopResponse});
        }
        try {
            JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
            JSONArray items = dataJsonObject.optJSONArray("items");
            // optBoolean yields false when hasNext is absent, which ends paging.
            this.hasNext = dataJsonObject.optBoolean("hasNext");
            ArrayList arrayList = new ArrayList();
            if (items != null) {
                int length = items.length();
                for (int i = 0; i < length; i++) {
                    JSONObject commentJson = items.getJSONObject(i);
                    CommentInfo commentInfo = new CommentInfo(commentJson);
                    commentInfo.initByJson(commentJson);
                    long commentId = commentInfo.ID;
                    // A comment is kept only if commentMap exists and lacks its ID. Example: a
                    // page with ids 9, 8, 7 where 9 was already shown returns [8, 7] and records 8
                    // and 7.
                    if (!(this.commentMap == null || this.commentMap.containsKey(Long.valueOf(commentId)))) {
                        this.commentMap.put(Long.valueOf(commentId), commentInfo);
                        arrayList.add(commentInfo);
                    }
                    // The cursor follows the page's last item even when that item was a repeat, so
                    // paging still moves on; in the example lastCommentId becomes 7.
                    if (i == length - 1) {
                        this.lastCommentId = commentId;
                    }
                }
            }
            return arrayList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected BaseListAdapter<CommentInfo> createAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27267")) {
            return (BaseListAdapter) ipChange.ipc$dispatch("27267", new Object[]{this});
        }
        // The hosting activity must be an SVRoomActivity or this cast fails; the adapter is also
        // kept in commentAdapter for the event handlers.
        this.commentAdapter = new InteractCommentAdapter((SVRoomActivity) getActivity());
        return this.commentAdapter;
    }

    @Override
    protected boolean hasMorePages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27268")) {
            return ((Boolean) ipChange.ipc$dispatch("27268", new Object[]{this})).booleanValue();
        }
        return this.hasNext;
    }

    @Override
    protected void requestData(LFMtopRequestListner mtopCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27269")) {
            ipChange.ipc$dispatch("27269", new Object[]{this, mtopCallback});
            return;
        }
        HashMap params = new HashMap();
        // Cursor, the item's dataType and the business id select the comments to page, all sent as
        // strings; this relies on dynamicsItem having been loaded in onCreate.
        params.put("lastId", "" + this.lastCommentId);
        params.put("dataType", "" + this.dynamicsItem.dataType);
        params.put("dataId", "" + this.mBusinessId);
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.feed.comment.list", params, false, mtopCallback);
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27276")) {
            return ((Boolean) ipChange.ipc$dispatch("27276", new Object[]{this})).booleanValue();
        }
        // Auto-load is off here and refresh mode is disabled below, while load-more stays enabled.
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27275")) {
            return ((Boolean) ipChange.ipc$dispatch("27275", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    protected Mode getRefreshMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27272")) {
            return (Mode) ipChange.ipc$dispatch("27272", new Object[]{this});
        }
        return Mode.DISABLED;
    }

    @Override
    protected void showEmptyState(boolean isNetError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27273")) {
            ipChange.ipc$dispatch("27273", new Object[]{this, Boolean.valueOf(isNetError)});
            return;
        }
        super.showEmptyState(isNetError);
        if (isNetError) {
            // Only a network error clears the ids, so comments can be accepted again when loading
            // is retried; the zero-count empty state keeps them.
            this.commentMap.clear();
        }
    }

    @Override
    protected void onBeforeReplaceData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27278")) {
            ipChange.ipc$dispatch("27278", new Object[]{this});
            return;
        }
        super.onBeforeReplaceData();
        // The list is about to be replaced, so ids seen before must not filter out the new data.
        this.commentMap.clear();
    }

    @Override
    protected int getLayoutResId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27279")) {
            return ((Integer) ipChange.ipc$dispatch("27279", new Object[]{this})).intValue();
        }
        return R.layout.lf_fragment_svroom_comment;
    }

    @Override
    protected int getEmptyLayoutResId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27283")) {
            return ((Integer) ipChange.ipc$dispatch("27283", new Object[]{this})).intValue();
        }
        return R.layout.lf_fragment_svroom_comment_empty;
    }

    @Override
    protected void initRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27281")) {
            // This and setViewVisible override without calling super, so the base versions of
            // these two hooks never run for this fragment.
            ipChange.ipc$dispatch("27281", new Object[]{this, smartRefreshLayout});
        }
    }

    @Override
    protected void setViewVisible(View view, boolean isNetError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27277")) {
            ipChange.ipc$dispatch("27277", new Object[]{this, view, Boolean.valueOf(isNetError)});
        }
    }

    @Override
    protected int getListType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27266")) {
            return ((Integer) ipChange.ipc$dispatch("27266", new Object[]{this})).intValue();
        }
        return -1;
    }

    @Override
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27285")) {
            return (String) ipChange.ipc$dispatch("27285", new Object[]{this});
        } else if (!this.attached) {
            // Before onAttach the title is this fixed zero-count string and no resources are read.
            return "评论(0)";
        } else {
            // The count goes through ShowNumberUtils.fixCoinsShow before it is placed in the title
            // format.
            return String.format(getString(R.string.lf_svroom_comment_title_num), ShowNumberUtils.fixCoinsShow(NumberUtil.valueOf(Long.valueOf(this.commentCount))));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27287")) {
            ipChange.ipc$dispatch("27287", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        try {
            this.dynamicsItem = SVRoomUtil.getSVRoomActivity(getFragmentActivity()).getRoomInfo();
            this.mBusinessId = SVRoomUtil.getSVRoomActivity(getFragmentActivity()).getBusinessId();
            // A null or non-numeric commentNum throws here; the catch then leaves commentCount at
            // 0 and skips the count event, while dynamicsItem and mBusinessId keep the values
            // already read.
            this.commentCount = Long.parseLong(this.dynamicsItem.commentNum);
            EventBus.getDefault().post(new SVRoomEvents.CommentCountEvent(this.commentCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27289")) {
            ipChange.ipc$dispatch("27289", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        this.attached = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27292")) {
            ipChange.ipc$dispatch("27292", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain bottom_container: this and later handlers use bottomContainer
        // without a null check.
        this.bottomContainer = (LinearLayout) view.findViewById(R.id.bottom_container);
        this.bottomContainer.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27213")) {
                    ipChange.ipc$dispatch("27213", new Object[]{this, view});
                    return;
                }
                // Posts a null hint, hides the bar, and hides the controller's
                // bottom and option bars. showBottomBar reverses both.
                EventBus.getDefault().post(new SVRoomEvents.CommentHintEvent(null));
                SVRoomInteractCommentFragment.this.bottomContainer.setVisibility(View.GONE);
                SVRoomUtil.getSVRoomActivity(SVRoomInteractCommentFragment.this.getActivity()).hideBottomAndOptionBarlayout();
            }
        });
    }

    private void sendComment(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27296")) {
            ipChange.ipc$dispatch("27296", new Object[]{this, content});
        } else if (!UgcCommonUtil.showNetError(getContext())) {
            // Runs only when UgcCommonUtil.showNetError returns false; the text is stored here and
            // on the activity before the activity sends it with the room item.
            this.mCurSendCommentContent = content;
            SVRoomUtil.getSVRoomActivity(getActivity()).setCurSendCommentContent(this.mCurSendCommentContent);
            SVRoomUtil.getSVRoomActivity(getActivity()).sendCommetRequest(this.mCurSendCommentContent, this.dynamicsItem);
        }
    }

    private void showBottomBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27299")) {
            ipChange.ipc$dispatch("27299", new Object[]{this});
            return;
        }
        this.bottomContainer.setVisibility(View.VISIBLE);
        SVRoomUtil.getSVRoomActivity(getActivity()).showBottomAndOptionBarLayout();
    }

    public void onEventMainThread(SVRoomEvents.CommentAddEvent commentAddEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27303")) {
            ipChange.ipc$dispatch("27303", new Object[]{this, commentAddEvent});
        } else if (commentAddEvent.mIsSuccess) {
            if (this.mViewState != 2) {
                finishRefresh();
            }
            CommentInfo commentInfo = commentAddEvent.commentInfo;
            this.commentAdapter.addItemByPos(commentInfo, 0);
            this.commentCount++;
            EventBus.getDefault().post(new SVRoomEvents.CommentCountEvent(this.commentCount));
        }
    }

    public void onEventMainThread(DynamicDetailCommentEventObj dynamicDetailCommentEventObj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27305")) {
            ipChange.ipc$dispatch("27305", new Object[]{this, dynamicDetailCommentEventObj});
            return;
        }
        // The bar is hidden for every such event; a null or empty text is posted as a null hint,
        // any other text becomes the hint itself.
        this.bottomContainer.setVisibility(View.GONE);
        String text = dynamicDetailCommentEventObj.text;
        if (!TextUtils.isEmpty(text)) {
            EventBus.getDefault().post(new SVRoomEvents.CommentHintEvent(text));
            return;
        }
        EventBus.getDefault().post(new SVRoomEvents.CommentHintEvent(null));
    }

    public void onEventMainThread(DynamicEvents.DelCommentEvent delCommentEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27306")) {
            ipChange.ipc$dispatch("27306", new Object[]{this, delCommentEvent});
            return;
        }
        // Example: with commentCount 1 a delete leaves 0, and the empty state is shown as a
        // non-network case, so commentMap is kept; only an exact drop to zero triggers it.
        this.commentAdapter.removeItemByComId(delCommentEvent.getComId());
        this.commentCount--;
        if (this.commentCount == 0) {
            showEmptyState(false);
        }
        EventBus.getDefault().post(new SVRoomEvents.CommentCountEvent(this.commentCount));
    }

    public void onEventMainThread(SVRoomEvents.ShowBottomBarEvent showBottomBarEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27309")) {
            ipChange.ipc$dispatch("27309", new Object[]{this, showBottomBarEvent});
            return;
        }
        showBottomBar();
    }

    public void onEventMainThread(SVRoomEvents.SendCommentEvent sendCommentEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27310")) {
            ipChange.ipc$dispatch("27310", new Object[]{this, sendCommentEvent});
            return;
        }
        sendComment(sendCommentEvent.content);
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27311")) {
            ipChange.ipc$dispatch("27311", new Object[]{this});
            return;
        }
        // After this the onEventMainThread handlers no longer receive posts, so adds, deletes and
        // bar events stop reaching the fragment.
        EventBus.getDefault().unregister(this);
    }
}
