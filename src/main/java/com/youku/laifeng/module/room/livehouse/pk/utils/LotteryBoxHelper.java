/*
 * Shows the PK lottery box dialog for a JSON box payload. showBoxDialog deserializes a
 * TreasureBoxBean, and parseResponseBody converts its rewards into LotteryBox entries by appending
 * them to the mLotteryBox field. showBoxDialog then dismisses any dialog still showing, builds a
 * new PkLotteryBoxDialog with the list and box name, and shows it unless that kind of box is
 * disallowed. release clears the list and dismisses a showing dialog.
 */
package com.youku.laifeng.module.room.livehouse.pk.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.room.livehouse.pk.bean.LotteryBox;
import com.youku.laifeng.module.room.livehouse.pk.bean.TreasureBoxBean;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkLotteryBoxDialog;

import java.util.ArrayList;
import java.util.List;

public class LotteryBoxHelper {
    private static transient IpChange $ipChange;
    private static final String TAG = "LotteryBoxHelper";
    private Context mContext;
    /**
     * Filled by parseResponseBody and handed to the dialog. A fresh list is made on each
     * showBoxDialog call.
     */
    private List<LotteryBox> mLotteryBox;
    private PkLotteryBoxDialog mPkLotteryBoxDialog;

    public LotteryBoxHelper(Context context) {
        this.mContext = context;
    }

    public void showBoxDialog(String data, Boolean isAllowCopperBox, Boolean isAllowSilverBox) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19542")) {
            ipChange.ipc$dispatch("19542", new Object[]{this, data, isAllowCopperBox, isAllowSilverBox});
            return;
        }
        // A new list on every call keeps rewards from an earlier payload out of this one, since
        // parseResponseBody only appends.
        this.mLotteryBox = new ArrayList();
        if (this.mContext != null && this.mLotteryBox != null) {
            if (!this.mLotteryBox.isEmpty()) {
                this.mLotteryBox.clear();
            }
            TreasureBoxBean treasureBoxBean = FastJsonTools.deserialize(data, TreasureBoxBean.class);
            // parseResponseBody appends into this same field and returns it, so the assignment
            // keeps the same list.
            this.mLotteryBox = parseResponseBody(treasureBoxBean);
            String boxName = treasureBoxBean.boxName;
            if (this.mPkLotteryBoxDialog != null && this.mPkLotteryBoxDialog.isShowing()) {
                this.mPkLotteryBoxDialog.dismiss();
            }
            // A new dialog is created on every call, after any previous one that was still showing
            // has been dismissed.
            this.mPkLotteryBoxDialog = new PkLotteryBoxDialog(this.mContext);
            this.mPkLotteryBoxDialog.setLotteryBoxInfo(this.mLotteryBox, boxName);
            // Two fixed box names are checked. A match on the first with copper not allowed
            // returns early, and the dialog is built but never shown. The next check shows the
            // dialog unless the name matches the second and silver is not allowed. Example: copper
            // true and silver false: the second name is not shown, and any other name is shown.
            if (!isAllowCopperBox && boxName.equals("\u94dc\u5b9d\u7bb1")) {
                return;
            }
            if (isAllowSilverBox || !boxName.equals("\u94f6\u5b9d\u7bb1")) {
                this.mPkLotteryBoxDialog.show();
                LogUtil.i(TAG, "PK\u901a\u77e5\u4e2d\u5956\u5f39\u7a97\u6253\u5f00");
            }
        }
    }

    public List<LotteryBox> parseResponseBody(TreasureBoxBean data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19546")) {
            return (List) ipChange.ipc$dispatch("19546", new Object[]{this, data});
        }
        // A null rewards array leaves the list untouched. Otherwise each AwardInfo adds one
        // LotteryBox with its icon, count and name, in array order.
        if (data.rewards != null) {
            for (TreasureBoxBean.AwardInfo awardInfo : data.rewards) {
                this.mLotteryBox.add(new LotteryBox(awardInfo.icon, awardInfo.num, awardInfo.awardName));
            }
        }
        return this.mLotteryBox;
    }

    /**
     * Clears the list and dismisses a showing dialog. The dialog reference is kept.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19547")) {
            ipChange.ipc$dispatch("19547", new Object[]{this});
        } else {
            if (this.mLotteryBox != null) {
                this.mLotteryBox.clear();
            }
            if (this.mPkLotteryBoxDialog != null && this.mPkLotteryBoxDialog.isShowing()) {
                this.mPkLotteryBoxDialog.dismiss();
            }
        }
    }
}
