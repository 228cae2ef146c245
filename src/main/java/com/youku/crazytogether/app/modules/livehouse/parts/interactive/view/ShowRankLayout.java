/*
 * Shows two audience rankings, a hot list and a consumption list, inside a ViewFlipper, plus a
 * styled hot-count line. A radio group picks which list is visible. Each list lives in a field
 * that the matching inner adapter reads by position. The update methods copy incoming data into
 * that field, cut or pad it to exactly ten entries, and pass it to displayBlocks. Padding entries
 * carry userId -1: both adapters draw them as vacant slots and both click listeners ignore them.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.adapter.CustomListAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.ShowRank;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.ShowTotalRank;
import com.youku.crazytogether.app.modules.usercard.util.UserCardUtil;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.util.PriceFormatUitls;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShowRankLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private Context mContext;


    /**
     * Backs RankAdapter. After construction and after every non-null update it holds exactly ten
     * entries; userId -1 marks an empty slot.
     */
    private List<ShowRank> mRankList;

    /**
     * Backs ConsumeRankAdapter and is kept at ten entries by the same padding and trimming as
     * mRankList.
     */
    private List<ShowTotalRank> mConsumeRanks;

    private TextView mAudienceHotNumTv;
    private TextView mAudienceRankIntroduceTv;
    private RadioGroup mAudienceRadioGroup;
    private RadioButton mRbAudienceHot;
    private RadioButton mRbAudienceConsume;
    private ViewFlipper mAudienceVf;
    private RankAdapter mRankAdapter;
    private ConsumeRankAdapter mConsumeRankAdapter;

    private static final int TOP_NUM = 3;
    private static final int MAX_SHOW_NUM = 10;

    private LayoutInflater mInflater;

    /**
     * Set only through attachRoomInfo. Its room id is passed to the user card when a real row is
     * tapped.
     */
    private RoomInfo mRoomInfo;

    public ShowRankLayout(Context context) {
        this(context, null);
    }

    public ShowRankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowRankLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;


        mInflater = LayoutInflater.from(mContext);

        mInflater.inflate(R.layout.lf_layout_audience_show_consume_rank, this, true);

        mRankList = new ArrayList<>();
        mConsumeRanks = new ArrayList<>();

        mAudienceHotNumTv = (TextView) ButterKnife.findById(this, R.id.audience_hot_num);
        mAudienceRankIntroduceTv = (TextView) ButterKnife.findById(this, R.id.audience_rank_introduce_tv);
        mAudienceRadioGroup = (RadioGroup) ButterKnife.findById(this, R.id.audience_radioGroup_id);
        mRbAudienceHot = (RadioButton) ButterKnife.findById(this, R.id.rb_audience_hot);
        mRbAudienceConsume = (RadioButton) ButterKnife.findById(this, R.id.rb_audience_consume);
        // Child 0 is the hot list and child 1 the consumption list. These are the same indices
        // that onCheckedChanged switches between.
        mAudienceVf = (ViewFlipper) ButterKnife.findById(this, R.id.audience_viewFlipper);
        mAudienceVf.setDisplayedChild(0);
        CustomListView mAudienceHotLv = (CustomListView) ButterKnife.findById(this, R.id.audience_hot_lv);

        // The position indexes mRankList directly, so the list must match what the adapter last
        // displayed. Rows whose userId is -1 open nothing.
        mAudienceHotLv.setOnItemClickListener(new CustomListView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ShowRank showRank = mRankList.get(position);
                int userId = showRank.userId;
                if (-1 != userId) {
                    // Needs attachRoomInfo to have been called before a real row is tapped,
                    // because mRoomInfo is read here without a null check.
                    new UserCardUtil(mContext).startUserCard(mRoomInfo.room.id,
                            String.valueOf(userId));
                }
            }
        });
        // Both adapters must exist before initDefaultRank runs, because it calls displayBlocks on
        // each of them.
        mRankAdapter = new RankAdapter();
        mRankAdapter.setBlockSize(-1, Utils.DpToPx(44));
        mAudienceHotLv.setAdapter(mRankAdapter);
        CustomListView mAudienceConsumeLv = (CustomListView) ButterKnife.findById(this, R.id.audience_consume_lv);

        mAudienceConsumeLv.setOnItemClickListener(new CustomListView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Same rule as the hot list: placeholder rows are skipped, and a real row needs
                // mRoomInfo to be attached.
                ShowTotalRank showTotalRank = mConsumeRanks.get(position);
                int userId = showTotalRank.userId;
                if (-1 != userId) {
                    new UserCardUtil(mContext).startUserCard(mRoomInfo.room.id,
                            String.valueOf(userId));
                }
            }
        });
        mConsumeRankAdapter = new ConsumeRankAdapter();
        mConsumeRankAdapter.setBlockSize(-1, Utils.DpToPx(44));
        mAudienceConsumeLv.setAdapter(mConsumeRankAdapter);
        initDefaultRank();
        // This registration covers the period before the first attach. onAttachedToWindow sets the
        // same listener again.
        mAudienceRadioGroup.setOnCheckedChangeListener(this);

    }

    /**
     * Fills both lists with ten placeholder entries, so the views show ten vacant rows each before
     * any data arrives.
     */
    private void initDefaultRank() {
        mRankList.clear();
        mConsumeRanks.clear();

        for (int i = 0; i < 10; i++) {
            ShowRank showRank = new ShowRank();
            showRank.userId = -1;
            mRankList.add(showRank);
        }
        mRankAdapter.displayBlocks(mRankList);
        for (int i = 0; i < 10; i++) {
            ShowTotalRank showTotalRank = new ShowTotalRank();
            showTotalRank.userId = -1;
            mConsumeRanks.add(showTotalRank);
        }
        mConsumeRankAdapter.displayBlocks(mConsumeRanks);
    }


    /**
     * Formats the hot count into the string resource and styles it with two spans. Characters 0 to
     * 5 get lf_style16 and the rest get lf_style10. The formatted text must be at least five
     * characters long, or setSpan throws.
     */
    public void updateHotNum(long hotNum) {
        String onLineNumStr = String.format(mContext.getResources().
                        getString(R.string.audience_tab_live_house_hot_num),
                hotNum);
        SpannableString styledText = new SpannableString(onLineNumStr);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.lf_style16), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.lf_style10), 5, onLineNumStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAudienceHotNumTv.setText(styledText, TextView.BufferType.SPANNABLE);
    }

    public void attachRoomInfo(RoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
    }

    /**
     * A null argument is ignored and the current rows stay. An empty list produces ten vacant
     * rows. The entries are copied into mRankList, so later adding or removing items in the
     * caller's list does not change the rows.
     */
    public void updateRankView(List<ShowRank> rankList) {
        if (null == rankList) {
            return;
        }
        mRankList.clear();
        mRankList.addAll(rankList);
        int size = mRankList.size();
        // Example: 15 entries are cut to the first 10 by clearing subList(10, 15). Seven entries
        // get three placeholders appended, giving ten.
        if (size > 10) {
            mRankList.subList(MAX_SHOW_NUM, size).clear();
        } else if (size < 10) {
            int remainNum = 10 - size;
            for (int i = 0; i < remainNum; i++) {
                ShowRank showRank = new ShowRank();
                showRank.userId = -1;
                mRankList.add(showRank);
            }
        }
        mRankAdapter.displayBlocks(mRankList);
    }

    /**
     * Resets only the hot list to ten vacant rows and leaves the consumption list as it is. Unlike
     * updateRankView, it needs no argument and always clears.
     */
    public void clearThisRank(){
        mRankList.clear();
        for (int i = 0; i < 10; i++) {
            ShowRank showRank = new ShowRank();
            showRank.userId = -1;
            mRankList.add(showRank);
        }
        mRankAdapter.displayBlocks(mRankList);
    }
    /**
     * 消费榜
     */
    public void updateConsumeRankView(List<ShowTotalRank> showTotalRankList) {
        if (null == showTotalRankList) {
            return;
        }
        // Follows the same steps as updateRankView, applied to mConsumeRanks. A null argument
        // keeps the current rows. For example, 4 entries become 4 real rows plus 6 placeholders.
        mConsumeRanks.clear();
        mConsumeRanks.addAll(showTotalRankList);
        int size = mConsumeRanks.size();
        if (size > 10) {
            mConsumeRanks.subList(MAX_SHOW_NUM, size).clear();
        } else if (size < 10) {
            int remainNum = 10 - size;
            for (int i = 0; i < remainNum; i++) {
                ShowTotalRank showTotalRank = new ShowTotalRank();
                showTotalRank.userId = -1;
                mConsumeRanks.add(showTotalRank);
            }
        }
        mConsumeRankAdapter.displayBlocks(mConsumeRanks);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != mAudienceRadioGroup) {
            mAudienceRadioGroup.setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is removed on detach and set again on reattach.
        if (null != mAudienceRadioGroup){
            mAudienceRadioGroup.setOnCheckedChangeListener(null);
        }
    }

    /**
     * 切换热度榜与消费榜
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the flipper on its current child.
        if (checkedId == mRbAudienceHot.getId()) {
            mAudienceVf.setDisplayedChild(0);
        } else if (checkedId == mRbAudienceConsume.getId()) {
            mAudienceVf.setDisplayedChild(1);
        }
    }

    /**
     * 展示贡献榜
     */
    final class RankAdapter extends CustomListAdapter {
        /**
         * Inflates a new row for every position, with no view reuse, and reads mRankList at that
         * position. Positions therefore stay below the list size, which is ten after any update.
         * The shown rank is position + 1, so position 0 shows 1. Positions 0 to 2 (the top three)
         * show the avatar and color the rank number f0717e. Lower rows hide the avatar and use
         * b6b6b6.
         */
        @Override
        public View getView(LayoutInflater layoutInflater, int position) {
            ShowRank showRank = mRankList.get(position);
            View view = layoutInflater.inflate(R.layout.lf_item_audience_rank, null);
            TextView rankNoTv = (TextView) ButterKnife.findById(view, R.id.rank_no_tv);
            ImageView rankFaceIv = (ImageView) ButterKnife.findById(view, R.id.rank_face_url_iv);
            TextView rankUserNameTv = (TextView) ButterKnife.findById(view, R.id.rank_user_name_tv);
            ImageView rankUserLevelIv = (ImageView) ButterKnife.findById(view, R.id.rank_user_level_iv);
            TextView rankStarCoinsTv = (TextView) ButterKnife.findById(view, R.id.rank_star_coins_tv);
            int userId = showRank.userId;
            // Vacant slot: the top three show the default avatar, the name shows the vacant text
            // in grey, and the amount shows the default string. The level icon keeps its inflated
            // state.
            if (userId == -1) {
                if (position <= 2) {
                    rankFaceIv.setVisibility(View.VISIBLE);
                    rankFaceIv.setImageResource(R.drawable.lf_fans_rank_icon_default);
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_f0717e));
                } else {
                    rankFaceIv.setVisibility(View.GONE);
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_b6b6b6));
                }
                rankUserNameTv.setText(R.string.lf_dynamic_vacant);
                rankUserNameTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_b6b6b6));
                rankNoTv.setText(String.valueOf(position + 1));
                rankStarCoinsTv.setText(R.string.audience_consume_default);
            } else {
                if (position <= 2) {
                    rankFaceIv.setVisibility(View.VISIBLE);
                    // Only the top three load a real avatar, using the round image options, so
                    // lower rows make no image request.
                    String faceUrl = showRank.faceUrl;
                    ImageLoader.getInstance().displayImage(faceUrl, rankFaceIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_f0717e));
                } else {
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_b6b6b6));
                    rankFaceIv.setVisibility(View.GONE);
                }
                rankNoTv.setText(String.valueOf(position + 1));
                UIUtil.setText(rankUserNameTv, showRank.nickName);
                rankUserNameTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_2d2d2d));
                // The level icon appears only when the level is positive and LevelStatic returns a
                // bitmap for it. A zero or negative level, or no bitmap, hides it.
                int userLevel = showRank.userLevel;
                if (userLevel > 0) {
                    Bitmap b = LevelStatic.getInstance().getUserLevelById(String.valueOf(userLevel));
                    if (b != null) {
                        rankUserLevelIv.setImageBitmap(b);
                        rankUserLevelIv.setVisibility(View.VISIBLE);
                    } else {
                        rankUserLevelIv.setVisibility(View.GONE);
                    }
                } else {
                    rankUserLevelIv.setVisibility(View.GONE);
                }

                // The coin count goes to PriceFormatUitls as a decimal string, and the result
                // fills the audience_tab_star_num format.
                long coinsNum = showRank.coins;
                String coinsNumStr = PriceFormatUitls.getFormatPrice(String.valueOf(coinsNum));
                rankStarCoinsTv.setText(String.format(mContext.getResources().getString(R.string.audience_tab_star_num), coinsNumStr));
            }
            return view;
        }
    }

    /**
     * 消费榜
     */
    final class ConsumeRankAdapter extends CustomListAdapter {
        /**
         * Draws rows the same way as RankAdapter but over mConsumeRanks. It takes the level icon
         * from guizuL and the amount from consumeCoin, and toggles visibility through
         * UIUtil.setGone instead of setVisibility.
         */
        @Override
        public View getView(LayoutInflater layoutInflater, int position) {
            ShowTotalRank showTotalRank = mConsumeRanks.get(position);
            View view = layoutInflater.inflate(R.layout.lf_item_audience_consume_rank, null);
            TextView rankNoTv = (TextView) ButterKnife.findById(view, R.id.rank_no_tv);
            ImageView rankFaceIv = (ImageView) ButterKnife.findById(view, R.id.rank_face_url_iv);
            TextView rankUserNameTv = (TextView) ButterKnife.findById(view, R.id.rank_user_name_tv);
            ImageView rankUserLevelIv = (ImageView) ButterKnife.findById(view, R.id.rank_user_level_iv);
            TextView rankStarCoinsTv = (TextView) ButterKnife.findById(view, R.id.rank_star_coins_tv);
            int userId = showTotalRank.userId;
            // Placeholder rows look the same as in the hot list: vacant text, default amount, and
            // the default avatar only for the top three.
            if (-1 == userId) {
                if (position <= 2) {
                    rankFaceIv.setVisibility(View.VISIBLE);
                    rankFaceIv.setImageResource(R.drawable.lf_fans_rank_icon_default);
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_f0717e));
                } else {
                    rankFaceIv.setVisibility(View.GONE);
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_b6b6b6));
                }
                rankUserNameTv.setText(R.string.lf_dynamic_vacant);
                rankUserNameTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_b6b6b6));
                rankNoTv.setText(String.valueOf(position + 1));
                rankStarCoinsTv.setText(R.string.audience_consume_default);
            } else {
                if (position <= 2) {
                    UIUtil.setGone(rankFaceIv, false);
                    String faceUrl = showTotalRank.faceUrl;
                    ImageLoader.getInstance().displayImage(faceUrl, rankFaceIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_f0717e));
                } else {
                    UIUtil.setGone(rankFaceIv, true);
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_b6b6b6));
                }
                rankNoTv.setText(String.valueOf(position + 1));

                UIUtil.setText(rankUserNameTv, showTotalRank.nickName);
                // guizuL is looked up in the same LevelStatic table as user levels. Values of zero
                // or less, or no matching bitmap, hide the icon.
                int userLevel = showTotalRank.guizuL;
                if (userLevel > 0) {
                    Bitmap b = LevelStatic.getInstance().getUserLevelById(String.valueOf(userLevel));
                    if (b != null) {
                        UIUtil.setGone(rankUserLevelIv, false);
                        rankUserLevelIv.setImageBitmap(b);
                    } else {
                        UIUtil.setGone(rankUserLevelIv, true);
                    }
                } else {
                    UIUtil.setGone(rankUserLevelIv, true);
                }

                // The consumption amount is formatted with the same price helper and string
                // resource as the hot list's coins.
                long coinsNum = showTotalRank.consumeCoin;
                String coinsNumStr = PriceFormatUitls.getFormatPrice(String.valueOf(coinsNum));
                rankStarCoinsTv.setText(String.format(mContext.getResources().getString(R.string.audience_tab_star_num), coinsNumStr));
            }
            return view;
        }
    }
}
