package com.youku.crazytogether.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section rows (the view types its adapter pins) stay at the top while their rows scroll under them,
 * with an optional shadow below the pinned row. Written from its callers (the visit rank pages and their adapter).
 */
public class PinnedSectionListView extends ListView {

    /** The adapter says which of its view types are section rows. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private boolean shadowVisible;
    private GradientDrawable shadow;
    private int shadowHeight;
    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows a shadow of the given colors (top to bottom) and height under the pinned row. */
    public void setShadow(boolean visible, int[] colors, int height) {
        shadowVisible = visible;
        shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        shadowHeight = height;
        invalidate();
    }

    private int sectionAbove(int position) {
        if (!(getAdapter() instanceof PinnedSectionListAdapter)) {
            return -1;
        }
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (adapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int section = getChildCount() == 0 ? -1 : sectionAbove(getFirstVisiblePosition());
        if (section < 0 || (section == getFirstVisiblePosition() && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (section != pinnedPosition) {
            pinnedView = getAdapter().getView(section, null, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        // The next section pushes the pinned one up as it arrives.
        int offset = 0;
        int next = getFirstVisiblePosition() + 1;
        View nextChild = getChildAt(1);
        if (nextChild != null && next < getAdapter().getCount() && sectionAbove(next) == next
                && nextChild.getTop() < pinnedView.getMeasuredHeight()) {
            offset = nextChild.getTop() - pinnedView.getMeasuredHeight();
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        if (shadowVisible && shadow != null) {
            shadow.setBounds(0, pinnedView.getMeasuredHeight(), width, pinnedView.getMeasuredHeight() + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        pinnedPosition = -1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }
}
