/*
 * Keeps a doubly linked list of recommended rooms for swiping between live rooms, fed by paged
 * HTTP requests. The constructor seeds the list from the tab list or from the current room alone.
 * next() and prev() walk the list; at an end they take a room from a pool of fetched rooms, and
 * when the pool is empty they move the opposite end node around. requestData() sends at most one
 * request at a time, and onCompleted() drops rooms already in the list or pool and adds the rest
 * to the pool. first, last, poolDataList, mOffset and the two loading flags are shared across
 * these calls, and clear() aborts every request still tracked.
 */
package com.youku.laifeng.module.room.livehouse.viewer.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 活动滚屏数据获取帮助类V2版
 * <p/>
 * <p>请求服务器生成双向链表,当前结点初始化的时候加入到双向链表中
 * <p>由first, last指向链表头尾结点
 * <p/>
 * <p>特殊处理:
 * <p>1 如果请求返回的数据为空则说明已经加载完毕,后续不再加载
 */
public class PagerFlipDataHelperV2 extends LFHttpClient.RequestListener<String> {

    /**
     * Holds the tab type with 4 mapped to 1; the value 10 selects a different endpoint and
     * response shape in requestData and onCompleted.
     */
    private int mTabType;   //活动类型
    private List<RecommendRoomInfo> mTabList;    //推荐直播室列表
    /**
     * Offset sent with the next request; the value 1 also marks the first-page case in
     * onCompleted, and each non-empty page advances it by its full size.
     */
    private int mOffset;    //当前偏移量
    private static final int DEFAULT_PAGE_SIZE = 20;    //一次加载条数

    private RecommendRoomInfo first;    //双向链表头结点
    private RecommendRoomInfo last; //双向链表尾结点

    /**
     * Fetched rooms not yet linked into the list; next() and prev() always take index 0 and attach
     * it at the end they reached.
     */
    private ArrayList<RecommendRoomInfo> poolDataList; //血池数据

    private WeakReference<Activity> mActivityRef;
    /**
     * Ids of requests in flight, added in onStart and removed on completion or exception, so
     * clear() can abort them.
     */
    private Set<Long> mRequestIds;

    /**
     * isHttpLoading keeps requestData to one request at a time; isLoadAll is set by an empty
     * successful page and stops all later requests.
     */
    private boolean isHttpLoading = false;
    private boolean isLoadAll = false;
    private ServerDataLoadedListener serverDataLoadedListener;

    /**
     * 外部通过改接口来获取第一次请求的service data 完毕.
     */
    public interface ServerDataLoadedListener {
        void onFirstLoaded();
    }

    /**
     * Tab types 4 and 10, or an empty tab list, fetch the first page at once with offset 1. The
     * offset then stays at 1 even with a non-empty tab list, so the first-load branch in onCompleted
     * runs for that page and links the pool only when that list was empty.
     */
    public PagerFlipDataHelperV2(Activity activity, RecommendRoomInfo currRoom,List<RecommendRoomInfo> tabList, int tabType) {
        mActivityRef = new WeakReference<>(activity);
        mRequestIds = Collections.synchronizedSet(new HashSet<Long>());
        poolDataList = new ArrayList<>();
        mTabType = tabType == 4 ? 1 : tabType;
        mTabList = tabList;

        if (tabType == 4 || tabType == 10 || (tabList == null || tabList.size() == 0)) {
            mOffset = 1;
            requestData();
        }

        if (tabList != null && tabList.size() != 0) {
            //活动房间列表添加到双向链表中
            int size = tabList.size();
            // mOffset is 1 here only when the request above was sent; otherwise the first request
            // starts past the tab list, e.g. 5 tab rooms give offset 6.
            if (mOffset != 1) {
                mOffset = size + 1; //偏移量加1
            }

            // Links each adjacent pair both ways, e.g. size 3 links 0 and 1, then 1 and 2.
            for (int i = 0; i < size - 1; i++) {
                tabList.get(i).next = tabList.get(i + 1);
                if (i + 1 < size) {
                    tabList.get(i + 1).prev = tabList.get(i);
                }
            }

            first = tabList.get(0); //添加进入双向链表
            last = tabList.get(size - 1);
        } else {
            //单主播直播, 仅仅直播当前主播
            last = currRoom;
            first = currRoom;
        }
    }

    public void setServerDataLoadedListener(ServerDataLoadedListener listener) {
        serverDataLoadedListener = listener;
    }

    /**
     * With a tab list, returns the tab entry with the same roomId, else the head if it matches,
     * else puts currRoom in front of first and returns it; without a tab list currRoom is returned
     * unchanged.
     */
    public RecommendRoomInfo getCurrRoomInfo(RecommendRoomInfo currRoom) {
        if(mTabList != null){
            //判定当前主播，是否在活动房间列表中
            for (RecommendRoomInfo tempRoom : mTabList) {
                if (currRoom.roomId == tempRoom.roomId) {
                    return tempRoom;
                }
            }
            if (currRoom.roomId == first.roomId) {
                return first;
            }
            currRoom.next = first;
            first.prev = currRoom;
            first = currRoom;
            return currRoom;
        }else{
            return currRoom;
        }
    }

