/*
 * Event objects for the floating-screen effect. They carry whether an added item is the user's
 * own, an effect path to play, a local-add marker, and a show flag for the fragment. All are
 * Serializable data holders, and only LibgdxFragmentCanShow can be changed after construction.
 * Each getter first offers the call to its class's IpChange hook and returns the field only when
 * the hook does not take it.
 */
package com.youku.laifeng.baselib.event.effect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 *
 * 飞屏事件
 *
 */

public class BalloonEffectEvents implements Serializable {

    //添加一个飞屏 除去本地生成的飞屏
    public static class BalloonAddEvent implements Serializable {
        /**
         * Static and transient, so it is never part of the serialized form; only mIsSelf is
         * written.
         */
        private static transient IpChange $ipChange;

        /**
         * isSelf is fixed here because the class has no setter.
         */
        public BalloonAddEvent(boolean isSelf) {
            mIsSelf = isSelf;
        }

        private boolean mIsSelf;

        public boolean isSelf() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4798")) {
                return ((Boolean) ipChange
                        .ipc$dispatch("4798", new Object[]{this})).booleanValue();
            }
            return mIsSelf;
        }
    }

    //添加一个飞屏 已有
    public static class BalloonCurAddEvent implements Serializable {
        private static transient IpChange $ipChange;

        /**
         * Same shape as BalloonAddEvent, so a receiver can tell the two apart only by their class.
         */
        public BalloonCurAddEvent(boolean isSelf) {
            mIsSelf = isSelf;
        }

        private boolean mIsSelf;

        public boolean isSelf() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4800")) {
                return ((Boolean) ipChange
                        .ipc$dispatch("4800", new Object[]{this})).booleanValue();
            }
            return mIsSelf;
        }
    }

    //添加一个特效飞屏
    public static class BalloonGiftAddEvent implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * The path is stored as given, with no null or empty check, so getPath can return null.
         */
        public BalloonGiftAddEvent(String path) {
            mPath = path;
        }
        private String mPath;
        public String getPath() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4791")) {
                return (String) ipChange
                        .ipc$dispatch("4791", new Object[]{this});
            }
            return mPath;
        }

    }

    //获得要播放的飞屏
    public static class BalloonCurGiftAddEvent implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * Same one-field shape as BalloonGiftAddEvent; only the type tells them apart.
         */
        public BalloonCurGiftAddEvent(String path) {
            mPath = path;
        }
        private String mPath;
        public String getPath() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4855")) {
                return (String) ipChange
                        .ipc$dispatch("4855", new Object[]{this});
            }
            return mPath;
        }
    }

    //本地生成事件
    public static class BalloonLocalAddEvent implements Serializable {

    }

    //已有fragment是否显示了
    public static class LibgdxFragmentCanShow implements Serializable {
        private static transient IpChange $ipChange;

        public LibgdxFragmentCanShow(boolean isShow) {
            bShow = isShow;
        }

        /**
         * Written by both the constructor and setShow, so one instance can carry a new value
         * later.
         */
        private boolean bShow ;

        public boolean isShow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4806")) {
                return ((Boolean) ipChange
                        .ipc$dispatch("4806", new Object[]{this})).booleanValue();
            }
            return bShow;
        }

        /**
         * Unlike the other events here, this one can be changed after it is built, and anyone
         * holding it sees the latest value.
         */
        public void setShow(boolean isShow) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4808")) {
                ipChange
                        .ipc$dispatch("4808", new Object[]{this, Boolean.valueOf(isShow)});
                return;
            }
            this.bShow = isShow;
        }
    }
}
