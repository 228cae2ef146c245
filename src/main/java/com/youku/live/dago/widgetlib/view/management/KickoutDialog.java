/*
 * Shows a management dialog offering four fixed kick-out durations; tapping one closes the dialog
 * and passes the controller an integer code for that row. The title and the rows come from
 * getDialogTitle and getDialogItems. onCreate runs the base LiveManageDialog setup and then, in
 * landscape only, fixes the list height. Each method and each row listener checks its own key with
 * AndroidInstantRuntime first and, when supported, lets the static $ipChange dispatcher handle the
 * call instead of its own body.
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

public class KickoutDialog extends LiveManageDialog {
    /**
     * Static per-class dispatcher. A supported key routes the call to ipc$dispatch with this
     * followed by the method's arguments. The anonymous listeners hold separate dispatchers of
     * their own.
     */
    private static transient IpChange $ipChange;

    /**
     * Nothing is stored here. The controller is passed up and read back through
     * mLiveManageController when a row is tapped.
     */
    public KickoutDialog(Context context, LiveManageController controller) {
        super(context, controller);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32488")) {
            ipChange.ipc$dispatch("32488", new Object[]{this, savedInstanceState});
            return;
        }
        // Runs the base dialog setup before any height change, so the landscape value below comes
        // afterwards.
        super.onCreate(savedInstanceState);
        // Only in landscape is the list height
        // fixed, otherwise the base dialog's height stays.
        if (AppContextUtils.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // setListViewHeight gets the result of UIUtil.dip2px(150) rather than the raw 150.
            setListViewHeight(UIUtil.dip2px(150));
        }
    }

    public String getDialogTitle() {
        IpChange ipChange = $ipChange;
        // The fixed title is returned unless the dispatcher handles the key, in which case its
        // result is cast to String.
        return AndroidInstantRuntime.support(ipChange, "32489") ? (String) ipChange.ipc$dispatch("32489", new Object[]{this}) : "踢出时间";
    }

    public List<DialogItemEntry> getDialogItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32492")) {
            return (List) ipChange.ipc$dispatch("32492", new Object[]{this});
        }
        // Fresh list per call. The rows keep the order they are added in, and each gets its name
        // and click handler from an instance initializer.
        List<DialogItemEntry> items = new ArrayList();
        items.add(new DialogItemEntry() {
            {
                this.itemName = "10分钟";
                this.listener = new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "32535")) {
                            ipChange.ipc$dispatch("32535", new Object[]{this, v});
                            return;
                        }
                        // Dismissal comes first, so the dialog closes even if the controller is
                        // null and the kick-out request is skipped.
                        KickoutDialog.this.dismiss();
                        if (KickoutDialog.this.mLiveManageController != null) {
                            // requestUserKickout gets the row's 1-based index rather than a
                            // duration: 10分钟 gives 1, 30分钟 gives 2, 1小时 gives 3 and 1天 gives 4.
                            KickoutDialog.this.mLiveManageController.requestUserKickout(1);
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
                        if (AndroidInstantRuntime.support(ipChange, "32515")) {
                            ipChange.ipc$dispatch("32515", new Object[]{this, v});
                            return;
                        }
                        KickoutDialog.this.dismiss();
                        if (KickoutDialog.this.mLiveManageController != null) {
                            KickoutDialog.this.mLiveManageController.requestUserKickout(2);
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
                        if (AndroidInstantRuntime.support(ipChange, "32572")) {
                            ipChange.ipc$dispatch("32572", new Object[]{this, v});
                            return;
                        }
                        KickoutDialog.this.dismiss();
                        if (KickoutDialog.this.mLiveManageController != null) {
                            // Index 3 for the 1小时 row.
                            KickoutDialog.this.mLiveManageController.requestUserKickout(3);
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
                        if (AndroidInstantRuntime.support(ipChange, "32556")) {
                            ipChange.ipc$dispatch("32556", new Object[]{this, v});
                            return;
                        }
                        KickoutDialog.this.dismiss();
                        if (KickoutDialog.this.mLiveManageController != null) {
                            // Last row, index 4 for 1天. The codes mirror those the ban-speak
                            // dialog sends for the same labels.
                            KickoutDialog.this.mLiveManageController.requestUserKickout(4);
                        }
                    }
                };
            }
        });
        return items;
    }
}
