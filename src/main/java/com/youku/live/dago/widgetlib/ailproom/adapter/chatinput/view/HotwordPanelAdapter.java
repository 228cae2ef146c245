/*
 * Binds HotwordLabel items to grid cells that all share one layout; each cell shows the label's
 * image, loaded from its content string, and a shared selection icon that is visible only while
 * the label is checked. The checked flag is kept on the HotwordLabel objects in mDatas. selected
 * and unSelected change that flag and then update the on-screen cell directly, mapping list
 * position to child index through getFirstVisiblePosition, instead of rebinding the grid. Every
 * method first asks AndroidInstantRuntime whether its key is supported; if so, the call goes to
 * ipc$dispatch and the local body is skipped.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.hotword.HotwordLabel;

import java.util.List;

/**
 *
 * 热词面板adapter
 *
 */
public class HotwordPanelAdapter extends MultiItemCommonAdapter<HotwordLabel> {
    private static transient IpChange $ipChange;

    /**
     * The type support reports a single view type, 0, and the same hotword item layout for every
     * position and item, so every cell is inflated from that layout.
     */
    public HotwordPanelAdapter(final Context context, List<HotwordLabel> datas) {
        super(context, datas, new MultiItemTypeSupport<HotwordLabel>() {
            public int getLayoutId(int position, HotwordLabel msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48239")) {
                    return (int) ipChange.ipc$dispatch("48239", new Object[]{this, Integer.valueOf(position), msg});
                }
                return R.layout.dago_pgc_hotword_panel_item_view;
            }

            public int getViewTypeCount() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48258")) {
                    return ((Integer) ipChange.ipc$dispatch("48258", new Object[]{this})).intValue();
                }
                return 1;
            }

            @Override
            public int getItemViewType(int position, HotwordLabel msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48279")) {
                    return ((Integer) ipChange.ipc$dispatch("48279", new Object[]{this, Integer.valueOf(position), msg})).intValue();
                }
                return 0;
            }
        });
    }

    /**
     * Image source for the check icon drawn on every checked cell; it is empty until
     * setVipIconSelected is called.
     */
    private String vipIconSelected = "";

    /**
     * convert reads this value at each bind, so a change affects only cells bound afterwards.
     */
    public void setVipIconSelected(String vipIconSelected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47957")) {
            ipChange.ipc$dispatch("47957", new Object[]{this, vipIconSelected});
            return;
        }
        this.vipIconSelected = vipIconSelected;
    }

    /**
     * Binds only views inflated from the hotword item layout. iv is loaded from the label's
     * content and checkIv from vipIconSelected, then visibility follows isChecked, so a recycled
     * cell never keeps the previous item's check state.
     */
    public void convert(CommonViewHolder viewHolder, int position, HotwordLabel content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47967")) {
            ipChange.ipc$dispatch("47967", new Object[]{this, viewHolder, Integer.valueOf(position), content});
        } else if (viewHolder.getLayoutId() == R.layout.dago_pgc_hotword_panel_item_view) {
            ImageView iv = (ImageView) viewHolder.getView(R.id.iv);
            ImageView checkIV = (ImageView) viewHolder.getView(R.id.checkIv);
            DagoImageLoader.getInstance().showDefault(AppContextUtils.getApp(), content.content, iv);
            DagoImageLoader.getInstance().showDefault(AppContextUtils.getApp(), this.vipIconSelected, checkIV);
            updateState(checkIV, content.isChecked);
        }
    }

    /**
     * An unchecked item takes no space for its check icon.
     */
    public void updateState(ImageView iv, boolean isChecked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48036")) {
            ipChange.ipc$dispatch("48036", new Object[]{this, iv, Boolean.valueOf(isChecked)});
        } else if (isChecked) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the label at an adapter position as checked and shows its icon. The child index is the
     * position minus the first visible position: for example, position 12 with first visible 8
     * updates child 4. parent is expected to be a GridView with that item on screen. This method
     * only ever sets the flag to true; clearing it goes through unSelected.
     */
    public void selected(AdapterView parent, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48045")) {
            ipChange.ipc$dispatch("48045", new Object[]{this, parent, Integer.valueOf(position)});
            return;
        }
        GridView allGV = (GridView) parent;
        this.mDatas.get(position).isChecked = true;
        updateState((ImageView) parent.getChildAt(position - allGV.getFirstVisiblePosition()).findViewById(R.id.checkIv), this.mDatas.get(position).isChecked);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int i, List<T> list);
    }

    /**
     * Clears the checked flag on every label whose non-empty content equals nick, so duplicate
     * labels are all cleared, and refreshes each match that is on screen; a nick that matches
     * nothing changes nothing.
     */
    public void unSelected(AdapterView<?> adapterView, String nick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48078")) {
            ipChange.ipc$dispatch("48078", new Object[]{this, adapterView, nick});
            return;
        }
        for (int position = 0; position < getCount(); position++) {
            if (!TextUtils.isEmpty(this.mDatas.get(position).content) && this.mDatas.get(position).content.equals(nick)) {
                this.mDatas.get(position).isChecked = false;
                updateItem(adapterView, nick, position);
            }
        }
    }

    /**
     * Refreshes one cell's icon from the stored flag. Positions of -1 or past the end are ignored.
     * An item scrolled off screen is also skipped, but its flag change still stands and convert
     * applies it on the next bind.
     */
    private void updateItem(AdapterView<?> adapterView, String nick, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48093")) {
            ipChange.ipc$dispatch("48093", new Object[]{this, adapterView, nick, Integer.valueOf(position)});
            return;
        }
        if (position != -1 && position < getCount()) {
            // For example, position 3 with first visible 5 gives -2, which the range check below
            // skips.
            int visibleFirstItemPosition = position - adapterView.getFirstVisiblePosition();
            // only items currently shown have a child view to update
            if (visibleFirstItemPosition >= 0 && visibleFirstItemPosition < adapterView.getChildCount()) {
                updateState((ImageView) adapterView.getChildAt(visibleFirstItemPosition).findViewById(R.id.checkIv), this.mDatas.get(position).isChecked);
            }
        }
    }
}
