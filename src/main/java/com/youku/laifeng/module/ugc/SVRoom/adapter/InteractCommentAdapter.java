/*
 * Binds a list of CommentInfo rows for a short-video room. Each row shows an avatar, a nickname, a
 * relative time and a content line built from coloured spans. The constructor reads the room ids
 * and the current user's id once from the SVRoomActivity and joins them into mKey, which every
 * click and long-click handler passes on. A tap on a row branches on whether the logged-in user
 * wrote the comment: other users' comments post a DynamicDetailCommentEventObj on the default
 * EventBus, and the user's own comments open ShowOperateCommantDialog. addItemByPos and
 * removeItemByComId change the backing list and redraw it.
 */
package com.youku.laifeng.module.ugc.SVRoom.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.module.ugc.SVRoom.R;
import com.youku.laifeng.module.ugc.SVRoom.activity.SVRoomActivity;
import com.youku.laifeng.module.ugc.SVRoom.util.SVRoomUtil;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.ugc.widget.ShowOperateCommantDialog;

import de.greenrobot.event.EventBus;

public class InteractCommentAdapter extends BaseListAdapter<CommentInfo> {
	private SVRoomActivity mContext;
	private LayoutInflater mLayoutInflater;
    /**
     * Holder of the row being bound; getView reassigns it on every call, so it is only meaningful
     * during that call.
     */
    private ViewHolder mViewHolder = null;
    private long mBid;
    private int mType;
    private String mCurrentUid;//当前用户Uid
    private long mAchorId;//当前主播Id
    private String mKey;

    /**
     * The activity's room info must be available here, because pubYid and dataType are parsed from
     * it; the parsed values stay fixed for the adapter's lifetime.
     */
    public InteractCommentAdapter(SVRoomActivity context){
    	mContext = context;
    	mLayoutInflater = LayoutInflater.from(context);
        mBid = mContext.getBusinessId();
        mAchorId = NumberUtil.parse2Long(context.getRoomInfo().pubYid);
        mType = NumberUtil.parse2Int(context.getRoomInfo().dataType);
        mCurrentUid = UserInfo.getInstance().getUserInfo().getId();
        mKey = generatekey();
    }

    /**
     * Joins business id, type, anchor id and user id with hyphens; bid 5, type 2, anchor 100 and
     * uid "42" give "5-2-100-42". It is built once in the constructor, so it reflects the user
     * logged in at that time.
     */
    private String generatekey(){
        return mBid + "-" + mType + "-" + mAchorId + "-" + mCurrentUid;
    }
    
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// New rows store a ViewHolder as the view tag and recycled rows reuse it, so findViewById
		// runs once per inflated row.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.lf_adapter_svroom_interact_commnet_item, null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final CommentInfo commentInfo = getItem(postion);
        String furl = commentInfo.furl;
        // The avatar URL is kept as the image view's tag, so a recycled row that already shows
        // this URL makes no second load request.
        if (mViewHolder.mImageViewId.getTag() == null || !furl.equals(mViewHolder.mImageViewId.getTag())) {
            mViewHolder.mImageViewId.setTag(furl);
            ImageLoader.getInstance().displayImage(furl, mViewHolder.mImageViewId, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(),null);
        }
        String nn = commentInfo.nn;
        mViewHolder.mSVRoomCommentTime.setText(ReleaseTimeStrategy.getThumbnailRule(commentInfo.tt));
        if(TextUtils.isEmpty(nn)){
        	mViewHolder.mSVRoomCommentName.setText("");
        }else {
        	mViewHolder.mSVRoomCommentName.setText(nn);
		}
        // ul is cast to int and decides which expression codes setSpan matches.
        setSpan(mViewHolder.mSVRoomCommentContent, commentInfo.tnn,commentInfo.getContent(), (int) commentInfo.ul);
        
