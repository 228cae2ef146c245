/*
 * Keeps a PopupWindow placed next to an anchor view on screen and follows it while the anchor's
 * view tree scrolls. Callers set the content with setLayoutRes, the placement with setLayoutParams
 * and the anchor with setTiedView, then call show. getXY turns the anchor's screen location, both
 * measured sizes, the two enum choices and the offsets into posX and posY. Scroll events place the
 * popup again through updateXY. It is dismissed and both listeners removed once the computed box
 * leaves the allowed screen area or the anchor is no longer shown; layout events only check
 * visibility.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.R;

public class TiedPopupWindow extends PopupWindow implements ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener {
    private View mView;
    private View mTiedView;
    private WindowManager mWindowManager;
    private LayoutInflater mInflater;
    private VerticalType vType;
    private HorizontalType hType;

    private int mScreenW;
    private int mScreenH;

    private int tiedViewWidth;
    private int tiedViewHeight;

    private int mViewWidth;
    private int mViewHeight;

    private int vOffset;
    private int hOffset;


    private int posX;
    private int posY;

    public TiedPopupWindow(Context context) {
        super(context);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen size is read once here, so a later rotation is not seen by checkShowable.
        mScreenW = mWindowManager.getDefaultDisplay().getWidth();
        mScreenH = mWindowManager.getDefaultDisplay().getHeight();
    }

    public void setTiedView(View tiedView) {
        this.mTiedView = tiedView;
        // Sizes are read at this call, so the anchor must already be measured; otherwise they are
        // 0 and the popup is placed as if the anchor were a single point.
        tiedViewWidth = this.mTiedView.getMeasuredWidth();
        tiedViewHeight = this.mTiedView.getMeasuredHeight();

        // Both listeners stay registered until removeTiedAndDismiss removes them.
        this.mTiedView.getViewTreeObserver().addOnScrollChangedListener(this);
        this.mTiedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setLayoutRes(int resId) {
        mView = mInflater.inflate(resId, null);

        //使window外区域响应OutsideTouch
        setBackgroundDrawable(new BitmapDrawable());

        //设置宽高为自适应，可改为自己想要的值
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置资源视图
        setContentView(mView);
        mView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //获取资源视图的宽高
        int ms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED gives the content's natural size; mViewWidth and mViewHeight drive both
        // placement and the size passed to update.
        mView.measure(ms, ms);
        mViewWidth = mView.getMeasuredWidth();
        mViewHeight = mView.getMeasuredHeight();
    }

    /**
     * Must be called before show, since getXY switches on both enums and a null one throws
     * NullPointerException; offsets are added after alignment, positive values moving right or
     * down.
     */
    public void setLayoutParams(VerticalType vType, HorizontalType hType, int vOffset, int hOffset) {
        this.vType = vType;
        this.hType = hType;
        this.vOffset = vOffset;
        this.hOffset = hOffset;
    }

    /**
     * Example, horizontal CENTER: anchor at x 100 and 200 wide, popup 80 wide, hOffset 0 gives
     * posX 100 + 100 - 40 = 160.
     */
    private void getXY() {
        //获取用于展现的view在屏幕中的位置
        int[] tiedViewLocation = new int[2];
        mTiedView.getLocationOnScreen(tiedViewLocation);

        switch (hType) {
            case LEFT:
                posX = tiedViewLocation[0] - mViewWidth + hOffset;
                break;
            case CENTER:
                posX = tiedViewLocation[0] + tiedViewWidth / 2 - mViewWidth / 2 + hOffset;
                break;
            case RIGHT:
                posX = tiedViewLocation[0] + tiedViewWidth + hOffset;
                break;
            case ALIGN_LEFT:
                posX = tiedViewLocation[0] + hOffset;
                break;
            case ALIGN_RIGHT:
                posX = tiedViewLocation[0] + tiedViewWidth - mViewWidth + hOffset;
                break;
        }

        switch (vType) {
            // Example: anchor at y 500, popup 120 high, vOffset -10 gives posY 500 - 120 - 10 =
            // 370, fully above the anchor.
            case TOP:
                posY = tiedViewLocation[1] - mViewHeight + vOffset;
                break;
            case CENTER:
                posY = tiedViewLocation[1] + tiedViewHeight / 2 - mViewHeight / 2 + vOffset;
                break;
            case BOTTOM:
                posY = tiedViewLocation[1] + tiedViewHeight + vOffset;
                break;
            case ALIGN_TOP:
                posY = tiedViewLocation[1] + vOffset;
                break;
            case ALIGN_BOTTOM:
                posY = tiedViewLocation[1] + tiedViewHeight - mViewHeight + vOffset;
                break;
        }
    }

    public void show() {
        getXY();
        if (checkShowable() && mTiedView.isShown()) {
            showAtLocation(mTiedView, Gravity.NO_GRAVITY, posX, posY);
            // The style is set after showing, so the following update() call is what applies it to
            // the open window.
            setAnimationStyle(R.style.cardPopupAnimation);
            update();
        } else {
            removeTiedAndDismiss();
        }
    }

    private void updateXY() {
        getXY();
        if (checkShowable() && mTiedView.isShown()) {
            // Moves the window and also sets its size back to the measured content size.
            update(posX, posY, mViewWidth, mViewHeight);
        } else {
            removeTiedAndDismiss();
        }
    }

    @SuppressWarnings("deprecation")
    private void removeTiedAndDismiss() {
        //移除TiedView
        ViewTreeObserver vto = mTiedView.getViewTreeObserver();
        vto.removeOnScrollChangedListener(this);
        // removeOnGlobalLayoutListener exists only from JELLY_BEAN on; older systems need the
        // deprecated name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            vto.removeGlobalOnLayoutListener(this);
        } else {
            vto.removeOnGlobalLayoutListener(this);
        }
        // After this, show, updateXY and onGlobalLayout would need a new setTiedView on this
        // instance first.
        mTiedView = null;

        //关闭Popup
        if (isShowing()) {
            dismiss();
        }
    }

    private boolean checkShowable() {
        // Rejects any box that crosses the left or right screen edge or comes within
        // Utils.DpToPx(80) of the top or bottom. Example: screen 1080 wide, popup 300 wide, posX
        // 800 gives 1100 > 1080, so false.
        if (posY + mViewHeight > mScreenH - Utils.DpToPx(80) || posY < Utils.DpToPx(80) || posX < 0 || posX + mViewWidth > mScreenW)
            return false;
        else return true;
    }

    @Override
    public void onScrollChanged() {
        // Every scroll in the anchor's tree recomputes the place; once scrolled into a margin, the
        // popup is dismissed and stays closed.
        updateXY();
    }

    @Override
    public void onGlobalLayout() {
        // Only visibility is checked here; layout changes do not move the popup.
        if (mTiedView.isShown() == false) {
            removeTiedAndDismiss();
        }
    }

    /**
     * TOP and BOTTOM put the popup fully outside the anchor, ALIGN_TOP and ALIGN_BOTTOM line up
     * the same edge, and CENTER centres it on the anchor; HorizontalType mirrors this.
     */
    public enum VerticalType {
        TOP, CENTER, BOTTOM, ALIGN_TOP, ALIGN_BOTTOM
    }

    public enum HorizontalType {
        LEFT, CENTER, RIGHT, ALIGN_LEFT, ALIGN_RIGHT
    }
}
