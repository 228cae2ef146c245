/*
 * Shows a paged list of posts, called fans-wall entries, for the anchor of one room, and keeps
 * that list in sync with local uploads and user actions. A load is done in two steps.
 * requestDataInterface sends the entry request, which stores the user's role and right. Then
 * getFansWallList fetches pages, and the shared listener appends the parsed items to mDataList. On
 * page 1 it also places header entries at the top: a public notice, a failed-uploads header and a
 * sign-in entry. Locally stored uploads are then merged in by time. Paging happens on a footer
 * click or when the last row becomes visible. The page number and the last feed id are carried
 * between requests, and mIsRefreshing blocks overlapping loads. EventBus handlers on the main
 * thread edit mDataList in place for comments, praise, deletes and upload results, then tell the
 * adapter. The map, checked through containSpecial, keeps unique keys from being added twice.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.ugc.adapter.RoomDynamicAdapter;
import com.youku.laifeng.fanswall.fansWallShow.javabean.SendFailedFansWallInfo;
import com.youku.laifeng.baseutil.widget.AutoScrollHandler;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject;
import com.youku.laifeng.ugc.event.DynamicAtlasEvents;
import com.youku.laifeng.ugc.interfaces.IDynamicActivityUILogic;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.MoodInfo;
import com.youku.laifeng.ugc.model.Picture;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.laifeng.fanswall.fansWallShow.dialog.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.widget.ExpandListView;
import com.youku.laifeng.ugcpub.pub.image.db.UGCUploadDBInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicListFragment extends BaseDynamicFragment {
    private static final String TAG = "DynamicListFragment";
    /**
     * Passed to showFailedView for unparsable or unsuccessful responses. It matches none of the
     * HTTP codes listed there, so the error detail text stays hidden.
     */
    private static final int DATA_PARSE_ERROR = -1;
    /**
     * Passed to the adapter constructor in initView, so setFrameLayout must be called before the
     * view is created for the adapter to receive it.
     */
    private FrameLayout mFrameLayout = null;
    private RoomInfo mRoomInfo;
    /**
     * Backing list shared by reference with the adapter. Header entries of types 7, 5 and 11 sit
     * at the top and feed items follow. Responses and event handlers edit it in place and then
     * notify the adapter.
     */
    private List<BaseFansWallInfo> mDataList;
    /**
     * Feed id of the last type 1, 4 or 7 item parsed. It is sent as "lid" when loading the next
     * page and is reset to "-1" whenever loading restarts from page 1.
     */
    private String mCurrentFeedId;
    /**
     * One-based page counter. It is raised before each load-more request and lowered again by
     * showFailedView when that request fails. Response handling checks it against 1 to decide
     * whether header entries are rebuilt.
     */
    private int mCurrentPageNo;
    private ExpandListView mExpandListView;
    private RoomDynamicAdapter mAdapter;
    /**
     * True once a type 7 entry has been put at index 0. While it is true, the failed-uploads
     * header and the sign-in entry are placed at index 1 instead of 0.
     */
    boolean isExistPublicNotice;

    private View mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    /**
     * Copied from the "hasNext" flag of each list response. Both paging triggers check it before
     * requesting another page.
     */
    private boolean mHasNext;
    /**
     * Set from DelFeedBodyEvent. While it is true, type 7 entries in later list responses are not
     * added.
     */
    private boolean isDeletePublicNotice;
    /**
     * Set by getFansWallList and cleared when the list response parses or showFailedView runs.
     * While it is set, paging and the local upload handlers do nothing, so the list is not edited
     * during a load.
     */
    private boolean mIsRefreshing;
    /**
     * Unique key mapped to the first entry seen with that key. containSpecial fills and reads it,
     * and it is cleared together with mDataList on every full reload.
     */
    public Map<String, BaseFansWallInfo> map;
    /**
     * Local upload records for the current user and anchor. They are loaded in onCreate and on
     * each reload, and each record is removed here once it has been merged into mDataList.
     */
    private ArrayList<UGCUploadDBInfo.UGCLocalData> ugcLocalDatas;
    /**
     * Text of the comment last sent. It fills the CommentInfo built on success and is sent again
     * after the attention dialog succeeds.
     */
    private String sendCommentContent;
    private AutoScrollHandler mAutoScrollHandler;
    private TextView mErrorHelpTv;
    private TextView mErrorDetailTv;
    private IDynamicActivityUILogic mDynamicActivityUILogic;
    /**
     * Header entry of type 5 that collects failed uploads. A new one is made on every page-1 list
     * response, and it stays null until the first such response arrives. addItemFromDataBase and
     * the upload handlers read it.
     */
    private SendFailedFansWallInfo sendFailedFansWallInfo;

    @Bind(R.id.dynamic_list_multiStateView)
    MultiStateView mDynamicListMultiStateView;
    /**
     * Context of the comment being written, set only by events whose tag is 3. sendCommetRequest
     * and the comment response both read it.
     */
    private DynamicDetailCommentEventObj mCurrentCommentObj;
    private DynamicEvents.PariseEventBusObj mCurrentPariseObj;


    /**
     * The host activity must implement IDynamicActivityUILogic. If the cast fails, the exception
     * is thrown again with this class's simple name at the start of the message.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mDynamicActivityUILogic = (IDynamicActivityUILogic) mActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getClass().getSimpleName()
                    + "must implement IDynamicActivityUILogic");
        }
    }

    /**
     * Room info goes into the arguments under "roomInfo", which onCreate reads back, together with
     * a loading view height.
     */
    public static DynamicListFragment newInstance(RoomInfo roomInfo, int loadingViewHeight) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle args = new Bundle();
        args.putParcelable("roomInfo", roomInfo);
        args.putInt("loadingViewHeight", loadingViewHeight);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the room info from the arguments. It then loads the local uploads keyed by user id and
     * anchor id, and starts paging at page 1 with feed id "-1".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataList = new ArrayList<BaseFansWallInfo>();
        mRoomInfo = getArguments().getParcelable("roomInfo");
        map = new HashMap<String, BaseFansWallInfo>();
        ugcLocalDatas = UGCUploadDBInfo.getInstance(mActivity)
                .getUGCLocaldata(String.valueOf(mRoomInfo.user.id), String.valueOf(mRoomInfo.anchor.id));
        mCurrentPageNo = 1;
        mCurrentFeedId = "-1";
    }

    /**
     * ButterKnife.bind fills mDynamicListMultiStateView here, so that field is set before
     * onViewCreated and initView use it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_live_dynamic_f_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Registers for events only after initView, so every handler finds the list view, footer and
     * adapter already built. onDestroyView undoes the registration.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        EventBus.getDefault().register(this);
    }

    /**
     * Takes effect only when called before onViewCreated, because initView hands this field to the
     * adapter constructor once.
     */
    public void setFrameLayout(FrameLayout frameLayout) {
        mFrameLayout = frameLayout;
    }

    /**
     * Builds the 52dp footer that shows loading, end-of-list and failure text. It also creates the
     * adapter over mDataList, sets the two paging triggers and wires the retry button of the error
     * state.
     */
    private void initView(View view) {
        mExpandListView = (ExpandListView) ButterKnife.findById(view, R.id.id_stickynavlayout_innerscrollview);
        mFooterView = UIUtil.inflateViewLayout(mActivity, R.layout.lf_found_listview_footer);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.DpToPx(52.0F));
        mFooterView.setLayoutParams(lp);
        mFooterProgress = (ProgressBar) ButterKnife.findById(mFooterView, R.id.found_listview_footer_progressBar);
        mFooterText = (TextView) ButterKnife.findById(mFooterView, R.id.found_listview_footer_text);
        mFooterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard and steps as the last-item-visible trigger. For example, after a
                // page-1 response with hasNext true, a click sends pageNo 2 with the feed id of
                // the last item parsed.
                if (!mIsRefreshing && mHasNext) {
                    mFooterProgress.setVisibility(View.VISIBLE);
                    mFooterText.setText(getResources().getString(R.string.found_footer_progress));
                    mFooterText.setTextColor(getResources().getColor(R.color.lf_color_black));
                    mCurrentPageNo++;
                    getFansWallList(mCurrentFeedId, mCurrentPageNo);
                }
            }
        });

        mExpandListView.addFooterView(mFooterView);
        // The adapter gets mDataList itself, not a copy made here, so in-place edits followed by
        // notifyDataSetChanged are enough to refresh rows.
        mAdapter = new RoomDynamicAdapter(mActivity, mExpandListView,
                mDataList,
                mRoomInfo.anchor.faceUrl,
                String.valueOf(mRoomInfo.anchor.id),
                String.valueOf(mRoomInfo.anchor.nickName),
                String.valueOf(mRoomInfo.room.id),
                mFrameLayout);
        mExpandListView.setAdapter(mAdapter);
        mExpandListView.setOnLastItemVisibleListener(new ExpandListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Does nothing while a page is loading or when the last response said there are no
                // more pages, so fast scrolling cannot request the same page twice.
                if (!mIsRefreshing && mHasNext) {
                    mCurrentPageNo++;
                    mFooterProgress.setVisibility(View.VISIBLE);
                    mFooterText.setText(getResources().getString(R.string.found_footer_progress));
                    mFooterText.setTextColor(getResources().getColor(R.color.lf_color_black));
                    getFansWallList(mCurrentFeedId, mCurrentPageNo);

                }
            }
        });

        mErrorHelpTv = (TextView) ButterKnife.findById(view, R.id.lf_tv_networkstate_userdo);
        mErrorDetailTv = (TextView) ButterKnife.findById(view, R.id.lf_btn_networkstate_error_detail);
        Button errorRetryBtn = (Button) ButterKnife.findById(view, R.id.btn_retry);

        errorRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts from page 1 through requestDataInterface, so the role and right are
                // fetched again before the list is fetched.
                mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                mCurrentPageNo = 1;
                mCurrentFeedId = "-1";
                requestDataInterface();
            }
        });
    }

    /**
     * One listener serves all four requests. It tells them apart by comparing response.url with
     * each RestAPI endpoint.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // Entry step: only a "SUCCESS" code inside the "response" object stores role and right
            // and goes on to fetch the current page. Any other code, or a JSON error such as a
            // missing "response" key, shows the failed view.
            if (response.url.equals(RestAPI.getInstance().ENTER_FANS_WALL)) {
                try {
                    JSONObject jsonRes = new JSONObject(response.responseBody);
                    JSONObject jsonResponseContent = (JSONObject) jsonRes.get("response");
                    if (null != jsonResponseContent) {
                        String resCode = jsonResponseContent.getString("code");
                        if (resCode.equals("SUCCESS")) {
                            JSONObject data = new JSONObject(response.responseData);
                            int role = data.optInt("role");
                            int right = data.optInt("right");
                            SaveRoleAndRightUtil.getInstance().setRole(role);
                            SaveRoleAndRightUtil.getInstance().setRight(right);
                            getFansWallList(mCurrentFeedId, mCurrentPageNo);
                        } else {
                            showFailedView(DATA_PARSE_ERROR);
                        }
                    } else {
                        showFailedView(DATA_PARSE_ERROR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailedView(DATA_PARSE_ERROR);
                }
            } else if (response.url.equals(RestAPI.getInstance().FANS_WALL_INFOS_LIST_GET)) {
                if (response.responseCode.equals("SUCCESS")) {
                    JSONObject root = null;
                    try {
                        root = new JSONObject(response.responseBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFailedView(DATA_PARSE_ERROR);
                        return;
                    }
                    if (null == root) {
                        showFailedView(DATA_PARSE_ERROR);
                        return;
                    }
                    // Cleared only once the body has parsed. The failure paths above reach
                    // showFailedView, which clears it as well.
                    mIsRefreshing = false;
                    if (mDynamicListMultiStateView != null) {
                        mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }
                    JSONObject obj = root.optJSONObject("response").optJSONObject("data");
                    FansWallSignInObject signObj = null;
                    // A page-1 response resets the notice flag and starts a new failed-uploads
                    // header and a default sign-in object. Later pages keep the header that
                    // already exists.
                    if (mCurrentPageNo == 1) {
                        isExistPublicNotice = false;
                        sendFailedFansWallInfo = new SendFailedFansWallInfo();
                        sendFailedFansWallInfo.setType(5);
                        signObj = new FansWallSignInObject();
                    }
                    JSONArray items = obj.optJSONArray("items");
                    if (null != items && items.length() > 0) {
                        for (int i = 0; i < items.length(); i++) {
                            try {
                                JSONObject jsonItemObject = items.getJSONObject(i);
                                int fansWallShowType = jsonItemObject.optInt("type");
                                // Types 1 and 4 are appended in response order. The feed id moves
                                // forward for every such item, including duplicates that
                                // containSpecial rejects.
                                if (fansWallShowType == 1 || fansWallShowType == 4) {
                                    FansWallGraphicObject fansWallGraphicObject = new FansWallGraphicObject(jsonItemObject);
                                    fansWallGraphicObject.anchorName = mRoomInfo.anchor.nickName;
                                    mCurrentFeedId = fansWallGraphicObject.getFeedId();
                                    if (!containSpecial(fansWallGraphicObject)) {
                                        mDataList.add(fansWallGraphicObject);
                                    }
                                } else if (fansWallShowType == 11) {
                                    if (mCurrentPageNo == 1) {
                                        signObj = FastJsonTools.deserialize(jsonItemObject.toString(), FansWallSignInObject.class);
                                    }
                                } else if (fansWallShowType == 7) {
                                    FansWallGraphicObject fansWallGraphicObject = new FansWallGraphicObject(jsonItemObject);
                                    mCurrentFeedId = fansWallGraphicObject.getFeedId();
                                    if (!isDeletePublicNotice) {
                                        if (!containSpecial(fansWallGraphicObject)) {
                                            mDataList.add(0, fansWallGraphicObject);
                                            isExistPublicNotice = true;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    int ugcSize = ugcLocalDatas.size();
                    // On page 1 the bottom layout is shown. The sign-in object's dr value then
                    // chooses which sign button appears, and whether the sign-in entry is listed
                    // at all.
                    if (mCurrentPageNo == 1) {
                        if (mDynamicActivityUILogic != null) {
                            mDynamicActivityUILogic.showBottomLayout();
                        }
                        EventBus.getDefault().post(new DynamicAtlasEvents.showSignAndSendDynamicBottomLayoutEvent());
                        if (signObj != null) {
                            if (signObj.dr > 0) {
                                if (mDynamicActivityUILogic != null) {
                                    mDynamicActivityUILogic.showBottomSignButtonToGo();
                                }
                            } else {
                                if (mDynamicActivityUILogic != null) {
                                    mDynamicActivityUILogic.showBottomGoToSignButton();
                                }
                            }
                            // Header order on page 1. With a notice and local uploads it is
                            // [notice, failed header, sign-in if dr > 0, feeds...]. With neither
                            // it is [sign-in if dr > 0, feeds...]. Because dr is tested before
                            // containSpecial, a sign-in entry with dr <= 0 is never recorded in
                            // map.
                            if (isExistPublicNotice) {
                                if (ugcSize > 0) {
                                    mDataList.add(1, sendFailedFansWallInfo);
                                    if (signObj.dr > 0 && !containSpecial(signObj)) {
                                        mDataList.add(2, signObj);
                                    }
                                } else {
                                    if (signObj.dr > 0 && !containSpecial(signObj)) {
                                        mDataList.add(1, signObj);
                                    }
                                }
                            } else {
                                if (ugcSize > 0) {
                                    mDataList.add(0, sendFailedFansWallInfo);
                                    if (signObj.dr > 0 && !containSpecial(signObj)) {
                                        mDataList.add(1, signObj);
                                    }
                                } else {
                                    if (signObj.dr > 0 && !containSpecial(signObj)) {
                                        mDataList.add(0, signObj);
                                    }
                                }
                            }
                        }
                        if (mDataList.size() > 1) {


                        }
                    }
                    MyLog.d(TAG, "mCurrentPageNo" + mCurrentPageNo);
                    mHasNext = obj.optBoolean("hasNext");
                    // True when the list holds at least one entry that is not a header type.
                    // Time-based insertion needs such an entry to compare against.
                    boolean hasFeedItem = false;
                    for (BaseFansWallInfo info : mDataList) {
                        if (info.getType() != 5 && info.getType() != 7 && info.getType() != 11) {
                            hasFeedItem = true;
                            break;
                        }
                    }
                    // Each local upload is placed by time among the loaded feed items and removed
                    // from ugcLocalDatas, so it is merged only once across pages.
                    if (hasFeedItem && ugcLocalDatas.size() > 0) {
                        for (Iterator<UGCUploadDBInfo.UGCLocalData> iter = ugcLocalDatas.iterator(); iter.hasNext(); ) {
                            UGCUploadDBInfo.UGCLocalData ugcLocalData = iter.next();
                            insertDataIntoFansWall(ugcLocalData);
                            iter.remove();
                        }
                    }
                    // On the last page, uploads still not merged are appended at the end; this
                    // happens when no feed item arrived. For example, an empty wall with two local
                    // uploads ends as [headers..., upload, upload].
                    if (!mHasNext && ugcLocalDatas.size() > 0) {
                        for (Iterator<UGCUploadDBInfo.UGCLocalData> iters = ugcLocalDatas.iterator(); iters.hasNext(); ) {
                            UGCUploadDBInfo.UGCLocalData ugcLocalData = iters.next();
                            addItemFromDataBase(-1, ugcLocalData);
                            iters.remove();
                        }
                    }
                    // The footer shows the end-of-list text when there are no more pages, and the
                    // progress state otherwise.
                    if (!mHasNext) {
                        mFooterProgress.setVisibility(View.GONE);
                        mFooterText.setText(getResources().getString(R.string.app_fans_wall_found_footer));
                        mFooterText.setTextColor(getResources().getColor(R.color.lf_color_c6c6c6));
                    } else {
                        mFooterProgress.setVisibility(View.VISIBLE);
                        mFooterText.setText(getResources().getString(R.string.found_footer_progress));
                        mFooterText.setTextColor(getResources().getColor(R.color.lf_color_black));
                    }
                } else {
                    // A non-SUCCESS response code returns here, so the adapter is not notified and
                    // the view state is left to showFailedView.
                    showFailedView(DATA_PARSE_ERROR);
                    return;
                }
                // Runs after a successful load, so an empty failed-items header never stays in
                // the list.
                if (sendFailedFansWallInfo != null) {
                    if (sendFailedFansWallInfo.failedItems.size() == 0) {
                        mDataList.remove(sendFailedFansWallInfo);
                    }
                }
                // An empty adapter switches to the empty state. On page 1 the list also jumps back
                // to the top.
                mAdapter.notifyDataSetChanged();
                if (mDynamicListMultiStateView != null) {
                    if (mAdapter.isEmpty()) {
                        mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else {
                        mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }
                }
                if (mCurrentPageNo == 1) {
                    mExpandListView.setSelection(0);
                }
            } else if (response.url.equals(RestAPI.getInstance().FANS_WALL_COMMENT_POST)) {
                WaitingProgressDialog.close();
                if (response.responseCode.equals("SUCCESS")) {
                    if (null != mDynamicActivityUILogic) {
                        mDynamicActivityUILogic.closeCommentInputSoft();
                    }
                    JSONObject commentObj = null;
                    try {
                        commentObj = new JSONObject(response.responseBody);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (null != commentObj) {
                        JSONObject dataObj = commentObj.optJSONObject("response").optJSONObject("data");
                        // The new comment uses the id returned by the server and the local user's
                        // name, id and stored role, and it is shown under the entry whose unique
                        // key is in mCurrentCommentObj.
                        String key = mCurrentCommentObj.key;
                        CommentInfo commentInfo = new CommentInfo();
                        commentInfo.ID = dataObj.optLong("id");
                        commentInfo.nn = mRoomInfo.user.nickName;
                        commentInfo.uID = String.valueOf(mRoomInfo.user.id);
                        commentInfo.tuid = mCurrentCommentObj.nickname;
                        commentInfo.tnn = mCurrentCommentObj.text;
                        commentInfo.role = SaveRoleAndRightUtil.getInstance().getRole();
                        commentInfo.setContent(sendCommentContent);
                        addCommentItemByKey(commentInfo, key);
                        if (!TextUtils.isEmpty(mCurrentCommentObj.nickname)) {
                            MobclickAgent.onEvent(mActivity, "");
                        } else {
                            MobclickAgent.onEvent(mActivity, "");
                        }
                        // Posted with the self flag set to true. This fragment's own
                        // AddCommentEvent handler ignores it, so the comment is not added twice.
                        EventBus.getDefault().post(new DynamicEvents.AddCommentEvent(key, commentInfo, true));
                    }
                } else if (response.responseCode.equals("FANS_INNEED")) {
                    commentSuccessNeedAttention();
                } else if (response.responseCode.equals("CAPTCHA_NEED_TYPEIN")) {
                    mDynamicActivityUILogic.showAntiRubbishVerifyDialog();
                }
            } else if (response.url.equals(RestAPI.getInstance().FANS_WALL_PARISE_POST)) {
                if (response.responseCode.equals("SUCCESS")) {
                    MobclickAgent.onEvent(mActivity, "");
                }
            }
        }

        // Failed entry and list requests show the failed view with the HTTP code. A failed comment
        // closes the waiting dialog and shows a network error. Praise failures are not handled
        // here.
        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            if (error.url.equals(RestAPI.getInstance().ENTER_FANS_WALL)) {
                showFailedView(error.code);
            } else if (error.url.equals(RestAPI.getInstance().FANS_WALL_INFOS_LIST_GET)) {
                showFailedView(error.code);
            } else if (error.url.equals(RestAPI.getInstance().FANS_WALL_COMMENT_POST)) {
                WaitingProgressDialog.close();
                ErrorContants.showerror(mActivity, "网络连接失败，请稍后重试");
            }
        }
    };

    /**
     * Unregisters before unbinding, so no event handler runs after the view field has been
     * cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(DynamicListFragment.this);
    }

    /**
     * Starts the two-step load. The list request is sent only after the entry response succeeds.
     */
    @Override
    public void requestDataInterface() {
        enterRoomDynamic(String.valueOf(mRoomInfo.anchor.id));
    }

    /**
     * The auto-scroll handler is created on the first call and reused afterwards. Nothing happens
     * before the list view exists.
     */
    @Override
    public void smoothScrollToTop() {
        if (mExpandListView != null) {
            if (mAutoScrollHandler == null) {
                mAutoScrollHandler = new AutoScrollHandler(mExpandListView);

            }
            mAutoScrollHandler.startAutoScrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (mExpandListView != null) {
            mExpandListView.setSelection(0);
        }
    }

    /**
     * Without a network connection it only shows an error and keeps the current list. Otherwise it
     * clears the list and the key map, reloads local uploads and requests page 1 directly, keeping
     * the role and right already stored.
     */
    public void reInitDynamicData() {
        boolean isNetUseable = NetWorkUtil.isNetworkConnected(mActivity);
        if (!isNetUseable) {
            ErrorContants.showerror(mActivity, "网络连接失败，请稍后重试");
        } else {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterText.setText(getResources().getString(R.string.found_footer_progress));
            mFooterText.setTextColor(getResources().getColor(R.color.lf_color_black));
            mDataList.clear();
            map.clear();
            mAdapter.notifyDataSetChanged();
            ugcLocalDatas = UGCUploadDBInfo.getInstance(mActivity)
                    .getUGCLocaldata(String.valueOf(mRoomInfo.user.id), String.valueOf(mRoomInfo.anchor.id));
            mCurrentPageNo = 1;
            mCurrentFeedId = "-1";
            mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            getFansWallList(mCurrentFeedId, mCurrentPageNo);
        }
    }

    /**
     * Entry request for the anchor. Its response stores the role and right and then starts the
     * list request.
     */
    public void enterRoomDynamic(String anchorId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("aid", anchorId);
        LFHttpClient.getInstance().get(mActivity, RestAPI.getInstance().ENTER_FANS_WALL, params, mRequestListener);
    }

    /**
     * Marks a load in progress before sending, which blocks the paging triggers and the upload
     * handlers until the response or failure is handled.
     */
    private void getFansWallList(String feedId, int pageNo) {
        mIsRefreshing = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", mRoomInfo.anchor.id).add("lid", feedId).add("pageNo", pageNo);
        LFHttpClient.getInstance().get(mActivity, RestAPI.getInstance().FANS_WALL_INFOS_LIST_GET, builder.build(), mRequestListener);
    }

    /**
     * Needs mCurrentCommentObj, which a tag-3 comment event sets. "toUser" is added only when that
     * object has a nickname. The text is kept for the success response and for a resend after the
     * attention dialog.
     */
    public void sendCommetRequest(String commentContent) {
        WaitingProgressDialog.show(mActivity, "", true, true);
        sendCommentContent = commentContent;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", mRoomInfo.anchor.id)
                .add("bid", mCurrentCommentObj.bid)
                .add("type", mCurrentCommentObj.type)
                .add("content", commentContent);
        if (!TextUtils.isEmpty(mCurrentCommentObj.nickname))
            builder.add("toUser", mCurrentCommentObj.nickname);
        LFHttpClient.getInstance().post(mActivity, RestAPI.getInstance().FANS_WALL_COMMENT_POST, builder.build(), mRequestListener);
    }

    /**
     * Exceptions raised while building or sending the request are printed and swallowed. The
     * locally raised praise count is left as it is.
     */
    private void sendPariseRequest() {
        try {
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("aid", mRoomInfo.anchor.id)
                    .add("bid", mCurrentPariseObj.bid)
                    .add("type", mCurrentPariseObj.type);
            LFHttpClient.getInstance().post(mActivity, RestAPI.getInstance().FANS_WALL_PARISE_POST, builder.build(), mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for a key already seen. Otherwise it records the entry and returns false, so
     * the first call for a key claims it even if the caller then adds nothing. For example, when
     * key "12*1" appears on pages 1 and 2, only the page-1 copy is added.
     */
    private boolean containSpecial(BaseFansWallInfo baseFansWallInfo) {
        String key = baseFansWallInfo.getUniqueKey();
        if (map.containsKey(key)) {
            return true;
        } else {
            map.put(key, baseFansWallInfo);
        }
        return false;
    }

    /**
     * Finds the first entry with the key, which must be a graphic object. The new comment goes to
     * the front and becomes the first item, and the total count rises by one. The shown count
     * rises only while it is below 3: cn 7 and UI_show_cn 3 become 8 and 3. Only that item is
     * refreshed in the adapter.
     */
    private void addCommentItemByKey(CommentInfo commentInfo, String key) {
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo baseInfo = mDataList.get(i);
            if (baseInfo.getUniqueKey().equals(key)) {
                FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) baseInfo;
                List<CommentInfo> commentInfos = fansWallGraphicObject.comments;
                if (commentInfos.size() > 0) {
                    CommentInfo one = commentInfos.get(0);
                    one.isFirstItem = false;
                }
                commentInfo.isFirstItem = true;
                int cn = (int) fansWallGraphicObject.cn;
                fansWallGraphicObject.cn = cn + 1;
                int UI_cn = fansWallGraphicObject.UI_show_cn;
                if (UI_cn < 3) {
                    fansWallGraphicObject.UI_show_cn = UI_cn + 1;
                }
                commentInfos.add(0, commentInfo);
                mAdapter.updateAddCommentItem(commentInfo, fansWallGraphicObject);
                break;
            }
        }
    }

    /**
     * Walks the list, skipping header types, and inserts the upload before the first feed entry
     * with an earlier time. If none is earlier, the upload goes after the last entry. For example,
     * feed times [900, 500] and an upload time of 700 give insertion at the index of 500. With no
     * feed entries nothing is inserted and 0 is returned.
     */
    private int insertDataIntoFansWall(UGCUploadDBInfo.UGCLocalData ugcLocalData) {
        int size = mDataList.size();
        int insertPos = 0;
        int j;
        for (int i = 0; i < size; i++) {
            int type = mDataList.get(i).getType();
            // failed-items header, public notice and sign-in entries keep their place at the top
            if (type == 5 ||
                    type == 7 ||
                    type == 11) {
            } else {
                long currentTime = mDataList.get(i).getTime();
                if (ugcLocalData.mTime > currentTime) {
                    insertPos = i;
                    addItemFromDataBase(i, ugcLocalData);
                    break;
                } else if (i == size - 1) {
                    j = i + 1;
                    insertPos = j;
                    addItemFromDataBase(j, ugcLocalData);
                    break;
                }
            }
        }
        return insertPos;
    }

    /**
     * Builds a type-1 graphic entry from a local record. It uses the record's index string as the
     * unique key and takes the user and anchor fields from the room info. It is added at pos, or
     * at the end when pos is -1, unless containSpecial has already seen that key.
     */
    public void addItemFromDataBase(int pos, UGCUploadDBInfo.UGCLocalData ugcLocalData) {
        FansWallGraphicObject fansWallGraphicObject = new FansWallGraphicObject();
        fansWallGraphicObject.setType(1);
        fansWallGraphicObject.setUniqueKey(ugcLocalData.mIndexS);
        fansWallGraphicObject.setIndexS(ugcLocalData.mIndexS);
        fansWallGraphicObject.setContent(ugcLocalData.mWord);
        fansWallGraphicObject.setDataSource(17);
        fansWallGraphicObject.setTime(ugcLocalData.mTime);
        fansWallGraphicObject.nn = mRoomInfo.user.nickName;
        fansWallGraphicObject.programId = String.valueOf(mRoomInfo.user.id);
        fansWallGraphicObject.role = SaveRoleAndRightUtil.getInstance().getRole();
        fansWallGraphicObject.al = String.valueOf(mRoomInfo.anchor.level);
        fansWallGraphicObject.anchorName = mRoomInfo.anchor.nickName;
        fansWallGraphicObject.furl = mRoomInfo.user.faceUrl;
        fansWallGraphicObject.anchorId = String.valueOf(mRoomInfo.anchor.id);
        // A record in state 1 is listed under the failed-uploads header, which must already exist
        // as an object. When the header is not in mDataList, its items are cleared to this one and
        // it is inserted after the notice if there is one.
        if (ugcLocalData.mState == 1) {
            SendFailedFansWallInfo.FailedItem failedItem = sendFailedFansWallInfo.new FailedItem();
            if (!TextUtils.isEmpty(ugcLocalData.mIndexS)) {
                failedItem.key = ugcLocalData.mIndexS;
                failedItem.tt = ugcLocalData.mTime;
                int sign_index = -1;
                int i = 0;
                for (; i < mDataList.size(); i++) {
                    if (mDataList.get(i).getType() == 5) {
                        sign_index = i;
                        break;
                    }
                }
                if (sign_index == -1) {
                    sendFailedFansWallInfo.failedItems.clear();
                    sendFailedFansWallInfo.failedItems.add(failedItem);
                    if (isExistPublicNotice) {
                        mDataList.add(1, sendFailedFansWallInfo);
                    } else {
                        mDataList.add(0, sendFailedFansWallInfo);
                    }
                } else {
                    sendFailedFansWallInfo.failedItems.add(failedItem);
                }
            }
        }
        ArrayList<String> urls;
        int i;
        urls = UGCUploadDBInfo.getInstance(LiveBaseApplication.getApplication()).
                UGCWPformatToList(ugcLocalData.mOrgdata);
        // Each stored image URL becomes one PictureInfo with two Picture entries, of types 1 and
        // 2. Both take their width and height from the local file, adjusted by the record's
        // rotation degree.
        for (i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            PictureInfo p = new PictureInfo();
            p.originalUrl = url;
            p.thumbnailUrl = url;
            Picture p_one = new Picture();
            p_one.type = 1;
            p_one.url = url;
            int degree = ugcLocalData.mDegree;
            int sizeone[] = ImageUtils.getWidthHeight(LFBaseWidget.getApplicationContext(), url, degree);
            p_one.width = sizeone[0];
            p_one.height = sizeone[1];
            Picture p_two = new Picture();
            p_two.type = 2;
            p_two.url = url;
            int sizetwo[] = ImageUtils.getWidthHeight(LFBaseWidget.getApplicationContext(), url, degree);
            p_two.width = sizetwo[0];
            p_two.height = sizetwo[1];
            p.pictureList.add(p_one);
            p.pictureList.add(p_two);
            fansWallGraphicObject.pictures.add(p);
        }
        if (pos > -1) {
            if (!containSpecial(fansWallGraphicObject)) {
                mDataList.add(pos, fansWallGraphicObject);
            }
        } else {
            if (!containSpecial(fansWallGraphicObject)) {
                mDataList.add(fansWallGraphicObject);
            }
        }
    }

    /**
     * Stores the praise target, raises its count locally, refreshes the button with the new count
     * and then sends the request.
     */
    public void onEventMainThread(DynamicEvents.PariseEventBusObj pariseEventBusObj) {
        mCurrentPariseObj = pariseEventBusObj;
        String key = mCurrentPariseObj.key;
        int ln = updatePariseBtnByKey(key);
        mAdapter.updatePariseButton(key, ln);
        sendPariseRequest();
    }

    /**
     * Ignored while a page is loading. The new upload is placed by time, and the list scrolls to
     * it when the activity reports a stuck state, otherwise to the top.
     */
    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_Send_Event sendEvent) {
        if (!mIsRefreshing) {
            MyLog.d(TAG, "本地的图文上墙事件EventUGCPublicEvents.PublicPictureUGC_Send_Event");
            UGCUploadDBInfo.UGCLocalData ugclocalData = UGCUploadDBInfo.getInstance(mActivity).getUGCUploadByIndexS(sendEvent.getIndex());
            int i = insertDataIntoFansWall(ugclocalData);
            mAdapter.notifyDataSetChanged();
            if (null != mDynamicActivityUILogic && mDynamicActivityUILogic.isStick()) {
                mExpandListView.setSelection(i);
            } else {
                mExpandListView.setSelection(0);
            }
        }
    }

    /**
     * Ignored while a page is loading. It makes sure the failed-uploads header is in the list,
     * after the notice if one exists, then records the upload under it if the upload's key matches
     * a listed entry and is not recorded yet.
     */
    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_SendError_Event sendErrorEvent) {
        if (!mIsRefreshing) {
            MyLog.d(TAG, "发送失败的图文上墙事件EventUGCPublicEvents.PublicPictureUGC_SendError_Event");
            UGCUploadDBInfo.UGCLocalData ugclocalData = UGCUploadDBInfo.getInstance(mActivity).
                    getUGCUploadByIndexS(sendErrorEvent.getIndex());
            String mIndexS = ugclocalData.mIndexS;
            if (!TextUtils.isEmpty(mIndexS)) {
                int sign_index = -1;
                int i = 0;
                for (; i < mDataList.size(); i++) {
                    if (mDataList.get(i).getType() == 5) {
                        sign_index = i;
                        break;
                    }
                }
                if (sign_index == -1) {
                    sign_index = isExistPublicNotice ? 1 : 0;
                    mDataList.add(sign_index, this.sendFailedFansWallInfo);
                }
                for (i = 0; i < mDataList.size(); i++) {
                    BaseFansWallInfo baseinfo = mDataList.get(i);
                    MyLog.d(TAG, "mDataList" + i + baseinfo.getUniqueKey());
                    if (baseinfo.getUniqueKey().equals(mIndexS)) {
                        SendFailedFansWallInfo sendFailedFansWallInfo = (SendFailedFansWallInfo) mDataList.get(sign_index);
                        SendFailedFansWallInfo.FailedItem failedItem = sendFailedFansWallInfo.new FailedItem();
                        failedItem.key = mIndexS;
                        failedItem.tt = ugclocalData.mTime;
                        if (!sendFailedFansWallInfo.isExistByKey(mIndexS)) {
                            sendFailedFansWallInfo.failedItems.add(failedItem);
                        }
                        mAdapter.updateSendFailedList(mIndexS, failedItem);
                        break;
                    }
                }
                // If no entry matched and the header was empty, the header just inserted is taken
                // out again.
                SendFailedFansWallInfo sendFailedFansWallInfo = (SendFailedFansWallInfo) mDataList.get(sign_index);
                if (sendFailedFansWallInfo.failedItems.size() == 0) {
                    mDataList.remove(sendFailedFansWallInfo);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A true delete flag also clears the notice flag, so later headers go back to index 0 and
     * later type 7 entries are skipped.
     */
    public void onEventMainThread(DynamicEvents.DelFeedBodyEvent event) {
        isDeletePublicNotice = event.getDelete();
        if (isDeletePublicNotice) {
            isExistPublicNotice = false;
        }
        if (!TextUtils.isEmpty(event.getmUniqueKey())) {
            delItemData(event.getmUniqueKey());
        }
    }

    public void onEventMainThread(DynamicEvents.DelCommentEvent event) {
        delCommentItem(event.getComId(), event.getmUniqueKey());
    }

    /**
     * Removes a failed upload both from the header and from the feed entries.
     */
    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_Delete_Event delete_event) {
        MyLog.d(TAG, "删除某条动态墙失败item的事件UGCPublicEvents.PublicPictureUGC_Delete_Event");
        String key = delete_event.getIndex();
        removeFailedItemData(key);
    }

    /**
     * Ignored while a page is loading. It builds a type-4 mood entry and inserts it before the
     * first non-header entry. The bid comes from the key's part before "*" when the key splits
     * into exactly two parts; for example, "123*4" gives bid 123.
     */
    public void onEventMainThread(UGCPublicEvents.PublicMoodUGC_Success_Event event) {
        if (!mIsRefreshing) {
            MyLog.d(TAG, "心情发送成功事件EventUGCPublicEvents.PublicMoodUGC_Success_Event");
            String key = event.getmIndex();
            FansWallGraphicObject fansWallGraphicObject = new FansWallGraphicObject();
            fansWallGraphicObject.setType(4);
            fansWallGraphicObject.setUniqueKey(key);
            MoodInfo moodInfo = new MoodInfo();
            moodInfo.moodId = Integer.parseInt(event.getMoodID());
            moodInfo.desc = event.getMoodContent();
            fansWallGraphicObject.moodInfo = moodInfo;
            fansWallGraphicObject.setDataSource(16);
            fansWallGraphicObject.setTime(System.currentTimeMillis());
            fansWallGraphicObject.nn = mRoomInfo.anchor.nickName;
            fansWallGraphicObject.role = SaveRoleAndRightUtil.getInstance().getRole();
            fansWallGraphicObject.programId = String.valueOf(mRoomInfo.user.id);
            fansWallGraphicObject.al = String.valueOf(mRoomInfo.anchor.level);
            fansWallGraphicObject.anchorId = String.valueOf(mRoomInfo.anchor.id);
            fansWallGraphicObject.fallbackUrl = mRoomInfo.anchor.faceUrl;
            String[] array = key.split("\\*");
            String bid = "";
            if (array.length == 2) {
                bid = array[0];
            }
            fansWallGraphicObject.setBid(Integer.parseInt(bid));
            // A duplicate key or a list of only headers leaves the entry unadded, with i equal to
            // the list size.
            int i = 0;
            for (; i < mDataList.size(); i++) {
                int type = mDataList.get(i).getType();
                if (type == 5 ||
                        type == 11 ||
                        type == 7) {
                } else if (!containSpecial(fansWallGraphicObject)) {
                    mDataList.add(i, fansWallGraphicObject);
                    break;
                }
            }
            int pos = i;
            mAdapter.notifyDataSetChanged();
            if (null != mDynamicActivityUILogic && mDynamicActivityUILogic.isStick()) {
                mExpandListView.setSelection(pos);
            } else {
                mExpandListView.setSelection(0);
            }
        }
    }

    /**
     * Same local count update as a praise click, but no request is sent.
     */
    public void onEventMainThread(DynamicEvents.PraiseSuccessEvent praiseSuccessEvent) {
        String key = praiseSuccessEvent.getKey();
        int ln = updatePariseBtnByKey(key);
        mAdapter.updatePariseButton(key, ln);
    }

    /**
     * Applies comments posted by other senders only. Events posted with the self flag by this
     * fragment are already applied.
     */
    public void onEventMainThread(DynamicEvents.AddCommentEvent addCommetEvent) {
        if (!addCommetEvent.isSelf()) {
            String key = addCommetEvent.getKey();
            CommentInfo commentInfo = addCommetEvent.getCommentInfo();
            addCommentItemByKey(commentInfo, key);
        }
    }

    /**
     * Ignored while a page is loading. The key's failed items are removed from the header, and the
     * matching local entry becomes a server entry with the event's type, bid and key "bid*type".
     * For example, gid 55 and type 1 give the key "55*1".
     */
    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_SendSuccess_Event sendSuccess_event) {
        if (!mIsRefreshing) {
            MyLog.d(TAG, "发送失败的重试发送成功或者后台发送成功后上报事件EventUGCPublicEvents.PublicMoodUGC_Success_Event");
            String tempKey = sendSuccess_event.getIndex();
            boolean failedItemsIsEmpty = false;
            for (int i = 0; i < mDataList.size(); i++) {
                BaseFansWallInfo baseInfo = mDataList.get(i);
                if (baseInfo.getType() == 5) {
                    for (Iterator<SendFailedFansWallInfo.FailedItem> iter = sendFailedFansWallInfo.failedItems.iterator(); iter.hasNext(); ) {
                        SendFailedFansWallInfo.FailedItem failedItem = iter.next();
                        if (null != failedItem && failedItem.key.equals(tempKey)) {
                            iter.remove();
                        }
                    }
                    if (sendFailedFansWallInfo.failedItems.size() == 0) {
                        mDataList.remove(sendFailedFansWallInfo);
                        failedItemsIsEmpty = true;
                        // Removing the emptied header shifts the later entries down, so i steps
                        // back to avoid skipping the next one.
                        i--;
                    }
                } else {
                    if (baseInfo.getUniqueKey().equals(tempKey)) {
                        int bid = sendSuccess_event.getGid();
                        int type = sendSuccess_event.getType();
                        String s = bid + "*";
                        FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) baseInfo;
                        fansWallGraphicObject.programId = String.valueOf(mRoomInfo.user.id);
                        fansWallGraphicObject.anchorId = String.valueOf(mRoomInfo.anchor.id);
                        fansWallGraphicObject.al = String.valueOf(mRoomInfo.anchor.level);
                        fansWallGraphicObject.anchorName = mRoomInfo.anchor.nickName;
                        fansWallGraphicObject.setType(type);
                        fansWallGraphicObject.setBid(bid);
                        fansWallGraphicObject.setDataSource(16);
                        fansWallGraphicObject.setUniqueKey(s + type);
                        mAdapter.updateSendSuccessList(tempKey, fansWallGraphicObject);
                        break;
                    }
                }
            }
            // Changes to single items go through the adapter's update call. A full refresh happens
            // only when the header was removed.
            if (failedItemsIsEmpty) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds the event's count to the entry's sponsor number and inserts the current user into its
     * sponsor list. The adapter receives null when no entry has the key.
     */
    public void onEventMainThread(DynamicEvents.SponsorSucceed sponsorSucceed) {
        String key = sponsorSucceed.mUniqueKey;
        FansWallGraphicObject fansWallGraphicObject = updateSponsorBtnByKey(key, (int) sponsorSucceed.count);
        mAdapter.updateSponsorButton(fansWallGraphicObject);
    }

    /**
     * Only tag 3 sets the comment context, which sendCommetRequest then uses.
     */
    public void onEventMainThread(DynamicDetailCommentEventObj commentEventObj) {
        if (commentEventObj.tag == 3) {
            mCurrentCommentObj = commentEventObj;
        }
    }

    /**
     * Replaces the room info and updates the adapter. If the network is up, it then reloads
     * everything from page 1, including the role and right.
     */
    public void onEventMainThread(LiveRoomEvents.RoomInfoAquiredEvent event) {
        mRoomInfo = event.roomInfo;
        mAdapter.updateInfo(mRoomInfo.anchor.faceUrl, String.valueOf(mRoomInfo.anchor.id), String.valueOf(mRoomInfo.room.id));
        boolean isNetUseable = NetWorkUtil.isNetworkConnected(mActivity);
        if (!isNetUseable) {
            ErrorContants.showerror(mActivity, "网络连接失败，请稍后重试");
        } else {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterText.setText(getResources().getString(R.string.found_footer_progress));
            mFooterText.setTextColor(getResources().getColor(R.color.lf_color_black));
            mDataList.clear();
            map.clear();
            mAdapter.notifyDataSetChanged();
            ugcLocalDatas = UGCUploadDBInfo.getInstance(mActivity)
                    .getUGCLocaldata(String.valueOf(mRoomInfo.user.id), String.valueOf(mRoomInfo.anchor.id));
            mCurrentPageNo = 1;
            mCurrentFeedId = "-1";
            mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            requestDataInterface();
        }
    }

    /**
     * Removes every failed item with the key and drops the header once it is empty. It then
     * removes every non-header entry with the same key. An empty key does nothing.
     */
    public void removeFailedItemData(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (Iterator<SendFailedFansWallInfo.FailedItem> iter = sendFailedFansWallInfo.failedItems.iterator(); iter.hasNext(); ) {
                SendFailedFansWallInfo.FailedItem failedItem = iter.next();
                if (null != failedItem && failedItem.key.equals(key)) {
                    iter.remove();
                }
            }
            if (sendFailedFansWallInfo.failedItems.size() == 0) {
                mDataList.remove(sendFailedFansWallInfo);
            }
            for (Iterator<BaseFansWallInfo> baseFansWallInfoIterator = mDataList.iterator(); baseFansWallInfoIterator.hasNext(); ) {
                BaseFansWallInfo baseFansWallInfo = baseFansWallInfoIterator.next();
                if (baseFansWallInfo.getType() != 5) {
                    if (baseFansWallInfo.getUniqueKey().equals(key)) {
                        baseFansWallInfoIterator.remove();
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first entry whose unique key matches.
     */
    public void delItemData(String key) {
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo baseInfo = mDataList.get(i);
            if (baseInfo.getUniqueKey().equals(key)) {
                mDataList.remove(i);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * When the comment id is among the loaded comments, both counts drop by one and the comment is
     * removed. When it is not found but comments are loaded, only the total drops. With no loaded
     * comments nothing changes.
     */
    public void delCommentItem(long comId, String key) {
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo baseInfo = mDataList.get(i);
            if (baseInfo.getUniqueKey().equals(key)) {
                FansWallGraphicObject fansGraphObj = (FansWallGraphicObject) baseInfo;
                List<CommentInfo> commentInfos = fansGraphObj.comments;
                int commentSize = commentInfos.size();
                if (commentSize > 0) {
                    for (int j = 0; j < commentSize; j++) {
                        CommentInfo commentInfo = commentInfos.get(j);
                        if (comId == commentInfo.ID) {
                            int cn = (int) fansGraphObj.cn;
                            fansGraphObj.cn = cn - 1;
                            int UI_cn = fansGraphObj.UI_show_cn;
                            fansGraphObj.UI_show_cn = UI_cn - 1;
                            commentInfos.remove(j);
                            mAdapter.removeCommentItem(comId, key, fansGraphObj);
                            return;
                        }
                    }
                    int cn = (int) fansGraphObj.cn;
                    fansGraphObj.cn = cn - 1;
                    mAdapter.removeCommentItem(comId, key, fansGraphObj);
                }
            }
        }
    }

    /**
     * Raises the praise count of the first matching entry, marks it liked and returns the new
     * count; for example, 9 becomes 10. It returns 0 when no entry has the key.
     */
    public int updatePariseBtnByKey(String key) {
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo baseInfo = mDataList.get(i);
            if (baseInfo.getUniqueKey().equals(key)) {
                FansWallGraphicObject fansGraphObj = (FansWallGraphicObject) baseInfo;
                int pariseLn = (int) fansGraphObj.ln;
                fansGraphObj.ln = pariseLn + 1;
                fansGraphObj.liked = true;
                return (int) fansGraphObj.ln;
            }
        }
        return 0;
    }

    /**
     * Adds n to the sponsor count of the first matching entry and records the current user in its
     * sponsor list. It returns that entry, or null when the key is absent.
     */
    public FansWallGraphicObject updateSponsorBtnByKey(String key, int n) {
        for (int i = 0; i < mDataList.size(); i++) {
            BaseFansWallInfo baseInfo = mDataList.get(i);
            if (baseInfo.getUniqueKey().equals(key)) {
                FansWallGraphicObject object = (FansWallGraphicObject) baseInfo;
                int sponsorLn = (int) object.sponsorNum;
                object.sponsorNum = sponsorLn + n;
                FanWallShowUtil.insertSortSponsorList(object.sponsorLinks, UserInfo.getInstance().getUserInfo(), n);
                return object;
            }
        }
        return null;
    }

    /**
     * On success the dialog resends the stored comment, posts the attention events and saves the
     * new role and right. On failure it does nothing.
     */
    private void commentSuccessNeedAttention() {
        WaitingProgressDialog.close();
        new AttentionDialogAndGetNewRoleRightUtil(mActivity, String.valueOf(mRoomInfo.anchor.id), new AttentionDialogAndGetNewRoleRightUtil.Listener() {
            @Override
            public void getRoleRightSuccessed(int role, int right) {
                sendCommetRequest(sendCommentContent);
                EventBus.getDefault().post(new DynamicEvents.AttentionEvent());
                EventBus.getDefault().post(new LiveRoomEvents.UserAttentionEvent(true));
                SaveRoleAndRightUtil.getInstance().setRole(role);
                SaveRoleAndRightUtil.getInstance().setRight(right);
            }

            @Override
            public void failed() {

            }
        }).show();


    }

    /**
     * Always ends the loading state. On page 1 it shows the error view. On later pages it lowers
     * the page number so the next trigger asks for the same page again: a failed page 3 sets the
     * counter back to 2, and the next trigger raises it to 3.
     */
    @Override
    public void showFailedView(int errorCode) {
        mIsRefreshing = false;
        if (1 == mCurrentPageNo) {
            mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            UIUtil.showFailedInfoAboutView(mActivity, mErrorHelpTv);
            // Only these HTTP codes show the detail line with the code. Other codes, including
            // DATA_PARSE_ERROR, hide it.
            if (errorCode == 404 || errorCode == 401 ||
                    errorCode == 403 ||
                    errorCode == 500 || errorCode == 501 ||
                    errorCode == 502 || errorCode == 503) {
                UIUtil.setGone(mErrorDetailTv, false);
                mErrorDetailTv.setText(String.format(mActivity.getResources().getString(R.string.error_code), errorCode));
            } else {
                UIUtil.setGone(mErrorDetailTv, true);
            }
        } else {
            //加载更多的情况下
            mCurrentPageNo--;
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
            mFooterText.setTextColor(getResources().getColor(R.color.lf_color_c6c6c6));

        }
    }
}
