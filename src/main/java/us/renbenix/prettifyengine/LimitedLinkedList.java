/*
 * A LinkedList capped at mMaxSize, where each overridden single-element insert first drops the
 * tail if the list is full. Because add(T) inserts at the head, the oldest items fall off the end.
 */
package us.renbenix.prettifyengine;

import java.util.LinkedList;

public class LimitedLinkedList<T> extends LinkedList<T> {

    private int mMaxSize = 0;

    public LimitedLinkedList(int maxSize) {
        this.mMaxSize = maxSize;
    }

    @Override
    public boolean add(T t) {
        addFirst(t);
        return true;
    }

    @Override
    public void addFirst(T object) {
        checkAndRemoveLast();
        super.addFirst(object);
    }

    @Override
    public void addLast(T object) {
        checkAndRemoveLast();
        super.addLast(object);
    }

    @Override
    public void add(int location, T object) {
        // Recorded before eviction. With size 3 and max 3, add(3, x) evicts the tail first and
        // leaves size 2, so location 3 would be out of bounds; atEnd sends the item to the new end
        // instead.
        boolean atEnd = location == size();
        checkAndRemoveLast();
        super.add(atEnd ? size() : location, object);
    }

    private void checkAndRemoveLast() {
        if (size() == mMaxSize) {
            removeLast();
        }
    }
}
