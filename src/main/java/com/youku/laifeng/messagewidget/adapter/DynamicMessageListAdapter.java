/*
 * Binds DynamicMessageBean items to rows inflated from lf_dynamic_item_layout2. Rows are reused
 * through a ViewHolder stored in the convertView tag. Avatar and preview loads go through the
 * Universal Image Loader and are skipped when the image view's tag already holds the same URL. The
 * middle of a row depends on status and on btype (configDynamicMessageItem). The right side
 * depends on template: either a description parsed from the frame JSON, or a preview image. Data
 * enters only through clearAndAddList (replace) and addList (append), and both refresh the list.
 */
package com.youku.laifeng.messagewidget.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.messagesupport.model.DynamicMessageBean;
import com.youku.laifeng.messagewidget.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DynamicMessageListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Elements are copied in with addAll, so callers' list objects are not kept.
     */
    private List<DynamicMessageBean> mDatas = new ArrayList<DynamicMessageBean>();
    private ImageLoader imageLoader;
    private LayoutInflater mInflater;
    /**
     * The plain round option is used for avatars and the fade-in round option for preview images.
     */
    private DisplayImageOptions displayImageOptionsRound, mOptionRoundFadeIn;

    public DynamicMessageListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.imageLoader = ImageLoader.getInstance();
        displayImageOptionsRound = LFImageLoaderTools.getInstance().getRoundOption();
        mOptionRoundFadeIn = LFImageLoaderTools.getInstance().getRoundOptionFadeIn();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // obj.content is dereferenced below without checks, so every bean needs a content object.
        final DynamicMessageBean obj = mDatas.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lf_dynamic_item_layout2, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tag holds the URL last requested for this view. A reload happens when the tag is
        // unset, the URL is null or it differs, so scrolling back does not restart the same load.
        if (viewHolder.iv_profile_pic.getTag() == null || obj.content.furl == null || !obj.content.furl.equals(viewHolder.iv_profile_pic.getTag())) {
            // The tag is set before the load starts, so it records what was requested whether or
            // not the load succeeds.
            viewHolder.iv_profile_pic.setTag(obj.content.furl);
            imageLoader.displayImage(obj.content.furl,
                    viewHolder.iv_profile_pic, displayImageOptionsRound, null);
        }
        viewHolder.tv_nick_name.setText(obj.content.nn == null ? "" : obj.content.nn);
        viewHolder.tv_time.setText(ReleaseTimeStrategy
				.getThumbnailRule(obj.content.tt));
        // Status 0 replaces the comment and like views with the deleted text;
        // configDynamicMessageItem is not called for these rows.
        if (obj.status == 0) {
            viewHolder.tv_comment_has_been_deleted.setVisibility(View.VISIBLE);
            viewHolder.tv_comment.setVisibility(View.GONE);
            viewHolder.iv_like_or_sponsor.setVisibility(View.GONE);
            viewHolder.tv_like_or_sponsor.setVisibility(View.GONE);
            // An empty body falls back to the deleted-message string resource.
            if (TextUtils.isEmpty(obj.content.body)) {
                viewHolder.tv_comment_has_been_deleted.setText(mContext.getResources().getString(R.string.lf_dynamic_messagelist_deleted));
            } else {
                viewHolder.tv_comment_has_been_deleted.setText(obj.content.body);
            }
        } else {
            configDynamicMessageItem(obj, viewHolder);
        }
        if (obj.template == 1 || obj.template == 3) {// text description on the right
            viewHolder.viewSwitcherRight.setDisplayedChild(0);
            JSONObject jsonObject = null;
            try {
                // For templates 1 and 3, frame holds a JSON object string. Any exception while
                // parsing it is caught and printed, and the right-hand text is left unchanged.
                jsonObject = new JSONObject(obj.content.frame);
                // optString with a "" default never returns null here, so only the length check
                // decides the branch.
                String desc = jsonObject.optString("desc","");
                if (desc != null && desc.length() > 0) {
                    // The text is first passed through getConvertStringWithRealName. Then
                    // RegularExpressionUtil gets a pattern matching the tokens f000–f107 and
                    // g000–g107 (f0 plus two digits, or f10 plus 0–7, and likewise for g).
                    SpannableString commentSb = RegularExpressionUtil
                            .getExpressionString(
                                    ExpressionConfig.getInstance().getConvertStringWithRealName(desc), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]",
                                    null);
                    viewHolder.textViewRightContent.setText(commentSb);
                } else {
                    viewHolder.textViewRightContent.setText("");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {// preview image on the right
            // For the other templates, frame is used directly as the preview image URL instead of
            // as JSON.
            viewHolder.viewSwitcherRight.setDisplayedChild(1);
            if (obj.content.etype == 16) {// video: show the play icon
                viewHolder.iv_play.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_play.setVisibility(View.GONE);
            }
            // The tag holds the frame URL last requested; it reloads when unset, null or different.
            if (viewHolder.iv_preview.getTag() == null || obj.content.frame == null || !obj.content.frame.equals(viewHolder.iv_preview.getTag())) {
                viewHolder.iv_preview.setTag(obj.content.frame);
                MyLog.i("devuser", "\u663e\u793a\u89c6\u9891\u9884\u89c8\u56fe\u7247");
                imageLoader.displayImage(obj.content.frame,
                        viewHolder.iv_preview, mOptionRoundFadeIn, null);
            }
        }
     return convertView;
    }
    
    /**
     * Fills the comment and like area for non-deleted rows by btype. Type 5 prefixes the body with
     * one of two labels chosen by content.reply. Types 8 and 9 show an icon and a label and hide
     * the comment. Type 10 prefixes the body with a fixed label. Any other btype only hides the
     * deleted-text view.
     */
    private void configDynamicMessageItem(final DynamicMessageBean bean,
            ViewHolder holder) {
        holder.tv_comment_has_been_deleted.setVisibility(View.GONE);
        String message = "";
        SpannableString commentSb;
        switch (bean.btype) {
           case 5:
               message = "";
               // Only reply == 1 selects the first label; every other value selects the second.
               if (bean.content.reply == 1) {
                   message += "\u56de\u590d: ";
               } else {
                   message += "\u8bc4\u8bba: ";
               }
               message += bean.content.body;
                commentSb = RegularExpressionUtil
                        .getExpressionString(
                                ExpressionConfig.getInstance().getConvertStringWithRealName(message), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]",
                                null);
                holder.tv_comment.setText(commentSb);
                holder.tv_comment.setVisibility(View.VISIBLE);
                holder.iv_like_or_sponsor.setVisibility(View.GONE);
                holder.tv_like_or_sponsor.setVisibility(View.GONE);
                holder.tv_thank_the_sponsor.setVisibility(View.GONE);
               holder.textViewComeFromNormal.setVisibility(View.GONE);
            break;
           case 8:
           case 9:
               // Only 8 or 9 reach here, so any value other than 8 takes the second label and the
               // sponsor drawable.
               String messageStr = bean.btype == 8 ? "\u559c\u6b22" : "\u8d5e\u52a9";
               int resId = bean.btype == 8 ? R.drawable.lf_ic_dynamic_message_user_like
                        : R.drawable.lf_ic_dynamic_message_user_sponsor;
                holder.iv_like_or_sponsor.setVisibility(View.VISIBLE);
                holder.iv_like_or_sponsor.setImageResource(resId);
               holder.tv_like_or_sponsor.setVisibility(View.VISIBLE);
               holder.tv_like_or_sponsor.setText(messageStr);
               holder.tv_comment.setVisibility(View.GONE);
            break;
          case 10:
               String commentSponsorBackStr = "\u7b54\u8c22: ";
               commentSponsorBackStr += bean.content.body;
               // Uses the same real-name conversion and expression pattern as the comment case,
               // with the label kept in front of the body.
               SpannableString commentSponsorBack = RegularExpressionUtil
                        .getExpressionString(
                                ExpressionConfig.getInstance().getConvertStringWithRealName(commentSponsorBackStr), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]",
                                null);
               holder.tv_comment.setText(commentSponsorBack);
                holder.tv_comment.setVisibility(View.VISIBLE);
               holder.iv_like_or_sponsor.setVisibility(View.GONE);
               holder.tv_like_or_sponsor.setVisibility(View.GONE);
               holder.tv_thank_the_sponsor.setVisibility(View.GONE);
               holder.textViewComeFromNormal.setVisibility(View.GONE);
        }
    }
    /**
     * Replaces the whole dataset and refreshes the list. A null list throws from addAll after the
     * existing rows have already been cleared.
     */
    public void clearAndAddList(List<DynamicMessageBean> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }
    
    /**
     * Appends after the existing rows, used for later pages, and refreshes the list.
     */
    public void addList(List<DynamicMessageBean> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }
    
    /**
     * Holds each row's child views, looked up once at inflation, so recycled rows skip
     * findViewById; it is stored as the convertView tag.
     */
    private final static class ViewHolder {
      private ImageView iv_profile_pic;
        private TextView tv_nick_name;
        private TextView tv_time;
        private TextView tv_comment;
        private TextView tv_comment_has_been_deleted;
        private TextView tv_thank_the_sponsor;
        private View v_divide_line;
       private CustomRoundCornerImageView iv_preview;
        private TextView textViewComeFromNormal;
        private ImageView iv_play;
        private ViewSwitcher viewSwitcherRight;
        private TextView textViewRightContent;
        private ImageView iv_like_or_sponsor;
        private TextView tv_like_or_sponsor;

        public ViewHolder(View convertView) {
            iv_profile_pic = (ImageView) convertView.findViewById(R.id.iv_profile_picture);
            tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            tv_comment_has_been_deleted = (TextView) convertView.findViewById(R.id.tv_comment_has_been_deleted);
            tv_thank_the_sponsor = (TextView) convertView.findViewById(R.id.tv_thank_the_sponsor);
           textViewComeFromNormal = (TextView) convertView.findViewById(R.id.come_from_normal_id);
            viewSwitcherRight = (ViewSwitcher) convertView.findViewById(R.id.viewSwitcherRight_id);
            textViewRightContent = (TextView) convertView.findViewById(R.id.textViewRightContent_id);
            iv_preview = (CustomRoundCornerImageView) convertView.findViewById(R.id.iv_preview);
            iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
            iv_like_or_sponsor = (ImageView) convertView.findViewById(R.id.iv_like_or_sponsor);
            tv_like_or_sponsor = (TextView) convertView.findViewById(R.id.tv_user_like_or_sponser);
            v_divide_line = convertView.findViewById(R.id.v_divide_line);
        }
    }
}
