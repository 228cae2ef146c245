/*
 * Tuning values for send-speed sampling and network-stability checks; the time lengths are written
 * as multiples of 1000.
 */
package com.youku.laifeng.liveflv.constant;

public class LiveFlvConstant {
    public static int SIMPLING_INTERVAL = 1;        //发送速度计算的采样间隔
    public static int QUALITY_INTERVAL = 3;         //网络稳定性检测的采样间隔
    public static int MAX_TIME_LENGTH = 15 * 1000;  //发送速度计算的记录的缓存时长
    public static int MIN_TIME_LENGTH = 5 * 1000;   //发送速度稳定测度计算的数据时间长度
    public static int CLEAR_TIME_LENGTH = 30 * 1000;//重置缓存的时间间隔
    public static float TERRIBLE_SEND_SPEED = 40.0F;
}
