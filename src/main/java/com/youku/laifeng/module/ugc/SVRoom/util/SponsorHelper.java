/*
 * Handles sponsoring from the room. requestPrice fetches a unit price in the background and stores
 * it in mPrice, which getPrice reads back. sponsor checks connectivity, then posts the request and
 * reacts to the reply code: on success it shows a toast and broadcasts SponsorSucceed; when coins
 * are short it opens a single recharge dialog. Both requests cast the stored context to Activity,
 * so it must be one.
 */
package com.youku.laifeng.module.ugc.SVRoom.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.module.ugc.SVRoom.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsorHelper {
    /**
     * This default applies until a SUCCESS price reply arrives. It is also what optLong falls back
     * to when that reply has no usable price.
     */
    public long mPrice = 100;
    private static final String TAG = "SponsorHelper";
    private Context mContext;
    /**
     * This guard keeps a second recharge dialog from opening while one is up. Every exit path of
     * the dialog sets it back to true.
     */
    private boolean rechargeDialogNotShow = true;


    public SponsorHelper(Context context) {
        mContext = context;
    }



    public void requestPrice() {
        // The request is asynchronous, so mPrice changes later inside the callback. A getPrice
        // call made right after this may still see the old value.
        LFHttpClient.getInstance().get((Activity)mContext, RestAPI.getInstance().LF_DYNAMIC_SPONSOR_PRICE, null,
                new LFHttpClient.RequestListener<String>() {

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        MyLog.i(TAG,"getPrice[]>>>>>>onCompleted = " + response.responseBody);
                        try {
                            // Any code other than SUCCESS leaves mPrice as it was. A malformed
                            // body is caught as a JSONException below.
                            if (response.responseCode.equals("SUCCESS")) {
                                JSONObject jsonObject = new JSONObject(response.responseData);
                                // optLong returns 100 when "price" is absent or not numeric.
                                mPrice = jsonObject.optLong("price", 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        // A failed request is only logged, and the earlier price stays in place.
                        MyLog.i(TAG,"getPrice[]>>>>>>onException = " + response.responseBody);
                    }
                });
    }

    public long getPrice() {
        return mPrice;
    }


    public void sponsor(final int bid, final int count, final int fromType) {
        // With no connection, an error message is shown and no request is sent.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
            return;
        }

        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        // The count goes to the server as "q" and fromType as "type".
        paramsBuilder.add("bid", bid);
        paramsBuilder.add("type", fromType);
        paramsBuilder.add("q", count);
        LFHttpClient.getInstance().post((Activity)mContext, RestAPI.getInstance()
                .LF_SVROOM_SPONSOR_URL, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.responseCode.equals("SUCCESS")) {
                    // The switch has only a default branch, so every fromType takes the same
                    // success path.
                    switch (fromType) {
                        default:
                            Toast.makeText(mContext,response.responseMessage, Toast.LENGTH_SHORT).show();
                            // Listeners receive an empty string together with the number that was
                            // sponsored.
                            EventBus.getDefault().post(new DynamicEvents.SponsorSucceed("", count));
                            break;
                    }
                } else if (response.responseCode.equals("COIN_INNEED")) {
                    showChargeDialog();
                } else if (response.responseCode.equals("FAILED")){
                    Toast.makeText(mContext,response.responseMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {

            }});

    }

    public void showChargeDialog() {
        // Calls made while the dialog is already showing return without doing anything.
        if (rechargeDialogNotShow) {
            rechargeDialogNotShow = false;
            PegasusAlertDialog.ShowAlertDialog(
                    mContext,
                    mContext.getResources().getString(R.string.lf_sponsor_coin_msg),
                    mContext.getResources().getString(R.string.lf_sponsor_go_charge),

                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Each of the four listeners resets the guard, so the next coin
                            // shortage can open the dialog again.
                            rechargeDialogNotShow = true;
                            dialog.dismiss();
                            // Confirming closes the dialog and then posts an inner-protocol event
                            // that routes to recharging.
                            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://dorecharge"));
                        }
                    },
                    mContext.getResources().getString(R.string.lf_dialog_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            rechargeDialogNotShow = true;
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        // Cancelling with the back key or an outside touch skips the button
                        // listeners, so the guard is reset here as well.
                        public void onCancel(DialogInterface dialogInterface) {
                            rechargeDialogNotShow = true;
                        }
                    },
                    new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            rechargeDialogNotShow = true;
                        }
                    });
        }
    }

    
}
