// Stand-in for the player ad SDK's controller (com.lorravio, not served): the ad server is not here,
// so it serves no ad: no front ad, no ad of any slot type, no mid-roll controller.
package com.lorravio;

import com.alimm.xadsdk.base.model.AdvInfo;
import com.lorravio.ad.request.RequestParams;

public class AdController {

    public AdvInfo advInfo;
    public RequestParams requestParams = new RequestParams();
    private final AdvStore advStore = new AdvStore();

    public AdvStore getAdvStore() {
        return advStore;
    }

    public MidAdController getMidAdController() {
        return null;
    }

    public static class AdvStore {
        public SlotAdv getByType(int type) {
            return null;
        }
    }

    public static class SlotAdv {
        public AdvInfo getAdvInfo() {
            return null;
        }
    }

    public static class MidAdController {
        public RequestParams requestParams;

        public AdvInfo getAdvInfo() {
            return null;
        }

        public com.alimm.xadsdk.base.model.AdvItem getAdvItem() {
            return null;
        }

        public java.util.List<com.alimm.xadsdk.base.model.AdvItem> getRemainAdv() {
            return null;
        }
    }
}
