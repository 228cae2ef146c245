/*
 * Displays the card shown when a user enters a live room: a background image, a circle-cropped
 * avatar, a name shortened to six characters and a caption. The view inflates its layout into
 * itself and starts invisible, so whatever shows the card must change its visibility after
 * setData. One of three size styles, chosen by isSingleLinesStyle, reshapes the container and
 * avatar and shows or hides the caption, and clear resets the avatar and name between uses.
 */
package com.youku.live.laifengcontainer.wkit.component.entertracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.R;

public class EnterAnimationUserCardView extends LinearLayout {

    private Context mContext;

    private ImageView mBgIv, mFaceIv;
    private TextView mUserNameTv, mDescTv;
    private RelativeLayout mContainerView;

    public EnterAnimationUserCardView(Context context) {
        this(context, null);
    }

    public EnterAnimationUserCardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EnterAnimationUserCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init();
    }

    private void init() {

        LayoutInflater.from(mContext).inflate(R.layout.lfcontainer_into_room_animation_user_card_view, this);
        mContainerView = (RelativeLayout) findViewById(R.id.container);
        mBgIv = (ImageView) findViewById(R.id.iv_user_card_bg);
        mFaceIv = (ImageView) findViewById(R.id.iv_user_card_face);
        mUserNameTv = (TextView) findViewById(R.id.tv_user_name);
        mDescTv = (TextView) findViewById(R.id.tv_desc);

        // Invisible rather than gone, so the card keeps its measured space before it is shown.
        setVisibility(View.INVISIBLE);
    }


    public void setData(String bgUrl, String faceUrl, CharSequence userName) {
        setData(bgUrl, faceUrl, userName, null);
    }

    public void setData(String bgUrl, String faceUrl, CharSequence userName, CharSequence desc) {
        LogUtil.d("IntoRoomAnimationController", "EnterAnimationUserCardView  setData ! face = " + faceUrl + " bg = " + bgUrl + " name = " + userName);
        try {
            // An empty background URL skips the whole update, so the card keeps whatever images
            // and text it showed before.
            if (TextUtils.isEmpty(bgUrl))
                return;

            Phenix.instance().load(bgUrl).into(mBgIv);
            // The avatar is cropped to a circle; the same drawable fills in while loading and when
            // the load fails.
            Phenix.instance().load(faceUrl).bitmapProcessors(new CropCircleBitmapProcessor()).placeholder(R.drawable.lf_my_portrait_mine_logout).error(R.drawable.lf_my_portrait_mine_logout).into(mFaceIv);
            // Example: with limit 6, the eight-character name "abcdefgh" becomes "abcde..."; names
            // of six or fewer characters pass through unchanged.
            mUserNameTv.setText(textContractions(userName, 6));

            // An empty or null desc falls back to the fixed default caption.
            if (!TextUtils.isEmpty(desc)) {
                mDescTv.setText(desc);
            } else {
                mDescTv.setText("驾临直播间");
            }
        } catch (Exception e) {
            LogUtil.d("IntoRoomAnimationController", "EnterAnimationUserCardView  setData error ! msg = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Resets only the avatar and name; the background image and caption keep their last values
     * until the next setData.
     */
    public void clear() {
        mFaceIv.setImageResource(R.drawable.transparent_bg);
        mUserNameTv.setText("");
    }

    /**
     * Single-line takes precedence regardless of nobleLevel; otherwise any level above zero
     * selects the noble variant, e.g. (false, 3) gives the 188x62 dp style and (false, 0) the
     * 188x56 dp style.
     */
    public void isSingleLinesStyle(boolean isSingleLine, int nobleLevel) {
        if (isSingleLine) {
            isSingleLineStyle();
        } else {
            if (nobleLevel > 0) {
                notSingleLineNobleStyle();
            } else {
                notSingleLineStyle();
            }
        }
    }

    public void isSingleLineStyle() {

        // Replaces the container's params outright with new FrameLayout params, so margins from
        // the layout file are not kept; the single-line card is 62 dp tall and as wide as its
        // content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtil.dip2px(62), Gravity.CENTER);
        mContainerView.setLayoutParams(lp);

        ViewGroup.LayoutParams layoutParams = mFaceIv.getLayoutParams();
        layoutParams.width = UIUtil.dip2px(24);
        layoutParams.height = UIUtil.dip2px(24);
        ((RelativeLayout.LayoutParams) layoutParams).leftMargin = UIUtil.dip2px(17);
        mFaceIv.setLayoutParams(layoutParams);
        // Asks the name view to lay out again after the avatar beside it has changed size.
        mUserNameTv.requestLayout();
        // The caption is gone in this style, so only the name shows next to a 24 dp avatar.
        mDescTv.setVisibility(View.GONE);
    }

    public void notSingleLineStyle() {
        // Two-line style without a noble level: a fixed 188x56 dp box and a 46 dp avatar with a 6
        // dp left margin, with the caption shown.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UIUtil.dip2px(188), UIUtil.dip2px(56), Gravity.CENTER);
        mContainerView.setLayoutParams(lp);

        ViewGroup.LayoutParams layoutParams = mFaceIv.getLayoutParams();
        layoutParams.width = UIUtil.dip2px(46);
        layoutParams.height = UIUtil.dip2px(46);
        ((RelativeLayout.LayoutParams) layoutParams).leftMargin = UIUtil.dip2px(6);
        mFaceIv.setLayoutParams(layoutParams);
        mUserNameTv.requestLayout();
        mDescTv.setVisibility(View.VISIBLE);
    }

    public void notSingleLineNobleStyle() {
        // Differs from notSingleLineStyle only in height (62 dp instead of 56) and avatar left
        // margin (8 dp instead of 6).
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UIUtil.dip2px(188), UIUtil.dip2px(62), Gravity.CENTER);
        mContainerView.setLayoutParams(lp);

        ViewGroup.LayoutParams layoutParams = mFaceIv.getLayoutParams();
        layoutParams.width = UIUtil.dip2px(46);
        layoutParams.height = UIUtil.dip2px(46);
        ((RelativeLayout.LayoutParams) layoutParams).leftMargin = UIUtil.dip2px(8);
        mFaceIv.setLayoutParams(layoutParams);
        mUserNameTv.requestLayout();
        mDescTv.setVisibility(View.VISIBLE);
    }


    /**
     * Truncation keeps maxLength - 1 characters and appends three dots, and the concatenation
     * turns the result into a String, while short or null input is returned as given.
     */
    private CharSequence textContractions(CharSequence str, int maxLength) {
        if (null != str && str.length() > maxLength)
            return str.subSequence(0, maxLength - 1) + "...";
        return str;
    }
}
