package com.youku.laifeng.module.room.livehouse.pk.dialog;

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

import com.youku.laifeng.module.room.R;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * -1 marks no layout set; onCreateView throws while it is still -1.
     */
    private int mLayoutResourceId = -1;
    protected String mRoomId;
    private boolean isSaveInstanceState;

    protected BottomSheetDialog bottomSheetDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme returns the style applied in onCreate, so the sheet uses lf_bottomsheetstyle;
        // the dialog is kept in a field for subclasses.
        bottomSheetDialog = new BottomSheetDialog(getContext(), getTheme());
        return bottomSheetDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.lf_bottomsheetstyle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragment state is live again after resume, so showing is allowed from here on.
        isSaveInstanceState = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mLayoutResourceId == -1) {
            throw new IllegalArgumentException("Not fount layout resource!");
        }
        return inflater.inflate(mLayoutResourceId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected abstract void initView(View view);

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        // Dismisses without throwing when called after state has been saved, at the cost of that
        // dismissal possibly not being restored.
        super.dismissAllowingStateLoss();
    }

    protected void setContentView(int layoutResId) {
        this.mLayoutResourceId = layoutResId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until onResume, show silently does nothing, since committing a fragment
        // transaction now would throw.
        isSaveInstanceState = true;
    }

    /**
     * Shows only when state is not saved and the fragment is not already added, so repeated calls
     * do not add a second copy.
     */
    public void show(FragmentManager manager) {
        if (isSaveInstanceState) {
            return;
        }
        if (!isAdded()) {
            // Every subclass uses the same tag, the base class's simple name.
            show(manager, BaseBottomSheetDialogFragment.class
                    .getSimpleName());
        }
    }

    protected void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }
}
