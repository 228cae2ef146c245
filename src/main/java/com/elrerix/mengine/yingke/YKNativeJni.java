package com.elrerix.mengine.yingke;

import com.elrerix.mengine.entity.LanmarkList;
import com.elrerix.mengine.entity.MKHeadEntity;
import com.sensetime.stmobile.STHumanAction;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 引擎JNI层
 */
public class YKNativeJni {

    static {
        // These are the same two libraries MaCameraDataDetectNativeJni loads. A repeat
        // System.loadLibrary of an already loaded library in the same class loader does nothing,
        // so either class may be used first. A missing library surfaces as UnsatisfiedLinkError on
        // first access to this class. Every method here is static and takes the handle from
        // createEngine as its first argument. Once destroyEngine has run, that handle must not be
        // passed again.
        System.loadLibrary("MKEngine");
        System.loadLibrary("MKEngineWrap");
    }

    /**
     * 引擎创建
     */
    public native static long createEngine();


    /**
     * 引擎消息循环开始
     *
     * @param pFM2
     * @param type 0-摄像头 1-合拍
     */
    public native static void startEngine(long pFM2, int type);

    /**
     * 引擎消息循环退出
     *
     * @param pFM2
     */
    public native static void stopEngine(long pFM2);

    /**
     * 引擎释放
     *
     * @param pFm2
     */
    public native static void destroyEngine(long pFm2);


    /**
     * @param pFM2
     * @param windowName
     * @param left       在布局中控件左边距
     * @param top        在布局中控件的上边距
     * @param width      在布局中控件的显示宽度
     * @param height     在布局中控件的显示高度
     * @param cameraMode 1-前置摄像头 0-后置摄像头
     * @param isRecord
     */
    public native static void createLogicWinYK(long pFM2, String windowName, int left, int top, int width, int height, boolean cameraMode, boolean isRecord);

    /**
     * 把当前布局中除去相机区域之外的布局渲染到窗口中
     *
     * @param pFM2
     * @param windowName
     * @param left
     * @param top
     * @param width
     * @param height
     */
    public native static void createLogicNorWinYK(long pFM2, String windowName, int left, int top, int width, int height, int type,boolean isPreview,boolean isMix);

    /**
     * 把当前布局中除去相机区域之外的布局渲染到窗口中(仅录屏使用，然后合成视频)
     *
     * @param pFM2
     * @param windowName
     * @param left
     * @param top
     * @param width
     * @param height
     */
    public native static void createLogicWinYKFBO(long pFM2, String windowName, int left, int top, int width, int height, int type,boolean isPreview,boolean isMix);

    /**
     * 把当前布局中除去相机区域之外的布局渲染到窗口中
     *
     * @param pFM2
     * @param windowName
     * @param left
     * @param top
     * @param width
     * @param height
     */
    public native static void createSeparationLogicNorWinYK(long pFM2, String windowName, int left, int top, int width, int height, int type,boolean isPreview,boolean isMix);


    /**
     * 把当前布局中除去相机区域之外的布局渲染到窗口中
     *
     * @param pFM2
     * @param windowName
     * @param left
     * @param top
     * @param width
     * @param height
     */
    public native static void createSeparationLogicOffWin(long pFM2, String windowName, int left, int top, int width, int height, boolean isRecord,boolean isPreview,boolean isMix);



    /**
     * 创建全屏渲染窗口，在窗口中刷新引擎渲染线程
     *
     * @param pFM2
     * @param windowName
     * @param winWidth
     * @param winHeight
     * @param left
     * @param top        为相对于顶部的距离
     * @param cameraMode
     * @param isRecord
     */
    public native static void createLogicWinFullYK(long pFM2, String windowName, int winWidth, int winHeight, int left, int top, boolean cameraMode, boolean isRecord);

    /**
     * 销毁引擎渲染线程
     *
     * @param pFM2
     * @param windowName
     */
    public native static void destroyLogicWin(long pFM2, String windowName);

    /**
     * 设置引擎渲染线程背景，如合拍中人像区域渲染背景
     *
     * @param pFM2
     * @param windowName
     * @param textureId
     * @param type
     * @param cameraMode 1-前置摄像头 0-后置摄像头
     */
    public native static void setBackgroundTextureId(long pFM2, String windowName, int textureId, int type, int cameraMode);

    /**
     * 获取渲染后纹理Id
     *
     * @param pFM2
     * @param windowName
     */
    public native static int getTextureId(long pFM2, String windowName);

    /**
     * @param pFM2
     * @param angle
     * @param faceWidth
     * @param faceHeight
     * @param scale      视频和引擎渲染纹理缩放 只有直播 类型为2时需要设置 此时为16.0 / 9.0
     */
    public native static void setCameraDsp(long pFM2, int angle, int faceWidth, int faceHeight, float scale);

    /**
     * 设置人脸追踪
     *
     * @param pFM2
     * @param data
     * @param len
     */
    public native static void pushDetectData(long pFM2, String windowName, ByteBuffer data, int len);

