/*
 * Shows a popup anchored to a tapped view that offers three acknowledgement choices for a sponsor
 * and posts the chosen one to the server. The constructor inflates and measures the layout once.
 * show() stores the sponsor and feed ids, drawView() decides whether the popup sits below or above
 * the anchor and fills posX/posY, and then showAtLocation places it. A tap on one of the three
 * panels calls request() with code 1, 2 or 3, and the network callback forwards the response to
 * mHandler. On a SUCCESS code mHandler logs an analytics event, shows the server message, posts
 * SponsorAcknowledgeSucceed on the default EventBus and dismisses the popup.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.app.Activity;
import android.content.Context;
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

import com.fentazo.pegasus.WaitingProgressDialog;
import com.fentazo.virgo.VirgoNetWorkState;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorAcknowledgeSucceed;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.RestAPI;
import com.youku.laifeng.libcuteroom.utils.Utils;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.situation.ErrorContants;
import com.youku.laifeng.sword.utils.ShowNumberUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class SponsorAcknowledgePopuWindow extends PopupWindow implements View.OnClickListener {

    private View mContainer;
    private Context mContext;
    /**
     * Height of the inflated layout, measured once in init(); drawView() subtracts it when the
     * popup has to sit above the anchor.
     */
    private int mContainerHeight;
    private View mTargetView;
    private int mScreenHeight;
    /**
     * A quarter of the screen height in pixels, e.g. 480 on a 1920px screen; anchors whose top,
     * less 55dp, is above this line get the popup below them.
     */
    private int mOneFourHeight;
    private int fromType;

    /**
     * Screen coordinates filled by drawView() and passed to showAtLocation with NO_GRAVITY, so
     * they mark the popup's top-left corner.
     */
    private int posX;
    private int posY;

    private ImageView pointViewTop;
    private ImageView pointViewBottom;

    private LinearLayout leftLayout;
    private LinearLayout centerLayout;
    private LinearLayout rightLayout;
    private TextView title;

    /**
     * Message codes for mHandler; the OK and price codes carry the whole response as msg.obj.
     */
    private final int MSG_REQUEST_OK = 0x100;
    private final int MSG_REQUEST_FAILURE = 0x101;
    private final int MSG_REQUEST_OK_PRICE = 0x102;
    /**
     * Coin price shown in the title; stays 100 unless a price response carries a price field.
     */
    private long price = 100;

    private String mSponsorId;
    private int mAcknowledgeId;
    private String mFeedId;
    /**
     * Builds and measures the whole popup here, so each show() only has to recompute the position.
     */
    public SponsorAcknowledgePopuWindow(Context context, int fromType) {
        super();
        mContext = context;
        init();
        this.fromType = fromType;
    }

    /**
     * The ids must be stored before any panel is tapped because request() sends them, and
     * drawView() must run before showAtLocation because it sets posX/posY.
     */
    public void show(View view,String sponsorId,String feedId) {
        mTargetView = view;
        mSponsorId = sponsorId;
        mFeedId = feedId;
        drawView();
        showAtLocation(view, Gravity.NO_GRAVITY, posX, posY);
    }
    private void drawView() {
        int[] locationXY = new int[2];
        mTargetView.getLocationOnScreen(locationXY);

        int localX = locationXY[0];
        int localY = locationXY[1];

        int mTargetViewWidth = mTargetView.getMeasuredWidth();
        int mTargetViewHeight = mTargetView.getMeasuredHeight();

        // Example: mOneFourHeight 480, anchor top at y=500 and Utils.DpToPx(55) returning 165
        // gives 335 < 480, so the popup opens below the anchor with the top pointer.
        if (localY - Utils.DpToPx(55) < mOneFourHeight) {
            pointViewTop.setVisibility(View.VISIBLE);
            pointViewBottom.setVisibility(View.GONE);

            RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointViewTop.getLayoutParams();
            assert pointLayoutParams != null;
            posX = localX;
            // The top edge lands at the anchor's vertical middle, so the popup hangs down from it.
            posY = localY + mTargetViewHeight / 2;
            // The pointer is offset by half the anchor width, e.g. a 120px-wide anchor gives a
            // 60px right margin.
            pointLayoutParams.rightMargin = mTargetViewWidth / 2;
            pointViewTop.setLayoutParams(pointLayoutParams);
        } else {
            pointViewTop.setVisibility(View.GONE);
            pointViewBottom.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointViewBottom.getLayoutParams();
            assert pointLayoutParams != null;
            posX = localX;
            // The bottom edge lands at the anchor's middle: anchor y=1200, height 80 and container
            // height 300 give posY = 1200 - 300 + 40 = 940.
            posY = localY - mContainerHeight + mTargetViewHeight / 2;
            pointLayoutParams.rightMargin = mTargetViewWidth / 2;
            pointViewBottom.setLayoutParams(pointLayoutParams);
        }
    }

    private void init() {
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside the popup or the back key dismiss it.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setAnimationStyle(R.style.cardPopupAnimation);

        mContainer = LayoutInflater.from(mContext).inflate(R.layout.sponsor_acknowledge_popuwindow_layout, null);
        mContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mContainer);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Measured with UNSPECIFIED specs before the window is ever shown, so drawView() has a
        // height to use on the first show.
        mContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mContainerHeight = mContainer.getMeasuredHeight();
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // mScreenHeight / 4 is integer division and already truncates, e.g. 1921 gives 480, so
        // Math.round receives a whole number.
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
    public void onClick(View view) {
        // The network check comes first, so nothing is sent and no progress dialog opens while
        // offline.
        if (!VirgoNetWorkState.isNetworkConnected(mContext)) {
            ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
            return;
        }

        int viewId = view.getId();
        // Each panel maps to an acknowledgement code sent as the "code" parameter; clicks from any
        // other view send nothing.
        if(viewId == R.id.left_layout_id){
            request(1);
        }else if(viewId == R.id.center_layout_id){
            request(2);
        }else if(viewId == R.id.right_layout_id){
            request(3);
        }
    }

    private void request(int code){
        // The progress dialog stays open until one of the two callbacks closes it.
        WaitingProgressDialog.show(mContext, "答谢中...", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("srid",mSponsorId)
                .add("code",code)
                .add("fid",mFeedId);
        // mContext must be an Activity, otherwise this cast throws ClassCastException.
        LFHttpClient.getInstance().postAsync((Activity) mContext, RestAPI.getInstance().LF_DYNAMIC_SPONSOR_ACKNOWLEDGE,
                builder.build(), new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        // The response is handed to mHandler so the toast, the event and dismiss()
                        // run on the Handler's thread.
                        Message msg = mHandler.obtainMessage(MSG_REQUEST_OK, response);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        WaitingProgressDialog.close();
                        mHandler.sendEmptyMessage(MSG_REQUEST_FAILURE);
                    }
                });
    }

    private void getPrice(){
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
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the popup.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_OK:
                    try {
                        @SuppressWarnings("unchecked")
                        LFHttpClient.OkHttpResponse<String> result = (LFHttpClient.OkHttpResponse<String>) msg.obj;
                        // Only a SUCCESS code acts here; exceptions such as a null responseCode
                        // are caught and printed.
                        if (result.responseCode.equals("SUCCESS")) {
                            MobclickAgent.onEvent(mContext, "dynamicdetail_feedback_success");
                            // The "" + concatenation shows a null message as the text "null"
                            // instead of throwing.
                            Toast.makeText(mContext, ""+result.responseMessage, Toast.LENGTH_SHORT).show();
                            // Subscribers receive the id of the sponsor that was acknowledged.
                            EventBus.getDefault().post(new SponsorAcknowledgeSucceed(mSponsorId));
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_REQUEST_OK_PRICE :
                    try {
                        @SuppressWarnings("unchecked")
                        LFHttpClient.OkHttpResponse<String> result = (LFHttpClient.OkHttpResponse<String>) msg.obj;
                        if (result.responseCode.equals("SUCCESS")) {
                            // responseData is parsed as a JSON object; a missing price key keeps
                            // 100, while a parse failure is caught and leaves both price and title
                            // unchanged.
                            JSONObject source = new JSONObject(result.responseData);
                            price = source.optLong("price", 100L);
                            title.setText(String.format(mContext.getResources().getString(R.string.lf_dynamic_sponsor_title), ShowNumberUtils.fixCoinsShow(String.valueOf(price))));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
