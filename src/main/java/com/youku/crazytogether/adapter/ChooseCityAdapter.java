/*
 * Lists cities from a list of SortModel, showing a letter header above the first city of each
 * letter and a divider only between cities of the same letter. A section is identified by the char
 * code of the first sort letter. getPositionForSection finds a section's first row by a linear
 * scan, and getView calls it for each row and for the row after it.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.location.model.SortModel;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.util.List;

public class ChooseCityAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<SortModel> sortModels = null;
    /**
     * Sort letters of the row most recently built by getView, read back through getCurrentLetter.
     */
    private String currentLetter = "";

    public ChooseCityAdapter(Context context, List<SortModel> sortModels) {
        this.context = context;
        this.sortModels = sortModels;
    }

    @Override
    public int getCount() {
        return this.sortModels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sortModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortModel mContent = sortModels.get(position);
        ChooseCityAdapter$ViewHolder holder = null;
        if (convertView == null) { //界面复用
            convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_choose_city_list_item, parent, false);
            holder = new ChooseCityAdapter$ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChooseCityAdapter$ViewHolder) convertView.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example with letters A, A, B: row 0 is in section 65, whose first row is 0, so its
            // header shows. Row 1 is in the same section but is not row 0, so its header is
            // hidden.
            ViewUtil.setGone(false, holder.layout);
            holder.tvLetter.setText(mContent.getSortLetters());
        } else {
            ViewUtil.setGone(true, holder.layout);
        }

        //到最后一个界面了，就不进行分割线隐藏判断
        int nextPosition = position + 1;
        // The divider is hidden when the next row starts a new letter or when this is the last
        // row. With A, A, B: row 0 keeps its divider, row 1 hides it because B starts at row 2,
        // and row 2 hides it because it is last.
        if(nextPosition <= this.getCount() -1){
            int nextsection = getSectionForPosition(nextPosition);
            if (getPositionForSection(nextsection) == nextPosition) {
                ViewUtil.setGone(true,holder.diver);
            } else {
                ViewUtil.setGone(false,holder.diver);
            }
        } else{
            ViewUtil.setGone(true,holder.diver);
        }

        holder.tvTitle.setText(this.sortModels.get(position).getName());
        currentLetter = this.sortModels.get(position).getSortLetters();
        return convertView;

    }


    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first character, so 'A' gives 65; an empty sort string
        // throws here.
        return sortModels.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Compares the upper-cased first character with the section code and returns the first
        // matching row, or -1 when none matches; each call scans from row 0.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = sortModels.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    public String getCurrentLetter() {
        return currentLetter;
    }

}
