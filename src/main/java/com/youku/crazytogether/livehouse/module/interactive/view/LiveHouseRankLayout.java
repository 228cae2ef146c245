/*
 * Shows two ten-row ranking lists in a tabbed panel. One list is fed by setHotRank and the other
 * by setConsumeRank, and the radio group chooses which one the view flipper shows. The constructor
 * inflates the layout, looks up the views, and wires each list view to its adapter and click
 * listener. It then fills both lists with placeholder rows. Each setter replaces its list's
 * contents, trims or pads it to exactly ten rows and hands it to its adapter. Both setters write
 * to the same title and introduction views, so the last one called decides what they show.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.interactive.javabean.LiveHouseTotalRank;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomListView;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveHouseRankLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    Context context;

    private RadioGroup tabRadioGroup;
    private RadioButton hotRadio;
    private RadioButton consumeRadio;
    private ViewFlipper viewFlipper;
    private TextView hotNumTv;
    private TextView rankIntroduceTv;

    private LiveHotRankAdapter hotAdapter;
    private LiveConsumeRankAdapter consumeAdapter;

    RoomInfo roomInfo;

    public LiveHouseRankLayout(Context context) {
        this(context, null);
    }

    public LiveHouseRankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHouseRankLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.layout_audience_livehouse_consume_rank, this, true);

        // The lists must exist before fillPlaceholders runs below, because it clears and fills
        // them. Their fields are declared further down, next to their setters.
        hotRanks = new ArrayList<LiveHouseTotalRank.RankEntity>();
        consumeRanks = new ArrayList<LiveHouseTotalRank.RankEntity>();

        hotNumTv = ButterKnife.findById(this, R.id.audience_hot_num);
        rankIntroduceTv = ButterKnife.findById(this, R.id.audience_rank_introduce_tv);
        tabRadioGroup = ButterKnife.findById(this, R.id.audience_radioGroup_id);
        hotRadio = ButterKnife.findById(this, R.id.rb_audience_hot);
        consumeRadio = ButterKnife.findById(this, R.id.rb_audience_consume);
        viewFlipper = ButterKnife.findById(this, R.id.audience_viewFlipper);
        // Starts on child 0, the hot list, which is the index the hot tab selects in
        // onCheckedChanged.
        viewFlipper.setDisplayedChild(0);

        CustomListView hotLv = ButterKnife.findById(this, R.id.audience_hot_lv);
        hotLv.setOnItemClickListener(new LiveHotRankItemClickListener(this));
        hotAdapter = new LiveHotRankAdapter(this);
        hotAdapter.setItemSize(-1, DensityUtil.dip2px(44.0F));
        hotLv.setAdapter(hotAdapter);

        CustomListView consumeLv = ButterKnife.findById(this, R.id.audience_consume_lv);
        consumeLv.setOnItemClickListener(new LiveConsumeRankItemClickListener(this));
        consumeAdapter = new LiveConsumeRankAdapter(this);
        consumeAdapter.setItemSize(-1, DensityUtil.dip2px(44.0F));
        consumeLv.setAdapter(consumeAdapter);

        // Must run after both adapters exist because it calls setData on each. The panel therefore
        // shows ten rows per list before any data arrives.
        fillPlaceholders();

        tabRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Every row added here is a fresh RankEntity whose userId is -1, the same marker the setters
     * use when padding.
     */
    private void fillPlaceholders() {
        hotRanks.clear();
        consumeRanks.clear();
        // 填充占位
        for (int i = 0; i < 10; i++) {
            LiveHouseTotalRank.RankEntity hotRank = new LiveHouseTotalRank.RankEntity();
            hotRank.userId = -1;
            hotRanks.add(hotRank);
        }
        hotAdapter.setData(hotRanks);

        for (int i = 0; i < 10; i++) {
            LiveHouseTotalRank.RankEntity consumeRank = new LiveHouseTotalRank.RankEntity();
            consumeRank.userId = -1;
            consumeRanks.add(consumeRank);
        }
        consumeAdapter.setData(consumeRanks);
    }

    public void setRankTitle(String rankTitle) {
        ViewUtil.setText(hotNumTv, rankTitle);
    }

    /**
     * Null or empty text passes true to ViewUtil.setGone and leaves the previous text in place.
     * Otherwise the view gets false and the new text.
     */
    public void setRankIntroduce(String introduce) {
        if (TextUtils.isEmpty(introduce)) {
            ViewUtil.setGone(rankIntroduceTv, true);
        } else {
            ViewUtil.setGone(rankIntroduceTv, false);
            rankIntroduceTv.setText(introduce);
        }
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /*
    * 设置房间排行
    * */
    List<LiveHouseTotalRank.RankEntity> hotRanks;
    /**
     * Needs a non-null hotRank, since title and desc are read first. A null rank list leaves only
     * ten placeholders. The same list object is passed to the adapter on every call.
     */
    public void setHotRank(LiveHouseTotalRank hotRank) {
        setRankTitle(hotRank.title);
        setRankIntroduce(hotRank.desc);

        hotRanks.clear();

        if (null != hotRank.rank)
            hotRanks.addAll(hotRank.rank);

        int rankSize = hotRanks.size();
        // Example: 15 entries make subList(10, 15).clear() drop the last five, 3 entries make the
        // loop append seven rows with userId -1, and exactly 10 are kept as they are.
        if (rankSize > 10) {
            hotRanks.subList(10, rankSize).clear();
        } else if (rankSize < 10) {
            for (int i = 0; i < 10 - rankSize; i++) {
                LiveHouseTotalRank.RankEntity placeholder = new LiveHouseTotalRank.RankEntity();
                placeholder.userId = -1;
                hotRanks.add(placeholder);
            }
        }

        hotAdapter.setData(hotRanks);
    }

    /*
    * 设置本场消费排行
    * */
    List<LiveHouseTotalRank.RankEntity> consumeRanks;
    /**
     * Works like setHotRank on the consume list and adapter, and overwrites the shared title and
     * introduction views.
     */
    public void setConsumeRank(LiveHouseTotalRank consumeRank) {
        setRankTitle(consumeRank.title);
        setRankIntroduce(consumeRank.desc);
        consumeRanks.clear();
        if (null != consumeRank.rank)
            consumeRanks.addAll(consumeRank.rank);

        int rankSize = consumeRanks.size();
        if (rankSize > 10) {
            consumeRanks.subList(10, rankSize).clear();
        } else if (rankSize < 10) {
            for (int i = 0; i < 10 - rankSize; i++) {
                LiveHouseTotalRank.RankEntity placeholder = new LiveHouseTotalRank.RankEntity();
                placeholder.userId = -1;
                consumeRanks.add(placeholder);
            }
        }

        consumeAdapter.setData(consumeRanks);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is set in the constructor, removed on detach and set again here, so a view
        // attached again after detaching still switches tabs.
        if (null != tabRadioGroup) {
            tabRadioGroup.setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (null != tabRadioGroup) {
            tabRadioGroup.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == hotRadio.getId()) {
            viewFlipper.setDisplayedChild(0);
        } else if (checkedId == consumeRadio.getId()) {
            viewFlipper.setDisplayedChild(1);
        }
    }
}
