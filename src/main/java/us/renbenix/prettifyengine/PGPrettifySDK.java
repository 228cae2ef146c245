/*
 * Public entry point that checks the device's Android API level in every method and otherwise
 * delegates to the PGRenderManager built in the constructor. Below level 18, boolean methods
 * return false, ByteBuffer getters return null, int getters return 0 and void methods do nothing,
 * so a skipped call can look like an engine failure. The level is read once into mVersion. Above
 * the gate, results and exceptions come straight from PGRenderManager, including its
 * IllegalStateException for engine calls made after release and before prePare.
 */
package us.renbenix.prettifyengine;

import android.content.Context;
import android.os.Build;

import java.nio.ByteBuffer;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.entity.CameraInfo;

public class PGPrettifySDK {

    // Minimum API level the engine runs on; below it every call is a no-op
    private final int LIMITED_VERSION = 18;
    /**
     * Read once from Build.VERSION.SDK_INT; each method compares it with LIMITED_VERSION before
     * doing anything else.
     */
    private int mVersion;

    //PGRenderManager is an implementation class of IPrettifyApi
    private IPrettifyApi mApi;

    /**
     * Public and mutable; PGRenderManager uses it as the tag when logging a bad key.
     */
    public static String TAG = "PGPrettifySDK";

    /**
     * The engine object is created here even below the API gate, because only the methods check
     * mVersion.
     */
    public PGPrettifySDK(Context context) {
        mApi = new PGRenderManager(context);
        mVersion = Build.VERSION.SDK_INT;
    }

