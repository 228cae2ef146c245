/*
 * Shows the saved search history as a wrapping row of tappable text chips, newest first, and keeps
 * the list in memory and in SearchHistoryFile in step. The constructor loads the stored list once
 * and builds one chip per entry in list order, so child index matches list index. addHistory and
 * chip taps move or insert a keyword at the front, removing the oldest entry once there are 7. The
 * clear icon empties both views and the file, and a listener is told about clicks and clears.
 */
package com.youku.crazytogether.lobby.components.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.search.util.KeywordLengthUtil;
import com.youku.crazytogether.lobby.components.search.util.SearchHistoryFile;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.util.ArrayList;

/**
 * 历史搜索记录
 */
public class SearchHisView extends FrameLayout {
    private final String TAG = "SearchHisView";
    private AutoNewLineLayout historyLayout;
    private ImageView clearIcon;
    /**
     * Kept in the same order as the chips in historyLayout; insertHistory relies on this when it
     * drops the last entry and the last child together.
     */
    private ArrayList<String> historyList;
    private OnHistoryOperateListener operateListener;
    private Context mContext;

    public SearchHisView(Context context) {
        this(context, null);
    }

    public SearchHisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHisView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.lf_layout_search_history_error, this);
        clearIcon = (ImageView) findViewById(R.id.history_clear);
        historyLayout = (AutoNewLineLayout) findViewById(R.id.search_history_groupview);
        clearIcon.setOnClickListener(clearClickListener);
        // Changes to this list are persisted only through SearchHistoryFile.update.
        historyList = SearchHistoryFile.getHistoryList();
        loadHistory();
    }

    /**
     * 加载搜索历史
     */
    private void loadHistory() {
        if (historyList != null && historyList.size() > 0) { // 加载历史
            for (int i = 0; i < historyList.size(); i++) {
                historyLayout.addView(createHistoryView(historyList.get(i)));
            }
        }
    }

    /**
     * 增加搜索历史记录
     *
     * @param keyword :关键字
     */
    public void addHistory(String keyword) {
        // isValidKeyword is true for keywords longer than 14 by KeywordLengthUtil, so only
        // keywords of length 14 or less are recorded.
        if (!isValidKeyword(keyword)) {
            insertHistory(keyword);
        }
    }

    /**
     * 关键字长度超过14时返回true,此时不记录
     *
     * @param keyword 关键字
     */
    private boolean isValidKeyword(String keyword) {
        return KeywordLengthUtil.getLength(keyword) > 14 ? true : false;
    }

    /**
     * 插入搜素记录
     *
     * @param keyword
     */
    private void insertHistory(String keyword) {
        // A repeat is moved to the front rather than added twice; its old chip is found by the tag
        // that createHistoryView sets to the keyword.
        if (historyList.contains(keyword)) { //重复
            historyList.remove(keyword);
            historyLayout.removeView(historyLayout.findViewWithTag(keyword));
            historyList.add(0, keyword);
            SearchHistoryFile.update(historyList);
            historyLayout.addView(createHistoryView(keyword), 0);
        } else { //新复
            // With 7 entries stored, the oldest entry and its chip are dropped before the insert,
            // so the count stays at 7.
            if (historyList.size() >= 7) {//满员
                historyList.remove(historyList.size() - 1);
                historyLayout.removeViewAt(historyLayout.getChildCount() - 1);
            }
            historyList.add(0, keyword);
            SearchHistoryFile.update(historyList);
            historyLayout.addView(createHistoryView(keyword), 0);
        }
    }

    /**
     * 创建搜索历史文本
     *
     * @param title
     */
    private View createHistoryView(final String title) {
        TextView txtView = new TextView(mContext);
        txtView.setBackgroundResource(R.drawable.lf_search_history_text_bg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtil.dip2px(30));
        txtView.setGravity(Gravity.CENTER);
        txtView.setLayoutParams(layoutParams);
        txtView.setText(title);
        txtView.setTextColor(getResources().getColor(R.color.lf_CTB02));
        txtView.setMaxWidth(UIUtil.dip2px(160));
        // The tag holds the keyword so insertHistory can find this chip with findViewWithTag and
        // the click handler can read it back.
        txtView.setTag(title);
        txtView.setMaxLines(1);
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        txtView.setEllipsize(TextUtils.TruncateAt.END);
        txtView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String history = (String) v.getTag();
                // The tapped keyword is moved to the front before the listener runs, so for any
                // keyword that passes the length check indexOf returns 0.
                addHistory(history);
                if (operateListener != null) {
                    operateListener.onHistoryItemClicked(title, historyList.indexOf(history));
                }
            }
        });
        return txtView;
    }

    /**
     * 清除历史
     */
    private OnClickListener clearClickListener = new OnClickListener() {
        public void onClick(View v) {

            // Views, memory list and stored file are all emptied before the listener hears of the
            // clear.
            historyLayout.removeAllViews();
            historyList.clear();
            SearchHistoryFile.update(historyList);
            if (operateListener != null) {
                operateListener.clearHistory();
            }
        }
    };

    public int getCount() {
        return historyList.size();
    }

    public void setOnHistoryOperateListener(OnHistoryOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public interface OnHistoryOperateListener {
        void onHistoryItemClicked(String keyword, int position);

        void clearHistory();
    }

}
