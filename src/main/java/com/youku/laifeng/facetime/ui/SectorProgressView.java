/*
 * Draws a progress overlay on top of an image. The image is clipped to a rectangle with 4dp
 * rounded corners. A filled sector in the configured colour then covers the part of the circle not
 * yet reached, and a centred percentage label sits over it. setProgress and setProgressFinish
 * store an angle and a label and invalidate, and onDraw reads them. Colours and text size are read
 * once in the constructor, while the paints, radius and bounds are built on the first draw and
 * reused after that.
 */
package com.youku.laifeng.facetime.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.utils.FaceTimeUtil;

public class SectorProgressView extends AppCompatImageView {
    private Context mContext;

    /**
     * Completed angle in degrees. onDraw clamps it to 0..360, and at 360 nothing is drawn over the
     * image.
     */
    private int mDegree;

    /**
     * Half of the view's diagonal, computed on the first draw; 0 means it has not been computed
     * yet.
     */
    private float mRadius;
    private RectF mRectF;
    private Paint mSectorPaint;
    private Paint mTextPaint;

    private int mRectColor;
    private float mTextSize;
    private int mTextColor;

    private String mProgressText;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initAttributeSet(attrs, defStyleAttr);
        init();
    }

    private void initAttributeSet(AttributeSet attrs, int defStyleAttr) {
        // When the XML leaves an attribute unset, the lookup falls back to the colour resources
        // and an 18dp text size; the array is recycled right after reading.
        TypedArray attributeSet = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.SectorProgressView, defStyleAttr, 0);
        mRectColor = attributeSet.getColor(R.styleable.SectorProgressView_rect_color, mContext.getResources().getColor(R.color.lf_sector_process_rect));
        mTextColor = attributeSet.getColor(R.styleable.SectorProgressView_text_color, mContext.getResources().getColor(R.color.lf_sector_process_text));
        mTextSize = attributeSet.getDimension(R.styleable.SectorProgressView_text_size, FaceTimeUtil.dip2px(mContext, 18.0f));
        attributeSet.recycle();
    }

    private void init() {
        mProgressText = "0%";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Corner radius of the clip. The clip is skipped when either side is 4dp or less, because
        // the corners would not fit.
        int radius = UIUtil.dip2px(4);
        if(width > radius && height > radius){
            Path path = new Path();
            path.moveTo(radius,0);
            path.lineTo(width - radius, 0);    // Top
            path.quadTo(width, 0, width, radius);    // Top-right corner
            path.lineTo(width, height - radius);    // Right
            path.quadTo(width, height, width - radius, height);    // Bottom-right corner
            path.lineTo(radius, height);    // Bottom
            path.quadTo(0, height, 0, height - radius);    // Bottom-left corner
            path.lineTo(0, radius);    // Left
            path.quadTo(0, 0, radius, 0);    // Top-left corner
            // The clip is applied before super.onDraw, so the image as well as the overlay gets
            // the rounded corners.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);

        // Full progress ends the overlay: the clamped 360 skips both the sector and the label,
        // which leaves the plain image.
        if (mDegree >= 360) {
            mDegree = 360;
        } else {
            if (mDegree < 0) {
                mDegree = 0;
            }

            drawRect(canvas);
            drawText(canvas);
        }
    }

    private void drawRect(Canvas canvas) {
        if (mRadius == 0) {
            // Using the half-diagonal makes the circle reach the view's corners, so the sector can
            // cover the whole rectangle; a 100x100 view gives sqrt(2500 + 2500), about 70.7.
            mRadius = (float) Math.sqrt(getWidth() / 2 * getWidth() / 2 + getHeight() / 2 * getHeight() / 2);
        }

        if (mRectF == null) {
            mRectF = new RectF();
            mRectF.left = getWidth() / 2 - mRadius;
            mRectF.right = getWidth() / 2 + mRadius;
            mRectF.top = getHeight() / 2 - mRadius;
            mRectF.bottom = getHeight() / 2 + mRadius;
        }

        if (mSectorPaint == null) {
            mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSectorPaint.setColor(mRectColor);
        }

        // The arc starts at 12 o'clock and sweeps counterclockwise by 360 - mDegree, covering the
        // unfinished part. At mDegree 90 the sweep is -270, so the first quarter clockwise from
        // the top stays uncovered.
        canvas.drawArc(mRectF, -90, (mDegree - 360), true, mSectorPaint);
    }

    private void drawText(Canvas canvas) {
        if (mTextPaint == null) {
            mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setColor(mTextColor);
            mTextPaint.setStyle(Paint.Style.FILL);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(mTextSize);
        }

        // Moving the baseline down by half of the font metrics' top + bottom centres the glyphs
        // vertically on the view's middle instead of resting them on it.
        int baseLineY = (int) (getHeight() / 2 - mTextPaint.getFontMetrics().top / 2 - mTextPaint.getFontMetrics().bottom / 2);
        canvas.drawText(mProgressText, getWidth() / 2, baseLineY, mTextPaint);
    }

    /**
     * 更新进度
     * @param progress 进度百分比（0.0f ~ 1.0f）
     */
    public void setProgress(float progress) {
        // Only values above 1 are clamped here; negative angles are clamped later in onDraw. For
        // 0.5 the angle becomes 180 and the label becomes "50%".
        if (progress > 1.0f) {
            progress = 1.0f;
        }

        mDegree = (int) (progress * 360);
        mProgressText = (int) (progress * 100) + "%";
        invalidate();
    }

    /**
     * 完成进度的更新
     */
    public void setProgressFinish() {
        mDegree = 360;
        mProgressText = "100%";
        invalidate();
    }
}
