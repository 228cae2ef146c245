package com.youku.laifeng.ugc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * One page of the mood picker of the mood post: a cell per mood (its picture, found by name, and
 * its word); a tap posts the chosen mood.
 */
public class UGCMoodGridViewAdapter extends BaseAdapter {

    /** The moods a page holds; UGCMoodAdapter splits the moods into pages of this size. */
    public static int MAX_MOOD_PERPAGE = 8;

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<UGCPublicEvents.Mood> mMoods;

    public UGCMoodGridViewAdapter(Context context, ArrayList<UGCPublicEvents.Mood> moods) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMoods = moods;
    }

    @Override
    public int getCount() {
        return mMoods.size();
    }

    @Override
    public Object getItem(int position) {
        return mMoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UGCPublicEvents.Mood mood = mMoods.get(position);
        View view = mInflater.inflate(R.layout.lf_widget_ugc_moodchoice, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.ugc_moodchoice_moodimage);
        TextView word = (TextView) view.findViewById(R.id.ugc_moodchoice_moodword);
        int id = mContext.getResources().getIdentifier(mood.drawableName, "drawable", mContext.getPackageName());
        if (id > 0) {
            image.setImageResource(id);
        }
        word.setText(mood.moodName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UGCPublicEvents.PublicMoodUGC_SelectMood_Event(mood));
            }
        });
        return view;
    }
}
