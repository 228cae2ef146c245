/*
 * Shows a centered, dialog-styled tip with a title, a message and an OK button by driving a shared
 * Toast's inner window object through reflection instead of calling Toast.show. makeToast builds
 * an instance, inflates the layout and fills both texts, while initTN reads the Toast's hidden TN
 * object, its show and hide methods and its window parameters, then resizes and reflags that
 * window. show and hide only route the tip through one shared CustomToastQueue, which puts the
 * tip's view into TN, shows it and posts a message that hides it again after 3000 ms. Tapping OK
 * calls hide.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.extra;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class LuckyStampWinTip {
	/**
	 * Static, so every tip reuses the Toast made by the first constructor call until recycle
	 * clears it; the next constructor call then makes a new one.
	 */
	private static Toast mToast;
	private Object mTN;
	private Method mShowMethod;
	private Method mHideMethod;

	private WindowManager.LayoutParams mLayoutParams;
	private boolean mIsLandscape = false;

	private View mView;
	private TextView mLuckyGiftWinTipTitleText;
	private TextView mLuckyGiftWinTipMessageText;

	private LuckyStampWinTip(Context context) {
		if (mToast == null) {
			mToast = new Toast(context);
		}

		// Must run after mToast is set, since initTN reads its fields; a reflection failure is
		// only printed, and if it happens before mTN is read, mTN stays null and the queue's show
		// returns without displaying anything.
		initTN();

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = li.inflate(R.layout.lf_dlg_lucky_gift_winning_for_stamp, null);

		mLuckyGiftWinTipTitleText = (TextView) mView.findViewById(R.id.dlg_lucky_gift_win_title_text);
		mLuckyGiftWinTipMessageText = (TextView) mView.findViewById(R.id.dlg_lucky_gift_win_msg_text);

		mView.findViewById(R.id.dlg_lucky_gift_win_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	public static LuckyStampWinTip makeToast(Context context, CharSequence titleText, CharSequence messageText) {
		LuckyStampWinTip headerToast = new LuckyStampWinTip(context);

		headerToast.mLuckyGiftWinTipTitleText.setText(titleText);
		headerToast.mLuckyGiftWinTipMessageText.setText(messageText);

		return headerToast;
	}

	public void show() {
		CustomToastQueue.getInstance().enqueue(this);
	}

	public boolean isShown() {
		return mView != null && mView.isShown();
	}

	public void hide() {
		CustomToastQueue.getInstance().dequeue(this);
	}

	public void recycle() {
		mToast = null;
	}

	private void initTN() {
		try {
			Field tnField = mToast.getClass().getDeclaredField("mTN");
			tnField.setAccessible(true);
			mTN = tnField.get(mToast);
			mShowMethod = mTN.getClass().getMethod("show");
			mHideMethod = mTN.getClass().getMethod("hide");

			Field tnParamsField = mTN.getClass().getDeclaredField("mParams");
			tnParamsField.setAccessible(true);
			mLayoutParams = (WindowManager.LayoutParams) tnParamsField.get(mTN);
			// Landscape gets a 300dp-wide window and portrait 260dp. The flags are assigned, not
			// OR-ed, so TN's own flags are replaced by these three.
			if (UIUtil.isLandScape()) {
				mLayoutParams.width = UIUtil.dip2px(300);
			} else {
				mLayoutParams.width = UIUtil.dip2px(260);
			}
			mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			mLayoutParams.windowAnimations = android.R.style.Animation_Dialog;

			mToast.setGravity(Gravity.CENTER, 0, 0);//위치
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the default Handler constructor, so it runs on the Looper of the thread that
	 * first calls getInstance; the list never holds more than one waiting tip, because enqueue
	 * clears it before each add.
	 */
	private static class CustomToastQueue extends Handler {
		private final LinkedList<LuckyStampWinTip> queue;
		private static volatile CustomToastQueue instance;

		private CustomToastQueue() {
			queue = new LinkedList<>();
		}

		private static CustomToastQueue getInstance() {
			if (instance == null) {
				synchronized (CustomToastQueue.class) {
					if (instance == null) {
						instance = new CustomToastQueue();
					}
				}
			}

			return instance;
		}

		private void enqueue(LuckyStampWinTip xtoast) {
			if (xtoast == null) {
				next();

				return;
			}

			LuckyStampWinTip x;
			synchronized (queue) {
				//PEEK머리만 들여다보기 한다.꽁지값은 가져가지 않는다
				x = queue.peek();
				//1항목 1토스트로 한다.-> 이전항목 제거
				queue.clear();
				queue.add(xtoast);
			}
			// The replaced head, if any, is hidden and its pending timeout dropped before next
			// shows the new tip.
			if (x != null) {
				dismiss(x);
			}

			next();
		}

		private void dequeue(LuckyStampWinTip xtoast) {
			if (xtoast == null) {
				next();

				return;
			}

			synchronized (queue) {
				queue.remove(xtoast);
			}
			dismiss(xtoast);

			next();
		}

		/**
		 * Takes the head off the list before showing it, so a later enqueue no longer sees it as
		 * the head; a tip whose view is already shown is removed without being shown again.
		 */
		private void next() {
			LuckyStampWinTip x;
			synchronized (queue) {
				x = queue.peek();
			}

			if (x != null) {
				synchronized (queue) {
					queue.remove(x);
				}
				if (!x.isShown()) {
					show(x);
				}
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Only the timeout messages posted by show carry a tip; when one arrives after 3000 ms
			// it goes through dequeue, which hides that tip.
			if (msg.obj == null)
				return;

			dequeue((LuckyStampWinTip) (msg.obj));
		}

		private void show(LuckyStampWinTip xtoast) {
			try {
				if (xtoast == null || xtoast.mView == null || xtoast.mTN == null)
					return;

				// TN displays whatever view sits in mNextView, so the tip's own view is placed
				// there before show is invoked.
				Field tnNextViewField = xtoast.mTN.getClass().getDeclaredField("mNextView");
				tnNextViewField.setAccessible(true);
				tnNextViewField.set(xtoast.mTN, xtoast.mView);

				xtoast.mShowMethod.invoke(xtoast.mTN);

				// what is 0 and obj is the tip, the same pair dismiss removes, so hiding a tip
				// early also cancels its pending auto-hide.
				Message msg = Message.obtain(this, 0, xtoast);
				if (msg != null) {
					sendMessageDelayed(msg, 3000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void dismiss(LuckyStampWinTip xtoast) {
			if (xtoast == null)
				return;

			try {
				//메세지 큐를 비운다.
				removeMessages(0, xtoast);

				if (xtoast.isShown()) {
					xtoast.mHideMethod.invoke(xtoast.mTN);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
