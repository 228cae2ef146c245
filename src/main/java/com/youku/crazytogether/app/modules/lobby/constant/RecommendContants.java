/*
 * Holds recommend constants: data type codes, section type codes 0 to 6 with a #rrggbb color
 * string for each section type except the banner, and width-to-height ratios that getCalHeight
 * turns into picture heights.
 */
package com.youku.crazytogether.app.modules.lobby.constant;

public class RecommendContants {

	public static final int TYPE_FROM = 0;
	public static final int RECOMMEND_DATA_TYPE = 3; // 推荐数据类型
	public static final int ATTENTATION_DATA_TYPE = 2; // 关注数据类型
	public static final int LIVEHOUSE_BORADCAST_DATA_TYPE = 1; // LiveHouse数据类型
	public static final int LIVEHOUSE_DATA_TYPE_NEW = 12; // LiveHouse新数据类型
	public static final int HEAVY_DATA_TYPE = 4; // 重磅推荐数据类型
	public static final int EVERY_CLASSIFICATION_DATA_TYPE = 5; // 每个分类的主播数据类型
	public static final int CLASSIFICATION_DATA_TYPE = 7; // 分类数据类型
	public static final int CLASSIFICATION_DICTIONARY_DATA_TYPE = 8; // 分类字典数据类型

	public static final float BIG_PIC_WIDTH_TO_HEIGHT_RATIO = 16f/9f;   //Banner长宽比
	public static final float SMALL_PIC_WIDTH_TO_HEIGHT_RATIO = 4f/3f;

	/**
	 * Divides the width by the ratio and truncates toward zero: width 1080 with
	 * BIG_PIC_WIDTH_TO_HEIGHT_RATIO gives 607.5, returned as 607, and width 600 with the 4:3 ratio
	 * gives 450. A ratio of 0 yields float infinity, which the cast turns into Integer.MAX_VALUE.
	 */
	public static int getCalHeight(int viewWidth, float wideHighRatio) {
		return (int) (viewWidth / wideHighRatio);
	}

	/**
	 * 标题水平列表
	 */
	public static final int RECOMMOND_TYPE_BANNER = 0;// banner

	public static final int RECOMMOND_TYPE_STAR = 1;// 星光榜
	
	public static final int RECOMMOND_TYPE_LIVEHOUSE = 2;// LiveHouse精彩
	
	public static final int RECOMMOND_TYPE_LAIFENGM_LISTEN = 3; // 莱峰听歌

	public static final int RECOMMOND_TYPE_LAIFENGM_SPEAK = 4; // 莱峰说话

	public static final int RECOMMOND_TYPE_LAIFENGM_SING = 5; // 莱峰唱歌

	public static final int RECOMMOND_TYPE_LAIFENGM_PLAY = 6; // 莱峰游戏

	public static final String RECOMMOND_COLOR_STAR = "#0badd1";

	public static final String RECOMMOND_COLOR_LIVEHOUSE = "#29b1a8";
	
	public static final String RECOMMOND_COLOR_LAIFENGM_LISTEN = "#8ec73f";

	public static final String RECOMMOND_COLOR_LAIFENGM_SPEAK = "#f5ae1b";

	public static final String RECOMMOND_COLOR_LAIFENGM_SING = "#0a9ccb";

	public static final String RECOMMOND_COLOR_LAIFENGM_PLAY = "#af0f6a";

}
