/*
 * Each field holds a dimension resource id, not a size; DensityUtil.getDimension takes such an id
 * and divides its pixel value by the screen density, so 24 px at density 2 comes back as 12 dp.
 */
package com.youku.laifeng.liblivehouse;

/**
 * The library's dimensions under the names its code uses.
 */
public final class DimenIds {
    public static final int fans_wall_ugc_gridview_padding = R.dimen.fans_wall_ugc_gridview_padding;
    public static final int fans_wall_ugc_leftmargin = R.dimen.fans_wall_ugc_leftmargin;
    public static final int fans_wall_ugc_rightmargin = R.dimen.fans_wall_ugc_rightmargin;
    public static final int header_height = R.dimen.header_height;
    public static final int actionbar_height = R.dimen.actionbar_height;
}
