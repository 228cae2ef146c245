package com.youku.laifeng.baseutil.widget.frameanimation;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Keeps a list of frame drawable ids read from a typed-array resource and builds
 * FramesSequenceAnimation objects from it at a given frame rate.
 */
public class AnimationsContainer {

    private static transient /* synthetic */ IpChange $ipChange;
    /** 单例模式、获取AnimationsContainer实例 */
    private static AnimationsContainer mInstance;
    /** 当前上下文 */
    private Context mContext;
    /** 获取帧动画资源文件组 */
    private int[] resArray;
    /** 帧动画资源Id */
    private int resId;
    /** Resource id that the cached resArray was read from */
    private int loadedResId;
    /** 动画频率 */
    public int FPS = 12;

    /** context 上下文 */
    public AnimationsContainer(Context context) {
        this.mContext = context;
    }

    /**
     * 获取AnimationsContainer实例
     *
     * @param context 上下文对象
     * @return AnimationsContainer实例
     */
    public static AnimationsContainer getInstance(Context context) {
        IpChange ipChange = $ipChange;
        // If the runtime supports this id, the call goes to ipChange and the body below does not
        // run; every method here follows the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "3229")) {
            return (AnimationsContainer) ipChange.ipc$dispatch("3229", new Object[]{context});
        }
        // The first caller's context is kept for the life of the instance, and contexts passed
        // later are ignored.
        if (mInstance == null) {
            mInstance = new AnimationsContainer(context);
        }
        return mInstance;
    }

    /**
     * 设置帧动画资源文件和频率
     *
     * @param resId 动画资源文件Id
     * @param FPS   动画频率
     */
    public void setResId(int resId, int FPS) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3231")) {
            ipChange.ipc$dispatch("3231", new Object[]{this, Integer.valueOf(resId), Integer.valueOf(FPS)});
            return;
        }
        this.resId = resId;
        this.FPS = FPS;
        // getData reloads when resId differs from the cached one, so a later resId replaces frames
        // that are already cached.
        resArray = getData(resId);
    }

    /**
     * 默认创建进度条动画
     *
     * @param imageView 动画控件
     * @return FramesSequenceAnimation 帧动画实例
     */
    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3232")) {
            return (FramesSequenceAnimation) ipChange.ipc$dispatch("3232", new Object[]{this, imageView});
        }
        return new FramesSequenceAnimation(imageView, resArray, FPS);
    }

    /**
     * 创建进度条动画
     *
     * @param imageView 控件
     * @param resId     资源Id
     * @param FPS       频率
     * @return 帧动画实例
     */
    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView, int resId, int FPS) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3234")) {
            return (FramesSequenceAnimation) ipChange.ipc$dispatch("3234", new Object[]{this, imageView, Integer.valueOf(resId), Integer.valueOf(FPS)});
        }
        // This resId also goes through the cache, so it is only read when its frames are not the
        // ones cached.
        return new FramesSequenceAnimation(imageView, getData(resId), FPS);
    }

    /**
     * 获取图片数据列表
     *
     * @param resId 图片资源Id
     * @return 图片数据列表
     */
    private int[] getData(int resId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3237")) {
            return (int[]) ipChange.ipc$dispatch("3237", new Object[]{this, Integer.valueOf(resId)});
        }
        // Reads the array once, then returns the cached ids on later calls for the same resId.
        if (resArray == null || loadedResId != resId) {
            TypedArray array = mContext.getResources().obtainTypedArray(resId);
            int len = array.length();
            int[] intArray = new int[array.length()];

            for (int i = 0; i < len; i++) {
                // An entry that is not a resource reference comes back as 0.
                intArray[i] = array.getResourceId(i, 0);
            }
            this.resArray = intArray;
            this.loadedResId = resId;
            // The typed array is recycled after its ids have been copied into a plain int array,
            // which is what gets cached.
            array.recycle();
        }
        return resArray;
    }

    /** 置空单例 */
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3266")) {
            ipChange.ipc$dispatch("3266", new Object[]{this});
        } else {
            // Only the shared reference is dropped, and this object keeps its frames. The next
            // getInstance call builds a new instance.
            mInstance = null;
        }
    }
}
