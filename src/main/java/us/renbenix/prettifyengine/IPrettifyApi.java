/*
 * Declares the operations that PGPrettifySDK forwards to and PGRenderManager implements. They
 * cover engine setup and teardown, and input frames from NV21, YV12 or I420 byte arrays or from
 * textures. They also cover skin, colour filter, watermark and orientation settings, a RunEngine
 * step, and reading the result as a buffer, texture ID, size or screen output.
 */
package us.renbenix.prettifyengine;

import java.nio.ByteBuffer;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.entity.CameraInfo;

public interface IPrettifyApi {

    /**
     * In PGRenderManager this recreates the engine only when release has cleared it.
     */
    void prePare();

    void setCameraInfo(CameraInfo cameraInfo);

    void onScreenOriChanged(int ori, Boolean mIsFrontCamera);

    void onCameraOriChanged(int ori, Boolean isFrontCamera);

    void setSticker(String stickerPath);

    void removeSticker();

    /**
     * PGRenderManager forwards this to the three-argument form with a null md5.
     */
    boolean InitialiseEngine(String authenticInfo, boolean bInitEGL);

    /**
     * PGRenderManager stores md5 in Config.model, then decodes authenticInfo through
     * AuthenticateManager, and returns false if no key results.
     */
    boolean InitialiseEngine(String authenticInfo, boolean bInitEGL, byte[] md5);

    boolean SetSizeForAdjustInput(int iAdjustWidth, int iAdjustHeight);

    boolean SetOutputFormat(PGSkinPrettifyEngine.PG_PixelFormat eOutFormat);

    boolean SetDisplayMirroredEnable(boolean bDislpayMirrored);

    boolean SetWatermarkByPath(String pImagePath, PGSkinPrettifyEngine.PG_BlendMode iMode);

    boolean SetParamForAdjustWatermark(float fLeft, float fTop, float fWidth, float fHeight, float fFlipped, float fMirrored);

    boolean SetWatermarkStrength(int iBlendStrength);

    boolean SetSkinSoftenAlgorithm(PGSkinPrettifyEngine.PG_SoftenAlgorithm iAlgorithm);

    boolean SetOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation eAdjustInputOrient);

    boolean SetInputFrameByNV21(byte[] pFrameData, int iFrameWidth, int iFrameHeight);

    boolean SetInputFrameByYV12(byte[] pFrameData, int iFrameWidth, int iFrameHeight);

    boolean SetInputFrameByI420(byte[] pFrameData, int iFrameWidth, int iFrameHeight);

    boolean SetInputFrameByTexture(int iTextureID, int iTextureWidth, int iTextureHeight, int iTextureType);

    boolean SetInputFrameByTexture(int iTextureID, int iTextureWidth, int iTextureHeight);

    void RunEngine();

    /**
     * PGPrettifySDK.RemoveColorFilter calls this with a value of 0.
     */
    boolean SetColorFilterStrength(int progress);

    boolean SetSkinColor(float fPinking, float fWhitening, float fRedden);

    boolean SetOutputOrientation(PGSkinPrettifyEngine.PG_Orientation eOutputOrient);

    boolean SetSkinSoftenStrength(int iSoftenStrength);

    boolean SetMatrixForAdjustDisplay(float[] pMatrix);

    /**
     * After this, PGRenderManager throws IllegalStateException from every engine-backed method
     * until prePare runs.
     */
    void release();

    ByteBuffer SkinSoftenGetResult();

    ByteBuffer SkinSoftenGetResultByEGLImage();

    int GetOutputTextureID();

    int GetActualOutputHeight();

    int GetActualOutputWidth();

    boolean GetOutputToScreen(int iScreenWidth, int iScreenHeight);

    boolean SetColorFilterByName(String pName);

    void renderSticker(byte[] data);
}
