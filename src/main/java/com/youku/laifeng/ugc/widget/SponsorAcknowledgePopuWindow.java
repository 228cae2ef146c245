/*
 * Shows a popup next to a target view with three acknowledgement choices for one sponsorship.
 * show() stores the sponsor and feed ids, and drawView() picks an up or down arrow from the
 * target's screen position and computes where the popup goes before it is shown. A click on one of
 * the three layouts checks the network, then posts the sponsor id, feed id and a choice code. Both
 * HTTP callbacks close the waiting dialog and pass the result to mHandler, which does all UI
 * updates. On a "SUCCESS" code the handler shows the server message, posts an EventBus event and
 * dismisses the popup. A price request goes through the same handler and rewrites the title with
 * the returned price.
 */
package com.youku.laifeng.ugc.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.ugc.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 赞助答谢弹窗
 */
public class SponsorAcknowledgePopuWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    /**
     * Content height, measured once in init() with unspecified size; drawView() uses it to lift
     * the popup above the target.
     */
    private int mContainerHeight;
    private int mScreenHeight;
    /**
     * A quarter of the screen height, for example 1920 / 4 = 480; it decides whether the popup
     * opens below or above the target.
     */
    private int mOneFourHeight;
    private View mContainer;
    private ImageView pointViewTop;
    private ImageView pointViewBottom;
    private View mTargetView;
    /**
     * Popup position on screen, written by drawView() and read by showAtLocation() in show().
     */
    private int posX;
    private int posY;
    private LinearLayout leftLayout;
    private LinearLayout centerLayout;
    private LinearLayout rightLayout;
    private String mSponsorId;
    private String mFeedId;
    private int mAcknowledgeId;
    private TextView title;
    /**
     * Message codes that pick the branch in mHandler; the two success codes carry the response in
     * msg.obj.
     */
    private final int MSG_REQUEST_OK = 256;
    private final int MSG_REQUEST_FAILURE = 257;
    private final int MSG_REQUEST_OK_PRICE = 258;
    /**
     * Stays 100 until a price response with a "price" field replaces it.
     */
    private long price = 100;
    private int fromType;

    /**
     * init() reads mContext, so the context must be assigned first; request() and getPrice() cast
     * it to Activity, so an Activity must be passed.
     */
    public SponsorAcknowledgePopuWindow(Context context, int fromType) {
        this.mContext = context;
        init();
        this.fromType = fromType;
    }

    /**
     * The target should already be laid out and attached, because its screen location and measured
     * size place the popup.
     */
    public void show(View target, String sponsorId, String feedId) {
        mTargetView = target;
        mSponsorId = sponsorId;
        mFeedId = feedId;
        // drawView() has to run before showAtLocation() because it sets posX and posY.
        drawView();
        this.showAtLocation(target, Gravity.NO_GRAVITY, posX, posY);
    }

    private void drawView() {
        int[] location = new int[2];
        mTargetView.getLocationOnScreen(location);

        int screenX = location[0];
        int screenY = location[1];
        int mTargetViewWidth = mTargetView.getMeasuredWidth();
        int mTargetViewHeight = mTargetView.getMeasuredHeight();

        // Example with a 1920 px screen (threshold 480) and 55 dp = 165 px: a target at y 600
        // gives 435 < 480, so the popup opens below with the top arrow; at y 800, 635 takes the
        // else branch.
        if (screenY - Utils.DpToPx(55) < mOneFourHeight) {
            pointViewTop.setVisibility(View.VISIBLE);
            pointViewBottom.setVisibility(View.GONE);

            RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointViewTop.getLayoutParams();
            assert pointLayoutParams != null;
            posX = screenX;
            // The popup's top edge sits at the target's vertical centre, so the upward arrow meets
            // the target.
            posY = screenY + mTargetViewHeight / 2;
            // The arrow's right margin is set to half the target width; the popup's left edge is
            // aligned with the target's left edge.
            pointLayoutParams.rightMargin = mTargetViewWidth / 2;
            pointViewTop.setLayoutParams(pointLayoutParams);
        } else {
            pointViewTop.setVisibility(View.GONE);
            pointViewBottom.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointViewBottom.getLayoutParams();
            assert pointLayoutParams != null;
            posX = screenX;
            // The popup's bottom edge lands at the target's vertical centre. Example: y 800,
            // container 300, target height 100 gives 800 - 300 + 50 = 550, so the bottom is at
            // 850.
            posY = screenY - mContainerHeight + mTargetViewHeight / 2;
            pointLayoutParams.rightMargin = mTargetViewWidth / 2;
            pointViewBottom.setLayoutParams(pointLayoutParams);
        }
    }

    private void init() {
        // PopupWindow needs a non-null background to react to outside touches on older Android
        // versions; a transparent one keeps it invisible.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.lf_cardPopupAnimation);
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.sponsor_acknowledge_popuwindow_layout, null);
        mContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.
                WRAP_CONTENT));
        this.setContentView(mContainer);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The content is measured before it is shown so drawView() has a height; later text
        // changes such as a new title do not update mContainerHeight.
        mContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mContainerHeight = mContainer.getMeasuredHeight();

        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mOneFourHeight = Math.round(mScreenHeight / 4);

        pointViewTop = (ImageView) mContainer.findViewById(R.id.point_top_view);
        pointViewBottom = (ImageView) mContainer.findViewById(R.id.point_bottom_view);
        leftLayout = (LinearLayout) mContainer.findViewById(R.id.left_layout_id);
        centerLayout = (LinearLayout) mContainer.findViewById(R.id.center_layout_id);
        rightLayout = (LinearLayout) mContainer.findViewById(R.id.right_layout_id);
        title = (TextView) mContainer.findViewById(R.id.title_id);

        leftLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When offline, only the error is shown; no dialog opens and no request is sent.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.left_layout_id) {
            // Left, center and right map to codes 1, 2 and 3, sent as the "code" parameter.
            request(1);
        } else if (viewId == R.id.center_layout_id) {
            request(2);
        } else if (viewId == R.id.right_layout_id) {
            request(3);
        }
    }

    private void request(final int code) {
        // Both callbacks below close this dialog, whatever the outcome.
        WaitingProgressDialog.show(mContext, "答谢中...", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("srid", mSponsorId)
                .add("code", code)
                .add("fid", mFeedId);
        LFHttpClient.getInstance().postAsync((Activity) mContext, RestAPI.getInstance().LF_DYNAMIC_SPONSOR_ACKNOWLEDGE, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                // The response is handed to mHandler, so toasts, the event and dismiss() run on
                // the handler's thread and not in the HTTP callback.
                Message msg = mHandler.obtainMessage(MSG_REQUEST_OK, response);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                WaitingProgressDialog.close();
                // Failure sends no payload, and its handler case does nothing, so the popup stays
                // open after the dialog closes.
                mHandler.sendEmptyMessage(MSG_REQUEST_FAILURE);
            }
        });
    }

    private void getPrice() {
        // A GET with no parameters; the result goes to MSG_REQUEST_OK_PRICE.
        LFHttpClient.getInstance().getAsync((Activity) mContext, RestAPI.getInstance().LF_DYNAMIC_SPONSOR_PRICE, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                Message msg = mHandler.obtainMessage(MSG_REQUEST_OK_PRICE, response);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                WaitingProgressDialog.close();
                mHandler.sendEmptyMessage(MSG_REQUEST_FAILURE);
            }
        });
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the popup, so
     * construction must happen on a looper thread such as the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_OK: {
                    try {
                        LFHttpClient.OkHttpResponse<String> result = (LFHttpClient.OkHttpResponse<String>) msg.obj;
                        // Any code other than "SUCCESS" leaves the popup open with no message; a
                        // null code or a bad cast throws and is only printed.
                        if (result.responseCode.equals("SUCCESS")) {
                            Toast.makeText(mContext, "" + result.responseMessage, Toast.LENGTH_SHORT).show();
                            // The event carries the sponsor id so that subscribers can tell which
                            // sponsorship was acknowledged.
                            EventBus.getDefault().post(new DynamicEvents.SponsorAcknowledgeSucceed(mSponsorId));
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case MSG_REQUEST_FAILURE: {
                }
                break;

                case MSG_REQUEST_OK_PRICE: {
                    try {
                        LFHttpClient.OkHttpResponse<String> result = (LFHttpClient.OkHttpResponse<String>) msg.obj;
                        if (result.responseCode.equals("SUCCESS")) {
                            JSONObject source = new JSONObject(result.responseData);
                            // A missing "price" field falls back to 100; malformed JSON throws
                            // into the catch, and the title and price stay unchanged.
                            price = source.optLong("price", 100);
                            // The price is formatted by fixCoinsShow and placed into the title
                            // string resource's format placeholder.
                            title.setText(String.format(mContext.getResources().getString(R.string.lf_dynamic_sponsor_title), ShowNumberUtils.fixCoinsShow(String.valueOf(price))));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    };
}
