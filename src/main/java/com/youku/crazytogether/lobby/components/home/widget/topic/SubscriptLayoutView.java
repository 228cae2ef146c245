/*
 * Lays out small corner badges over a card. Each call to setSubscriptInfo discards the previous
 * badges, builds a text or image view for every usable model, and adds it to this RelativeLayout.
 * Placement happens in generateViewByType, which reads each model's corner position and the four
 * last-placed-id fields to stack badges in the same corner one after another. Those fields are
 * shared state and must be reset whenever the children are cleared. A null or empty list hides the
 * whole view.
 */
package com.youku.crazytogether.lobby.components.home.widget.topic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.model.HomeModel;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.List;

/**
 * 角标布局
 */
public class SubscriptLayoutView extends RelativeLayout {

    private final String TAG = "SubscriptLayoutView";

    /**
     * Corner codes compared against SubscriptModel.position; any other value gets no placement
     * rule and no id.
     */
    private final int TOP_LEFT = 1;
    private final int TOP_RIGHT = 2;
    private final int LOWER_LEFT = 3;
    private final int LOWER_RIGHT = 4;

    /**
     * Values of SubscriptModel.type; a model with any other type produces no view.
     */
    private final int TYPE_TEXT = 2;
    private final int TYPE_IMAGE = 1;

    /**
     * Sentinel meaning no badge has been placed in that corner yet during the current pass.
     */
    private final int NONE_VIEW = -1;

    /**
     * Id of the most recently placed badge in each corner; the next badge in the same corner is
     * laid out relative to it, so these must start at NONE_VIEW for every new list.
     */
    private int mLastTopLeftId = NONE_VIEW;
    private int mLastTopRightId = NONE_VIEW;
    private int mLastLowerLeftId = NONE_VIEW;
    private int mLastLowerRightId = NONE_VIEW;

    public SubscriptLayoutView(Context context) {
        super(context);
    }

    public SubscriptLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscriptLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces all badges with ones built from the list, in list order; the list index is passed
     * on so that generated ids differ within one corner.
     */
    public void setSubscriptInfo(List<HomeModel.SubscriptModel> subscriptModels) {

        // Clearing the children and resetting the per-corner ids together keeps new badges from
        // anchoring to ids of removed views.
        if (getChildCount() > 0) {
            MyLog.i(TAG, "subscriptView has child, remove all, child count = " + getChildCount());
            removeAllViews();
            mLastTopLeftId = mLastTopRightId = mLastLowerLeftId = mLastLowerRightId = NONE_VIEW;
        }

        if (null == subscriptModels || subscriptModels.size() == 0) {
            MyLog.i(TAG, "subscriptView no data");
            setVisibility(GONE);
            return;
        }

        // Null entries and models that yield no view are skipped, but their index is still used
        // up, so generated ids can have gaps.
        for (int i = 0; i < subscriptModels.size(); ++i) {
            View dynamicView = null;

            HomeModel.SubscriptModel subscriptModel = subscriptModels.get(i);

            if (null == subscriptModel) {
                continue;
            }

            dynamicView = generateViewByType(subscriptModel, i);

            if (null != dynamicView) {
                MyLog.i(TAG, "subscriptView add view ");
                addView(dynamicView);
            }
        }

        MyLog.i(TAG, "after add View, subscriptView " + " child count = " + getChildCount());
        // Shown whenever the list was non-empty, even if every entry was skipped and no child was
        // added.
        setVisibility(VISIBLE);
    }

