/*
 * Draws rectangles for a set of grid cells laid out from normalized positions and reports which
 * cell a touch lands in. setGridData stores the layout list and listener, then requests a redraw.
 * Each onDraw rebuilds the cells list by scaling every valid layout against the screen size, then
 * paints each cell's Rect. onTouchEvent hit-tests those same cells, so cells exist only after at
 * least one draw, and a press before that is not consumed.
 */
package com.youku.live.dago.oneplayback.widget.multigrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.youku.live.dago.oneplayback.bean.GridViewBean;
import com.youku.live.dago.oneplayback.player.plugins.dmmulti.GridViewLayoutBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多宫格view
 *
 */

public class MultiGridView extends View {

    private Context mContext;
    private Paint mPaint;
    /**
     * Replaced by reference in setGridData; computeCells reads its size on every draw, so it must
     * not be null by then.
     */
    private List<GridViewLayoutBean> gridLayouts = new ArrayList<>();
    private double mWidth;
    private double mHeight;
    /**
     * Rebuilt from gridLayouts on each draw and read by hitTestCell; a cell's pos is its index in
     * gridLayouts, so skipped entries leave gaps in the pos values.
     */
    private List<GridCell> cells = new ArrayList<>();
    /**
     * Kept between events so that MOVE and UP events reuse the answer computed at ACTION_DOWN.
     */
    private boolean touchConsumed;
    private OnGridClickListener listener;

    public MultiGridView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MultiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MultiGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(0xffffff);
        mPaint.setAntiAlias(true);
    }

    public void setGridData(GridViewBean gridViewBean, OnGridClickListener listener) {
        gridLayouts = gridViewBean.gridViewLayout;
        this.listener = listener;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeCells();
        if (cells == null) {
            return;
        }

        for (int i = 0; i < cells.size(); i++) {
            canvas.drawRect(cells.get(i).rect, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 只有按下时落在某个Cell内才消费后续事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchConsumed = hitTestCell(event.getX(), event.getY());
        }
        return touchConsumed;
    }

    private void computeCells() {
        // Cells are scaled against the full screen size from ScreenUtil, not against this view's
        // measured size.
        double[] screenWH = ScreenUtil.getScreenSize(getContext());
        mWidth = screenWH[0];
        mHeight = screenWH[1];

        cells.clear();
        for (int i = 0; i < gridLayouts.size(); i++) {
            GridViewLayoutBean gridLayout = gridLayouts.get(i);
            if (gridLayout == null)
                continue;
            if (gridLayout.positionNormalizeds == null || gridLayout.positionNormalizeds.length != 2)
                continue;
            //计算每个Cell的点击范围及位置信息
            int left = (int) (gridLayout.positionNormalizeds[0] * mWidth);
            int top = (int) (gridLayout.positionNormalizeds[1] * mHeight);
            int right = left + (int) (gridLayout.widthNormalized * mWidth);
            int bottom = top + (int) (gridLayout.heightNormalized * mHeight);
            Rect rect = new Rect(left,top,right,bottom);
            GridCell gridCell = new GridCell(i, gridLayout.sceneId, rect);
            cells.add(gridCell);
        }
    }

    private boolean hitTestCell(float x, float y) {
        //判断是否点击在指定区域
        if (cells == null) {
            return false;
        }
        for (int i = 0; i < cells.size(); i++) {
            GridCell gridCell = cells.get(i);
            long sceneId = gridCell.sceneId;
            Rect rect = gridCell.rect;
            // Strict comparisons leave points exactly on an edge outside the cell. Cells are
            // checked in list order and the first hit wins, so where cells overlap, the earlier
            // one gets the click, and it fires on press rather than release.
            if (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
                if (listener != null) {
                    listener.onClick(gridCell.pos,sceneId);
                }
                return true;
            }
        }
        return false;
    }

    public class GridCell {
        public int pos;
        public long sceneId;
        public Rect rect;

        public GridCell(int pos, long sceneId, Rect rect) {
            this.pos = pos;
            this.sceneId = sceneId;
            this.rect = rect;
        }
    }
}
