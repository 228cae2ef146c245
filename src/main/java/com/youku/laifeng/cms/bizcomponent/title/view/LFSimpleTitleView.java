/*
 * Renders a title row from five child views found once at construction: title text, title icon, a
 * right-hand layout, detail text and detail icon. setTitles and setTitleImage fill these, hiding a
 * text or icon when its string is empty. setDeletable shows or hides the right-hand layout. The
 * getters hand the clickable views to the presenter, exposing the right-hand layout as the title
 * view and the title text as the subtitle view.
 */
package com.youku.laifeng.cms.bizcomponent.title.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.cms.utils.ViewUtils2;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.title.contract.LFCommonTitleViewContract;

public class LFSimpleTitleView extends AbsView<LFCommonTitleViewContract.Presenter>
        implements LFCommonTitleViewContract.View<LFCommonTitleViewContract.Presenter> {
    private TextView mTitleView;
    private TUrlImageView icon;
    private TextView detailText;
    private ImageView detailIcon;
    private View rightLayout;

    public LFSimpleTitleView(View view) {
        super(view);
        initView(view);
    }

    /**
     * Each field depends on its id existing in the inflated layout; a missing id leaves the field
     * null and the setters would then throw.
     */
    private void initView(View view) {
        mTitleView = (TextView) view.findViewById(R.id.categoryNameTv);
        icon = (TUrlImageView) view.findViewById(R.id.categoryIconIv);
        detailText = (TextView) view.findViewById(R.id.categoryDetailTv);
        detailIcon = (ImageView) view.findViewById(R.id.categoryDetailIconTv);
        rightLayout = view.findViewById(R.id.categoryRightLayout);
    }

    @Override
    public void setTitles(String bgColorStyle, String titles, String icons) {
        //判断title是否为空
        if (!TextUtils.isEmpty(titles)) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(titles);
        } else {
            mTitleView.setVisibility(View.GONE);
        }

        // Any other style, including the empty default, leaves the text colour as it already is,
        // so a recycled view keeps the colour from its earlier bind.
        if ("whiteStyle".equals(bgColorStyle)) {
            mTitleView.setTextColor(Color.parseColor("#333333"));
        } else if ("blackStyle".equals(bgColorStyle)) {
            mTitleView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        //判断icons是否为空
        if (!TextUtils.isEmpty(icons)) {
            icon.setVisibility(View.VISIBLE);
            Phenix.instance().load(icons).into(icon);
            ViewUtils2.loadImage(icons, icon, R.drawable.lf_transparent_bg, null, null);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleImage(String text, String img) {
        //判断text是否为空
        if (!TextUtils.isEmpty(text)) {
            detailText.setVisibility(View.VISIBLE);
            detailText.setText(text);
        } else {
            detailText.setVisibility(View.GONE);
        }

        //判断img是否为空
        if (!TextUtils.isEmpty(img)) {
            detailIcon.setVisibility(View.VISIBLE);
            Phenix.instance().load(img).into(detailIcon);
        } else {
            // With no image the arrow drawable is set but visibility is not touched, so the arrow
            // appears only if the view is already visible.
            detailIcon.setImageResource(R.drawable.lf_ic_localarea_arrow);
        }
    }

    @Override
    public void setDeletable(boolean deletable) {
        // This is the only place the right-hand layout's visibility changes; setTitleImage affects
        // only the detail text and icon.
        rightLayout.setVisibility(deletable ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getTitleView() {
        // This returns the right-hand layout, not the title text, so clicking that layout makes
        // the presenter dispatch the text-image item's action.
        return rightLayout;
    }

    @Override
    public View getSubtitleView() {
        // The title text serves as the subtitle view, so tapping it fires the model's main action.
        return mTitleView;
    }

    @Override
    public View getIconView() {
        // The title icon is clickable too, and fires the same main action as the title text.
        return icon;
    }
}
