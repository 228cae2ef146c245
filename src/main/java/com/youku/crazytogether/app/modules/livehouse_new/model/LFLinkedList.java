/*
 * LinkedList whose pollLast also reports when nothing comes back. When the list is empty, it
 * notifies the registered DataEmptyListener and then returns null. Only pollLast has this hook, so
 * removeLast and the other removal methods never notify.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.util.LinkedList;

public class LFLinkedList<E> extends LinkedList<E> {

	@Override
	public E pollLast() {
		E e = super.pollLast();
		// LinkedList allows null elements, so polling a stored null also fires the listener even
		// though the list was not empty.
		if (e == null) {
			if (onDataEmptyListener != null) {
				onDataEmptyListener.onDataEmpty();
			}
		}
		return e;
	}

	private DataEmptyListener onDataEmptyListener;

	public void setOnDataEmptyListener(DataEmptyListener l) {
		onDataEmptyListener = l;
	}

	public interface DataEmptyListener {

		public void onDataEmpty();
	}

}
