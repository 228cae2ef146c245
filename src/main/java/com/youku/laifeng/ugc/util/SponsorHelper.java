/*
 * Fetches the sponsor price for dynamics and submits sponsor requests through LFHttpClient,
 * reporting results by toast, EventBus events and a recharge dialog. requestPrice updates mPrice
 * and a static price on DynamicWallDetailV2ActivityNew. sponsor and sponsorPersonal differ only in
 * the success event they post. Both open showChargeDialog when the server reports too few coins,
 * and rechargeDialogNotShow keeps that dialog from stacking. The context is cast to Activity on
 * every request, so it must be one.
 */
package com.youku.laifeng.ugc.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.activity.DynamicWallDetailV2ActivityNew;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsorHelper {
    private final static String TAG = "SponsorHelper";
    /**
     * Starts at 100, the same fallback used when the response has no price field, so getPrice
     * returns 100 until a successful response replaces it.
     */
    public  long mPrice = 100;
    private Context mContext;

    //判断弹窗是否显示用的
    private boolean rechargeDialogNotShow = true;

    public SponsorHelper(Context context) {
        this.mContext = context;
    }

    /**
     * 获取打赏的价格
     */
    public void requestPrice() {
        // The result arrives asynchronously through the listener, so getPrice called right after
        // this still returns the old value.
        LFHttpClient.getInstance().get((Activity) mContext, RestAPI.getInstance().LF_DYNAMIC_SPONSOR_PRICE, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                MyLog.i(TAG, "getPrice[]>>>>>>onCompleted = " + response.responseBody);
                try {
                    // Only a SUCCESS code updates the price. Any other code, an onException call
                    // or a caught JSON parse error leaves mPrice and the static copy unchanged.
                    if (response.responseCode.equals("SUCCESS")) {
                        JSONObject object = new JSONObject(response.responseData);
                        mPrice = object.optLong("price", 100);
                        DynamicWallDetailV2ActivityNew.sSponsorPrice = mPrice;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                MyLog.i(TAG, "getPrice[]>>>>>>onException = " + response.responseBody);
            }
        });
    }

    /**
     * 获取本地存储的价格
     */
    public long getPrice() {
        return mPrice;
    }


    /**
     *  打赏动态
     *
     * @param fid -动态id
     * @param uniquekey
     * @param q -打赏数量
     * @param fromType -打赏来源
     */
    public void sponsor(final String fid,final String uniquekey, final int q, final int fromType) {
        // Without a connection, no request is made and the user only sees an error message.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
            return;
        }
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        // Only fid and q go to the server. uniquekey is used solely to tag the success event.
        paramsBuilder.add("fid", fid)
                     .add("q", q)
        ;
        LFHttpClient.getInstance().post((Activity)mContext, RestAPI.getInstance().LF_DYNAMIC_SPONSOR, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.responseCode.equals("SUCCESS")) {
                    // The switch has only a default branch, so every fromType takes the same path:
                    // show the server's message, then post SponsorSucceed with uniquekey and q.
                    switch (fromType){
                        default:

                            Toast.makeText(mContext,response.responseMessage,Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new DynamicEvents.SponsorSucceed(uniquekey,q));
                                    break;
                    }


                } else if (response.responseCode.equals("COIN_INNEED")) {
                    showChargeDialog();
                } else if (response.responseCode.equals("FAILED")) {
                    Toast.makeText(mContext,response.responseMessage,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {

            }
        });


    }




    /**
     *  打赏动态，个人详情用
     *
     * @param fid -动态id
     * @param uniquekey
     * @param q -打赏数量
     * @param fromType -打赏来源
     */
    public void sponsorPersonal(final String fid,final String uniquekey, final int q, final int fromType) {
        // Same flow as sponsor, including the network check, parameters and error handling. Only
        // the success event differs.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
            return;
        }
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("fid", fid)
                .add("q", q)
        ;
        LFHttpClient.getInstance().post((Activity)mContext, RestAPI.getInstance().LF_DYNAMIC_SPONSOR, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.responseCode.equals("SUCCESS")) {
                    switch (fromType){
                        default:

                            Toast.makeText(mContext,response.responseMessage,Toast.LENGTH_SHORT).show();
                            // Posts SponsorSucceedPerson instead of SponsorSucceed, so subscribers
                            // to either event type receive only their own.
                            EventBus.getDefault().post(new DynamicEvents.SponsorSucceedPerson(uniquekey,q));
                            break;
                    }


                } else if (response.responseCode.equals("COIN_INNEED")) {
                    showChargeDialog();
                } else if (response.responseCode.equals("FAILED")) {
                    Toast.makeText(mContext,response.responseMessage,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {

            }
        });


    }

    /**
     * 引导用户充值的弹窗
     */
    public void showChargeDialog() {

        // A second call while the dialog is open does nothing. The flag is reset by both buttons
        // and by the cancel and dismiss listeners, so any way of closing allows the next prompt.
        if(rechargeDialogNotShow){
            rechargeDialogNotShow = false;
            PegasusAlertDialog.ShowAlertDialog(mContext, mContext.getResources().getString(R.string.lf_sponsor_coin_msg), mContext.getResources().getString(R.string.lf_sponsor_go_charge), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    rechargeDialogNotShow = true;
                    // Confirming records a tracking click, closes the dialog, then posts an in-app
                    // protocol event that opens recharge.
                    UTManager.ATTENTION.page_laifengattention_zanzhutanchuangquchongzhiclick();
                    dialogInterface.dismiss();
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext,"lf://dorecharge"));
                }
            }, mContext.getResources().getString(R.string.lf_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    rechargeDialogNotShow = true;
                    dialogInterface.dismiss();
                }
            }, new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialogInterface){
                    rechargeDialogNotShow = true;
                }
            }, new DialogInterface.OnDismissListener(){
                @Override
                public void onDismiss(DialogInterface dialogInterface){
                    rechargeDialogNotShow = true;
                }
            });
        }
    }
}
