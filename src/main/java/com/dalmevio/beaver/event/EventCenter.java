/*
 * Keeps one shared registry that maps each message type to a set of listeners. Callers register or
 * unregister listeners per type, and addMessage calls every listener registered for the message's
 * type, one after another on the caller's thread.
 */
package com.dalmevio.beaver.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class EventCenter {

	private HashMap<MessageType, Set<EventListener>> mCollection;
	private static EventCenter instance;

	private EventCenter() {
		mCollection = new HashMap<MessageType, Set<EventListener>>();
	}


	/**
	 * Creates the registry on the first call; the lock is taken only while no instance exists yet.
	 */
	public static EventCenter getInstance() {
		if (null == instance) {
			synchronized (EventCenter.class) {
				if (null == instance) {
					instance = new EventCenter();
				}
			}
		}
		return instance;
	}

	/**
	 * 注册一个消息监听类型
	 * 
	 * @param listener
	 * @param mType
	 */
	public void regiestListener(EventListener listener, MessageType mType) {
		// Each type has a HashSet, so registering the same listener twice for one type keeps a
		// single entry.
		if (mCollection.containsKey(mType)) {
			mCollection.get(mType).add(listener);
		} else {
			Set<EventListener> mSet = new HashSet<EventListener>();
			mSet.add(listener);
			mCollection.put(mType, mSet);
		}
	}

	/**
	 * 注销一个消息监听类型
	 * 
	 * @param listener
	 * @param mType
	 */
	public void unregiestListener(EventListener listener, MessageType mType) {
		// An unknown type or an unregistered listener is ignored, and an emptied set stays in the
		// map.
		Set<EventListener> mSet = mCollection.get(mType);
		if (null != mSet) {
			mSet.remove(listener);
		}
	}

	/**
	 * 发送一个消息
	 * 
	 * @param message
	 */
	public void addMessage(EventMessage message) {
		Set<EventListener> mSet = mCollection.get(message.messageType);
		// A message whose type has no listeners is dropped without notice; the print runs once per
		// listener.
		if ((null != mSet) && (0 != mSet.size())) {
			for (EventListener mLinstener : mSet) {
				mLinstener.notifyed(message);
				System.out.println("send Message:"+message.messageType);
			}
		}
	}

	/**
	 * 事件监听
	 */
	public interface EventListener {
		void notifyed(EventMessage message);
	}

}
