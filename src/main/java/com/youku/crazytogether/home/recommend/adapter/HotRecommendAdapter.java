/*
 * Lists HomeInfo category entries, one row each, from the list given at construction. The
 * constructor loads all categories from CategoryDatabase once, and each row looks up its category
 * by id and hands the match to its click listener together with this adapter. getView inflates or
 * recycles the row, tints the first four rows with fixed colours, and fills in the live count, the
 * name and the cover image.
 */
package com.youku.crazytogether.home.recommend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.db.CategoryDatabase;
import com.youku.laifeng.catogory.model.CatogoryInfo;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;

import java.sql.SQLException;
import java.util.List;

public class HotRecommendAdapter extends BaseAdapter {

    /**
     * Indexed by row position 0 to 3. Rows at position 4 and above get a transparent colour
     * view.
     */
    private String[] colors = new String[]{"#aa8feb", "#ee7280", "#8cc252", "#f6bb41"};
    Context context;
    LayoutInflater inflater;
    /**
     * Stays null if the database query throws, in which case findCategory returns null for every
     * id.
     */
    List<CatogoryInfo.CatogoryItem> categories;//全部分类，用于映射id

    private List<HomeInfo> homeInfos;

    public HotRecommendAdapter(List<HomeInfo> homeInfos, Context context) {
        this.homeInfos = homeInfos;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        try {
            categories = CategoryDatabase.getInstance().getAllCategories();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return homeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return homeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void makeBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    /**
     * Scans the cached categories linearly and returns the first one with a matching id, or null
     * when none matches.
     */
    private CatogoryInfo.CatogoryItem findCategory(int id) {
        if (categories != null) {
            for (CatogoryInfo.CatogoryItem catogoryItem : categories) {
                if (catogoryItem.getId() == id) {
                    return catogoryItem;
                }
            }
        }
        return null;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotRecommendAdapter$ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters declared on the item layout's
            // root are not applied.
            convertView = inflater.inflate(R.layout.hot_recommend_item, null);
            viewHolder = new HotRecommendAdapter$ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotRecommendAdapter$ViewHolder) convertView.getTag();
        }

        final HomeInfo homeInfo = (HomeInfo) getItem(position);
        final CatogoryInfo.CatogoryItem item = findCategory((int) homeInfo.catagory);
        final String imgUrl = homeInfo.picUrl;
        // Position picks the colour: position 2 gives #8cc252, while position 5 gives transparent.
        if (position < 4) {
            viewHolder.mColorView.setBackgroundColor(Color.parseColor(colors[position]));
        } else {
            viewHolder.mColorView.setBackgroundColor(Color.TRANSPARENT);
        }
        makeBold(viewHolder.mOnlineBroadcastNumberTextView);
        makeBold(viewHolder.mCategoryDescTextview);
        String online_desc = String.format(context.getString(R.string.broadcast_online_num), homeInfo.liveCount);
        viewHolder.mOnlineBroadcastNumberTextView.setText(online_desc);
        viewHolder.mCategoryDescTextview.setText(homeInfo.name);

        // The URL kept in the image's tag lets a recycled row that already shows the same picture
        // skip reloading it.
        if (viewHolder.mAnchorIvOne.getTag() == null ||
                (!imgUrl.equals(viewHolder.mAnchorIvOne.getTag()))) {
            viewHolder.mAnchorIvOne.setTag(imgUrl);
            ImageLoader.getInstance().displayImage(imgUrl, viewHolder.mAnchorIvOne, LiveBaseApplication.getInstance().getModuleBackgroundOptions());
        }
        // item may be null when the category id is unknown or the categories failed to load, and
        // the listener receives it as is.
        viewHolder.mHotRecommendItemParent.setOnClickListener(new HotRecommendClickListener(this,item));
        return convertView;
    }
}
