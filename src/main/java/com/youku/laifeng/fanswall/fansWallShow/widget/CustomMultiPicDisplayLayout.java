/*
 * Lays out the pictures of one wall post inside a frame. Each setPictures call clears the frame
 * and adds one child, chosen by how many pictures there are. A single picture becomes one image
 * view, sized from its original aspect ratio within half the screen width. Four pictures become a
 * two-column block list, and any other count up to nine becomes a three-column one. The
 * constructors read margins and spacings first, and initSizes then applies the padding. Grid cells
 * are sized from the screen width, not the frame's measured width.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.fanswall.fansWallShow.javabean.Picture;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PictureInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.DimenIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.StyleableIds;

import java.util.List;

/**
 * @description 自定义图片布局，多排显示。
 */
public class CustomMultiPicDisplayLayout extends FrameLayout {
    Context context;

    private int screenWidth;
    private int imageSize;                      // 显示图片大小
    /**
     * Both values are in pixels. outerMargin only shrinks the grid cells, while innerPadding also
     * pads this frame on the left and right.
     */
    private int outerMargin, innerPadding;
    private int horizontalSpacing, verticalSpacing;

    /**
     * Reads the CustomGridLayout attributes. Margins fall back to a shared dimension converted
     * from dp, and both spacings fall back to 4dp.
     */
    public CustomMultiPicDisplayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.CustomGridLayout);
        outerMargin = array.getDimensionPixelSize(StyleableIds.CustomGridLayout_horziontai_outerMargin, DensityUtil.dipToPx(DensityUtil.getDimen(this.context, DimenIds.dynamic_attentation_padding)));
        innerPadding = array.getDimensionPixelSize(StyleableIds.CustomGridLayout_horizontal_innerPadding, DensityUtil.dipToPx(DensityUtil.getDimen(this.context, DimenIds.dynamic_attentation_padding)));
        horizontalSpacing = array.getDimensionPixelSize(StyleableIds.CustomGridLayout_horziontal_spacing, DensityUtil.dipToPx(4.0F));
        verticalSpacing = array.getDimensionPixelSize(StyleableIds.CustomGridLayout_vertical_spacing, DensityUtil.dipToPx(4.0F));
        array.recycle();
        initSizes(context);
    }

    /**
     * When built from code, no attributes are read. Margins, padding and spacings stay 0, so a
     * grid cell is exactly a third of the screen width.
     */
    public CustomMultiPicDisplayLayout(Context context) {
        super(context);
        this.context = context;
        initSizes(context);
    }

    private void initSizes(Context context) {
        screenWidth = DensityUtil.getScreenWidth(context);
        // Single images are capped at half the screen width, for example 540px on a 1080px-wide
        // screen.
        imageSize = screenWidth / 2;
        setPadding(innerPadding, 0, innerPadding, 0);
    }


    public void setPictures(List<PictureInfo> pictureInfos) {
        // Removes whatever an earlier call added, so an empty list leaves the frame empty.
        this.removeAllViews();
        int size = pictureInfos.size();
        if (size > 0) {
            if (size > 9) {
                // 最多显示9张
                pictureInfos = pictureInfos.subList(0, 9);
                size = 9;
            }
            switch (size) {
                case 1:
                    final PictureInfo pictureInfo = pictureInfos.get(0);
                    List<Picture> pictures = pictureInfo.pictures;
                    int oriWidth = 0, oriHeight = 0;
                    // The dimensions of the last type-2 picture are the ones kept. If there is
                    // none, both stay 0 and the image is shown as an imageSize square.
                    for (int j = 0; j < pictures.size(); j++) {
                        Picture picture = pictures.get(j);
                        if (picture.type == 2) {
                            oriWidth = picture.width;
                            oriHeight = picture.height;
                        }
                    }
                    // 单图
                    CustomSelectorImageView imageView = new CustomSelectorImageView(context);
                    imageView.setAdjustViewBounds(true);
                    imageView.setMaxHeight(imageSize);
                    imageView.setMaxWidth(imageSize);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LayoutParams params = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.height = params.width = imageSize;
                    // Worked example with imageSize 540: a 1000x400 picture is more than twice as
                    // wide as tall, so it becomes 540x270, and 800x600 becomes 540x405. A 300x900
                    // picture becomes 270x540, and 600x800 becomes 405x540. In the portrait branch
                    // oriHeight is greater than oriWidth, which is at least 0, so the divisor is
                    // positive.
                    if (oriWidth >= oriHeight) {
                        if (oriWidth > oriHeight * 2) {
                            params.width = imageSize;
                            params.height = imageSize / 2;
                        } else if (oriWidth > 0) {
                            params.width = imageSize;
                            params.height = params.width * oriHeight / oriWidth;
                        }
                    } else {
                        if (oriHeight > oriWidth * 2) {
                            params.height = imageSize;
                            params.width = imageSize / 2;
                        } else {
                            params.height = imageSize;
                            params.width = params.height * oriWidth / oriHeight;
                        }
                    }
                    imageView.setLayoutParams(params);
                    imageView.setClickable(true);
                    imageView.setOnClickListener(new PictureClickListener(this, pictureInfo));
                    // The tag records which thumbnail URL the view was loaded with, so the same
                    // URL is not requested again for this view.
                    if (imageView.getTag() == null || !pictureInfo.thumbnailUrl.equals(imageView.getTag())) {
                        imageView.setTag(pictureInfo.thumbnailUrl);
                        ImageLoader.getInstance().displayImage(pictureInfo.thumbnailUrl, imageView, LiveBaseApplication.getInstance().getModuleBackgroundOptions());
                    }
                    this.addView(imageView);
                    break;
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    // 九宫格
                    BlockListView multiView = new BlockListView(context);
                    LayoutParams listParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    multiView.setLayoutParams(listParams);
                    MultiPicAdapter adapter = new MultiPicAdapter(this);
                    adapter.setSpacing(horizontalSpacing, verticalSpacing);
                    // Three cells and two gaps fill the screen width minus both margins and both
                    // paddings. For example, (1080 - 2*12 - 2*30 - 2*30) / 3 gives 312px per cell.
                    int cellSize = (screenWidth - horizontalSpacing * 2 - outerMargin * 2 - innerPadding * 2) / 3;
                    adapter.setItemSize(cellSize, cellSize);
                    adapter.setColumnCount(3);
                    multiView.setAdapter(adapter);
                    adapter.setData(pictureInfos);
                    // The listener gets the same, possibly trimmed, list as the adapter, so click
                    // positions match the shown items.
                    multiView.setOnItemClickListener(new PictureItemClickListener(this, pictureInfos));
                    this.addView(multiView);
                    break;
                case 4:
                    // 田字型
                    BlockListView squareMultiView = new BlockListView(context);
                    LayoutParams listParams_ = new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    squareMultiView.setLayoutParams(listParams_);
                    MultiPicAdapter adapter_ = new MultiPicAdapter(this);
                    adapter_.setSpacing(horizontalSpacing, verticalSpacing);
                    // Uses the same third-of-the-width cell as the nine-grid, so the 2x2 block
                    // spans two cells' width and does not fill the row.
                    int cellSize_ = (screenWidth - horizontalSpacing * 2 - outerMargin * 2 - innerPadding * 2) / 3;
                    adapter_.setItemSize(cellSize_, cellSize_);
                    adapter_.setColumnCount(2);
                    squareMultiView.setAdapter(adapter_);
                    adapter_.setData(pictureInfos);
                    squareMultiView.setOnItemClickListener(new PictureItemClickListener(this, pictureInfos));
                    this.addView(squareMultiView);
                    break;
            }
        }
    }
}
