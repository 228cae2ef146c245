package com.youku.crazytogether.app.widgets.convenientbanner.listener;

/** 控件item的点击事件 */
public interface OnItemClickListener {
    /**
     * 当item被点击时回调, 用户可据此跳转指定页面或弹出对话框等操作.
     *
     * @param position 当前Item的position,用于判断是点击了哪个item.
     */
    void onItemClick(int position);
}
