/*
 * A cell for one live room: cover image, anchor name, city, viewer count and room description. The
 * host calls setClickCallback and then bind for each item; bind saves the position, which onClick
 * hands back together with the tapped view so the host can map the tap to its data. Image loading
 * skips the request when the view's tag already holds the same URL.
 */
package com.youku.laifeng.module.ugc.SVTopic.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.module.ugc.SVTopic.R;

public class TopicLiveListItemView extends LinearLayout implements View.OnClickListener {
    private CustomRoundCornerImageView imageView;
    private Context mContext;
    private TextView nameView;
    private TextView cityView;
    private TextView numberView;
    private TextView roomDescView;

    private ItemClickListener clickCallback;

    /**
     * Position from the last bind; reported to the callback on cover taps.
     */
    private int mPos;

    public TopicLiveListItemView(Context context) {
        this(context, null);
    }

    public TopicLiveListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TopicLiveListItemView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lf_topic_live_list_item, this);
        nameView = (TextView) view.findViewById(R.id.lf_live_topic_name);
        cityView = (TextView) view.findViewById(R.id.lf_live_topic_city);
        numberView = (TextView) view.findViewById(R.id.lf_live_topic_number);
        roomDescView = (TextView) view.findViewById(R.id.lf_topic_room_desc);
        imageView = (CustomRoundCornerImageView) view.findViewById(R.id.lf_topic_live_item_image);
        // Only the cover image handles taps.
        imageView.setOnClickListener(this);
    }

    public void setClickCallback(ItemClickListener callback) {
        this.clickCallback = callback;
    }

    /**
     * link is accepted but not stored or used here. A null text argument leaves the previous text
     * in place, because setTextIfPresent writes only non-null content.
     */
    public void bind(String link,
                     String name,
                     String city,
                     String roomDesc,
                     int number,
                     String imageUrl,
                     int pos) {
        mPos = pos;
        loadImage(imageView, imageUrl, LFImageLoaderTools.getInstance().getRectOption());
        setTextIfPresent(nameView, name, false);
        setTextIfPresent(cityView, city, false);
        // The count is always written, with the 人 suffix; for example, 25 becomes "25人", shown in
        // the shared typeface.
        setTextIfPresent(numberView, number+"人", true);
        setTextIfPresent(roomDescView, roomDesc, false);
    }

    /**
     * Writes only when both content and view are non-null. rubik applies the shared custom
     * typeface when Utils provides one.
     */
    private void setTextIfPresent(TextView tv, String content, boolean rubik) {
        if (content != null && tv != null) {
            tv.setText(content);
            if (rubik) {
                Typeface typeFace = Utils.getTypeFace();
                if (typeFace != null) {
                    tv.setTypeface(typeFace);
                }
            }
        }
    }

    /**
     * Same tag-based URL memory as the video cell: an empty url clears the image and the tag, a
     * url matching the tag is skipped, and any other url is stored in the tag and then loaded.
     */
    private void loadImage(ImageView imgView, String url, DisplayImageOptions op) {
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(null, imgView, op);
            imgView.setTag(null);
            return;
        }

        // skip reloading the same url
        if (imgView.getTag() != null &&
                (TextUtils.isEmpty(url)
                        || url.equals(imgView.getTag()))) {
            return;
        }

        imgView.setTag(url);
        ImageLoader.getInstance().displayImage(url, imgView, op);
    }

    @Override
    public void onClick(View view) {
        // With no callback set, taps are dropped.
        if (clickCallback != null) {
            clickCallback.onItemClick(view, mPos);
        }
    }

    /**
     * Implemented by the host to receive the tapped view and the bound position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
