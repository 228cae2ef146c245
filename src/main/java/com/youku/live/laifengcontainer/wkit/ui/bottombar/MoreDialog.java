/*
 * Shows a bottom-anchored, full-width dialog with share, assignment and manage entries; a tapped
 * entry passes its tag string to an OnMoreItemClickListener and then closes the dialog. The manage
 * entry is visible only in audio rooms, for roles that VoiceMicRole.isManagerAndNoCompere accepts,
 * so setViewTypeAndRole must run before show. Between init and release the dialog is registered on
 * the default EventBus and gets red-dot toggles, token invalidation and broadcast messages on the
 * main thread; the last two can dismiss it. Dismissal also removes the page-view parameters the
 * IUTService holds for this dialog.
 */
package com.youku.live.laifengcontainer.wkit.ui.bottombar;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.Constants;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.VoiceMicRole;

import de.greenrobot.event.EventBus;

public class MoreDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	/**
	 * Defaults anchorId to "0" and, through the next constructor, direction to the empty string.
	 */
	public MoreDialog(@NonNull Context context, String roomId, String screenId) {
		this(context, roomId, screenId, "0");
	}

	public MoreDialog(@NonNull Context context, String roomId, String screenId, String anchorId) {
		this(context, roomId, screenId, anchorId, "");
	}

	public static String SPM_URL;

	private RelativeLayout mAssignmentBt;
	private RelativeLayout mShareBt;
	private RelativeLayout mManageBt;
	private OnMoreItemClickListener mListener;
	private ImageView mChatPoint;
	private ImageView mAssignmentPoint;
	private RoomType mRoomType;
	private int mRole;
	private TextView mShareTv;
	private ImageView mShareIv;
	private String mRoomId;
	private String mScreenId;
	private String mAnchorId;
	private String mDirection;

	/**
	 * Only this constructor chain builds the view: the window feature has to be requested before
	 * setContentView, and initView must come after it because findViewById needs the inflated
	 * layout.
	 */
	public MoreDialog(@NonNull Context context, String roomId, String screenId, String anchorId, String direction) {
		super(context, R.style.lfcontainer_MoreDialogStyle);
		mContext = context;
		this.mRoomId = roomId;
		this.mScreenId = screenId;
		this.mAnchorId = anchorId;
		this.mDirection = direction;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lfcontainer_more_dialog);
		setCanceledOnTouchOutside(true);
		setDialogWindow();
		initView();
	}

	/**
	 * Skips inflation and initView, so every view field stays null; the null checks in
	 * setAssignmentPoint and the ShowAssignmentPoint handler cover that case.
	 */
	public MoreDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
	}

	private void initView() {
		mShareBt = (RelativeLayout) findViewById(R.id.share);
		mAssignmentBt = (RelativeLayout) findViewById(R.id.assignment);
		mManageBt = (RelativeLayout) findViewById(R.id.manage);

		if (mShareBt != null) {
			mShareBt.setTag("share");
			mShareBt.setOnClickListener(this);
		}
		if (mAssignmentBt != null) {
			mAssignmentBt.setTag("assignment");
			mAssignmentBt.setOnClickListener(this);
		}
		if (mManageBt != null) {
			mManageBt.setTag(Constants.TAG_MANAGE);
			mManageBt.setOnClickListener(this);
		}

		mChatPoint = (ImageView) findViewById(R.id.chatPoint);
		mAssignmentPoint = (ImageView) findViewById(R.id.assignmentPoint);
		mShareTv = (TextView) findViewById(R.id.text_share);
		mShareIv = (ImageView) findViewById(R.id.icon_share);
	}

	/**
	 * Visibility is worked out again on every show, so a role change takes effect the next time
	 * the dialog opens. If no room type was set, mRoomType is null and the manage entry is hidden.
	 */
	@Override
	public void show() {
		super.show();
		if (mRoomType == RoomType.AUDIO && VoiceMicRole.isManagerAndNoCompere(mRole)) {
			UIUtil.setGone(mManageBt, false);
		} else {
			UIUtil.setGone(mManageBt, true);
		}
	}

	/**
	 * The tag set in initView becomes the from argument, for example "share"; the dialog closes
	 * even when no listener is attached.
	 */
	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onMoreItemClick((String) v.getTag(), v);
		}
		dismiss();
	}

	@Override
	public void dismiss() {
		if (ServiceLocator.getService(IUTService.class) != null)
			ServiceLocator.getService(IUTService.class).removePvParams(this);
		super.dismiss();
	}

	private void setDialogWindow() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
	}

	/**
	 * The isRegistered check makes repeated calls harmless; pair this with release to drop the
	 * registration.
	 */
	public void init() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void setViewTypeAndRole(RoomType roomType, int role) {
		mRoomType = roomType;
		mRole = role;
	}

	public void release() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public void setOnMoreItemClickListener(OnMoreItemClickListener listener) {
		mListener = listener;
	}

	public void setDirection(String direction) {
		mDirection = direction;
	}

	public static class ShowChatPoint {
		public boolean needShow;

		public ShowChatPoint(boolean needShow) {
			this.needShow = needShow;
		}
	}

	public static class ShowAssignmentPoint {
		public boolean needShow;

		public ShowAssignmentPoint(boolean needShow) {
			this.needShow = needShow;
		}
	}


	public interface OnMoreItemClickListener {
		/**
		 * 点了分享、指派或者管理
		 */
		void onMoreItemClick(String from, View v);
	}

	public void onEventMainThread(ShowChatPoint showChatPoint) {
	}

	public void setChatPoint(boolean show) {
	}

	static class AddRedPoint {
	}

	static class ClearRedPoint {
	}

	/**
	 * Posts AddRedPoint only while the chat dot is visible; both assignment-dot paths call this
	 * after showing the assignment dot.
	 */
	private void addPoint() {
		if (mChatPoint.getVisibility() == View.VISIBLE) {
			EventBus.getDefault().post(new AddRedPoint());
		}
	}

	/**
	 * Mirrors addPoint: ClearRedPoint is posted only when the chat dot is GONE, not when it is
	 * merely INVISIBLE.
	 */
	private void clearPoint() {
		if (mChatPoint.getVisibility() == View.GONE) {
			EventBus.getDefault().post(new ClearRedPoint());
		}
	}

	public void onEventMainThread(ShowAssignmentPoint point) {
		if (mAssignmentPoint != null) {
			if (point.needShow) {
				mAssignmentPoint.setVisibility(View.VISIBLE);
				addPoint();
			} else {
				mAssignmentPoint.setVisibility(View.GONE);
				clearPoint();
			}
		}
	}

	public void setAssignmentPoint(boolean show) {
		if (mAssignmentPoint != null) {
			if (show) {
				mAssignmentPoint.setVisibility(View.VISIBLE);
				addPoint();
			} else {
				mAssignmentPoint.setVisibility(View.GONE);
				clearPoint();
			}
		}
	}

	public void onEventMainThread(LoginEvent.TokenInvalid event) {
		dismiss();
	}

	/**
	 * Wraps the event's response arguments; a false play status means the stream has stopped, and
	 * the dialog closes.
	 */
	public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
		BroadcastMessage broadcastMessage = new BroadcastMessage(event.responseArgs);
		if (!broadcastMessage.getPlayStatus()) {//底页停播
			dismiss();
		}
	}
}
