/*
 * Runs the bottom action sheets for one comment. The main sheet offers copy, delete, kick and
 * cancel rows, filtered by the viewer's rights and by whether the comment is the viewer's own.
 * Every row carries an integer id, and the shared click callback sends that id into one switch.
 * Delete and kick each open a follow-up sheet only after the main sheet's dismiss listener fires.
 * Confirming a follow-up sends a POST through LFHttpClient. One listener handles both replies, and
 * a successful delete is broadcast on EventBus. The four dialog fields are shared state: each
 * branch of the switch dismisses the field its sheet was stored in. Every sheet casts the context
 * to Activity.
 */
package com.youku.laifeng.ugc.widget;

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
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents.DelCommentEvent;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.adapter.OperateAdapter;
import com.youku.laifeng.ugc.model.OperateItem;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowOperateCommantDialog {

	/**
	 * Main sheet, built by show() or showForDynamicDetail(). Ids 0 to 3 dismiss it, so one of
	 * those must have run first.
	 */
	private AlertDialog dialog;
	private AlertDialog dialog_del;
	private AlertDialog dialog_dynamic;
	
	private BeanUserInfo userinfo = null;
	/**
	 * Filled by getLoginInfo(). It is compared with the comment author's id to hide the kick row
	 * on the viewer's own comments.
	 */
	private String userId = "";
	private String mUniqueKey;
	/**
	 * Shared by all four sheets. Item ids are distinct across the sheets (0-3, 4-5, 7-11 and
	 * 12-13), so one switch can tell every row apart.
	 */
	private OperateAdapter.OnItemClickListener clickCallBack = new OperateAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View v, int position) {
			// The row sits in the sheet's list; its item's id is the flag.
			ShowOperateCommantDialog.this.onClick(((OperateItem) ((ListView) v.getParent()).getItemAtPosition(position)).id);
		}
	};
	
	private AlertDialog dialog_kickout;
	private Context context;
	private CommentInfo commentInfo;
	private String anchorId;

	public ShowOperateCommantDialog(Context context,
			CommentInfo commentInfo, String anchorId,String uniqueKey) {
		super();
		this.context = context;
		this.commentInfo = commentInfo;
		this.anchorId = anchorId;
		this.mUniqueKey = uniqueKey;
		// Reads the logged-in user at construction, so a user object must already be available
		// here.
		getLoginInfo();
	}
	
	
	private void getLoginInfo(){
		userinfo = UserInfo.getInstance().getUserInfo();
		userId = userinfo.getId();
	}

	/**
	 * Rights come from SaveRoleAndRightUtil. For example, a comment with text and rights lacking
	 * both delete and kick gives only "copy" and "cancel". Cancel is always added last.
	 */
	public void show() {
			
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.lf_operate_pupu_layout, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.listView_id);
		OperateAdapter adapter = new OperateAdapter(context, clickCallBack);
		ArrayList<OperateItem> list = new ArrayList<OperateItem>();

		int right = SaveRoleAndRightUtil.getInstance().getRight();
		
		// The copy row is hidden only for exactly empty content, and getContent() must not return
		// null.
		if (!commentInfo.getContent().equalsIgnoreCase("")) {
			list.add(new OperateItem(0, "复制文字"));
		}
		
		if (RoleAndAuthorityUtil.haveAuthority(right,
				RoleAndAuthorityUtil.authority_delete)) {
			list.add(new OperateItem(1, "删除"));
		}
		
		if(RoleAndAuthorityUtil.haveAuthority(right,
				RoleAndAuthorityUtil.authority_kick)){
			// Kick is offered only when the author id is known and differs from the viewer's id,
			// ignoring case.
			if(commentInfo.uID != null && !commentInfo.uID.equalsIgnoreCase(userId)){
				list.add(new OperateItem(2, "踢出"));
			}
		}
		list.add(new OperateItem(3, "取消"));
		adapter.setData(list);
		listView.setAdapter(adapter);

		dialog = new AlertDialog.Builder(context).create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.fans_wall_operate_anim); // 添加动画
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

		// The window is widened to the full display width so the sheet spans the screen. The
		// content view is set after show(), replacing the dialog's default layout.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p);
		dialog.setContentView(contentView);
	}

	/**
	 * Same sheet as show(), but the caller supplies the rights value instead of it being read from
	 * SaveRoleAndRightUtil.
	 */
	public void showForDynamicDetail(int right) {
		
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.lf_operate_pupu_layout, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.listView_id);
		OperateAdapter adapter = new OperateAdapter(context, clickCallBack);
		ArrayList<OperateItem> list = new ArrayList<OperateItem>();

		
		if (!commentInfo.getContent().equalsIgnoreCase("")) {
			list.add(new OperateItem(0, "复制文字"));
		}
		
		if (RoleAndAuthorityUtil.haveAuthority(right,
				RoleAndAuthorityUtil.authority_delete)) {
			list.add(new OperateItem(1, "删除"));
		}
		
		if(RoleAndAuthorityUtil.haveAuthority(right,
				RoleAndAuthorityUtil.authority_kick)){
			if(commentInfo.uID != null && !commentInfo.uID.equalsIgnoreCase(userId)){
				list.add(new OperateItem(2, "踢出"));
			}
		}
		list.add(new OperateItem(3, "取消"));
		adapter.setData(list);
		listView.setAdapter(adapter);

		dialog = new AlertDialog.Builder(context).create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.fans_wall_operate_anim); // 添加动画
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p);
		dialog.setContentView(contentView);
	}
	
	/**
	 * Dispatches on the tapped row's id. Each case dismisses the dialog its sheet was stored in,
	 * so an id only works after that sheet has been created.
	 */
	private void onClick(int which) {
		switch (which) {
		case 0: // 文字复制
			String s = commentInfo.getContent();
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(s);
			Toast.makeText(context, "文字已复制", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			break;
		case 1:// 删除
			// The confirmation sheet opens from the dismiss listener, so it appears only after the
			// main sheet has closed.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					showDelDialog();
				}
			});
			dialog.dismiss();
			break;
		case 2: // 踢出
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
						showKickOutDialog();		
				}
			});
			dialog.dismiss();
			break;
		case 3: // 取消
			dialog.dismiss();
			break;
		case 4: // 删除评诉
			dialog_del.dismiss();
			// Deletes using the comment's numeric ID together with the anchor id given at
			// construction.
			del(commentInfo.ID, anchorId);
			break;
		case 5: // 取消
			dialog_del.dismiss();
			break;
			
		case 7: // 踢出一小时
			MobclickAgent.onEvent(context, "fanswall_ugc_kickout");
			dialog_kickout.dismiss();			
			// 60*60 = 3600 seconds, one hour. The kick durations are passed in seconds.
			kickOut(commentInfo.uID, anchorId, 60*60);
			break;
		case 8: // 踢出一天
			MobclickAgent.onEvent(context, "fanswall_ugc_kickout");
			dialog_kickout.dismiss();			
			// 60*60*24 = 86400 seconds.
			kickOut(commentInfo.uID, anchorId, 60*60*24);
			break;
		case 9: // 踢出一月
			MobclickAgent.onEvent(context, "fanswall_ugc_kickout");
			dialog_kickout.dismiss();			
			// Thirty days: 60*60*24*30 = 2592000 seconds, still within int range.
			kickOut(commentInfo.uID, anchorId, 60*60*24*30);
			break;
		case 10: // 踢出一年
			MobclickAgent.onEvent(context, "fanswall_ugc_kickout");
			dialog_kickout.dismiss();			
			// 60*60*24*365 = 31536000 seconds. The L makes the product a long.
			kickOut(commentInfo.uID, anchorId, 60*60*24*365L);
			break;
		case 11: // 取消
			dialog_kickout.dismiss();
			break;
		// Same copy action as case 0, but it belongs to the self-click sheet and closes
		// dialog_dynamic.
		case 12:
			String content = commentInfo.getContent();
			ClipboardManager clipboardManager = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(content);
			Toast.makeText(context, "文字已复制", Toast.LENGTH_SHORT).show();
			dialog_dynamic.dismiss();
			break;
		case 13:
			dialog_dynamic.dismiss();
			break;
		default:
			break;
		}
	}

	/*
	 * 评论删除
	 */
	private void del(long comId, String aid) {
		// Shows a cancellable progress dialog, then posts comId and aid. The result arrives in
		// mRequestListener, which closes the progress dialog. Exceptions thrown while building or
		// sending the request are only printed.
		WaitingProgressDialog.show(context, "正在删除回复...", true, true);
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("comId", String.valueOf(comId));
			params.put("aid", aid);
			LFHttpClient.getInstance()
					.post(null, RestAPI.getInstance().FANS_WALL_DEL_FEED_COMMANT,
							params, mRequestListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 踢出用户
	 */
	private void kickOut(String tid, String aid, long t) {
		// Sends the target user id, the anchor id and the duration. For example, one day is sent
		// as t="86400".
		WaitingProgressDialog.show(context, "正在踢出用户...", true, true);
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("tid", tid);
			params.put("aid", aid);
			params.put("t", String.valueOf(t));
			LFHttpClient.getInstance()
					.post(null, RestAPI.getInstance().FANS_WALL_KICK_OUT, params,
							mRequestListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One listener serves both requests, so the request URL decides which result is handled.
	 * Failures close the progress dialog and show their message.
	 */
	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			// Closed first, on every completed reply, before the URL is checked.
			WaitingProgressDialog.close();
			
			// 删除成功
			if(response.url.equals(RestAPI.getInstance().FANS_WALL_DEL_FEED_COMMANT)){
				if (response.responseCode.equals("SUCCESS")){
					// The event carries the comment id and mUniqueKey so subscribers can find the
					// matching entry. A toast appears only on SUCCESS; other codes show nothing.
					EventBus.getDefault().post(new DelCommentEvent(commentInfo.ID,mUniqueKey));
					Toast.makeText(context, "" + response.responseMessage, Toast.LENGTH_SHORT).show();
				}
			}else if(response.url.equals(RestAPI.getInstance().FANS_WALL_KICK_OUT)){
				// For kick, the SUCCESS marker is compared against responseCode.
				if (response.responseCode.equals("SUCCESS")){
					Toast.makeText(context, "" + response.responseMessage,
							Toast.LENGTH_SHORT).show();
				}
			}
			
			
		}
		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> error) {
			WaitingProgressDialog.close();
			// Uses the message from the failed response; the empty-string concatenation turns a
			// null message into "null".
			Toast.makeText(context, "" + error.responseMessage, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Opened from the dismiss listener set in case 2. Its rows use ids 7 to 11, which case 7 to
	 * case 11 of onClick handle.
	 */
	private void showKickOutDialog() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.lf_operate_pupu_layout, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.listView_id);

		OperateAdapter adapter = new OperateAdapter(context, clickCallBack);
		ArrayList<OperateItem> list = new ArrayList<OperateItem>();
		list.add(new OperateItem(7, "踢出一小时"));
		list.add(new OperateItem(8, "踢出一天"));
		list.add(new OperateItem(9, "踢出一月"));
		list.add(new OperateItem(10, "踢出一年"));
		list.add(new OperateItem(11, "取消"));
		adapter.setData(list);
		listView.setAdapter(adapter);

		dialog_kickout = new AlertDialog.Builder(context).create();
		Window window = dialog_kickout.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.fans_wall_operate_anim); // 添加动画
		dialog_kickout.setCanceledOnTouchOutside(true);
		dialog_kickout.setCancelable(true);
		dialog_kickout.show();

		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog_kickout.getWindow()
				.getAttributes();
		p.width = d.getWidth();
		dialog_kickout.getWindow().setAttributes(p);
		dialog_kickout.setContentView(contentView);
	}

	/**
	 * Public, so it can also be called directly. It first dismisses whichever of the main, delete
	 * and kick sheets is showing, then builds a two-row confirmation sheet with ids 4 and 5.
	 */
	public void showDelDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		if (dialog_del != null) {
			if (dialog_del.isShowing()) {
				dialog_del.dismiss();
			}
		}

		if (dialog_kickout != null) {
			if (dialog_kickout.isShowing()) {
				dialog_kickout.dismiss();
			}
		}
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.lf_operate_pupu_layout, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.listView_id);

		OperateAdapter adapter = new OperateAdapter(context, clickCallBack);
		ArrayList<OperateItem> list = new ArrayList<OperateItem>();
		list.add(new OperateItem(4, "删除"));
		list.add(new OperateItem(5, "取消"));

		adapter.setData(list);
		listView.setAdapter(adapter);

		dialog_del = new AlertDialog.Builder(context).create();
		Window window = dialog_del.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.fans_wall_operate_anim); // 添加动画
		dialog_del.setCanceledOnTouchOutside(true);
		dialog_del.setCancelable(true);
		dialog_del.show();

		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog_del.getWindow().getAttributes();
		p.width = d.getWidth();
		dialog_del.getWindow().setAttributes(p);
		dialog_del.setContentView(contentView);
	}
	
	
	/**
	 * The sheet for a comment the viewer clicked on that is their own: copy (id 12) and cancel (id
	 * 13) only. Any open instance is dismissed before it is replaced.
	 */
	public void showDynamicDialogForSelfClick() {
		if (dialog_dynamic != null) {
			if (dialog_dynamic.isShowing()) {
				dialog_dynamic.dismiss();
			}
		}
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.lf_operate_pupu_layout, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.listView_id);

		OperateAdapter adapter = new OperateAdapter(context, clickCallBack);
		ArrayList<OperateItem> list = new ArrayList<OperateItem>();
		list.add(new OperateItem(12, "复制文字"));
		list.add(new OperateItem(13, "取消"));

		adapter.setData(list);
		listView.setAdapter(adapter);

		dialog_dynamic = new AlertDialog.Builder(context).create();
		Window window = dialog_dynamic.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.fans_wall_operate_anim); // 添加动画
		dialog_dynamic.setCanceledOnTouchOutside(true);
		dialog_dynamic.setCancelable(true);
		dialog_dynamic.show();

		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog_dynamic.getWindow().getAttributes();
		p.width = d.getWidth();
		dialog_dynamic.getWindow().setAttributes(p);
		dialog_dynamic.setContentView(contentView);
	}
	
	

}
