/*
 * Content cover card. It inflates a layout holding a background image and text slots at the
 * corners and along the bottom, and keeps a reference to each. Callers fill the card through the
 * setters: rank at the top left, bottom texts with their shared backing strip, and a top-right
 * animated image by URL. They load the main picture through the view returned by getTUrlImageView.
 * setBottomRightText and setReputation write to the same text view, so whichever runs last decides
 * its text, color and size. Every method first checks the AndroidInstantRuntime hook under its own
 * id and forwards the call when a replacement is registered.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.resource.R;

public class YKLayout extends FrameLayout {
    private static transient IpChange $ipChange;

    private TUrlImageView resourceImage;//背景图
    private TextView topRightText;//右上角文字区域
    private TextView topLeftText;//左上角的榜单信息区域
    private View bottomBackground;//底部背景
    private TextView bottomLeftText;//底部的左侧文字区域
    private TextView bottomRightText;//底部的右侧文字区域
    private TUrlImageView topRightGifImage;//右上角的gif图区域

    public YKLayout(Context context) {
        super(context);
        init(context);
    }

    public YKLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }
    /**
     * Called from both constructors, so all child views are found before any setter can run.
     */
    private void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62069"))
        {
            change.ipc$dispatch("62069", new Object[]{this,context});
            return;
        }

        // ViewGroups skip their own onDraw by default; clearing this flag lets drawing on this
        // frame take place.
        this.setWillNotDraw(false);
        View view = LayoutInflater.from(context).inflate(R.layout.resource_yklayout, this, true);
        resourceImage = (TUrlImageView) view.findViewById(R.id.resource_image);
        // The background image gets a placeholder foreground built from a color resource, applied
        // before any URL is set.
        resourceImage.setPlaceHoldForeground(getResources().getDrawable(R.color.soku_default_video_bg));

        topLeftText = (TextView) view.findViewById(R.id.top_left);
        topRightText = (TextView) view.findViewById(R.id.top_right);
        bottomBackground = view.findViewById(R.id.bottom_bg);
        bottomLeftText = (TextView) view.findViewById(R.id.bottom_left);
        bottomRightText = (TextView) view.findViewById(R.id.bottom_right);
        topRightGifImage = (TUrlImageView) view.findViewById(R.id.top_right_gif);

    }

    public void setRank(int rank){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62283"))
        {
            change.ipc$dispatch("62283", new Object[]{this,rank});
            return;
        }

        // Only positive ranks are written. Rank 3 shows "NO.3", while 0 or a negative rank leaves
        // the text as it was.
        if(rank>0){
            topLeftText.setText("NO."+rank);
        }
    }

    public void setBottomLeftText(String string){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62364"))
        {
            change.ipc$dispatch("62364", new Object[]{this,string});
            return;
        }

        // Shows the bottom strip and the text, then forces white 11-size styling, so text styled
        // earlier by another setter is reset here.
        bottomBackground.setVisibility(View.VISIBLE);
        bottomLeftText.setVisibility(View.VISIBLE);
        bottomLeftText.setTextColor(getResources().getColor(android.R.color.white));
        bottomLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.resource_size_11));
        bottomLeftText.setText(string);
    }

    public void setBottomRightText(String string){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62367"))
        {
            change.ipc$dispatch("62367", new Object[]{this,string});
            return;
        }

        // Uses the same view and white 11-size style as the left text; calling it after
        // setReputation replaces the reputation text and its orange style.
        bottomBackground.setVisibility(View.VISIBLE);
        bottomRightText.setVisibility(View.VISIBLE);
        bottomRightText.setTextColor(getResources().getColor(android.R.color.white));
        bottomRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.resource_size_11));
        bottomRightText.setText(string);
    }

    public void setReputation(String string){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62384"))
        {
            change.ipc$dispatch("62384", new Object[]{this,string});
            return;
        }

        // Writes to the bottom-right view in the 13-size color_ff6600 style, overriding any text
        // set by setBottomRightText, and the reverse also holds.
        bottomBackground.setVisibility(View.VISIBLE);
        bottomRightText.setVisibility(View.VISIBLE);
        bottomRightText.setTextColor(getResources().getColor(R.color.color_ff6600));
        bottomRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.resource_size_13));
        bottomRightText.setText(string);
    }


    public void setTopRightImageUrl(String url){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62393"))
        {
            change.ipc$dispatch("62393", new Object[]{this,url});
            return;
        }

        // A null or empty URL is ignored, so the previous top-right image stays in place.
        if(!TextUtils.isEmpty(url)) {
            //如果地址中不包含？，并且地址以apng结尾时，同时对地址进行补充参数
            if (url.indexOf("?") == -1 && url.endsWith("apng")) {
                // For example "x/a.apng" becomes "x/a.apng?noResize=1&noWebp=1". A URL that
                // already has a query, or that ends in anything other than "apng", is passed on
                // unchanged.
                url = url + "?noResize=1&noWebp=1";
            }
            topRightGifImage.setImageUrl(url);
        }
    }

    /**
     * Exposes the background image view so callers can load or configure the main picture
     * themselves.
     */
    public TUrlImageView getTUrlImageView(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62409"))
        {
            return (TUrlImageView)change.ipc$dispatch("62409", new Object[]{this});
        }

        return resourceImage;
    }


}
