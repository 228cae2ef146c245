/*
 * Base class for vlayout delegate adapters. It holds the bound list, the LayoutHelper handed to
 * vlayout, and a ViewTypeSupport that maps view types to holder classes, layout resources and
 * pre-render holders. It also keeps a level, a page context and an optional inner adapter. Setters
 * return the adapter so calls can be chained. View types come from each item's getType(),
 * notifyLocalDataSetChanged dispatches updates computed by DiffCallback, and recycling is
 * forwarded to the holder.
 */
package com.youku.arch.v2.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.youku.arch.v2.Item2;
import com.youku.arch.v2.core.IContext;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 支持VLayout的适配器基类
 *
 * Level 定义
 * 1，module level1
 * 2，component level2
 * 3，item level3
 */
public abstract class VBaseAdapter<T extends Item2, VH extends VBaseHolder> extends DelegateAdapter.Adapter<VH> {

    protected final Context mContext;

    protected List<T> mData;

    protected ViewTypeSupport mViewTypeSupport;

    protected LayoutHelper mLayoutHelper;

    /**
     * This count is kept apart from mData. setData resets it to the list size, addData raises it,
     * and setRenderStart checks against it.
     */
    protected int mItemCount;

    protected int mRenderCount;

    protected int mRenderStart;

    private static final String TAG = "OneArch.VBaseAdapter";
    private IContext mPageContext;

    protected VBaseAdapter<T, VH> mInnerAdapter;

    /**
     * Defaults to Level.COMPONENT. setLevel takes the Level constants.
     */
    protected int mLevel = Level.COMPONENT;

    public VBaseAdapter(Context context){
        this.mContext = context;
    }

    /**
     * 返回vlayout Helper
     * @return helper
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * 设置itemCount
     */
    public VBaseAdapter setItemCount(int count) {
        this.mItemCount = count;
        return this;
    }

    /**
     * 设置renderCount
     */
    public VBaseAdapter setRenderCount(int count) {
        // Clamped to the current data size: with 5 items, a count of 8 becomes 5. mData must
        // already be set.
        this.mRenderCount = count > mData.size() ? mData.size() : count;
        return this;
    }

    public int getRenderStart() {
        return mRenderStart;
    }

    public void setRenderStart(int renderStart) {
        // A new start is taken only if the start is not negative and the start plus the render
        // count stays within mItemCount. With 10 items and a render count of 4, a start of 6 is
        // accepted, while 7 or -1 leave the old start in place.
        if (renderStart >= 0 && mRenderCount + renderStart <= mItemCount) {
            this.mRenderStart = renderStart;
        }
    }

    /**
     * 获取当前helper
     */
    public LayoutHelper getLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * 设置helper
     */
    public VBaseAdapter setLayoutHelper(LayoutHelper layoutHelper) {
        this.mLayoutHelper = layoutHelper;
        return this;
    }

    /**
     * 获取adapter中的data
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * 设置data
     */
    public VBaseAdapter<T, VH> setData(List<T> data) {
        // The list is kept by reference, so later edits to it by the caller show up in the
        // adapter.
        this.mData = data;
        if (mData != null) {
            setItemCount(mData.size());
        } else {
            setItemCount(0);
        }
        return this;
    }

    /**
     * 给adapter添加List数据
     */
    public VBaseAdapter<T, VH> addData(List<T> l) {

        if (mData != null && l != null) {

            mData.addAll(l);
            // Grows the count from getItemCount() as the subclass reports it. Nothing happens
            // while mData or the argument is null.
            setItemCount(getItemCount() + l.size());
        }

        return this;
    }

    /**
     * 给adapter添加数据
     */
    public VBaseAdapter<T, VH> addData(T t) {

        if (mData != null && t != null) {

            mData.add(t);
            setItemCount(getItemCount() + 1);
        }

        return this;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions past the end, or a null list, map to view type 0.
        if (mData != null && mData.size() > position) {
            return mData.get(position).getType();
        }

        return 0;
    }

