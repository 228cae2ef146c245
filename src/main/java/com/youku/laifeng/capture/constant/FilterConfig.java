/*
 * Two parallel eight-entry arrays of display names and drawable resource ids. Position i in one
 * pairs with position i in the other, so an entry must be added or removed in both.
 */
package com.youku.laifeng.capture.constant;

import com.youku.laifeng.capture.R;

public class FilterConfig {
    public static final String filterName[] = new String[]{"原图", "少女", "旧时光", "日系", "初夏", "洛丽塔", "西部往事", "黑白控"};

    public static final int filterPic[] = new int[]{R.drawable.lf_ugc_record_filter_01, R.drawable.lf_ugc_record_filter_02, R.drawable.lf_ugc_record_filter_03,
            R.drawable.lf_ugc_record_filter_04, R.drawable.lf_ugc_record_filter_05, R.drawable.lf_ugc_record_filter_06,
            R.drawable.lf_ugc_record_filter_07, R.drawable.lf_ugc_record_filter_08};
}
