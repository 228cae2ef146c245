/*
 * Builds the expression keyboard as a vertical stack: a pager above a 20dp row of dots.
 * initExpression splits the expressions into pages and hands the pages to the pager through an
 * adapter. It then builds one dot per page, and each page selection recolours the dots. The pages
 * live in mPages and are reused, so the adapter only adds and removes the same views.
 */
package com.youku.laifeng.baselib.commonwidget.expression;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpression;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpressionNormal;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression keyboard of the input boxes: pages of expressions ({@link PagerExpressionNormal},
 * 8 columns by 3 rows with the delete key last) in a pager, with one dot per page.
 */
public class ExpressionPanel extends LinearLayout {

    private static final int MAX_ROW = 8;
    private static final int MAX_LINE = 3;

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final List<PagerExpression> mPages = new ArrayList<>();

    public ExpressionPanel(Context context) {
        this(context, null);
    }

    public ExpressionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPager = new ViewPager(context);
        // The pager gets a generated id so the framework can save and restore its state, such as
        // the current page, by id.
        mPager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager take all the height the indicator row does not
        // use.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dip2px(20)));
    }

    /** Builds the pages for the configured expressions; clicks go to the listener. */
    public void initExpression(Context context, ExpressionClickListener listener) {
        // Clearing mPages first means calling initExpression again rebuilds the pages instead of
        // adding to them.
        mPages.clear();
        // 8 times 3 is 24 cells, minus one, so 23 expressions per page. With getMaxIcon at 24, the
        // loop runs for start 0 and start 23. That builds page one with init(0, 23) and page two
        // with init(23, 24), which is a single expression.
        int perPage = MAX_ROW * MAX_LINE - 1;
        int total = ExpressionConfig.getMaxIcon();
        for (int start = 0; start < total; start += perPage) {
            // The layout's root must be a PagerExpressionNormal; the cast fails otherwise.
            PagerExpressionNormal page = (PagerExpressionNormal) View.inflate(context, R.layout.lf_pager_expression, null);
            page.init(start, Math.min(start + perPage, total), listener);
            mPages.add(page);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so the pager matches views to
                // items by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The removed page stays in mPages, so it can be added again when the pager comes
                // back to it.
                container.removeView((View) object);
            }
        });
        buildIndicator();
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        // With fewer than two pages, the indicator stays empty and selectDot loops over no dots.
        if (mPages.size() < 2) {
            return;
        }
        for (int i = 0; i < mPages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(UIUtil.dip2px(6), UIUtil.dip2px(6));
            lp.leftMargin = lp.rightMargin = UIUtil.dip2px(3);
            mIndicator.addView(dot, lp);
        }
        // The pager starts on page 0, so the first dot starts selected.
        selectDot(0);
    }

    private void selectDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setBackgroundResource(i == position
                    ? R.drawable.lf_indicator_black : R.drawable.lf_indicator_write);
        }
    }
}
