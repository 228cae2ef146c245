/*
 * Gift view whose getData fetches the category from ParseGiftDataUtil and marks the gift matching
 * the stored last selection as checked. When the list holds no red packet, it inserts the
 * available red packets, the first one at index 2. The list is changed in place on the category
 * object that is returned, which GiftBaseView.setupPages then splits into pages.
 */
package com.youku.crazytogether.app.modules.send_gift.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.youku.crazytogether.app.modules.send_gift.bean.CategoryGiftBean;
import com.youku.crazytogether.app.modules.send_gift.bean.GiftInfoBean;
import com.youku.crazytogether.app.modules.send_gift.bean.GiftLastSelectedBean;
import com.youku.crazytogether.app.modules.send_gift.bean.RedPackBean;
import com.youku.crazytogether.app.modules.send_gift.util.GiftSPUtil;
import com.youku.crazytogether.app.modules.send_gift.util.ParseGiftDataUtil;
import com.youku.laifeng.sword.utils.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 互动玩法 礼物View
 */

public class GiftPeopleView extends GiftBaseView {

    public GiftPeopleView(Context context) {
        super(context);
    }

    public GiftPeopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftPeopleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected CategoryGiftBean getData() {
        CategoryGiftBean categoryOne = ParseGiftDataUtil.getInstance().getCategoryOne(categoryId, giftGroupId);
        if (categoryOne == null) {
            // A missing category makes setupPages build nothing.
            return null;
        }
        ArrayList<GiftInfoBean> giftInfos = categoryOne.giftInfos;
        //获取SP中的最后选中的ID
        GiftSPUtil giftSPUtil = new GiftSPUtil(getContext());
        // The saved selection comes back as a JSON string; an empty result means nothing has been
        // chosen yet.
        String lastSelectedStr = giftSPUtil.getLastSelected(8);//互动玩法

        {
            GiftLastSelectedBean lastSelected;
            if (TextUtils.isEmpty(lastSelectedStr)) {
                // Placeholder with id -1, which can only match a gift whose id is also -1.
                lastSelected = new GiftLastSelectedBean(-1, -1, false);
            } else {
                lastSelected = JsonParser.parse(lastSelectedStr, GiftLastSelectedBean.class);
            }
            //是否已有红包
            boolean isHaveRedPackBefore = false;
            for (GiftInfoBean gi : giftInfos) {//处理选中的gridview 位置
                // A stored red-packet choice matches only red-packet entries with that id, while a
                // stored plain choice matches any entry with that id. isChecked is only ever set
                // to true here, never cleared.
                if (lastSelected.isRedPacket) {
                    if (gi.isRedPacket) {
                        if (gi.id == lastSelected.giftId) {
                            gi.isChecked = true;
                        }
                    }
                } else {
                    if (gi.id == lastSelected.giftId) {
                        gi.isChecked = true;
                    }
                }
                if (gi.isRedPacket) {
                    isHaveRedPackBefore = true;
                }
            }
            // Red packets are added only when no entry in the list is flagged isRedPacket.
            if (!isHaveRedPackBefore) {
                LinkedHashMap<String, RedPackBean> redPacks = ParseGiftDataUtil.getInstance().getRedPacks();
                if (redPacks != null && !redPacks.isEmpty()) {
                    Set<String> keySet = redPacks.keySet();
                    int count = 0; //红包数量
                    // LinkedHashMap iterates in insertion order, which fixes the order of the
                    // added red packets.
                    for (String key : keySet) {
                        RedPackBean value = redPacks.get(key);
                        GiftInfoBean giftInfo = ParseGiftDataUtil.getInstance().convertR2G(value);
                        // A converted packet is checked only against a stored red-packet choice.
                        if (lastSelected.isRedPacket && giftInfo.id == lastSelected.giftId) {
                            giftInfo.isChecked = true;
                        }
                        if (count == 0) {
                            // With more than two gifts the first packet goes to index 2. For
                            // example, gifts g0..g4 and packets A, B give g0, g1, A, g2, g3, g4,
                            // B. With two or fewer gifts it is appended.
                            if (giftInfos.size() > 2) {
                                giftInfos.add(2, giftInfo);//索引2
                            } else {
                                giftInfos.add(giftInfo);
                            }
                        } else {//后面的向后面添加
                            giftInfos.add(giftInfo);
                        }
                        count++;
                    }
                }
            }

        }
        return categoryOne;
    }

}
