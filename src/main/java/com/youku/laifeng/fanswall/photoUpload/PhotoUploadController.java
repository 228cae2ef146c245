/*
 * Keeps the in-memory list of photos picked for upload in step with PhotoStorage and with event
 * listeners. Selecting saves the photo and sends a PhotoAddedEvent through postEvent. Deselecting
 * deletes it and sends a PhotoListChangedEvent. Clearing resets each photo's state to 0 and sends
 * one event holding the old list. getSelectedPhotos first drops photos that fail isValid and
 * deletes them from storage. Methods that read or change the list lock on the instance, but
 * deselectPhoto holds the lock only while removing.
 */
package com.youku.laifeng.fanswall.photoUpload;

import android.content.Context;

import com.youku.laifeng.fanswall.photoUpload.event.PhotoAddedEvent;
import com.youku.laifeng.fanswall.photoUpload.event.PhotoListChangedEvent;
import com.youku.laifeng.fanswall.photoUpload.event.PhotoRemovedEvent;
import com.youku.laifeng.fanswall.photoUpload.util.PhotoStorage;
import com.youku.laifeng.fanswall.photoUpload.model.Photo;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PhotoUploadController {
    private Context context;
    private final ArrayList<Photo> selectedPhotos;
    /**
     * selectPhoto takes a photo back out of this list and sends a PhotoRemovedEvent when it was
     * present.
     */
    private final ArrayList<Photo> pendingRemovals;

    public static PhotoUploadController getInstance() {
        return LiveBaseApplication.getInstance().getPhotoUploadController();
    }

    public PhotoUploadController(Context context){
        this.context = context;
        selectedPhotos = new ArrayList<Photo>();
        pendingRemovals = new ArrayList<Photo>();
    }

    /**
     * Removes photos failing isValid from the given list in place and deletes them from storage;
     * returns only the removed ones, or null rather than an empty list when all are valid, which
     * lets syncSelection skip its event.
     */
    private static List<Photo> removeInvalidPhotos(Context context, List<Photo> photos){
        ArrayList<Photo> invalidPhotos = null;
        for(Photo selection : photos){
            if(!selection.isValid(context)){
                if(invalidPhotos == null){
                    invalidPhotos = new ArrayList<Photo>();
                }
                invalidPhotos.add(selection);
            }
        }
        if(invalidPhotos != null){
            photos.removeAll(invalidPhotos);
            PhotoStorage.deletePhotos(context, invalidPhotos);
        }
        return invalidPhotos;
    }

    /**
     * Returns false when an equal photo is already selected; then nothing is saved and no
     * PhotoAddedEvent is sent, but the pending-removal check below still runs.
     */
    public synchronized boolean selectPhoto(Photo photo){
        boolean hasPhotoSelected = true;
        if(!selectedPhotos.contains(photo)){
            photo.setSelectedState(1);
            selectedPhotos.add(photo);
            PhotoStorage.savePhoto(context, photo);
            postEvent(new PhotoAddedEvent(photo));
        }else{
            hasPhotoSelected = false;
        }

        if(pendingRemovals.contains(photo)){
            pendingRemovals.remove(photo);
            postEvent(new PhotoRemovedEvent());
        }
        return hasPhotoSelected;
    }

    public synchronized void clearSelection(){
        if(!selectedPhotos.isEmpty()){
            PhotoStorage.syncPhotos(context);
            for(Photo photo : selectedPhotos){
                // 0 is the same state deselectPhoto sets, while selectPhoto sets 1.
                photo.setSelectedState(0);
            }
            // The event gets a copy because the shared list is cleared on the next line.
            ArrayList<Photo> temp = new ArrayList<Photo>(selectedPhotos);
            selectedPhotos.clear();
            postEvent(new PhotoListChangedEvent(temp));
        }
    }

    public synchronized List<Photo> getSelectedPhotos(){
        syncSelection(true);
        // Invalid photos are pruned first; the returned copy means callers' list changes do not
        // reach the shared list.
        return new ArrayList<Photo>(selectedPhotos);
    }

    public synchronized int getSelectedCount(){
        return selectedPhotos.size();
    }

    public synchronized boolean hasSelection(){
        return !selectedPhotos.isEmpty();
    }

    public synchronized boolean isSelected(Photo photo) {
        return selectedPhotos.contains(photo);
    }

    public boolean deselectPhoto(Photo photo){
        boolean deselect = false;
        synchronized (this) {
            deselect = selectedPhotos.remove(photo);
        }
        if(deselect){
            PhotoStorage.deletePhoto(context, photo);
            photo.setSelectedState(0);
            postEvent(new PhotoListChangedEvent(photo));
        }

        return deselect;
    }

    private void syncSelection(boolean notify){
        if(!selectedPhotos.isEmpty()){
            // Called only from synchronized getSelectedPhotos, so the list is already locked here.
            List<Photo> temp = removeInvalidPhotos(context, selectedPhotos);
            PhotoStorage.syncPhotos(context);
            // An event is sent only when notify is true and at least one photo was pruned.
            if(notify && temp != null){
                postEvent(new PhotoListChangedEvent(temp));
            }
        }
    }

    private void postEvent(Object event) {
        EventBus.getDefault().e(event);
    }
}
