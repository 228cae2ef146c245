/*
 * Native-backed filter chosen from a fixed set of built-in audio or video kinds. Each constructor
 * records the category, a one-bit type flag and a lowercase prefixed name, passes all three to the
 * parameterized native init and stores the returned id in the inherited mNativeId. finalize goes
 * through destruct, which ends in the native deinit. Each overridden method first checks whether
 * the runtime supplies a replacement for its id and, if so, dispatches there instead.
 */
package com.youku.alixplayer.filter;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.util.Destructable;
import com.youku.alixplayer.util.SystemSoLoader;

/**
 * Render filter implemented natively, selected by category, type flag and name.
 */
@Keep
public class BuiltInRenderFilter extends IRenderFilter implements Destructable {
    static {
        // The constructors call native init, so the library must be loaded before any instance
        // exists.
        SystemSoLoader.load("alixplayer");
    }

    public enum AudioFilter {
        SPEED,
        VAD,
        NOISE,
        VOLUME,
        SURROUND,
        EQUALIZER,
        EQUALIZER_10,
        CINGO,

        RESAMPLE;

        public static final String PREFIX = "builtin_audio_";

        // each filter is identified by a single bit
        public int toType() {
            // For example, SPEED gives 1, VAD gives 2 and RESAMPLE (ordinal 8) gives 256, so
            // reordering constants changes the flags sent to native code.
            return 1 << ordinal();
        }

        public String getName() {
            // For example, EQUALIZER_10 becomes builtin_audio_equalizer_10.
            return PREFIX + name().toLowerCase();
        }
    }

    public enum VideoFilter {
        MEDIACODEDC,
        YUV420,
        NV12,

        VR,

        TC,
        OCCUPATION_5,
        OCCUPATION_6,
        OCCUPATION_7,
        OCCUPATION_8,
        OCCUPATION_9,

        ENHANCE,
        COLOR_BLIND,
        HDR,
        SHARPEN,
        FILM_STYLE,
        TEMPERATURE,
        WATERMARK,
        SUBTITLE,
        BLUR,
        COLOR_SPACE_CONVERT,
        SNAPSHOT,
        TRIPLE_RENDER,

        AI_INTERACTION,

        HDR10,
        ALPHA,
        DEBANDING,
        PICK,
        USM,
        ;

        public static final String PREFIX = "builtin_video_";

        // each filter is identified by a single bit
        public int toType() {
            // USM, at ordinal 27, gives 1 << 27 = 134217728; an int only has distinct bits for
            // ordinals up to 31.
            return 1 << ordinal();
        }

        public String getName() {
            return PREFIX + name().toLowerCase();
        }
    }

    private IRenderFilter.Category mCategory;
    private int mFilterType;
    private String mName;

    public BuiltInRenderFilter(AudioFilter filter) {
        this.mCategory = IRenderFilter.Category.AUDIO;
        this.mFilterType = filter.toType();
        this.mName = filter.getName();
        // The category is sent as its enum ordinal, so the order of IRenderFilter.Category is part
        // of the contract with native code.
        this.mNativeId = init(mCategory.ordinal(), mFilterType, mName);
    }

    public BuiltInRenderFilter(VideoFilter filter) {
        this.mCategory = IRenderFilter.Category.VIDEO;
        this.mFilterType = filter.toType();
        this.mName = filter.getName();
        this.mNativeId = init(mCategory.ordinal(), mFilterType, mName);
    }

    @Override
    public void destruct() {
        IpChange ipChange = BuiltInRenderFilter.$ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "4173");
        if (isSupport) {
            ipChange.ipc$dispatch("4173", new Object[]{this});
            return;
        }

        this.deinit();
    }

    @Override
    public void finalize() {
        IpChange ipChange = BuiltInRenderFilter.$ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "4182");
        if (isSupport) {
            ipChange.ipc$dispatch("4182", new Object[]{this});
            return;
        }

        this.destruct();
    }

    // the native id is created by the parameterized init in the constructors
    @Override
    protected long init() {
        IpChange ipChange = BuiltInRenderFilter.$ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "4163");
        // A runtime replacement for this id takes over, and its result is cast to long.
        if (isSupport) {
            return (long) ipChange.ipc$dispatch("4163", new Object[]{this});
        }

        return 0;
    }

    /**
     * getName never returns null, so both constructors meet the non-null name requirement.
     */
    private native long init(int category, int filterType, @NonNull String name);

    private native void deinit();

    private static transient IpChange $ipChange;
}
