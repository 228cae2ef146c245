package com.youku.laifeng.baselib.commonwidget.ugc.event;

import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;

/**
 * Changes of the photo selection. Each event names one photo, or none when the whole selection
 * changed at once.
 */
public class PhotoEvents {

    private static class PhotoEvent {
        private final PhotoUpload photo;

        PhotoEvent(PhotoUpload photo) {
            this.photo = photo;
        }

        public PhotoUpload getPhoto() {
            return photo;
        }

        public boolean isSingleItem() {
            return photo != null;
        }
    }

    /** A photo was added to the selection (null: the selection was rebuilt). */
    public static class BucketChangedEvent extends PhotoEvent {
        public BucketChangedEvent(PhotoUpload photo) {
            super(photo);
        }
    }

    /** A photo was taken out of the selection (null: the selection was cleared). */
    public static class PhotoSelectedEvent extends PhotoEvent {
        public PhotoSelectedEvent(PhotoUpload photo) {
            super(photo);
        }
    }

    /** The picking is done: the picker screens close. */
    public static class PhotoSelectionCompletedEvent {
    }
}
