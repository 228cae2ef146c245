/*
 * Wraps the default greenrobot EventBus in one shared object that registers subscribers and posts
 * Event objects. Each Event carries a subscriber, an int message type and key/value data. Every
 * post method builds an Event from EventPool and hands it to EventBus under mLock, the same lock
 * that guards instance creation, register and unRegister. Handlers receive the Event through
 * greenrobot's name-based handler methods, which the four nested interfaces declare.
 */
package com.youku.laifeng.libcuteroom;

import android.support.v4.util.Pools;

import com.youku.laifeng.sword.log.LogManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LFEventBus 
{
	private EventBus mEventBus;
	private EventPool mPool;
	
	private static LFEventBus mInstance;
	private static final Object mLock = new Object();
	private static final String TAG = "LFEventBus";
	
	private LFEventBus()
	{
		mEventBus = EventBus.getDefault();
		mPool = new EventPool();
	}
	
	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static LFEventBus getInstance() 
	{
		if (null == mInstance) 
		{
			synchronized (mLock) 
			{
				if (null == mInstance) 
				{
					mInstance = new LFEventBus();
				}
			}
		}
		return mInstance;
	}
	
	public void register(Object object) 
	{
		synchronized (mLock) 
		{
			if (object == null) 
			{
				LogManager.e(TAG, "register --> object is null");
			} 
			else 
			{
				// Checking first avoids the exception EventBus throws on a second registration.
				// Other registration errors, such as a class with no onEvent methods, are
				// logged and swallowed.
				if (!mEventBus.isRegistered(object)) 
				{
					try 
					{
						mEventBus.register(object);
					} 
					catch (EventBusException e) {
						LogManager.e(TAG, "register --> failed: " + e.getMessage());
					}
				} 
				else 
				{
					LogManager.e(TAG, "register --> object already registered");
				}
			}
		}
	}

	/**
	 * Unregistering an object that was never registered only logs and never reaches EventBus.
	 */
	public void unRegister(Object object) 
	{
		synchronized (mLock) 
		{
			if (object == null) 
			{
				LogManager.e(TAG, "unregister --> object is null");
			} 
			else 
			{
				if (mEventBus.isRegistered(object)) 
				{
					mEventBus.unregister(object);
				} 
				else 
				{
					LogManager.e(TAG, "unregister --> object not registered");
				}
			}
		}
	}

	/**
	 * All four post methods run the same code: a handler's thread comes from the method name it
	 * declares, not from the post method called. Handlers delivered on the posting thread run
	 * while mLock is held, so register and unRegister on other threads wait for them.
	 */
	public void post(Object subscriber,
										  int msgType,
										  Object ...data)
	{
		synchronized (mLock) 
		{
			postEvent(subscriber, msgType, data);
		}
	}
	public void postMainThread(Object subscriber, int msgType, Object ...data) 
	{
		synchronized (mLock) 
		{
			postEvent(subscriber, msgType, data);
		}
	}
	public void postBackgroundThread(Object subscriber,
										   int msgType, Object ...data) 
	{
		synchronized (mLock) 
		{
			postEvent(subscriber, msgType, data);
		}
	}
	public void postAsync(Object subscriber,
								int msgType, Object ...data) 
	{
		synchronized (mLock) 
		{
			postEvent(subscriber, msgType, data);
		}
	}
	private void postEvent(Object subscriber,
								 int msgType, Object[] data) 
	{
		Event event = buildEvent(subscriber, msgType, data);
		mEventBus.post(event);
		// The event is not returned to the pool, because handlers on other threads may still
		// read it after post returns.
	}

	/**
	 * data is a flat list of alternating keys and values, handed on to setData.
	 */
	private Event buildEvent(Object subscriber, 
									int msgType, Object[] data) 
	{
		Event event = mPool.acquire();
		event.setSubscriber(subscriber);
		event.setMsgType(msgType);
		event.setData(data);
		return event;
	}

	public 	interface OnEvent 
	{
		void onEvent(Event event);
	}

	public 	interface OnEventMainThread 
	{
		void onEventMainThread(Event event);
	}

	public 	interface OnEventBackgroundThread 
	{
		void onEventBackgroundThread(Event event);
	}

	public 	interface OnEventAsync 
	{
		void onEventAsync(Event event);
	}
	private class EventPool implements Pools.Pool<Event> 
	{
		private List<Event> list = Collections.synchronizedList(new ArrayList<Event>());
		@Override
		public Event acquire() 
		{
			// Takes the oldest recycled Event from the front, or allocates one when the list is
			// empty.
			return list.isEmpty() ? new Event() : list.remove(0);
		}
		@Override
		public boolean release(Event instance) 
		{
			// Cleared before being stored so a reused Event carries no stale subscriber or data.
			instance.recycle();
			return list.add(instance);
		}
	}
	
	public class Event 
	{
		private Map<Object, Object> map = new ConcurrentHashMap<Object, Object>();

		public Object getSubscriber() 
		{
			return subscriber;
		}

		public void setSubscriber(Object subscriber) 
		{
			this.subscriber = subscriber;
		}

		private Object subscriber;
		private int msgType;

		public void setMsgType(int msgType) 
		{
			this.msgType = msgType;
		}

		public int getMsgType()
		{
			return msgType;
		}
		/**
		 * ("room", info, "id", 5) stores room→info and id→5. Fewer than two items are ignored; an
		 * odd count leaves the last key with no value and the read past the end throws.
		 * ConcurrentHashMap also rejects null keys and values.
		 */
		public void setData(Object... data)
		{
			if (data != null && data.length >= 2) 
			{
				for (int i = 0; i < data.length; i += 2)
				{
					map.put(data[i], data[i + 1]);
				}
			}
		}
		/**
		 * With id→5, get(Integer.class, "id") gives 5 and get(String.class, "id") gives null.
		 */
		public <T> T get(Class<T> clz, Object key)
		{
			Object t = map.get(key);
			if (t != null) 
			{
				if (t.getClass() == clz || clz.isInstance(t))
				{
					return (T) t;
				}
			}
			return null;
		}
		public Object get(Object key)
		{
			return map.get(key);			
		}
		
		/**
		 * msgType is left as is; buildEvent overwrites it on reuse.
		 */
		public void recycle() 
		{
			subscriber = null;
			map.clear();
		}
	}
	public static class MSG_TYPE
	{
		public static final int MSG_TRANSFER_ROOM_INFO = 0;
	}
}
