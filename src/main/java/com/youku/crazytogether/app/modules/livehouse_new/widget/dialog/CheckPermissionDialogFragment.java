/*
 * A dialog fragment showing the state of the camera, microphone and mobile-binding permissions.
 * onCreateView inflates the layout and binds the three buttons. onActivityCreated then reads three
 * boolean flags from the arguments and sets the button labels and visibility. The close button
 * dismisses the fragment, and onDestroyView releases the bindings.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.crazytogether.R;

public class CheckPermissionDialogFragment extends DialogFragment {

    @Bind(R.id.btnEnableCamera)
    Button mBtnEnableCamera;

    @Bind(R.id.btnEnableMic)
    Button mBtnEnableMic;

    @Bind(R.id.btnBindMobile)
    Button mBtnBindMobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the content is inflated for the no-title feature to apply.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.lf_dialog_check_permission, container);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound buttons exist when their text is set.
        updateButtons();
    }

    private void updateButtons() {
        // The fragment needs an arguments bundle; a missing key reads as false, so that permission
        // counts as not granted.
        Bundle bundle = getArguments();
        // 相机权限
        boolean cameraPermission = bundle.getBoolean("cameraPermission");
        // 麦克风权限
        boolean misPermission = bundle.getBoolean("misPermission");
        // 手机绑定
        boolean mobilePermission = bundle.getBoolean("mobilePermission");

        mBtnEnableCamera.setText(cameraPermission ? "已启用相机" : "启用相机");
        mBtnEnableMic.setText(misPermission ? "已启用麦克风" : "启用麦克风");
        // The bind-mobile button is hidden once mobile is bound and shown otherwise.
        mBtnBindMobile.setVisibility(mobilePermission ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btnClose)
    void closeDialog() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the fragment does not keep the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }
}
