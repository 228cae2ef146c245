/*
 * Connects an EditBoxView to the views of its inflated layout. bind looks up each required id in
 * the source, casts it into the matching field of the target, and attaches listeners to the
 * switch, edit box, send button and expression button. unbind sets the same fourteen fields back
 * to null. EditBoxView calls ButterKnife.bind in initView and ButterKnife.unbind in
 * onDetachedFromWindow, so these fields are only set between those two calls.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.editbox;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * Generic over T so the one binder serves EditBoxView and any subclass of it. It writes the
 * package-private fields directly, which only works because it sits in the same package.
 */
public class EditBoxView$$ViewBinder<T extends EditBoxView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the inflated layout. Its message lists
    // every field and method bound to that id, so the failure shows which bindings were lost.
    view = finder.findRequiredView(source, R.id.barrageSwitch, "field 'mBarrageSwitch' and method 'onBarrageCheckChanged'");
    // castView casts to the field's declared type, so the view with this id in the layout must be
    // a CheckBox, or binding fails with the field name in the error.
    target.mBarrageSwitch = finder.castView(view, R.id.barrageSwitch, "field 'mBarrageSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new BarrageSwitchCheckedListener(this, target));
    // The edit box is looked up once and then gets five listeners. Click and focus listeners go on
    // the plain View, while the editor-action listener and the text watcher need the TextView
    // cast.
    view = finder.findRequiredView(source, R.id.editBox, "field 'mEditBox', method 'editBoxClicked', method 'editEditorAction', method 'editBoxFocusChanged', method 'editAfterTextChanged', and method 'editTextChanged'");
    target.mEditBox = finder.castView(view, R.id.editBox, "field 'mEditBox'");
    view.setOnClickListener(new EditBoxClickListener(this, target));
    ((TextView) view).setOnEditorActionListener(new EditBoxEditorActionListener(this, target));
    view.setOnFocusChangeListener(new EditBoxFocusChangeListener(this, target));
    ((TextView) view).addTextChangedListener(new EditBoxTextWatcher(this, target));
    view = finder.findRequiredView(source, R.id.btnSendBox, "field 'mBtnSendBox' and method 'sendBtnClicked'");
    target.mBtnSendBox = finder.castView(view, R.id.btnSendBox, "field 'mBtnSendBox'");
    view.setOnClickListener(new SendBoxClickListener(this, target));
    // Views that have no handler are found and cast in a single expression.
    target.mEditBoxContainer = finder.castView(finder.findRequiredView(source, R.id.editBoxContainer, "field 'mEditBoxContainer'"), R.id.editBoxContainer, "field 'mEditBoxContainer'");
    view = finder.findRequiredView(source, R.id.btnChatExpression, "field 'mBtnChatExpression' and method 'expressionBtnClicked'");
    target.mBtnChatExpression = finder.castView(view, R.id.btnChatExpression, "field 'mBtnChatExpression'");
    view.setOnClickListener(new ChatExpressionClickListener(this, target));
    target.mExpresstionViewpager = finder.castView(finder.findRequiredView(source, R.id.expresstionViewpager, "field 'mExpresstionViewpager'"), R.id.expresstionViewpager, "field 'mExpresstionViewpager'");
    target.mExpressionSelectDotContainer = finder.castView(finder.findRequiredView(source, R.id.expressionSelectDotContainer, "field 'mExpressionSelectDotContainer'"), R.id.expressionSelectDotContainer, "field 'mExpressionSelectDotContainer'");
    target.mDotLayoutContainer = finder.castView(finder.findRequiredView(source, R.id.dotLayoutContainer, "field 'mDotLayoutContainer'"), R.id.dotLayoutContainer, "field 'mDotLayoutContainer'");
    target.mExpressionLabel = finder.castView(finder.findRequiredView(source, R.id.expressionLabel, "field 'mExpressionLabel'"), R.id.expressionLabel, "field 'mExpressionLabel'");
    target.mNormalExpression = finder.castView(finder.findRequiredView(source, R.id.normalExpression, "field 'mNormalExpression'"), R.id.normalExpression, "field 'mNormalExpression'");
    target.mGuizuExpression = finder.castView(finder.findRequiredView(source, R.id.guizuExpression, "field 'mGuizuExpression'"), R.id.guizuExpression, "field 'mGuizuExpression'");
    target.mExpressionContainer = finder.castView(finder.findRequiredView(source, R.id.expressionContainer, "field 'mExpressionContainer'"), R.id.expressionContainer, "field 'mExpressionContainer'");
    // mPagerDivider is declared as a plain View, so the found view is assigned without castView.
    target.mPagerDivider = finder.findRequiredView(source, R.id.pagerDivider, "field 'mPagerDivider'");
    target.mBottomBarLayout = finder.castView(finder.findRequiredView(source, R.id.bottomBarLayout, "field 'mBottomBarLayout'"), R.id.bottomBarLayout, "field 'mBottomBarLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The listeners attached in bind stay on the views.
    target.mBarrageSwitch = null;
    target.mEditBox = null;
    target.mBtnSendBox = null;
    target.mEditBoxContainer = null;
    target.mBtnChatExpression = null;
    target.mExpresstionViewpager = null;
    target.mExpressionSelectDotContainer = null;
    target.mDotLayoutContainer = null;
    target.mExpressionLabel = null;
    target.mNormalExpression = null;
    target.mGuizuExpression = null;
    target.mExpressionContainer = null;
    target.mPagerDivider = null;
    target.mBottomBarLayout = null;
  }
}
