/*
 * Shows a ranked list of weekly entries. clearAddItems replaces the rows and sets a flag that
 * chooses between anchor and user level badges. getView reuses recycled rows through a ViewHolder
 * stored in the view tag, marks the first three positions with rank medals, and fills in the
 * avatar, nickname, level badge and count. The list is empty, so nothing is shown, until
 * clearAddItems is called.
 */
package com.youku.crazytogether.app.modules.lobby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.modules.lobby.model.WeekStartDetailObject;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.core.R;

import java.util.ArrayList;
import java.util.List;

public class WeekStartDetailListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter owns this list and copies the caller's items into it in clearAddItems. Later
     * changes to the caller's list do not appear until the next call.
     */
    private List<WeekStartDetailObject.WeekStartObject> list = new ArrayList<>();

    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptionsRound;
    /**
     * 0, the default until clearAddItems runs, selects anchor level bitmaps; any other value
     * selects user level bitmaps.
     */
    private int flag;

    public WeekStartDetailListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
        displayImageOptionsRound = LFImageLoaderTools.getInstance().getRoundOption();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekStartDetailObject.WeekStartObject obj = list.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.lf_week_start_detail_list_item_layout, null);
            viewHolder = new ViewHolder();
            // Setting the tag before the fields are filled is fine, because the tag holds the same
            // holder object that is filled just after.
            convertView.setTag(viewHolder);
            viewHolder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon_id);
            viewHolder.imageViewOrder = (ImageView) convertView.findViewById(R.id.imageViewOrder_id);
            viewHolder.imageViewLevel = (ImageView) convertView.findViewById(R.id.imageViewLevel_id);
            viewHolder.textViewNickName = (TextView) convertView.findViewById(R.id.textViewNickname_id);
            viewHolder.textViewCount = (TextView) convertView.findViewById(R.id.textViewCount_id);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so every branch sets visibility explicitly. The default branch hides
        // the medal, so a reused top-three row does not keep its medal at a lower position.
        switch (position) {
            case 0:
                viewHolder.imageViewOrder.setVisibility(View.VISIBLE);
                viewHolder.imageViewOrder.setImageResource(R.drawable.lf_contribution_rank_tag_one);
                break;
            case 1:
                viewHolder.imageViewOrder.setVisibility(View.VISIBLE);
                viewHolder.imageViewOrder.setImageResource(R.drawable.lf_contribution_rank_tag_two);
                break;
            case 2:
                viewHolder.imageViewOrder.setVisibility(View.VISIBLE);
                viewHolder.imageViewOrder.setImageResource(R.drawable.lf_contribution_rank_tag_three);
                break;
            default:
                viewHolder.imageViewOrder.setVisibility(View.GONE);
                break;
        }
        // Both outcomes set visibility, so a recycled row whose level has no bitmap hides the
        // badge instead of showing the previous row's badge.
        if (flag == 0) {
            Bitmap bitmap = LevelStatic.getInstance()
                    .getAnchorLevelById(obj.getL());
            if (bitmap != null) {
                viewHolder.imageViewLevel.setVisibility(View.VISIBLE);
                viewHolder.imageViewLevel.setImageBitmap(bitmap);
            } else {
                viewHolder.imageViewLevel.setVisibility(View.GONE);
            }
        } else {
            Bitmap bitmap = LevelStatic.getInstance()
                    .getUserLevelById(obj.getL());
            if (bitmap != null) {
                viewHolder.imageViewLevel.setVisibility(View.VISIBLE);
                viewHolder.imageViewLevel.setImageBitmap(bitmap);
            } else {
                viewHolder.imageViewLevel.setVisibility(View.GONE);
            }
        }

        imageLoader.displayImage(obj.getFurl(), viewHolder.imageViewIcon, displayImageOptionsRound, null);
        viewHolder.textViewNickName.setText(obj.getN());
        // A count of zero or less shows empty text. Otherwise the number's string goes through
        // fixCoinsShow and gets the 个 suffix.
        viewHolder.textViewCount.setText(obj.getNum() <= 0 ? "" : ShowNumberUtils.fixCoinsShow(obj.getNum() + "") + "个");

        return convertView;
    }

    /**
     * The given list must be non-null, since addAll on null throws. Clearing first means repeated
     * calls replace the rows rather than append to them.
     */
    public void clearAddItems(int flag, List<WeekStartDetailObject.WeekStartObject> list) {
        this.flag = flag;
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views so a recycled row avoids repeated findViewById lookups.
     */
    private static final class ViewHolder {
        private ImageView imageViewIcon;
        private ImageView imageViewOrder;
        private ImageView imageViewLevel;
        private TextView textViewNickName;
        private TextView textViewCount;
    }
}
