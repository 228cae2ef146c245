/*
 * Drives the action menu for one chat entry in a live room. The constructor resolves the viewer's
 * role and rights, the room id and the sender's uid, and registers a broadcast receiver. showMenu
 * opens the first-level list in a dialog. handleMenuChoice maps each picked code to one of these:
 * a mention, a copy, a report, a role lookup, a submenu of mute or ban durations, or a
 * confirmation dialog for unkick, unmute, admin changes and a site-wide kick. Every network action
 * shows a waiting dialog and posts asynchronously through one shared response callback.
 * currentDialog tracks the dialog now on screen so broadcasts can reach it, and menuShowing is set
 * before each dismiss.
 */
package com.youku.crazytogether.app.modules.sopcast.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.laifeng.liblivehouse.adapter.ChannelOperateAdapter;
import com.youku.laifeng.liblivehouse.model.ChannelOperateItemBean;
import com.youku.laifeng.liblivehouse.utils.ChannelManagmentRoleAndRightUtil;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatPayload;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.EnterMessageData;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelManagementUtil {
    /**
     * Rights value of the viewer, taken from the constructor or parsed from room user info, with 0
     * when absent.
     */
    int rights;
    /**
     * Never null after construction; it holds an empty string when room info has no value.
     */
    private String roomId = "";
    /**
     * The chat entry the menu acts on; its runtime type decides whether the report item appears
     * and how copied text is built.
     */
    private ChatPayload chatItem;
    Context context;
    private EditText editText;
    private BeanRoomInfo roomInfo;
    /**
     * Uid of the chat entry's sender, forced to an empty string rather than null; it goes into
     * every moderation request.
     */
    private String targetUid = "";
    private final int optionCopy = 1;
    private final int optionReport = 2;
    private final int optionMenu = 3;
    private final int optionKick = 4;
    private final int optionMuteList = 5;
    private final int optionBan = 6;
    private final int optionAdminList = 7;
    private final int optionAdmin = 8;

    /**
     * Relays two app-wide broadcasts to whichever dialog is current, so another screen can drive
     * or close it.
     */
    public class ReceiveBroadCast extends BroadcastReceiver
    {
        public ReceiveBroadCast()
        {
        }

        public void onReceive(Context context, Intent intent)
        {
                try
                {
                    // Replays the MotionEvent carried under the extra "mouseevent" on the visible
                    // dialog, if any.
                    if (intent.getAction().equals("youku.laifeng.broadcast.giftparticle.activity"))
                    {
                        MotionEvent motionEvent = (MotionEvent)intent.getParcelableExtra("mouseevent");
                        if (ChannelManagementUtil.this.currentDialog != null)
                            ChannelManagementUtil.this.currentDialog.dispatchTouchEvent(motionEvent);
                    }
                    else if (intent.getAction().equals("youku.laifeng.broadcast.giftparticle.backkey"))
                    {
                        // On the back-key broadcast, closes any waiting spinner, then dismisses
                        // the current dialog with menuShowing set true, the same way choices that
                        // end the flow do.
                        if (ChannelManagementUtil.this.currentDialog != null)
                        {
                            WaitingProgressDialog.close();
                            ChannelManagementUtil.this.menuShowing = true;
                            ChannelManagementUtil.this.currentDialog.dismiss();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Shared by showMenu and the submenu choices, which replace its items in place inside the same
     * dialog.
     */
    ChannelOperateAdapter adapter;
    AlertDialog confirmDialog;
    private int role;

    ChannelManagementUtil.ReceiveBroadCast receiver = null;

    /**
     * Whichever of dialog or confirmDialog was shown last; the receiver reads it, so each show
     * path assigns it before returning.
     */
    private AlertDialog currentDialog;
    private AlertDialog dialog;

    /**
     * Set true before dismisses that end the interaction, and false before the menu closes only to
     * open a confirmation dialog (codes 4, 6, 8, 9, 10).
     */
    boolean menuShowing = true;

    /**
     * One callback instance serves every HTTP request made here, so the results of all actions
     * arrive at the same handler.
     */
    private LFHttpClient.ResponseCallback<String> requestCallback;

    Handler handler;
    private ChannelOperateAdapter.onClickCallBack adapterListener;

    DialogInterface.OnDismissListener dismissListener;

    /**
     * Passing -1 for role or for rights means "not supplied". In that case both values are read
     * from room info.
     */
    public ChannelManagementUtil(Context context, EditText editText, ChatPayload item, BeanRoomInfo roomInfo,
            int role, int rights) {
        // The helper objects are created first, and each one receives this instance.
        adapterListener = new MenuItemListener(this);
        requestCallback = new RequestCallback(this);
        handler = new HandlerCallback(this);
        dismissListener = new DismissListener(this);

        this.context = context;
        this.editText = editText;
        this.chatItem = item;
        this.roomInfo = roomInfo;

        // Registration happens at construction, so the receiver is live before any dialog exists;
        // that is why it null-checks currentDialog.
        registerReceiver();
        // Both values must be supplied or neither is used. For example, role=5 and rights=-1
        // ignores the 5 and parses both values from room info.
        if (-1 != role && -1 != rights) {
            this.role = role;
            this.rights = rights;
        } else {
            String str = roomInfo.getUserInfoByKey("roles");
            // A missing or empty value becomes "0" before parsing.
            if (TextUtils.isEmpty(str)) {
                str = "0";
            }

            this.role = Integer.valueOf(str);
            str = roomInfo.getUserInfoByKey("rights");
            if (TextUtils.isEmpty(str)) {
                str = "0";
            }

            this.rights = Integer.valueOf(str);
        }

        // The room id is normalised so later string building and request queries never see null.
        this.roomId = roomInfo.getRoomInfoByKey("");
        if (TextUtils.isEmpty(this.roomId)) {
            this.roomId = "";
        }

        // The sender uid is read through getField on whichever branch matches first; an item that
        // matches no branch leaves targetUid empty.
        if ((this.chatItem instanceof ChatMessage)) {
            this.targetUid = this.chatItem.getField("");
        } else if ((this.chatItem instanceof ChatMessageData)) {
            this.targetUid = this.chatItem.getField("");
        } else if ((this.chatItem instanceof ChatMessageData)) {
            this.targetUid = this.chatItem.getField("");
        } else if ((this.chatItem instanceof ChatPayload)) {
            this.targetUid = this.chatItem.getField("");
        } else if ((this.chatItem instanceof ChatMessage)) {
            this.targetUid = this.chatItem.getField("");
        } else if ((this.chatItem instanceof EnterMessageData)) {
            this.targetUid = this.chatItem.getField("");
        }

        // getField may yield null; it is replaced with an empty string so requests always carry a
        // string.
        if (this.targetUid == null)
            this.targetUid = "";
    }

    /**
     * Codes 0 and 1 are always listed. Code 2 is added only for a ChatMessage, and code 3 only
     * when the viewer's role includes role_channel, role_ancher or role_super_admin. For example,
     * a ChatMessage seen by a viewer without those roles lists 0, 1 and 2.
     */
    public void showMenu() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.channel_managment_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.listView_id);
        this.adapter = new ChannelOperateAdapter(this.context, this.adapterListener);
        ArrayList<ChannelOperateItemBean> items = new ArrayList<>();
        items.add(new ChannelOperateItemBean(0, ""));
        items.add(new ChannelOperateItemBean(1, ""));
        if ((this.chatItem instanceof ChatMessage)) {
            items.add(new ChannelOperateItemBean(2, ""));
        }
        if ((ChannelManagmentRoleAndRightUtil.getInstance().haveRole(this.role, ChannelManagmentRoleAndRightUtil.role_channel)) ||
                (ChannelManagmentRoleAndRightUtil.getInstance().haveRole(this.role, ChannelManagmentRoleAndRightUtil.role_ancher)) ||
                (ChannelManagmentRoleAndRightUtil.getInstance().haveRole(this.role, ChannelManagmentRoleAndRightUtil.role_super_admin)))
        {
            items.add(new ChannelOperateItemBean(3, ""));
        }
        this.adapter.clearAndAddAll(items);
        listView.setAdapter(this.adapter);
        // The dialog is shown before its width and content are set, because AlertDialog builds its
        // own content when first shown and would replace a view set earlier.
        this.dialog = new AlertDialog.Builder(this.context).create();
        this.dialog.getWindow().setGravity(Gravity.CENTER);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        this.dialog.show();
        // The context must be an Activity, because the cast here fails otherwise.
        Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
        // The width is the screen width minus 72dp. For example, 1080px at density 3 gives 1080 −
        // 216 = 864px.
        layoutParams.width = (display.getWidth() - DensityUtils.dip2px(72.0F));
        this.dialog.getWindow().setAttributes(layoutParams);
        this.dialog.setContentView(view);
        // Recorded as current so broadcasts target the menu, with the shared dismiss listener
        // attached.
        this.currentDialog = this.dialog;
        this.currentDialog.setOnDismissListener(this.dismissListener);
    }

    /**
     * Top-level codes are 0–3. Codes 4, 6, 8, 9 and 10 need confirmation, and 5 and 7 open
     * submenus. Codes 11–14 are mute durations and 15–18 are ban durations.
     */
    void handleMenuChoice(final int choice) {
        switch (choice) {
            case 0:
                // Guests are sent to the login screen with a redirect back to this room. NEW_TASK
                // is required because the start is made from the application context, not an
                // Activity.
                if (!LiveBaseApplication.getInstance().isLogin()) {
                    Intent loginIntent = new Intent("android.intent.action.garbeto.loginregister");
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LiveBaseApplication.loginRedirectUrl = ("lf://room/" + this.roomId);
                    LiveBaseApplication.loginFrom = 1;
                    LibAppApplication.getAppContext().startActivity(loginIntent);
                    ((Activity) this.context).overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom,
                            R.anim.umeng_socialize_slide_out_from_bottom);
                } else {
                    // Fills the input with the formatted mention of the sender name field "n" plus
                    // a space, then moves the cursor to the end so typing continues after it.
                    String atText = String.format(this.context.getResources().getString(R.string.str_chatbox_popup_at), new Object[]{chatItem.getField("n")});
                    this.editText.setText(atText + " ");
                    CharSequence charSequence = this.editText.getText();
                    if ((charSequence instanceof Spannable)) {
                        Selection.setSelection((Spannable) charSequence, charSequence.length());
                    }
                }
                // The menu is dismissed on both the login and the mention path.
                this.menuShowing = true;
                this.dialog.dismiss();
                break;
            case 1:
                // For ChatMessageData the copied text gets a leading double quote; other types
                // copy the message as is. A toast confirms either way.
                if ((this.chatItem instanceof ChatMessageData)) {
                    ((ClipboardManager) LibAppApplication.getAppContext().getSystemService("clipboard")).setText("\"" + chatItem.message);
                } else {
                    ((ClipboardManager) LibAppApplication.getAppContext().getSystemService("clipboard")).setText(chatItem.message);
                }
                Toast.makeText(this.context, this.context.getResources().getString(R.string.str_chatbox_popup_copy_toast), Toast.LENGTH_SHORT).show();
                this.menuShowing = true;
                this.dialog.dismiss();
                break;
            // Offline shows a toast and leaves the menu open. Online closes the menu, logs an
            // analytics event, then opens login or the report screen.
            case 2:
                if (!NetWorkUtil.isNetworkConnected(this.context)) {
                    AppNotifier.showToast(this.context, "");
                } else {
                    this.menuShowing = true;
                    this.dialog.dismiss();
                    MobclickAgent.onEvent(this.context, "");
                    if (!LiveBaseApplication.getInstance().isLogin()) {
                        Intent loginIntent = new Intent("android.intent.action.garbeto.loginregister");
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LiveBaseApplication.loginRedirectUrl = ("lf://room/" + this.roomId);
                        LiveBaseApplication.loginFrom = 1;
                        LibAppApplication.getAppContext().startActivity(loginIntent);
                        ((Activity) this.context).overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom,
                                R.anim.umeng_socialize_slide_out_from_bottom);
                    } else {
                        // selfName stays empty if reading the user info throws, and the report
                        // still opens.
                        String selfName = "";
                        try {
                            selfName = LibAppApplication.getInstance().getUserInfo().getNickName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The report content is built from the sender name field and the message
                        // text.
                        String content = String.format("", chatItem.getField("n"), this.chatItem.message);
                        Intent reportIntent = new Intent();
                        reportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        reportIntent.putExtra("type", 1);
                        reportIntent.putExtra("name", selfName);
                        reportIntent.putExtra("isroom", true);
                        reportIntent.putExtra("content", content);
                        // The report screen is reached by an intent action string rather than an
                        // explicit class.
                        reportIntent.setAction("com.youku.crazytogether.app.modules.user.activity.ReportActivity");
                        LibAppApplication.getAppContext().startActivity(reportIntent);
                        ((Activity) this.context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                    }
                }
                break;
            // Looks up the target's role before any further action. The menu stays open while the
            // request runs.
            case 3:
                if (!NetWorkUtil.isNetworkConnected(this.context)) {
                    AppNotifier.showToast(this.context, "");
                } else {
                    fetchTargetRole();
                }
                break;
            // Codes 4, 6, 8, 10 and 9 follow the same pattern: a toast when offline, otherwise the
            // menu closes with menuShowing false and a confirmation opens for the same code.
            case 4:
                if (!NetWorkUtil.isNetworkConnected(this.context)) {
                    AppNotifier.showToast(this.context, "");
                } else {
                    this.menuShowing = false;
                    this.dialog.dismiss();
                    showConfirmDialog(4);
                }
                break;
            case 6:
                if (!NetWorkUtil.isNetworkConnected(this.context)) {
                    AppNotifier.showToast(this.context, "");
                } else {
                    this.menuShowing = false;
                    this.dialog.dismiss();
                    showConfirmDialog(6);
                }
                break;
            case 8:
                if (!NetWorkUtil.isNetworkConnected(this.context)) {
                    AppNotifier.showToast(this.context, "");
                } else {
                    this.menuShowing = false;
                    this.dialog.dismiss();
                    showConfirmDialog(8);
                }
                break;
            case 10:
                if (!NetWorkUtil.isNetworkConnected(this.context)) {
                    AppNotifier.showToast(this.context, "");
                } else {
                    this.menuShowing = false;
                    this.dialog.dismiss();
                    showConfirmDialog(10);
                }
                break;
            case 9:
                if (!NetWorkUtil.isNetworkConnected(this.context)) {
                    AppNotifier.showToast(this.context, "");
                } else {
                    this.menuShowing = false;
                    this.dialog.dismiss();
                    showConfirmDialog(9);
                }
                break;
            // Swaps the list to the four mute durations without closing the dialog, and does no
            // network check at this step.
            case 5:
                ArrayList<ChannelOperateItemBean> muteList = new ArrayList<>();
                muteList.add(new ChannelOperateItemBean(11, ""));
                muteList.add(new ChannelOperateItemBean(12, ""));
                muteList.add(new ChannelOperateItemBean(13, ""));
                muteList.add(new ChannelOperateItemBean(14, ""));
                this.adapter.clearAndAddAll(muteList);
                break;
            // Durations are in seconds: 3600 is one hour, 86400 is one day, 2592000 is 30 days,
            // and 946080000 is 10950 days, which is 30 years of 365 days.
            case 11:
                timedMute(3600);
                break;

            case 12:
                timedMute(86400);
                break;

            case 13:
                timedMute(2592000);
                break;

            case 14:
                timedMute(946080000);
                break;

            // Swaps the list to the four ban durations inside the same dialog.
            case 7:
                ArrayList<ChannelOperateItemBean> banList = new ArrayList<>();
                banList.add(new ChannelOperateItemBean(15, ""));
                banList.add(new ChannelOperateItemBean(16, ""));
                banList.add(new ChannelOperateItemBean(17, ""));
                banList.add(new ChannelOperateItemBean(18, ""));
                this.adapter.clearAndAddAll(banList);
                break;
            // Ban durations are 600 seconds (10 minutes), 30 minutes, one hour and one day.
            case 15:
                timedBan(600);
                break;

            case 16:
                timedBan(30 * 60);
                break;
            case 17:
                timedBan(60 * 60);
                break;
            case 18:
                timedBan(24 * 60 * 60);
                break;
            // Any other code is ignored, and the menu stays as it is.
            default:
                break;
        }
    }

    /**
     * Shows a cancellable waiting dialog, then posts the target uid and room id to unkickUrl. The
     * spinner is closed here only if setup throws; otherwise the reply goes to requestCallback.
     */
    final void kickUser() {
        WaitingProgressDialog.show(this.context, "\u6b63\u5728\u89e3\u9664\u8e22\u51fa\u4e2d...", true, true);
        try {
            Map<String, String> queries = new HashMap<String, String>();
            queries.put("", this.targetUid);
            queries.put("", this.roomId);
            LFHttpClient.getInstance().postAsync(null, ApiUrls.getInstance().unkickUrl, queries, this.requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    /**
     * Same pattern as kickUser, posting to unmuteUrl.
     */
    final void unmuteUser() {
        WaitingProgressDialog.show(this.context, "\u6b63\u5728\u89e3\u9664\u7981\u8a00\u4e2d...", true, true);
        try {
            Map queries = new HashMap<String, String>();
            queries.put("", this.targetUid);
            queries.put("", this.roomId);
            LFHttpClient.getInstance().postAsync(null, ApiUrls.getInstance().unmuteUrl, queries, this.requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    /**
     * Rechecks the network, since the duration choice may come later than the menu opened. It
     * closes the menu with menuShowing true, then posts the uid, the room and the duration.
     */
    private void timedMute(long seconds)
    {
        if (!NetWorkUtil.isNetworkConnected(this.context)) {
            AppNotifier.showToast(this.context, "");
        } else {
            this.menuShowing = true;
            this.dialog.dismiss();
            WaitingProgressDialog.show(this.context, "", true, true);
            try {
                Map<String, String> queries = new HashMap();
                queries.put("", this.targetUid);
                queries.put("", this.roomId);
                // The duration is sent as decimal text; for example, 3600 becomes "3600".
                queries.put("", String.valueOf(seconds));
                LFHttpClient.getInstance().postAsync(null, ApiUrls.getInstance().muteUrl, queries, this.requestCallback);
            } catch (Exception e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    /**
     * Mirrors timedMute exactly, except that it posts to banUrl.
     */
    private void timedBan(long seconds) {
        if (!NetWorkUtil.isNetworkConnected(this.context)) {
            AppNotifier.showToast(this.context, "");
        } else {
            this.menuShowing = true;
            this.dialog.dismiss();
            WaitingProgressDialog.show(this.context, "", true, true);
            try {
                Map queries = new HashMap();
                queries.put("", this.targetUid);
                queries.put("", this.roomId);
                queries.put("", String.valueOf(seconds));
                LFHttpClient.getInstance().postAsync(null, ApiUrls.getInstance().banUrl, queries, this.requestCallback);
            } catch (Exception e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }

    /**
     * Posts the target uid and room id to removeAdminUrl behind a waiting dialog, closing the
     * spinner if setup throws.
     */
    final void removeAdmin() {
        WaitingProgressDialog.show(this.context, "\u6b63\u5728\u89e3\u9664\u89e3\u9664\u7ba1\u7406\u5458\u4e2d...", true, true);
        try {
            Map queries = new HashMap();
            queries.put("", this.targetUid);
            queries.put("", this.roomId);
            LFHttpClient.getInstance().postAsync(null, ApiUrls.getInstance().removeAdminUrl, queries, this.requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    /**
     * Posts the target uid and room id to appointAdminUrl, with the same spinner handling.
     */
    final void appointAdmin() {
        WaitingProgressDialog.show(this.context, "\u6b63\u5728\u4efb\u547d\u7ba1\u7406\u5458\u4e2d...", true, true);
        try {
            Map queries = new HashMap();
            queries.put("", this.targetUid);
            queries.put("", this.roomId);
            LFHttpClient.getInstance().postAsync(null, ApiUrls.getInstance().appointAdminUrl, queries, this.requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    /**
     * Sends only the target uid, with no room id, to kickAllUrl.
     */
    final void kickFromAllChannels() {
        WaitingProgressDialog.show(this.context, "\u6b63\u5728\u5168\u7ad9\u8e22\u51fa\u4e2d...", true, true);
        try {
            Map queries = new HashMap();
            queries.put("", this.targetUid);
            LFHttpClient.getInstance().postAsync(null, ApiUrls.getInstance().kickAllUrl, queries, this.requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    /**
     * Builds the confirmation dialog in the same order as showMenu (show, size, then content) so
     * the custom layout is not replaced.
     */
    private void showConfirmDialog(final int choice) {
        this.confirmDialog = new AlertDialog.Builder(this.context).create();
        this.confirmDialog.show();
        Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.confirmDialog.getWindow().getAttributes();
        layoutParams.width = (display.getWidth() - DensityUtils.dip2px(72.0F));
        this.confirmDialog.getWindow().setAttributes(layoutParams);
        this.confirmDialog.setContentView(R.layout.channel_managment_dialog_layout);
        TextView title = (TextView) this.confirmDialog.findViewById(R.id.dialog_title);
        TextView message = (TextView) this.confirmDialog.findViewById(R.id.dialog_message);
        // The message text depends on the code; any other code keeps the layout's default text.
        // The title is set from the same code.
        switch (choice) {
            case 4:
                title.setText("");
                message.setText("\u4f60\u786e\u8ba4\u8981\u89e3\u9664\u8e22\u51fa\u5417?");
                break;
            case 6:
                title.setText("");
                message.setText("\u4f60\u786e\u8ba4\u8981\u89e3\u9664\u7981\u8a00\u5417?");
                break;
            case 8:
                title.setText("");
                message.setText("\u4f60\u786e\u8ba4\u8981\u89e3\u9664\u7ba1\u7406\u5458\u5417?");
                break;
            case 9:
                title.setText("");
                message.setText("\u4f60\u786e\u8ba4\u8981\u4efb\u547d\u7ba1\u7406\u5458\u5417?");
                break;
            case 10:
                title.setText("");
                message.setText("\u4f60\u786e\u8ba4\u8981\u5168\u7ad9\u8e22\u51fa\u8be5\u7528\u6237\u5417?");
                break;
            default:
                break;
        }
        this.confirmDialog.setCanceledOnTouchOutside(true);
        this.confirmDialog.setCancelable(true);
        // Becomes the current dialog so broadcasts reach it instead of the closed menu.
        this.currentDialog = this.confirmDialog;
        this.currentDialog.setOnDismissListener(this.dismissListener);

        Button confirm = (Button) this.confirmDialog.findViewById(R.id.btn_confirm);
        Button cancel = (Button) this.confirmDialog.findViewById(R.id.btn_cancel);
        // The confirm handler receives the choice code, tying the button's action to the operation
        // shown.
        confirm.setOnClickListener(new ConfirmListener(this, choice));
        cancel.setOnClickListener(new CancelListener(this));
    }

    /**
     * Fetches the target's role with a GET carrying the room id and "uid". The result goes to the
     * shared requestCallback.
     */
    private void fetchTargetRole() {
        WaitingProgressDialog.show(this.context, "\u83b7\u53d6\u88ab\u64cd\u4f5c\u7528\u6237\u7684\u89d2\u8272\u4fe1\u606f\u4e2d...", true, true);
        try {
            Map<String, String> queries = new HashMap();
            queries.put("", this.roomId);
            queries.put("uid", this.targetUid);
            LFHttpClient.getInstance().getAsync(null, ApiUrls.getInstance().roleUrl, queries, this.requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    /**
     * A failed registration is printed and ignored. Dialogs still work, but the relayed touches
     * and back-key broadcasts will not reach them.
     */
    private void registerReceiver() {
        try {
            this.receiver = new ChannelManagementUtil.ReceiveBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("youku.laifeng.broadcast.giftparticle.activity");
            filter.addAction("youku.laifeng.broadcast.giftparticle.backkey");
            this.context.registerReceiver(this.receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
