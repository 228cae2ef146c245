/*
 * Row holder that ties one inflated item layout to a cache of its child views. The static get
 * either inflates a new row and builds a holder, which tags itself onto the row view, or reads the
 * holder back from a recycled row's tag, so each row view keeps one holder for its lifetime.
 * getView resolves a child id once with findViewById and later answers from the cache, and the
 * listener setters return the holder so calls can be chained. Each method first offers the call to
 * $ipChange under its key.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CommonViewHolder {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Child views keyed by view id, filled lazily by getView.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    /**
     * Adapter position last bound to this row; get sets it on reuse, and updatePosition can change
     * it.
     */
    private int mPosition;
    private Context mContext;
    private int mLayoutId;

    /**
     * 初始化数据
     *
     * @param context  上下文
     * @param itemView 布局Layout的View
     * @param parent   父ViewGroup
     * @param position 位于adapter的位置
     */
    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        mContext = context;
        mConvertView = itemView;
        mPosition = position;

        mViews = new SparseArray<View>();
        // Tagging the row view with its holder is what lets get recover the holder when the list
        // hands the same view back as convertView.
        mConvertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47921")) {
            return (CommonViewHolder) ipChange.ipc$dispatch("47921", new Object[]{context, convertView, parent, Integer.valueOf(layoutId), Integer.valueOf(position)});
        }
        CommonViewHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching takes layout params from the parent,
            // while the list itself adds the row.
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CommonViewHolder(context, itemView, parent, position);
            // Only a new holder records layoutId; a reused holder keeps the id it was created
            // with, whatever layoutId is passed later.
            holder.mLayoutId = layoutId;
        } else {
            // The tag read here is the holder stored by the constructor when this view was first
            // inflated through get.
            holder = (CommonViewHolder) convertView.getTag();
            holder.mPosition = position;
        }
        return holder;
    }

    public <T extends View> T getView(int viewId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47930")) {
            return (T) ((View) ipChange.ipc$dispatch("47930", new Object[]{this, Integer.valueOf(viewId)}));
        }
        // A null from findViewById is stored as well, but since lookup then returns null again,
        // findViewById is repeated on each later call for that id.
        View view = this.mViews.get(viewId);
        if (view == null) {
            view = this.mConvertView.findViewById(viewId);
            this.mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47950")) {
            return (View) ipChange.ipc$dispatch("47950", new Object[]{this});
        }
        return this.mConvertView;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47959")) {
            return (CommonViewHolder) ipChange.ipc$dispatch("47959", new Object[]{this, Integer.valueOf(viewId), listener});
        }
        // An id missing from the layout makes getView return null, and this call then throws a
        // NullPointerException; the other listener setters behave the same way.
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47998")) {
            return (CommonViewHolder) ipChange.ipc$dispatch("47998", new Object[]{this, Integer.valueOf(viewId), listener});
        }
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48037")) {
            return (CommonViewHolder) ipChange.ipc$dispatch("48037", new Object[]{this, Integer.valueOf(viewId), listener});
        }
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public void updatePosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48074")) {
            ipChange.ipc$dispatch("48074", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.mPosition = position;
    }

    public int getLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48124")) {
            return ((Integer) ipChange.ipc$dispatch("48124", new Object[]{this})).intValue();
        }
        return this.mLayoutId;
    }
}
