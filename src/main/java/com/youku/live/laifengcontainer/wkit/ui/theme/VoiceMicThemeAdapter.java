/*
 * Feeds the theme grid: it holds the loaded themes in order, binds each one's image and selection
 * marker, and remembers which theme was tapped. A tap stores that theme as the selection and
 * rebinds every row so only that theme's marker shows. Each bind reports an exposure through
 * PropsTracker, and each tap reports a choice with the theme id. The dialog reads getSelectedData
 * when it closes.
 */
package com.youku.live.laifengcontainer.wkit.ui.theme;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.props.PropsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音房主题
 */
public class VoiceMicThemeAdapter extends RecyclerView.Adapter<VoiceMicThemeAdapter.ViewHolder> {
    private static transient IpChange $ipChange;
    /**
     * Themes in display order; addData appends each new page after the earlier ones.
     */
    private List<VoiceThemeModel> mData;
    /**
     * Null until a row is tapped; compared with equals, which VoiceThemeModel does not override,
     * so only the same instance matches.
     */
    private VoiceThemeModel mSelectedData;

    public VoiceMicThemeAdapter() {
        mData = new ArrayList<>();
    }

    @Override
    public VoiceMicThemeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42493")) {
            return (VoiceMicThemeAdapter.ViewHolder) ipChange.ipc$dispatch("42493", new Object[]{this, parent, viewType});
        }
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lfcontainer_voice_mic_room_theme_item, parent, false);
        return new VoiceMicThemeAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VoiceMicThemeAdapter.ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42499")) {
            ipChange.ipc$dispatch("42499", new Object[]{this, holder, position});
            return;
        }
        final VoiceThemeModel model = mData.get(position);
        // The image and the selection marker are set only for a non-null model with a non-empty
        // image URL.
        if (model != null && !TextUtils.isEmpty(model.imgUrl)) {
            Phenix.instance().load(model.imgUrl).into(holder.themeImage);

            //选中状态
            holder.themeSelectedView.setSelected(model.equals(mSelectedData));
        }
        // Reassigned on every bind so the recycled holder's listener captures this position's
        // model.
        holder.themeSelectedView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42573")) {
                    ipChange.ipc$dispatch("42573", new Object[]{this, v});
                    return;
                }
                mSelectedData = model;
                // Rebinds every row so the old marker clears and the new one shows.
                notifyDataSetChanged();
                PropsTracker.getInstance().trackChangeTopic(true, String.valueOf(model.id));
            }
        });
        // Reports an exposure on every bind of a non-null model, so scrolling a row back into view reports it again.
        if (model != null) {
            PropsTracker.getInstance().trackChangeTopic(false, String.valueOf(model.id));
        }
    }

    /**
     * Replaces the whole list; null is ignored and leaves the current items in place.
     */
    public void setData(List<VoiceThemeModel> list){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42502")) {
            ipChange.ipc$dispatch("42502", new Object[]{this, list});
            return;
        }
        if(list != null){
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one page; null is ignored, and the full-set notify rebinds every row.
     */
    public void addData(List<VoiceThemeModel> list){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42505")) {
            ipChange.ipc$dispatch("42505", new Object[]{this, list});
            return;
        }
        if(list != null){
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42509")) {
            return ((Integer) ipChange.ipc$dispatch("42509", new Object[]{this})).intValue();
        }
        return mData.size();
    }

    /**
     * Read by the dialog when it closes; null means nothing was tapped.
     */
    public VoiceThemeModel getSelectedData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42515")) {
            return (VoiceThemeModel) ipChange.ipc$dispatch("42515", new Object[]{this});
        }
        return mSelectedData;
    }

    /**
     * Holds the theme picture and the selection marker view, looked up once per inflated item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView themeImage;
        public ImageView themeSelectedView;
        public ViewHolder(View v) {
            super(v);
            themeImage = (ImageView) v.findViewById(R.id.theme_pic);
            themeSelectedView = (ImageView)v.findViewById(R.id.theme_select);
        }
    }
}