        //快速点击释放跳转到回复评论dialog
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeanUserInfo userinfo = UserInfo.getInstance().getUserInfo();
                // When the viewer is not the author, the event carries the author's uID in its
                // nickname field and nn in its text field, along with bid, key, type and anchor
                // id; otherwise the operate dialog opens for the viewer's own comment.
                if (!userinfo.getId().equals(commentInfo.uID)) {
                        DynamicDetailCommentEventObj commentEventBusObj = new DynamicDetailCommentEventObj();
                        commentEventBusObj.bid = (int) mBid;
                        commentEventBusObj.key = mKey;
                        commentEventBusObj.type = mType;
                        commentEventBusObj.nickname = commentInfo.uID;
                        commentEventBusObj.text = commentInfo.nn;
                        commentEventBusObj.anchorId =String.valueOf(mAchorId);
                        EventBus.getDefault().post(commentEventBusObj);
                } else {
                	new ShowOperateCommantDialog(mContext, commentInfo,String.valueOf(mAchorId), mKey).showDelDialog();
                }
            }
        });
        convertView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, commentInfo, String.valueOf(mAchorId), mKey,
                0));
        
        //启动用户个人主页
        mViewHolder.mImageViewId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SVRoomUtil.startUserPage(mContext, commentInfo.uID);
            }
        });
        mViewHolder.mSVRoomCommentName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SVRoomUtil.startUserPage(mContext, commentInfo.uID);
            }
        });
		return convertView;
	}
    
    static class ViewHolder{
    	ImageView   mImageViewId;
        TextView    mSVRoomCommentName;
        TextView    mSVRoomCommentContent;
        TextView    mSVRoomCommentTime;
        
        public ViewHolder(View view){
        	mImageViewId              = (ImageView) view.findViewById(R.id.imageViewId);
        	mSVRoomCommentName        = (TextView) view.findViewById(R.id.textViewSVRoomCommentName);
        	mSVRoomCommentContent     = (TextView) view.findViewById(R.id.textViewSVRoomCommentContent);
        	mSVRoomCommentTime        = (TextView) view.findViewById(R.id.textViewSVRoomCommentTime);
        }
    }
    
    /**
     * position must lie between 0 and the list size, or List.add throws IndexOutOfBoundsException;
     * later items move down by one.
     */
    public void addItemByPos(CommentInfo comment, int position){
        getList().add(position, comment);
        notifyDataSetChanged();
    }
    
    /**
     * Compares comId with each item's ID, removes a match in place and calls notifyDataSetChanged
     * after each removal; if nothing matches, the list is left as it is.
     */
    public void removeItemByComId(long comId){
        for(int i = 0; i < getList().size(); i++ ) {
            CommentInfo c = getList().get(i);
            if(comId == c.ID){
                getList().remove(i);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears tv and appends the parts in order. When tnn is set, the reply string comes first in
     * white, then tnn in grey; the trailing " : " has no span and keeps the view's default colour.
     * The content follows, white over its whole length.
     */
    private void setSpan( TextView tv, String tnn, String sayContent, int ul){
        tv.setText("");
        String content_separator      = " : ";
        if(!TextUtils.isEmpty(tnn)){
            String replayStr          = mContext.getString(R.string.fans_wall_replay);
            SpannableStringBuilder atSb = new SpannableStringBuilder(replayStr);
            atSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_ffffff)), 0, replayStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(atSb);
            SpannableStringBuilder toNameSb = new SpannableStringBuilder(tnn + content_separator);
            toNameSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_9d9d9f)), 0, tnn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(toNameSb);
        }
        SpannableString contentSb;
        // When ul is above 9, both f and g codes match (f000–f107 and g000–g107); at 9 or below,
        // the LowLv conversion runs and only the f range matches. So with ul 10 "g005" matches,
        // and with ul 9 it does not.
        if(ul > 9) {
            contentSb = RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealName(sayContent), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
        }else {
            //收取低等级用户发送的评论，获取是否包含高等级的谈谈，将低等级过滤掉
            contentSb = RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealNameLowLv(sayContent), "f0[0-9]{2}|f10[0-7]", null);
        }
        contentSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_ffffff)), 0, contentSb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(contentSb);
    }

}
