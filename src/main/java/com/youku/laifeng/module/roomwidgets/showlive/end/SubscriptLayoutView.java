/*
 * Lays out small badge views, either text pills or remote images, over a RelativeLayout from a
 * list of SubscriptModel entries. setSubscriptInfo and setImpressInfo both go through setDatas,
 * which filters entries by position code and mode and hands each match to addItemView, while
 * createItemView builds the child and its layout rules. The four mLast*Id fields are shared state:
 * each new badge in a corner is anchored to the id of the previous badge placed in that same
 * corner, so regular badges stack vertically and impress badges run horizontally.
 * setImpressPosition has to be called before setImpressInfo, because setDatas reads isImpressTop
 * while it filters.
 */
package com.youku.laifeng.module.roomwidgets.showlive.end;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.HomeModel.SubscriptModel;

import java.util.List;

public class SubscriptLayoutView extends RelativeLayout {
    /**
     * Every method below checks this first: when AndroidInstantRuntime.support reports the
     * method's key, the call is forwarded through ipc$dispatch with this and the arguments, and
     * the local body does not run.
     */
    private static transient IpChange $ipChange;
    private final String TAG = "SubscriptLayoutView";
    /**
     * 角标展示的位置
     */
    private final int TOP_LEFT = 1;
    /**
     * Codes 1 to 4 are the SubscriptModel.position values for regular badges; setDatas accepts
     * only these when isImpress is false.
     */
    private final int TOP_RIGHT = 2;
    private final int LOWER_LEFT = 3;
    private final int LOWER_RIGHT = 4;
    /**
     * imperss角标展示的位置
     */
    private final int TOP_LEFT_IMPRESS = 5;
    /**
     * Codes 5 to 8 are accepted only in impress mode, and then only the top pair or only the lower
     * pair, depending on isImpressTop.
     */
    private final int TOP_RIGHT_IMPRESS = 6;
    private final int LOWER_LEFT_IMPRESS = 7;
    private final int LOWER_RIGHT_IMPRESS = 8;

    //角标类型
    private final int TYPE_TEXT = 2;
    /**
     * Compared against SubscriptModel.type in createItemView; any other type yields no view.
     */
    private final int TYPE_IMAGE = 1;

    /**
     * Sentinel in the mLast*Id fields meaning no badge has been placed in that corner yet, so the
     * next one anchors to the parent edge instead of to a sibling.
     */
    private final int NONE_VIEW = -1;

    //分别上一个角标的viewId
    private int mLastTopLeftId;
    /**
     * Regular and impress codes for the same corner share one field, for example TOP_LEFT and
     * TOP_LEFT_IMPRESS both read and write mLastTopLeftId; only the constructors and
     * createItemView assign these.
     */
    private int mLastTopRightId;
    private int mLastLowerLeftId;
    private int mLastLowerRightId;

    //Impress角标是否显示在顶部，true为顶部，false为底部
    private boolean isImpressTop;

    /**
     * Each constructor starts all four corners at NONE_VIEW and places impress badges at the
     * bottom.
     */
    public SubscriptLayoutView(Context context) {
        super(context);
        mLastTopLeftId = NONE_VIEW;
        mLastTopRightId = NONE_VIEW;
        mLastLowerLeftId = NONE_VIEW;
        mLastLowerRightId = NONE_VIEW;
        isImpressTop = false;
    }

    public SubscriptLayoutView(Context context, AttributeSet attrs){
        super(context, attrs);
        mLastTopLeftId = NONE_VIEW;
        mLastTopRightId = NONE_VIEW;
        mLastLowerLeftId = NONE_VIEW;
        mLastLowerRightId = NONE_VIEW;
        isImpressTop = false;
    }

