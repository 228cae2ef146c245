/*
 * Compound view that inflates a face-picker layout into itself and fills a ViewPager with
 * expression pages, with one indicator dot per page. Each constructor calls init, which inflates
 * the layout and then runs initViews to hook up the pager, build the pages and dots, and set an
 * ExpressionPagerAdapter. Each page loads its expressions with a FaceExpressionCallback that holds
 * this view. The listener passed to setmOnClickFaceListener is stored in a package-visible field.
 */
package com.youku.laifeng.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.control.callback.ExpressionCallback;
import com.youku.laifeng.liblivehouse.widget.PagerExpression;
import com.youku.laifeng.liblivehouse.widget.PagerExpressionNormal;
import com.youku.laifeng.liblivehouse.widget.room.tab.chat.ExpressionPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaceSelectView extends LinearLayout {
    public FaceSelectView(Context context) {
        super(context);
        init();
    }

    public FaceSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FaceSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private ViewPager viewPager = null;
    ImageView[] dots = null;
    LinearLayout dotContainer = null;
    /**
     * Field initializers run right after the super constructor and before init, so this inflater
     * and the expression listener below already exist when initViews uses them.
     */
    private final LayoutInflater inflater = (LayoutInflater) LiveBaseApplication.getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private ExpressionPagerAdapter adapter = null;
    OnClickFaceListener onClickFaceListener = null;

    public void setmOnClickFaceListener(OnClickFaceListener listener){
        onClickFaceListener = listener;
    }

    private void init(){
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls in initViews can reach them.
        LayoutInflater.from(getContext()).inflate(LayoutIds.widget_faceselectview, this, true);
        initViews();
    }

    private void initViews(){
        viewPager = (ViewPager) findViewById(IdRes.expresstion_viewpager);
        // setOnPageChangeListener replaces any earlier listener on this pager rather than adding
        // one.
        viewPager.setOnPageChangeListener(new FacePageChangeListener(this));
        dotContainer = (LinearLayout) this.findViewById(IdRes.expression_select_dot_container);
        List<PagerExpression> list = new ArrayList<>();

        LinearLayout dotLayout = (LinearLayout) findViewById(IdRes.dot_layout_id);
        // The dot row is hidden because only a single page is built.
        dotLayout.setVisibility(View.GONE);

        // With the count fixed at 1, the loop runs once with i = 0, so one page and one dot are
        // created.
        int totalPagercount = 1;
        dots = new ImageView[totalPagercount];
        for (int i = 0; i < totalPagercount; i++) {
            PagerExpressionNormal pagerExpressionNoraml = (PagerExpressionNormal) inflater.inflate(LayoutIds.pager_expression, null);
            if (i == 0){
                // For i = 0 the start argument is 0 * 4 * 7 - 0 = 0 and the second argument is 24.
                pagerExpressionNoraml.loadExpressions(i * 4 * 7 - i, 24, listener);
            }else{
                if (i==0){
                    pagerExpressionNoraml.loadExpressions(0, (i + 1) * 4 * 7 - 1, listener);
                }else{
                    pagerExpressionNoraml.loadExpressions(i * 4 * 7 - 1, (i + 1) * 4 * 7 - 1, listener);
                }
            }

            list.add(pagerExpressionNoraml);

            dots[i] = new ImageView(LiveBaseApplication.getContext());
            // Ids start at 4096, so the single dot gets id 4096.
            dots[i].setId(i + 4096);
            // The first dot shows the selected image and any later dot the background image.
            if (i== 0){
                dots[i].setImageResource(DrawableIds.btn_expression_select);
            }else{
                dots[i].setImageResource(DrawableIds.btn_expression_bg);
            }

            dotContainer.addView(dots[i]);
        }

        // The adapter gets the page list built in the loop, so pages are added before it is set on
        // the pager.
        adapter = new ExpressionPagerAdapter(list);

        viewPager.setAdapter(adapter);

    }

    /**
     * 点击表情listener
     **/
    private ExpressionCallback listener = new FaceExpressionCallback(this);
}