    /**
     * PGRenderManager passes this on to the three-argument form with a null md5, which overwrites
     * any earlier Config.model.
     */
    public boolean InitialiseEngine(String authenticInfo, boolean bInitEGL) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.InitialiseEngine(authenticInfo, bInitEGL);
    }

    /**
     * Stores md5 in Config.model and decodes authenticInfo into the engine key. Returns false if
     * that key is null or empty, and otherwise the engine's own InitialiseEngine result.
     */
    public boolean InitialiseEngine(String authenticInfo, boolean bInitEGL, byte[] md5) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.InitialiseEngine(authenticInfo, bInitEGL, md5);
    }

    /**
     * Void, so below the gate a skipped run and a real one look the same to the caller.
     */
    public void RunEngine() {
        if (mVersion < LIMITED_VERSION) {
            return;
        }
        mApi.RunEngine();
    }

    public boolean SetInputFrameByTexture(int iTextureID, int iTextureWidth, int iTextureHeight, int iTextureType) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetInputFrameByTexture(iTextureID, iTextureWidth, iTextureHeight, iTextureType);
    }

    /**
     * Same as the four-argument form without a texture type; PGRenderManager forwards it to the
     * engine's matching three-argument overload.
     */
    public boolean SetInputFrameByTexture(int iTextureID, int iTextureWidth, int iTextureHeight) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetInputFrameByTexture(iTextureID, iTextureWidth, iTextureHeight);
    }

    /**
     * The three byte-array setters differ only in the YUV layout named in the method, and each
     * passes the array and its dimensions through unchanged.
     */
    public boolean SetInputFrameByNV21(byte[] pFrameData, int iFrameWidth, int iFrameHeight) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetInputFrameByNV21(pFrameData, iFrameWidth, iFrameHeight);
    }

    public boolean SetInputFrameByYV12(byte[] pFrameData, int iFrameWidth, int iFrameHeight) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetInputFrameByYV12(pFrameData, iFrameWidth, iFrameHeight);
    }

    public boolean SetInputFrameByI420(byte[] pFrameData, int iFrameWidth, int iFrameHeight) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetInputFrameByI420(pFrameData, iFrameWidth, iFrameHeight);
    }

    public boolean SetOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation eAdjustInputOrient) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetOrientForAdjustInput(eAdjustInputOrient);
    }

    public boolean SetSizeForAdjustInput(int iAdjustWidth, int iAdjustHeight) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetSizeForAdjustInput(iAdjustWidth, iAdjustHeight);
    }

    public boolean SetSkinSoftenStrength(int iSoftenStrength) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetSkinSoftenStrength(iSoftenStrength);
    }

    public boolean SetMatrixForAdjustDisplay(float[] pMatrix) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetMatrixForAdjustDisplay(pMatrix);
    }

    public boolean SetSkinSoftenAlgorithm(PGSkinPrettifyEngine.PG_SoftenAlgorithm iAlgorithm) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetSkinSoftenAlgorithm(iAlgorithm);
    }

    public boolean SetColorFilterByName(String pName) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetColorFilterByName(pName);
    }

    public boolean SetColorFilterStrength(int iStrength) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetColorFilterStrength(iStrength);
    }

    /**
     * Not a separate engine call: it forwards SetColorFilterStrength(0) and leaves the name chosen
     * through SetColorFilterByName untouched at this layer.
     */
    public boolean RemoveColorFilter() {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetColorFilterStrength(0);
    }

    public boolean SetSkinColor(float fPinking, float fWhitening, float fRedden) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetSkinColor(fPinking, fWhitening, fRedden);
    }

    public boolean SetOutputOrientation(PGSkinPrettifyEngine.PG_Orientation eOutputOrient) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetOutputOrientation(eOutputOrient);
    }

    public boolean SetOutputFormat(PGSkinPrettifyEngine.PG_PixelFormat eOutFormat) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetOutputFormat(eOutFormat);
    }

    public boolean SetDisplayMirroredEnable(boolean bDislpayMirrored) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetDisplayMirroredEnable(bDislpayMirrored);
    }

    public boolean SetWatermarkByPath(String pImagePath, PGSkinPrettifyEngine.PG_BlendMode iMode) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetWatermarkByPath(pImagePath, iMode);
    }

    public boolean SetParamForAdjustWatermark(float fLeft, float fTop, float fWidth, float fHeight, float fFlipped, float fMirrored) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetParamForAdjustWatermark(fLeft, fTop, fWidth, fHeight, fFlipped, fMirrored);
    }

    public boolean SetWatermarkStrength(int iBlendStrength) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.SetWatermarkStrength(iBlendStrength);
    }

    public boolean GetOutputToScreen(int iScreenWidth, int iScreenHeight) {
        if (mVersion < LIMITED_VERSION) {
            return false;
        }
        return mApi.GetOutputToScreen(iScreenWidth, iScreenHeight);
    }

    /**
     * Returns null below the gate, so callers reading the buffer need a null check.
     */
    public ByteBuffer SkinSoftenGetResult() {
        if (mVersion < LIMITED_VERSION) {
            return null;
        }
        return mApi.SkinSoftenGetResult();
    }

    public ByteBuffer SkinSoftenGetResultByEGLImage() {
        if (mVersion < LIMITED_VERSION) {
            return null;
        }
        return mApi.SkinSoftenGetResultByEGLImage();
    }

    /**
     * Returns 0 below the gate, which a caller cannot tell apart from a zero size reported by the
     * engine.
     */
    public int GetActualOutputWidth() {
        if (mVersion < LIMITED_VERSION) {
            return 0;
        }
        return mApi.GetActualOutputWidth();
    }

    public int GetActualOutputHeight() {
        if (mVersion < LIMITED_VERSION) {
            return 0;
        }
        return mApi.GetActualOutputHeight();
    }

    /**
     * Also returns 0 below the gate, so a returned 0 does not always come from the engine.
     */
    public int GetOutputTextureID() {
        if (mVersion < LIMITED_VERSION) {
            return 0;
        }
        return mApi.GetOutputTextureID();
    }

    public void renderSticker(byte[] data) {
        if (mVersion < LIMITED_VERSION) {
            return;
        }
        mApi.renderSticker(data);
    }

    /**
     * Destroys the engine in PGRenderManager and clears its reference; engine calls then throw
     * IllegalStateException until prePare is called. A second release does nothing.
     */
    public void release() {
        if (mVersion < LIMITED_VERSION) {
            return;
        }
        mApi.release();
    }

    public void removeSticker() {
        if (mVersion < LIMITED_VERSION) {
            return;
        }
        mApi.removeSticker();
    }

    public void setSticker(String stickerPath) {
        if (mVersion < LIMITED_VERSION) {
            return;
        }
        mApi.setSticker(stickerPath);
    }

    public void onSreenOriChanged(int ori, Boolean isFrontCamera) {
        if (mVersion < LIMITED_VERSION) {
            return;
        }
        mApi.onScreenOriChanged(ori, isFrontCamera);
    }

    public void onCameraOriChanged(int ori, Boolean isFrontCamera) {
        if (mVersion < LIMITED_VERSION) {
            return;
        }
        mApi.onCameraOriChanged(ori, isFrontCamera);
    }

    /**
     * PGRenderManager stores the object in its mCameraInfo field.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        if (mVersion < LIMITED_VERSION) {
            return;
        }
        mApi.setCameraInfo(cameraInfo);
    }

    /**
     * Recreates the engine object only when release has cleared it; on a live engine it does
     * nothing.
     */
    public void prePare() {
        if (mVersion < LIMITED_VERSION) {
            return;
        }
        mApi.prePare();
    }
}
