/*
 * Draws one dot per ad in the given LinearLayout and highlights the dot for the selected page by
 * swapping background drawables. As a page-change listener it reduces the pager's virtual position
 * modulo the dot count, so the banner's 1000-page loop maps onto the real ads; only onPageSelected
 * does any work.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.live.laifengcontainer.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    private int img1;
    private int img2;
    private int imgSize;
    private int size;
    private List<ImageView> dotViewLists;

    /**
     * Builds size dots, each 6dp square with 6dp side margins, with the first lit to match the
     * banner's starting page; a size of 0 adds no dots.
     */
    public ViewPagerIndicator(Context context, LinearLayout container, int size) {
        this.img1 = R.drawable.lfcontainer_point;
        this.img2 = R.drawable.lfcontainer_point_alpha;
        this.imgSize = UIUtil.dip2px(6);
        this.dotViewLists = new ArrayList();
        this.size = size;
        for (int i = 0; i < size; ++i) {
            ImageView imgView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.leftMargin = UIUtil.dip2px(6);
            lp.rightMargin = UIUtil.dip2px(6);
            lp.height = lp.width = imgSize;
            if (i == 0) {
                imgView.setBackgroundResource(img1);
            } else {
                imgView.setBackgroundResource(img2);
            }
            container.addView(imgView, lp);
            dotViewLists.add(imgView);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For position 502 and size 3, dot 1 is lit and the others dimmed; with size 0 the loop
        // never runs, so the modulo is never evaluated.
        for (int i = 0; i < size; ++i) {
            if (position % size == i) {
                dotViewLists.get(i).setBackgroundResource(img1);
            } else {
                dotViewLists.get(i).setBackgroundResource(img2);
            }
        }
    }
}
