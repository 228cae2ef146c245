/*
 * Binds the shared online-user list to a ListView as two kinds of row. A row whose uid is empty
 * gets a header view with a title and an optional hang-up button; every other row gets a full user
 * row with avatar, name, city, badges and level images. The list comes from the UserListMessageV2
 * singleton and is read live, so the owner must update that list and refresh the adapter together.
 * The room type and pending flag steer the header, and a cached set of ids steers the ward badge.
 * Changing any of these only shows after the next getView.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.fans;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.UserListMessageV2;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.model.RoomHangUpObj;
import com.youku.crazytogether.app.components.utils.SaveTieFenDataUtil;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.sword.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FansTabAdapter extends BaseAdapter {
    private static final String TAG = FansTabAdapter.class.getName();

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_ITEM = 1;
    // 加一个 类型总数
    private static final int TYPE_MAX_COUNT = TYPE_ITEM + 1;
    /**
     * Only 0 shows the hang-up button in the header; any other value hides it.
     */
    private int mRoomType;

    /**
     * Cached in a header view's tag so a recycled header skips findViewById.
     */
    static public class FansHeadUserItemViewHolder {
        private TextView fans_user_list_icon = null;
        private Button hang_up_btn;
    }

    /**
     * Cached in a user row's tag; a recycled row reuses these views, so getView must reset every
     * field it sets conditionally.
     */
    static public class FansUserItemViewHolder {
        private NetworkImageView icon = null;
        private ImageView user_level = null;
        private ImageView user_ward = null;
        private ImageView anchor_level = null;
        private TextView name = null;
        private TextView local = null;
        private ImageView user_ying = null;

        //最活跃主播相关
        private ImageView user_active_master;
        private LinearLayout user_active_master_layout;
        private TextView user_active_master_name;
        private ImageView user_golder_master;
    }
    @Override
    public int getCount() {
        // Reads the singleton's list directly, so the count changes as soon as that list changes,
        // even before notifyDataSetChanged.
        return mList.size();
    }

    /**
     * Same list object the singleton holds, not a copy; getItem, getItemViewType and getView all
     * index into it.
     */
    private List<UserListMessageV2.UserItem> mList = UserListMessageV2.getInstance().getmList();
    private LayoutInflater mInflater = null;
    /**
     * Ids that show the ward badge; filled from SaveTieFenDataUtil and matched against each row's
     * uid.
     */
    private ArrayList<String> userIds = new ArrayList<String>();

    /**
     * Fills the ward-badge ids at construction; mRoomType stays 0, so the header's hang-up button
     * is shown.
     */
    public FansTabAdapter() {
        mInflater = (LayoutInflater) LiveBaseApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userIds.addAll(SaveTieFenDataUtil.getInstance().getTieFenList());
    }

    /**
     * Unlike the no-arg constructor this leaves userIds empty, so no ward badge appears until
     * upDataTieFenInfo is called.
     */
    public FansTabAdapter(int roomType) {
        mInflater = (LayoutInflater) LiveBaseApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoomType = roomType;
    }

    public void setRoomType(int roomType) {
        mRoomType = roomType;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        UserListMessageV2.UserItem user = mList.get(position);
        // An empty or null uid marks the header row (TYPE_HEAD); any uid marks a user row
        // (TYPE_ITEM).
        return TextUtils.isEmpty(user.getUid()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Chooses the hang-up button background; set by the owner and read only when a header row is
     * bound.
     */
    private boolean mPended;

    public void setPended(boolean pened) {
        mPended = pened;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "position " + position);
        // Fetched before the type switch even for the header row, where it is unused; an
        // out-of-range position fails here.
        UserListMessageV2.UserItem user = mList.get(position);
        FansUserItemViewHolder holder = null;
        FansHeadUserItemViewHolder headHolder = null;
        int type = getItemViewType(position);

        // A null convertView means a fresh view must be inflated and its holder built; otherwise
        // the holder is taken from the tag set here.
        if (convertView == null) {
            switch (type) {
            case TYPE_HEAD: {
                // Inflated without a parent, so the ListView supplies default layout params rather
                // than the layout root's.
                convertView = mInflater.inflate(R.layout.fans_head_item, null);
                headHolder = new FansHeadUserItemViewHolder();
                headHolder.fans_user_list_icon = (TextView) convertView
                        .findViewById(R.id.fans_user_list_title);
                headHolder.hang_up_btn = (Button) convertView
                        .findViewById(R.id.hang_up_btn);
                convertView.setTag(headHolder);
            }
                break;
            case TYPE_ITEM: {
                convertView = mInflater.inflate(R.layout.fans_item, null);
                holder = new FansUserItemViewHolder();
                holder.icon = (NetworkImageView) convertView
                        .findViewById(R.id.fans_item_icon);
                holder.user_level = (ImageView) convertView
                        .findViewById(R.id.user_item_level);
                holder.anchor_level = (ImageView) convertView
                        .findViewById(R.id.anchor_item_level);
                holder.user_ward = (ImageView) convertView
                        .findViewById(R.id.user_item_ward);
                holder.name = (TextView) convertView.findViewById(R.id.fans_item_name);
                holder.local = (TextView) convertView
                        .findViewById(R.id.fans_item_local);
                holder.user_ying = (ImageView) convertView
                        .findViewById(R.id.user_item_ying);
                // The default icon stands in until setImageUrl later loads the avatar; default and
                // error drawables cover missing or failed loads.
                holder.icon.setImageBitmap(LiveBaseApplication.getDefaultIcon());
                holder.icon.setImageDefault(convertView.getResources()
                        .getDrawable(R.drawable.lf_userfacedefault));
                holder.icon
                        .setImageError(convertView.getResources().getDrawable(
                                R.drawable.lf_userfacedefault));
                holder.user_active_master = (ImageView) convertView.findViewById(R.id.user_active_master);
                holder.user_golder_master = (ImageView) convertView.findViewById(R.id.user_golder_master);
                holder.user_active_master_layout = (LinearLayout) convertView.findViewById(R.id.user_active_master_layout);
                holder.user_active_master_name = (TextView) convertView.findViewById(R.id.user_active_master_name);
                convertView.setTag(holder);
            }
                break;
            default:
                break;
            }
        } else {
            switch (type) {
            case TYPE_HEAD:
                headHolder = (FansHeadUserItemViewHolder) convertView.getTag();
                break;
            case TYPE_ITEM:
                holder = (FansUserItemViewHolder) convertView.getTag();
                // Cleared because the city is only written when non-zero; without this a recycled
                // row would show the previous user's city.
                holder.local.setText("");
                break;
            default:
                break;
            }
        }
        switch (type) {
        case TYPE_HEAD:
            // The listener is re-attached on every bind; each click records an analytics event and
            // posts a new RoomHangUpObj to EventBus subscribers.
            if (mRoomType == 0) {
                headHolder.hang_up_btn.setVisibility(View.VISIBLE);
                if (!mPended)
                    headHolder.hang_up_btn.setBackgroundResource(R.drawable.btn_hang);
                else headHolder.hang_up_btn.setBackgroundResource(R.drawable.btn_hangs_on);
                final Context context = convertView.getContext();
                headHolder.hang_up_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "click_pending");
                        EventBus.getDefault().post(new RoomHangUpObj());
                    }
                });
            } else {
                headHolder.hang_up_btn.setVisibility(View.GONE);
            }
            headHolder.fans_user_list_icon.setText(R.string.online_audience_list);
            break;
        case TYPE_ITEM:
            // The icon's tag holds the avatar URL last bound to it; when the URL differs the
            // bitmap is cleared so a recycled row doesn't briefly show the previous user's face.
            String tag = (String) holder.icon.getTag();
            if (tag == null || !tag.equals(user.getAvtarURL())) {
                holder.icon.setImageBitmap(null);
                holder.icon.setTag(user.getAvtarURL());
            }
            String gender = user.getGender();
            // Gender "0" gets the male round frame and "1" the female one; any other non-empty
            // value leaves the previous frame, and an empty value clears the drawable.
            if(!TextUtils.isEmpty(gender)){
                if (user.getGender().equals("0")) {
                    holder.icon.setImageRound(convertView.getResources()
                            .getDrawable(R.drawable.lf_roundface_background_male));
                } else if (user.getGender().equals("1")) {
                    holder.icon.setImageRound(convertView.getResources()
                            .getDrawable(R.drawable.lf_roundface_background_female));
                }
            } else {
                holder.icon.setImageDrawable(null);
            }

            String nickName = user.getNickname();
            if(!TextUtils.isEmpty(nickName)){
                // Names over 7 characters are cut and marked, e.g. "abcdefghij" shows as
                // "abcdefg...".
                if(user.getNickname().length() > 7){
                    holder.name.setText(nickName.substring(0, 7) + "...");
                }else{
                    holder.name.setText(nickName);
                }
            } else {
                holder.name.setText("");
            }
            int cityid = user.getCity();
            if (cityid != 0) {
                holder.local.setText(CityDataToolBox.findCityByValue(cityid));
            }
            String onType = user.getOnType();
            // Only onType "1" shows this icon; empty, "0" and any other value hide it.
            if (TextUtils.isEmpty(onType)) {
                holder.user_ying.setVisibility(View.GONE);
            } else if (onType.equals("0")) {
                holder.user_ying.setVisibility(View.GONE);
            } else if (onType.equals("1")) {
                holder.user_ying.setVisibility(View.VISIBLE);
            } else {
                holder.user_ying.setVisibility(View.GONE);
            }

            //user level

            if((ValueUtils.safeValueOf(user.getLevel(),0) > 0)){
                if(LevelStatic.getInstance().getUserLevelById(user.getLevel()) != null){
                    holder.user_level.setImageBitmap(
                        LevelStatic.getInstance().getUserLevelById(user.getLevel()));
                    holder.user_level.setVisibility(View.VISIBLE);
                }else{
                    holder.user_level.setVisibility(View.GONE);
                }
            } else {
                holder.user_level.setVisibility(View.GONE);
            }
            //anchor level
            if((ValueUtils.safeValueOf(user.getAnchorLevel(),0) > 0)){
                if(LevelStatic.getInstance()
                          .getAnchorLevelById(user.getAnchorLevel()) != null){
                    holder.anchor_level.setImageBitmap(
                        LevelStatic.getInstance().getAnchorLevelById(user.getAnchorLevel()));
                    holder.anchor_level.setVisibility(View.VISIBLE);
                }else{
                    holder.anchor_level.setVisibility(View.GONE);
                }
            } else {
                holder.anchor_level.setVisibility(View.GONE);
            }

            String userId = user.getUid();
            // The badge shows only when this uid is in the cached userIds; that list changes only
            // in the no-arg constructor or upDataTieFenInfo.
            if(!TextUtils.isEmpty(userId) ){
                if (userIds.contains(userId)) {
                    holder.user_ward.setVisibility(View.VISIBLE);
                } else {
                    holder.user_ward.setVisibility(View.GONE);
                }
            } else {
                holder.user_ward.setVisibility(View.GONE);
            }
            // Sets a cancel category on the image view before the avatar URL is loaded.
            holder.icon.setCancelCategoryTag("url");
            holder.icon.setImageUrl(user.getAvtarURL());

            // goldMasterLevel holds an image URL; an empty one hides the badge so a recycled row
            // drops the previous user's badge.
            if(!TextUtils.isEmpty(user.goldMasterLevel)){
                ViewUtil.setGone(holder.user_golder_master, false);
                ImageLoader.getInstance().displayImage(user.goldMasterLevel, holder.user_golder_master, LiveBaseApplication.getInstance()
                        .getRectOption());
            } else{
                ViewUtil.setGone(holder.user_golder_master, true);
            }
            // The whole layout, image and name together, is shown or hidden on activeMasterLevel;
            // a missing name falls back to a fixed label.
            if(!TextUtils.isEmpty(user.activeMasterLevel)){
                ViewUtil.setGone(holder.user_active_master_layout, false);
                ImageLoader.getInstance().displayImage(user.activeMasterLevel, holder.user_active_master, LiveBaseApplication.getInstance()
                        .getRectOption());
                String activeName = user.activeMasterLevelName;
                if (!TextUtils.isEmpty(activeName))
                    holder.user_active_master_name
                            .setText(activeName);
                else
                    holder.user_active_master_name.setText("普通");
            }else{
                ViewUtil.setGone(holder.user_active_master_layout, true);
            }
            break;
        default:
            break;
        }
        return convertView;
    }

    /**
     * Reloads the ward-badge ids from SaveTieFenDataUtil, replacing the old ones. No redraw is
     * triggered, so rows change only when getView binds them again.
     */
    public void upDataTieFenInfo() {
        userIds.clear();
        userIds.addAll(SaveTieFenDataUtil.getInstance().getTieFenList());
    }
}
