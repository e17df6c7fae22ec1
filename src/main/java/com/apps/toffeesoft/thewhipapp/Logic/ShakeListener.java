/*
 * Turns accelerometer readings into shake callbacks for the caller. resume() registers this object
 * with the system sensor manager for the default accelerometer at game rate, and pause()
 * unregisters it. Each reading is scaled to units of gravity, and any reading whose overall
 * magnitude exceeds 2.5 g calls the OnShakeListener. setOnShakeListener should be called before
 * resume(), because every reading over the limit calls that listener.
 */
package com.apps.toffeesoft.thewhipapp.Logic;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer while resumed and calls onShake when the device is jolted well
 * beyond gravity.
 */
public class ShakeListener implements SensorEventListener {

    /**
     * A reading of more than 2.5 times gravity counts as a shake.
     */
    private final float SHAKE_G_FORCE = 2.5f;

    private SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener = null;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context){
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener){
        mOnShakeListener = listener;
    }

    /**
     * SENSOR_DELAY_GAME gives a fairly fast stream of readings, so a short jolt is less likely to
     * fall between samples.
     */
    public void resume(){
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void pause(){
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event){
        // Dividing by GRAVITY_EARTH (about 9.81 m/s²) turns each axis into g, so a device lying
        // still reads about (0, 0, 1).
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;

        // Example: a reading of (30, 0, 9.81) gives about (3.06, 0, 1) g, with magnitude about
        // 3.22, which is above 2.5; a still device gives 1 and does not fire.
        if (Math.sqrt(gX * gX + gY * gY + gZ * gZ) > SHAKE_G_FORCE) {
            mOnShakeListener.onShake();
        }
    }

    /**
     * Accuracy changes are ignored; only the raw values count.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy){
    }
}
