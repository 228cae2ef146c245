/*
 * Supplies the gift list for the show category view and edits the category's list in place. It
 * reads the last selected gift as JSON from GiftSPUtil slot 0 and may put a placeholder entry at
 * the front. It then checks every gift whose type and id both match the last choice. When there is
 * no type-2 gift and the gid is 1, it splices in every red pack. Red packs go into the same slots
 * as in the mission view, but marking, unlike in the people view, requires a type match for gifts
 * and red packs alike.
 */
package com.youku.laifeng.lib.gift.panel.view.giftview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.lib.gift.common.model.RedPackBean;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftLastSelectedBean;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.lib.gift.panel.util.GiftSPUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GiftXiuView extends GiftBaseView {
    public GiftXiuView(Context context) {
        super(context);
    }

    public GiftXiuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftXiuView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 拼装礼物板数据：
     * gid 为 1 或为第一个分类时，在第 0 位插入占位项（id 为 -9）；
     * 标记上次选中的礼物；
     * 没有研发礼物且 gid 为 1 时，第一个红包插到第四位，其余红包插到第十二位。
     */
    @Override
    public CategoryGiftBean getData() {
        CategoryGiftBean data = ParseGiftDataUtil.getInstance().getCategoryOne(categoryType, categoryId);
        if (data == null) {
            return null;
        }
        // gifts aliases data.giftInfos, so the placeholder added below is part of the list the
        // marking loop walks.
        ArrayList<GiftInfoBean> gifts = data.giftInfos;

        GiftSPUtil store = new GiftSPUtil(getContext());
        String lastSelectedGift = store.read(0);
        GiftLastSelectedBean lastSelectedBean;
        if (!TextUtils.isEmpty(lastSelectedGift)) {
            lastSelectedBean = FastJsonTools.deserialize(lastSelectedGift, GiftLastSelectedBean.class);
        } else {
            // With nothing stored, a bean built from -1 values is used, so the empty-storage case
            // needs no separate path below.
            lastSelectedBean = new GiftLastSelectedBean(-1, -1, -1);
        }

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
            // Checking the first item keeps repeated calls from adding the placeholder twice.
            if (data.giftInfos.isEmpty() || data.giftInfos.get(0).girdViewType != 1) {
                GiftInfoBean giftInfoBean = new GiftInfoBean();
                giftInfoBean.id = -9;
                giftInfoBean.girdViewType = 1;
                data.giftInfos.add(0, giftInfoBean);
            }
        }

        boolean hasDevGift = false;

        for (GiftInfoBean bean : gifts) {

            // Both type and id must match, so a regular gift and a red pack that share an id are
            // told apart.
            if (bean.girdViewType == lastSelectedBean.girdViewType) {
                if (bean.id == lastSelectedBean.giftId) {
                    bean.isChecked = true;
                }
            }

            if (bean.girdViewType == 2) {
                hasDevGift = true;
            }
        }

        // 礼物板没有研发礼物的情况，才将红包礼物刷到礼物板上
        if (!hasDevGift) {
            // 添加红包
            if (data.gid == 1) {
                int count = 0;
                LinkedHashMap<String, RedPackBean> redpacks = ParseGiftDataUtil.getInstance().getRedPacks();
                if (redpacks != null && !redpacks.isEmpty()) {
                    // Example: with 2 items after the placeholder and three packs, the first pack
                    // is appended because the size is not above 3, which gives 3 items. The other
                    // two are appended as well, because the list stays at 11 items or fewer.
                    for (Object key : redpacks.keySet()) {
                        RedPackBean redPackBean = redpacks.get(key);
                        GiftInfoBean giftInfoBean;
                        giftInfoBean = ParseGiftDataUtil.getInstance().convertR2G(redPackBean);
                        // Red packs follow the same type-and-id rule, so a pack is checked only if
                        // the stored choice had the pack's type.
                        if (lastSelectedBean.girdViewType == giftInfoBean.girdViewType) {
                            if (giftInfoBean.id == lastSelectedBean.giftId) {
                                giftInfoBean.isChecked = true;
                            }
                        }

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
