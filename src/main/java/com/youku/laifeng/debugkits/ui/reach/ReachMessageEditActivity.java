/*
 * Lets the user choose between the banner and dialog reach message types, edit the message stored
 * for that type, and save it. bindViews caches the four views; initData2 relies on those fields
 * being set, installs click listeners on the two type buttons, and then clicks whichever one
 * matches the stored type. That click loads the saved text for that type into the editor and
 * styles the pair of buttons. Saving writes the edited text under the current type, refreshes
 * ReachButtonManager and closes the page. The reach button is hidden while this page is in the
 * foreground and shown again when it pauses.
 */
package com.youku.laifeng.debugkits.ui.reach;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.format.MtopFormatter;
import com.youku.laifeng.debugkits.appbord.reachbutton.ReachButtonManager;
import com.youku.laifeng.debugkits.prefs.DebugKitsPrefs;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;

public class ReachMessageEditActivity extends GarbetoDebugKitsBaseActivity {
    /**
     * Patch hook for this class, and each anonymous listener below has its own. When
     * AndroidInstantRuntime.support accepts a method's key, the method forwards its arguments
     * through ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private Button bannerButton;
    private Button dialogButton;
    private EditText messageInput;
    private Button saveButton;

    @Override
    public int getLayoutId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51335")) {
            return ((Integer) change.ipc$dispatch("51335", new Object[]{this})).intValue();
        }
        return R.layout.lf_debugkits_activiry_reach_message;
    }

    @Override
    public void bindViews() {
        if (AndroidInstantRuntime.support($ipChange, "51350")) {
            $ipChange.ipc$dispatch("51350", new Object[]{this});
        } else {
            // The listeners installed in initData2 use these fields directly, so bindViews must
            // have run before they are touched.
            this.bannerButton = (Button) findViewById(R.id.lf_debugkits_reach_message_banner);
            this.dialogButton = (Button) findViewById(R.id.lf_debugkits_reach_message_dialog);
            this.messageInput = (EditText) findViewById(R.id.lf_debugkits_reach_message);
            this.saveButton = (Button) findViewById(R.id.lf_debugkits_reach_message_save);
        }
    }

    @Override
    public void initData2() {
        if (!AndroidInstantRuntime.support($ipChange, "51353")) {
            this.bannerButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "51383")) {
                        $ipChange.ipc$dispatch("51383", new Object[]{this, v});
                        return;
                    }
                    // The type is stored before the message is read, so getReachMessage returns
                    // the banner message. The save button later reads this same stored type, so
                    // whichever button was clicked last decides where the edited text goes.
                    DebugKitsPrefs.setReachMessageType("reach_message_debug_banner");
                    String debugReachMessage = DebugKitsPrefs.getReachMessage(DebugKitsPrefs.getReachMessageType());
                    // Saving strips whitespace from the text, so the stored message is passed
                    // through MtopFormatter.format before it is put in the editor.
                    ReachMessageEditActivity.this.messageInput.setText(MtopFormatter.format(debugReachMessage));
                    // The two buttons act as a segmented pair. The chosen side gets white text and
                    // its selected drawable, and the other side gets the main colour and its
                    // unselected drawable.
                    ReachMessageEditActivity.this.bannerButton.setTextColor(ReachMessageEditActivity.this.getResources().getColor(R.color.color_ffffff));
                    ReachMessageEditActivity.this.bannerButton.setBackgroundResource(R.drawable.lf_debugkits_reach_button_left_selected);
                    ReachMessageEditActivity.this.dialogButton.setTextColor(ReachMessageEditActivity.this.getResources().getColor(R.color.color_main));
                    ReachMessageEditActivity.this.dialogButton.setBackgroundResource(R.drawable.lf_debugkits_reach_button_right_unselected);
                }
            });
            this.dialogButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "51479")) {
                        $ipChange.ipc$dispatch("51479", new Object[]{this, v});
                        return;
                    }
                    // Mirror of the banner listener for the dialog type, with the selected and
                    // unselected styling swapped.
                    DebugKitsPrefs.setReachMessageType("reach_message_debug_dialog");
                    String debugReachMessage = DebugKitsPrefs.getReachMessage(DebugKitsPrefs.getReachMessageType());
                    ReachMessageEditActivity.this.messageInput.setText(MtopFormatter.format(debugReachMessage));
                    ReachMessageEditActivity.this.bannerButton.setTextColor(ReachMessageEditActivity.this.getResources().getColor(R.color.color_main));
                    ReachMessageEditActivity.this.bannerButton.setBackgroundResource(R.drawable.lf_debugkits_reach_button_left_unselected);
                    ReachMessageEditActivity.this.dialogButton.setTextColor(ReachMessageEditActivity.this.getResources().getColor(R.color.color_ffffff));
                    ReachMessageEditActivity.this.dialogButton.setBackgroundResource(R.drawable.lf_debugkits_reach_button_right_selected);
                }
            });
            // performClick runs the listener synchronously, which loads the text and styles the
            // buttons at startup. Any stored type other than the banner constant, including an
            // unset one, falls to the dialog branch, because the literal's equals handles null.
            if ("reach_message_debug_banner".equals(DebugKitsPrefs.getReachMessageType())) {
                this.bannerButton.performClick();
            } else {
                this.dialogButton.performClick();
            }
            this.saveButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "51410")) {
                        $ipChange.ipc$dispatch("51410", new Object[]{this, v});
                        return;
                    }
                    // Store the message without spaces, line breaks or tabs
                    DebugKitsPrefs.saveReachMessage(DebugKitsPrefs.getReachMessageType(), ReachMessageEditActivity.this.messageInput.getText().toString().replace(" ", "").replace("\n", "").replace("\t", ""));
                    ReachButtonManager.refreshMessage();
                    ToastUtil.showCenterToast(ReachMessageEditActivity.this, "保存成功");
                    // Finishing the activity also runs onPause, which makes the reach button
                    // visible again.
                    ReachMessageEditActivity.this.finish();
                }
            });
            return;
        }
        $ipChange.ipc$dispatch("51353", new Object[]{this});
    }

    @Override
    protected void onResume() {
        if (!AndroidInstantRuntime.support($ipChange, "51357")) {
            super.onResume();
            // Paired with onPause: the reach button is hidden whenever this editor is resumed and
            // made visible on every pause, whatever its visibility was before.
            ReachButtonManager.setVisible(false);
            return;
        }
        $ipChange.ipc$dispatch("51357", new Object[]{this});
    }

    @Override
    protected void onPause() {
        if (!AndroidInstantRuntime.support($ipChange, "51358")) {
            super.onPause();
            ReachButtonManager.setVisible(true);
            return;
        }
        $ipChange.ipc$dispatch("51358", new Object[]{this});
    }

    @Override
    public String getPageTitle() {
        if (AndroidInstantRuntime.support($ipChange, "51331")) {
            return (String) $ipChange.ipc$dispatch("51331", new Object[]{this});
        }
        return "触达消息编辑";
    }
}
