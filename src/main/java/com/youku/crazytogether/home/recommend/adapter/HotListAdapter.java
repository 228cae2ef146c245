package com.youku.crazytogether.home.recommend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.model.BaseHomePage;
import com.youku.crazytogether.app.modules.lobby.model.HomePageData;
import com.youku.crazytogether.home.recommend.fragment.HotFragment;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;

/**
 * The rows of the hot list: a section each, its name over a grid of its rooms (the category section, dataT 9, over a
 * grid of its categories). The live rooms' section (dataT 11) shows the sort in use, and a tap on it opens the sort
 * popup. In no file of the tree; written from its callers (HotFragment) and the two grids' adapters.
 */
public class HotListAdapter extends BaseListAdapter<BaseHomePage> {

    private final Context context;
    private final HotFragment fragment;
    private String sortText;

    public HotListAdapter(Context context, HotFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setSortText(String sortText) {
        this.sortText = sortText;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_list_section, parent, false);
        }
        HomePageData section = (HomePageData) getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.hot_section_title);
        TextView sort = (TextView) convertView.findViewById(R.id.hot_section_sort);
        // a next page of rooms comes without a name, and goes on under the section before it
        convertView.findViewById(R.id.hot_section_header).setVisibility(TextUtils.isEmpty(section.name) ? View.GONE : View.VISIBLE);
        title.setText(section.name);
        sort.setVisibility(section.dataT == 11 ? View.VISIBLE : View.GONE);
        sort.setText(sortText);
        sort.setOnClickListener(new SortClickListener(fragment));
        GridView grid = (GridView) convertView.findViewById(R.id.hot_section_grid);
        if (section.dataT == 9) {
            grid.setAdapter(new HotRecommendAdapter(section.homeInfos, context));
        } else {
            grid.setAdapter(new HotWonderfulLiveingAdapter(section.homeInfos, context));
        }
        return convertView;
    }

    static class SortClickListener implements View.OnClickListener {
        private final HotFragment fragment;

        SortClickListener(HotFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.showLoadingFooter();
        }
    }
}