    /**
     * @param pFM2
     * @param windowName
     * @param data
     * @param len
     */
    public native static void pushCameraData(long pFM2, String windowName, ByteBuffer data, int len);


    /**
     * @param pFM2
     * @param windowName
     * @param cameraData nv21数据，用于识别人像和立即渲染
     */
    public native static void updateSeparationData(long pFM2, String windowName, ByteBuffer cameraData, int width, int height, int len);

    /**
     * 立即渲染
     *
     * @param pFM2
     * @param windowName
     */
    public native static void directRender(long pFM2, String windowName);

    /**
     * 添加搜索路径
     *
     * @param pFM2
     * @param path
     */
    public native static void addSearchPath(long pFM2, String path);


    /**
     * 清除特效
     *
     * @param pFM2
     * @param shader
     * @param type
     */
    public native static void clearEffect(long pFM2, String shader, int type);

    /**
     * 更新特效
     *
     * @param pFM2
     * @param windowName
     * @param shader
     * @param w
     * @param h
     * @param effectList
     */
    public native static void updateEffect(long pFM2, String windowName, String shader, int w, int h, List<MKHeadEntity> effectList);

    /**
     * 设置人脸渲染
     *
     * @param pFM2
     * @param shader
     * @param name
     * @param value
     */
    public native static void adjustFaceEffectVal(long pFM2, String shader, String name, float value);

    /**
     * 设置人脸嘟嘴攻击
     *
     * @param pFM2
     * @param name
     * @param value
     */
    public native static void adjustShrinkMouthEffectVal(long pFM2, String shader, String name, float value);


    /**
     * 设置变形
     *
     * @param pFM2
     * @param name
     * @param value
     */
    public native static void adjustDistortionEffectVal(long pFM2, String shader, String name, float value);

    /**
     * 设置全身
     *
     * @param pFM2
     * @param name
     * @param value
     */
    public native static void adjustShortEffectVal(long pFM2, String shader, String name, float value);

    /**
     * 设置大眼值
     *
     * @param pFM2
     * @param shader
     * @param name
     * @param value
     */
    public native static void adjustFaceBeautifyGainEffectVal(long pFM2, String shader, String name, float value);

    /**
     * 设置美妆值
     *
     * @param pFM2
     * @param shader
     * @param name
     * @param value0
     * @param value1
     * @param value2
     * @param value3
     */
    public native static void adjustFaceBeautifyEffectVal(long pFM2, String shader, String name, float value0, float value1, float value2, float value3);

    /**
     * 缩鼻
     *
     * @param pFM2
     * @param shader
     * @param name
     * @param value
     */
    public native static void adjustShrinkNoseEffectVal(long pFM2, String shader, String name, float value);

    /**
     * 瘦脸
     *
     * @param pFM2
     * @param shader
     * @param name
     * @param value
     */
    public native static void adjustSlimEffectVal(long pFM2, String shader, String name, float value);


    /**
     * 更新引擎相关值
     *
     * @param pFM2
     */
    public native static void updateEngine(long pFM2);


    /**
     * 更新引擎d当前位置经纬信息
     *
     * @param pFM2
     * @param lat
     * @param lng
     */
    public native static void updateLatLng(long pFM2, double lat, double lng);

    /**
     * 通知引擎传感器角度变换
     *
     * @param pFM2
     * @param pitch
     * @param roll
     * @param yaw
     */
    public native static void updateSensorAngle(long pFM2, float pitch, float roll, float yaw);

    /**
     * 通知推流帧
     *
     * @param pFM2
     * @param windowName
     * @param data
     */
    public native static int fetchSceneData(long pFM2, String windowName, ByteBuffer data);

    /**
     * 设置gl context 版本
     * @param pFM2
     * @param version
     */
    public native static void setGlVersion(long pFM2, int version);


    /**
     * 打开关键点开关
     * @param pFM2
     * @param windowName
     */
    public native static void openTouchPoint(long pFM2, String windowName);

    /**
     * 设置关键点数据
     * @param pFM2
     * @param windowName
     * @param touchId
     * @param x
     * @param y
     */
    public native static void setTouchPoint(long pFM2, String windowName, int touchId, float x, float y);

    /**
     * 更新商店资源
     * @param pFM2
     */
    public native static void updateEffectRes(long pFM2);

    /**
     * 设置人脸追踪
     *
     * @param pFM2
     * @param buffer
     */
    public native static void pushYKDetectData(long pFM2, String windowName, ArrayList<LanmarkList> buffer);

    /**
     * This overload takes no window name. The one below adds it, the same way pushDetectData and
     * pushCameraData address a window created by one of the createLogic methods.
     */
    public native static void pushYKDetectDataST(long pFm2, STHumanAction humanAction);


    /**
     * Same handle as the overload above; only the windowName argument is added.
     */
    public native static void pushYKDetectDataST(long pFm2, String windowName, STHumanAction humanAction);
}
