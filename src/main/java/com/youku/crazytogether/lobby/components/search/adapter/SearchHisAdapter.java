/*
 * Shows past search keywords, each row with its text and a cancel button that passes the row's
 * position to an OnDelListener. clearData, removeItem and addOrUpdateItem change the list and then
 * hand it to SearchHistoryFile.update.
 */
package com.youku.crazytogether.lobby.components.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.search.util.SearchHistoryFile;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonViewHolder;

import java.util.List;

public class SearchHisAdapter extends CommonAdapter<String> {


    public interface OnDelListener {
        void del(int position);
    }

    private OnDelListener mOnDelListener;

    public SearchHisAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }


    @Override
    public void convert(CommonViewHolder holder, final int position, String keyword) {

        TextView textView = holder.getView(R.id.found_search_item_title);
        textView.setText(keyword);

        // The position is captured when the row is bound; the listener decides what to do with it,
        // for example calling removeItem.
        holder.setOnClickListener(R.id.found_search_item_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDelListener != null) {
                    mOnDelListener.del(position);
                }
            }
        });
    }


    public void clearData() {
        this.clear();
        SearchHistoryFile.update(mDatas);
    }

    public void removeItem(int position) {
        this.remove(position);
        SearchHistoryFile.update(mDatas);
    }

    /**
     * A known keyword moves to index 0 and the list does not grow. A new keyword is inserted at
     * the front after the last entry is dropped whenever 7 or more are held, so a full list of 7
     * stays at 7.
     */
    public void addOrUpdateItem(String title) {

        if (this.contains(title)) {
            this.remove(title);
            this.add(0, title);
        } else {
            if (mDatas.size() >= 7) {
                this.remove(mDatas.size() - 1);
            }
            this.add(0, title);
        }
        SearchHistoryFile.update(mDatas);
    }



    public void setOnDelListener(OnDelListener onDelListener) {
        this.mOnDelListener = onDelListener;
    }


}
