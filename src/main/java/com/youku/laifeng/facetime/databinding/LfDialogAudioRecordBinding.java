/*
 * Binds the views of the audio record dialog layout to typed public fields, with no data
 * variables. The constructor fills the fields once from the view tree. After that, the class only
 * tracks whether a rebind is pending. Every inflate overload ends either in
 * DataBindingUtil.inflate or in the layout-tag check in bind(View, DataBindingComponent). Nothing
 * here writes content to the views, so callers set the record, replay, save and delete views
 * themselves through the fields.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.ui.RippleImageView;

public class LfDialogAudioRecordBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings. Slot 0 is the root, which
     * has no entry here, so the mapped slots run from 1 to 11.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView deleteView;
    public final RelativeLayout idViewSwitcherId;
    public final FrameLayout recordLayout;
    public final TextView recordTime;
    public final ImageView recordView;
    public final ImageView replayIcon;
    public final FrameLayout replayLayout;
    public final LinearLayout replayPlay;
    public final TextView replayTime;
    public final RippleImageView rippleView;
    public final ImageView saveView;
    public final TextView timeTips;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 1.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.recordTime, 1);
        sViewsWithIds.put(R.id.timeTips, 2);
        sViewsWithIds.put(R.id.recordLayout, 3);
        sViewsWithIds.put(R.id.rippleView, 4);
        sViewsWithIds.put(R.id.recordView, 5);
        sViewsWithIds.put(R.id.replayLayout, 6);
        sViewsWithIds.put(com.youku.crazytogether.R.id.deleteView, 7);
        sViewsWithIds.put(com.youku.crazytogether.R.id.replayPlay, 8);
        sViewsWithIds.put(R.id.replayIcon, 9);
        sViewsWithIds.put(R.id.replayTime, 10);
        sViewsWithIds.put(com.youku.crazytogether.R.id.saveView, 11);
    }

    public LfDialogAudioRecordBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observable objects this binding listens to, and this
        // layout has none.
        super(bindingComponent, root, 0);
        // Walks the tree under root and fills 12 slots: the root at 0 plus one per id in
        // sViewsWithIds. The casts below rely on each id's view having the declared widget type,
        // or a ClassCastException is thrown.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.deleteView = (ImageView) bindings[7];
        this.idViewSwitcherId = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked. setRootTag then attaches this binding to the
        // root view.
        this.idViewSwitcherId.setTag(null);
        this.recordLayout = (FrameLayout) bindings[3];
        this.recordTime = (TextView) bindings[1];
        this.recordView = (ImageView) bindings[5];
        this.replayIcon = (ImageView) bindings[9];
        this.replayLayout = (FrameLayout) bindings[6];
        this.replayPlay = (LinearLayout) bindings[8];
        this.replayTime = (TextView) bindings[10];
        this.rippleView = (RippleImageView) bindings[4];
        this.saveView = (ImageView) bindings[11];
        this.timeTips = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so any other bits are dropped. requestRebind then schedules
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * The layout declares no variables, so every id is rejected with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the pending flag, under the same lock invalidateAll uses, because there are no
     * expressions to apply to the views.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static LfDialogAudioRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LfDialogAudioRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LfDialogAudioRecordBinding) DataBindingUtil.inflate(inflater, com.youku.crazytogether.R.layout.lf_dialog_audio_record, root, attachToRoot, bindingComponent);
    }

    public static LfDialogAudioRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LfDialogAudioRecordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root's tag must match or a
        // RuntimeException is thrown.
        return bind(inflater.inflate(com.youku.crazytogether.R.layout.lf_dialog_audio_record, null, false), bindingComponent);
    }

    public static LfDialogAudioRecordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LfDialogAudioRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails this equals check. The exception message then shows the
        // tag that was found, for example "null".
        if ("layout/lf_dialog_audio_record_0".equals(view.getTag())) {
            return new LfDialogAudioRecordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
