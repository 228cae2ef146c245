/*
 * Shows an artist ranking as a titled three-column grid and opens a user card when an artist cell
 * is tapped. The constructor inflates the layout into this view. onFinishInflate then wires the
 * grid to an adapter that shares the list mUIList. updateArtistRank refills that list in place and
 * notifies the adapter. Each cell shows a face image, a rank marker, the name, a short resume and
 * a formatted coin count. The clicked position's anchorId and the room id from setRoomInfo go to
 * UserCardUtil.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.ArtistRank;
import com.youku.crazytogether.app.modules.usercard.util.UserCardUtil;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.util.PriceFormatUitls;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ArtistRankLayout extends LinearLayout implements AdapterView.OnItemClickListener{

    private Context mContext;

    private MyAdapter myAdapter;

    /**
     * The same list instance is handed to MyAdapter, so it must only be cleared and refilled,
     * never reassigned, or the grid would keep showing the old list.
     */
    private List<ArtistRank.RankEntity> mUIList;

    private TextView mAudienceArtistTitle;

    private RoomInfo mRoomInfo;

    public ArtistRankLayout(Context context) {
        this(context, null);
    }

    public ArtistRankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtistRankLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Passing true for attachToRoot adds the inflated children directly under this
        // LinearLayout, which is why ButterKnife.findById(this, ...) can find them later.
        LayoutInflater.from(mContext).inflate(R.layout.lf_audience_artist_rank_layout, this, true);
    }

    /**
     * mUIList and myAdapter are created only here, so updateArtistRank relies on this having run;
     * the framework calls it when this view is itself inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        NoScrollGridView mGuardListGv = ButterKnife.findById(this, R.id.audience_artist_gv);
        mAudienceArtistTitle = ButterKnife.findById(this, R.id.audience_artist_title);

        // With three columns of at least 100dp, STRETCH_COLUMN_WIDTH spreads any spare width
        // across the columns, and zero horizontal spacing leaves no gap between them.
        mGuardListGv.setNumColumns(3);
        mGuardListGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGuardListGv.setVerticalSpacing(Utils.DpToPx(20));
        mGuardListGv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGuardListGv.setHorizontalSpacing(0);
        mGuardListGv.setColumnWidth(Utils.DpToPx(100));  //设置列表项宽

        mGuardListGv.setOnItemClickListener(this);

        mUIList = new ArrayList<>();

        myAdapter = new MyAdapter(mUIList, mContext);
        mGuardListGv.setAdapter(myAdapter);
    }

    /**
     * 更新艺人榜单标题和列表
     * @param artistRank
     */
    public void updateArtistRank(ArtistRank artistRank) {
        UIUtil.setText(mAudienceArtistTitle, artistRank.title);
        // artistRank must be non-null, since its title is read before any check.
        mUIList.clear();

        // A null rank list leaves the grid empty rather than keeping the previous entries.
        if (artistRank.rank != null){
            mUIList.addAll(artistRank.rank);
        }

        myAdapter.notifyDataSetChanged();
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    /**
     * position indexes mUIList directly, because the adapter shows that list in order; setRoomInfo
     * must have been called first, since mRoomInfo.room.id is read here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int uid = mUIList.get(position).anchorId;
        //显示userCard
        new UserCardUtil(mContext).startUserCardForMulti(mRoomInfo.room.id, uid);
    }

    /**
     * The adapter reads the shared list on every call, so getCount and getItem always reflect the
     * latest updateArtistRank.
     */
    class MyAdapter extends BaseAdapter {

        private List<ArtistRank.RankEntity> list;
        LayoutInflater mLayoutInflater;

        public MyAdapter(List<ArtistRank.RankEntity> list, Context mContext) {
            this.list = list;
            mLayoutInflater = LayoutInflater.from(mContext);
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
            ArtistViewHolder artistViewHolder = null;
            // Recycled cells reuse the ArtistViewHolder stored as the view tag, which avoids
            // repeating the findViewById lookups.
            if (convertView == null) {
                artistViewHolder = new ArtistViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.lf_item_audience_livehouse_artist, null);

                artistViewHolder.mArtistLayout = (LinearLayout) convertView.findViewById(R.id.item_artist_layout);

                artistViewHolder.mArtistFaceIv = (ImageView) convertView.findViewById(R.id.item_artist_furl_iv);

                artistViewHolder.mArtistRankIv = (ImageView) convertView.findViewById(R.id.item_artist_rank_iv);
                artistViewHolder.mArtistRankTv = (TextView) convertView.findViewById(R.id.item_artist_rank_tv);

                artistViewHolder.mArtistNameTv = (TextView) convertView.findViewById(R.id.item_artist_name_tv);

                artistViewHolder.mArtistIntroduceTv = (TextView) convertView.findViewById(R.id.item_artist_introduce_tv);

                artistViewHolder.mArtistCoinsNumTv = (TextView) convertView.findViewById(R.id.item_artist_coins_num_tv);

                convertView.setTag(artistViewHolder);
            } else {
                artistViewHolder = (ArtistViewHolder) convertView.getTag();
            }

            ArtistRank.RankEntity rankEntity = (ArtistRank.RankEntity) getItem(position);
            //img
            String furl = rankEntity.faceUrl;
            // The face ImageView's tag remembers the URL it last loaded, so a recycled cell that
            // already shows the same URL skips a second ImageLoader request.
            String tag = (String) artistViewHolder.mArtistFaceIv.getTag();
            if (tag == null || !tag.equals(furl)) {
                ImageLoader.getInstance().displayImage(furl, artistViewHolder.mArtistFaceIv, LFImageLoaderTools.getInstance().getCircleOptionForAnchorIcon());
                artistViewHolder.mArtistFaceIv.setTag(furl);
            }

            //rank
            if (position <= 2) {
                // Positions 0 to 2 get a medal image and the number text is hidden; each branch
                // sets the visibility of every view it touches because a recycled cell may come
                // from the other branch.
                UIUtil.setGone(artistViewHolder.mArtistRankIv,false);
                UIUtil.setGone(artistViewHolder.mArtistRankTv,true);

                UIUtil.setGone(artistViewHolder.mArtistLayout,false);

                switch (position) {
                    case 0:
                        artistViewHolder.mArtistRankIv.setImageResource(R.drawable.lf_audience_artist_first);
                        break;
                    case 1:
                        artistViewHolder.mArtistRankIv.setImageResource(R.drawable.lf_audience_artist_second);
                        break;
                    case 2:
                        artistViewHolder.mArtistRankIv.setImageResource(R.drawable.lf_audience_artist_third);
                        break;
                }
            } else {
                // Ranks from the fourth onward hide the medal image and the item_artist_layout
                // view and show the number text instead.
                UIUtil.setGone(artistViewHolder.mArtistLayout,true);
                UIUtil.setGone(artistViewHolder.mArtistRankIv,true);
                UIUtil.setGone(artistViewHolder.mArtistRankTv,false);
                // Ranks shown are 1-based, so position 3 displays "4".
                artistViewHolder.mArtistRankTv.setText(String.valueOf(position + 1));
            }

            //name
            String artistName = rankEntity.anchorName;
            UIUtil.setText(artistViewHolder.mArtistNameTv, artistName);
            //简介
            String artistDesc = rankEntity.anchorResume;
            UIUtil.setText(artistViewHolder.mArtistIntroduceTv, artistDesc);
            //貢獻燈泡
            long coin = rankEntity.anchorCoin;
            // The coin count is first formatted by PriceFormatUitls and then placed into the
            // audience_tab_star_num string pattern.
            artistViewHolder.mArtistCoinsNumTv.setText(String.format(mContext.getResources().getString(R.string.audience_tab_star_num), PriceFormatUitls.getFormatPrice(String.valueOf(coin))));

            return convertView;
        }

        /**
         * Holds the child views of one cell, found once when the cell is inflated.
         */
        class ArtistViewHolder {
            private LinearLayout mArtistLayout;
            private ImageView mArtistFaceIv;
            private ImageView mArtistRankIv;
            private TextView mArtistRankTv;
            private TextView mArtistNameTv;
            private TextView mArtistIntroduceTv;
            private TextView mArtistCoinsNumTv;
        }
    }
}
