/*
 * Holds references to the views of the calling-page layout and uses Android data binding to keep
 * four of those views in step with an observable caller object. setCaller or setVariable registers
 * the caller for change events. Those events, and any explicit invalidation, set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * object's lock, then shows or hides the mute, video, mirror and hint views according to the
 * caller's type. The static inflate and bind methods build an instance from the layout or from an
 * already inflated view.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.LFTipsView;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.bean.ObservableCaller;
import com.youku.laifeng.facetime.ui.UserFocusView;

public class LfActivityCallingPageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings. Slots 0 to 4 hold the
     * tagged views that receive bound values, and these ids fill slots 5 to 12, making 13 slots in
     * all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.userFocus, 5);
        sViewsWithIds.put(R.id.btnClose, 6);
        sViewsWithIds.put(R.id.lf_video_attention_tips, 7);
        sViewsWithIds.put(R.id.lf_video_recharge_tips, 8);
        sViewsWithIds.put(R.id.btnRecharge, 9);
        sViewsWithIds.put(R.id.coinsView, 10);
        sViewsWithIds.put(R.id.btnBeauty, 11);
        sViewsWithIds.put(R.id.btnCamera, 12);
    }
    public final ImageButton btnBeauty;
    public final ImageButton btnCamera;
    public final ImageButton btnClose;
    public final Button btnMirror;
    public final ImageButton btnMute;
    public final RelativeLayout btnRecharge;
    public final Button btnVideo;
    public final TextView coinsView;
    public final LFTipsView lfVideoAttentionTips;
    public final LFTipsView lfVideoRechargeTips;
    private final RelativeLayout rootLayout;
    private final TextView hintView;
    public final UserFocusView userFocus;
    private ObservableCaller mCaller;

    public LfActivityCallingPageBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, local field id 0, which setCaller fills with the
        // caller.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.btnBeauty = (ImageButton) bindings[11];
        this.btnCamera = (ImageButton) bindings[12];
        this.btnClose = (ImageButton) bindings[6];
        this.btnMirror = (Button) bindings[4];
        // Bound views are located through their tags, which are cleared here once the reference is
        // held.
        this.btnMirror.setTag(null);
        this.btnMute = (ImageButton) bindings[2];
        this.btnMute.setTag(null);
        this.btnRecharge = (RelativeLayout) bindings[9];
        this.btnVideo = (Button) bindings[3];
        this.btnVideo.setTag(null);
        this.coinsView = (TextView) bindings[10];
        this.lfVideoAttentionTips = (LFTipsView) bindings[7];
        this.lfVideoRechargeTips = (LFTipsView) bindings[8];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hintView = (TextView) bindings[1];
        this.hintView.setTag(null);
        this.userFocus = (UserFocusView) bindings[5];
        setRootTag(root);
        // Replaces the all-ones initial flags with the 0x4 bit so the first pass applies
        // visibilities even before a caller is set. With no caller, that pass hides all four bound
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means rebind everything. It lies inside the 0x7 mask that
                // executeBindings tests, along with 0x1 (caller replaced) and 0x2 (field 11 of the
                // caller changed).
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 4 is the caller; any other id leaves the binding unchanged and returns
            // false.
            case 4 :
                setCaller((ObservableCaller) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setCaller(ObservableCaller caller) {
        // Registers this caller under local field 0, so its later change events reach
        // onFieldChange.
        updateRegistration(0, caller);
        this.mCaller = caller;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding's own property 4, then schedules a rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public ObservableCaller getCaller() {
        return mCaller;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCaller((ObservableCaller) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets 0x1, the same bit as replacing the caller, and field id 11 sets 0x2. Both
     * return true so a rebind follows, while any other field id is ignored and returns false.
     */
    private boolean onChangeCaller(ObservableCaller caller, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 11: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int callerCallingVisibility = 0;
        int callerType = 0;
        int callerAcceptingVisibility = 0;
        com.youku.laifeng.facetime.bean.ObservableCaller caller = mCaller;

        if ((dirtyFlags & 0x7L) != 0) {
                // With no caller the type stays 0, so neither check below matches and all four
                // views get visibility 8.
                if (caller != null) {
                    // read caller.type
                    callerType = caller.getType();
                }


                // read caller.type == 102
                boolean callerIsCalling = (callerType) == (102);
                // read caller.type == 103
                boolean callerIsAccepting = (callerType) == (103);
            if((dirtyFlags & 0x7L) != 0) {
                if(callerIsCalling) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(callerIsAccepting) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read caller.type == 102 ? 0 : 8
                callerCallingVisibility = ((callerIsCalling) ? (0) : (8));
                // read caller.type == 103 ? 0 : 8
                callerAcceptingVisibility = ((callerIsAccepting) ? (0) : (8));
        }
        // 0 and 8 are View.VISIBLE and View.GONE. For type 102 the mute, video and hint views show
        // and the mirror button is gone; for 103 only the mirror button shows; for any other type
        // all four are gone.
        if ((dirtyFlags & 0x7L) != 0) {

            this.btnMirror.setVisibility(callerAcceptingVisibility);
            this.btnMute.setVisibility(callerCallingVisibility);
            this.btnVideo.setVisibility(callerCallingVisibility);
            this.hintView.setVisibility(callerCallingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
/**
 * Uses the default binding component.
 */
public static LfActivityCallingPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LfActivityCallingPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates the layout under the given parent, attaching it only when attachToRoot is true,
        // and returns its binding.
        return DataBindingUtil.<LfActivityCallingPageBinding>inflate(inflater, R.layout.lf_activity_calling_page, root, attachToRoot, bindingComponent);
    }
    public static LfActivityCallingPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LfActivityCallingPageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result directly, so the root view must carry the
        // layout tag checked in bind.
        return bind(inflater.inflate(R.layout.lf_activity_calling_page, null, false), bindingComponent);
    }
    public static LfActivityCallingPageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LfActivityCallingPageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag differs from this layout's tag, including a null tag, is rejected with
        // a RuntimeException instead of being cast into the wrong set of fields.
        if (!"layout/lf_activity_calling_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LfActivityCallingPageBinding(bindingComponent, view);
    }

}
