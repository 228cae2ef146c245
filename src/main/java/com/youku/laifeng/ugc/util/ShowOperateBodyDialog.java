/*
 * Builds bottom-anchored, screen-wide option sheets for one fan-wall post and carries out the
 * chosen action: copying its text, deleting it, reporting it or kicking its poster out for a
 * chosen time. show() builds the main sheet from the post's type and text and from the viewer's
 * rights. Picking delete or kick dismisses that sheet and opens a second one with confirm or
 * duration choices. Every sheet shares one click listener, and each row carries an integer id that
 * onClick switches on, so ids 0 to 13 are unique across all sheets. Delete and kick post to the
 * server, and one request listener closes the progress dialog and reports back.
 */
package com.youku.laifeng.ugc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents.DelFeedBodyEvent;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.adapter.OperateAdapter;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.OperateItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//粉丝墙内容的操作弹窗  [复制文字，删除，举报，踢出，取消]
public class ShowOperateBodyDialog {

    /**
     * Must be an Activity: each sheet casts it to get the window manager for the screen width, so
     * any other Context throws ClassCastException when a sheet is shown.
     */
    private Context context;
    /**
     * The main sheet from show(). The next three fields hold the delete-confirm, kick-duration and
     * self-click sheets, each set only when its own show method runs. The onClick cases that
     * dismiss them rely on that sheet having been built, which holds because their ids appear only
     * in that sheet.
     */
    private AlertDialog dialog;
    private AlertDialog dialog_del;
    private AlertDialog dialog_kickout;
    private AlertDialog dialog_dynamic;

    private FansWallGraphicObject fansWallGraphicObject;

    private BeanUserInfo userinfo = null;
    /**
     * Compared with the post's programId in show() so that no one is offered a kick on their own
     * post.
     */
    private String userId = "";

    public ShowOperateBodyDialog(Context context, BaseFansWallInfo baseFansWallInfo) {
        this.context = context;
        // The post must really be a FansWallGraphicObject, or this cast throws ClassCastException.
        fansWallGraphicObject = (FansWallGraphicObject) baseFansWallInfo;
        this.getLoginInfo();
    }

    private void getLoginInfo() {
        // The viewer's id is read once here and reused for every later show() on this instance.
        userinfo = UserInfo.getInstance().getUserInfo();
        userId = userinfo.getId();
    }


