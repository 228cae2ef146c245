/*
 * Shows the sponsors of one feed item in a paged ListView and keeps that list in step with server
 * pages and EventBus events. Arguments written by newInstance are read in onCreate, the first
 * request waits until the fragment is both resumed and visible, and each later page is requested
 * with the last seen sponsor id as a cursor. Successful pages fill or extend the adapter after
 * dropping ids already seen in sponsorMap, while an empty result or a first-page failure switches
 * the ViewFlipper to its empty or error child. Footer clicks are ignored while loading is set, and
 * locally announced sponsors while loading or pendingLoad is set.
 */
package com.youku.crazytogether.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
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
import com.youku.crazytogether.adapter.SponsorAdapter;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorListEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.Sponsor;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailSponsorFragment extends Fragment implements View.OnClickListener {

    static final String TAG = DynamicDetailSponsorFragment.class.getName();

    private LayoutInflater inflater;

    /**
     * Copied onto sponsors inserted for the current user in the SponsorEvent handler; set from the
     * arguments or by setRole.
     */
    private int role;

    SponsorAdapter adapter;
    ProgressBar progressBar;
    TextView footerText;
    private ListView listView;
    private View rootView;

    /**
     * Created in initData; releaseHandler drops all of its pending work and nulls it in onDestroy.
     */
    DelayHandler handler;

    Activity activity;

    private ViewFlipper viewFlipper;
    private TextView emptyText;
    private View emptyView;

    private List<Sponsor> sponsors;
    /**
     * Ids of sponsors accepted from server pages since the last resetPaging, used to skip items
     * that a later page repeats.
     */
    private Map<String, Sponsor> sponsorMap;

    private String aid;
    /**
     * Cursor sent as lid: the id of the last item in the most recent non-empty page, or "-1" after
     * resetPaging.
     */
    private String lastId;
    private int bid;
    private int type;
    /**
     * A value of 1 means the next response replaces the adapter content; larger values append to
     * it.
     */
    private int page;
    /**
     * Last hasNext flag from the server; false stops footer-triggered paging.
     */
    boolean hasNext;
    private String feedId;
    private boolean isMyselfDynamic;
    private String roomId;

    int pendingCount;
    /**
     * Set by requestSponsors and cleared at the end of both result handlers.
     */
    boolean loading;
    /**
     * True while the initial or refreshed load has not yet been requested.
     */
    private boolean pendingLoad;


    public static DynamicDetailSponsorFragment newInstance(String feedId, int bid, int type, String aid, int role, boolean myselfDynamic, String roomId) {
        DynamicDetailSponsorFragment fragment = new DynamicDetailSponsorFragment();
        Bundle args = new Bundle();
        args.putString("feedId", feedId);
        args.putInt("bid", bid);
        args.putInt("type", type);
        args.putString("aid", aid);
        args.putInt("role", role);
        args.putBoolean("isMyselfDynamic", myselfDynamic);
        args.putString("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        // Mirrors menu visibility onto the root view; before onCreateView there is no view, so
        // only the superclass state changes.
        super.setMenuVisibility(visible);
        if (getView() != null)
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before EventBus registration so the collections and handler exist first.
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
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
        // Removing pending handler work and the EventBus registration stops callbacks from
        // reaching the fragment after it is destroyed.
        releaseHandler();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the view exists; then pendingLoad stays set and onResume
        // issues the load once the fragment is visible.
        if (isVisibleToUser && getView() != null) {
            loadIfPending();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            loadIfPending();
        }
    }

    private void loadIfPending() {
        // The flag is cleared before requesting, so the resume and visibility paths together issue
        // one initial request until refresh sets it again.
        if (this.pendingLoad) {
            this.pendingLoad = false;
            requestSponsors();
        }
    }

    private void initData() {
        // The first request is deferred until the fragment is shown; see loadIfPending.
        this.pendingLoad = true;
        handler = new DelayHandler(this);
        sponsors = new ArrayList<>();
        sponsorMap = new HashMap<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            bid = bundle.getInt("bid");
            type = bundle.getInt("type");
            aid = bundle.getString("aid");
            feedId = bundle.getString("feedId");
            role = bundle.getInt("role");
            isMyselfDynamic = bundle.getBoolean("isMyselfDynamic");
            roomId = bundle.getString("roomId");
        }

        // resetPaging clears sponsorMap, so it has to run after the map is created above.
        resetPaging();
    }

    private void releaseHandler() {
        if (handler != null) {
            // A null token removes every queued callback and message.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void initViews(View rootView) {

        View footer = inflater.inflate(R.layout.found_listview_footer, null);
        // Footer height is a fixed 52dp, converted to pixels by DensityUtil.
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(52.0F)));
        progressBar = (ProgressBar) footer.findViewById(R.id.found_listview_footer_progressBar);

        footerText = (TextView) footer.findViewById(R.id.found_listview_footer_text);
        // Tapping the footer text asks for the next page; onClick ignores it while loading or when
        // no page remains.
        footerText.setOnClickListener(this);

        listView = (ListView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listView.addFooterView(footer);

        emptyView = rootView.findViewById(R.id.empty);
        viewFlipper = (ViewFlipper) emptyView.findViewById(R.id.dynamic_detail_view_flipper);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_tv_one);
        emptyText.setText(R.string.lf_dynamic_detail_empty_sponsor);
        emptyView.setVisibility(View.GONE);
        // The empty view starts hidden and the ListView shows it by itself whenever the adapter
        // reports no items.
        listView.setEmptyView(emptyView);

        // Image loading pauses while the list scrolls or flings; scroll events are still forwarded
        // to scrollListener.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));


        // The sponsors list passed here is the one onLoadError clears before notifying the
        // adapter.
        adapter = new SponsorAdapter(sponsors, activity, feedId, listView, isMyselfDynamic);
        adapter.setRoomId(roomId);
        listView.setAdapter(adapter);

    }

    /**
     * Initialised at construction, so it already exists when initViews hands it to the pause
     * listener.
     */
    private AbsListView.OnScrollListener scrollListener = new SponsorScrollListener(this);

    private void requestSponsors() {
        loading = true;
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        // lid carries the paging cursor; bid, type and aid come from the arguments unchanged.
        params.put("lid", lastId)
                .put("bid", bid)
                .put("type", type)
                .put("aid", aid);
        // The response goes to a SponsorsCallback built with this fragment.
        LFHttpClient.getInstance().request(getActivity(), UrlConfig.getInstance().sponsorListUrl, params.build(), new SponsorsCallback(this));
    }

    /**
     * Turns one page into rows: for example, on page 2 with items 5, 6 and 7 where 5 came on page
     * 1, only 6 and 7 are appended and lastId becomes "7".
     */
    public void onSponsorsLoaded(JSONObject json) {
        try {
            JSONArray array = json.optJSONArray("items");
            hasNext = json.optBoolean("hasNext");

            String id;
            Sponsor sponsor;
            List<Sponsor> newSponsors = new ArrayList<>();

            if (array != null) {
                int len = array.length();

                for (int i = 0; i < len; i++) {
                    JSONObject object = array.getJSONObject(i);
                    sponsor = new Sponsor(object);
                    id = sponsor.id;
                    // Items already in sponsorMap are dropped, so a row the server repeats across
                    // pages appears once.
                    if (!sponsorMap.containsKey(id)) {
                        sponsorMap.put(id, sponsor);
                        newSponsors.add(sponsor);
                    }
                    // The cursor moves to the last item even when that item was a duplicate; a
                    // missing or empty items array leaves it unchanged.
                    if (i == len - 1)
                        lastId = id;
                }
            }

            // The first page replaces whatever the adapter holds, which also covers refresh and
            // reload.
            if (page == 1)
                adapter.setSponsors(newSponsors);
            else
                adapter.addSponsors(newSponsors);


            // The footer shows the end-of-list label in grey when nothing follows, otherwise the
            // spinner with the loading label.
            if (!hasNext) {
                progressBar.setVisibility(View.GONE);
                footerText.setText(getResources().getString(R.string.drop_down_list_footer_no_more_text));
                //noinspection deprecation
                footerText.setTextColor(getResources().getColor(R.color.color_c6c6c6));
            } else {
                progressBar.setVisibility(View.VISIBLE);
                footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
                //noinspection deprecation
                footerText.setTextColor(getResources().getColor(R.color.black));
            }

            // An empty result flips to child 1, the empty-state child.
            if (adapter.isEmpty() && viewFlipper.getDisplayedChild() != 1)
                viewFlipper.setDisplayedChild(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a JSONException too, so a parse failure does not leave paging blocked.
        loading = false;
    }

    public void onLoadError(int errNo) {
        // A failed first page wipes the local rows and ids and shows the error child with a retry
        // button.
        if (page == 1) {
            sponsors.clear();
            sponsorMap.clear();
            adapter.notifyDataSetChanged();
            // The retry listener and error detail are set only when flipping to child 2, not on
            // repeated failures while it is already shown.
            if (viewFlipper.getDisplayedChild() != 2) {
                viewFlipper.setDisplayedChild(2);

                showNetworkError();

                Button btnRetry = (Button) emptyView.findViewById(R.id.btn_retry);
                btnRetry.setOnClickListener(this);
                TextView tvErrDetail = (TextView) emptyView.findViewById(R.id.lf_btn_networkstate_error_detail);
                if (tvErrDetail != null) {
                    tvErrDetail.setVisibility(View.GONE);
                    // Only these HTTP status codes get a visible label followed by the code; any
                    // other value keeps the detail hidden.
                    if (errNo == 404 || errNo == 401 || errNo == 403 || errNo == 500 || errNo == 501 || errNo == 502 || errNo == 503) {
                        tvErrDetail.setVisibility(View.VISIBLE);
                        tvErrDetail.setText("错误" + errNo);
                    }
                }
            }
        } else {
            // A failed later page undoes the increment, e.g. page 3 back to 2, so the next footer
            // tap asks for page 3 again with the unchanged lastId.
            page -= 1;
            // Restores page 1 and a fresh cursor if the count drops below 1.
            if (page <= 0) {
                resetPaging();
            }
            progressBar.setVisibility(View.GONE);
            footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
            //noinspection deprecation
            footerText.setTextColor(getResources().getColor(R.color.black));
        }
        loading = false;
    }

    /**
     * Fills the hint text from HTML and swaps each link span it produced for a SpanClickListener
     * over the same range.
     */
    private void showNetworkError() {
        TextView tvUserTo = (TextView) emptyView.findViewById(R.id.lf_tv_networkstate_userdo);
        tvUserTo.setText(Html.fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">123456789</a> 询问"));
        // LinkMovementMethod is what routes taps to clickable spans.
        tvUserTo.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tvUserTo.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tvUserTo.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Removes every span copied from text, including the original URLSpans, so only the
            // replacements handle taps.
            style.clearSpans(); // should clear old spans
            for (URLSpan url : urls) {
                SpanClickListener myURLSpan = new SpanClickListener(this, url.getURL());
                // Span positions are read from sp, the parsed text, because style no longer
                // carries any spans.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tvUserTo.setText(style);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.found_listview_footer_text:
                // Ignores taps after the last page or while a request runs, which keeps page in
                // line with responses.
                if (!hasNext || loading)
                    return;
                loadMore();
                break;
            case R.id.btn_retry:
                // Child 0 is shown again before retrying with the unchanged cursor and page.
                if (viewFlipper.getDisplayedChild() != 0)
                    viewFlipper.setDisplayedChild(0);
                requestSponsors();
                break;
        }
    }

    /**
     * Shows the loading footer and requests page + 1; onLoadError reverts the increment if that
     * request fails.
     */
    final void loadMore() {
        progressBar.setVisibility(View.VISIBLE);
        footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
        //noinspection deprecation
        footerText.setTextColor(getResources().getColor(R.color.black));
        page += 1;
        requestSponsors();
    }

    private void resetPaging() {
        // "-1" is the cursor value sent for a fresh list.
        lastId = "-1";
        page = 1;
        sponsorMap.clear();
    }

    /**
     * Resets paging and clears the list but leaves the request to the next loadIfPending on resume
     * or visibility; it needs the views built in onCreateView.
     */
    public void refresh() {
        pendingLoad = true;
        resetPaging();
        if (viewFlipper.getDisplayedChild() != 0)
            viewFlipper.setDisplayedChild(0);
        adapter.clear();
    }

    /**
     * Like refresh, but requests the first page at once instead of waiting for visibility.
     */
    public void reload() {
        resetPaging();
        if (viewFlipper.getDisplayedChild() != 0)
            viewFlipper.setDisplayedChild(0);
        adapter.clear();
        requestSponsors();
    }

    /**
     * Replaces the adapter content with the list carried by the event; EventBus delivers
     * onEventMainThread handlers on the main thread.
     */
    public void onEventMainThread(SponsorListEvent event) {
        adapter.setSponsors(event.sponsors);
    }

    public void onEventMainThread(SponsorEvent event) {
        // A locally announced sponsor is dropped while a load runs, before the first load, or
        // while the error child is showing.
        if (loading || pendingLoad || viewFlipper.getDisplayedChild() == 2)
            return;

        int quantity = event.quantity;
        Sponsor sponsor = new Sponsor();
        sponsor.q = quantity;
        // The new row carries the current user's profile and the event time in milliseconds.
        sponsor.tt = System.currentTimeMillis();

        sponsor.nn = UserInfo.getInstance().getUserInfo().getNickName();
        sponsor.role = role;
        sponsor.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
        // parseInt throws NumberFormatException if the noble level is not a decimal integer.
        sponsor.ul = Integer.parseInt(UserInfo.getInstance().getUserInfo().getNobleLevel());
        sponsor.uid = UserInfo.getInstance().getUserInfo().getId();
        // Position 0 puts the newest sponsor at the top; it is not added to sponsorMap.
        adapter.insertSponsor(sponsor, 0);
    }

    /**
     * Can be called before onCreateView: the value is stored and initViews applies it when the
     * adapter is built.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        if (adapter != null)
            adapter.setRoomId(this.roomId);
    }

    /**
     * Only role is stored; it applies to sponsors inserted after this call.
     */
    public void setRole(int role, int uid) {
        this.role = role;
    }
}
