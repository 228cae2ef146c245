/*
 * Declares the callbacks the render thread makes into the upper layer: once at start, once each
 * frame, once per screen, and once at stop.
 */
package com.elrerix.mengine.wrap;

public interface MKEngineListener {
    public void thread_startEngine();//线程创建之后，被自动调起，在渲染前.
    public void engineUpdate();//每帧通告上层处理需要加入渲染的指令，如纹理切换，资源创建等。依据自身需要加入渲染指令队列即可.
    public void directRender(String screenName);//多个渲染窗口采取依次渲染的方式
    public void thread_stopEngine();//线程停止运行之前被自动调起.
}
