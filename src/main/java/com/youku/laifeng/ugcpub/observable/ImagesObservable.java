package com.youku.laifeng.ugcpub.observable;

import com.youku.laifeng.ugcpub.model.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the publish screens share while a post is being made: the selected videos and the
 * text typed so far.
 */
public class ImagesObservable {

    private static ImagesObservable sInstance;

    private List<LocalMedia> selectedVideos = new ArrayList<>();
    private String ugcContent = "";

    public static synchronized ImagesObservable getInstance() {
        if (sInstance == null) {
            sInstance = new ImagesObservable();
        }
        return sInstance;
    }

    public List<LocalMedia> readSelectLocalMediaVideos() {
        return selectedVideos;
    }

    public void removeASelectedVideo(LocalMedia media) {
        selectedVideos.remove(media);
    }

    public String getUgcContent() {
        return ugcContent;
    }

    public void setUgcContent(String ugcContent) {
        this.ugcContent = ugcContent;
    }
}
