/*
 * Shows a paged list of one anchor's fan-wall posts, with this user's locally stored sends mixed
 * in by time, and keeps that list in step with bus events for comments, likes, sponsoring and
 * sends. onCreate sets up the data list, key map and paging state; initViews hands the same list
 * to the adapter, so every later change to mDataList is followed by an adapter call. Every network
 * request reports to the single httpCallback, and onPositionChanged handles a failed load.
 * isRequesting is set while a page is in flight, and the send-result handlers ignore events until
 * it is cleared. lazyLoad and the RoomChangeEvent handler both clear the list and reset the paging
 * state before loading again.
 */
package com.youku.crazytogether.livehouse.dynamic.fragment;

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

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.crazytogether.R;
import com.youku.crazytogether.dynamic.DynamicListAdapter;
import com.youku.crazytogether.event.RoomChangeEvent;
import com.youku.crazytogether.livehouse.dynamic.logic.IDynamicActivityUILogic;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.widget.ExpandListView;
import com.youku.crazytogether.widget.MultiStateView;
import com.youku.laifeng.fanswall.fansWallShow.event.CommentAddEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.CommentsLoadedEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallRefreshEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.LikeResultEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.BaseFansWallInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentRemoveEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.MoodInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.Picture;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PictureInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.SendFailedFansWallInfo;
import com.youku.laifeng.fanswall.fansWallShow.loader.FansWallLoader;
import com.youku.laifeng.fanswall.fansWallShow.util.ListScrollHelper;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleManager;
import com.youku.laifeng.fanswall.fansWallShow.util.SponsorHelper2;
import com.youku.laifeng.fanswall.publicMessage.event.MoodRetrySuccessEvent;
import com.youku.laifeng.fanswall.publicMessage.event.MoodSendSuccessEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureDeleteEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureSendErrorEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureSendSuccessEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.message.local.LocalMessage;
import com.youku.laifeng.libcuteroom.message.local.LocalMessageManager;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.navigation.LoginNavigator;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.sword.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 内嵌列表(粉丝墙+动态）
 */
public class DynamicListFragment extends BaseDynamicFragment {
    /**
     * ButterKnife fills this through the generated ViewBinder, and unbinding in onDestroyView sets
     * it back to null.
     */
    @Bind(R.id.dynamic_list_multiStateView)
    MultiStateView mDynamicListMultiStateView;
    private FrameLayout containerLayout = null;
    IDynamicActivityUILogic uiLogic;

    /**
     * Only "roomInfo" is read back in the shown code, in onCreate, so a fragment made any other
     * way throws when getArguments() returns null.
     */
    public static DynamicListFragment newInstance(RoomInfo roomInfo, int height) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle args = new Bundle();
        args.putParcelable("roomInfo", roomInfo);
        args.putInt("loadingViewHeight", height);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IDynamicActivityUILogic; the send handlers ask it whether the
        // list is pinned before choosing a scroll position.
        try {
            uiLogic = (IDynamicActivityUILogic) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getClass().getSimpleName() + "must implement IDynamicActivityUILogic");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list and map are built here rather than in initViews because the adapter created
        // there keeps this same list instance.
        mDataList = new ArrayList<>();
        roomInfo = getArguments().getParcelable("roomInfo");

        infoMap = new HashMap<>();
        // Local messages are looked up by the current user id and anchor id, so switching rooms
        // means querying again, as the room-change handler does.
        localMessages = LocalMessageManager.getInstance(activity).queryMessages(String.valueOf(roomInfo.user.id),
                String.valueOf(roomInfo.anchor.id));
        EventBus.getDefault().a(this);

        // Paging starts at page 1 with cursor "-1"; lazyLoad and the room-change handler reset to
        // the same pair.
        pageNo = 1;
        lastCursor = "-1";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_dynamic_f_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Must be called before the view is created to take effect, since initViews passes the current
     * value to the adapter's constructor.
     */
    public void setContainerLayout(FrameLayout containerLayout) {
        this.containerLayout = containerLayout;
    }

    ExpandListView listView;
    private View footerView;
    ProgressBar footerProgressBar;
    TextView footerText;
    DynamicListAdapter adapter;

    private void initViews(View view) {
        listView = ButterKnife.findById(view, R.id.id_stickynavlayout_innerscrollview);
        footerView = ViewUtil.inflate(activity, R.layout.found_listview_footer);
        // Fixes the footer row at 52dp across the full list width.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(52.0F));
        footerView.setLayoutParams(params);

        footerProgressBar = ButterKnife.findById(footerView, R.id.found_listview_footer_progressBar);
        footerText = ButterKnife.findById(footerView, R.id.found_listview_footer_text);
        footerText.setOnClickListener(new FooterClickListener(this));
        // The footer is added before setAdapter, since ListView before API 19 accepts footers only
        // at that point.
        listView.addFooterView(footerView);

        // The adapter gets string forms of the anchor id, nickname and room id; RoomChangeEvent
        // later refreshes the face URL, anchor id and room id through updateAnchorInfo.
        adapter = new DynamicListAdapter(activity, listView, mDataList, roomInfo.anchor.faceUrl,
                String.valueOf(roomInfo.anchor.id), String.valueOf(roomInfo.anchor.nickName),
                String.valueOf(roomInfo.room.id), containerLayout);
        listView.setAdapter(adapter);

        listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));

        networkStateText = ButterKnife.findById(view, R.id.lf_tv_networkstate_userdo);
        errorDetailText = ButterKnife.findById(view, R.id.lf_btn_networkstate_error_detail);

        Button retry = ButterKnife.findById(view, R.id.btn_retry);
        retry.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Done alongside unbinding the views, because the event handlers touch listView, the
        // footer and the state view.
        EventBus.getDefault().d(this);
        // After this, mDynamicListMultiStateView is null until the view is created again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onLazyLoad() {
        requestAnchorInfo(String.valueOf(roomInfo.anchor.id));
    }

    @Override
    public void onPageHide() {
        // Until initViews has run, listView is null and hiding does nothing.
        if (listView != null) {
            // The scroll helper is made on first hide and then reused for the same list.
            if (scrollHelper == null) {
                scrollHelper = new ListScrollHelper(listView);
            }
            scrollHelper.stopScroll();
        }
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Reloads from scratch: without a network it only calls LoginNavigator.show; otherwise it
     * shows the footer spinner, empties the list and key map, reloads local messages, and asks for
     * page 1.
     */
    public void lazyLoad() {
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            LoginNavigator.show(activity, "");
            return;
        }
        footerProgressBar.setVisibility(View.VISIBLE);
        footerText.setText(getResources().getString(R.string.found_footer_progress));
        footerText.setTextColor(getResources().getColor(R.color.black));
        mDataList.clear();
        // The key map is cleared with the list so items from the new load are not taken as
        // duplicates by addIfNotExists.
        infoMap.clear();
        adapter.notifyDataSetChanged();
        localMessages = LocalMessageManager.getInstance(activity).queryMessages(String.valueOf(roomInfo.user.id),
                String.valueOf(roomInfo.anchor.id));
        pageNo = 1;
        lastCursor = "-1";
        // Puts the state view into state 3 before the request; onPositionChanged moves it to state
        // 1 when page 1 fails.
        mDynamicListMultiStateView.setViewState(3);
        requestPage(lastCursor, pageNo);
    }

    public void requestAnchorInfo(String anchorId) {
        Map<String, String> params = new HashMap<>();
        params.put("", anchorId);
        LFHttpClient.getInstance().getAsync(activity, UrlConfig.getInstance().anchorInfoUrl, params, httpCallback);
    }

    /**
     * Sets isRequesting before sending, so local send events that come in while the page loads are
     * dropped until onPositionChanged clears the flag.
     */
    final void requestPage(String cursor, int page) {
        isRequesting = true;
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("", roomInfo.anchor.id)
                .put("", cursor)
                .put("pageNo", page);
        LFHttpClient.getInstance().getAsync(activity, UrlConfig.getInstance().dynamicListUrl, params.build(), httpCallback);
    }

    int pageNo;
    String lastCursor;
    boolean loadFlag;
    boolean isLastPage;

    private TextView networkStateText;
    private TextView errorDetailText;

    ArrayList<LocalMessage> localMessages;

    String lastContent;

    RoomInfo roomInfo;

    List<BaseFansWallInfo> mDataList;
    public Map<String, BaseFansWallInfo> infoMap;
    private ListScrollHelper scrollHelper;

    /**
     * Builds the comment from commentEvent, which only the DynamicDetailCommentEventObj handler
     * sets, so a comment event of type 3 must come first or this throws a NullPointerException.
     */
    public void sendComment(String content) {
        WaitingProgressDialog.show(activity, "", true, true);
        lastContent = content;
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("", roomInfo.anchor.id)
                .put("", commentEvent.bid)
                .put("type", commentEvent.type)
                .put("content", content);
        // A reply target is added only when toUserId is non-empty; otherwise the comment carries
        // no toUser field.
        if (!TextUtils.isEmpty(commentEvent.toUserId)) {
            params.put("toUser", commentEvent.toUserId);
        }
        LFHttpClient.getInstance().postAsync(activity, UrlConfig.getInstance().commentUrl, params.build(), httpCallback);
    }

    /**
     * Reads the bid and type from commentRemoveEvent, so it runs only after the CommentRemoveEvent
     * handler has stored that event; any failure while building or sending is printed and
     * swallowed.
     */
    private void sendLike() {
        try {
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            params.put("", roomInfo.anchor.id)
                    .put("", commentRemoveEvent.bid)
                    .put("type", commentRemoveEvent.type);
            LFHttpClient.getInstance().postAsync(activity, UrlConfig.getInstance().likeUrl, params.build(), httpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查index是否存在,如果不存在则加入，如果存在则返回true
     */
    private boolean addIfNotExists(BaseFansWallInfo info) {
        String key = info.getUniqueKey();
        // Keys are compared by getUniqueKey(), so two objects with the same key count as the same
        // post even if they differ otherwise.
        boolean isExist = infoMap.containsKey(key);
        if (isExist) {
            return true;
        }
        infoMap.put(key, info);
        return false;
    }

    /**
     * 显示最新一条评论
     */
    private void addCommentToItem(CommentInfo commentInfo, String id) {
        // Only the first item whose key matches gets the comment; the cast assumes that item is a
        // FansWallGraphicObject.
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo aData = mDataList.get(i);
            if (!aData.getUniqueKey().equals(id)) {
                continue;
            }
            FansWallGraphicObject info = (FansWallGraphicObject) aData;
            List<CommentInfo> commentInfos = info.commentInfos;

            // The old head loses its first-item flag so that only the new comment, put at index 0,
            // carries it.
            if (commentInfos.size() > 0) {
                commentInfos.get(0).isFirstItem = false;
            }
            commentInfo.isFirstItem = true;
            // cn always grows by one, but the shown count stops at 3; with UI_show_cn at 2 it
            // becomes 3, and at 3 it stays 3.
            info.cn++;
            int maxNumber = 3;
            if (info.UI_show_cn < maxNumber) {
                info.UI_show_cn++;
            }
            commentInfos.add(0, commentInfo);
            adapter.addComment(commentInfo, info);
            break;
        }
    }

    /**
     * The single failed-sends group that is put into mDataList as its own row and found there by
     * type 5.
     */
    SendFailedFansWallInfo sendFailedInfo;
    /**
     * Puts the failed-sends group at index 1 instead of 0 when the group is added; a
     * FansWallRefreshEvent for the last page clears it.
     */
    boolean sendFailedOnTop;

    /**
     * 按时间将本地消息插入列表，返回插入位置
     */
    private int insertLocalMessage(LocalMessage message) {
        int insertIndex = 0;
        // Items of type 5, 7 and 11 are skipped and never serve as a time reference; the new
        // message goes before the first other item with an older time.
        for (int i = 0, len = mDataList.size(); i < len; i++) {
            int itemType = mDataList.get(i).getType();
            if (itemType == 5 || itemType == 7 || itemType == 11) {
                continue;
            }
            long indexT = mDataList.get(i).getTime();
            // With item times 300, 200, 100 and a message time of 250, index 0 fails and index 1
            // matches, so the message goes in at 1; with a time of 50, nothing matches and it is
            // appended at 3 after the last item.
            if (message.time > indexT) {
                insertLocalItem(i, message);
                return i;
            } else if (i == len - 1) {
                insertLocalItem(i + 1, message);
                return i + 1;
            }
        }
        return insertIndex;
    }

    /**
     * Turns a stored LocalMessage into a type-1 post carrying the current user's and anchor's
     * details, using the message key as both unique key and indexS.
     */
    public void insertLocalItem(int index, LocalMessage message) {
        FansWallGraphicObject graphicObject = new FansWallGraphicObject();
        graphicObject.setType(1);
        graphicObject.setUniqueKey(message.key);
        graphicObject.setIndexS(message.key);
        graphicObject.setContent(message.content);
        graphicObject.setDataSource(17);
        graphicObject.setTime(message.time);
        graphicObject.nn = roomInfo.user.nickName;
        graphicObject.pID = String.valueOf(roomInfo.user.id);
        graphicObject.role = RoleManager.getInstance().getRole();
        graphicObject.al = String.valueOf(roomInfo.anchor.level);
        graphicObject.anchorName = roomInfo.anchor.nickName;
        graphicObject.furl = roomInfo.user.faceUrl;
        graphicObject.aID = String.valueOf(roomInfo.anchor.id);

        // A sendState of 1 marks a failed send: the post is flagged the same way, and its key and
        // time are also recorded in the failed-sends group.
        if (message.sendState == 1) {
            graphicObject.setSendSuccess(1);
            SendFailedFansWallInfo.FailedItem failedItem = sendFailedInfo.new FailedItem();
            if (!TextUtils.isEmpty(message.key)) {
                failedItem.key = message.key;
                failedItem.tt = message.time;
                int sendFailedIndex = -1;
                for (int i = 0; i < mDataList.size(); i++) {
                    if (mDataList.get(i).getType() == 5) {
                        sendFailedIndex = i;
                        break;
                    }
                }
                // When no type-5 row is in the list yet, the group is emptied first, so entries
                // left from an earlier list do not come back, and then put at index 0 or 1.
                if (sendFailedIndex == -1) {
                    sendFailedInfo.failedItems.clear();
                    sendFailedInfo.failedItems.add(failedItem);
                    if (sendFailedOnTop) {
                        mDataList.add(1, sendFailedInfo);
                    } else {
                        mDataList.add(0, sendFailedInfo);
                    }
                } else {
                    sendFailedInfo.failedItems.add(failedItem);
                }
            }
        } else {
            graphicObject.setSendSuccess(message.sendState);
        }

        LocalMessageManager.getInstance(LiveBaseApplication.getContext());
        // Each picture URL becomes one PictureInfo holding two Picture entries, types 1 and 2,
        // with the same URL and sizes from two calls to getImageSize using message.imageSize.
        ArrayList<String> strings = LocalMessageManager.parsePictureUrls(message.pictureUrls);
        for (int i = 0; i < strings.size(); i++) {
            String itemStr = strings.get(i);
            PictureInfo pictureInfo = new PictureInfo();
            pictureInfo.originalUrl = itemStr;
            pictureInfo.thumbnailUrl = itemStr;
            Picture picture = new Picture();
            picture.type = 1;
            picture.url = itemStr;
            int reSize = message.imageSize;
            int[] ints = ImageUtils.getImageSize(LibAppApplication.getInstance(), itemStr, reSize);
            picture.width = ints[0];
            picture.height = ints[1];
            Picture picture2 = new Picture();
            picture2.type = 2;
            picture2.url = itemStr;
            int[] ints2 = ImageUtils.getImageSize(LibAppApplication.getInstance(), itemStr, reSize);
            picture2.width = ints2[0];
            picture2.height = ints2[1];
            pictureInfo.pictures.add(picture);
            pictureInfo.pictures.add(picture2);
            graphicObject.pictureInfos.add(pictureInfo);
        }
        // Any index of 0 or more inserts at that place and a negative one appends; either way a
        // key already in infoMap stops the insert.
        if (index > -1) {
            boolean isExist = addIfNotExists(graphicObject);
            if (!isExist) {
                mDataList.add(index, graphicObject);
            }
        } else {
            boolean isExist = addIfNotExists(graphicObject);
            if (!isExist) {
                mDataList.add(graphicObject);
            }
        }
    }

    private CommentRemoveEvent commentRemoveEvent;

    /**
     * Returns the new like count of the first item with this key, or 0 when no item matches; the
     * liked flag is set on that item.
     */
    public int likeItem(String id) {
        int num = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo aData = mDataList.get(i);
            if (!aData.getUniqueKey().equals(id)) {
                continue;
            }
            FansWallGraphicObject info = (FansWallGraphicObject) aData;
            info.ln++;
            info.liked = true;
            num = info.ln;
            break;
        }
        return num;
    }

    /**
     * The count on screen is raised before the like request goes out, and the event is stored
     * first because sendLike reads its bid and type.
     */
    public void onEventMainThread(CommentRemoveEvent event) {
        commentRemoveEvent = event;
        String id = commentRemoveEvent.uniqueKey;
        int likeNumber = likeItem(id);
        adapter.updateLikeCount(id, likeNumber);
        sendLike();
    }

    public void onEventMainThread(PictureSendSuccessEvent event) {
        // Ignored while a page request is in flight.
        if (isRequesting) {
            return;
        }
        Logger.debug("DynamicListFragment", "本地的图文上墙事件EventUGCPublicEvent.PublicPictureUGC_Send_Event");
        LocalMessage message = LocalMessageManager.getInstance(activity).getMessage(event.getMessageId());
        int index = insertLocalMessage(message);
        adapter.notifyDataSetChanged();
        int realIndex = index;
        // When the host reports the list pinned, the list jumps to the new item's position;
        // otherwise it scrolls to the top.
        if (uiLogic != null && uiLogic.isListPinned()) {
            listView.setSelection(realIndex);
        } else {
            listView.setSelection(0);
        }
    }

    public void onEventMainThread(PictureSendErrorEvent event) {
        if (isRequesting) {
            return;
        }
        Logger.debug("DynamicListFragment", "发送失败的图文上墙事件EventUGCPublicEvent.PublicPictureUGC_SendError_Event");
        LocalMessage message = LocalMessageManager.getInstance(activity).getMessage(event.getMessageId());
        String key = message.key;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Finds the failed-sends row, adding the shared group at index 0, or at 1 when
        // sendFailedOnTop is set, if none is present yet.
        int sendFailedIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getType() == 5) {
                sendFailedIndex = i;
                break;
            }
        }
        if (sendFailedIndex == -1) {
            if (sendFailedOnTop) {
                sendFailedIndex = 1;
            } else {
                sendFailedIndex = 0;
            }
            mDataList.add(sendFailedIndex, sendFailedInfo);
        }
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo aData = mDataList.get(i);
            Logger.debug("DynamicListFragment", "mDataList" + i + aData.getUniqueKey());
            // Only the first post whose key matches is handled; isExistByKey keeps the same key
            // from being listed twice in the group.
            if (!aData.getUniqueKey().equals(key)) {
                continue;
            }
            SendFailedFansWallInfo info = (SendFailedFansWallInfo) mDataList.get(sendFailedIndex);
            SendFailedFansWallInfo.FailedItem failedItem = info.new FailedItem();
            failedItem.key = key;
            failedItem.tt = message.time;
            if (!info.isExistByKey(key)) {
                info.failedItems.add(failedItem);
            }
            // Marks the post with send state 1, the same value insertLocalItem reads as a failed
            // send.
            aData.setSendSuccess(1);
            adapter.markSendFailed(key, failedItem);
            break;
        }
        SendFailedFansWallInfo failedItem = (SendFailedFansWallInfo) mDataList.get(sendFailedIndex);
        // When no post matched, the group may still be empty, and it is removed again so no empty
        // failed row stays.
        if (failedItem.failedItems.size() == 0) {
            mDataList.remove(failedItem);
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(FansWallRefreshEvent event) {
        isLastPage = event.isLastPage();
        if (isLastPage) {
            sendFailedOnTop = false;
        }
        // A non-empty deleted key removes that post from the list right away.
        if (!TextUtils.isEmpty(event.getDeletedKey())) {
            removeItemByKey(event.getDeletedKey());
        }
    }

    /**
     * Drops every entry with this key from the failed group, removes the group row when it is left
     * empty, then removes all non-group posts with the same key; an empty key changes nothing.
     */
    public void removeSendFailed(String key) {
        if (!TextUtils.isEmpty(key)) {
            Iterator<SendFailedFansWallInfo.FailedItem> it = sendFailedInfo.failedItems.iterator();
            SendFailedFansWallInfo.FailedItem item;
            while (it.hasNext()) {
                item = it.next();
                // Null entries in the group are skipped, not removed.
                if (item != null && item.key.equals(key)) {
                    it.remove();
                }
            }
            if (sendFailedInfo.failedItems.size() == 0) {
                mDataList.remove(sendFailedInfo);
            }
            Iterator<BaseFansWallInfo> iterator = mDataList.iterator();
            BaseFansWallInfo aData;
            while (iterator.hasNext()) {
                aData = iterator.next();
                int type = aData.getType();
                if (type == 5) {
                    continue;
                }
                if (aData.getUniqueKey().equals(key)) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first item with this key and notifies the adapter only when something was
     * removed.
     */
    public void removeItemByKey(String key) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getUniqueKey().equals(key)) {
                mDataList.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onEventMainThread(CommentAddEvent event) {
        // Events marked ignored change nothing; the others put the comment at the top of the
        // matching post.
        if (event.isIgnored()) {
            return;
        }
        String indexS = event.getKey();
        addCommentToItem(event.getComment(), indexS);
    }

    public void onEventMainThread(FansWallEvent event) {
        removeComment(event.getCommentId(), event.getKey());
    }

    /**
     * Removes a comment from the first post with this key and lowers both its total and shown
     * counts.
     */
    public void removeComment(long commentId, String key) {
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo aData = mDataList.get(i);
            if (!aData.getUniqueKey().equals(key)) {
                continue;
            }
            FansWallGraphicObject info = (FansWallGraphicObject) aData;
            List<CommentInfo> commentInfos = info.commentInfos;
            int size = commentInfos.size();
            if (size > 0) {
                for (int j = 0; j < size; j++) {
                    CommentInfo commentInfo = commentInfos.get(j);
                    if (commentId == commentInfo.ID) {
                        info.cn--;
                        info.UI_show_cn--;
                        commentInfos.remove(j);
                        adapter.removeComment(commentId, key, info);
                        return;
                    }
                }
                // When the comment id is not among the loaded comments, only the total count
                // drops, and the adapter is still told about the removal.
                info.cn--;
                adapter.removeComment(commentId, key, info);
            }
        }
    }

    public void onEventMainThread(PictureDeleteEvent event) {
        Logger.debug("DynamicListFragment", "删除某条动态墙失败item的事件UGCPublicEvent.PublicPictureUGC_Delete_Event");
        removeSendFailed(event.getKey());
    }

    public void onEventMainThread(MoodSendSuccessEvent event) {
        // Ignored while a page request is in flight, like the picture send events.
        if (isRequesting) {
            return;
        }
        Logger.debug("DynamicListFragment", "心情发送成功事件EventUGCPublicEvent.PublicMoodUGC_Success_Event");
        String key = event.getKey();
        FansWallGraphicObject info = new FansWallGraphicObject();
        info.setType(4);
        info.setUniqueKey(key);
        MoodInfo moodInfo = new MoodInfo();
        moodInfo.moodId = Integer.parseInt(event.getMoodId());
        moodInfo.desc = event.getDesc();
        info.moodInfo = moodInfo;
        info.setDataSource(16);
        info.setSendSuccess(2);
        info.setTime(System.currentTimeMillis());
        info.nn = roomInfo.anchor.nickName;
        info.role = RoleManager.getInstance().getRole();
        info.pID = String.valueOf(roomInfo.user.id);
        info.al = String.valueOf(roomInfo.anchor.level);
        info.aID = String.valueOf(roomInfo.anchor.id);
        info.anchorFurl = roomInfo.anchor.faceUrl;

        // The bid comes from the part of the key before "*": key "123*4" splits into "123" and
        // "4", giving bid 123.
        String[] split = key.split("\\*");
        String indexStr = "";
        if (split.length == 2) {
            indexStr = split[0];
        }
        info.setBid(Integer.parseInt(indexStr));

        int index;
        // Inserts at the first index whose row is not of type 5, 7 or 11; if the key is already in
        // infoMap, each later index finds it too, so nothing is added and index ends equal to the
        // list size.
        for (index = 0; index < mDataList.size(); index++) {
            int type = mDataList.get(index).getType();
            if (type == 5 || type == 11 || type == 7) {
                continue;
            }
            boolean exist = addIfNotExists(info);
            if (!exist) {
                mDataList.add(index, info);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // A pinned list jumps to the insert index, or the list size when nothing was added;
        // otherwise the list scrolls to the top.
        if (uiLogic != null && uiLogic.isListPinned()) {
            listView.setSelection(index);
        } else {
            listView.setSelection(0);
        }
    }

    public void onEventMainThread(LikeResultEvent event) {
        String id = event.getKey();
        int likeNumber = likeItem(id);
        adapter.updateLikeCount(id, likeNumber);
    }

    public void onEventMainThread(SponsorEvent event) {
        FansWallGraphicObject info = addSponsorNum(event.key, event.amount);
        adapter.updateSponsor(info);
    }

    /**
     * Adds the amount to the first matching post's sponsor total and records the current user in
     * its sponsor list; returns null when no key matches.
     */
    public FansWallGraphicObject addSponsorNum(String id, int income) {
        FansWallGraphicObject info = null;
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo aData = mDataList.get(i);
            if (aData.getUniqueKey().equals(id)) {
                info = (FansWallGraphicObject) aData;
                info.spNum += income;
                String myId = UserInfo.getInstance().getUserInfo().getId();
                SponsorHelper2.addSponsor(info.sponsorList, myId, income);
                break;
            }
        }
        return info;
    }

    public void onEventMainThread(CommentsLoadedEvent event) {
        String id = event.getKey();
        List<CommentInfo> commentInfos = event.getComments();
        int number = event.getCommentCount();
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo aData = mDataList.get(i);
            if (!aData.getUniqueKey().equals(id)) {
                continue;
            }
            // The loaded comments replace the old ones in place; cn takes the server's count and
            // the shown count is reset to 3.
            FansWallGraphicObject info = (FansWallGraphicObject) aData;
            List<CommentInfo> oldCommentInfos = info.commentInfos;
            oldCommentInfos.clear();
            oldCommentInfos.addAll(commentInfos);
            info.cn = number;
            info.UI_show_cn = 3;
            adapter.updateComments(info);
            break;
        }
    }

    /**
     * Closes the waiting dialog that sendComment opened, then reloads the wall through
     * FansWallLoader with a callback bound to this fragment.
     */
    final void loadFansWall() {
        WaitingProgressDialog.close();
        String anchorId = String.valueOf(roomInfo.anchor.id);
        new FansWallLoader(activity, anchorId, new FansWallLoadCallback(this)).load();
    }

    public void onEventMainThread(MoodRetrySuccessEvent event) {
        if (isRequesting) {
            return;
        }
        Logger.debug("DynamicListFragment", "发送失败的重试发送成功或者后台发送成功后上报事件EventUGCPublicEvent.PublicMoodUGC_Success_Event");
        String uniqueKey = event.getKey();
        boolean removed = false;
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo aData = mDataList.get(i);
            int type = aData.getType();
            // The type-5 row is the shared failed group: this event's key is taken out of it, and
            // the group row is dropped when it empties.
            if (type == 5) {
                Iterator<SendFailedFansWallInfo.FailedItem> iterator2 = sendFailedInfo.failedItems.iterator();
                while (iterator2.hasNext()) {
                    SendFailedFansWallInfo.FailedItem item = iterator2.next();
                    if (item != null && item.key.equals(uniqueKey)) {
                        iterator2.remove();
                    }
                }
                if (sendFailedInfo.failedItems.size() == 0) {
                    mDataList.remove(sendFailedInfo);
                    removed = true;
                    // Stepping i back keeps the item that moved into the removed row's place from
                    // being skipped.
                    i--;
                }
            } else {
                if (aData.getUniqueKey().equals(uniqueKey)) {
                    // The local post takes the server's bid and type and gets the key bid + "*" +
                    // type; bid 123 with type 4 gives "123*4", and the adapter swaps the entry
                    // stored under the old key.
                    long tt = event.getBid();
                    int bid = (int) tt;
                    int type2 = event.getType();
                    String key = bid + "*";
                    FansWallGraphicObject info = (FansWallGraphicObject) aData;
                    info.pID = String.valueOf(roomInfo.user.id);
                    info.aID = String.valueOf(roomInfo.anchor.id);
                    info.al = String.valueOf(roomInfo.anchor.level);
                    info.anchorName = roomInfo.anchor.nickName;
                    info.setType(type2);
                    info.setBid(bid);
                    info.setSendSuccess(2);
                    info.setDataSource(16);
                    info.setUniqueKey(key + type2);
                    adapter.replaceItem(uniqueKey, info);
                    break;
                }
            }
        }

        // The adapter is notified in full only when the group row was removed; a replaced post is
        // handled by replaceItem.
        if (removed) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPositionChanged(int statusCode) {
        isRequesting = false;
        if (1 == pageNo) {
            mDynamicListMultiStateView.setViewState(1);
            ViewUtil.setNetworkStateHint(activity, networkStateText);
            // Only 401, 403, 404 and 500 to 503 show the status code in the detail text; any other
            // code hides that text.
            if ((statusCode == 404)
                    || (statusCode == 401) || (statusCode == 403)
                    || (statusCode == 500) || statusCode == 501
                    || (statusCode == 502) || statusCode == 503) {
                ViewUtil.setGone(errorDetailText, false);
                errorDetailText.setText(String.format(activity.getResources().getString(R.string.error_code), statusCode));
            } else {
                ViewUtil.setGone(errorDetailText, true);
            }
        } else {
            // A failure while pageNo is 3 leaves it at 2.
            pageNo--;
            footerProgressBar.setVisibility(View.GONE);
            footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
            footerText.setTextColor(getResources().getColor(R.color.color_c6c6c6));
        }
    }

    public void onEventMainThread(DynamicDetailCommentEventObj obj) {
        // Only type-3 comment events are kept; sendComment reads this one for its bid, type and
        // reply target.
        if (obj.commentType == 3) {
            commentEvent = obj;
        }
    }

    DynamicDetailCommentEventObj commentEvent;
    /**
     * Built when the fragment is made, with a reference to this fragment, and shared by every
     * request in this class.
     */
    private HttpCallback<String> httpCallback = new HttpResponseCallback(this);
    boolean isRequesting;

    /**
     * Switches to a new room: the adapter's anchor details are updated even when offline, then the
     * list and paging state are reset as in lazyLoad.
     */
    public void onEventMainThread(RoomChangeEvent event) {
        roomInfo = event.roomInfo;
        adapter.updateAnchorInfo(roomInfo.anchor.faceUrl,
                String.valueOf(roomInfo.anchor.id),
                String.valueOf(roomInfo.room.id));
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            LoginNavigator.show(activity, "");
            return;
        }
        footerProgressBar.setVisibility(View.VISIBLE);
        footerText.setText(getResources().getString(R.string.found_footer_progress));
        footerText.setTextColor(getResources().getColor(R.color.black));
        mDataList.clear();
        infoMap.clear();
        adapter.notifyDataSetChanged();
        localMessages = LocalMessageManager.getInstance(activity).queryMessages(String.valueOf(roomInfo.user.id),
                String.valueOf(roomInfo.anchor.id));
        pageNo = 1;
        lastCursor = "-1";
        mDynamicListMultiStateView.setViewState(3);

        // Unlike lazyLoad, this sends the anchor-info request instead of asking for page 1
        // directly.
        onLazyLoad();
    }
}
