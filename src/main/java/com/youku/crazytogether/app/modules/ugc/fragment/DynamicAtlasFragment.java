/*
 * Shows a paged grid of pictures for the aid passed in the arguments. The first load is started
 * lazily by the base class or by the retry button. It fetches the user's role and right, stores
 * them in a shared singleton and only then requests the first page. Later pages are requested when
 * the grid comes to rest at its end or when the footer button is pressed. Paging uses a cursor:
 * dataId holds the last received item's id and is sent as lid, with -1 meaning nothing has loaded
 * yet. mIsRefreshing and mHasNext gate each follow-up request, and failures reach showFailedView
 * directly or through a weakly held handler.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.baseutil.widget.AutoScrollHandler;
import com.youku.crazytogether.app.modules.ugc.utils.EnterDynamicDetailUtil;
import com.youku.crazytogether.app.modules.ugc.utils.EnterDynamicPreGetRoleRightUtil;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugc.adapter.DynamicAtlasAdapter;
import com.youku.laifeng.ugc.event.DynamicAtlasEvents;
import com.youku.laifeng.ugc.model.DynamicAtlasData;
import com.youku.laifeng.ugc.model.DynamicPicBean;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAtlasFragment extends BaseDynamicFragment {
    /**
     * The only message code WeakHandler acts on; arg1 carries the error code, or 0 when the
     * message is sent empty.
     */
    private static final int MSG_GET_DATA_FAILURE = 0xA1;

    @Bind(R.id.id_stickynavlayout_innerscrollview)
    GridViewWithHeaderAndFooter gridView;
    @Bind(R.id.id_multiStateView)
    MultiStateView multiStateView;

    private DynamicAtlasAdapter adapter;
    private ViewSwitcher mViewSwitcherLoadMore;
    private Button btnLoadMore;
    /**
     * Index of the last cell on screen, written by onScroll and read when scrolling stops.
     */
    private int visibleLastIndex = 0;
    private WeakHandler weakHandler;
    private TextView mErrorHelpTv;
    private TextView mErrorDetailTv;
    private AutoScrollHandler mAutoScrollHandler;

    /**
     * Paging cursor: -1 until a non-empty page arrives, then the dataId of the last item received.
     * The empty-state check and showFailedView use -1 to tell a failed first load from a failed
     * later page.
     */
    private long dataId = -1L;
    /**
     * True while a role or page request is in flight; it keeps scroll and button loads from
     * sending a second request.
     */
    private boolean mIsRefreshing;
    /**
     * Taken from the latest response's hasNext; it starts true so that the first page can be
     * requested.
     */
    private boolean mHasNext = true;


    public static DynamicAtlasFragment newInstance(Bundle args) {
        DynamicAtlasFragment fragment = new DynamicAtlasFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_dynamicatlas_layout, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment instance can outlive its view, and onDestroyView unregisters, so a
        // recreated view registers again here without registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Failures posted to this handler reach the fragment without the handler keeping it alive.
        weakHandler = new WeakHandler(this);
        setGridViewHeaderAndFooter();

        adapter = new DynamicAtlasAdapter(mActivity);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(onItemClickListener);

        // Both flags are false, so image loading keeps running during scroll and fling; the
        // wrapped listener still gets every scroll event for paging.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, mOnScrollListener));

        mErrorHelpTv = ButterKnife.findById(view, R.id.lf_tv_networkstate_userdo);
        mErrorDetailTv = ButterKnife.findById(view, R.id.lf_btn_networkstate_error_detail);
        Button mErrorRetryBtn = ButterKnife.findById(view, R.id.btn_retry);
        mErrorRetryBtn.setOnClickListener(retryOnClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    private void setGridViewHeaderAndFooter() {
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        View headerView = layoutInflater.inflate(R.layout.lf_dynamicatlas_gv_layout_header, gridView, false);
        View footerView = layoutInflater.inflate(R.layout.lf_dynamicatlas_gv_layout_footer, gridView, false);
        mViewSwitcherLoadMore = (ViewSwitcher) footerView.findViewById(R.id.viewSwitcher_id);
        btnLoadMore = (Button) mViewSwitcherLoadMore.findViewById(R.id.btnLoadMore_id);
        btnLoadMore.setOnClickListener(loadMoreOnClickListener);
        // Child 0 is shown while a page loads or more pages remain; child 1 shows btnLoadMore,
        // whose text then reads a load error or the end-of-list message.
        mViewSwitcherLoadMore.setDisplayedChild(0);

        // The header is 10dp and the footer 52dp high, converted to pixels for the current screen.
        FrameLayout.LayoutParams lpHeader = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(10));
        headerView.setLayoutParams(lpHeader);
        FrameLayout.LayoutParams lpFooter = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(52));
        footerView.setLayoutParams(lpFooter);

        gridView.addHeaderView(headerView);
        gridView.addFooterView(footerView);
    }

    /**
     * On this event the grid clips its children and gains 45dp of bottom padding, so its content
     * can scroll that far past the lower edge.
     */
    public void onEventMainThread(DynamicAtlasEvents.showSignAndSendDynamicBottomLayoutEvent event) {
        gridView.setClipChildren(true);
        gridView.setPadding(0, 0, 0, UIUtil.dip2px(45));
    }

    @Override
    public void smoothScrollToTop() {
        if (gridView != null) {
            // Created lazily and reused, so repeated calls share one scroller for the grid.
            if (mAutoScrollHandler == null) {
                mAutoScrollHandler = new AutoScrollHandler(gridView);
            }
            mAutoScrollHandler.startAutoScrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (gridView != null) {
            gridView.setSelection(0);
        }
    }

    private void getUserRoleRightInDynamic() {
        // aid defaults to 0 when it is absent. On success the page request follows the storing of
        // role and right; on failure no page is requested and the error view shows.
        new EnterDynamicPreGetRoleRightUtil().request(String.valueOf(getArguments().getLong("aid", 0)), new EnterDynamicPreGetRoleRightUtil.RoleRightListener() {
            @Override
            public void onRoleRight(int role, int right) {
                SaveRoleAndRightUtil.getInstance().setRole(role);
                SaveRoleAndRightUtil.getInstance().setRight(right);
                getDataList();
            }

            @Override
            public void onGetFailed(int errorCode) {
                showFailedView(errorCode);
            }
        });
    }

    private void getDataList() {
        // lid is the cursor: -1 on the first request, and afterwards the last item's dataId. For
        // example, a page ending in item 57 makes the next call send lid=57.
        mIsRefreshing = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", getArguments().getLong("aid", 0));
        builder.add("lid", dataId);

        LFHttpClient.getInstance().get(mActivity, RestAPI.getInstance().LF_LIVE_ROOM_DYNAMIC_PICS, builder.build(), mRequestListener);
    }

    @Override
    public void requestDataInterface() {
        // Set before the role request as well, so scroll and button loads stay blocked during that
        // first round trip.
        mIsRefreshing = true;
        getUserRoleRightInDynamic();
    }


    private static class WeakHandler extends Handler {
        WeakReference<DynamicAtlasFragment> weakReference;

        public WeakHandler(DynamicAtlasFragment reference) {
            weakReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns quietly when the fragment has already been collected.
            DynamicAtlasFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_GET_DATA_FAILURE:
                    fragment.showFailedView(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showFailedView(int errorCode) {
        mIsRefreshing = false;
        // A failed first load replaces the grid with the error view. A failed later page keeps the
        // rows and turns the footer into a load-error button.
        if (dataId == -1L) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            UIUtil.showFailedInfoAboutView(mActivity, mErrorHelpTv);
            // For any listed code, the detail line shows the code through load_error_msg, for
            // example 503. Any other code hides the detail line, including the 0 of an empty
            // message.
            if (errorCode != 404 && errorCode != 401 && errorCode != 403 && errorCode != 500 && errorCode != 501 && errorCode != 502 && errorCode != 503) {
                UIUtil.setGone(mErrorDetailTv, true);
            } else {
                UIUtil.setGone(mErrorDetailTv, false);
                mErrorDetailTv.setText(String.format(getResources().getString(R.string.load_error_msg), errorCode));
            }
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            mViewSwitcherLoadMore.setDisplayedChild(1);
            btnLoadMore.setText(getResources().getString(R.string.load_error));
        }
    }

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            mIsRefreshing = false;
            if (response.isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(response.response);
                    // optBoolean gives false when hasNext is missing, which ends paging.
                    mHasNext = jsonObject.optBoolean("hasNext");
                    String items = jsonObject.optString("items");

                    // A missing items key gives an empty string here.
                    List<DynamicPicBean> list = FastJsonTools.deserializeList(items, DynamicPicBean.class);
                    if (null != list && list.size() >= 1) {
                        // The last item's dataId becomes the cursor for the next page.
                        dataId = list.get(list.size() - 1).dataId;
                    } else {
                        // An empty first page shows the empty state and stops here. An empty later
                        // page keeps the existing rows, adds nothing and goes on to update the
                        // footer.
                        if (dataId == -1L) {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            return;
                        }
                    }
                    if (list != null) {
                        // The adapter holds picture entries, one per fetched picture.
                        List<DynamicAtlasData> pictures = new ArrayList<DynamicAtlasData>();
                        for (DynamicPicBean picBean : list) {
                            DynamicAtlasData data = new DynamicAtlasData();
                            data.mDataType = DynamicAtlasData.DYNAMIC_TYPE_PICTEXT;
                            data.mPicBean = picBean;
                            pictures.add(data);
                        }
                        adapter.addAll(pictures);
                    }
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // With no more pages the footer shows the end-of-list text; otherwise child 0
                    // stays up for the next load.
                    if (!mHasNext) {
                        mViewSwitcherLoadMore.setDisplayedChild(1);
                        btnLoadMore.setText(mActivity.getResources().getString(R.string.found_footer_final));
                    } else {
                        mViewSwitcherLoadMore.setDisplayedChild(0);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is reported through the handler with arg1 0,
                    // so the detail line stays hidden.
                    e.printStackTrace();
                    ToastUtil.showToast(mActivity, "获取列表失败!");
                    weakHandler.sendEmptyMessage(MSG_GET_DATA_FAILURE);
                }
            } else {
                ToastUtil.showToast(mActivity, response.responseMessage + "");
                weakHandler.sendEmptyMessage(MSG_GET_DATA_FAILURE);
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            mIsRefreshing = false;
            Message msg = new Message();
            msg.what = MSG_GET_DATA_FAILURE;
            // The error's code travels in arg1 so that showFailedView can display it.
            msg.arg1 = error.code;
            weakHandler.sendMessage(msg);
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // Clicks on header and footer cells, which carry no item, are ignored.
            Object item = parent.getItemAtPosition(position);
            // Each picture opens its detail by its dataId, passing 1 and the rid argument, which
            // defaults to 0 when absent.
            if (item instanceof DynamicAtlasData) {
                MobclickAgent.onEvent(mActivity, "");
                DynamicPicBean dynamicPicBean = ((DynamicAtlasData) item).mPicBean;
                new EnterDynamicDetailUtil(DynamicAtlasFragment.this.mActivity)
                        .enter(dynamicPicBean.dataId, 1, getArguments().getInt("rid", 0));
            }
        }

    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // For example, 10 items give a last index of 9. A stop with visibleLastIndex at 9 or
            // more loads the next page, but only while more pages remain and no request is in
            // flight.
            int itemsLastIndex = adapter.getCount() - 1;
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && visibleLastIndex >= itemsLastIndex && mHasNext && !mIsRefreshing) {
                getDataList();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // For example, a first visible position of 4 with 6 cells shown gives 9.
            visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        }
    };

    private View.OnClickListener loadMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing once the list has ended, so the end-of-list button stays inert; it also
            // does nothing while a request is running.
            if (mHasNext && !mIsRefreshing) {
                mViewSwitcherLoadMore.setDisplayedChild(0);
                getDataList();
            }
        }
    };

    private View.OnClickListener retryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resetting the cursor makes the reload start from the first page, and
            // requestDataInterface fetches role and right again before it.
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            dataId = -1;
            requestDataInterface();
        }
    };

}
