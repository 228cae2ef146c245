/*
 * Screen where a viewer buys or renews a guard position for an anchor, or is offered recharge or a
 * notice request when positions are full. onCreate wires the scroll and duration listeners, reads
 * the anchor details and flags from the intent, and requests the guard config; the duration
 * buttons stay disabled until that request succeeds. One shared HTTP callback handles the config,
 * purchase and notify replies, telling them apart by the configLoaded and isPositionFilled flags.
 * Picking a duration recomputes price, balance, purchaseState and the guard end date, and
 * purchaseState then decides both the button's look and what onClick does.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.buyguard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.base.activity.BaseActivity;
import com.youku.crazytogether.app.components.utils.BadgeAnimator;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.InteractiveScrollView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.dialog.AccountSecurityDialog;
import com.youku.crazytogether.app.modules.livehouse_new.widget.guard.SquareFrameLayout;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.data.account.AccountManager;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.sword.utils.NumberUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BuyGuardActivityV2 extends BaseActivity {
    @Bind(R.id.maskView) View mMaskView;
    @Bind(R.id.btnClosePage) ImageView mBtnClosePage;
    @Bind(R.id.maskLayer) View mMaskLayer;
    @Bind(R.id.userInfoGroup) SquareFrameLayout mUserInfoGroup;
    @Bind(R.id.buyGuardSelector) RadioGroup mBuyGuardSelector;
    @Bind(R.id.textBanlance) TextView mTextBanlance;
    @Bind(R.id.userIcon) NetworkImageView mUserIcon;
    @Bind(R.id.anchorNickName) TextView mAnchorNickName;
    @Bind(R.id.buyGuardIntro) TextView mBuyGuardIntro;
    @Bind(R.id.textCoinsSum) TextView mTextCoinsSum;

    // 1 续费, 2 购买, 3 充值, 4 位置已满, 5 超过最长守护期限
    private int purchaseState;
    @Bind(R.id.configViewFlipper) ViewFlipper mConfigViewFlipper;
    @Bind(R.id.textBanlanceLabel) TextView mTextBanlanceLabel;
    @Bind(R.id.btn_id) Button mBtnId;
    @Bind(R.id.textCoinsUnit) TextView mTextCoinsUnit;
    @Bind(R.id.buy_guard_pri_image_four) ImageView mBuyGuardPriImageFour;
    @Bind(R.id.retry_get_config) TextView mRetryGetConfig;
    @Bind(R.id.buy_guard_pri_image_five) ImageView mBuyGuardPriImageFive;
    @Bind(R.id.btnBgLayout) LinearLayout mBtnBgLayout;
    @Bind(R.id.textBanlanceUnit) TextView mTextBanlanceUnit;
    @Bind(R.id.textView_time_text_id) TextView mTextViewTimeTextId;
    @Bind(R.id.bug_guard_time_one_month) RadioButton mBugGuardTimeOneMonth;
    @Bind(R.id.bug_guard_time_three_month) RadioButton mBugGuardTimeThreeMonth;
    @Bind(R.id.bug_guard_time_six_month) RadioButton mBugGuardTimeSixMonth;
    @Bind(R.id.bug_guard_time_one_year) RadioButton mBugGuardTimeOneYear;
    @Bind(R.id.buy_guard_scroll_view) InteractiveScrollView mBuyGuardScrollView;
    @Bind(R.id.userSex) ImageView mUserSex;
    @Bind(R.id.textUpToTime) TextView mTextUpToTime;
    @Bind(R.id.labelGuardGod) TextView mLabelGuardGod;
    @Bind(R.id.configProgressBar) ProgressBar mConfigProgressBar;


    /**
     * Slides mBtnBgLayout in and out; it is created in setupListeners, so it is null until
     * onCreate has run.
     */
    private BadgeAnimator animator;

    /**
     * Both flags come from intent extras read once in loadIntentData; when a purchase state is
     * chosen, isRenewal is checked before isPositionFilled.
     */
    private boolean isRenewal;
    private boolean isPositionFilled;
    /**
     * Marks that the first successful reply, the guard config, has arrived; later successes on the
     * shared callback are then treated as purchase or notify replies.
     */
    private boolean configLoaded;

    /**
     * Read again from the intent extras ld and lh on every price refresh; only one of the two is
     * applied, days taking precedence.
     */
    private long liveDays;
    private long liveHours;
    /**
     * Set once in loadIntentData; the guard end date is counted from this moment, not from when a
     * duration is picked.
     */
    long openTime;

    /**
     * monthlyPrice times guardMonths gives the 1, 3 and 6 month costs, e.g. 3 months = 1,764,000;
     * yearlyPrice is 98 × 72 × 1000 = 7,056,000, which equals 12 × 588,000.
     */
    long monthlyPrice = 588000L;
    long yearlyPrice = 98 * 72 * 1000;
    /**
     * Stays 0 until a duration radio button is checked; it feeds the price, the end date and the
     * count sent with the purchase request.
     */
    int guardMonths;

    @OnClick({R.id.btn_id, R.id.retry_get_config, R.id.maskLayer, R.id.btnClosePage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_id: {
                // purchaseState is set by refreshUserCoins; state 5 and the initial 0 have no
                // case, so a tap in those states does nothing.
                switch (purchaseState) {
                    case 1: //续费
                        MobclickAgent.onEvent(this, "");
                        showPurchaseDialog();
                        break;
                    case 2: //购买
                        showPurchaseDialog();
                        break;
                    case 3: //充值
                        goToRecharge();
                        break;
                    case 4: // 守护位已满时请求通知
                        MobclickAgent.onEvent(this, "");
                        requestPurchasePosition();
                        break;
                }
            }
            break;
            case R.id.retry_get_config: {
                // Shows the flipper's first child again, the one displayed before the config
                // arrives; a successful config reply later calls showNext to reveal the content.
                mConfigViewFlipper.setDisplayedChild(0);
                requestGuardConfig();
            }
            break;
            // Tapping the mask layer and tapping the close button both end the page through the
            // overridden finish.
            case R.id.maskLayer:
                finish();
                break;
            case R.id.btnClosePage:
                finish();
                break;
        }
    }

    /**
     * A missing account and loginState 1 are both treated as not logged in and only show a
     * message. Otherwise the recharge screen is opened through an implicit intent action; because
     * it is started from the application context rather than an Activity, Android requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void goToRecharge() {
        AccountManager.AccountInfo accountInfo = AccountManager.getInstance(this).getAccountInfo();
        if (null != accountInfo) {
            if (accountInfo.loginState == 1) {
                ViewUtils.showMessage("请先登录");
            } else {
                MobclickAgent.onEvent(this, "");
                Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LibAppApplication.getAppContext().startActivity(intent);
            }
        } else {
            ViewUtils.showMessage("请先登录");
        }
    }

    /**
     * Purchase or renewal is sent only after the user confirms; cancel does nothing beyond the
     * dialog's own dismissal. The request reads guardMonths as it stands when confirm is pressed.
     */
    private void showPurchaseDialog() {
        final AccountSecurityDialog accountSecurityDialog = new AccountSecurityDialog(
                getResources().getString(R.string.dialog_title),
                getResources().getString(R.string.dialog_msg),
                getResources().getString(R.string.dialog_cancle),
                getResources().getString(R.string.dialog_sure),
                this, R.style.DialogStyle, new AccountSecurityDialog.IDialogOnclick() {
                    @Override
                    public void onCancleonClickListener() {
                    }

                    @Override
                    public void onSureonClickListener() {
                        requestPurchaseGuard();
                    }
                });
        accountSecurityDialog.show();
    }

    /**
     * Each time the window gains focus while mMaskView is hidden, the mask is made visible after
     * 350 ms; the visibility check skips the post when focus returns with the mask already
     * showing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !ViewUtils.isVisible(mMaskView)) {
            ViewUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMaskView.setVisibility(View.VISIBLE);
                }
            }, 350L);
        }
    }

    public BuyGuardActivityV2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListeners();
        loadIntentData();
        requestGuardConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the extras ImageUrl, Name, Type (renewal flag), isFilledPosition and gender. Gender 0
     * and 1 pick the two badge drawables; a missing extra (-1) or any other value leaves the
     * layout's default image.
     */
    private void loadIntentData() {
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("ImageUrl"), mUserIcon,
                LiveBaseApplication.getInstance().getImageOptions());
        mAnchorNickName.setText(getIntent().getStringExtra("Name"));
        isRenewal = getIntent().getBooleanExtra("Type", false);
        isPositionFilled = getIntent().getBooleanExtra("isFilledPosition", false);
        mConfigViewFlipper.setDisplayedChild(0);
        openTime = System.currentTimeMillis();


        int gender = getIntent().getIntExtra("gender", -1);
        if (gender == 0) {
            mUserSex.setImageDrawable(ViewUtils.getDrawable(R.drawable.lf_bg_boy));
        }

        if (gender == 1) {
            mUserSex.setImageDrawable(ViewUtils.getDrawable(R.drawable.lf_bg_girl));
        }
    }

    private void setupListeners() {
        animator = new BadgeAnimator();
        // Reaching the bottom while the action button is visible slides its background in, unless
        // the background already shows.
        mBuyGuardScrollView.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                if (mBtnId.getVisibility() == View.VISIBLE) {
                    if (mBtnBgLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    showButtonBackground();
                }
            }
        });
        mBuyGuardSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked id maps to a month count; an id outside the four leaves guardMonths
                // unchanged, yet both refreshes still run.
                switch (checkedId) {
                    case R.id.bug_guard_time_one_month:
                        guardMonths = 1;
                        break;
                    case R.id.bug_guard_time_three_month:
                        guardMonths = 3;
                        break;
                    case R.id.bug_guard_time_six_month:
                        guardMonths = 6;
                        break;
                    case R.id.bug_guard_time_one_year:
                        guardMonths = 12;
                        break;
                }
                refreshGuardBadges();
                refreshUserCoins();
            }
        });

        // Starting disabled means no price or state is computed before the config succeeds;
        // onRequestSuccessed enables them.
        mBugGuardTimeOneMonth.setEnabled(false);
        mBugGuardTimeThreeMonth.setEnabled(false);
        mBugGuardTimeSixMonth.setEnabled(false);
        mBugGuardTimeOneYear.setEnabled(false);
    }

    /**
     * Only the 12-month choice shows the fourth and fifth privilege images in their active form;
     * every other duration, including 0, shows their disabled drawables.
     */
    final void refreshGuardBadges() {
        if (guardMonths == 12) {
            mBuyGuardPriImageFour.setImageResource(R.drawable.lf_ic_guard_paiming);
            mBuyGuardPriImageFive.setImageResource(R.drawable.lf_ic_guard_yingfenshen);
        } else {
            mBuyGuardPriImageFour.setImageResource(R.drawable.lf_ic_guard_paiming_disable);
            mBuyGuardPriImageFive.setImageResource(R.drawable.lf_ic_guard_yingfenshen_disable);
        }
    }

    /**
     * Recomputes price, balance display, purchaseState and end date in one pass and finishes by
     * redrawing the button, so every duration change leaves the button matching the chosen length.
     */
    final void refreshUserCoins() {
        long price = 0;
        if (guardMonths == 12) {
            price = yearlyPrice;
        } else {
            // For example, guardMonths 6 gives 588,000 × 6 = 3,528,000.
            price = monthlyPrice * guardMonths;
        }
        // 租赁价格
        String guardPrice = String.format("%1$s星币", NumberUtils.formatNumber(price));
        // guardPrice always ends with the unit text, so the scan stops at the first unit
        // character: the part before goes to the sum view and the rest to the unit view. If
        // formatNumber returned 588000, the split index would be 6.
        int index = findNumberEnd(guardPrice);
        mTextCoinsSum.setText(guardPrice.substring(0, index));
        mTextCoinsUnit.setText(guardPrice.substring(index, guardPrice.length()));

        // 账户余额
        long userBanlance = Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
        Logger.debug("BuyGuardActivityV2", "refreshUserCoins[]>>>>>>user balance = " + userBanlance);
        mTextBanlance.setText(NumberUtils.formatNumber(userBanlance));
        mTextBanlanceUnit.setText("星币");

        // 计算余额是否能扣款
        long newBanlance = Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins()) - price;
        Logger.debug("BuyGuardActivityV2", "refreshUserCoins[]>>>>>>user new balance = " + newBanlance);
        // A balance covering the price picks renewal (1), else notify-when-full (4), else buy (2);
        // any shortfall means recharge (3), even for a renewal. Example: balance 2,000,000 with 3
        // months (1,764,000) leaves 236,000, so a new buyer gets state 2.
        if (newBanlance >= 0) {
            if (isRenewal) purchaseState = 1;
            else if (isPositionFilled) purchaseState = 4;
            else purchaseState = 2;
        } else purchaseState = 3;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(openTime);
        Calendar salesCalendar = Calendar.getInstance();
        salesCalendar.setTimeInMillis(calendar.getTimeInMillis());
        // Hours are added only when ld is 0 or absent. The guard length is then added as 30 days
        // per month, so 12 months counts as 360 days.
        liveDays = getIntent().getLongExtra("ld", 0);
        liveHours = getIntent().getLongExtra("lh", 0);
        if (liveDays > 0) {
            salesCalendar.add(Calendar.DAY_OF_YEAR, (int) liveDays);
        } else if (liveHours > 0) {
            salesCalendar.add(Calendar.HOUR, (int) liveHours);
        }
        salesCalendar.add(Calendar.DAY_OF_YEAR, guardMonths * 30);

        // Whole days between open time and the computed end; integer division drops a partial day.
        // Example: ld 700 plus 1 month gives 730 > 720, so the state becomes 5 and the button
        // turns unclickable; ld 690 plus 1 month gives exactly 720 and passes.
        int diffDay = (int) ((salesCalendar.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        if (diffDay > 720) {
            ViewUtils.showToast("最长只可守护24个月");
            purchaseState = 5;
        }
        // Calendar.MONTH is zero-based, hence the +1; single-digit months and days are printed
        // without zero padding.
        mTextUpToTime.setText(salesCalendar.get(Calendar.YEAR) + "-" + (salesCalendar.get(Calendar.MONTH) + 1) + "-" + salesCalendar.get(Calendar.DAY_OF_MONTH));
        updateButtonState(purchaseState);
    }


    /**
     * Every handled state shows the button and its background with the same drawable and black
     * text; states differ in label, in the caption above the date and in whether the date shows,
     * and state 5 alone makes the button unclickable. State 4 hides the end date and shows the
     * no_pos_text caption. Any other value, such as 0, changes nothing.
     */
    private void updateButtonState(int state) {
        switch (state) {
            case 1: {
                mBtnId.setClickable(true);
                mBtnId.setBackgroundResource(R.drawable.background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_extension_purchase_guardian));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.black));
                mBtnBgLayout.setVisibility(View.VISIBLE);
                mTextViewTimeTextId.setText(getResources().getString(R.string.time_4));
                mTextUpToTime.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                mBtnId.setClickable(true);
                mBtnId.setBackgroundResource(R.drawable.background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_purchase_guardian_position));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.black));
                mBtnBgLayout.setVisibility(View.VISIBLE);
                mTextViewTimeTextId.setText(getResources().getString(R.string.time_3));
                mTextUpToTime.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                mBtnId.setClickable(true);
                mBtnId.setBackgroundResource(R.drawable.background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_recharge_guardian));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.black));
                mBtnBgLayout.setVisibility(View.VISIBLE);
                mTextViewTimeTextId.setText(getResources().getString(R.string.time_3));
                mTextUpToTime.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                mBtnId.setClickable(true);
                mBtnId.setBackgroundResource(R.drawable.background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_notice_me_guardian));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.black));
                mBtnBgLayout.setVisibility(View.VISIBLE);
                mTextViewTimeTextId.setText(getResources().getString(R.string.no_pos_text));
                mTextUpToTime.setVisibility(View.GONE);
                break;
            }
            case 5: {
                mBtnId.setClickable(false);
                mBtnId.setBackgroundResource(R.drawable.background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_extension_purchase_guardian));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.black));
                mBtnBgLayout.setVisibility(View.VISIBLE);
                mTextViewTimeTextId.setText(getResources().getString(R.string.time_4));
                mTextUpToTime.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Returns the index of the first character that is neither a digit nor a dot, or 0 when every
     * character is one.
     */
    private int findNumberEnd(String src) {
        char[] srcArray = src.toCharArray();
        for (int i = 0; i < srcArray.length; i++) {
            if (!isDigitOrDot(srcArray[i]))
                return i;
        }
        return 0;
    }

    /**
     * Linear match against the ten ASCII digits and '.'; a comma or any other character counts as
     * a non-digit and ends the number.
     */
    private boolean isDigitOrDot(char ch) {
        boolean result = false;
        char[] digital = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
        for (int i = 0; i < digital.length; i++) {
            if (ch == digital[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Shows only while the background is hidden and hides only while it is shown, so neither
     * animation replays on a repeat call; neither runs unless the button itself is visible.
     */
    final void showButtonBackground() {
        if (mBtnId.getVisibility() == View.VISIBLE && mBtnBgLayout.getVisibility() != View.VISIBLE) {
            animator.show(mBtnBgLayout, 200L, 0L);
        }
    }

    final void hideButtonBackground() {
        if (mBtnId.getVisibility() == View.VISIBLE && mBtnBgLayout.getVisibility() == View.VISIBLE) {
            animator.hide(mBtnBgLayout, 200L, 0L);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lf_activity_buyguard_layout_v2;
    }

    /**
     * One callback serves the config, purchase and notify requests, so the handlers below
     * distinguish replies only through configLoaded and isPositionFilled.
     */
    private LFHttpClient.ResponseCallback<String> httpCallback = new LFHttpClient.ResponseCallback<String>() {
        @Override
        public void onFailure(Throwable throwable, String content) {
            Logger.debug("GuardSalesApi", "onFailure[throwable: "
                    + throwable + ", content: " + content + "]");
            // 通知界面刷新
            onRequestFailed(content);
            WaitingProgressDialog.close();
        }

        @Override
        public void onSuccess(String response) {
            // The waiting dialog is closed before parsing, so it goes away even when the body is
            // not JSON; such a body is only printed and shows no message.
            WaitingProgressDialog.close();
            Logger.debug("GuardSalesApi", "onSuccess[agreement: "
                    + response + "]");
            // 检查状态码
            try {
                JSONObject jb = new JSONObject(response);
                // Only ret == 1 counts as success; any other code goes to onRequestFailed, which
                // displays the reply's msg.
                if (jb.getInt("ret") == 1) {
                    // 通知界面刷新
                    onRequestSuccessed(response);
                } else {
                    onRequestFailed(response);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void onRequestSuccessed(String response) {
            // The first success is the config reply: it enables the durations and shows the
            // content. After that, a filled-position flow closes the page. Otherwise attendance is
            // reported and the button is redrawn with the current state.
            if (!configLoaded) {
                configLoaded = true;
                mBugGuardTimeOneMonth.setEnabled(true);
                mBugGuardTimeThreeMonth.setEnabled(true);
                mBugGuardTimeSixMonth.setEnabled(true);
                mBugGuardTimeOneYear.setEnabled(true);
                mConfigViewFlipper.showNext();
                selectOneMonth();
            } else if (isPositionFilled) {
                finish();
            } else {
                // Redraws with the purchaseState from the last refresh; the balance is not re-read
                // here.
                requestAttendance();
                updateButtonState(purchaseState);
            }
        }

        private void onRequestFailed(String response) {
            // Falls back to the raw text when it is not JSON or has no msg field, so a failure's
            // content is shown as it came.
            String msg = response;
            try {
                JSONObject jb = new JSONObject(response);
                String data = jb.getString("msg");
                msg = data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ViewUtils.showMessage(msg);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Calls ViewUtils.hideViews on the mask before closing, so every exit path, whether close
     * button, mask tap, back press or a filled-position reply, passes through it.
     */
    @Override
    public void finish() {
        ViewUtils.hideViews(true, mMaskView);
        super.finish();
    }

    /**
     * Sent from state 4 when the user asks to be notified; roomId comes from the intent, and
     * httpCallback closes the waiting dialog on either outcome.
     */
    private void requestPurchasePosition() {
        WaitingProgressDialog.show(BuyGuardActivityV2.this,
                getResources().getString(R.string.pro_dialog_msg), true, true);
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("roomId", getIntent().getStringExtra("roomId"));
            LFHttpClient.getInstance().request(this,
                    ApiUrls.getInstance().noticeGuardPositionUrl, params, httpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * count carries the chosen months (1, 3, 6 or 12) as a string; anchorId comes from the intent.
     */
    final void requestPurchaseGuard() {
        WaitingProgressDialog.show(BuyGuardActivityV2.this,
                getResources().getString(R.string.pro_dialog_msg), true, true);
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("anchorId", getIntent().getStringExtra("anchorId"));
            params.put("count", String.valueOf(guardMonths));

            LFHttpClient.getInstance().request(this,
                    ApiUrls.getInstance().buyGuardUrl, params, httpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No waiting dialog here; while the config is pending, the flipper's first child is the one on
     * screen.
     */
    private void requestGuardConfig() {
        try {
            LFHttpClient.getInstance().request(this,
                    ApiUrls.getInstance().guardConfigUrl, null, httpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget: requestQuietly gets no callback, so the result is ignored. It is called
     * from onRequestSuccessed for replies after the config when isPositionFilled is false.
     */
    final void requestAttendance() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();

        params.put("tag", "att");

        LFHttpClient.getInstance().requestQuietly(this,
                ApiUrls.getInstance().attendanceUrl, params.build(), null);
    }

    /**
     * Checking the button fires the RadioGroup listener, which sets guardMonths to 1 and runs both
     * refreshes; this is how the first price and button state appear after the config loads.
     */
    final void selectOneMonth() {
        mBugGuardTimeOneMonth.setChecked(true);
    }

    /**
     * Base-class hook that turns the title bar off for this screen.
     */
    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * Base-class hook returning true, so view binding is enabled for this activity.
     */
    @Override
    protected boolean isBindViews() {
        return true;
    }
}
