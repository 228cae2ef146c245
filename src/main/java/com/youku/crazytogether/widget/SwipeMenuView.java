package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.api.ForeshowGridViewFactory;

/**
 * A row of the foreshow schedule (in no file; written from its caller, api/ForeshowGridViewFactory, whose row layout
 * foreshow_schedule_item it roots): its one child holds the row's content at the row's width and, to its right, the
 * menu's follow (menu_follow) and share (menu_share) buttons, which a sideways swipe slides in. A tap on the content
 * opens the show's link, a tap on a button follows or shares the show's anchor, through the row's OnTapUpListener
 * with the show set by setExtraData.
 */
public class SwipeMenuView extends HorizontalScrollView implements View.OnClickListener {

    public interface OnTapUpListener {
        void OnContentClick(String link);

        void OnFollowClick(View v, int userId, boolean attentioned);

        void OnShareClick(String link, String nickName, String faceUrl, int roomid);
    }

    private ForeshowGridViewFactory.ForeShow extraData;
    private OnTapUpListener onTapUpListener;

    public SwipeMenuView(Context context) {
        super(context);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExtraData(ForeshowGridViewFactory.ForeShow extraData) {
        this.extraData = extraData;
    }

    public void setOnTapUpListener(OnTapUpListener listener) {
        this.onTapUpListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setHorizontalScrollBarEnabled(false);
        ((ViewGroup) getChildAt(0)).getChildAt(0).setOnClickListener(this);
        findViewById(R.id.menu_follow).setOnClickListener(this);
        findViewById(R.id.menu_share).setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = ((ViewGroup) getChildAt(0)).getChildAt(0);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (content.getLayoutParams().width != width) {
            content.getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** A released swipe leaves the menu open past half its width, else closed. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int menuWidth = getChildAt(0).getWidth() - getWidth();
            smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        if (onTapUpListener == null || extraData == null) {
            return;
        }
        smoothScrollTo(0, 0);
        if (v.getId() == R.id.menu_follow) {
            onTapUpListener.OnFollowClick(v, extraData.userId, extraData.attentioned);
        } else if (v.getId() == R.id.menu_share) {
            onTapUpListener.OnShareClick(extraData.link, extraData.nickName, extraData.faceUrl, extraData.roomId);
        } else {
            onTapUpListener.OnContentClick(extraData.link);
        }
    }
}
