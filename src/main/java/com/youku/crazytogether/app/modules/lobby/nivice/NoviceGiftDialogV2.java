package com.youku.crazytogether.app.modules.lobby.nivice;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.laifengcontainer.wkit.component.common.utils.StatusBarUtil;
import com.youku.live.laifengcontainer.wkit.widget.novice.NoviceGiftManager;
import com.youku.live.laifengcontainer.wkit.widget.novice.NoviceGiftModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NoviceGiftDialogV2 extends Dialog implements View.OnClickListener {

    private ImageView bgImage;
    private ImageView receiveButton;
    private ImageView closeButton;

    /**
     * The counters start at -1, so tracking and URLs before bindModel, or with no matching
     * mission, carry "-1".
     */
    private int doneDays = -1;
    private int todayStatus = -1;
    private int rewardIndex = -1;
    private String mRoomId;
    private String linkUrl;
    private String mCategoryId;
    private String mBucketId;
    private String mScreenId;

    /**
     * Set only by bindModel with a non-null model. Until then show() is a no-op.
     */
    private boolean mCanShow;
    private int mScreenWidth;
    /**
     * Guards requestPopInfo against a second request while one is in flight. Each callback clears
     * it.
     */
    private boolean mIsRunning = false;
    private int mStatusBarHeight;
    /**
     * Kept so that onStart and onStop can restart and cancel the pulse that setupView creates.
     */
    private AnimatorSet mPulseAnimator;

    /**
     * The screen width and status bar height are read before setupView, which sizes the background
     * from the width. initView must also come first, because setupView uses the views it finds.
     */
    public NoviceGiftDialogV2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mScreenWidth = UIUtil.getScreenWidth(context);
        this.mStatusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        initView();
        setupView();
    }

    public NoviceGiftDialogV2(@NonNull Context context) {
        this(context, R.style.lf_module_dialog_base_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置 窗口大小
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 491 dp plus half the status bar, using integer division, and the window is
        // centered at full width.
        lp.height = UIUtil.dip2px(491) + mStatusBarHeight / 2;
        window.setAttributes(lp);
        window.setDimAmount(0.5f);

        // Back and outside taps are disabled, so only the receive and close buttons dismiss the
        // dialog.
        window.setWindowAnimations(R.style.lf_module_novice_dialog_anim);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // setupView has already started the set. This check restarts it only if onStop cancelled
        // it, which avoids a double start.
        if (mPulseAnimator != null && !mPulseAnimator.isStarted()) {
            mPulseAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPulseAnimator != null) {
            // Cancelling stops the infinite repeat while the dialog is hidden. onStart starts it
            // again.
            mPulseAnimator.cancel();
        }
    }

    @Override
    public void show() {
        // Exposure is tracked only when show() actually displays the dialog.
        if (!mCanShow) {
            return;
        }
        super.show();
        GiftTracker2.trackExposure(mRoomId, mScreenId, mBucketId, String.valueOf(doneDays), String.valueOf(todayStatus), String.valueOf(rewardIndex));
    }

    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.lf_novice_gift_dialog_v2, null);
        bgImage = view.findViewById(R.id.lf_novice_gift_dialog_bg);
        receiveButton = view.findViewById(R.id.lf_novice_gift_recive_botton);
        closeButton = view.findViewById(R.id.lf_novice_gift_dialog_close_button);

        setContentView(view);
    }

    private void setupView() {
        // The background keeps a 382:362 width-to-height ratio at full screen width. Multiplying
        // before dividing keeps precision, so 1080 px wide gives 1080*362/382 = 1023 px high.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bgImage.getLayoutParams();
        lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        lp.height = mScreenWidth * 362 / 382;
        bgImage.setLayoutParams(lp);

        // X and Y scale both run from 0.9 to 1.1 and reverse forever, so the button pulses in
        // place.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(receiveButton, "scaleY", 0.9f, 1.1f);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(receiveButton, "scaleX", 0.9f, 1.1f);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet set = new AnimatorSet();
        // The 300 ms set duration applies to each child animator, so each grow or shrink half of
        // the pulse takes 300 ms.
        set.setDuration(300);
        set.playTogether(animator1, animator2);
        set.start();
        mPulseAnimator = set;

        receiveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * A null model returns early and leaves mCanShow false, so the dialog can never show.
     */
    public void bindModel(NoviceGiftModel model, String roomId, String linkUrl, String categoryId, String bucketId, String screenId) {
        if (model == null) {
            return;
        }

        mCanShow = true;
        mRoomId = roomId;
        this.linkUrl = linkUrl;
        this.mCategoryId = categoryId;
        this.mBucketId = bucketId;
        this.mScreenId = screenId;

        this.doneDays = model.doneDays;
        this.todayStatus = model.todayStatus;
        List<NoviceGiftModel.MissionsModel> missions = model.missions;
        int index = 0;
        for (NoviceGiftModel.MissionsModel missionsModel : missions) {
            // rewardIndex becomes the position of the mission whose id equals canRewardId. With
            // ids 11, 12, 13 and canRewardId 12, it is 1. If several missions match, the last one
            // wins. If none match, the value is left unchanged.
            if (model.canRewardId == missionsModel.id) {
                rewardIndex = index;
            }
            index++;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The request is only started here. dismiss() below runs immediately, and the jump happens
        // later from the network callback.
        if (viewId == R.id.lf_novice_gift_recive_botton) {
            requestPopInfo();
            GiftTracker2.trackSignInClick(mRoomId, mScreenId, mBucketId, String.valueOf(doneDays), String.valueOf(todayStatus), String.valueOf(rewardIndex));
        } else if (viewId == R.id.lf_novice_gift_dialog_close_button) {
            GiftTracker2.trackCloseClick(mRoomId, mScreenId, mBucketId, String.valueOf(doneDays), String.valueOf(todayStatus), String.valueOf(rewardIndex));
        }
        dismiss();
    }

    private void requestPopInfo() {
        // A tap while a request is running does nothing, apart from the tracking and dismiss in
        // onClick.
        if (mIsRunning) {
            return;
        }

        mIsRunning = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("position", "FIRST_SCREEN");
        // ext is a small JSON object whose only key, pid, holds the channel helper's pid. The
        // value is inserted unescaped.
        params.put("ext", String.format("{\"pid\":\"%s\"}", GarbetoInvoker.channelHelper().getPid()));

        // The boolean argument is passed through to LFMtopHttpHelper. A system error only clears
        // the busy flag and makes no jump.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.delivery.pop.info.get", params, true, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                super.onSystemError(requestType, mtopResponse, objectExt);
                mIsRunning = false;
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
                // The busy flag is cleared first, so the early returns below, for a null response,
                // null data or a code other than 200, still allow a new request.
                mIsRunning = false;
                if (mtopResponse == null) {
                    return;
                }
                JSONObject datajsonobject = mtopResponse.getDataJsonObject();
                if (datajsonobject == null) {
                    return;
                }

                int code = datajsonobject.optInt("code");
                if (code != 200) {
                    return;
                }

                JSONObject data = datajsonobject.optJSONObject("data");
                if (data != null) {
                    try {
                        // getString throws on any missing key, which skips the jump. Fields
                        // assigned before the failing key keep their new values.
                        mRoomId = data.getString("roomId");
                        linkUrl = data.getString("newLinkUrl");
                        mCategoryId = data.getString("categoryId");
                        mBucketId = data.getString("bucketId");
                        mScreenId = data.getString("screenId");
                        // The jump uses the server's fields and the sign-in flags.
                        jumpToRoom(true, true, true, mCategoryId, mBucketId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                super.onError(requestType, mtopResponse, objectExt);
                mIsRunning = false;
                // On a request error, the jump uses whatever fields bindModel or an earlier
                // response left.
                jumpToRoom(true, true, true, mCategoryId, mBucketId);
            }
        });
    }

    // Without a link URL, falls back to opening mRoomId directly.
    private void jumpToRoom(boolean dependOnLinkUrl, boolean needRequestGiftInfo, boolean needLogin, String categoryId, String bucketId) {
        // needLogin alone picks lfref. True gives the sign-in tag and false gives the cancel tag.
        String lfRef = needLogin ? "newer_dialog_sign_in" : "newer_dialog_cancel";
        if (dependOnLinkUrl) {
            // An empty or null linkUrl reruns the method along the mRoomId branch.
            if (TextUtils.isEmpty(linkUrl)) {
                jumpToRoom(false, needRequestGiftInfo, needLogin, categoryId, bucketId);
                return;
            }
            // A linkUrl matching neither room pattern ends the method silently, with no event and
            // no flag.
            if (linkUrl.contains(LinkConstants.ROOM_LINK_PATTERN)
                    || linkUrl.contains(LinkConstants.ROOM_LINK_PATTERN_ALT)) {
                Uri uri = Uri.parse(linkUrl);
                // The path's last segment becomes the room id. When ValueUtils.isValidId rejects
                // it, a toast is shown and nothing is posted.
                String roomId = uri.getLastPathSegment();
                if (!ValueUtils.isValidId(roomId)) {
                    ToastUtil.showToast(getContext(), "房间ID无效");
                    return;
                }

                StringBuffer urlBuilder = new StringBuffer();
                urlBuilder.append("lf://room/");
                urlBuilder.append(roomId);
                urlBuilder.append("?rt=0");

                if (uri != null) {
                    // Non-empty query values from the link are copied with Uri.encode, keys as
                    // they are. Empty values are dropped.
                    Set<String> keys = uri.getQueryParameterNames();
                    for (String key : keys) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            urlBuilder.append("&");
                            urlBuilder.append(key);
                            urlBuilder.append("=");
                            urlBuilder.append(Uri.encode(value));
                        }
                    }
                    urlBuilder.append("&");
                    urlBuilder.append("source_from");
                    urlBuilder.append("=NoviceGiftDialog");
                    urlBuilder.append("&");
                    urlBuilder.append("needRequestGiftInfo");
                    urlBuilder.append("=");
                    urlBuilder.append(needRequestGiftInfo);
                    urlBuilder.append("&");
                    // The login flag is named needLogin here but needPopLoginBoard in the mRoomId
                    // branch. A null id is appended as "null".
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
                // Posting the URL and then adding the manager's from-dialog flag happen together
                // in both branches.
                AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(
                        getContext(), urlBuilder.toString());
                EventBus.getDefault().post(appProtocolEvent);
                NoviceGiftManager.getInstance().addFromNoviceDialogFlag();
            }
        } else {
            // This branch builds the URL from mRoomId, with no id check and no copied parameters.
            // targetRoomId repeats the same id.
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
