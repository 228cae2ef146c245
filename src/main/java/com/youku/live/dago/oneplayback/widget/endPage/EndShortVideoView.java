/*
 * Renders one short-video card for an end page: it inflates a fixed layout, caches its child
 * views, and setData fills them from an EndPageShortVideoModel. The cover is loaded through the
 * Dsl image-loader service with 7dp rounded corners, and the play and comment counts are shown as
 * raw numbers. formatDuration and its two helpers turn the duration string into an mm:ss label,
 * and formatTimeAgo turns crateTime into a relative "ago" label. setData relies on the views and
 * context captured by initView during construction.
 */
package com.youku.live.dago.oneplayback.widget.endPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.live.dago.liveplayback.R;
import com.youku.live.dago.oneplayback.utils.DimenUtil;
import com.youku.live.dago.oneplayback.bean.EndPageShortVideoModel;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.image.IImageLoaderFactory;

import java.text.DecimalFormat;

public class EndShortVideoView extends RelativeLayout {

    private ImageView coverImage;
    private TextView playCountText;
    private TextView commentCountText;
    private TextView durationText;
    private TextView createTimeText;
    private Context mContext;
    private EndPageShortVideoModel model;
    private TextView mTitleTv;
    private ImageView moreImage;

    public EndShortVideoView(Context context) {
        this(context, null);
    }

    public EndShortVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndShortVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true puts the layout's views under this RelativeLayout, so
        // the findViewById calls below search that inflated tree.
        LayoutInflater.from(context).inflate(R.layout.dago_end_item_view_short_video, this, true);
        coverImage = (ImageView) findViewById(R.id.end_short_video_cover);
        playCountText = (TextView) findViewById(R.id.end_short_video_num);
        commentCountText = (TextView) findViewById(R.id.end_short_video_num2);
        durationText = (TextView) findViewById(R.id.end_short_video_time);
        mTitleTv = (TextView) findViewById(R.id.end_short_video_title);
        createTimeText = (TextView) findViewById(R.id.end_short_video_time2);
        moreImage = (ImageView) findViewById(R.id.end_short_video_more);
        mContext = context;
    }

    public void setData(EndPageShortVideoModel model) {
        // A null model leaves the previous content and the stored model untouched.
        if (model == null) {
            return;
        }

        this.model = model;

        Dsl.getService(IImageLoaderFactory.class)
                .createInstance()
                .round(DimenUtil.dp2px(7, mContext))
                .loadUrl(model.coverUrl)
                .into(coverImage);
        playCountText.setText("" + model.playCount);
        commentCountText.setText("" + model.commentCount);
        // duration must be a decimal string of whole seconds; Long.parseLong throws on anything
        // else, which also leaves the title and creation-time labels below unset.
        durationText.setText(formatDuration(Long.parseLong(model.duration)));
        mTitleTv.setText(model.title);
        // crateTime is treated as an elapsed span in milliseconds, not an absolute timestamp,
        // because formatTimeAgo divides it directly into days, hours and minutes.
        createTimeText.setText(formatTimeAgo(Long.parseLong(model.crateTime)));
    }

    /**
     * 格式化日期信息
     *
     */
    public static StringBuffer formatTimeAgo(long countDownTimes) {
        // Only the largest nonzero unit is appended. For example, 7,200,000 ms gives
        // "2小时前", and 0 or a negative input gives an empty buffer.
        StringBuffer timeText = new StringBuffer();
        long day = countDownTimes / (24 * 60 * 60 * 1000);
        if (day >= 1) {
            timeText.append((int)day + "天前");
            return timeText;
        }
        countDownTimes = countDownTimes % (24 * 60 * 60 * 1000);
        long hour = countDownTimes / (60 * 60 * 1000);
        if (hour >= 1) {
            timeText.append((int)hour + "小时前");
            return timeText;
        }
        countDownTimes = countDownTimes % (60 * 60 * 1000);
        long minute = countDownTimes / (60 * 1000);
        if (minute >= 1) {
            timeText.append((int)minute + "分钟前");
            return timeText;
        }
        // Spans from 1 ms up to 59,999 ms all fall through to one of the last two branches and get
        // the same "刚刚" text.
        countDownTimes = countDownTimes % (60 * 1000);
        long second = countDownTimes / (1000);
        if (second >= 1) {
            timeText.append("刚刚");
            return timeText;
        }
        countDownTimes = countDownTimes % (1000);
        long mSecond = countDownTimes / (1);
        if (mSecond >= 1) {
            timeText.append("刚刚");
        }
        return timeText;
    }

    /**
     * 格式化时长信息
     *
     * @return 格式化后的时长数据
     */
    private String formatDuration(long countDownTimes) {
        String time;
        // The input is in seconds, and converting it to milliseconds lets both helpers divide by
        // 60000 and 1000; for example, 125 becomes 125000, giving "02" and "05", so the label is
        // "02:05".
        long milliSecond = countDownTimes * 1000;
        DecimalFormat df = new DecimalFormat("##.##");

        time = setMinuteFormat(milliSecond) + ":" + setSecondFormat(df, milliSecond);
        return time;
    }

    /**
     * 设置分钟的显示格式
     *
     * @param milliSecond 总时长
     * @return 格式化后的分钟数据
     */
    private String setMinuteFormat(long milliSecond) {
        String tv = "00";
        // Minutes are not capped at 59 or carried into hours, so 6000 seconds gives "100", while
        // values 0 to 9 get a leading zero, e.g. 7 becomes "07".
        if (((int) Math.floor(milliSecond / 60000)) > 9) {
            tv = String.valueOf((int) Math.floor(milliSecond / 60000));
        } else {
            tv = "0" + (int) Math.floor(milliSecond / 60000);
        }

        return tv;
    }

    /**
     * 设置秒钟的显示格式
     *
     * @param df 秒钟数字的格式
     * @param milliSecond 总时长
     * @return 格式化后的秒钟数据
     */
    private String setSecondFormat(DecimalFormat df, long milliSecond) {
        // The remainder keeps only the seconds within the current minute, 0 to 59 for non-negative
        // input, and the "##.##" pattern prints this whole number without grouping or decimals.
        long second = (milliSecond % (60000)) / 1000;
        String tv = "00";
        if (Integer.parseInt(df.format(second)) > 9) {
            tv = df.format(second);
        } else {
            tv = "0" + df.format(second);
            // An input of -1 second yields -1 here, and this branch shows it as "00" instead of
            // "0-1".
            if (String.valueOf(df.format(second)).equals("-1")) {
                tv = "00";
            }
        }

        return tv;
    }

}
