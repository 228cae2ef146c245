/*
 * Binds one Anchor to a six-view list row: a rank number and its colour, a face image, a nickname,
 * an age text with a gender drawable, and bt, whose text, colour, background and left icon depend
 * on isFan. setAnchor stores the object, registers it as observed field 0 and sets dirty bit 0x1,
 * while invalidateAll sets bit 0x2. Either bit makes executeBindings read every Anchor getter and
 * push all values to the views in one pass. Changes reported by the Anchor itself come back
 * through onFieldChange and onChangeAnchor, which set the same bit. Instances come from the static
 * inflate and bind methods, which end in the constructor.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.bean.Anchor;

public class LfLayoutItemRankBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Every public view field is filled once in the constructor from the mapBindings array and is
     * final, so it is never reassigned.
     */
    public final RelativeLayout all;
    public final TextView bt;
    public final ImageView face;
    public final TextView nikename;
    public final TextView old;
    public final TextView ranknum;
    /**
     * May be null, in which case executeBindings binds the primitive defaults instead of reading
     * any getter.
     */
    private Anchor mAnchor;

    /**
     * Bit 0x1 marks an Anchor change and bit 0x2 a full rebind request; the starting -1 is
     * replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public LfLayoutItemRankBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields, matching the single id 0 that setAnchor
        // passes to updateRegistration.
        super(bindingComponent, root, 1);
        // The casts below depend on this index order: 0 is the RelativeLayout, 1 ranknum, 2 face,
        // 3 nikename, 4 old and 5 bt.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.all = (RelativeLayout) bindings[0];
        this.all.setTag(null);
        this.bt = (TextView) bindings[5];
        this.bt.setTag(null);
        this.face = (ImageView) bindings[2];
        this.face.setTag(null);
        this.nikename = (TextView) bindings[3];
        this.nikename.setTag(null);
        this.old = (TextView) bindings[4];
        this.old.setTag(null);
        this.ranknum = (TextView) bindings[1];
        this.ranknum.setTag(null);
        // The root view is linked to this binding, then invalidateAll schedules the first
        // executeBindings pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // Assigning instead of OR-ing drops any pending bits, which is harmless
                    // because executeBindings tests the whole mask 0x3 and rebinds everything.
                    mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit set by setAnchor, onChangeAnchor or invalidateAll counts as pending until
            // executeBindings resets the field to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 2 is accepted; any other id leaves the binding unchanged and
            // returns false, so the caller can tell the variable was not used here.
            switch (variableId) {
        
            case 2: {
                setAnchor((Anchor) variable);
                break;
            }
            default: {
                variableSet = false;
            }
        }
        return variableSet;
    }

    public void setAnchor(Anchor Anchor) {
        // Registration under local field id 0 replaces any Anchor observed before, so later change
        // notifications from this object reach onFieldChange with id 0.
        updateRegistration(0, Anchor);
        this.mAnchor = Anchor;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear it,
            // so an update made during binding is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Listeners of this binding are told that variable id 2 changed, then requestRebind
        // schedules executeBindings instead of binding at once.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public Anchor getAnchor() {
        return mAnchor;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the Anchor registered in setAnchor; there is no other local id, so any
        // other value returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAnchor((Anchor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAnchor(Anchor Anchor, int fieldId) {
        // Only a change reported with field id 0 marks the row dirty and returns true; any other
        // id is ignored and causes no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a setAnchor call or field change
        // that arrives while the views are updated sets fresh bits and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int bindingColorFromResource = 0;
        Anchor anchor = mAnchor;
        String follow = null;

        boolean anchorIsFan = false;
        java.lang.String anchorFaceUrl = null;
        int buttonTextColor = 0;
        int anchorRankNo = 0;
        java.lang.String anchorNickName = null;
        int anchorGender = 0;
        android.graphics.drawable.Drawable mboundView0buttonBackground = null;
        java.lang.String anchorRankNoToStringJavaLangString = null;
        android.graphics.drawable.Drawable genderIcon = null;
        java.lang.String naomeling = null;
        android.graphics.drawable.Drawable mboundView4dra = null;
        int anchorAge = 0;

        // There is no per-property bit: bit 0x1 or 0x2 alone recomputes every value, so a single
        // change rebinds all six views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null anchor the locals keep their defaults, namely rank 0, not a fan,
                // gender 0, age 0 and a null face URL and nickname, and the view values are
                // derived from those.
                if (anchor != null) {
                    // read anchor.rankNo
                    anchorRankNo = anchor.getRankNo();
                    // read anchor.isFan
                    anchorIsFan = anchor.isFan();
                    // read anchor.gender
                    anchorGender = anchor.getGender();
                    // read anchor.age
                    anchorAge = anchor.getAge();
                    // read anchor.faceUrl
                    anchorFaceUrl = anchor.getFaceUrl();
                    // read anchor.nickName
                    anchorNickName = anchor.getNickName();
                }
                        // read (anchor.rankNo) < (4)
                boolean anchorRankNoLt4 = (anchorRankNo) < (4);
                        if((dirtyFlags & 0x3L) != 0) {
                            if(anchorRankNoLt4) {
                                        dirtyFlags |= 0x8L;
                            }
                            else {
                                        dirtyFlags |= 0x4L;
                            }
                        }
                        // read (anchor.rankNo) < (4) ? @color/lf_FFFF6E00 : @color/lf_99000000
                bindingColorFromResource = getColorFromResource(ranknum, anchorRankNoLt4 ? R.color.lf_FFFF6E00 : R.color.lf_99000000);

                        // read String.valueOf(anchor.rankNo)
                        anchorRankNoToStringJavaLangString = String.valueOf(anchorRankNo);
                        // read anchor.age + "岁"
                        naomeling = anchorAge +"岁";

                        if((dirtyFlags & 0x3L) != 0) {
                            if(anchorIsFan) {
                                        dirtyFlags |= 0x20L;
                                        dirtyFlags |= 0x80L;
                                        dirtyFlags |= 0x200L;
                                        dirtyFlags |= 0x2000L;
                            }
                            else {
                                        dirtyFlags |= 0x10L;
                                        dirtyFlags |= 0x40L;
                                        dirtyFlags |= 0x100L;
                                        dirtyFlags |= 0x1000L;
                            }
                        }
                                // read anchor.isFan ? "已关注" : "关注"
                        follow = anchorIsFan ? "已关注" : "关注";

                        // read anchor.isFan ? @drawable/lf_bt_disable : @drawable/lf_bt_confirm
                                mboundView0buttonBackground = anchorIsFan ? getDrawableFromResource(bt, R.drawable.lf_bt_disable) : getDrawableFromResource(bt, R.drawable.lf_bt_confirm);
                        // read anchor.isFan ? @color/lf_color_DB000000 : @color/lf_CTB01
                                buttonTextColor = anchorIsFan ? getColorFromResource(bt, R.color.lf_color_DB000000) : getColorFromResource(bt, R.color.lf_CTB01);
                        // read anchor.isFan ? null : @drawable/lf_icon_add_att
                                mboundView4dra = anchorIsFan ? null : getDrawableFromResource(bt, R.drawable.lf_icon_add_att);
                        // read (anchor.gender) == (0)
                        boolean anchorGenderEq0 = (anchorGender) == (0);
                        if((dirtyFlags & 0x3L) != 0) {
                        if(anchorGenderEq0) {
                        dirtyFlags |= 0x800L;
                        }
                        else {
                        dirtyFlags |= 0x400L;
                        }
                        }
                        // read (anchor.gender) == (0) ? @drawable/lf_sex_man : @drawable/lf_sex_women
                        genderIcon = anchorGenderEq0 ? getDrawableFromResource(old, R.drawable.lf_sex_man) : getDrawableFromResource(old, R.drawable.lf_sex_women);
            }
        if ((dirtyFlags & 0x3L) != 0) {

            // The four button values follow isFan: a fan gets lf_bt_disable, no left drawable, the
            // first label and lf_color_DB000000, while a non-fan gets lf_bt_confirm, the
            // lf_icon_add_att drawable, the second label and lf_CTB01.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.bt, mboundView0buttonBackground);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.bt, mboundView4dra);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bt, follow);
            this.bt.setTextColor(buttonTextColor);
            // The face URL, null when there is no anchor, is passed to
            // ImageViewAttrAdapter.loadImage together with the constant 2.
            com.youku.laifeng.facetime.adapter.ImageViewAttrAdapter.loadImage(this.face, anchorFaceUrl, 2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nikename, anchorNickName);
            // The gender drawable is lf_sex_man only when gender equals 0 and lf_sex_women for any
            // other value; the text is the age followed by the suffix, so age 25 gives "25岁".
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.old, genderIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.old, naomeling);
            // The rank text is String.valueOf(rankNo) and its colour is lf_FFFF6E00 when rankNo is
            // below 4, otherwise lf_99000000: rank 3 gets the first colour, rank 4 the second, and
            // the default 0 with no anchor also gets the first.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ranknum, anchorRankNoToStringJavaLangString);
            this.ranknum.setTextColor(bindingColorFromResource);

        }
    }
    /**
     * The inflate forms that take no parent inflate the layout detached and then go through bind,
     * so the tag check there applies to them as well.
     */
    public static LfLayoutItemRankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LfLayoutItemRankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LfLayoutItemRankBinding>inflate(inflater, com.youku.crazytogether.R.layout.lf_layout_item_rank, root, attachToRoot, bindingComponent);
    }
    public static LfLayoutItemRankBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LfLayoutItemRankBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.youku.crazytogether.R.layout.lf_layout_item_rank, null, false), bindingComponent);
    }
    public static LfLayoutItemRankBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LfLayoutItemRankBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must equal this layout's marker string; a view from any other layout throws
        // RuntimeException before a binding is built.
        if (!"layout/lf_layout_item_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LfLayoutItemRankBinding(bindingComponent, view);
    }

}
