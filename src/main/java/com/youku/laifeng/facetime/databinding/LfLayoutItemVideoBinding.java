/*
 * Binds one MediaVideo to a row of four mapped views: the cover image loaded from the video's
 * path, its duration formatted by FaceTimeUtil.timeParse, and a second ImageView shown only when
 * the video is not valid. setMediaVideo stores the object, registers it as observed field 0 and
 * sets dirty bit 0x1, while invalidateAll sets 0x2. Either bit makes executeBindings read all
 * three getters and update every view. Changes reported by the MediaVideo come back through
 * onFieldChange, and the static inflate and bind methods build instances.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.facetime.bean.MediaVideo;

public class LfLayoutItemVideoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView videoCover;
    public final TextView videoDuration;
    private final RelativeLayout mboundView0;
    private final ImageView mboundView2;
    /**
     * May be null, in which case executeBindings treats the video as invalid, with a null path and
     * zero duration.
     */
    private MediaVideo mMediaVideo;

    private long mDirtyFlags = -1;

    public LfLayoutItemVideoBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, the MediaVideo registered under id 0 in setMediaVideo.
        super(bindingComponent, root, 1);
        // The four views are mapped by index: 0 is the root RelativeLayout, 1 videoCover, 2 the
        // ImageView whose visibility is toggled, and 3 videoDuration.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.videoCover = (android.widget.ImageView) bindings[1];
        this.videoCover.setTag(null);
        this.videoDuration = (android.widget.TextView) bindings[3];
        this.videoDuration.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // 0x2 is one of the two bits in the 0x3 mask tested by executeBindings, so
                    // this forces a full pass.
                    mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 6 is accepted; other ids return false and change nothing.
            switch (variableId) {
        
            case 6: {
                setMediaVideo((MediaVideo) variable);
                break;
            }
            default: {
                variableSet = false;
            }
        }
        return variableSet;
    }

    public void setMediaVideo(MediaVideo MediaVideo) {
        // Registration under local field id 0 moves observation to the new object, so its later
        // change notifications arrive at onFieldChange.
        updateRegistration(0, MediaVideo);
        this.mMediaVideo = MediaVideo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of this binding are told that id 6 changed, then executeBindings is scheduled.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public MediaVideo getMediaVideo() {
        return mMediaVideo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMediaVideo((MediaVideo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMediaVideo(MediaVideo MediaVideo, int fieldId) {
        // Only field id 0 sets the dirty bit and returns true; any other property id is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a change that arrives during binding for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediaVideo mediaVideo = mMediaVideo;
        java.lang.String timeParseMediaVideoDurationLongJavaLangString = null;
        int mboundView2VISIBLEViewVISIBLEViewGONE = 0;
        boolean mediaVideoIsValid = false;
        java.lang.String mediaVideoPath = null;
        long mediaVideoDuration = 0L;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null mediaVideo the defaults stay: isValid false, path null and duration
                // 0L.
                if (mediaVideo != null) {
                    // read mediaVideo.isValid
                    mediaVideoIsValid = mediaVideo.isValid();
                    // read mediaVideo.path
                    mediaVideoPath = mediaVideo.getPath();
                    // read mediaVideo.duration
                    mediaVideoDuration = mediaVideo.getDuration();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(!mediaVideoIsValid) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                        // read com.youku.laifeng.facetime.utils.FaceTimeUtil.timeParse(mediaVideo.duration)
                        timeParseMediaVideoDurationLongJavaLangString = com.youku.laifeng.facetime.utils.FaceTimeUtil.timeParse(mediaVideoDuration);
                        // read !mediaVideo.isValid
                        boolean mediaVideoIsInvalid = !mediaVideoIsValid;
                        // read (!mediaVideo.isValid) ? (View.VISIBLE) : (View.GONE)
                        mboundView2VISIBLEViewVISIBLEViewGONE = mediaVideoIsInvalid ? android.view.View.VISIBLE : android.view.View.GONE;
                }
        if ((dirtyFlags & 0x3L) != 0) {

            // Visibility is the inverse of isValid: a valid video gives GONE, and an invalid or
            // absent one gives VISIBLE.
            this.mboundView2.setVisibility(mboundView2VISIBLEViewVISIBLEViewGONE);
            // The cover loads from the file path, which is null when there is no MediaVideo, and
            // the duration text is timeParse of the long duration, which is timeParse(0L) in that
            // case.
            com.youku.laifeng.facetime.adapter.ImageViewAttrAdapter.loadImageFile(this.videoCover, mediaVideoPath);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.videoDuration, timeParseMediaVideoDurationLongJavaLangString);
        }
    }
    public static LfLayoutItemVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LfLayoutItemVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LfLayoutItemVideoBinding>inflate(inflater, R.layout.lf_layout_item_video, root, attachToRoot, bindingComponent);
    }
    public static LfLayoutItemVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LfLayoutItemVideoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.lf_layout_item_video, null, false), bindingComponent);
    }
    public static LfLayoutItemVideoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LfLayoutItemVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's marker string is accepted; anything else throws
        // RuntimeException.
        if (!"layout/lf_layout_item_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LfLayoutItemVideoBinding(bindingComponent, view);
    }

}
