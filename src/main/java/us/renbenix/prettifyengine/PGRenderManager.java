/*
 * Implements IPrettifyApi over one PGSkinPrettifyEngine held in mPGSkinPrettifyEngine. Each
 * engine-backed method first calls checkEngineIsNull, then forwards its arguments and returns the
 * engine's result unchanged. The engine lives from the constructor, or from prePare after a
 * release, until release destroys it and nulls the field. InitialiseEngine gets the engine key
 * from the static AuthenticateManager and also sets the static Config.model, so that state is
 * shared by every instance in the process.
 */
package us.renbenix.prettifyengine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.entity.CameraInfo;

public class PGRenderManager implements IPrettifyApi {
    /**
     * Package-private. It is null only between release and the next prePare, which is the state
     * checkEngineIsNull guards against.
     */
    PGSkinPrettifyEngine mPGSkinPrettifyEngine;
    private final String LOG_TAG = "PGRenderManager";

    private CameraInfo mCameraInfo;
    /**
     * Kept for the object's lifetime and handed to the engine's InitialiseEngine.
     */
    private Context mContext;

    public PGRenderManager(Context context) {
        mPGSkinPrettifyEngine = new PGSkinPrettifyEngine();
        mContext = context;
    }

    @Override
    public void prePare() {
        if (mPGSkinPrettifyEngine == null) {
            mPGSkinPrettifyEngine = new PGSkinPrettifyEngine();
        }
    }

    @Override
    public void setCameraInfo(CameraInfo cameraInfo) {
        mCameraInfo = cameraInfo;
    }

    @Override
    public void onScreenOriChanged(int ori, Boolean isFrontCamera) {

    }

    @Override
    public void onCameraOriChanged(int ori, Boolean isFrontCamera) {

    }

    @Override
    public void setSticker(String stickerPath) {

    }

    @Override
    public void renderSticker(byte[] data) {

    }

    @Override
    public void removeSticker() {

    }

    @Override
    public boolean InitialiseEngine(String authenticInfo, boolean bInitEGL) {
        // Passing null means this path sets Config.model to null, overwriting any md5 from an
        // earlier call.
        return this.InitialiseEngine(authenticInfo, bInitEGL, null);
    }

    @Override
    public boolean InitialiseEngine(String authenticInfo, boolean bInitEGL, byte[] md5) {
        // Checked first, so on a released engine the IllegalStateException comes before
        // Config.model or the decoded key is changed.
        checkEngineIsNull();
        Config.model = md5;
        // decryptKey swallows its own exceptions, so bad authenticInfo surfaces only as a missing
        // key below. If an earlier call decoded successfully, that earlier key is still returned
        // and used.
        AuthenticateManager.decryptKey(authenticInfo);
        String key = AuthenticateManager.getPGEngineKey();
        // TextUtils.isEmpty covers both null, when nothing has been decoded, and an empty key; in
        // either case the engine is not initialised.
        if (TextUtils.isEmpty(key)) {
            Log.e(PGPrettifySDK.TAG, "InitialiseEngine() params key is wrong");
            return false;
        } else {
            // The engine receives mContext and the decoded key, never authenticInfo itself.
            return mPGSkinPrettifyEngine.InitialiseEngine(mContext, key, bInitEGL);
        }
    }