    public SubscriptLayoutView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mLastTopLeftId = NONE_VIEW;
        mLastTopRightId = NONE_VIEW;
        mLastLowerLeftId = NONE_VIEW;
        mLastLowerRightId = NONE_VIEW;
        isImpressTop = false;
    }

    /**
     * 处理数据，添加view
     * @param info  角标信息
     */
    public void setDatas(List<SubscriptModel> info, boolean isImpress) {
        if (AndroidInstantRuntime.support($ipChange, "20731")) {
            $ipChange.ipc$dispatch("20731", new Object[]{this, info, isImpress});
            return;
        }
        if(getChildCount() > 0){
            LogUtil.i(TAG,"subscriptView has child, remove all, child count = " + getChildCount());
        }
        // Null or empty input hides the whole view and adds nothing.
        if(info == null || info.size() == 0){
            LogUtil.i(TAG,"subscriptView no data");
            setVisibility(GONE);
            return;
        }
        // Entries are visited in list order, and the index i becomes part of the child's id;
        // within one corner the earlier entry becomes the anchor for the later one.
        for (int i = 0; i < info.size(); i++) {
            SubscriptModel model = info.get(i);
            if (model != null) {
                if (isImpress) {
                    // isImpressTop is read here, so setImpressPosition only affects calls made
                    // after it.
                    if (isImpressTop) {
                        if (model.position == TOP_LEFT_IMPRESS || model.position == TOP_RIGHT_IMPRESS) {
                            addItemView(model, i);
                        }
                    } else {
                        if (model.position == LOWER_LEFT_IMPRESS || model.position == LOWER_RIGHT_IMPRESS) {
                            addItemView(model, i);
                        }
                    }
                } else {
                    if (model.position == TOP_LEFT || model.position == TOP_RIGHT || model.position == LOWER_LEFT || model.position == LOWER_RIGHT) {
                        addItemView(model, i);
                    }
                }
            }
        }
        LogUtil.i(TAG,"after add View, subscriptView " + " child count = " + getChildCount());
        // Made visible even when every entry was filtered out or produced no view.
        setVisibility(VISIBLE);
    }

    private void addItemView(SubscriptModel model, int count){
        if (AndroidInstantRuntime.support($ipChange, "20736")) {
            $ipChange.ipc$dispatch("20736", new Object[]{this, model, count});
            return;
        }
        LogUtil.i(TAG, "addItemView add view ");
        View view = createItemView(model, count);
        // createItemView returns null for an empty text badge or an unknown type; such entries add
        // no child and, since it returns before the position block, leave the corner's last id
        // unchanged.
        if (view != null) {
            addView(view);
        }
    }

    /**
     * 根据数据创建view，并修改view的布局位置和类型
     * @param model  角标信息
     * @param count  数据的顺序
     */
    private View createItemView(SubscriptModel model, int count){
        if (AndroidInstantRuntime.support($ipChange, "20738")) {
            return (View) $ipChange.ipc$dispatch("20738", new Object[]{this, model, count});
        }
        View view = null;
        // w and h are dp values converted to pixels, so each badge has a fixed size rather than
        // wrapping its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtil.dip2px(model.w), UIUtil.dip2px(model.h));
        // Text size ts is converted from dp and applied as raw pixels, so the font-scale setting
        // does not scale it again; the text is centered and limited to one line.
        if(model.type == TYPE_TEXT){
            view = new TextView(getContext());
            // Returning here skips all layout rules and the id, so this entry never becomes a
            // corner anchor.
            if(TextUtils.isEmpty(model.text)){
                return null;
            }
            ((TextView) view).setText(model.text);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dip2px(model.ts));
            ((TextView) view).setTextColor(model.getTc());
            ((TextView) view).setGravity(Gravity.CENTER);
            if(model.bold){
                ((TextView) view).getPaint().setFakeBoldText(true);
            }
            // Rounded rectangle filled with bc and outlined with borderSize of borderColor; an
            // unset color string comes back as -1, which is opaque white.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(model.getBc());
            gradientDrawable.setCornerRadius(UIUtil.dip2px(model.cornersRadius));
            gradientDrawable.setStroke(UIUtil.dip2px(model.borderSize),model.getBorderColor());
            ((TextView) view).setMaxLines(1);
            ((TextView) view).setBackgroundDrawable(gradientDrawable);
        }else if(model.type == TYPE_IMAGE){
            // Loads androidContent through the shared ImageLoader into the view, cropped to fill
            // the fixed w by h box.
            view = new ImageView(getContext());
            ImageLoader.getInstance().displayImage(model.androidContent,(ImageView) view, LFImageLoaderTools.getInstance().getRectOption());
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else{
            return null;
        }
        //top left  以上一个位置为基准，或根据这个位置设置角标位置
        if(model.position == TOP_LEFT){
            // Regular corners stack vertically. Example: entries at index 0 and 2 both TOP_LEFT;
            // index 0 gets id subscript_top_left+0 on the parent top, index 2 gets
            // subscript_top_left+2 placed BELOW it, each with its own te as top margin.
            if(mLastTopLeftId != NONE_VIEW){
                params.addRule(RelativeLayout.BELOW,mLastTopLeftId);
            }else{
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.topMargin = UIUtil.dip2px(model.te);
            params.leftMargin = UIUtil.dip2px(model.le);
            // Adding the list index to the base id gives distinct ids to different entries of one
            // call, which the BELOW, ABOVE, RIGHT_OF and LEFT_OF rules need to find their anchor.
            view.setId(R.id.subscript_top_left + count);
            mLastTopLeftId = R.id.subscript_top_left + count;
        }else if(model.position == TOP_RIGHT){
            if(mLastTopRightId != NONE_VIEW){
                params.addRule(RelativeLayout.BELOW,mLastTopRightId);
            }else{
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = UIUtil.dip2px(model.te);
            params.rightMargin = UIUtil.dip2px(model.re);
            view.setId(R.id.subscript_top_right + count);
            mLastTopRightId = R.id.subscript_top_right + count;
        }else if(model.position == LOWER_LEFT){
            // Lower corners grow upward: the first badge sits on the parent bottom and each later
            // one goes ABOVE the previous.
            if(mLastLowerLeftId != NONE_VIEW){
                params.addRule(RelativeLayout.ABOVE,mLastLowerLeftId);
            }else{
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.bottomMargin = UIUtil.dip2px(model.be);
            params.leftMargin = UIUtil.dip2px(model.le);
            view.setId(R.id.subscript_lower_left + count);
            mLastLowerLeftId = R.id.subscript_lower_left+ count;
        }else if(model.position == LOWER_RIGHT){
            if(mLastLowerRightId != NONE_VIEW){
                params.addRule(RelativeLayout.ABOVE,mLastLowerRightId);
            }else{
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.bottomMargin = UIUtil.dip2px(model.be);
            params.rightMargin = UIUtil.dip2px(model.re);
            view.setId(R.id.subscript_lower_right + count);
            mLastLowerRightId = R.id.subscript_lower_right + count;
        }else if(model.position == TOP_LEFT_IMPRESS){
            // Impress badges run along one edge: on the left each new one goes RIGHT_OF the
            // previous, the first starting at the parent left plus le.
            if(mLastTopLeftId != NONE_VIEW){
                params.addRule(RelativeLayout.RIGHT_OF,mLastTopLeftId);
            }else{
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin = UIUtil.dip2px(model.le);
            params.rightMargin = UIUtil.dip2px(model.re);
            view.setId(R.id.impress_top_left + count);
            mLastTopLeftId = R.id.impress_top_left + count;
        }else if(model.position == TOP_RIGHT_IMPRESS){
            // On the right each new badge goes LEFT_OF the previous, and re is the gap only
            // between siblings; the first sits at the parent right with rightMargin 0 whatever re
            // holds.
            if(mLastTopRightId != NONE_VIEW){
                params.addRule(RelativeLayout.LEFT_OF,mLastTopRightId);
                params.rightMargin = UIUtil.dip2px(model.re);
            }else{
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin= 0;
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin = UIUtil.dip2px(model.le);
            view.setId(R.id.impress_top_right + count);
            mLastTopRightId = R.id.impress_top_right + count;
        }else if(model.position == LOWER_LEFT_IMPRESS){
            if(mLastLowerLeftId != NONE_VIEW){
                params.addRule(RelativeLayout.RIGHT_OF,mLastLowerLeftId);
            }else{
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = UIUtil.dip2px(model.le);
            params.rightMargin = UIUtil.dip2px(model.re);
            view.setId(R.id.impress_lower_left + count);
            mLastLowerLeftId = R.id.impress_lower_left+ count;
        }else if(model.position == LOWER_RIGHT_IMPRESS){
            if(mLastLowerRightId != NONE_VIEW){
                params.addRule(RelativeLayout.LEFT_OF,mLastLowerRightId);
                params.rightMargin = UIUtil.dip2px(model.re);
            }else{
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin= 0;
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = UIUtil.dip2px(model.le);
            view.setId(R.id.impress_lower_right + count);
            mLastLowerRightId = R.id.impress_lower_right + count;
        }
        // Codes outside 1 to 8 would get only the size here, but setDatas never passes them.
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 设置角标信息
     */
    public void setSubscriptInfo(List<SubscriptModel> datas){
        if (AndroidInstantRuntime.support($ipChange, "20749")) {
            $ipChange.ipc$dispatch("20749", new Object[]{this, datas});
            return;
        }
        setDatas(datas,false);
    }

    /**
     * 设置角标Impress信息
     */
    public void setImpressInfo(List<SubscriptModel> datas){
        // Which impress pair is shown depends on the last setImpressPosition call, the lower pair
        // by default.
        if (AndroidInstantRuntime.support($ipChange, "20750")) {
            $ipChange.ipc$dispatch("20750", new Object[]{this, datas});
            return;
        }
        setDatas(datas,true);
    }

    /**
     * 设置Impress角标显示的位置 true  为Top，false 为Lower
     */
    public void setImpressPosition(boolean position){
        if (AndroidInstantRuntime.support($ipChange, "20754")) {
            $ipChange.ipc$dispatch("20754", new Object[]{this, Boolean.valueOf(position)});
            return;
        }
        isImpressTop = position ;
    }

}
