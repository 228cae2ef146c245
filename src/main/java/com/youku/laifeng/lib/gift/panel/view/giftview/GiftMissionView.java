/*
 * Supplies the gift list for the mission category view and edits the list returned for the current
 * category in place. It may put a placeholder entry at the front. When the list holds no type-2
 * gift and the category gid is 1, it splices every red pack converted by ParseGiftDataUtil into
 * fixed slots.
 */
package com.youku.laifeng.lib.gift.panel.view.giftview;

import android.content.Context;
import android.util.AttributeSet;

import com.youku.laifeng.lib.gift.common.model.RedPackBean;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GiftMissionView extends GiftBaseView {
    public GiftMissionView(Context context) {
        super(context);
    }

    public GiftMissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftMissionView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 拼装任务礼物板数据：
     * gid 为 1 或为第一个分类时，在第 0 位插入占位项（id 为 -9）；
     * 没有研发礼物且 gid 为 1 时，第一个红包插到第四位，其余红包插到第十二位。
     */

    @Override
    public CategoryGiftBean getData() {
        CategoryGiftBean data = ParseGiftDataUtil.getInstance().getCategoryOne(categoryType, categoryId);
        if (data == null) {
            return null;
        }
        // gifts and data.giftInfos are the same list, so the placeholder added below also shifts
        // where the red packs land.
        ArrayList<GiftInfoBean> gifts = data.giftInfos;

        ArrayList<CategoryGiftBean> base = ParseGiftDataUtil.getInstance().getCategoryGiftInfoBaseShowId(categoryType);
        boolean hasBagGiftCategory = false;
        if (base != null && base.size() > 0) {
            // Only the first entry of the category list is compared; a null or empty list leaves
            // the flag false.
            if (base.get(0).gid == categoryId) {
                hasBagGiftCategory = true;
            }
        }

        if (data.gid == 1 || hasBagGiftCategory) {
            // The type check keeps repeated calls from adding a second placeholder.
            if (data.giftInfos.isEmpty() || data.giftInfos.get(0).girdViewType != 1) {
                GiftInfoBean giftInfoBean = new GiftInfoBean();
                giftInfoBean.id = -9;
                giftInfoBean.girdViewType = 1;
                data.giftInfos.add(0, giftInfoBean);
            }
        }

        boolean hasDevGift = false;

        // Runs after the placeholder is added; the placeholder's type is 1, so it never sets
        // hasDevGift.
        for (GiftInfoBean bean : gifts) {
            if (bean.girdViewType == 2) {
                hasDevGift = true;
            }
        }

        // 礼物板没有研发礼物的情况才将红包礼物刷到礼物板上
        if (!hasDevGift) {
            // 添加红包
            if (data.gid == 1) {

                int count = 0;

                LinkedHashMap<String, RedPackBean> redpacks = ParseGiftDataUtil.getInstance().getRedPacks();
                if (redpacks != null && !redpacks.isEmpty()) {
                    // Red packs are taken in the map's insertion order. Example with a placeholder
                    // and ten gifts (11 items): the first pack goes to index 3. The second, with
                    // 12 items now present, goes to index 11. The third also goes to index 11 and
                    // pushes the second to 12, so later packs end up ahead of earlier ones.
                    for (Object key : redpacks.keySet()) {
                        RedPackBean redPackBean = redpacks.get(key);
                        GiftInfoBean giftInfoBean;
                        giftInfoBean = ParseGiftDataUtil.getInstance().convertR2G(redPackBean);
                        if (count == 0) {// 第一个红包放第四位
                            if (gifts.size() > 3) {
                                gifts.add(3, giftInfoBean);
                            } else {
                                gifts.add(giftInfoBean);
                            }
                        } else {// 其他红包放第十二位
                            if (gifts.size() > 11) {
                                gifts.add(11, giftInfoBean);
                            } else {
                                gifts.add(giftInfoBean);
                            }
                        }
                        count++;
                    }
                }
            }
        }

        return data;
    }

}
