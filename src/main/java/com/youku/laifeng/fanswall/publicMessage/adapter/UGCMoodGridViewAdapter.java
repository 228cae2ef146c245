/*
 * Grid adapter for the mood choices of a UGC post. Each cell shows a mood's drawable, looked up by
 * name, and its label. The runnable handed to SpringEffect.doEffectSticky posts a select-mood
 * event carrying that Mood on the default EventBus. The list passed in is used directly, not
 * copied.
 */
package com.youku.laifeng.fanswall.publicMessage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.fanswall.publicMessage.event.UGCPublicEvent;
import com.youku.laifeng.liblivehouse.R;
import com.youku.util.SpringEffect;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;

public class UGCMoodGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	
	private static String TAG = UGCMoodGridViewAdapter.class.getSimpleName();
	private ArrayList<Mood> mMoods = new ArrayList<UGCMoodGridViewAdapter.Mood>();
	
	private JSONArray mJsonArray;
	private int mCount = 0;
	
	public static int MAX_MOOD_PERPAGE = 8;
	
	public UGCMoodGridViewAdapter(Context mContext,ArrayList<Mood> mMoods) {
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mMoods = mMoods;
	}
	
	@Override
	public int getCount() {
		return mMoods.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the Mood.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Mood mood = mMoods.get(position);
		// A new view is inflated on every call and convertView is not reused, so each bind builds
		// a fresh cell.
		View view = mInflater.inflate(R.layout.widget_ugc_moodchoice, null);
		ImageView iv_mood_image = (ImageView) view.findViewById(R.id.ugc_moodchoice_moodimage);
		TextView tv_mood_word = (TextView) view.findViewById(R.id.ugc_moodchoice_moodword);
		
		
		// getIdentifier returns 0 for an unknown drawable name, in which case the image is left as
		// the layout sets it.
		int id = mContext.getResources().getIdentifier(mood.drawableName, "drawable", mContext.getPackageName());
		if(id > 0){
			iv_mood_image.setImageDrawable(mContext.getResources().getDrawable(id));
		}
		tv_mood_word.setText(mood.moodName);
		
		SpringEffect.doEffectSticky(view, new Runnable() {
			
			@Override
			public void run() {
				Log.d(TAG, "mood id:"+mood.moodID);
				EventBus.getDefault().post(new UGCPublicEvent.PublicMoodUGC_SelectMood_Event(mood));
			}
		});

		
		return view;
	}

	/**
	 * Plain holder of a mood's id, drawable resource name and label; the same instance is passed
	 * in the select event.
	 */
	public static class Mood {
		public long moodID = 0;
		public String drawableName = "";
		public String moodName = "";
		public Mood(long moodID, String drawableName, String moodName) {
			this.moodID = moodID;
			this.drawableName = drawableName;
			this.moodName = moodName;
		}
		
	}
	
}
