/*
 * A no-title dialog fragment whose three buttons share one onClick. Stop notifies stopCallback,
 * dismisses the dialog and finishes the host activity. Continue only dismisses it. To-home starts
 * HomeActivityV3 and leaves the dialog shown. Views are bound in onCreateView and released in
 * onDestroyView.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;

public class SopCastExceptionDialog extends DialogFragment {

    /**
     * Null-checked before use, so the stop button still works without a callback.
     */
    private SopCastStopCallback stopCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_dialog_sopcast_expection, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @OnClick({R.id.btnStop, R.id.btnContinue, R.id.btnToHome})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStop:
                // The callback runs first, then the dialog is dismissed, then the host activity is
                // finished.
                if (stopCallback != null) stopCallback.onStop();
                dismiss();
                getActivity().finish();
                break;
            case R.id.btnContinue:
                dismiss();
                break;
            case R.id.btnToHome:
                // Does not dismiss the dialog or finish the activity.
                Intent intent = new Intent();
                intent.setClass(getActivity(), HomeActivityV3.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
