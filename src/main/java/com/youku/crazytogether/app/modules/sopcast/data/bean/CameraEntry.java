package com.youku.crazytogether.app.modules.sopcast.data.bean;

/** A camera of the device for the anchor room's camera view (in no file): its id and the capture size chosen for it (0 until chosen). */
public class CameraEntry {
    public int id;
    public int width;
    public int height;

    public CameraEntry(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }
}
