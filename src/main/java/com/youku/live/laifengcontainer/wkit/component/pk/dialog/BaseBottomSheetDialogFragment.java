/*
 * Base for bottom-sheet dialogs. A subclass calls setContentView with a layout id before
 * onCreateView runs, then fills the inflated view in initView, which onViewCreated calls. A flag
 * set in onSaveInstanceState and cleared in onResume makes show(FragmentManager) do nothing while
 * state is saved. dismiss always uses dismissAllowingStateLoss, so neither call commits a
 * transaction that the fragment manager would reject after state has been saved.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * -1 means no layout was set. onCreateView throws IllegalArgumentException until
     * setContentView supplies an id.
     */
    private int mLayoutResourceId = -1;
    /**
     * True from onSaveInstanceState until the next onResume; show(FragmentManager) checks it.
     */
    private boolean isSaveInstanceState = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "40387")) {
            $ipChange.ipc$dispatch("40387", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Only the theme is replaced.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.lfcontainer_bottomsheetstyle);
    }

    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "40390")) {
            $ipChange.ipc$dispatch("40390", new Object[]{this});
            return;
        }
        super.onResume();
        // Cleared here because the fragment is active again and transactions can be committed.
        isSaveInstanceState = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "40395")) {
            return (View) $ipChange.ipc$dispatch("40395", new Object[]{this, inflater, container, savedInstanceState});
        }
        if (mLayoutResourceId != -1) {
            // attachToRoot is false because the fragment attaches the returned view itself.
            return inflater.inflate(mLayoutResourceId, container, false);
        } else {
            throw new IllegalArgumentException("Not fount layout resource!");
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "40400")) {
            $ipChange.ipc$dispatch("40400", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView gets the layout inflated in onCreateView, so subclasses look up their child
        // views here.
        initView(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (AndroidInstantRuntime.support($ipChange, "40405")) {
            $ipChange.ipc$dispatch("40405", new Object[]{this, dialog});
            return;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "40410")) {
            $ipChange.ipc$dispatch("40410", new Object[]{this});
            return;
        }
        // Every dismiss, from subclasses or callers, uses the state-loss variant, so dismissing
        // after state is saved does not throw; the dismissal may then be missing if the screen is
        // later restored.
        super.dismissAllowingStateLoss();
    }

    protected abstract void initView(View view);

    protected void setContentView(int layout) {
        if (AndroidInstantRuntime.support($ipChange, "40417")) {
            $ipChange.ipc$dispatch("40417", new Object[]{this, Integer.valueOf(layout)});
            return;
        }
        // Only stores the id. The layout is inflated later in onCreateView, so calling this after
        // the view exists does not change it.
        mLayoutResourceId = layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (AndroidInstantRuntime.support($ipChange, "40443")) {
            $ipChange.ipc$dispatch("40443", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        // Set after super so the flag reflects state that has already been saved.
        isSaveInstanceState = true;
    }

    public void show(FragmentManager manager) {
        if (AndroidInstantRuntime.support($ipChange, "40448")) {
            $ipChange.ipc$dispatch("40448", new Object[]{this, manager});
            return;
        }
        // Returns silently while state is saved: the caller gets no error and the sheet is not
        // shown.
        if (isSaveInstanceState) {
            return;
        }
        // The isAdded check keeps a repeated show call from adding the same fragment twice; every
        // subclass uses this base class's simple name as its tag.
        if (!this.isAdded()) {
            show(manager, BaseBottomSheetDialogFragment.class.getSimpleName());
        }
    }
}
