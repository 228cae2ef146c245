/*
 * Turns a list of subscript models into small text or image badges laid out inside a
 * RelativeLayout. setSubscriptInfo and setImpressInfo both go through setDatas, which filters
 * items by position and hands each match to addItemView; generateViewByType builds the child and
 * its layout rules. Positions 1–4 stack badges vertically in the four corners, and positions 5–8
 * chain them sideways along the top or bottom edge. Each slot remembers the id of its last child,
 * so later badges are placed relative to earlier ones. setImpressPosition must be called before
 * setImpressInfo to choose the row.
 */
package com.youku.live.laifengcontainer.wkit.ui.end;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.end.model.HomeModel;

import java.util.List;

public class SubscriptLayoutView extends RelativeLayout {
    private static transient IpChange $ipChange;
    private final String TAG = "SubscriptLayoutView";
    private final int TOP_LEFT = 1;
    private final int TOP_RIGHT = 2;
    private final int LOWER_LEFT = 3;
    private final int LOWER_RIGHT = 4;
    private final int TOP_LEFT_IMPRESS = 5;
    private final int TOP_RIGHT_IMPRESS = 6;
    private final int LOWER_LEFT_IMPRESS = 7;
    private final int LOWER_RIGHT_IMPRESS = 8;
    private final int TYPE_TEXT = 2;
    private final int TYPE_IMAGE = 1;
    private final int NONE_VIEW = -1;
    /**
     * Id of the last child placed top-left, or -1 if there is none yet; positions 1 and 5 share
     * it, and only generateViewByType assigns it, so it keeps its value across setDatas calls.
     */
    private int mLastTopLeftId = -1;
    private int mLastTopRightId = -1;
    private int mLastLowerLeftId = -1;
    private int mLastLowerRightId = -1;
    /**
     * Picks the row for impress items: true keeps positions 5 and 6 (top), and the default false
     * keeps 7 and 8 (bottom).
     */
    private boolean isImpressTop = false;

    public SubscriptLayoutView(Context context) {
        super(context);
    }

