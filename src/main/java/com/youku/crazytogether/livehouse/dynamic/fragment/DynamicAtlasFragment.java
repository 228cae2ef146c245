/*
 * Shows the pictures of one atlas, chosen by the long "aid" argument, in a grid with a thin header
 * and a load-more footer. onLazyLoad fetches the first batch through DynamicAtlasUtil, and
 * loadNextPage requests further batches by passing lastId; both set the loading flag. Clicks,
 * scrolling, the footer button and the retry button go to small listener classes that are each
 * given this fragment. onPositionChanged treats its argument as an HTTP status code and shows a
 * full-page or a footer error depending on whether any batch has loaded.
 */
package com.youku.crazytogether.livehouse.dynamic.fragment;

import android.os.Bundle;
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
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.dynamic.Util.DynamicAtlasUtil;
import com.youku.crazytogether.livehouse.dynamic.adapter.DynamicAtlasAdapter;
import com.youku.crazytogether.livehouse.dynamic.event.GridBottomPaddingEvent;
import com.youku.crazytogether.widget.MultiStateView;
import com.youku.laifeng.fanswall.fansWallShow.util.ListScrollHelper;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.util.AppUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * 图集Fragment
 */
public class DynamicAtlasFragment extends BaseDynamicFragment {

	@Bind(R.id.id_stickynavlayout_innerscrollview)
	GridViewWithHeaderAndFooter gridView;
	@Bind(R.id.id_multiStateView)
	MultiStateView multiStateView;

	DynamicAtlasAdapter adapter;
	ViewSwitcher footerSwitcher;
	Button loadMoreButton;

	int page = 0;
	// 上一批次数据的最有一个图片ID
	long lastId = -1;
	boolean canLoadMore = true;
	boolean loading;
	AtlasDataLoader dataLoader;

	private TextView networkStateText;
	private TextView errorDetailText;

	public static DynamicAtlasFragment newInstance(Bundle args) {
		DynamicAtlasFragment instance = new DynamicAtlasFragment();
		instance.setArguments(args);
		return instance;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AtlasItemClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new AtlasScrollListener(this);

	private View.OnClickListener loadMoreListener = new AtlasLoadMoreListener(this);

	private View.OnClickListener retryListener = new AtlasRetryListener(this);

	private HttpCallback<String> responseCallback = new AtlasResponseCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dynamicatlas_layout, container, false);
		// Binding here fills gridView and multiStateView before onViewCreated uses them.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// lazyLoad needs gridView already bound, as it is the parent used when inflating the
		// header and footer.
		dataLoader = new AtlasDataLoader(this);
		lazyLoad();
		adapter = new DynamicAtlasAdapter(activity);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		// 优化滚动
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));

		networkStateText = ButterKnife.findById(view, R.id.lf_tv_networkstate_userdo);
		errorDetailText = ButterKnife.findById(view, R.id.lf_btn_networkstate_error_detail);
		ButterKnife.findById(view, R.id.btn_retry).setOnClickListener(retryListener);
		EventBus.getDefault().a(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls gridView and multiStateView; clearing scrollHelper keeps it from holding
		// the old grid.
		ButterKnife.unbind(this);
		EventBus.getDefault().d(this);
		scrollHelper = null;
	}

	private void lazyLoad() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View headerLayout = inflater.inflate(R.layout.dynamicatlas_gv_layout_header, gridView, false);
		View footerLayout = inflater.inflate(R.layout.dynamicatlas_gv_layout_footer, gridView, false);

		footerSwitcher = (ViewSwitcher) footerLayout.findViewById(R.id.viewSwitcher_id);
		loadMoreButton = (Button) footerSwitcher.findViewById(R.id.btnLoadMore_id);
		loadMoreButton.setOnClickListener(loadMoreListener);
		// The footer starts on child 0; onPositionChanged switches it to child 1 when a later
		// batch fails.
		footerSwitcher.setDisplayedChild(0);

		headerLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(10)));
		footerLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(52)));
		gridView.a(headerLayout);
		gridView.b(footerLayout);
	}

	public void onEventMainThread(GridBottomPaddingEvent event) {
		// Each event sets the bottom padding to 45 dp and every other side to 0, so repeated
		// events do not stack.
		gridView.setClipChildren(true);
		gridView.setPadding(0, 0, 0, AppUtils.dp2px(45));
	}

	/**
	 * 页面被隐藏
	 */
	@Override
	public void onPageHide() {
		// 停止列表滚动
		if (gridView != null) {
			// gridView is null before binding and after onDestroyView unbinds it; the helper is
			// created once per view and reused.
			if (scrollHelper == null)
			{
				scrollHelper = new ListScrollHelper(gridView); 
			}
			scrollHelper.stopScroll();
		}
	}
	private ListScrollHelper scrollHelper;
	/**
	 * 页面被显示
	 */
	@Override
	public void onPageShow() {
		super.onPageShow();
		if (gridView != null) {
			// Returning to the page scrolls the grid back to the first item.
			gridView.setSelection(0);
		}
	}

	/**
	 * 加载第一页数据
	 */
	private void loadFirstPage() {
		Bundle bundle = getArguments();
		DynamicAtlasUtil util = new DynamicAtlasUtil();
		// A missing "aid" argument is sent as "0"; the result goes to AtlasPhotosCallback, not to
		// responseCallback.
		util.loadPhotos(String.valueOf(bundle.getLong("aid", 0)), new AtlasPhotosCallback(this));
	}

	/**
	 * 加载图集
	 */
	final void loadNextPage() {
		loading = true;
		Bundle bundle = getArguments();
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("aid", bundle.getLong("aid", 0));
		// lid is the last picture id of the previous batch, or -1 before any has been recorded.
		params.put("lid", lastId);
		// The answer arrives in responseCallback, which every next-page request shares.
		LFHttpClient.getInstance().request(activity, UrlConfig.getInstance().GiftsRetryListener, params.build(), responseCallback);
	}

	/**
	 * 延迟加载数据
	 */
	@Override
	public void onLazyLoad() {
		// loading is set before the request starts; onPositionChanged clears it when a request
		// fails.
		loading = true;
		loadFirstPage();
	}

	@Override
	public void onPositionChanged(int position) {
		loading = false;
		// With no batch loaded there is nothing to keep on screen, so the whole view changes
		// state; otherwise the grid stays and only the footer reports the failure.
		if (lastId == -1) {
			multiStateView.setViewState(1);
			ViewUtil.showNetworkHint(activity, networkStateText);
			// 已知的HTTP错误码显示具体错误信息
			if (position != 404 && position != 401 && position != 403 && position != 500 && position != 501 && position != 502 && position != 503) {
				ViewUtil.setGone(errorDetailText, true);
			} else {
				ViewUtil.setGone(errorDetailText, false);
				errorDetailText.setText(String.format(getResources().getString(R.string.load_error_msg), position));
			}
		} else {
			multiStateView.setViewState(0);
			footerSwitcher.setDisplayedChild(1);
			loadMoreButton.setText(getResources().getString(R.string.load_error));
		}
	}

}
