package com.youku.crazytogether;

/**
 * Permission names declared in the app manifest. Each constant must equal its permission tag
 * string exactly, or checks made with it will not match.
 */
public final class Manifest {
    /**
     * Permission ids from manifest's &lt;permission&gt; nodes.
     */
    public static final class permission {
        /**
         * Permission string from <code>&lt;permission&gt;</code> tag <em>com.youku.crazytogether.push.permission.MESSAGE</em>.
         */
        public static final String MESSAGE = "com.youku.crazytogether.push.permission.MESSAGE";
        /**
         * Permission string from <code>&lt;permission&gt;</code> tag <em>com.youku.crazytogether.permission.MIPUSH_RECEIVE</em>.
         */
        public static final String MIPUSH_RECEIVE = "com.youku.crazytogether.permission.MIPUSH_RECEIVE";
        /**
         * Permission string from <code>&lt;permission&gt;</code> tag <em>com.youku.crazytogether.permission.C2D_MESSAGE</em>.
         */
        public static final String C2D_MESSAGE = "com.youku.crazytogether.permission.C2D_MESSAGE";
    }

}
