/*
 * Shows a horizontal strip of anchor cards under a category title, with an optional "more" link
 * that opens a web view. setProxyData fills the title and link and hands the card list to the
 * inner ProxyAdapter. On a card tap, the adapter either posts a room-entry protocol event carrying
 * a room list built from all cards, or opens the anchor's user card. Tracking reads state set
 * earlier through setHomeConfigItemModel and setCategoryInfo: with no config item, no click or
 * exposure events are sent, and categoryLevel 1 picks level-one events while any other value adds
 * the level-two id and name. A scroll listener reports the visible range as exposure each time
 * scrolling comes to rest.
 */
package com.youku.crazytogether.lobby.components.home.subcategory.widget;

import android.content.ContentUris;
import android.content.Context;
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.subcategory.holder.ProxyItemHolder;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.ut.page.UTPageHome;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardFragment;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProxyView extends LinearLayout {
    /**
     * Public, and read by the scroll listener to find the first and last visible positions.
     */
    public LinearLayoutManager layoutManager;
    private TextView categoryNameView;
    private TextView categoryDetailView;
    private ProxyAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * max and min hold the visible range between reports; after each report they return to -1 and
     * Integer.MAX_VALUE, so the next comparison always replaces them.
     */
    private int max = -1;
    private int min = Integer.MAX_VALUE;
    /**
     * Set when a drag starts and cleared when scrolling becomes idle.
     */
    private boolean dragging = false;
    private HomeConfigModel.HomeConfigItemModel homeConfigItem;
    private String categoryName;
    /**
     * mCategoryId, categoryName and categoryLevel are used only to build tracking maps.
     */
    private String mCategoryId;
    private int categoryLevel;
    // Reports exposure of the items that are visible once scrolling stops
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Example: cards 2 to 5 visible with max -1 and min MAX_VALUE gives max 5 and min
                // 2, so [2,5] is reported. With no items, both finds return
                // RecyclerView.NO_POSITION (-1), so max >= min holds, but reportExposure returns
                // early on the empty list.
                int[] positions = {layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
                max = positions[1] > max ? positions[1] : max;
                min = positions[0] < min ? positions[0] : min;
                if (max >= min) {
					reportExposure(new int[]{min, max});
				}
                // Resetting here keeps each idle report to the range visible at that moment rather
                // than merging it with earlier ones.
                max = -1;
                min = Integer.MAX_VALUE;
                dragging = false;
            }
        }
    };
    
    public ProxyView(Context context) {
        super(context);
        initView(context);
    }

    public ProxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public ProxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so the text views, recycler, layout manager and adapter are
     * set before any setter can run.
     */
    private void initView(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.lf_view_proxy, null));
        categoryNameView = (TextView) findViewById(R.id.categoryNameTv);
        categoryDetailView = (TextView) findViewById(R.id.categoryDetailTv);
        mRecyclerView = (RecyclerView) findViewById(R.id.proxyRecyclerView);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ProxyAdapter(context);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(scrollListener);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * A null model leaves the previous content in place. The "more" view is hidden when proxyUrl
     * is empty; its listener reads homeConfigItem at click time, so a config item set after this
     * call is still used.
     */
    public void setProxyData(final HomeModel.ProxyModel proxyModel) {
        if (proxyModel == null) {
            return;
        }
        categoryNameView.setText(proxyModel.proxyName);
        categoryDetailView.setVisibility(TextUtils.isEmpty(proxyModel.proxyUrl) ? GONE : VISIBLE);
        categoryDetailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (homeConfigItem != null) {
                	UTManager.Home.onProxyMoreClick(StringUtils.valueOf(homeConfigItem.getId()));
				}
                Map<String, String> map = new HashMap<>();
                map.put("url", proxyModel.proxyUrl);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", map));
            }
        });
        // Replaces the whole card list and rebinds every card.
        adapter.setDatas(proxyModel.arc);
    }

    /**
     * Declared non-static so that binding and clicks can read the outer view's config item and
     * category fields.
     */
    public class ProxyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HomeModel.ArcModel> datas;
        private Context mContext;

        ProxyAdapter(Context context){
            mContext = context;
        }

        /**
         * Keeps the caller's list reference; change animations were turned off in initView, so
         * this full rebind redraws cards without a cross-fade.
         */
        public void setDatas(List<HomeModel.ArcModel> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProxyItemHolder(View.inflate(mContext, R.layout.lf_item_for_home_proxy, null));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ProxyItemHolder itemHolder = (ProxyItemHolder) holder;
            // datas is not null here, because getItemCount returns 0 for a null list and no bind
            // happens.
            final HomeModel.ArcModel arcModel = datas.get(position);
            itemHolder.anchorNickname.setText(arcModel.nickName);
            // Only liveStatus 1 shows the live badge; the click handler uses the same test to
            // choose between room entry and the user card.
            if (arcModel.liveStatus==1) {
                itemHolder.liveStatusView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.liveStatusView.setVisibility(View.GONE);
            }
            String faceUrlBig = arcModel.faceUrlBig;
            // With an empty face URL no load is started, so a recycled card keeps the image it
            // showed before.
            if (!TextUtils.isEmpty(faceUrlBig)) {
                loadImage(itemHolder.anchorBigPic,faceUrlBig, LFImageLoaderTools.getInstance().getRoundedRectOption());
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time and sent as text.
                    UTManager.Home.onProxyItemClick(StringUtils.valueOf(position));
                    if (arcModel.liveStatus == 1) {
                        // A non-empty adLinkUrl takes precedence over link as the room URL.
                        enterRoom(v.getContext(),
                                TextUtils.isEmpty(arcModel.adLinkUrl)?arcModel.link:arcModel.adLinkUrl,
                                arcModel.definition,
                                arcModel.recClickLogUrl,
                                arcModel.url_list,
                                arcModel.outArgs,
                                arcModel.faceUrlSmall,
                                arcModel.newLinkUrl);
                    } else {
                        // Cards that are not live open the anchor's user card by anchor id.
                        ServiceLocator.getService(INewUserCardFragment.class).jumpActivityByProtocol(mContext,StringUtils.valueOf(arcModel.anchorId));
                    }
                	// Navigation has already happened at this point; only the tracking event
                	// depends on the config item.
                	if (homeConfigItem == null) {
	                	return;
					}
                    if (categoryLevel == 1) {
                        Map<String, String> map = new HashMap<>();
                        map.put("uid", StringUtils.valueOf(arcModel.anchorId));
                        map.put("roomid", StringUtils.valueOf(arcModel.roomId));
                        map.put("screenid", StringUtils.valueOf(arcModel.screenId));
                        map.put("category1-id", StringUtils.valueOf(homeConfigItem.getId()));
                        map.put("category1-name", homeConfigItem.getTitle());
                        // position + 1 gives a one-based rank, so the third card (position 2) is
                        // sent as 3.
                        UTEntity category1AgdrawerEntity = UTPageHome.Category1.getInstance().getCategory1AgdrawerEntity(2101, map, position + 1);
                        ServiceLocator.getService(IUTService.class).send(category1AgdrawerEntity);
                    }else{
                        Map<String, String> map = new HashMap<>();
                        map.put("uid", StringUtils.valueOf(arcModel.anchorId));
                        map.put("roomid", StringUtils.valueOf(arcModel.roomId));
                        map.put("screenid", StringUtils.valueOf(arcModel.screenId));
                        map.put("category1-id", StringUtils.valueOf(homeConfigItem.getId()));
                        map.put("category1-name", homeConfigItem.getTitle());
                        map.put("category2-id", mCategoryId);
                        map.put("category2-name", categoryName);
                        UTEntity category2AgdrawerEntity = UTPageHome.Category2.getInstance().getCategory2AgdrawerEntity(2101, map, position + 1);
                        ServiceLocator.getService(IUTService.class).send(category2AgdrawerEntity);
                    }
                }
            });
        }
        /**
         * Without a network connection, it shows a toast and posts nothing. Otherwise it builds
         * the room list from every card and passes the small face URL as an extra parameter.
         */
        protected void enterRoom(Context con, String url, int definition, String recLogUrl, String playUrl, String outArgs,String roomFaceUrl,String newLinkUrl) {
            if (!NetWorkUtil.isNetworkConnected(con)) {
                ToastUtil.showToast(con, "网络连接失败，请稍后重试");
                return;
            }

            ArrayList<RecommendRoomInfo> mLiveList = getWrappedRoomList(datas);
            HashMap<String,String> param = new HashMap<>();
            param.put("param_room_face_url", roomFaceUrl);
            // The play list is appended only when it is non-empty, not "[]", and definition is
            // non-zero. The separator is "?" for a URL with no query yet and "&" when one already
            // exists.
            if (!TextUtils.isEmpty(playUrl) && !playUrl.equals("[]") && definition != 0) {
                String s = "?";
                if (url.contains("?")){
                    s = "&";
                }

                // '&' is replaced so the list stays a single query parameter
                playUrl = playUrl.replaceAll("&", "\\$");
                // The "\\$" replacement above is an escaped dollar, because a bare $ in a
                // replaceAll replacement refers to a group, so each & becomes a literal $.
                url = url+s+LinkConstants.KEY_URL_LIST+"="+playUrl+"&"+LinkConstants.PARAM_DEFINITION+"="+definition;
                AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(con, url, mLiveList, 1,outArgs,param);
                // Both branches post the same kind of event and set newProtocalStr; they differ
                // only in the URL.
                event.newProtocalStr=newLinkUrl;
                EventBus.getDefault().post(event);
            }else {
                AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(con, url, mLiveList, 1,outArgs,param);
                event.newProtocalStr=newLinkUrl;
                EventBus.getDefault().post(event);
            }
        }
        /**
         * The tag stores the last URL requested for this view. Example: tag "a" with url "a" skips
         * the load, url "b" sets the tag and displays, and a null tag always loads.
         */
        private void loadImage(ImageView iv, String url, DisplayImageOptions options) {
          if(iv.getTag()==null ||( !TextUtils.isEmpty(url) &&!url.equals(iv.getTag()) )){
              iv.setTag(url);
              ImageLoader.getInstance().displayImage(url,iv,options);
          }
        }
        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            if (datas == null){
                return 0;
            }
            return datas.size();
        }
        /**
         * Returns null for a null or empty input; otherwise it returns a list that may be empty. A
         * card is kept only when its link (adLinkUrl first, then link) has the room-type query
         * value "0" or "8".
         */
        private ArrayList<RecommendRoomInfo> getWrappedRoomList(List<HomeModel.ArcModel> list){
            if(null!=list && list.size()>0){
                ArrayList<RecommendRoomInfo> mLiveList = new ArrayList<RecommendRoomInfo>();
                for(int i=0;i<list.size();i++){
                    HomeModel.ArcModel roomItem=list.get(i);
                    String link="";

                    link=roomItem.adLinkUrl;
                    if(TextUtils.isEmpty(link)){
                        link=roomItem.link;
                    }

                    if(!TextUtils.isEmpty(link)) {
                        // The link is trimmed so that surrounding spaces do not end up in the
                        // parsed path or query.
                        Uri adUri = Uri.parse(link.trim());
                        String liveType = adUri.getQueryParameter(LinkConstants.PARAM_ROOM_TYPE);
                        if (liveType != null) {
                            if (StringUtils.valueOf(0).equals(liveType) || StringUtils.valueOf(8).equals(liveType)) {
                                RecommendRoomInfo roomInfo = new RecommendRoomInfo();
                                // Uses the same play-list test as enterRoom, and rewrites & to $
                                // in the same way.
                                if (!TextUtils.isEmpty(roomItem.url_list) && !roomItem.url_list.equals("[]") && roomItem.definition != 0) {
                                    roomInfo.url_list = roomItem.url_list.replaceAll("&","\\$");
                                    roomInfo.definition=roomItem.definition;
                                }
                                // ContentUris.parseId reads the last path segment as a long; it
                                // returns -1 when there is no segment and throws
                                // NumberFormatException when the segment is not numeric.
                                roomInfo.roomId = ContentUris.parseId(adUri);
                                roomInfo.faceUrlSmall=roomItem.faceUrlSmall;
                                mLiveList.add(roomInfo);
                            }
                        }
                    }
                }
                return mLiveList;
            }
            return null;
        }
    }

    /**
     * Read at click and exposure time; a level of 1 sends level-one events, and any other value
     * also sends these level-two fields.
     */
    public void setCategoryInfo(String categoryName, String mCategoryId, int categoryLevel) {
        this.categoryName = categoryName;
        this.mCategoryId = mCategoryId;
        this.categoryLevel = categoryLevel;
    }
    
    public void setHomeConfigItemModel(HomeConfigModel.HomeConfigItemModel homeConfigItemModel){
    	homeConfigItem = homeConfigItemModel;
    }
    
    /**
     * Returns without sending anything when there are no cards, when the range is inverted, or
     * when no config item is set.
     */
    private void reportExposure(int[] positions) {
        if (adapter.datas == null || adapter.datas.size() == 0) {
            return;
        }
        if (positions[0] > positions[1]) {
        	return;
		}
        if (homeConfigItem == null) {
        	return;
		}
        // The range is inclusive, so [2,5] sends four events ranked 3 to 6.
        for (int i = positions[0]; i <=positions[1]; i++) {
           HomeModel.ArcModel model = adapter.datas.get(i);
        	if(i >= 0){
        		if(i == adapter.datas.size()){
        			return;
				}
        		// Builds the same maps as the click handler, but passes 2201 where the click
        		// handler passes 2101.
        		if (categoryLevel == 1) {
					Map<String, String> map = new HashMap<>();
					map.put("uid", StringUtils.valueOf(model.anchorId));
					map.put("roomid", StringUtils.valueOf(model.roomId));
					map.put("screenid", StringUtils.valueOf(model.screenId));
					map.put("category1-id", StringUtils.valueOf(homeConfigItem.getId()));
					map.put("category1-name", homeConfigItem.getTitle());
					UTEntity category1AgdrawerEntity = UTPageHome.Category1.getInstance().getCategory1AgdrawerEntity(2201, map,
							i + 1);
					ServiceLocator.getService(IUTService.class).send(category1AgdrawerEntity);
				} else {
					Map<String, String> map = new HashMap<>();
					map.put("uid", StringUtils.valueOf(model.anchorId));
					map.put("roomid", StringUtils.valueOf(model.roomId));
					map.put("screenid", StringUtils.valueOf(model.screenId));
					map.put("category1-id", StringUtils.valueOf(homeConfigItem.getId()));
					map.put("category1-name", homeConfigItem.getTitle());
					map.put("category2-id", mCategoryId);
					map.put("category2-name", categoryName);
					UTEntity category2AgdrawerEntity = UTPageHome.Category2.getInstance().getCategory2AgdrawerEntity(2201, map, i + 1);
					ServiceLocator.getService(IUTService.class).send(category2AgdrawerEntity);
				}
			}
		}
    }
}
