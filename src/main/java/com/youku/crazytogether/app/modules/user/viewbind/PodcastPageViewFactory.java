/*
 * Builds the sections of a podcast host's home page from server JSON, and lets the host reschedule
 * the next show. A singleton factory's build() stores the Context and dispatches on a section code
 * to one of four creators. Each creator inflates a layout and fills it from JSON; two of them back
 * a list with a private adapter over small parsed row classes. The schedule section keeps its
 * next-show TextView in a field, and tapping it opens a date/time dialog whose pickers write into
 * the shared mShowTimeCalendar. Confirming posts that time, and the Handler, on a SUCCESS code,
 * rewrites the stored TextView from the same calendar. Because these fields live on one shared
 * instance, later callbacks use whatever the most recent build left in them.
 */
package com.youku.crazytogether.app.modules.user.viewbind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.modules.user.RoundFaceImage;
import com.youku.crazytogether.widget.CustomIntervalTimePicker;
import com.youku.crazytogether.widget.NoMoveSeekbar;
import com.youku.crazytogether.app.widgets.NoScrollListView;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.core.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton, so mContext, nextShowTimeView, mShowTimeCalendar and the
 * dialog flag persist between builds. build() must have run with a live Context before any dialog,
 * adapter row or request, since all of them read mContext.
 */
public class PodcastPageViewFactory {

    private static final String TAG = "PodcastPageViewFactory";
    /**
     * Section codes accepted by build(); any other value makes build() return null.
     */
    public static final int TYPE_POD_CAST_BASE_INFO = 0;
    public static final int TYPE_POD_CAST_SHOW_DATA = 1;
    public static final int TYPE_POD_CAST_TIEFEN = 2;
    public static final int TYPE_POD_CAST_SUPER_FANS = 3;

    /**
     * Minute step of the time picker. The picker reports a step index, and multiplying by this
     * gives real minutes, so index 3 means 30.
     */
    private static final int TIME_PICKER_INTERVAL = 10;
    /**
     * Message codes the HTTP callbacks in modifyShowTimeRequest send to mHandler.
     */
    private static final int MSG_MODIFY_DATA_FAILED = 32;
    private static final int MSG_MODIFY_DATA_SUCCESS = 33;

    /**
     * Replaced on every build() and used for layout inflation, adapter rows, the dialog, the
     * request and analytics.
     */
    private Context mContext;
    private TiefenAdapter mTiefenAdapter;
    private SuperFansAdapter mSuperFansAdapter;
    /**
     * Pending next-show time. The dialog seeds it and its pickers edit it; the confirm button
     * formats it for the request, and the Handler reads it again to redraw the label after
     * success.
     */
    private Calendar mShowTimeCalendar = Calendar.getInstance();
    private boolean mIgnoreEvent = false;
    /**
     * Assigned only by createPodCastInfoView so the Handler can update it after a successful
     * change; stays null until that section has been built.
     */
    private TextView nextShowTimeView;
    /**
     * Blocks a second reschedule dialog while one is open; it is set after the dialog is shown and
     * cleared by the dialog's dismiss listener.
     */
    private boolean isModifyTimeDlgShow = false;
    private static PodcastPageViewFactory instance = null;

