/*
 * Binds ControlPanelFragment's view fields to views found by resource id in a source, attaches
 * click, editor-action, focus and text listeners, and clears those fields again. bind runs each
 * lookup through finder.findRequiredView and casts the result to the field's type with castView.
 * Where the view has handlers, it then attaches a listener built from this binder and the target.
 * unbind nulls each field that bind assigned and does nothing to the views themselves or to their
 * listeners.
 */
package com.youku.crazytogether.livehouse.module.control;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

/**
 * T may be ControlPanelFragment or a subclass, and its fields are assigned directly from this
 * class, so they cannot be private in the fragment.
 */
public class ControlPanelFragment$$ViewBinder<T extends ControlPanelFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup, so each listener must be attached before the
    // next findRequiredView overwrites it.
    View view;
    // A required lookup throws when the id is missing from source, so the layout must contain
    // every id below; the quoted text only names the field or handler for that error message.
    view = finder.findRequiredView(source, R.id.toolbar_control, "field 'mRecyclerView'");
    // castView casts to the declared field type, and a view of a mismatched class throws with the
    // quoted field name in the message.
    target.mRecyclerView = finder.castView(view, R.id.toolbar_control, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar_control_panel, "field 'mToolBarView'");
    target.mToolBarView = finder.castView(view, R.id.toolbar_control_panel, "field 'mToolBarView'");
    // The description names handler openGiftPanelOrSendMsg, and the chat bar gift button at
    // btn_chat_tab_gift names the same handler in its description.
    view = finder.findRequiredView(source, R.id.live_control_send_gift, "field 'mSendGiftBtn' and method 'openGiftPanelOrSendMsg'");
    target.mSendGiftBtn = finder.castView(view, R.id.live_control_send_gift, "field 'mSendGiftBtn'");
    view.setOnClickListener(
      new SendGiftClickListener(this, target));
    // The handler sendStarButtonClicked is named both here and for btn_chat_send_star further
    // down.
    view = finder.findRequiredView(source, R.id.btn_star_send_bt, "field 'mSendStarBtn' and method 'sendStarButtonClicked'");
    target.mSendStarBtn = finder.castView(view, R.id.btn_star_send_bt, "field 'mSendStarBtn'");
    view.setOnClickListener(
      new StarSendBarClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_star_send_count, "field 'mTextStarCount'");
    target.mTextStarCount = finder.castView(view, R.id.btn_star_send_count, "field 'mTextStarCount'");
    view = finder.findRequiredView(source, R.id.btn_chat_tab_expression, "field 'mChatExpression' and method 'expressionClicked'");
    target.mChatExpression = finder.castView(view, R.id.btn_chat_tab_expression, "field 'mChatExpression'");
    view.setOnClickListener(
      new ExpressionClickListener(this, target));
    // The description names five handlers, but only four listeners are registered: click, editor
    // action, focus change and one text watcher, which covers both editTextChanged and
    // editAfterTextChanged.
    view = finder.findRequiredView(source, R.id.edit_chat_tab_inputbox_new, "field 'mChatEditBox', method 'editBoxClicked', method 'editEditorAction', method 'editBoxFocusChanged', method 'editTextChanged', and method 'editAfterTextChanged'");
    target.mChatEditBox = finder.castView(view, R.id.edit_chat_tab_inputbox_new, "field 'mChatEditBox'");
    // The two TextView casts below throw ClassCastException unless the view found for this id is a
    // TextView or a subclass of it.
    view.setOnClickListener(
      new EditBoxClickListener(this, target));
    ((TextView) view).setOnEditorActionListener(
      new EditorActionListener(this, target));
    view.setOnFocusChangeListener(
      new EditBoxFocusListener(this, target));
    ((TextView) view).addTextChangedListener(
      new EditTextWatcher(this, target));
    view = finder.findRequiredView(source, R.id.btn_chat_tab_golden_trumpets, "field 'mChatGoldenTrumpets' and method 'horeButtonClicked'");
    target.mChatGoldenTrumpets = finder.castView(view, R.id.btn_chat_tab_golden_trumpets, "field 'mChatGoldenTrumpets'");
    view.setOnClickListener(
      new GoldenTrumpetClickListener(this, target));
    view = finder.findRequiredView(source, R.id.edit_chat_tab_input, "field 'mEditBoxContainer'");
    target.mEditBoxContainer = finder.castView(view, R.id.edit_chat_tab_input, "field 'mEditBoxContainer'");
    view = finder.findRequiredView(source, R.id.btn_chat_tab_gift, "field 'mChatBarGiftBtn' and method 'openGiftPanelOrSendMsg'");
    target.mChatBarGiftBtn = finder.castView(view, R.id.btn_chat_tab_gift, "field 'mChatBarGiftBtn'");
    view.setOnClickListener(
      new ChatGiftClickListener(this, target));
    view = finder.findRequiredView(source, R.id.live_chat_container, "field 'mToolBarBottomContainer'");
    target.mToolBarBottomContainer = finder.castView(view, R.id.live_chat_container, "field 'mToolBarBottomContainer'");
    view = finder.findRequiredView(source, R.id.right_panel_container, "field 'mRightPanelContainer'");
    target.mRightPanelContainer = finder.castView(view, R.id.right_panel_container, "field 'mRightPanelContainer'");
    view = finder.findRequiredView(source, R.id.btn_chat_send_star, "field 'mBtnChatSendStar' and method 'sendStarButtonClicked'");
    target.mBtnChatSendStar = finder.castView(view, R.id.btn_chat_send_star, "field 'mBtnChatSendStar'");
    view.setOnClickListener(
      new ChatStarSendClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_chat_star_send_count, "field 'mTvChatSendStarCount'");
    target.mTvChatSendStarCount = finder.castView(view, R.id.btn_chat_star_send_count, "field 'mTvChatSendStarCount'");
    view = finder.findRequiredView(source, R.id.expression_container, "field 'mExpressionContainer'");
    target.mExpressionContainer = finder.castView(view, R.id.expression_container, "field 'mExpressionContainer'");
    // The id expresstion_viewpager must be spelled exactly as it is in the resources, or the
    // required lookup fails.
    view = finder.findRequiredView(source, R.id.expresstion_viewpager, "field 'mExpressionViewPager'");
    target.mExpressionViewPager = finder.castView(view, R.id.expresstion_viewpager, "field 'mExpressionViewPager'");
    view = finder.findRequiredView(source, R.id.dot_layout_id, "field 'mDotLayoutContainer'");
    target.mDotLayoutContainer = finder.castView(view, R.id.dot_layout_id, "field 'mDotLayoutContainer'");
    view = finder.findRequiredView(source, R.id.expression_select_dot_container, "field 'mExpressionSelectDotContainer'");
    target.mExpressionSelectDotContainer = finder.castView(view, R.id.expression_select_dot_container, "field 'mExpressionSelectDotContainer'");
    view = finder.findRequiredView(source, R.id.expression_label, "field 'mExpressionLabel'");
    target.mExpressionLabel = finder.castView(view, R.id.expression_label, "field 'mExpressionLabel'");
    view = finder.findRequiredView(source, R.id.normal_exp, "field 'mNormalExpressTv' and method 'expressionNormalClicked'");
    target.mNormalExpressTv = finder.castView(view, R.id.normal_exp, "field 'mNormalExpressTv'");
    view.setOnClickListener(
      new NormalExpressClickListener(this, target));
    view = finder.findRequiredView(source, R.id.guizu_exp, "field 'mGuiZuExpressTv' and method 'expressionGuizuClicked'");
    target.mGuiZuExpressTv = finder.castView(view, R.id.guizu_exp, "field 'mGuiZuExpressTv'");
    view.setOnClickListener(
      new GuizuExpressClickListener(this, target));
    // The mPort and mLand variants of this mask, and later of the selector list, are all required
    // lookups, so a single layout must contain both ids of each pair.
    view = finder.findRequiredView(source, R.id.btn_chat_send_star_with_progress, "field 'mPortSendStarMask'");
    target.mPortSendStarMask = finder.castView(view, R.id.btn_chat_send_star_with_progress, "field 'mPortSendStarMask'");
    view = finder.findRequiredView(source, R.id.btn_star_send_bt_with_progress, "field 'mLandSendStarMask'");
    target.mLandSendStarMask = finder.castView(view, R.id.btn_star_send_bt_with_progress, "field 'mLandSendStarMask'");
    view = finder.findRequiredView(source, R.id.iv_unfollow_btn, "field 'mUnFollowBtn' and method 'unFollowBtnClicked'");
    target.mUnFollowBtn = finder.castView(view, R.id.iv_unfollow_btn, "field 'mUnFollowBtn'");
    view.setOnClickListener(
      new UnFollowClickListener(this, target));
    view = finder.findRequiredView(source, R.id.iv_focus_living_btn, "field 'mFocusLivingBtn' and method 'focusLivingBtnClicked'");
    target.mFocusLivingBtn = finder.castView(view, R.id.iv_focus_living_btn, "field 'mFocusLivingBtn'");
    view.setOnClickListener(
      new FocusLivingClickListener(this, target));
    view = finder.findRequiredView(source, R.id.live_control_barrage_switch, "field 'mBarrageSwitchBtn' and method 'barrageSwitchOpen'");
    target.mBarrageSwitchBtn = finder.castView(view, R.id.live_control_barrage_switch, "field 'mBarrageSwitchBtn'");
    view.setOnClickListener(
      new BarrageSwitchClickListener(this, target));
    view = finder.findRequiredView(source, R.id.port_star_selector_list, "field 'mPortSelector'");
    target.mPortSelector = finder.castView(view, R.id.port_star_selector_list, "field 'mPortSelector'");
    view = finder.findRequiredView(source, R.id.land_star_selector_list, "field 'mLandSelector'");
    target.mLandSelector = finder.castView(view, R.id.land_star_selector_list, "field 'mLandSelector'");
    view = finder.findRequiredView(source, R.id.land_send_star_effect, "field 'mLandSendStarEffectView'");
    target.mLandSendStarEffectView = finder.castView(view, R.id.land_send_star_effect, "field 'mLandSendStarEffectView'");
    // Only a click listener is attached here and no field is assigned, so unbind has nothing to
    // clear for toolbar_back.
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'finishActivity'");
    view.setOnClickListener(
      new FinishActivityClickListener(this, target));
  }

  /**
   * Clears the fields in the same order bind assigned them; the listeners set in bind stay on the
   * views, and any fragment code that reads these fields afterwards sees null until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mToolBarView = null;
    target.mSendGiftBtn = null;
    target.mSendStarBtn = null;
    target.mTextStarCount = null;
    target.mChatExpression = null;
    target.mChatEditBox = null;
    target.mChatGoldenTrumpets = null;
    target.mEditBoxContainer = null;
    target.mChatBarGiftBtn = null;
    target.mToolBarBottomContainer = null;
    target.mRightPanelContainer = null;
    target.mBtnChatSendStar = null;
    target.mTvChatSendStarCount = null;
    target.mExpressionContainer = null;
    target.mExpressionViewPager = null;
    target.mDotLayoutContainer = null;
    target.mExpressionSelectDotContainer = null;
    target.mExpressionLabel = null;
    target.mNormalExpressTv = null;
    target.mGuiZuExpressTv = null;
    target.mPortSendStarMask = null;
    target.mLandSendStarMask = null;
    target.mUnFollowBtn = null;
    target.mFocusLivingBtn = null;
    target.mBarrageSwitchBtn = null;
    target.mPortSelector = null;
    target.mLandSelector = null;
    // This is the last field bind assigns, so any field added to bind needs a matching null
    // assignment here.
    target.mLandSendStarEffectView = null;
  }
}
