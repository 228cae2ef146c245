/*
 * Binds each recommended anchor into a row of the given layout and loads the small face through
 * the shared image loader. Follow button taps go, by row index, to the one listener the page sets.
 * A followed anchor's button is disabled, so only rows not yet followed report taps. The update
 * method rebinds one visible row in place, so the page can mark a bean followed and refresh just
 * that row.
 */
package com.youku.crazytogether.lobby.components.attention.rcm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendResult;
import com.youku.crazytogether.lobby.components.home.R;

import java.util.List;

/**
 * Rows of recommended anchors: face, nickname, place and a follow button that turns into
 * "followed" once the anchor is followed.
 */
public class RecommendAttAdapter extends BaseAdapter {

    /**
     * The index is the adapter position of the tapped row, the same index the list holds the bean
     * at.
     */
    public interface AdapterItemListener {
        void onFollowClick(int index);
    }

    private final Context mContext;
    private final int mLayoutId;
    private final List<RecommendResult.RecommendBean> mList;
    /**
     * This may stay null, and taps are then dropped.
     */
    private AdapterItemListener mItemListener;

    public RecommendAttAdapter(Context context, int layoutId, List<RecommendResult.RecommendBean> list) {
        mContext = context;
        mLayoutId = layoutId;
        mList = list;
    }

    public void setItemListener(AdapterItemListener listener) {
        mItemListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not reached for it.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        RecommendResult.RecommendBean bean = mList.get(position);
        ImageView face = (ImageView) convertView.findViewById(R.id.lf_att_rcm_face);
        TextView nickName = (TextView) convertView.findViewById(R.id.lf_att_rcm_nickname);
        TextView location = (TextView) convertView.findViewById(R.id.lf_att_rcm_location);
        TextView follow = (TextView) convertView.findViewById(R.id.lf_att_rcm_follow);
        ImageLoader.getInstance().displayImage(bean.faceUrlSmall, face);
        nickName.setText(bean.nickName);
        location.setText(bean.location);
        // The text and the enabled state both come from isAtted, so a reused row takes on the
        // state of its new bean.
        follow.setText(bean.isAtted ? "已关注" : "关注");
        follow.setEnabled(!bean.isAtted);
        // A new listener is made on each bind and captures the current position, so a recycled
        // view reports the row it now shows.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onFollowClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Binds the row at position again where the list shows it.
     */
    public void update(ListView listView, int position) {
        // The first visible position counts header views and adapter positions do not. For
        // example, with first visible 3 and one header, first is 2, and position 4 maps to child
        // index 2.
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int index = position - first;
        // Rows off screen are skipped, and they bind from the bean when scrolled back in.
        if (index >= 0 && index < listView.getChildCount()) {
            getView(position, listView.getChildAt(index), listView);
        }
    }
}
