// Stand-in for the account SDK's base page (com.ali.user.mobile, not served): a page that inflates
// its layout (getLayoutContent), binds its views (initViews), and shows toasts and dialogs.
package com.ali.user.mobile.base.ui;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    protected int getLayoutContent() {
        return 0;
    }

    protected void initViews(View view) {
    }

    public void toast(String message, int duration) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, duration).show();
        }
    }

    public void alert(String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.show();
    }
}
