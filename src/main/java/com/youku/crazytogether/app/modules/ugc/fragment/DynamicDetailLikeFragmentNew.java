/*
 * Shows a paged list of likes for one item, fetched over HTTP in cursor pages, and inserts an
 * entry at the top when a like event arrives. newInstance stores the parameters that initState
 * reads in onCreate. The first request waits in pendingLoad until the fragment is visible with a
 * view. requestPraises sends the last seen like ID as lid. LikeHandler routes message 1 to
 * onPraisesLoaded and message 2 to onRequestError, which update the adapter, footer and flipper
 * and clear the loading flag.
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
import com.youku.crazytogether.app.modules.ugc.adapter.PraiseAdapter;
import com.youku.crazytogether.app.modules.ugc.model.PraiseInfo;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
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

public class DynamicDetailLikeFragmentNew extends Fragment implements View.OnClickListener {
    static final String TAG = DynamicDetailLikeFragmentNew.class.getName();
    private ListView listView;
    private List<PraiseInfo> likes;
    /**
     * Keyed by each like's integer ID so that entries repeated by a later page are skipped;
     * cleared by resetPaging and by a first-page error.
     */
    private Map<Integer, PraiseInfo> likeMap;
    ProgressBar footerProgressBar;
    TextView footerText;
    /**
     * Copied from the latest response; false until the first page arrives, so a footer tap cannot
     * load more before then.
     */
    boolean hasNext;
    /**
     * True from requestPraises until either result method finishes; it blocks loadMore and makes
     * like events be ignored.
     */
    boolean loading;
    private LayoutInflater layoutInflater;
    private View rootView;
    private int page; // 当前分页
    /**
     * Cursor sent as lid: -1 after resetPaging, then the ID of the last element of the latest
     * response.
     */
    private int lastId; // 最后一个评论id
    private int bizId; // 业务ID
    private int type;
    private String itemId;
    /**
     * Owed first load; loadIfNeeded consumes it, and like events are ignored while it is set.
     */
    private boolean pendingLoad;
    private View emptyView;
    private ViewFlipper flipper; // 列表界面翻转器
    private TextView emptyTitle;
    private TextView emptySummary;
    /**
     * Role written into entries built for like events; set from the arguments and by setRole.
     */
    private int role;
    private String roomId;
    int pendingIndex;

    /**
     * Holds the fragment only weakly; released in onDestroy.
     */
    LikeHandler handler;

    PraiseAdapter adapter;

    Activity activity;

    /**
     * Keys written here must match those read in initState.
     */
    public static DynamicDetailLikeFragmentNew newInstance(int position, int bizId, int type, String aid, int role, String roomId) {
        DynamicDetailLikeFragmentNew like = new DynamicDetailLikeFragmentNew();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("bid", bizId);
        b.putInt("type", type);
        b.putString("aid", aid);
        b.putInt("role", role);
        b.putString("roomId", roomId);
        like.setArguments(b);
        return like;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Hides the root view while the menu is invisible; before onCreateView only the superclass
        // state changes.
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
        initState();
        EventBus.getDefault().a(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutInflater = inflater;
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
        // Clears the handler's queue first, so no result message reaches the fragment after this
        // point.
        releaseHandler();
        EventBus.getDefault().d(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Waits for a view, since the result methods use the adapter, footer and flipper from
        // initViews; onResume covers a hint that arrives earlier.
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

    /**
     * 初始化状态
     */
    private void initState() {
        // pendingLoad makes the first visible resume fetch page one; the maps are built before
        // resetPaging because it clears likeMap.
        pendingLoad = true;
        handler = new LikeHandler(this);
        likes = new ArrayList<PraiseInfo>();
        likeMap = new HashMap<Integer, PraiseInfo>();
        Bundle b = getArguments();
        if (b != null) {
            bizId = b.getInt("bid");
            type = b.getInt("type");
            itemId = b.getString("aid");
            role = b.getInt("role");
            roomId = b.getString("roomId");
        }
        resetPaging();
    }

    private void releaseHandler() {
        // Drops queued callbacks and messages before discarding the handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 数据初始化加载
     */
    private void loadIfNeeded() {
        // Clearing the flag before the request keeps repeated visibility changes from sending more
        // than one request per pending flag.
        if (pendingLoad) {
            pendingLoad = false;
            requestPraises();
        }
    }

    private void initViews(View view) {
        View footer = layoutInflater.inflate(R.layout.found_listview_footer, null);
        // Fixed 52 dp footer whose text view doubles as the load-more button through onClick.
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(52.0F)));
        footerProgressBar = (ProgressBar) footer.findViewById(R.id.found_listview_footer_progressBar);
        footerText = (TextView) footer.findViewById(R.id.found_listview_footer_text);
        footerText.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Added before setAdapter, which older ListView versions require.
        listView.addFooterView(footer);

        emptyView = view.findViewById(R.id.empty);

        flipper = (ViewFlipper) emptyView.findViewById(R.id.dynamic_detail_view_flipper);
        emptyTitle = (TextView) emptyView.findViewById(R.id.empty_tv_one);
        emptyTitle.setText("还没有人喜欢哦");
        emptySummary = (TextView) emptyView.findViewById(R.id.textLoadEmptySummary);
        emptySummary.setText("点个喜欢，让Ta记住你!");
        emptyView.setVisibility(View.GONE);
        // The list shows emptyView whenever the adapter has no rows, and the flipper inside it
        // picks what that area displays.
        listView.setEmptyView(emptyView);
        // Pauses image loading during scroll and fling and forwards events to scrollListener.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));
        // Built over the likes list, so it must come after initState.
        adapter = new PraiseAdapter(likes, activity);
        adapter.setRoomId(roomId);
        listView.setAdapter(adapter);
    }

    private void requestPraises() {
        // Raised before sending, so a footer tap cannot start a second request for the same
        // cursor.
        loading = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // lid is -1 for the first page, otherwise the last ID seen; the reply comes back through
        // PraiseListResponseHandler.
        builder.put("lid", lastId)
                .put("bid", bizId)
                .put("type", type)
                .put("aid", itemId);
        LFHttpClient.getInstance().request(getActivity(), ApiUrls.getInstance().praiseListUrl, builder.build(), new PraiseListResponseHandler(this));
    }

    /**
     * 点赞列表返回
     */
    public void onPraisesLoaded(JSONObject response) {
        // Example: page 1 returns IDs 30, 25, so lastId becomes 25; the next page sends lid 25, a
        // repeated 25 is skipped by likeMap, and the cursor moves to the last ID returned.
        try {
            JSONArray array = response.optJSONArray("items");
            // A missing hasNext key reads as false and ends paging.
            hasNext = response.optBoolean("hasNext");
            List<PraiseInfo> items = new ArrayList<PraiseInfo>();
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.getJSONObject(i);
                    PraiseInfo info = new PraiseInfo(item);
                    final int id = info.ID;
                    if (!likeMap.containsKey(id)) {
                        likeMap.put(id, info);
                        items.add(info);
                    }
                    // The cursor follows the last element even when it was skipped as a duplicate.
                    if (i == length - 1) {
                        lastId = id;
                    }
                }
            }
            // Page 1 replaces the adapter's rows; later pages append.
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
            // An empty adapter after a result switches the flipper to child 1.
            if (adapter.isEmpty() && flipper.getDisplayedChild() != 1)
                flipper.setDisplayedChild(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loading = false;
    }

    /***
     * 赞列表请求错误
     */
    public void onRequestError(int errorCode) {
        // First-page failure empties the list and shows flipper child 2 with a retry button; a
        // later-page failure steps page back and shows the failed text in the footer.
        if (page == 1) {
            likes.clear();
            likeMap.clear();
            adapter.notifyDataSetChanged();
            if (flipper.getDisplayedChild() != 2) {
                flipper.setDisplayedChild(2);
                Button mBtn = (Button) emptyView.findViewById(R.id.btn_retry);
                mBtn.setOnClickListener(this);
            }
        } else {
            // Example: failing on page 2 leaves lastId unchanged and page at 1, so the next footer
            // tap advances to 2 and resends the same lid.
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

    /**
     * 重置分页信息
     */
    private void resetPaging() {
        // Back to the first-page cursor with no remembered IDs; callers clear the adapter
        // themselves.
        lastId = -1;
        page = 1;
        likeMap.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.found_listview_footer_text:
                // Ignored when the last response reported no next page or a request is in flight.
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
                requestPraises();
                break;
        }

    }

    final void loadMore() {
        // Advancing page before the request makes onPraisesLoaded append instead of replace.
        footerProgressBar.setVisibility(View.VISIBLE);
        footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
        footerText.setTextColor(getResources().getColor(R.color.black));
        page += 1;
        requestPraises();
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Resets paging and clears rows, but the request waits for loadIfNeeded on the next resume
        // or visibility change.
        pendingLoad = true;
        resetPaging();
        if (flipper.getDisplayedChild() != 0)
            flipper.setDisplayedChild(0);
        adapter.clear();
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Same reset as refresh, but requests immediately.
        resetPaging();
        if (flipper.getDisplayedChild() != 0)
            flipper.setDisplayedChild(0);
        adapter.clear();
        requestPraises();
    }

    public void onEventMainThread(DynamicEvents.LikeEvent event) {
        // Applied only after a finished load, with no request in flight and the flipper not on
        // child 2.
        if (!loading && !pendingLoad && flipper.getDisplayedChild() != 2) {
            // The entry is built locally from the current user's profile, the current time and the
            // role field, without refetching the list; Integer.parseInt throws
            // NumberFormatException if the level string is not a decimal integer.
            PraiseInfo info = new PraiseInfo();
            info.tt = System.currentTimeMillis();
            info.nn = UserInfo.getInstance().getUserInfo().getNickName();
            info.role = role;
            info.uID = UserInfo.getInstance().getUserInfo().getId();
            info.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
            info.ul = Integer.parseInt(UserInfo.getInstance().getUserInfo().getNobleLevel());
            // The new like goes to position 0, the top of the list.
            adapter.insertItem(info, 0);
        }
    }

    /**
     * Both callbacks do nothing, so scrolling requests no pages here; more pages come from the
     * footer tap in onClick.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };


    public void setRoomId(String roomId) {
        // Kept for initViews and forwarded to the adapter once it exists.
        this.roomId = roomId;
        if (adapter != null) {
            adapter.setRoomId(this.roomId);
        }
    }

    public void setRole(int role, int blout) {
        // Affects only entries built by later like events; rows already in the adapter keep their
        // role.
        this.role = role;
    }

    /**
     * Message what 1 passes the JSON in obj to onPraisesLoaded, and what 2 passes arg1 to
     * onRequestError; other codes, and messages arriving after the fragment has been collected,
     * are dropped.
     */
    static class LikeHandler extends Handler {
        WeakReference<DynamicDetailLikeFragmentNew> fragmentRef;

        public LikeHandler(DynamicDetailLikeFragmentNew f) {
            this.fragmentRef = new WeakReference<DynamicDetailLikeFragmentNew>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DynamicDetailLikeFragmentNew f = fragmentRef.get();
            if (f != null) {
                switch (msg.what) {
                    case 1: {
                        JSONObject response = (JSONObject) msg.obj;
                        f.onPraisesLoaded(response);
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
