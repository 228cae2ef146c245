/*
 * Closes the waiting dialog whichever way the SMS code request ends, then reads the answer as
 * JSON. A state of 1 resets the fragment's countdown and posts its countdown runnable to the
 * fragment's handler. The server's message is toasted through the fragment in every parsed case.
 */
package com.youku.crazytogether.fragment;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import org.json.JSONObject;

/**
 * The SMS code request of the phone register page: a sent code starts the 60 second wait before the next one.
 */
class SendCodeCallback extends LFHttpClient.ResponseCallback<String> {
    private final PhoneRegisterFragmentV2 fragment;

    SendCodeCallback(PhoneRegisterFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        // The dialog is closed before parsing, so it goes away even when the JSON cannot be read.
        WaitingProgressDialog.close();
        try {
            JSONObject json = new JSONObject(response.responseData);
            // A missing "state" makes getInt throw, and the catch below then skips the toast.
            if (json.getInt("state") == 1) {
                // The counter is set before the post, so the runnable starts counting from 60.
                fragment.countdown = 60;
                fragment.handler.post(fragment.countdownRunnable);
            }
            PhoneRegisterFragmentV2.dispatchToast(fragment, json.optString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        WaitingProgressDialog.close();
        PhoneRegisterFragmentV2.dispatchToast(fragment, "请稍后再试");
    }
}
