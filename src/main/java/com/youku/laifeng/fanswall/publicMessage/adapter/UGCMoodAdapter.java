/*
 * Splits a mood list into pages of UGCMoodGridViewAdapter.MAX_MOOD_PERPAGE moods, and serves each
 * page as a freshly inflated grid backed by its own UGCMoodGridViewAdapter over one chunk. The
 * page count and chunks are computed once in the constructor, so later changes to the passed list
 * do not show.
 */
package com.youku.laifeng.fanswall.publicMessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.youku.laifeng.fanswall.publicMessage.adapter.UGCMoodGridViewAdapter.Mood;
import com.youku.laifeng.liblivehouse.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class UGCMoodAdapter extends BaseAdapter{

	/**
	 * Matches the size of mMoodsGroup; both are zero for an empty list.
	 */
	private int mCount = 0;
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Mood> mMoods = new ArrayList<UGCMoodGridViewAdapter.Mood>();
	private ArrayList<ArrayList<Mood>> mMoodsGroup = new ArrayList<ArrayList<Mood>>();
	private JSONArray mJsonArray;
	
	public UGCMoodAdapter(Context mContext,ArrayList<Mood> mMoods) {
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mMoods = mMoods;
		
		// Page count from the list size, rounded up, e.g. 20 moods at 8 per page give 3.
		mCount = (mMoods.size()+UGCMoodGridViewAdapter.MAX_MOOD_PERPAGE-1)/UGCMoodGridViewAdapter.MAX_MOOD_PERPAGE;
		ArrayList<Mood> tempGroup = new ArrayList<UGCMoodGridViewAdapter.Mood>();
		// flag is the size of a page.
		int flag = UGCMoodGridViewAdapter.MAX_MOOD_PERPAGE;
		for(int i=0;i<mMoods.size();i++) {
			Mood mood = mMoods.get(i);
			tempGroup.add(mood);
			// Closes a chunk on a full page or at the last mood, e.g. 20 moods at 8 per page give
			// chunks of 8, 8 and 4.
			if((i+1)%flag == 0 || i == mMoods.size()-1) {
				// Copied because tempGroup is cleared and reused for the next chunk.
				mMoodsGroup.add(new ArrayList<UGCMoodGridViewAdapter.Mood>(tempGroup));
				tempGroup.clear();
			}
		}
		
	}
	
	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the page index itself, not the mood chunk.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		// Inflates a new panel on every call, ignoring convertView.
		View  view = mInflater.inflate(R.layout.widget_ugc_moodselector_pannel, null);
		GridView gridview = (GridView) view.findViewById(R.id.ugc_moodseletor_gridview);

		gridview.setAdapter(new UGCMoodGridViewAdapter(mContext, mMoodsGroup.get(position)));
		
		return view;
		
	}

}
