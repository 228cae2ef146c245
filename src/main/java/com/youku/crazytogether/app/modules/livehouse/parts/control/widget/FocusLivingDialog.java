/*
 * Shows a full-width dialog at the top of the screen that lists the followed anchors who are live,
 * fetched over HTTP. show() builds a new dialog, switches its ViewFlipper to the loading page and
 * starts the request. The response listener reorders the list with dealWithFocusLivingList and
 * flips to the cover-flow, empty or failed page. The static isShowing flag and host reference are
 * shared by all instances, so a second show() for the same activity is ignored until the dismiss
 * listener clears the flag. setCurrentAnchorId must be called before the response arrives for the
 * current anchor to be filtered out.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.modules.livehouse.parts.control.adapter.FocusLivingAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.FocusLivingModel;
import com.youku.crazytogether.app.widgets.twowaygallery.CoverFlow;
import com.youku.crazytogether.app.widgets.twowaygallery.TwoWayAdapterView;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 关注直播的Dialog弹窗
 */

public class FocusLivingDialog {

    private Activity mContext;

    private AlertDialog mDialog;

    private ViewFlipper mViewFlipper;

    private TextView focusLivingCount;

    /**
     * Child indexes of the ViewFlipper. They must match the page order in lf_dialog_focus_living,
     * because each state is shown by index and the success page is cast to CoverFlow.
     */
    private static final int FOCUS_LIVING_LOADING_INDEX = 0;
    private static final int FOCUS_LIVING_SUCCESS_INDEX = 1;
    private static final int FOCUS_LIVING_NO_ONE_INDEX = 2;
    private static final int FOCUS_LIVING_FAILED_INDEX = 3;

    /**
     * This is static, so it is shared by every instance. While a dialog is open in an activity,
     * show() on any instance for that same activity does nothing. Only the dismiss listener resets it.
     */
    private static boolean isShowing = false;

    /**
     * The activity that last opened a dialog, held weakly. If the reference is cleared or points
     * to a different activity, show() opens a new dialog even while isShowing is true.
     */
    private static WeakReference<Activity> sShowingHost;

    /**
     * Anchor id to filter out of the list; 0 skips the search.
     */
    private long mCurrentAnchorId;

    public FocusLivingDialog(Activity context) {
        this.mContext = context;

    }

    public void show(){
        // A dialog opens when none is marked showing, when no live host is recorded, or when the
        // host is another activity. For example, if activity A is showing and B then calls show(),
        // a second dialog opens and B becomes the host.
        if (!isShowing || sShowingHost == null || sShowingHost.get() != mContext) {
            isShowing = true;
            sShowingHost = new WeakReference<Activity>(mContext);
            initDialog();
            initViewFlipper();
            startRequestData();
        }
    }

    public void setCurrentAnchorId(long currentAnchorId) {
        this.mCurrentAnchorId = currentAnchorId;
    }

