/*
 * Shows a post's pictures as square thumbnails inside a FrameLayout, placed by absolute margins.
 * Cell sizes come from the screen width read in init and from margin and spacing attributes.
 * generateGridChildView throws away all children and rebuilds them from the list, and each
 * picture's thumbnail loads through Universal Image Loader. getChildView then returns the view
 * shown for a given picture index.
 */
package com.youku.laifeng.ugc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.model.PictureInfo;

import java.util.HashMap;
import java.util.List;

public class CustomMultiPicDisplayLayout extends FrameLayout {
    private static transient /* synthetic */ IpChange $ipChange;

    private int horizontalSpacing;//水平间距
    private int verticalSpacing;//垂直间距
    private Context mContext;

    private CustomRoundCornerImageView singleImageView;

    /**
     * Maps a picture index to its cell; filled only when there are two or more pictures.
     */
    private HashMap<Integer, View> mHashMap = new HashMap<Integer, View>();
    private List<PictureInfo> pictures;
    private int halfScreenWidth;
    private int mScreenW;
    private int mFrom;

    /**
     * This constructor reads no attributes, so margins, padding and spacing stay 0.
     */
    public CustomMultiPicDisplayLayout(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private int outerMargin;//外部的margin
    private int innerPadding;//左右内边距

    public CustomMultiPicDisplayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomGridLayout);
        // The fallback reads the padding dimension resource and converts it with DpToPx.
        outerMargin = typedArray.getDimensionPixelSize(R.styleable.CustomGridLayout_horziontai_outerMargin, Utils.DpToPx(Utils.getXMLDef(mContext,R.dimen.dynamic_attentation_padding)));
        innerPadding = typedArray.getDimensionPixelSize(R.styleable.CustomGridLayout_horizontal_innerPadding, 0);
        horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.CustomGridLayout_horziontal_spacing, Utils.DpToPx(6));
        verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.CustomGridLayout_vertical_spacing, Utils.DpToPx(6));
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "30264")) {
            $ipChange.ipc$dispatch("30264", new Object[]{this, context});
            return;
        }
        mScreenW = UIUtil.getScreenWidth(context);
        halfScreenWidth = mScreenW / 2;
        // Only the sides are padded, and that padding is subtracted again in the cell width.
        setPadding(innerPadding, 0, innerPadding, 0);
    }

    public void setFrom(int from) {
        if (AndroidInstantRuntime.support($ipChange, "30274")) {
            $ipChange.ipc$dispatch("30274", new Object[]{this, from});
            return;
        }
        mFrom = from;
    }

    /**
     * Lays out a post's pictures: one picture in a square of half the screen width, several in
     * rows of three (at most nine), each cell kept by its index for getChildView.
     */
    public void generateGridChildView(List<PictureInfo> pictureInfos) {
        // Clearing both views and the map keeps cells from an earlier list from showing through.
        removeAllViews();
        mHashMap.clear();
        pictures = pictureInfos;
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        if (pictures.size() == 1) {
            singleImageView = new CustomRoundCornerImageView(mContext);
            addPictureView(singleImageView, pictures.get(0), halfScreenWidth, 0, 0);
            return;
        }
        // Example: a 1080 px screen, outerMargin 36, innerPadding 0 and spacing 18 give (1080 - 72
        // - 0 - 36) / 3 = 324.
        int cell = (mScreenW - 2 * outerMargin - 2 * innerPadding - 2 * horizontalSpacing) / 3;
        // Pictures after the ninth are not shown.
        int count = Math.min(pictures.size(), 9);
        for (int i = 0; i < count; i++) {
            CustomRoundCornerImageView imageView = new CustomRoundCornerImageView(mContext);
            // Example with cell 324 and spacing 18: i = 4 sits in column 1, row 1, at left 342 and
            // top 342.
            addPictureView(imageView, pictures.get(i), cell, (i % 3) * (cell + horizontalSpacing), (i / 3) * (cell + verticalSpacing));
            mHashMap.put(i, imageView);
        }
    }

    private void addPictureView(CustomRoundCornerImageView imageView, PictureInfo pictureInfo, int size, int left, int top) {
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = left;
        params.topMargin = top;
        imageView.setScaleType(CustomRoundCornerImageView.ScaleType.CENTER_CROP);
        addView(imageView, params);
        // The thumbnail URL loads without blocking, into the view that has just been added.
        ImageLoader.getInstance().displayImage(pictureInfo.thumbnailUrl, imageView, LFImageLoaderTools.getInstance().getRectOption());
    }

    public View getChildView(int index) {
        if (AndroidInstantRuntime.support($ipChange, "30282")) {
            return (View) $ipChange.ipc$dispatch("30282", new Object[]{this, index});
        }
        // With one picture, the single view is returned whatever index is asked for.
        if (pictures.size() == 1) {
            return singleImageView;
        }
        // An index with no cell gets null from the map.
        View childView = mHashMap.get(index);
        LogUtil.d("ImageDetail", "getChildView childView = " + childView);
        return childView;
    }
}
