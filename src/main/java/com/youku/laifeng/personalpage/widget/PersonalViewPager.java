/*
 * A plain ViewPager; it has no AttributeSet constructor, so it cannot be inflated from XML.
 */
package com.youku.laifeng.personalpage.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class PersonalViewPager extends ViewPager {
    public PersonalViewPager(Context context) {
        super(context);
    }
}
