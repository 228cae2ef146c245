/*
 * Holds the shared constants for recommendation views: hex color strings and numeric type codes
 * for recommendation categories, `_type` codes for home and discovery page data, and image
 * width-to-height ratios, plus a helper that turns a width and ratio into a pixel height.
 */
package com.youku.util.data;

/**
 * 
 * @ClassName: RecommendContants
 * @Description: 保存推荐相关的常量
 */
public class RecommendContants
{
    /**
     * Colors are "#RRGGBB" strings, one per recommendation category, matching the RECOMMOND_TYPE
     * codes below by suffix.
     */
    public static final String RECOMMOND_COLOR_LIVEHOUSE = "#29b1a8";
    public static final String RECOMMOND_COLOR_STAR = "#0badd1";
    public static final String RECOMMOND_COLOR_LAIFENGM_SPEAK = "#f5ae1b";
    public static final String RECOMMOND_COLOR_LAIFENGM_SING = "#0a9ccb";
    public static final String RECOMMOND_COLOR_LAIFENGM_LISTEN = "#8ec73f";
    public static final String RECOMMOND_COLOR_LAIFENGM_PLAY = "#af0f6a";

    /** 首页推荐数据页、首页主播列表数据页、红人页的数据来源 */
    public static final int TYPE_FROM = 0;

    /**
     * Codes are not in suffix order: LISTEN is 3, SPEAK 4, SING 5, PLAY 6.
     */
    public static final int RECOMMOND_TYPE_BANNER = 0;
    public static final int RECOMMOND_TYPE_STAR = 1;
    public static final int RECOMMOND_TYPE_LIVEHOUSE = 2;
    public static final int RECOMMOND_TYPE_LAIFENGM_SPEAK = 4;
    public static final int RECOMMOND_TYPE_LAIFENGM_SING = 5;
    public static final int RECOMMOND_TYPE_LAIFENGM_LISTEN = 3;
    public static final int RECOMMOND_TYPE_LAIFENGM_PLAY = 6;
    /*首页广播数据类型_type值*/
    public static final int LIVEHOUSE_BORADCAST_DATA_TYPE = 1;
    /*首页关注数据类型_type值*/
    public static final int ATTENTATION_DATA_TYPE = 2;
    /*首页推荐数据类型_type值*/
    public static final int RECOMMEND_DATA_TYPE = 3;
    /*发现页热门数据类型_type值*/
    public static final int HEAVY_DATA_TYPE = 4;
    /*发现页现场所有栏目数据类型_type值*/
    public static final int EVERY_CLASSIFICATION_DATA_TYPE = 5;
    /*发现页分类数据类型_type值*/
    public static final int CLASSIFICATION_DATA_TYPE = 7;
    /*发现页字典数据类型_type值*/
    public static final int CLASSIFICATION_DICTIONARY_DATA_TYPE = 8;
    //图片的宽高比
    public static final float BIG_PIC_WIDTH_TO_HEIGHT_RATIO = 1.7777778f;
    /**
     * The two ratios are about 16:9 and 4:3 as floats.
     */
    public static final float SMALL_PIC_WIDTH_TO_HEIGHT_RATIO = 1.3333334f;

    /**
     * Float division, then truncation toward zero: width 100 with BIG ratio gives 56.25, returned
     * as 56; a zero ratio with positive width gives Integer.MAX_VALUE.
     */
    public static int getCalHeight(int width, float ratio) {
        return (int)(width/ratio);
    }
}
