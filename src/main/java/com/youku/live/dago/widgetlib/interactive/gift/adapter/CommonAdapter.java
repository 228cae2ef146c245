/*
 * Backs an AdapterView with a list of T. getView obtains a CommonViewHolder for the layout id
 * given at construction, either by inflating it or by reusing the one tagged on a recycled view,
 * and passes it with the item to the subclass's convert method. Each mutator changes mDatas and
 * then calls notifyDataSetChanged so the attached view redraws. Every method first passes its
 * string id to AndroidInstantRuntime.support; when that returns true, the receiver and arguments
 * go to ipc$dispatch and that result is returned instead of running the body.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * Shared by all instances; each method passes it with its own string id to
     * AndroidInstantRuntime.support before running its body.
     */
    private static transient IpChange $ipChange;

    protected Context mContext;
    /**
     * The adapter owns this list: the constructors and addAll copy elements into it rather than
     * keeping the caller's list, but getData hands out this same list.
     */
    protected List<T> mDatas = new ArrayList<T>();
    private int layoutId;

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        this.layoutId = layoutId;
    }

    /**
     * datas must be non-null; its elements are copied, so later changes to the caller's list are
     * not seen here.
     */
    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mDatas.addAll(datas);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34407")) {
            return (Integer) change.ipc$dispatch("34407", new Object[]{this});
        }
        return mDatas.size();

    }

    @Override
    public T getItem(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34414")) {
            return (T) change.ipc$dispatch("34414", new Object[]{this, Integer.valueOf(position)});
        }
        // Positions at or past the end give null instead of throwing; for example, with 3 items
        // getItem(3) is null, and getView passes that value straight to convert.
        if (position >= getCount()) return null;
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34442")) {
            return (Long) change.ipc$dispatch("34442", new Object[]{this, Integer.valueOf(position)});
        }
        // Ids are plain positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34448")) {
            return (View) change.ipc$dispatch("34448", new Object[]{this, Integer.valueOf(position), convertView, parent});
        }
        // Inflates layoutId when convertView is null; otherwise it reuses the holder stored as the
        // view's tag and updates its position.
        CommonViewHolder viewHolder = CommonViewHolder.get(mContext, convertView,
            parent, layoutId, position);
        // Subclasses fill the views here; a reused view keeps whatever state the previous item
        // left unless convert resets it.
        convert(viewHolder, position, getItem(position));

        return viewHolder.getConvertView();
    }

    /**
     * 设置数据操作策略
     */

    public List<T> getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34456")) {
            return (List) change.ipc$dispatch("34456", new Object[]{this});
        }
        // Returns the live list; changes made through it do not call notifyDataSetChanged, so the
        // caller must.
        return mDatas;
    }

    public void add(int position, T data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34461")) {
            change.ipc$dispatch("34461", new Object[]{this, Integer.valueOf(position), data});
            return;
        }
        mDatas.add(position, data);
        notifyDataSetChanged();
    }

    public void add(T data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34465")) {
            change.ipc$dispatch("34465", new Object[]{this, data});
            return;
        }
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void addAll(List<T> datas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34469")) {
            change.ipc$dispatch("34469", new Object[]{this, datas});
            return;
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Finds oldData by equals through indexOf; if it is absent, index -1 is passed on to set(int,
     * T).
     */
    public void set(T oldData, T newData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34473")) {
            change.ipc$dispatch("34473", new Object[]{this, oldData, newData});
            return;
        }
        set(mDatas.indexOf(oldData), newData);
    }

    public void set(int index, T data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34475")) {
            change.ipc$dispatch("34475", new Object[]{this, Integer.valueOf(index), data});
            return;
        }
        mDatas.set(index, data);
        notifyDataSetChanged();
    }

    public void remove(T data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34480")) {
            change.ipc$dispatch("34480", new Object[]{this, data});
            return;
        }
        // Removes only the first equal element, and notifies even when nothing matched.
        mDatas.remove(data);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34486")) {
            change.ipc$dispatch("34486", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        mDatas.remove(index);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> elem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34496")) {
            change.ipc$dispatch("34496", new Object[]{this, elem});
            return;
        }
        // elem must not be the list returned by getData, because clearing first would leave
        // nothing to add back.
        mDatas.clear();
        mDatas.addAll(elem);
        notifyDataSetChanged();
    }

    public boolean contains(T data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34500")) {
            return (Boolean) change.ipc$dispatch("34500", new Object[]{this, data});
        }
        return mDatas.contains(data);
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34507")) {
            change.ipc$dispatch("34507", new Object[]{this});
            return;
        }
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Called from getView once per bind with the holder, its position and getItem's value, which
     * is null for positions past the end.
     */
    public abstract void convert(CommonViewHolder holder, int position, T data);

}
