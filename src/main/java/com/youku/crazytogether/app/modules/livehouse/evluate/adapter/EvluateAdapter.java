/*
 * Shows one button per ImPrsObj in a GridView and lets the user pick exactly one. getView binds
 * each button and reads the shared mEvaluated flag. A click on an item with a non-empty id sets
 * that flag and disables the visible buttons. It then stores the clicked position in the object's
 * pos field and posts the object on the default EventBus.
 */
package com.youku.crazytogether.app.modules.livehouse.evluate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj.ImPrsObj;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EvluateAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImPrsObj> mLists;
    private GridView mGridView;
    /**
     * Set to true only by a click and never reset, so any view bound later by getView, such as one
     * scrolled into view or recycled, also comes out disabled.
     */
    private boolean mEvaluated;

    public EvluateAdapter(Context context, List<ImPrsObj> models, GridView gridView) {
        mContext = context;
        mLists = models;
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
        final ImPrsObj imPrsObj = mLists.get(position);
        ViewHolder viewHolder = null;
        // A recycled row keeps its ViewHolder in its tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_evluate_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.btn = (TextView) convertView.findViewById(R.id.evluate_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(imPrsObj.id)) {

            // Items with an id alternate backgrounds by position: rows 0, 2 and 4 get color_one,
            // rows 1 and 3 get color_two.
            if (position % 2 == 0) {
                viewHolder.btn.setBackgroundResource(R.drawable.lf_background_evlaute_button_color_one);
            } else {
                viewHolder.btn.setBackgroundResource(R.drawable.lf_background_evlaute_button_color_two);
            }
        } else {

            // Items without an id get a flat color; their click handler does nothing.
            viewHolder.btn.setBackgroundColor(mContext.getResources().getColor(R.color.lf_color_3369d3e4));
        }

        if (!TextUtils.isEmpty(imPrsObj.name)) {
            viewHolder.btn.setText(imPrsObj.name);
        } else {
            // The text is cleared explicitly because a recycled row would otherwise keep the
            // previous item's name.
            viewHolder.btn.setText("");
        }

        viewHolder.btn.setEnabled(!mEvaluated);

        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imPrsObj.id)) {
                    // Disable every button in the grid once one choice is made
                    mEvaluated = true;
                    // getChildCount covers only the rows currently attached to the grid; rows
                    // bound later rely on mEvaluated instead.
                    int count = mGridView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = mGridView.getChildAt(i);
                        TextView btn = (TextView) view.findViewById(R.id.evluate_btn);
                        btn.setEnabled(false);
                    }
                    // Records the adapter position on the posted object so subscribers know which
                    // entry was chosen.
                    imPrsObj.pos = position;
                    EventBus.getDefault().post(imPrsObj);
                }
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public TextView btn;
    }
}
