/*
 * Adapter for a ListView of message-center entries, each a UserMsgContentBean held in mData in
 * display order. getView picks a row layout from the bean's template value, caches child views in
 * a holder stored as the row's tag, and binds time, title, text, pictures and a check box. Check
 * state lives in the beans, not the views, so recycled rows are rebuilt from the beans on every
 * bind. The hosting activity calls addHistory or clearAndAddAll to load beans, showCheckbox,
 * selectAll, unSelectAll and hideCheckbox to drive edit mode, and getSelectedAllItem then
 * afterDelUpdate to delete checked entries. Each mutating method ends with notifyDataSetChanged so
 * the ListView re-asks getView for visible rows.
 */
package com.youku.laifeng.messagewidget.adapter;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;
import com.youku.laifeng.messagewidget.R;
import com.youku.laifeng.messagewidget.activity.UserMessageCenterContentActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor casts its context to UserMessageCenterContentActivity2, so the adapter can only
 * be built from that activity, which it calls back when a text row's check box changes.
 */
public class UserCenterMessageCenterAdapter extends BaseAdapter {
    /**
     * ListView keeps a separate recycle pool for each view type, and the values returned by
     * getItemViewType must fall between zero and this count minus one; that method returns 0, 1 or
     * 2.
     */
    private static final int TYPE_MAX_COUNT = 3;
    public static final int TYPE_GIFT = 0;
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_UNKNOWN = 2;
    public static final int TYPE_FANS = 3;

