/*
 * Lists sponsor records for a short-video room using two row layouts. An item whose function_type
 * is 0 becomes a top row holding an SVDetailSponsorListLayout; every other item becomes a normal
 * row with avatar, name, time and a styled sponsor-count line. getItemViewType picks the layout,
 * and getView inflates or reuses the matching holder before binding it. Creating a top row hands
 * its layout to the AnimationFramLayoutListener, so setOnAnimationFramLayout must be called before
 * the first top row appears. Taps on a normal row's avatar or name post a protocol event on the
 * default EventBus to open that user's page.
 */
package com.youku.laifeng.module.ugc.SVRoom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.module.ugc.SVRoom.R;
import com.youku.laifeng.module.ugc.SVRoom.model.SponsorListBean;
import com.youku.laifeng.module.ugc.SVRoom.widget.SVDetailSponsorListLayout;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class InteractSponsorAdapter extends BaseListAdapter<SponsorListBean> {

    /**
     * Not static, so its constructor can reach the adapter's listener; building a top row while
     * listener is null throws NullPointerException.
     */
    class TopViewHolder {
        View convertView;
        SVDetailSponsorListLayout mDynamicDetailSponsorListLayout;

        public TopViewHolder(View view) {
            convertView = view;
            mDynamicDetailSponsorListLayout = (SVDetailSponsorListLayout) view.findViewById(R.id.svroomSponsorListLayout);
            listener.onAnimationFramLayout(mDynamicDetailSponsorListLayout);
        }
    }

    static class NormalViewHolder {
        ImageView mImageViewId;
        TextView mSVRoomSponsorName;
        TextView mSVRoomSponsorContent;
        TextView mSVRoomSponsorTime;

        public NormalViewHolder(View view) {
            mImageViewId = (ImageView) view.findViewById(R.id.imageViewId);
            mSVRoomSponsorName = (TextView) view.findViewById(R.id.textViewSVRoomSponsorName);
            mSVRoomSponsorContent = (TextView) view.findViewById(R.id.textViewSVRoomSponsorContent);
            mSVRoomSponsorTime = (TextView) view.findViewById(R.id.textViewSVRoomSponsorTime);
        }
    }

    public interface AnimationFramLayoutListener {
        void onAnimationFramLayout(SVDetailSponsorListLayout svDetailSponsorListLayout);
    }

    private LayoutInflater mLayoutInflater;
    /**
     * These values are compared directly with SponsorListBean.function_type, so a function_type of
     * 0 picks the top layout and any other value picks the normal one.
     */
    private int ITEM_TYPE_TOP = 0;
    private int ITEM_TYPE_NORMAL = 1;
    /**
     * Narrowed from the long passed to the constructor, then handed to each top row's layout
     * together with mType.
     */
    private int mBid;
    private Context context;
    private int mType;
    private AnimationFramLayoutListener listener;

    public InteractSponsorAdapter(Context context, long bid, int type) {
        this.context = context;
        this.mBid = (int) bid;
        this.mType = type;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty list reports no rows, so getView and getItemViewType are never asked for a
        // position.
        return getList().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting the recycled view's tag to the holder of the same type relies on ListView
        // returning only views of this position's type, which the view type count of 2 makes
        // possible.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_TOP) {
            TopViewHolder viewHolder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.lf_adapter_svroom_interact_sponsor_item_top, null);
                viewHolder = new TopViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TopViewHolder) convertView.getTag();
            }
            bindTopView(viewHolder, position);
        } else {
            NormalViewHolder viewHolder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.lf_adapter_svroom_interact_sponsor_item, null);
                viewHolder = new NormalViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NormalViewHolder) convertView.getTag();
            }
            bindNormalView(viewHolder, position);
        }
        return convertView;
    }

    private void bindNormalView(NormalViewHolder viewHolder, int position) {
        final SponsorListBean sponsorListBean = getItem(position);
        String furl = sponsorListBean.sponsor.furl;
        // The avatar URL is stored as the view tag, so rebinding a row to the same URL skips a
        // repeated load.
        if (viewHolder.mImageViewId.getTag() == null || !viewHolder.mImageViewId.getTag().equals(furl)) {
            viewHolder.mImageViewId.setTag(furl);
            ImageLoader.getInstance().displayImage(furl, viewHolder.mImageViewId, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
        }
        String nn = sponsorListBean.sponsor.nn;
        if (TextUtils.isEmpty(nn)) {
            viewHolder.mSVRoomSponsorName.setText("");
        } else {
            viewHolder.mSVRoomSponsorName.setText(nn);
        }
        viewHolder.mSVRoomSponsorTime.setText(ReleaseTimeStrategy.getThumbnailRule(sponsorListBean.sponsor.tt));
        // The sponsor quantity q is cast to int before it is formatted into the count line.
        viewHolder.mSVRoomSponsorContent.setText(makeDetailSponsorNum((int) sponsorListBean.sponsor.q, context));
        final String uid = sponsorListBean.sponsor.uid;
        //启动用户个人主页
        viewHolder.mImageViewId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startUserPage(uid);
            }
        });
        viewHolder.mSVRoomSponsorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startUserPage(uid);
            }
        });
    }

    /**
     * Posts only for a non-empty uid made of digits: "123" opens the page, while "" or "12a" does
     * nothing.
     */
    private void startUserPage(String uid) {
        if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context, LFProtocolUtil.getEnterUserPageProtocol(uid)));
        }
    }

    /**
     * On every bind, refills the top row's sponsor layout with the item's Sponsors list and passes
     * it the bid and type.
     */
    private void bindTopView(TopViewHolder viewHolder, int position) {
        SponsorListBean sponsorListBean = getItem(position);
        viewHolder.mDynamicDetailSponsorListLayout.setDynamicDetailSponsorList(sponsorListBean.Sponsors);
        viewHolder.mDynamicDetailSponsorListLayout.setBidAndType(mBid, mType);
    }

    @Override
    public int getItemViewType(int position) {
        SponsorListBean sponsorListBean = getItem(position);
        if (sponsorListBean.function_type == ITEM_TYPE_TOP) {
            return ITEM_TYPE_TOP;
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * Matches the two values getItemViewType can return, 0 and 1, so ListView keeps a separate
     * recycle pool for each layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * position must lie between 0 and the list size, or List.add throws IndexOutOfBoundsException.
     */
    public void addItemByPos(SponsorListBean sponsor, int position) {
        mListItems.add(position, sponsor);
        notifyDataSetChanged();
    }

    /**
     * Because of the break, copies function_type and Sponsors from topSponsor into the first list
     * item only; an empty list is left unchanged. No change notification is sent here, so the new
     * values show on the next notifyDataSetChanged or rebind.
     */
    public void updateTopItem(SponsorListBean topSponsor) {
        for (SponsorListBean sponsorListBean : mListItems) {
            sponsorListBean.function_type = topSponsor.function_type;
            sponsorListBean.Sponsors = topSponsor.Sponsors;
            break;
        }
    }

    public void setOnAnimationFramLayout(AnimationFramLayoutListener listener){
            this.listener = listener;
    }

    /**
     * Formats count with Locale.CHINA into the sponsor string resource, then styles fixed
     * character ranges. Characters 0–3 are white, 3–5 are replaced by an 18.5dp image aligned to
     * the bottom, 5–8 are white, and everything from 8 to the end takes a third colour. The
     * formatted text must have at least 8 characters, or setSpan throws IndexOutOfBoundsException.
     */
    public SpannableString makeDetailSponsorNum(int count, Context context) {
        String sponsorNum = String.format(Locale.CHINA, context.getString(R.string.lf_dynamic_detail_sponsor), count);
        SpannableString spannableString = new SpannableString(sponsorNum);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lf_color_ffffff)), 0, 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = context.getResources().getDrawable(R.drawable.lf_svroom_comment_lollipop);
        drawable.setBounds(0, 0, Utils.DpToPx(18.5f), Utils.DpToPx(18.5f));
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lf_color_ffffff)), 5, 8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lf_color_f0717e)), 8, sponsorNum.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
