/*
 * Keeps the room-switching order for a live room pager as a doubly linked chain of
 * RecommendRoomInfo nodes joined through their prev and next fields, with first and last marking
 * its ends, plus a pool of fetched rooms not yet linked in. The constructor picks the channel code
 * and category from the channel string, seeds the chain from the tab rooms or the entry room, and
 * may send the first page request. next and prev walk the chain, pull a room from the pool head
 * when the walk runs off an end, and rotate the opposite end around once the pool is empty, so the
 * chain loops. Page responses arrive either by MTop through requestPageData or through the
 * LFHttpClient listener callbacks; they drop rooms already in the chain or pool, append the rest
 * to the pool and advance the offset. isHttpLoading and isLoadAll gate new requests, and clear
 * aborts the LFHttpClient requests still tracked.
 */
package com.youku.live.laifengcontainer.wkit.component.common.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 负责加载翻页直播间数据
 */
public class PagerFlipDataHelperV2 extends LFHttpClient.RequestListener<String> {

    public static final String TYPE_NEWBIE = "newbie";
    public static final String TYPE_LOCALAREA = "localarea";
    public static final String TYPE_CATEGORY = "category";
    public static final String TYPE_RECOMMEND = "recommend";
    /**
     * Ends of the linked chain; next, prev and getCurrRoomInfo move them, and the duplicate check
     * in the response handlers walks the chain from first.
     */
    private RecommendRoomInfo first,last;
    /**
     * hotType with 4 mapped to 1; onCompleted checks for 10 to read the live field.
     */
    private int mTabType;
    private static final int DEFAULT_PAGE_SIZE = 20;
    private int mOffset;//分页请求时偏移量
    private int mChannelCode = 1;//页面标识 1: 首页, 2: 萌新, 3: 地区, 4: 分类
    private String mCategoryId = "0";//类目标签标识, 分类页 - 分类标签id，地区页 - 地区标识，其余传0
    /**
     * Ids of LFHttpClient requests from onStart until completion or exception, kept so clear can
     * abort them.
     */
    private Set<Long> mRequestIds;
    /**
     * Set by requestData and cleared by the response paths, so only one page request runs at a
     * time.
     */
    private boolean isHttpLoading = false;
    private WeakReference<Activity> mActivityRef;
    private OnDataUpdateListener mOnDataUpdateListener;
    private ServerDataLoadedListener serverDataLoadedListener;
    /**
     * Rooms fetched but not yet linked into the chain; next and prev always take from its head.
     */
    private ArrayList<RecommendRoomInfo> poolDataList;
    /**
     * Ids as strings of the entry room and of every pooled room.
     */
    private ArrayList<String> mUniqueIdList;
    /**
     * Set once a response page comes back empty; requestData then sends nothing more.
     */
    private boolean isLoadAll = false;
    private List<RecommendRoomInfo> mTabList;

    public PagerFlipDataHelperV2(Activity activity, RecommendRoomInfo first,
                                 List<RecommendRoomInfo> tabList,int hotType, String channelInfo, String channelId) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mRequestIds = Collections.synchronizedSet(new HashSet<Long>());
        this.poolDataList = new ArrayList<>();
        this.mUniqueIdList = new ArrayList<>();

        // The entry room is in the chain already; the unique id list keeps it out of the pages.
        mUniqueIdList.add(first.roomId + "");
        this.mTabType = (hotType == 4) ? 1 : hotType;//换个topicid 复用首页的翻页
        this.mTabList = tabList;

        LogUtil.i("PAGE_TYPE_I", "page type : " + channelInfo +", category id : " + channelId);
        if (TYPE_LOCALAREA.equals(channelInfo)) {
            mChannelCode = 3;
            mCategoryId = LocalAreaUtil.readCityCode();
        } else if (TYPE_NEWBIE.equals(channelInfo)) {
            mChannelCode = 2;
            mCategoryId = "0";
        } else if (TYPE_CATEGORY.equals(channelInfo)) {
            mChannelCode = 4;
            mCategoryId = channelId;
        } else {//默认为首页推荐
            mChannelCode = 1;
            mCategoryId = "0";
        }

        // Hot type 4 or 10, or no tab rooms, starts the first page from offset 1 right away;
        // otherwise the tab rooms are shown before any fetched page.
        if(hotType == 4 || hotType == 10 || tabList == null || tabList.size() == 0) {
            mOffset = 1;
            requestData();
        }