    /**
     * 获取前驱结点
     */
    public RecommendRoomInfo prev(RecommendRoomInfo curRoom) {

        RecommendRoomInfo tempRoom;
        if (curRoom.prev != null) { //存在前驱结点
            tempRoom = curRoom.prev;
        } else {    //不存在前驱结点了,判断缓存池中是否有数据

            if (!poolDataList.isEmpty()) {
                RecommendRoomInfo poolRoom = poolDataList.remove(0);

                // The pool room is attached to curRoom, and first is then pointed at it.
                curRoom.prev = poolRoom;   //当前结点前驱更新为poolRoom
                poolRoom.next = curRoom;    //poolRoom后置更新为当前结点

                poolRoom.prev = null;

                tempRoom = poolRoom; //返回poolRoom
                first = tempRoom;
            } else { //缓存池中数据已经被用完了
                // A single-node list has no last.prev, so nothing moves and first is returned.
                if (last.prev != null) {
                    RecommendRoomInfo lastPrev = last.prev;
                    lastPrev.next = null;

                    last.prev = null;
                    last.next = first;
                    first.prev = last;

                    //更新first, last结点指向
                    first = last;
                    last = lastPrev;
                }
                tempRoom = first;
            }
        }
        //后继结点status为0则从链表中剔除
        if (tempRoom.next != null && tempRoom.next.status == 0) {
            RecommendRoomInfo nextRoom = tempRoom.next;
            tempRoom.next = nextRoom.next;
            if (nextRoom.next == null) {
                last = tempRoom;
            } else {
                nextRoom.next.prev = tempRoom;
            }
        }
        return tempRoom;
    }

    /**
     * 获取后继结点
     */
    public RecommendRoomInfo next(RecommendRoomInfo curRoom) {
        RecommendRoomInfo tempRoom;
        if (curRoom.next != null) { //存在后置结点
            tempRoom = curRoom.next;
        } else { //不存在后置结点了,判断缓存池中是否有数据

            //缓存池数据不足时预加载
            if (poolDataList.size() <= 2) {
                requestData();
            }
            if (!poolDataList.isEmpty()) {
                RecommendRoomInfo poolRoom = poolDataList.remove(0); //从池中移除一个数据
                curRoom.next = poolRoom;   //当前结点后置结点更新为poolRoom
                poolRoom.prev = curRoom;    //poolRoom前驱更新为当前结点
                poolRoom.next = null;

                tempRoom = poolRoom; //返回poolRoom
                last = tempRoom;
            } else { //缓存池中数据已经被用完了

                // Example: list A, B, C reached at C with an empty pool: the list becomes B, C, A
                // and A is returned.
                if (first.next != null) {  //存在后继, 则头结点移到尾部, first指向第二个结点
                    RecommendRoomInfo firstNext = first.next;

                    firstNext.prev = null;

                    first.next = null;
                    first.prev = last;
                    last.next = first;


                    //更新last, first指向
                    last = first;
                    first = firstNext;
                }
                tempRoom = last;
            }
        }

        //前驱结点status为0则从链表中剔除
        if (tempRoom.prev != null && tempRoom.prev.status == 0) {
            RecommendRoomInfo prevRoom = tempRoom.prev;
            tempRoom.prev = prevRoom.prev;
            if (prevRoom.prev == null) {
                first = tempRoom;
            } else {
                prevRoom.prev.next = tempRoom;
            }
        }
        return tempRoom;
    }

    /**
     * Prints room ids from head to tail by following next, then the head and tail ids, to standard
     * output.
     */
    public void printStr() {
        RecommendRoomInfo tempRoom = first;
        do {
            System.out.print(tempRoom.roomId + " > ");
            tempRoom = tempRoom.next;
        } while (tempRoom != null);

        System.out.println("");
        System.out.println("first-id-" + first.roomId);
        System.out.println("last-id-" + last.roomId);
        System.out.println("");
    }

    /**
     * Returns at once while a request is in flight or after all data is loaded; otherwise sends an
     * async GET with tab_type, offset and limit 20, whose result comes back to onCompleted or
     * onException of this object.
     */
    public void requestData() {
        if (isHttpLoading || isLoadAll) {
            return;
        }
        isHttpLoading = true;

        if(mTabType == 10){
            LFHttpClient.ParamsBuilder headerParamsBuilder = new LFHttpClient.ParamsBuilder();
            headerParamsBuilder.add("tab_type", mTabType);
            headerParamsBuilder.add("offset", mOffset);
            headerParamsBuilder.add("limit", DEFAULT_PAGE_SIZE);
            // Type 10 asks the live-list endpoint and adds the stored city code parsed to an int.
            headerParamsBuilder.add("areaCode", StringUtils.parse2Int(LocalAreaUtil.readCityCode()));
            LFHttpClient.getInstance().getAsync(mActivityRef.get(), RestAPI.getInstance().LF_GET_LIVE_LIST, headerParamsBuilder.build(), PagerFlipDataHelperV2.this);
        }else{
            LFHttpClient.ParamsBuilder headerParamsBuilder = new LFHttpClient.ParamsBuilder();
            headerParamsBuilder.add("tab_type", mTabType);
            headerParamsBuilder.add("offset", mOffset);
            headerParamsBuilder.add("limit", DEFAULT_PAGE_SIZE);
            LFHttpClient.getInstance().getAsync(mActivityRef.get(), RestAPI.getInstance().LF_ROOM_SWITCH, headerParamsBuilder.build(), PagerFlipDataHelperV2.this);
        }
    }