    /**
     * Giving each layout its own type means a convertView passed to getView was inflated for the
     * same type, which makes the tag casts in getView hold.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes for every later row when an entry is removed
        // by afterDelUpdate.
        return position;
    }

    /**
     * Maps the bean's template to a layout: template 1 gives TYPE_GIFT, 2 gives TYPE_OTHER, and
     * any other value, such as 0 or 7, gives TYPE_UNKNOWN.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        switch (mData.get(position).template) {
            case 1:
                type = TYPE_GIFT;
                break;
            case 2:
                type = TYPE_OTHER;
                break;
            default:
                type = TYPE_UNKNOWN;
        }

        return type;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final UserMsgContentBean obj = mData.get(position);
        ViewHolderGift holderGift = null;
        ViewHolderOther holderOther = null;
        ViewHolderUnKnown holderUnKnown = null;
        ViewHolderFans holderFans = null;
        // A new row is inflated with attachToRoot false so the ListView adds it itself, and its
        // holder is kept as the tag for later reuse.
        if (convertView == null) {
            switch (type) {
                case TYPE_GIFT:
                    convertView = mInflater.inflate(R.layout.lf_user_msg_center_content_item_gift, parent, false);
                    holderGift = new ViewHolderGift(convertView);
                    convertView.setTag(holderGift);
                    break;
                case TYPE_OTHER:
                    convertView = mInflater.inflate(R.layout.lf_user_msg_center_content_item, parent, false);
                    holderOther = new ViewHolderOther(convertView);
                    convertView.setTag(holderOther);
                    break;
                case TYPE_FANS:
                    convertView = mInflater.inflate(R.layout.lf_user_msg_center_content_item_fans, parent, false);
                    holderFans = new ViewHolderFans(convertView);
                    convertView.setTag(holderFans);
                    break;
                case TYPE_UNKNOWN:
                    convertView = mInflater.inflate(R.layout.lf_user_msg_center_content_item_unknown, parent, false);
                    holderUnKnown = new ViewHolderUnKnown(convertView);
                    convertView.setTag(holderUnKnown);
                    break;
            }
        } else {
            // A recycled row already carries the holder created when it was inflated, so its child
            // views are not looked up again.
            switch (type) {
                case TYPE_GIFT:
                    holderGift = (ViewHolderGift) convertView.getTag();
                    break;
                case TYPE_OTHER:
                    holderOther = (ViewHolderOther) convertView.getTag();
                    break;
                case TYPE_FANS:
                    holderFans = (ViewHolderFans) convertView.getTag();
                    break;
                case TYPE_UNKNOWN:
                    holderUnKnown = (ViewHolderUnKnown) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_GIFT:
                // The listener is replaced on every bind so a recycled check box writes into the
                // bean now shown, not the one shown before. It is set before setChecked below, so
                // that call also fires it and writes the same value back into obj.
                holderGift.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            obj.setChecked(true);
                        } else {
                            obj.setChecked(false);
                        }
                    }
                });

                // In edit mode the left check box column is shown and the content text loses its
                // right margin; otherwise the column is gone and the text keeps a 60dp right
                // margin, converted to pixels by UIUtil.dip2px.
                if (obj.isShowCheckBox()) {
                    holderGift.linearLayoutLeft.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holderGift.textViewContent
                            .getLayoutParams();
                    rp.rightMargin = UIUtil.dip2px(0);
                    holderGift.textViewContent.setLayoutParams(rp);

                    if (obj.isChecked()) {
                        holderGift.checkBox.setChecked(true);
                    } else {
                        holderGift.checkBox.setChecked(false);
                    }
                } else {
                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holderGift.textViewContent
                            .getLayoutParams();
                    rp.rightMargin = UIUtil.dip2px(60);
                    holderGift.textViewContent.setLayoutParams(rp);
                    holderGift.linearLayoutLeft.setVisibility(View.GONE);
                }
                // The bean's ct value is turned into display text by
                // ReleaseTimeStrategy.getThumbnailRule.
                holderGift.textViewTime.setText(ReleaseTimeStrategy.getThumbnailRule(obj.ct));
                if (obj.content != null) {
                    holderGift.textViewTitle.setText(obj.content.tt == null ? "" : obj.content.tt);
                    holderGift.textViewContent.setText(obj.content.c == null ? "" : obj.content.c);
                    // The icon's tag remembers the URL last requested for it, so a recycled row
                    // skips a reload when pu matches. Example: tag "a" and pu "a" skips; pu "b"
                    // loads; a null tag or a null pu loads, and a null pu is also stored as the
                    // new tag.
                    if (holderGift.imageViewIcon.getTag() == null
                            || (obj.content.pu == null || !obj.content.pu.equals(holderGift.imageViewIcon.getTag()))) {
                        holderGift.imageViewIcon.setTag(obj.content.pu);
                        imageLoader.displayImage(obj.content.pu, holderGift.imageViewIcon,
                                displayImageOptionsGift, null);
                    }
                }
                break;
            case TYPE_OTHER:
                // Besides storing the state in the bean, this listener asks the activity to
                // refresh its select and delete buttons; because setChecked below fires it, merely
                // binding a text row also triggers that refresh.
                holderOther.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            obj.setChecked(true);
                        } else {
                            obj.setChecked(false);
                        }
                        mActivity.updateSelectAndDeleteButton();
                    }
                });
                // Unlike gift rows, text rows do not change the content margin when the check box
                // column shows or hides.
                if (obj.isShowCheckBox()) {
                    holderOther.linearLayoutLeft.setVisibility(View.VISIBLE);
                    if (obj.isChecked()) {
                        holderOther.checkBox.setChecked(true);
                    } else {
                        holderOther.checkBox.setChecked(false);
                    }
                } else {
                    holderOther.linearLayoutLeft.setVisibility(View.GONE);
                }

                holderOther.textViewTime.setText(ReleaseTimeStrategy.getThumbnailRule(obj.ct));
                if (obj.content != null) {
                    holderOther.textViewTitle.setText(obj.content.tt == null ? "" : obj.content.tt);
                    holderOther.textViewContent.setText(obj.content.c == null ? "" : obj.content.c);

                    // An empty or null picture URL hides the picture; otherwise it is shown and
                    // reloaded only when its tag is null or differs from pu.
                    if (TextUtils.isEmpty(obj.content.pu)) {
                        holderOther.imageViewPic.setVisibility(View.GONE);
                    } else {
                        holderOther.imageViewPic.setVisibility(View.VISIBLE);
                        if (holderOther.imageViewPic.getTag() == null
                                || (obj.content.pu != null && !obj.content.pu
                                .equals(holderOther.imageViewPic.getTag()))) {
                            holderOther.imageViewPic.setTag(obj.content.pu);
                            imageLoader.displayImage(obj.content.pu, holderOther.imageViewPic,
                                    displayImageOptionsRect, null);
                        }
                    }

                    // With no link text the bottom link bar is hidden and the content gets 12dp
                    // bottom padding; with link text the bar shows it and the padding drops to
                    // 8dp. The separator is shown in both cases.
                    if (TextUtils.isEmpty(obj.content.ht)) {
                        holderOther.sp.setVisibility(View.VISIBLE);
                        holderOther.relativeLayoutBottom.setVisibility(View.GONE);
                        holderOther.textViewContent.setPadding(0, Utils.DpToPx(9), 0, Utils.DpToPx(12));
                    } else {
                        holderOther.sp.setVisibility(View.VISIBLE);
                        holderOther.relativeLayoutBottom.setVisibility(View.VISIBLE);
                        holderOther.textViewLink.setText(obj.content.ht == null ? "" : obj.content.ht);
                        // Logs the link text under the tag "devuser" at info level.
                        MyLog.i("devuser", "textViewLink 文本 = " + (obj.content.ht == null ? "" : obj.content.ht));
                        holderOther.textViewContent.setPadding(0, Utils.DpToPx(9),
                                0, Utils.DpToPx(8));
                    }
                }
                break;
            case TYPE_FANS:
                holderGift.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            obj.setChecked(true);
                        } else {
                            obj.setChecked(false);
                        }
                    }
                });

                if (obj.isShowCheckBox()) {
                    holderGift.linearLayoutLeft.setVisibility(View.VISIBLE);
                    if (obj.isChecked()) {
                        holderGift.checkBox.setChecked(true);
                    } else {
                        holderGift.checkBox.setChecked(false);
                    }
                } else {
                    holderGift.linearLayoutLeft.setVisibility(View.GONE);
                }
                holderGift.textViewTime.setText(ReleaseTimeStrategy.getThumbnailRule(obj.ct));
                if (obj.content != null) {
                    holderGift.textViewTitle.setText(obj.content.tt == null ? "" : obj.content.tt);
                    holderGift.textViewContent.setText(obj.content.c == null ? "" : obj.content.c);

                    if (holderGift.imageViewIcon.getTag() == null
                            || (obj.content.pu != null && !obj.content.pu.equals(holderGift.imageViewIcon.getTag()))) {
                        holderGift.imageViewIcon.setTag(obj.content.pu);
                        imageLoader.displayImage(obj.content.pu, holderGift.imageViewIcon,
                                displayImageOptionsGift, null);
                    }
                }
                break;
            // Rows of unknown template bind only the check box and the time; title and content are
            // not shown.
            case TYPE_UNKNOWN:
                holderUnKnown.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            obj.setChecked(true);
                        } else {
                            obj.setChecked(false);
                        }
                    }
                });

                if (obj.isShowCheckBox()) {
                    holderUnKnown.linearLayoutLeft.setVisibility(View.VISIBLE);
                    if (obj.isChecked()) {
                        holderUnKnown.checkBox.setChecked(true);
                    } else {
                        holderUnKnown.checkBox.setChecked(false);
                    }
                } else {
                    holderUnKnown.linearLayoutLeft.setVisibility(View.GONE);
                }
                holderUnKnown.textViewTime.setText(ReleaseTimeStrategy.getThumbnailRule(obj.ct));
                break;
        }
        return convertView;
    }

    /**
     * Gives the container a LayoutTransition with custom animators, so children that appear fade
     * from 0.3 to full alpha while sliding in from the left by dimenOffset, and children that
     * disappear do the reverse.
     */
    private void setAnim(final ViewGroup view) {
        // getDimension returns pixels for the 63dp resource; the cast drops any fraction.
        int dimenOffset = (int) mActivity.getResources().getDimension(R.dimen.lf_dp_63);
        LayoutTransition transitioner= new LayoutTransition(); // 变换动画
        view.setLayoutTransition(transitioner);
        // Each animator's duration is copied from the transition's default for that change, so the
        // fade and slide keep the platform timing.
        ObjectAnimator animIn = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha",0.3f, 1f),
                PropertyValuesHolder.ofFloat("translationX", -dimenOffset,0)
        ).setDuration(transitioner.getDuration(LayoutTransition.APPEARING));

