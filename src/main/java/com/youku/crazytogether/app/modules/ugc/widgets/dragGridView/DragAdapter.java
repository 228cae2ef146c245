/*
 * Adapter for a picture grid whose list holds picture items plus an add item of type 1. getView
 * builds each cell from its item and the editing flag. exchange and delete change the shared list,
 * redraw the grid and post a change event on the default EventBus. Taps on the add cell or on a
 * picture post events rather than acting here. setEditing redraws every cell, so switching mode
 * swaps the listeners and the shake animation on each cell.
 */
package com.youku.crazytogether.app.modules.ugc.widgets.dragGridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The cells of the picture grid of the picture post page: one per picture, then the add cell
 * (type 1). A tap on a picture opens it, a tap on the add cell adds pictures; while editing, each
 * picture shakes and shows its delete button. Every change of the order or of the pictures is
 * posted as a PublicPictureUGC_Change_Event.
 */
public class DragAdapter extends BaseAdapter {

    private final Context context;
    public List<ChannelItem> channelList;
    private boolean mEditing;

    public DragAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isAddItem(int position) {
        return getItem(position).getType() == 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call rather than reusing convertView, so no listener or
        // visibility from an earlier mode stays on it.
        View view = LayoutInflater.from(context).inflate(R.layout.lf_dragablegridview, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.text_item);
        ImageView delete = (ImageView) view.findViewById(R.id.icon_new);
        ChannelItem item = getItem(position);
        if (item.getType() == 1) {
            image.setImageResource(R.drawable.lf_ugc_icon_select_add);
            delete.setVisibility(View.GONE);
            // While editing, the add cell keeps its grid slot but is hidden, so it cannot be
            // tapped.
            view.setVisibility(mEditing ? View.INVISIBLE : View.VISIBLE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_Add_Event());
                }
            });
        } else {
            image.setImageBitmap(item.getBitmap());
            // In edit mode a picture gets no tap listener, so tapping it does not open it; only
            // its delete button acts.
            if (mEditing) {
                delete.setVisibility(View.VISIBLE);
                view.startAnimation(item.shake);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(position);
                    }
                });
            } else {
                delete.setVisibility(View.GONE);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_ImageClick_Event(position));
                    }
                });
            }
        }
        return view;
    }

    /** Moves the picture at from to to; the pictures between shift by one. */
    public void exchange(int from, int to) {
        // The add cell never moves and is never displaced. Moving a picture onto itself changes
        // nothing and posts no event.
        if (from == to || isAddItem(from) || isAddItem(to)) {
            return;
        }
        // Remove, then insert. Moving 0 to 2 in [A, B, C, add] removes A, giving [B, C, add], then
        // inserts A at 2, giving [B, C, A, add].
        channelList.add(to, channelList.remove(from));
        notifyDataSetChanged();
        EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_Change_Event());
    }

    public void delete(int position) {
        channelList.remove(position);
        notifyDataSetChanged();
        EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_Change_Event());
    }

    public void setEditing(boolean editing) {
        mEditing = editing;
        notifyDataSetChanged();
    }

    public boolean isEditing() {
        return mEditing;
    }
}
