/*
 * Shows a hot ranking and a total ranking in a tabbed panel, each list held at exactly ten rows.
 * The radio group chooses which list the view flipper shows. The constructor inflates the layout,
 * finds the views, wires each list view to its adapter and click listener, and fills both lists
 * with placeholder rows whose userId is -1. setHotRank and setTotalRank replace a list's contents,
 * trim or pad it to ten and pass it to its adapter. setHotNum writes a title in two text styles.
 * The tab listener is set again on attach and cleared on detach.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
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
import com.youku.crazytogether.livehouse.module.interactive.javabean.ShowRank;
import com.youku.crazytogether.livehouse.module.interactive.javabean.ShowTotalRank;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomListView;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowRankLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    Context context;
    private RadioGroup tabRadioGroup;
    private RadioButton hotRadio;
    private RadioButton consumeRadio;
    private ViewFlipper viewFlipper;
    private TextView hotNumTv;
    private TextView rankIntroduceTv;

    private ShowHotRankAdapter hotAdapter;
    private ShowConsumeRankAdapter consumeAdapter;
    private LayoutInflater inflater;

    RoomInfo roomInfo;

    public ShowRankLayout(Context context) {
        this(context, null);

    }

    public ShowRankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowRankLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        inflater = LayoutInflater.from(this.context);

        inflater.inflate(R.layout.layout_audience_show_consume_rank, this, true);

        // Both lists must exist before fillPlaceholders, which clears and fills them. Their fields
        // are declared next to their setters further down.
        hotRankList = new ArrayList<>();
        totalRankList = new ArrayList<>();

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
        hotLv.setOnItemClickListener(new ShowHotRankItemClickListener(this));
        hotAdapter = new ShowHotRankAdapter(this);
        hotAdapter.setItemSize(-1, DensityUtil.dip2px(44.0F));
        hotLv.setAdapter(hotAdapter);

        CustomListView consumeLv = ButterKnife.findById(this, R.id.audience_consume_lv);
        consumeLv.setOnItemClickListener(new ShowConsumeRankItemClickListener(this));
        consumeAdapter = new ShowConsumeRankAdapter(this);
        consumeAdapter.setItemSize(-1, DensityUtil.dip2px(44.0F));
        consumeLv.setAdapter(consumeAdapter);

        // Called only after both adapters are built, since it passes each list to its adapter's
        // setData.
        fillPlaceholders();

        tabRadioGroup.setOnCheckedChangeListener(this);
    }

    /*
    * 填充占位
    * */
    private void fillPlaceholders() {
        // Hot rows are ShowRank and total rows are ShowTotalRank, and each list gets ten fresh
        // entries.
        hotRankList.clear();
        totalRankList.clear();

        for (int i = 0; i < 10; i++) {
            ShowRank hotRank = new ShowRank();
            hotRank.userId = -1;
            hotRankList.add(hotRank);
        }
        hotAdapter.setData(hotRankList);

        for (int i = 0; i < 10; i++) {
            ShowTotalRank consumeRank = new ShowTotalRank();
            consumeRank.userId = -1;
            totalRankList.add(consumeRank);
        }
        consumeAdapter.setData(totalRankList);
    }

    /*
    * 设置总热度值
    * */
    public void setHotNum(long hotNum) {
        // The first five characters of the formatted text get style16 and the rest get style10.
        // For a 12-character text that is 0 to 5 and 5 to 12. The text must be at least five
        // characters long, or setSpan throws.
        final int hotNumIntLength = 5;

        String hotNumIntro = String.format(context.getResources().getString(R.string.audience_tab_live_house_hot_num), hotNum);
        SpannableString spannableString = new SpannableString(hotNumIntro);
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.style16), 0, hotNumIntLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.style10), hotNumIntLength, hotNumIntro.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hotNumTv.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /*
    * 设置房间排行
    * */
    List<ShowRank> hotRankList;
    /**
     * A null list is ignored and the previous rows stay, whereas an empty list becomes ten
     * placeholders. Example: 12 entries lose the last two through subList(10, 12).clear(), and 4
     * entries get six ShowRank rows with userId -1 appended.
     */
    public void setHotRank(List<ShowRank> hotRank) {
        if (null != hotRank) {
            hotRankList.clear();
            hotRankList.addAll(hotRank);
            int hotRankSize = hotRankList.size();
            if (hotRankSize > 10) {
                hotRankList.subList(10, hotRankSize).clear();
            } else if (hotRankSize < 10) {
                for (int i = 0; i < 10 - hotRankSize; i++) {
                    ShowRank hotPlaceholder = new ShowRank();
                    hotPlaceholder.userId = -1;
                    hotRankList.add(hotPlaceholder);
                }
            }

            hotAdapter.setData(hotRankList);
        }
    }


    /*
    * 设置总消费排行
    * */
    List<ShowTotalRank> totalRankList;
    /**
     * Same trim-or-pad rule as setHotRank, applied to totalRankList and consumeAdapter with
     * ShowTotalRank placeholders. Null input is ignored.
     */
    public void setTotalRank(List<ShowTotalRank> consumeRank) {
        if (null != consumeRank) {
            totalRankList.clear();
            totalRankList.addAll(consumeRank);
            int consumeRankSize = totalRankList.size();
            if (consumeRankSize > 10) {
                totalRankList.subList(10, consumeRankSize).clear();
            } else if (consumeRankSize < 10) {
                for (int i = 0; i < 10 - consumeRankSize; i++) {
                    ShowTotalRank consumePlaceholder = new ShowTotalRank();
                    consumePlaceholder.userId = -1;
                    totalRankList.add(consumePlaceholder);
                }
            }
            consumeAdapter.setData(totalRankList);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the listener that onDetachedFromWindow removes, so the tabs switch again after
        // the view is attached again.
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
        // The hot tab shows flipper child 0 and the consume tab child 1. Any other id changes
        // nothing.
        if (checkedId == hotRadio.getId()) {
            viewFlipper.setDisplayedChild(0);
        } else if (checkedId == consumeRadio.getId()) {
            viewFlipper.setDisplayedChild(1);
        }
    }
}
