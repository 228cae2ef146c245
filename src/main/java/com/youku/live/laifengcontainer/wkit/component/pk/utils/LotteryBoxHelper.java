/*
 * Turns a JSON reward payload into LotteryBox entries and shows them in a PkLotteryBoxDialog,
 * replacing any dialog this helper showed before. showBoxDialog builds a fresh list, deserialises
 * the JSON into a TreasureBoxBean, fills the list through parseResponseBody and hands it with the
 * box name to a new dialog. The list and dialog are shared instance state, so parseResponseBody
 * needs showBoxDialog to have set the list first.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.utils;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.room.livehouse.pk.bean.LotteryBox;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.TreasureBoxBean;
import com.youku.live.laifengcontainer.wkit.component.pk.dialog.PkLotteryBoxDialog;

import java.util.ArrayList;
import java.util.List;

public class LotteryBoxHelper {

    private static transient IpChange $ipChange;

    private static final String TAG = "LotteryBoxHelper";
    /**
     * Only the latest dialog is tracked; showBoxDialog dismisses a showing one before replacing
     * this reference.
     */
    private PkLotteryBoxDialog mPkLotteryBoxDialog;

    private Context mContext;

    /**
     * Replaced by a new list on each showBoxDialog call, so release clears only the latest list,
     * not one handed to an earlier dialog.
     */
    private List<LotteryBox> mLotteryBox;

    public LotteryBoxHelper(Context context) {
        this.mContext = context;
    }

    public void showBoxDialog(String json, Boolean showCopperBox, Boolean showSilverBox) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40404")) {
            ipChange.ipc$dispatch("40404", new Object[]{this, json, showCopperBox, showSilverBox});
            return;
        }
        this.mLotteryBox = new ArrayList();
        if (this.mContext != null && this.mLotteryBox != null) {
            Context context = this.mContext;
            // A finishing Activity skips all work, while a non-Activity context always passes this
            // check.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                if (!this.mLotteryBox.isEmpty()) {
                    this.mLotteryBox.clear();
                }
                TreasureBoxBean treasureBoxBean = FastJsonTools.deserialize(json, TreasureBoxBean.class);
                // parseResponseBody appends to the fresh list and returns that same object, so
                // this assignment leaves the reference unchanged.
                this.mLotteryBox = parseResponseBody(treasureBoxBean);
                String boxName = treasureBoxBean.boxName;
                if (this.mPkLotteryBoxDialog != null && this.mPkLotteryBoxDialog.isShowing()) {
                    this.mPkLotteryBoxDialog.dismiss();
                }
                this.mPkLotteryBoxDialog = new PkLotteryBoxDialog(this.mContext);
                this.mPkLotteryBoxDialog.setLotteryBoxInfo(this.mLotteryBox, boxName);
                // Copper and silver boxes are only shown when their flag is set
                if (showCopperBox || !boxName.equals("\u94dc\u5b9d\u7bb1")) {
                    if (showSilverBox || !boxName.equals("\u94f6\u5b9d\u7bb1")) {
                        Context context2 = this.mContext;
                        if (!(context2 instanceof Activity) || !((Activity) context2).isFinishing()) {
                            this.mPkLotteryBoxDialog.show();
                            LogUtil.i(TAG, "PK\u901a\u77e5\u4e2d\u5956\u5f39\u7a97\u6253\u5f00");
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one LotteryBox per reward, passing icon, num and awardName in that order: two rewards
     * add two entries, and null rewards leave the list as it was. The result is mLotteryBox
     * itself, not a copy.
     */
    public List<LotteryBox> parseResponseBody(TreasureBoxBean treasureBoxBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40409")) {
            return (List) ipChange.ipc$dispatch("40409", new Object[]{this, treasureBoxBean});
        }
        if (treasureBoxBean.rewards != null) {
            for (TreasureBoxBean.AwardInfo next : treasureBoxBean.rewards) {
                LotteryBox lotteryBox = new LotteryBox(next.icon, next.num, next.awardName);
                this.mLotteryBox.add(lotteryBox);
            }
        }
        return this.mLotteryBox;
    }

    /**
     * Empties the list in place, and dismisses a showing dialog. It is the same list object that
     * was passed to setLotteryBoxInfo.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40415")) {
            ipChange.ipc$dispatch("40415", new Object[]{this});
            return;
        }
        List<LotteryBox> list = this.mLotteryBox;
        if (list != null) {
            list.clear();
        }
        if (this.mPkLotteryBoxDialog != null && this.mPkLotteryBoxDialog.isShowing()) {
            this.mPkLotteryBoxDialog.dismiss();
        }
    }
}
