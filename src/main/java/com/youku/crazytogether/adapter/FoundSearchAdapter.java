/*
 * Binds search results to rows: cover image, level badge, "name(roomId)", a notice line, a fans or
 * online count, and a live tag. getView fills the HolderItem and attaches one shared click
 * listener, which reads the holder back from the row's tag and opens the item's link through the
 * room API. setData and addData do not notify, so the caller must call notifyDataSetChanged.
 * setFade(true) fades in only the next row that gets bound.
 */
package com.youku.crazytogether.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.libcuteroom.model.data.bean.SearchInfo;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.utils.AnimationController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FoundSearchAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * One-shot flag: getView animates one row and then clears it.
     */
    private boolean mFade = false;
    
    private List<SearchInfo.SearchItem> list;
    private AnimationController controller = new AnimationController();
    
    public FoundSearchAdapter(Activity act, List<SearchInfo.SearchItem> list) {
        this.list = list;
        mActivity = act;
    }

    /**
     * Replaces the list reference without notifying the view.
     */
    public void setData(List<SearchInfo.SearchItem> list) {
        this.list = list;
    }

    /**
     * Appends to the current list, which must be non-null, without notifying the view.
     */
    public void addData(List<SearchInfo.SearchItem> list) {
        this.list.addAll(list);
    }

    public void setFade(boolean f) {
        mFade = f;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        HolderItem holder;

        if (view == null) {
            // The row is inflated with the application context and no parent.
            view = View.inflate(LibAppApplication.getInstance(), R.layout.found_search_item, null);

            holder = new HolderItem();
            holder.face = (NetworkImageView)view.findViewById(R.id.found_search_item_face);
            holder.lv = (ImageView)view.findViewById(R.id.found_search_item_lv);
            holder.name = (TextView)view.findViewById(R.id.found_search_item_name);
            holder.ntIcon = (ImageView)view.findViewById(R.id.found_search_item_notice_icon);
            holder.ntTitle = (TextView)view.findViewById(R.id.found_search_item_notice_text);
            holder.fansIcon = (ImageView)view.findViewById(R.id.found_search_item_fans_icon);
            holder.fansNum = (TextView)view.findViewById(R.id.found_search_item_fans_num);
            holder.liveTag = (ImageView)view.findViewById(R.id.found_search_item_live);
            holder.fansNumLayout = (LinearLayout)view.findViewById(R.id.fans_number_layout);
            holder.liveHouseText= (TextView) view.findViewById(R.id.liveHouse_text);
            view.setTag(holder);

            // The listener is attached once per new row. Because it reads the holder from the tag,
            // it always sees the item bound most recently.
            view.setOnClickListener(inHouseClickListener);
        } else {
            holder = (HolderItem)view.getTag();
        }

        SearchInfo.SearchItem item = list.get(pos);
        // item and pos are refreshed on every bind, and both the click listener and getTime read
        // them.
        holder.item = item;
        holder.pos = pos;

        // 头像
        if((holder.face.getImageUrl() != null) && (!holder.face.getImageUrl().equals(item.getCoverUrl()))) {
            // Clears the old bitmap when the URL changes, so a recycled row does not show the
            // previous face while the new one loads.
            holder.face.setImageBitmap(null);
        }
        holder.face.setImageUrl(item.getCoverUrl());

        //等级
        if(LevelStatic.getInstance().getAnchorLevelById(String.valueOf(item.getLevel()))!=null){
            // The level bitmap is looked up by the level's string value. When no bitmap exists,
            // the badge is hidden.
            holder.lv.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(String.valueOf(item.getLevel())));
            holder.lv.setVisibility(View.VISIBLE);
        }else {
            holder.lv.setVisibility(View.GONE);
        }

        // Items of type 3 hide the fans row and show the liveHouse text instead.
        if(item.getType() == 3){
            holder.fansNumLayout.setVisibility(View.GONE);
            holder.liveHouseText.setVisibility(View.VISIBLE);
        }else{
            holder.fansNumLayout.setVisibility(View.VISIBLE);
            holder.liveHouseText.setVisibility(View.GONE);
        }

        // 姓名
        holder.name.setText(item.getNickName() + "(" + item.getRoomId() + ")");

        // 时间
        holder.ntTitle.setText(getTime(holder));

        // 粉丝数或者人气
        holder.fansNum.setText(getFansShow(holder.fansIcon, item.isShowing(), item.getFans(), item.getOnlineNum(), item.getType()));

        // INVISIBLE rather than GONE keeps the tag's space in the layout.
        holder.liveTag.setVisibility(isShowing(item.isShowing()));

        // The fade runs for 500 ms on the first row bound after setFade(true). The flag is then
        // flipped to false so later rows do not animate.
        if (mFade) {
            controller.fadeIn(view, 500, 0);
            mFade = !mFade;
        }

        return view;
    }

    private class HolderItem {
        NetworkImageView face;
        ImageView lv;
        TextView name;
        ImageView ntIcon;
        TextView ntTitle;
        ImageView fansIcon;
        TextView fansNum;
        ImageView liveTag;
        SearchInfo.SearchItem item;
        int pos = 0;
        LinearLayout fansNumLayout;
        TextView liveHouseText;
    }

    /**************************** InHouse Click ****************************/
    private View.OnClickListener inHouseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolderItem holder = (HolderItem)v.getTag();
            
            // Items with no link are ignored. The analytics event fires only for positions 0 to 5,
            // and the link is opened either way.
            if (!Utils.isNull(holder.item.getLink())) {
                if (holder.pos >= 0 && holder.pos < 6) {
                    MobclickAgent.onEvent(LibAppApplication.getInstance().getApplicationContext(), "click_search_result");
                }

                LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(mActivity, holder.item.getLink(), 1);
            }
        }
    };

    /************************** 时间及内容 *************************/
    private SpannableStringBuilder getTime(HolderItem holder) {
        // Picks one of three notice texts. A live item gets minutes since start, for example
        // showTime 150000 ms gives 150 s, then 2, then "2分钟前开播". An item with a next show gets a
        // forecast. Any other item gets its theme, or "<nickname>的直播频道" when the theme is empty.
        SpannableStringBuilder time = null;
        SearchInfo.SearchItem item = holder.item;

        // The icon is reset to the notice icon on every call, because recycled rows may still show
        // the explain icon.
        holder.ntIcon.setImageResource(R.drawable.icon_notice);
        if (item.isShowing()) {
            // 正在直播
            time = new SpannableStringBuilder(String.valueOf(((int)(item.getShowTime() / 1000) / 60)) + "分钟前开播");
        } else if (item.getNextShow() != 0){
            // 有预告
            Date day = new Date();
            // "Today" and "tomorrow" are judged against the item's timestamp, not the device
            // clock.
            day.setTime(item.getTimestamp());

            Date next = new Date();
            next.setTime(item.getNextShow());

            // Example: a timestamp on the 10th and a next show on the 11th at 09:00 in the same
            // month give "预告：明天 09:00". Dates that match neither branch fall through to the full
            // month-day format below.
            if (day.getYear() == next.getYear() && day.getMonth() == next.getMonth()) {
                if (day.getDate() == next.getDate()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    time = new SpannableStringBuilder("预告：今天 " + sdf.format(next)); // 预告：今天 09:00
                    // "预告：" is three characters, so the span from 3 to 5 colours exactly the two
                    // characters 今天 or 明天.
                    time.setSpan(new ForegroundColorSpan(Color.parseColor("#f7065d")), 3, 5, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
                    return time;
                } else if (day.getDate() + 1 == next.getDate()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    time = new SpannableStringBuilder("预告：明天 " + sdf.format(next)); // 预告：明天 09:00
                    time.setSpan(new ForegroundColorSpan(Color.parseColor("#f7065d")), 3, 5, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
                    return time;
                }
            }

            // Calendar.MONTH is zero-based, hence the +1. Each field is zero-padded to two digits.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(next);
            String nt = String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "月" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) +
                        "日 " + String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)); //预告：07月10日 16:00
            time = new SpannableStringBuilder("预告：" + nt);
        } else {
            // 显示直播主题
            if (Utils.isNull(item.getTheme())) {
                // The explain icon is used only when a theme is shown.
                time = new SpannableStringBuilder(item.getNickName() + "的直播频道");
            } else {
                holder.ntIcon.setImageResource(R.drawable.icon_explain);
                time = new SpannableStringBuilder(item.getTheme());
            }
        }
        
        return time;
    }

    /**
     * Also sets the icon as a side effect. Live items that are not type 3 show the online count,
     * and every other case shows the fans count, each formatted through a string resource.
     */
    private String getFansShow(ImageView view, boolean showing, int fansNum, int users, int type) {
        String res = null;
        if (showing) {
            if(type != 3){
                view.setImageResource(R.drawable.my_watch_record_icon_participants);
                res = String.format(LibAppApplication.getInstance().getResources().getString(R.string.search_online_num), users);
            }else{
                view.setImageResource(R.drawable.list_icon_fans);
                res = String.format(LibAppApplication.getInstance().getResources().getString(R.string.search_fans_num), fansNum);
            }
        } else {
            view.setImageResource(R.drawable.list_icon_fans);
            res = String.format(LibAppApplication.getInstance().getResources().getString(R.string.search_fans_num), fansNum);
        }
        return res;
    }

    private int isShowing(boolean isShowing) {
        // INVISIBLE rather than GONE keeps the tag's space in the layout.
        return isShowing ? View.VISIBLE : View.INVISIBLE;
    }
}
