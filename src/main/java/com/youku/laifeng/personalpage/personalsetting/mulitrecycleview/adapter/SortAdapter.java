package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.model.SortModel;

import java.util.List;

/**
 * The city list sorted by letter: the first city of each letter carries the letter as a header.
 */
public class SortAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SortModel> mList;
    private String mCurrentSection;

    public SortAdapter(Context context, List<SortModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The first position whose letter is section, or -1 when no city is filed under it. */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getCount(); i++) {
            String key = mList.get(i).getSortKey();
            if (key != null && key.length() > 0 && Character.toUpperCase(key.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    /** The letter of the row shown last; null before any row was shown. */
    public String getCurrentSection() {
        return mCurrentSection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_item_sorted_city, parent, false);
        }
        TextView sectionView = (TextView) convertView.findViewById(R.id.lf_sorted_city_section);
        TextView nameView = (TextView) convertView.findViewById(R.id.lf_sorted_city_name);
        SortModel model = mList.get(position);
        String section = model.getSortKey();
        mCurrentSection = section;
        boolean first = position == 0 || section == null || !section.equals(mList.get(position - 1).getSortKey());
        sectionView.setVisibility(first ? View.VISIBLE : View.GONE);
        sectionView.setText(section);
        nameView.setText(model.getName());
        return convertView;
    }
}
