/*
 * Builds the gift list for one category and gift group and re-checks the gift last selected on
 * this list, read from preference slot 0. getData adds nothing to the list; it only sets a check
 * flag.
 */
package com.youku.crazytogether.app.modules.send_gift.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftLastSelectedBean;
import com.youku.crazytogether.app.modules.send_gift.util.GiftSPUtil;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.sword.utils.JsonParser;

/**
 * 伪装礼物列表
 */
@Deprecated
public class SendGiftXiuFragment extends GiftBaseFragment {

    public static SendGiftXiuFragment newInstance(Bundle bundle) {
        SendGiftXiuFragment sendGiftXiuFragment = new SendGiftXiuFragment();
        sendGiftXiuFragment.setArguments(bundle);
        return sendGiftXiuFragment;
    }

    @Override
    protected CategoryGiftBean getData() {
        CategoryGiftBean categoryGiftBean = ParseGiftDataUtil.getInstance().getCategoryOne(categoryId, giftGroupId);
        if (categoryGiftBean == null) return null;

        GiftSPUtil giftSPUtil = new GiftSPUtil(getContext());
        // An empty string means no saved selection, so the -1 placeholder is used and the loop
        // below is skipped.
        String lastSelected = giftSPUtil.getLastSelected(0);
        GiftLastSelectedBean sel;
        if (TextUtils.isEmpty(lastSelected)) {
            sel = new GiftLastSelectedBean(-1, -1, -1);
        } else {
            sel = JsonParser.parse(lastSelected, GiftLastSelectedBean.class);
        }
        // A saved selection of girdViewType 2 never matches here. The loop stops at the first item
        // with the id, so a later duplicate id stays unchecked.
        if (sel.giftId != -1 && sel.girdViewType != 2) {
            for (GiftInfoBean giftInfoBean : categoryGiftBean.giftInfos) {
                if (giftInfoBean.id == sel.giftId) {
                    giftInfoBean.isChecked = true;
                    break;
                }
            }
        }
        return categoryGiftBean;
    }
}
