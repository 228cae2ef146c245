/*
 * getItemViewType sorts each element by its runtime class and title flag, and getView inflates or
 * reuses a view for that type, caching its child views in a holder kept as the view tag. Title
 * rows are the only pinned type, so the pinned-section list keeps them at the top while scrolling.
 * Entry rows store their data object in the holder, which lets getTime build fallback text and the
 * shared click listener open the row's link later. Drawable ids for rank badges and title icons
 * are found by building field names on R.drawable through reflection.
 */
package com.youku.crazytogether.app.modules.lobby.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.modules.livehouse.model.data.VisitRankFansInfo;
import com.youku.crazytogether.app.modules.livehouse.model.data.VisitRankStarInfo;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.crazytogether.app.widgets.PinnedSectionListView;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.core.R;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows the fans ranking or the star ranking from one list that mixes title rows and entry rows.
 * Rows of any other type map to TYPE_NULL and show as an empty view.
 */
public class VisitRankAdapter<T> extends BaseAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Used only as the context for protocol jumps on click; views are inflated with the
     * application context instead.
     */
    private Activity mActivity;
    /**
     * The caller's list is kept by reference, so changes to it must be followed by
     * notifyDataSetChanged before the list view reads counts again.
     */
    List<T> infoList;
    /**
     * Type values must stay between 0 and getViewTypeCount() minus 1, because the list view uses
     * them to index its pools of recycled views.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_NULL = 2;
    /**
     * Must equal the number of TYPE_ constants above.
     */
    private static final int TYPE_MAX_COUNT = 3;

    //构造函数
    public VisitRankAdapter(Activity activity, List<T> list) {
        this.infoList = list;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Fans and star rows share the same layouts; the title flag splits each into title or
        // entry. A null element also ends as TYPE_NULL, since instanceof is false for null.
        if (infoList.get(position) instanceof VisitRankFansInfo.VisitRankItem) {
            return ((VisitRankFansInfo.VisitRankItem) infoList.get(position)).isTitle() == true ? TYPE_TITLE : TYPE_ITEM;
        }
        if (infoList.get(position) instanceof VisitRankStarInfo.VisitRankItem) {
            return ((VisitRankStarInfo.VisitRankItem) infoList.get(position)).isTitle() == true ? TYPE_TITLE : TYPE_ITEM;
        }
        return TYPE_NULL;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = infoList.get(position);
        // The type decides which holder a recycled view carries; the tag casts below match because
        // the list view only hands back a convertView built for the same type.
        int type = getItemViewType(position);
        HolderItem holderItem = null;
        HolderTitle holderTitle = null;
        if (convertView == null) {
            switch (type) {
                case TYPE_TITLE:
                    holderTitle = new HolderTitle();
                    // Inflating with no parent drops the layout root's params, which is why title
                    // rows get explicit full-width, 50dp params below.
                    convertView = View.inflate(LFBaseWidget.getApplicationContext(),
                            R.layout.lf_visit_rank_item_title, null);
                    holderTitle.title1 = (TextView) convertView
                            .findViewById(R.id.rank_item_title_1);
                    holderTitle.title2 = (TextView) convertView
                            .findViewById(R.id.rank_item_title_2);
                    holderTitle.icon = (ImageView) convertView
                            .findViewById(R.id.rank_item_title_icon);
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, Utils.DpToPx(50));
                    convertView.setLayoutParams(lp);
                    convertView.setTag(holderTitle);
                    break;
                case TYPE_ITEM:
                    holderItem = new HolderItem();
                    convertView = View.inflate(LFBaseWidget.getApplicationContext(),
                            R.layout.lf_visit_rank_item, null);
                    holderItem.no = (ImageView) convertView
                            .findViewById(R.id.visit_rank_item_no);
                    holderItem.face = (NetworkImageView) convertView
                            .findViewById(R.id.visit_rank_item_face);
                    holderItem.lv = (ImageView) convertView
                            .findViewById(R.id.visit_rank_item_lv);
                    holderItem.name = (TextView) convertView
                            .findViewById(R.id.visit_rank_item_name);
                    holderItem.ntIcon = (ImageView) convertView
                            .findViewById(R.id.visit_rank_item_notice_icon);
                    holderItem.ntTitle = (TextView) convertView
                            .findViewById(R.id.visit_rank_item_notice_text);
                    holderItem.liveTag = (ImageView) convertView
                            .findViewById(R.id.visit_rank_item_live);
                    holderItem.fansContainer = (LinearLayout) convertView
                            .findViewById(R.id.visit_rank_item_fans);
                    holderItem.fansIcon = (ImageView) convertView
                            .findViewById(R.id.visit_rank_item_fans_icon);
                    holderItem.fansTitle = (TextView) convertView
                            .findViewById(R.id.visit_rank_item_fans_text);
                    convertView.setTag(holderItem);
                    // Only entry rows get the click listener, which relies on the HolderItem tag
                    // set just above.
                    convertView.setOnClickListener(inHouseClickListener);
                    break;
                case TYPE_NULL:
                    // A bare view with no tag; the fill step below does nothing for this type.
                    convertView = new View(LFBaseWidget.getApplicationContext());
                    break;
            }
        } else {
            switch (type) {
                case TYPE_TITLE:
                    holderTitle = (HolderTitle) convertView.getTag();
                    break;
                case TYPE_ITEM:
                    holderItem = (HolderItem) convertView.getTag();
                    break;
                case TYPE_NULL:
                    break;
            }
        }
        //加载控件数据
        switch (type) {
            case TYPE_TITLE:
                if (item instanceof VisitRankFansInfo.VisitRankItem) {
                    holderTitle.title1
                            .setText(((VisitRankFansInfo.VisitRankItem) item).getNickName());
                    holderTitle.title2
                            .setText(((VisitRankFansInfo.VisitRankItem) item).getTheme());
                    // The icon id comes from a drawable named after the row's tag; an unknown tag
                    // yields 0.
                    holderTitle.icon.setImageResource(getTitleDrawable(((VisitRankFansInfo.VisitRankItem) item)
                            .getTag()));
                }
                if (item instanceof VisitRankStarInfo.VisitRankItem) {
                    holderTitle.title1
                            .setText(((VisitRankStarInfo.VisitRankItem) item).getNickName());
                    holderTitle.title2
                            .setText(((VisitRankStarInfo.VisitRankItem) item).getTheme());
                    holderTitle.icon.setImageResource(getTitleDrawable(((VisitRankStarInfo.VisitRankItem) item)
                            .getTag()));
                }
                break;
            case TYPE_ITEM:
                // Stored before getTime runs, since getTime's fallback text and the click listener
                // both read holder.item.
                holderItem.item = item;
                if (item instanceof VisitRankFansInfo.VisitRankItem) {
                    holderItem.name
                            .setText(((VisitRankFansInfo.VisitRankItem) item).getNickName());
                    holderItem.no.setImageResource(getNoDrawable(((VisitRankFansInfo.VisitRankItem) item).getPosition(),
                            ((VisitRankFansInfo.VisitRankItem) item).getTag()));

                    // The level image is looked up by the anchor level as a string; a null result
                    // hides the level view so a recycled bitmap is not left showing.
                    if (LevelStatic.getInstance().getAnchorLevelById(String.valueOf(((VisitRankFansInfo.VisitRankItem) item).getAnchorLevel())) != null) {
                        holderItem.lv.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(String.valueOf(
                                String.valueOf(((VisitRankFansInfo.VisitRankItem) item).getAnchorLevel()))
                        ));
                        holderItem.lv.setVisibility(View.VISIBLE);
                    } else {
                        holderItem.lv.setVisibility(View.GONE);
                    }

                    // When a recycled view last showed a different cover URL, the old bitmap is
                    // cleared first so the previous row's cover is not left on screen.
                    if (holderItem.face.getImageUrl() != null
                            && !holderItem.face.getImageUrl().equals(
                            ((VisitRankFansInfo.VisitRankItem) item).getCoverUrl())) {
                        holderItem.face.setImageBitmap(null);
                    }
                    holderItem.face.setImageUrl(((VisitRankFansInfo.VisitRankItem) item)
                            .getCoverUrl());

                    holderItem.ntTitle.setText(getTime(holderItem, ((VisitRankFansInfo.VisitRankItem) item).isShowing(),
                            ((VisitRankFansInfo.VisitRankItem) item).getShowingTime(),
                            ((VisitRankFansInfo.VisitRankItem) item).getNextShow(),
                            ((VisitRankFansInfo.VisitRankItem) item).getTimestamp(),
                            ((VisitRankFansInfo.VisitRankItem) item).getTheme()));
                    // INVISIBLE rather than GONE keeps the live tag's space in the layout.
                    holderItem.liveTag
                            .setVisibility(isShowing(((VisitRankFansInfo.VisitRankItem) item).isShowing()));
                    // Fans rows show the follower growth count, and star rows hide this container.
                    // It is set on both paths because views are recycled across both kinds.
                    holderItem.fansContainer.setVisibility(View.VISIBLE);
                    holderItem.fansTitle.setText("粉丝上涨数：" + ((VisitRankFansInfo.VisitRankItem) item).getNum());
                }
                if (item instanceof VisitRankStarInfo.VisitRankItem) {
                    holderItem.name
                            .setText(((VisitRankStarInfo.VisitRankItem) item).getNickName());
                    holderItem.no.setImageResource(getNoDrawable(((VisitRankStarInfo.VisitRankItem) item).getPosition(),
                            ((VisitRankStarInfo.VisitRankItem) item).getTag()));

                    if (LevelStatic.getInstance().getAnchorLevelById(String.valueOf(((VisitRankStarInfo.VisitRankItem) item).getAnchorLevel())) != null) {
                        holderItem.lv.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(String.valueOf(
                                String.valueOf(((VisitRankStarInfo.VisitRankItem) item).getAnchorLevel()))
                        ));
                        holderItem.lv.setVisibility(View.VISIBLE);
                    } else {
                        holderItem.lv.setVisibility(View.GONE);
                    }

                    if (holderItem.face.getImageUrl() != null
                            && !holderItem.face.getImageUrl().equals(
                            ((VisitRankStarInfo.VisitRankItem) item).getCoverUrl())) {
                        holderItem.face.setImageBitmap(null);
                    }
                    holderItem.face.setImageUrl(((VisitRankStarInfo.VisitRankItem) item)
                            .getCoverUrl());
                    holderItem.ntTitle.setText(getTime(holderItem, ((VisitRankStarInfo.VisitRankItem) item).isShowing(),
                            ((VisitRankStarInfo.VisitRankItem) item).getShowingTime(),
                            ((VisitRankStarInfo.VisitRankItem) item).getNextShow(),
                            ((VisitRankStarInfo.VisitRankItem) item).getTimestamp(),
                            ((VisitRankStarInfo.VisitRankItem) item).getTheme()));
                    holderItem.liveTag
                            .setVisibility(isShowing(((VisitRankStarInfo.VisitRankItem) item).isShowing()));
                    holderItem.fansContainer.setVisibility(View.GONE);
                }
                break;
            case TYPE_NULL:
                break;
        }
        return convertView;
    }

    private class HolderTitle {
        TextView title1;
        TextView title2;
        ImageView icon;
    }

    private class HolderItem {
        ImageView no;
        NetworkImageView face;
        ImageView lv;
        TextView name;
        TextView ntTitle;
        ImageView ntIcon;
        ImageView liveTag;
        LinearLayout fansContainer;
        ImageView fansIcon;
        TextView fansTitle;
        T item;
    }

    /**
     * Picks the rank badge by reflection on R.drawable names. Positions 1 to 3 combine tag and
     * position, so position 2 with tag X reads top_tag_X_2, while position 7 reads top_tag_7. A
     * position of 0 or below, or a name with no field, returns 0, and lookup errors are printed
     * and swallowed.
     */
    private int getNoDrawable(int position, String tag) {
        int drawableId = 0;
        try {
            if (position > 0 && position <= 3) {
                Field field = R.drawable.class.getDeclaredField("top_tag_" + tag + "_" + position);
                // The field is a static int, so get(null) returns its boxed value, which is parsed
                // back through its string form.
                return Integer.parseInt(field.get(null).toString());
            } else if (position > 3) {
                Field field = R.drawable.class.getDeclaredField("top_tag_" + position);
                return Integer.parseInt(field.get(null).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawableId;
    }

    private int getTitleDrawable(String tag) {
        int drawableId = 0;
        try {
            // Same reflective lookup as getNoDrawable, under tag_decorate_ followed by the tag; a
            // failure gives 0.
            Field field = R.drawable.class.getDeclaredField("tag_decorate_" + tag);
            return Integer.parseInt(field.get(null).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawableId;
    }

    private int isShowing(boolean showing) {
        return showing ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only title rows stick at the top of the pinned-section list.
        return viewType == TYPE_TITLE;
    }

    /**
     * Builds the notice line and also sets the row's notice icon. Live rows show minutes since the
     * start, rows with a scheduled next show get a preview time, and the rest show the theme or a
     * fallback. holder.item must already be set for the fallback.
     */
    private SpannableStringBuilder getTime(HolderItem holder, boolean showing, long showingTime,
                                           long nextShow, long timestamp, String theme) {
        SpannableStringBuilder ntTitle = null;

        // The notice icon is the default; only the no-schedule branch swaps it for the explain
        // icon.
        holder.ntIcon.setImageResource(R.drawable.lf_icon_notice);
        if (showing) {
            // showingTime is in milliseconds and the minutes are truncated, e.g. 185000 gives 185
            // seconds and then 3 minutes.
            int min = (int) (showingTime / 1000) / 60;
            ntTitle = new SpannableStringBuilder(String.valueOf(min) + "分钟前开播");
        } else if (nextShow != 0) {
            // "Now" is the row's timestamp, not the device clock; both dates are compared with the
            // deprecated Date getters in the default time zone.
            Date curDate = new Date();
            curDate.setTime(timestamp);
            Date showStart = new Date();
            showStart.setTime(nextShow);
            // Today and tomorrow are only recognized within the same year and month, so a show on
            // the 1st seen from the 31st falls through to the full date format.
            if (curDate.getYear() == showStart.getYear()
                    && curDate.getMonth() == showStart.getMonth()) {
                if (curDate.getDate() == showStart.getDate()) {
                    DateFormat df = new SimpleDateFormat("HH:mm");
                    ntTitle = new SpannableStringBuilder(
                            "预告：今天 " + df.format(showStart));
                    // Characters 3 to 5 are the two-character day word after the three-character
                    // prefix, and only that word gets the highlight color.
                    ntTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#f7065d")), 3, 5,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    return ntTitle;
                }
                if (curDate.getDate() + 1 == showStart.getDate()) {
                    DateFormat df = new SimpleDateFormat("HH:mm");
                    ntTitle = new SpannableStringBuilder(
                            "预告：明天 " + df.format(showStart));
                    ntTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#f7065d")), 3, 5,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    return ntTitle;
                }
            }
            // Full date fallback: Calendar.MONTH counts from 0, hence the +1, and each field is
            // zero-padded, so March 5 at 9:07 formats as 03月05日 09:07.
            Calendar cal = Calendar.getInstance();
            cal.setTime(showStart);
            String time = String.format("%02d", (cal.get(Calendar.MONTH) + 1)) + "月" +
                    String.format("%02d", cal.get(Calendar.DAY_OF_MONTH)) + "日 " +
                    String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)) + ":" +
                    String.format("%02d", cal.get(Calendar.MINUTE));
            ntTitle = new SpannableStringBuilder("预告：" + time);
        } else {
            holder.ntIcon.setImageResource(R.drawable.lf_icon_explain);
            // With no theme, entry rows fall back to the nickname plus a channel suffix; the last
            // branch runs only if holder.item is neither row type.
            if (Utils.isNull(theme)) {
                if (holder.item instanceof VisitRankFansInfo.VisitRankItem) {
                    ntTitle = new SpannableStringBuilder(
                            ((VisitRankFansInfo.VisitRankItem) holder.item).getNickName() + "的直播频道");
                } else if (holder.item instanceof VisitRankStarInfo.VisitRankItem) {
                    ntTitle = new SpannableStringBuilder(
                            ((VisitRankStarInfo.VisitRankItem) holder.item).getNickName() + "的直播频道");
                } else {
                    ntTitle = new SpannableStringBuilder("暂无开播时间");
                }
            } else {
                ntTitle = new SpannableStringBuilder(theme);
            }
        }
        return ntTitle;
    }

    private View.OnClickListener inHouseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag is always a HolderItem because only entry views get this listener.
            HolderItem holder = (HolderItem) view.getTag();
            if (holder.item instanceof VisitRankFansInfo.VisitRankItem) {
                if (!Utils.isNull(((VisitRankFansInfo.VisitRankItem) holder.item).getLink())) {
                    // Opens the row's link through the protocol manager, passing 24 for fans rows;
                    // star rows below pass 1. Rows with an empty link do nothing.
                    AppProtocolManager.jumpActivityByProtocol(mActivity,
                            ((VisitRankFansInfo.VisitRankItem) holder.item).getLink(),
                            24);
                }
            }
            if (holder.item instanceof VisitRankStarInfo.VisitRankItem) {
                if (!Utils.isNull(((VisitRankStarInfo.VisitRankItem) holder.item).getLink())) {
                    AppProtocolManager.jumpActivityByProtocol(mActivity,
                            ((VisitRankStarInfo.VisitRankItem) holder.item).getLink(),
                            1);
                }
            }

        }
    };

}
