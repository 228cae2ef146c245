/*
 * Binds the video preview screen's layout to typed fields for its video container, VideoView, two
 * image views, toolbar, bottom bar and apply button. It has no data variables and no observed
 * objects. A static factory either inflates the layout or wraps an inflated view after checking
 * its marker tag, and the constructor fills the fields from the slots that mapBindings returns.
 * The dirty flags only schedule and clear a rebind, because executeBindings sets no view state.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.youku.laifeng.facetime.R;

public class LfActivityVideoPreviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids to slots 1 to 7; the root takes slot 0, hence the count of 8 passed to mapBindings.
     * The ids come from three modules' R classes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.videoContainer, 1);
        sViewsWithIds.put(R.id.videoView, 2);
        sViewsWithIds.put(R.id.firstView, 3);
        sViewsWithIds.put(com.youku.crazytogether.R.id.playView, 4);
        sViewsWithIds.put(com.youku.laifeng.core.R.id.layoutCommonToolBar, 5);
        sViewsWithIds.put(R.id.bottomLayout, 6);
        sViewsWithIds.put(R.id.applyBtn, 7);
    }
    // views
    public final android.widget.TextView applyBtn;
    public final android.widget.RelativeLayout bottomLayout;
    public final android.widget.ImageView firstView;
    public final com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout layoutCommonToolBar;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.ImageView playView;
    public final android.widget.FrameLayout videoContainer;
    public final android.widget.VideoView videoView;

    public LfActivityVideoPreviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, so nothing is ever registered for change callbacks.
        super(bindingComponent, root, 0);
        // Each cast below must match the view type in the layout, or it throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.applyBtn = (android.widget.TextView) bindings[7];
        this.bottomLayout = (android.widget.RelativeLayout) bindings[6];
        this.firstView = (android.widget.ImageView) bindings[3];
        this.layoutCommonToolBar = (com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout) bindings[5];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the marker tag; after setRootTag ties this binding to the root, calling bind
        // again on the same view fails the tag check.
        this.mboundView0.setTag(null);
        this.playView = (android.widget.ImageView) bindings[4];
        this.videoContainer = (android.widget.FrameLayout) bindings[1];
        this.videoView = (android.widget.VideoView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * All bits are set until the constructor's final invalidateAll leaves 0x1, the only bit used.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

            // No variables are declared, so every id is rejected.
            return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock, which ends hasPendingBindings returning true;
            // no views are touched.
            mDirtyFlags = 0;
        }
    }

    public static LfActivityVideoPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityVideoPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it when asked, and builds this
        // binding from the result.
        return android.databinding.DataBindingUtil.<LfActivityVideoPreviewBinding>inflate(inflater, com.youku.crazytogether.R.layout.lf_activity_video_preview, root, attachToRoot, bindingComponent);
    }

    public static LfActivityVideoPreviewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityVideoPreviewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root element's layout params are not applied.
        return bind(inflater.inflate(com.youku.crazytogether.R.layout.lf_activity_video_preview, null, false), bindingComponent);
    }

    public static LfActivityVideoPreviewBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityVideoPreviewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the untouched root of this layout carries this marker. Any other view throws.
        if (!"layout/lf_activity_video_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LfActivityVideoPreviewBinding(bindingComponent, view);
    }
}