    /**
     * Returns null for an unknown type or an empty text before any corner id is recorded, so a
     * rejected model never becomes the anchor for the next one. Width and height come from the
     * model's w and h through UIUtil.dip2px.
     */
    private View generateViewByType(HomeModel.SubscriptModel subscriptModel, int index) {
        View view = null;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                UIUtil.dip2px(subscriptModel.w), UIUtil.dip2px(subscriptModel.h));
        if (subscriptModel.type == TYPE_TEXT) {
            TextView textView = new TextView(getContext());
            if (TextUtils.isEmpty(subscriptModel.text)) {
                return null;
            }
            textView.setText(subscriptModel.text);

            // Size is given in raw pixel units because the value has already passed through
            // dip2px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)UIUtil.dip2px(subscriptModel.ts));

            if (!TextUtils.isEmpty(subscriptModel.getTc())) {
                // tc must be a string Color.parseColor accepts, such as #RRGGBB; otherwise it
                // throws IllegalArgumentException, which is not caught here.
                textView.setTextColor(Color.parseColor(subscriptModel.getTc()));
            }
            textView.setGravity(Gravity.CENTER);

            if (subscriptModel.bold) {
                TextPaint tp = textView.getPaint();
                tp.setFakeBoldText(true);
            }

            // Rectangle background; without bc only the corner radius is set and no fill color is
            // applied.
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setShape(GradientDrawable.RECTANGLE);
            if (!TextUtils.isEmpty(subscriptModel.getBc())) {
                shapeDrawable.setColor(Color.parseColor(subscriptModel.getBc()));
            }
            shapeDrawable.setCornerRadius(UIUtil.dip2px(subscriptModel.cornersRadius));

            textView.setMaxLines(1);
            textView.setBackgroundDrawable(shapeDrawable);

            view = textView;
        } else if (subscriptModel.type == TYPE_IMAGE) {
            ImageView imageView = new ImageView(getContext());

            // Universal Image Loader loads androidContent into the view asynchronously, so the
            // badge can appear before its image arrives.
            ImageLoader.getInstance().displayImage(subscriptModel.androidContent, imageView,
                    LFImageLoaderTools.getInstance().getRectOption());

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            view = imageView;
        } else {
            return null;
        }

        // Example: two TOP_LEFT models at indexes 0 and 2. The first gets id subscript_top_left+0
        // and aligns to the parent top. The second gets subscript_top_left+2 and is placed BELOW
        // the first, so its top margin te becomes the gap under the first badge.
        if (subscriptModel.position == TOP_LEFT) {
            if (mLastTopLeftId != NONE_VIEW) {
                params.addRule(RelativeLayout.BELOW, mLastTopLeftId);
            }
            else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }

            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.topMargin = UIUtil.dip2px(subscriptModel.te);
            params.leftMargin = UIUtil.dip2px(subscriptModel.le);

            view.setId(R.id.subscript_top_left + index);

            mLastTopLeftId = R.id.subscript_top_left + index;
        } else if (subscriptModel.position == TOP_RIGHT) {
            if (mLastTopRightId != NONE_VIEW) {
                params.addRule(RelativeLayout.BELOW, mLastTopRightId);
            }
            else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = UIUtil.dip2px(subscriptModel.te);
            params.rightMargin = UIUtil.dip2px(subscriptModel.re);

            view.setId(R.id.subscript_top_right + index);

            mLastTopRightId = R.id.subscript_top_right + index;
        } else if (subscriptModel.position == LOWER_LEFT) {
            // Lower corners stack upward: the first badge aligns to the parent bottom and each
            // later one sits ABOVE the previous one, with be as the gap.
            if (mLastLowerLeftId != NONE_VIEW) {
                params.addRule(RelativeLayout.ABOVE, mLastLowerLeftId);
            }
            else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.bottomMargin = UIUtil.dip2px(subscriptModel.be);
            params.leftMargin = UIUtil.dip2px(subscriptModel.le);

            view.setId(R.id.subscript_lower_left + index);

            mLastLowerLeftId = R.id.subscript_lower_left + index;
        } else if (subscriptModel.position == LOWER_RIGHT) {
            if (mLastLowerRightId != NONE_VIEW) {
                params.addRule(RelativeLayout.ABOVE, mLastLowerRightId);
            }
            else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.bottomMargin = UIUtil.dip2px(subscriptModel.be);
            params.rightMargin = UIUtil.dip2px(subscriptModel.re);

            view.setId(R.id.subscript_lower_right + index);

            mLastLowerRightId = R.id.subscript_lower_right + index;
        }

        // A model with an unknown position reaches here with only width and height, so
        // RelativeLayout places it at the top left.
        view.setLayoutParams(params);

        return view;
    }

    /**
     * Behaves exactly like setSubscriptInfo; it only delegates.
     */
    public void setSpecailSubscriptInfo(List<HomeModel.SubscriptModel> subscriptModels) {
        setSubscriptInfo(subscriptModels);
    }
}
