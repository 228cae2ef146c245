package com.youku.crazytogether.fragment;

import android.widget.CompoundButton;

/**
 * The agreement box of the phone register page: registering waits on it.
 */
class AgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final PhoneRegisterFragmentV2 fragment;

    AgreeCheckedListener(PhoneRegisterFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.updateButtons();
    }
}
