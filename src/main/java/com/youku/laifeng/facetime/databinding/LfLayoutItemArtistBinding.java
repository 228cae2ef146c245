/*
 * Binds one artist list item to an Anchor. setAnchor stores the Anchor and registers for its
 * change events, and executeBindings copies its face URL, nickname, age, gender and status onto
 * the item's views. The shared state is the mDirtyFlags bitmask: bit 1 means the Anchor changed
 * and bit 2 means a full refresh. Every writer sets bits under the instance lock, and
 * executeBindings takes and clears them before reading mAnchor. Instances come from the inflate
 * overloads or from bind, which checks the root's layout tag.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.adapter.ImageViewAttrAdapter;
import com.youku.laifeng.facetime.bean.Anchor;

public class LfLayoutItemArtistBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView bt;
    public final CardView face;
    private Anchor mAnchor;
    private long mDirtyFlags = -1;
    /**
     * The root and the image view have no ids. They are found through their tags and kept private,
     * while the face card is the only view located by id.
     */
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    public final TextView nickName;
    public final TextView old;

    static {
        // Only face is looked up by id, in slot 5. Slots 0 to 4 hold views with binding
        // expressions, which are located by their tags; the constructor then clears those tags.
        sViewsWithIds.put(R.id.face, 5);
    }

    public LfLayoutItemArtistBinding(DataBindingComponent bindingComponent, View root) {
        // Declares one observable slot, index 0, which holds the Anchor in both updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.bt = (TextView) bindings[4];
        this.bt.setTag(null);
        this.face = (CardView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.nickName = (TextView) bindings[2];
        this.nickName.setTag(null);
        this.old = (TextView) bindings[3];
        this.old.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full refresh. It replaces any earlier flags, and the (flags & 3)
            // checks in executeBindings accept either this bit or the Anchor bit 1.
            this.mDirtyFlags = 2;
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 2 is the anchor, and any other id returns false so the caller knows
            // nothing was applied. A non-Anchor value throws ClassCastException here.
            case 2:
                setAnchor((Anchor) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAnchor(Anchor Anchor) {
        // Moves listening from the previous Anchor to the new one in slot 0 before storing it, so
        // later changes on the new object reach onFieldChange. Passing null leaves nothing
        // registered.
        updateRegistration(0, Anchor);
        this.mAnchor = Anchor;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells observers of this binding that property 2 changed, then schedules a rebind for the
        // bit just set.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public Anchor getAnchor() {
        return this.mAnchor;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAnchor((Anchor) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAnchor(Anchor Anchor, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets the Anchor bit and reports a change, which lets the base class
            // schedule a rebind. Any other field id returns false and leaves the flags untouched.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the flags in one locked step. A setAnchor that arrives while views
            // are being updated therefore sets bits for another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Anchor anchor = this.mAnchor;
        int gender = 0;
        int age = 0;
        String faceUrl = null;
        String nickNameText = null;
        int buttonTextColor = 0;
        Drawable genderDrawable = null;
        String ageText = null;
        int status = 0;
        Drawable buttonBackground = null;
        String buttonText = null;
        if ((dirtyFlags & 3) != 0) {
            // With a null anchor the defaults stay: gender 0 counts as male, and age 0 gives "0"
            // plus the suffix character. Status 0 gives the non-busy text and the disabled look,
            // and faceUrl and the nickname stay null.
            if (anchor != null) {
                gender = anchor.getGender();
                age = anchor.getAge();
                faceUrl = anchor.getFaceUrl();
                nickNameText = anchor.getNickName();
                status = anchor.getStatus();
            }
            boolean isMale = gender == 0;
            // For age 25 this builds "25" followed by the single suffix character, with no space
            // between them.
            ageText = new StringBuilder().append(age).append("\u5c81").toString();
            // status 2 shows the busy label, status 1 enables the button
            boolean isBusy = status == 2;
            boolean isAvailable = status == 1;
            if ((dirtyFlags & 3) != 0) {
                if (isMale) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (isBusy) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (isAvailable) {
                    dirtyFlags = dirtyFlags | 8 | 128;
                } else {
                    dirtyFlags = dirtyFlags | 4 | 64;
                }
            }
            // Only gender 0 picks the man drawable. Every other value picks the women drawable.
            if (isMale) {
                genderDrawable = getDrawableFromResource(this.old, R.drawable.lf_sex_man);
            } else {
                genderDrawable = getDrawableFromResource(this.old, R.drawable.lf_sex_women);
            }
            if (isBusy) {
                buttonText = "\u5fd9\u788c\u4e2d";
            } else {
                buttonText = "\u9177\u804a";
            }
            // The text color and the background both depend only on status 1. A busy item (status
            // 2) and any other status therefore get the same disabled look and differ only in
            // button text.
            if (isAvailable) {
                buttonTextColor = getColorFromResource(this.bt, R.color.lf_color_DB000000);
            } else {
                buttonTextColor = getColorFromResource(this.bt, R.color.lf_color_4D000000);
            }
            if (isAvailable) {
                buttonBackground = getDrawableFromResource(this.bt, R.drawable.lf_bt_confirm);
            } else {
                buttonBackground = getDrawableFromResource(this.bt, R.drawable.lf_bt_disable);
            }
        }
        // Uses the same mask as the computation above, so views are written only on passes that
        // computed their values.
        if ((dirtyFlags & 3) != 0) {
            ViewBindingAdapter.setBackground(this.bt, buttonBackground);
            TextViewBindingAdapter.setText(this.bt, buttonText);
            this.bt.setTextColor(buttonTextColor);
            ImageViewAttrAdapter.loadImage(this.mboundView1, faceUrl, 4);
            TextViewBindingAdapter.setText(this.nickName, nickNameText);
            TextViewBindingAdapter.setDrawableLeft(this.old, genderDrawable);
            TextViewBindingAdapter.setText(this.old, ageText);
        }
    }

    public static LfLayoutItemArtistBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LfLayoutItemArtistBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LfLayoutItemArtistBinding) DataBindingUtil.inflate(inflater, com.youku.crazytogether.R.layout.lf_layout_item_artist, root, attachToRoot, bindingComponent);
    }

    public static LfLayoutItemArtistBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LfLayoutItemArtistBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the result goes through bind's tag check before a binding
        // is created.
        return bind(inflater.inflate(com.youku.crazytogether.R.layout.lf_layout_item_artist, null, false), bindingComponent);
    }

    public static LfLayoutItemArtistBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LfLayoutItemArtistBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equals check and ends in the RuntimeException below,
        // whose message includes the tag that was found.
        if ("layout/lf_layout_item_artist_0".equals(view.getTag())) {
            return new LfLayoutItemArtistBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
