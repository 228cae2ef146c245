/*
 * Supplies ad data to the video ad overlay from the controller's own advInfo and requestParams,
 * with no separate mid-roll source.
 */
package com.lorravio.view;

import android.content.Context;

import com.alimm.xadsdk.base.model.AdvInfo;
import com.alimm.xadsdk.base.model.AdvItem;
import com.lorravio.ad.request.RequestParams;

import java.util.List;

public class PluginADPlay extends PluginVideoAd {

    public PluginADPlay(Context context) {
        super(context);
    }

    @Override
    protected AdvInfo getAdvInfo() {
        return adController != null ? adController.advInfo : null;
    }

    @Override
    protected AdvItem getAdvItem() {
        AdvInfo advInfo = getAdvInfo();
        // Gives the first item only when the list exists and is non-empty; otherwise returns null.
        if (advInfo != null && advInfo.getAdvItemList() != null && advInfo.getAdvItemList().size() > 0) {
            return advInfo.getAdvItemList().get(0);
        }
        return null;
    }

    @Override
    protected List<AdvItem> getRemainAdv() {
        // Unlike getAdvInfo, this does not null-check adController, so the controller must be set
        // first; only advInfo is checked.
        if (adController.advInfo != null) {
            return adController.advInfo.getAdvItemList();
        }
        return null;
    }

    @Override
    public RequestParams getAdRequestParams() {
        return adController.requestParams;
    }

}
