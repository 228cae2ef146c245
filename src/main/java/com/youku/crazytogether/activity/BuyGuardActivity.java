/*
 * Shows a bottom sheet for buying or renewing a guard seat, where the user picks a duration of 1,
 * 3, 6 or 12 months and sees the price, their coin balance and the date the guard would end.
 * onCreate builds the views, reads the intent extras and asks the server for the guard config.
 * refreshPriceAndCoins turns monthCount, the balance and the extras into a guardState, and
 * updateButtonState turns that state into the action button's text, look and clickability. Config,
 * purchase and buy requests all report back through the single configCallback, and the listener
 * objects in the fields at the end receive a reference to this activity.
 */
package com.youku.crazytogether.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.widget.GuardTimeRadioListener;
import com.youku.crazytogether.widget.InteractiveScrollView;
import com.youku.crazytogether.widget.NestRadioGroup;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.model.user.UserInfoManager;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleHelperBaseActivity;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.util.CoinFormatter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BuyGuardActivity extends giftParticleHelperBaseActivity {

    private LinearLayout       closeLayout;

    private ImageView          userIconView;

    private TextView           nameView;

    private View               rootView;

    private InteractiveScrollView     scrollView;
    private NestRadioGroup     timeRadioGroup       = null;
    RadioButton                oneMonthButton;
    RadioButton                threeMonthButton;
    RadioButton                sixMonthButton;
    RadioButton                oneYearButton;

    private TextView           coinsNumView;
    private TextView           coinsUnitView;
    private TextView           balanceView;

    private TextView           timeTextView;
    private TextView           timeView;

    private ImageView          priImageFour;
    private ImageView          priImageFive;

    private TextView           retryView;

    Button                     actionButton;

    /**
     * yearPrice is exactly 12 × monthPrice (588000 × 12 = 7056000), so a year costs the same as
     * twelve single months.
     */
    long                       monthPrice           = 588000;
    long                       yearPrice            = 7056000;

    /**
     * Starts at 1 to match checkDefaultTime, which checks the one-month button;
     * refreshPriceAndCoins uses it both for the price and as 30 × monthCount extra days.
     */
    int                        monthCount           = 1;

    /*
     * 守护状态
     * 0表示未知；
     * 1余额充足且已有守护，显示"续费守护"；
     * 2余额充足未获得守护，显示"购买守护席位"；
     * 3余额不足，显示"去充值"；
     * 4余额充足但无位置，显示"通知我有位置了"；
     * 5超过24个月，按钮不可点击；
     */
    int                        guardState;

    ViewFlipper                configFlipper;

    private BadgeAnimator      slideAnimator;
    private LinearLayout       buttonBgLayout;
    private boolean            isTypeExtra;
    private boolean            isPositionFilled;
    long                       startTime;

    /**
     * Read again from the "ld" and "lh" extras on each refresh; only one of them moves the start
     * date, and days win when both are positive.
     */
    private long               lengthDays;
    private long               lengthHours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LibAppApplication.addActivity(this);

        // The content area's height comes from the "ViewPagerHeight" extra, or 345dp when the
        // extra is absent, and it is set before setContentView.
        rootView = View.inflate(this, R.layout.buyguard_layout, null);
        RelativeLayout relativeLayout = (RelativeLayout) rootView
                .findViewById(R.id.content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout
                .getLayoutParams();
        layoutParams.height = getIntent().getIntExtra("ViewPagerHeight",
                DensityUtil.dpToPx(345.0F));
        relativeLayout.setLayoutParams(layoutParams);
        setContentView(rootView);
        // The order matters: initViews must run before initData because initData writes into the
        // views it finds, and the config request goes last so any callback finds the views and the
        // animator ready.
        initViews();
        slideAnimator = new BadgeAnimator();
        initData();
        requestGuardConfig();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.onActivityResume();
    }

    private void initViews() {
        rootView.findViewById(R.id.space).setOnClickListener(
                closeClickListener);
        closeLayout = (LinearLayout) findViewById(R.id.imageView_close_id);
        closeLayout.setOnClickListener(closeClickListener);

        userIconView = (ImageView) findViewById(R.id.user_icon);
        nameView = (TextView) findViewById(R.id.textView_name_id);

        scrollView = (InteractiveScrollView) findViewById(R.id.buy_guard_scroll_view);
        scrollView.setOnBottomReachedListener(new BottomReachedListener(this));
        timeRadioGroup = (NestRadioGroup) findViewById(R.id.buy_guard_time_radio_group);
        timeRadioGroup.setOnCheckedChangeListener(timeChangeListener);
        oneMonthButton = (RadioButton) findViewById(R.id.bug_guard_time_one_month);
        threeMonthButton = (RadioButton) findViewById(R.id.bug_guard_time_three_month);
        sixMonthButton = (RadioButton) findViewById(R.id.bug_guard_time_six_month);
        oneYearButton = (RadioButton) findViewById(R.id.bug_guard_time_one_year);

        // 需要先把之前的按钮禁用
        oneMonthButton.setEnabled(false);

        threeMonthButton.setEnabled(false);
        sixMonthButton.setEnabled(false);
        oneYearButton.setEnabled(false);

        configFlipper = (ViewFlipper) findViewById(R.id.get_config_view_flipper);

        retryView = (TextView) findViewById(R.id.retry_get_config);
        retryView.setOnClickListener(retryClickListener);

        coinsNumView = (TextView) findViewById(R.id.textView_coinsnums_id);
        coinsUnitView = (TextView) findViewById(R.id.textView_coinsnums_unit_id);
        balanceView = (TextView) findViewById(R.id.textView_coinsnums_balance_id);

        timeTextView = (TextView) findViewById(R.id.textView_time_text_id);
        timeView = (TextView) findViewById(R.id.textView_time_id);

        priImageFour = (ImageView) findViewById(R.id.buy_guard_pri_image_four);
        priImageFive = (ImageView) findViewById(R.id.buy_guard_pri_image_five);

        buttonBgLayout = (LinearLayout) findViewById(R.id.button_bg_layout);
        actionButton = (Button) findViewById(R.id.btn_id);
        actionButton.setOnClickListener(buyClickListener);
    }

    private void initData() {
        ImageLoader.getInstance()
                .displayImage(getIntent().getStringExtra("ImageUrl"),
                        userIconView,
                        LiveBaseApplication.getInstance().getUserFaceOptions());
        nameView.setText(getIntent().getStringExtra("Name"));

        // "Type" means the user already holds a guard (state 1, renew), and "isFilledPosition"
        // means no seat is free (state 4); both default to false.
        isTypeExtra = getIntent().getBooleanExtra("Type", false);
        isPositionFilled = getIntent().getBooleanExtra("isFilledPosition",
                false);

        // Child 0 of the flipper is shown while the config request is pending.
        configFlipper.setDisplayedChild(0);

        // Fixed once here, so the end date shown is counted from when the sheet opened, not from
        // the time of each refresh.
        startTime = System.currentTimeMillis();
    }

    final void checkDefaultTime() {
        oneMonthButton.setChecked(true);
    }

    final void goRecharge() {
        SquareUserInfo squareUserInfo = UserInfoManager
                .getInstance(BuyGuardActivity.this).getUserInfo();
        // A missing user, or userType 1, gets a centred toast instead of the recharge screen.
        if (squareUserInfo == null || squareUserInfo.userType == 1) {
            Toast mToast = Toast.makeText(BuyGuardActivity.this,
                    "\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        } else {
            MobclickAgent.onEvent(BuyGuardActivity.this,
                    "click_recharge_in_me");
            // The recharge screen is reached through an implicit action and started from the
            // application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
            Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LibAppApplication.getInstance().startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is overridden below to play the slide-out animation, so the back key closes the
        // sheet with the same transition.
        finish();
    }

    /**
     * 展示提示对话框
     */
    final void showNetworkDialog() {
        AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        // The dialog is shown first and setContentView comes after, so the custom layout replaces
        // the AlertDialog's default content; the findViewById calls only work after that.
        alertDialog.show();
        alertDialog.setContentView(R.layout.network_dialog);
        TextView network_dialog_title = (TextView) alertDialog
                .findViewById(R.id.network_dialog_title);
        network_dialog_title.setText(getResources().getString(
                R.string.dialog_title));
        TextPaint paint = network_dialog_title.getPaint();
        paint.setFakeBoldText(true);
        TextView network_dialog_message = (TextView) alertDialog
                .findViewById(R.id.network_dialog_message);
        network_dialog_message.setText(getResources().getString(
                R.string.dialog_msg));
        // Only the two buttons can close the dialog, each through a listener that is handed the
        // dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        TextView network_dialog_btn_cancel = (TextView) alertDialog
                .findViewById(R.id.network_dialog_btn_cancel);
        network_dialog_btn_cancel.setText(getResources().getString(
                R.string.dialog_cancle));
        network_dialog_btn_cancel
                .setOnClickListener(new CancelDialogListener(this, alertDialog));
        TextView network_dialog_btn_confirm = (TextView) alertDialog
                .findViewById(R.id.network_dialog_btn_confirm);
        network_dialog_btn_confirm.setText(getResources().getString(
                R.string.dialog_sure));
        network_dialog_btn_confirm
                .setOnClickListener(new ConfirmDialogListener(this, alertDialog));
    }

    /**
     * No parameters are sent; any exception thrown while issuing the request is only printed, and
     * no callback follows.
     */
    final void requestGuardConfig() {
        try {
            LFHttpClient.getInstance()
                    .request(this, UrlConfig.getInstance().guardConfigUrl, null, configCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void requestPurchaseGuardian() {
        // The progress dialog opens before the request is sent.
        com.fentazo.dialog.ProgressDialogUtil.show(this,
                getResources().getString(R.string.pro_dialog_msg), true, true);
        try {
            Map<String, String> mParams = new HashMap<String, String>();

            // Sends only the room id from the intent; the chosen duration is not part of this
            // request.
            mParams.put("roomId", getIntent().getStringExtra("roomId"));
            LFHttpClient.getInstance()
                    .request(this, UrlConfig.getInstance().guardPurchaseUrl, mParams, configCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void requestBuyGuardian() {
        com.fentazo.dialog.ProgressDialogUtil.show(this,
                getResources().getString(R.string.pro_dialog_msg), true, true);
        try {
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("anchorId", getIntent().getStringExtra("anchorId"));
            // count is the number of months, 1, 3, 6 or 12, as set through the time radio group.
            mParams.put("count", String.valueOf(monthCount));
            LFHttpClient.getInstance().request(this, UrlConfig.getInstance().buyGuardUrl, mParams, configCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation must follow super.finish() to override the transition for this close.
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    /**
     * The price is the year price when monthCount is 12 and monthPrice × monthCount otherwise; for
     * example 3 months gives 1764000. The balance after paying chooses the state. If it is 0 or
     * more, an existing guard gives 1, a full seat list gives 4 and anything else gives 2. If it
     * is negative the state is 3. A term longer than 720 days overrides any of these with 5.
     */
    final void refreshPriceAndCoins() {
        long newPrice;
        if (monthCount == 12) {
            newPrice = yearPrice;
        } else {
            newPrice = monthPrice * monthCount;
        }
        String priceStrom = String.format("%1$s\u661f\u5e01",
                CoinFormatter.formatCoins(newPrice));
        // The formatted number plus a unit suffix is split at the first character that is not a
        // digit or '.', so the number goes into coinsNumView and the suffix into coinsUnitView.
        int index = findPriceSplitIndex(priceStrom);

        coinsNumView.setText(priceStrom.substring(0, index));
        coinsUnitView.setText(priceStrom.substring(index, priceStrom.length()));

        // getCoins() must hold a number string, or Long.valueOf throws NumberFormatException.
        long userCoins = Long.valueOf(
                LibAppApplication.getUserDataManager().getCurrentUser().getCoins());
        Logger.debug("BuyGuardActivity", "refreshUserCoins[]>>>>>>user balance = "
                + userCoins);
        balanceView.setText(String.format(getResources().getString(R.string.coin_text), CoinFormatter.formatCoins(userCoins)));

        // 购买后剩余的余额
        long newBalance = Long.valueOf(LibAppApplication.getUserDataManager().getCurrentUser()
                .getCoins())
                - newPrice;
        Logger.debug("BuyGuardActivity",
                "refreshUserCoins[]>>>>>>user new balance = " + newBalance);

        // The boundary is inclusive: a balance of 600000 buying one month leaves 12000 and counts
        // as enough, and an exact match leaving 0 does too.
        if (newBalance >= 0) {
            /**
             * 余额充足
             * 没有守护，显示"购买守护席位"
             * 有守护，显示"续费守护"
             * 没有守护 && 无位置 显示“通知我有位置了”
             */
            if (isTypeExtra) {
                guardState = 1;//续费状态
            } else if (isPositionFilled) {
                guardState = 4;
            } else {
                guardState = 2;//购买状态
            }

        } else {
            // 货币不足，显示"去充值"
            guardState = 3;
        }

        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTimeInMillis(startTime);


        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTimeInMillis(calendarStart.getTimeInMillis());

        lengthDays = getIntent().getLongExtra("ld", 0);
        lengthHours = getIntent().getLongExtra("lh", 0);

        // The int casts mean values beyond the int range wrap before they are added.
        if (lengthDays > 0) {
            calendarEnd.add(Calendar.DAY_OF_YEAR, (int) lengthDays);
        } else if (lengthHours > 0) {
            calendarEnd.add(Calendar.HOUR, (int) lengthHours);
        }


        // Every month counts as 30 days here, whatever its real calendar length.
        calendarEnd.add(Calendar.DAY_OF_YEAR, 30 * monthCount);

        // Integer division truncates to whole days. For example ld=700 and one month gives 730
        // days, which is over 720 and yields state 5. Likewise lh=5 with 24 months gives 720 days
        // and 5 hours, which truncates to 720 and is still allowed.
        int day = (int) ((calendarEnd.getTimeInMillis() - calendarStart.getTimeInMillis()) / (24 * 60 * 60 * 1000));


        // This check runs after the balance states, so state 5 replaces 1, 2, 3 or 4 whenever the
        // term is too long.
        if (day > 720) {
            Toast.makeText(this, "最长只可守护24个月", Toast.LENGTH_SHORT).show();
            guardState = 5;
        }

        // Calendar.MONTH counts from 0, hence the +1; month and day are not zero-padded.
        timeView.setText(calendarEnd.get(Calendar.YEAR) + "-"
                + (calendarEnd.get(Calendar.MONTH) + 1) + "-"
                + calendarEnd.get(Calendar.DAY_OF_MONTH));

        updateButtonState(guardState);
    }

    /**
     * The two privilege icons are in colour only for the 12-month option and greyed for every
     * shorter one.
     */
    final void refreshPriceImages() {
        if (monthCount == 12) {
            priImageFour.setImageResource(R.drawable.icon_guard_pri3);
            priImageFive.setImageResource(R.drawable.icon_guard_pri4);
        } else {
            priImageFour.setImageResource(R.drawable.icon_guard_pri3_grey);
            priImageFive.setImageResource(R.drawable.icon_guard_pri4_grey);
        }
    }

    // 有守护、无守护、余额不足下，按钮展示
    private void updateButtonState(int guardState) {
        // State 0 falls through, so the button keeps its current look.
        switch (guardState) {
            case 0:
                break;
            // States 1, 2, 3 and 5 all show the end-date view; only state 4 hides it.
            case 1:
                // 续期守护
                actionButton.setClickable(true);
                actionButton.setBackgroundResource(R.drawable.background_buy_guardian_btn_bg_pos);
                actionButton
                        .setText(getResources()
                                .getString(
                                        R.string.btn_text_extension_purchase_guardian));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setTextColor(getResources().getColor(R.color.white));
                buttonBgLayout.setVisibility(View.VISIBLE);
                timeTextView.setText(getResources().getString(R.string.time_4));
                timeView.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 未获得守护席，有足够金额,购买守护
                actionButton.setClickable(true);
                actionButton.setBackgroundResource(R.drawable.background_buy_guardian_btn_bg_pos);
                actionButton
                        .setText(getResources()
                                .getString(
                                        R.string.btn_text_purchase_guardian_position));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setTextColor(getResources().getColor(R.color.white));
                buttonBgLayout.setVisibility(View.VISIBLE);
                timeTextView.setText(getResources().getString(R.string.time_3));
                timeView.setVisibility(View.VISIBLE);
                break;
            case 3:
                // 缺少金额,提示充值
                actionButton.setClickable(true);
                actionButton.setBackgroundResource(R.drawable.background_recharge_guardian_btn_bg);
                actionButton.setText(getResources().getString(R.string.btn_text_recharge_guardian));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setTextColor(getResources().getColor(R.color.white));
                buttonBgLayout.setVisibility(View.VISIBLE);
                timeTextView.setText(getResources().getString(R.string.time_3));
                timeView.setVisibility(View.VISIBLE);
                break;
            // With no seat free the button takes a color state list instead of plain white, and
            // the end date is replaced by the no-position text.
            case 4:
                //无守护，无位置
                actionButton.setClickable(true);
                actionButton.setBackgroundResource(R.drawable.background_buy_guardian_btn_bg);
                actionButton.setText(getResources().getString(R.string.btn_text_notice_me_guardian));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setTextColor(getResources().getColorStateList(R.color.buy_guard_recharge_position_selector));
                buttonBgLayout.setVisibility(View.VISIBLE);
                timeTextView.setText(getResources().getString(R.string.no_pos_text));
                timeView.setVisibility(View.GONE);
                break;
            case 5:
                //超过24个月
                actionButton.setClickable(false);
                actionButton.setBackgroundResource(R.drawable.background_buy_guard_button_disable_bg);
                actionButton
                        .setText(getResources()
                                .getString(
                                        R.string.btn_text_extension_purchase_guardian));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setTextColor(getResources().getColor(R.color.white));
                buttonBgLayout.setVisibility(View.VISIBLE);
                timeTextView.setText(getResources().getString(R.string.time_4));
                timeView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LibAppApplication.removeActivity(this);
    }

    // 返回价格字符串中第一个非数字字符的位置，全为数字时返回0
    private int findPriceSplitIndex(String price) {
        // Returns at the first character outside "0123456789.", for example 5 for "123.4X". If
        // every character qualifies it returns 0, so the whole string goes into the unit view.
        char[] cs = price.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if (!isPriceChar(cs[i])) {
                return i;
            }
        }

        return 0;
    }

    private boolean isPriceChar(char c) {
        // A new 11-character array is built on every call and searched linearly.
        char[] pcs = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
        boolean isPriceChar = false;
        for (char j : pcs) {
            if (c == j) {
                isPriceChar = true;
                break;
            }
        }
        return isPriceChar;
    }

    /**
     * Animates only when the bar's visibility would actually change, so repeated calls while it is
     * already showing do nothing.
     */
    final void showButtonLayout() {
        if(actionButton.getVisibility()==View.VISIBLE && buttonBgLayout.getVisibility()!=View.VISIBLE) {
            slideAnimator.show(buttonBgLayout, 200, 0);
        }
    }

    final void hideButtonLayout() {
        // Both views must be visible, so a hide already in progress or finished is not started
        // again.
        if(actionButton.getVisibility() == View.VISIBLE && buttonBgLayout.getVisibility() == View.VISIBLE) {
            slideAnimator.hide(buttonBgLayout, 200, 0);
        }
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so these listeners
     * already exist when initViews attaches them, even though they are declared at the end of the
     * class.
     */
    View.OnClickListener buyClickListener = new BuyClickListener(BuyGuardActivity.this);

    View.OnClickListener closeClickListener = new CloseClickListener(BuyGuardActivity.this);

    private GuardTimeRadioListener timeChangeListener = new TimeCheckedListener(BuyGuardActivity.this);


    private View.OnClickListener retryClickListener = new RetryClickListener4(BuyGuardActivity.this);

    /**
     * One callback instance serves the config, purchase and buy requests, so it receives all three
     * kinds of response.
     */
    private HttpCallback<String> configCallback = new ConfigResponseCallback(BuyGuardActivity.this);
}
