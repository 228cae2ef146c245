package com.youku.crazytogether.app.modules.ugc.widgets.dragGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The picture grid of the picture post page. A long press starts editing (the cells shake and
 * show their delete buttons); while editing, a picture dragged onto another cell takes that
 * place. The listener hears the state: 0 editing, 1 editing over.
 */
public class DragGrid extends GridView {

    public interface OnDragListener {
        void OnEditStateChange(int state);
    }

    private OnDragListener mOnDragListener;
    private int mDragPosition = INVALID_POSITION;

    public DragGrid(Context context) {
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                performLongPress();
                return true;
            }
        });
    }

    public void setOnDragListener(OnDragListener listener) {
        mOnDragListener = listener;
    }

    private DragAdapter getDragAdapter() {
        return (DragAdapter) getAdapter();
    }

    /** Starts editing, as a long press on the grid does. */
    public void performLongPress() {
        DragAdapter adapter = getDragAdapter();
        if (adapter != null && !adapter.isEditing()) {
            adapter.setEditing(true);
            if (mOnDragListener != null) {
                mOnDragListener.OnEditStateChange(0);
            }
        }
    }

    /** Ends editing: the cells stop shaking and hide their delete buttons. */
    public void setEditOver() {
        DragAdapter adapter = getDragAdapter();
        if (adapter != null && adapter.isEditing()) {
            adapter.setEditing(false);
            if (mOnDragListener != null) {
                mOnDragListener.OnEditStateChange(1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        DragAdapter adapter = getDragAdapter();
        if (adapter != null && adapter.isEditing()) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDragPosition = position;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDragPosition != INVALID_POSITION && position != INVALID_POSITION) {
                        adapter.exchange(mDragPosition, position);
                    }
                    mDragPosition = INVALID_POSITION;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
