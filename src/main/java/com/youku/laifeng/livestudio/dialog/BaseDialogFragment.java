/*
 * Provides an abstract dialog fragment with the same layout-resource contract as the bottom-sheet
 * base. The subclass calls setContentView in onCreate, onCreateView inflates that ID, and
 * onViewCreated hands the view to initView. It applies LF_bottomsheetstyle through setStyle but
 * keeps the default dialog. It also tracks whether state has been saved between
 * onSaveInstanceState and onResume, and it dismisses with state loss allowed. Each method first
 * checks $ipChange; when AndroidInstantRuntime supports that key, it forwards the call to
 * ipc$dispatch and skips the body.
 */
package com.youku.laifeng.livestudio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.livestudio.R;

/**
 *  自定义的BaseDialogFragment
 *
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set to true by onSaveInstanceState and back to false by onResume.
     */
    private boolean isSaveInstanceState;
    protected String mRoomId;
    /**
     * -1 means no layout has been set yet, and onCreateView throws in that case.
     */
    private int mLayoutResourceId = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48584")) {
            ipChange.ipc$dispatch("48584", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created so that the style reaches it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LF_bottomsheetstyle);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48585")) {
            ipChange.ipc$dispatch("48585", new Object[]{this});
            return;
        }
        super.onResume();
        isSaveInstanceState = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48588")) {
            return (View) ipChange.ipc$dispatch("48588", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Thrown when setContentView has not been called by the time the view is built, for
        // example when a subclass leaves it out of onCreate.
        if (mLayoutResourceId == -1) {
            throw new IllegalArgumentException("Not fount layout resource!");
        }
        // attachToRoot is false; the fragment attaches the returned view itself.
        return inflater.inflate(mLayoutResourceId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48590")) {
            ipChange.ipc$dispatch("48590", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView receives the fully inflated view tree.
        initView(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48593")) {
            ipChange.ipc$dispatch("48593", new Object[]{this, dialog});
            return;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48594")) {
            ipChange.ipc$dispatch("48594", new Object[]{this});
            return;
        }
        // dismissAllowingStateLoss avoids the IllegalStateException that a normal dismiss raises
        // after state has been saved.
        super.dismissAllowingStateLoss();
    }

    protected void setContentView(int layoutResId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48596")) {
            ipChange.ipc$dispatch("48596", new Object[]{this, layoutResId});
            return;
        }
        // Only recorded here; the next onCreateView reads it.
        this.mLayoutResourceId = layoutResId;
    }

    protected abstract void initView(View view);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48605")) {
            ipChange.ipc$dispatch("48605", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        // Cleared again in onResume.
        isSaveInstanceState = true;
    }

    protected void setRoomId(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48611")) {
            ipChange.ipc$dispatch("48611", new Object[]{this, roomId});
            return;
        }
        // Kept for subclasses; nothing here reads it.
        this.mRoomId = roomId;
    }

    private static transient IpChange $ipChange;
}
