/*
 * Shows two switchable top-ten viewer lists for a live room, one for the current show and one for
 * the overall ranking, under a title and introduction that both lists share. The radio group
 * chooses which list the view flipper shows: child 0 for the current list, child 1 for the overall
 * list. Each list is held in a field that is kept at exactly ten entries, with short data padded
 * by placeholder entries whose userId is -1. The matching adapter and click listener both read
 * that field by position. Tapping a real entry opens a user card, so attachRoomInfo must be called
 * first to supply the room id.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.LiveHouseTotalRank;
import com.youku.crazytogether.app.modules.usercard.util.UserCardUtil;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.util.PriceFormatUitls;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本场排行与总排行的切换布局
 */
public class LiveHouseRankLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    /**
     * Context from construction, used to inflate layouts, to read resource colors and strings, and
     * to open user cards.
     */
    private Context mContext;

    /**
     * Set by attachRoomInfo; only its room id is read, when a real entry is tapped.
     */
    private RoomInfo mRoomInfo;

    /**
     * Positions 0 to TOP_NUM-1 (the first three rows) show an avatar and the highlight rank color;
     * later rows hide the avatar and use the grey rank color.
     */
    private static final int TOP_NUM = 3;
    /**
     * Fixed row count for both lists: updates trim longer data and pad shorter data to exactly
     * this size.
     */
    private static final int MAX_SHOW_NUM = 10;

    /* 人气标题 */
    private TextView mAudienceHotNumTv;
    /* 人气介绍 */
    private TextView mAudienceRankIntroduceTv;
    /**
     * Its two buttons choose which flipper child is shown, in onCheckedChanged.
     */
    private RadioGroup mAudienceRadioGroup;
    private RadioButton mRbAudienceHot;
    private RadioButton mRbAudienceConsume;
    private ViewFlipper mAudienceVf;

    /* 本场排行 */
    private RankAdapter mRankAdapter;
    /* 总排行 */
    private ConsumeRankAdapter mConsumeRankAdapter;

    /**
     * Backing data for RankAdapter and the current-show click handler; after construction and
     * after each update or clear it holds exactly MAX_SHOW_NUM entries, so lookups by row position
     * stay in range.
     */
    private List<LiveHouseTotalRank.RankEntity> mThisRanks;
    /**
     * Same ten-entry rule for the overall list, which ConsumeRankAdapter and its click handler
     * read.
     */
    private List<LiveHouseTotalRank.RankEntity> mTotalRanks;

    public LiveHouseRankLayout(Context context) {
        this(context, null);
    }

    public LiveHouseRankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHouseRankLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // xml
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_audience_livehouse_consume_rank, this, true);
        // initView
        mThisRanks = new ArrayList<>();
        // Both lists must exist before initDefaultRank fills them and before any adapter reads
        // them.
        mTotalRanks = new ArrayList<>();
        mAudienceHotNumTv = ButterKnife.findById(this, R.id.audience_hot_num);
        mAudienceRankIntroduceTv = ButterKnife.findById(this, R.id.audience_rank_introduce_tv);

        mAudienceRadioGroup = ButterKnife.findById(this, R.id.audience_radioGroup_id);

        mRbAudienceHot = ButterKnife.findById(this, R.id.rb_audience_hot);
        mRbAudienceConsume = ButterKnife.findById(this, R.id.rb_audience_consume);
        mAudienceVf = ButterKnife.findById(this, R.id.audience_viewFlipper);
        // Start on the current-show list, which is flipper child 0.
        mAudienceVf.setDisplayedChild(0);

        // 人气列表
        CustomListView audienceHotLv = ButterKnife.findById(this, R.id.audience_hot_lv);
        audienceHotLv.setOnItemClickListener(new CustomListView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Reads the same list the adapter draws from, so the position maps to the row the
                // user tapped.
                LiveHouseTotalRank.RankEntity showRank = mThisRanks.get(position);
                long userId = showRank.userId;
                // Placeholder rows carry userId -1 and do nothing when tapped; a real row opens
                // its user card with the room id taken from mRoomInfo.
                if (-1L != userId) {
                    new UserCardUtil(mContext)
                            .startUserCard(mRoomInfo.room.id, String.valueOf(userId));
                }
            }
        });
        // Rows span the full width and are a fixed 44dp high.
        mRankAdapter = new RankAdapter();
        // TODO 这里要结合xml,而非java代码
        mRankAdapter.setBlockSize(LayoutParams.MATCH_PARENT, Utils.DpToPx(44));
        audienceHotLv.setAdapter(mRankAdapter);

        // 消费列表
        CustomListView audienceConsumeLv = ButterKnife.findById(this, R.id.audience_consume_lv);
        // Same tap rule as the current-show list, but it reads mTotalRanks.
        audienceConsumeLv.setOnItemClickListener(new CustomListView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LiveHouseTotalRank.RankEntity showTotalRank = mTotalRanks.get(position);
                long userId = showTotalRank.userId;
                if (-1L != userId) {
                    new UserCardUtil(mContext)
                            .startUserCard(mRoomInfo.room.id, String.valueOf(userId));
                }
            }
        });

        mConsumeRankAdapter = new ConsumeRankAdapter();
        // TODO 这里要结合xml，而非java代码
        mConsumeRankAdapter.setBlockSize(LayoutParams.MATCH_PARENT, Utils.DpToPx(44));
        audienceConsumeLv.setAdapter(mConsumeRankAdapter);

        // Fills both lists with ten placeholders so vacant rows appear before any data arrives; it
        // has to run after both adapters exist.
        initDefaultRank();

        // Listener
        mAudienceRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化默认排行榜
     */
    private void initDefaultRank() {
        // Clearing first keeps each list at exactly MAX_SHOW_NUM entries even if this runs again.
        mThisRanks.clear();
        mTotalRanks.clear();
        for (int i = 0; i < MAX_SHOW_NUM; i++) {
            LiveHouseTotalRank.RankEntity rank = new LiveHouseTotalRank.RankEntity();
            rank.userId = -1;
            mThisRanks.add(rank);
        }
        mRankAdapter.displayBlocks(mThisRanks);

        for (int i = 0; i < MAX_SHOW_NUM; i++) {
            LiveHouseTotalRank.RankEntity rank = new LiveHouseTotalRank.RankEntity();
            rank.userId = -1;
            mTotalRanks.add(rank);
        }
        mConsumeRankAdapter.displayBlocks(mTotalRanks);
    }

    /**
     * Both lists share this title, so whichever list was updated last sets it.
     */
    public void setRankTitle(String title) {
        UIUtil.setText(mAudienceHotNumTv, title);
    }

    public void setRankIntroduce(String introduce) {
        // Null or empty text hides the introduction row; any other text shows the row and fills
        // it.
        if (TextUtils.isEmpty(introduce)) {
            UIUtil.setGone(mAudienceRankIntroduceTv, true);
        } else {
            UIUtil.setGone(mAudienceRankIntroduceTv, false);
            mAudienceRankIntroduceTv.setText(introduce);
        }
    }

    /**
     * Must be called before any real row is tapped, because the click handlers read
     * mRoomInfo.room.id.
     */
    public void attachRoomInfo(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    /**
     * 更新本场排行步骤：
     *
     * 1. 清空当前存储的本场排行数据集合
     *
     * 2. 更新数据集合，如果为null，应该保证对象不为空，防止遍历时出错
     *
     * 3. 填充数据到控件中
     * @param thisRank
     */
    public void updateThisRankView(LiveHouseTotalRank thisRank) {
        setRankTitle(thisRank.title);
        setRankIntroduce(thisRank.desc);
        mThisRanks.clear();
        // A null rank list is treated as empty, which leaves ten placeholders.
        if (null != thisRank.rank) {
            mThisRanks.addAll(thisRank.rank);
        }
        // Example: 4 entries get 6 placeholders appended to reach 10; with 15 entries, the sublist
        // from index 10 to 15 is cleared, keeping the first 10 in their order.
        int size = mThisRanks.size();
        if (size > MAX_SHOW_NUM) {
            mThisRanks.subList(MAX_SHOW_NUM, size).clear();
        } else if (size < MAX_SHOW_NUM) {
            int remainNum = MAX_SHOW_NUM - size;
            for (int i = 0; i < remainNum; i++) {
                LiveHouseTotalRank.RankEntity rank = new LiveHouseTotalRank.RankEntity();
                rank.userId = -1;
                mThisRanks.add(rank);
            }
        }
        mRankAdapter.displayBlocks(mThisRanks);
    }

    /**
     * 清除当前本场排行
     */
    public void clearThisRankView() {
        // Same placeholder fill as initDefaultRank, but only for the current-show list; the title
        // and introduction stay as they were.
        mThisRanks.clear();
        for (int i = 0; i < MAX_SHOW_NUM; i++) {
            LiveHouseTotalRank.RankEntity rank = new LiveHouseTotalRank.RankEntity();
            rank.userId = -1;
            mThisRanks.add(rank);
        }
        mRankAdapter.displayBlocks(mThisRanks);
    }

    /**
     * 更新总排行
     * @param totalRank
     */
    public void updateTotalRankView(LiveHouseTotalRank totalRank) {
        // Same steps as updateThisRankView, applied to the overall list and its adapter.
        setRankTitle(totalRank.title);
        setRankIntroduce(totalRank.desc);
        mTotalRanks.clear();
        if (null != totalRank.rank) {
            mTotalRanks.addAll(totalRank.rank);
        }
        int size = mTotalRanks.size();
        if (size > MAX_SHOW_NUM) {
            mTotalRanks.subList(MAX_SHOW_NUM, size).clear();
        } else if (size < MAX_SHOW_NUM) {
            int remainNum = MAX_SHOW_NUM - size;
            for (int i = 0; i < remainNum; i++) {
                LiveHouseTotalRank.RankEntity rank = new LiveHouseTotalRank.RankEntity();
                rank.userId = -1;
                mTotalRanks.add(rank);
            }
        }
        mConsumeRankAdapter.displayBlocks(mTotalRanks);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the tab listener that onDetachedFromWindow clears, so tabs keep switching after
        // the view is detached and attached again.
        if (null != mAudienceRadioGroup) {
            mAudienceRadioGroup.setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the listener removed, tab changes made while detached do not reach this view.
        if (null != mAudienceRadioGroup) {
            mAudienceRadioGroup.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to a flipper child; any other id leaves the flipper unchanged.
        if (checkedId == mRbAudienceHot.getId()) {
            mAudienceVf.setDisplayedChild(0);
        } else if (checkedId == mRbAudienceConsume.getId()) {
            mAudienceVf.setDisplayedChild(1);
        }
    }

    /**
     * 本场排行
     */
    final class RankAdapter extends CustomListAdapter {

        /**
         * Builds one row from mThisRanks at this position and inflates a new row view on every
         * call. A placeholder shows a vacant name and a default count, plus a default avatar in
         * the top three. A real entry loads its avatar in the top three and shows the nickname, a
         * level icon and the formatted coin total. The rank text is always position plus one, so
         * row 0 shows 1.
         */
        @Override
        public View getView(LayoutInflater layoutInflater, int position) {
            LiveHouseTotalRank.RankEntity showRank = mThisRanks.get(position);
            View convertView = layoutInflater.inflate(R.layout.lf_item_audience_rank, null);

            TextView rankNoTv = ButterKnife.findById(convertView, R.id.rank_no_tv);
            ImageView rankFaceIv = ButterKnife.findById(convertView, R.id.rank_face_url_iv);
            TextView rankUserNameTv = ButterKnife.findById(convertView, R.id.rank_user_name_tv);
            ImageView rankUserLevelIv = ButterKnife.findById(convertView, R.id.rank_user_level_iv);
            TextView rankStarCoinsTv = ButterKnife.findById(convertView, R.id.rank_star_coins_tv);

            long userId = showRank.userId;
            if (userId == -1) {
                // userId为-1 --> 显示空位，进行设置
                if (position <= TOP_NUM - 1) {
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
                // 其它userId --> 显示信息
                // >>>START>>>>头像部分
                if (position <= TOP_NUM - 1) {
                    rankFaceIv.setVisibility(View.VISIBLE);
                    String faceUrl = showRank.faceUrl;
                    ImageLoader.getInstance().displayImage(faceUrl, rankFaceIv,
                            LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
                    // 前三名名次显示为红色
                    rankNoTv.setTextColor(mContext.getResources().getColor(
                            R.color.lf_color_f0717e));
                } else {
                    // 之下名次显示为灰色
                    rankNoTv.setTextColor(mContext.getResources().getColor(
                            R.color.lf_color_b6b6b6));
                    rankFaceIv.setVisibility(View.GONE);
                }
                rankNoTv.setText(String.valueOf(position + 1));
                // <<<END<<<<头像部分

                // 名字
                UIUtil.setText(rankUserNameTv, showRank.nickName);
                rankUserNameTv.setTextColor(mContext.getResources().getColor(
                        R.color.lf_color_2d2d2d));

                // 等级
                int userLevel = showRank.level;
                // The level icon is hidden when the level is zero or less, or when LevelStatic
                // returns no bitmap for that level.
                if (userLevel > 0) {
                    Bitmap levelBitmap = LevelStatic.getInstance().getUserLevelById(String.valueOf(userLevel));
                    if (levelBitmap != null) {
                        rankUserLevelIv.setImageBitmap(levelBitmap);
                        rankUserLevelIv.setVisibility(View.VISIBLE);
                    } else {
                        rankUserLevelIv.setVisibility(View.GONE);
                    }
                } else {
                    rankUserLevelIv.setVisibility(View.GONE);
                }

                // 星币
                long coinsNum = showRank.sendCoins;
                // PriceFormatUitls formats the coin count, and the result is inserted into the
                // audience_tab_star_num string.
                String coinsNumStr = PriceFormatUitls
                        .getFormatPrice(String.valueOf(coinsNum));
                rankStarCoinsTv.setText(String.format(mContext.getResources().getString(
                        R.string.audience_tab_star_num), coinsNumStr));
            }

            return convertView;
        }
    }

    /**
     * 总排行
     */
    final class ConsumeRankAdapter extends CustomListAdapter {

        /**
         * Uses the same row rules as RankAdapter, but reads mTotalRanks and inflates
         * lf_item_audience_consume_rank. For real entries it does not set the nickname color, so
         * the layout's color stays.
         */
        @Override
        public View getView(LayoutInflater layoutInflater, int position) {
            LiveHouseTotalRank.RankEntity showTotalRank = mTotalRanks.get(position);
            View convertView = layoutInflater.inflate(
                    R.layout.lf_item_audience_consume_rank, null);

            TextView rankNoTv = ButterKnife.findById(convertView, R.id.rank_no_tv);
            ImageView rankFaceIv = ButterKnife.findById(convertView, R.id.rank_face_url_iv);
            TextView rankUserNameTv = ButterKnife.findById(convertView, R.id.rank_user_name_tv);
            ImageView rankUserLevelIv = ButterKnife.findById(convertView, R.id.rank_user_level_iv);
            TextView rankStarCoinsTv = ButterKnife.findById(convertView, R.id.rank_star_coins_tv);

            long userId = showTotalRank.userId;

            // userId -1 marks a placeholder added by padding or by initDefaultRank.
            if (-1L == userId) {
                if (position <= TOP_NUM - 1) {
                    rankFaceIv.setVisibility(View.VISIBLE);
                    rankFaceIv.setImageResource(R.drawable.lf_fans_rank_icon_default);
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_f0717e));
                } else {
                    rankFaceIv.setVisibility(View.GONE);
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_b6b6b6));
                }
                // 名字
                rankUserNameTv.setText(R.string.lf_dynamic_vacant);
                rankUserNameTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_b6b6b6));
                // 名次
                rankNoTv.setText(String.valueOf(position + 1));
                // 星币
                rankStarCoinsTv.setText(R.string.audience_consume_default);
            } else {
                if (position <= (TOP_NUM - 1)) {// 前三位需要加载头像并且显示红色名次
                    rankFaceIv.setVisibility(View.VISIBLE);
                    String faceUrl = showTotalRank.faceUrl;
                    ImageLoader.getInstance().displayImage(faceUrl, rankFaceIv,
                            LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
                    // 前三名名次显示为红色
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_f0717e));
                } else {
                    // 之下名次显示为灰色
                    rankNoTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_b6b6b6));
                    rankFaceIv.setVisibility(View.GONE);
                }
                // 名次
                rankNoTv.setText(String.valueOf(position + 1));
                /**
                 * UserName
                 */
                UIUtil.setText(rankUserNameTv, showTotalRank.nickName);
                /**
                 * UserLevel
                 */
                int userLevel = showTotalRank.level;
                // Same level icon rule: the icon shows only for a level above zero that has a
                // bitmap.
                if (userLevel > 0) {
                    Bitmap levelBitmap = LevelStatic.getInstance().getUserLevelById(String.valueOf(userLevel));
                    if (levelBitmap != null) {
                        rankUserLevelIv.setImageBitmap(levelBitmap);
                        rankUserLevelIv.setVisibility(View.VISIBLE);
                    } else {
                        rankUserLevelIv.setVisibility(View.GONE);
                    }
                } else {
                    rankUserLevelIv.setVisibility(View.GONE);
                }
                /**
                 * StarCoins 星币
                 */
                long coinsNum = showTotalRank.sendCoins;
                String coinsNumStr = PriceFormatUitls
                        .getFormatPrice(String.valueOf(coinsNum));
                rankStarCoinsTv.setText(String.format(mContext.getResources().getString(R.string.audience_tab_star_num), coinsNumStr));
            }
            return convertView;
        }
    }
}