    /**
     * Each call inflates a new layout and creates a new AlertDialog, replacing the view fields, so
     * responses update whichever views were built last.
     */
    private void initDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.lf_dialog_focus_living, null);

        focusLivingCount = (TextView) contentView.findViewById(R.id.tv_focus_living_count);
        mViewFlipper = (ViewFlipper) contentView.findViewById(R.id.vf_focus_living);
        Button btnRequestAgain = (Button) contentView.findViewById(R.id.btn_load_again);
        btnRequestAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry flips back to the loading page and reuses the same listener.
                startRequestData();
            }
        });

        mDialog = new AlertDialog.Builder(mContext).create();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.lf_focus_living_anim);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // The width and content view are applied after show(), once the dialog window exists;
        // lp.width is set to the full display width.
        mDialog.show();
        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        mDialog.getWindow().setAttributes(lp);
        mDialog.setContentView(contentView);
        // Outside touches, the back key and dismiss() all end here, and this is the only place
        // isShowing is cleared.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
    }

    private void initViewFlipper() {
        mViewFlipper.setFlipInterval(0);
        mViewFlipper.setInAnimation(null);
        mViewFlipper.setOutAnimation(null);
    }

    private void startRequestData() {
        // The loading page is shown first, so a retry from the failed page shows progress until
        // the listener flips to another page.
        mViewFlipper.setDisplayedChild(FOCUS_LIVING_LOADING_INDEX);
        LFHttpClient.getInstance().get(mContext, RestAPI.getInstance().LF_FOCUS_LIVING, null, mRequestListener);
    }

    /**
     * Requires show() to have run, since mDialog is created only in initDialog.
     */
    public void dismiss() {
        mDialog.dismiss();
    }

    private void initFocusLivingView(final List<FocusLivingModel> focusLivings) {
        // The success page is the CoverFlow itself, and its adapter is replaced on every
        // successful load.
        final CoverFlow focusLivingView = (CoverFlow) mViewFlipper.getChildAt(FOCUS_LIVING_SUCCESS_INDEX);
        focusLivingView.setLimitDistance(Utils.DpToPx(106.2f));
        focusLivingView.changeTranslate(false);
        final FocusLivingAdapter adapter = new FocusLivingAdapter(mContext, focusLivings);
        focusLivingView.setAdapter(adapter);
        focusLivingView.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the selected item acts; taps on other items are ignored here.
                if (position == focusLivingView.getSelectedItemPosition()) {
                    FocusLivingModel focusLivingModel = focusLivings.get(position);
                    String url=focusLivingModel.link;
                    if (NetWorkUtil.isNetworkConnected(mContext)) {
                        // When online, the dialog is dismissed and a ResetEnterEvent is posted on
                        // the default EventBus before the item's link is opened through the
                        // protocol manager. When offline, the dialog stays open and a toast is
                        // shown.
                        dismiss();

                        EventBus.getDefault().post(new LiveRoomEvents.ResetEnterEvent());

                        AppProtocolManager.jumpActivityByProtocol(mContext, url,-1);
                    } else {
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.notice_network_error));
                    }
                }
            }
        });
    }

    /**
     * Successful responses for other URLs are ignored, leaving the current page unchanged.
     * Unsuccessful responses and exceptions both flip to the failed page.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (response.isSuccess()) {
                if (response.url.equals(RestAPI.getInstance().LF_FOCUS_LIVING)) {
                    List<FocusLivingModel> focusLivingModels = FastJsonTools.deserializeList(response.responseData, FocusLivingModel.class);
                    dealWithFocusLivingList(focusLivingModels);
                    // The count and the cover flow both use the reordered list, so the current
                    // anchor is not counted. A null parse result or an empty list shows the empty
                    // page.
                    if (focusLivingModels != null && focusLivingModels.size() > 0) {
                        focusLivingCount.setText("我关注的TA在直播：" + focusLivingModels.size());
                        initFocusLivingView(focusLivingModels);
                        mViewFlipper.setDisplayedChild(FOCUS_LIVING_SUCCESS_INDEX);
                    } else {
                        mViewFlipper.setDisplayedChild(FOCUS_LIVING_NO_ONE_INDEX);
                    }
                }
            } else {
                mViewFlipper.setDisplayedChild(FOCUS_LIVING_FAILED_INDEX);
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            mViewFlipper.setDisplayedChild(FOCUS_LIVING_FAILED_INDEX);
        }
    };

    /**
     * 处理关注直播列表：上次直播的主播排在第一个，去除当前正在直播的
     */
    private void dealWithFocusLivingList(List<FocusLivingModel> focusLivings) {
        // Changes the list in place, so the deserialized list must be modifiable, and only the
        // first matching entry is affected. Example: anchors [5, 7, 9] with current anchor 7 and
        // stored last anchor 9 become [5, 9] and then [9, 5]. If the current anchor is also the
        // last one, it is removed and not moved.
        if (focusLivings == null) {
            return;
        }

        FocusLivingModel currentFocusLivingMode = null;

        if (this.mCurrentAnchorId != 0) {
            for (FocusLivingModel f : focusLivings) {
                if (f.anchorId == this.mCurrentAnchorId) {
                    currentFocusLivingMode = f;
                    break;
                }
            }
        }

        if (currentFocusLivingMode != null) {
            focusLivings.remove(currentFocusLivingMode);
        }

        // A stored id of 0 skips the reordering.
        long lastLivingAnchorId = SharedPreferencesUtil.getInstance().getLastLivingAnchor();
        if (lastLivingAnchorId != 0) {
            FocusLivingModel lastLivingAnchor = null;
            for (FocusLivingModel f : focusLivings) {
                if (f.anchorId == lastLivingAnchorId) {
                    lastLivingAnchor = f;
                    break;
                }
            }
            if (lastLivingAnchor != null) {
                focusLivings.remove(lastLivingAnchor);
                focusLivings.add(0, lastLivingAnchor);
            }

        }
    }

}
