/*
 * Feeds a list view with comment rows for a dynamic's detail page, each showing an avatar, a
 * nickname, a relative time and a styled reply-and-content line built by setSpan. getView binds
 * each row through a ViewHolder kept in the row tag and then attaches handlers. A tap on another
 * user's comment posts a DynamicDetailCommentEventObj on the EventBus, a tap on one's own comment
 * opens a delete dialog, and a long press goes to FansWallSignalViewLongClickUtil. The bid, type,
 * anchorId, key and right values held by the adapter are copied into each event or handler it
 * creates, and the mutator methods edit the caller's list in place and then redraw.
 */
package com.youku.laifeng.ugc.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.ugc.widget.ShowOperateCommantDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DynamicDetailCommentAdapterV2New extends BaseAdapter {

    /**
     * This is the same list object the caller passed in, not a copy; getCount and getItem treat
     * null as empty, but the mutators below need it non-null.
     */
    private List<CommentInfo> commentInfos;

    private LayoutInflater mLayoutInflater;

    /**
     * Holder from the latest getView call, reassigned on every call.
     */
    ViewHolder viewHolder = null;

    private Context mContext;

    private String anchorId, key;

    private int bid, type, right;

    private String currentUid;//当前登录人的id

    private String mRoomId;//房间id

    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    /**
     * Affects only rows bound after this call, because each long-click handler captures right when
     * getView creates it.
     */
    public void setRight(int right) {
        this.right = right;
    }

    private final ILogin iLoginService;

    public DynamicDetailCommentAdapterV2New(List<CommentInfo> commentInfos, int bid, int type, String anchorId, String key, int right, Context context) {
        this.commentInfos = commentInfos;
        this.mContext = context;
        // Login service fetched once and used by the tap handler in SDK mode.
        iLoginService = LaifengService.getService(ILogin.class);
        mLayoutInflater = LayoutInflater.from(mContext);
        this.bid = bid;
        this.type = type;
        this.anchorId = anchorId;
        this.key = key;
        this.right = right;
        currentUid = UserInfo.getInstance().getUserInfo().getId();
    }

    @Override
    public int getCount() {
        return commentInfos == null ? 0 : commentInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return commentInfos == null ? null : commentInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters from the item layout
            // are not applied to the row.
            convertView = mLayoutInflater.inflate(R.layout.lf_item_dynamic_detail_like, null);
            viewHolder = new ViewHolder();
            viewHolder.dynamic_like_photo_iv = (ImageView) convertView.findViewById(R.id.dynamic_like_photo_iv);
            viewHolder.dynamic_like_name_tv = (TextView) convertView.findViewById(R.id.dynamic_like_name_tv);
            viewHolder.dynamic_like_role_iv = (ImageView) convertView.findViewById(R.id.dynamic_like_role_iv);
            viewHolder.dynamic_like_time_tv = (TextView) convertView.findViewById(R.id.dynamic_like_time_tv);
            viewHolder.dynamic_detail_like_item_diver = convertView.findViewById(R.id.dynamic_detail_like_item_diver);
            viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getItem returns null only for a null list, and getCount is 0 then, so getView is not
        // asked for rows in that case.
        final CommentInfo co = (CommentInfo) getItem(position);

        final String furl = co.furl;
        // The tag keeps the avatar URL last requested, so the same URL on a recycled row skips a
        // reload; furl must be non-null whenever the avatar already carries a tag, because equals
        // is called on it.
        if (viewHolder.dynamic_like_photo_iv.getTag() == null || !furl.equals(viewHolder.dynamic_like_photo_iv.getTag())) {
            viewHolder.dynamic_like_photo_iv.setTag(furl);
            ImageLoader.getInstance().displayImage(furl, viewHolder.dynamic_like_photo_iv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
        }

        String nn = co.nn;
        // An empty nickname clears the text explicitly, so a recycled row never keeps the previous
        // name.
        if (TextUtils.isEmpty(nn)) {
            viewHolder.dynamic_like_name_tv.setText("");
        } else {
            viewHolder.dynamic_like_name_tv.setText(nn);
        }

        viewHolder.dynamic_like_time_tv.setText(ReleaseTimeStrategy.getThumbnailRule(co.tt));
        // ul is narrowed to int and decides which codes setSpan converts.
        setSpan(viewHolder.content_tv, co.tnn, co.getContent(), (int) co.ul);

        long role = co.role;
        UIUtil.setGone(viewHolder.dynamic_like_role_iv, true);
        // Listeners are set again on every bind and replace those of the comment the recycled row
        // showed before, so each handler works on the current co.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.d("comment_z", "touch @@@ ~~~");
                // In SDK mode a logged-out user is sent to login and nothing else happens;
                // otherwise needLogin decides, and mContext must be an Activity for the cast.
                if (LFBaseWidget.isSdk && !iLoginService.isLogin()) {
                    iLoginService.login(mContext);
                } else {
                    if (LaifengService.getService(ILogin.class).needLogin((Activity) mContext, "page_laifengpersonal")) {
                        //需要登录
                        return;
                    } else {
                        BeanUserInfo userinfo = UserInfo.getInstance().getUserInfo();
                        // Compares the logged-in id with the commenter id. Someone else's comment
                        // becomes an event carrying the commenter's uID in nickname and nn in
                        // text, while one's own comment opens the delete dialog instead.
                        if (!userinfo.getId().equals(co.uID)) {
                            final DynamicDetailCommentEventObj comment = new DynamicDetailCommentEventObj();

                            comment.bid = DynamicDetailCommentAdapterV2New.this.bid;
                            comment.key = key;
                            comment.type = type;

                            comment.nickname = co.uID;
                            comment.text = co.nn;

                            comment.anchorId = anchorId;

                            EventBus.getDefault().post(comment);

                        } else {//删除评论弹窗
                            new ShowOperateCommantDialog(mContext, co, anchorId, key).showDelDialog();
                        }
                    }
                }
            }
        });
        // The long press is wired in both SDK and app mode, using the right value held at bind
        // time.
        convertView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, co, anchorId, key, right));

        // Avatar and name taps open the user page only outside SDK mode and only for a non-empty,
        // all-digit uID; for example, "12345" posts the protocol event and "abc" does nothing.
        if (!LFBaseWidget.isSdk) {
            viewHolder.dynamic_like_photo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(co.uID) && TextUtils.isDigitsOnly(co.uID)) {
                        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(co.uID)));
                    }
                }
            });
            viewHolder.dynamic_like_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(co.uID) && TextUtils.isDigitsOnly(co.uID)) {
                        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(co.uID)));
                    }
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView dynamic_like_photo_iv, dynamic_like_role_iv;
        TextView dynamic_like_name_tv,
                dynamic_like_time_tv;//评论时间
        View dynamic_detail_like_item_diver;

        TextView content_tv;
    }

    /**
     * 设置信号墙消息文本内容
     */
    private void setSpan(TextView v, String tnn, String sayContent, int ul) {
        v.setText("");
        // The text is built as reply prefix, target nickname, " : ", then content; without a tnn,
        // only the content is shown. Clearing the text first is needed because every part is
        // appended.
        String content_separator = " : ";
        if (!TextUtils.isEmpty(tnn)) {
            //回复对象前缀
            String replayStr = mContext.getString(R.string.fans_wall_replay);
            SpannableStringBuilder atSb = new SpannableStringBuilder(replayStr);
            atSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_2d2d2d)), 0, replayStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            v.append(atSb);
            SpannableStringBuilder toNameSb = new SpannableStringBuilder(tnn + content_separator);
            // Only the nickname characters get this color; the trailing separator keeps the view's
            // default color.
            toNameSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_828282)), 0, tnn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            v.append(toNameSb);
        }

        SpannableString contentSb;
        // A ul above 9 lets the pattern match both code families, f000–f107 and g000–g107, while
        // lower levels match only f000–f107; for example, ul 10 lets "g012" match but ul 9 leaves
        // it out. The two branches also use different conversion methods on the raw text.
        if (ul > 9) {
            contentSb = RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealName(sayContent), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
        } else {
            contentSb = RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealNameLowLv(sayContent), "f0[0-9]{2}|f10[0-7]", null);
        }
        // This content color covers the whole result, on top of any spans getExpressionString
        // added.
        contentSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_2d2d2d)), 0, contentSb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.append(contentSb);

    }

    /**
     * 增加数据
     */
    public void addItems(List<CommentInfo> list) {
        commentInfos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 清空后重新填充数据
     */
    public void clearAddItems(List<CommentInfo> list) {
        commentInfos.clear();
        commentInfos.addAll(list);
        notifyDataSetChanged();
    }

    public void addItemByPos(CommentInfo co, int position) {
        // position must be within 0..size, because List.add throws otherwise; 0 puts the comment
        // at the top.
        commentInfos.add(position, co);
        notifyDataSetChanged();
    }

    //清除所有数据
    public void clearAllData() {
        commentInfos.clear();
        notifyDataSetChanged();
    }

    /**
     * 根据主键删除评论
     */
    public void removeItemByComId(long id) {
        // Removes only the first comment whose ID matches and redraws; if nothing matches, both
        // the list and the view stay unchanged.
        for (int i = 0; i < commentInfos.size(); i++) {
            CommentInfo c = commentInfos.get(i);
            if (id == c.ID) {
                commentInfos.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }
}
