/*
 * Builds small badge overlays ("subscripts") inside a RelativeLayout from a list of SubscriptModel
 * entries, each drawn as an image, a text with a rounded background, or an image with text on top.
 * setDatas clears the old children, keeps only the models whose position code fits the current
 * mode, and turns each one into a FrameLayout through addItemView and createItemView. Badges that
 * share a corner or an impression row are chained with RelativeLayout rules. Four last-id fields
 * remember the previous badge on each side so the next one can anchor to it. setImpressPosition
 * must be called before setImpressInfo, because the filter reads isImpressTop while it runs.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.List;

public class SubscriptLayoutView extends RelativeLayout{
    /**
     * Each method (not the constructors) first checks this handler with
     * AndroidInstantRuntime.support for its own key; when accepted, the receiver and arguments go
     * to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    private final String TAG = "SubscriptLayoutView";

    /**
     * Codes 1 to 4 are compared with model.position; badges in these corners stack vertically from
     * their corner.
     */
    private final int TOP_LEFT = 1; //角标位置:1-左上角
    private final int TOP_RIGHT = 2;		// 2-右上角
    private final int LOWER_LEFT = 3;	// 3-左下角
    private final int LOWER_RIGHT = 4;	// 4-右下角
    //印象数据位置
    private final int TOP_LEFT_IMPRESS = 5;  //上方印象数据-左
    private final int TOP_RIGHT_IMPRESS = 6;//上方印象数据-右
    private final int LOWER_LEFT_IMPRESS = 7;//下方印象数据-左
    private final int LOWER_RIGHT_IMPRESS = 8;//下方印象数据-右

    /**
     * Any model.type other than these three makes createItemView return null, so that model adds
     * no view.
     */
    private final int TYPE_TEXT = 2;	// 带背景的文字
    private final int TYPE_IMAGE = 1;	// 仅展示图片
    private final int TYPE_TEXT_IMAGE = 4;  // 图形+文字

    /**
     * Each mLast field holds the id of the last badge placed on its side, or NONE_VIEW if there is
     * none. Corner and impression positions on the same side share one field.
     */
    private final int NONE_VIEW = -1;
    private int mLastTopLeftId = NONE_VIEW;
    private int mLastTopRightId = NONE_VIEW;
    private int mLastLowerLeftId = NONE_VIEW;
    private int mLastLowerRightId = NONE_VIEW;

    /**
     * Decides which impression row setDatas keeps: true keeps codes 5 and 6, false keeps codes 7
     * and 8.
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
     * Rebuilds all badges from the list; isImpress picks impression codes 5 to 8 (one row, per
     * isImpressTop) instead of corner codes 1 to 4.
     */
    public void setDatas(List<HomeModel.SubscriptModel> subscriptDataList, boolean isImpress){
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28551")) {
            ipChange.ipc$dispatch("28551", new Object[]{this, subscriptDataList, isImpress});
            return;
        }
        // The chain ids must be reset along with the children, or the first new badge on a side
        // would anchor to a view that is no longer in the layout.
        if(getChildCount() > 0){
            LogUtil.i(TAG,"subscriptView has child, remove all, child count = " + getChildCount());
            removeAllViews();
            mLastTopLeftId = mLastTopRightId = mLastLowerLeftId = mLastLowerRightId = NONE_VIEW;
        }
        // A null or empty list leaves the view cleared and GONE. It also clears the badges from
        // any earlier call.
        if(subscriptDataList == null || subscriptDataList.size() == 0){
            LogUtil.i(TAG,"subscriptView no data");
            setVisibility(GONE);
            return;
        }

        // The list index i, not a count of added views, becomes the id offset, so null or
        // filtered-out entries leave gaps in the ids.
        for(int i = 0; i < subscriptDataList.size(); i++){
            HomeModel.SubscriptModel model = subscriptDataList.get(i);
            if(model == null){
                continue;
            }
            if (isImpress) {
                if (isImpressTop){
                    if(model.position == TOP_LEFT_IMPRESS || model.position == TOP_RIGHT_IMPRESS){
                        addItemView(model , i);
                    }
                }else{
                    if(model.position == LOWER_LEFT_IMPRESS || model.position == LOWER_RIGHT_IMPRESS){
                        addItemView(model , i);
                    }
                }
            }else{
                if(model.position == TOP_LEFT || model.position == TOP_RIGHT
                        || model.position == LOWER_LEFT || model.position == LOWER_RIGHT){
                    addItemView(model , i);
                }
            }
        }

        LogUtil.i(TAG,"after add View, subscriptView  child count = " + getChildCount());
        // The view is shown even when every entry was filtered out or had an unknown type, leaving
        // it visible but empty.
        setVisibility(VISIBLE);

    }

    /**
     * Adds the built badge as a direct child; a null from createItemView (unknown type) is
     * skipped.
     */
    private void addItemView(HomeModel.SubscriptModel data,int index){
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28572")) {
            ipChange.ipc$dispatch("28572", new Object[]{this, data, index});
            return;
        }
        LogUtil.i(TAG,"addItemView add view ");
        View itemView = createItemView(data , index);
        if(itemView != null){
            addView(itemView);
        }
    }

    /**
     * Wraps the content in a FrameLayout sized data.w by data.h dp, then sets placement rules from
     * data.position. It also updates the matching mLast field, so the order of calls decides how
     * badges chain.
     */
    private View createItemView(HomeModel.SubscriptModel data,int index){
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28587")) {
            return (View)ipChange.ipc$dispatch("28587", new Object[]{this, data, index});
        }
        RelativeLayout.LayoutParams facelayoutParams = null;
        FrameLayout coverFrameLayout = new FrameLayout(getContext());
        int width = UIUtil.dip2px(data.w);
        int height = UIUtil.dip2px(data.h);
        facelayoutParams = new RelativeLayout.LayoutParams(width, height);
        // Children added with plain addView take the FrameLayout default match_parent size, so
        // text fills the badge and is centred by its gravity. In the text-plus-image case the text
        // is added second and so draws over the image.
        if(data.type == TYPE_TEXT){
            View textBackgroundNew = createTextView(data , true);
            if(textBackgroundNew != null){
                coverFrameLayout.addView(textBackgroundNew);
            }
        }else if(data.type == TYPE_IMAGE){
            View imageView = createImageView(data.androidContent);
            if(imageView != null){
                coverFrameLayout.addView(imageView , width , height);
            }
        }else if(data.type == TYPE_TEXT_IMAGE){
            View imageView = createImageView(data.androidContent);
            if(imageView != null){
                coverFrameLayout.addView(imageView , width , height);
            }
            View textBackgroundNew = createTextView(data , false);
            if(textBackgroundNew != null){
                coverFrameLayout.addView(textBackgroundNew);
            }
        }else{
            return null;
        }
        // For example, TOP_LEFT models at indexes 0 and 2: the first gets ALIGN_PARENT_TOP and id
        // subscript_top_left+0. The second gets BELOW that id and id subscript_top_left+2, with
        // data.te as its gap.
        if(data.position == TOP_LEFT){
            if(mLastTopLeftId != NONE_VIEW){
                facelayoutParams.addRule(RelativeLayout.BELOW, mLastTopLeftId);
            }else{
                facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            facelayoutParams.topMargin = UIUtil.dip2px(data.te);
            facelayoutParams.leftMargin = UIUtil.dip2px(data.le);

            coverFrameLayout.setId(R.id.subscript_top_left + index);
            mLastTopLeftId = R.id.subscript_top_left + index;
        }else if(data.position == TOP_RIGHT){
            if(mLastTopRightId != NONE_VIEW){
                facelayoutParams.addRule(RelativeLayout.BELOW, mLastTopRightId);
            }else{
                facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            facelayoutParams.topMargin = UIUtil.dip2px(data.te);
            facelayoutParams.rightMargin = UIUtil.dip2px(data.re);

            coverFrameLayout.setId(R.id.subscript_top_right + index);
            mLastTopRightId = R.id.subscript_top_right + index;
        }else if(data.position == LOWER_LEFT){
            if(mLastLowerLeftId != NONE_VIEW){
                facelayoutParams.addRule(RelativeLayout.ABOVE, mLastLowerLeftId);
            }else{
                facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            facelayoutParams.bottomMargin = UIUtil.dip2px(data.be);
            facelayoutParams.leftMargin = UIUtil.dip2px(data.le);

            coverFrameLayout.setId(R.id.subscript_lower_left + index);
            mLastLowerLeftId = R.id.subscript_lower_left + index;
        }else if(data.position == LOWER_RIGHT){
            if(mLastLowerRightId != NONE_VIEW){
                facelayoutParams.addRule(RelativeLayout.ABOVE, mLastLowerRightId);
            }else{
                facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            facelayoutParams.bottomMargin = UIUtil.dip2px(data.be);
            facelayoutParams.rightMargin = UIUtil.dip2px(data.re);

            coverFrameLayout.setId(R.id.subscript_lower_right + index);
            mLastLowerRightId = R.id.subscript_lower_right + index;
        }else if(data.position == TOP_LEFT_IMPRESS){
            if(mLastTopLeftId != NONE_VIEW){
                facelayoutParams.addRule(RelativeLayout.RIGHT_OF, mLastTopLeftId);
            }else{
                facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            facelayoutParams.leftMargin = UIUtil.dip2px(data.le);
            facelayoutParams.rightMargin = UIUtil.dip2px(data.re);

            coverFrameLayout.setId(R.id.impress_top_left + index);
            mLastTopLeftId = R.id.impress_top_left + index;
        }else if(data.position == TOP_RIGHT_IMPRESS){
            if(mLastTopRightId != NONE_VIEW){
                facelayoutParams.addRule(RelativeLayout.LEFT_OF, mLastTopRightId);
                facelayoutParams.rightMargin = UIUtil.dip2px(data.re);
            }else{
                facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                facelayoutParams.rightMargin = 0;
            }
            facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            facelayoutParams.leftMargin = UIUtil.dip2px(data.le);
            coverFrameLayout.setId(R.id.impress_top_right + index);
            mLastTopRightId = R.id.impress_top_right + index;
        }else if(data.position == LOWER_LEFT_IMPRESS){

            if(mLastLowerLeftId != NONE_VIEW){
                facelayoutParams.addRule(RelativeLayout.RIGHT_OF, mLastLowerLeftId);
            }else{
                facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            facelayoutParams.leftMargin = UIUtil.dip2px(data.le);
            facelayoutParams.rightMargin = UIUtil.dip2px(data.re);

            coverFrameLayout.setId(R.id.impress_lower_left + index);
            mLastLowerLeftId = R.id.impress_lower_left + index;
        }else if(data.position == LOWER_RIGHT_IMPRESS){

            if(mLastLowerRightId != NONE_VIEW){
                facelayoutParams.addRule(RelativeLayout.LEFT_OF, mLastLowerRightId);
                facelayoutParams.rightMargin = UIUtil.dip2px(data.re);
            }else{
                facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                facelayoutParams.rightMargin = 0;
            }
            facelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            facelayoutParams.leftMargin = UIUtil.dip2px(data.le);

            coverFrameLayout.setId(R.id.impress_lower_right + index);
            mLastLowerRightId = R.id.impress_lower_right + index;
        }
        // An unmatched position code still returns the frame, with its size but no rules, so it
        // lands at the parent's top-left.
        coverFrameLayout.setLayoutParams(facelayoutParams);
        return coverFrameLayout;
    }


    /**
     * Returns null when data.text is empty, which drops the text but not the image in the
     * text-plus-image case. hasBg is true only for the plain text type.
     */
    private View createTextView(HomeModel.SubscriptModel data,boolean hasBg){
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28597")) {
            return (View) ipChange.ipc$dispatch("28597", new Object[]{this, data, hasBg});
        }
        if(data == null || TextUtils.isEmpty(data.text)){
            LogUtil.e(TAG, "getTextView is null");
            return null;
        }
        // ts is in dp and is converted to pixels here, so the size is set in PX units. Any ts of 0
        // or below falls back to 10 dp.
        int size = UIUtil.dip2px((data.ts>0) ? data.ts : 10);
        // Only a tc value greater than zero is used; zero or any negative value gives white.
        int tc = (data.getTc() > 0) ? data.getTc() : Color.WHITE;
        TextView textView = new TextView(getContext());
        textView.setText(data.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX , size);
        textView.setTextColor(tc);

        textView.setGravity(Gravity.CENTER);
        if(data.bold){
            textView.getPaint().setFakeBoldText(true);
        }

        // The background rectangle takes its fill, corner radius and stroke width and colour from
        // the model, each converted from dp. Only text with a background is held to one line.
        if(hasBg){
            GradientDrawable textBackground = new GradientDrawable();
            textBackground.setShape(GradientDrawable.RECTANGLE);
            textBackground.setColor(data.getBc());
            textBackground.setCornerRadius(UIUtil.dip2px(data.cornersRadius));
            textBackground.setStroke(UIUtil.dip2px(data.borderSize), data.getBorderColor());
            textView.setMaxLines(1);
            textView.setBackgroundDrawable(textBackground);
        }
        return textView;
    }

    /**
     * displayImage loads the picture from the URL into the ImageView, using the rect option from
     * LFImageLoaderTools. FIT_CENTER scales it to fit the size createItemView gives it without
     * cropping.
     */
    private View createImageView(String url){
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28617")) {
            return (View)ipChange.ipc$dispatch("28617", new Object[]{this, url});
        }
        ImageView imgView = new ImageView(getContext());
        ImageLoader.getInstance().displayImage(url, imgView, LFImageLoaderTools.getInstance().getRectOption());
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imgView;
    }

    /**
     * Shows corner badges (codes 1 to 4) and removes any impression badges shown before.
     */
    public void setSubscriptInfo(List<HomeModel.SubscriptModel> subList) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28631")) {
            ipChange.ipc$dispatch("28631", new Object[]{this, subList});
            return;
        }
        setDatas(subList, false);
    }

    /**
     * Shows one impression row, chosen by the last setImpressPosition call, and removes any corner
     * badges shown before.
     */
    public void setImpressInfo(List<HomeModel.SubscriptModel> subscriptModelList) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28637")) {
            ipChange.ipc$dispatch("28637", new Object[]{this, subscriptModelList});
            return;
        }
        setDatas(subscriptModelList, true);
    }

    /**
     * This only stores the flag. It takes effect on the next setImpressInfo call and does not
     * rebuild views already shown.
     */
    public void setImpressPosition(boolean impressTop) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28643")) {
            ipChange.ipc$dispatch("28643", new Object[]{this, impressTop});
            return;
        }
        isImpressTop = impressTop;
    }
}