    /**
     * Every sheet registers this same listener. Because it passes the item's id rather than the
     * row position, the same position can mean different actions in different sheets without any
     * clash.
     */
    private OperateAdapter.OnItemClickListener clickCallBack = new OperateAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The row sits in the sheet's list; its item's id is the flag.
            ShowOperateBodyDialog.this.onClick(((OperateItem) ((ListView) v.getParent()).getItemAtPosition(position)).id);
        }
    };

    public void show() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.lf_operate_pupu_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listView_id);
        OperateAdapter adapter = new OperateAdapter(context, clickCallBack);
        ArrayList<OperateItem> list = new ArrayList<>();

        //具有管理权限的用户： 复制 删除 踢出 取消
        int right = SaveRoleAndRightUtil.getInstance().getRight();

        // Copy is offered for type 1 with non-empty content, or for type 4 with a non-empty mood
        // description. A post has one type, so at most one copy row appears. Both rows use id 0,
        // and case 0 picks the text by type again.
        if (fansWallGraphicObject.getType() == 1
                && !fansWallGraphicObject.getContent().equalsIgnoreCase("")) {
            list.add(new OperateItem(0, "复制文字"));
        }



        if (fansWallGraphicObject.getType() == 4
                && !fansWallGraphicObject.moodInfo.desc.equalsIgnoreCase("")) {
            list.add(new OperateItem(0, "复制文字"));
        }

        // Delete needs the delete bit in the saved rights. Report and cancel are always listed.
        // Kick also needs a non-null programId that differs from the viewer's id. Example: a
        // viewer with neither bit, on a type-1 post with text, sees copy, report, cancel.
        if(RoleAndAuthorityUtil.haveAuthority(right, RoleAndAuthorityUtil.authority_delete)) {
            list.add(new OperateItem(1, "删除"));
        }

        list.add(new OperateItem(2, "举报"));

        if(RoleAndAuthorityUtil.haveAuthority(right, RoleAndAuthorityUtil.authority_kick)
                && fansWallGraphicObject.programId != null
                && !fansWallGraphicObject.programId.equalsIgnoreCase(userId)) {
            list.add(new OperateItem(3, "踢出"));
        }

        list.add(new OperateItem(4, "取消"));

        adapter.setData(list);

        listView.setAdapter(adapter);
        //创建对话框
        dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        //设置弹出的对话框的位置
        window.setGravity(Gravity.BOTTOM);
        // Tapping outside or pressing back closes the sheet without running any action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        //设置动画效果
        window.setWindowAnimations(R.style.fans_wall_operate_anim);
        //展示对话框
        dialog.show();
        //设置跟屏幕一样宽
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        // The width is changed after show(), and the content view is set last, because AlertDialog
        // installs its own layout when first shown and would replace a view set earlier.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();//屏幕宽度
        dialog.getWindow().setAttributes(lp);
        //加载布局
        dialog.setContentView(contentView);
    }

    /**
     * Ids 0-4 come from the main sheet, 5-6 from the delete sheet, 7-11 from the kick sheet and
     * 12-13 from the self-click sheet. Any other id does nothing.
     */
    private void onClick(int which) {
        switch (which) {
            case 0:
                //复制文字
                String dd = "";
                // Chooses the same text whose presence made the copy row appear. For any other
                // type the clipboard gets an empty string.
                if(fansWallGraphicObject.getType() == 1) { //图文
                    dd = fansWallGraphicObject.getContent();
                } else if(fansWallGraphicObject.getType() == 4) { //动态
                    dd = fansWallGraphicObject.moodInfo.desc;
                }
                ClipboardManager cmb = (ClipboardManager) context
                        .getSystemService(context.CLIPBOARD_SERVICE);
                cmb.setText(dd);
                Toast.makeText(context, "文字已复制", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                break;
            case 1:
                //删除
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showDelDialog();
                    }
                });
                // The listener is set before dismissing, so the delete sheet opens only after the
                // main sheet has gone instead of both being on screen together.
                dialog.dismiss();
                break;
            case 2:
                //举报
                boolean isNetUseable1 = NetWorkUtil.isNetworkConnected(context);
                // With no network the method returns early and the sheet stays open, so the user
                // can try again. Otherwise reporting only logs an analytics event and shows a
                // toast; no server request is made here.
                if (!isNetUseable1) {
                    ErrorContants.showerror(context,"网络连接失败，请稍后重试");
                    return;
                } else {
                    MobclickAgent.onEvent(context, "fanswall_ugc_report");
                    Toast.makeText(context, "举报已受理", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
                break;
            case 3:
                //踢出
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showkickOutDialog();
                    }
                });
                // Same hand-off as delete: the duration sheet opens from the dismiss callback of
                // the main sheet.
                dialog.dismiss();
                break;
            case 4:
                //取消
                dialog.dismiss();
                break;
            case 5:
                //确定删除
                boolean isNetUseable2 = NetWorkUtil.isNetworkConnected(context);
                // The network check works as in case 2. On confirm, the sheet is closed before
                // del() shows its progress dialog, and getBid() is narrowed to int before sending.
                if (!isNetUseable2) {
                    ErrorContants.showerror(context,"网络连接失败，请稍后重试");
                    return;
                } else {
                    MobclickAgent.onEvent(context, "fanswall_ugc_delete");
                    dialog_del.dismiss();
                    del((int) fansWallGraphicObject.getBid(), fansWallGraphicObject.getType());//bid type
                }
                break;
            case 6:
                //取消删除
                dialog_del.dismiss();
                break;
            case 7:
                //踢出一小时
                boolean isNetUseable3 = NetWorkUtil.isNetworkConnected(context);
                if (!isNetUseable3) {
                    ErrorContants.showerror(context,"网络连接失败，请稍后重试");
                    return;
                } else {
                    MobclickAgent.onEvent(context, "fanswall_ugc_kickout");
                    dialog_kickout.dismiss();
                    // Durations are in seconds: 3600 is one hour, and the later cases use 86400
                    // (24 × 3600), 2592000 (30 × 86400) and 31536000 (365 × 86400). programId, the
                    // id that show() compared with the viewer's, is sent as tid.
                    kickOut(fansWallGraphicObject.programId, fansWallGraphicObject.anchorId, 3600);
                }

                break;
            case 8:
                //踢出一天
                boolean isNetUseable4 = NetWorkUtil.isNetworkConnected(context);
                if (!isNetUseable4) {
                    ErrorContants.showerror(context,"网络连接失败，请稍后重试");
                    return;
                } else {
                    MobclickAgent.onEvent(context, "fanswall_ugc_kickout");
                    dialog_kickout.dismiss();
                    kickOut(fansWallGraphicObject.programId, fansWallGraphicObject.anchorId, 86400);
                }
                break;
            case 9:
                //踢出一个月
                boolean isNetUseable5 = NetWorkUtil.isNetworkConnected(context);
                if (!isNetUseable5) {
                    ErrorContants.showerror(context,"网络连接失败，请稍后重试");
                    return;
                } else {
                    MobclickAgent.onEvent(context, "fanswall_ugc_kickout");
                    dialog_kickout.dismiss();
                    kickOut(fansWallGraphicObject.programId, fansWallGraphicObject.anchorId, 2592000);
                }
                break;
            case 10:
                //踢出一年
                boolean isNetUseable6 = NetWorkUtil.isNetworkConnected(context);
                if (!isNetUseable6) {
                    ErrorContants.showerror(context,"网络连接失败，请稍后重试");
                    return;
                } else {
                    MobclickAgent.onEvent(context, "fanswall_ugc_kickout");
                    dialog_kickout.dismiss();
                    kickOut(fansWallGraphicObject.programId, fansWallGraphicObject.anchorId, 31536000);
                }
                break;
            case 11:
                //取消踢出
                dialog_kickout.dismiss();
                break;
            case 12:
                //动态复制文字
                String dynamiccontent = "";
                // Only type-1 content is copied here. For any other type, including type 4, the
                // clipboard gets an empty string.
                if(fansWallGraphicObject.getType() == 1) { //图文
                    dynamiccontent = fansWallGraphicObject.getContent();
                }
                ClipboardManager clip = (ClipboardManager) context
                        .getSystemService(context.CLIPBOARD_SERVICE);
                clip.setText(dynamiccontent);
                Toast.makeText(context, "文字已复制", Toast.LENGTH_SHORT).show();
                dialog_dynamic.dismiss();
                break;
            case 13:
                //动态取消文字复制
                dialog_dynamic.dismiss();
                break;
            default:
                break;
        }
    }

    //删除
    private void del(int bid, int type) {
        // Shows a progress dialog, then posts bid and type as decimal strings to the delete
        // endpoint. The answer arrives in mRequestListener, which closes the progress dialog.
        WaitingProgressDialog.show(context, "正在删除...", true, true);
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("bid", String.valueOf(bid));
            params.put("type", String.valueOf(type));
            LFHttpClient.getInstance().post(null, RestAPI.getInstance()
                    .FANS_WALL_DEL_FEED, params, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //踢出
    private void kickOut(String tid, String aid, long t) {
        WaitingProgressDialog.show(context, "正在踢出用户...", true, true);
        try {
            Map<String, String> params = new HashMap<String, String>();

            // String.valueOf on an Object turns a null id into the text "null" rather than
            // throwing, so a null anchorId is still sent.
            params.put("tid", String.valueOf(tid));
            params.put("aid", String.valueOf(aid));
            params.put("t", String.valueOf(t));

            // Posted to the kick endpoint. The same listener recognises the reply by this URL.
            LFHttpClient.getInstance().post(null, RestAPI.getInstance().FANS_WALL_KICK_OUT, params, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves both requests and tells them apart by URL. Only a SUCCESS code or an
     * exception gives feedback; other codes show nothing.
     */
    LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // Closed before the URL check, so every reply removes the progress dialog, even one
            // that matches neither endpoint.
            WaitingProgressDialog.close();
            if (response.url.equals(RestAPI.getInstance().FANS_WALL_DEL_FEED)) {
                if (response.responseCode.equals("SUCCESS")) {
                    // On a successful delete, the post's unique key is posted on the default
                    // EventBus, with false as the second argument, before the server message is
                    // toasted.
                    EventBus.getDefault().post(new DelFeedBodyEvent(fansWallGraphicObject.getUniqueKey(), false));
                    Toast.makeText(context, "" + response.responseMessage, Toast.LENGTH_SHORT).show();
                }
            } else if (response.url.equals(RestAPI.getInstance().FANS_WALL_KICK_OUT)) {
                if (response.responseCode.equals("SUCCESS")) {
                    Toast.makeText(context, "" + response.responseMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            WaitingProgressDialog.close();
            // String concatenation turns a null message into the text "null", so the error toast
            // never receives a null.
            ErrorContants.showerror(context, "" + error.responseMessage);
        }
    };

    //  踢出的选择
    private void showkickOutDialog() {
        // Built like the main sheet, including the show-then-resize-then-setContentView order. Its
        // rows carry ids 7 to 11. Each call replaces dialog_kickout, which cases 7-11 dismiss.
        View contentView = LayoutInflater.from(context).inflate(R.layout.lf_operate_pupu_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listView_id);
        OperateAdapter adapter = new OperateAdapter(context, clickCallBack);

        ArrayList<OperateItem> list = new ArrayList<>();
        list.add(new OperateItem(7, "踢出一小时"));
        list.add(new OperateItem(8, "踢出一天"));
        list.add(new OperateItem(9, "踢出一月"));
        list.add(new OperateItem(10, "踢出一年"));
        list.add(new OperateItem(11, "取消"));

        adapter.setData(list);

        listView.setAdapter(adapter);
        //创建对话框
        dialog_kickout = new AlertDialog.Builder(context).create();
        Window window = dialog_kickout.getWindow();
        //设置弹出的对话框的位置
        window.setGravity(Gravity.BOTTOM);
        dialog_kickout.setCanceledOnTouchOutside(true);
        dialog_kickout.setCancelable(true);
        //设置动画效果
        window.setWindowAnimations(R.style.fans_wall_operate_anim);
        //展示对话框
        dialog_kickout.show();
        //设置跟屏幕一样宽
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_kickout.getWindow().getAttributes();
        lp.width = display.getWidth();//屏幕宽度
        dialog_kickout.getWindow().setAttributes(lp);
        //加载布局
        dialog_kickout.setContentView(contentView);
    }

    //  删除的选择
    private void showDelDialog() {
        // Confirmation sheet for delete. Id 5 sends the request and id 6 only closes the sheet;
        // both act on dialog_del, which this call assigns.
        View contentView = LayoutInflater.from(context).inflate(R.layout.lf_operate_pupu_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listView_id);
        OperateAdapter adapter = new OperateAdapter(context, clickCallBack);

        ArrayList<OperateItem> list = new ArrayList<>();
        list.add(new OperateItem(5, "删除"));
        list.add(new OperateItem(6, "取消"));

        adapter.setData(list);

        listView.setAdapter(adapter);
        //创建对话框
        dialog_del = new AlertDialog.Builder(context).create();
        Window window = dialog_del.getWindow();
        //设置弹出的对话框的位置
        window.setGravity(Gravity.BOTTOM);
        dialog_del.setCanceledOnTouchOutside(true);
        dialog_del.setCancelable(true);
        //设置动画效果
        window.setWindowAnimations(R.style.fans_wall_operate_anim);
        //展示对话框
        dialog_del.show();
        //设置跟屏幕一样宽
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_del.getWindow().getAttributes();
        lp.width = display.getWidth();//屏幕宽度
        dialog_del.getWindow().setAttributes(lp);
        //加载布局
        dialog_del.setContentView(contentView);
    }


    /**
     * 用户操作界面（复制文字 和 取消）
     */
    public void showDynamicDialogForSelfClick() {
        // An open self-click sheet is dismissed before the field is replaced, because once the
        // reference is overwritten that dialog could no longer be closed from here.
        if(dialog_dynamic != null && dialog_dynamic.isShowing()) {
            dialog_dynamic.dismiss();
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.lf_operate_pupu_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listView_id);
        OperateAdapter adapter = new OperateAdapter(context, clickCallBack);
        ArrayList<OperateItem> list = new ArrayList<>();
        // Ids 12 and 13 are shown regardless of post type. Case 12 copies text only for type 1.
        list.add(new OperateItem(12, "复制文字"));
        list.add(new OperateItem(13, "取消"));
        adapter.setData(list);
        listView.setAdapter(adapter);
        //创建对话框
        dialog_dynamic = new AlertDialog.Builder(context).create();
        Window window = dialog_dynamic.getWindow();
        //设置弹出的对话框的位置
        window.setGravity(Gravity.BOTTOM);
        dialog_dynamic.setCanceledOnTouchOutside(true);
        dialog_dynamic.setCancelable(true);
        //设置动画效果
        window.setWindowAnimations(R.style.fans_wall_operate_anim);
        //展示对话框
        dialog_dynamic.show();
        //设置跟屏幕一样宽
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog_dynamic.getWindow().getAttributes();
        lp.width = display.getWidth();//屏幕宽度
        dialog_dynamic.getWindow().setAttributes(lp);
        //加载布局
        dialog_dynamic.setContentView(contentView);
    }

}
