/*
 * Binds the video chat screen, whose root holds two included page bindings and several video
 * views, and decides which page is shown from one observable caller object. setCaller registers a
 * listener on the caller and marks it dirty. Later changes from the caller or from either included
 * binding arrive through onFieldChange and set more dirty bits. executeBindings reads the caller's
 * type, shows one page and hides the other, hands the caller to both included bindings, and then
 * runs their pending bindings. invalidateAll and hasPendingBindings also reach into the two
 * included bindings.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.youku.laifeng.facetime.R;

public class LfActivityVideoChatBinding extends ViewDataBinding {

    /**
     * Root slot 0 includes two layouts, which are bound as child bindings at slots 1 and 2; 9 is
     * the total slot count.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids of the plain views, mapped to slots 3 to 8; the local video view's id comes from another
     * module's R class.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"lf_activity_calling_page", "lf_activity_call_page"},
            new int[]{1, 2},
            new int[]{R.layout.lf_activity_calling_page,
                R.layout.lf_activity_call_page});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.remoteBigVideoView, 3);
        sViewsWithIds.put(com.youku.crazytogether.R.id.localVideoView, 4);
        sViewsWithIds.put(R.id.remoteSmallVideoView, 5);
        sViewsWithIds.put(R.id.anchorEndInfo, 6);
        sViewsWithIds.put(R.id.userEndInfo, 7);
        sViewsWithIds.put(R.id.userEndInfoText, 8);
    }

    // views
    public final com.youku.laifeng.facetime.ui.VideoChatFinishView anchorEndInfo;
    public final LfActivityCallPageBinding callPage;
    public final LfActivityCallingPageBinding callingPage;
    public final com.youku.laifeng.facetime.capture.show.CaptureView localVideoView;
    public final android.widget.FrameLayout remoteBigVideoView;
    public final android.widget.FrameLayout remoteSmallVideoView;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.RelativeLayout userEndInfo;
    public final android.widget.TextView userEndInfoText;
    // variables
    private com.youku.laifeng.facetime.bean.ObservableCaller mCaller;

    public LfActivityVideoChatBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 for the caller, 1 for callPage and 2 for callingPage, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.anchorEndInfo = (com.youku.laifeng.facetime.ui.VideoChatFinishView) bindings[6];
        this.callPage = (LfActivityCallPageBinding) bindings[2];
        // Registers the included binding as a child of this binding.
        setContainedBinding(this.callPage);
        this.callingPage = (LfActivityCallingPageBinding) bindings[1];
        setContainedBinding(this.callingPage);
        this.localVideoView = (com.youku.laifeng.facetime.capture.show.CaptureView) bindings[4];
        this.remoteBigVideoView = (android.widget.FrameLayout) bindings[3];
        this.remoteSmallVideoView = (android.widget.FrameLayout) bindings[5];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker tag that bind checks; setRootTag then ties this binding to the
        // root.
        this.rootLayout.setTag(null);
        this.userEndInfo = (android.widget.RelativeLayout) bindings[7];
        this.userEndInfoText = (android.widget.TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit meanings as set below: 0x1 caller replaced or fully changed, 0x2 callPage changed, 0x4
     * callingPage changed, 0x8 caller field 11 changed, and 0x10 full invalidate. Higher bits only
     * ever appear on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 falls inside both the 0x19 and 0x11 masks, so a full rebind recomputes
            // visibility and hands the caller down again.
            mDirtyFlags = 0x10L;
        }
        // The included bindings are invalidated as well, so they redraw on the same pass.
        callingPage.invalidateAll();
        callPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here.
        if (callingPage.hasPendingBindings()) {
            return true;
        }
        if (callPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 4: // caller
                // Id 4 is the same id that setCaller notifies. A value of any other type throws
                // ClassCastException.
                setCaller((com.youku.laifeng.facetime.bean.ObservableCaller) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setCaller(com.youku.laifeng.facetime.bean.ObservableCaller Caller) {
        // Moves the listener on slot 0 from the previous caller to this one; passing null only
        // unregisters it.
        updateRegistration(0, Caller);
        this.mCaller = Caller;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 4 changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public com.youku.laifeng.facetime.bean.ObservableCaller getCaller() {
        return mCaller;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Each slot number routes to its own handler. A true result makes the framework
                // request a rebind.
                return onChangeCaller((com.youku.laifeng.facetime.bean.ObservableCaller) object, fieldId);
            case 1:
                return onChangeCallPage((LfActivityCallPageBinding) object, fieldId);
            case 2:
                return onChangeCallingPage((LfActivityCallingPageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCaller(com.youku.laifeng.facetime.bean.ObservableCaller Caller, int fieldId) {
        switch (fieldId) {
            // Field id 0 reports that every property changed, so it is treated like a new caller
            // and sets 0x1.
            case 0:
                {
                    synchronized (this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
            // Field id 11 sets 0x8, which is inside the 0x19 mask but outside 0x11. The type and
            // page visibility are recomputed, but the caller is not handed down again.
            case 11:
                {
                    synchronized (this) {
                            mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
        }
        return false;
    }

    /**
     * Only a change reported with field id 0 counts; any other id returns false and requests no
     * rebind.
     */
    private boolean onChangeCallPage(LfActivityCallPageBinding CallPage, int fieldId) {
        switch (fieldId) {
            case 0:
                {
                    synchronized (this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }

    private boolean onChangeCallingPage(LfActivityCallingPageBinding CallingPage, int fieldId) {
        switch (fieldId) {
            case 0:
                {
                    synchronized (this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean callerTypeCalling = false;
        int callPageVisibility = 0;
        boolean callerTypeCaller = false;
        // Read once, so the whole pass works with one caller even if setCaller runs during it.
        com.youku.laifeng.facetime.bean.ObservableCaller caller = mCaller;
        boolean callerTypeAccepting = false;
        int callingPageVisibility = 0;
        int callerType = 0;
        boolean callerTypeAcceptor = false;

        // types 100 and 101 show the call page, 102 and 103 the calling page
        if ((dirtyFlags & 0x19L) != 0) {
                if (caller != null) {
                    // read caller.type
                    callerType = caller.getType();
                }
                // With a null caller the type stays 0, so all four comparisons fail and both pages
                // become GONE.
                callerTypeCalling = callerType == 102;
                callerTypeCaller = callerType == 100;
            if((dirtyFlags & 0x19L) != 0) {
                if(callerTypeCalling) {
                        // These branch bits exist only on the local copy and steer later steps.
                        // 0x800 means the type is not 102, so it still has to be tested against
                        // 103.
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x19L) != 0) {
                if(callerTypeCaller) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // Tested only when the 102 check failed. For example, type 103 sets 0x800 here, so
        // callerTypeAccepting becomes true.
        if((dirtyFlags & 0x800L) != 0) {
                callerTypeAccepting = (callerType == 103);
        }
        // Likewise, 101 is tested only after the 100 check failed.
        if((dirtyFlags & 0x80L) != 0) {
                callerTypeAcceptor = (callerType == 101);
        }
        if((dirtyFlags & 0x19L) != 0) {
            // Example: type 101 fails the 100 test and sets 0x80, so callerTypeAcceptor is true.
            // callPageVisibility becomes VISIBLE while callingPageVisibility stays GONE.
            boolean callerTypeCallerOrAcceptor = ((callerTypeCaller) ? (true) : (callerTypeAcceptor));
            boolean callerTypeCallingOrAccepting = ((callerTypeCalling) ? (true) : (callerTypeAccepting));
            if((dirtyFlags & 0x19L) != 0) {
                if(callerTypeCallerOrAcceptor) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x19L) != 0) {
                if(callerTypeCallingOrAccepting) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            callPageVisibility = ((callerTypeCallerOrAcceptor) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            callingPageVisibility = ((callerTypeCallingOrAccepting) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Visibility is set on the included pages' root views. For types 100 to 103 exactly
            // one page is VISIBLE, and for any other type both are GONE.
            this.callPage.getRoot().setVisibility(callPageVisibility);
            this.callingPage.getRoot().setVisibility(callingPageVisibility);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // The same caller object is handed to both included bindings, but only when it was
            // replaced or on a full rebind.
            this.callPage.setCaller(caller);
            this.callingPage.setCaller(caller);
        }
        // Runs the included bindings' pending work now, after they have received the caller.
        executeBindingsOn(callingPage);
        executeBindingsOn(callPage);
    }

    public static LfActivityVideoChatBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityVideoChatBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it when asked, and builds this
        // binding from the result.
        return android.databinding.DataBindingUtil.<LfActivityVideoChatBinding>inflate(inflater, com.youku.crazytogether.R.layout.lf_activity_video_chat, root, attachToRoot, bindingComponent);
    }

    public static LfActivityVideoChatBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityVideoChatBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then wraps the view through bind.
        return bind(inflater.inflate(com.youku.crazytogether.R.layout.lf_activity_video_chat, null, false), bindingComponent);
    }

    public static LfActivityVideoChatBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityVideoChatBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the untouched root of this layout carries this marker. Any other view, or a root
        // that is already bound, throws.
        if (!"layout/lf_activity_video_chat_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LfActivityVideoChatBinding(bindingComponent, view);
    }
}