        ObjectAnimator animOut = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha",1f, 0.3f),
                PropertyValuesHolder.ofFloat("translationX", 0, -dimenOffset)
        ).setDuration(transitioner.getDuration(LayoutTransition.DISAPPEARING));

        transitioner.setAnimator(LayoutTransition.APPEARING, animIn); //界面出现动画
        transitioner.setAnimator(LayoutTransition.DISAPPEARING, animOut); // 界面消失动画
    }

    /**
     * Appends the beans in reverse order of the given list and skips any whose content is null,
     * keeping existing entries. Example: [A, B, C] with B.content null appends C then A. A null or
     * empty list adds nothing but still refreshes the list.
     */
    public void addHistory(List<UserMsgContentBean> result) {
        if (result != null && result.size() > 0) {
            int size = result.size();
            for (int i = size - 1; i >= 0; i--) {
                UserMsgContentBean obj = result.get(i);
                if (obj.content != null) {
                    mData.add(obj);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same reversal and null-content filter as addHistory, but the current entries are dropped
     * first, so a null or empty list leaves the adapter empty.
     */
    public void clearAndAddAll(List<UserMsgContentBean> result) {
        mData.clear();
        if (result != null && result.size() > 0) {
            int size = result.size();
            for (int i = size - 1; i >= 0; i--) {
                UserMsgContentBean obj = result.get(i);
                if (obj.content != null) {
                    mData.add(obj);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Removes every entry whose id is a key in ids_save. Matches are gathered first and removed in
     * one removeAll call, so the index loop never runs over a list that is shrinking.
     */
    public void afterDelUpdate(LongSparseArray ids_save) {
        ArrayList<UserMsgContentBean> temp = new ArrayList<UserMsgContentBean>();
        for (int i = 0; i < mData.size(); i++) {
            // LongSparseArray.get returns null for an absent key; the arrays built by
            // getSelectedAllItem store the id itself as the value, so a present key is non-null.
            if (ids_save.get(mData.get(i).id) != null) {
                temp.add(mData.get(i));
            }
        }
        mData.removeAll(temp);
        notifyDataSetChanged();
    }

    /**
     * Collects the ids of checked entries as both key and value of a raw LongSparseArray; two
     * checked entries sharing an id give one entry, and nothing checked gives an empty array.
     */
    public LongSparseArray getSelectedAllItem() {
        LongSparseArray ids = new LongSparseArray();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isChecked()) {
                ids.put(mData.get(i).id, mData.get(i).id);
            }
        }
        return ids;
    }

    /**
     * Stops at the first checked entry; an empty list returns false.
     */
    public boolean isAnyItemChecked() {
        boolean ret = false;
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (mData.get(i).isChecked()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Stops at the first unchecked entry; an empty list returns true, since no entry is unchecked.
     */
    public boolean isAllSelected() {
        boolean ret = true;
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (!mData.get(i).isChecked()) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Enters edit mode with every check cleared, so each selection starts empty.
     */
    public void showCheckbox() {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setShowCheckBox(true);
            mData.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves edit mode and clears every check as well, so entering edit mode later does not bring
     * back old selections.
     */
    public void hideCheckbox() {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setShowCheckBox(false);
            mData.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Also turns the check boxes on, so it works whether or not edit mode was entered first.
     */
    public void selectAll() {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setShowCheckBox(true);
            mData.get(i).setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps check boxes visible while clearing every check, unlike hideCheckbox.
     */
    public void unSelectAll() {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setShowCheckBox(true);
            mData.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Child views of a text row; the constructor looks them up once and attaches the show and hide
     * animation to the row's root.
     */
    private final class ViewHolderOther {
        private CheckBox checkBox;
        private LinearLayout linearLayoutRight;
        private LinearLayout linearLayoutLeft;
        private TextView textViewTime;
        private TextView textViewTitle;
        private ImageView imageViewPic;
        private TextView textViewContent;
        private TextView textViewLink;
        private RelativeLayout relativeLayoutBottom;
        private View sp;
        private LinearLayout root;

        public ViewHolderOther(View convertView) {
            this.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_id);
            this.linearLayoutRight = (LinearLayout) convertView.findViewById(R.id.right_layout_id);
            this.linearLayoutLeft = (LinearLayout) convertView.findViewById(R.id.left_layout_id);
            this.textViewTime = (TextView) convertView.findViewById(R.id.id_tv_time);
            this.textViewTitle = (TextView) convertView.findViewById(R.id.id_tv_title);
            this.imageViewPic = (ImageView) convertView.findViewById(R.id.id_imageView_pic);
            this.textViewContent = (TextView) convertView.findViewById(R.id.id_tv_content);
            this.textViewLink = (TextView) convertView.findViewById(R.id.id_tv_link);
            this.relativeLayoutBottom = (RelativeLayout) convertView.findViewById(R.id.layout_bottom_id);
            this.sp = convertView.findViewById(R.id.line_id);
            this.root = (LinearLayout) convertView.findViewById(R.id.root);
            setAnim(root);
        }

    }

    /**
     * Child views of a gift row, looked up once, with the same animation attached to its root.
     */
    private final class ViewHolderGift {
        private CheckBox checkBox;
        private RelativeLayout linearLayoutRight;
        private LinearLayout linearLayoutLeft;
        private TextView textViewTime;
        private ImageView imageViewIcon;
        private TextView textViewTitle;
        private TextView textViewContent;
        private RelativeLayout root;

        public ViewHolderGift(View convertView) {
            this.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_id);
            this.linearLayoutRight = (RelativeLayout) convertView.findViewById(R.id.right_layout_id);
            this.linearLayoutLeft = (LinearLayout) convertView.findViewById(R.id.left_layout_id);
            this.textViewTime = (TextView) convertView.findViewById(R.id.id_tv_time);
            this.imageViewIcon = (ImageView) convertView.findViewById(R.id.gift_icon_id);
            this.textViewTitle = (TextView) convertView.findViewById(R.id.id_tv_title);
            this.textViewContent = (TextView) convertView.findViewById(R.id.id_tv_content);
            this.root = (RelativeLayout) convertView.findViewById(R.id.root);
            setAnim(root);
        }

    }

    private final class ViewHolderUnKnown {
        private CheckBox checkBox;
        private LinearLayout linearLayoutRight;
        private LinearLayout linearLayoutLeft;
        private TextView textViewTime;
        private LinearLayout root;

        /**
         * Sizes the right panel to the screen width minus 16dp, with 8dp margins on both sides.
         * Example: a 1080px screen at 3x density gives 1080 minus 48, so 1032px wide with 24px
         * margins. screenW is set in the adapter constructor, before any row is built.
         */
        public ViewHolderUnKnown(View convertView) {
            this.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_id);
            this.linearLayoutRight = (LinearLayout) convertView.findViewById(R.id.right_layout_id);
            this.linearLayoutLeft = (LinearLayout) convertView.findViewById(R.id.left_layout_id);
            this.textViewTime = (TextView) convertView.findViewById(R.id.id_tv_time);
            this.root = (LinearLayout) convertView.findViewById(R.id.root);
            LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams) linearLayoutRight.getLayoutParams();
            rp.width = screenW - Utils.DpToPx(16);
            rp.leftMargin = Utils.DpToPx(8);
            rp.rightMargin = Utils.DpToPx(8);
            linearLayoutRight.setLayoutParams(rp);
            setAnim(root);
        }

    }

    /**
     * Static, so it holds no reference to the adapter, and unlike the other holders it attaches no
     * animation.
     */
    private static final class ViewHolderFans {
        RelativeLayout mLayoutUserData;
        ImageView mAvatarImageView;
        TextView mTextUserName;
        TextView mTextAutograph;
        Button mButtonAttention;

        public ViewHolderFans(View view) {
            this.mLayoutUserData = (RelativeLayout) view.findViewById(R.id.user_data);
            this.mAvatarImageView = (ImageView) view.findViewById(R.id.user_avatar);
            this.mTextUserName = (TextView) view.findViewById(R.id.user_name);
            this.mTextAutograph = (TextView) view.findViewById(R.id.user_autograph);
            this.mButtonAttention = (Button) view.findViewById(R.id.btnAttention);
        }
    }

    private LayoutInflater mInflater;
    /**
     * The single source of row data; its order is display order and each method that changes it or
     * its beans' flags ends with notifyDataSetChanged.
     */
    private ArrayList<UserMsgContentBean> mData = new ArrayList<UserMsgContentBean>();
    /**
     * Shared Universal Image Loader instance used for both pictures and gift icons.
     */
    private ImageLoader imageLoader;

    private UserMessageCenterContentActivity2 mActivity;
    /**
     * Display options for text-row pictures, with a fade-in.
     */
    private DisplayImageOptions displayImageOptionsRect;
    /**
     * Display options for gift icons.
     */
    private DisplayImageOptions displayImageOptionsGift;
    private ListView mListView;

    /**
     * Screen width in pixels, read once in the constructor and used to size rows of unknown
     * template.
     */
    private int screenW;

    /**
     * The context must be a UserMessageCenterContentActivity2 or the first cast throws
     * ClassCastException; the inflater, image options and screen width are all taken from it here.
     */
    public UserCenterMessageCenterAdapter(Context context, ListView actualListView) {
        mActivity = (UserMessageCenterContentActivity2) context;
        mListView = actualListView;
        mInflater = LayoutInflater.from(mActivity);
        imageLoader = ImageLoader.getInstance();
        displayImageOptionsRect = LFImageLoaderTools.getInstance().getRectOptionFadeIn();
        displayImageOptionsGift = LFImageLoaderTools.getInstance().getGiftRectOption();
        screenW = mActivity.getResources().getDisplayMetrics().widthPixels;
    }
}
