/*
 * Shows a popup anchored to a tapped view where the user sponsors a feed item with a quantity of
 * 1, 10 or 100, with a price in its title. The constructor inflates the layout, fills the title
 * with the default price of 100 and starts getPrice(), whose response later rewrites the title.
 * show() records the feed id and unique key, drawView() chooses a placement above or below the
 * anchor, and a panel tap calls request(), whose result reaches mHandler. There a SUCCESS code
 * logs analytics chosen by fromType, animates a CustomFanWallBtn anchor, posts SponsorSucceed and
 * dismisses, while COIN_INNEED replaces the popup with a recharge dialog.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorSucceed;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class SponsorPopuWindow extends PopupWindow implements View.OnClickListener {

    private View mContainer;
    private Context mContext;
    private int mContainerHeight;
    private View mTargetView;
    private int mScreenHeight;
    /**
     * A quarter of the screen height in pixels; the boundary for placing the popup below rather
     * than above the anchor.
     */
    private int mOneFourHeight;
    /**
     * Selects the extra analytics event logged on success, for values 1 to 6; other values add no
     * extra event.
     */
    private int fromType;
    /**
     * Echoed in the SponsorSucceed event together with count.
     */
    private String mUniqueKey;

    private int posX;
    private int posY;
    private String feedId;
    private ImageView pointViewTop;
    private ImageView pointViewBottom;

    private RelativeLayout leftLayout;
    private RelativeLayout centerLayout;
    private RelativeLayout rightLayout;
    private TextView title;
    
    private final int MSG_REQUEST_OK = 0x100;
    private final int MSG_REQUEST_FAILURE = 0x101;
    private final int MSG_REQUEST_OK_PRICE = 0x102;
    /**
     * Price shown in the title; 100 until a price response supplies another value.
     */
    private long price = 100;

    /**
     * Quantity of the most recent request; mHandler reads it when it posts SponsorSucceed, so it
     * is set before the request is sent.
     */
    private int count;
    public SponsorPopuWindow(Context context ,int fromType) {
        super();
        mContext = context;
        init();
        this.fromType = fromType;
        // The price request starts at construction; until it answers, the title shows the default
        // of 100.
        getPrice();
    }

    public void show(View view,String feedId,String uniquekey) {
        mTargetView = view;
        this.feedId = feedId;
        this.mUniqueKey = uniquekey;
        drawView();
        showAtLocation(view, Gravity.NO_GRAVITY, posX, posY);
    }

    /**
     * Overload that also replaces fromType, which decides the analytics event logged on success.
     */
    public void show(View view,String feedId,String uniquekey,int fromType) {
        this.fromType = fromType;
        mTargetView = view;
        this.feedId = feedId;
        this.mUniqueKey = uniquekey;
        drawView();
        showAtLocation(view, Gravity.NO_GRAVITY, posX, posY);
    }

    private void drawView() {
        int[] locationXY = new int[2];
        mTargetView.getLocationOnScreen(locationXY);

        int screenX = locationXY[0];
        int screenY = locationXY[1];

        int mTargetViewWidth = mTargetView.getMeasuredWidth();
        int mTargetViewHeight = mTargetView.getMeasuredHeight();

        // Example: mOneFourHeight 480, anchor top at 600 and Utils.DpToPx(55) returning 165 gives
        // 435 < 480, so the popup opens below the anchor.
        if (screenY - Utils.DpToPx(55) < mOneFourHeight) {
            pointViewTop.setVisibility(View.VISIBLE);
            pointViewBottom.setVisibility(View.GONE);

            RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointViewTop.getLayoutParams();
            assert pointLayoutParams != null;
            posX = screenX;
            posY = screenY + mTargetViewHeight / 2;
            // The pointer sits half the anchor width minus 8dp from the right, e.g. a 120px anchor
            // with DpToPx(8) = 24 gives 36px.
            pointLayoutParams.rightMargin = mTargetViewWidth / 2 - Utils.DpToPx(8);
            pointViewTop.setLayoutParams(pointLayoutParams);
        } else {
            pointViewTop.setVisibility(View.GONE);
            pointViewBottom.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointViewBottom.getLayoutParams();
            assert pointLayoutParams != null;
            posX = screenX;
            // The popup's bottom edge lands at the anchor's middle: y=1200, height 80 and
            // container height 300 give posY = 940.
            posY = screenY - mContainerHeight + mTargetViewHeight / 2;
            pointLayoutParams.rightMargin = mTargetViewWidth / 2 - Utils.DpToPx(8);
            pointViewBottom.setLayoutParams(pointLayoutParams);
        }
    }

    private void init() {
        BitmapDrawable dw = new BitmapDrawable();
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setAnimationStyle(R.style.cardPopupAnimation);

        mContainer = LayoutInflater.from(mContext).inflate(R.layout.sponsor_popuwindow_layout, null);
        mContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mContainer);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // drawView() relies on this height to lift the popup above the anchor.
        mContainerHeight = mContainer.getMeasuredHeight();
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mOneFourHeight = Math.round(mScreenHeight / 4);

        pointViewTop = (ImageView) mContainer.findViewById(R.id.point_top_view);
        pointViewBottom = (ImageView) mContainer.findViewById(R.id.point_bottom_view);

        leftLayout = (RelativeLayout) mContainer.findViewById(R.id.left_layout_id);
        centerLayout = (RelativeLayout) mContainer.findViewById(R.id.center_layout_id);
        rightLayout = (RelativeLayout) mContainer.findViewById(R.id.right_layout_id);
        title = (TextView) mContainer.findViewById(R.id.title_id);
        // The title first shows the default price; the MSG_REQUEST_OK_PRICE branch rewrites it
        // with the server value.
        title.setText(String.format(mContext.getResources().getString(R.string.lf_dynamic_sponsor_title), ShowNumberUtils.fixCoinsShow(String.valueOf(price))));
        leftLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
            return;
        }
        // The click event is logged only after the network check passes.
        MobclickAgent.onEvent(mContext, "dynamicsquare_spon_bangbangtang_click");
        int viewId = view.getId();
        // The panels map to quantities 1, 10 and 100, sent as parameter q.
        if(viewId == R.id.left_layout_id){
            request(1);
        }else if(viewId == R.id.center_layout_id){
            request(10);
        }else if(viewId == R.id.right_layout_id){
            request(100);
        }
    }

    private void request(int count){
        WaitingProgressDialog.show(mContext, "赞助中...", true, true);
        // Saved so that the success branch of mHandler can report it in SponsorSucceed.
        this.count = count;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("fid",feedId)
                .add("q",count);
        // mContext must be an Activity, otherwise this cast throws ClassCastException.
        LFHttpClient.getInstance().postAsync((Activity) mContext, RestAPI.getInstance().LF_DYNAMIC_SPONSOR,
                builder.build(), new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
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
        // A GET with no parameters; its completion reaches mHandler as MSG_REQUEST_OK_PRICE
        // carrying the response.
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
     * Opens a recharge prompt with a custom layout, sized to the display width less 72dp, e.g.
     * 1080 - 216 = 864px when DpToPx(72) is 216.
     */
    private void showChargeDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        WindowManager windowManager = ((Activity)mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() - Utils.DpToPx(72); //设置宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.go_to_charge_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView dialog_msg = (TextView) dialog.findViewById(R.id.dialog_message);
        dialog_msg.setText(mContext.getResources().getString(R.string.lf_sponsor_coin_msg));
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setText(mContext.getResources().getString(R.string.dialog_cancel));
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_ok.setText(mContext.getResources().getString(R.string.lf_sponsor_go_charge));
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // An implicit intent action opens the recharge screen, so startActivity throws
                // ActivityNotFoundException if no Activity handles that action.
                Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
            }
        });
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_OK:
                    try {
                        @SuppressWarnings("unchecked")
                        LFHttpClient.OkHttpResponse<String> result = (LFHttpClient.OkHttpResponse<String>) msg.obj;
                        if (result.responseCode.equals("SUCCESS")) {
                            MobclickAgent.onEvent(mContext, "dynamic_spon_success");
                            // fromType 3 and 4 log the same event; values outside 1 to 6 log only
                            // the generic success event above.
                            switch (fromType) {
                                case 1:
                                    MobclickAgent.onEvent(mContext, "dynamic_sponsor_fromsquare");
                                    break;
                                case 2:
                                    MobclickAgent.onEvent(mContext, "dynamic_sponsor_fromattention");
                                    break;
                                case 3:
                                    MobclickAgent.onEvent(mContext, "dynamic_sponsor_fromfanswall");
                                    break;
                                case 4:
                                    MobclickAgent.onEvent(mContext, "dynamic_sponsor_fromfanswall");
                                    break;
                                case 5:
                                    MobclickAgent.onEvent(mContext, "dynamicdetail_sponlist_spon");
                                    break;
                                case 6:
                                    MobclickAgent.onEvent(mContext, "dynamicdetail_sponicon_spon");
                                    break;
                            }
                            Toast.makeText(mContext, ""+result.responseMessage, Toast.LENGTH_SHORT).show();
                            // The button animation plays only when the anchor view is a
                            // CustomFanWallBtn.
                            if (mTargetView instanceof CustomFanWallBtn){
                                CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) mTargetView;
                                customFanWallBtn.startAnimation();
                            }
                            // Listeners receive the unique key and the quantity just sponsored.
                            EventBus.getDefault().post(new SponsorSucceed(mUniqueKey,count));
                            dismiss();
                        }else if(result.responseCode.equals("COIN_INNEED")){
                            dismiss();
                            showChargeDialog();
                        }else if(result.responseCode.equals("FAILED")){
                            Toast.makeText(mContext,result.responseMessage,Toast.LENGTH_SHORT).show();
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
                            // responseData is parsed as a JSON object; a missing price key falls
                            // back to 100, and a parse failure is caught and leaves the previous
                            // title.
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
