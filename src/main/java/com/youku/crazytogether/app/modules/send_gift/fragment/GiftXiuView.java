/*
 * Gift view whose getData fetches the category and, when gid is 1, puts a star entry first. It
 * then checks the gift matching the stored last selection. For gid 1 only, it inserts red packets
 * when none are present yet. The category's own list is changed in place and returned, for
 * GiftBaseView.setupPages to split into pages of eight.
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

public class GiftXiuView extends GiftBaseView {


    public GiftXiuView(Context context) {
        super(context);
    }

    public GiftXiuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftXiuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected CategoryGiftBean getData() {
        CategoryGiftBean categoryOne = ParseGiftDataUtil.getInstance().getCategoryOne(categoryId, giftGroupId);
        if (categoryOne == null) {
            // No category means setupPages builds no pages.
            return null;
        }
        ArrayList<GiftInfoBean> giftInfos = categoryOne.giftInfos;
        //获取SP中的最后选中的ID
        GiftSPUtil giftSPUtil = new GiftSPUtil(getContext());
        String lastSelectedStr = giftSPUtil.getLastSelected(0);//视频秀Xiu

        {
            GiftLastSelectedBean lastSelected;
            // When nothing is stored, the placeholder (-1, -1, false) is used.
            if (TextUtils.isEmpty(lastSelectedStr)) {
                lastSelected = new GiftLastSelectedBean(-1, -1, false);
            } else {
                lastSelected = JsonParser.parse(lastSelectedStr, GiftLastSelectedBean.class);
            }
            //在首位插入明星item
            if (categoryOne.gid == 1 && (categoryOne.giftInfos.isEmpty() || categoryOne.giftInfos.get(0).GirdViewType != 1)) {
                GiftInfoBean starBean = new GiftInfoBean();
                // The star is inserted before the selection loop, so a stored id equal to ID_STAR
                // checks it.
                starBean.id = GiftInfoBean.ID_STAR;
                starBean.GirdViewType = 1;
                categoryOne.giftInfos.add(0, starBean);
            }
            //是否已有红包
            boolean isHaveRedPackBefore = false;
            for (GiftInfoBean gi : giftInfos) {//处理选中的gridview 位置
                // A stored red-packet choice checks only red-packet entries with that id; any
                // other choice checks any entry with that id.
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
            if (!isHaveRedPackBefore) {
                // Only gid 1 receives red packets.
                if (categoryOne.gid == 1) {
                    LinkedHashMap<String, RedPackBean> redPacks = ParseGiftDataUtil.getInstance().getRedPacks();
                    if (redPacks != null && !redPacks.isEmpty()) {
                        Set<String> keySet = redPacks.keySet();
                        int count = 0; //红包数量
                        for (String key : keySet) {
                            RedPackBean value = redPacks.get(key);
                            GiftInfoBean giftInfo = ParseGiftDataUtil.getInstance().convertR2G(value);
                            if (lastSelected.isRedPacket && giftInfo.id == lastSelected.giftId) {
                                giftInfo.isChecked = true;
                            }
                            if (count == 0) {
                                // The first packet lands at index 3, right after the star and two
                                // gifts, when the list has more than three entries; otherwise it
                                // is appended.
                                if (giftInfos.size() > 3) {
                                    giftInfos.add(3, giftInfo);//索引3
                                } else {
                                    giftInfos.add(giftInfo);
                                }
                            } else {//后面的插入索引11
                                // Each later packet goes in at index 11 (second page, fourth slot)
                                // when possible, pushing earlier ones back. With packets A, B, C
                                // and a long list, C ends at 11 and B at 12, so they appear in
                                // reverse map order.
                                if (giftInfos.size() > 11) {
                                    giftInfos.add(11, giftInfo);//索引11
                                } else {
                                    giftInfos.add(giftInfo);
                                }
                            }

                            count++;
                        }
                    }
                }
            }
        }
        return categoryOne;
    }

}
