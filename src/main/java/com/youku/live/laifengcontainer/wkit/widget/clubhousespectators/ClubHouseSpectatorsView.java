/*
 * Shows a horizontal strip of spectator avatars with a formatted count label, an empty-state tip,
 * a fade mask when the avatars overflow, and a short-lived text bubble above one avatar. Callers
 * push data through setSpectatorData, updateCountData and updateSpectatorData, all of which keep
 * mClubHouseSpectatorList current. The first pre-draw pass stores the real width and replays that
 * saved list, so data set before layout is redrawn at the right size. Tapping the count opens
 * VoiceRoomUserListCardActivity, tapping an avatar posts a ShowUserEvent, and both only toast in
 * fullscreen mode. A main-looper Handler runs the delayed hide of the bubble, and release() drops
 * its pending messages.
 */
package com.youku.live.laifengcontainer.wkit.widget.clubhousespectators;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.log.ILog;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.VoiceRoomUserListCardActivity;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean.ClubHouseSpectator;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean.ClubHouseSpectatorList;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean.UserImprintInfo;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClubHouseSpectatorsView extends FrameLayout implements View.OnClickListener {
    /**
     * Every method below first reads this field and, when AndroidInstantRuntime.support accepts it
     * for that method's id string, passes its arguments to ipc$dispatch, returns that result, and
     * skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ClubHouse";
    /**
     * Message codes for mHandler: 1 does nothing, 10 only logs, 11 dismisses mPopupWindow and 12
     * hides the imprint bubble.
     */
    private final int UPDATE_INVITE_BUTTON = 1;
    /**
     * Latest data shown. Count and avatar list can arrive separately, so each updater creates an
     * empty holder if needed and fills only its own part. onPreDraw replays it once the width is
     * known.
     */
    private ClubHouseSpectatorList mClubHouseSpectatorList;
    private Context mContext;
    /**
     * Outer container of the imprint bubble, shown by updateImprintData and hidden again by
     * message 12 or by any avatar refresh.
     */
    private View mImprintInfoLayout;
    /**
     * Inner part of the bubble that is moved horizontally so it sits over the chosen avatar.
     */
    private View mImprintInfoLayoutInner;
    /**
     * Passed to VoiceRoomUserListCardActivity.launch when the count label is tapped.
     */
    private boolean mIsActorRole = false;
    /**
     * When true, both click paths show the "not supported in fullscreen" toast instead of acting.
     */
    private boolean mIsFullscreen = false;
    private boolean mIsLiving = true;
    /**
     * Bound to the main looper, so popup dismissal and visibility changes run on the UI thread
     * even when a message is sent from another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43729")) {
                ipChange.ipc$dispatch("43729", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    return;
                case 10:
                    Dsl.getService(ILog.class).i(ClubHouseSpectatorsView.TAG, "----------- show popup window ");
                    return;
                case 11:
                    Dsl.getService(ILog.class).i(ClubHouseSpectatorsView.TAG, "----------- hide popup window ");
                    // Any Throwable from dismiss is printed and swallowed, so a late message
                    // cannot crash the main looper.
                    if (ClubHouseSpectatorsView.this.mPopupWindow != null) {
                        try {
                            ClubHouseSpectatorsView.this.mPopupWindow.dismiss();
                            return;
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                case 12:
                    // Uses INVISIBLE rather than GONE, so the bubble keeps its space in the
                    // layout.
                    if (ClubHouseSpectatorsView.this.mImprintInfoLayout != null) {
                        ClubHouseSpectatorsView.this.mImprintInfoLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    private final int HIDE_IMPRINT_VIEW = 12;
    private final int HIDE_INVITE_GUIDE = 11;
    private ImageView mMaskView;
    private TextView mNoSpectatorsTipTv;
    private PopupWindow mPopupWindow;
    private LaifengRoomInfoData mRoomInfo;
    private SpectatorItemClickListener mSpectatorItemClickListener;
    private LinearLayout mSpectatorsListLayout;
    private TextView mSpectatorsNumTv;
    private final int SHOW_INVITE_GUIDE = 10;
    /**
     * Width captured at the first pre-draw. It stays 0 until then, and getViewWidth falls back to
     * an estimate.
     */
    private int mViewWidth;

    /**
     * Every constructor stores the context and calls initView. This one passes null attrs to the
     * superclass.
     */
    public ClubHouseSpectatorsView(@NonNull Context context) {
        super(context, null);
        this.mContext = context;
        initView();
    }

    public ClubHouseSpectatorsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        initView();
    }

    public ClubHouseSpectatorsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43783")) {
            ipChange.ipc$dispatch("43783", new Object[]{this});
            return;
        }
        // With attachToRoot set to true, inflate returns this view itself, so
        // contentView.findViewById and findViewById search the same tree.
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.lf_container_club_house_spectators, this, true);
        this.mNoSpectatorsTipTv = (TextView) contentView.findViewById(R.id.tv_no_spectator_tip);
        this.mSpectatorsNumTv = (TextView) contentView.findViewById(R.id.tv_spectators_num);
        this.mSpectatorsNumTv.setOnClickListener(this);
        this.mMaskView = (ImageView) findViewById(R.id.iv_mask);
        this.mSpectatorsListLayout = (LinearLayout) contentView.findViewById(R.id.layout_spectators_list);
        this.mImprintInfoLayout = contentView.findViewById(R.id.layout_spectators_imprint);
        this.mImprintInfoLayoutInner = findViewById(R.id.layout_spectators_imprint_inner);
        // One listener instance is shared by every avatar. It reads the ClubHouseSpectator from
        // the clicked view's tag.
        this.mSpectatorItemClickListener = new SpectatorItemClickListener();
        // Once the real width is known, lay out any data that arrived before the first draw
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onPreDraw() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43768")) {
                    return ((Boolean) ipChange.ipc$dispatch("43768", new Object[]{this})).booleanValue();
                }
                // Removes itself first, so the width capture and the replay happen only on the
                // first draw.
                ClubHouseSpectatorsView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                ClubHouseSpectatorsView.this.mViewWidth = ClubHouseSpectatorsView.this.getWidth();
                if (ClubHouseSpectatorsView.this.mClubHouseSpectatorList != null) {
                    ClubHouseSpectatorsView clubHouseSpectatorsView = ClubHouseSpectatorsView.this;
                    clubHouseSpectatorsView.setSpectatorData(clubHouseSpectatorsView.mClubHouseSpectatorList);
                }
                // Returning false cancels this drawing pass. The replay above has already changed
                // children and translation, so a new pass follows with the rebuilt strip.
                return false;
            }
        });
    }

    /**
     * Width used for avatar layout. It tries the cached pre-draw width, then the current width,
     * then screen width minus 16dp on each side.
     */
    private int getViewWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43786")) {
            return ((Integer) ipChange.ipc$dispatch("43786", new Object[]{this})).intValue();
        }
        if (this.mViewWidth > 0) {
            return this.mViewWidth;
        }
        int width = getWidth();
        Dsl.getService(ILog.class).i(TAG, "----------- getViewWidth view real width = " + width);
        // Example: if the screen is 1080px and dip2px(16) returns 48, the estimate is 1080 - 96 =
        // 984px.
        if (width == 0) {
            width = UIUtil.getScreenWidth(this.mContext) - (UIUtil.dip2px(16) * 2);
            Dsl.getService(ILog.class).i(TAG, "----------- getViewWidth view compute width = " + width);
        }
        return width;
    }

    public void setSpectatorData(ClubHouseSpectatorList spectatorList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43788")) {
            ipChange.ipc$dispatch("43788", new Object[]{this, spectatorList});
            return;
        }
        // Stored even when null or empty, so a later pre-draw replay repeats the same outcome.
        this.mClubHouseSpectatorList = spectatorList;
        // With no list or no result, only the empty tip is shown. Existing avatars and the count
        // text are left as they were.
        if (spectatorList == null || spectatorList.result == null) {
            Dsl.getService(ILog.class).i(TAG, "----------- ClubHouseSpectatorList is null ");
            showNoSpectatorTip();
            return;
        }
        // The count is applied first, so the tip's visibility follows userCount and not the size
        // of result. A count of 0 shows the tip even if avatars are then added.
        updateCountData(spectatorList.userCount);
        updateSpectatorData(spectatorList.result);
    }

    public void updateSpectatorData(List<ClubHouseSpectator> spectators) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43790")) {
            ipChange.ipc$dispatch("43790", new Object[]{this, spectators});
            return;
        }
        if (this.mClubHouseSpectatorList == null) {
            this.mClubHouseSpectatorList = new ClubHouseSpectatorList();
        }
        this.mClubHouseSpectatorList.result = spectators;
        // Hidden before rebuilding because the avatar the bubble pointed at is about to be
        // removed.
        if (this.mImprintInfoLayout != null) {
            this.mImprintInfoLayout.setVisibility(View.INVISIBLE);
        }
        Dsl.getService(ILog.class).i(TAG, "----------- setSpectatorData " + getWidth());
        if (spectators == null || spectators.isEmpty()) {
            Dsl.getService(ILog.class).i(TAG, "----------- ClubHouseSpectatorList is empty ");
            // The mask and the count label's translation are not touched on an empty list.
            this.mSpectatorsListLayout.removeAllViews();
            return;
        }
        this.mSpectatorsListLayout.removeAllViews();
        // Items are 45dp wide and 36dp is reserved for the count label. If dip2px multiplies by 3,
        // a 984px width gives validWidth 876, and 876 / 135 = 6 with remainder 66, so 7 avatars
        // are inflated, the last one partly visible.
        int itemWidth = UIUtil.dip2px(45);
        int viewWidth = getViewWidth();
        int validWidth = viewWidth - UIUtil.dip2px(36);
        // A partially visible avatar is counted as well
        int maxShowItemCount = validWidth / itemWidth;
        if (validWidth % itemWidth > 0) {
            maxShowItemCount++;
        }
        // Never inflates more avatars than the list holds. With 3 spectators and room for 7, only
        // 3 are built.
        int showItemCount = maxShowItemCount > spectators.size() ? spectators.size() : maxShowItemCount;
        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        for (int i = 0; i < showItemCount; i++) {
            ClubHouseSpectator spectator = spectators.get(i);
            // Inflated with no parent, so the item root's layout_ attributes are dropped and
            // addView gives it the LinearLayout's default parameters.
            View view = inflater.inflate(R.layout.lf_container_club_house_spectator_item, null);
            // spectator.a is loaded into iv_face through Phenix with a circle-crop processor.
            Phenix.instance().load(spectator.a).bitmapProcessors(new CropCircleBitmapProcessor()).into((ImageView) view.findViewById(R.id.iv_face));
            // The tag carries the spectator to SpectatorItemClickListener and to the search in
            // updateImprintData.
            view.setTag(spectator);
            view.setOnClickListener(this.mSpectatorItemClickListener);
            this.mSpectatorsListLayout.addView(view);
        }
        FrameLayout.LayoutParams numParams = (FrameLayout.LayoutParams) this.mSpectatorsNumTv.getLayoutParams();
        // The label sits just after the last avatar plus 9dp. Example at 3px per dp: 3 spectators
        // give 405 + 27 = 432px, which is below 876, so the mask is hidden and the label moves to
        // 432.
        int translationX = (spectators.size() * itemWidth) + UIUtil.dip2px(9);
        // Uses the full list size, not the inflated count. With 10 spectators, 1350 >= 876, so the
        // mask is shown and the label is pinned at validWidth (876).
        if (spectators.size() * itemWidth >= validWidth) {
            this.mMaskView.setImageResource(R.drawable.lf_container_club_house_spectatorlist_mask);
            this.mMaskView.setVisibility(View.VISIBLE);
            translationX = validWidth;
        } else {
            this.mMaskView.setVisibility(View.GONE);
        }
        // The translation is applied only when it differs from the label's leftMargin. Otherwise
        // the previous translation stays.
        if (translationX != numParams.leftMargin) {
            this.mSpectatorsNumTv.setTranslationX((float) translationX);
        }
        Dsl.getService(ILog.class).i(TAG, "----------- setSpectatorData finish！");
    }

    public void updateCountData(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43794")) {
            ipChange.ipc$dispatch("43794", new Object[]{this, Integer.valueOf(count)});
            return;
        }
        // Any positive count shows the list and label. Zero or a negative count switches to the
        // empty tip but still writes the formatted number into the hidden label.
        if (count > 0) {
            hideNoSpectatorTip();
        } else {
            showNoSpectatorTip();
        }
        this.mSpectatorsNumTv.setText(ShowNumberUtils.formatNumber(count));
        // Creates the holder when no list was set yet, so a later pre-draw replay still has the
        // count.
        if (this.mClubHouseSpectatorList == null) {
            this.mClubHouseSpectatorList = new ClubHouseSpectatorList();
        }
        this.mClubHouseSpectatorList.userCount = count;
    }

    /**
     * Shows the imprint text above the avatar whose user id (u) equals String.valueOf(ytid). It only
     * runs when the text is non-empty and at least one avatar is inflated. Only inflated avatars
     * are searched, and the first match wins. With no match nothing changes.
     */
    public void updateImprintData(UserImprintInfo userImprintInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43796")) {
            ipChange.ipc$dispatch("43796", new Object[]{this, userImprintInfo});
        } else if (userImprintInfo != null && !TextUtils.isEmpty(userImprintInfo.imprintDoc) && this.mSpectatorsListLayout != null && this.mSpectatorsListLayout.getChildCount() > 0) {
            Dsl.getService(ILog.class).i(TAG, "----------- updateImprintData");
            View imprintView = null;
            int i = 0;
            while (true) {
                if (i >= this.mSpectatorsListLayout.getChildCount()) {
                    break;
                }
                View view = this.mSpectatorsListLayout.getChildAt(i);
                if (view.getTag() instanceof ClubHouseSpectator) {
                    ClubHouseSpectator spectator = (ClubHouseSpectator) view.getTag();
                    Dsl.getService(ILog.class).i(TAG, "----------- updateImprintData : imprint view : ytid = " + spectator.u + " position = " + i);
                    if (String.valueOf(userImprintInfo.ytid).equals(spectator.u)) {
                        imprintView = view;
                        Dsl.getService(ILog.class).i(TAG, "----------- updateImprintData : find imprint view !!! : ytid = " + userImprintInfo.ytid + " position = " + i);
                        break;
                    }
                }
                i++;
            }
            if (imprintView == null) {
                Dsl.getService(ILog.class).i(TAG, "----------- updateImprintData : not find imprint view");
                return;
            }
            // The bubble text view is looked up on each call instead of being cached in a field.
            TextView mImprintInfoTv = (TextView) findViewById(R.id.tv_spectators_imprint);
            int[] location = new int[2];
            // Screen coordinates are used, so the shift depends on where this view sits on screen.
            // The bubble is moved to the avatar's screen x minus 16dp.
            imprintView.getLocationOnScreen(location);
            this.mImprintInfoLayoutInner.setTranslationX((float) (location[0] - UIUtil.dip2px(16)));
            mImprintInfoTv.setVisibility(View.VISIBLE);
            mImprintInfoTv.setText(userImprintInfo.imprintDoc);
            this.mImprintInfoLayout.setVisibility(View.VISIBLE);
            // Schedules message 12 to hide the bubble after 3 seconds. Earlier pending hide
            // messages are not removed, so they still fire on their own schedule.
            this.mHandler.sendEmptyMessageDelayed(12, 3000);
            Dsl.getService(ILog.class).i(TAG, "----------- updateImprintData finish");
        }
    }

    public void setRoomInfo(LaifengRoomInfoData roomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43799")) {
            ipChange.ipc$dispatch("43799", new Object[]{this, roomInfo});
            return;
        }
        // Room data is read later by both click handlers and by doshare. Until it is set with room
        // and anchor, taps on the count or on avatars do nothing.
        this.mRoomInfo = roomInfo;
    }

    public void setCurrentUserIsActorRole(boolean isActorRole) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43802")) {
            ipChange.ipc$dispatch("43802", new Object[]{this, Boolean.valueOf(isActorRole)});
            return;
        }
        this.mIsActorRole = isActorRole;
    }

    public void setLiving(boolean isLiving) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43806")) {
            ipChange.ipc$dispatch("43806", new Object[]{this, Boolean.valueOf(isLiving)});
            return;
        }
        // Stores the live state only. No method in this class changes behaviour based on it.
        this.mIsLiving = isLiving;
    }

    public void showNoSpectatorTip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43809")) {
            ipChange.ipc$dispatch("43809", new Object[]{this});
            return;
        }
        // Hides both the avatar strip and the count label, leaving only the tip.
        // hideNoSpectatorTip reverses exactly these three views.
        this.mSpectatorsListLayout.setVisibility(View.GONE);
        this.mSpectatorsNumTv.setVisibility(View.GONE);
        this.mNoSpectatorsTipTv.setVisibility(View.VISIBLE);
    }

    public void hideNoSpectatorTip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43813")) {
            ipChange.ipc$dispatch("43813", new Object[]{this});
            return;
        }
        this.mSpectatorsListLayout.setVisibility(View.VISIBLE);
        this.mSpectatorsNumTv.setVisibility(View.VISIBLE);
        this.mNoSpectatorsTipTv.setVisibility(View.GONE);
    }

    /**
     * Returns the u values of the avatars treated as visible, or null when no avatars are inflated
     * or no list is stored.
     */
    public List<String> getShownSpectators() {
        int showItemCount;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43816")) {
            return (List) ipChange.ipc$dispatch("43816", new Object[]{this});
        } else if (this.mSpectatorsListLayout == null || this.mSpectatorsListLayout.getChildCount() <= 0 || this.mClubHouseSpectatorList == null || this.mClubHouseSpectatorList.result == null) {
            return null;
        } else {
            List<String> shownSpectators = new ArrayList<>();
            int itemWidth = UIUtil.dip2px(45);
            // Unlike getViewWidth, this ignores the cached mViewWidth and reads the current width,
            // falling back to the same screen estimate.
            int width = getWidth();
            if (width == 0) {
                width = UIUtil.getScreenWidth(this.mContext) - (UIUtil.dip2px(16) * 2);
            }
            // Example at 3px per dp: width 984 gives validWidth 876 and remainder 66, and 66 > 60
            // (20dp), so 7 count. With a remainder of 45, only 6 would count.
            int validWidth = width - UIUtil.dip2px(36);
            // A partially visible avatar only counts when more than 20dp of it is on screen
            int maxShowItemCount = validWidth / itemWidth;
            if (validWidth % itemWidth > UIUtil.dip2px(20)) {
                maxShowItemCount++;
            }
            // Clamped to the inflated children. Each child i was built from result.get(i), so
            // indexing result by position stays in range while result is unchanged.
            if (maxShowItemCount > this.mSpectatorsListLayout.getChildCount()) {
                showItemCount = this.mSpectatorsListLayout.getChildCount();
            } else {
                showItemCount = maxShowItemCount;
            }
            for (int i = 0; i < showItemCount; i++) {
                shownSpectators.add(this.mClubHouseSpectatorList.result.get(i).u);
            }
            return shownSpectators;
        }
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43818")) {
            ipChange.ipc$dispatch("43818", new Object[]{this, view});
        } else if (view.getId() == R.id.tv_spectators_num) {
            doSpectatorNumClick();
        } else {
            int inviteId = R.id.iv_invite;
        }
    }

    private void doSpectatorNumClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43820")) {
            ipChange.ipc$dispatch("43820", new Object[]{this});
        } else if (this.mIsFullscreen) {
            showNoClickToast();
        } else if (ServiceLocator.getService(ILogin.class) != null && ServiceLocator.getService(ILogin.class).needLogin((Activity) this.mContext, "page_laifengperliveroom")) {
            Dsl.getService(ILog.class).i(TAG, "---------------- watcherView need Login");
        } else if (this.mRoomInfo != null && this.mRoomInfo.room != null && this.mRoomInfo.anchor != null) {
            // Room id and anchor ytid are passed as strings, together with the stored actor-role
            // flag.
            VoiceRoomUserListCardActivity.launch(this.mContext, String.valueOf(this.mRoomInfo.room.id), this.mIsActorRole, String.valueOf(this.mRoomInfo.anchor.ytid));
        }
    }

    private void doshare(boolean isCover) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43823")) {
            ipChange.ipc$dispatch("43823", new Object[]{this, Boolean.valueOf(isCover)});
        } else if (ServiceLocator.getService(ILogin.class) != null && (this.mContext instanceof Activity) && ServiceLocator.getService(ILogin.class).needLogin((Activity) this.mContext, "需要登录才能分享哦")) {
        } else {
            if (this.mRoomInfo != null) {
                // The jump URL is built from RestAPI.PROTOCOL_HEAD and room.id. The cover and
                // nickname are captured here for the callbacks.
                final String shareRoomJumpUrl = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + "v.liveroom.example/" + this.mRoomInfo.room.id + "/m";
                final String shareCoverUrl = this.mRoomInfo.anchor.faceUrl;
                final String shareNickName = this.mRoomInfo.anchor.nickName;
                if (isCover) {
                    // Cover sharing requests share info with type 5 and uses shareTopic unchanged
                    // as the content.
                    ShareUtils.get(5, this.mRoomInfo.room.id.longValue(), new ShareUtils.GetResultListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuc(HashMap<String, String> shareinfo) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "43847")) {
                                ipChange.ipc$dispatch("43847", new Object[]{this, shareinfo});
                                return;
                            }
                            String shareTopic = shareinfo.get("shareTopic");
                            LFShare share = new LFShare();
                            share.title = shareNickName + "正在直播";
                            share.content = shareTopic;
                            share.coverUrl = shareCoverUrl;
                            share.weixin_url = shareinfo.get("weixin_url");
                            share.weibo_url = shareinfo.get("weibo_url");
                            share.other_url = shareinfo.get("other_url");
                            share.jumpUrl = shareRoomJumpUrl;
                            Bundle haipaiVideoExtra = new Bundle();
                            // The room id goes into the extra Bundle under "roomId" as text from
                            // NumberUtil.valueOf.
                            haipaiVideoExtra.putString("roomId", NumberUtil.valueOf(ClubHouseSpectatorsView.this.mRoomInfo.room.id));
                            share.extra = haipaiVideoExtra;
                            if (ServiceLocator.getService(IShare.class) != null) {
                                ServiceLocator.getService(IShare.class).share((Activity) ClubHouseSpectatorsView.this.mContext, 2, share);
                            }
                        }

                        @Override
                        public void onErr(String err) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "43851")) {
                                ipChange.ipc$dispatch("43851", new Object[]{this, err});
                                return;
                            }
                            // Any error string from ShareUtils is shown as a toast, and no share
                            // is started.
                            ToastUtil.showToast(ClubHouseSpectatorsView.this.mContext, err);
                        }
                    });
                    return;
                }
                // The type is 4 when the room has no theme and 3 when it has one. The callback
                // uses the same theme test to choose its placeholder replacement.
                ShareUtils.get(TextUtils.isEmpty(this.mRoomInfo.room.theme) ? 4 : 3, this.mRoomInfo.room.id.longValue(), new ShareUtils.GetResultListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuc(HashMap<String, String> shareinfo) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43839")) {
                            ipChange.ipc$dispatch("43839", new Object[]{this, shareinfo});
                            return;
                        }
                        String shareTopic = shareinfo.get("shareTopic");
                        // Without a theme only the anchor-name placeholder is replaced. With a
                        // theme the theme placeholder is replaced too. An empty topic is passed
                        // through untouched.
                        if (TextUtils.isEmpty(ClubHouseSpectatorsView.this.mRoomInfo.room.theme)) {
                            if (!TextUtils.isEmpty(shareTopic)) {
                                shareTopic = shareTopic.replace("%ANCHOR_NAME%", shareNickName);
                            }
                        } else if (!TextUtils.isEmpty(shareTopic)) {
                            shareTopic = shareTopic.replace("%ANCHOR_NAME%", shareNickName).replace("％LIVE_THEHE％", ClubHouseSpectatorsView.this.mRoomInfo.room.theme);
                        }
                        LFShare share = new LFShare();
                        share.title = shareNickName + "正在直播";
                        share.content = shareTopic;
                        share.coverUrl = shareCoverUrl;
                        share.weixin_url = shareinfo.get("weixin_url");
                        share.weibo_url = shareinfo.get("weibo_url");
                        share.other_url = shareinfo.get("other_url");
                        share.jumpUrl = shareRoomJumpUrl;
                        Bundle haipaiVideoExtra = new Bundle();
                        haipaiVideoExtra.putString("roomId", NumberUtil.valueOf(ClubHouseSpectatorsView.this.mRoomInfo.room.id));
                        share.extra = haipaiVideoExtra;
                        // Sharing is skipped without error when no IShare service is registered.
                        if (ServiceLocator.getService(IShare.class) != null) {
                            ServiceLocator.getService(IShare.class).share((Activity) ClubHouseSpectatorsView.this.mContext, 2, share);
                        }
                    }

                    @Override
                    public void onErr(String err) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43842")) {
                            ipChange.ipc$dispatch("43842", new Object[]{this, err});
                            return;
                        }
                        ToastUtil.showToast(ClubHouseSpectatorsView.this.mContext, err);
                    }
                });
            }
        }
    }

    /**
     * Handles avatar taps. Fullscreen shows a toast. A view without a ClubHouseSpectator tag, or
     * room info missing anchor or room, is ignored.
     */
    public class SpectatorItemClickListener implements View.OnClickListener {
        private static transient IpChange $ipChange;

        SpectatorItemClickListener() {
        }

        @Override
        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43749")) {
                ipChange.ipc$dispatch("43749", new Object[]{this, view});
            } else if (ClubHouseSpectatorsView.this.mIsFullscreen) {
                ClubHouseSpectatorsView.this.showNoClickToast();
            } else if (!(view.getTag() instanceof ClubHouseSpectator)) {
            } else {
                if (ClubHouseSpectatorsView.this.mRoomInfo == null || ClubHouseSpectatorsView.this.mRoomInfo.anchor == null || ClubHouseSpectatorsView.this.mRoomInfo.room == null) {
                    return;
                }
                ClubHouseSpectator spectator = (ClubHouseSpectator) view.getTag();
                // Nothing is posted when u is empty. Otherwise the event carries room id, anchor
                // id, room type and the parsed u.
                if (NumberUtil.isNotEmpty(spectator.u)) {
                    // u is parsed with Long.valueOf as the user id for ShowUserEvent, so a
                    // non-numeric value throws here.
                    EventBus.getDefault().post(new CommonEvents.ShowUserEvent(ClubHouseSpectatorsView.this.mRoomInfo.room.id, ClubHouseSpectatorsView.this.mRoomInfo.anchor.id, ClubHouseSpectatorsView.this.mRoomInfo.room.type.intValue(), Long.valueOf(spectator.u), ""));
                }
            }
        }
    }

    public void setScreenMode(boolean isFullscreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43826")) {
            ipChange.ipc$dispatch("43826", new Object[]{this, Boolean.valueOf(isFullscreen)});
            return;
        }
        // Read on every click, so switching mode takes effect on the next tap without rebuilding
        // views.
        this.mIsFullscreen = isFullscreen;
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43829")) {
            ipChange.ipc$dispatch("43829", new Object[]{this});
            return;
        }
        // Clears all four message codes, so no delayed hide or dismiss runs after release. Views
        // and stored data are left unchanged.
        if (this.mHandler != null) {
            this.mHandler.removeMessages(10);
            this.mHandler.removeMessages(11);
            this.mHandler.removeMessages(1);
            this.mHandler.removeMessages(12);
        }
    }

    private void showNoClickToast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43831")) {
            ipChange.ipc$dispatch("43831", new Object[]{this});
            return;
        }
        // Shown by both click paths while mIsFullscreen is true.
        ToastUtil.showCenterToast(this.mContext, "全屏模式下不支持查看");
    }
}
