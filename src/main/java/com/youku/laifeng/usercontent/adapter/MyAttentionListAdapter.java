/*
 * Shows a mixed list of MyPublicNumberAttention entries in two layouts chosen by each entry's type
 * field. Type 0 entries show a followed user with avatar, name, a status line and a follow button;
 * type 1 entries show one row that leads to the public-number list. getItemViewType picks the
 * layout, and getView inflates or reuses the matching holder and then binds it. Follow-button and
 * user-row taps become Handler messages for the owner. The public-number row calls a service and
 * opens MyPublicNumberAttentionActivity itself. getDisplayDateString turns a next-show time into a
 * "today", "tomorrow" or dated label relative to a given timestamp.
 */
package com.youku.laifeng.usercontent.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.TimeFormatter;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyAttentionListAdapter;
import com.youku.laifeng.usercontent.R;
import com.youku.laifeng.usercontent.activity.MyPublicNumberAttentionActivity;
import com.youku.laifeng.usercontent.model.MyAttention;
import com.youku.laifeng.usercontent.model.MyPublicNumberAttention;
import com.youku.laifeng.usercontent.utils.ImageLoderUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MyAttentionListAdapter extends ListAdapter<MyPublicNumberAttention> {
    /**
     * Declared here as well as in ListAdapter; both constructors set both to the same Context. The
     * follow listener casts it to Activity, so it must be an Activity for that tap to work.
     */
    private Context context;
    //input button width
    private static final int BUTTON_WIDTH = Utils.DpToPx(60);
    /**
     * Wider size for the longer mutual-follow label; both widths are converted from dp once, when
     * the class loads.
     */
    private static final int BUTTON_WIDTH_2 = Utils.DpToPx(80);

    private Handler handler = null;
    /**
     * These holders are shared adapter fields, not per-row state; getView sets the matching one on
     * every call before binding, so each only refers to the row being bound at that moment.
     */
    private ViewHolder holder = null;
    private PublicNumberViewHolder viewHolder = null;


    public MyAttentionListAdapter(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
    }

    /**
     * Stays 0 when the two-argument constructor is used, and a 0 here stops the public-number row
     * from opening its activity.
     */
    private int userId;

    public MyAttentionListAdapter(Context context, Handler handler, int userId) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.userId = userId;
    }

    // 几个类型
    @Override
    public int getViewTypeCount() {
        // Must equal the number of real types returned below, which are 0 and 1.
        return 2;
    }

    // 获取当前item的类型
    @Override
    public int getItemViewType(int position) {
        // getItem throws for a position outside the list, unlike getEntity.
        MyPublicNumberAttention pbAttention = (MyPublicNumberAttention) getItem(position);
        int type = pbAttention.type;

        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1; // 此处要用一个特殊的值表示无此类型
        }
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // For a type other than 0 or 1, none of the switches inflate or bind anything, and
        // convertView is returned as it was passed in.
        int type = this.getItemViewType(position);
        // ListView only recycles a view into a position of the same view type, so the tag cast
        // matches the layout chosen here.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = layoutInflater.inflate(R.layout.lf_adapter_item_myattention,
                            parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = layoutInflater.inflate(R.layout.lf_adapter_item_mypublicnumberattention,
                            parent, false);
                    viewHolder = new PublicNumberViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case 1:
                    viewHolder = (PublicNumberViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            case 0:
                MyPublicNumberAttention pmAttention = getEntity(position);
                final MyAttention attention = pmAttention.myAttention;
                if (attention != null) {
                    ImageLoderUtils.getInstance().displayRoundImage(attention.getFaceUrl(), holder.mAvatarImageView, R.drawable.lf_user_data_avatar_default);
                    holder.mTextUserName.setText(attention.getNickName());

                    //1：开播时长；2：直播预告；3：签名；4：直播标题
                    if(attention.getShowType() == 1){
                        holder.mTextAutograph.setText("开播" + TimeFormatter.formatDuration(attention.getShowTime()));
                    }else if(attention.getShowType() == 2){
                        // getDisplayDateString can return null, and setText(null) shows empty
                        // text.
                        holder.mTextAutograph.setText(getDisplayDateString(attention.getNextShow(),attention.getTimeStamp()));
                    }else if(attention.getShowType() == 3){
                        if(!Utils.isNull(attention.getSign())){
                            holder.mTextAutograph.setText(attention.getSign());//自定义字符串
                        }else{
                            holder.mTextAutograph.setText("欢迎来看我的直播");
                        }
                    }else if(attention.getShowType() == 4){
                        holder.mTextAutograph.setText(attention.getShowTitle());//直播标题
                    }
                    // The same LayoutParams object is changed in place. Relation 0 applies it at
                    // once, while relations 1 and 2 rely on the setLayoutParams call after the
                    // branch. Any other relation keeps the width and label left by a recycled row.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mButtonAttention.getLayoutParams();
                    if (attention.getRelation() == 0) {
                        // 关注
                        holder.mButtonAttention.setBackgroundResource(R.drawable.lf_bg_button_normal);
                        params.width = BUTTON_WIDTH;
                        holder.mButtonAttention.setLayoutParams(params);
                        holder.mButtonAttention.setText("关注");
                    } else if (attention.getRelation() == 1) {
                        // 已关注
                        params.width = BUTTON_WIDTH;
                        holder.mButtonAttention.setBackgroundResource(R.drawable.lf_bg_button_done);
                        holder.mButtonAttention.setText("已关注");
                    } else if (attention.getRelation() == 2) {
                        // 互相关注
                        params.width = BUTTON_WIDTH_2;
                        holder.mButtonAttention.setBackgroundResource(R.drawable.lf_bg_button_done);
                        holder.mButtonAttention.setText("互相关注");
                    }
                    holder.mButtonAttention.setLayoutParams(params);
                    // The logged-in user's id string must parse as an int, or this throws
                    // NumberFormatException. INVISIBLE hides the button on the user's own entry
                    // but keeps its space, so the row layout does not shift.
                    if (attention.getUserId() == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())) {
                        holder.mButtonAttention.setVisibility(View.INVISIBLE);
                    } else {
                        holder.mButtonAttention.setVisibility(View.VISIBLE);
                    }
                    holder.mButtonAttention.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The message is sent only when needLogin returns false.
                            if (!LaifengService.getService(ILogin.class).needLogin((Activity) context, "page_laifengpersonal")) {
                                Message message = handler.obtainMessage();
                                // what carries the current relation (0, 1 or 2), so the handler
                                // learns the state the tap starts from; arg2 passes the user type
                                // along.
                                message.what = attention.getRelation();
                                message.obj = attention.getUserId();
                                message.arg1 = position;
                                message.arg2 = attention.getUserType();
                                handler.sendMessage(message);
                            }
                        }
                    });
                    holder.mLayoutUserData.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Message message = handler.obtainMessage();
                            // what=3 stays clear of the relation values 0 to 2 used by the follow
                            // button, and obj carries the whole MyAttention rather than just its
                            // id.
                            message.what = 3;
                            message.obj = attention;
                            message.arg1 = position;
                            handler.sendMessage(message);
                        }
                    });
                }
                break;
            case 1:
                // The service's itemClick is called on every tap, even when userId is 0 and no
                // activity is launched.
                viewHolder.mLayoutPublicNumberData.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LaifengService.getService(IMyAttentionListAdapter.class).itemClick();
                        if (userId != 0) {
                            MyPublicNumberAttentionActivity.launch(context, userId);
                        }
                    }
                });
                break;
        }

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout mLayoutUserData;
        ImageView mAvatarImageView;
        TextView mTextUserName;
        TextView mTextAutograph;
        Button mButtonAttention;

        public ViewHolder(View view) {
            this.mLayoutUserData = (RelativeLayout) view.findViewById(R.id.user_data);
            this.mAvatarImageView = (ImageView) view.findViewById(R.id.user_avatar);
            this.mTextUserName = (TextView) view.findViewById(R.id.user_name);
            this.mTextAutograph = (TextView) view.findViewById(R.id.user_autograph);
            this.mButtonAttention = (Button) view.findViewById(R.id.btnAttention);
        }
    }

    static class PublicNumberViewHolder {
        RelativeLayout mLayoutPublicNumberData;

        public PublicNumberViewHolder(View view) {
            this.mLayoutPublicNumberData = (RelativeLayout) view.findViewById(R.id.my_setting_layout);
        }
    }

    /**
     * Returns null when nextShow is empty, when timeStamp is 0, when parsing fails, or when the
     * show date is earlier than the reference day, since no branch then sets str. For example, a
     * reference on day 100 and a show on day 101 of the same year give the "明天" form with the time
     * as HH:mm.
     */
    private SpannableStringBuilder getDisplayDateString(String nextShow,long timeStamp) {
        SpannableStringBuilder str = null;
        if (Utils.isNull(nextShow) || timeStamp == 0) {
            return str;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

        // 按UTC+8(东八区)解析
        Date d = null;
        try {
            d = sdf.parse(nextShow);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d == null) {
            return null;
        }

        // The reference year and day-of-year are read in the device's default time zone. d is an
        // absolute instant, so nextShowDate is compared in that same zone.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timeStamp);
        // 当前时间的年和当年的第几天
        int year_now = c1.get(Calendar.YEAR);//当前的年
        int mouth_now = c1.get(Calendar.DAY_OF_YEAR);//当前年的第几天
        c1.setTimeZone(TimeZone.getDefault());

        Calendar nextShowDate = Calendar.getInstance();
        nextShowDate.setTime(d);
        int year_next = nextShowDate.get(Calendar.YEAR);//直播预告的年
        int mouth_next = nextShowDate.get(Calendar.DAY_OF_YEAR);// 直播预告当年的第几天

        if (year_now == year_next) {
            if (mouth_now == mouth_next) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

                str = new SpannableStringBuilder("预告：今天 " + sdf2.format(d));

            } else if (mouth_next - mouth_now == 1) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

                str = new SpannableStringBuilder("预告：明天 " + sdf2.format(d));

            } else if (mouth_next - mouth_now > 1) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 HH:mm");

                str = new SpannableStringBuilder("预告：" + sdf2.format(d));

            }
        } else if (year_next > year_now) {
            // Across a year boundary, the gap is the remaining days of the reference year plus the
            // show's day-of-year. For a 365-day year, 365 - 365 + 1 = 1 for Dec 31 to Jan 1,
            // giving "明天". getMaxYear measures the device's current year, not the year of
            // timeStamp.
            int year_days = getMaxYear();
            int diff = year_days - mouth_now + mouth_next;

            if (diff == 1) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

                str = new SpannableStringBuilder("预告：明天 " + sdf2.format(d));

            } else if (diff > 1) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 HH:mm");

                str = new SpannableStringBuilder("预告：" + sdf2.format(d));

            }
        }

        return str;
    }
    /**
     * Returns 365 or 366. Setting day 1 and rolling back one day wraps to the last day of the same
     * year, because roll never changes YEAR.
     */
    private int getMaxYear(){
        Calendar cd = Calendar.getInstance();
        cd.set(Calendar.DAY_OF_YEAR, 1);//把日期设置为当年第一天
        cd.roll(Calendar.DAY_OF_YEAR, -1);//把日期回滚一天。
        return cd.get(Calendar.DAY_OF_YEAR);
    }
}