    /**
     * 设置holder
     */
    public VBaseAdapter setHolderClass(int viewType, Class<? extends VBaseHolder> clazz) {

        // Throws a RuntimeException when the class is null or when setConfig has not yet supplied
        // a ViewTypeSupport.
        if (clazz == null) {
            throw new RuntimeException("clazz is null,please check your params !");
        }

        if (mViewTypeSupport == null) {
            throw new RuntimeException("mViewTypeSupport is null ! viewtype is " + viewType);
        }

        mViewTypeSupport.getViewTypeConfig(viewType).setClazz(clazz);

        return this;
    }

    /**
     * 设置布局文件
     */
    public VBaseAdapter setLayoutResId(int viewType, final @LayoutRes int res) {

        // Only the resource id is checked here, and 0 is rejected. setConfig must already have
        // run, because mViewTypeSupport is used directly.
        if (res == 0) {
            throw new RuntimeException("res is null,please check your params !");
        }

        mViewTypeSupport.getViewTypeConfig(viewType).setResId(res);

        return this;
    }

    /**
     * 设置预渲染的holder
     */
    public VBaseAdapter setPreRender(int viewType, Class clazz) {

        if (clazz == null) {
            throw new RuntimeException("setPreRender clazz is null,please check your params ! viewtype is " + viewType);
        }

        if (mViewTypeSupport == null) {
            throw new RuntimeException("setPreRender mViewTypeSupport is null ! viewtype is " + viewType);
        }

        mViewTypeSupport.getViewTypeConfig(viewType).setPreRenderHolder(clazz);

        return this;
    }

    /**
     * 设置配置
     */
    public VBaseAdapter setConfig(ViewTypeSupport vts) {
        mViewTypeSupport = vts;
        return this;
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        // The superclass runs first, then the holder's own onRecycled hook is called.
        holder.onRecycled();
    }

    /**
     * 计算diff 刷新页面
     */
    public void notifyLocalDataSetChanged(List<T> oldList, List<T> newList) {
        // detectMoves is true, so moved items are reported as moves. mData itself is left
        // unchanged; only change notifications are sent to this adapter.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffCallback(oldList, newList), true);
        diff.dispatchUpdatesTo(this);
    }

    public void onRemoved() {

    }

    /**
     * pagecontext
     */
    public IContext getPageContext() {
        return mPageContext;
    }

    /**
     * set page context
     */
    public void setPageContext(IContext pageContext) {
        mPageContext = pageContext;
    }

    /**
     * get inner adapter
     */
    public VBaseAdapter<T, VH> getInnerAdapter() {
        return mInnerAdapter;
    }

    /**
     * set inner adapter
     */
    public void setInnerAdapter(VBaseAdapter<T, VH> innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    public VBaseAdapter<T, VH> setLevel(int level) {
        this.mLevel = level;
        return this;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Level {
        int NONE = 0;

        int MODULE = 1;

        int COMPONENT = 2;

        int ITEM = 3;
    }

    public static class DiffCallback<T extends Item2> extends DiffUtil.Callback {

        private final List<T> oldList;
        private final List<T> newList;

        public DiffCallback(List<T> oldList, List<T> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty on both sides.
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            T oldItem = oldList.get(oldItemPosition);
            T newItem = newList.get(newItemPosition);
            if (oldItem == null || newItem == null) {
                return false;
            }
            // Two items count as the same when their classes share a simple name, so any two items
            // of one class match and are then told apart only by content. A null item never
            // matches.
            return oldItem.getClass().getSimpleName().equals(newItem.getClass().getSimpleName());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            T oldItem = oldList.get(oldItemPosition);
            T newItem = newList.get(newItemPosition);

            if (oldItem == null || newItem == null || oldItem.getContent() == null || newItem.getContent() == null) {
                return false;
            }

            // Content is compared with getContent().equals. A null item or null content reports a
            // change. For example, two items of the same class with contents x and y produce an
            // update at that position.
            return oldItem.getContent().equals(newItem.getContent());
        }
    }

}
