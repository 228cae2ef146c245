package com.youku.live.dago.widgetlib.interactive.gift.manager;

import android.text.TextUtils;

import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftBannerBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPosition;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftPopInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift board's data, held once for the process: the gift tabs, the props, the people a gift
 * can go to, the banner and the pop-up info. The lists are filled in place by their users.
 */
public class GiftDataManager {

    private static GiftDataManager sInstance;

    private final ArrayList<GiftCategoryBean> mGiftCategoryList = new ArrayList<>();
    private final List<GiftPropBean> mGiftPropList = new ArrayList<>();
    private final List<GiftTargetInfoBean> mGiftTargetList = new ArrayList<>();
    private GiftBannerBean mGiftBanner;
    private GiftPopInfoModel mGiftPopInfo;

    public static synchronized GiftDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new GiftDataManager();
        }
        return sInstance;
    }

    public ArrayList<GiftCategoryBean> getGiftCategoryList() {
        return mGiftCategoryList;
    }

    public List<GiftPropBean> getGiftPropList() {
        return mGiftPropList;
    }

    /** How many props the backpack holds. */
    public int getGiftPropCount() {
        return mGiftPropList.size();
    }

    public List<GiftTargetInfoBean> getGiftTargetList() {
        return mGiftTargetList;
    }

    public boolean hasTarget() {
        return !mGiftTargetList.isEmpty();
    }

    /** The place of the person with this id in the target list, or -1. */
    public int getTargetPosition(String id) {
        for (int i = 0; i < mGiftTargetList.size(); i++) {
            GiftTargetInfoBean bean = mGiftTargetList.get(i);
            if (bean != null && TextUtils.equals(bean.id, id)) {
                return i;
            }
        }
        return -1;
    }

    /** The tab and place of the gift with this id, or null when no tab holds it. */
    public GiftPosition getGiftPosition(String giftId) {
        return findGiftPosition(mGiftCategoryList, giftId);
    }

    static GiftPosition findGiftPosition(List<GiftCategoryBean> categories, String giftId) {
        if (TextUtils.isEmpty(giftId)) {
            return null;
        }
        for (int group = 0; group < categories.size(); group++) {
            GiftCategoryBean category = categories.get(group);
            if (category == null || category.giftInfos == null) {
                continue;
            }
            for (int i = 0; i < category.giftInfos.size(); i++) {
                GiftInfoBean gift = category.giftInfos.get(i);
                if (gift != null && TextUtils.equals(gift.id, giftId)) {
                    GiftPosition position = new GiftPosition();
                    position.groupPosition = group;
                    position.giftPosition = i;
                    return position;
                }
            }
        }
        return null;
    }

    public GiftBannerBean getGiftBanner() {
        return mGiftBanner;
    }

    public GiftPopInfoModel getGiftPopInfo() {
        return mGiftPopInfo;
    }
}
