/*
 * Fills a grid with one text button per evaluation option and lets the user pick a single option
 * once. getView styles each button by whether its option has an id and by whether its position is
 * even or odd. A click on an option with an id disables the buttons and posts that option on the
 * default EventBus, tagged with its position. The mEvaluated flag, set by that click, keeps
 * buttons bound afterwards disabled as well.
 */
package com.youku.laifeng.liblivehouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj;
import com.youku.laifeng.liblivehouse.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EvluateAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes appear on the next redraw.
     */
    private List<ImprgObj.ImPrsObj> mLists;
    /**
     * Used only at click time, to reach the buttons the grid currently holds.
     */
    private GridView mGridView;
    /**
     * Starts false. Once a click sets it, nothing here resets it, so every later bind disables the
     * button.
     */
    private boolean mEvaluated;

    public EvluateAdapter(Context context, List<ImprgObj.ImPrsObj> lists, GridView gridView){
        mContext = context;
        mLists = lists;
        mGridView = gridView;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImprgObj.ImPrsObj imPrsObj = mLists.get(position);
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.evluate_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.btn = (TextView) convertView.findViewById(R.id.evluate_btn);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(!TextUtils.isEmpty(imPrsObj.id)){
            // Options with an id alternate two backgrounds: positions 0, 2 and 4 take the first,
            // positions 1, 3 and 5 the second.
            if(position%2 == 0){
                viewHolder.btn.setBackgroundResource(R.drawable.background_evlaute_button_color_one);
            }else{
                viewHolder.btn.setBackgroundResource(R.drawable.background_evlaute_button_color_two);
            }
        }else{
            // Options without an id get a flat colour, and their clicks post nothing.
            viewHolder.btn.setBackgroundColor(mContext.getResources().getColor(R.color.evluate_button_color_three));
        }

        if(!TextUtils.isEmpty(imPrsObj.name)) {
            viewHolder.btn.setText(imPrsObj.name);
        } else {
            // Set to empty explicitly so a recycled button does not keep the previous option's
            // text.
            viewHolder.btn.setText("");
        }

        // Runs on every bind because a recycled view may carry either enabled state.
        viewHolder.btn.setEnabled(!mEvaluated);

        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(imPrsObj.id)){
                    // Views the grid holds right now are disabled here; others are disabled when bound.
                    mEvaluated = true;
                    int childCount = mGridView.getChildCount();
                    for(int i = 0; i < childCount; i++){
                        View view = mGridView.getChildAt(i);
                        TextView btn = (TextView) view.findViewById(R.id.evluate_btn);
                        btn.setEnabled(false);
                    }
                    // The position is written into the shared option object before posting, so
                    // receivers know which cell was chosen.
                    imPrsObj.pos = position;
                    EventBus.getDefault().post(imPrsObj);
                }
            }
        });

        return convertView;
    }

    public static class ViewHolder{
        public TextView btn;
    }
}
