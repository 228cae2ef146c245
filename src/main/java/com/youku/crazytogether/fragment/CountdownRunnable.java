package com.youku.crazytogether.fragment;

import com.youku.crazytogether.R;

/**
 * The wait before the next SMS code of the phone register page: a second a tick, shown on the send button.
 */
class CountdownRunnable implements Runnable {
    private final PhoneRegisterFragmentV2 fragment;

    CountdownRunnable(PhoneRegisterFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.countdown > 0) {
            fragment.sendCodeButton.setText(fragment.activity.getString(R.string.lf_phone_register_send_code_prompt, fragment.countdown));
            fragment.countdown--;
            fragment.handler.postDelayed(this, 1000);
        } else {
            fragment.sendCodeButton.setText(R.string.lf_phone_register_send_code);
        }
        fragment.updateButtons();
    }
}
