/*
 * Keeps one process-wide store, reached through getInstance, of the album folders, the preview
 * media, the ordered selection, the media being edited and the post text. setSelectedMedia,
 * addMedia, removeMedia, clearSelected and setFolders notify every registered MediaChangeListener,
 * each with a fresh copy of the changed list. Changes to the preview list, the current media and
 * the caption, and clearFolders, tell no one. Getters hand out copies, so callers cannot edit the
 * stored lists in place. Only getInstance is synchronized.
 */
package com.youku.laifeng.ugcpub.manager;

import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.model.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The media shared by the album, preview and publish screens: the album folders, the media shown
 * in the preview, the selected media (in selection order), the video being edited and the text
 * typed for the post.
 */
public class LocalMediaManager {
    private static LocalMediaManager instance;

    private final List<LocalMediaFolder> folders = new ArrayList<>();
    private final List<LocalMedia> previewMedia = new ArrayList<>();
    private final List<LocalMedia> selectedMedia = new ArrayList<>();
    private final List<MediaChangeListener> listeners = new ArrayList<>();
    private LocalMedia currentMedia;
    private String caption = "";

    public static synchronized LocalMediaManager getInstance() {
        if (instance == null) {
            instance = new LocalMediaManager();
        }
        return instance;
    }

    public List<LocalMedia> getSelectedMedia() {
        return new ArrayList<>(selectedMedia);
    }

    public void setSelectedMedia(List<LocalMedia> media) {
        // Items are taken as given, without the path check that addMedia applies, so duplicates in
        // the argument stay in the selection.
        List<LocalMedia> copy = new ArrayList<>(media);
        selectedMedia.clear();
        selectedMedia.addAll(copy);
        notifySelectedChanged();
    }

    public int getSelectedCount() {
        return selectedMedia.size();
    }

    /** Adds a picked item to the end of the selection; an item with the same path is not added twice. */
    public void addMedia(LocalMedia media) {
        if (indexOf(selectedMedia, media) < 0) {
            selectedMedia.add(media);
            notifySelectedChanged();
        }
    }

    public void removeMedia(LocalMedia media) {
        int index = indexOf(selectedMedia, media);
        if (index >= 0) {
            // The index comes from path matching, so a different object with the same path removes
            // the stored one.
            selectedMedia.remove(index);
            notifySelectedChanged();
        }
    }

    public void clearSelected() {
        selectedMedia.clear();
        notifySelectedChanged();
    }

    /** Drops the given items from the media the preview shows. */
    public void removeAll(List<LocalMedia> media) {
        for (LocalMedia m : media) {
            int index = indexOf(previewMedia, m);
            if (index >= 0) {
                // Only the first match of each given item is removed, and no listener is told.
                previewMedia.remove(index);
            }
        }
    }

    public List<LocalMedia> getPreviewMedia() {
        return new ArrayList<>(previewMedia);
    }

    public void setPreviewMedia(List<LocalMedia> media) {
        List<LocalMedia> copy = new ArrayList<>(media);
        previewMedia.clear();
        previewMedia.addAll(copy);
    }

    public void clearPreviewMedia() {
        previewMedia.clear();
    }

    public List<LocalMediaFolder> getFolders() {
        return new ArrayList<>(folders);
    }

    public void setFolders(List<LocalMediaFolder> list) {
        folders.clear();
        folders.addAll(list);
        // Listeners are iterated over a copy, so one may remove itself inside its callback without
        // breaking the loop, and each one gets its own copy of the folders.
        for (MediaChangeListener l : new ArrayList<>(listeners)) {
            l.onFoldersChanged(getFolders());
        }
    }

    public void clearFolders() {
        folders.clear();
    }

    public LocalMedia getCurrentMedia() {
        return currentMedia;
    }

    public void setCurrentMedia(LocalMedia media) {
        this.currentMedia = media;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void addMediaChangeListener(MediaChangeListener listener) {
        // contains uses equals, so registering the same listener again does not make it hear each
        // change twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMediaChangeListener(MediaChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifySelectedChanged() {
        for (MediaChangeListener l : new ArrayList<>(listeners)) {
            l.onSelectedMediaChanged(getSelectedMedia());
        }
    }

    private static int indexOf(List<LocalMedia> list, LocalMedia media) {
        for (int i = 0; i < list.size(); i++) {
            LocalMedia m = list.get(i);
            // Matches the same object, or a stored item whose non-null path equals the given
            // item's path. Two LocalMedia built separately for the same file therefore count as
            // one, while a stored item with a null path matches only itself.
            if (m == media || (m.getPath() != null && m.getPath().equals(media.getPath()))) {
                return i;
            }
        }
        return -1;
    }
}
