package com.youku.laifeng.module.ugc.SVTopic.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.module.ugc.SVTopic.model.LiveTopicListModel;
import com.youku.laifeng.module.ugc.SVTopic.util.DataUtil;
import com.youku.laifeng.module.ugc.SVTopic.widget.TopicLiveListItemView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicLiveDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
                                    implements TopicLiveListItemView.ItemClickListener {

    public final static int ITEM_TYPE_FOR_LIVE = 1;
    public final static int ITEM_TYPE_FOR_FOOTER = 2;

    public static final int FOOTER_STATE_HAS_NEXT_PAGE = 17;
    public static final int FOOTER_STATE_NO_HAS_NEXT_PAGE = 18;
    public static final int FOOTER_STATE_LOAD_MORE_ERROR = 19;

    private static final String TAG = "TopicLiveDetailAdapter";

    private List<LiveTopicListModel.LiveModel> mContent ;
    int mFooterState = FOOTER_STATE_HAS_NEXT_PAGE;
    private String outArgs;
    private String topicId;   // 话题的详情id
    private String topicName; // 话题的详情名称


    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be reused to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(ViewHolder, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){

            //ViewHolder 与 View的含义：
            //①<1> ViewHolder是一个类继类继承自RecyclerView.ViewHolder
            //②<2> ViewHolder类是 TopicLiveViewHolder类型，而 TopicLiveViewHolder类型的构造函数需要一个 View 型参数
            //③<3> 而 View型参数 传递进来的是 TopicLiveListItemView，而 TopicLiveListItemView 就是View  （自定义视图）
            case ITEM_TYPE_FOR_LIVE:
                TopicLiveListItemView itemView = new TopicLiveListItemView(parent.getContext());    //<3>实例化自定义View
                viewHolder = new TopicLiveViewHolder(itemView);                        // <1-2>实例化ViewHolder对象TopicLiveViewHolder
                // The item view reports image clicks to onItemClick on this adapter.
                itemView.setClickCallback(this);
                break;

            case ITEM_TYPE_FOR_FOOTER:
                View footerView = View.inflate(parent.getContext(),R.layout.lf_topic_recyclerview_footer,null);
                viewHolder = new FooterViewHolder(footerView);
                break;
            default:
                MyLog.e(TAG,"can not find item type");
                break;
        }
        return viewHolder;
    }


    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type){
            case ITEM_TYPE_FOR_LIVE:
                if (holder instanceof TopicLiveViewHolder){
                    TopicLiveViewHolder topicLiveViewHolder = (TopicLiveViewHolder) holder;
                    bindTopicLiveViewHolder(topicLiveViewHolder,position);
                }
                break;
            case ITEM_TYPE_FOR_FOOTER:
                if (holder instanceof FooterViewHolder){
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    bindFooterViewHolder(footerViewHolder);
                }
                break;
            default:
                MyLog.i(TAG,"Not found Type");
                break;
        }

    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size - 1 are live items and position size is the footer. With 5 items
        // there are 6 positions and the footer is at 5.
        if (position >= 0 && position < mContent.size()){
            return ITEM_TYPE_FOR_LIVE;
        }else if (getItemCount() == position +1){
            return ITEM_TYPE_FOR_FOOTER;
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list gives no rows at all; an empty list gives just the footer.
        return mContent == null ? 0: mContent.size() + 1;
    }

    /**
     * outArgs goes both to the click tracking call and to each room jump event.
     */
    public void setOutArgs(String outArgs) {
        this.outArgs = outArgs;
    }

    /**
     * topicId and topicName are only passed along in the room jump events.
     */
    public void setTopicInfo( String topicId, String topicName){
        this.topicId = topicId;
        this.topicName = topicName;
    }

    public void addData(LiveTopicListModel model){

        // 进行判断是否是 null
        if (model == null || model.content == null || model.content.size() == 0){
            // An empty page adds nothing and sends no refresh.
            return;
        }
        if (mContent == null){
            mContent = new ArrayList<>(16);
        }
        int posStart = mContent.size();
        mContent.addAll(model.content);
        // Every append deduplicates the whole list and replaces mContent with the result, not only
        // the new page.
        mContent = DataUtil.excludeDuplicateData(mContent);

        // An empty list before this page means the first load, so everything is redrawn.
        if (posStart > 0){
            // 当追加数据时局部刷新
            int moreItemSize = mContent.size() - posStart;
            // This counts the items left after deduplication, inserted before the footer. For
            // example, 16 items and a page deduped to 24 give notifyItemRangeInserted(16, 8).
            notifyItemRangeInserted(posStart, moreItemSize);
        }else {
            //当第一次刷新时
            notifyDataSetChanged();
        }
    }

    public void resetData(LiveTopicListModel model){
        // A non-null but empty page passes this check and clears the current items before addData
        // runs.
        if (model == null || model.content == null){
            return;
        }
        if (mContent != null ){
            mContent.clear();
        }
        addData(model);
    }

    // footer：加载更多
    public void updateFooterViewState(int footerViewState){
        mFooterState = footerViewState;
        int lastPosition =getItemCount();
        // The footer sits at getItemCount() - 1. With no list the count is 0 and -1 is passed.
        notifyItemChanged(lastPosition > 0 ? lastPosition - 1 : -1);
    }

    public String getFirstImageUrl(){
        if (mContent!= null && mContent.size() > 0){
            return mContent.get(0).faceUrlBig;
        }
        return null;
    }

    public List<LiveTopicListModel.LiveModel> getList(){
        // This returns null rather than an empty list when there is no content.
        if (mContent == null || mContent.size() ==0){
            return null;
        }
        return mContent;
    }


    // 绑定 直播视图
    private void bindTopicLiveViewHolder(TopicLiveViewHolder holder, int position) {
        // mContent == null 说明没有数据
        if (mContent == null || mContent.size() ==0 || mContent.size() <= position ){
            // Positions past the data bind nothing.
            return;
        }
        TopicLiveListItemView itemView = holder.itemView;
        LiveTopicListModel.LiveModel liveModel = mContent.get(position);
        // 绑定数据
        itemView.bind(liveModel.faceUrlSmall,
                liveModel.nickName,
                liveModel.location,
                liveModel.roomDesc,
                liveModel.onlineUsers,
                liveModel.faceUrlBig,
                position);
    }

    //footer视图
    private void bindFooterViewHolder(final FooterViewHolder footerViewHolder) {
         // The tag holds the footer state last drawn. The switch runs only when mFooterState
         // differs, so a rebind with the same state does nothing.
         int currentState = (int) footerViewHolder.footerView.getTag();
        if (currentState != mFooterState){
            //更改footer状态
            switch (mFooterState){
                case FOOTER_STATE_HAS_NEXT_PAGE:
                    footerViewHolder.footerProgress.setVisibility(View.VISIBLE);
                    footerViewHolder.footerText.setVisibility(View.VISIBLE);
                    footerViewHolder.footerText.setText("正在加载...");
                    footerViewHolder.footerView.setOnClickListener(null);
                    footerViewHolder.footerView.setTag(FOOTER_STATE_HAS_NEXT_PAGE);
                    break;

                case FOOTER_STATE_NO_HAS_NEXT_PAGE:
                    footerViewHolder.footerProgress.setVisibility(View.GONE);
                    footerViewHolder.footerText.setVisibility(View.VISIBLE);
                    footerViewHolder.footerView.setOnClickListener(null);
                    footerViewHolder.footerText.setText("没有更多了");
                    footerViewHolder.footerView.setTag(FOOTER_STATE_NO_HAS_NEXT_PAGE);
                    break;

                case FOOTER_STATE_LOAD_MORE_ERROR:
                    footerViewHolder.footerProgress.setVisibility(View.GONE);
                    footerViewHolder.footerText.setVisibility(View.VISIBLE);
                    footerViewHolder.footerText.setText("加载失败，点击重试");
                    footerViewHolder.footerView.setEnabled(true);
                    footerViewHolder.footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    footerViewHolder.footerView.setTag(FOOTER_STATE_LOAD_MORE_ERROR);
                    break;
            }
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the item view and indexes mContent directly.
        MyLog.d(TAG,"position:" + position + " click");
        // 点击直播进入直播间
        LiveTopicListModel.LiveModel liveModel = mContent.get(position);
        enterRoom(view.getContext(),
                liveModel.link,
                liveModel.definition,
                liveModel.url_list );
    }

    /**
     * 进入直播间
     *  @param context 上下文
     *  @param link     直播间跳转链接
     * @param definition 视频清晰度
     * @param url_list   播放地址
     */
    private void enterRoom(Context context, String link, int definition, String url_list) {
        // When offline, only a toast is shown: no tracking event is sent and no room is opened.
        if (!NetWorkUtil.isNetworkConnected(context)){
            //当前网络不可用
            ToastUtil.showToast(context,"网络连接失败，请稍后重试");
        }else {
            //# 埋点
            UTManager.TOPIC.page_laifenglivetopicdetail_item_click(outArgs);
            // 进入直播间传递房间列表
            ArrayList<RecommendRoomInfo> recommendRoomInfos = getRoomList();
                                                //!> 用video来播放直播的参数
               if (!TextUtils.isEmpty(url_list) && !url_list.equals("[]") && definition != 0){
                   //# 有播放地址进入直播间
                   String split = "?";
                   // A link that already has a query continues with &, otherwise it starts one
                   // with ?. For example, "a?b=1" gets "&" and "a" gets "?".
                   if (link.contains("?")){
                       split = "&";
                   }
                   //# 将播放地址中的&替换为$
                   String tempUrlList = url_list.replaceAll("&","\\$");
                   String jumpUrl = link + split + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST + "=" +
                           tempUrlList + "&" + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION + "=" + definition;
                   // The room list from getRoomList travels with the jump and may be null.
                   EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context,
                           jumpUrl,
                           -1,
                           recommendRoomInfos,
                           1, outArgs, topicId, topicName));
               }   else{  // 没有播放地址则直接进入直播间
                   // This branch is reached when url_list is empty or "[]" or definition is 0, and
                   // the room is opened from the bare link.
                   EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context,
                           link,
                           -1,
                           recommendRoomInfos,
                           1,
                           outArgs,
                           topicId,
                           topicName));
               }
        }
    }

    private ArrayList<RecommendRoomInfo> getRoomList(){
        ArrayList<RecommendRoomInfo> roomInfos = null;
        if (mContent != null && mContent.size() != 0){
            roomInfos = new ArrayList<>(16);
            for (int i=0; i<mContent.size(); i++){
                LiveTopicListModel.LiveModel liveModel = mContent.get(i);
                String roomLink = liveModel.link;
                // trim() needs a non-null link on every item.
                Uri uri = Uri.parse(roomLink.trim());
                // 处理直播roomType
                String roomType = uri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_ROOMTYPE);
                // Only links whose room type query parameter is 0 or 8 enter the list. Other
                // links, and links without the parameter, are skipped.
                if (roomType != null && (String.valueOf(0).equals(roomType)
                            || String.valueOf(8).equals(roomType))){
                    RecommendRoomInfo roomInfo = new RecommendRoomInfo();
                    // Playback data is copied only when url_list is non-empty, not "[]" and
                    // definition is nonzero, with & turned into $ as in enterRoom.
                    if (!TextUtils.isEmpty(liveModel.url_list)
                            && !liveModel.url_list.equals("[]")
                            && liveModel.definition != 0 ){
                        roomInfo.url_list = liveModel.url_list.replaceAll("&", "\\$");
                        roomInfo.definition = liveModel.definition;
                    }
                    // parseId reads the last path segment of the link as a number, which is then
                    // truncated to int. A link ending in /12345 before its query gives 12345.
                    roomInfo.roomId = (int) ContentUris.parseId(uri);
                    roomInfo.faceUrlSmall = liveModel.faceUrlSmall;
                    roomInfos.add(roomInfo);
                }

            }
        }
        // This is null when there is no content; otherwise it is a list that may be empty.
        return roomInfos;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder{
        View footerView; // footer的View
        TextView footerText; // footer View上的文字
        ProgressBar footerProgress; // footer View上的 加载进度
        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            // Tag 0 matches no footer state, so a new footer always takes mFooterState on its
            // first bind.
            footerView.setTag(0);
            footerText = itemView.findViewById(R.id.textRecyclerFooter);
            footerProgress = itemView.findViewById(R.id.progressRecyclerFooter);
        }
    }

    // 自定义item_live视图的 ViewHolder
    static class TopicLiveViewHolder extends RecyclerView.ViewHolder{
        TopicLiveListItemView itemView;

        public TopicLiveViewHolder(View itemView) {
            // The cast requires a TopicLiveListItemView; onCreateViewHolder always passes one.
            super(itemView);
            // 强转为 TopicLiveListItemView
            this.itemView = (TopicLiveListItemView) itemView;
        }
    }

}
