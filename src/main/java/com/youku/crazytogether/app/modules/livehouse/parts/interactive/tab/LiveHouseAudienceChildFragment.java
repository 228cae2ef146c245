/*
 * Shows a live room's audience tab: a running hot count plus fan and artist rankings inside a
 * pull-to-refresh scroll view. onCreate seeds the hot count from the room info, and onViewCreated
 * picks which rankings appear from the room flags and wires up pull-to-refresh. tabSelected starts
 * the first refresh. Each refresh sends up to three GET requests, and all of them report to the
 * one mRequestListener, which routes each result by URL to the matching rank layout and closes the
 * refresh indicator. EventBus events delivered on the main thread add to or reset the hot count
 * between onCreateView and onDestroyView.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.CommonUtil;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.RoomHotMessage;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.ArtistRank;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.LiveHouseTotalRank;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.base.BaseTabFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ArtistRankLayout;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.LiveHouseRankLayout;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.storagedata.PushRefreshRecode;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveHouseAudienceChildFragment extends BaseTabFragment {
	private static final String TAG = "AudienceChildFragment";

	@Bind(R.id.audience__livehouse_sv)
	PullToRefreshScrollView mAudienceLiveHouseSv;

	@Bind(R.id.audience_live_house__viewFlipper)
	ViewFlipper mLiveHouseViewFlipper;

	@Bind(R.id.audience_live_house_hot_tv)
	TextView mAudienceLiveHouseHotTv;

	@Bind(R.id.audience_live_house_rank_layout)
	LiveHouseRankLayout mAudienceLiveHouseRankLayout;

	@Bind(R.id.audience_live_house_artist_layout)
	ArtistRankLayout mArtistRankLayout;

	@Bind(R.id.audience_tab_empty_layout)
	LinearLayout mAudienceTabEmptyLayout;

    @Bind(R.id.rank_container)
    LinearLayout mRankContainer;

	/**
	 * Current hot count shown in mAudienceLiveHouseHotTv. It is seeded from mRoomInfo.screen.hot,
	 * grows with each RoomHotEvent and goes back to 0 on a GiftResetEvent.
	 */
	private long mHotNum;

	/**
	 * Set on the first tabSelected call so the automatic refresh runs only once per fragment
	 * instance.
	 */
	private boolean mFirstSelect;

	/**
	 * Puts the title and room info into the argument bundle under the keys "title" and "roomInfo",
	 * so Android can rebuild the fragment with the same arguments.
	 */
	public static LiveHouseAudienceChildFragment newInstance(String title, RoomInfo roomInfo) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putParcelable("roomInfo", roomInfo);
		LiveHouseAudienceChildFragment f = new LiveHouseAudienceChildFragment();
		f.setArguments(args);
		return f;
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		MyLog.d(TAG, "setUserVisibleHint" + isVisibleToUser);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing screen section starts the hot count at 0 instead of reading a hot value.
		if(mRoomInfo.screen != null) {
			mHotNum = mRoomInfo.screen.hot;
		}else {
			mHotNum = 0;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// EventBus registration happens here and is undone in onDestroyView, so hot and reset
		// events only arrive while the view exists.
		mView = inflater.inflate(R.layout.lf_fragment_live_tab_livehouse_audience, container, false);
		EventBus.getDefault().register(this);
		ButterKnife.bind(this,mView);
		return mView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        if(mRoomInfo.room.hotShow) {
            UIUtil.setGone(mAudienceLiveHouseHotTv,false);
            mAudienceLiveHouseHotTv.setText(String.format(mContext.getResources().getString(R.string.audience_tab_live_house_hot_num),mHotNum));
        }else {
            UIUtil.setGone(mAudienceLiveHouseHotTv,true);
        }
        // If neither ranking is enabled, pull-to-refresh is turned off and the flipper shows its
        // second child, the empty layout. Otherwise the scroll view refreshes by pulling from the
        // top.
        if (!mRoomInfo.room.anchorRankShow && !mRoomInfo.room.fansRankShow) {
            mAudienceLiveHouseSv.setMode(PullToRefreshBase.Mode.DISABLED);
            ViewGroup.LayoutParams params = mAudienceTabEmptyLayout.getLayoutParams();
            // The empty layout fills the pager height, less 40 dp when the hot text row is
            // showing. For example, with mViewPagerHeight at 600 px and Utils.DpToPx(40) returning
            // 80, the height is 520; without the hot row it is 600. mViewPagerHeight therefore has
            // to be set through setViewPagerHeight before this runs.
            params.height = mRoomInfo.room.hotShow ? mViewPagerHeight-Utils.DpToPx(40) : mViewPagerHeight;
            mAudienceTabEmptyLayout.setLayoutParams(params);
            mLiveHouseViewFlipper.setDisplayedChild(1);
        }else {
            mAudienceLiveHouseSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mAudienceLiveHouseSv.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.LIVEHOUSE_ROOM_FANS));
            mAudienceLiveHouseSv.setPullToRefreshOverScrollEnabled(false);

            if (!mRoomInfo.room.anchorRankShow && mRoomInfo.room.fansRankShow) {
                UIUtil.setGone(mArtistRankLayout, true);
                UIUtil.setGone(mAudienceLiveHouseRankLayout, false);
                mAudienceLiveHouseRankLayout.attachRoomInfo(mRoomInfo);
            } else if (mRoomInfo.room.anchorRankShow && !mRoomInfo.room.fansRankShow) {
                UIUtil.setGone(mArtistRankLayout, false);
                UIUtil.setGone(mAudienceLiveHouseRankLayout, true);
                mArtistRankLayout.setRoomInfo(mRoomInfo);
            } else {
                // When both rankings show and showOrder is 0, the container is emptied and
                // refilled so the fan ranking comes first and the artist ranking second. Any other
                // showOrder keeps the order from the layout file.
                if (mRoomInfo.room.showOrder == 0) {
                    mRankContainer.removeAllViews();
                    mRankContainer.addView(mAudienceLiveHouseRankLayout);
                    mRankContainer.addView(mArtistRankLayout);
                }
                UIUtil.setGone(mArtistRankLayout, false);
                UIUtil.setGone(mAudienceLiveHouseRankLayout, false);
                mAudienceLiveHouseRankLayout.attachRoomInfo(mRoomInfo);
                mArtistRankLayout.setRoomInfo(mRoomInfo);
            }
            mAudienceLiveHouseSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                    // If CommonUtil.showNetError returns true, no request is sent. The post below
                    // then closes the indicator after 1000 ms so the pull does not stay open.
                    // Otherwise each enabled ranking is fetched: one request for artists, two
                    // (current and total) for fans.
                    if (!CommonUtil.showNetError(mContext)) {
                        if (mRoomInfo.room.anchorRankShow) {
                            getArtistRankList();
                        }
                        if (mRoomInfo.room.fansRankShow) {
                            getThisRankList();
                            getTotalRankList();
                        }
                    } else {
                        mAudienceLiveHouseSv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAudienceLiveHouseSv.onRefreshComplete();
                            }
                        }, 1000);
                    }
                }
            });
        }
	}

	/**
	 * After the base class handles the new room info, this rereads the hot count from mRoomInfo,
	 * redraws the text and hands mRoomInfo to both rank layouts. Visibility, order and refresh
	 * mode chosen in onViewCreated are not recomputed here.
	 */
	@Override
	public void onNewIntent(RoomInfo roomInfo) {
		super.onNewIntent(roomInfo);
		if(mRoomInfo.screen != null) {
			mHotNum = mRoomInfo.screen.hot;
		}else {
			mHotNum = 0;
		}
		mAudienceLiveHouseHotTv.setText(String.format(mContext.getResources().getString(R.string.audience_tab_live_house_hot_num),mHotNum));
		mAudienceLiveHouseRankLayout.attachRoomInfo(mRoomInfo);
		mArtistRankLayout.setRoomInfo(mRoomInfo);
	}

	@Override
	public String getTitle() {
		return "";
	}

	/**
	 * Views are unbound before the EventBus unregisters. Because unbind nulls
	 * mAudienceLiveHouseSv, a late HTTP callback sees null and returns.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
		mView = null;
	}

	/**
	 * The three fetch methods build the same one-entry roomId map and differ only in endpoint.
	 * They share mRequestListener, which tells the results apart by response URL.
	 */
	private void getArtistRankList() {
		Map<String, String> param = new HashMap<>();
		param.put("roomId", String.valueOf(mRoomInfo.room.id));
		LFHttpClient.getInstance().get(getActivity(), RestAPI.getInstance().LF_LIVE_HOUSE_GET_ANCHOR_THIS_RANK
				, param, mRequestListener);
	}

	private void getThisRankList() {
		Map<String, String> param = new HashMap<>();
		param.put("roomId", String.valueOf(mRoomInfo.room.id));
		LFHttpClient.getInstance().get(getActivity(),RestAPI.getInstance().LF_LIVE_HOUSE_GET_CONSUME_THIS_RANK
				,param,mRequestListener);
	}

	private void getTotalRankList() {
		Map<String, String> param = new HashMap<>();
		param.put("roomId", String.valueOf(mRoomInfo.room.id));
		LFHttpClient.getInstance().get(getActivity(),RestAPI.getInstance().LF_LIVE_HOUSE_GET_CONSUME_TOTAL_RANK
				,param,mRequestListener);
	}

	/**
	 * Only delegates. The stored height is read in onViewCreated to size the empty layout.
	 */
	@Override
	public void setViewPagerHeight(int viewPagerHeight) {
		super.setViewPagerHeight(viewPagerHeight);
	}

	/**
	 * The first call puts the scroll view into its refreshing state, which starts the initial load
	 * through the refresh listener. Later calls do nothing.
	 */
	public void tabSelected() {
		if (!mFirstSelect) {
			mFirstSelect = true;
			mAudienceLiveHouseSv.setRefreshing(true);
		}
	}

	/**
	 * A single listener serves all three rank requests. It also closes the refresh indicator and
	 * updates the last-updated label on every completed response, so the indicator closes when the
	 * first of the parallel responses arrives.
	 */
	LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>(){
		@Override
		public void onStart(long startTime) {
			super.onStart(startTime);
		}

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> responseData) {
			// A response that arrives after onDestroyView finds the views unbound and is dropped.
			if (mAudienceLiveHouseSv == null) {
				return;
			}
			if(responseData.url.equals(RestAPI.getInstance().LF_LIVE_HOUSE_GET_CONSUME_THIS_RANK)) {
                if (responseData.isSuccess()) {
					try {
						// The ranking sits under response.data. The data object is turned back
						// into a JSON string so FastJsonTools can map it onto the bean.
						JSONObject jsonObj = new JSONObject(responseData.responseBody);
						JSONObject responseJsonObject = jsonObj.optJSONObject("response");
						JSONObject jsonData = responseJsonObject.optJSONObject("data");
						LiveHouseTotalRank liveHouseTotalRank = FastJsonTools.deserialize(jsonData.toString(), LiveHouseTotalRank.class);
						mAudienceLiveHouseRankLayout.updateThisRankView(liveHouseTotalRank);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
            }else if(responseData.url.equals(RestAPI.getInstance().LF_LIVE_HOUSE_GET_CONSUME_TOTAL_RANK)) {
                if(responseData.isSuccess()) {
					try {
						JSONObject jsonObj = new JSONObject(responseData.responseBody);
						JSONObject responseJsonObject = jsonObj.optJSONObject("response");
						JSONObject jsonData = responseJsonObject.optJSONObject("data");
						LiveHouseTotalRank liveHouseTotalRank = FastJsonTools.deserialize(jsonData.toString(), LiveHouseTotalRank.class);
						mAudienceLiveHouseRankLayout.updateTotalRankView(liveHouseTotalRank);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
            }else if(responseData.url.equals(RestAPI.getInstance().LF_LIVE_HOUSE_GET_ANCHOR_THIS_RANK)) {
                if(responseData.isSuccess()) {
					try {
						JSONObject jsonObj = new JSONObject(responseData.responseBody);
						JSONObject responseJsonObject = jsonObj.optJSONObject("response");
						JSONObject jsonData = responseJsonObject.optJSONObject("data");
						ArtistRank artistRank = FastJsonTools.deserialize(jsonData.toString(),ArtistRank.class);
						mArtistRankLayout.updateArtistRank(artistRank);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
            }
            // The refresh time is recorded under LIVEHOUSE_ROOM_FANS even when the response
            // reported failure. That is the same key the label was first read from in
            // onViewCreated.
            if (mAudienceLiveHouseSv != null) {
                PushRefreshRecode.getInstance().updatePushTime(PushRefreshRecode.LIVEHOUSE_ROOM_FANS);
                mAudienceLiveHouseSv.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.LIVEHOUSE_ROOM_FANS));
                mAudienceLiveHouseSv.onRefreshComplete();
            }
		}

		// A failed request only closes the indicator. The last-updated label keeps its old time.
		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> responseData) {
            if (mAudienceLiveHouseSv != null) {
                mAudienceLiveHouseSv.onRefreshComplete();
            }
		}
	};

	/**
	 * The pushed message body carries an increment under key "ht", which is added to the running
	 * count. For example, a count of 100 and an ht of "25" show 125.
	 */
	public void onEventMainThread(ImDownEvents.RoomHotEvent event){
		MyLog.i(TAG, "RoomHotEvent 本场热度 " + event.args);
		RoomHotMessage roomHotMsg = new RoomHotMessage(event.args);
		mHotNum += Long.valueOf(roomHotMsg.getBodyValueByKey("ht"));
		mAudienceLiveHouseHotTv.setText(String.format(mContext.getResources().getString(R.string.audience_tab_live_house_hot_num), mHotNum));
	}

	/**
	 * The hot count drops to 0, and every enabled ranking is fetched again the same way a pull
	 * does, but without the network check.
	 */
	public void onEventMainThread(ImDownEvents.GiftResetEvent event) {
		MyLog.i(TAG, "GiftResetEvent"+ event.args);
		mHotNum = 0;
		mAudienceLiveHouseHotTv.setText(String.format(mContext.getResources().getString(R.string.audience_tab_live_house_hot_num), mHotNum));
		if (mRoomInfo.room.anchorRankShow) {
			getArtistRankList();
		}
		if (mRoomInfo.room.fansRankShow) {
			getThisRankList();
			getTotalRankList();
		}
	}
}
