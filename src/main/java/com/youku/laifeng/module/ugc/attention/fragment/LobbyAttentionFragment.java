/*
 * Shows a paged pull-to-refresh feed of followed anchors. Requests are anchored on the newest
 * known feed id on the first page and on the oldest loaded feed id on later pages, and each
 * response is parsed into typed rows for LobbyAttentionAdapter. EventBus handlers keep likes,
 * sponsor counts and comments in those rows current, and reload the feed after uploads, deletions
 * and recommendation pops. A comment takes three steps: a DynamicDetailCommentEventObj sets the
 * target, a HomeSendCommentEvent fetches the user's role, and then the comment is posted. Network
 * callbacks reach the UI through mWeakHandler keyed on msg.what. A TimelyRefreshHelper refresher
 * is registered when the tab first becomes visible, paused and resumed by visibility, lifecycle
 * and scroll state, and removed in onDestroyView.
 */
package com.youku.laifeng.module.ugc.attention.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.badoo.mobile.util.WeakHandler;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BasePullRefreshListViewFragment;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.PushRefreshRecode;
import com.youku.crazytogether.app.modules.lobby.util.TimelyRefreshHelper;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.visibility.calculator.SingleListViewItemActiveCalculator;
import com.youku.laifeng.baselib.utils.visibility.scroll.ListViewItemPositionGetter;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ugcattention.IUgcStatistics;
import com.youku.laifeng.module.ugc.attention.R;
import com.youku.laifeng.module.ugc.attention.adapter.LobbyAttentionAdapter;
import com.youku.laifeng.module.ugc.attention.event.UgcAttentionEvents;
import com.youku.laifeng.module.ugc.attention.rcm.AttRcmProxy;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.UserAttentionData;
import com.youku.laifeng.ugc.model.UserAttentionLiveData;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.util.UgcCommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LobbyAttentionFragment extends BasePullRefreshListViewFragment<UserAttentionData> implements TimelyRefreshHelper.OnRefreshListener, IAntiRubbishListener {

    private static final String TAG = "LobbyAttentionFragment";

    /**
     * Created in createAdapter; its backing list is what the paging, anchor-id and update helpers
     * read and change.
     */
    protected LobbyAttentionAdapter mAdapter;
    /**
     * Passed to the adapter as its animation frame; initView supplies it again if createAdapter
     * ran before the view was found.
     */
    FrameLayout mLayoutDymaicAttentationFrame;
    /**
     * Cached reference to the adapter's list, filled lazily by getList; addCommentItemByKey and
     * updateSponsorBtnByKey index through it after calling getList.
     */
    private List<UserAttentionData> mList;
    public static final int TAG_REPLAY_LIST_FRAGMENT = 1;
    /**
     * Message codes handled by mWeakHandler; the network listener posts them so the result
     * handling runs through the handler callback.
     */
    private static final int DYNAMIC_COMMENT_SUCCESS = 3;
    private static final int DYNAMIC_COMMENT_FAILED = 4;
    private static final int DYNAMIC_GET_RIGHTS_AND_ROLES_SUCCESS = 5;
    private static final int DYNAMIC_GET_RIGHTS_AND_ROLES_FAILED = 6;
    private static final int DISSMISS_TOAST = 7;

    /**
     * Sent as pageSize on every feed request.
     */
    private static final int DEFAULT_PAGE_SIZE = 5;
    TextView mTextAttentionRefreshNumber;
    LinearLayout mTextAttentionRefreshNumberParent;

    /**
     * Starts true and is replaced by the server's hasNext on each parsed page; optBoolean yields
     * false when the key is missing, which ends paging.
     */
    private boolean mHasHasNextPage = true;
    private long mLeastDymaicId = -1;
    RelativeLayout mActionBar;
    /**
     * Comment target (anchor, bid, type, reply nickname, unique key); it is null until a
     * DynamicDetailCommentEventObj event arrives, and comment, sendCommetRequest and
     * commentSuccess all read it.
     */
    private DynamicDetailCommentEventObj mCurCommentEventObj;
    /**
     * Current user, refreshed on login change; it is the user inserted into a feed's sponsor list
     * after a successful sponsorship.
     */
    private BeanUserInfo mUserInfo;
    /**
     * Newest feed id and time sent as fid and timestamp on first-page requests; they are also
     * stored per user in the "attention" preferences so an empty list can start from them.
     */
    private int mNewstFeedId;
    private long mNewstFeedTime;
    /**
     * Number of followed anchors (anchroNo) read from page 1; configEmptyView uses it to pick
     * between the "no attention" and "no content" texts.
     */
    private int mAttentionCount;
    /**
     * Comment text and role carried from comment through the roles request to sendCommetRequest
     * and the inserted CommentInfo.
     */
    private String mCurSendCommentContent;
    private int mCurCommentRole;
    /**
     * Chooses the request anchors in requsetUrl: true uses the newest feed id, false uses the
     * oldest loaded one. It is set true before a pull refresh and on reload events, and false
     * after a refresh succeeds.
     */
    private boolean mIsRequsetFirstPage = true;
    private AnitRubbishDialog mDialog;
    private AnimationController mAnimationController;

    /**
     * freshNo from page 1; when positive, onRefreshSuccessed shows it in the fading banner.
     */
    private int mfreshCount;
    /**
     * Last praise event; onException reads its key to reset the like button when the praise
     * request fails.
     */
    private DynamicEvents.PariseEventBusObj mCurrentPariseObj;
    /**
     * Handle returned by TimelyRefreshHelper.addRefresher; 0 means no refresher is registered, and
     * every pause, resume, reset or remove call checks it first.
     */
    private long mRefreshIndex = 0;
    private int mScrollState;

    /**
     * Server timestamp of the last parsed page, sent as timestamp on later-page requests.
     */
    private long mTimeStamp;

    /**
     * Stores the tab position under "position" in the fragment arguments.
     */
    public static LobbyAttentionFragment newInstance(int position) {
        LobbyAttentionFragment f = new LobbyAttentionFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    /**
     * Fills the shared empty view. A failed request gets a retry button. Otherwise mAttentionCount
     * decides the text: with anchroNo 0 the user follows nobody, so the button leads to live rooms
     * and a HomeAttentionEmptyEvent is posted; with a positive count the followed anchors have no
     * content yet.
     */
    @Override
    protected void configEmptyView(View emptyView, boolean isRequestFailed) {
        super.configEmptyView(emptyView, isRequestFailed);
        final TextView textViewTitle = (TextView) emptyView.findViewById(R.id.textLoadEmpty);
        TextView textViewSummary = (TextView) emptyView.findViewById(R.id.textLoadEmptySummary);
        Button retryButton = (Button) emptyView.findViewById(R.id.buttonLoadEmpty);
        if (isRequestFailed) {
            textViewTitle.setText(R.string.lf_text_net_exception);
            textViewSummary.setText(R.string.lf_text_retry_summary);
            retryButton.setText(R.string.lf_text_retry);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleRetryEvent(view);
                }
            });
        } else {
            if (mAttentionCount <= 0) {
                textViewTitle.setText(R.string.text_no_attention_title);
                textViewSummary.setText(R.string.text_no_attention_summary);
                retryButton.setText(R.string.text_go_look_live);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goLookLive(getActivity());
                    }
                });
                EventBus.getDefault().post(new AttRcmProxy.HomeAttentionEmptyEvent());
            } else {
                textViewTitle.setText(R.string.text_attention_no_content_title);
                textViewSummary.setText(R.string.text_attention_no_content_summary);
                retryButton.setText(R.string.text_go_look_live);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goLookLive(getActivity());
                    }
                });
            }
        }
        UIUtil.addClickEffect(retryButton);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUserInfo = UserInfo.getInstance().getUserInfo();
        mAnimationController = new AnimationController();
    }

    @Override
    protected void initView2(View view, Bundle savedInstanceState) {
        super.initView2(view, savedInstanceState);
    }

    /**
     * Unregisters the periodic refresher and resets the handle to 0, so setUserVisibleHint
     * registers a fresh one if the view is recreated.
     */
    @Override
    public void onDestroyView() {
        if (mRefreshIndex != 0) {
            TimelyRefreshHelper.getInstance().removeRefresher(mRefreshIndex);
            mRefreshIndex = 0;
        }
        super.onDestroyView();
    }

    @Override
    protected void configListView(PullToRefreshListView pullToRefreshListView) {
        super.configListView(pullToRefreshListView);
    }

    @Override
    public boolean isFirstLoad() {
        return true;
    }

    @Override
    protected int getPushRefreshRecode() {
        return PushRefreshRecode.CONTENT_LOBBY_ATTENTION;
    }

    /**
     * mLayoutDymaicAttentationFrame may still be null here; initView passes it to the adapter once
     * the view is found.
     */
    @Override
    protected BaseListAdapter createAdapter() {
        mAdapter = new LobbyAttentionAdapter(getActivity(), mLayoutDymaicAttentationFrame);
        return mAdapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lf_fragment_attention;
    }

    @Override
    protected boolean getHasNextPage() {
        return mHasHasNextPage;
    }

    @Override
    protected boolean isSupportRefreshFromEnd() {
        return true;
    }

    @Override
    protected boolean isSupportRefreshFromMiddle() {
        return true;
    }

    @Override
    protected void onScrollMiddle(int scrollState) {
        MyLog.d(TAG, "onScroll Middle");
        super.onScrollMiddle(scrollState);
    }

    /**
     * Tapping anywhere on the action bar scrolls the list back to the top.
     */
    @Override
    protected void initTitleBar(View rootView) {
        mActionBar = (RelativeLayout) rootView.findViewById(R.id.id_action_bar);
        mActionBar.setVisibility(View.VISIBLE);
        mActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        TextView titleText = (TextView) rootView.findViewById(R.id.textTitle);
        titleText.setText(R.string.text_attention_action_bar);
    }

    /**
     * Builds the feed request. The first page sends the newest feed id and its time; later pages
     * send the oldest loaded feed id and the server timestamp from the previous response. For
     * example, with an empty list and nothing saved, the first request sends fid -1 and timestamp
     * 0. anchorIds lists the live anchors already shown at the top of the list.
     */
    @Override
    protected void requsetUrl(LFHttpClient.RequestListener listener) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("pageSize", DEFAULT_PAGE_SIZE);
        builder.add("pageNo", mPageIndex);
        if (mIsRequsetFirstPage) {
            initNewstFeedIdAndTime();
            builder.add("fid", mNewstFeedId);
            builder.add("timestamp", mNewstFeedTime);
            MyLog.d(TAG, "mNewstFeedId = " + mNewstFeedId + ",mNewstFeedTime = " + mNewstFeedTime);
        } else {
            builder.add("fid", getLeastDymaicId());
            builder.add("timestamp", mTimeStamp);
        }
        builder.add("anchorIds", getCurrentAnchorIds());
        LFHttpClient.getInstance().getAsync(getActivity(), RestAPI.getInstance().LF_HOME_ATTENTION_V1, builder.build(), listener);
    }

    /**
     * After a refresh, later loads must page from the bottom, so the first-page flag is cleared
     * before the fresh-count banner is shown.
     */
    @Override
    protected void onRefreshSuccessed() {
        super.onRefreshSuccessed();
        mIsRequsetFirstPage = false;
        if (mfreshCount > 0) {
            String toastText = String.format(getActivity().getString(R.string.text_attention_fresh_number_toast), mfreshCount);
            showToast(toastText);
        }
        EventBus.getDefault().post(new UgcAttentionEvents.AttentionRefreshSuccessedEvent());
    }

    @Override
    protected void onPrepareDataBeforeRefresh() {
        super.onPrepareDataBeforeRefresh();
        mIsRequsetFirstPage = true;
    }

    /**
     * Gives the paging anchor for later pages. It walks back from the last item and takes the feed
     * id of the first item that has a feed object. It returns -1 on the first page or when the
     * list is empty.
     */
    private long getLeastDymaicId() {
        System.out.println("-------mIsRequsetFirstPage------>>>>>>" + mIsRequsetFirstPage);
        if (mIsRequsetFirstPage) {
            return -1;
        } else {
            int leastDymaicId = -1;
            List<UserAttentionData> attentionDataList = mAdapter.getList();
            int size = attentionDataList.size();
            if (size > 0) {
                for (int i = size - 1; i > -1; i--) {
                    if (attentionDataList.get(i).mFansWallGraphicObject != null) {
                        // Integer.parseInt throws NumberFormatException for a non-numeric feed id;
                        // the int result is widened to long on return.
                        leastDymaicId = Integer.parseInt(attentionDataList.get(i).mFansWallGraphicObject.getFeedId());
                        break;
                    }
                }
            }
            return leastDymaicId;
        }
    }

    /**
     * Finds the newest feed anchor. With rows, it takes the id and time of the first row that has
     * a feed object. With an empty list, it reads the values saved for the current uid, defaulting
     * to -1 and 0. If no row has a feed object, the id becomes -1 and mNewstFeedTime keeps its
     * previous value.
     */
    private void initNewstFeedIdAndTime() {
        int id = -1;
        List<UserAttentionData> attentionDataList = mAdapter.getList();
        int size = attentionDataList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (attentionDataList.get(i).mFansWallGraphicObject != null) {
                    id = Integer.parseInt(attentionDataList.get(i).mFansWallGraphicObject.getFeedId());
                    mNewstFeedTime = attentionDataList.get(i).mFansWallGraphicObject.getTime();
                    break;
                }
            }
        } else {
            String uid = UserInfo.getInstance().getUserID();
            SharedPreferences mPreferences = getActivity().getSharedPreferences("attention", Context.MODE_PRIVATE);
            id = mPreferences.getInt("attention_newst_id_" + uid, -1);
            mNewstFeedTime = mPreferences.getLong("attention_newst_id_time_" + uid, 0);
            MyLog.d(TAG, "initNewstFeedIdAndTime uid = " + uid);
        }

        // Persists only a real id that differs from the last one, so an empty or feed-less list
        // never overwrites the saved anchor; both values are written with separate synchronous
        // commits.
        if (mNewstFeedId != id && id != -1) {
            SharedPreferences preferences = getActivity().getSharedPreferences("attention", Context.MODE_PRIVATE);
            preferences.edit().putInt("attention_newst_id_" + UserInfo.getInstance().getUserID(), id).commit();
            preferences.edit().putLong("attention_newst_id_time_" + UserInfo.getInstance().getUserID(), mNewstFeedTime).commit();
            MyLog.d(TAG, "save mNewstFeedId = " + id + ",mNewstFeedTime = " + mNewstFeedTime);
        }
        mNewstFeedId = id;
    }

    /**
     * Collects the leading block of live rows. Preview rows (19) are skipped, live rows (22) add
     * their aid when showing, and the first row of any other type ends the scan. For example, rows
     * [19, 22 aid 5 showing, 22 aid 6 hidden, 22 aid 7 showing, feed] give "5,7".
     */
    private String getCurrentAnchorIds() {
        List<UserAttentionData> attentionDataList = mAdapter.getList();
        int size = attentionDataList.size();
        if (size == 0) return "";
        StringBuilder builder = new StringBuilder();
        for (UserAttentionData data : attentionDataList) {
            if (data.mDataType == 19) {
                continue;
            } else if (data.mDataType == 22) {
                if (data.mUserAttentionLiveData.showing) {
                    builder.append(data.mUserAttentionLiveData.aid + ",");
                }
            } else {
                break;
            }
        }
        if (builder.length() == 0) return "";
        // Drops the trailing comma that every appended aid carries.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Parses one page. Top-level fields come from response.response, and the rows come from the
     * items array of arrays in response.responseData. Page 1 also reads the fresh and
     * followed-anchor counts, while every page updates hasNext and the paging timestamp. A
     * JSONException on either root object leaves whatever was added so far, which may be an empty
     * list.
     */
    @Override
    protected List<UserAttentionData> handleSuccessResponse(LFHttpClient.OkHttpResponse<String> response) {
        List<UserAttentionData> list = new ArrayList<UserAttentionData>();
        try {
            JSONObject root = new JSONObject(response.response);
            JSONObject responseDataJSONObject = new JSONObject(response.responseData);
            if (responseDataJSONObject != null) {
                if (mPageIndex == 1) {
                    mfreshCount = root.optInt("freshNo");
                    mAttentionCount = root.optInt("anchroNo");
                    MyLog.d(TAG, "mfreshCount = " + mfreshCount + ",mAttentionCount = " + mAttentionCount);
                }

                mHasHasNextPage = root.optBoolean("hasNext");
                mTimeStamp = root.optLong("timestamp");

                JSONArray array = responseDataJSONObject.optJSONArray("items");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONArray childArray = array.getJSONArray(i);
                    if (childArray != null) {
                        int len = childArray.length();
                        for (int j = 0; j < len; j++) {
                            try {
                                JSONObject jsonObj = childArray.getJSONObject(j);
                                UserAttentionData userAttentionData = new UserAttentionData();
                                // map the server item type ("dataT") to the list item view type
                                int dataType = jsonObj.optInt("dataT");
                                // dataT 17 becomes a feed row with view type 20170307; dataT 16
                                // becomes a preview row (19) built by fastjson from the same JSON.
                                if (dataType == 17) {
                                    userAttentionData.mDataType = 20170307;
                                    userAttentionData.mFansWallGraphicObject = new FansWallGraphicObject(jsonObj);
                                } else if (dataType == 16) {
                                    UserAttentionData.PreviewShows previewShows = JSON.parseObject(jsonObj.toString(), UserAttentionData.PreviewShows.class);
                                    userAttentionData.setmPreviewShows(previewShows);
                                    userAttentionData.mDataType = 19;
                                } else if (dataType == 14) {
                                    // Live entries are grouped per inner array. Each entry records
                                    // the group size, and only the last one is flagged; a group of
                                    // three gives flags false, false, true, each with
                                    // attentionLiveNum 3.
                                    if (j == len - 1) {
                                        userAttentionData.attentionLastLiveFlag = true;
                                    } else {
                                        userAttentionData.attentionLastLiveFlag = false;
                                    }
                                    userAttentionData.attentionFirstLiveFlag = false;
                                    userAttentionData.attentionLiveNum = len;
                                    userAttentionData.mUserAttentionLiveData = FastJsonTools.deserialize(jsonObj.toString(), UserAttentionLiveData.class);
                                    userAttentionData.mDataType = 22;
                                } else {
                                    userAttentionData.mFansWallGraphicObject = new FansWallGraphicObject(jsonObj);
                                    if (userAttentionData.mFansWallGraphicObject.getType() == 13) {
                                        userAttentionData.mDataType = 13;
                                    } else if (userAttentionData.mFansWallGraphicObject.getType() == 14) {
                                        userAttentionData.mDataType = 16;
                                    } else if (userAttentionData.mFansWallGraphicObject.getType() == 15) {
                                        userAttentionData.mDataType = 20;
                                    } else if (userAttentionData.mFansWallGraphicObject.getType() == 16
                                            && userAttentionData.mFansWallGraphicObject.aType == 1) {
                                        userAttentionData.mDataType = 20170307;
                                    } else if (userAttentionData.mFansWallGraphicObject.getType() == 16
                                            && userAttentionData.mFansWallGraphicObject.aType == 2) {
                                        userAttentionData.mDataType = 21;
                                    } else {
                                        userAttentionData.mDataType = 15;
                                    }
                                }
                                // previews go to the top of the first page and are skipped on later pages
                                if (dataType == 16 && mPageIndex == 1) {
                                    // Each preview is inserted at index 0, so several previews end
                                    // up in reverse order; for example, previews A then B give [B,
                                    // A, …].
                                    list.add(0, userAttentionData);
                                } else if (dataType != 16 || mPageIndex == 1) {
                                    list.add(userAttentionData);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyLog.d(TAG, "size = " + list.size());
        return list;
    }

    /**
     * Looks up the frame and the banner views, and gives the adapter its animation frame and list
     * view. It then builds the active-item calculator, which the scroll listener feeds: every
     * scroll event passes the last recorded state, and an idle list with rows reports idle.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mLayoutDymaicAttentationFrame = (FrameLayout) rootView.findViewById(R.id.layoutDymaicAttentationFrame);
        mTextAttentionRefreshNumber = (TextView) rootView.findViewById(R.id.textAttentionRefreshNumber);
        mTextAttentionRefreshNumberParent = (LinearLayout) rootView.findViewById(R.id.textAttentionRefreshNumberParent);
        if (mAdapter != null && mAdapter.getAnimFrameLayout() == null) {
            mAdapter.setAnimFrameLayout(mLayoutDymaicAttentationFrame);
        }
        ListView listView = mPullToRefreshListView.getRefreshableView();
        if (mAdapter != null) {
            mAdapter.setListView(listView);
        }
        mCalculator = new SingleListViewItemActiveCalculator(mAdapter, new ListViewItemPositionGetter(listView));
        addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                mScrollState = scrollState;
                if (scrollState == SCROLL_STATE_IDLE && mAdapter.getCount() > 0) {
                    mCalculator.onScrollStateIdle();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCalculator.onScrolled(mScrollState);
            }
        });
    }


    /**
     * Stops early when a network error is shown. Otherwise it keeps the text and asks for the
     * user's role on the target anchor; mCurCommentEventObj must already be set by a
     * DynamicDetailCommentEventObj event.
     */
    public void comment(String content) {
        if (UgcCommonUtil.showNetError(getActivity())) return;
        mCurSendCommentContent = content;
        getRolesAndRights(mCurCommentEventObj.anchorId);
    }

    /**
     * The waiting dialog opened here is closed in commentSuccess, commentFailed or
     * getRolesAndRightFailed, depending on how the request chain ends.
     */
    private void getRolesAndRights(String aid) {
        WaitingProgressDialog.show(getActivity(), "", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", aid);
        LFHttpClient.getInstance().getAsync(getActivity(), RestAPI.getInstance().LF_MY_ROLES_AND_RIGHTS, builder.build(), mChildRequestListener);
    }


    private void showOrHideHomeViewGroup(boolean show) {
    }

    /**
     * Handles the comment post result. SUCCESS hides the input and inserts a local CommentInfo
     * built from the returned id, the current user and the target fields. CAPTCHA_NEED_TYPEIN
     * opens the verification dialog instead. Any other code only closes the waiting dialog.
     */
    public void commentSuccess(Message message) {
        WaitingProgressDialog.close();
        LFHttpClient.OkHttpResponse response = (LFHttpClient.OkHttpResponse) message.obj;
        if (response.responseCode.equals("SUCCESS")) {
            EventBus.getDefault().post(new UgcAttentionEvents.ExternalCommentInputHideEvent());
            EventBus.getDefault().post(new UgcAttentionEvents.ExternalCommentInputHideEvent());
            try {
                showOrHideHomeViewGroup(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                JSONObject commentObj = null;
                try {
                    commentObj = new JSONObject(response.responseBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (commentObj == null) return;
                JSONObject dataObj = commentObj.optJSONObject("response").optJSONObject("data");
                String key = mCurCommentEventObj.key;
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.ID = dataObj.optLong("id");
                commentInfo.nn = UserInfo.getInstance().getUserInfo().getNickName();
                commentInfo.uID = UserInfo.getInstance().getUserInfo().getId();
                commentInfo.tuid = mCurCommentEventObj.nickname;
                commentInfo.tnn = mCurCommentEventObj.text;
                commentInfo.role = mCurCommentRole;
                commentInfo.setContent(mCurSendCommentContent);
                addCommentItemByKey(commentInfo, key);
            }
        } else if (response.responseCode.equals("CAPTCHA_NEED_TYPEIN")) {
            showAntiRubbishVerifyDialog();
        }
    }

    /**
     * Updates the first row whose feed unique key matches. It increments the comment count, puts
     * the new comment first and asks the adapter to redraw it; with no match, nothing changes.
     */
    private void addCommentItemByKey(CommentInfo commentInfo, String key) {
        int size = getList().size();
        for (int i = 0; i < size; i++) {
            FansWallGraphicObject fansWallGraphicObject = mList.get(i).mFansWallGraphicObject;
            if (fansWallGraphicObject != null && fansWallGraphicObject.getUniqueKey().equals(key)) {
                List<CommentInfo> commentInfos = fansWallGraphicObject.comments;
                fansWallGraphicObject.cn++;

                commentInfos.add(0, commentInfo);

                mAdapter.updateAddCommentItem(commentInfo, fansWallGraphicObject);

                return;
            }
        }
    }

    private List<UserAttentionData> getList() {
        if (mList == null) {
            mList = mAdapter.getList();
        }
        return mList;
    }

    /**
     * Closes the waiting dialog and shows the server's message for the failed comment post.
     */
    public void commentFailed(Message message) {
        LFHttpClient.OkHttpResponse response = (LFHttpClient.OkHttpResponse) message.obj;
        WaitingProgressDialog.close();
        ToastUtil.showToast(getActivity(), response.responseMessage);
    }

    /**
     * A recommendation pop, a video upload and a picture upload all reload from the newest feed,
     * so new content shows at the top.
     */
    public void onEventMainThread(AttRcmProxy.HomeAttentionRecommendPop event) {
        mIsRequsetFirstPage = true;
        requsetData(true);
    }

    public void onEventMainThread(UGCPublicEvents.PublicVideoUGC_Send_Sucess_Event event) {
        mIsRequsetFirstPage = true;
        requsetData(true);
    }

    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_SendSuccess_Event event) {
        mIsRequsetFirstPage = true;
        requsetData(true);
    }

    /**
     * Applies a like locally: the matching row's like count goes up and liked is set, then the
     * adapter shows the new count; with no match, the count passed is 0.
     */
    public void onEventMainThread(DynamicEvents.PariseEventBusObj pariseEventBusObj) {
        mCurrentPariseObj = pariseEventBusObj;
        String key = mCurrentPariseObj.key;
        int ln = updatePariseBtnByKey(key);
        mAdapter.updatePariseButton(key, ln, true);
    }

    /**
     * Keeps the cached user in step with logins, because sponsor updates insert this user into
     * sponsor lists.
     */
    public void onEventMainThread(LoginEvent.Login_Change_Event login_change_event) {
        mUserInfo = UserInfo.getInstance().getUserInfo();
    }

    /**
     * Posts the like to the server. The result returns through mChildRequestListener, which resets
     * the button to unliked if the call raises an exception.
     */
    private void sendPariseRequest(DynamicEvents.PariseEventBusObj currentPariseObj) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", currentPariseObj.anchorId).add("bid", currentPariseObj.bid)
                .add("type", currentPariseObj.type);
        LFHttpClient.getInstance().post(getActivity(), RestAPI.getInstance().FANS_WALL_PARISE_POST, builder.build(), mChildRequestListener);
    }

    /**
     * After a sponsorship, it adds the amount to the matching row and redraws its sponsor area;
     * fromType 2 also records an attention-page video sponsor click.
     */
    public void onEventMainThread(DynamicEvents.SponsorSucceed sponsorSucceed) {
        String key = sponsorSucceed.mUniqueKey;
        FansWallGraphicObject fansWallGraphicObject = updateSponsorBtnByKey(key, sponsorSucceed.count);
        MyLog.i(TAG, "e SponsorSucceed fansWallGraphicObject =  " + fansWallGraphicObject);
        if (fansWallGraphicObject != null) {
            mAdapter.updateSponsorButton(fansWallGraphicObject);
            if (sponsorSucceed.fromType == 2) {
                UTManager.ATTENTION.page_laifengattention_Video_spnsorClick(fansWallGraphicObject.videoId, "" + fansWallGraphicObject.getBid());//打赏点击
            }
        }
    }


    /**
     * Same update as the SponsorSucceed handler, but fromType 2 records the click under the
     * personal page instead.
     */
    public void onEventMainThread(DynamicEvents.SponsorSucceedPerson sponsorSucceed) {
        String key = sponsorSucceed.mUniqueKey;
        FansWallGraphicObject fansWallGraphicObject = updateSponsorBtnByKey(key, sponsorSucceed.count);
        MyLog.i(TAG, "e SponsorSucceed fansWallGraphicObject =  " + fansWallGraphicObject);
        if (fansWallGraphicObject != null) {
            mAdapter.updateSponsorButton(fansWallGraphicObject);
            if (sponsorSucceed.fromType == 2) {
                UTManager.PERSONAL.page_laifengpersonal_Video_spnsorClick(fansWallGraphicObject.videoId, "" + fansWallGraphicObject.getBid());//打赏点击
            }
        }
    }


    /**
     * A deleted feed is removed by reloading the whole list.
     */
    public void onEventMainThread(DynamicEvents.DelFeedBodyEvent delFeedBodyEvent) {
        refreshListView();
    }

    /**
     * Adds count to the first matching row's sponsorNum (10 plus 3 gives 13) and inserts mUserInfo
     * into its sponsor list with that amount. It returns the row's feed object, or null when no
     * key matches; key must be non-null because equals is called on it.
     */
    public FansWallGraphicObject updateSponsorBtnByKey(String key, int count) {
        int size = getList().size();
        for (int i = 0; i < size; i++) {
            FansWallGraphicObject fansWallGraphicObject = mList.get(i).mFansWallGraphicObject;
            if (fansWallGraphicObject != null && key.equals(fansWallGraphicObject.getUniqueKey())) {
                fansWallGraphicObject.sponsorNum += count;

                FanWallShowUtil.insertSortSponsorList(fansWallGraphicObject.sponsors, mUserInfo, count);
                return fansWallGraphicObject;
            }
        }
        return null;
    }

    /**
     * Second step of commenting: the role from the rights response is stored for the local
     * CommentInfo, then the comment itself is posted.
     */
    private void getRolesAndRightSuccess(Message message) {
        JSONObject obj = (JSONObject) message.obj;
        mCurCommentRole = obj.optInt("role");
        sendCommetRequest(mCurSendCommentContent);
    }

    /**
     * Finds the first row with the key, increments its like count and marks it liked. It returns
     * the new count, or 0 if no row matches.
     */
    public int updatePariseBtnByKey(String key) {
        List<UserAttentionData> list = mAdapter.getList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            FansWallGraphicObject fansWallGraphicObject = list.get(i).mFansWallGraphicObject;
            if (fansWallGraphicObject != null && fansWallGraphicObject.getUniqueKey().equals(key)) {
                FansWallGraphicObject fansGraphObj = fansWallGraphicObject;
                fansGraphObj.ln++;
                fansGraphObj.liked = true;
                return fansGraphObj.ln;
            }
        }
        return 0;
    }


    /**
     * toUser is sent only when the target has a nickname, which makes the comment a reply to that
     * user.
     */
    private void sendCommetRequest(String commetContent) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", mCurCommentEventObj.anchorId).add("bid", mCurCommentEventObj.bid)
                .add("type", mCurCommentEventObj.type).add("content", commetContent);
        if (!TextUtils.isEmpty(mCurCommentEventObj.nickname)) {
            builder.add("toUser", mCurCommentEventObj.nickname);
        }
        LFHttpClient.getInstance().postAsync(getActivity(), RestAPI.getInstance().FANS_WALL_COMMENT_POST, builder.build(), mChildRequestListener);
    }


    /**
     * Shared callback for like, comment and rights requests, told apart by response URL. Comment
     * and rights outcomes become handler messages. For rights, a body that is not JSON, or one
     * without response.data, counts as a failure.
     */
    private LFHttpClient.RequestListener<String> mChildRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(RestAPI.getInstance().FANS_WALL_PARISE_POST)) {
                Message msg = new Message();
                // Like results use code 57377, which the handler switch routes to its default
                // branch.
                msg.what = 57377;
                msg.obj = response;
                mWeakHandler.sendMessage(msg);
            } else if (response.url.equals(RestAPI.getInstance().FANS_WALL_COMMENT_POST)) {
                Message msg = new Message();
                msg.what = DYNAMIC_COMMENT_SUCCESS;
                msg.obj = response;
                mWeakHandler.sendMessage(msg);
            } else if (response.url.equals(RestAPI.getInstance().LF_MY_ROLES_AND_RIGHTS)) {
                Message msg = new Message();
                if (response != null && response.responseCode.equals("SUCCESS")) {
                    JSONObject root = null;
                    try {
                        root = new JSONObject(response.responseBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (root == null) {
                        msg.what = DYNAMIC_GET_RIGHTS_AND_ROLES_FAILED;
                        mWeakHandler.sendMessage(msg);
                        return;
                    }
                    JSONObject obj = root.optJSONObject("response").optJSONObject("data");
                    if (obj == null) {
                        msg.what = DYNAMIC_GET_RIGHTS_AND_ROLES_FAILED;
                    } else {
                        msg.what = DYNAMIC_GET_RIGHTS_AND_ROLES_SUCCESS;
                        msg.obj = obj;
                    }
                } else {
                    msg.what = DYNAMIC_GET_RIGHTS_AND_ROLES_FAILED;
                }
                mWeakHandler.sendMessage(msg);
            }
        }

        // Failures map the same way by URL. A failed like resets the button right here, while
        // comment and rights failures go through the handler.
        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            MyLog.d(TAG, error.responseMessage);
            if (error.url.equals(RestAPI.getInstance().FANS_WALL_PARISE_POST)) {
                String key = mCurrentPariseObj.key;
                mAdapter.updatePariseButton(key, 0, false);
            } else if (error.url.equals(RestAPI.getInstance().FANS_WALL_COMMENT_POST)) {
                Message msg = new Message();
                msg.what = DYNAMIC_COMMENT_FAILED;
                msg.obj = error;
                mWeakHandler.sendMessage(msg);
            } else if (error.url.equals(RestAPI.getInstance().LF_MY_ROLES_AND_RIGHTS)) {
                Message msg = new Message();
                msg.what = DYNAMIC_GET_RIGHTS_AND_ROLES_FAILED;
                mWeakHandler.sendMessage(msg);
            }
        }
    };


    /**
     * A failed rights lookup only closes the dialog; the pending comment is not posted.
     */
    private void getRolesAndRightFailed() {
        WaitingProgressDialog.close();
    }

    private void getUnReadFeedCount(Message msg) {

    }

    /**
     * Runs the result handling for the comment chain and the banner fade-out; the callback returns
     * false for every message.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DYNAMIC_COMMENT_SUCCESS:
                    commentSuccess(msg);
                    break;
                case DYNAMIC_COMMENT_FAILED:
                    commentFailed(msg);
                    break;
                case DYNAMIC_GET_RIGHTS_AND_ROLES_SUCCESS:
                    getRolesAndRightSuccess(msg);
                    break;
                case DYNAMIC_GET_RIGHTS_AND_ROLES_FAILED:
                    getRolesAndRightFailed();
                    break;
                case DISSMISS_TOAST:
                    if (mTextAttentionRefreshNumberParent != null) {
                        mAnimationController.fadeOut(mTextAttentionRefreshNumberParent, 500, 0);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * Shows the banner with a 500 ms fade-in and queues DISSMISS_TOAST 3500 ms later, which fades
     * it out over 500 ms.
     */
    private void showToast(String text) {
        mTextAttentionRefreshNumber.setText(text);
        mAnimationController.fadeIn(mTextAttentionRefreshNumberParent, 500, 0);
        mWeakHandler.sendEmptyMessageDelayed(DISSMISS_TOAST, 3500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * hasStarted makes a hidden hint call onPause only after a visible one called onResume;
     * mVisibility holds the last hint so the video and refresher work runs only on a change.
     */
    private boolean hasStarted;
    private boolean mVisibility;

    /**
     * Pager visibility drives the lifecycle. Becoming visible resumes video and either registers
     * the refresher (handle 0) or resumes it when the list is idle. Becoming hidden pauses video
     * and the refresher.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            MyLog.v(TAG, "utFragment isVisibleToUser onResume");
            onResume();
        } else if (hasStarted) {
            hasStarted = false;
            MyLog.v(TAG, "utFragment isVisibleToUser onPause");
            onPause();
        }

        if (isVisibleToUser != mVisibility) {
            if (isVisibleToUser) {
                if (mAdapter != null) {
                    mAdapter.resumeVideo();
                }
                if (mRefreshIndex == 0) {
                    mRefreshIndex = TimelyRefreshHelper.getInstance().addRefresher(this);
                } else if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    TimelyRefreshHelper.getInstance().resumeRefresher(mRefreshIndex);
                }
            } else {
                if (mAdapter != null) {
                    mAdapter.pauseVideo();
                }
                if (mRefreshIndex != 0) {
                    TimelyRefreshHelper.getInstance().pauseRefresher(mRefreshIndex);
                }
            }
            mVisibility = isVisibleToUser;
        }
    }

    /**
     * True between onResume and onPause; together with mVisibility, it gates the resets and pauses
     * triggered by scrolling and refreshes.
     */
    private boolean mActivityVisibility;

    /**
     * Ends page statistics, and pauses the refresher if the tab is the visible one.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyLog.d(TAG, "utFragment onPause");
        UTManager.ATTENTION.pv_onPause(getActivity());

        LaifengService.getService(IUgcStatistics.class).onPageEnd_home_tab_att_view();
        if (mVisibility && mRefreshIndex != 0) {
            TimelyRefreshHelper.getInstance().pauseRefresher(mRefreshIndex);
        }
        mActivityVisibility = false;
    }

    /**
     * Page views are recorded only when the tab is the visible one. The refresher resumes only
     * when the tab is visible, registered and idle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            MyLog.d(TAG, "utFragment onResume");
            UTManager.ATTENTION.pv_onResume(getActivity());
        }

        LaifengService.getService(IUgcStatistics.class).onPageStart_home_tab_att_view();
        if (mVisibility && mRefreshIndex != 0 && mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            TimelyRefreshHelper.getInstance().resumeRefresher(mRefreshIndex);
        }
        mActivityVisibility = true;
    }

    /**
     * Called by TimelyRefreshHelper when its timer fires; it reloads the list.
     */
    @Override
    public void onRefresh() {
        refreshListView();
    }

    /**
     * Restarts the refresher's timer after a refresh, but only while both the tab and the activity
     * are visible.
     */
    @Override
    public void afterRefresh() {
        if (mRefreshIndex != 0 && mVisibility && mActivityVisibility) {
            TimelyRefreshHelper.getInstance().resetRefresher(mRefreshIndex);
        }
    }

    /**
     * Touching or flinging pauses the periodic refresher so the list does not reload under the
     * finger; going idle restarts its timer. The recorded state is what setUserVisibleHint and
     * onResume check before resuming.
     */
    @Override
    protected void scrollStateChange(int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (mRefreshIndex != 0 && mVisibility && mActivityVisibility) {
                    TimelyRefreshHelper.getInstance().resetRefresher(mRefreshIndex);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (mRefreshIndex != 0 && mVisibility && mActivityVisibility) {
                    TimelyRefreshHelper.getInstance().pauseRefresher(mRefreshIndex);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (mRefreshIndex != 0 && mVisibility && mActivityVisibility) {
                    TimelyRefreshHelper.getInstance().pauseRefresher(mRefreshIndex);
                }
                break;
        }
        mScrollState = scrollState;
    }

    /**
     * The verification dialog is created once with this fragment as its listener, and is only
     * shown if it is not already showing.
     */
    private void showAntiRubbishVerifyDialog() {
        if (mDialog == null) {
            mDialog = new AnitRubbishDialog(getContext(), this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void hideAntiRubbishVerifyDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * After verification passes, it closes the dialog and posts AntiRubbishVerifySuccessEvent.
     */
    @Override
    public void verifySuccess() {
        hideAntiRubbishVerifyDialog();
        EventBus.getDefault().post(new UgcAttentionEvents.AntiRubbishVerifySuccessEvent());
    }

    @Override
    public void verifyFailed() {

    }

    /**
     * Starts the comment chain with the typed text; the target must come from an earlier
     * DynamicDetailCommentEventObj.
     */
    public void onEventMainThread(UgcAttentionEvents.HomeSendCommentEvent event) {
        comment(event.comment);
    }

    public void onEventMainThread(DynamicDetailCommentEventObj commentEventObj) {
        mCurCommentEventObj = commentEventObj;
    }

    /**
     * Decides which visible row is active; it is created in initView, which must run before any
     * scroll callback uses it.
     */
    private SingleListViewItemActiveCalculator mCalculator;


    /**
     * Releases the adapter's video on stop, while a hidden tab only pauses it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.releaseVideo();
        }
    }

}
