/*
 * Shows a management dialog with four fixed ban-speak durations and, when one is tapped, closes
 * itself and hands the choice to the shared LiveManageController as a small integer code.
 * getDialogTitle and getDialogItems describe the title and the rows. onCreate only adjusts the
 * list height once the base LiveManageDialog's onCreate has run. Every method first asks
 * AndroidInstantRuntime whether its own key is supported; if it is, the call is forwarded to the
 * static $ipChange dispatcher and the method's body is skipped.
 */
package com.youku.live.dago.widgetlib.view.management;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.live.dago.widgetlib.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BanSpeakDialog extends LiveManageDialog {
    /**
     * Static dispatcher shared by all instances and by none of the anonymous classes, which each
     * declare their own. When AndroidInstantRuntime.support accepts a method's key, ipc$dispatch
     * receives this plus the arguments and its result replaces the body.
     */
    private static transient IpChange $ipChange;

    /**
     * Keeps no state of its own. The controller goes to LiveManageDialog, and the row listeners
     * reach it later through the inherited mLiveManageController field.
     */
    public BanSpeakDialog(Context context, LiveManageController controller) {
        super(context, controller);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32503")) {
            ipChange.ipc$dispatch("32503", new Object[]{this, savedInstanceState});
            return;
        }
        // The base setup runs first, so the landscape height set below is applied after it rather
        // than before.
        super.onCreate(savedInstanceState);
        // The list height is fixed only
        // in landscape; portrait keeps whatever the base dialog sets.
        if (AppContextUtils.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The 150 passes through UIUtil.dip2px before setListViewHeight receives it.
            setListViewHeight(UIUtil.dip2px(150));
        }
    }

    /**
     * When the dispatcher takes over, its returned object is cast to String; otherwise the fixed
     * title text is returned.
     */
    public String getDialogTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32506") ? (String) ipChange.ipc$dispatch("32506", new Object[]{this}) : "禁言时间";
    }

    /**
     * A new list with four new entries is built on every call, in display order. Each entry sets
     * its label and listener in an instance initializer.
     */
    public List<DialogItemEntry> getDialogItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32509")) {
            return (List) ipChange.ipc$dispatch("32509", new Object[]{this});
        }
        List<DialogItemEntry> items = new ArrayList();
        items.add(new DialogItemEntry() {
            {
                this.itemName = "10分钟";
                this.listener = new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "32561")) {
                            ipChange.ipc$dispatch("32561", new Object[]{this, v});
                            return;
                        }
                        // The dialog is dismissed before the controller is checked, so it closes
                        // even when the controller is null and no request is sent.
                        BanSpeakDialog.this.dismiss();
                        if (BanSpeakDialog.this.mLiveManageController != null) {
                            // The value sent is the row's 1-based position, not a length of time:
                            // 10分钟 sends 1, 30分钟 sends 2, 1小时 sends 3 and 1天 sends 4.
                            BanSpeakDialog.this.mLiveManageController.requestUserBanSpeak(1);
                        }
                    }
                };
            }
        });
        items.add(new DialogItemEntry() {
            {
                this.itemName = "30分钟";
                this.listener = new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "32486")) {
                            ipChange.ipc$dispatch("32486", new Object[]{this, v});
                            return;
                        }
                        BanSpeakDialog.this.dismiss();
                        if (BanSpeakDialog.this.mLiveManageController != null) {
                            BanSpeakDialog.this.mLiveManageController.requestUserBanSpeak(2);
                        }
                    }
                };
            }
        });
        items.add(new DialogItemEntry() {
            {
                this.itemName = "1小时";
                this.listener = new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "32460")) {
                            ipChange.ipc$dispatch("32460", new Object[]{this, v});
                            return;
                        }
                        BanSpeakDialog.this.dismiss();
                        if (BanSpeakDialog.this.mLiveManageController != null) {
                            // Third row, so the code is 3, matching 1小时.
                            BanSpeakDialog.this.mLiveManageController.requestUserBanSpeak(3);
                        }
                    }
                };
            }
        });
        items.add(new DialogItemEntry() {
            {
                this.itemName = "1天";
                this.listener = new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "32600")) {
                            ipChange.ipc$dispatch("32600", new Object[]{this, v});
                            return;
                        }
                        BanSpeakDialog.this.dismiss();
                        if (BanSpeakDialog.this.mLiveManageController != null) {
                            // Last row sends 4. A new duration added after it would need the next
                            // code, 5, if the position pattern is to hold.
                            BanSpeakDialog.this.mLiveManageController.requestUserBanSpeak(4);
                        }
                    }
                };
            }
        });
        return items;
    }
}
