/*
 * Provides an abstract bottom-sheet dialog fragment whose content comes from a layout resource ID
 * chosen by the subclass. A subclass must call setContentView from its onCreate, after
 * super.onCreate. onCreateView then inflates that layout, and onViewCreated passes the result to
 * the abstract initView. The isSaveInstanceState flag is set in onSaveInstanceState and cleared in
 * onResume; show(FragmentManager) uses it to refuse showing while state is saved, and dismiss
 * always uses the state-loss variant. Every method starts with the same $ipChange check, which
 * hands the call to ipc$dispatch and skips the body whenever AndroidInstantRuntime reports support
 * for that method's key.
 */
package com.youku.laifeng.livestudio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.livestudio.R;

/**
 *  自定义的bottomsheet
 *
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Dialog built by onCreateDialog and kept so subclasses can reach the BottomSheetDialog
     * directly; it is null until the fragment has created its dialog.
     */
    protected BottomSheetDialog dialog;
    /**
     * True from onSaveInstanceState until the next onResume; while it is true,
     * show(FragmentManager) does nothing.
     */
    private boolean isSaveInstanceState;
    protected String mRoomId;
    /**
     * -1 means no layout has been set, and onCreateView throws until setContentView replaces it.
     */
    private int mLayoutResourceId = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48464")) {
            return (Dialog) ipChange.ipc$dispatch("48464", new Object[]{this, savedInstanceState});
        }
        // getTheme returns the style set by setStyle in onCreate, so the sheet is built with
        // LF_bottomsheetstyle.
        dialog = new BottomSheetDialog(getContext(), getTheme());

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48467")) {
            ipChange.ipc$dispatch("48467", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog runs, or the dialog would be created
        // without it.
        setStyle(STYLE_NORMAL, R.style.LF_bottomsheetstyle);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48469")) {
            ipChange.ipc$dispatch("48469", new Object[]{this});
            return;
        }
        super.onResume();
        // The fragment is interactive again, so show may commit transactions once more.
        isSaveInstanceState = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48472")) {
            return (View) ipChange.ipc$dispatch("48472", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Reached when a subclass has not called setContentView before the view is built; calling
        // it only from initView is too late, because initView runs after inflation.
        if (mLayoutResourceId == -1) {
            throw new IllegalArgumentException("Not fount layout resource!");
        }
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(mLayoutResourceId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48475")) {
            ipChange.ipc$dispatch("48475", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // This runs after inflation, so findViewById lookups in a subclass's initView see the
        // inflated views.
        initView(view);
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48480")) {
            ipChange.ipc$dispatch("48480", new Object[]{this});
            return;
        }
        super.onStart();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48484")) {
            ipChange.ipc$dispatch("48484", new Object[]{this, dialog});
            return;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48488")) {
            ipChange.ipc$dispatch("48488", new Object[]{this});
            return;
        }
        // Uses the state-loss variant so a dismiss after onSaveInstanceState does not throw
        // IllegalStateException; the removal may then not survive an activity restore.
        super.dismissAllowingStateLoss();
    }

    protected void setContentView(int layoutResId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48490")) {
            ipChange.ipc$dispatch("48490", new Object[]{this, layoutResId});
            return;
        }
        // Only stores the ID. It takes effect at the next onCreateView, so it must be called
        // before that.
        this.mLayoutResourceId = layoutResId;
    }

    protected abstract void initView(View view);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48494")) {
            ipChange.ipc$dispatch("48494", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        // Set after super has written the state; onResume clears it again.
        isSaveInstanceState = true;
    }

    public void show(FragmentManager manager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48496")) {
            ipChange.ipc$dispatch("48496", new Object[]{this, manager});
            return;
        }
        // A plain show commits a transaction, which throws once state is saved, so the call is
        // dropped rather than deferred.
        if (isSaveInstanceState) {
            //只允许实例化的时候show
            return;
        }
        // A second call while this instance is already added is ignored. All subclasses share one
        // tag: the base class's simple name.
        if (!isAdded()) {
            show(manager, BaseBottomSheetDialogFragment.class.getSimpleName());
        }
    }

    protected void setRoomId(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48501")) {
            ipChange.ipc$dispatch("48501", new Object[]{this, roomId});
            return;
        }
        // Stored for subclasses; nothing in this class reads it.
        this.mRoomId = roomId;
    }

    private static transient IpChange $ipChange;
}
