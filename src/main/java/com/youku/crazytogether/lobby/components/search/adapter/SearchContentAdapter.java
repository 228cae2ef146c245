/*
 * Binds search results to list rows and turns a tap on a row into an app protocol event. The
 * constructor measures the two type labels once to work out maximum name widths. convert then
 * chooses the icon, gender, live badge, level badges, description, city, fan count, type label and
 * name width from each result's type, roomId and levels. TYPE_PUBLIC_NUM and type 9 share most
 * rules, hiding gender, levels and city. The live badge animation is started through a Handler
 * post, and release clears those pending posts.
 */
package com.youku.crazytogether.lobby.components.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.search.bean.SearchResult;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonViewHolder;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyHomeFragment;

import de.greenrobot.event.EventBus;

public class SearchContentAdapter extends CommonAdapter<SearchResult.SearchBean> {

    /**
     * Height in pixels that user level bitmaps are scaled to, keeping their aspect ratio.
     */
    private static final int ICON_HEIGHT = Utils.DpToPx(35);
    private Handler mHandler = new Handler();

    /**
     * Result type that hides gender, levels, live badge and city, and is the only type that shows
     * the description text.
     */
    private final static int TYPE_PUBLIC_NUM = -1;

    /**
     * mLayoutRightW is the screen width minus 72 dp. The two text widths also subtract the
     * measured label and a further 5 + 27 dp, leaving room for the label beside the name.
     */
    private int mLayoutRightW;
    private int mTextWidth_1, mTextWidth_2;


    public SearchContentAdapter(Context context, int layoutId) {
        super(context, layoutId);
        // Example: if the screen is 1080 px wide and dip2px(72) gives 216, this is 864.
        mLayoutRightW = context.getResources().getDisplayMetrics().widthPixels - UIUtil.dip2px(72);

        Rect mRectText = new Rect();
        Paint mPaintText = new Paint();
        float textSize = context.getResources().getDimensionPixelSize(R.dimen.lf_dp_10);
        mPaintText.setTextSize(textSize);
        String tempStr = "娱乐号";
        mPaintText.getTextBounds(
                tempStr, 0, tempStr.length(), mRectText);
        // Continuing the example, a label 90 px wide, with 5 and 27 dp at 15 and 81 px, leaves 864
        // - 90 - 15 - 81 = 678 px for the name.
        mTextWidth_1 = mLayoutRightW - mRectText.width() - UIUtil.dip2px(5) - UIUtil.dip2px(27);

        // The same Paint and Rect are reused for the second label; getTextBounds overwrites the
        // Rect.
        tempStr = "LIVEHOUSE";
        mPaintText.getTextBounds(
                tempStr, 0, tempStr.length(), mRectText);

        mTextWidth_2 = mLayoutRightW - mRectText.width() - UIUtil.dip2px(5) - UIUtil.dip2px(27);

    }

