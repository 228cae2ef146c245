/*
 * Collects the string identifiers of the engine's plugins as public constants, grouped by suffix
 * into filters, sources and ends. The class holds no state and has no methods. Code picks a plugin
 * by passing one of these strings wherever a plugin name is expected. The string value, not the
 * field name, is the identifier, and several values drop the Filter suffix their field carries.
 */
package com.youku.ykmediafilterengine;

public class PluginListHelper {

    /**
     * plugin list
     */
    public final static String YKMPluginSkinSmoothFilter = "YKMPluginSkinSmooth";
    public final static String YKMPluginWhitenFilter = "YKMPluginWhitenFilter";
    public final static String YKMPluginFlipFilter = "YKMPluginFlipFilter";
    public final static String YKMPluginLUTFilter = "YKMPluginLUT";
    public final static String YKMConfluenceFilter = "YKMConfluenceFilter";
    public final static String YKMPixelAIFilter = "YKMPixelAIFilter";
    public final static String YKMPlugin2DStickerFilter = "YKMPlugin2DSticker";
    public final static String YKMPluginCartoonFilter = "YKMPluginCartoon";
    public final static String YKMPluginCropWithRenderFilter = "YKMPluginCropWidthRender";
    public final static String YKMBytedEffectFilter = "YKMBytedEffectFilter";
    /**
     * Source entries start here and the ends follow them, but the crop and scale filters are
     * listed after the ends, so position says nothing about a plugin's role.
     */
    public final static String YKMPluginCameraOESSource = "YKMPluginCameraOESSource";
    public final static String YKMPluginCameraSource = "YKMPluginCameraSource";
    public final static String YKMPluginTextureSource = "YKMPluginTextureSource";
    public final static String YKMPluginRawDataSource = "YKMPluginRawDataSource";
    public final static String YKMPluginRawDataEnd = "YKMPluginRawDataEnd";
    public final static String YKMPluginRawDataYUVEnd = "YKMPluginRawDataYUVEnd";
    public final static String YKMPluginTextureEnd = "YKMPluginTextureEnd";
    public final static String YKMPluginVideoMCAliXEnd = "YKMPluginVideoMCAliXEnd";
    public final static String YKMPluginViewEnd = "YKMPluginViewEnd";
    public final static String YKMPluginVideoCropFilter = "YKMPluginVideoCrop";
    public final static String YKMPluginVideoMediaCodecEnd = "YKMPluginVideoMediaCodecEnd";
    public final static String YKMPluginScreenRecorderSource = "YKMPluginScreenRecorderSource";
    public final static String YKMPluginScaleFilter = "YKMPluginScale";

}
