/*
 * Drives the audience list of a live room: each entry of the shared user list becomes either a
 * header row or a user row, and the header is the entry with an empty uid. The header row shows
 * the online count, plus a hang-up button that appears only in rooms whose room type is 0. A user
 * row shows avatar, name, city, level badges and a status icon, opens a user card on tap, and
 * opens an operations dialog on long press. attachRoomInfo must be called before rows are bound,
 * because both row types read mRoomInfo.room. The owner pushes state in through setPended and
 * updateOnLineNum.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.components.utils.CommonUtil;
import com.youku.crazytogether.app.components.utils.SaveTieFenDataUtil;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.UserListMessageV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.RoomUserOperateDialog;
import com.youku.crazytogether.app.modules.livehouse.util.UserOperateUtil;
import com.youku.crazytogether.app.modules.usercard.util.UserCardUtil;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baseutil.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveHouseFansTabAdapter extends BaseAdapter {
    private static final String TAG = LiveHouseFansTabAdapter.class.getName();
    private LayoutInflater mInflater;
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Evaluates to 2, so the ListView keeps a separate recycle pool for each of the two type
     * values that getItemViewType returns.
     */
    private static final int TYPE_MAX_COUNT = TYPE_ITEM + 1;
    private List<UserListMessageV2.UserItem> mList;
    private Context mContext;
    /**
     * Starts at 0 and changes only through updateOnLineNum; the header row formats it each time it
     * is bound.
     */
    private long mOnLineNum;
    /**
     * Reloaded from SaveTieFenDataUtil in the constructor and again in upDataTieFenInfo.
     */
    private ArrayList<String> userIds;
    /**
     * Used only by updateOnLineNum to reach the row views currently attached to the list.
     */
    private ListView mListView;
    /**
     * Picks the hang-up button background each time the header row is bound.
     */
    private boolean mPended;
    private RoomInfo mRoomInfo;
    private OnClickPendedButtonListener mPendedButtonListener;

    public interface OnClickPendedButtonListener {
        void click();
    }

    public void setPendedButtonListener(OnClickPendedButtonListener pendedButtonListener) {
        this.mPendedButtonListener = pendedButtonListener;
    }

    /**
     * Nothing is refreshed here; the new value shows the next time the header row is bound.
     */
    public void setPended(boolean isPended) {
        this.mPended = isPended;
    }

    /**
     * Must be set before the first getView call, since the header reads room.type and user rows
     * read room.id.
     */
    public void attachRoomInfo(RoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
    }

    /**
     * The list reference is taken once from UserListMessageV2, so getCount and getView follow
     * whatever that list holds when they run; the inflater comes from the application context.
     */
    public LiveHouseFansTabAdapter(Context context, ListView listView) {
        mList = UserListMessageV2.getInstance().getmList();
        userIds = new ArrayList<>();
        mListView = listView;
        mContext = context;
        userIds.addAll(SaveTieFenDataUtil.getInstance().getTieFenList());
        mInflater = (LayoutInflater) CrazyTogetherApp.getInstance().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An entry whose uid is null or empty is treated as the header; every other entry is a user
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        UserListMessageV2.UserItem userItem = mList.get(position);
        if (TextUtils.isEmpty(userItem.getUid())) {
            return TYPE_HEAD;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches this row's type gets assigned; the other stays null and is
        // never touched in that branch.
        FansUserItemViewHolder holder = null;
        FansHeadUserItemViewHolder headHolder = null;

        final UserListMessageV2.UserItem user = mList.get(position);
        int type = getItemViewType(position);
        // New views are tagged with their holder; a recycled convertView always arrives from the
        // pool of the same type, so the cast in the else branch matches.
        if (convertView == null) {
            switch (type) {
                case TYPE_HEAD:
                    convertView = mInflater.inflate(R.layout.lf_audience_head_item, null);
                    headHolder = new FansHeadUserItemViewHolder();
                    headHolder.mAudienceOnLineNumTv = (TextView) convertView.findViewById(R.id.audience_online_num);
                    headHolder.hang_up_btn = (Button) convertView.findViewById(R.id.hang_up_btn);
                    convertView.setTag(headHolder);
                    break;
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.lf_audience_item, null);
                    holder = new FansUserItemViewHolder();
                    holder.mAudienceFaceIv = (ImageView) convertView.findViewById(R.id.audience_face_url_iv);
                    holder.mAudienceNameTv = (TextView) convertView.findViewById(R.id.audience_name_tv);
                    holder.mAnchorLevelIv = (ImageView) convertView.findViewById(R.id.audience_anchor_level_iv);
                    holder.mUserLevelIv = (ImageView) convertView.findViewById(R.id.audience_user_level_iv);
                    holder.mUserPendedIv = (ImageView) convertView.findViewById(R.id.audience_pended_iv);
                    holder.mAudienceCityTv = (TextView) convertView.findViewById(R.id.audience_city_tv);
                    // Rows inflated with a null parent get no layout params from the XML, so user
                    // rows are given full width and a fixed height of 44dp here.
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(44));
                    convertView.setLayoutParams(lp);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_HEAD:
                    headHolder = (FansHeadUserItemViewHolder) convertView.getTag();
                    break;
                case TYPE_ITEM:
                    holder = (FansUserItemViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_HEAD:
                // Room type 0 shows the hang-up button, and mPended selects the lit or plain
                // background; any other type hides it. The click only forwards to
                // mPendedButtonListener when one is set.
                if (mRoomInfo.room.type == 0) {
                    headHolder.hang_up_btn.setVisibility(View.VISIBLE);
                    if (!mPended)
                    {headHolder.hang_up_btn.setBackgroundResource(R.drawable.lf_btn_hang);}
                    else
                    {headHolder.hang_up_btn.setBackgroundResource(R.drawable.lf_btn_hangs_on);}

                    final Context context = convertView.getContext();
                    headHolder.hang_up_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(context, "");
                            if (mPendedButtonListener != null) {
                                mPendedButtonListener.click();
                            }
                        }
                    });
                } else {
                    headHolder.hang_up_btn.setVisibility(View.GONE);
                }
                // The count is formatted by CommonUtil into the audience_hot_num template;
                // updateOnLineNum writes the same text into the view that is already visible.
                headHolder.mAudienceOnLineNumTv.setText(String.format(mContext.getResources().getString(R.string.audience_hot_num),
                        CommonUtil.formatOnLinePeopleNumber(mOnLineNum)));
                break;
            case TYPE_ITEM:
                String faceUrl = user.getAvtarURL();
                // The view tag holds the URL last loaded into this ImageView, so a recycled row
                // that shows the same avatar skips a reload, and a different URL replaces both the
                // image and the tag.
                String tag = (String) holder.mAudienceFaceIv.getTag();
                if (tag == null || !tag.equals(faceUrl)) {
                    ImageLoader.getInstance().displayImage(faceUrl, holder.mAudienceFaceIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
                    holder.mAudienceFaceIv.setTag(faceUrl);
                }
                String nickName = user.getNickname();
                if (!TextUtils.isEmpty(nickName)) {
                    // Names longer than 7 characters are cut to the first 7 plus an ellipsis, so
                    // "abcdefghij" shows as "abcdefg...".
                    if (user.getNickname().length() > 7) {
                        holder.mAudienceNameTv.setText(nickName.substring(0, 7) + "...");
                    } else {
                        holder.mAudienceNameTv.setText(nickName);
                    }
                } else {
                    holder.mAudienceNameTv.setText("");
                }
                int cityid = user.getCity();
                // City id 0 means no city, and the text is cleared; otherwise the name is looked
                // up in CityDataToolBox.
                if (cityid != 0)
                {holder.mAudienceCityTv.setText(CityDataToolBox.findCityByValue(cityid));}
                else
                {holder.mAudienceCityTv.setText("");}

                // Only onType "1" shows the status icon; empty, "0" and any other value hide it.
                // Every branch sets visibility because the row may be recycled.
                String onType = user.getOnType();
                if (TextUtils.isEmpty(onType)) {
                    holder.mUserPendedIv.setVisibility(View.GONE);
                } else if (onType.equals("0")) {
                    holder.mUserPendedIv.setVisibility(View.GONE);
                } else if (onType.equals("1")) {
                    holder.mUserPendedIv.setVisibility(View.VISIBLE);
                } else {
                    holder.mUserPendedIv.setVisibility(View.GONE);
                }
                // A badge is shown only when the level parses to a number above 0 and LevelStatic
                // has a bitmap for it; otherwise it is hidden. The anchor badge below follows the
                // same rule.
                if (ValueUtils.safeValueOf(user.getLevel(), 0) > 0) {
                    if(LevelStatic.getInstance().getUserLevelById(user.getLevel())!=null) {
                        holder.mUserLevelIv.setImageBitmap(LevelStatic.getInstance().getUserLevelById(user.getLevel()));
                        holder.mUserLevelIv.setVisibility(View.VISIBLE);
                    }else
                    {holder.mUserLevelIv.setVisibility(View.GONE);}

                } else {
                    holder.mUserLevelIv.setVisibility(View.GONE);
                }
                if (ValueUtils.safeValueOf(user.getAnchorLevel(), 0) > 0) {
                    if(LevelStatic.getInstance().getAnchorLevelById(user.getAnchorLevel())!=null) {
                        holder.mAnchorLevelIv.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(user.getAnchorLevel()));
                        holder.mAnchorLevelIv.setVisibility(View.VISIBLE);
                    }else
                    {holder.mAnchorLevelIv.setVisibility(View.GONE);}

                } else {
                    holder.mAnchorLevelIv.setVisibility(View.GONE);
                }

                // 点击显示个人卡片
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "");
                        new UserCardUtil(mContext).startUserCard(mRoomInfo.room.id, user.getUid());
                    }
                });

                // UserOperateUtil works out the actions the current user may take on this uid and
                // returns them asynchronously in onSuccess.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final UserOperateUtil userOperateUtil = new UserOperateUtil(mContext, Long.valueOf(user.getUid()), mRoomInfo);
                        userOperateUtil.generateRightAboutUserOperates(new UserOperateUtil.IGetOperatesListener() {
                            @Override
                            public void onSuccess(List<UserOperateUtil.Operation> operates) {
                                // REPORT goes first, unless the logged-in user's id equals this
                                // row's uid; with no logged-in user it is always added.
                                BeanUserInfo mInfo = UserInfo.getInstance().getUserInfo();
                                List<UserOperateUtil.Operation> operateList = new ArrayList<>();
                                if (mInfo != null) {
                                    String id = mInfo.getId();
                                    if (id != null && id.equals(user.getUid())) {

                                    } else {
                                        operateList.add(UserOperateUtil.Operation.REPORT);
                                    }
                                } else {
                                    operateList.add(UserOperateUtil.Operation.REPORT);
                                }

                                operateList.addAll(operates);
                                // The dialog is built and shown only when at least one operation
                                // exists; the nickname is passed as the report content.
                                if (operateList.size() > 0) {
                                    String reportContent = user.getNickname();

                                    RoomUserOperateAdapter adapter = new RoomUserOperateAdapter(mContext);
                                    RoomUserOperateDialog dialog = new RoomUserOperateDialog(mContext, adapter);
                                    userOperateUtil.buildOperatesDialog(operateList, dialog);
                                    userOperateUtil.setReportContent(reportContent);
                                    dialog.show();
                                }
                            }
                        });
                        // Returning true consumes the long press, so the tap listener does not
                        // also fire.
                        return true;
                    }
                });

                break;
        }

        return convertView;
    }

    /**
     * Replaces the cached id list with a fresh copy of SaveTieFenDataUtil's current list.
     */
    public void upDataTieFenInfo() {
        userIds.clear();
        userIds.addAll(SaveTieFenDataUtil.getInstance().getTieFenList());
    }

    /**
     * Runs only when the count actually changes. It searches the attached rows for the
     * online-count TextView, which exists only in the header, and updates the first one found
     * without rebinding the other rows. When the header is scrolled off, only the field changes
     * and getView applies it later.
     */
    public void updateOnLineNum(long onLineNum) {
        if (mOnLineNum != onLineNum) {
            mOnLineNum = onLineNum;
            int count = mListView.getChildCount();
            for (int i = 0; i < count; i++) {
                TextView tv = (TextView) mListView.getChildAt(i).findViewById(R.id.audience_online_num);
                if (tv != null) {
                    tv.setText(String.format(mContext.getResources().getString(R.string.audience_hot_num),
                            CommonUtil.formatOnLinePeopleNumber(mOnLineNum)));
                    break;
                }

            }
        }
    }

    /**
     * Holds the views looked up once at inflation, so later binds of a recycled row avoid
     * findViewById.
     */
    public static class FansUserItemViewHolder {
        private TextView mAudienceNameTv;
        private ImageView mAudienceFaceIv;
        private ImageView mAnchorLevelIv;
        private ImageView mUserLevelIv;
        private ImageView mUserPendedIv;
        private TextView mAudienceCityTv;
    }

    public static class FansHeadUserItemViewHolder {
        private TextView mAudienceOnLineNumTv;
        private Button hang_up_btn;
    }
}
