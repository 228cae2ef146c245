/*
 * Shows a paged picker of expressions with tab highlighting and page dots, and hands the picked
 * item to an OnClickFaceListener. Construction inflates the layout into this view, then builds the
 * pages, the dots and the adapter. The page count is fixed at one, so the dot row is hidden.
 * Clicks travel from each page through mExpressionListener to the listener set with
 * setmOnClickFaceListener, if any.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpression;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpressionNormal;
import com.youku.laifeng.module.imareawidget.portrait.input.ExpressionPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaceSelectView extends LinearLayout {

    /**
     * 4 times 7 gives 28 slots per page, used in the page range formula below.
     */
    public static final int MAX_LINE = 4;
    public static final int MAX_ROW = 7;
    private ViewPager mExpresstionViewPager = null;
    private ImageView[] mExpressionSelectDotIcon = null;
    private LinearLayout mExpressionSelectDotContainer = null;
    /**
     * Page views are inflated through the application's inflater, while init inflates the widget's
     * own layout with this view's context.
     */
    private final LayoutInflater mInflater = (LayoutInflater) LiveBaseApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private ExpressionPageAdapter mExpressionAdapter = null;
    /**
     * Each dot id is this base plus the page index, so the ids stay distinct from one another.
     */
    private static final int EXPRESSION_DOT_RES_ID_BASE = 0x00001000;
    private OnClickFaceListener mOnClickFaceListener = null;

    public void setmOnClickFaceListener(OnClickFaceListener mOnClickFaceListener) {
        this.mOnClickFaceListener = mOnClickFaceListener;
    }

    public FaceSelectView(Context context) {
        super(context);
        init();
    }

    public FaceSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public FaceSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Attaches the layout's views to this view; initExpressionView then looks them up by id,
        // so it must run after this.
        LayoutInflater.from(getContext()).inflate(R.layout.lf_widget_faceselectview, this, true);
        initExpressionView();
    }

    private void initExpressionView() {
        mExpresstionViewPager = (ViewPager) findViewById(R.id.expresstion_viewpager);
        mExpresstionViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Both tabs are reset first so that only one is highlighted after the switch.
                // Pages 0 and 1 highlight the normal tab and show the dots; page 2 highlights the
                // other tab and hides the dots. Any other index leaves both tabs plain.
                TextView n = (TextView) findViewById(R.id.normal_exp);
                TextView gz = (TextView) findViewById(R.id.guizu_exp);
                n.setTextColor(getResources().getColor(R.color.lf_color_676767));
                n.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
                gz.setTextColor(getResources().getColor(R.color.lf_color_676767));
                gz.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
                switch (arg0) {
                    case 0:
                        mExpressionSelectDotContainer.setVisibility(VISIBLE);
                        n.setTextColor(getResources().getColor(R.color.lf_color_0ba9b1));
                        n.setBackgroundResource(R.drawable.gift_tab_select_bg);
                        // The dot swap runs only when exactly two dots exist; with the single dot
                        // built below, it is skipped.
                        if (mExpressionSelectDotIcon.length == 2) {
                            mExpressionSelectDotIcon[0].setImageResource(
                                    R.drawable.lf_btn_expression_select);
                            mExpressionSelectDotIcon[1].setImageResource(
                                    R.drawable.lf_btn_expression_bg);
                        }
                        break;
                    case 1:
                        mExpressionSelectDotContainer.setVisibility(VISIBLE);
                        n.setTextColor(getResources().getColor(R.color.lf_color_0ba9b1));
                        n.setBackgroundResource(R.drawable.gift_tab_select_bg);
                        if (mExpressionSelectDotIcon.length == 2) {
                            mExpressionSelectDotIcon[1].setImageResource(
                                    R.drawable.lf_btn_expression_select);
                            mExpressionSelectDotIcon[0].setImageResource(
                                    R.drawable.lf_btn_expression_bg);
                        }
                        break;
                    case 2:
                        mExpressionSelectDotContainer.setVisibility(INVISIBLE);
                        gz.setTextColor(getResources().getColor(R.color.lf_color_0ba9b1));
                        gz.setBackgroundResource(R.drawable.gift_tab_select_bg);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        mExpressionSelectDotContainer = (LinearLayout) findViewById(
                R.id.expression_select_dot_container);
        List<PagerExpression> list = new ArrayList<PagerExpression>();
        LinearLayout dot_layout = (LinearLayout) findViewById(R.id.dot_layout_id);
        // pageNum always ends up as 1 here, so the dot layout is hidden and the loop builds one
        // page.
        int pageNum = 0;
        pageNum++;
        if (pageNum == 1) {
            dot_layout.setVisibility(View.GONE);
        } else {
            dot_layout.setVisibility(View.VISIBLE);
        }

        mExpressionSelectDotIcon = new ImageView[pageNum];

        for (int i = 0; i < pageNum; ++i) {
            PagerExpressionNormal v = (PagerExpressionNormal) mInflater.inflate(
                    R.layout.lf_pager_expression, null);
            // Page 0 gets the range 0 to 24. Later pages get i*28-1 to (i+1)*28-1, for example 27
            // to 55 for page 1.
            if (i == 0) {
                v.init(i * MAX_LINE * MAX_ROW - i, 24, mExpressionListener);
            } else if (i == 0) {
                v.init(0, (i + 1) * MAX_LINE * MAX_ROW - 1, mExpressionListener);
            } else {
                v.init(i * MAX_LINE * MAX_ROW - 1, (i + 1) * MAX_LINE * MAX_ROW - 1, mExpressionListener);
            }

            list.add(v);

            // One dot per page; the first dot starts as selected, matching page 0.
            mExpressionSelectDotIcon[i] = new ImageView(
                    LiveBaseApplication.getApplication());
            mExpressionSelectDotIcon[i].setId(i + EXPRESSION_DOT_RES_ID_BASE);
            if (i == 0) {
                mExpressionSelectDotIcon[i].setImageResource(
                        R.drawable.lf_btn_expression_select);
            } else {
                mExpressionSelectDotIcon[i].setImageResource(
                        R.drawable.lf_btn_expression_bg);
            }
            mExpressionSelectDotContainer.addView(mExpressionSelectDotIcon[i]);
        }

        mExpressionAdapter = new ExpressionPageAdapter(list);
        mExpresstionViewPager.setAdapter(mExpressionAdapter);
    }

    /**
     * Receives the id and drawable resource id reported by a click on a page.
     */
    public interface OnClickFaceListener {
        void OnClick(String id, int drawResId);
    }

    /**
     * Field initializers run right after the superclass constructor and before init() in the
     * constructor body, so this listener is already set when the pages receive it.
     */
    private ExpressionClickListener mExpressionListener = new ExpressionClickListener() {
        @Override
        public void onExpressionClick(String id, int drawResId) {
            // Without a listener, the click is dropped.
            if (mOnClickFaceListener != null) {
                mOnClickFaceListener.OnClick(id, drawResId);
            }
        }
    };
}
