/*
 * Card view for a video item that shows a cover image, anchor name, area name, hot value and an
 * optional corner tag. initView caches the child views and the anchor name's right margin from the
 * layout. bindData first resets every field to its empty state, so a reused view never keeps the
 * previous item's content. It then fills in what the item and its extraExtend provide and stops at
 * the first missing piece. When a tag is shown, the anchor name's right margin is set to the tag's
 * width so the name leaves room for it.
 */
package com.youku.laifeng.nodekits.childview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.generic.GenericModel;
import com.youku.laifeng.nodekits.generic.GenericView;
import com.youku.laifeng.nodekits.model.ExtraExtendModel;
import com.youku.laifeng.nodekits.model.SubscriptModel;
import com.youku.laifeng.nodekits.util.ListUtil;
import com.youku.laifeng.nodekits.widget.NKTagView;
import com.youku.laifeng.nodekits.widget.alibabafont.NKNumberTextView;

import java.util.List;

public class VideoView extends GenericView {
    private static transient IpChange $ipChange;
    private TextView anchorName;
    private ImageView videoImage;
    private TextView cityName;
    private NKTagView tagView;
    private LinearLayout cityLayout;
    private NKNumberTextView hotValue;
    /**
     * Right margin taken from the layout in initView; bindData restores it before each bind
     * because a shown tag overwrites it.
     */
    private int anchorNameRightMargin;

    public VideoView(@NonNull Context context) {
        super(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17220")) {
            return ((Integer) ipChange.ipc$dispatch("17220", new Object[]{this})).intValue();
        }
        return R.layout.lf_nk_multi_subtype_video_view;
    }

    @Override
    public void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17227")) {
            ipChange.ipc$dispatch("17227", new Object[]{this, context});
            return;
        }
        this.videoImage = (ImageView) findViewById(R.id.lf_nk_multi_subtype_video_image);
        this.tagView = (NKTagView) findViewById(R.id.lf_nk_multi_subtype_video_tag);
        this.anchorName = (TextView) findViewById(R.id.lf_nk_multi_subtype_video_anchor_name);
        // The anchor name's parent must be a RelativeLayout for this cast. The margin is read once
        // here, before any bind has changed it.
        this.anchorNameRightMargin = ((RelativeLayout.LayoutParams) this.anchorName.getLayoutParams()).rightMargin;
        this.cityLayout = (LinearLayout) findViewById(R.id.lf_nk_multi_subtype_video_city_layout);
        this.cityName = (TextView) findViewById(R.id.lf_nk_multi_subtype_video_city_name);
        this.hotValue = (NKNumberTextView) findViewById(R.id.lf_nk_multi_subtype_video_hot_value);
    }

    @Override
    public void bindData(GenericModel.DataItemModel item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17231")) {
            ipChange.ipc$dispatch("17231", new Object[]{this, item});
            return;
        }
        // Reset to defaults first: a view reused for a new item would otherwise keep the old tag,
        // image, texts and margin whenever the new item lacks those fields.
        this.tagView.setVisibility(View.GONE);
        this.videoImage.setImageResource(R.drawable.lf_nk_default_image_placeholder);
        this.anchorName.setText("");
        ((RelativeLayout.LayoutParams) this.anchorName.getLayoutParams()).rightMargin = this.anchorNameRightMargin;
        // INVISIBLE rather than GONE keeps the city row's space in the layout.
        this.cityLayout.setVisibility(View.INVISIBLE);
        this.cityName.setText("");
        this.hotValue.setText("");
        // A null item leaves the view in the reset state.
        if (item == null) {
            return;
        }
        Phenix.instance().load(item.img).error(R.drawable.lf_nk_default_image_placeholder).placeholder(R.drawable.lf_nk_default_image_placeholder).into(this.videoImage);
        ExtraExtendModel extraExtendModel = item.extraExtend;
        if (extraExtendModel == null) {
            return;
        }
        this.anchorName.setText(extraExtendModel.anchorName);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so an empty area name hides the city row but
        // keeps its space.
        this.cityLayout.setVisibility(TextUtils.isEmpty(extraExtendModel.areaName) ? 4 : 0);
        this.cityName.setText(extraExtendModel.areaName);
        this.hotValue.setText(extraExtendModel.userCount);
        List<SubscriptModel> subscriptModels = extraExtendModel.subscript;
        // Only the first subscript is used; a list of size 0 or a null first entry leaves the tag
        // hidden and the default margin in place.
        if (ListUtil.size(subscriptModels) <= 0) {
            return;
        }
        SubscriptModel subscriptModel = subscriptModels.get(0);
        if (subscriptModel == null) {
            return;
        }
        this.tagView.setVisibility(View.VISIBLE);
        int tagWidth = this.tagView.bind(subscriptModel);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.anchorName.getLayoutParams();
        // Example: if bind returns 60, rightMargin becomes 60; if it returns 0 or less, the margin
        // is 8 dp converted to pixels.
        if (tagWidth > 0) {
            params.rightMargin = tagWidth;
        } else {
            params.rightMargin = UIUtil.dip2px(8);
        }
    }
}
