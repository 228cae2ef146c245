/*
 * Binds the skill edit screen's layout to typed view fields, with no data variables and no
 * observed objects. A static factory either inflates the layout or wraps a view that is already
 * inflated, and bind checks the root's marker tag. The constructor then maps each id in the static
 * table to its slot and casts each slot into a public field. The dirty flags only schedule and
 * clear a rebind, because executeBindings sets no view state.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.youku.laifeng.core.R;

public class LfActivitySkillEditBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array that mapBindings fills. The root is index 0 and
     * needs no entry, so the ids take indexes 1 to 13 and the constructor asks for 14 slots. The
     * toolbar id comes from the core module's R class and the rest come from the facetime module's
     * R class.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layoutCommonToolBar, 1);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.videoUpload, 2);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.uploadVideoTips, 3);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.applyVideoBtn, 4);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.applyVideoBtnText, 5);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.audioUpload, 6);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.uploadAudioTips, 7);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.applyAudioBtn, 8);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.applyAudioBtnText, 9);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.skillIntroduce, 10);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.skillInfo, 11);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.applyTextBtn, 12);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.applyTextBtnText, 13);
    }
    // views
    public final android.widget.LinearLayout applyAudioBtn;
    public final android.widget.TextView applyAudioBtnText;
    public final android.widget.LinearLayout applyTextBtn;
    public final android.widget.TextView applyTextBtnText;
    public final android.widget.LinearLayout applyVideoBtn;
    public final android.widget.TextView applyVideoBtnText;
    public final com.youku.laifeng.facetime.ui.AudioUploadView audioUpload;
    public final com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout layoutCommonToolBar;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.EditText skillInfo;
    public final android.widget.TextView skillIntroduce;
    public final android.widget.TextView uploadAudioTips;
    public final android.widget.TextView uploadVideoTips;
    public final com.youku.laifeng.facetime.ui.VideoUploadView videoUpload;

    public LfActivitySkillEditBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observable slots this binding listens on; zero here,
        // so no listeners are allocated.
        super(bindingComponent, root, 0);
        // mapBindings walks the tree under root and returns the views indexed by the table above,
        // with the root at index 0. Each cast below must match the view type in the layout, or it
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.applyAudioBtn = (android.widget.LinearLayout) bindings[8];
        this.applyAudioBtnText = (android.widget.TextView) bindings[9];
        this.applyTextBtn = (android.widget.LinearLayout) bindings[12];
        this.applyTextBtnText = (android.widget.TextView) bindings[13];
        this.applyVideoBtn = (android.widget.LinearLayout) bindings[4];
        this.applyVideoBtnText = (android.widget.TextView) bindings[5];
        this.audioUpload = (com.youku.laifeng.facetime.ui.AudioUploadView) bindings[6];
        this.layoutCommonToolBar = (com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout marker tag from the root; setRootTag then ties this binding to the
        // root, so calling bind again on the same view fails the tag check.
        this.mboundView0.setTag(null);
        this.skillInfo = (android.widget.EditText) bindings[11];
        this.skillIntroduce = (android.widget.TextView) bindings[10];
        this.uploadAudioTips = (android.widget.TextView) bindings[7];
        this.uploadVideoTips = (android.widget.TextView) bindings[3];
        this.videoUpload = (com.youku.laifeng.facetime.ui.VideoUploadView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set, but field initializers run right after the super call, so the
     * invalidateAll at the end of the constructor still leaves it at 0x1.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses, and it marks a full rebind.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

            // The layout declares no variables, so every id is rejected.
            return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock so that a change arriving during the pass
        // sets fresh bits. With no binding expressions, nothing else follows.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LfActivitySkillEditBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivitySkillEditBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaches it when attachToRoot is true,
        // and builds this binding from the result.
        return android.databinding.DataBindingUtil.<LfActivitySkillEditBinding>inflate(inflater, com.youku.crazytogether.R.layout.lf_activity_skill_edit, root, attachToRoot, bindingComponent);
    }

    public static LfActivitySkillEditBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivitySkillEditBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root element's layout params are not applied, then wraps
        // the view through bind.
        return bind(inflater.inflate(com.youku.crazytogether.R.layout.lf_activity_skill_edit, null, false), bindingComponent);
    }

    public static LfActivitySkillEditBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivitySkillEditBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of a view inflated from this layout carries this marker. Any other view,
        // or a root whose tag was already cleared by an earlier binding, throws.
        if (!"layout/lf_activity_skill_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LfActivitySkillEditBinding(bindingComponent, view);
    }
}