    public SubscriptLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscriptLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds one child per matching item and leaves existing children in place. A non-empty list
     * always makes the view VISIBLE, even if no item matched. A null or empty list hides it
     * with GONE.
     */
    public void setDatas(List<HomeModel.SubscriptModel> subscripts, boolean isImpress) {
        // When the runtime has a replacement registered under this key, the call is forwarded with
        // the same arguments and the body below is skipped; every method here starts this way.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41383")) {
            ipChange.ipc$dispatch("41383", new Object[]{this, subscripts, Boolean.valueOf(isImpress)});
            return;
        }
        if (getChildCount() > 0) {
            LogUtil.i("SubscriptLayoutView", "subscriptView has child, remove all, child count = " + getChildCount());
        }
        if (subscripts != null && subscripts.size() != 0) {
            for (int i = 0; i < subscripts.size(); i++) {
                // The loop index, not a count of added views, is passed on and becomes part of the
                // child's id, so skipped items leave gaps in the ids.
                HomeModel.SubscriptModel subscript = subscripts.get(i);
                if (subscript != null) {
                    // Impress items go to the top or bottom row only; plain subscripts use the four corners.
                    if (isImpress) {
                        if (isImpressTop) {
                            if (subscript.position == 5 || subscript.position == 6) {
                                addItemView(subscript, i);
                            }
                        } else if (subscript.position == 7 || subscript.position == 8) {
                            addItemView(subscript, i);
                        }
                    } else if (subscript.position == 1 || subscript.position == 2
                            || subscript.position == 3 || subscript.position == 4) {
                        addItemView(subscript, i);
                    }
                }
            }
            LogUtil.i("SubscriptLayoutView", "after add View, subscriptView  child count = " + getChildCount());
            setVisibility(View.VISIBLE);
            return;
        }
        LogUtil.i("SubscriptLayoutView", "subscriptView no data");
        setVisibility(View.GONE);
    }

    /**
     * A null view from generateViewByType, caused by empty text or an unknown type, is dropped
     * without adding anything.
     */
    private void addItemView(HomeModel.SubscriptModel subscript, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41388")) {
            ipChange.ipc$dispatch("41388", new Object[]{this, subscript, Integer.valueOf(position)});
            return;
        }
        LogUtil.i("SubscriptLayoutView", "addItemView add view ");
        View view = generateViewByType(subscript, position);
        if (view != null) {
            addView(view);
        }
    }

    private View generateViewByType(HomeModel.SubscriptModel subscript, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41391")) {
            return (View) ipChange.ipc$dispatch("41391", new Object[]{this, subscript, Integer.valueOf(position)});
        }
        // Width and height come from the model in dp and are converted to pixels before any type
        // check.
        LayoutParams params = new LayoutParams(UIUtil.dip2px(subscript.w), UIUtil.dip2px(subscript.h));
        View view = null;
        if (subscript.type == 2) {
            TextView textView = new TextView(getContext());
            view = textView;
            // The TextView is created before this check, but an empty text discards it and returns
            // before any layout rule or id is set, so the slot's last-id is left unchanged.
            if (TextUtils.isEmpty(subscript.text)) {
                return null;
            }
            textView.setText(subscript.text);
            // The size is given in pixels after a dp conversion, so it does not follow the user's
            // font scale the way an sp size would.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dip2px(subscript.ts));
            textView.setTextColor(subscript.getTc());
            textView.setGravity(Gravity.CENTER);
            if (subscript.bold) {
                textView.getPaint().setFakeBoldText(true);
            }
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Shape 0 is GradientDrawable.RECTANGLE; with the corner radius it draws a rounded box
            // behind the text.
            gradientDrawable.setShape(0);
            gradientDrawable.setColor(subscript.getBc());
            gradientDrawable.setCornerRadius(UIUtil.dip2px(subscript.cornersRadius));
            gradientDrawable.setStroke(UIUtil.dip2px(subscript.borderSize), subscript.getBorderColor());
            // One line only, so longer text is cut to the box given by w and h.
            textView.setMaxLines(1);
            textView.setBackgroundDrawable(gradientDrawable);
        } else if (subscript.type == 1) {
            ImageView imageView = new ImageView(getContext());
            view = imageView;
            // If no image service is registered, the ImageView is still returned and placed, but
            // it stays empty.
            if (ServiceLocator.getService(IImageFacotry.class) != null) {
                ServiceLocator.getService(IImageFacotry.class).displayRect(subscript.androidContent, imageView);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            return null;
        }
        // Corner example: top-left items at list indices 0 and 2 get ids subscript_top_left+0 and
        // +2; the first aligns to the parent's top, and the second is placed BELOW the first.
        if (subscript.position == 1) {
            if (this.mLastTopLeftId != -1) {
                params.addRule(RelativeLayout.BELOW, this.mLastTopLeftId);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.topMargin = UIUtil.dip2px(subscript.te);
            params.leftMargin = UIUtil.dip2px(subscript.le);
            view.setId(R.id.subscript_top_left + position);
            this.mLastTopLeftId = R.id.subscript_top_left + position;
        } else if (subscript.position == 2) {
            if (this.mLastTopRightId != -1) {
                params.addRule(RelativeLayout.BELOW, this.mLastTopRightId);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = UIUtil.dip2px(subscript.te);
            params.rightMargin = UIUtil.dip2px(subscript.re);
            view.setId(R.id.subscript_top_right + position);
            this.mLastTopRightId = R.id.subscript_top_right + position;
        } else if (subscript.position == 3) {
            if (this.mLastLowerLeftId != -1) {
                // Lower corners stack upward: each new badge goes ABOVE the previous one, so later
                // items sit higher.
                params.addRule(RelativeLayout.ABOVE, this.mLastLowerLeftId);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.bottomMargin = UIUtil.dip2px(subscript.be);
            params.leftMargin = UIUtil.dip2px(subscript.le);
            view.setId(R.id.subscript_lower_left + position);
            this.mLastLowerLeftId = R.id.subscript_lower_left + position;
        } else if (subscript.position == 4) {
            if (this.mLastLowerRightId != -1) {
                params.addRule(RelativeLayout.ABOVE, this.mLastLowerRightId);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.bottomMargin = UIUtil.dip2px(subscript.be);
            params.rightMargin = UIUtil.dip2px(subscript.re);
            view.setId(R.id.subscript_lower_right + position);
            this.mLastLowerRightId = R.id.subscript_lower_right + position;
        } else if (subscript.position == 5) {
            if (this.mLastTopLeftId != -1) {
                params.addRule(RelativeLayout.RIGHT_OF, this.mLastTopLeftId);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin = UIUtil.dip2px(subscript.le);
            params.rightMargin = UIUtil.dip2px(subscript.re);
            view.setId(R.id.impress_top_left + position);
            this.mLastTopLeftId = R.id.impress_top_left + position;
        } else if (subscript.position == 6) {
            if (this.mLastTopRightId != -1) {
                // Only chained right-side impresses get their re margin; the first one sits flush
                // against the right edge with rightMargin 0, whatever re holds.
                params.addRule(RelativeLayout.LEFT_OF, this.mLastTopRightId);
                params.rightMargin = UIUtil.dip2px(subscript.re);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = 0;
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin = UIUtil.dip2px(subscript.le);
            view.setId(R.id.impress_top_right + position);
            this.mLastTopRightId = R.id.impress_top_right + position;
        } else if (subscript.position == 7) {
            if (this.mLastLowerLeftId != -1) {
                params.addRule(RelativeLayout.RIGHT_OF, this.mLastLowerLeftId);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = UIUtil.dip2px(subscript.le);
            params.rightMargin = UIUtil.dip2px(subscript.re);
            view.setId(R.id.impress_lower_left + position);
            this.mLastLowerLeftId = R.id.impress_lower_left + position;
        } else if (subscript.position == 8) {
            if (this.mLastLowerRightId != -1) {
                params.addRule(RelativeLayout.LEFT_OF, this.mLastLowerRightId);
                params.rightMargin = UIUtil.dip2px(subscript.re);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = 0;
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = UIUtil.dip2px(subscript.le);
            view.setId(R.id.impress_lower_right + position);
            this.mLastLowerRightId = R.id.impress_lower_right + position;
        }
        // A position outside 1–8 gets no rules and falls to the parent's top-left, but setDatas
        // only passes positions 1–8.
        view.setLayoutParams(params);
        return view;
    }

    public void setSubscriptInfo(List<HomeModel.SubscriptModel> subscripts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41395")) {
            ipChange.ipc$dispatch("41395", new Object[]{this, subscripts});
            return;
        }
        // Corner badges: setDatas keeps only items with positions 1 to 4.
        setDatas(subscripts, false);
    }

    public void setImpressInfo(List<HomeModel.SubscriptModel> impresses) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41396")) {
            ipChange.ipc$dispatch("41396", new Object[]{this, impresses});
            return;
        }
        // Impress badges: setDatas keeps positions 5–6 or 7–8, depending on the last value given
        // to setImpressPosition.
        setDatas(impresses, true);
    }

    public void setImpressPosition(boolean isTop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41398")) {
            ipChange.ipc$dispatch("41398", new Object[]{this, Boolean.valueOf(isTop)});
            return;
        }
        // This only changes the filter for later setImpressInfo calls; children already added stay
        // as they are.
        this.isImpressTop = isTop;
    }
}
