/*
 * Binds the views of the lf_activity_artist_plaza layout once at inflation and exposes them as
 * final fields; it declares no variables, so setVariable always returns false and executeBindings
 * only clears the dirty flags. The static inflate overloads and bind either inflate the layout
 * through DataBindingUtil or wrap an existing root, and bind refuses any view whose tag does not
 * name this layout. The dirty flags only tell hasPendingBindings whether a rebind is still owed.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.youku.laifeng.facetime.R;

/**
 * Holds the views of the lf_activity_artist_plaza layout: the tool bar, the content area that holds
 * the artists' pull-to-refresh list, and the first-use guide. It has no variables and observes
 * nothing.
 */
public class LfActivityArtistPlazaBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root, so
     * the layout has four slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layoutCommonToolBar, 1);
        sViewsWithIds.put(R.id.contentPlaza, 2);
        sViewsWithIds.put(R.id.videochatguide, 3);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    public final com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout layoutCommonToolBar;
    public final android.widget.FrameLayout contentPlaza;
    public final com.youku.laifeng.facetime.ui.VideoChatGuideView videochatguide;

    public LfActivityArtistPlazaBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 4 covers the root plus the three ids above; the casts that follow assume
        // each slot holds the view type of its field.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.layoutCommonToolBar = (com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout) bindings[1];
        this.contentPlaza = (android.widget.FrameLayout) bindings[2];
        this.videochatguide = (com.youku.laifeng.facetime.ui.VideoChatGuideView) bindings[3];
        // Clears the layout tag on the root before setRootTag ties this binding to that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts at -1 (all bits set) and is set to 1 by invalidateAll in the constructor; any
     * non-zero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
            // Resets the flags under the lock; with no variables there is nothing to write to the
            // views.
            mDirtyFlags = 0;
        }
    }

    public static LfActivityArtistPlazaBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityArtistPlazaBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LfActivityArtistPlazaBinding>inflate(inflater, com.youku.crazytogether.R.layout.lf_activity_artist_plaza, root, attachToRoot, bindingComponent);
    }

    public static LfActivityArtistPlazaBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityArtistPlazaBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.youku.crazytogether.R.layout.lf_activity_artist_plaza, null, false), bindingComponent);
    }

    public static LfActivityArtistPlazaBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityArtistPlazaBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag check rejects a view inflated from another layout, throwing a RuntimeException
        // that includes the tag found.
        if (!"layout/lf_activity_artist_plaza_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LfActivityArtistPlazaBinding(bindingComponent, view);
    }
}
