/*
 * Feeds a RecyclerView of short-video items followed by one footer row that shows load-more
 * progress, the end of the list or a retry prompt. Layout facts, the list type and the topic id
 * come from the Callback passed to the constructor. The adapter also hands its own list and type
 * back to each item view through ItemSource. Pages arrive through setData for a fresh list and
 * addData for appended pages, and setFooterState changes the footer. Under list type 3, appended
 * data is deduplicated and the first three rows and the icon rows are marked specially.
 */
package com.youku.laifeng.module.ugc.SVTopic.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.module.ugc.SVTopic.model.TopicVideoModel;
import com.youku.laifeng.module.ugc.SVTopic.util.DataUtil;
import com.youku.laifeng.module.ugc.SVTopic.widget.TopicDetailVideoItemView;

import java.util.ArrayList;
import java.util.List;

public class TopicVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
                                implements TopicDetailVideoItemView.ItemSource {
    public static final int ITEM_TYPE_FOR_SHORT_VIDEO = 1;
    public static final int ITEM_TYPE_FOR_FOOTER = 2;

    public static final int FOOTER_STATE_HAS_NEXT_PAGE = 17;
    public static final int FOOTER_STATE_NO_HAS_NEXT_PAGE = 18;
    public static final int FOOTER_STATE_LOAD_MORE_ERROR = 19;


    private static final String TAG = "TopicVideoAdapter";
    private List<ShortVideoModel.ArcModel> mContent;
    private List<TopicVideoModel.ThvTag> mVideoIconList;
    private int mPicWidth;
    int mFooterState = FOOTER_STATE_HAS_NEXT_PAGE;

    private Callback mCallBack;



    /**
     * A null listener is only logged; with a null callback, mPicWidth stays 0, and any later call
     * that reads the callback fails.
     */
    public TopicVideoAdapter(Callback listener) {
        if (listener == null){
            MyLog.e(TAG,"call back must not be null");
        }
        mCallBack = listener;
        setPicWidth();
    }

    /**
     * Computes the width of one column once, at construction, so later changes to span count or
     * screen width are not picked up. For example, a screen width of 1080, 2 spans and a spacing
     * of 20 give (1080 - 20) / 2 = 530. A span count of 0 returns early, which avoids a division
     * by zero and leaves the width at 0.
     */
    private void setPicWidth(){
        if (mCallBack == null || mCallBack.getSpanCount() == 0){
            return;
        }
        int spanCount = mCallBack.getSpanCount();
        int totalWidth = mCallBack.getScreenWidth() - (spanCount -1) * mCallBack.getItemSpacing(1);
        mPicWidth = totalWidth / spanCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 显示 短视频信息ViewHolder
        switch (viewType){
            case ITEM_TYPE_FOR_SHORT_VIDEO:   //1
                TopicDetailVideoItemView itemVideoView = new TopicDetailVideoItemView(parent.getContext());
                holder = new TopicVideoHolder(itemVideoView);
                // The item view calls back into this adapter's ItemSource methods for the list,
                // the type and the fallback id.
                itemVideoView.setCallBack(this);
                break;


                //只是检索到了 footerView的布局文件，显示脚部视图是在bindFooterViewHolder()方法中
            case ITEM_TYPE_FOR_FOOTER:    // 2
                View footerView = View.inflate(parent.getContext(),R.layout.lf_topic_recyclerview_footer,null);
                 holder  = new FooterViewHolder(footerView);
                break;
            default:
                MyLog.e(TAG,"can not find item type");
                break;
        }
        return holder;
    }


    // 将数据绑定到 ViewHolder上
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type){
            case ITEM_TYPE_FOR_SHORT_VIDEO:
                if (holder instanceof TopicVideoHolder){
                    TopicVideoHolder videoHolder = (TopicVideoHolder) holder;
                    bindTopicVideoHolder(videoHolder,position);  //# 绑定视图
                }
                break;
            case ITEM_TYPE_FOR_FOOTER:
                if (holder instanceof FooterViewHolder){
                    FooterViewHolder footerViewHolder =  (FooterViewHolder) holder;
                    bindFooterViewHolder(footerViewHolder);    //# 绑定视图
                }
                break;
            default:
                MyLog.i(TAG,"Not found Type");
                break;
        }
    }

    //绑定短视频信息视图 至TopicVideoHolder
    private void bindTopicVideoHolder(TopicVideoHolder videoHolder, int position) {
        TopicDetailVideoItemView itemView = videoHolder.itemView;
        boolean needShow = false;
        // 类型3时前三项单独标记
        boolean isTop = position < 3 && mCallBack.getListType() == 3;
        String coverUrl = null;
        // Icon tags use 1-based positions, so a tag with position 1 marks adapter position 0. The
        // first matching tag wins, and its url becomes the cover.
        if (mVideoIconList !=null && mVideoIconList.size() != 0 && mCallBack.getListType() == 3){
            for (TopicVideoModel.ThvTag vTag : mVideoIconList){
                if (vTag.position == position + 1){
                    needShow = true;
                    coverUrl = vTag.url;
                    break;
                }
            }
        }
        // 绑定视图
        itemView.bind(mContent.get(position),mPicWidth,needShow,isTop,position,coverUrl);

    }

    //根据footer状态更新footer视图
    private void bindFooterViewHolder(final FooterViewHolder footerViewHolder) {

        // The tag caches the state last drawn on this footer view, and a rebind with the same
        // state does nothing. The holder sets the tag to 0, which is none of the three states, so
        // the first bind always draws.
        final int currentState = (int) footerViewHolder.footerView.getTag();
        if (currentState != mFooterState){
            //更改footer状态
            switch (mFooterState){
                //有下一页
                case FOOTER_STATE_HAS_NEXT_PAGE:
                    footerViewHolder.footerProgress.setVisibility(View.VISIBLE);
                    footerViewHolder.footerText.setVisibility(View.VISIBLE);
                    footerViewHolder.footerText.setText("正在加载...");
                    footerViewHolder.footerView.setOnClickListener(null);
                    footerViewHolder.footerView.setTag(FOOTER_STATE_HAS_NEXT_PAGE);
                    break;
                    // 没有下一页了
                case FOOTER_STATE_NO_HAS_NEXT_PAGE:
                    footerViewHolder.footerProgress.setVisibility(View.GONE);
                    footerViewHolder.footerText.setVisibility(View.VISIBLE);
                    footerViewHolder.footerView.setOnClickListener(null);
                    footerViewHolder.footerText.setText("没有更多了");
                    footerViewHolder.footerView.setTag(FOOTER_STATE_NO_HAS_NEXT_PAGE);
                    break;
                    //加载更多有误
                case FOOTER_STATE_LOAD_MORE_ERROR:
                    footerViewHolder.footerProgress.setVisibility(View.GONE);
                    footerViewHolder.footerText.setVisibility(View.VISIBLE);
                    footerViewHolder.footerText.setText("加载失败，点击重试");
                    footerViewHolder.footerView.setEnabled(true);
                    // Only the error state makes the footer clickable, and a click passes the
                    // footer view to the callback so the caller can retry the load.
                    footerViewHolder.footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBack.updateFooterView(v);
                        }
                    });
                    footerViewHolder.footerView.setTag(FOOTER_STATE_LOAD_MORE_ERROR);
                    break;
            }
        }

    }


    //根据 列表内容判断 不同的 ITEM_TYPE :是显示短视频信息，还是显示脚部视图
    @Override
    public int getItemViewType(int position) {
        //根据 position判断 是显示 短视频item，还是 footerView
        if (position >= 0 && position < mContent.size()){   //根据数据长度 +  FooterViewHolder
                return ITEM_TYPE_FOR_SHORT_VIDEO;
        }else if (getItemCount() == position + 1){  //# 根据 getItemCount() 决定 ITEM_TYPE, 后面根据ITEM_TYE 显示不同的 ITEM
                return ITEM_TYPE_FOR_FOOTER;
        }
        return super.getItemViewType(position);
    }

    //数据条数 + 1个footer
    @Override
    public int getItemCount() {
            // No footer row is shown until the first addData creates the list. After that there is
            // always one extra row, even when the list is empty.
            return mContent == null ? 0: mContent.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever rows shift.
        return position;
    }


    /**
     * Unlike setData, an empty but non-null content list is accepted here, so the list and its
     * footer are still created.
     */
    public void addData(TopicVideoModel model){
        if (model == null || model.content == null){
            return;
        }
        if (mContent == null){
            mContent = new ArrayList<>();
        }
        // The icon list is replaced only by a non-empty icon list, so pages without icons keep the
        // icons from earlier pages.
        if (model.videoIcon != null && model.videoIcon.size()>0){
            mVideoIconList = model.videoIcon;
        }

        int posStart = mContent.size();
        mContent.addAll(model.content);
        // Deduplication runs over the whole merged list and may return a different list object,
        // which then becomes mContent.
        if (getType() == 3){
            mContent = DataUtil.excludeDuplicateData(mContent);
        }



        if (posStart > 0){
            //局部刷新
            int moreItemSize = mContent.size() - posStart;
            // The extra 1 covers the footer, which moves to the end of the new range. For example,
            // 20 old items plus 10 new ones give a changed range starting at 20 with 11 rows.
            notifyItemRangeChanged(posStart,moreItemSize + 1);
        }else {
            //全局刷新
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty page leaves the current list and icons untouched. Otherwise both are
     * cleared, and addData sees posStart 0 and refreshes the whole list.
     */
    public void setData(TopicVideoModel model){
        if (model == null || model.content == null || model.content.size() == 0){
            return;
        }
        if (mContent != null && mContent.size() > 0){
            mContent.clear();
        }
        if (mVideoIconList != null){
            mVideoIconList = null;
        }
        addData(model);
    }

    public void setFooterState(int footerViewState){
        this.mFooterState = footerViewState;
        int lastPosition = getItemCount();
        // The footer is always the last row. With no data the count is 0, and -1 is passed.
        notifyItemChanged(lastPosition > 0 ? lastPosition - 1: -1);   //局部刷新。
    }

    /**
     * Returns the first item's thumbnail url, or that item's faceUrlBig when the thumbnail is
     * missing or empty.
     */
    public String getPageName(){
        if (mContent != null && mContent.size() > 0){
            if (mContent.get(0).coverImages != null
                    && mContent.get(0).coverImages.thumb != null
                    && !TextUtils.isEmpty(mContent.get(0).coverImages.thumb.url)){
                return mContent.get(0).coverImages.thumb.url;
            }else {
                return mContent.get(0).faceUrlBig;
            }
        }
        return null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only the footer in the last row is stretched across all columns. The cast requires the
        // RecyclerView to use a StaggeredGridLayoutManager.
        boolean isFullSpan = (holder.getLayoutPosition() == getItemCount() - 1 && holder.getItemViewType() == ITEM_TYPE_FOR_FOOTER);
        if (isFullSpan){
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }

    }

    /**
     * Every call reads the type from the callback, so the type-3 rules follow the callback's
     * current answer.
     */
    @Override
    public int getType() {
        return mCallBack.getListType();
    }

    @Override
    public List<ShortVideoModel.ArcModel> getList() {
        // Returns null rather than an empty list. Otherwise it returns the adapter's own list, not
        // a copy.
        if (mContent == null || mContent.size() == 0){
            return null;
        }
        return mContent;
    }

    @Override
    public long getFallbackOwnId() {
        return mCallBack.getTopicId();
    }




    static class FooterViewHolder extends RecyclerView.ViewHolder{

        View footerView;        //脚部布局
        TextView footerText;    //脚部布局上的 提示文字
        ProgressBar footerProgress;   //脚部加载的进度条
        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            footerView.setTag(0);
            footerText = itemView.findViewById(R.id.textRecyclerFooter);
            footerProgress = itemView.findViewById(R.id.progressRecyclerFooter);
        }
    }

    // 短视频item的ViewHolder
    private static class TopicVideoHolder extends RecyclerView.ViewHolder{

        TopicDetailVideoItemView itemView;
        public TopicVideoHolder(View itemView) {
            super(itemView);
            this.itemView = (TopicDetailVideoItemView) itemView;


        }
    }


    /**
     * Supplies the host's settings to the adapter. Span count, item spacing and screen width set
     * the column width, the list type turns on the type-3 behaviour, updateFooterView handles a
     * retry click, and the topic id is served as the fallback id.
     */
    public interface Callback {
        int getListType();

        Drawable getBackgroundDrawable();

        int getItemSpacing(int position);

        int getScreenWidth();

        int getSpanCount();

        void updateFooterView(View footerView);

        long getTopicId();
    }
}