    @Override
    public boolean SetSizeForAdjustInput(int iAdjustWidth, int iAdjustHeight) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetSizeForAdjustInput(iAdjustWidth, iAdjustHeight);
    }

    @Override
    public boolean SetOutputFormat(PGSkinPrettifyEngine.PG_PixelFormat eOutFormat) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetOutputFormat(eOutFormat);
    }

    @Override
    public boolean SetDisplayMirroredEnable(boolean bDislpayMirrored) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetDisplayMirroredEnable(bDislpayMirrored);
    }

    @Override
    public boolean SetWatermarkByPath(String pImagePath, PGSkinPrettifyEngine.PG_BlendMode iMode) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetWatermarkByPath(pImagePath, iMode);
    }

    @Override
    public boolean SetParamForAdjustWatermark(float fLeft, float fTop, float fWidth, float fHeight, float fFlipped, float fMirrored) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetParamForAdjustWatermark(fLeft, fTop, fWidth, fHeight, fFlipped, fMirrored);
    }

    @Override
    public boolean SetWatermarkStrength(int iBlendStrength) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetWatermarkStrength(iBlendStrength);
    }

    @Override
    public boolean SetSkinSoftenAlgorithm(PGSkinPrettifyEngine.PG_SoftenAlgorithm iAlgorithm) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetSkinSoftenAlgorithm(iAlgorithm);
    }

    @Override
    public boolean SetOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation eAdjustInputOrient) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetOrientForAdjustInput(eAdjustInputOrient);
    }

    /**
     * The NV21, YV12 and I420 setters pass the frame bytes and dimensions straight to the matching
     * engine method.
     */
    @Override
    public boolean SetInputFrameByNV21(byte[] pFrameData, int iFrameWidth, int iFrameHeight) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetInputFrameByNV21(pFrameData, iFrameWidth, iFrameHeight);
    }

    @Override
    public boolean SetInputFrameByYV12(byte[] pFrameData, int iFrameWidth, int iFrameHeight) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetInputFrameByYV12(pFrameData, iFrameWidth, iFrameHeight);
    }

    @Override
    public boolean SetInputFrameByI420(byte[] pFrameData, int iFrameWidth, int iFrameHeight) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetInputFrameByI420(pFrameData, iFrameWidth, iFrameHeight);
    }

    @Override
    public boolean SetInputFrameByTexture(int iTextureID, int iTextureWidth, int iTextureHeight, int iTextureType) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetInputFrameByTexture(iTextureID, iTextureWidth, iTextureHeight, iTextureType);
    }

    @Override
    public boolean SetInputFrameByTexture(int iTextureID, int iTextureWidth, int iTextureHeight) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetInputFrameByTexture(iTextureID, iTextureWidth, iTextureHeight);
    }

    @Override
    public void RunEngine() {
        checkEngineIsNull();
        mPGSkinPrettifyEngine.RunEngine();
    }

    @Override
    public boolean GetOutputToScreen(int iScreenWidth, int iScreenHeight) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.GetOutputToScreen(iScreenWidth, iScreenHeight);
    }

    /**
     * PGPrettifySDK.RemoveColorFilter calls this with 0.
     */
    @Override
    public boolean SetColorFilterStrength(int progress) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetColorFilterStrength(progress);
    }

    @Override
    public boolean SetSkinColor(float fPinking, float fWhitening, float fRedden) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetSkinColor(fPinking, fWhitening, fRedden);
    }

    @Override
    public boolean SetOutputOrientation(PGSkinPrettifyEngine.PG_Orientation eOutputOrient) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetOutputOrientation(eOutputOrient);
    }

    @Override
    public boolean SetSkinSoftenStrength(int iSoftenStrength) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetSkinSoftenStrength(iSoftenStrength);
    }

    @Override
    public boolean SetMatrixForAdjustDisplay(float[] pMatrix) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetMatrixForAdjustDisplay(pMatrix);
    }

    @Override
    public void release() {
        // Guarded by a plain check rather than checkEngineIsNull, so a second release does nothing
        // instead of throwing.
        if (mPGSkinPrettifyEngine != null) {
            Log.i(LOG_TAG, "releasing mPGSkinPrettifyEngine");
            mPGSkinPrettifyEngine.DestroyEngine();
            // Clearing the field is what makes later engine calls throw and lets prePare build a
            // fresh engine.
            mPGSkinPrettifyEngine = null;
        }

    }

    /**
     * The result buffer comes from the engine as is; this layer adds only the null-engine check.
     */
    @Override
    public ByteBuffer SkinSoftenGetResult() {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SkinSoftenGetResult();
    }

    @Override
    public ByteBuffer SkinSoftenGetResultByEGLImage() {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SkinSoftenGetResultByEGLImage();
    }

    @Override
    public int GetActualOutputWidth() {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.GetActualOutputWidth();
    }

    @Override
    public int GetActualOutputHeight() {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.GetActualOutputHeight();
    }

    @Override
    public int GetOutputTextureID() {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.GetOutputTextureID();
    }

    @Override
    public boolean SetColorFilterByName(String pName) {
        checkEngineIsNull();
        return mPGSkinPrettifyEngine.SetColorFilterByName(pName);
    }

    /**
     * Turns use of a released engine into an IllegalStateException with a readable message rather
     * than a NullPointerException on the field.
     */
    private void checkEngineIsNull() {
        if (mPGSkinPrettifyEngine == null) {
            throw new IllegalStateException("PGSkinPrettifyEngine release already or do not call prePare()");
        }
    }
}
