/*
 * Holds app-wide constants: the app's display name, identifiers and keys, the intent request and
 * result codes, and nested groups of intent extra keys, photo request codes, share targets and
 * pager data types.
 */
package com.youku.laifeng.baselib.constant;

public class Constants {
	/**
	 * APP_NAME, APP_KEY, ACCESS_TOKEN and APP_KEY_DAILY are not final, so code can reassign them
	 * at run time, unlike the other top-level constants.
	 */
	public static String APP_NAME = "来疯直播Android客户端";
	public static final String MTL_PRODUCT_IDENTIFICATION = "garbeto_android";
	public static final String YK_PID = "YOUR_YK_PID";
//	正式key
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";
//    全局统一预发key
	public static String APP_KEY_DAILY = "YOUR_APP_KEY_DAILY";

    public static final int INTENT_FOR_RESULT_REQUEST_CODE = 136;
    public static final int INTENT_FOR_RESULT_RESULT_CODE = 153;

	public static class ImageSelectorActivity {
        public static final String ID = "intent_img_id";
        public static final String CALLBACK_METHOD = "intent_callback_method";
    }
    
    public static class UserDataActivity {
        public static final int PHOTO_REQUEST_SELECT = 5;
		public static final int PHOTO_REQUEST_SELECT_V2 = 6;
    }

	public static class ShareType {
		public static final String KEY = "SHARE_TYPE";
		/**
		 * Share targets are numbered 1 to 5 and are passed under the extra key KEY.
		 */
		public static final int SINA = 1;
		public static final int QZONE = 2;
		public static final int QQ = 3;
		public static final int WEIXIN = 4;
		public static final int WEIXIN_CIRCLE = 5;
	}

	/**
	 * 翻页type
	 */
	public static class PagerFlipDataType {
		/**
		 * Pager types run from 1 to 10 without gaps, so each tab kind is told apart by its own
		 * number.
		 */
		public static final int TAB_TYPE_RECOMMEND  = 1;
		public static final int TAB_TYPE_ANCHOR     = 2;
		public static final int TAB_TYPE_LATEST     = 3;
		public static final int TAB_TYPE_ATTENTION  = 4;
		public static final int TAB_TYPE_SOMEONE_PAGE  = 5;
		public static final int TAB_TYPE_TOPIC_ALL  = 6;
		public static final int TAB_TYPE_TOPIC_NEW = 7;
		public static final int TAB_TYPE_TOPIC_HOT = 8;
		public static final int TAB_TYPE_LIVE_TOPIC_DETAIL = 9; //直播专题
		public static final int TAB_TYPE_AREA = 10; //个人专页的 话题，视频
	}

}
