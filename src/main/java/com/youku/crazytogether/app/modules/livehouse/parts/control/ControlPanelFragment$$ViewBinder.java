/*
 * Attaches the views of a ControlPanelFragment's layout to its fields and wires their events to
 * its handler methods, under ButterKnife's ViewBinder contract. bind() finds each view by resource
 * id through the Finder, casts it to the field's type, stores it on the target and then sets
 * listeners on that view that forward to the target; unbind() nulls the same fields again.
 * findRequiredView throws when an id is missing and castView throws on a type mismatch, so the
 * layout, the ids and the field types must change together. The description string passed with
 * each lookup only feeds those error messages.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.module.control.widget.FixListView;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.FocusLivingView;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.StarAquiredEffectView;
import com.youku.laifeng.baseutil.widget.ProgressImageView;

/**
 * Typed on T so subclasses of ControlPanelFragment can use it. Fields and handlers are reached
 * directly, so they must not be private and must be visible from this package.
 */
public class ControlPanelFragment$$ViewBinder<T extends ControlPanelFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One variable is reused, so each lookup's listeners must be attached before the next
        // lookup overwrites it.
        View view;
        // The field name and the id differ; only the id drives the lookup.
        view = finder.findRequiredView(source, R.id.toolbar_control, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.toolbar_control, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.toolbar_control_panel, "field 'mToolBarView'");
        target.mToolBarView = (LinearLayout) finder.castView(view, R.id.toolbar_control_panel, "field 'mToolBarView'");
        // The gift icon here and the chat-bar gift button bound further down both call
        // openGiftPanelOrSendMsg with the clicked view.
        view = finder.findRequiredView(source, R.id.live_control_send_gift, "field 'mSendGiftBtn' and method 'openGiftPanelOrSendMsg'");
        target.mSendGiftBtn = (ImageView) finder.castView(view, R.id.live_control_send_gift, "field 'mSendGiftBtn'");
        // DebouncingOnClickListener shares one enabled flag across all its instances and resets it
        // with a post to the main thread. After one click, every debounced view ignores taps until
        // that reset runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openGiftPanelOrSendMsg(p0);
            }
        });
        // This button and mBtnChatSendStar further down both call sendStarButtonClicked with the
        // clicked view.
        view = finder.findRequiredView(source, R.id.btn_star_send_bt, "field 'mSendStarBtn' and method 'sendStarButtonClicked'");
        target.mSendStarBtn = (RelativeLayout) finder.castView(view, R.id.btn_star_send_bt, "field 'mSendStarBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendStarButtonClicked(p0);
            }
        });
        // Field-only binding: the count label gets no listener.
        view = finder.findRequiredView(source, R.id.btn_star_send_count, "field 'mTextStarCount'");
        target.mTextStarCount = (TextView) finder.castView(view, R.id.btn_star_send_count, "field 'mTextStarCount'");
        view = finder.findRequiredView(source, R.id.btn_chat_tab_expression, "field 'mChatExpression' and method 'expressionClicked'");
        target.mChatExpression = (Button) finder.castView(view, R.id.btn_chat_tab_expression, "field 'mChatExpression'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // expressionClicked takes no arguments, so the clicked view is not passed on.
                target.expressionClicked();
            }
        });
        // This EditText carries five bindings, all set on the same view below: a debounced click,
        // an editor action, a focus change and two text-watcher callbacks.
        view = finder.findRequiredView(source, R.id.edit_chat_tab_inputbox_new, "field 'mChatEditBox', method 'editBoxClicked', method 'editEditorAction', method 'editBoxFocusChanged', method 'editTextChanged', and method 'editAfterTextChanged'");
        target.mChatEditBox = (EditText) finder.castView(view, R.id.edit_chat_tab_inputbox_new, "field 'mChatEditBox'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Debounced like the buttons, so a tap on the box right after another debounced
                // click is ignored.
                target.editBoxClicked();
            }
        });
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // The handler's boolean is returned to the TextView: true consumes the IME action,
                // and false lets the default handling run.
                return target.editEditorAction(p0, p1, p2);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                // Receives the view and whether it has just gained focus.
                target.editBoxFocusChanged(p0, p1);
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                // Parameters follow TextWatcher.onTextChanged: the text, the start of the change,
                // the length replaced and the length of the new text. For example, typing one
                // character at offset 3 gives 3, 0, 1.
                target.editTextChanged(p1, p2, p3, p4);
            }

            // No handler is bound for beforeTextChanged, so it does nothing.
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                // Receives the Editable after each change; edits made to it inside the handler
                // fire this watcher again.
                target.editAfterTextChanged(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_chat_tab_golden_trumpets, "field 'mChatGoldenTrumpets' and method 'horeButtonClicked'");
        target.mChatGoldenTrumpets = (ImageView) finder.castView(view, R.id.btn_chat_tab_golden_trumpets, "field 'mChatGoldenTrumpets'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.horeButtonClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_chat_tab_input, "field 'mEditBoxContainer'");
        target.mEditBoxContainer = (RelativeLayout) finder.castView(view, R.id.edit_chat_tab_input, "field 'mEditBoxContainer'");
        // Second route to openGiftPanelOrSendMsg, from the chat bar.
        view = finder.findRequiredView(source, R.id.btn_chat_tab_gift, "field 'mChatBarGiftBtn' and method 'openGiftPanelOrSendMsg'");
        target.mChatBarGiftBtn = (Button) finder.castView(view, R.id.btn_chat_tab_gift, "field 'mChatBarGiftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openGiftPanelOrSendMsg(p0);
            }
        });
        // Field-only bindings for the chat bar and right panel containers.
        view = finder.findRequiredView(source, R.id.live_chat_container, "field 'mToolBarBottomContainer'");
        target.mToolBarBottomContainer = (LinearLayout) finder.castView(view, R.id.live_chat_container, "field 'mToolBarBottomContainer'");
        view = finder.findRequiredView(source, R.id.right_panel_container, "field 'mRightPanelContainer'");
        target.mRightPanelContainer = (LinearLayout) finder.castView(view, R.id.right_panel_container, "field 'mRightPanelContainer'");
        // Second route to sendStarButtonClicked, from the chat bar.
        view = finder.findRequiredView(source, R.id.btn_chat_send_star, "field 'mBtnChatSendStar' and method 'sendStarButtonClicked'");
        target.mBtnChatSendStar = (RelativeLayout) finder.castView(view, R.id.btn_chat_send_star, "field 'mBtnChatSendStar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendStarButtonClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_chat_star_send_count, "field 'mTvChatSendStarCount'");
        target.mTvChatSendStarCount = (TextView) finder.castView(view, R.id.btn_chat_star_send_count, "field 'mTvChatSendStarCount'");
        // The expression panel views, ViewPager and dot containers are stored without listeners.
        view = finder.findRequiredView(source, R.id.expression_container, "field 'mExpressionContainer'");
        target.mExpressionContainer = (LinearLayout) finder.castView(view, R.id.expression_container, "field 'mExpressionContainer'");
        view = finder.findRequiredView(source, R.id.expresstion_viewpager, "field 'mExpressionViewPager'");
        target.mExpressionViewPager = (ViewPager) finder.castView(view, R.id.expresstion_viewpager, "field 'mExpressionViewPager'");
        view = finder.findRequiredView(source, R.id.dot_layout_id, "field 'mDotLayoutContainer'");
        target.mDotLayoutContainer = (LinearLayout) finder.castView(view, R.id.dot_layout_id, "field 'mDotLayoutContainer'");
        view = finder.findRequiredView(source, R.id.expression_select_dot_container, "field 'mExpressionSelectDotContainer'");
        target.mExpressionSelectDotContainer = (LinearLayout) finder.castView(view, R.id.expression_select_dot_container, "field 'mExpressionSelectDotContainer'");
        view = finder.findRequiredView(source, R.id.expression_label, "field 'mExpressionLabel'");
        target.mExpressionLabel = (TextView) finder.castView(view, R.id.expression_label, "field 'mExpressionLabel'");
        // The normal and guizu expression tabs each call a no-argument handler.
        view = finder.findRequiredView(source, R.id.normal_exp, "field 'mNormalExpressTv' and method 'expressionNormalClicked'");
        target.mNormalExpressTv = (TextView) finder.castView(view, R.id.normal_exp, "field 'mNormalExpressTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.expressionNormalClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.guizu_exp, "field 'mGuiZuExpressTv' and method 'expressionGuizuClicked'");
        target.mGuiZuExpressTv = (TextView) finder.castView(view, R.id.guizu_exp, "field 'mGuiZuExpressTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.expressionGuizuClicked();
            }
        });
        // The portrait and landscape star-send masks share the ProgressImageView type; castView
        // fails if either layout view is of another class.
        view = finder.findRequiredView(source, R.id.btn_chat_send_star_with_progress, "field 'mPortSendStarMask'");
        target.mPortSendStarMask = (ProgressImageView) finder.castView(view, R.id.btn_chat_send_star_with_progress, "field 'mPortSendStarMask'");
        view = finder.findRequiredView(source, R.id.btn_star_send_bt_with_progress, "field 'mLandSendStarMask'");
        target.mLandSendStarMask = (ProgressImageView) finder.castView(view, R.id.btn_star_send_bt_with_progress, "field 'mLandSendStarMask'");
        // unFollowBtnClicked and focusLivingBtnClicked both receive the clicked view.
        view = finder.findRequiredView(source, R.id.iv_unfollow_btn, "field 'mUnFollowBtn' and method 'unFollowBtnClicked'");
        target.mUnFollowBtn = (FrameLayout) finder.castView(view, R.id.iv_unfollow_btn, "field 'mUnFollowBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.unFollowBtnClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_focus_living_btn, "field 'mFocusLivingBtn' and method 'focusLivingBtnClicked'");
        target.mFocusLivingBtn = (FocusLivingView) finder.castView(view, R.id.iv_focus_living_btn, "field 'mFocusLivingBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.focusLivingBtnClicked(p0);
            }
        });
        // barrageSwitchOpen runs on every debounced click, with the clicked view.
        view = finder.findRequiredView(source, R.id.live_control_barrage_switch, "field 'mBarrageSwitchBtn' and method 'barrageSwitchOpen'");
        target.mBarrageSwitchBtn = (ImageView) finder.castView(view, R.id.live_control_barrage_switch, "field 'mBarrageSwitchBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.barrageSwitchOpen(p0);
            }
        });
        // The portrait and landscape star selector lists must be FixListView in the layout.
        view = finder.findRequiredView(source, R.id.port_star_selector_list, "field 'mPortSelector'");
        target.mPortSelector = (FixListView) finder.castView(view, R.id.port_star_selector_list, "field 'mPortSelector'");
        view = finder.findRequiredView(source, R.id.land_star_selector_list, "field 'mLandSelector'");
        target.mLandSelector = (FixListView) finder.castView(view, R.id.land_star_selector_list, "field 'mLandSelector'");
        view = finder.findRequiredView(source, R.id.land_send_star_effect, "field 'mLandSendStarEffectView'");
        target.mLandSendStarEffectView = (StarAquiredEffectView) finder.castView(view, R.id.land_send_star_effect, "field 'mLandSendStarEffectView'");
        // toolbar_back is bound only for its click: no field keeps it, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.toolbar_back, "method 'finishActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishActivity();
            }
        });
    }

    /**
     * Nulls all 29 fields assigned in bind, so the fragment stops referencing its views; listeners
     * set on the views are not removed here.
     */
    @Override
    public void unbind(T target) {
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
        target.mLandSendStarEffectView = null;
    }
}
