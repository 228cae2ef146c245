/*
 * Keeps one shared client that binds to a chat manager service, named by a fixed component, looks
 * up the chat host over HTTP, connects to it, and turns incoming socket events into EventBus
 * posts. Binding goes through onServiceConnected and the handler to connectChatGate, then to
 * connectChat. The service's onConnected callback then enters the room and flushes requests queued
 * while offline. Requests sent with sendUp are tracked by sid in a pending map and a timer map. A
 * matching reply removes the sid from both, and a 500 ms timer posts a timeout event for any
 * request left about 20 seconds. The connect and receive paths read the room info stored by
 * initService.
 */
package com.youku.laifeng.liblivehouse.message;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClient.OkHttpResponse;
import com.youku.laifeng.baselib.support.http.LFHttpClient.RequestListener;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener$Stub;
import com.youku.laifeng.libcuteroom.model.socketio.send.CommunityUpEvent;
import com.youku.laifeng.libcuteroom.model.socketio.send.EnterRoom;
import com.youku.laifeng.libcuteroom.model.socketio.send.GetGuardGodList;
import com.youku.laifeng.libcuteroom.model.socketio.send.IOSendEvent;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.event.ActiveLevelGetEvent;
import com.youku.laifeng.liblivehouse.event.ActiveLevelUpdateEvent;
import com.youku.laifeng.liblivehouse.event.ActiveStageGetEvent;
import com.youku.laifeng.liblivehouse.event.ActiveStageUpdateAsyncEvent;
import com.youku.laifeng.liblivehouse.event.AnchorLevelEvent;
import com.youku.laifeng.liblivehouse.event.AttentionMessageEvent;
import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;
import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;
import com.youku.laifeng.liblivehouse.event.ChatMessageEvent;
import com.youku.laifeng.liblivehouse.event.CommnuityNoticeChangedEvent;
import com.youku.laifeng.liblivehouse.event.CommunityNoticeInitResponseEvent;
import com.youku.laifeng.liblivehouse.event.CommunityNoticeUpdateResponseEvent;
import com.youku.laifeng.liblivehouse.event.DailyTaskInitEvent;
import com.youku.laifeng.liblivehouse.event.DailyTaskInitResponseEvent;
import com.youku.laifeng.liblivehouse.event.DailyTaskReceiveResponseEvent;
import com.youku.laifeng.liblivehouse.event.DailyTaskUpdateEvent;
import com.youku.laifeng.liblivehouse.event.EnterMessageEvent;
import com.youku.laifeng.liblivehouse.event.EnterRoomEvent;
import com.youku.laifeng.liblivehouse.event.FlashInfoEvent;
import com.youku.laifeng.liblivehouse.event.GiftResetEvent;
import com.youku.laifeng.liblivehouse.event.GoldExpRoomUpdateEvent;
import com.youku.laifeng.liblivehouse.event.GoldExpUserEvent;
import com.youku.laifeng.liblivehouse.event.GoldExpUserUpdateEvent;
import com.youku.laifeng.liblivehouse.event.GrabRedPackResponseEvent;
import com.youku.laifeng.liblivehouse.event.GrabRedPackUserListResponseEvent;
import com.youku.laifeng.liblivehouse.event.HornMessageEvent;
import com.youku.laifeng.liblivehouse.event.MyRedPackEvent;
import com.youku.laifeng.liblivehouse.event.NotifyUserRobPacketEvent;
import com.youku.laifeng.liblivehouse.event.PondDataEvent;
import com.youku.laifeng.liblivehouse.event.PondRemainChangeEvent;
import com.youku.laifeng.liblivehouse.event.PurchaseGuardianEvent;
import com.youku.laifeng.liblivehouse.event.PurchaseGuardianUpdateEvent;
import com.youku.laifeng.liblivehouse.event.RedPackComingResponseEvent;
import com.youku.laifeng.liblivehouse.event.RedPackExpiredResponseEvent;
import com.youku.laifeng.liblivehouse.event.RedPackRobbedResponseEvent;
import com.youku.laifeng.liblivehouse.event.RoomHotEvent;
import com.youku.laifeng.liblivehouse.event.SendBigGiftEvent;
import com.youku.laifeng.liblivehouse.event.SendGiftEvent;
import com.youku.laifeng.liblivehouse.event.SendRedPacketResultEvent;
import com.youku.laifeng.liblivehouse.event.SendStarEvent;
import com.youku.laifeng.liblivehouse.event.SocketIMConnectedEvent;
import com.youku.laifeng.liblivehouse.event.UserCountEvent;
import com.youku.laifeng.liblivehouse.event.UserListEvent;
import com.youku.laifeng.liblivehouse.event.UserRoomKickOutEvent;
import com.youku.laifeng.liblivehouse.event.UserRoomManagerEvent;
import com.youku.laifeng.liblivehouse.event.VoteEvent;
import com.youku.laifeng.liblivehouse.event.VoteStatusEvent;
import com.youku.laifeng.liblivehouse.event.VoteTopEvent;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityMessageClient {
	private static final String TAG = "CommunityMessageClient";
	private static final int MESSAGE_CHAT_SERVICE_CONNECTED = 0x11;

	/**
	 * Timeout in milliseconds. The timer adds 500 to each pending request's value per tick, so the
	 * values in mTimeMap are compared against this directly.
	 */
	private static final long TIME_OUT = 20000;
	private static CommunityMessageClient mInstance = null;
	/**
	 * mMutex guards singleton creation, mTimeMapLock guards mTimeMap, and mStartUpMapLock guards
	 * mStartUpMap and mCancelUpMap. The timer tick takes mTimeMapLock and then mStartUpMapLock,
	 * and no shown path takes them in the opposite order.
	 */
	private static final Object mMutex = new Object();
	private static final Object mTimeMapLock = new Object();
	private static final Object mStartUpMapLock = new Object();

	/**
	 * Requests sent while connected that still await a reply, keyed by sid. An entry leaves on a
	 * matching reply, a timeout, cancelSend or a teardown.
	 */
	private Map<String, BeanUpRequest> mStartUpMap = new HashMap<String, BeanUpRequest>();
	/**
	 * Requests made while the chat socket was down, flushed by sendWaitingUp once onConnected fires.
	 */
	private Map<String, BeanUpRequest> mWaitingUpMap = new HashMap<String, BeanUpRequest>();
	/**
	 * Args of requests that timed out or were cancelled, keyed by sid. isResponseOK rejects any
	 * later reply for these sids. Only destroyConnection clears this map.
	 */
	private Map<String, JSONObject> mCancelUpMap  = new HashMap<String, JSONObject>();
	/**
	 * Elapsed time in ms for each sid. It starts at 0 when sendUp sends and is aged by the timer
	 * task.
	 */
	private Map<String, Long> mTimeMap = new HashMap<String, Long>();

	public IChatManagerService mChatService = null;
	private BeanRoomInfo mBeanRoomInfo = null;
	private Activity mContext = null;
	private boolean isServiceBound = false;

	/**
	 * Retry limit for the gate lookup. tryCount is shared by every connectChatGate chain and is
	 * reset only when a host is found.
	 */
	private final int MAX_COUNT = 5;
	private int tryCount = 0;
	private boolean isChatConnected = false;
	/**
	 * Seed for getSid. It starts at construction time in ms and is incremented on each call.
	 */
	private long mCurrentSID = System.currentTimeMillis();
	private Timer mTimer = null;
	private TimerTask checkTimeOut = null;
	/**
	 * Tells sendUp whether the timer is already scheduled, so it is not scheduled twice.
	 */
	private boolean isCheckTimeOutRunning = false;

	/**
	 * Name and JSON args of one up request, kept so the request can be resent after a reconnect or
	 * mapped to its timeout event.
	 */
	private static class BeanUpRequest{
		public String name;
		public JSONObject args;
		public BeanUpRequest(String name, JSONObject args) {
			this.name = name;
			this.args = args;
		}
	}

	/**
	 * Lazily creates the shared instance, checking again inside mMutex so that concurrent first
	 * calls build only one.
	 */
	public static CommunityMessageClient getInstance() {
		if (mInstance == null) {
			synchronized (mMutex) {
				if (mInstance == null)
					mInstance = new CommunityMessageClient();
			}
		}
		return mInstance;
	}

	/**
	 * Stores the activity and room info. If a service proxy is already bound, it starts the gate
	 * lookup at once; otherwise it binds the service so that onServiceConnected starts the lookup
	 * later.
	 */
	public void initService(Activity context, BeanRoomInfo beanRoomInfo) {
		if (null != mContext && !mContext.equals(context)) {
			mContext = null;
		}
		mContext = context;
		mBeanRoomInfo = beanRoomInfo;
		if (isServiceBound && mChatService != null) {
			connectChatGate(new OnConnectChatGateCallback() {
				@Override
				public void onConnectChatGate(String imAddress) {
					connectChat(imAddress);
				}
			});
		} else {
			// Builds an explicit intent from the interface's action name plus a fixed package and
			// service class, so bindService targets that one component.
			Intent implicitIntent = new Intent(IChatManagerService.class.getName());
			String packageName = "com.youku.crazytogether";
			String className = "com.youku.laifeng.libcuteroom.service.DataManagerService";
			ComponentName component = new ComponentName(packageName, className);
			Intent explicitIntent = new Intent(implicitIntent);
			explicitIntent.setComponent(component);
			// Binds through the application context with BIND_AUTO_CREATE, which creates the
			// service if it is not running. The flag records only that the bind request was
			// accepted; mChatService stays null until onServiceConnected.
			isServiceBound = mContext.getApplicationContext().bindService(explicitIntent, mIMConnection, Context.BIND_AUTO_CREATE);
			MyLog.i(TAG, "initService[]>>>>isServiceBound = " + isServiceBound);
		}
	}

	/**
	 * Receives the binder and keeps the proxy in mChatService. Disconnection is only logged, so
	 * mChatService and isServiceBound keep their values.
	 */
	private ServiceConnection mIMConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {
			MyLog.i(TAG, "onServiceConnected[]");
			mChatService = IChatManagerService$Stub.asInterface(service);
			try {
				if (mChatService != null) {
					// Registering before the connect step lets onConnected and every incoming
					// event reach mChatListener.
					mChatService.registerListener(mChatListener);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// The gate lookup is started through the handler rather than directly from this
			// callback.
			mWeakHandler.sendEmptyMessage(MESSAGE_CHAT_SERVICE_CONNECTED);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			MyLog.i(TAG, "onServiceDisconnected[]");
		}
	};

	/**
	 * Binder callbacks from the chat service: connection state changes and incoming socket events.
	 * The room, member, message and error callbacks only log or do nothing.
	 */
	private IChatManagerServiceListener mChatListener = new IChatManagerServiceListener$Stub() {
		@Override
		public void onDisconnected() throws RemoteException {
			MyLog.i(TAG, "onClose[]>>>>>>");
			// sendUp checks this flag, so requests made from now on are queued until the next
			// onConnected.
			isChatConnected = false;
		}

		@Override
		public void onConnected() throws RemoteException {
			MyLog.i(TAG, "onConnect[]>>>>>>");
			// Enters the room first. The call passes the user id, room id, token, a constant "0"
			// and a string made of the channel, the version code and an MD5 of the push token,
			// separated by %7C.
			mChatService.sendEvent(new EnterRoom(mBeanRoomInfo.getUserInfoByKey("id"), mBeanRoomInfo.getRoomInfoByKey("id"), mBeanRoomInfo.getRoomInfoByKey("token"), "0", "ct_"+Utils.getDataChannel()+",dt_1_1001%7C"+ Utils.getVersionCode()+"%7C" + SecurityMD5.ToMD5(PushManager.getToken(LibAppApplication.getAppContext()))));
			postEvent(new SocketIMConnectedEvent());
			// Asks for the guard list of the same room right after entering it.
			mChatService.sendEvent(new GetGuardGodList(mBeanRoomInfo.getRoomInfoByKey("id")));
			// The flag is set before the flush so that each sendUp in sendWaitingUp takes the
			// connected branch. Otherwise each request would be queued again and would start
			// another connect.
			isChatConnected = true;
			sendWaitingUp();
		}

		@Override
		public void onRoomJoined(String room) throws RemoteException {
		}

		@Override
		public void onMembersChanged(String room, List<String> members) throws RemoteException {
		}

		@Override
		public void onRoomLeft(String room) throws RemoteException {
		}

		@Override
		public void onError(String detail) throws RemoteException {
			MyLog.i(TAG, "onError[]>>>>>>detail = " + detail);
		}

		@Override
		public void onReceiveMessage(String msg) throws RemoteException {
			MyLog.i(TAG, "onReceiveMessage[]>>>>>>");
		}

		@Override
		public void onReceiveEvent(String event, List<String> args) throws RemoteException {
			// Only the first argument is read; it is the payload handed to every event class
			// below.
			MyLog.i(TAG, "onReceiveEvent[]>>>>>>event = " + event + ", args number = " + args.size() + ", args = " + args.toString());
			final String response = args.get(0);
			// Names ending in _response answer an earlier sendUp and go through recvDuplexImCK2,
			// which matches them to a pending sid. Other pushes go through recvSingleImCK1 or
			// recvSingleImCK2, depending on whether the user id is checked as well.
			if (event.equals("GoldExpUser_response")) {
				GoldExpUserEvent imEvent = new GoldExpUserEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("gold_exp_update")) {
				GoldExpUserUpdateEvent imEvent = new GoldExpUserUpdateEvent(response);
				recvSingleImCK2(imEvent);
			} else if (event.equals("gold_room_update")) {
				GoldExpRoomUpdateEvent imEvent = new GoldExpRoomUpdateEvent(response);
				recvSingleImCK1(imEvent);
			} else if (event.equals("DailyTaskInit_response")) {
				DailyTaskInitResponseEvent imEvent = new DailyTaskInitResponseEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("daily_task_init")) {
				DailyTaskInitEvent imEvent = new DailyTaskInitEvent(false, response);
				recvSingleImCK2(imEvent);
			} else if (event.equals("DailyTaskReceive_response")) {
				DailyTaskReceiveResponseEvent imEvent = new DailyTaskReceiveResponseEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("daily_task_update")) {
				DailyTaskUpdateEvent imEvent = new DailyTaskUpdateEvent(response);
				recvSingleImCK2(imEvent);
			} else if (event.equals("ActiveLevelGet_response")) {
				ActiveLevelGetEvent imEvent = new ActiveLevelGetEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("active_level_update")) {
				ActiveLevelUpdateEvent imEvent = new ActiveLevelUpdateEvent(response);
				recvSingleImCK2(imEvent);
			} else if (event.equals("ActiveStageGet_response")) {
				ActiveStageGetEvent imEvent = new ActiveStageGetEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("active_stage_update")) {
				ActiveStageUpdateAsyncEvent imEvent = new ActiveStageUpdateAsyncEvent(response);
				recvSingleImCK1(imEvent);
			} else if (event.equals("CommunityNoticeGet_response")) {
				CommunityNoticeInitResponseEvent imEvent = new CommunityNoticeInitResponseEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("CommunityNoticeUpdate_response")) {
				CommunityNoticeUpdateResponseEvent imEvent = new CommunityNoticeUpdateResponseEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("community_notice_update")) {
				CommnuityNoticeChangedEvent imEvent = new CommnuityNoticeChangedEvent(response);
				recvSingleImCK1(imEvent);
			} else if (event.equals("PondData_response")) {
				PondDataEvent imEvent = new PondDataEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("MyRedpack_response")) {
				MyRedPackEvent imEvent = new MyRedPackEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("AssignRedpack_response")) {
				SendRedPacketResultEvent imEvent = new SendRedPacketResultEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("assign_redpack")) {
				RedPackComingResponseEvent imEvent = new RedPackComingResponseEvent(response);
				recvSingleImCK1(imEvent);
			} else if (event.equals("GrabRedpack_response")) {
				GrabRedPackResponseEvent imEvent = new GrabRedPackResponseEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("user_grabed_redpack")) {
				NotifyUserRobPacketEvent imEvent = new NotifyUserRobPacketEvent(response);
				recvSingleImCK1(imEvent);
			} else if (event.equals("redpack_picked_up")) {
				RedPackRobbedResponseEvent imEvent = new RedPackRobbedResponseEvent(response);
				recvSingleImCK1(imEvent);
			} else if (event.equals("redpack_overdue")) {
				RedPackExpiredResponseEvent imEvent = new RedPackExpiredResponseEvent(response);
				recvSingleImCK1(imEvent);
			} else if (event.equals("pond_remain_change")) {
				PondRemainChangeEvent imEvent = new PondRemainChangeEvent(response);
				recvSingleImCK1(imEvent);
			} else if (event.equals("GrabedRedpackUserList_response")) {
				GrabRedPackUserListResponseEvent imEvent = new GrabRedPackUserListResponseEvent(false, response);
				recvDuplexImCK2(imEvent);
			} else if (event.equals("chatMessage")) {
				postEvent(new ChatMessageEvent(response));
			} else if (event.equals("result")) {
				postEvent(new EnterRoomEvent(response));
			} else if (event.equals("gift_reset")) {
				postEvent(new GiftResetEvent(response));
			} else if (event.equals("userlist")) {
				postEvent(new UserListEvent(response));
			} else if (event.equals("levelMsg")) {
				postEvent(new AnchorLevelEvent(response));
			} else if (event.equals("usercount")) {
				postEvent(new UserCountEvent(response));
			} else if (event.equals("sendGift")) {
				postEvent(new SendGiftEvent(response));
			} else if (event.equals("sendStar")) {
				postEvent(new SendStarEvent(response));
			} else if (event.equals("enterMessage")) {
				postEvent(new EnterMessageEvent(response));
			} else if (event.equals("hornMessage")) {
				postEvent(new HornMessageEvent(response));
			} else if (event.equals("flashinfo")) {
				postEvent(new FlashInfoEvent(response));
			} else if (event.equals("attention")) {
				postEvent(new AttentionMessageEvent(response));
			} else if (event.equals("userRoomKickout")) {
				postEvent(new UserRoomKickOutEvent(response));
			} else if (event.equals("sendBigGift")) {
				postEvent(new SendBigGiftEvent(response));
			} else if (event.equals("voteStatus")) {
				postEvent(new VoteStatusEvent(response));
			} else if (event.equals("voteTop")) {
				postEvent(new VoteTopEvent(response));
			} else if (event.equals("vote")) {
				postEvent(new VoteEvent(response));
			} else if (event.equals("room_hot")) {
				postEvent(new RoomHotEvent(response));
			} else if (event.equals("psDone")) {
				postEvent(new PurchaseGuardianEvent(response));
			} else if (event.equals("userRoomPromoteManagerV2")) {
				// The four V2 room-manager events share one class and are told apart by the second
				// argument: 1 for promote, 2 for degrade, 3 for kickout and 4 for banpeak.
				postEvent(new UserRoomManagerEvent(response, 1));
			} else if (event.equals("userRoomDegradeManagerV2")) {
				postEvent(new UserRoomManagerEvent(response, 2));
			} else if (event.equals("userRoomKickoutV2")) {
				postEvent(new UserRoomManagerEvent(response, 3));
			} else if (event.equals("userRoomBanpeakV2")) {
				postEvent(new UserRoomManagerEvent(response, 4));
			} else if (event.equals("psUpdate")) {
				// Last mapped name. Any event name not listed above falls through and is ignored.
				postEvent(new PurchaseGuardianUpdateEvent(response));
			}
		}

	};


	/**
	 * Runs the gate lookup when onServiceConnected signals. Any other message is consumed without
	 * action.
	 */
	private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MESSAGE_CHAT_SERVICE_CONNECTED) {
				connectChatGate(new OnConnectChatGateCallback() {
					@Override
					public void onConnectChatGate(String imAddress) {
						connectChat(imAddress);
					}
				});
			}
			return true;
		}
	});

	/**
	 * Creates the timer and its task on demand and schedules the task at once, then every 500 ms.
	 * Each tick ages every pending sid and times out those past TIME_OUT. A tick that finds no
	 * pending sid stops the timer, so the next sendUp starts a fresh one.
	 */
	private void startCheckTimeOut() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (checkTimeOut == null) {
			// Every 500 ms, ages each pending request and times out those older than TIME_OUT
			checkTimeOut = new TimerTask() {

				@Override
				public void run() {
					synchronized (mTimeMapLock) {
						int size = mTimeMap.size();
						MyLog.i(TAG, "checkTimeOut[0]>>>>size = " + size);
						if (size > 0) {
							for (Iterator<Entry<String, Long>> iterator = mTimeMap.entrySet().iterator(); iterator.hasNext();) {
								Entry<String, Long> entry = iterator.next();
								String sid = entry.getKey();
								Long time = entry.getValue();
								// True only when the value is above TIME_OUT. A sid enters at 0
								// and gains 500 per tick, so after 40 ticks it reads 20000, which
								// is not above the limit, and after 41 ticks it reads 20500. The
								// next tick times it out, about 20.5 seconds after sendUp.
								if (time.compareTo(TIME_OUT) == 1) {
									// The timeout event must be built before cancelSend runs.
									// buildTimeOutEvent reads the request from mStartUpMap and
									// would find nothing once cancelSend has removed it.
									buildTimeOutEvent(sid);
									// Removing through the iterator keeps the loop valid while the
									// entry is dropped.
									iterator.remove();
									cancelSend(sid);
								} else {
									long t = time + 500;
									// Putting a new value for an existing key is not a structural
									// change in a HashMap, so the running iterator stays valid.
									mTimeMap.put(sid, t);
								}
							}
						} else {
							// Called from inside the task itself. Cancelling the running task and
							// its timer stops any ticks after this one.
							stopCheckTimeOut();
						}
					}
				}
			};
		}
		if (mTimer != null && checkTimeOut != null) {
			// The flag is set before scheduling, under the mTimeMapLock that sendUp holds when it
			// calls this method.
			isCheckTimeOutRunning = true;
			mTimer.schedule(checkTimeOut, 0, 500);
		}
	}

	/**
	 * Cancels the task and timer and drops both references. A cancelled Timer cannot schedule
	 * again, and startCheckTimeOut builds new ones only when these fields are null.
	 */
	private void stopCheckTimeOut() {
		if (checkTimeOut != null) {
			checkTimeOut.cancel();
			checkTimeOut = null;
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		isCheckTimeOutRunning = false;
	}

	/**
	 * mWaitingUpMap is not cleared, so queued requests are still sent on the next onConnected. The
	 * timer stops itself on its next tick once mTimeMap is empty.
	 */
	public void destroyConnection() {
		try {
			if (mChatService != null) {
				mChatService.disconnect();
			}
			isChatConnected = false;
			// Pending requests and cancelled sids are cleared together under their shared lock, so
			// a reply to any earlier sid fails isResponseOK.
			synchronized (mStartUpMapLock) {
				mStartUpMap.clear();
				mCancelUpMap.clear();
			}
			synchronized (mTimeMapLock) {
				mTimeMap.clear();
			}
			MyLog.i(TAG, "destroyConnection[]");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unbinds whenever a binding exists; the listener is unregistered only while a service proxy
	 * is held.
	 */
	public void destroyService(Context context) {
		MyLog.i(TAG, "destroyService[]");
		if (isServiceBound) {
			if (mChatService != null) {
				try {
					if (mChatService != null) {
						mChatService.unregisterListener(mChatListener);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			// Unbinds with the stored activity's application context, the same context initService
			// bound with.
			mContext.getApplicationContext().unbindService(mIMConnection);
			// Clearing the proxy and the flag makes the next initService bind again instead of
			// reusing this connection.
			mChatService = null;
			isServiceBound = false;
			MyLog.i(TAG, "destroyService[]OK");
		}
	}

	/**
	 * Fetches the chat host from the room's gate URL joined with the room id, then hands the host
	 * to the callback. A JSON parse error or a request exception retries the whole lookup while
	 * tryCount is below MAX_COUNT, so a failing chain that starts from 0 makes at most six
	 * requests. An empty host ends the chain with no callback and no retry.
	 */
	private void connectChatGate(final OnConnectChatGateCallback callback) {
		LFHttpClient.getInstance().getAsync(null, mBeanRoomInfo.getRoomInfoByKey("gate")+"/"+mBeanRoomInfo.getRoomInfoByKey("id"), null, new RequestListener<String>() {
			@Override
			public void onCompleted(OkHttpResponse<String> response) {
				try {
					String imAddress = new JSONObject(response.responseBody).optString("host");
					if (!StringUtils.isEmpty(imAddress)) {
						if (!(imAddress.substring(0, 4).equals("HTTP")
								|| imAddress.substring(0, 4).equals("http"))) {
							imAddress = "http://" + imAddress;
						}
                        // Resetting here gives the next lookup its full set of retries.
                        tryCount = 0;
                        callback.onConnectChatGate(imAddress);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (tryCount < MAX_COUNT) {
						tryCount++;
						connectChatGate(callback);
					}
				}
			}

			@Override
			public void onException(OkHttpResponse<String> error) {
                if (tryCount < MAX_COUNT) {
					tryCount++;
					connectChatGate(callback);
				}
			}
		});
	}

	/**
	 * Asks the service to connect to the host with the room token; the service later reports
	 * success through onConnected. An empty address or a missing proxy does nothing.
	 */
	private void connectChat(String imAddress) {
		if (!TextUtils.isEmpty(imAddress)) {
			if (mChatService != null) {
				try {
					mChatService.connect(imAddress, mBeanRoomInfo.getRoomInfoByKey("token"));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends one up request under a caller-chosen sid, normally one from getSid. When connected,
	 * the request is recorded as pending with elapsed time 0, the timer is started if idle, and
	 * the event goes out. Its reply or timeout arrives later through recvDuplexImCK2 or
	 * buildTimeOutEvent. A repeated sid replaces the earlier entry in both maps.
	 */
	public void sendUp(String sid, String name, JSONObject args) {
		try {
			if (isChatConnected) {
				synchronized (mStartUpMapLock) {
					// Recording the request before sending means a fast reply already finds the
					// sid pending.
					mStartUpMap.put(sid, new BeanUpRequest(name, args));
				}
				synchronized (mTimeMapLock) {
					mTimeMap.put(sid, 0L);
					if (!isCheckTimeOutRunning) {
						startCheckTimeOut();
					}
				}
				mChatService.sendEvent(new CommunityUpEvent(name, args.toString()));
			} else {
				MyLog.i(TAG, "sendUp[]>>>>>>is not connected[]");
				// Queued until onConnected; with no service proxy the binding is redone from
				// scratch.
				mWaitingUpMap.put(sid, new BeanUpRequest(name, args));
				if (isServiceBound && mChatService != null) {
					connectChatGate(new OnConnectChatGateCallback() {
						@Override
						public void onConnectChatGate(String imAddress) {
							connectChat(imAddress);
						}
					});
				} else {
					initService(mContext, mBeanRoomInfo);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an event straight to the service, but only while connected. Unlike sendUp, the event
	 * is not queued, timed or matched to a reply, and it is dropped while disconnected.
	 */
	public void sendUpEvent(IOSendEvent event) {
		try {
			if (isChatConnected) {
				mChatService.sendEvent(event);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resends every request queued while disconnected and removes each one after its sendUp.
	 * onConnected calls this once isChatConnected is true, so each request gets the normal pending
	 * and timeout tracking.
	 */
	private void sendWaitingUp() {
		int waitSize = mWaitingUpMap.size();
		MyLog.i(TAG, "sendWaitingUp[]>>>>>wait size = " + waitSize);
		if (waitSize > 0) {
			Iterator<Entry<String, BeanUpRequest>> iterator = mWaitingUpMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, BeanUpRequest> entry = iterator.next();
				String sid = entry.getKey();
				BeanUpRequest beanUpRequest = entry.getValue();
				sendUp(sid, beanUpRequest.name, beanUpRequest.args);
				iterator.remove();
			}
		}
	}

	/**
	 * Moves a pending request's args into mCancelUpMap and drops the request from the pending map,
	 * so a later reply for the sid is not posted. A sid that is not pending is left alone. When
	 * this is called from outside the timer, the sid's timer entry remains, and on expiry
	 * buildTimeOutEvent finds no request and posts nothing.
	 */
	public void cancelSend(String sid) {
		synchronized (mStartUpMapLock) {
			if (mStartUpMap.containsKey(sid)) {
				mCancelUpMap.put(sid, mStartUpMap.get(sid).args);
				mStartUpMap.remove(sid);
			}
		}
	}

	/**
	 * Empties the pending map without marking any sid cancelled. Replies then fail isResponseOK,
	 * and expiring timers post nothing because buildTimeOutEvent finds no request.
	 */
	private void cancelAllSend() {
		synchronized (mStartUpMapLock) {
			mStartUpMap.clear();
		}
	}

	/**
	 * Stops timing a sid after its reply. The timer stops itself once the map is empty.
	 */
	private void removeTimeMap(String sid) {
		synchronized(mTimeMapLock) {
			if (mTimeMap.size() > 0 && mTimeMap.containsKey(sid)) {
				mTimeMap.remove(sid);
			}
		}
	}

	/**
	 * Drops a sid from the pending map once its reply is posted, without marking it cancelled.
	 */
	private void removeSend(String sid) {
		synchronized (mStartUpMapLock) {
			if (mStartUpMap.containsKey(sid)) {
				mStartUpMap.remove(sid);
			}
		}
	}

	/**
	 * A reply is accepted only for a sid that is still pending and was never cancelled. A second
	 * reply for the same sid fails because the first reply removed it.
	 */
	private boolean isResponseOK(String sid) {
		synchronized (mStartUpMapLock) {
			return !mCancelUpMap.containsKey(sid) && mStartUpMap.containsKey(sid);
		}
	}

	/**
	 * Receives the host address found by connectChatGate; each shown caller passes it on to
	 * connectChat.
	 */
	public interface OnConnectChatGateCallback {
		public void onConnectChatGate(String imAddress);
	}

	/**
	 * Posts the timeout form of the reply event for a pending sid, chosen by the request name and
	 * built with the sid and true. A sid that is not pending, or a name with no mapping, posts
	 * nothing. The request stays in mStartUpMap here; the timer removes it through cancelSend
	 * right after.
	 */
	public void buildTimeOutEvent(String sid) {
		BeanUpRequest request;
		synchronized (mStartUpMapLock) {
			request = mStartUpMap.get(sid);
		}
		if (request != null) {
			String name = request.name;
			MyLog.i(TAG, "buildTimeOutEvent[]--------------------name = " + name);
			if (name.equals("GoldExpUser")) {
				postEvent(new GoldExpUserEvent(sid, true));
			} else if (name.equals("DailyTaskInit")) {
				postEvent(new DailyTaskInitResponseEvent(sid, true));
			} else if (name.equals("DailyTaskReceive")) {
				postEvent(new DailyTaskReceiveResponseEvent(sid, true));
			} else if (name.equals("ActiveLevelGet")) {
				postEvent(new ActiveLevelGetEvent(sid, true));
			} else if (name.equals("ActiveStageGet")) {
				postEvent(new ActiveStageGetEvent(sid, true));
			} else if (name.equals("CommunityNoticeGet")) {
				postEvent(new CommunityNoticeInitResponseEvent(sid, true));
			} else if (name.equals("CommunityNoticeUpdate")) {
				postEvent(new CommunityNoticeUpdateResponseEvent(sid, true));
			} else if (name.equals("PondData")) {
				postEvent(new PondDataEvent(sid, true));
			} else if (name.equals("AssignRedpack")) {
				postEvent(new SendRedPacketResultEvent(sid, true));
			} else if (name.equals("GrabRedpack")) {
				postEvent(new GrabRedPackResponseEvent(sid, true));
			} else if (name.equals("GrabedRedpackUserList")) {
				postEvent(new GrabRedPackUserListResponseEvent(sid, true));
			} else if (name.equals("MyRedpack")) {
				postEvent(new MyRedPackEvent(sid, true));
			}
		}
	}

	/**
	 * Passes the room id and user id to the event's checkOPT. It posts only if that check passes
	 * and the sid is pending and not cancelled. After posting, the sid leaves both the pending and
	 * timer maps, so later duplicates and the timeout are suppressed.
	 */
	public void recvDuplexImCK2(IMUPDOWN_BaseEvent imEvent) {
		if(imEvent.checkOPT(mBeanRoomInfo.getRoomInfoByKey("id"), mBeanRoomInfo.getUserInfoByKey("id"))) {
			if (isResponseOK(imEvent.getSid())) {
				postEvent(imEvent);
				MyLog.i(TAG, "-----------------------------------post " + imEvent.getClass().getSimpleName());
				removeSend(imEvent.getSid());
				removeTimeMap(imEvent.getSid());
			}
		}
	}

	/**
	 * Handles server pushes that carry no sid. The event is posted when checkOPT accepts the room
	 * id, with no pending-request bookkeeping.
	 */
	public void recvSingleImCK1(IMDOWN_BaseEvent imEvent) {
		if(imEvent.checkOPT(mBeanRoomInfo.getRoomInfoByKey("id"))) {
			postEvent(imEvent);
			MyLog.i(TAG, "-----------------------------------post " + imEvent.getClass().getSimpleName());
		}
	}

	/**
	 * Same as recvSingleImCK1, except that checkOPT also receives the user id.
	 */
	public void recvSingleImCK2(IMDOWN_BaseEvent imEvent) {
		if(imEvent.checkOPT(mBeanRoomInfo.getRoomInfoByKey("id"), mBeanRoomInfo.getUserInfoByKey("id"))) {
			postEvent(imEvent);
			MyLog.i(TAG, "-----------------------------------post " + imEvent.getClass().getSimpleName());
		}
	}

	/**
	 * Builds a sid from the name followed by the next counter value. With the counter at 1000,
	 * getSid("PondData") returns "PondData1001".
	 */
	public String getSid(String name) {
		mCurrentSID++;
		return name + String.valueOf(mCurrentSID);
	}

	/**
	 * Every reply, push and timeout event goes to the default EventBus instance, where subscribers
	 * pick it up by type.
	 */
	private void postEvent(Object event) {
		EventBus.getDefault().post(event);
	}
}
