/*
 * Connects BuyGuardActivityV2's fields to the views of its inflated layout and routes its clicks.
 * bind looks up each required view by resource id in the source, checks it against the field's
 * type through castView where the field is narrower than View, and stores it on the target. Four
 * of those views also get a debounced listener that forwards the tapped view to target.onClick,
 * which branches on the view id. unbind clears every field that bind set, so it belongs after
 * bind, once the target no longer needs its views.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.buyguard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

/**
 * T is bounded by BuyGuardActivityV2 so this code can assign the activity's package-private fields
 * directly; that access works only because this binder sits in the activity's own package.
 */
public class BuyGuardActivityV2$$ViewBinder<T extends BuyGuardActivityV2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // view is a scratch variable reused for each view that needs both a field and a listener,
        // so the listener goes on the same instance just stored.
        View view;
        // The field is a plain View, so no castView check is needed; the description names both
        // the field and onClick because this view serves both.
        view = (View) finder.findRequiredView(source, R.id.maskLayer, "field 'mMaskLayer' and method 'onClick'");
        target.mMaskLayer = (View) view;
        // DebouncingOnClickListener suppresses a rapid repeat click; doClick passes the tapped
        // view on so onClick can switch on its id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v) {
                        target.onClick(v);
                    }
                });
        // castView checks the found view against the field's declared type, here NetworkImageView,
        // and reports the id and description on a mismatch, so a layout that changes the widget
        // class fails here.
        target.mUserIcon = finder.castView(
                (View) finder.findRequiredView(source, R.id.userIcon, "field 'mUserIcon'"), R.id.userIcon, "field 'mUserIcon'");
        target.mUserSex = finder.castView(
                (View) finder.findRequiredView(source, R.id.userSex, "field 'mUserSex'"), R.id.userSex, "field 'mUserSex'");
        target.mUserInfoGroup = finder.castView(
                (View) finder.findRequiredView(source, R.id.userInfoGroup, "field 'mUserInfoGroup'"), R.id.userInfoGroup, "field 'mUserInfoGroup'");
        target.mAnchorNickName = finder.castView(
                (View) finder.findRequiredView(source, R.id.anchorNickName, "field 'mAnchorNickName'"), R.id.anchorNickName, "field 'mAnchorNickName'");
        // Same find, cast and listen sequence as the mask layer: the cast result goes to the field
        // while the uncast reference receives the listener, and both are one object.
        view = (View) finder.findRequiredView(source, R.id.btnClosePage, "field 'mBtnClosePage' and method 'onClick'");
        target.mBtnClosePage = (ImageView) finder.castView(
                view, R.id.btnClosePage, "field 'mBtnClosePage'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v) {
                        target.onClick(v);
                    }
                });
        target.mBuyGuardIntro = finder.castView(
                (View) finder.findRequiredView(source, R.id.buyGuardIntro, "field 'mBuyGuardIntro'"), R.id.buyGuardIntro, "field 'mBuyGuardIntro'");
        target.mBuyGuardSelector = finder.castView(
                (View) finder.findRequiredView(source, R.id.buyGuardSelector, "field 'mBuyGuardSelector'"), R.id.buyGuardSelector, "field 'mBuyGuardSelector'");
        target.mConfigProgressBar = finder.castView(
                (View) finder.findRequiredView(source, R.id.configProgressBar, "field 'mConfigProgressBar'"), R.id.configProgressBar, "field 'mConfigProgressBar'");
        target.mTextCoinsSum = finder.castView(
                (View) finder.findRequiredView(source, R.id.textCoinsSum, "field 'mTextCoinsSum'"), R.id.textCoinsSum, "field 'mTextCoinsSum'");
        target.mTextCoinsUnit = finder.castView(
                (View) finder.findRequiredView(source, R.id.textCoinsUnit, "field 'mTextCoinsUnit'"), R.id.textCoinsUnit, "field 'mTextCoinsUnit'");
        target.mTextBanlanceLabel = finder.castView(
                (View) finder.findRequiredView(source, R.id.textBanlanceLabel, "field 'mTextBanlanceLabel'"), R.id.textBanlanceLabel, "field 'mTextBanlanceLabel'");
        target.mTextBanlance = finder.castView(
                (View) finder.findRequiredView(source, R.id.textBanlance, "field 'mTextBanlance'"), R.id.textBanlance, "field 'mTextBanlance'");
        target.mTextBanlanceUnit = finder.castView(
                (View) finder.findRequiredView(source, R.id.textBanlanceUnit, "field 'mTextBanlanceUnit'"), R.id.textBanlanceUnit, "field 'mTextBanlanceUnit'");
        target.mTextViewTimeTextId = finder.castView(
                (View) finder.findRequiredView(source, R.id.textView_time_text_id, "field 'mTextViewTimeTextId'"), R.id.textView_time_text_id, "field 'mTextViewTimeTextId'");
        target.mTextUpToTime = finder.castView(
                (View) finder.findRequiredView(source, R.id.textUpToTime, "field 'mTextUpToTime'"), R.id.textUpToTime, "field 'mTextUpToTime'");
        // The retry view's listener lets onClick show the flipper's first child again and resend
        // the config request.
        view = (View) finder.findRequiredView(source, R.id.retry_get_config, "field 'mRetryGetConfig' and method 'onClick'");
        target.mRetryGetConfig = (TextView) finder.castView(
                view, R.id.retry_get_config, "field 'mRetryGetConfig'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v) {
                        target.onClick(v);
                    }
                });
        target.mConfigViewFlipper = finder.castView(
                (View) finder.findRequiredView(source, R.id.configViewFlipper, "field 'mConfigViewFlipper'"), R.id.configViewFlipper, "field 'mConfigViewFlipper'");
        target.mLabelGuardGod = finder.castView(
                (View) finder.findRequiredView(source, R.id.labelGuardGod, "field 'mLabelGuardGod'"), R.id.labelGuardGod, "field 'mLabelGuardGod'");
        target.mBuyGuardPriImageFour = finder.castView(
                (View) finder.findRequiredView(source, R.id.buy_guard_pri_image_four, "field 'mBuyGuardPriImageFour'"), R.id.buy_guard_pri_image_four, "field 'mBuyGuardPriImageFour'");
        target.mBuyGuardPriImageFive = finder.castView(
                (View) finder.findRequiredView(source, R.id.buy_guard_pri_image_five, "field 'mBuyGuardPriImageFive'"), R.id.buy_guard_pri_image_five, "field 'mBuyGuardPriImageFive'");
        target.mBuyGuardScrollView = finder.castView(
                (View) finder.findRequiredView(source, R.id.buy_guard_scroll_view, "field 'mBuyGuardScrollView'"), R.id.buy_guard_scroll_view, "field 'mBuyGuardScrollView'");
        target.mBtnBgLayout = finder.castView(
                (View) finder.findRequiredView(source, R.id.btnBgLayout, "field 'mBtnBgLayout'"), R.id.btnBgLayout, "field 'mBtnBgLayout'");
        // The main action button; onClick dispatches its taps by the activity's purchaseState, so
        // the listener is attached here even though its label and clickability are set later by
        // updateButtonState.
        view = (View) finder.findRequiredView(source, R.id.btn_id, "field 'mBtnId' and method 'onClick'");
        target.mBtnId = (Button) finder.castView(
                view, R.id.btn_id, "field 'mBtnId'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v) {
                        target.onClick(v);
                    }
                });
        // The four duration radio buttons are bound individually, in addition to their RadioGroup,
        // so the activity can enable, disable and check each one.
        target.mBugGuardTimeOneMonth = finder.castView(
                (View) finder.findRequiredView(source, R.id.bug_guard_time_one_month, "field 'mBugGuardTimeOneMonth'"), R.id.bug_guard_time_one_month, "field 'mBugGuardTimeOneMonth'");
        target.mBugGuardTimeThreeMonth = finder.castView(
                (View) finder.findRequiredView(source, R.id.bug_guard_time_three_month, "field 'mBugGuardTimeThreeMonth'"), R.id.bug_guard_time_three_month, "field 'mBugGuardTimeThreeMonth'");
        target.mBugGuardTimeSixMonth = finder.castView(
                (View) finder.findRequiredView(source, R.id.bug_guard_time_six_month, "field 'mBugGuardTimeSixMonth'"), R.id.bug_guard_time_six_month, "field 'mBugGuardTimeSixMonth'");
        target.mBugGuardTimeOneYear = finder.castView(
                (View) finder.findRequiredView(source, R.id.bug_guard_time_one_year, "field 'mBugGuardTimeOneYear'"), R.id.bug_guard_time_one_year, "field 'mBugGuardTimeOneYear'");
        // mMaskView is declared as View, so the found view is assigned without castView.
        target.mMaskView = (View) finder.findRequiredView(source, R.id.maskView, "field 'mMaskView'");
    }

    @Override
    public void unbind(T target) {
        target.mMaskLayer = null;
        target.mUserIcon = null;
        target.mUserSex = null;
        target.mUserInfoGroup = null;
        target.mAnchorNickName = null;
        target.mBtnClosePage = null;
        target.mBuyGuardIntro = null;
        target.mBuyGuardSelector = null;
        target.mConfigProgressBar = null;
        target.mTextCoinsSum = null;
        target.mTextCoinsUnit = null;
        target.mTextBanlanceLabel = null;
        target.mTextBanlance = null;
        target.mTextBanlanceUnit = null;
        target.mTextViewTimeTextId = null;
        target.mTextUpToTime = null;
        target.mRetryGetConfig = null;
        target.mConfigViewFlipper = null;
        target.mLabelGuardGod = null;
        target.mBuyGuardPriImageFour = null;
        target.mBuyGuardPriImageFive = null;
        target.mBuyGuardScrollView = null;
        target.mBtnBgLayout = null;
        target.mBtnId = null;
        target.mBugGuardTimeOneMonth = null;
        target.mBugGuardTimeThreeMonth = null;
        target.mBugGuardTimeSixMonth = null;
        target.mBugGuardTimeOneYear = null;
        target.mMaskView = null;
    }
}
