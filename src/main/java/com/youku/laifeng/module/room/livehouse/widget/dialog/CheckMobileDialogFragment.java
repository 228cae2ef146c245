package com.youku.laifeng.module.room.livehouse.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.youku.laifeng.baselib.support.phone.BindPhoneHelper;

/**
 * Shown when going live is refused because no mobile number is bound: it offers to bind one
 * through the login service's phone binding.
 */
public class CheckMobileDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("手机认证")
                .setMessage("需要绑定手机号后，才可以直播")
                .setNegativeButton("取消", null)
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BindPhoneHelper.getInstance().startBindPhone();
                    }
                })
                .create();
    }
}
