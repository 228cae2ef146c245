/*
 * Supplies mid-roll ad data to the video ad overlay. The data getters first try the controller's
 * mid-ad controller, then the ad store entry looked up with type 8, and return null when neither
 * source has data. The request parameters never come back null for lack of a mid-ad controller,
 * because they fall back to the main controller's.
 */
package com.lorravio.view;

import android.content.Context;

import com.alimm.xadsdk.base.model.AdvInfo;
import com.alimm.xadsdk.base.model.AdvItem;
import com.lorravio.ad.request.RequestParams;
import com.youku.xadsdk.base.util.AdvItemPolicy;

import java.util.List;

/**
 * 中roll广告
 */
public class PluginMidADPlay extends PluginVideoAd {

    public PluginMidADPlay(Context context) {
        super(context);
    }

    @Override
    protected AdvInfo getAdvInfo() {
        if (adController.getMidAdController() != null) {
            return adController.getMidAdController().getAdvInfo();
        } else if (adController.getAdvStore().getByType(8) != null) {
            return adController.getAdvStore().getByType(8).getAdvInfo();
        } else {
            return null;
        }
    }

    @Override
    protected AdvItem getAdvItem() {
        if (adController.getMidAdController() != null) {
            return adController.getMidAdController().getAdvItem();
        } else if (adController.getAdvStore().getByType(8) != null) {
            AdvInfo advInfo = adController.getAdvStore().getByType(8).getAdvInfo();
            // Reads index 0 only after AdvItemPolicy.hasAdvItem accepts advInfo; otherwise control
            // falls through to the final null.
            if (AdvItemPolicy.hasAdvItem(advInfo)) {
                return advInfo.getAdvItemList().get(0);
            }
        }
        return null;
    }

    @Override
    protected List<AdvItem> getRemainAdv() {
        if (adController.getMidAdController() != null) {
            return adController.getMidAdController().getRemainAdv();
        } else if (adController.getAdvStore().getByType(8) != null) {
            AdvInfo advInfo = adController.getAdvStore().getByType(8).getAdvInfo();
            // Returns the whole item list, including the current item. The mid-ad controller
            // branch above defines its own getRemainAdv result.
            if (AdvItemPolicy.hasAdvItem(advInfo)) {
                return advInfo.getAdvItemList();
            }
        }
        return null;
    }

    @Override
    public RequestParams getAdRequestParams() {
        // Without a mid-ad controller, this falls back to the main controller's request parameters
        // instead of returning null.
        return adController.getMidAdController() != null ? adController.getMidAdController().requestParams
                : adController.requestParams;
    }
}
