package com.youku.crazytogether.app.modules.ugc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.ugc.adapter.UGCMoodGridViewAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class UGCMoodAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private JSONArray mJsonArray ;
	private int mCount = 0;
	private ArrayList<UGCPublicEvents.Mood> mMoods = new ArrayList<UGCPublicEvents.Mood>();
	private ArrayList<ArrayList<UGCPublicEvents.Mood>> mMoodsGroup = new ArrayList<ArrayList<UGCPublicEvents.Mood>>();  
	
	public UGCMoodAdapter(Context context, ArrayList<UGCPublicEvents.Mood> moods) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMoods = moods;
		// The page count is the mood count divided by the page size, rounded up. For example,
		// with 20 per page, 20 moods give 1 page and 42 give 3 pages. getView indexes mMoodsGroup
		// by position, so this count must not exceed the number of groups built below.
		mCount = (mMoods.size() + UGCMoodGridViewAdapter.MAX_MOOD_PERPAGE - 1) / UGCMoodGridViewAdapter.MAX_MOOD_PERPAGE;
		ArrayList<UGCPublicEvents.Mood> moodArray = new ArrayList<UGCPublicEvents.Mood>();
		// Each group takes up to one page of moods.
		int group = UGCMoodGridViewAdapter.MAX_MOOD_PERPAGE;
		for (int i = 0; i < mMoods.size(); i++) {
			UGCPublicEvents.Mood mood = mMoods.get(i);
			moodArray.add(mood);
			if((i + 1) % group == 0 || i == mMoods.size() - 1){
				mMoodsGroup.add(new ArrayList<UGCPublicEvents.Mood>(moodArray));
				moodArray.clear();
			}
		}
	}
	
	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Pages carry no item object, so the position stands in for one.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; each page inflates its own grid and builds a new grid adapter
		// from its group.
		View view = mInflater.inflate(R.layout.lf_widget_ugc_moodselector_pannel, null);
		GridView gridView = (GridView) view.findViewById(R.id.ugc_moodseletor_gridview);
		UGCMoodGridViewAdapter adapter = new UGCMoodGridViewAdapter(mContext, mMoodsGroup.get(position));
		gridView.setAdapter(adapter);
		return view;
	}

}
