package com.youku.crazytogether.app.modules.lobby.nivice;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.live.laifengcontainer.wkit.widget.novice.NoviceGiftManager;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class NoviceGiftDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private ImageView ruleIcon;
    private LinearLayout giftInfoLayout;
    private ImageView ruleBgImage;
    private ScrollView ruleScrollView;
    private ImageView mDialogCloseButton;

    /**
     * Sign-in counters. They are sent as strings to every tracking call and into the room URL.
     * doneDays also picks the title form in updateTitle.
     */
    private int doneDays;
    private int todayStatus;
    private int rewardIndex;

    private String mRoomId;
    private String linkUrl;
    private String mCategoryId;
    private String mBucketId;
    private String mScreenId;

    /**
     * Flipped by each toggleRule call, which chooses which branch, and so which body, the next tap
     * produces.
     */
    private boolean ruleShowing = false;
    /**
     * Gates show(). While it is false, show() returns before anything is displayed or tracked.
     */
    private boolean mCanShow;

    /**
     * Half of this value is added to the window height in onCreate.
     */
    private int mStatusBarHeight;

    protected NoviceGiftDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置 窗口大小
        Window window = getWindow();
        // The window height is the fixed 517 dp plus half the status bar, using integer division.
        // For example, a 73 px status bar adds 36 px.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = UIUtil.dip2px(517) + mStatusBarHeight / 2;
        window.setAttributes(lp);
        window.setDimAmount(0.5f);

        window.setWindowAnimations(R.style.lf_module_dialog_bottom_anim);
        // With back and outside taps disabled, the dialog can only be closed by the clicks handled
        // in onClick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // Calling dismiss on a dialog that is not showing is a no-op, so onClick can call it
        // unconditionally.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (!mCanShow) {
            return;
        }
        super.show();
        // Exposure is tracked only after super.show(), so a blocked show() records nothing.
        GiftTracker2.trackExposure(mRoomId,mScreenId,mBucketId,String.valueOf(doneDays),String.valueOf(todayStatus),String.valueOf(rewardIndex));
    }



    private void updateTitle() {
        // A negative doneDays gets the plain title. Otherwise the count is wrapped in a red font
        // tag through Html.fromHtml. For example, 3 renders as "您已连续签到 3 天" with the 3 in red.
        if (doneDays < 0) {
            titleText.setText("签到领红包");
        } else {
            titleText.setText(Html.fromHtml("您已连续签到 <font color='#FF3B3E'>" + doneDays + "</font> 天"));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The rule button returns early, so it is the only click that leaves the dialog open.
        // Every other branch, and any unmatched id, falls through to dismiss().
        if (viewId == R.id.lf_novice_gift_dialog_rule_button) {
            toggleRule();
            return;
        } else if (viewId == R.id.lf_novice_gift_dialog_sign_in_button) {
            // Sign-in asks the room to fetch gift info and to require login, and it tags the URL
            // with the sign-in lfref.
            jumpToRoom(true, true, true,mCategoryId,mBucketId);
            GiftTracker2.trackSignInClick(mRoomId,mScreenId,mBucketId,String.valueOf(doneDays),String.valueOf(todayStatus),String.valueOf(rewardIndex));
        } else if (viewId == R.id.lf_novice_gift_dialog_cancel_and_info_room_layout) {
            // Enter-room uses the same link but turns off both gift info and login, which selects
            // the cancel lfref.
            jumpToRoom(true, false, false,mCategoryId,mBucketId);
            GiftTracker2.trackEnterRoomClick(mRoomId,mScreenId,mBucketId,String.valueOf(doneDays),String.valueOf(todayStatus),String.valueOf(rewardIndex));
        } else if(viewId == R.id.lf_novice_gift_dialog_close_button) {
            GiftTracker2.trackCloseClick(mRoomId,mScreenId,mBucketId,String.valueOf(doneDays),String.valueOf(todayStatus),String.valueOf(rewardIndex));
        }
        dismiss();
    }

    private void toggleRule() {
        // When ruleShowing is true, this branch clears it, shows the rule text with the "活动规则"
        // title, hides the gift body and background, and disables the close button so that only
        // the rule button acts.
        if (ruleShowing) {
            ruleShowing = false;
            titleText.setText("活动规则");
            ruleScrollView.setVisibility(View.VISIBLE);
            giftInfoLayout.setVisibility(View.GONE);
            ruleBgImage.setVisibility(View.GONE);
            ruleIcon.setImageResource(R.drawable.lf_novice_gift_dialog_rule_close_icon);
            mDialogCloseButton.setVisibility(View.INVISIBLE);
            mDialogCloseButton.setClickable(false);
            GiftTracker2.trackRuleShow(mRoomId,mScreenId,mBucketId,String.valueOf(doneDays),String.valueOf(todayStatus),String.valueOf(rewardIndex));
        } else {
            // This branch sets the flag, restores the sign-in title through updateTitle, and
            // brings back the gift body and the clickable close button.
            ruleShowing = true;
            updateTitle();
            ruleScrollView.setVisibility(View.GONE);
            giftInfoLayout.setVisibility(View.VISIBLE);
            ruleBgImage.setVisibility(View.VISIBLE);
            ruleIcon.setImageResource(R.drawable.lf_novice_gift_dialog_rule_button_icon);
            mDialogCloseButton.setVisibility(View.VISIBLE);
            mDialogCloseButton.setClickable(true);
        }
    }

    // Without a link URL, falls back to opening mRoomId directly.
    private void jumpToRoom(boolean dependOnLinkUrl, boolean needRequestGiftInfo, boolean needLogin, String categoryId,String bucketId) {
        // lfref follows needLogin alone. True gives the sign-in tag and false gives the cancel
        // tag.
        String lfRef = needLogin ? "newer_dialog_sign_in" : "newer_dialog_cancel";
        if (dependOnLinkUrl) {
            // An empty or null linkUrl reruns the method with dependOnLinkUrl false, so the URL is
            // built from mRoomId instead.
            if (TextUtils.isEmpty(linkUrl)) {
                jumpToRoom(false, needRequestGiftInfo, needLogin, categoryId,bucketId);
                return;
            }
            // When linkUrl matches neither room pattern, the method ends with no event posted and
            // no flag added.
            if (linkUrl.contains(LinkConstants.ROOM_LINK_PATTERN)
                    || linkUrl.contains(LinkConstants.ROOM_LINK_PATTERN_ALT)) {
                Uri uri = Uri.parse(linkUrl);
                String roomId = uri.getLastPathSegment();
                // When ValueUtils.isValidId rejects the segment, a toast is shown and nothing is
                // posted.
                if (!ValueUtils.isValidId(roomId)) {
                    ToastUtil.showToast(getContext(), "房间ID无效");
                    return;
                }

                StringBuffer urlBuilder = new StringBuffer();
                urlBuilder.append("lf://room/");
                urlBuilder.append(roomId);
                urlBuilder.append("?rt=0");

                if (uri != null) {
                    Set<String> keys = uri.getQueryParameterNames();
                    // Each query parameter of the link is carried over with its value
                    // percent-encoded by Uri.encode. Parameters with empty values are dropped, and
                    // keys are appended as they are.
                    for (String key : keys) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            urlBuilder.append("&");
                            urlBuilder.append(key);
                            urlBuilder.append("=");
                            urlBuilder.append(Uri.encode(value));
                        }
                    }
                    // The fixed parameters follow the copied ones. A null categoryId, bucketId or
                    // screen id is appended as the text "null" by StringBuffer.
                    urlBuilder.append("&");
                    urlBuilder.append("source_from");
                    urlBuilder.append("=NoviceGiftDialog");
                    urlBuilder.append("&");
                    urlBuilder.append("needRequestGiftInfo");
                    urlBuilder.append("=");
                    urlBuilder.append(needRequestGiftInfo);
                    urlBuilder.append("&");
                    // This branch names the login flag needLogin, while the mRoomId branch below
                    // sends it as needPopLoginBoard.
                    urlBuilder.append("needLogin");
                    urlBuilder.append("=");
                    urlBuilder.append(needLogin);
                    urlBuilder.append("&");
                    urlBuilder.append("categoryId");
                    urlBuilder.append("=");
                    urlBuilder.append(categoryId);
                    urlBuilder.append("&");
                    urlBuilder.append("targetRoomId");
                    urlBuilder.append("=");
                    // targetRoomId always carries the mRoomId field, even when the path uses the
                    // id taken from the link.
                    urlBuilder.append(mRoomId);
                    urlBuilder.append("&");
                    urlBuilder.append("bucketId");
                    urlBuilder.append("=");
                    urlBuilder.append(bucketId);
                    urlBuilder.append("&");
                    urlBuilder.append("screenid");
                    urlBuilder.append("=");
                    urlBuilder.append(mScreenId);
                    urlBuilder.append("&");
                    urlBuilder.append("doneDays");
                    urlBuilder.append("=");
                    urlBuilder.append(String.valueOf(doneDays));
                    urlBuilder.append("&");
                    urlBuilder.append("todayStatus");
                    urlBuilder.append("=");
                    urlBuilder.append(String.valueOf(todayStatus));
                    urlBuilder.append("&");
                    urlBuilder.append("days");
                    urlBuilder.append("=");
                    urlBuilder.append(String.valueOf(rewardIndex));
                    urlBuilder.append("&");
                    urlBuilder.append("lfref");
                    urlBuilder.append("=");
                    urlBuilder.append(lfRef);
                }
                AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(
                        getContext(), urlBuilder.toString());
                // The URL is posted as an AppProtocolEvent and then the manager's from-dialog flag
                // is added. Both steps happen in either branch whenever a URL is built.
                EventBus.getDefault().post(appProtocolEvent);
                NoviceGiftManager.getInstance().addFromNoviceDialogFlag();
            }
        } else {
            // In this branch the room comes straight from mRoomId, with no validity check and no
            // copied query parameters.
            StringBuffer buffer = new StringBuffer();
            buffer.append("lf://room/");
            buffer.append(mRoomId);
            buffer.append("?rt=0");
            buffer.append("&");
            buffer.append("source_from");
            buffer.append("=NoviceGiftDialog");
            buffer.append("&");
            buffer.append("needRequestGiftInfo");
            buffer.append("=");
            buffer.append(needRequestGiftInfo);
            buffer.append("&");
            buffer.append("needPopLoginBoard");
            buffer.append("=");
            buffer.append(needLogin);
            buffer.append("&");
            buffer.append("categoryId");
            buffer.append("=");
            buffer.append(categoryId);
            buffer.append("&");
            buffer.append("targetRoomId");
            buffer.append("=");
            buffer.append(mRoomId);
            buffer.append("&");
            buffer.append("bucketId");
            buffer.append("=");
            buffer.append(bucketId);
            buffer.append("&");
            buffer.append("screenid");
            buffer.append("=");
            buffer.append(mScreenId);
            buffer.append("&");
            buffer.append("doneDays");
            buffer.append("=");
            buffer.append(String.valueOf(doneDays));
            buffer.append("&");
            buffer.append("todayStatus");
            buffer.append("=");
            buffer.append(String.valueOf(todayStatus));
            buffer.append("&");
            buffer.append("days");
            buffer.append("=");
            buffer.append(String.valueOf(rewardIndex));
            buffer.append("&");
            buffer.append("lfref");
            buffer.append("=");
            buffer.append(lfRef);
            AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(
                    getContext(), buffer.toString());
            EventBus.getDefault().post(appProtocolEvent);
            NoviceGiftManager.getInstance().addFromNoviceDialogFlag();
        }
    }
}
