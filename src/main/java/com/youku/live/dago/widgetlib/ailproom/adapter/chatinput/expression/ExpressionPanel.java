/*
 * Builds the pages of a chat expression panel. It splits the shared expression cache into runs of
 * up to 23 and gives each run a grid page that reports taps to the given listener. The pages are
 * then shown in a ViewPager. initExpressionView must run after the cache is filled, since the page
 * count is fixed from the cache's size at that moment.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.listener.OnExpressionClickListener;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.widget.PagerExpression;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.widget.PagerExpressionNormal;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression panel under a chat input: pages of 23 cached expressions and a delete key, which
 * the listener turns into edits of the input field.
 */
public class ExpressionPanel extends LinearLayout {

    private static final int EXPRESSIONS_PER_PAGE = 23;

    private ViewPager mPager;

    public ExpressionPanel(Context context) {
        this(context, null);
    }

    public ExpressionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPager = new ViewPager(context);
        // The pager is the panel's only child: full width, and as tall as its content.
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void initExpressionView(Context context, OnExpressionClickListener listener) {
        List<PagerExpression> pages = new ArrayList<>();
        int count = ExpressionCache.getsInstance().getCommonData().size();
        // Pages cover half-open ranges. With 50 expressions, start takes 0, 23 and 46, giving
        // [0,23), [23,46) and [46,50). With no expressions the pager gets no pages at all.
        for (int start = 0; start < count; start += EXPRESSIONS_PER_PAGE) {
            PagerExpressionNormal page = new PagerExpressionNormal(context);
            NoScrollGridView grid = new NoScrollGridView(context);
            // The grid carries the id that a page's layout is expected to give its grid.
            grid.setId(R.id.expression_gridview);
            page.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            page.init(start, Math.min(start + EXPRESSIONS_PER_PAGE, count), listener, R.drawable.dago_pgc_ic_delete_b);
            pages.add(page);
        }
        mPager.setAdapter(new ExpressionPageAdapter(pages));
    }
}
