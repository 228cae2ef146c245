// Stand-in for the beauty SDK's native skin-prettify engine (its library is not here). The engine checks
// its key when it is initialised; no key can be checked here, so initialisation reports unlicensed (false)
// and every later call answers false, as an engine that was not initialised does. It renders nothing.
package us.renbenix.pgskinprettifyengine;

import android.content.Context;

import java.nio.ByteBuffer;

public class PGSkinPrettifyEngine {

    /**
     * The enums in this stub have no constants, so null is the only value a caller can pass for
     * any of them, unlike the SDK, whose enums name real orientations, algorithms, pixel formats
     * and blend modes.
     */
    public enum PG_Orientation {
    }

    public enum PG_SoftenAlgorithm {
    }

    public enum PG_PixelFormat {
    }

    public enum PG_BlendMode {
    }

    private boolean mInitialised;

    public boolean InitialiseEngine(Context context, String key, boolean bInitEGL) {
        mInitialised = false;
        return mInitialised;
    }

    public void DestroyEngine() {
        mInitialised = false;
    }

    public void RunEngine() {
    }

    public boolean SetSizeForAdjustInput(int iAdjustWidth, int iAdjustHeight) {
        return mInitialised;
    }

    public boolean SetOutputFormat(PG_PixelFormat eOutFormat) {
        return mInitialised;
    }

    public boolean SetDisplayMirroredEnable(boolean bDislpayMirrored) {
        return mInitialised;
    }

    public boolean SetWatermarkByPath(String pImagePath, PG_BlendMode iMode) {
        return mInitialised;
    }

    public boolean SetParamForAdjustWatermark(float fLeft, float fTop, float fWidth, float fHeight, float fFlipped, float fMirrored) {
        return mInitialised;
    }

    public boolean SetWatermarkStrength(int iBlendStrength) {
        return mInitialised;
    }

    public boolean SetSkinSoftenAlgorithm(PG_SoftenAlgorithm iAlgorithm) {
        return mInitialised;
    }

    public boolean SetOrientForAdjustInput(PG_Orientation eAdjustInputOrient) {
        return mInitialised;
    }

    public boolean SetInputFrameByNV21(byte[] pFrameData, int iFrameWidth, int iFrameHeight) {
        return mInitialised;
    }

    public boolean SetInputFrameByYV12(byte[] pFrameData, int iFrameWidth, int iFrameHeight) {
        return mInitialised;
    }

    public boolean SetInputFrameByI420(byte[] pFrameData, int iFrameWidth, int iFrameHeight) {
        return mInitialised;
    }

    public boolean SetInputFrameByTexture(int iTextureID, int iTextureWidth, int iTextureHeight, int iTextureType) {
        return mInitialised;
    }

    public boolean SetInputFrameByTexture(int iTextureID, int iTextureWidth, int iTextureHeight) {
        return mInitialised;
    }

    public boolean GetOutputToScreen(int iScreenWidth, int iScreenHeight) {
        return mInitialised;
    }

    public boolean SetColorFilterStrength(int iStrength) {
        return mInitialised;
    }

    public boolean SetSkinColor(float fPinking, float fWhitening, float fRedden) {
        return mInitialised;
    }

    public boolean SetOutputOrientation(PG_Orientation eOutputOrient) {
        return mInitialised;
    }

    public boolean SetSkinSoftenStrength(int iSoftenStrength) {
        return mInitialised;
    }

    public boolean SetMatrixForAdjustDisplay(float[] pMatrix) {
        return mInitialised;
    }

    public boolean SetColorFilterByName(String pName) {
        return mInitialised;
    }

    /**
     * This stub always returns null, and the output width, height and texture ID below are always
     * 0; the native engine fills these from frames it has rendered.
     */
    public ByteBuffer SkinSoftenGetResult() {
        return null;
    }

    public ByteBuffer SkinSoftenGetResultByEGLImage() {
        return null;
    }

    public int GetActualOutputWidth() {
        return 0;
    }

    public int GetActualOutputHeight() {
        return 0;
    }

    public int GetOutputTextureID() {
        return 0;
    }
}