    @Override
    public void onStart(long requestId) {
        super.onStart(requestId);
        mRequestIds.add(requestId);
    }

    @Override
    public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
        // Clears the loading flag before parsing, so the early returns below leave the helper
        // ready to request the same offset again.
        mRequestIds.remove(response.requestId);
        isHttpLoading = false;
        if (response.isSuccess()) {
            List<RecommendRoomInfo> dataList;
            if(mTabType == 10){
                // Type 10 replies wrap the list under "live"; a null object or empty field returns
                // with mOffset unchanged.
                JSONObject jsonObject = JSON.parseObject(response.responseData);
                if(jsonObject == null) return;
                String childString = jsonObject.getString("live");
                if(TextUtils.isEmpty(childString)) return;
                dataList = FastJsonTools.deserializeList(childString, RecommendRoomInfo.class);
            }else{
                dataList = FastJsonTools.deserializeList(response.responseData, RecommendRoomInfo.class);
            }

            if (dataList != null && dataList.size() > 0) {

                //过滤双向链表数据 + 缓存池数据
                for (RecommendRoomInfo currRoom : dataList) {
                    RecommendRoomInfo temp = first;
                    do {
                        if (currRoom.roomId == temp.roomId) {
                            currRoom.isRepeat = true;
                            break;
                        }
                        temp = temp.next;
                    } while (temp != null);

                    //防止页面滑动过快,数据缓存池中的数据并未被持久化到双向链表中
                    if (!currRoom.isRepeat) {
                        for (RecommendRoomInfo poolRoom : poolDataList) {
                            if (currRoom.roomId == poolRoom.roomId) {
                                currRoom.isRepeat = true;
                                break;
                            }
                        }
                    }
                }

                for (RecommendRoomInfo station : dataList) {
                    if (!station.isRepeat) {
                        // The cover image becomes the small face URL and is loaded ahead of
                        // display.
                        station.faceUrlSmall = station.coverW400H300;
                        loadDataBitmap(station.faceUrlSmall);
                        poolDataList.add(station);
                    }
                }

                //首次加载
                if (mOffset == 1) {
                    if (serverDataLoadedListener != null) {
                        serverDataLoadedListener.onFirstLoaded();
                    }

                    // With no tab list, first is the lone current room; the pool is chained and
                    // the current room spliced into the middle. Example: 6 pool rooms P0 to P5
                    // give mid 3 and the list P0, P1, P2, current, P3, P4, P5, with the pool
                    // emptied. With one pooled room mid is 0, so nothing is linked and the room
                    // stays in the pool.
                    if (mTabList == null || mTabList.size() == 0) {
                        //缓存池数据串成链表, 当前结点插入中间
                        int size = poolDataList.size();
                        int mid = size / 2;
                        if (mid > 0) {
                            for (int i = 0; i < size - 1; i++) {
                                poolDataList.get(i).next = poolDataList.get(i + 1);
                                if (i + 1 < size) {
                                    poolDataList.get(i + 1).prev = poolDataList.get(i);
                                }
                            }

                            first.prev = poolDataList.get(mid - 1);
                            first.next = poolDataList.get(mid);
                            poolDataList.get(mid - 1).next = first;
                            poolDataList.get(mid).prev = first;

                            first = poolDataList.get(0);
                            last = poolDataList.get(size - 1);
                            poolDataList.clear();
                        }
                    }
                }


                // Advances by the whole page, repeats included, e.g. 1 + 20 = 21.
                mOffset += dataList.size();
                isHttpLoading = false;
            } else {
                // An empty successful page sets isLoadAll for good, so requestData sends nothing
                // more.
                isLoadAll = true;//已经加载完毕
            }
        }
    }

    @Override
    public void onException(LFHttpClient.OkHttpResponse<String> error) {
        // A failed request only frees the loading flag; mOffset is unchanged, so the next
        // requestData asks for the same page.
        mRequestIds.remove(error.requestId);
        isHttpLoading = false;
    }

    private void loadDataBitmap(String url) {
        // Loaded with a null listener only so the image is cached before it is shown.
        ImageLoader.getInstance().loadImage(url, null);
    }

    /**
     * Drops the activity reference and aborts each tracked request; the list and pool are left as
     * they are.
     */
    public void clear() {
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
        if (mRequestIds != null && mRequestIds.size() > 0) {
            Iterator<Long> iterator = mRequestIds.iterator();
            while (iterator.hasNext()) {
                Long requestId = iterator.next();
                LFHttpClient.getInstance().abort(requestId);
            }
            mRequestIds.clear();
        }
    }
}
