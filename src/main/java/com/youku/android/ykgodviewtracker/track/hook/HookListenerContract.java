package com.youku.android.ykgodviewtracker.track.hook;

import android.view.View;

/**
 * Hook工具类
 *
 */
public class HookListenerContract {
    /**
     * View.OnClickListener的抽离接口
     */
    public interface OnClickListener {
        /**
         * onClick调用
         *
         * @param v
         */
        public void doInListener(View v);
    }

    /**
     * View.OnFocusChangeListener的抽离接口
     */
    public interface OnFocusChangeListener {
        /**
         * OnFocusChange调用
         *
         * @param v
         * @param hasFocus
         */
        public void doInListener(View v, boolean hasFocus);
    }

    /**
     * View.OnLongClickListener的抽离接口
     */
    public interface OnLongClickListener {
        /**
         * onLongClick调用
         *
         * @param v
         */
        public void doInListener(View v);
    }

}
