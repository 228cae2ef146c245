/*
 * Feeds a list of StarCell items to an AdapterView, with one inflated star cell per row. getView
 * reuses a recycled row view and the holder stored in its tag, then hands the row to bindCell.
 * bindCell sizes the icon by layout mode and sets the background and icon. It also sets the border
 * line mode, the enabled state and a click listener. setCells and setShowLine hold the state that
 * bindCell reads at bind time.
 */
package com.youku.crazytogether.livehouse.module.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.module.control.model.StarCell;
import com.youku.crazytogether.livehouse.module.control.widget.BorderLineViewContainer$LineMode;
import com.youku.util.AppUtils;

import java.util.List;

public class StarSelectorAdapter extends BaseAdapter {

    private Context context;
    private List<StarCell> cells;
    private boolean showLine = false;

    public StarSelectorAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored. The first list is kept by reference. A later, different list is
     * copied into the kept one, so the caller's first list changes too. Every non-null call
     * redraws the rows.
     */
    public void setCells(List<StarCell> cells) {
        if(cells!=null) {
            if(this.cells==null || this.cells==cells){
                this.cells = cells;
            }else{
                this.cells.clear();
                this.cells.addAll(cells);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * No refresh is triggered here, so the change shows only when rows are next bound.
     */
    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    @Override
    public int getCount() {
        return cells!=null ? cells.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cells!=null ? cells.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StarSelectorAdapter$ViewHolder holder = null;
        // A new row view stores its holder as the tag. A recycled view hands that holder back, so
        // the view lookups run once per row view.
        if(convertView==null){
            convertView = View.inflate(context, R.layout.layout_star_cell, null);
            holder = new StarSelectorAdapter$ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (StarSelectorAdapter$ViewHolder) convertView.getTag();
        }

        bindCell(position, cells.get(position), holder);

        return convertView;
    }

    private void bindCell(int position, final StarCell cell, StarSelectorAdapter$ViewHolder holder) {

        LinearLayout.LayoutParams params = null;
        // Compact layout uses a 32dp square icon with 7dp side margins and 10dp below. Only the
        // first row adds 10dp on top, so rows end up 10dp apart.
        if(AppUtils.isCompactLayout()){
            params = new LinearLayout.LayoutParams(AppUtils.dpToPx(32), AppUtils.dpToPx(32));
            params.leftMargin  = AppUtils.dpToPx(7);
            params.rightMargin  = AppUtils.dpToPx(7);
            if(position==0){
                params.topMargin  = AppUtils.dpToPx(10);
            }else{
                params.topMargin  = 0;
            }
            params.bottomMargin  = AppUtils.dpToPx(10);

        }else{
            // Normal layout uses a 40dp square icon with no side margins. Each row after the first
            // gets a 5dp gap on top.
            params = new LinearLayout.LayoutParams(AppUtils.dpToPx(40), AppUtils.dpToPx(40));
            if(position==0){
                params.topMargin  = 0;
            }else{
                params.topMargin  = AppUtils.dpToPx(5);
            }
        }

        holder.IvStarCell.setLayoutParams(params);

        if(AppUtils.hasTransparentBackground()){
            AppUtils.setBackground(holder.StarCellRoot, AppUtils.getColor(android.R.color.transparent));
            AppUtils.setImageDrawable(holder.IvStarCell, AppUtils.getDrawable(cell.icon));
        }else{
            AppUtils.setBackground(holder.StarCellRoot, AppUtils.getColor(R.color.white));
            AppUtils.setImageDrawable(holder.IvStarCell, AppUtils.getDrawable(cell.icon));
        }

        // the first cell also draws the top border line
        if(showLine){
            if(position==0) {
                holder.StarCellRoot.setLineMode(BorderLineViewContainer$LineMode.LTR_LINE);
            }else{
                holder.StarCellRoot.setLineMode(BorderLineViewContainer$LineMode.LR_LINE);
            }
        }else{
            holder.StarCellRoot.setLineMode(BorderLineViewContainer$LineMode.NONE_LINE);
        }

        if(cell.enabled) {
            holder.StarCellRoot.setEnabled(true);
        }else{
            holder.StarCellRoot.setEnabled(false);
        }

        // A new listener on each bind ties the click to the cell bound now, not to one from an
        // earlier use of the recycled view.
        holder.StarCellRoot.setOnClickListener(new StarCellClickListener(this, cell));
    }

}
