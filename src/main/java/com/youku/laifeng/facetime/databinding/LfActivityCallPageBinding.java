/*
 * Binds an observable caller to the call page layout. It sets the caller's nickname, photo, age
 * text, sex icon, status text and which hint views are visible. Changes to the caller, or to one
 * of its observed fields, set bits in mDirtyFlags and ask for a rebind. executeBindings then takes
 * the bits and clears them under the lock, and updates only the views whose bits are set. Views
 * come from the tagged root layout through bind or one of the inflate methods.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.facetime.R;

public class LfActivityCallPageBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The tips view has an id but no binding expression, so its place, index 8, comes from this
     * table and not from a layout tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tips, 8);
    }
    // views
    public final android.widget.TextView desc;
    public final android.widget.ImageView face;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.TextView callingHint;
    private final android.widget.TextView acceptorHint;
    private final android.widget.TextView acceptorAction;
    public final android.widget.TextView nickname;
    public final android.widget.TextView status;
    public final android.widget.TextView tips;
    // variables
    private com.youku.laifeng.facetime.bean.ObservableCaller mCaller;

    public LfActivityCallPageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots. Only slot 0, the caller, is used.
        super(bindingComponent, root, 1);
        // Collects the 9 views of the layout by index: the root at 0, the tagged views at 1 to 7,
        // and tips at 8 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.desc = (android.widget.TextView) bindings[3];
        this.desc.setTag(null);
        this.face = (android.widget.ImageView) bindings[1];
        this.face.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.callingHint = (android.widget.TextView) bindings[5];
        this.callingHint.setTag(null);
        this.acceptorHint = (android.widget.TextView) bindings[6];
        this.acceptorHint.setTag(null);
        this.acceptorAction = (android.widget.TextView) bindings[7];
        this.acceptorAction.setTag(null);
        this.nickname = (android.widget.TextView) bindings[2];
        this.nickname.setTag(null);
        this.status = (android.widget.TextView) bindings[4];
        this.status.setTag(null);
        this.tips = (android.widget.TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is contained in every mask in executeBindings, so setting it alone
                // refreshes every bound view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The starting value of all ones also counts as pending until the constructor's
            // invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 4 :
                setCaller((com.youku.laifeng.facetime.bean.ObservableCaller) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setCaller(com.youku.laifeng.facetime.bean.ObservableCaller caller) {
        // Registers the new caller in slot 0, which removes the old caller's listener. This way
        // onFieldChange only receives changes from the current caller.
        updateRegistration(0, caller);
        this.mCaller = caller;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.youku.laifeng.facetime.bean.ObservableCaller getCaller() {
        return mCaller;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCaller((com.youku.laifeng.facetime.bean.ObservableCaller) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCaller(com.youku.laifeng.facetime.bean.ObservableCaller Caller, int fieldId) {
        // Field id 0 is a change to the whole object. It sets 0x1, which every mask in
        // executeBindings includes, so all views refresh. Each named field sets one bit: face 0x2,
        // nickName 0x4, sex 0x8, old 0x10, type 0x20.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // caller.face
            case 5: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // caller.nickName
            case 7: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // caller.old
            case 8: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // caller.sex
            case 9: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // caller.type
            case 11: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the bits under the lock and clears them. A change that arrives
        // during binding then sets fresh bits and schedules another pass. Each value is read only
        // when its mask matches, for example 0x45 = all 0x40 | nickName 0x4 | caller 0x1.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String callerNickName = null;
        java.lang.String callerOldJavaLangStringInt0JavaLangObjectNullPosition3JavaLangStringInt0 = null;
        java.lang.String statusCallerTypeIntCode100JavaLangStringJavaLangStringStatusEquals100StatusInitialized = null;
        com.youku.laifeng.facetime.bean.ObservableCaller caller = mCaller;
        java.lang.String callerFace = null;
        android.graphics.drawable.Drawable sexDrawable1CallerSexIntOneR1 = null;
        int statusCallerTypeIntCode100Visible0Visible8 = 0;
        int statusBodyInltCodeAcceptorVisible0Visible8JavaLangObjectNullPosition5 = 0;
        int callerOldJavaLangStringInt0 = 0;
        int callerSexIntOne = 0;
        int callerType = 0;
        boolean callerTypeIntCode100 = false;
        boolean callerTypeIntCode101 = false;
        boolean callerSexIntOne1 = false;

        if ((dirtyFlags & 0x45L) != 0) {

                // A null caller leaves the defaults in place: a null nickname and face, age 0, sex
                // 0 and type 0.
                if (caller != null) {
                    // read caller.nickName
                    callerNickName = caller.getNickName();
                }
        }
        if ((dirtyFlags & 0x43L) != 0) {

                if (caller != null) {
                    // read caller.face
                    callerFace = caller.getFaceUrl();
                }
        }
        if ((dirtyFlags & 0x51L) != 0) {

                if (caller != null) {
                    // read caller.old
                    callerOldJavaLangStringInt0 = caller.getOld();
                }
            // read (caller.old) + ("岁")
            callerOldJavaLangStringInt0JavaLangObjectNullPosition3JavaLangStringInt0 = (callerOldJavaLangStringInt0) + ("岁");
        }
        // Type 100 shows callingHint with the waiting status text and hides both acceptor views.
        // Type 101 shows acceptorHint and acceptorAction and hides callingHint. Any other value,
        // including 0 from a null caller, hides all three and uses the second status text.
        if ((dirtyFlags & 0x61L) != 0) {

                if (caller != null) {
                    // read caller.type
                    callerType = caller.getType();
                }

                // read caller.type == 100
                callerTypeIntCode100 = (callerType) == (100);
                // read caller.type == 101
                callerTypeIntCode101 = (callerType) == (101);
            if((dirtyFlags & 0x61L) != 0) {
                if(callerTypeIntCode100) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                } else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x61L) != 0) {
                if(callerTypeIntCode101) {
                        dirtyFlags |= 0x4000L;
                } else {
                        dirtyFlags |= 0x2000L;
                }
            }
            // read caller.type == 100 ? "正在等待对方接听视频聊天..." : "请求与你视频聊天..."
            statusCallerTypeIntCode100JavaLangStringJavaLangStringStatusEquals100StatusInitialized = ((callerTypeIntCode100) ? ("正在等待对方接听视频聊天...") : ("请求与你视频聊天..."));
            // read caller.type == 100 ? View.VISIBLE : View.GONE
            statusCallerTypeIntCode100Visible0Visible8 = ((callerTypeIntCode100) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read caller.type == 101 ? View.VISIBLE : View.GONE
            statusBodyInltCodeAcceptorVisible0Visible8JavaLangObjectNullPosition5 = ((callerTypeIntCode101) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Sex 1 picks the man icon. Any other value, 0 included, picks the women icon.
        if ((dirtyFlags & 0x49L) != 0) {

                if (caller != null) {
                    // read caller.sex
                    callerSexIntOne = caller.getSex();
                }

                // read caller.sex == 1
                callerSexIntOne1 = (callerSexIntOne) == (1);
            if((dirtyFlags & 0x49L) != 0) {
                if(callerSexIntOne1) {
                        dirtyFlags |= 0x1000L;
                } else {
                        dirtyFlags |= 0x800L;
                }
            }
            // read caller.sex == 1 ? @drawable/lf_sex_man : @drawable/lf_sex_women
            sexDrawable1CallerSexIntOneR1 = ((callerSexIntOne1) ? (getDrawableFromResource(desc, R.drawable.lf_sex_man)) : (getDrawableFromResource(desc, R.drawable.lf_sex_women)));
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // The icon is placed to the left of the same desc text that shows the age.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.desc, sexDrawable1CallerSexIntOneR1);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.desc, callerOldJavaLangStringInt0JavaLangObjectNullPosition3JavaLangStringInt0);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            com.youku.laifeng.facetime.bean.ObservableCaller.setFaceUrl(this.face, callerFace);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.callingHint.setVisibility(statusCallerTypeIntCode100Visible0Visible8);
            this.acceptorHint.setVisibility(statusBodyInltCodeAcceptorVisible0Visible8JavaLangObjectNullPosition5);
            this.acceptorAction.setVisibility(statusBodyInltCodeAcceptorVisible0Visible8JavaLangObjectNullPosition5);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.status, statusCallerTypeIntCode100JavaLangStringJavaLangStringStatusEquals100StatusInitialized);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, callerNickName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static LfActivityCallPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityCallPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LfActivityCallPageBinding>inflate(inflater, R.layout.lf_activity_call_page, root, attachToRoot, bindingComponent);
    }

    public static LfActivityCallPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityCallPageBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.lf_activity_call_page, null, false), bindingComponent);
    }

    public static LfActivityCallPageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityCallPageBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not this layout's tag. This check stops the wrong
        // view tree from being mapped with these indexes.
        if (!"layout/lf_activity_call_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LfActivityCallPageBinding(bindingComponent, view);
    }
}
