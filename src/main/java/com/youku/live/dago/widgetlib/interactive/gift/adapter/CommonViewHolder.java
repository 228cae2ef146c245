/*
 * Wraps one inflated item view for CommonAdapter. The holder stores itself as the view's tag, so
 * when an AdapterView hands back a recycled view, get recovers the same holder instead of
 * inflating again. getView caches child lookups by id, so findViewById runs once per found id per
 * item view. The listener setters build on getView and return the holder for chaining. Each method
 * first offers its call to $ipChange via AndroidInstantRuntime.support.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CommonViewHolder {
    private static transient IpChange $ipChange;

    /**
     * Cache of child views keyed by view id, filled lazily by getView; it lives as long as the
     * holder and its item view.
     */
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;
    private Context mContext;
    private int mLayoutId;

    public CommonViewHolder(Context context, View convertView, ViewGroup parent, int position) {
        this.mContext = context;
        this.mConvertView = convertView;
        this.mPosition = position;
        this.mViews = new SparseArray<>();
        // get later casts this tag back to a holder, so no other code may overwrite the item
        // view's tag.
        mConvertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent,
                                       int layoutId, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34397")) {
            return (CommonViewHolder) change.ipc$dispatch("34397", new Object[]{context, convertView, parent, Integer.valueOf(layoutId), Integer.valueOf(position)});
        }

        if (convertView == null) {
            // With attachToRoot false, parent supplies layout params, but the AdapterView adds the
            // view itself.
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            CommonViewHolder holder = new CommonViewHolder(context, itemView, parent, position);
            // Set only here, so a holder built directly with the constructor reports layout id 0.
            holder.mLayoutId = layoutId;
            return holder;
        } else {
            // convertView must have come from this method, because its tag is cast without a
            // check; layoutId is ignored on this path, and the view keeps the layout it was
            // inflated with.
            CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }

    }

    public <T extends View> T getView(int viewId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34422")) {
            return (T) change.ipc$dispatch("34422", new Object[]{this, Integer.valueOf(viewId)});
        }
        View view = mViews.get(viewId);
        // A missing id caches null, which counts as not cached, so findViewById runs again on each
        // call for that id.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type fails where the result is used,
        // not here.
        return (T) view;

    }

    public View getConvertView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34432")) {
            return (View) change.ipc$dispatch("34432", new Object[]{this});
        }
        return mConvertView;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34437")) {
            return (CommonViewHolder) change.ipc$dispatch("34437", new Object[]{this, Integer.valueOf(viewId), listener});
        }
        // getView returns null for an id not found in the item view, so viewId must exist in the
        // inflated layout.
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34451")) {
            return (CommonViewHolder) change.ipc$dispatch("34451", new Object[]{this, Integer.valueOf(viewId), listener});
        }
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34459")) {
            return (CommonViewHolder) change.ipc$dispatch("34459", new Object[]{this, Integer.valueOf(viewId), listener});
        }
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public void updatePosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34463")) {
            change.ipc$dispatch("34463", new Object[]{this, Integer.valueOf(position)});
            return;
        }

        // get's reuse path sets mPosition the same way.
        mPosition = position;
    }

    public int getLayoutId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34468")) {
            return (Integer) change.ipc$dispatch("34468", new Object[]{this});
        }
        return mLayoutId;
    }
}
