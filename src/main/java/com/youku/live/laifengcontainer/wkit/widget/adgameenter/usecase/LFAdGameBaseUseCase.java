/*
 * Base for ad-game use cases. Callers chain the setters to load the context, room, round, type and
 * listeners, then call handleReward. A reward-type red packet goes straight to showRedBag, and any
 * other type goes to the subclass's showRewardAd. showRedBag builds an LFAdPageDialog from the
 * stored context, type and round, shows it, and then passes on the room id, round, type and
 * operation listener.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.usecase;

import android.content.Context;

import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui.LFAdBaseDialog;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui.LFAdPageDialog;

public abstract class LFAdGameBaseUseCase {

    interface OnAdCallBack{
        void onAdShow();
        void onAdClose();
    }

    protected Context mContext;
    protected String round;
    protected String redPackType;
    protected String params;
    protected String roomId;
    protected OnAdCallBack adCallBack;
    protected LFAdBaseDialog.OperationListener operationListener;


    public abstract void preloadAd();

    public abstract void showRewardAd();

    /**
     * Example: when redPackType equals the type of RED_PACK_REWARD, the red bag opens at once;
     * null or any other value defers to showRewardAd, since equals is called on the constant.
     */
    public void handleReward() {
        if (LFAdBaseDialog.RedPackType.RED_PACK_REWARD.type.equals(redPackType)) {
            showRedBag();
        } else {
            showRewardAd();
        }
    }

    public void showRedBag() {
        LFAdPageDialog dialog = new LFAdPageDialog(mContext, R.style.LFContainerAdPageDialogStyle,
                redPackType, round);
        dialog.show();
        dialog.setRoomId(roomId);
        dialog.setRound(round);
        dialog.setRedPackInfo(redPackType,"");
        dialog.setOperationListener(operationListener);
    }

    /**
     * Call before handleReward or showRedBag, because both build the dialog from mContext.
     */
    public LFAdGameBaseUseCase attachContext(Context context) {
        mContext = context;
        return this;
    }

    public LFAdGameBaseUseCase setRound(String round) {
        this.round = round;
        return this;
    }

    public LFAdGameBaseUseCase setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    public LFAdGameBaseUseCase setRedPackType(String type) {
        this.redPackType = type;
        return this;
    }

    public LFAdGameBaseUseCase setParams(String params) {
        this.params = params;
        return this;
    }

    public LFAdGameBaseUseCase setAdCallback(OnAdCallBack adCallback){
        this.adCallBack = adCallback;
        return this;
    }

    public LFAdGameBaseUseCase setOperatorListener(LFAdBaseDialog.OperationListener  operatorListener){
        this.operationListener = operatorListener;
        return this;
    }

}
