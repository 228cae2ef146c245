/*
 * Handles reporting a short video. report(bid) opens a ReportDialog and keeps the bid; when the
 * user confirms a reason and type, the listener checks the network, stores both, closes the dialog
 * and posts the report with a waiting dialog shown. On success a centred toast shows the server
 * message, or a default text if that is empty; on error only the waiting dialog closes.
 */
package com.youku.laifeng.module.ugc.SVRoom.util;

import android.app.Activity;
import android.text.TextUtils;

import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.ugc.SVRoom.widget.ReportDialog;

public class SVRoomReportUtil {
    public static final String TAG = "SVR";
    private String bid;
    private Activity mActivity;
    private ReportDialog mReportDialog;
    private String informReason;
    private int informType;
    /**
     * Receives the dialog's choice; it reads the bid set by the last report() call, so report()
     * must come first.
     */
    private final ReportDialog.OperateListener mOperateListener = new ReportDialog.OperateListener() {
        @Override
        public void operate(String informReason, int informType) {
            // With no network an error appears and the dialog stays open, so the user can try
            // again.
            if (!NetWorkUtil.isNetworkConnected(mActivity)) {
                ErrorContants.showerror(mActivity, "网络连接失败，请稍后重试");
            } else {
                SVRoomReportUtil.this.informReason = informReason;
                SVRoomReportUtil.this.informType = informType;
                mReportDialog.dismiss();
                innerReport();
            }
        }

        @Override
        public void cancel() {
            mReportDialog.dismiss();
        }
    };


    public SVRoomReportUtil(Activity context) {
        mActivity = context;
        mReportDialog = new ReportDialog(context);
        mReportDialog.setOperateListener(mOperateListener);
    }

    public void report(String bid){
        // The bid is stored after show(), but before the user can confirm, so innerReport still
        // sees it.
        mReportDialog.show();
        this.bid = bid;
        MyLog.d(TAG,"bid:"+bid);
    }

    private void innerReport(){
        WaitingProgressDialog.show(mActivity, "举报中...", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("bid", bid);
        builder.add("informReason", informReason);
        builder.add("informType", informType);
        LFHttpClient.getInstance().post(mActivity, RestAPI.getInstance().LF_SVROOM_VIDEO_INFORM, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> reponse) {
                WaitingProgressDialog.close();
                // A failed reply only closes the waiting dialog and shows the user nothing.
                if(reponse.isSuccess()){
                    ToastUtil.showCenterToast(mActivity, TextUtils.isEmpty(reponse.responseMessage) ? "举报成功" : reponse.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                WaitingProgressDialog.close();
            }
        });
    }
}
