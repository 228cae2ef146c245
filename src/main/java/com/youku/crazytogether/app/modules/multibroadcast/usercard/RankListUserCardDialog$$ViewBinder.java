/*
 * Wires a RankListUserCardDialog to the views of an inflated layout and later clears those
 * references. bind looks each view up by id inside source, casts it to the type of the matching
 * dialog field and stores it there. For five of the views it also installs a click listener that
 * forwards to a dialog method, and unbind sets every stored field back to null. The dialog reaches
 * bind through ButterKnife.bind(this, view) and unbind through ButterKnife.unbind(this), so the
 * two calls are paired over the life of the view.
 */
package com.youku.crazytogether.app.modules.multibroadcast.usercard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

/**
 * The type parameter accepts the dialog or a subclass, and the assignments write the dialog's
 * package-private fields directly, which only compiles because the binder sits in the same
 * package.
 */
public class RankListUserCardDialog$$ViewBinder<T extends RankListUserCardDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids fails during bind
   * rather than leaving a null field; the quoted text names the field or method for the failure
   * messages.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.id_multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.id_tv_name, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.id_tv_name, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.id_tv_old_address, "field 'mTextViewOldAddress'");
    target.mTextViewOldAddress = finder.castView(view, R.id.id_tv_old_address, "field 'mTextViewOldAddress'");
    view = finder.findRequiredView(source, R.id.id_tv_desc, "field 'mTextViewDesc'");
    target.mTextViewDesc = finder.castView(view, R.id.id_tv_desc, "field 'mTextViewDesc'");
    // This view is both stored as a field and given a listener; the listener captures the final
    // target, so a click calls attBtn on the dialog that was bound.
    view = finder.findRequiredView(source, R.id.bottom_attention_layout, "field 'mLayoutBottomAttention' and method 'attBtn'");
    target.mLayoutBottomAttention = finder.castView(view, R.id.bottom_attention_layout, "field 'mLayoutBottomAttention'");
    ((View) view).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View p0
          ) {
            target.attBtn();
          }
        });
    view = finder.findRequiredView(source, R.id.bottom_attention_imageview, "field 'mImageViewBottomAttention'");
    target.mImageViewBottomAttention = finder.castView(view, R.id.bottom_attention_imageview, "field 'mImageViewBottomAttention'");
    view = finder.findRequiredView(source, R.id.bottom_attention_textview, "field 'mTextBottomAttention'");
    target.mTextBottomAttention = finder.castView(view, R.id.bottom_attention_textview, "field 'mTextBottomAttention'");
    view = finder.findRequiredView(source, R.id.id_guard_during, "field 'mTextGuardDuring'");
    target.mTextGuardDuring = finder.castView(view, R.id.id_guard_during, "field 'mTextGuardDuring'");
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'mNetworkImageViewIcon'");
    target.mNetworkImageViewIcon = finder.castView(view, R.id.iv_user_avatar, "field 'mNetworkImageViewIcon'");
    view = finder.findRequiredView(source, R.id.iv_user_sex, "field 'mNetworkImageViewSex'");
    target.mNetworkImageViewSex = finder.castView(view, R.id.iv_user_sex, "field 'mNetworkImageViewSex'");
    view = finder.findRequiredView(source, R.id.id_bottom_layout, "field 'mLayoutBottom'");
    target.mLayoutBottom = finder.castView(view, R.id.id_bottom_layout, "field 'mLayoutBottom'");
    view = finder.findRequiredView(source, R.id.id_iv_more_layout, "field 'mMoreLayout'");
    target.mMoreLayout = finder.castView(view, R.id.id_iv_more_layout, "field 'mMoreLayout'");
    // A tap here calls goSelfPage, which opens the card user's page only when the loaded card has
    // a positive u.
    view = finder.findRequiredView(source, R.id.id_btn_go_self_page, "field 'mBtnGoSelfPage' and method 'goSelfPage'");
    target.mBtnGoSelfPage = finder.castView(view, R.id.id_btn_go_self_page, "field 'mBtnGoSelfPage'");
    ((View) view).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View p0
          ) {
            target.goSelfPage();
          }
        });
    view = finder.findRequiredView(source, R.id.id_tv_uid, "field 'mTextViewUid'");
    target.mTextViewUid = finder.castView(view, R.id.id_tv_uid, "field 'mTextViewUid'");
    view = finder.findRequiredView(source, R.id.tv_attnum, "field 'mTextViewAttNum'");
    target.mTextViewAttNum = finder.castView(view, R.id.tv_attnum, "field 'mTextViewAttNum'");
    view = finder.findRequiredView(source, R.id.tv_fansnum, "field 'mTextViewFansNum'");
    target.mTextViewFansNum = finder.castView(view, R.id.tv_fansnum, "field 'mTextViewFansNum'");
    // Clicks on this view reach report, and clicks on the next one reach lahei, which either opens
    // the blacklist confirmation or calls unblockUser depending on the dialog's blocked flag.
    view = finder.findRequiredView(source, R.id.tv_jubao, "field 'mTextViewJuBao' and method 'report'");
    target.mTextViewJuBao = finder.castView(view, R.id.tv_jubao, "field 'mTextViewJuBao'");
    ((View) view).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View p0
          ) {
            target.report();
          }
        });
    view = finder.findRequiredView(source, R.id.tv_lahei, "field 'mTextViewLahei' and method 'lahei'");
    target.mTextViewLahei = finder.castView(view, R.id.tv_lahei, "field 'mTextViewLahei'");
    ((View) view).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View p0
          ) {
            target.lahei();
          }
        });
    view = finder.findRequiredView(source, R.id.id_iv_close_layout, "field 'mcloselayout'");
    target.mcloselayout = finder.castView(view, R.id.id_iv_close_layout, "field 'mcloselayout'");
    // The refresh button gets no field; only its click is bound, and it reruns loadCardInfo so
    // that a failed or timed-out load can be retried.
    view = finder.findRequiredView(source, R.id.id_btn_refresh, "method 'errorRefresh'");
    ((View) view).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View p0
          ) {
            target.errorRefresh();
          }
        });
  }

  /**
   * Nulls each field that bind assigned, so the dialog stops referencing the destroyed view tree;
   * the dialog calls this from onDestroyView, which is why its connectivity handler checks
   * mMultiStateView for null.
   */
  @Override
  public void unbind(T target) {
    target.mMultiStateView = null;
    target.mTextViewName = null;
    target.mTextViewOldAddress = null;
    target.mTextViewDesc = null;
    target.mLayoutBottomAttention = null;
    target.mImageViewBottomAttention = null;
    target.mTextBottomAttention = null;
    target.mTextGuardDuring = null;
    target.mNetworkImageViewIcon = null;
    target.mNetworkImageViewSex = null;
    target.mLayoutBottom = null;
    target.mMoreLayout = null;
    target.mBtnGoSelfPage = null;
    target.mTextViewUid = null;
    target.mTextViewAttNum = null;
    target.mTextViewFansNum = null;
    target.mTextViewJuBao = null;
    target.mTextViewLahei = null;
    target.mcloselayout = null;
  }
}
