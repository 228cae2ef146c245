/*
 * Wraps the sponsor network calls and a recharge prompt for one context, which the HTTP calls cast
 * to Activity. loadSponsorList fetches sponsor info, submitSponsor posts the text and image width,
 * and showChargeDialog asks the user to recharge. Each callback and dialog listener is built with
 * this helper, so it can reach the helper's fields.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import android.app.Activity;
import android.content.Context;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.sword.widget.dialog.AlertDialogUtils;

public class SponsorHelper {
    /**
     * Starts at 100; it is public, so code outside this class may replace it, and getCoinAmount
     * returns whatever value it holds at the time.
     */
    public long coinAmount = 100L;
    Context context = null;
    /**
     * Gate for the charge dialog: showChargeDialog clears it, and nothing in this class sets it
     * back.
     */
    boolean canShowChargeDialog = true;

    public SponsorHelper(Context context) {
        this.context = context;
    }

    public void loadSponsorList() {
        // The cast requires context to be an Activity, or a ClassCastException is thrown.
        LFHttpClient.getInstance().get((Activity)context, ApiUrls.getInstance().sponsorInfoUrl, null, new SponsorListCallback(this));
    }

    public long getCoinAmount() {
        return coinAmount;
    }

    public void submitSponsor(String contentText, String imgUrl, int imgWidth, int imgHeight) {
        // Offline calls return here, so no request is sent and no callback is created.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            AppNotifier.showToast(context, "");
            return;
        }
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.put("", contentText).put("", Integer.valueOf(imgWidth));
        // imgUrl and imgHeight are not in the request parameters; they reach only
        // SponsorSubmitCallback, along with imgWidth.
        LFHttpClient.getInstance().post((Activity)context, ApiUrls.getInstance().sponsorSubmitUrl, paramsBuilder.build(), new SponsorSubmitCallback(this, imgHeight, imgUrl, imgWidth));
    }

    public void showChargeDialog() {
        if (canShowChargeDialog) {
            // The flag is cleared before the dialog is shown, so a second call, such as a double
            // tap, shows nothing more.
            canShowChargeDialog = false;

            AlertDialogUtils.showDialog(context, context.getResources().getString(R.string.lf_sponsor_coin_msg) , context.getResources().getString(R.string.lf_sponsor_go_charge), new ChargeClickListener(this),
                    context.getResources().getString(R.string.dialog_cancel), new CancelClickListener(this),
                    new DialogCancelListener(this), new DialogDismissListener(this));
        }
    }
}
