/*
 * Shows a list of dynamic messages. Each row has an avatar, a nickname, a time, a body, an extra
 * line and a frame that is either JSON text or an image. The adapter owns its list, which
 * setMessages replaces and appendMessages extends, each followed by notifyDataSetChanged. getView
 * reuses rows through DynamicMessageViewHolder tags and picks how to render the body, the extra
 * line and the frame from the bean's status, btype and template. Image views keep their last URL
 * in their tag, so recycled rows can skip reloading the same image.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.utils.DynamicIconsRexgexUtils;
import com.youku.laifeng.messagesupport.model.DynamicMessageBean;
import com.youku.laifeng.fanswall.fansWallShow.util.TimeFormatUtil;
import com.youku.laifeng.libcuteroom.model.data.IconDataManager;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.SpannableUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DynamicMessageListAdapter extends BaseAdapter {
    /**
     * Starts empty and is never null; data passed in is copied into it rather than kept.
     */
    private List<DynamicMessageBean> messages = new ArrayList<DynamicMessageBean>();
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions frameOptions;
    /**
     * Renders text containing icon codes into the body view for btype 9 and the extra-line view
     * for btype 10.
     */
    private DynamicIconsRexgexUtils dynamicIconsUtils;
    
    public DynamicMessageListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = ImageLoader.getInstance();
        this.avatarOptions = LiveBaseApplication.getInstance().getAvatarOptions();
        this.frameOptions = LiveBaseApplication.getInstance().getFrameOptions();
        dynamicIconsUtils = new DynamicIconsRexgexUtils(this.context);
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.messages.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicMessageViewHolder holder = null;
        DynamicMessageBean messageBean = messages.get(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.lf_dynamic_item_layout2, null);
            holder = new DynamicMessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DynamicMessageViewHolder) convertView.getTag();
        }

        // 加载头像
        if (holder.avatarView.getTag() == null || messageBean.content.furl == null
                || !messageBean.content.furl.equals(holder.avatarView.getTag())) {
            // Reached when the tag is empty, the URL is null, or the tag holds another URL. The
            // tag then records this URL, so a recycled row showing the same avatar skips the
            // reload.
            holder.avatarView.setTag(messageBean.content.furl);
            imageLoader.displayImage(messageBean.content.furl, holder.avatarView, avatarOptions, null);
        }

        // 用户昵称
        holder.nickNameView.setText(messageBean.content.nn == null ? "" : messageBean.content.nn);
        // 时间
        holder.timeView.setText(TimeFormatUtil.format(messageBean.content.tt));

        // Only the plain text view is shown, with the body or, when the body is empty, the
        // lf_dynamic_messagelist_deleted string.
        if (messageBean.status == 0) {
            // 该条动态已删除
            holder.textContentView.setVisibility(View.VISIBLE);
            holder.iconContentView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(messageBean.content.body)) {
                holder.textContentView.setText(context.getResources()
                        .getString(R.string.lf_dynamic_messagelist_deleted));
            } else {
                holder.textContentView.setText(messageBean.content.body);
            }
        } else {
            // Both branches show the icon view, hide the plain one, and clear the text for a null
            // or empty body. For btype 9 the body goes to dynamicIconsUtils with a span-free
            // builder of the body and sizes of 17 dp and 22 dp. Every other btype converts icon
            // names through IconDataManager, then turns the codes f000 to f107 and g000 to g107
            // into icon spans.
            switch (messageBean.btype) {
                case 9:
                    holder.textContentView.setVisibility(View.GONE);
                    holder.iconContentView.setVisibility(View.VISIBLE);
                    if (null == messageBean.content.body
                            || 0 == messageBean.content.body.length()) {
                        holder.iconContentView.setText("");
                    } else {
                        SpannableStringBuilder builder = new SpannableStringBuilder(
                                messageBean.content.body);
                        builder.clearSpans();
                        dynamicIconsUtils.setIconText(holder.iconContentView, messageBean.content.body, builder,
                                DensityUtil.dpToPx(17),
                                DensityUtil.dpToPx(22));
                    }
                    break;

                default:
                    holder.textContentView.setVisibility(View.GONE);
                    holder.iconContentView.setVisibility(View.VISIBLE);
                    // 动态内容
                    String data = messageBean.content.body;

                    if (data == null || data.length() <= 0) {
                        holder.iconContentView.setText("");
                    } else {
                    	SpannableString ss = SpannableUtil.createIconSpannable(IconDataManager.getInstance().convertIcons(data), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
                    	holder.iconContentView.setText(ss);
                    }
                    break;
            }
        }

        // For btype 10 the extra line goes through dynamicIconsUtils at 12 dp and 16 dp; every
        // other btype shows it as plain text, or empty text when it is null.
        if (messageBean.btype == 10) {
            holder.iconExpView.setVisibility(View.VISIBLE);
            holder.textExpView.setVisibility(View.GONE);
            if (null == messageBean.content.exp
                    || 0 == messageBean.content.exp.length()) {
                holder.iconExpView.setText("");
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        messageBean.content.exp);
                builder.clearSpans();
                dynamicIconsUtils.setIconText(holder.iconExpView,
                        messageBean.content.exp, builder, DensityUtil.dpToPx(12),
                        DensityUtil.dpToPx(16));
            }
        } else {
            holder.iconExpView.setVisibility(View.GONE);
            holder.textExpView.setVisibility(View.VISIBLE);
            holder.textExpView.setText(messageBean.content.exp == null ? "" : messageBean.content.exp);
        }

        // Templates 1 and 3 read frame as JSON and show its desc field through the same icon
        // spans, and a parse failure is only printed. Every other template reads frame as an image
        // URL.
        if (messageBean.template == 1 || messageBean.template == 3) {
            holder.frameFlipper.setDisplayedChild(0);
            try {
                // 取json里的desc字段，作为内容显示
                JSONObject frame = new JSONObject(messageBean.content.frame);
                // optString returns "" when desc is missing, which the next check turns into empty
                // text.
                String desc = frame.optString("desc", "");

                if (desc == null || desc.length() <= 0) {
                    holder.descView.setText("");
                } else {
                	SpannableString ss = SpannableUtil.createIconSpannable(IconDataManager.getInstance().convertIcons(desc), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
                	holder.descView.setText(ss);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.frameFlipper.setDisplayedChild(1);
            // 加载图片
            if (holder.frameImageView.getTag() == null || messageBean.content.frame != null
                    && !messageBean.content.frame.equals(holder.frameImageView.getTag())) {
                // By Java precedence the load runs when the tag is empty, or when frame is
                // non-null and differs from the tag. A null frame on a row that already has a tag
                // therefore skips the reload.
                holder.frameImageView.setTag(messageBean.content.frame);
                imageLoader.displayImage(
                        messageBean.content.frame, holder.frameImageView, frameOptions, null);
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
        // The last row's divider starts at the left edge; every other row's divider is indented 54
        // dp.
        if (position == messages.size() - 1) {
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = DensityUtil.dpToPx(54);
        }
        holder.divider.setLayoutParams(lp);

        return convertView;
    }

    /**
     * Clears the list and then copies the data in, so the adapter never holds the caller's list.
     */
    public void setMessages(List<DynamicMessageBean> data) {
        this.messages.clear();
        this.messages.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds the items after the existing ones, keeping earlier rows in place; a null list throws
     * from addAll.
     */
    public void appendMessages(List<DynamicMessageBean> data) {
        this.messages.addAll(data);
        notifyDataSetChanged();
    }

}
