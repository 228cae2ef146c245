/*
 * Keeps one process-wide list of picked photos, plus the typed text. Add, remove and clear change
 * the list under the object's lock and post an event only when the list really changed, so
 * subscribers get no event for a duplicate add, a remove of an absent photo or a clear of an empty
 * list.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager;

import com.youku.laifeng.baselib.commonwidget.ugc.event.PhotoEvents;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The photos picked in the image selector, in the order they were picked, and the text typed to
 * go with them. Each change is posted on the EventBus ({@link PhotoEvents}).
 */
public class PhotoSelectionManager {

    /**
     * Volatile, so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile PhotoSelectionManager sInstance;

    private final List<PhotoUpload> selected = new ArrayList<>();
    private String text = "";

    public static PhotoSelectionManager getInstance() {
        if (sInstance == null) {
            synchronized (PhotoSelectionManager.class) {
                if (sInstance == null) {
                    sInstance = new PhotoSelectionManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addSelection(PhotoUpload photo) {
        // A repeated add leaves the list and its order alone and posts nothing.
        if (!selected.contains(photo)) {
            selected.add(photo);
            EventBus.getDefault().post(new PhotoEvents.BucketChangedEvent(photo));
        }
    }

    public synchronized void removeSelection(PhotoUpload photo) {
        if (selected.remove(photo)) {
            // The event is posted while the lock is held; with EventBus's default mode,
            // subscribers on this thread run inside it.
            EventBus.getDefault().post(new PhotoEvents.PhotoSelectedEvent(photo));
        }
    }

    public synchronized void clearSelection() {
        if (!selected.isEmpty()) {
            selected.clear();
            // A null photo tells subscribers that the whole selection went at once.
            EventBus.getDefault().post(new PhotoEvents.PhotoSelectedEvent(null));
        }
    }

    public synchronized boolean isSelected(PhotoUpload photo) {
        return selected.contains(photo);
    }

    public synchronized int getSelectedCount() {
        return selected.size();
    }

    public synchronized List<PhotoUpload> getSelectedPhotos() {
        // A copy, so callers can iterate or keep it while the selection changes.
        return new ArrayList<>(selected);
    }

    /**
     * Not synchronized, unlike the list methods.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