        if(tabList!= null && tabList.size()!=0){
            //如果有推荐位数据，则先加载推荐位数据
            int size = tabList.size();
            // With tab rooms the offset starts after them, so 5 tab rooms give offset 6. A page
            // already asked from offset 1 keeps that offset.
            if (mOffset != 1) {
                mOffset = size+1;
            }
            // Links the caller's tab room objects in list order, so the first item becomes first
            // and the last item becomes last.
            for(int i=0;i<size-1;i++){
                tabList.get(i).next = tabList.get(i+1);
                if(i+1 < size){
                    tabList.get(i+1).prev = tabList.get(i);
                }
            }
            this.first = tabList.get(0);
            this.last = tabList.get(size-1);
            return;
        }
        // Without tab rooms the chain holds only the entry room.
        last = first;
        this.first = last;
    }

    /**
     * Empty channel strings fall through to the home recommend channel, code 1 with category 0.
     */
    public PagerFlipDataHelperV2(Activity activity, RecommendRoomInfo first,
                                       List<RecommendRoomInfo> tabList,int hotType){
        this(activity,first,tabList,hotType,"","");
    }

    public void setOnDataUpdateListener(OnDataUpdateListener dataUpdateListener) {
        mOnDataUpdateListener = dataUpdateListener;
    }

    /**
     * With a tab list, returns the tab room or first that matches by roomId; otherwise roomInfo is
     * prepended before first and becomes the new head. With no tab list the argument comes back
     * untouched and the chain is left unchanged.
     */
    public RecommendRoomInfo getCurrRoomInfo(RecommendRoomInfo roomInfo){
        if(mTabList != null) {
            for (RecommendRoomInfo info : mTabList) {
                if (roomInfo.roomId == info.roomId) {
                    return info;
                }
            }
            if (roomInfo.roomId == first.roomId) {
                return first;
            }
            roomInfo.next = first;
            first.prev = roomInfo;
            first = roomInfo;
        }
        return roomInfo;
    }

    /**
     * Indexes the unlinked pool, not the chain; an out-of-range index gives null.
     */
    public RecommendRoomInfo get(int index) {
        if (index >= 0 && index < poolDataList.size()) {
            return poolDataList.get(index);
        }
        return null;
    }

    public int getDataSize() {
        return poolDataList.size();
    }

    public RecommendRoomInfo prev(RecommendRoomInfo roomInfo){
        RecommendRoomInfo mPreInfo;
        if (roomInfo.prev != null) {
            mPreInfo = roomInfo.prev;
        } else {
            // The pool head is attached before roomInfo and becomes the new first.
            if (!poolDataList.isEmpty()) {
                mPreInfo = poolDataList.remove(0);
                roomInfo.prev = mPreInfo;
                mPreInfo.next = roomInfo;
                mPreInfo.prev = null;
                first = mPreInfo;
            } else {
                // Pool empty: the last room moves to the front so the chain loops. With A, B, C, C
                // becomes the head, the chain reads C, A, B and C is returned; a one-room chain is
                // left as is and first is returned.
                if (last.prev != null) {
                    RecommendRoomInfo newLast = last.prev;
                    newLast.next = null;
                    last.prev = null;
                    last.next = first;
                    first.prev = last;
                    first = last;
                    last = newLast;
                }
                mPreInfo = first;
            }
        }
        // A following neighbour with status 0 is unlinked, and last is moved back if it was the
        // tail; only one such neighbour is skipped per call.
        if(mPreInfo.next!= null && mPreInfo.next.status == 0){
            mPreInfo.next = mPreInfo.next.next;
            if(mPreInfo.next == null){
                last = mPreInfo;
            }else{
                mPreInfo.next.prev = mPreInfo;
            }
        }
        return mPreInfo;
    }

    public RecommendRoomInfo next(RecommendRoomInfo roomInfo){
        RecommendRoomInfo mNextInfo;
        if (roomInfo.next != null) {
            mNextInfo = roomInfo.next;
        } else {
            // Asks for the next page once two or fewer rooms remain; the request is async, so this
            // call sees only what the pool already holds.
            if (poolDataList.size() <= 2) {
                requestData();
            }
            if (!poolDataList.isEmpty()) {
                mNextInfo = poolDataList.remove(0);
                roomInfo.next = mNextInfo;
                mNextInfo.prev = roomInfo;
                mNextInfo.next = null;
                last = mNextInfo;
            } else {
                // Pool empty: the first room moves to the end. With A, B, C, next(C) makes the
                // chain B, C, A and returns A.
                if (first.next != null) {
                    RecommendRoomInfo newFirst = first.next;
                    newFirst.prev = null;
                    first.next = null;
                    first.prev = last;
                    last.next = first;
                    last = first;
                    first = newFirst;
                }
                mNextInfo = last;
            }
        }
        // Mirror of prev: a preceding neighbour with status 0 is dropped, and first is updated
        // when it was the head.
        if(mNextInfo.prev != null && mNextInfo.prev.status == 0){
            mNextInfo.prev = mNextInfo.prev.prev;
            if(mNextInfo.prev == null){
                first = mNextInfo;
            }else{
                mNextInfo.prev.next = mNextInfo;
            }
        }
        return mNextInfo;
    }

    /**
     * Debug dump to stdout of the chain from first along next, followed by both end ids.
     */
    public void printStr(){
        StringBuilder sb =new StringBuilder();
        RecommendRoomInfo current = first;
        while (current != null){
            sb.append(current.roomId+" > ");
            current = current.next;
        }
        System.out.println(sb.toString());

        System.out.println("first-id-"+first.roomId);
        System.out.println("last-id-"+last.roomId);
        System.out.println("");
    }

    private void handlePageDataResponse(INetResponse response) {
        // Cleared before any check, so every early return below still lets requestData send again.
        isHttpLoading = false;

        if (response == null || !"SUCCESS".equals(response.getRetCode())) {
            return;
        }
        if(TextUtils.isEmpty(response.getSource())) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(response.getSource());
        if(jsonObject == null) {
            return;
        }
        String dataStr = null;
        // A missing itemList makes getJSONArray return null and toString throw; the catch turns
        // that into an ignored response.
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            if(data == null) {
                return;
            }
            dataStr = data.getJSONArray("itemList").toString();
            if(TextUtils.isEmpty(dataStr)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        List<RecommendRoomInfo> dataList = FastJsonTools.deserializeList(
                dataStr, RecommendRoomInfo.class);
        // An empty page means the channel has no more rooms.
        if (dataList == null || dataList.size() <= 0) {
            isLoadAll = true;
            return;
        }
        // Marks rooms whose roomId is already in the chain or the pool; rooms inside the same page
        // are not compared with each other.
        for(RecommendRoomInfo data : dataList) {
            RecommendRoomInfo info = first;
            while (info != null){
                if (data.roomId == info.roomId) {
                    data.isRepeat = true;
                    break;
                }
                info = info.next;
            }
            if(data.isRepeat) {
                continue;
            }
            for(RecommendRoomInfo info2 : poolDataList) {
                if (data.roomId == info2.roomId) {
                    data.isRepeat = true;
                    break;
                }
            }
        }
        for (RecommendRoomInfo data : dataList) {
            if (!data.isRepeat) {
                // The 400x300 cover replaces the small face url only when present, and the chosen
                // url is preloaded.
                if(!TextUtils.isEmpty(data.coverW400H300)) {
                    data.faceUrlSmall = data.coverW400H300;
                }
                loadDataBitmap(data.faceUrlSmall);
                poolDataList.add(data);
                mUniqueIdList.add(data.roomId + "");
            }
        }


        // Fires even when every item in the page was a duplicate.
        if(mOnDataUpdateListener!=null) {
            mOnDataUpdateListener.onDataUpdated();
        }

        // Advances by the full page size, duplicates included, so 20 items with 3 duplicates add
        // 20 to the offset but only 17 rooms to the pool.
        mOffset += dataList.size();
        isHttpLoading = false;
    }


    /**
     * Sends the MTop switch request with channel code, offset, page size 20 and category; the
     * result comes back through the callback to handlePageDataResponse.
     */
    private void requestPageData() {
        final INetClient netClient = Dsl.getService(INetClient.class);
        HashMap<String,String> params = new HashMap<>();
        params.put("channelCode",mChannelCode+"");
        params.put("offset",mOffset+ "");
        params.put("limit", DEFAULT_PAGE_SIZE + "");
        params.put("channelBizId",mCategoryId);
        INetRequest request = netClient.createRequestWithMTop("mtop.youku.laifeng.rec.tab.room.switch","2.0",params,false,false);
        if(null != request){
            request.async(new INetCallback() {

                @Override
                public void onFinish(INetResponse iNetResponse) {
                    handlePageDataResponse(iNetResponse);
                }
            });
        }
    }



    public void requestData() {
        // 防止重复网络请求
        if (isHttpLoading || isLoadAll) {
            return;
        }
        isHttpLoading = true;
        requestPageData();
    }

    /**
     * 设置加载服务端数据回调
     */
    public void setServerDataLoadedListener(ServerDataLoadedListener serverDataLoadedListener) {
        this.serverDataLoadedListener = serverDataLoadedListener;
    }

    /**
     * 加载直播间回调
     */
    public interface OnDataUpdateListener {
        public void onDataUpdated();
    }

    /**
     * 加载服务端数据回调
     */
    public interface ServerDataLoadedListener {
        void onFirstLoaded();
    }

    /**
     * These three callbacks serve requests sent through LFHttpClient with this object as listener;
     * each id is tracked until its request finishes.
     */
    @Override
    public void onStart(long requestId) {
        super.onStart(requestId);
        mRequestIds.add(requestId);
    }

    @Override
    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
        mRequestIds.remove(response.requestId);
        if (response.isSuccess()) {

            List<RecommendRoomInfo> dataList;
            // Type 10 responses wrap the room array in a live field; other types are the array
            // itself.
            if(mTabType == 10) {
                JSONObject jsonObject = JSON.parseObject(response.responseData);
                if(jsonObject==null) {
                    return;
                }
                String dataStr = jsonObject.getString("live");
                if(TextUtils.isEmpty(dataStr)) {
                    return;
                }
                dataList = FastJsonTools.deserializeList(
                        dataStr, RecommendRoomInfo.class);
            } else {
                dataList = FastJsonTools.deserializeList(
                        response.responseData, RecommendRoomInfo.class);
            }
            if (dataList == null || dataList.size() <= 0) {
                isLoadAll = true;
                return;
            }
            // Same duplicate check and pooling as handlePageDataResponse, except the cover url is
            // copied even when empty and no update listener is called.
            for(RecommendRoomInfo data : dataList) {
                RecommendRoomInfo info = first;
                while (info != null){
                    if (data.roomId == info.roomId) {
                        data.isRepeat = true;
                        break;
                    }
                    info = info.next;
                }
                if(data.isRepeat) {
                    continue;
                }
                for(RecommendRoomInfo info2 : poolDataList) {
                    if (data.roomId == info2.roomId) {
                        data.isRepeat = true;
                        break;
                    }
                }
            }
            for (RecommendRoomInfo data : dataList) {
                if (!data.isRepeat) {
                    data.faceUrlSmall = data.coverW400H300;
                    loadDataBitmap(data.faceUrlSmall);
                    poolDataList.add(data);
                    mUniqueIdList.add(data.roomId + "");
                }
            }

            mOffset += dataList.size();
            isHttpLoading = false;
        }
    }

    @Override
    public void onException(LFHttpClient.OkHttpResponse<String> response) {
        mRequestIds.remove(response.requestId);
        isHttpLoading = false;
    }

    // 预加载封面图，回调结果无需处理
    private void loadDataBitmap(String coverUrl){

        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRectWithCallback(coverUrl,new IImageCallback(){
                @Override
                public void onSuccess(BitmapDrawable bitmapDrawable) {
                }
                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * Returns the internal list itself, so callers see later additions.
     */
    public List<String> getUniqueList(){
        return mUniqueIdList;
    }

    /**
     * Drops the activity reference and aborts each tracked LFHttpClient request; MTop requests
     * from requestPageData are not tracked here.
     */
    public void clear() {
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
        if (mRequestIds != null && mRequestIds.size() > 0) {
            Iterator<Long> iterator = mRequestIds.iterator();
            while (iterator.hasNext()) {
                long requestId = iterator.next();
                LFHttpClient.getInstance().abort(requestId);
            }
            mRequestIds.clear();
        }
    }
}
