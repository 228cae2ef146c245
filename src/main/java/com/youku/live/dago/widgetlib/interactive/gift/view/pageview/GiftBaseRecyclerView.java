/*
 * Abstract grid view that shows a list of items in a RecyclerView. Construction inflates the
 * layout, finds the RecyclerView, installs a vertical grid layout manager and a spacing
 * decoration, and turns off item animations. Subclasses supply the adapter through getAdapter and
 * implement the selection-state methods. Callers push data through setData, which copies it into
 * mData and calls notifyDataChange. notifyDataChange builds the adapter on its first call, wires
 * its clicks to the outer OnItemClickInterface, and then hands it the current list.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.pageview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonRecyclerAdapter;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.SpaceItemDecoration;
import com.youku.live.dago.widgetlib.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class GiftBaseRecyclerView<T> extends FrameLayout {

    /**
     * 最初始状态重置数据
     */
    public abstract void resetAllSelectedState();

    /**
     * 刷新选中状态
     *
     * @param isSelect
     * @param position
     */
    public abstract void updateSelectedState(boolean isSelect, int position);


    public abstract void updateSelectedState(boolean isSelect, String name);

    /**
     * Nullable, so clicks are dropped until a listener is set through setItemClickInterface.
     */
    protected OnItemClickInterface mItemClickInterface;

    protected RecyclerView mRecyclerView;
    protected CommonRecyclerAdapter mRecyclerAdapter;
    protected List<T> mData = new ArrayList<T>();

    /**
     * Read only while the constructor runs, when init builds the GridLayoutManager; changing it
     * later through setNumColumns does not rebuild the existing manager.
     */
    public int mNumColumns = 4;
    public int mSpaceValue = UIUtil.dip2px(3);

    private int mCurrentPosition = 0;

    /*获取数据*/
    public abstract List<T> getData();

    /*获取适配器*/
    protected abstract CommonRecyclerAdapter getAdapter(List<T> mData);


    public GiftBaseRecyclerView(Context context) {
        this(context, null);
    }

    public GiftBaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init calls the overridable setDefault methods from the constructor, so a subclass
        // override runs before that subclass's own field initializers and sees their default
        // values.
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dago_lf_grid_recycler_layout, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.grid_layout);

        setDefaultLayoutManager(context);
        setDefaultItemDecoration(context);
        // With no item animator, data replacements and selection refreshes redraw without the
        // default change animation.
        mRecyclerView.setItemAnimator(null);


    }

    /**
     * 可以重写，自定义分割条
     *
     * @param context
     */
    protected void setDefaultItemDecoration(Context context) {
        SpaceItemDecoration decoration = new SpaceItemDecoration(mSpaceValue);
        mRecyclerView.addItemDecoration(decoration);

    }


    //默认布局管理器

    /**
     * 可以重写，自定义布局管理器
     *
     * @param context
     */
    protected void setDefaultLayoutManager(Context context) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, mNumColumns);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);


    }


    /**
     * 统一对外输入数据
     *
     * @param dataList
     */

    public void setData(List<T> dataList) {
        // Guards against a subclass having set mData to null; normally it is the list created with
        // the field.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (mData.size() > 0) {
            mData.clear();
        }
        // The items are copied into mData rather than the caller's list being kept, so the caller
        // may reuse its own list. A null dataList makes addAll throw.
        mData.addAll(dataList);

        notifyDataChange();
    }


    /**
     * 对外开放item点击接口
     */
    public interface OnItemClickInterface<T> {
        /**
         * The adapter is passed along so the receiver can refresh the clicked or selected items.
         */
        void onItemClick(int position, T data, CommonRecyclerAdapter adapter);
    }

    /**
     * 设置item点击接口
     *
     * @param itemClickInterface
     */

    public void setItemClickInterface(OnItemClickInterface itemClickInterface) {
        this.mItemClickInterface = itemClickInterface;
    }


    /**
     * 设置每行列数
     */
    protected void setNumColumns(int mNumColumns) {
        this.mNumColumns = mNumColumns;
    }


    /**
     * 设置适配器
     */
    public void notifyDataChange() {
        // The adapter is created only once and is bound to the mData list itself; later calls only
        // refresh its contents.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = getAdapter(mData);
            mRecyclerView.setAdapter(mRecyclerAdapter);
            mRecyclerAdapter.setOnItemClicklistener(new CommonRecyclerAdapter.OnItemClickListener<T>() {

                @Override
                public void onItemClick(int position, T data) {

                    if (mItemClickInterface != null) {
                        mItemClickInterface.onItemClick(position, data, mRecyclerAdapter);
                    }
                }
            });
        }
        // This also runs right after the adapter is created, so the first call and later calls
        // both load data the same way.
        mRecyclerAdapter.replaceAll(mData);


    }


    public void jumpToPosition(int curIndex) {
        // Jumps straight to the adapter position without a smooth scroll.
        mRecyclerView.scrollToPosition(curIndex);


    }

    /**
     * 对外提供外监听
     *
     * @param listener
     */
    public void setScrollChangedListener(RecyclerView.OnScrollListener listener) {

        // Listeners build up: each call adds another listener and none are removed.
        mRecyclerView.addOnScrollListener(listener);
    }


    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


}
