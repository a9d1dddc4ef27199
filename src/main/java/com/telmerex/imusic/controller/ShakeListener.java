/*
 * Listens to the accelerometer between start and stop and turns a strong enough reading into a
 * skip to the next song. Readings that follow an accepted shake too closely are ignored.
 */
package com.telmerex.imusic.controller;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.telmerex.imusic.service.MusicPlayManager;

/**
 * Plays the next song when the phone is shaken, while the shake setting has it started.
 */
public class ShakeListener implements SensorEventListener {
    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 15f;
    /** Shakes closer together than this are one shake. */
    private static final long SHAKE_INTERVAL = 1500;

    private final Context context;
    private long lastShakeTime = 0;

    public ShakeListener(Context context) {
        // Keeping only the application context means the listener does not hold on to a screen.
        this.context = context.getApplicationContext();
    }

    public void start() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // On a device without an accelerometer, start does nothing.
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Gravity is subtracted from the size of the reading, so rest gives about 0. A reading of
        // (20, 10, 5) gives √525 ≈ 22.9, minus 9.8 ≈ 13.1, which is below 15 and does not count.
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // lastShakeTime changes only on an accepted shake, so steady shaking skips at most once
        // per 1.5 s.
        if (force > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
            lastShakeTime = now;
            MusicPlayManager.getInstance(context).playNext(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
