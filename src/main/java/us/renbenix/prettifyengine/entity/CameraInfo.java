/*
 * Mutable public-field holder for a preview width and height, screenOri, cameraOri and an isFront
 * flag; the constructor copies each argument unchanged without validation.
 */
package us.renbenix.prettifyengine.entity;

public class CameraInfo {
    public int previewWidth;
    public int previewHeight;
    public int screenOri;
    public int cameraOri;
    public boolean isFront;

    public CameraInfo(int previewW, int previewH, int screenOri, int cameraOri, boolean isFront) {
        this.previewWidth = previewW;
        this.previewHeight = previewH;
        this.screenOri = screenOri;
        this.cameraOri = cameraOri;
        this.isFront = isFront;
    }
}
