/*
 * Builds two locally defined gift categories: a backpack category with a fixed name, background
 * image and mask, and a frequently used category filled from a gift list the caller passes in.
 * Each one takes one of the two negative string constants below as its group id.
 */
package com.youku.live.dago.widgetlib.interactive.gift.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;

import java.util.ArrayList;
import java.util.List;

public class GiftLocalDataUtils {
    private static transient IpChange $ipChange;
    /**
     * Group id for the category built by getCommonGiftCategory; the backpack category uses the id
     * on the next line.
     */
    public static final String CATEGORY_COMMON_ID = "-1";
    public static final String CATEGORY_PACK_ID = "-2";

    /**
     * 构造道具背包分类
     */
    public static GiftCategoryBean getPropCategory() {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the installed IpChange handles the call
        // and its result is returned instead of running the body below; the same check recurs in
        // later methods.
        if (AndroidInstantRuntime.support(change, "34510")) {
            return (GiftCategoryBean) change.ipc$dispatch("34510", new Object[0]);
        }
        GiftCategoryBean propGiftCategoryBean = new GiftCategoryBean();

        propGiftCategoryBean.name = "背包";
        propGiftCategoryBean.giftInfos = new ArrayList<>();
        // The list holds one empty GiftInfoBean, so this category starts with one item rather than
        // none.
        propGiftCategoryBean.giftInfos.add(new GiftInfoBean());
        propGiftCategoryBean.groupId = CATEGORY_PACK_ID;
        propGiftCategoryBean.bgPic = "https://images.example/image/C7C6B12D8DB446A7BB7F7F14F886DD7B?x-oss-process=image/crop,x_0,y_0,w_1125,h_1180/format,webp";
        propGiftCategoryBean.bgMask = "https://static.example/imgextra/i4/O1CN018fwZCM1VNckBeM8Vz_!!6000000002641-2-tps-1125-1149.png";
        return propGiftCategoryBean;
    }

    /**
     * 构造常用分类
     */
    public static GiftCategoryBean getCommonGiftCategory(List<GiftInfoBean> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34515")) {
            return (GiftCategoryBean) change.ipc$dispatch("34515", new Object[]{list});
        }
        GiftCategoryBean commonGiftCategory = new GiftCategoryBean();
        // Copies every entry of list in order; a null list throws here, before name or group id is
        // set.
        commonGiftCategory.giftInfos.addAll(list);
        commonGiftCategory.name = "常用";
        commonGiftCategory.groupId = CATEGORY_COMMON_ID;
        return commonGiftCategory;
    }

}
