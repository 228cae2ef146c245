/*
 * Keeps one process-wide holder for a portrait StarTabView, a HorizontalStarTabView and a copy of
 * the current star list, so both views show the same stars and share one click listener.
 * buildStarViews creates the views and fills them, updateStarViews refreshes the copy and both
 * views, and clearViews drops the views but keeps the list. The listener setters dereference the
 * views without a null check, so they need buildStarViews first and no clearViews since.
 */
package com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabListener;

import java.util.ArrayList;
import java.util.List;

public class StarTabViewProxy {
	private static StarTabViewProxy proxy = null;
	private final static String TAG = "StarTabViewProxy";

	// 明星的ListView和HorizontalListView
	private StarTabView starTabView;
	private HorizontalStarTabView horizontalStarTabView;

	/**
	 * Holds the same entity objects the caller passed, not copies, so selected flags changed here
	 * are seen by anyone holding those entities.
	 */
	private List<StarsRank.StarEntity> starList = new ArrayList<StarsRank.StarEntity>();

	/**
	 * Takes the lock only while no instance exists. The second null check inside the lock stops
	 * two concurrent first callers from creating two instances.
	 */
	public static StarTabViewProxy getInstance() {
		if (proxy == null) {
			synchronized (StarTabViewProxy.class) {
				if (proxy == null) {
					proxy = new StarTabViewProxy();
				}

				return proxy;
			}
		} else {
			return proxy;
		}
	}

	public void buildStarViews(final Context context,List<StarsRank.StarEntity> beanRoomStarList) {
		starList.clear();
		for (StarsRank.StarEntity starEntity : beanRoomStarList) {
			starList.add(starEntity);
		}
		
		// The views are created before updateStarViews, so its null checks pass and both views
		// receive the list.
		starTabView = new StarTabView(context);
		horizontalStarTabView = new HorizontalStarTabView(context);
		updateStarViews(beanRoomStarList);
	}

	public void updateStarViews(List<StarsRank.StarEntity> beanRoomStarList) {
		starList.clear();
		for (StarsRank.StarEntity starEntity : beanRoomStarList) {
			starList.add(starEntity);
		}
		
		updateStarTabView(beanRoomStarList);
		updateLandStarTabView(beanRoomStarList);
	}

	public void setClickListener(AdapterView.OnItemClickListener listener) {
		starTabView.setStarClickListener(listener);
		horizontalStarTabView.setStarClickListener(listener);
	}

	/**
	 * Only the portrait view gets the touch-move and scroll listeners.
	 */
	public void setOnTouchMoveListener(GiftTabListener listener) {
		starTabView.setOnTouchMoveListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		starTabView.setOnScrollListener(listener);
	}

	public void clearViews() {
		starTabView = null;
		horizontalStarTabView = null;
	}
	
	public void clearStarData(){
		starList.clear();
	}
	
	public List<StarsRank.StarEntity> getStarList(){
		return starList;
	}

	private void updateStarTabView(List<StarsRank.StarEntity> beanRoomStarList) {
		if (starTabView != null) {
			starTabView.setData(beanRoomStarList);
		}
	}

	private void updateLandStarTabView(
			List<StarsRank.StarEntity> beanRoomStarList) {
		if (horizontalStarTabView != null) {
			horizontalStarTabView.setData(beanRoomStarList);
		}
	}

	public StarTabView getStarViews() {
		return starTabView;
	}
	
	public HorizontalStarTabView getLandStarViews() {
		return horizontalStarTabView;
	}
	
	/**
	 * True only after buildStarViews with a non-empty list and before clearViews.
	 */
	public boolean isStarTabBuildSuccess() {
		return (starTabView != null) && (horizontalStarTabView != null) && (starList.size() > 0);
	}

	public StarsRank.StarEntity getStarByAnchorId(int anchorId) {
		StarsRank.StarEntity star = null;
		for (StarsRank.StarEntity it : starList) {
			if(it.anchorId == anchorId){
				star = it;
				break;
			}
		}
		return star;
	}
	
	/**
	 * Returns the index of the first entry with that anchorId, or -1 when none matches;
	 * getStarByAnchorId returns null in that case.
	 */
	public int getStarIndexByAnchorId(int anchorId){
		int index = -1;
		for (int i = 0; i < starList.size(); i++) {
			StarsRank.StarEntity star = starList.get(i);
			if(star.anchorId == anchorId){
				index = i;
				break;
			}
		}
		
		return index;
	}

	public void clearSelectedState(){
		for (StarsRank.StarEntity it : starList) {
			it.selected = false;
		}
	}
	
	/**
	 * Compares only the incoming list's first entry, looked up in the stored list by equals:
	 * stored [A,B] and incoming [B,C] give true. A null or empty incoming list, or an empty stored
	 * list, gives false.
	 */
	public boolean checkSameStarList(List<StarsRank.StarEntity> beanRoomStarList){
		boolean isSame = false;
		if(starList.size() == 0 || beanRoomStarList ==null || beanRoomStarList.size() == 0){
			isSame = false;
		}else{
			StarsRank.StarEntity star =  beanRoomStarList.get(0);
			int position = starList.indexOf(star);
			if(position >= 0){
				isSame = true;
			}
		}
		
		return isSame;
	}
}