    /**
     * Lazily creates the one instance, checking again inside the class lock so concurrent first
     * callers end up sharing a single object.
     */
    public static PodcastPageViewFactory getInstance() {
        if (instance == null) {
            synchronized (PodcastPageViewFactory.class) {
                if (instance == null) {
                    instance = new PodcastPageViewFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Records the Context first, because every creator and adapter inflates through mContext, then
     * returns the view for contentId. The super-fans case has no break of its own and falls into
     * default, which only breaks, so the result is unchanged.
     */
    public View build(int contentId, JSONObject jsonObject, Context context) {
        mContext = context;
        View view = null;
        switch (contentId) {
            case TYPE_POD_CAST_BASE_INFO:
                view = createPodBaseInfoView(jsonObject);
                break;
            case TYPE_POD_CAST_SHOW_DATA:
                view = createPodCastInfoView(jsonObject);
                break;
            case TYPE_POD_CAST_TIEFEN:
                view = createTiefenView(jsonObject);
                break;
            case TYPE_POD_CAST_SUPER_FANS:
                view = createSuperFansView(jsonObject);
            default:
                break;
        }
        return view;
    }

    /**
     * Level section: icons for the current and next host level, a progress bar toward the next
     * level, the beans still needed, and a total bean count.
     */
    private View createPodBaseInfoView(JSONObject jsonObject) {
        LinearLayout mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.lf_pod_cast_home_page_base_info_layout, null);
        int actorLevel = jsonObject.optInt("al");
        long hasBeans = jsonObject.optLong("hasBeans");
        long needBean = jsonObject.optLong("needBean");
        long allBeans = jsonObject.optLong("allBeans");
        // The next level is just the current one plus one; when LevelStatic has no bitmap for a
        // level, its icon is made INVISIBLE and so still keeps its space in the row.
        int actorLevelNext = actorLevel + 1;
        ImageView userlevelNowImage = (ImageView) mView.findViewById(R.id.pod_level_ic_now);
        ImageView userlevelNextImage = (ImageView) mView.findViewById(R.id.pod_level_ic_next);
        if (LevelStatic.getInstance().getAnchorLevelById("" + actorLevel) != null) {
            userlevelNowImage.setVisibility(View.VISIBLE);
            userlevelNowImage.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById("" + actorLevel));
        } else {
            userlevelNowImage.setVisibility(View.INVISIBLE);
        }

        if (LevelStatic.getInstance().getAnchorLevelById("" + actorLevelNext) != null) {
            userlevelNextImage.setVisibility(View.VISIBLE);
            userlevelNextImage.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById("" + actorLevelNext));
        } else {
            userlevelNextImage.setVisibility(View.INVISIBLE);
        }
        TextView needBeansView = (TextView) mView.findViewById(R.id.pod_level_next_beans_view);
        needBeansView.setText("距下一等级还需" + needBean + "星豆");
        // Progress is earned beans over earned plus still needed, as an integer percent. For
        // example hasBeans 300 and needBean 700 give 100*300/1000 = 30. Multiplying before
        // dividing keeps integer division from dropping to 0, and a zero total is handled first so
        // no division by zero happens.
        long totalBeans = hasBeans + needBean;
        NoMoveSeekbar mSeekBar = (NoMoveSeekbar) mView.findViewById(R.id.pod_level_bar);
        if (totalBeans == 0) {
            mSeekBar.setProgress(0);
        } else {
            int expRate = (int) (100 * hasBeans / totalBeans);
            mSeekBar.setProgress(expRate);
        }

        TextView mHasBeansView = (TextView) mView.findViewById(R.id.pod_star_coins_view);
        // The big number shows allBeans, while the bar above uses hasBeans; the two come from
        // separate JSON keys.
        mHasBeansView.setText(allBeans + "");

        LinearLayout goLevelInstructionLabel = (LinearLayout) mView.findViewById(R.id.pod_level_instruction_label);
        // Opens the level rules page by posting an in-app protocol event on EventBus, with the
        // page URL in the params map under "url".
        goLevelInstructionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap();
                params.put("url", RestAPI.getInstance().LF_POD_CAST_LEVEL_WEB_PAGE);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://webview", params));
            }
        });
        return mView;
    }

    /**
     * Schedule section: first show date, total show time, next show time, and the tap target that
     * opens the reschedule dialog.
     */
    private View createPodCastInfoView(JSONObject jsonObject) {
        LinearLayout mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.lf_pod_cast_home_page_cast_info_layout, null);
        long firstShowTime = jsonObject.optLong("firstShow");
        long totalSec = jsonObject.optLong("totalSec");
        long nextShow = jsonObject.optLong("nextShow");
        TextView firstShowTimeView = (TextView) mView.findViewById(R.id.pod_first_time_view);
        Calendar mFirstShowCalendar = Calendar.getInstance();
        mFirstShowCalendar.setTimeInMillis(firstShowTime);
        // Calendar months are zero-based, hence the +1. Month and day are not zero-padded, so
        // March 5 ends in -3-5.
        firstShowTimeView.setText(mFirstShowCalendar.get(Calendar.YEAR) + "-" + (mFirstShowCalendar.get(Calendar.MONTH) + 1) + "-" + mFirstShowCalendar.get(Calendar.DAY_OF_MONTH));

        TextView allShowTimeView = (TextView) mView.findViewById(R.id.pod_all_time_view);
        allShowTimeView.setText(ShowNumberUtils.calculateShowTimeBySeconds(totalSec));

        nextShowTimeView = (TextView) mView.findViewById(R.id.pod_next_show_time_view);
        // A nextShow of 0 means no time is stored, and the "not set" text is shown instead of a
        // date.
        if (nextShow == 0) {
            nextShowTimeView.setText("未设置");
        } else {
            Calendar setCalendar = Calendar.getInstance();
            setCalendar.setTimeInMillis(nextShow);
            // On-the-hour times are written with :00; any other minute is padded to two digits, so
            // 9:05 is shown as 9:05 and not 9:5. Hours are never padded.
            if (setCalendar.get(Calendar.MINUTE) == 0) {
                nextShowTimeView.setText(setCalendar.get(Calendar.YEAR) + "-" + (setCalendar.get(Calendar.MONTH) + 1) + "-" + setCalendar.get(Calendar.DAY_OF_MONTH) + "  " + setCalendar.get(Calendar.HOUR_OF_DAY) + ":00");
            } else {
                nextShowTimeView.setText(setCalendar.get(Calendar.YEAR) + "-" + (setCalendar.get(Calendar.MONTH) + 1) + "-" + setCalendar.get(Calendar.DAY_OF_MONTH) + "  " + setCalendar.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", setCalendar.get(Calendar.MINUTE)));
            }
        }

        LinearLayout mEditNextTimeLayout = (LinearLayout) mView.findViewById(R.id.edit_next_time_layout);
        mEditNextTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is only set after showModifyShowTimeDlg returns and is cleared on
                // dismiss, so taps made while the dialog is open do nothing.
                if (!isModifyTimeDlgShow) {
                    showModifyShowTimeDlg();
                    isModifyTimeDlgShow = true;
                }
            }
        });
        return mView;
    }


    /**
     * Patrons list section. The flipper shows the list (child 0) when the array has entries and
     * the empty state (child 1) when it is empty. If the "patrons" key is absent, neither the
     * count nor the flipper is touched.
     */
    private View createTiefenView(JSONObject jsonObject) {
        LinearLayout mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.lf_pod_cast_home_page_tiefen_layout, null);
        ViewFlipper mViewFlipper = (ViewFlipper) mView.findViewById(R.id.pod_tiefen_view_flipper);
        NoScrollListView mListView = (NoScrollListView) mView.findViewById(R.id.pod_tiefen_list_view);
        mListView.setFocusableInTouchMode(false);
        mListView.setFocusable(false);
        TextView mTiefenCountView = (TextView) mView.findViewById(R.id.pod_tiefen_count_view);

        ArrayList<PodTiefen> podTiefens = new ArrayList<PodTiefen>();
        try {
            //此处为关系链数据拆分解析
            JSONArray patrons = jsonObject.optJSONArray("patrons");
            if (patrons != null) {
                int tiefenCount = patrons.length();
                // The count is shown against a fixed 32, for example (5/32) for five entries.
                mTiefenCountView.setText("（" + tiefenCount + "/32）");
                if (tiefenCount > 0) {
                    mViewFlipper.setDisplayedChild(0);
                    for (int i = 0; i < tiefenCount; i++) {
                        // Fields are read with opt getters, so a missing key yields an empty
                        // string or 0 instead of an error.
                        JSONObject itemobj = (JSONObject) patrons.get(i);
                        PodTiefen podTiefen = new PodTiefen();
                        podTiefen.userId = itemobj.optString("userId");
                        podTiefen.faceUrl = itemobj.optString("faceUrl");
                        podTiefen.nickName = itemobj.optString("nickName");
                        podTiefen.gender = itemobj.optInt("gender");
                        podTiefen.level = itemobj.optInt("level");
                        podTiefen.birthday = itemobj.optLong("birth");
                        podTiefen.endTime = itemobj.optLong("endTime");
                        podTiefens.add(podTiefen);
                    }
                    // Every build creates a new adapter over the freshly parsed list, and the
                    // field keeps only the latest one.
                    mTiefenAdapter = new TiefenAdapter(podTiefens);
                    mListView.setAdapter(mTiefenAdapter);
                } else {
                    mViewFlipper.setDisplayedChild(1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Adapter over the parsed patrons. It keeps the list reference it is given, and row views are
     * inflated through the outer mContext.
     */
    private class TiefenAdapter extends BaseAdapter {
        ArrayList<PodTiefen> mPodTiefens = new ArrayList<PodTiefen>();

        private TiefenAdapter(ArrayList<PodTiefen> podTiefens) {
            mPodTiefens = podTiefens;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both report zero rows.
            return (mPodTiefens != null && mPodTiefens.size() > 0) ? mPodTiefens.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (mPodTiefens != null && mPodTiefens.size() > 0) ? mPodTiefens.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TiefenViewHolder holder;
            // Inflates a row and caches its subviews in a holder stored as the view's tag only
            // when there is no view to recycle; recycled rows reuse the cached holder.
            if (convertView == null) {
                holder = new TiefenViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_pod_cast_home_page_tiefen_item_layout, null);
                holder.mAvatarView = (RoundFaceImage) convertView.findViewById(R.id.pod_tiefen_item_avatar);
                holder.mBirthdayView = (ImageView) convertView.findViewById(R.id.pod_tiefen_item_birthday_icon);
                holder.mNicknameView = (TextView) convertView.findViewById(R.id.pod_tiefen_item_nickname);
                holder.mLevelView = (ImageView) convertView.findViewById(R.id.pod_tiefen_item_level);
                holder.mDaysView = (TextView) convertView.findViewById(R.id.pod_tiefen_item_days_view);
                convertView.setTag(holder);
            } else {
                holder = (TiefenViewHolder) convertView.getTag();
            }

            PodTiefen tiefen = mPodTiefens.get(position);
            if (StringUtils.isNotEmpty(tiefen.faceUrl)) {
                holder.mAvatarView.setInfo(tiefen.faceUrl);
            }

            // The birthday icon shows only when ShowNumberUtils reports that the stored birth
            // value falls on today; otherwise it is GONE and takes no space.
            if (ShowNumberUtils.todayIsBirthday(tiefen.birthday)) {
                holder.mBirthdayView.setVisibility(View.VISIBLE);
            } else {
                holder.mBirthdayView.setVisibility(View.GONE);
            }
            holder.mNicknameView.setText(tiefen.nickName);
            // Uses the user-level bitmap set, not the host-level one used in the level section;
            // the icon is hidden when no bitmap exists for that level.
            if (LevelStatic.getInstance().getUserLevelById(String.valueOf(tiefen.level)) != null) {
                holder.mLevelView.setImageBitmap(LevelStatic.getInstance().getUserLevelById(String.valueOf(tiefen.level)));
                holder.mLevelView.setVisibility(View.VISIBLE);
            } else {
                holder.mLevelView.setVisibility(View.GONE);
            }
            // The remaining-days text comes back already colored from getDisplayLastDayString.
            holder.mDaysView.setText(getDisplayLastDayString(tiefen.endTime));
            return convertView;
        }
    }

    private class TiefenViewHolder {
        public RoundFaceImage mAvatarView;
        public ImageView mBirthdayView;
        public TextView mNicknameView;
        public ImageView mLevelView;
        public TextView mDaysView;
    }

    /**
     * Super-fans section. The header count comes from fansNum on the outer object and is
     * independent of how many sfans entries follow. The flipper rules are the same as in the
     * patrons section.
     */
    private View createSuperFansView(JSONObject jsonObject) {
        LinearLayout mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.lf_pod_cast_home_page_super_fans_layout, null);
        ViewFlipper mViewFlipper = (ViewFlipper) mView.findViewById(R.id.pod_super_fans_view_flipper);
        NoScrollListView mListView = (NoScrollListView) mView.findViewById(R.id.pod_super_fans_list_view);
        mListView.setFocusableInTouchMode(false);
        mListView.setFocusable(false);

        int fansNumber = jsonObject.optInt("fansNum");
        TextView mFansNumberView = (TextView) mView.findViewById(R.id.pod_fans_count_view);
        mFansNumberView.setText("（ 粉丝数：" + fansNumber + "）");

        ArrayList<SuperFans> superFanses = new ArrayList<SuperFans>();
        try {
            JSONArray sfans = jsonObject.optJSONArray("sfans");
            if (sfans != null) {
                if (sfans.length() > 0) {
                    mViewFlipper.setDisplayedChild(0);
                    for (int i = 0; i < sfans.length(); i++) {
                        // The short keys map to the row fields: uid, furl, nn and ul. A missing
                        // key gives an empty string or 0.
                        JSONObject itemobj = (JSONObject) sfans.get(i);
                        SuperFans superFans = new SuperFans();
                        superFans.rank = itemobj.optInt("rank");
                        superFans.uId = itemobj.optString("uid");
                        superFans.faceUrl = itemobj.optString("furl");
                        superFans.nickName = itemobj.optString("nn");
                        superFans.birthday = itemobj.optLong("birth");
                        superFans.level = itemobj.optInt("ul");
                        superFans.coins = itemobj.optLong("coins");
                        superFanses.add(superFans);
                    }
                    mSuperFansAdapter = new SuperFansAdapter(superFanses);
                    mListView.setAdapter(mSuperFansAdapter);
                } else {
                    mViewFlipper.setDisplayedChild(1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Adapter over the parsed super fans. Apart from its own holder type, it follows the same
     * recycling and counting rules as TiefenAdapter.
     */
    private class SuperFansAdapter extends BaseAdapter {
        ArrayList<SuperFans> mSuperFans = new ArrayList<SuperFans>();

        private SuperFansAdapter(ArrayList<SuperFans> superFans) {
            mSuperFans = superFans;
        }

        @Override
        public int getCount() {
            return (mSuperFans != null && mSuperFans.size() > 0) ? mSuperFans.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (mSuperFans != null && mSuperFans.size() > 0) ? mSuperFans.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SuperFansViewHolder holder;
            if (convertView == null) {
                holder = new SuperFansViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_pod_cast_home_page_super_fans_item_layout, null);
                holder.mIndexView = (ImageView) convertView.findViewById(R.id.super_fans_item_index);
                holder.mAvatarView = (RoundFaceImage) convertView.findViewById(R.id.super_fans_item_avatar);
                holder.mBirthdayView = (ImageView) convertView.findViewById(R.id.super_fans_item_birthday_icon);
                holder.mNicknameView = (TextView) convertView.findViewById(R.id.super_fans_item_nickname);
                holder.mLevelView = (ImageView) convertView.findViewById(R.id.super_fans_item_level);
                holder.mStarCoinsView = (TextView) convertView.findViewById(R.id.super_fans_item_coins_number);
                convertView.setTag(holder);
            } else {
                holder = (SuperFansViewHolder) convertView.getTag();
            }

            SuperFans superFans = mSuperFans.get(position);
            // Ranks 1 to 3 get their own medal drawable. Any other rank makes the slot INVISIBLE,
            // which keeps the row aligned with ranked rows.
            if (superFans.rank == 1) {
                holder.mIndexView.setVisibility(View.VISIBLE);
                holder.mIndexView.setImageResource(R.drawable.lf_contribution_rank_tag_one);
            } else if (superFans.rank == 2) {
                holder.mIndexView.setVisibility(View.VISIBLE);
                holder.mIndexView.setImageResource(R.drawable.lf_contribution_rank_tag_two);
            } else if (superFans.rank == 3) {
                holder.mIndexView.setVisibility(View.VISIBLE);
                holder.mIndexView.setImageResource(R.drawable.lf_contribution_rank_tag_three);
            } else {
                holder.mIndexView.setVisibility(View.INVISIBLE);
            }

            if (StringUtils.isNotEmpty(superFans.faceUrl)) {
                holder.mAvatarView.setInfo(superFans.faceUrl);
            }

            // Level icon from the user-level set, hidden (GONE) when LevelStatic has no bitmap for
            // that level.
            if (LevelStatic.getInstance().getUserLevelById(String.valueOf(superFans.level)) != null) {
                holder.mLevelView.setVisibility(View.VISIBLE);
                holder.mLevelView.setImageBitmap(LevelStatic.getInstance().getUserLevelById(String.valueOf(superFans.level)));
            } else {
                holder.mLevelView.setVisibility(View.GONE);
            }

            if (ShowNumberUtils.todayIsBirthday(superFans.birthday)) {
                holder.mBirthdayView.setVisibility(View.VISIBLE);
            } else {
                holder.mBirthdayView.setVisibility(View.GONE);
            }
            holder.mNicknameView.setText(superFans.nickName);
            // Coins are shown as the plain number, with no grouping or unit.
            holder.mStarCoinsView.setText("" + superFans.coins);
            return convertView;
        }
    }

    private class SuperFansViewHolder {
        public ImageView mIndexView;
        public RoundFaceImage mAvatarView;
        public ImageView mBirthdayView;
        public TextView mNicknameView;
        public ImageView mLevelView;
        public TextView mStarCoinsView;
    }

    /**
     * Shows the next-show date/time dialog. Its pickers write into mShowTimeCalendar, and confirm
     * sends the formatted time. mContext must be an Activity, because it is cast to one to get the
     * window manager.
     */
    private void showModifyShowTimeDlg() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before its size and content are set, so its window exists and the
        // size and content set afterward take effect.
        dialog.show();

        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog width is the screen width minus 72dp in total side margins; its height wraps
        // the content.
        lp.width = display.getWidth() - Utils.DpToPx(72);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.setContentView(R.layout.lf_view_date_time_picker);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText("设置下期开播时间");
        DatePicker mDatePicker = (DatePicker) dialog.findViewById(R.id.pod_cast_date_picker);
        Calendar mCurrentCalendar = Calendar.getInstance();
        //最小日期设为比当前时间早1000毫秒
        mDatePicker.setMinDate(mCurrentCalendar.getTimeInMillis() - 1000);

        //设置max的时间
        int monthDays;
        // monthDays is the length of the current month: move to day 1, add one month, then step
        // back one day. In a 30-day month this gives 30.
        Calendar mLastCalendar = Calendar.getInstance();
        mLastCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mLastCalendar.add(Calendar.MONTH, 1);
        mLastCalendar.add(Calendar.DATE, -1);
        monthDays = mLastCalendar.get(Calendar.DATE);

        Calendar mMaxCalendar = Calendar.getInstance();
        // The latest pickable date is today plus monthDays, set through DAY_OF_YEAR. Calendar is
        // lenient by default, so a value past the year's end rolls over; day 350 plus 31 gives
        // 381, which lands in the next January.
        mMaxCalendar.set(Calendar.DAY_OF_YEAR, mCurrentCalendar.get(Calendar.DAY_OF_YEAR) + monthDays);
        mDatePicker.setMaxDate(mMaxCalendar.getTimeInMillis());
        mLastCalendar.clear();
        mMaxCalendar.clear();

        //为日期控件设置初始化时间
        mDatePicker.init(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH), mCurrentCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the date fields change here; hour and minute keep whatever the time picker
                // or the initial seeding put there.
                mShowTimeCalendar.set(Calendar.YEAR, year);
                mShowTimeCalendar.set(Calendar.MONTH, monthOfYear);
                mShowTimeCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        });

        //为TimerPicker 设置初始化时间
        CustomIntervalTimePicker mTimePicker = (CustomIntervalTimePicker) dialog.findViewById(R.id.pod_cast_time_picker);
        // The custom picker takes a step index rather than minutes, so the current minute is
        // divided by the interval; minute 47 becomes index 4.
        mTimePicker.setCurrentHour(mCurrentCalendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(mCurrentCalendar.get(Calendar.MINUTE) / TIME_PICKER_INTERVAL);
        // Same rounding in real minutes, e.g. 47 becomes 40. The shared calendar is seeded with the
        // date and hour the pickers show, with seconds cleared.
        mShowTimeCalendar.setTimeInMillis(mCurrentCalendar.getTimeInMillis());
        mShowTimeCalendar.set(Calendar.SECOND, 0);
        mShowTimeCalendar.set(Calendar.MILLISECOND, 0);
        mShowTimeCalendar.set(Calendar.MINUTE, (mCurrentCalendar.get(Calendar.MINUTE) / TIME_PICKER_INTERVAL) * TIME_PICKER_INTERVAL);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Multiplies the step index by the interval to get real minutes, so index 5
                // becomes 50. Seconds stay at the zero set during seeding.
                mShowTimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mShowTimeCalendar.set(Calendar.MINUTE, minute * TIME_PICKER_INTERVAL);
            }
        });
        // Tapping outside or pressing back also closes the dialog, and the dismiss listener then
        // clears the open flag.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, which fires the listener that clears the open flag. It then
                // formats the chosen time as yyyy-MM-dd HH:mm:ss in the default time zone and
                // sends it.
                dialog.dismiss();
                SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateString = mFormat.format(mShowTimeCalendar.getTime());
                MyLog.i(TAG, "dateString = " + dateString);
                modifyShowTimeRequest(dateString);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Runs on every dismissal (confirm, cancel, back or outside tap), so the edit row can open
        // the dialog again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isModifyTimeDlgShow = false;
            }
        });
    }

    /**
     * Posts the chosen time as the "date" parameter while a waiting dialog is shown, which the
     * Handler later closes. The Activity is passed to the client only when mContext is one;
     * otherwise null is passed.
     */
    private void modifyShowTimeRequest(String date) {
        WaitingProgressDialog.show(mContext, "修改时间中...", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("date", date);
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        LFHttpClient.getInstance().postAsync(activity, RestAPI.getInstance().LF_POD_CAST_SET_FORESHOW_TIME, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Both callbacks forward to mHandler, so the dialog and view work happens on the
                // Handler's thread rather than in the HTTP callback.
                Message msg = new Message();
                msg.what = MSG_MODIFY_DATA_SUCCESS;
                msg.obj = response.responseBody;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                mHandler.sendEmptyMessage(MSG_MODIFY_DATA_FAILED);
            }
        });
    }

    /**
     * Bound to the Looper of the thread that creates the factory. It closes the waiting dialog for
     * both outcomes, and a failure does nothing further.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            WaitingProgressDialog.close();
            if (msg.what == MSG_MODIFY_DATA_SUCCESS) {
                String result = (String) msg.obj;
                try {
                    // Expects a top-level object whose "response" object carries "code". Invalid
                    // JSON or a missing "response" key throws JSONException, which is only logged
                    // and leaves the label unchanged.
                    JSONObject jsonResponseContent = (JSONObject) new JSONObject(result).get("response");
                    if (jsonResponseContent != null && jsonResponseContent.optString("code").equals("SUCCESS")) {
                        if(mContext != null){
                            MobclickAgent.onEvent(mContext,"");
                        }
                        if (nextShowTimeView != null) {
                            // The label is redrawn from mShowTimeCalendar, meaning the time that
                            // was sent, not a value from the reply. On-the-hour times end in :00;
                            // other minutes are appended as the calendar returns them.
                            if (mShowTimeCalendar.get(Calendar.MINUTE) == 0) {
                                nextShowTimeView.setText(mShowTimeCalendar.get(Calendar.YEAR) + "-" + (mShowTimeCalendar.get(Calendar.MONTH) + 1) + "-" + mShowTimeCalendar.get(Calendar.DAY_OF_MONTH) + "  " + mShowTimeCalendar.get(Calendar.HOUR_OF_DAY) + ":00");
                            } else {
                                nextShowTimeView.setText(mShowTimeCalendar.get(Calendar.YEAR) + "-" + (mShowTimeCalendar.get(Calendar.MONTH) + 1) + "-" + mShowTimeCalendar.get(Calendar.DAY_OF_MONTH) + "  " + mShowTimeCalendar.get(Calendar.HOUR_OF_DAY) + ":" + mShowTimeCalendar.get(Calendar.MINUTE));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == MSG_MODIFY_DATA_FAILED) {
            }
        }

    };

    /**
     * Row data from one patrons element. birthday and endTime are raw numbers that are passed to
     * ShowNumberUtils.
     */
    private class PodTiefen {
        public String userId;
        public String faceUrl;
        public String nickName;
        public int gender;
        public int level;
        public long birthday;
        public long endTime;
    }

    /**
     * Row data from one sfans element. rank picks the medal icon, and coins is shown as is.
     */
    private class SuperFans {
        public int rank;
        public String uId;
        public String faceUrl;
        public String nickName;
        public long birthday;
        public int level;
        public long coins;
    }

    /**
     * Builds the remaining-days label from ShowNumberUtils' day count. Fewer than 3 days,
     * including 0 or a negative count, uses the first color; 3 or more uses the second. The span
     * covers the whole text, so 2 days gets the first color.
     */
    private SpannableStringBuilder getDisplayLastDayString(long lastTime) {
        int day = ShowNumberUtils.calculateTieFenLeftDay(lastTime);
        String lastDayStr = "还有" + day + "天到期";
        SpannableStringBuilder spannableText = null;
        if (day < 3) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(lastDayStr);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0BABD1")), 0, lastDayStr.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableText = spannable;
        } else {
            SpannableStringBuilder spannable = new SpannableStringBuilder(lastDayStr);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF828282")), 0, lastDayStr.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableText = spannable;
        }
        return spannableText;
    }
}
