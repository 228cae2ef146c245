/*
 * Connects the nine views of an anchor item layout to the fields of AttentionLiveViewHolder. bind
 * looks each one up by id in the source object, casts it to the field's type and assigns it, and
 * unbind nulls the same nine fields; no state is kept between calls.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;

public class LobbyAttentionAdapter$AttentionLiveViewHolder$$ViewBinder<T extends LobbyAttentionAdapter.AttentionLiveViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws on a missing id or a wrong view class, with the quoted field description in
   * the message, so the layout must carry every id listed here.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mAttentionLiveFirstItemDivider = finder.findRequiredView(source, R.id.attentionFirstDiver, "field 'mAttentionLiveFirstItemDivider'");
    target.mImageViewAnchorId = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.imageViewAnchorId, "field 'mImageViewAnchorId'"), R.id.imageViewAnchorId, "field 'mImageViewAnchorId'"));
    // Here anchorLiveNumber is cast to TextView, so in this holder's layout that id must name a
    // TextView.
    target.mAnchorLiveNumber = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.anchorLiveNumber, "field 'mAnchorLiveNumber'"), R.id.anchorLiveNumber, "field 'mAnchorLiveNumber'"));
    target.mTextAnchorName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.textAnchorName, "field 'mTextAnchorName'"), R.id.textAnchorName, "field 'mTextAnchorName'"));
    target.mTextAnchorLocation = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.textAnchorLocation, "field 'mTextAnchorLocation'"), R.id.textAnchorLocation, "field 'mTextAnchorLocation'"));
    // Requires CustomSelectorImageView at imageviewAnchorBigPic, the same custom class the
    // activity holders bind at imageviewActivityBigPic.
    target.mImageviewAnchorBigPic = ((CustomSelectorImageView)finder.castView((View)finder.findRequiredView(source, R.id.imageviewAnchorBigPic, "field 'mImageviewAnchorBigPic'"), R.id.imageviewAnchorBigPic, "field 'mImageviewAnchorBigPic'"));
    target.mImageviewLabelLiving = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.imageviewLabelLiving, "field 'mImageviewLabelLiving'"), R.id.imageviewLabelLiving, "field 'mImageviewLabelLiving'"));
    target.mLayoutAchorInfoParent = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layoutAchorInfoParent, "field 'mLayoutAchorInfoParent'"), R.id.layoutAchorInfoParent, "field 'mLayoutAchorInfoParent'"));
    target.mTextAnchorLiveTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.textAnchorLiveTitle, "field 'mTextAnchorLiveTitle'"), R.id.textAnchorLiveTitle, "field 'mTextAnchorLiveTitle'"));
  }

  /**
   * Nulls every field bind assigned, which leaves the holder without view references until the
   * next bind.
   */
  @Override
  public void unbind(T target)
  {
    target.mAttentionLiveFirstItemDivider = null;
    target.mImageViewAnchorId = null;
    target.mAnchorLiveNumber = null;
    target.mTextAnchorName = null;
    target.mTextAnchorLocation = null;
    target.mImageviewAnchorBigPic = null;
    target.mImageviewLabelLiving = null;
    target.mLayoutAchorInfoParent = null;
    target.mTextAnchorLiveTitle = null;
  }
}
