/*
 * Two-layer profile page. A LinkScrolledView fills the frame and holds a top view and a dynamic
 * list, and a BottomSheetLayout is added after it with a 98dp top margin, so it draws on top.
 * After each layout, on scrolling and on sheet progress, updateSheetState moves the dynamic list
 * between the scroll view and the sheet, and updateMaskAlpha shows or hides a mask and hint view
 * supplied from outside. bindViews must supply both views before the first layout pass, since
 * updateMaskAlpha uses them directly. Touch down and up seen during interception go to an optional
 * TouchListener without changing dispatch.
 */
package com.youku.laifeng.personalpage.personalpage;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.widget.BottomSheetLayout;
import com.youku.laifeng.personalpage.widget.LinkScrolledView;

public class PersonalDetailView extends FrameLayout {
    private LinkScrolledView scrollView;
    private BottomSheetLayout bottomSheet;
    private View maskView;
    private TextView hintTextView;
    /**
     * Height in px of the sheet area left visible at the bottom. updateSheetState also uses it as
     * the threshold line.
     */
    private int sheetPeekHeight = UIUtil.dip2px(140);
    /**
     * Scroll distance that turns the mask on. Because updateMaskAlpha divides integers, the mask
     * switches at once rather than fading.
     */
    private int fadeDistance = UIUtil.dip2px(98);
    /**
     * True while dynamicListView is inside the bottom sheet instead of the scroll view.
     */
    private boolean expanded = false;
    private View dynamicListView;
    private RecyclerView dynamicRecycler;
    private TouchListener touchListener;

    /**
     * Builds both layers and wires the callbacks that keep the sheet and the mask in step with
     * scrolling.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init(){
        scrollView = new LinkScrolledView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scrollView, layoutParams);

        // Cast to FrameLayout.LayoutParams, so bottomContainer's params must be of that type or
        // this throws ClassCastException.
        LayoutParams sheetLayoutParams  = (LayoutParams) scrollView.bottomContainer.getLayoutParams();
        sheetLayoutParams.bottomMargin = UIUtil.dip2px(98);

        bottomSheet = new BottomSheetLayout(getContext());
        bottomSheet.setOnProcessChangedListener(new BottomSheetLayout.ProcessChangedListener() {
            @Override
            public void onProcessChanged() {
                updateMaskAlpha();
            }
        });

        LayoutParams bottomSheetLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomSheetLayoutParams.topMargin = UIUtil.dip2px(98);
        addView(bottomSheet,bottomSheetLayoutParams);

        // Inflated without a parent, so the layout_ attributes on each XML root are not applied.
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.lf_personal_page_top_scroll_view,null);
        dynamicListView = LayoutInflater.from(getContext()).inflate(R.layout.lf_personal_page_dynamic_list,null);
        dynamicRecycler = (RecyclerView) dynamicListView.findViewById(R.id.lf_personal_dynamic_recycler);

        scrollView.setTopView(topView, topView);
        scrollView.setBottomView(dynamicListView, dynamicRecycler);

        // The scroll listener API exists only from API 23. Below that, sheet and mask update only
        // after layout passes and on sheet progress.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    updateSheetState();
                    updateMaskAlpha();
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public PersonalDetailView(@NonNull Context context) {
        super(context);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public PersonalDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public PersonalDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void bindViews(View maskView, TextView hintTextView){
        this.maskView = maskView;
        this.hintTextView = hintTextView;
    }

    public void setTouchListener(TouchListener touchListener){
        this.touchListener = touchListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtil.d("PersonalDetailView","onLayout ");
        super.onLayout(changed, left, top, right, bottom);
        // Posted so the checks run after this layout pass ends, when getY, getHeight and the
        // scroll values are settled. Each layout queues one more run.
        post(new Runnable() {
            @Override
            public void run() {
                updateSheetState();
                updateMaskAlpha();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.d("PersonalDetailView","onTouchEvent "+event.getAction());
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtil.d("PersonalDetailView","onInterceptTouchEvent "+ev.getAction());
        // Only ACTION_DOWN and ACTION_UP are forwarded. Move and cancel events reach no listener.
        if (touchListener != null){
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    touchListener.touchDown();break;
                case MotionEvent.ACTION_UP:
                    touchListener.touchUp();break;
            }
        }
        // Always returns FrameLayout's own decision, so forwarding never makes this view
        // intercept.
        return super.onInterceptTouchEvent(ev);
    }

    // Moves the dynamic list into the bottom sheet while its top lies below the peek area, and back otherwise
    private void updateSheetState(){
        // Compares the container's on-screen top (its Y minus the scroll offset) with the peek
        // line. Example at density 3: height 2000 and peek 420 give a line at 1580. Y 1900 with
        // scroll 200 gives 1700 > 1580, so the list moves into the sheet. At scroll 400 it gives
        // 1500, so the list moves back.
        boolean needExpand = scrollView.bottomContainer.getY() - scrollView.getScrollY() > getHeight() - sheetPeekHeight;
        // The expanded flag lets each transition run once, so the list is not removed or added
        // twice.
        if (needExpand && !expanded){
            expanded = true;
            // Removed from the scroll view before the sheet takes it, since a view can have only
            // one parent.
            scrollView.removeBottomView();
            bottomSheet.setContentView(dynamicListView, sheetPeekHeight);
        }else if (!needExpand && expanded){
            expanded = false;
            bottomSheet.removeContentView();
            scrollView.setBottomView(dynamicListView, dynamicRecycler);
        }
    }

    private void updateMaskAlpha(){
        // Integer division: with fadeDistance at 294px, scroll 293 gives 0 and 294 gives 1, so the
        // mask jumps from hidden to opaque. Sheet state 3 also turns it on.
        if (bottomSheet.getState() == 3 || scrollView.getScrollY() / fadeDistance > 0){
            maskView.setAlpha(1.0f);
            hintTextView.setVisibility(View.VISIBLE);
            // Clickable only while shown, so the hidden mask does not take taps.
            maskView.setClickable(true);
        }else {
            maskView.setAlpha(0.0f);
            hintTextView.setVisibility(View.GONE);
            maskView.setClickable(false);
        }
    }

    /**
     * Callbacks for touch-down and touch-up seen during interception, before any child handles
     * them.
     */
    public interface TouchListener{
        void touchUp();
        void touchDown();
    }
}
