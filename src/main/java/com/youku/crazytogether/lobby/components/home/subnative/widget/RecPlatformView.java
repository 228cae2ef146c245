/*
 * Shows a horizontal strip of recommended anchors and reports tracking events for what is clicked
 * and what is seen. Category models are flattened into one item list, with each item given its
 * category's text and icon URL, and the inner adapter renders that list. While attached to a
 * window the view listens on the default EventBus: a RecDataEvent replaces the items, and a
 * VisibleRefreshEvent reports exposure for the first three visible positions. When a scroll comes
 * to rest, the listener stores the visible range in min and max, reports each position in it, and
 * then resets the range. A click sends a click event, then either posts a protocol event to open a
 * live room or opens the anchor's user card.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.subnative.holder.RecItemHolder;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.ut.page.UTPageHome;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardFragment;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class RecPlatformView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private RecPlatformAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * max starts at -1 and min at Integer.MAX_VALUE, so min > max means no range is set, and
     * refreshVisibleItems then returns without reporting; the idle handler fills both values and
     * resets them after use.
     */
    private int max = -1;
    private int min = Integer.MAX_VALUE;
    private boolean scrolling = false;

    public RecPlatformView(Context context) {
        super(context);
        initView(context);
    }

    public RecPlatformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecPlatformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a reattached view from registering a second time, which greenrobot
        // EventBus rejects with an error for a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the bus from holding the detached view and delivering
        // events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView(Context context) {
        // With a null parent, the layout root's own layout params are dropped, and addView gives
        // it this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.lf_view_recplatform, null);
        addView(view);
        // The lookup works on this view only because the inflated layout was added as a child on
        // the line above.
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new RecPlatformAdapter(context);
        mRecyclerView.setAdapter(adapter);
        // scrollListener is a field initializer, and those run before any constructor body, so it
        // is already set when initView runs.
        mRecyclerView.addOnScrollListener(scrollListener);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * A null or empty list returns early and leaves the current items showing.
     */
    public void setRecPlatformData(List<HomeModel.CategoryModel> datas) {
        if(datas == null || datas.isEmpty()){
            return;
        }
        List<HomeModel.ArcModel> tempList = new ArrayList<>();
        for (HomeModel.CategoryModel data : datas) {
            // Null category entries are skipped.
            if (data != null) {
                // The category text and icon URL are copied onto each item model passed in, so the
                // adapter can show the category per item. For example, categories with 3 and 2
                // items give a 5-item list in the same order.
                for(HomeModel.ArcModel arc:data.recList){
                    arc.categoryText = data.categoryText;
                    arc.categoryUrl = data.categoryUrl;
                }
                tempList.addAll(data.recList);
            }
        }
        adapter.setDatas(tempList);
        // After new data arrives, the strip returns to its start.
        mRecyclerView.scrollToPosition(0);
    }

    public static final class VisibleRefreshEvent {
    }
    /**
     * Reports positions first, first+1 and first+2. reportExposure drops positions at or past the
     * list size, so with 2 items and first = 0, position 2 is not reported.
     */
    public void onEventMainThread(VisibleRefreshEvent event) {
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition returns a negative value when nothing is laid out yet.
        if (first < 0) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            adapter.reportExposure(first + i);
        }
    }

    public static final class RecDataEvent {
        public RecDataEvent(List<HomeModel.CategoryModel> datas) {
            this.datas = datas;
        }
        public List<HomeModel.CategoryModel> datas;
    }
    /**
     * Delivered on the main thread because of the onEventMainThread naming, so the adapter is
     * changed on the UI thread.
     */
    public void onEventMainThread(RecDataEvent event) {
        setRecPlatformData(event.datas);
    }

    public class RecPlatformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter keeps its own list and copies callers' items into it.
         */
        private List<HomeModel.ArcModel> datas = new ArrayList<>();

        //申请member变量，用来进行是上下文的引用
        private Context mContext;

        //写一个构造方法，用来接收activity传递过来的activity
        RecPlatformAdapter(Context context) {
            mContext = context;
        }

        /**
         * Clears and refills the same list object, then rebinds every row.
         */
        public void setDatas(List<HomeModel.ArcModel> datas) {
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecItemHolder(View.inflate(mContext, R.layout.lf_item_for_home_recplatform_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
            RecItemHolder holder = (RecItemHolder) h;
            // pos is the position at bind time; the click listener uses it for the 1-based
            // tracking index.
            final int pos = position;
            final HomeModel.ArcModel model = datas.get(position);
            holder.anchorNickname.setText(model.nickName);
            if (model.liveStatus == 1) {
                //正在直播状态
                holder.liveTag.setVisibility(View.VISIBLE);
            } else {
                // Rows are recycled, so the live tag must be hidden explicitly for items that are
                // not live.
                holder.liveTag.setVisibility(View.GONE);
            }
            String faceUrlBig = model.faceUrlBig;
            if (!TextUtils.isEmpty(faceUrlBig)) {
                loadImage(holder.anchorBigPic, faceUrlBig,
                        LFImageLoaderTools.getInstance().getRoundedRectOption());
            }

            holder.categoryName.setText(model.categoryText);
            // The model is stored as the icon's tag so the asynchronous callback below can tell
            // whether this holder still shows the same item.
            holder.categoryIcon.setTag(model);
            ImageLoader.getInstance().loadImage(model.categoryUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    // If the holder was rebound to another item while loading, the tag no longer
                    // matches and the bitmap is dropped.
                    if (holder.categoryIcon.getTag() != model) {
                        return;
                    }
                    final int height = bitmap.getHeight();
                    final int width = bitmap.getWidth();
                    final int ivH = UIUtil.dip2px(22);//ivH ivW 像素为单位
                    // The height is fixed at 22dp and the width keeps the bitmap's aspect ratio.
                    // For example, a 60x20 bitmap at 3x density gives ivH = 66 and ivW = 60 * 66 /
                    // 20 = 198. Multiplying before dividing keeps integer precision.
                    final int ivW = width * ivH / height;

                    LogUtil.i("RecPlatformView", "bmW:" + width + " bmH:" + height
                            + ", ivW:" + ivW + " ivH:" + ivH);
                    // The cast requires the icon's parent in the item layout to be a LinearLayout.
                    final LinearLayout.LayoutParams layoutParams
                            = (LinearLayout.LayoutParams) holder.categoryIcon.getLayoutParams();
                    layoutParams.width = ivW;
                    layoutParams.height = ivH;
                    holder.categoryIcon.setLayoutParams(layoutParams);
                    holder.categoryIcon.setImageBitmap(bitmap);
                    LogUtil.d("RecPlatformView", "name: " + model.nickName + ", ivW:" + layoutParams.width + " ivH:" + layoutParams.height);
                }
            });

            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("roomid", String.valueOf(model.roomId));
                    map.put("screenid", String.valueOf(model.screenId));
                    // The click uses id 2101, while exposure uses 2201, and both pass the position
                    // plus one.
                    UTEntity utEntity = UTPageHome.Recommend.getInstance()
                            .getRecommendOdrawerEntity(2101,
                                    map,
                                    pos + 1);
                    IUTService _utService = ServiceLocator.getService(IUTService.class);
                    _utService.send(utEntity);

                    // Live items open the room, with adLinkUrl used instead of link when it is
                    // non-empty. Other items open the anchor's user card by anchorId.
                    if (model.liveStatus == 1) {
                        enterRoom(v.getContext(),
                                (TextUtils.isEmpty(model.adLinkUrl) ? model.link : model.adLinkUrl),
                                model.definition,
                                model.recClickLogUrl,
                                model.url_list,
                                model.outArgs,
                                model.faceUrlSmall,
                                model.newLinkUrl);
                    } else {
                        INewUserCardFragment fragment
                                = ServiceLocator.getService(INewUserCardFragment.class);
                        fragment.jumpActivityByProtocol(mContext, String.valueOf(model.anchorId));
                    }
                }
            });
        }

        protected void enterRoom(Context mContext,
                                 String link,
                                 int mDefinition,
                                 String recClickLogUrl,
                                 String mUrlList,
                                 String outArgs,
                                 String newFaceUrl,
                                 String newProtocalStr) {
            // When offline, a toast is shown and no event is posted.
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                ToastUtil.showToast(mContext, "网络连接失败，请稍后重试");
                return;
            }
            // The room list is built from every item in the adapter, not only the clicked one.
            ArrayList<RecommendRoomInfo> roomList = getWrappedRoomList(datas);
            HashMap<String, String> extras = new HashMap<>();
            extras.put("param_room_face_url", newFaceUrl);
            // Stream parameters are appended only when url_list is non-empty, is not the literal
            // "[]" and definition is non-zero; otherwise the link is posted unchanged below.
            if (!TextUtils.isEmpty(mUrlList) && !mUrlList.equals("[]") && mDefinition != 0) {
                String firstSplit = "?";
                // The separator follows the link's form: a link with no query gets "?", and a link
                // that already has one gets "&".
                if (link.contains("?")) {
                    firstSplit = "&";
                }
                // Each "&" inside the URL list becomes "$" so it cannot split the outer query
                // string. The replacement is written "\\$" because "$" is special in replaceAll
                // replacement text.
                String data = link + firstSplit + LinkConstants.KEY_URL_LIST + "=" + mUrlList.replaceAll("&", "\\$") + "&" + LinkConstants.PARAM_DEFINITION + "=" + mDefinition;
                AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(mContext, data, roomList, 1, recClickLogUrl, extras);
                event.newProtocalStr = newProtocalStr;
                EventBus.getDefault().post(event);
                return;
            }
            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(mContext, link, roomList, 1, recClickLogUrl, extras);
            event.newProtocalStr = newProtocalStr;
            EventBus.getDefault().post(event);
        }

        private void loadImage(final ImageView iv, String url, DisplayImageOptions options) {
            // && binds tighter than ||, so a load starts when the view has no tag yet, or when url
            // is non-empty and differs from the tag. With tag "a", url "a" is skipped, and so is
            // url "".
            if (iv.getTag() == null || !TextUtils.isEmpty(url) && (!url.equals(iv.getTag()))) {
                iv.setTag(url);
                ImageLoader.getInstance().displayImage(url, iv, options);
            }
        }

        @Override
        public int getItemCount() {
            // An empty list yields zero rows.
            return datas == null ? 0 : datas.size();
        }

        /**
         * Returns null for a null or empty input. Otherwise it returns only the items whose link
         * has a room-type query value of "0" or "8", so the result can be shorter than the input.
         */
        private ArrayList<RecommendRoomInfo> getWrappedRoomList(List<HomeModel.ArcModel> originList) {
            if (originList != null && originList.size() > 0) {
                ArrayList<RecommendRoomInfo> roomList = new ArrayList<RecommendRoomInfo>();
                for (int i = 0; i < originList.size(); i++) {
                    HomeModel.ArcModel rl = originList.get(i);
                    // As in onBindViewHolder, adLinkUrl is preferred over link when it is
                    // non-empty.
                    String link = TextUtils.isEmpty(rl.adLinkUrl) ? rl.link : rl.adLinkUrl;
                    if (!TextUtils.isEmpty(link)) {
                        Uri uri = Uri.parse(link.trim());
                        String hostType = uri.getQueryParameter(LinkConstants.PARAM_ROOM_TYPE);
                        if (hostType != null && (String.valueOf(0).equals(hostType)
                                || String.valueOf(8).equals(hostType))) {

                            RecommendRoomInfo recommendRoomInfo = new RecommendRoomInfo();

                            if (!TextUtils.isEmpty(rl.url_list)
                                    && !rl.url_list.equals("[]")
                                    && rl.definition != 0) {
                                // The same "&" to "$" substitution is used here as in enterRoom.
                                recommendRoomInfo.url_list = rl.url_list.replaceAll("&", "\\$");
                                recommendRoomInfo.definition = rl.definition;
                            }

                            if (!TextUtils.isEmpty(rl.newLinkUrl)) {
                                // A missing tId parameter gives null, and Integer.parseInt then
                                // throws. The catch logs it and leaves tid at its default.
                                try {
                                    recommendRoomInfo.tid = Integer.parseInt(Uri.parse(rl.newLinkUrl.trim()).getQueryParameter("tId"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // ContentUris.parseId reads the link's last path segment as a number;
                            // for example, a path ending in "/12345" gives 12345. The result is
                            // cast to int.
                            recommendRoomInfo.roomId = (int) ContentUris.parseId(uri);
                            recommendRoomInfo.faceUrlSmall = rl.faceUrlSmall;
                            roomList.add(recommendRoomInfo);
                        }
                    }
                }
                return roomList;
            }
            return null;
        }

        /**
         * Uses the outer view's min and max. A reset range, where min > max, returns without
         * reporting.
         */
        private void refreshVisibleItems() {
            if (datas == null || datas.size() == 0 || min > max
                    || adapter == null || adapter.getItemCount() <= 0) {
                return;
            }
            // Negative positions are skipped and the loop stops at the list size. For example, min
            // = 2 and max = 4 with 4 items reports positions 2 and 3 only.
            for (int i = min; i <= max; i++) {
                if (i >= 0) {
                    if (i == datas.size()) {
                        break;
                    }
                    reportExposure(i);
                }
            }
        }


        public void reportExposure(int pos) {
            // Only one adapter is created, so adapter.datas is this same list.
            if (adapter.datas == null || adapter.datas.size() == 0) {
                return;
            }

            // Positions past the end are ignored, which covers the first+2 case in
            // onEventMainThread.
            if (pos >= datas.size()) {
                return;
            }

            // Null entries in the list send nothing.
            HomeModel.ArcModel model = datas.get(pos);
            if (model == null) {
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("roomid", String.valueOf(model.roomId));
            map.put("screenid", String.valueOf(model.screenId));
            UTEntity utEntity = UTPageHome.Recommend.getInstance()
                    .getRecommendOdrawerEntity(2201,
                            map,
                            pos + 1);
            IUTService _utService = ServiceLocator.getService(IUTService.class);
            _utService.send(utEntity);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Dragging only sets the flag, and exposure is reported once the scroll settles.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                scrolling = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The visible range is read only when scrolling stops, so items passed over
                // mid-fling are not reported.
                min = layoutManager.findFirstVisibleItemPosition();
                max = layoutManager.findLastVisibleItemPosition();
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.refreshVisibleItems();
                }

                // Resetting to the empty range keeps an old range from being reported again.
                max = -1;
                min = Integer.MAX_VALUE;
                scrolling = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };
}
