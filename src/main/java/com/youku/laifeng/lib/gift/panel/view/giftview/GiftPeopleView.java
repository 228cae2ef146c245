/*
 * Supplies the gift list for the people category view and edits the category's list in place. It
 * marks as checked the last selected gift, read as JSON from GiftSPUtil slot 8. When no type-2
 * gift is present, it adds every red pack from ParseGiftDataUtil. Unlike the other category views,
 * it adds no placeholder and does not require gid 1 before adding red packs.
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

public class GiftPeopleView extends GiftBaseView {

    public GiftPeopleView(Context context) {
        super(context);
    }

    public GiftPeopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftPeopleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public CategoryGiftBean getData() {
        CategoryGiftBean data = ParseGiftDataUtil.getInstance().getCategoryOne(categoryType, categoryId);
        if (null == data) {
            return null;
        }
        ArrayList<GiftInfoBean> gifts = data.giftInfos;

        boolean hasDevGift = false;

        GiftSPUtil store = new GiftSPUtil(getContext());
        String lastSelectedGift = store.read(8);
        GiftLastSelectedBean lastSelectedBean;
        if (!TextUtils.isEmpty(lastSelectedGift)) {
            lastSelectedBean = FastJsonTools.deserialize(lastSelectedGift, GiftLastSelectedBean.class);
        } else {
            // With nothing stored, a bean built from -1 values is used, so the empty-storage case
            // needs no separate path below.
            lastSelectedBean = new GiftLastSelectedBean(-1, -1, -1);
        }

        for (GiftInfoBean bean : gifts) {
            // When the last choice was type 2, only a type-2 gift with that id is checked;
            // otherwise a gift with a matching id is checked whatever its type.
            if (lastSelectedBean.girdViewType == 2) {// 上次选中的是研发礼物时，只匹配研发礼物
                if (bean.girdViewType == 2 && bean.id == lastSelectedBean.giftId) {
                    bean.isChecked = true;
                }
            } else {
                if (bean.id == lastSelectedBean.giftId) {
                    bean.isChecked = true;
                }
            }

            if (bean.girdViewType == 2) {
                hasDevGift = true;
            }
        }

        if (!hasDevGift) {// 仅礼物板没有研发礼物的情况，才将红包礼物刷到礼物板上

            LinkedHashMap<String, RedPackBean> redPack = ParseGiftDataUtil.getInstance().getRedPacks();
            if (redPack != null && !redPack.isEmpty()) {
                int i = 0;
                // Red packs are taken in the map's insertion order, and each is converted to a
                // GiftInfoBean before being marked and placed.
                for (String o : redPack.keySet()) {
                    RedPackBean redPackBean = redPack.get(o);
                    GiftInfoBean giftInfoBean = ParseGiftDataUtil.getInstance().convertR2G(redPackBean);
                    if (lastSelectedBean.girdViewType == 2) {// 上次选中的是研发礼物时才标记红包
                        if (giftInfoBean.id == lastSelectedBean.giftId) {
                            giftInfoBean.isChecked = true;
                        }
                    }

                    // Example: with 5 gifts and two red packs, the first pack goes to index 2 and
                    // the second is appended at index 6. With 2 gifts or fewer, the first pack is
                    // simply appended.
                    if (i == 0) {// 第一个红包放第三位
                        if (gifts.size() > 2) {
                            gifts.add(2, giftInfoBean);
                        } else {
                            gifts.add(giftInfoBean);
                        }
                    } else {// 其他红包放到末尾
                        gifts.add(giftInfoBean);
                    }
                    i++;
                }
            }
        }
        return data;
    }
}
