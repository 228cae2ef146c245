/*
 * Binds a SkillDetail and its nested User to the views of a skill page, deriving texts, icons,
 * colors, visibility and button state from their fields. Setters and observer callbacks only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits and
 * refreshes only the view groups whose mask they hit. The detail is observed in slot 1 and its
 * user in slot 0, and the user is re-registered on each pass. Instances come from the static
 * inflate and bind methods, which need a root view tagged for this layout.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.core.R;
import com.youku.laifeng.facetime.adapter.ImageViewAttrAdapter;
import com.youku.laifeng.facetime.bean.Audio;
import com.youku.laifeng.facetime.bean.SkillDetail;
import com.youku.laifeng.facetime.bean.User;
import com.youku.laifeng.facetime.ui.LiteVideoView;
import com.youku.laifeng.facetime.utils.FaceTimeUtil;

public class LfActivitySkillBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have an id but no expression to their slots in the bindings array, indexes
     * 11 to 25; indexes 0 to 10 are the views with expressions.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layoutCommonToolBar, 11);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.content, 12);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.checking_LinearLayout, 13);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.face, 14);
        sViewsWithIds.put(R.id.lf_lite_video, 15);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.title, 16);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.line, 17);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.header, 18);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.sixin, 19);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.exception, 20);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.exceptionIcon, 21);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.exceptionTitle, 22);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.exceptionInfo, 23);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.exceptionBtn, 24);
        sViewsWithIds.put(com.youku.laifeng.facetime.R.id.exceptionBtnText, 25);
    }
    // views
    public final android.widget.TextView att;
    public final android.widget.LinearLayout checkingLinearLayout;
    public final android.widget.RelativeLayout content;
    public final android.widget.RelativeLayout exception;
    public final android.widget.LinearLayout exceptionBtn;
    public final android.widget.TextView exceptionBtnText;
    public final android.widget.ImageView exceptionIcon;
    public final android.widget.TextView exceptionInfo;
    public final android.widget.TextView exceptionTitle;
    public final android.support.v7.widget.CardView face;
    public final android.support.v7.widget.CardView header;
    public final CommonToolBarLayout layoutCommonToolBar;
    public final LiteVideoView lfLiteVideo;
    public final android.view.View line;
    /**
     * The mboundView fields are bound views without an id, used only here; mboundView10 is the
     * view styled as the chat button, while mboundView7 and mboundView8 swap visibility for self
     * and other users.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView10;
    private final android.widget.ImageView mboundView2;
    private final android.widget.TextView mboundView6;
    private final android.widget.RelativeLayout mboundView7;
    private final android.widget.RelativeLayout mboundView8;
    public final android.widget.TextView nickName;
    public final android.widget.TextView old;
    public final android.widget.TextView sixin;
    public final android.widget.TextView sound;
    public final android.widget.TextView title;
    // variables
    private SkillDetail mSkillDetail;
    /**
     * Pending work bits: 0x1 user changed, 0x2 detail set or changed, 0x4 user field 3 changed,
     * 0x8 full refresh. Starting at -1 sets every bit before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public LfActivitySkillBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observer slots, 0 for the user and 1 for the detail, matching the
        // updateRegistration calls.
        super(bindingComponent, root, 2);
        // Collects all 26 views in one walk of the tree.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.att = (android.widget.TextView) bindings[9];
        // Clears the tag used to locate this bound view; views found by id, such as
        // checkingLinearLayout, are not touched.
        this.att.setTag(null);
        this.checkingLinearLayout = (android.widget.LinearLayout) bindings[13];
        this.content = (android.widget.RelativeLayout) bindings[12];
        this.exception = (android.widget.RelativeLayout) bindings[20];
        this.exceptionBtn = (android.widget.LinearLayout) bindings[24];
        this.exceptionBtnText = (android.widget.TextView) bindings[25];
        this.exceptionIcon = (android.widget.ImageView) bindings[21];
        this.exceptionInfo = (android.widget.TextView) bindings[23];
        this.exceptionTitle = (android.widget.TextView) bindings[22];
        this.face = (android.support.v7.widget.CardView) bindings[14];
        this.header = (android.support.v7.widget.CardView) bindings[18];
        this.layoutCommonToolBar = (CommonToolBarLayout) bindings[11];
        this.lfLiteVideo = (LiteVideoView) bindings[15];
        this.line = (android.view.View) bindings[17];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.nickName = (android.widget.TextView) bindings[3];
        this.nickName.setTag(null);
        this.old = (android.widget.TextView) bindings[4];
        this.old.setTag(null);
        this.sixin = (android.widget.TextView) bindings[19];
        this.sound = (android.widget.TextView) bindings[5];
        this.sound.setTag(null);
        this.title = (android.widget.TextView) bindings[16];
        // Stores this binding on the root so the view can be mapped back to it.
        setRootTag(root);
        // Schedules the first pass, so views are filled even before any detail is set, using
        // defaults such as age 0 and chat unavailable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside all three masks 0xf, 0xb and 0xa, so the next pass rewrites
                // every bound view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including a lone partial bit from an observer callback.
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
                // Id 10 is the only variable accepted; any other id returns false so the caller
                // knows it was not consumed.
                case 10 :
                    setSkillDetail((SkillDetail) variable);
                    break;
                default:
                    variableSet = false;
                    break;
                }
            return variableSet;
        }

    public void setSkillDetail(SkillDetail skillDetail) {
        // Moves observer slot 1 onto the new detail; passing null stops observing.
        updateRegistration(1, skillDetail);
        this.mSkillDetail = skillDetail;
        synchronized(this) {
            // Only the detail bit is needed: executeBindings re-reads the user from the detail
            // whenever any of the four low bits is set.
            mDirtyFlags |= 0x2L;
        }
        // Raises the same id 10 that setVariable accepts, for listeners on this binding.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public SkillDetail getSkillDetail() {
        return mSkillDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, 0 for the user and 1 for the
        // detail; returning true makes the framework schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSkillDetailUser((User) object, fieldId);
            case 1 :
                return onChangeSkillDetail((SkillDetail) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSkillDetailUser(User SkillDetailUser, int fieldId) {
        switch (fieldId) {
            // Field 0 of the user sets 0x1, which refreshes every user-derived view.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field 3 sets 0x4, which meets only mask 0xf: 0x4 & 0xb and 0x4 & 0xa are both 0, so
            // a pass started by it alone redraws just the att text and icon.
            case 3: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSkillDetail(SkillDetail SkillDetailObj, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Field 12 of the detail is treated as a user change and sets 0x1, not 0x2, so the
            // price, chat, description and audio views under mask 0xa are not redone.
            case 12: {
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
        // Reading and clearing under the lock in one step means a change arriving during binding
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // These defaults apply whenever the detail or user is null: null texts, age and gender 0,
        // not self, not followed, chat unavailable.
        String userAgeText = null;
        Drawable attIcon = null;
        String userFurl = null;
        String userNickName = null;
        int otherUserVisibility = 0;
        int selfVisibility = 0;
        Drawable genderIcon = null;
        int chatButtonTextColor = 0;
        int userGender = 0;
        boolean chatButtonEnabled = false;
        Drawable chatButtonBackground = null;
        boolean isSelf = false;
        String userUid = null;
        String attText = null;
        User skillDetailUser = null;
        Audio audio = null;
        int userAge = 0;
        int userAttention = 0;
        SkillDetail skillDetailObj = mSkillDetail;
        String chatButtonText = null;
        String audioLengthText = null;
        String audioLength = null;
        int chatStatus = 0;
        String priceText = null;
        String price = null;
        String desc = null;

        // 0xf is any of the four bits; 0xb is user, detail or full refresh; 0xa is detail or full
        // refresh.
        if ((dirtyFlags & 0xfL) != 0) {

                // read SkillDetail.user
                if (skillDetailObj != null) {
                    skillDetailUser = skillDetailObj.getUser();
                }
                // Re-registering each pass means a user replaced inside the detail gets observed;
                // a null user empties slot 0.
                updateRegistration(0, skillDetailUser);
            if ((dirtyFlags & 0xbL) != 0) {
                if (skillDetailUser != null) {
                    userFurl = skillDetailUser.getFurl();
                    userNickName = skillDetailUser.getNickName();
                    userGender = skillDetailUser.getGender();
                    userUid = skillDetailUser.getUid();
                    userAge = skillDetailUser.getAge();
                }
                // gender 0 shows the male icon
                boolean genderIsZero = userGender == 0;
                // Example: age 25 gives "25" followed by the fixed suffix; with no user the text
                // starts with 0.
                userAgeText = new StringBuilder().append(userAge).append("\u5c81").toString();
                if ((dirtyFlags & 0xbL) != 0) {
                    if (genderIsZero) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // read SkillDetail.user.uid.equals(UserInfo.getInstance().getUserID())
                if (userUid != null) {
                    // Self means the user's uid equals the logged-in id from UserInfo; a null uid
                    // leaves isSelf false, so the other-user layout shows.
                    isSelf = userUid.equals(UserInfo.getInstance().getUserID());
                }
                if ((dirtyFlags & 0xbL) != 0) {
                    if (isSelf) {
                            dirtyFlags |= 0x80L | 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L | 0x100L;
                    }
                }
                genderIcon = genderIsZero
                        ? getDrawableFromResource(old, com.youku.laifeng.facetime.R.drawable.lf_sex_man)
                        : getDrawableFromResource(old, com.youku.laifeng.facetime.R.drawable.lf_sex_women);
                // Exactly one of mboundView7 and mboundView8 is visible: self shows 7, anyone else
                // shows 8.
                otherUserVisibility = isSelf ? View.GONE : View.VISIBLE;
                selfVisibility = isSelf ? View.VISIBLE : View.GONE;
            }

                // read SkillDetail.user.attention == 1
                if (skillDetailUser != null) {
                    userAttention = skillDetailUser.getAttention();
                }
                // Only value 1 counts as followed; any other value, including 0 when there is no
                // user, picks the add icon and the other label.
                boolean isAttention = userAttention == 1;
            if ((dirtyFlags & 0xfL) != 0) {
                if (isAttention) {
                        dirtyFlags |= 0x20L | 0x80000L;
                }
                else {
                        dirtyFlags |= 0x10L | 0x40000L;
                }
            }
                attIcon = isAttention
                        ? getDrawableFromResource(att, com.youku.laifeng.facetime.R.drawable.lf_icon_right)
                        : getDrawableFromResource(att, com.youku.laifeng.facetime.R.drawable.lf_icon_add_att);
                attText = isAttention ? "\u5df2\u5173\u6ce8" : "\u5173\u6ce8";

            if ((dirtyFlags & 0xaL) != 0) {
                if (skillDetailObj != null) {
                    audio = skillDetailObj.getAudio();
                    chatStatus = skillDetailObj.getChatStatus();
                    price = skillDetailObj.getPrice();
                    desc = skillDetailObj.getDesc();
                }
                if (audio != null) {
                    // With no audio on the detail, audioLength stays null and is passed to
                    // FaceTimeUtil.timeParse as is.
                    audioLength = audio.getAudioLength();
                }
                // read SkillDetail.chatStatus == 1
                boolean chatAvailable = chatStatus == 1;
                // The price string is followed by a fixed unit suffix.
                priceText = new StringBuilder().append(price).append("\u661f\u5e01/\u5206\u949f").toString();
                if ((dirtyFlags & 0xaL) != 0) {
                    if (chatAvailable) {
                            dirtyFlags |= 0x2000L | 0x8000L | 0x20000L | 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L | 0x4000L | 0x10000L | 0x100000L;
                    }
                }
                audioLengthText = FaceTimeUtil.timeParse(audioLength);
                // chatStatus 1 enables the button with the confirm background and the darker
                // color; any other value, such as 0 or 2, disables it with the disable background,
                // the lighter color and the other label.
                chatButtonTextColor = chatAvailable
                        ? getColorFromResource(mboundView10, com.youku.laifeng.facetime.R.color.lf_color_DB000000)
                        : getColorFromResource(mboundView10, com.youku.laifeng.facetime.R.color.lf_color_4D000000);
                chatButtonEnabled = chatAvailable;
                chatButtonBackground = chatAvailable
                        ? getDrawableFromResource(mboundView10, com.youku.laifeng.facetime.R.drawable.lf_bt_confirm)
                        : getDrawableFromResource(mboundView10, com.youku.laifeng.facetime.R.drawable.lf_bt_disable);
                chatButtonText = chatAvailable ? "\u9177\u804a" : "\u5fd9\u788c\u4e2d";
            }
        }
        // batch finished
        if ((dirtyFlags & 0xfL) != 0) {
            // Runs for any of the four bits, so a user field 3 change alone still updates att.
            TextViewBindingAdapter.setDrawableLeft(this.att, attIcon);
            TextViewBindingAdapter.setText(this.att, attText);
        }
            if ((dirtyFlags & 0xaL) != 0) {
                // Detail views are refreshed only when the detail is set or changed or on a full
                // refresh, never by 0x1 or 0x4 alone.
                TextViewBindingAdapter.setText(this.mboundView1, priceText);
                ViewBindingAdapter.setBackground(this.mboundView10, chatButtonBackground);
                this.mboundView10.setEnabled(chatButtonEnabled);
                TextViewBindingAdapter.setText(this.mboundView10, chatButtonText);
                this.mboundView10.setTextColor(chatButtonTextColor);
                TextViewBindingAdapter.setText(this.mboundView6, desc);
                TextViewBindingAdapter.setText(this.sound, audioLengthText);
            }
        if ((dirtyFlags & 0xbL) != 0) {
            // User views run on 0x1, 0x2 or 0x8; the avatar URL goes to
            // ImageViewAttrAdapter.loadImage.
            ImageViewAttrAdapter.loadImage(this.mboundView2, userFurl);
            this.mboundView7.setVisibility(selfVisibility);
            this.mboundView8.setVisibility(otherUserVisibility);
            TextViewBindingAdapter.setText(this.nickName, userNickName);
            TextViewBindingAdapter.setDrawableLeft(this.old, genderIcon);
            TextViewBindingAdapter.setText(this.old, userAgeText);
        }
    }
    public static LfActivitySkillBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LfActivitySkillBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding type for it.
        return DataBindingUtil.<LfActivitySkillBinding>inflate(inflater, com.youku.crazytogether.R.layout.lf_activity_skill, root, attachToRoot, bindingComponent);
    }
    public static LfActivitySkillBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LfActivitySkillBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind and its tag check.
        return bind(inflater.inflate(com.youku.crazytogether.R.layout.lf_activity_skill, null, false), bindingComponent);
    }
    public static LfActivitySkillBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LfActivitySkillBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, or one with no tag, throws a
        // RuntimeException that shows the tag found.
        if (!"layout/lf_activity_skill_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LfActivitySkillBinding(bindingComponent, view);
    }
}
