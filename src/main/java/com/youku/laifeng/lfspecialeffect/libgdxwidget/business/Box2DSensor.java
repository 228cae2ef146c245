/*
 * Maps accelerometer readings to the gravity of a Box2D world. The constructor builds a listener
 * that works out a gravity vector from the sensor's x and y values and sets it on the world.
 * startListener registers that listener at normal delay, and stopListener or release unregisters
 * it. setIsPortrait chooses which sensor axis drives sideways pull.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.business;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**
 * 该类用于控制重力感应器.
 */
public class Box2DSensor {
    /**
     * Read on every sensor event, so a change applies from the next reading.
     */
    private boolean mIsPortrait = true;
    private SensorManager mSensorManager;
    private Sensor sensor;
    private SensorEventListener mSensorEventListener;

    public Box2DSensor(final World world, Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorEventListener = new SensorEventListener() {
            /**
             * 根据加速度计数值设置box2D世界的重力.
             */
            @Override
            public void onSensorChanged(SensorEvent event) {
                float xSensor, ySensor;
                float sensX = event.values[0];
                float sensY = event.values[1];
                // Portrait: sideways gravity is -5 times x; vertical is fixed at -30 unless y
                // drops below -1, and then both parts flip. Example: x=2, y=9.8 gives (-10, -30);
                // x=2, y=-5 gives (10, -25).
                if (mIsPortrait) {
                    xSensor = -sensX * 5;
                    ySensor = -30;
                    if (!(sensY >= -1)) ySensor = -sensY * 5;
                    if (sensY < -1) {
                        xSensor *= -1;
                        ySensor *= -1;
                    }
                } else {
                    // Landscape swaps the axes: y drives sideways gravity and x the flip check.
                    // Example: x=9.8, y=2 gives (10, -30).
                    xSensor = sensY * 5;
                    ySensor = -30;
                    if (!(sensX >= -1)) ySensor = -sensX * 5;
                    if (sensX < -1) {
                        xSensor *= -1;
                        ySensor *= -1;
                    }
                }

                Vector2 gravity = mIsPortrait ? new Vector2(xSensor, ySensor) : new Vector2(xSensor, ySensor);
                // Without a world, the reading is ignored.
                if (world != null) {
                    world.setGravity(gravity);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    public void setIsPortrait(boolean isPortrait) {
        this.mIsPortrait = isPortrait;
    }

    //关闭监听
    public void release() {
        // Does the same as stopListener.
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    //开启监听
    public void startListener() {
        mSensorManager.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    //停止监听
    public void stopListener() {
        mSensorManager.unregisterListener(mSensorEventListener);
    }

}
