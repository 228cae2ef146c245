package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.module.room.R;

public abstract class BaseDialogFragment extends DialogFragment {

    private int mLayoutResourceId = -1;
    protected String mRoomId;
    private boolean isSaveInstanceState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before the dialog is created, which happens after onCreate, so the
        // style takes effect.
        setStyle(STYLE_NORMAL, R.style.lf_bottomsheetstyle);
    }

    @Override
    public void onResume() {
        super.onResume();
        isSaveInstanceState = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fails fast when the subclass did not call setContentView before the view was created.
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
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        // Allows dismissing after state has been saved without throwing; the dismissal may not be
        // restored.
        super.dismissAllowingStateLoss();
    }

    protected void setContentView(int layoutResId) {
        this.mLayoutResourceId = layoutResId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks state as saved; onResume clears the flag again.
        isSaveInstanceState = true;
    }

    protected void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }
}
