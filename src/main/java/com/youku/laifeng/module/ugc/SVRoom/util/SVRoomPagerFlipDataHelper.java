/*
 * Maintains a doubly linked chain of RecommendRoomInfo items, joined through their prev and next
 * fields, that the short-video room pages flip through, and refills it from paged server requests.
 * The constructor links a given tab list into the chain, or starts from the current room alone and
 * sends an initial fetch. next() and prev() walk the chain; at an end they take an item from
 * poolDataList, and when the pool is empty they rotate the far end round so flipping wraps. next()
 * asks for more data when the pool holds two or fewer items, and onCompleted parses the reply,
 * fills the pool or splices the first results round the current room, and advances the lastid and
 * mOffset cursors. clear() aborts pending requests and release() saves the recommendation counter.
 */
package com.youku.laifeng.module.ugc.SVRoom.util;

import android.app.Activity;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SVRoomPagerFlipDataHelper extends LFHttpClient.RequestListener<String>{

    private static final String TAG = SVRoomPagerFlipDataHelper.class.getSimpleName();
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Head and tail of the linked chain; prev() and next() move items around these two ends.
     */
    private RecommendRoomInfo first;
    private RecommendRoomInfo last;
    /**
     * Fetched rooms not yet linked into the chain; next() and prev() take from index 0.
     */
    private ArrayList<RecommendRoomInfo> poolDataList;
    /**
     * Lets only one fetch run at a time; it is reset in onCompleted and onException.
     */
    private boolean isHttpLoading = false;
    /**
     * Set once a successful reply holds no rooms, and never reset, so no later fetch is sent.
     */
    private boolean isLoadAll = false;
    /**
     * Starts from the value LFBaseWidget kept, grows by one for each recommend or area reply, and
     * is written back by release().
     */
    private int mCount;
    private long mOwnerId;
    /**
     * Next paging position for the hottest-topic request; it stays 1 only while the first fetch
     * for a lone current room is pending, which onCompleted uses to spot that first reply.
     */
    private int mOffset;
    private boolean mIsVerify;
    private List<String> mBids;
    private List<RecommendRoomInfo> mTabList;
    private int mTabType;
    /**
     * Bid of the last room in the latest reply, sent as the paging cursor by the newest-topic and
     * owner index requests.
     */
    private long lastid;
    private int mAreaCode;
    private WeakReference<Activity> mActivityRef;
    private ServerDataLoadedListener serverDataLoadedListener;
    /**
     * Ids of requests that are still running, added in onStart and removed on completion or error,
     * so clear() can abort them.
     */
    private Set<Long> mRequestIds;

    public SVRoomPagerFlipDataHelper(Activity activity, RecommendRoomInfo currRoomInfo, List<RecommendRoomInfo> tabList, int tabType){
        mActivityRef = new WeakReference<>(activity);
        mRequestIds = Collections.synchronizedSet(new HashSet<Long>());
        poolDataList = new ArrayList<>();
        mTabType = tabType;
        MyLog.d(SVRoomConstant.TAG,"touch SVRoomPagerFlipDataHelper mTabType = "+mTabType);
        mTabList = tabList;
        // Only tab types 10 and 1 keep a bid history; it is seeded from the rooms already shown so
        // the first request sends them.
        if(isRecommendOrArea()&&mBids == null&&mTabList!=null){
            mBids = new ArrayList<String>();
            for(RecommendRoomInfo roomInfo : mTabList){
                mBids.add(String.valueOf(roomInfo.bid));
            }
        }
        mCount = LFBaseWidget.getRequestRecommendCount();
        // With no tab list, or for type 4, the chain begins at the current room and an initial
        // fetch goes out. mIsVerify is still false here, so that request is always sent.
        if(tabType==4||tabList==null||tabList.size()==0){
            mOffset=1;
            mOwnerId = currRoomInfo.ownId;
            requsetInitData(currRoomInfo.ownId);
        }
        // Each tab item is linked to its neighbour. For example, three items A, B and C give
        // A.next=B, B.prev=A, B.next=C and C.prev=B, and mOffset becomes 4. This also replaces the
        // 1 set above when type 4 comes with a tab list.
        if(tabList!=null&&tabList.size()!=0){
            int size = tabList.size();
            mOffset=size+1;
            for(int i=0;i<size-1;i++){
                tabList.get(i).next = tabList.get(i+1);
                if(i+1<size){
                    tabList.get(i+1).prev = tabList.get(i);
                }
            }
            first = tabList.get(0);
            last = tabList.get(size-1);
        }else{
            first = currRoomInfo;
            last = currRoomInfo;
        }
    }

    public void setAreaCode(int code){
        mAreaCode = code;
    }

    public void setIsVerify(boolean flag){
        mIsVerify = flag;
    }

    public RecommendRoomInfo getCurrRoomInfo(RecommendRoomInfo currRoom){
        // When the room is the head already, or there is no tab list, it comes back as is.
        // Otherwise a tab entry with the same bid is returned in its place, which may be a
        // different object.
        if(mTabList!=null&&currRoom!=first){
            for(RecommendRoomInfo roomInfo:mTabList){
                if(currRoom.bid == roomInfo.bid){
                    return roomInfo;
                }
            }
            // 不在列表中时插到链表头部
            currRoom.next = first;
            first.prev = currRoom;
            first = currRoom;
            return currRoom;
        }
        return currRoom;
    }

    private boolean isRecommendOrArea(){
        return mTabType == 10 ||
                mTabType == 1;
    }

    /**
     * Gives the room before curr. Only next() triggers fetches, so backwards flipping uses only
     * the chain, the pool and wrapping.
     */
    public RecommendRoomInfo prev(RecommendRoomInfo curr ){
        MyLog.d(TAG,"touch prev");
        RecommendRoomInfo item = null;
        if(curr.prev!=null){
            item = curr.prev;
        }else{
            // The pool item becomes the new head in front of curr, which assumes curr is the
            // current head whenever its prev is null.
            if(!poolDataList.isEmpty()){
                item = poolDataList.remove(0);
                curr.prev = item;
                item.next = curr;
                item.prev = null;
                first = item;
                item = first;
            }else{
                // With no pool left, the tail moves in front of the head so flipping wraps round.
                // For example, the chain A,B,C becomes C,A,B and C is returned. A one-item chain
                // just returns its head.
                if(last.prev!=null){
                    RecommendRoomInfo tmp = last.prev;
                    tmp.next = null;
                    last.prev = null;
                    last.next = first;
                    first.prev = last;
                    first = last;
                    last = tmp;
                }
                item = first;
            }
        }
        // One status-0 room directly after the result is unlinked, fixing last if it was the tail;
        // a run of two such rooms leaves the second in place.
        RecommendRoomInfo tmp = item.next;
        if(tmp!=null&&tmp.status == 0){
            item.next = tmp.next;
            if(tmp.next ==null){
                last = item;
            }else{
                tmp.next.prev = item;
            }
        }
        return item;
    }

    /**
     * Mirror of prev(): it gives the room after curr, appending from the pool or wrapping the head
     * to the tail.
     */
    public RecommendRoomInfo next(RecommendRoomInfo curr){
        MyLog.d(TAG,"touch next");
        RecommendRoomInfo item = null;
        if(curr.next!=null){
            item = curr.next;
        }else{
            // The request is asynchronous, so it refills the pool for later calls, not this one.
            if(poolDataList.size()<=2){
                requestData(last.ownId);
            }
            if(!poolDataList.isEmpty()){
                item = poolDataList.remove(0);
                curr.next = item;
                item.prev = curr;
                item.next = null;
                last = item;
                item = last;
            }else{
                // For example, the chain A,B,C with curr=C and an empty pool becomes B,C,A and A
                // is returned.
                if(first.next!=null){
                    RecommendRoomInfo tmp = first.next;
                    tmp.prev = null;
                    first.next = null;
                    first.prev = last;
                    last.next = first;
                    last = first;
                    first = tmp;
                }
                item = last;
            }
        }
        // One status-0 room directly before the result is unlinked, and first moves to the result
        // if that room was the head.
        RecommendRoomInfo tmp = item.prev;
        if(tmp!=null&&tmp.status == 0){
            item.prev = tmp.prev;
            if(tmp.prev == null){
                first = item;
            }else{
                tmp.prev.next = item;
            }
        }
        return item;
    }

    public void printStr() {
    }

    private void requestData(long id) {
        MyLog.d(SVRoomConstant.TAG,"touch requestData id = "+id);
        // mIsVerify, a running fetch, or a finished list each block the request without any retry
        // being queued.
        if(!mIsVerify&&!isHttpLoading&&!isLoadAll) {
            isHttpLoading = true;
            // The tab type picks the endpoint: 7 pages by lastid, 8 and 6 by mOffset, 1 and 10
            // send the recent bids, and any other type pages by owner and lastid.
            if(mTabType == 7){
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("topicId",id);
                builder.add("videoId",lastid);
                builder.add("pageSize", DEFAULT_PAGE_SIZE);
                LFHttpClient.getInstance().getAsync(mActivityRef.get(), RestAPI.getInstance().LF_TOPIC_NEWEST, builder.build(), this);
                MyLog.d(TAG,"request LF_TOPIC_NEWEST topicId = "+id +",lastid = "+lastid);
            }else if(mTabType == 8||mTabType == 6){
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("topicId",id);
                builder.add("offset", mOffset);
                builder.add("pageSize", DEFAULT_PAGE_SIZE);
                LFHttpClient.getInstance().getAsync(mActivityRef.get(), RestAPI.getInstance().LF_TOPIC_HOTTEST, builder.build(), this);
                MyLog.d(TAG,"request LF_TOPIC_hot topicId = "+id +",mOffset = "+mOffset);
            }else if(mTabType == 1){
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                String userId = UserInfo.getInstance().getUserID();
                // Sent as the uid when no user id is set.
                int userIdInt =10000;
                if(!TextUtils.isEmpty(userId)){
                    userIdInt = Integer.parseInt(userId);
                }
                builder.add("uid", userIdInt);
                builder.add("count",mCount);
                builder.add("bids", getBids());
                LFHttpClient.getInstance().getAsync(mActivityRef.get(), RestAPI.getInstance().LF_SVROOM_VIDEO_REC, builder.build(), this);
                MyLog.d(TAG,"request LF_SVROOM_VIDEO_REC count = "+mCount +",mTabType = "+mTabType);
            }else if(mTabType == 10){
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("bids", getBids());
                builder.add("areaCode",mAreaCode);
                LFHttpClient.getInstance().getAsync(mActivityRef.get(), RestAPI.getInstance().LF_GET_VIDEO_AREA_LIST, builder.build(), this);
                MyLog.d(TAG,"request LF_GET_VIDEO_AREA_LIST mTabType = "+mTabType);
            }else{
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("owner", id);
                builder.add("lastid",lastid);
                builder.add("pageSize", DEFAULT_PAGE_SIZE);
                LFHttpClient.getInstance().getAsync(mActivityRef.get(), RestAPI.getInstance().LF_SVROOM_VIDEO_INDEX_PAGE_V2, builder.build(), this);
                MyLog.d(TAG,"request LF_SVROOM_VIDEO_INDEX_PAGE owner = "+id +",lastid = "+lastid);
            }
        }
    }

    // 取最近的至多50个bid，以逗号拼接
    private String getBids(){
        String bidsStr = null;
        if(mBids!=null&&mBids.size()!=0) {
            int statisticSize = 50;
            StringBuilder sb = new StringBuilder();
            int startPos = 0;
            int size = mBids.size();
            int endPos = mBids.size();
            // For example, 120 bids give startPos 70, so indices 70 to 119 are joined; with 30
            // bids all of them are joined. No bids gives null.
            if(size-statisticSize>0){
                startPos = size - statisticSize;
            }
            int i = startPos;
            while (i < endPos) {
                if (i > startPos) {
                    sb.append(",");
                }
                sb.append(mBids.get(i));
                i++;
            }
            bidsStr = sb.toString();
        }
        return bidsStr;
    }

    public void setServerDataLoadedListener(ServerDataLoadedListener serverDataLoadedListener) {
        this.serverDataLoadedListener = serverDataLoadedListener;
    }

    @Override
    public void onStart(long requestId) {
        super.onStart(requestId);
        // Recorded so clear() can abort this request if the page goes away first.
        this.mRequestIds.add(Long.valueOf(requestId));
    }

    @Override
    public void onCompleted(LFHttpClient.OkHttpResponse<String> reponse) {
        this.mRequestIds.remove(reponse.requestId);
        MyLog.d(TAG,"filp onCompleted reponse = "+reponse.responseData+",url = "+reponse.url);
        if(reponse.isSuccess()){
            List<RecommendRoomInfo> list = new ArrayList<>();
            try {
                JSONObject root = new JSONObject(reponse.responseBody);
                JSONArray jSONArray;
                // The reply's url picks the JSON path, data for recommend and area, data.content
                // for topics, and data.index for everything else, including the initial fetch.
                if(RestAPI.getInstance().LF_SVROOM_VIDEO_REC.equals(reponse.url) ||
                        RestAPI.getInstance().LF_GET_VIDEO_AREA_LIST.equals(reponse.url) ) {
                    mCount++;
                    jSONArray = root.optJSONObject("response").optJSONArray("data");
                    parseJSONArray(list, jSONArray);
                }else if(RestAPI.getInstance().LF_TOPIC_NEWEST.equals(reponse.url) ||
                        RestAPI.getInstance().LF_TOPIC_HOTTEST.equals(reponse.url) ){
                    jSONArray = root.optJSONObject("response").optJSONObject("data").optJSONArray("content");
                    parseJSONArray(list, jSONArray);
                }else {
                    jSONArray = root.optJSONObject("response").optJSONObject("data").optJSONArray("index");
                    parseJSONArray(list, jSONArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure with nothing parsed ends here without setting isLoadAll, so a
                // later next() can retry. Rooms parsed before the failure are still used below.
                if(list.isEmpty()){
                    isHttpLoading = false;
                    return;
                }
            }
            if(list!=null&&list.size()>0){
                // Taken before the repeat filter, so rooms skipped as repeats still move the
                // cursor forward.
                lastid = list.get(list.size()-1).bid;
                for(RecommendRoomInfo roomInfo:list){
                    // Rooms flagged isRepeat are left out of the pool, and each kept room's cover
                    // starts loading right away.
                    if(!roomInfo.isRepeat){
                        loadDataBitmap(roomInfo.faceUrlBig);
                        poolDataList.add(roomInfo);
                    }
                }
                // The first reply for a lone current room is linked in pool order and then spliced
                // round that room, found by its bid.
                if(mOffset==1&&(mTabList==null||mTabList.size()==0)){
                    int pos = -1;
                    int size = poolDataList.size();
                    for(int i=0;i<size-1;i++){
                        poolDataList.get(i).next = poolDataList.get(i+1);
                        if(i+1<size){
                            poolDataList.get(i+1).prev = poolDataList.get(i);
                        }
                    }
                    for(int j =0;j<size;j++){
                        if(first.bid == list.get(j).bid){
                            pos = j;
                            break;
                        }
                    }

                    // The current room is not among the results, so all results follow it and the
                    // last result becomes the tail.
                    if(pos == -1){
                        first.next =  poolDataList.get(0);
                        poolDataList.get(0).prev = first;
                        last = poolDataList.get(size-1);
                        last.next = null;
                    }else if(pos == 0){
                        if(size>1){
                            first.next = poolDataList.get(1);
                            poolDataList.get(1).prev = first;
                            last = poolDataList.get(size-1);
                            last.next = null;
                        }
                    }else if(pos>0&&pos<size-1){
                        first.next = poolDataList.get(pos +1);
                        poolDataList.get(pos+1).prev = first;
                        first.prev = poolDataList.get(pos-1);
                        poolDataList.get(pos-1).next = first;
                        first = poolDataList.get(0);
                        last = poolDataList.get(size-1);
                        last.next = null;
                    }else if(pos == size-1){
                        if(size>1){
                            first.prev = poolDataList.get(size-2);
                            poolDataList.get(size-2).next = first;
                            last = first;
                            last.next = null;
                            first = poolDataList.get(0);
                        }
                    }
                    // Every pooled room is now in the chain, so the pool is emptied so that none
                    // is added twice.
                    poolDataList.clear();
                }

                // Fires only for that first lone-room reply, because mOffset is increased just
                // after this.
                if(mOffset == 1&&serverDataLoadedListener!=null){
                    serverDataLoadedListener.onFirstLoaded();
                }
                // For example, starting from 1, a reply of 20 rooms moves it to 21 for the next
                // hottest-topic page.
                mOffset+=list.size();
            }else{
                // A successful but empty reply means the end, and all later fetches are blocked
                // for good.
                isLoadAll = true;
            }
        }
        isHttpLoading = false;
    }

    @Override
    public void onException(LFHttpClient.OkHttpResponse<String> error) {
        this.mRequestIds.remove(error.requestId);
        // Only the loading flag is reset, so the next next() at the end of the chain asks again.
        isHttpLoading = false;
        MyLog.d(SVRoomConstant.TAG,"onException error = "+error.responseBody);
    }

    private void loadDataBitmap(String imageUrl) {
        // Passing a null listener discards the result.
        ImageLoader.getInstance().loadImage(imageUrl, null);
    }

    private void parseJSONArray(List<RecommendRoomInfo> rooms, JSONArray rooms_data) throws JSONException {
        if (rooms_data != null) {
            if(isRecommendOrArea()&&mBids==null){
                mBids = new ArrayList<String>();
            }
            for (int i = 0, len = rooms_data.length(); i < len; i++) {
                JSONObject room = rooms_data.getJSONObject(i);
                // getLong and getString throw when the field is missing, which stops the loop;
                // rooms added before that remain in the list.
                long bid = room.getLong("bid");
                String faceUrlBig = room.getString("faceUrlBig");
                RecommendRoomInfo roomInfo = new RecommendRoomInfo();
                roomInfo.bid = bid;
                roomInfo.ownId = mOwnerId;
                roomInfo.mSVRoomBaseModel = FastJsonTools.deserialize(room.toString(), RecommendRoomInfo.SVRoomBaseModel.class);
                // The model's background thumbnail is preferred as the cover, with faceUrlBig used
                // when bgImages is absent.
                if(roomInfo.mSVRoomBaseModel.bgImages!=null){
                    roomInfo.faceUrlBig = roomInfo.mSVRoomBaseModel.bgImages.thumb.url;
                }else{
                    roomInfo.faceUrlBig = faceUrlBig;
                }
                rooms.add(roomInfo);
                // Recommend and area types add each new bid to the history, so later requests send
                // it in bids.
                if(isRecommendOrArea()){
                    mBids.add(String.valueOf(bid));
                }
            }
        }

    }

    /**
     * 释放页面引用并取消进行中的请求
     */
    public void clear() {
        if(mActivityRef!=null){
            // After this, mActivityRef.get() returns null, and any later request is sent with that
            // null activity.
            mActivityRef.clear();
        }
        if (mRequestIds != null && mRequestIds.size() > 0) {
            Iterator<Long> iterator = mRequestIds.iterator();
            while (iterator.hasNext()) {
                LFHttpClient.getInstance().abort(iterator.next().longValue());
            }
            mRequestIds.clear();
        }
    }

    private void requsetInitData(long owner){
        // Uses the same guards as requestData, so it also blocks other fetches until its reply or
        // error arrives.
        if(!mIsVerify&&!isHttpLoading&&!isLoadAll) {
            MyLog.d(SVRoomConstant.TAG,"touch requsetInitData id = "+owner);
            isHttpLoading = true;
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("owner", owner);
            LFHttpClient.getInstance().getAsync(mActivityRef.get(), RestAPI.getInstance().LF_SVROOM_VIDEO_INDEX_V2, builder.build(), this);
        }
    }

    /*
    保存推荐请求计数
    */
    public void release() {
        // The next helper reads this value in its constructor and carries on counting from it.
        LFBaseWidget.setRequestRecommendCount(mCount);
    }
    /**
     * Called at most once per helper, after the first fetch for a lone current room has been
     * linked.
     */
    public interface ServerDataLoadedListener{
        void onFirstLoaded();
    }
}
