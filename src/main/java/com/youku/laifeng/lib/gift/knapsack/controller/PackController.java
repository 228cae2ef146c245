/*
 * Process-wide singleton that keeps the user's backpack list in step with the server over the
 * socket client and pushes changes to registered listeners. requestPackage asks for the full list;
 * the reply arrives as a PackInfoEvent, which replaces the list, sorts it by gid in descending
 * order, clears every selection flag and notifies listeners. A PackChangeEvent carries one item.
 * If it replaces an existing entry, only that item is sent to listeners; an addition or a removal
 * causes a full refresh. consumePackInfo sends a spend request and returns its sid. A failed reply
 * with a message is re-posted as a KnapsackConsumeFailEvent.
 */
package com.youku.laifeng.lib.gift.knapsack.controller;

import android.text.TextUtils;

import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.gift.knapsack.event.KnapsackConsumeFailEvent;
import com.youku.laifeng.lib.gift.knapsack.model.PackageItemModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PackController {
    private static final String TAG = "PackController";
    private List<PackageItemModel> mPackInfoList;
    private List<PackInfoListener> mListener;
    /**
     * Guards changes to mPackInfoList made by the event handlers.
     */
    private Object getInfoLock;

    private PackController(){
        // Registered once in the constructor; the singleton is never unregistered, so it receives
        // these events for the life of the process.
        EventBus.getDefault().register(this);
        getInfoLock = new Object();
        mPackInfoList = new LinkedList<>();
        mListener = new ArrayList<>(16);
    }

    /**
     * The instance is created on the first getInstance call, and class loading makes that creation
     * thread-safe.
     */
    private static class Holder{
        private static final PackController mInstance = new PackController();
    }

    public static PackController getInstance(){
        return Holder.mInstance;
    }


    /**
     * 请求背包数据
     */
    public void requestPackage(String roomId, String userId) {
        try {
            JSONObject args = new JSONObject();
            String name = "PackInfo";
            // The same sid is both the sendUp key and the _sid field of the payload.
            String _sid_save = SocketIOClient.getInstance().getSid(name);
            args.put("roomId", roomId);
            args.put("userId", userId);
            args.put("_sid", _sid_save);
            SocketIOClient.getInstance().sendUp(_sid_save, name, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later replacements and sorting.
     */
    public List<PackageItemModel> getPackInfoList(){
        return mPackInfoList;
    }

    public void registerPackInfoListener(PackInfoListener listener){
        synchronized (mListener){
            // Registering the same listener twice is ignored.
            if (!mListener.contains(listener)){
                mListener.add(listener);
            }
        }
    }

    public void unregisterPackInfoListener(PackInfoListener listener){
        synchronized (mListener){
            Iterator<PackInfoListener> it = mListener.iterator();
            while (it.hasNext()){
                PackInfoListener tmp = it.next();
                // Removes at most one entry, matched by identity rather than equals.
                if (tmp != null && tmp == listener){ //集合元素里可能还有其他监听,tmp不为空才判断匹配
                    it.remove();
                    break;
                }
            }
        }
    }

    public void onEventMainThread(ImUpDownEvents.PackInfoEvent event){
        MyLog.i(TAG, "PackInfoEvent >>> Down");
        try {
            JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
            MyLog.i(TAG, "PackInfo body >>>" + body.toString());

            List<PackageItemModel> list = FastJsonTools.deserializeList(body.optJSONArray("list").toString(), PackageItemModel.class);
            // Clears and refills the list in place under the lock, so references handed out
            // earlier keep pointing at current data.
            synchronized (getInfoLock){
                mPackInfoList.clear();
                mPackInfoList.addAll(list);
            }

            notifyUpdateData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String consumePackInfo(String roomId, String userId, String toUserId, int gid, int count){
        // Convenience overloads send an empty or given message with sid fixed to "0".
        return consumePackInfo(roomId, userId, gid, count, "", "0", toUserId);
    }

    public String consumePackInfo(String roomId, String userId, String toUserId, int gid, String msg, int count){
        return consumePackInfo(roomId, userId, gid, count, msg, "0", toUserId);
    }

    /**
     * Fields map as count to q, m to m, sid to sid and tid to ti. The request sid is returned on
     * success and "" if building or sending fails.
     */
    public String consumePackInfo(String roomId, String userId, int gid, int count, String m, String sid, String tid){
        try {
            JSONObject args = new JSONObject();
            String name = "Pack";
            String sid_save = SocketIOClient.getInstance().getSid(name);
            args.put("userId", userId);
            args.put("roomId", roomId);
            args.put("gid", gid);
            args.put("q", count);
            args.put("m", m);
            args.put("sid", sid);
            args.put("ti", tid);
            args.put("_sid", sid_save);
            SocketIOClient.getInstance().sendUp(sid_save, name, args);

            return sid_save;
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    public void onEventMainThread(ImUpDownEvents.PackConsumeEvent event){
        MyLog.i(TAG, "PackConsumeEvent >>> Down " + event.responseArgs);
        try {
            JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
            int cd = body.optInt("cd");
            String message = body.optString("m");

            // Only a nonzero code with a nonempty message is reported; success, or a failure
            // without a message, produces no event.
            if (cd != 0 && !TextUtils.isEmpty(message)){
                KnapsackConsumeFailEvent failEvent = new KnapsackConsumeFailEvent(message);
                EventBus.getDefault().post(failEvent);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImUpDownEvents.PackChangeEvent event){
        MyLog.i(TAG, "PackChangeEvent >>> Down " + event.responseArgs);
        try {
            JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
            // Changes whose item has hasApp false are ignored entirely.
            boolean isHandle = body.optJSONObject("item").optBoolean("hasApp");

            if (isHandle){
                PackageItemModel item =
                        FastJsonTools.deserialize(body.optJSONObject("item").toString(), PackageItemModel.class);

                boolean isUpdateAll;
                synchronized (getInfoLock){
                    isUpdateAll = updatePackInfoList(item);
                }


                // Example: an item whose gid exists and whose count is 4 replaces that entry in
                // place and triggers the single-item callback. A count of 0 or an unknown gid
                // triggers a full sorted refresh instead.
                if (isUpdateAll){
                    notifyUpdateData();
                }else {
                    notifyUpdateData(item);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //更新背包列表List，重新排序
    private void notifyUpdateData(){
        if (mPackInfoList != null && mPackInfoList.size() > 0){
            // Sorts by gid in descending order, so gids 3, 7, 5 become 7, 5, 3; entries with equal
            // gids keep their order because Collections.sort is stable.
            Collections.sort(mPackInfoList, new Comparator<PackageItemModel>() {
                @Override
                public int compare(PackageItemModel o1, PackageItemModel o2) {
                    return o1.gid < o2.gid ? 1 : (o1.gid > o2.gid ? -1 : 0);
                }
            });


            // Every flag is cleared so adapters redraw with nothing selected after a full refresh.
            Iterator<PackageItemModel> iterator = mPackInfoList.iterator();
            while (iterator.hasNext()){
                iterator.next().isChecked = false;
            }
        }


        // Listeners receive the live list; null entries are skipped.
        Iterator<PackInfoListener> it = mListener.iterator();
        while (it.hasNext()){
            PackInfoListener tmp = it.next();
            if (tmp != null){ //tmp不为空才回调
                tmp.updateData(mPackInfoList);
            }
        }
    }

    /**
     * The single-item path neither sorts nor clears selection flags, so the list keeps its current
     * order and selection.
     */
    private void notifyUpdateData(PackageItemModel itemModel){
        Iterator<PackInfoListener> it = mListener.iterator();
        while (it.hasNext()){
            PackInfoListener tmp = it.next();
            if (tmp != null){ //tmp不为空才回调
                tmp.updateData(itemModel);
            }
        }
    }


    //如果整个列表是空的/或者新增,返回true,直接刷新list;更新直接返回false, update对应view
    private boolean updatePackInfoList(PackageItemModel item){
        // A linear search finds the first entry with the same gid.
        if (mPackInfoList != null){
            int pos = -1;
            for (int i=0; i<mPackInfoList.size(); i++){
                if (item.gid == mPackInfoList.get(i).gid){
                    pos = i;
                    break;
                }
            }

            if (pos != -1){
                // A count of 0 means the item is used up, so it is removed and a full refresh is
                // returned.
                if (item.count != 0){
                    // The replacement keeps the old entry's selection so a selected item stays
                    // selected after its count changes.
                    item.isChecked = mPackInfoList.get(pos).isChecked;
                    mPackInfoList.set(pos, item);
                    return false;
                }else {
                    mPackInfoList.remove(pos);
                }
            }else {
                mPackInfoList.add(item);
            }

        }

        return true;
    }

}
