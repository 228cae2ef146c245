/*
 * Builds the gift list for one category and gift group, restores the selection saved under
 * preference slot 8, and adds red-pack entries to it. getData gets the category bean and parses
 * the saved GiftLastSelectedBean, using -1 placeholders when nothing is saved. It marks matching
 * items as checked. When no item already has girdViewType 2, it converts each red pack into a
 * GiftInfoBean and inserts it into the same list.
 */
package com.youku.crazytogether.app.modules.send_gift.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftLastSelectedBean;
import com.youku.laifeng.lib.gift.common.model.RedPackBean;
import com.youku.crazytogether.app.modules.send_gift.util.GiftSPUtil;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.sword.utils.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 人气礼物列表
 */

@Deprecated
public class SendGiftPeopleFragment extends GiftBaseFragment {

    public static SendGiftPeopleFragment newInstance(Bundle bundle) {
        SendGiftPeopleFragment sendGiftPeopleFragment = new SendGiftPeopleFragment();
        sendGiftPeopleFragment.setArguments(bundle);
        return sendGiftPeopleFragment;
    }

    @Override
    protected CategoryGiftBean getData() {
        CategoryGiftBean categoryGiftBean = ParseGiftDataUtil.getInstance().getCategoryOne(categoryId, giftGroupId);
        if (categoryGiftBean == null) return null;

        ArrayList<GiftInfoBean> giftInfos = categoryGiftBean.giftInfos;
        GiftSPUtil giftSPUtil = new GiftSPUtil(getContext());
        // An empty string means nothing was saved for slot 8 yet.
        String lastSelected = giftSPUtil.getLastSelected(8);
        GiftLastSelectedBean sel;
        if (TextUtils.isEmpty(lastSelected)) {
            // With -1 in every field no gift id can match, so nothing gets checked.
            sel = new GiftLastSelectedBean(-1, -1, -1);
        } else {
            sel = JsonParser.parse(lastSelected, GiftLastSelectedBean.class);
        }
        boolean hasR = false;
        for (GiftInfoBean giftInfoBean : giftInfos) {
            // A saved selection of girdViewType 2 matches only items of that same type, so an
            // ordinary gift sharing its id stays unchecked. Flags are only set true here, never
            // cleared.
            if (sel.girdViewType == 2) {
                if (giftInfoBean.girdViewType == 2) {
                    if (giftInfoBean.id == sel.giftId) {
                        giftInfoBean.isChecked = true;
                    }
                }
            } else {
                if (giftInfoBean.id == sel.giftId) {
                    giftInfoBean.isChecked = true;
                }
            }
            // Red packs are merged only when this stays false.
            if (giftInfoBean.girdViewType == 2) {
                hasR = true;
            }
        }
        if (!hasR) {
            LinkedHashMap<String, RedPackBean> redPacks = ParseGiftDataUtil.getInstance().getRedPacks();
            if (redPacks != null && !redPacks.isEmpty()) {
                int i = 0;
                for (String key : redPacks.keySet()) {
                    RedPackBean redPackBean = redPacks.get(key);
                    GiftInfoBean giftInfoBean = ParseGiftDataUtil.getInstance().convertR2G(redPackBean);
                    // A converted red pack is checked only when the saved selection had
                    // girdViewType 2 and the ids match.
                    if (sel.girdViewType == 2 && giftInfoBean.id == sel.giftId) {
                        giftInfoBean.isChecked = true;
                    }
                    // The first red pack goes to index 2 and the rest go to the end, in map order.
                    // For example, with five gifts and packs A, B, A lands at index 2 and B at
                    // index 6. With two or fewer gifts, A is appended.
                    if (i == 0) {
                        if (giftInfos.size() > 2) {
                            giftInfos.add(2, giftInfoBean);
                        } else {
                            giftInfos.add(giftInfoBean);
                        }
                    } else {
                        giftInfos.add(giftInfoBean);
                    }
                    i++;
                }
            }
        }
        return categoryGiftBean;
    }

}
