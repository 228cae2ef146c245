package com.youku.crazytogether.fragment;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

/**
 * The register request of the phone register page: the answer goes to the page; a refusal shows the server's message.
 */
class RegisterCallback extends LFHttpClient.ResponseCallback<String> {
    private final PhoneRegisterFragmentV2 fragment;

    RegisterCallback(PhoneRegisterFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        WaitingProgressDialog.close();
        PhoneRegisterFragmentV2.dispatchRegisterResult(fragment, response);
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        WaitingProgressDialog.close();
        PhoneRegisterFragmentV2.dispatchToast(fragment, response.responseMessage != null ? response.responseMessage : "注册失败!");
    }
}
