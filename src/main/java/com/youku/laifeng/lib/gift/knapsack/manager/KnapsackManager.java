package com.youku.laifeng.lib.gift.knapsack.manager;

import com.youku.laifeng.lib.gift.knapsack.controller.PackController;
import com.youku.laifeng.lib.gift.knapsack.controller.PackInfoListener;
import com.youku.laifeng.lib.gift.knapsack.model.PackageItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the knapsack for the room: requests the knapsack over the IM socket, sends its
 * items and hands every change of the list on to the registered listeners.
 */
public class KnapsackManager implements PackInfoListener {
    private static KnapsackManager sInstance;

    private final List<KnapsackListener> mListeners = new ArrayList<>();

    private KnapsackManager() {
        PackController.getInstance().registerPackInfoListener(this);
    }

    public static synchronized KnapsackManager getInstance() {
        if (sInstance == null) {
            sInstance = new KnapsackManager();
        }
        return sInstance;
    }

    public void addListener(KnapsackListener listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeListener(KnapsackListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public void requestPackageInfo(String roomId, String userId) {
        PackController.getInstance().requestPackage(roomId, userId);
    }

    public void refresh(String roomId, String userId) {
        requestPackageInfo(roomId, userId);
    }

    public void sendPackItem(String roomId, String userId, String actorId, long gid, long count) {
        PackController.getInstance().consumePackInfo(roomId, userId, actorId, (int) gid, (int) count);
    }

    /**
     * Sends a knapsack gift, the same way as any other knapsack item.
     */
    public void sendGift(String roomId, String userId, String actorId, long gid, long count) {
        sendPackItem(roomId, userId, actorId, gid, count);
    }

    /**
     * How many of the gift with this id the knapsack holds; 0 when it holds none.
     */
    public long getGiftCount(long giftId) {
        List<PackageItemModel> list = PackController.getInstance().getPackInfoList();
        for (PackageItemModel item : list) {
            if (item != null && item.isGift() && item.product.businessId == giftId) {
                return item.count;
            }
        }
        return 0;
    }

    @Override
    public void updateData(List<PackageItemModel> data) {
        for (KnapsackListener listener : copyListeners()) {
            listener.updateData(data);
        }
    }

    @Override
    public void updateData(PackageItemModel item) {
        for (KnapsackListener listener : copyListeners()) {
            listener.updateItemCount(item);
        }
    }

    private List<KnapsackListener> copyListeners() {
        synchronized (mListeners) {
            return new ArrayList<>(mListeners);
        }
    }
}
