/*
 * Shows the sponsors of one feed as list rows, each with an avatar, a name, a relative time, a
 * sponsorship amount, a role badge and, in some cases, an acknowledge button. getView binds each
 * row from the shared sponsor list. When the viewer is an anchor and the sponsor is someone else,
 * it shows the button and wires it to one shared popup, which receives the sponsor id and the feed
 * id. After an acknowledgement, updateAckButton marks the sponsor in the list and repaints the
 * visible rows by matching the sponsor id stored in each button's tag. The list mutators change
 * the same list the caller passed in, then call notifyDataSetChanged.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.fanswall.fansWallShow.javabean.Sponsor;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.ReleaseTimeStrategy;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleAndAuthorityUtil;
import com.youku.laifeng.fanswall.fansWallShow.widget.SponsorAcknowledgePopuWindow;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.util.List;

public class DynamicDetailSponsorAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Sponsor> sponsors;
    /**
     * Instance field that getView reassigns on every call, so it holds the holder of whichever row
     * was bound last.
     */
    ViewHolder viewHolder = null;
    private String feedId;
    private SponsorAcknowledgePopuWindow sponsorAcknowledgePopuWindow;
    private ListView mListView;
    private boolean isAnchor;
    private String userId;
    /**
     * The list is stored by reference, so every mutator below also changes the caller's list.
     * userId is read once here, and later changes to the current user do not reach the comparison
     * in getView.
     */
    public DynamicDetailSponsorAdapter(List<Sponsor> beanRoomGifts, Context context, String feedId, ListView listView,
                                          boolean isAnchor){
        this.sponsors = beanRoomGifts;
        this.mContext = context;
        this.feedId = feedId;
        mLayoutInflater = LayoutInflater.from(mContext);
        // A single popup serves every row, and the click handler opens it only when it is not
        // already showing.
        sponsorAcknowledgePopuWindow = new SponsorAcknowledgePopuWindow(context , 0);
        mListView = listView;
        this.isAnchor = isAnchor;
        userId = UserInfo.getInstance().getUserInfo().getId();
    }

    @Override
    public int getCount() {

        // A null list is treated as empty.
        return sponsors == null ? 0 : sponsors.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must lie within 0..size-1.
        return sponsors == null ? null : sponsors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_dynamic_detail_like, null);
            viewHolder = new ViewHolder();
            viewHolder.dynamic_like_photo_iv = (ImageView) convertView.findViewById(R.id.dynamic_like_photo_iv);
            viewHolder.dynamic_like_name_tv = (TextView) convertView.findViewById(R.id.dynamic_like_name_tv);
            viewHolder.dynamic_like_role_iv = (ImageView) convertView.findViewById(R.id.dynamic_like_role_iv);
            viewHolder.dynamic_like_time_tv = (TextView) convertView.findViewById(R.id.dynamic_like_time_tv);
            viewHolder.dynamic_detail_like_item_diver = convertView.findViewById(R.id.dynamic_detail_like_item_diver);

            viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            viewHolder.acknowledge_tv = (TextView) convertView.findViewById(R.id.acknowledge_tv);

            // The holder is kept in the row's tag so that recycled rows skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Sponsor sponsor = (Sponsor) getItem(position);
        String furl = sponsor.furl;

        // The avatar's tag records the URL last loaded into it, so a recycled row that already
        // shows this sponsor's URL is not loaded again.
        if(viewHolder.dynamic_like_photo_iv.getTag() == null || !viewHolder
                .dynamic_like_photo_iv.getTag().equals(furl)){
            viewHolder.dynamic_like_photo_iv.setTag(furl);
            ImageLoader.getInstance().displayImage(furl, viewHolder.dynamic_like_photo_iv,
                    LiveBaseApplication.getInstance().getRoundOptionForAnchorIcon(), null);
        }
        String nn = sponsor.nn;
        // The name is always overwritten, even with "", so a recycled row never keeps the previous
        // sponsor's name.
        if(TextUtils.isEmpty(nn)){
            viewHolder.dynamic_like_name_tv.setText("");
        }else{
            viewHolder.dynamic_like_name_tv.setText(nn);
        }

        viewHolder.dynamic_like_time_tv.setText(ReleaseTimeStrategy.getThumbnailRule(sponsor.tt));


        final int sponsorNum = sponsor.q;
        // The button is made visible first and hidden again in the else branch below.
        ViewUtil.setGone(viewHolder.acknowledge_tv, false);
        final int acknowledgeState = sponsor.acknowledgeState;
        String uid = sponsor.uid;
        // A null uid becomes "" so the equals call below cannot throw. For example, an anchor
        // viewing their own sponsorship matches userId and gets the plain amount text with no
        // button.
        if(uid == null){
            uid = "";
        }
        if(isAnchor && !uid.equals(userId)){
            ViewUtil.setGone(viewHolder.acknowledge_tv, false);
            viewHolder.content_tv.setText(FanWallShowUtil.makeAnchorAckSpan(sponsorNum+"", mContext));
            // Only states 1 and 0 restyle the button. Any other value keeps the text, colour and
            // enabled flag from the row's previous binding.
            if(acknowledgeState == 1){
                viewHolder.acknowledge_tv.setText(R.string.lf_dynamic_detail_acknowledged);
                viewHolder.acknowledge_tv.setTextColor(mContext.getResources().getColor(R.color
                        .color_8282828));
                viewHolder.acknowledge_tv.setEnabled(false);
            }else if(acknowledgeState == 0){
                viewHolder.acknowledge_tv.setText(R.string.lf_dynamic_detail_will_acknowledge);
                viewHolder.acknowledge_tv.setTextColor(mContext.getResources().getColor(R.color
                        .color_0babd1));
                viewHolder.acknowledge_tv.setEnabled(true);
            }
        }else{
            viewHolder.content_tv.setText(FanWallShowUtil.makeDetailSponsorNum(sponsorNum, mContext));
            ViewUtil.setGone(viewHolder.acknowledge_tv, true);
        }

        final String sponsorId = sponsor.id;
        // The sponsor id is stored under the key R.id.acknowledge_tv, and updateAckButton reads it
        // to find this row among the visible children.
        viewHolder.acknowledge_tv.setTag(R.id.acknowledge_tv, sponsorId);

        // The listener captures acknowledgeState at bind time. Only state 0 opens the popup, after
        // logging an analytics event.
        viewHolder.acknowledge_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(acknowledgeState == 0){
                    if(!sponsorAcknowledgePopuWindow.isShowing()){
                        MobclickAgent.onEvent(mContext, "dynamicdetail_feedback_click");
                        sponsorAcknowledgePopuWindow.show(v, sponsorId, feedId);
                    }
                }
            }
        });

        final int role = sponsor.role;
        final int ul = sponsor.ul;

        // getMaxRoleDrawable returns a drawable resource id, and any value below 0 hides the
        // badge.
        if(RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role) > -1){
            Drawable d = mContext.getResources().getDrawable(RoleAndAuthorityUtil.getInstance()
                    .getMaxRoleDrawable(role));
            ViewUtil.setGone(viewHolder.dynamic_like_role_iv, false);
            viewHolder.dynamic_like_role_iv.setImageDrawable(d);
        }else{
            ViewUtil.setGone(viewHolder.dynamic_like_role_iv, true);
        }

        return convertView;
    }

    /**
     * The mutators below require a non-null list.
     */
    public void addItems(List<Sponsor> list){
        this.sponsors.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAddItems(List<Sponsor> list){
        this.sponsors.clear();
        this.sponsors.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * pos must be between 0 and size inclusive.
     */
    public void addItemByPos(Sponsor sponsor, int pos){
        this.sponsors.add(pos, sponsor);
        notifyDataSetChanged();
    }

    public void clearAll(){
        this.sponsors.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder{
        ImageView dynamic_like_photo_iv;
        TextView dynamic_like_name_tv;
        ImageView dynamic_like_role_iv;
        TextView dynamic_like_time_tv;
        View dynamic_detail_like_item_diver;
        TextView content_tv;
        TextView acknowledge_tv;
    }

    /**
     * Works in two steps. First it sets the first sponsor with a matching id to state 1, so later
     * bindings show it as acknowledged. Then it restyles the visible rows directly, without
     * calling notifyDataSetChanged. The sponsor ids are expected to be non-null here.
     */
    public void updateAckButton(String id){
        for(int i=0 ; i< sponsors.size() ; i++){
            Sponsor sponsor = sponsors.get(i);
            if(sponsor.id.equals(id)){
                sponsor.acknowledgeState = 1;
                break;
            }
        }

        int count = mListView.getChildCount();

        // The ListView's children are only the rows on screen. Rows off screen pick up state 1
        // from the model when they are next bound.
        for(int i=0 ; i<count; i++){
            View v = mListView.getChildAt(i);
            if(v != null){
                TextView tv = (TextView) v.findViewById(R.id.acknowledge_tv);
                String ackId = (String) tv.getTag(R.id.acknowledge_tv);
                if(ackId != null && ackId.equals(id)){
                    tv.setText(R.string.lf_dynamic_detail_acknowledged);
                    tv.setTextColor(mContext.getResources().getColor(R.color
                            .color_8282828));
                    tv.setEnabled(false);
                }
            }
        }
    }
}
