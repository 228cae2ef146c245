/*
 * One link in a sequential run of tip tasks: each link knows its index and builds the next link,
 * which it passes to the current task's showTip. The first tip runs immediately on the calling
 * thread; later ones are posted 2000 ms later on the main thread through BottomTipBuilder.
 */
package com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.popuptip;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public class TipShowActionChain {
    private static transient IpChange $ipChange;
    public final int index;
    public LFGiftEnterPopupWindow popupWindow;
    public final Map<String, BottomBarPopupTipManager.OnTipClickListener> targetListener;
    public final Map<String, View> targetViewMap;
    public final List<TipResponseModel.TipInfoModel> tipInfoModelList;
    public final List<ITipShow> tipShowList;

    public TipShowActionChain(List<ITipShow> tipShowList, List<TipResponseModel.TipInfoModel> tipInfoModelList, int index, Map<String, View> targetViewMap, Map<String, BottomBarPopupTipManager.OnTipClickListener> targetListener, LFGiftEnterPopupWindow popupWindow) {
        this.tipShowList = tipShowList;
        this.tipInfoModelList = tipInfoModelList;
        this.index = index;
        this.targetViewMap = targetViewMap;
        this.targetListener = targetListener;
        this.popupWindow = popupWindow;
    }

    public TipShowActionChain proceed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43890")) {
            return (TipShowActionChain) ipChange.ipc$dispatch("43890", new Object[]{this});
        } else if (this.index >= this.tipShowList.size()) {
            return null;
        } else {
            // The next link shares every list, map and the popup, and differs only by index + 1.
            final TipShowActionChain tipShowActionChain = new TipShowActionChain(this.tipShowList, this.tipInfoModelList, this.index + 1, this.targetViewMap, this.targetListener, this.popupWindow);
            // Tips after the first one are shown with a delay
            if (this.index > 0) {
                // Goes through handleNextTipAction, which remembers only this runnable for release
                // to cancel. Example: if the task at index 0 calls proceed on the link it got,
                // index 1 shows 2000 ms later.
                BottomTipBuilder.getInstance().handleNextTipAction(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43918")) {
                            ipChange.ipc$dispatch("43918", new Object[]{this});
                        } else {
                            TipShowActionChain.this.tipShowList.get(TipShowActionChain.this.index).showTip(tipShowActionChain);
                        }
                    }
                }, 2000);
            } else {
                this.tipShowList.get(this.index).showTip(tipShowActionChain);
            }
            return tipShowActionChain;
        }
    }
}
