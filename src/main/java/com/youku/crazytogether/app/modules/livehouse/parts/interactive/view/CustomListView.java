/*
 * Lays out adapter items as a vertical stack of fixed-size children with no recycling, and routes
 * their clicks and long clicks to index-based listeners. The view registers itself with a
 * CustomListAdapter. onDataListChange rebuilds every child from the adapter's count and block
 * size. Each child stores its index under INDEX_TAG, and shared listeners read that index back
 * when a child is tapped.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.youku.crazytogether.app.modules.livehouse.parts.interactive.adapter.CustomListAdapter;
import com.youku.laifeng.baseutil.utils.MyLog;

public class CustomListView extends LinearLayout{

    private final static String TAG = "CustomListView";

    /**
     * index is the item's position in the adapter, as stored on the child in onDataListChange.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int index);
    }
    public interface onItemLongClickListener {
        public void onItemLongClick(View view, int index);
    }

    private CustomListAdapter<?> mBlockListAdapter;
    private LayoutInflater mLayoutInflater;

    // tag key under which each child view stores its item index
    private final static int INDEX_TAG = 0x04000000;
    /**
     * The value 1 equals LinearLayout.VERTICAL, so children stack top to bottom.
     */
    private final static int VERTICAL = 1;
    private OnItemClickListener mOnItemClickListener;
    private onItemLongClickListener mOnItemLongClickListener;

    public CustomListView(Context context) {
        this(context, null, 0);
        mLayoutInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mLayoutInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
    }

    /**
     * The adapter is told about this view right away; a null adapter throws instead of being
     * accepted.
     */
    public void setAdapter(CustomListAdapter<?> adapter){
        if(adapter==null){
            throw new IllegalArgumentException("adapter should not be null");
        }
        mBlockListAdapter = adapter;
        mBlockListAdapter.registerView(this);
    }

    /**
     * Passing null on detach and this again on attach keeps the adapter tied to this view only
     * while it is attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mBlockListAdapter!=null){
            mBlockListAdapter.registerView(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mBlockListAdapter!=null){
            mBlockListAdapter.registerView(this);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener listener){
        mOnItemLongClickListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * setAdapter must have been called first, as the adapter is read without a null check; each
     * call removes all children and inflates every item again, which costs time in proportion to
     * the item count.
     */
    public void onDataListChange(){
        removeAllViews();
        int len = mBlockListAdapter.getCount();
        int w = mBlockListAdapter.getBlockWidth();
        int h = mBlockListAdapter.getBlockHeight();
        // When descendant focus is blocked, no click or long-click listeners are attached, so the
        // item listeners never fire for these children.
        boolean blockDescendant = getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS;

        for (int i = 0; i < len; i++) {
            LayoutParams lyp = new LayoutParams(w, h);
            View view = mBlockListAdapter.getView(mLayoutInflater,i);
            if (!blockDescendant) {
                view.setOnClickListener(mOnClickListener);
                view.setOnLongClickListener(mOnLongClckListener);
            }
            // The index travels with the view so that the shared click listeners can report which
            // item was tapped without searching the children.
            view.setTag(INDEX_TAG, i);
            addView(view, lyp);
        }
        MyLog.d(TAG,"CustomListViewchildCount="+getChildCount());
    }

    /**
     * The item listener is read at click time, so setOnItemClickListener also works when it is
     * called after the children are built.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag(INDEX_TAG);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, index);
            }
        }
    };

    OnLongClickListener mOnLongClckListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            int index = (Integer) v.getTag(INDEX_TAG);
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(v, index);
            }
            // Returning true consumes the long press, so no ordinary click follows it, even when
            // no long-click listener is set.
            return true;
        }
    };
}
