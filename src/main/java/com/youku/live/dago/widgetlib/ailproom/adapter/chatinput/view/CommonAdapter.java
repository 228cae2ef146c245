/*
 * Base list adapter that keeps its own list of items and binds each row through a
 * CommonViewHolder. getView gets a holder for the row, reusing the recycled view the list passes
 * back when there is one, then hands the holder, position and item to the subclass's convert, so
 * subclasses only fill in fields. Every mutator changes mDatas and then calls notifyDataSetChanged
 * so the attached list redraws. Each method first checks $ipChange and, when it supports that
 * method's key, forwards the call there and returns its result instead of running the body.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description ViewHolder的书写
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private static transient /* synthetic */ IpChange $ipChange;
    protected Context mContext;

    /**
     * Items are copied into this adapter-owned list, so a list object passed to a constructor,
     * addAll or replaceAll is not kept.
     */
    protected List<T> mDatas = new ArrayList<T>();
    /**
     * Layout resource inflated for each row that arrives without a recycled view.
     */
    private int layoutId;

    public CommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    /**
     * A null datas fails here, because ArrayList.addAll reads the size of its argument.
     */
    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        mDatas.addAll(datas);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47941")) {
            return ((Integer) ipChange.ipc$dispatch("47941", new Object[]{this})).intValue();
        }
        return this.mDatas.size();
    }

    /**
     * A position at or past the end gives null instead of an exception, but a negative position
     * still reaches List.get and throws.
     */
    @Override
    public T getItem(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47977")) {
            return (T) ipChange.ipc$dispatch("47977", new Object[]{this, position});
        } else if (position >= getCount()) {
            return null;
        } else {
            return this.mDatas.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47988")) {
            return ((Long) ipChange.ipc$dispatch("47988", new Object[]{this, position})).longValue();
        }
        // The id is just the position, so an item's id changes when items before it are inserted
        // or removed.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48012")) {
            return (View) ipChange.ipc$dispatch("48012", new Object[]{this, Integer.valueOf(position), convertView, parent});
        }
        CommonViewHolder viewHolder = CommonViewHolder.get(this.mContext, convertView, parent, this.layoutId, position);
        // convert runs on every bind, recycled or new, so it must set every field it uses or a
        // reused row keeps the previous item's values.
        convert(viewHolder, position, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(CommonViewHolder commonViewHolder, int position, T item);

    /**
     * Returns the live backing list, so changes made through it skip notifyDataSetChanged until
     * another mutator runs or the caller notifies.
     */
    public List<T> getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48043")) {
            return (List) ipChange.ipc$dispatch("48043", new Object[]{this});
        }
        return this.mDatas;
    }

    /**
     * position must lie in 0..size; items from position onward shift up by one.
     */
    public void add(int position, T t_) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48046")) {
            ipChange.ipc$dispatch("48046", new Object[]{this, Integer.valueOf(position), t_});
            return;
        }
        this.mDatas.add(position, t_);
        notifyDataSetChanged();
    }

    public void add(T t_) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48062")) {
            ipChange.ipc$dispatch("48062", new Object[]{this, t_});
            return;
        }
        this.mDatas.add(t_);
        notifyDataSetChanged();
    }

    public void addAll(List<T> datas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48094")) {
            ipChange.ipc$dispatch("48094", new Object[]{this, datas});
            return;
        }
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * oldT is found by equals; when it is absent indexOf gives -1, and set(int, T) then fails with
     * an index out of range error.
     */
    public void set(T oldT, T newT) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48106")) {
            ipChange.ipc$dispatch("48106", new Object[]{this, oldT, newT});
            return;
        }
        set(this.mDatas.indexOf(oldT), newT);
    }

    public void set(int index, T t_) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48118")) {
            ipChange.ipc$dispatch("48118", new Object[]{this, Integer.valueOf(index), t_});
            return;
        }
        this.mDatas.set(index, t_);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first equal element; when none matches the list is unchanged but
     * notifyDataSetChanged still fires.
     */
    public void remove(T t_) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48140")) {
            ipChange.ipc$dispatch("48140", new Object[]{this, t_});
            return;
        }
        this.mDatas.remove(t_);
        notifyDataSetChanged();
    }

    /**
     * Java picks the overload by static type: an int argument removes by index here, even when T
     * is Integer, while a boxed Integer goes to remove(T).
     */
    public void remove(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48273")) {
            ipChange.ipc$dispatch("48273", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.mDatas.remove(position);
        notifyDataSetChanged();
    }

    /**
     * The list is cleared before copying, so passing getData() itself empties the list first and
     * leaves the adapter with no items.
     */
    public void replaceAll(List<T> datas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48286")) {
            ipChange.ipc$dispatch("48286", new Object[]{this, datas});
            return;
        }
        this.mDatas.clear();
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public boolean contains(T t_) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48301")) {
            return ((Boolean) ipChange.ipc$dispatch("48301", new Object[]{this, t_})).booleanValue();
        }
        return this.mDatas.contains(t_);
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48319")) {
            ipChange.ipc$dispatch("48319", new Object[]{this});
            return;
        }
        this.mDatas.clear();
        notifyDataSetChanged();
    }
}
