/*
 * Decides whether one bubble tip from a server response is shown and, if so, anchors it to a
 * bottom-bar view, then hands control on to the chain once the tip is dismissed. The show key
 * comes from the user id for first-charge tips (bizType 1), or from the showId in the ext JSON for
 * other tips. That key and the tip version are checked through BottomTipBuilder. Except when the
 * model is null, each path calls chain.proceed, either at once or from the dismiss runnable.
 */
package com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.popuptip;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;

/**
 * 气泡提示操作逻辑
 */
public class TipShowTask implements ITipShow {

    private final TipResponseModel.TipInfoModel tipInfoModel;

    public TipShowTask(TipResponseModel.TipInfoModel tipInfoModel) {
        this.tipInfoModel = tipInfoModel;
    }

    @Override
    public void showTip(TipShowActionChain chain) {
        // A null model returns without calling chain.proceed, so the chain does not advance from
        // this task.
        if (tipInfoModel == null) {
            return;
        }
        // Stays empty when no key can be built (no user service, or empty ext); the tip is then
        // still shown, but no version is recorded.
        String showKey = "";
        if (tipInfoModel.bizType == 1) {
            //bizType=1 首充气泡按照用户id来显示
            IUser service = Dsl.getService(IUser.class);
            if (service != null) {
                showKey = service.getId() + "_first_charge";
                // 未显示过则跳过
                if(!BottomTipBuilder.getInstance().isShown(showKey, tipInfoModel.version)){
                    chain.proceed();
                    return;
                }
            }
        } else {
            //其他活动气泡按ext的showId来显示
            if (!TextUtils.isEmpty(tipInfoModel.ext)) {
                // showId is read as an int and turned back into a string, e.g. ext {"showId":7}
                // gives the key "7".
                showKey = String.valueOf(JSON.parseObject(tipInfoModel.ext).getIntValue("showId"));
                // 版本号为-1或未显示过则跳过
                if (tipInfoModel.version == -1 || !BottomTipBuilder.getInstance().isShown(showKey, tipInfoModel.version)) {
                    chain.proceed();
                    return;
                }
            }
        }

        LFGiftEnterPopupWindow popupWindow = chain.popupWindow;
        // The anchor view and the click listener are both looked up by the tip's position; a
        // missing view or window falls through to proceed.
        View view = chain.targetViewMap.get(tipInfoModel.position);
        final BottomBarPopupTipManager.OnTipClickListener listener = chain.targetListener.get(tipInfoModel.position);
        if (popupWindow != null && view != null) {
            popupWindow.show(view, tipInfoModel.bubbleText, tipInfoModel.jumpUrl, listener);
            if (!TextUtils.isEmpty(showKey)) {
                // Records the shown version under this key so that later isShown checks see it.
                BottomTipBuilder.getInstance().putTipVersion(showKey, tipInfoModel.version);
            }
            // The chain moves on only when this tip is dismissed, not when it is first shown.
            Runnable dismiss = new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                    chain.proceed();
                }
            };
            // displayTime is multiplied into milliseconds, e.g. 5 gives 5000 ms, while 0 or a
            // negative value falls back to 3000 ms.
            int autoDismissTime = tipInfoModel.displayTime * 1000;
            if (autoDismissTime <= 0) {
                autoDismissTime = 3 * 1000;
            }
            BottomTipBuilder.getInstance().handleShowTipAction(dismiss, autoDismissTime);
        } else {
            chain.proceed();
        }

    }
}
