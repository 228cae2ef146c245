/*
 * A bottom sheet showing a user's avatar, nickname and a confirm button. newInstance stores the
 * avatar and nickname in the fragment arguments. onCreate reads them back and sets the style, and
 * onCreateDialog inflates the layout, finds the views and fills them. Tapping confirm calls the
 * optional OnConfirmListener, then dismisses the sheet. The listener lives only in a field, not in
 * the arguments, so a recreated instance starts without one.
 */
package com.youku.laifeng.personalpage.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.image.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.widget.BaseBottomSheetDialog;
import com.youku.laifeng.personalpage.R;

public class RealPersonBottomDialog extends BaseBottomSheetDialog {
    private static transient IpChange $ipChange;
    private String avatarUrl;
    private LinearLayout confirmLayout;
    private OnConfirmListener confirmListener;
    private BottomSheetDialog mDialog;
    private ImageView mAvatarIv;
    private String mNick;
    private TextView mNickTv;
    private View mRootView;
    /**
     * Shared click handler. Only clicks on the confirm layout are acted on; any other view is
     * ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            if (AndroidInstantRuntime.support($ipChange, "26253")) {
                $ipChange.ipc$dispatch("26253", new Object[]{this, v});
            } else if (v.getId() == RealPersonBottomDialog.this.confirmLayout.getId()) {
                // The listener, if one was set through setConfirmListener, runs before the
                // dismiss. dismissAllowingStateLoss lets the sheet close even
                // after state was saved.
                if (RealPersonBottomDialog.this.confirmListener != null) {
                    RealPersonBottomDialog.this.confirmListener.onConfirm();
                }
                RealPersonBottomDialog.this.dismissAllowingStateLoss();
            }
        }
    };

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * The keys avatar and nick are the ones onCreate reads back. Keeping the values in the
     * arguments Bundle lets them survive the fragment being recreated. Either value may be null.
     */
    public static RealPersonBottomDialog newInstance(String url, String nick) {
        if (AndroidInstantRuntime.support($ipChange, "26307")) {
            return (RealPersonBottomDialog) $ipChange.ipc$dispatch("26307", new Object[]{url, nick});
        }
        RealPersonBottomDialog dialog = new RealPersonBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString("avatar", url);
        bundle.putString("nick", nick);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "26308")) {
            $ipChange.ipc$dispatch("26308", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Set here, before onCreateDialog builds the dialog, so the style applies to it; 0 is the
        // normal dialog style.
        setStyle(0, R.style.MyBottomPanelStyle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.avatarUrl = bundle.getString("avatar");
            this.mNick = bundle.getString("nick");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "26309")) {
            return (Dialog) $ipChange.ipc$dispatch("26309", new Object[]{this, savedInstanceState});
        }
        // The base dialog is cast to BottomSheetDialog, so BaseBottomSheetDialog must return one.
        // Order matters: the views exist only after inflation, and setData needs initView to have
        // found them.
        this.mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        this.mRootView = View.inflate(getContext(), R.layout.lf_real_person_certification_dialog, null);
        this.mDialog.setContentView(this.mRootView);
        supportPullDownToClose(this.mRootView, false);
        initView(this.mRootView);
        setData();
        return this.mDialog;
    }

    private void initView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "26310")) {
            $ipChange.ipc$dispatch("26310", new Object[]{this, view});
            return;
        }
        this.confirmLayout = (LinearLayout) view.findViewById(R.id.real_man_sure_ll);
        this.mAvatarIv = (ImageView) view.findViewById(R.id.real_person_avatar_iv);
        this.mNickTv = (TextView) view.findViewById(R.id.lf_real_person_nick_tv);
        this.confirmLayout.setOnClickListener(this.onClickListener);
    }

    private void setData() {
        if (AndroidInstantRuntime.support($ipChange, "26337")) {
            $ipChange.ipc$dispatch("26337", new Object[]{this});
            return;
        }
        // avatarUrl and mNick come from onCreate. If the arguments were missing, both are null and
        // are passed on as is.
        ImageLoader.displayImage(this.avatarUrl, this.mAvatarIv, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        this.mNickTv.setText(this.mNick);
    }

    public void setConfirmListener(OnConfirmListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "26338")) {
            $ipChange.ipc$dispatch("26338", new Object[]{this, listener});
        } else {
            this.confirmListener = listener;
        }
    }
}
