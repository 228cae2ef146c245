/*
 * Shows a paged list of comments for one item, fetching pages over HTTP and updating the list when
 * comment events arrive. newInstance packs the item's parameters into arguments that initState
 * reads in onCreate. The first request waits in pendingLoad until the fragment is visible and has
 * a view. Each request sends the last seen comment ID as a cursor. CommentHandler routes message 1
 * to onCommentsLoaded and message 2 to onRequestError; these fill the adapter, footer and flipper
 * and clear the loading flag that gates loadMore and the event handlers.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.events.DynamicEvents;
import com.youku.crazytogether.app.modules.ugc.adapter.CommentAdapter;
import com.youku.crazytogether.app.modules.ugc.model.CommentInfo;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailCommentFragmentNew extends Fragment implements View.OnClickListener {
    static final String TAG = DynamicDetailCommentFragmentNew.class.getName();

    /**
     * Created in initState and cleared in releaseHandler; it holds the fragment only weakly, so a
     * queued message cannot keep a destroyed fragment alive.
     */
    CommentHandler handler;

    private ListView listView;
    CommentAdapter adapter;

    /**
     * List handed to CommentAdapter when it is built; onRequestError clears it before notifying
     * the adapter.
     */
    private List<CommentInfo> comments;
    /**
     * Keyed by each parsed comment's ID so that a page repeating an earlier entry adds nothing;
     * cleared by resetPaging and by a first-page error.
     */
    private Map<Long, CommentInfo> commentMap;

    ProgressBar footerProgressBar;
    TextView footerText;

    /**
     * Copied from the latest response's hasNext flag; it stays false until the first page arrives,
     * so neither the footer tap nor the scroll trigger can load more before then.
     */
    boolean hasNext;
    /**
     * True from requestComments until either result method finishes; while set it blocks loadMore,
     * and comment events are ignored.
     */
    boolean loading;

    private LayoutInflater layoutInflater;

    private View rootView;

    /**
     * Starts at 1; downstream only the value 1 matters, choosing setItems over addItems and the
     * full-screen error over the footer error.
     */
    private int page; // 当前分页
    /**
     * Cursor sent as lid: -1 after resetPaging, then the ID of the last element in the most recent
     * response.
     */
    private long lastId; // 最后一个评论id

    private int bizId; // 业务ID
    private int type;
    private String itemId;
    private String dataKey;
    private int rights;
    private String roomId;

    /**
     * Set when a load is owed but not yet sent; loadIfNeeded consumes it, and event handlers
     * ignore events while it is set.
     */
    private boolean pendingLoad;

    private View emptyView;
    private ViewFlipper flipper; // 列表界面翻转器
    private TextView emptyTitle;
    private TextView emptySummary;

    Activity activity;
    int scrollOffset;

    /**
     * The bundle keys written here must match the ones initState reads.
     */
    public static DynamicDetailCommentFragmentNew newInstance(String dataKey, int bizId, int type, String itemId, int rights, String roomId) {
        DynamicDetailCommentFragmentNew comm = new DynamicDetailCommentFragmentNew();
        Bundle b = new Bundle();
        b.putString("key", dataKey);
        b.putInt("bid", bizId);
        b.putInt("type", type);
        b.putString("aid", itemId);
        b.putInt("right", rights);
        b.putString("roomId", roomId);
        comm.setArguments(b);
        return comm;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initState runs before onCreateView, so initViews can hand the adapter the already
        // created list and parsed arguments.
        initState();
        EventBus.getDefault().a(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutInflater = inflater;
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        rootView = inflater.inflate(R.layout.layout_dynamic_detail_fragment, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only once the view exists, since the result methods touch the adapter, footer and
        // flipper made in initViews; if the hint arrives earlier, onResume picks the load up.
        if (isVisibleToUser) {
            if (getView() != null) {
                loadIfNeeded();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            loadIfNeeded();
        }
    }

    private void loadIfNeeded() {
        // The flag is cleared before requesting, so repeated visibility changes or resumes send at
        // most one request per pending flag.
        if (pendingLoad) {
            pendingLoad = false;
            requestComments();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseHandler();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 初始化状态
     */
    private void initState() {
        // The maps must exist before resetPaging, which clears commentMap; pendingLoad is raised
        // so the first visible resume fetches page one with lid -1.
        handler = new CommentHandler(this);
        comments = new ArrayList<CommentInfo>();
        commentMap = new HashMap<Long, CommentInfo>();
        Bundle b = getArguments();
        if (b != null) {
            bizId = b.getInt("bid");
            type = b.getInt("type");
            itemId = b.getString("aid");
            dataKey = b.getString("key");
            rights = b.getInt("right");
            roomId = b.getString("roomId");
        }
        pendingLoad = true;
        resetPaging();
    }

    private void releaseHandler() {
        // Drops every queued callback and message before discarding the handler, so nothing
        // dispatches into the fragment after onDestroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().d(this);
    }

    private void initViews(View view) {
        View footer = layoutInflater.inflate(R.layout.found_listview_footer, null);
        // Fixed 52 dp footer; its text view doubles as the load-more button through onClick.
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(52.0F)));
        footerProgressBar = (ProgressBar) footer.findViewById(R.id.found_listview_footer_progressBar);
        footerText = (TextView) footer.findViewById(R.id.found_listview_footer_text);
        footerText.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footer);

        emptyView = view.findViewById(R.id.empty);

        flipper = (ViewFlipper) emptyView.findViewById(R.id.dynamic_detail_view_flipper);
        emptyTitle = (TextView) emptyView.findViewById(R.id.empty_tv_one);
        emptyTitle.setText("还没有人评论哦");
        emptySummary = (TextView) emptyView.findViewById(R.id.textLoadEmptySummary);
        emptySummary.setText("快抢占沙发!");
        emptyView.setVisibility(View.GONE);
        // The list shows emptyView whenever the adapter has no rows, and the flipper inside it
        // selects what that area displays.
        listView.setEmptyView(emptyView);
        // PauseOnScrollListener pauses image loading during scroll and fling and forwards scroll
        // events to scrollListener, which drives automatic paging.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));

        // Built over the comments list and the parsed arguments, so it must run after initState.
        adapter = new CommentAdapter(comments, bizId, type, itemId, dataKey, 0, activity);
        adapter.setRoomId(roomId);
        listView.setAdapter(adapter);
    }

    private void requestComments() {
        // Raised before the request goes out, so scroll and footer triggers cannot start a second
        // request for the same cursor.
        loading = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("lid", lastId)
                .put("bid", bizId)
                .put("type", type)
                .put("aid", itemId);
        // The result arrives asynchronously through a CommentListResponseHandler built around this
        // fragment.
        LFHttpClient.getInstance().request(getActivity(), ApiUrls.getInstance().commentListUrl, builder.build(), new CommentListResponseHandler(this));
    }

    /**
     * Example: page 1 returns IDs 9, 8, 7, so lastId becomes 7; after loadMore the request sends
     * lid 7, and if the reply holds 7 and 6, 7 is skipped as already in commentMap, only 6 is
     * appended and lastId becomes 6.
     */
    public void onCommentsLoaded(JSONObject response) {
        try {
            JSONArray array = response.optJSONArray("items");
            // optBoolean yields false when the key is missing, which ends paging.
            hasNext = response.optBoolean("hasNext");
            List<CommentInfo> items = new ArrayList<CommentInfo>();
            if(array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.getJSONObject(i);
                    CommentInfo info = new CommentInfo(item);
                    final long id = info.ID;
                    if (!commentMap.containsKey(id)) {
                        commentMap.put(id, info);
                        items.add(info);
                    }
                    // The cursor follows the last array element even when that element was a
                    // duplicate and not added.
                    if (i == length - 1) {
                        lastId = id;
                    }
                }
            }
            // Page 1 replaces whatever the adapter held; later pages append.
            if (page == 1) {
                adapter.setItems(items);
            } else {
                adapter.addItems(items);
            }
            if (!hasNext) {
                footerProgressBar.setVisibility(View.GONE);
                footerText.setText(getResources().getString(R.string.drop_down_list_footer_no_more_text));
                footerText.setTextColor(getResources().getColor(R.color.color_c6c6c6));
            } else {
                footerProgressBar.setVisibility(View.VISIBLE);
                footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
                footerText.setTextColor(getResources().getColor(R.color.black));
            }
            // A result that leaves the adapter empty moves the flipper to child 1.
            if(adapter.isEmpty() && flipper.getDisplayedChild() != 1)
                flipper.setDisplayedChild(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loading = false;
    }

    /**
     * First-page failure empties the list and shows flipper child 2 with a retry button; a
     * later-page failure steps page back and reports the failure in the footer.
     */
    public void onRequestError(int statusCode) {
        if (page == 1) {
            comments.clear();
            commentMap.clear();
            adapter.notifyDataSetChanged();

            if (flipper.getDisplayedChild() != 2) {
                flipper.setDisplayedChild(2);
                Button mBtn = (Button) emptyView.findViewById(R.id.btn_retry);
                mBtn.setOnClickListener(this);

                TextView mTvErrorDetail = (TextView) emptyView.findViewById(R.id.lf_btn_networkstate_error_detail);
                if (mTvErrorDetail != null) {
                    mTvErrorDetail.setVisibility(View.GONE);
                    // Only these HTTP statuses show a detail such as 错误404; any other code leaves
                    // the detail hidden.
                    if (statusCode == 404 || statusCode == 401 || statusCode == 403 || statusCode == 500 || statusCode == 501 || statusCode == 502 || statusCode == 503) {
                        mTvErrorDetail.setVisibility(View.VISIBLE);
                        mTvErrorDetail.setText("错误" + statusCode);
                    }
                }
            }
        } else {
            // Example: failing on page 2 sets page to 1 while lastId stays put; a footer tap then
            // calls loadMore, page returns to 2 and the same lid is sent again.
            page--;
            if (page <= 0) {
                resetPaging();
            }
            footerProgressBar.setVisibility(View.GONE);
            footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
            footerText.setTextColor(getResources().getColor(R.color.black));
        }
        loading = false;
    }

    private void resetPaging() {
        // Returns to the first-page cursor and forgets seen IDs; clearing the adapter's rows is
        // left to the caller.
        lastId = -1;
        page = 1;
        commentMap.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.found_listview_footer_text:
                // Ignored when the last response had no next page or a request is already in
                // flight.
                if (hasNext && !loading) {
                    loadMore();
                }
                break;
            case R.id.btn_retry:
                // Retry returns the flipper to child 0 and resends with the current cursor and
                // page.
                if (flipper.getDisplayedChild() != 0) {
                    flipper.setDisplayedChild(0);
                }
                requestComments();
                break;
        }
    }

    /**
     * Shows the loading footer and advances page before requesting, so onCommentsLoaded appends
     * instead of replacing.
     */
    final void loadMore() {
        footerProgressBar.setVisibility(View.VISIBLE);
        footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
        footerText.setTextColor(getResources().getColor(R.color.black));

        page += 1;
        requestComments();
    }

    public void refresh() {
        // Resets paging and rows but defers the request to loadIfNeeded on the next resume or
        // visibility change; reload below requests at once.
        pendingLoad = true;
        resetPaging();
        if (flipper.getDisplayedChild() != 0)
            flipper.setDisplayedChild(0);
        adapter.clear();
    }

    public void reload() {
        resetPaging();
        if (flipper.getDisplayedChild() != 0)
            flipper.setDisplayedChild(0);
        adapter.clear();
        requestComments();
    }

    public void onEventMainThread(DynamicEvents.CommentEvent e) {
        // Events are applied only when the list reflects a finished load: not mid-request, not
        // before the first load, and not while the flipper shows child 2.
        if (!loading && !pendingLoad && flipper.getDisplayedChild() != 2) {
            e.getId();
            CommentInfo info = e.getComment();
            // A new comment goes to position 0, the top of the list.
            adapter.insertItem(info, 0);
        }
    }

    public void onEventMainThread(DynamicEvents.CommentDeleteEvent e) {
        if (!loading && !pendingLoad && flipper.getDisplayedChild() != 2) {
            long id = e.getCommentId();
            adapter.removeComment(id);
            // Removing the last row switches the flipper to child 1.
            if (adapter.isEmpty() && flipper.getDisplayedChild() != 1)
                flipper.setDisplayedChild(1);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last laid-out row, which may be the footer, ends inside the list.
            // Example: first 10 plus visible 6 equals total 16; with visibleItemCount 0,
            // getChildAt(-1) returns null and nothing happens.
            if (!loading && hasNext && firstVisibleItem + visibleItemCount == totalItemCount && view.getChildAt(visibleItemCount - 1) != null && view.getChildAt(visibleItemCount - 1).getBottom() <= view.getHeight()) {
                loadMore();
            }
        }
    };


    public void setRoomId(String roomId) {
        // Kept for initViews if the view does not exist yet, and pushed to the adapter when it
        // does.
        this.roomId = roomId;
        if (adapter != null) {
            adapter.setRoomId(this.roomId);
        }
    }

    public void setRight(int blout, int right) {
        // Stores the rights value and forwards it to the adapter if it has been built.
        this.rights = right;
        if (adapter != null) {
            adapter.setRight(right);
        }
    }

    /**
     * Message what 1 carries the JSON response in obj, and what 2 carries a status code in arg1;
     * other codes, and messages arriving after the fragment has been collected, are dropped.
     */
    static class CommentHandler extends Handler {
        WeakReference<DynamicDetailCommentFragmentNew> fragmentRef;

        public CommentHandler(DynamicDetailCommentFragmentNew f) {
            this.fragmentRef = new WeakReference<DynamicDetailCommentFragmentNew>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DynamicDetailCommentFragmentNew f = fragmentRef.get();
            if (f != null) {
                switch (msg.what) {
                    case 1: {
                        JSONObject response = (JSONObject) msg.obj;
                        f.onCommentsLoaded(response);
                        break;
                    }
                    case 2: {
                        f.onRequestError(msg.arg1);
                        break;
                    }
                }
            }
        }
    }

}
