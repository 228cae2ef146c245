/*
 * Translates the SDK's beauty item keys into effect parameters held in a YKMBytedBeautyCustomItem.
 * Every result carries the same bundle and a new list of the same three nodes. The switch then
 * sets the parameter key and the node that owns it, and value is left at its default of 0.
 */
package com.youku.ykmediasdk.beautyconfig;

import android.text.TextUtils;

import java.util.ArrayList;

public class YKMBytesBeautyConfigHelper {

    /**
     * Returns null for a null or empty key and for any key the switch does not list, so callers
     * must check for null.
     */
    public static YKMBytedBeautyCustomItem getBytesEffectKeyItem(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        YKMBytedBeautyCustomItem result = new YKMBytedBeautyCustomItem();
        result.bundle = "ComposeMakeup.bundle";
        // Default node, kept by skinSmooth, whiten and sharpen, which set only the key.
        result.node = "beauty_Android_live";
        result.nodes = new ArrayList<>();
        result.nodes.add("beauty_Android_live");
        result.nodes.add("reshape_live");
        result.nodes.add("beauty_4Items");
        switch (key) {
            case "skinSmooth":
                result.key = "smooth";
                break;
            case "whiten":
                result.key = "whiten";
                break;
            case "sharpen":
                result.key = "sharp";
                break;
            case "faceSlim":
                // Face, eye, nose, mouth, teeth and forehead keys move to reshape_live; for
                // example, faceSlim yields key Internal_Deform_Overall on node reshape_live.
                result.key = "Internal_Deform_Overall";
                result.node = "reshape_live";
                break;
            case "faceShape":
                result.key = "Internal_Deform_CutFace";
                result.node = "reshape_live";
                break;
            case "faceSmall":
                result.key = "Internal_Deform_Face";
                result.node = "reshape_live";
                break;
            case "cheekbone":
                result.key = "Internal_Deform_Zoom_Cheekbone";
                result.node = "reshape_live";
                break;
            case "jawbone":
                result.key = "Internal_Deform_Zoom_Jawbone";
                result.node = "reshape_live";
                break;
            case "chinShift":
                result.key = "Internal_Deform_Chin";
                result.node = "reshape_live";
                break;
            case "eyeEnlarge":
                result.key = "Internal_Deform_Eye";
                result.node = "reshape_live";
                break;
            case "eyeShift":
                result.key = "Internal_Eye_Spacing";
                result.node = "reshape_live";
                break;
            case "eyeAngle":
                result.key = "Internal_Deform_RotateEye";
                result.node = "reshape_live";
                break;
            case "noseSlim":
                result.key = "Internal_Deform_Nose";
                result.node = "reshape_live";
                break;
            case "noseShift":
                result.key = "Internal_Deform_MovNose";
                result.node = "reshape_live";
                break;
            case "mouthAdjust":
                result.key = "Internal_Deform_ZoomMouth";
                result.node = "reshape_live";
                break;
            case "philtrum":
                result.key = "Internal_Deform_MovMouth";
                result.node = "reshape_live";
                break;
            case "teeth":
                result.key = "BEF_BEAUTY_WHITEN_TEETH";
                result.node = "reshape_live";
                break;
            case "head":
                result.key = "Internal_Deform_Forehead";
                result.node = "reshape_live";
                break;
            case "nas":
                result.key = "BEF_BEAUTY_SMILES_FOLDS";
                // nas and eyepouch are the only keys placed on beauty_4Items.
                result.node = "beauty_4Items";
                break;
            case "eyepouch":
                result.key = "BEF_BEAUTY_REMOVE_POUCH";
                result.node = "beauty_4Items";
                break;
            default:
                // Drops the item already built, so an unknown key gives null rather than an item
                // with no key set.
                result = null;
                break;
        }
        return result;
    }
}
