package com.youku.laifeng.module.imareawidget.portrait.input;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the expression panel of the input box: each page is a prebuilt view, which is also
 * the page's key.
 */
public class ExpressionPageAdapter extends PagerAdapter {
    private List<? extends View> mListViews;

    public ExpressionPageAdapter(List<? extends View> list) {
        mListViews = list;
    }

    @Override
    public int getCount() {
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