    /**
     * Visibility is set on every path for each view touched, so nothing from an earlier binding of
     * the same views carries over.
     */
    @Override
    public void convert(CommonViewHolder holder, int position, SearchResult.SearchBean searchItem) {

        ImageView imageViewIcon = holder.getView(R.id.found_search_item_face);
        ImageView imageViewGender = holder.getView(R.id.user_gender_iv);
        TextView textViewType = holder.getView(R.id.id_tv_type);

        ImageView imageViewAnchorLevel = holder.getView(R.id.id_anchorLevel_id);
        ImageView imageViewUserLevel = holder.getView(R.id.iv_user_level_id);
        TextView name = holder.getView(R.id.found_search_item_name);
        TextView desc = holder.getView(R.id.found_search_item_notice_text);
        TextView fansNum = holder.getView(R.id.found_search_item_fans_num);
        ImageView imageViewLiveStatue = holder.getView(R.id.id_iv_live_statue);
        TextView city = holder.getView(R.id.found_search_item_locate);
        View verticalLine = holder.getView(R.id.vertical_line);

        ImageLoader.getInstance().displayImage(searchItem.coverUrl, imageViewIcon, LFImageLoaderTools.getInstance().getRoundOption());

        //check gender and roomType
        if (searchItem.type == TYPE_PUBLIC_NUM || searchItem.type == 9) {
            imageViewGender.setVisibility(View.GONE);
        } else {
            imageViewGender.setVisibility(View.VISIBLE);
            // Gender 1 selects the female drawable; every other value, including 0, gets the male
            // one.
            if (searchItem.gender == 1) {
                imageViewGender.setImageResource(R.drawable.lf_bg_female);
            } else {
                imageViewGender.setImageResource(R.drawable.lf_bg_male);
            }
        }


        // Image resource 0 clears the drawable, so the view stops showing the animated badge.
        if (searchItem.type == TYPE_PUBLIC_NUM) {
            imageViewLiveStatue.setImageResource(0);
            imageViewLiveStatue.setVisibility(View.GONE);
        } else if (searchItem.isShowing) {
            imageViewLiveStatue.setVisibility(View.VISIBLE);
            imageViewLiveStatue.setImageResource(R.drawable.lf_drawable_attention_user_living);
            // The live drawable is cast to AnimationDrawable and started from a posted Runnable
            // rather than at once; these posts are what release removes.
            final AnimationDrawable anim = (AnimationDrawable) imageViewLiveStatue.getDrawable();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    anim.start();
                }
            });
        } else {
            imageViewLiveStatue.setVisibility(View.GONE);
            imageViewLiveStatue.setImageResource(0);
        }

        /***************显示用户等级******************/

        if (searchItem.type == TYPE_PUBLIC_NUM || searchItem.type == 9) {
            imageViewUserLevel.setVisibility(View.GONE);
            imageViewAnchorLevel.setVisibility(View.GONE);
        } else {
            imageViewUserLevel.setVisibility(View.VISIBLE);
            imageViewAnchorLevel.setVisibility(View.VISIBLE);
            // The anchor level is shown only for results with a positive roomId and a positive
            // anchorLevel whose bitmap LevelStatic can supply; any miss hides it.
            if (searchItem.roomId > 0) {
                // show anchor level
                if (searchItem.anchorLevel > 0) {
                    Bitmap anchorBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(searchItem.anchorLevel));
                    if (anchorBitmap != null) {
                        imageViewAnchorLevel.setImageBitmap(anchorBitmap);
                        imageViewAnchorLevel.setVisibility(View.VISIBLE);
                    } else {
                        imageViewAnchorLevel.setVisibility(View.GONE);
                    }
                } else {
                    imageViewAnchorLevel.setVisibility(View.GONE);
                }
            } else {
                imageViewAnchorLevel.setVisibility(View.GONE);
            }
            // The user level is the fallback: it is shown only when the anchor badge ended up
            // hidden.
            if (imageViewAnchorLevel.getVisibility() == View.VISIBLE) {
                // if show anchor level, the user level don't show in anchor room
                imageViewUserLevel.setVisibility(View.GONE);
            } else {
                imageViewAnchorLevel.setVisibility(View.GONE);
                // show user level
                if (searchItem.level > 0) {
                    Bitmap userBitmap = LevelStatic.getInstance().getUserLevelById(String.valueOf(searchItem.level));
                    if (userBitmap != null) {
                        int btmWidth = userBitmap.getWidth();
                        int btmHeight = userBitmap.getHeight();
                        BitmapDrawable bmpDraw = new BitmapDrawable(imageViewUserLevel.getResources(), userBitmap);
                        // The bitmap is scaled to ICON_HEIGHT while keeping its ratio: a 60 x 20
                        // bitmap with ICON_HEIGHT at 105 px gets width 60 * 5.25 = 315. The float
                        // cast keeps the ratio from being truncated to an integer.
                        int finalWidth = (int) (btmWidth * ((float) ICON_HEIGHT / btmHeight));
                        bmpDraw.setBounds(0, 0, finalWidth, ICON_HEIGHT);
                        imageViewUserLevel.setImageDrawable(bmpDraw);
                        imageViewUserLevel.setVisibility(View.VISIBLE);
                    } else {
                        imageViewUserLevel.setVisibility(View.GONE);
                    }
                } else {
                    imageViewUserLevel.setVisibility(View.GONE);
                }
            }
        }


        // The description appears only for TYPE_PUBLIC_NUM results, and only when theme is
        // non-empty.
        if (searchItem.type == TYPE_PUBLIC_NUM) {
            if (TextUtils.isEmpty(searchItem.theme)) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(searchItem.theme);
            }
        } else {
            desc.setVisibility(View.GONE);
        }

        if (searchItem.type == TYPE_PUBLIC_NUM || searchItem.type == 9) {
            city.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
            fansNum.setText(String.format("粉丝数:%1$s", String.valueOf(searchItem.fans)));
        } else {
            // The city code is looked up by value, and an empty result falls back to a fixed city
            // name. Both branches show the fan count in the same format.
            String cityStr = CityDataToolBox.findCityByValue(searchItem.city);
            if (TextUtils.isEmpty(cityStr)) {
                cityStr = "北京";
            }
            city.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            city.setText(cityStr);
            fansNum.setText(String.format("粉丝数:%1$s", String.valueOf(searchItem.fans)));
        }

        name.setText(searchItem.nickName);

        // The name's maximum width follows the label shown: mTextWidth_1 with the first label,
        // mTextWidth_2 with the second, and the full right-side width when no label is shown.
        if (searchItem.type == TYPE_PUBLIC_NUM) {
            textViewType.setVisibility(View.VISIBLE);
            textViewType.setText("娱乐号");
            textViewType.setBackgroundResource(R.drawable.lf_drawable_s_r_type_entertainment);
            name.setMaxWidth(mTextWidth_1);
        } else if (searchItem.type == 9) {
            textViewType.setVisibility(View.VISIBLE);
            textViewType.setText("LIVEHOUSE");
            textViewType.setBackgroundResource(R.drawable.lf_drawable_s_r_type_livehouse);
            name.setMaxWidth(mTextWidth_2);
        } else {
            textViewType.setVisibility(View.GONE);
            name.setMaxWidth(mLayoutRightW);
        }

        // A new click listener is set on each bind, so a tap acts on the result bound most
        // recently.
        holder.getConvertView().setOnClickListener(new HouseClickListener(searchItem));
    }


    /**
     * Removes every callback and message on mHandler, including any animation starts still
     * pending.
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private final class HouseClickListener implements View.OnClickListener {

        SearchResult.SearchBean searchItem;

        HouseClickListener(SearchResult.SearchBean searchItem) {
            this.searchItem = searchItem;
        }

        @Override
        public void onClick(View v) {

            // The home service is told about every tap before routing, even when the tap then
            // returns without posting an event.
            ILobbyHomeFragment homeService = LaifengService.getService(ILobbyHomeFragment.class);
            homeService.search_result_item_click();
            if (searchItem.roomId == 0) {// if roomId = 0 we need to  enter user page
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(searchItem.userId))));
            } else {

                // When Utils.isNull reports the link as empty, no event is posted.
                if (Utils.isNull(searchItem.link)) {
                    return;
                }

                // With no usable video list, or with definition 0, the plain link is posted.
                // Otherwise the link gets rt, the video list and the definition appended as query
                // parameters.
                if (TextUtils.isEmpty(searchItem.url_list) || searchItem.url_list.equals("[]") || searchItem.definition == 0) {
                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, searchItem.link, 16));
                } else {
                    // In a replaceAll replacement string, "\\$" is a literal dollar sign. Each '&'
                    // in the list becomes '$' and so cannot be read as the separator between the
                    // parameters appended next.
                    String url_list = searchItem.url_list.replaceAll("&", "\\$");
                    String uri = searchItem.link + "?rt=" + searchItem.type + "&"
                            + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST + "=" + url_list + "&"
                            + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION + "=" + searchItem.definition;
                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, uri, 16));
                }
            }
        }

    }


}
