/*
 * Holds typed references to the views of the skill-application layout, found by mapBindings
 * through the id-to-slot table, for callers that wire the views up themselves. The layout has no
 * variables and no observed objects: setVariable rejects every id, onFieldChange reports no
 * change, and executeBindings only clears the dirty flags. The toolbar id comes from the core
 * resource class while the other view ids come from the facetime one. The static inflate and bind
 * methods create instances, and bind refuses views that lack this layout's tag.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.core.R;
import com.youku.laifeng.facetime.ui.AudioUploadView;
import com.youku.laifeng.facetime.ui.VideoUploadView;

public class LfActivitySkillApplyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root layout; these ten ids fill slots 1 to 10, giving the 11 slots passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layoutCommonToolBar, 1);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.videoUpload, 2);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.uploadVideoTips, 3);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.audioUpload, 4);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.uploadAudioTips, 5);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.skillIntroduce, 6);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.skillInfo, 7);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.skillPrice, 8);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.applyBtn, 9);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.applyBtnText, 10);
    }
    public final LinearLayout applyBtn;
    public final TextView applyBtnText;
    public final AudioUploadView audioUpload;
    public final CommonToolBarLayout layoutCommonToolBar;
    private final LinearLayout rootLayout;
    public final EditText skillInfo;
    public final TextView skillIntroduce;
    public final TextView skillPrice;
    public final TextView uploadAudioTips;
    public final TextView uploadVideoTips;
    public final VideoUploadView videoUpload;

    public LfActivitySkillApplyBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable objects are tracked, so no change listeners are registered.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.applyBtn = (LinearLayout) bindings[9];
        this.applyBtnText = (TextView) bindings[10];
        this.audioUpload = (AudioUploadView) bindings[4];
        this.layoutCommonToolBar = (CommonToolBarLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.skillInfo = (EditText) bindings[7];
        this.skillIntroduce = (TextView) bindings[6];
        this.skillPrice = (TextView) bindings[8];
        this.uploadAudioTips = (TextView) bindings[5];
        this.uploadVideoTips = (TextView) bindings[3];
        this.videoUpload = (VideoUploadView) bindings[2];
        setRootTag(root);
        // Sets the single 0x1 bit from the flag mapping below, so hasPendingBindings reports true
        // until the first pass clears it.
        invalidateAll();
    }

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
    public boolean setVariable(int variableId, Object variable)  {
        // No variables exist, so every id returns false and nothing is stored.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // A pass only resets the flags, since no view value depends on any variable.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
public static LfActivitySkillApplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LfActivitySkillApplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The layout id is taken from a third resource class, separate from both classes that
        // supply the view ids above.
        return DataBindingUtil.<LfActivitySkillApplyBinding>inflate(inflater, com.youku.crazytogether.R.layout.lf_activity_skill_apply, root, attachToRoot, bindingComponent);
    }
    public static LfActivitySkillApplyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LfActivitySkillApplyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and hands the view to bind, which checks its tag.
        return bind(inflater.inflate(com.youku.crazytogether.R.layout.lf_activity_skill_apply, null, false), bindingComponent);
    }
    public static LfActivitySkillApplyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LfActivitySkillApplyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws a RuntimeException rather than building a binding over
        // the wrong views.
        if (!"layout/lf_activity_skill_apply_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LfActivitySkillApplyBinding(bindingComponent, view);
    }

}
